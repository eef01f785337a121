/*
 * Maps UserKeyConfig objects to rows of the user_horoscope table, pairing a string key with the
 * integer from getKind in the mHoroscopeId column. Writes replace conflicting rows inside a
 * transaction. getUserHoroscope reads the first row for a key and rebuilds the object from it.
 */
package com.zenritec.horoscope.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.zenritec.horoscope.entity.model.horoscope.dbconverter.UserKeyConfig;

public class UserHoroscopeDaoImpl implements UserHoroscopeDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<UserKeyConfig> insertionAdapter;

    public UserHoroscopeDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<UserKeyConfig>(database) {
            @Override
            public String createQuery() {
                // bind writes getKey into key, as NULL when null, and getKind into mHoroscopeId.
                return "INSERT OR REPLACE INTO `user_horoscope`(`key`,`mHoroscopeId`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, UserKeyConfig userHoroscopeBean) {
                if (userHoroscopeBean.getKey() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, userHoroscopeBean.getKey());
                }
                supportSQLiteStatement.bindLong(2, userHoroscopeBean.getKind());
            }
        };
    }

    @Override
    public void insert(UserKeyConfig userHoroscopeBean) {
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(userHoroscopeBean);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public UserKeyConfig getUserHoroscope(String key) {
        UserKeyConfig _result;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * from user_horoscope where key = ?", 1);
        // A null key binds SQL NULL, and because "key = NULL" is never true, such a lookup always
        // returns null.
        if (key == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, key);
        }
        Cursor _cursor = this.database.query(_statement);
        try {
            int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
            int _cursorIndexOfMHoroscopeId = _cursor.getColumnIndexOrThrow("mHoroscopeId");
            if (_cursor.moveToFirst()) {
                // The stored mHoroscopeId goes through the constructor and the key is set
                // afterwards; for example, a row ("k", 5) gives an object built with 5 whose key
                // is "k".
                _result = new UserKeyConfig(_cursor.getInt(_cursorIndexOfMHoroscopeId));
                _result.setKey(_cursor.getString(_cursorIndexOfKey));
            } else {
                // A key with no stored row returns null.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before its statement is returned to Room's pool, on every exit
            // path.
            _cursor.close();
            _statement.release();
        }
    }
}
