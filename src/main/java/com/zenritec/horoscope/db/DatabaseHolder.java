package com.zenritec.horoscope.db;

import android.arch.b.b.e;

import com.zenritec.horoscope.HoroscopeApp;

/**
 * Process-wide single owner of the Room database opened under the name horoscope_db.
 */
public class DatabaseHolder {
    private static DatabaseHolder instance;
    private static final Object lock = new Object();
    /**
     * Migrations chain from version 6 up to 11; an older database on the device has no path and
     * depends on how the builder handles missing migrations.
     */
    private static final android.arch.b.b.a.a_2 migration6To7 = new android.arch.b.b.a.a_2(6, 7) {
        @Override
        public void a(android.arch.b.a.b_2 database) {
            // Column order differs from the created schema, which does no harm because validation
            // compares columns by name.
            database.c("CREATE TABLE `articles` (`response` TEXT, `topic_id` INTEGER NOT NULL, PRIMARY KEY(`topic_id`))");
        }
    };
    private static final android.arch.b.b.a.a_2 migration7To8 = new android.arch.b.b.a.a_2(7, 8) {
        @Override
        public void a(android.arch.b.a.b_2 database) {
            database.c("DROP TABLE characteristic");
        }
    };
    private static final android.arch.b.b.a.a_2 migration8To9 = new android.arch.b.b.a.a_2(8, 9) {
        @Override
        public void a(android.arch.b.a.b_2 database) {
            database.c("CREATE TABLE `function_config_table` (`config_json` TEXT, `table_id` INTEGER NOT NULL, PRIMARY KEY(`table_id`))");
        }
    };
    private static final android.arch.b.b.a.a_2 migration9To10 = new android.arch.b.b.a.a_2(9, 10) {
        @Override
        public void a(android.arch.b.a.b_2 database) {
            // Version 10 has only sku and price; amount and currency arrive in the next step.
            database.c("CREATE TABLE `sku_details` (`sku` TEXT NOT NULL, `price` TEXT, PRIMARY KEY(`sku`))");
        }
    };
    private static final android.arch.b.b.a.a_2 migration10To11 = new android.arch.b.b.a.a_2(10, 11) {
        @Override
        public void a(android.arch.b.a.b_2 database) {
            // The default of 0 fills existing rows so the NOT NULL column is valid, and the
            // version 11 check expects amount to be NOT NULL.
            database.c("ALTER TABLE `sku_details` ADD COLUMN `amount` INTEGER NOT NULL DEFAULT 0");
            database.c("ALTER TABLE `sku_details` ADD COLUMN `currency` TEXT");
        }
    };
    private AppDatabase database;

    /**
     * The method is already synchronized on the class, so the inner lock and second null check add
     * nothing but do no harm.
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
        // Builds the database once, with every migration registered, when the holder is first
        // created.
        this.database = e.a(HoroscopeApp.getAppContext(), AppDatabase.class, "horoscope_db").a(migration6To7, migration7To8, migration8To9, migration9To10, migration10To11).a().b();
    }

    public AppDatabase getDatabase() {
        return this.database;
    }
}
