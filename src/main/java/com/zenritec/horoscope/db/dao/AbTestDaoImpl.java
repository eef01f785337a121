/*
 * Persists AdEntry records into the abtest_server_db table through Room. The entry's index and
 * content are bound into a prepared INSERT OR REPLACE statement, which runs inside a transaction.
 */
package com.zenritec.horoscope.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;

import com.zenritec.horoscope.entity.model.abtest.AdEntry;

public class AbTestDaoImpl implements AbTestDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<AdEntry> insertionAdapter;


    public AbTestDaoImpl(RoomDatabase database) {
        this.database = database;
        // The adapter's bind maps getIndex to product_id and getContent to response, binding SQL
        // NULL when the content is null. A row that conflicts on a key constraint is replaced
        // instead of raising an error.
        this.insertionAdapter = new EntityInsertionAdapter<AdEntry>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `abtest_server_db`(`product_id`,`response`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, AdEntry adEntry) {
                supportSQLiteStatement.bindLong(1, adEntry.getIndex());
                if (adEntry.getContent() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, adEntry.getContent());
                }
            }
        };
    }

    @Override
    public void insert(AdEntry response) {
        // The insert commits only if setTransactionSuccessful is reached. An exception skips that
        // call, so endTransaction in the finally block rolls the write back.
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(response);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
