/*
 * Concrete AppDatabase behind the app's local SQLite store. createOpenHelper builds a delegate
 * that creates, drops and validates eight tables at schema version 11. It then passes the
 * resulting configuration to the configured SQLite open-helper factory. When the database opens,
 * the delegate stores the handle and starts the invalidation tracker, which watches the same eight
 * table names. Each DAO accessor lazily builds one implementation bound to this database and
 * caches it, so every caller gets the same instance per DAO type. clearAllTables empties every
 * table in one transaction and then compacts the database file.
 */
package com.zenritec.horoscope.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.zenritec.horoscope.db.dao.AbTestDao;
import com.zenritec.horoscope.db.dao.AbTestDaoImpl;
import com.zenritec.horoscope.db.dao.ArticleDao;
import com.zenritec.horoscope.db.dao.ArticleDaoImpl;
import com.zenritec.horoscope.db.dao.CollectionDao;
import com.zenritec.horoscope.db.dao.CollectionDaoImpl;
import com.zenritec.horoscope.db.dao.ForecastDao;
import com.zenritec.horoscope.db.dao.ForecastDaoImpl;
import com.zenritec.horoscope.db.dao.FunctionConfigDao;
import com.zenritec.horoscope.db.dao.FunctionConfigDaoImpl;
import com.zenritec.horoscope.db.dao.HoroscopeDao;
import com.zenritec.horoscope.db.dao.HoroscopeDaoImpl;
import com.zenritec.horoscope.db.dao.SkuDetailsDao;
import com.zenritec.horoscope.db.dao.SkuDetailsDaoImpl;
import com.zenritec.horoscope.db.dao.UserHoroscopeDao;
import com.zenritec.horoscope.db.dao.UserHoroscopeDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * mDatabase, mCallbacks and the transaction helpers used below come from AppDatabase, whose
 * abstract DAO getters are implemented here.
 */
public class AppDatabase_Impl extends AppDatabase {

    /**
     * Cached DAO, null until its getter first runs; volatile so the unlocked null check in the
     * getter sees an object fully written inside the synchronized block. The other seven DAO
     * fields follow the same rule.
     */
    private volatile HoroscopeDao horoscopeDao;

    private volatile ForecastDao forecastDao;

    private volatile AbTestDao abTestDao;

    private volatile UserHoroscopeDao userHoroscopeDao;

    private volatile CollectionDao collectionDao;

    private volatile ArticleDao articleDao;

    private volatile FunctionConfigDao functionConfigDao;

    private volatile SkuDetailsDao skuDetailsDao;

    /**
     * The two strings passed after the delegate are the identity hash that createAllTables writes
     * and a legacy hash the helper also accepts. The RoomOpenHelper then becomes the callback of a
     * SupportSQLiteOpenHelper built from the caller's context and database name.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Schema version 11; the identity hash must match the one stored in room_master_table
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(11) {
            // Runs on a database that has no schema yet: creates the eight entity tables, then the
            // bookkeeping table. The column names, types, nullability and key positions here must
            // agree with validateMigration and with the DDL the migrations in DatabaseHolder
            // produce. Column order may differ, because validation compares columns by name.
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Only id is NOT NULL, because it is the primary key; the name and both date
                // columns accept null.
                db.execSQL("CREATE TABLE IF NOT EXISTS `horoscopes` (`id` INTEGER NOT NULL, `name` TEXT, `start_date` TEXT, `end_date` TEXT, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `abtest_server_db` (`product_id` INTEGER NOT NULL, `response` TEXT, PRIMARY KEY(`product_id`))");
                // forecast_bean and collection use composite keys, so a row is unique only per
                // pair: (date, horoscope_id) here and (title, order) below.
                db.execSQL("CREATE TABLE IF NOT EXISTS `forecast_bean` (`date` TEXT NOT NULL, `horoscope_id` INTEGER NOT NULL, `mResponse` TEXT, PRIMARY KEY(`date`, `horoscope_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `user_horoscope` (`key` TEXT NOT NULL, `mHoroscopeId` INTEGER NOT NULL, PRIMARY KEY(`key`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `collection` (`title` TEXT NOT NULL, `order` TEXT NOT NULL, `content` TEXT, `type` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`title`, `order`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `articles` (`topic_id` INTEGER NOT NULL, `response` TEXT, PRIMARY KEY(`topic_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `function_config_table` (`table_id` INTEGER NOT NULL, `config_json` TEXT, PRIMARY KEY(`table_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `sku_details` (`sku` TEXT NOT NULL, `price` TEXT, `amount` INTEGER NOT NULL, `currency` TEXT, PRIMARY KEY(`sku`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps exactly one row at id 42, so running creation again
                // overwrites the hash rather than adding a second row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"71552d0bb1abc2185141c367809efaff\")");
            }

            // Drops the eight entity tables but leaves room_master_table in place; IF EXISTS keeps
            // a statement from failing when its table is already absent.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `horoscopes`");
                db.execSQL("DROP TABLE IF EXISTS `abtest_server_db`");
                db.execSQL("DROP TABLE IF EXISTS `forecast_bean`");
                db.execSQL("DROP TABLE IF EXISTS `user_horoscope`");
                db.execSQL("DROP TABLE IF EXISTS `collection`");
                db.execSQL("DROP TABLE IF EXISTS `articles`");
                db.execSQL("DROP TABLE IF EXISTS `function_config_table`");
                db.execSQL("DROP TABLE IF EXISTS `sku_details`");
            }

            // Passes the new database to every registered callback in list order; the null guard
            // skips notification when no callback list is set.
            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            // Order matters here: the handle is stored and the invalidation tracker is initialised
            // before any user callback runs. A callback that queries through this database or
            // observes its tables therefore finds both ready.
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            // Compares each expected table layout with the one actually present after migration
            @Override
            protected void validateMigration(SupportSQLiteDatabase db) {
                // In each expected Column the boolean is NOT NULL, and the final int is the
                // column's 1-based position in the primary key, with 0 meaning not part of it.
                HashMap hashMap = new HashMap(4);
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                hashMap.put("name", new TableInfo.Column("name", "TEXT", false, 0));
                hashMap.put("start_date", new TableInfo.Column("start_date", "TEXT", false, 0));
                hashMap.put("end_date", new TableInfo.Column("end_date", "TEXT", false, 0));
                // The two empty sets are the expected foreign keys and indices; none of the eight
                // tables declares either.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(0);
                TableInfo expected = new TableInfo("horoscopes", hashMap, hashSet, hashSet2);
                TableInfo found = TableInfo.read(db, "horoscopes");
                // Tables are checked one after another in nested order, and the first mismatch
                // throws, so later tables are never inspected. Only when all eight match does the
                // method return normally.
                if (expected.equals(found)) {
                    HashMap hashMap2 = new HashMap(2);
                    hashMap2.put("product_id", new TableInfo.Column("product_id", "INTEGER", true, 1));
                    hashMap2.put("response", new TableInfo.Column("response", "TEXT", false, 0));
                    HashSet hashSet3 = new HashSet(0);
                    HashSet hashSet4 = new HashSet(0);
                    TableInfo expected2 = new TableInfo("abtest_server_db", hashMap2, hashSet3, hashSet4);
                    TableInfo found2 = TableInfo.read(db, "abtest_server_db");
                    if (expected2.equals(found2)) {
                        HashMap hashMap3 = new HashMap(3);
                        hashMap3.put("date", new TableInfo.Column("date", "TEXT", true, 1));
                        // date is key position 1 and horoscope_id position 2, matching PRIMARY
                        // KEY(`date`, `horoscope_id`) in createAllTables.
                        hashMap3.put("horoscope_id", new TableInfo.Column("horoscope_id", "INTEGER", true, 2));
                        hashMap3.put("mResponse", new TableInfo.Column("mResponse", "TEXT", false, 0));
                        HashSet hashSet5 = new HashSet(0);
                        HashSet hashSet6 = new HashSet(0);
                        TableInfo expected3 = new TableInfo("forecast_bean", hashMap3, hashSet5, hashSet6);
                        TableInfo found3 = TableInfo.read(db, "forecast_bean");
                        if (expected3.equals(found3)) {
                            HashMap hashMap4 = new HashMap(2);
                            hashMap4.put("key", new TableInfo.Column("key", "TEXT", true, 1));
                            // mHoroscopeId is NOT NULL but has position 0, so key alone forms the
                            // primary key.
                            hashMap4.put("mHoroscopeId", new TableInfo.Column("mHoroscopeId", "INTEGER", true, 0));
                            HashSet hashSet7 = new HashSet(0);
                            HashSet hashSet8 = new HashSet(0);
                            TableInfo expected4 = new TableInfo("user_horoscope", hashMap4, hashSet7, hashSet8);
                            TableInfo found4 = TableInfo.read(db, "user_horoscope");
                            if (expected4.equals(found4)) {
                                HashMap hashMap5 = new HashMap(5);
                                hashMap5.put("title", new TableInfo.Column("title", "TEXT", true, 1));
                                // order is a SQL keyword, which is why the DDL quotes it in
                                // backticks; it is key position 2, after title.
                                hashMap5.put("order", new TableInfo.Column("order", "TEXT", true, 2));
                                hashMap5.put("content", new TableInfo.Column("content", "TEXT", false, 0));
                                hashMap5.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                                hashMap5.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
                                HashSet hashSet9 = new HashSet(0);
                                HashSet hashSet10 = new HashSet(0);
                                TableInfo expected5 = new TableInfo("collection", hashMap5, hashSet9, hashSet10);
                                TableInfo found5 = TableInfo.read(db, "collection");
                                if (expected5.equals(found5)) {
                                    HashMap hashMap6 = new HashMap(2);
                                    hashMap6.put("topic_id", new TableInfo.Column("topic_id", "INTEGER", true, 1));
                                    hashMap6.put("response", new TableInfo.Column("response", "TEXT", false, 0));
                                    HashSet hashSet11 = new HashSet(0);
                                    HashSet hashSet12 = new HashSet(0);
                                    TableInfo expected6 = new TableInfo("articles", hashMap6, hashSet11, hashSet12);
                                    TableInfo found6 = TableInfo.read(db, "articles");
                                    if (expected6.equals(found6)) {
                                        HashMap hashMap7 = new HashMap(2);
                                        hashMap7.put("table_id", new TableInfo.Column("table_id", "INTEGER", true, 1));
                                        hashMap7.put("config_json", new TableInfo.Column("config_json", "TEXT", false, 0));
                                        HashSet hashSet13 = new HashSet(0);
                                        HashSet hashSet14 = new HashSet(0);
                                        TableInfo expected7 = new TableInfo("function_config_table", hashMap7, hashSet13, hashSet14);
                                        TableInfo found7 = TableInfo.read(db, "function_config_table");
                                        if (expected7.equals(found7)) {
                                            HashMap hashMap8 = new HashMap(4);
                                            hashMap8.put("sku", new TableInfo.Column("sku", "TEXT", true, 1));
                                            hashMap8.put("price", new TableInfo.Column("price", "TEXT", false, 0));
                                            // amount is expected NOT NULL; the 10-to-11 migration
                                            // adds it with DEFAULT 0 so that existing rows meet
                                            // this rule.
                                            hashMap8.put("amount", new TableInfo.Column("amount", "INTEGER", true, 0));
                                            hashMap8.put("currency", new TableInfo.Column("currency", "TEXT", false, 0));
                                            HashSet hashSet15 = new HashSet(0);
                                            HashSet hashSet16 = new HashSet(0);
                                            TableInfo expected8 = new TableInfo("sku_details", hashMap8, hashSet15, hashSet16);
                                            TableInfo found8 = TableInfo.read(db, "sku_details");
                                            // sku_details is the last table checked: a mismatch
                                            // throws, and a match ends validation at the return
                                            // below.
                                            if (!expected8.equals(found8)) {
                                                StringBuilder sb = new StringBuilder();
                                                sb.append("Migration didn't properly handle sku_details(com.zenritec.horoscope.entity.premium.SkuLocalBean).\n Expected:\n");
                                                sb.append(expected8);
                                                sb.append("\n Found:\n");
                                                sb.append(found8);
                                                throw new IllegalStateException(sb.toString());
                                            }
                                            return;
                                        }
                                        // Reached only after the first six tables matched and
                                        // function_config_table did not. The message prints the
                                        // expected and found layouts so the differing column can
                                        // be read from the exception.
                                        StringBuilder sb2 = new StringBuilder();
                                        sb2.append("Migration didn't properly handle function_config_table(com.zenritec.horoscope.entity.model.config.FunctionConfigTable).\n Expected:\n");
                                        sb2.append(expected7);
                                        sb2.append("\n Found:\n");
                                        sb2.append(found7);
                                        throw new IllegalStateException(sb2.toString());
                                    }
                                    StringBuilder sb3 = new StringBuilder();
                                    sb3.append("Migration didn't properly handle articles(com.zenritec.horoscope.entity.model.horoscope.dbconverter.ArticleDbBean).\n Expected:\n");
                                    sb3.append(expected6);
                                    sb3.append("\n Found:\n");
                                    sb3.append(found6);
                                    throw new IllegalStateException(sb3.toString());
                                }
                                StringBuilder sb4 = new StringBuilder();
                                sb4.append("Migration didn't properly handle collection(com.zenritec.horoscope.entity.model.horoscope.dbconverter.CollectionBean).\n Expected:\n");
                                sb4.append(expected5);
                                sb4.append("\n Found:\n");
                                sb4.append(found5);
                                throw new IllegalStateException(sb4.toString());
                            }
                            StringBuilder sb5 = new StringBuilder();
                            sb5.append("Migration didn't properly handle user_horoscope(com.zenritec.horoscope.entity.model.horoscope.dbconverter.UserHoroscopeBean).\n Expected:\n");
                            sb5.append(expected4);
                            sb5.append("\n Found:\n");
                            sb5.append(found4);
                            throw new IllegalStateException(sb5.toString());
                        }
                        StringBuilder sb6 = new StringBuilder();
                        sb6.append("Migration didn't properly handle forecast_bean(com.zenritec.horoscope.entity.model.horoscope.dbconverter.ForecastBean).\n Expected:\n");
                        sb6.append(expected3);
                        sb6.append("\n Found:\n");
                        sb6.append(found3);
                        throw new IllegalStateException(sb6.toString());
                    }
                    StringBuilder sb7 = new StringBuilder();
                    sb7.append("Migration didn't properly handle abtest_server_db(com.zenritec.horoscope.entity.model.abtest.ABTestDbBean).\n Expected:\n");
                    sb7.append(expected2);
                    sb7.append("\n Found:\n");
                    sb7.append(found2);
                    throw new IllegalStateException(sb7.toString());
                }
                // Outermost failure: horoscopes itself did not match, so no other table was
                // checked.
                StringBuilder sb8 = new StringBuilder();
                sb8.append("Migration didn't properly handle horoscopes(com.zenritec.horoscope.entity.model.horoscope.Horoscope).\n Expected:\n");
                sb8.append(expected);
                sb8.append("\n Found:\n");
                sb8.append(found);
                throw new IllegalStateException(sb8.toString());
            }
        }, "71552d0bb1abc2185141c367809efaff", "b95736cf96aa0ce68359d4f0e618312c");
        // The RoomOpenHelper is installed as the SQLite callback, so the create, upgrade and open
        // events of the factory's helper drive the delegate above.
        SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
        return configuration.sqliteOpenHelperFactory.create(helperConfig);
    }

    /**
     * Lists the same eight tables as createAllTables; a table missing from this list would not
     * notify observers when its rows change.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return new InvalidationTracker(this, "horoscopes", "abtest_server_db", "forecast_bean", "user_horoscope", "collection", "articles", "function_config_table", "sku_details");
    }

    /**
     * Empties every row but keeps the tables; all eight DELETEs share one transaction, so a
     * failure rolls every one of them back. assertNotMainThread runs before any database work
     * starts.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            for (String table : new String[]{"horoscopes", "abtest_server_db", "forecast_bean", "user_horoscope", "collection", "articles", "function_config_table", "sku_details"}) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This finally block runs whether or not the deletes succeeded. A FULL checkpoint
            // copies write-ahead-log pages into the main file, and VACUUM then compacts it. SQLite
            // cannot VACUUM inside a transaction, so the check skips it when this call ran nested
            // in an outer transaction.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked lazy creation: the fast path reads the volatile field without locking. Inside
     * the lock the field is checked again, so two racing threads still construct only one
     * HoroscopeDaoImpl. The other seven accessors repeat this pattern, each for its own field.
     */
    @Override
    public HoroscopeDao zodiacSignDao() {
        HoroscopeDao dao;
        if (this.horoscopeDao != null) {
            return this.horoscopeDao;
        }
        synchronized (this) {
            if (this.horoscopeDao == null) {
                this.horoscopeDao = new HoroscopeDaoImpl(this);
            }
            // The instance is copied into a local inside the lock, so the method returns the value
            // seen there instead of reading the volatile field again.
            dao = this.horoscopeDao;
        }
        return dao;
    }

    @Override
    public ForecastDao forecastDao() {
        ForecastDao dao;
        if (this.forecastDao != null) {
            return this.forecastDao;
        }
        synchronized (this) {
            if (this.forecastDao == null) {
                this.forecastDao = new ForecastDaoImpl(this);
            }
            dao = this.forecastDao;
        }
        return dao;
    }

    @Override
    public AbTestDao abTestDao() {
        AbTestDao dao;
        if (this.abTestDao != null) {
            return this.abTestDao;
        }
        synchronized (this) {
            if (this.abTestDao == null) {
                this.abTestDao = new AbTestDaoImpl(this);
            }
            dao = this.abTestDao;
        }
        return dao;
    }

    @Override
    public UserHoroscopeDao userHoroscopeDao() {
        UserHoroscopeDao dao;
        if (this.userHoroscopeDao != null) {
            return this.userHoroscopeDao;
        }
        synchronized (this) {
            if (this.userHoroscopeDao == null) {
                this.userHoroscopeDao = new UserHoroscopeDaoImpl(this);
            }
            dao = this.userHoroscopeDao;
        }
        return dao;
    }

    @Override
    public CollectionDao collectionDao() {
        CollectionDao dao;
        if (this.collectionDao != null) {
            return this.collectionDao;
        }
        synchronized (this) {
            if (this.collectionDao == null) {
                this.collectionDao = new CollectionDaoImpl(this);
            }
            dao = this.collectionDao;
        }
        return dao;
    }

    @Override
    public ArticleDao articleDao() {
        ArticleDao dao;
        if (this.articleDao != null) {
            return this.articleDao;
        }
        synchronized (this) {
            if (this.articleDao == null) {
                this.articleDao = new ArticleDaoImpl(this);
            }
            dao = this.articleDao;
        }
        return dao;
    }

    @Override
    public FunctionConfigDao functionConfigDao() {
        FunctionConfigDao dao;
        if (this.functionConfigDao != null) {
            return this.functionConfigDao;
        }
        synchronized (this) {
            if (this.functionConfigDao == null) {
                this.functionConfigDao = new FunctionConfigDaoImpl(this);
            }
            dao = this.functionConfigDao;
        }
        return dao;
    }

    /**
     * Same lazy pattern as the other accessors; like each DAO here, SkuDetailsDaoImpl is
     * constructed with this database instance.
     */
    @Override
    public SkuDetailsDao skuDetailsDao() {
        SkuDetailsDao dao;
        if (this.skuDetailsDao != null) {
            return this.skuDetailsDao;
        }
        synchronized (this) {
            if (this.skuDetailsDao == null) {
                this.skuDetailsDao = new SkuDetailsDaoImpl(this);
            }
            dao = this.skuDetailsDao;
        }
        return dao;
    }
}
