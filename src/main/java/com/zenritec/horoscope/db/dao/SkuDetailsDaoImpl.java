/*
 * Keeps ProductRecord entries in the sku_details table, identified by the sku column. The insert
 * adapter and the read query share one column mapping: key to sku, title to price, price to
 * amount, and description to currency. A record read back therefore carries the values it was
 * stored with. Deletion matches only on sku and handles all given records in one transaction.
 */
package com.zenritec.horoscope.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.zenritec.horoscope.entity.premium.ProductRecord;

import java.util.ArrayList;
import java.util.List;

public class SkuDetailsDaoImpl implements SkuDetailsDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<ProductRecord> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<ProductRecord> deletionAdapter;

    public SkuDetailsDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ProductRecord>(database) {
            @Override
            public String createQuery() {
                // A row that conflicts on a key constraint is replaced rather than raising an
                // error.
                return "INSERT OR REPLACE INTO `sku_details`(`sku`,`price`,`amount`,`currency`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ProductRecord skuDetailsRecord) {
                if (skuDetailsRecord.getKey() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, skuDetailsRecord.getKey());
                }
                if (skuDetailsRecord.getTitle() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, skuDetailsRecord.getTitle());
                }
                // amount is bound as an integer from getPrice, while the price and currency
                // columns hold strings from getTitle and getDescription.
                supportSQLiteStatement.bindLong(3, skuDetailsRecord.getPrice());
                if (skuDetailsRecord.getDescription() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, skuDetailsRecord.getDescription());
                }
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<ProductRecord>(database) {
            @Override
            public String createQuery() {
                // A record with a null key binds NULL, which matches no row, so that record
                // deletes nothing and raises no error.
                return "DELETE FROM `sku_details` WHERE `sku` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ProductRecord skuDetailsRecord) {
                if (skuDetailsRecord.getKey() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, skuDetailsRecord.getKey());
                }
            }
        };
    }

    @Override
    public void insert(ProductRecord skuDetailsRecord) {
        this.database.beginTransaction();
        try {
            // Each insert is its own transaction and commits only if the adapter returns normally.
            this.insertionAdapter.insert(skuDetailsRecord);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void delete(ProductRecord... skuDetailsRecord) {
        this.database.beginTransaction();
        try {
            // Every record is deleted in this one transaction, so an exception part way through
            // leaves all rows in place. An empty array deletes nothing.
            this.deletionAdapter.handleMultiple(skuDetailsRecord);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<ProductRecord> getAllSkuDetails() {
        List<ProductRecord> _result;
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM sku_details", 0);
        Cursor _cursor = this.database.query(statement);
        try {
            int _cursorIndexOfSku = _cursor.getColumnIndexOrThrow("sku");
            int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
            int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
            int _cursorIndexOfCurrency = _cursor.getColumnIndexOrThrow("currency");
            // Each row is read back with the inverse of the insert mapping; for example, a row
            // with amount 199 gives a record whose getPrice returns 199. An empty table gives an
            // empty list.
            _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                ProductRecord _item = new ProductRecord();
                _item.setKey(_cursor.getString(_cursorIndexOfSku));
                _item.setTitle(_cursor.getString(_cursorIndexOfPrice));
                _item.setPrice(_cursor.getLong(_cursorIndexOfAmount));
                _item.setDescription(_cursor.getString(_cursorIndexOfCurrency));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor before releasing the statement returns the pooled statement on
            // both the normal path and the exception path.
            _cursor.close();
            statement.release();
        }
    }
}
