/*
 * Writes ConfigValue records into function_config_table through a Room insertion adapter, and each
 * insert runs in its own transaction.
 */
package com.zenritec.horoscope.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.zenritec.horoscope.entity.model.config.ConfigValue;

public class FunctionConfigDaoImpl implements FunctionConfigDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<ConfigValue> insertionAdapter;

    public FunctionConfigDaoImpl(RoomDatabase database) {
        this.database = database;
        // getLevel fills table_id as an integer, and getValue fills config_json, bound as SQL NULL
        // when absent. A row that conflicts on a key constraint is replaced instead of raising an
        // error.
        this.insertionAdapter = new EntityInsertionAdapter<ConfigValue>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `function_config_table`(`table_id`,`config_json`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ConfigValue configValue) {
                supportSQLiteStatement.bindLong(1, configValue.getLevel());
                if (configValue.getValue() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, configValue.getValue());
                }
            }
        };
    }

    @Override
    public void insert(ConfigValue configEntity) {
        // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // write back, leaving the table as it was.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(configEntity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
