/*
 * Holds the one AppDatabase for the process. The first getInstance call builds it through Room as
 * horoscope_db with the application context. It registers migrations that move a stored schema
 * from version 6 up to 11 one step at a time, and main-thread queries are allowed on the result.
 */
package com.zenritec.horoscope.db;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.migration.Migration;

import com.zenritec.horoscope.HoroscopeApp;

public class DatabaseHolder {
    private static DatabaseHolder instance;
    private static final Object lock = new Object();
    /**
     * Room runs each migration only when the stored version equals its start version, so a
     * version-6 database passes through all five in turn: 6 to 7, 7 to 8, and so on up to 11.
     */
    private static final Migration migration6To7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE `articles` (`response` TEXT, `topic_id` INTEGER NOT NULL, PRIMARY KEY(`topic_id`))");
        }
    };
    private static final Migration migration7To8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE characteristic");
        }
    };
    private static final Migration migration8To9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE `function_config_table` (`config_json` TEXT, `table_id` INTEGER NOT NULL, PRIMARY KEY(`table_id`))");
        }
    };
    private static final Migration migration9To10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // sku_details is created here without amount and currency; migration10To11 adds both,
            // so a database at version 9 runs the two steps in sequence.
            database.execSQL("CREATE TABLE `sku_details` (`sku` TEXT NOT NULL, `price` TEXT, PRIMARY KEY(`sku`))");
        }
    };
    private static final Migration migration10To11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // SQLite will not add a NOT NULL column without a default, so DEFAULT 0 is required
            // here, and existing rows get 0.
            database.execSQL("ALTER TABLE `sku_details` ADD COLUMN `amount` INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE `sku_details` ADD COLUMN `currency` TEXT");
        }
    };
    private AppDatabase database;

    /**
     * The first call creates the holder, and with it the database; every later call returns that
     * same object.
     */
    public static synchronized DatabaseHolder getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DatabaseHolder();
                }
            }
        }
        return instance;
    }

    private DatabaseHolder() {
        this.database = Room.databaseBuilder(HoroscopeApp.getAppContext(), AppDatabase.class, "horoscope_db").addMigrations(migration6To7, migration7To8, migration8To9, migration9To10, migration10To11).allowMainThreadQueries().build();
    }

    public AppDatabase getDatabase() {
        return this.database;
    }
}
