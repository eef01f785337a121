/*
 * Stores ZodiacSign records in the horoscopes table and reads them back one at a time, all
 * together, or as a row count. Inserts run through an adapter inside a transaction and use OR
 * ABORT rather than replacing rows. Reads take a statement from Room's pool, copy rows into new
 * ZodiacSign objects and release the statement in a finally block.
 */
package com.zenritec.horoscope.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.zenritec.horoscope.entity.model.horoscope.ZodiacSign;

import java.util.ArrayList;
import java.util.List;

public class HoroscopeDaoImpl implements HoroscopeDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<ZodiacSign> insertionAdapter;

    public HoroscopeDaoImpl(RoomDatabase database) {
        this.database = database;
        // bind writes getSignId to id and writes the name, start date and end date as strings,
        // each becoming SQL NULL when null.
        this.insertionAdapter = new EntityInsertionAdapter<ZodiacSign>(database) {
            @Override
            public String createQuery() {
                // Under OR ABORT, a constraint conflict throws instead of overwriting the stored
                // row.
                return "INSERT OR ABORT INTO `horoscopes`(`id`,`name`,`start_date`,`end_date`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, ZodiacSign horoscope) {
                supportSQLiteStatement.bindLong(1, horoscope.getSignId());
                if (horoscope.getName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, horoscope.getName());
                }
                if (horoscope.getStartDate() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, horoscope.getStartDate());
                }
                if (horoscope.getEndDate() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, horoscope.getEndDate());
                }
            }
        };
    }

    @Override
    public void insert(ZodiacSign... horoscope) {
        this.database.beginTransaction();
        try {
            // All signs in the array go into one transaction. If the third of three inserts
            // conflicts, its exception skips setTransactionSuccessful and endTransaction rolls
            // back the first two as well.
            this.insertionAdapter.insert(horoscope);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public ZodiacSign getHoroscope(int id) {
        ZodiacSign _result;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM horoscopes where id = ?", 1);
        _statement.bindLong(1, id);
        Cursor _cursor = this.database.query(_statement);
        try {
            // Indices are resolved before the cursor moves, so a table missing one of these
            // columns throws even for an id with no row.
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("start_date");
            int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
            if (_cursor.moveToFirst()) {
                _result = new ZodiacSign();
                _result.setSignId(_cursor.getInt(_cursorIndexOfId));
                _result.setName(_cursor.getString(_cursorIndexOfName));
                _result.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
                _result.setEndDate(_cursor.getString(_cursorIndexOfEndDate));
            } else {
                // An unknown id returns null.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ZodiacSign> getAllHoroscopes() {
        List<ZodiacSign> _result;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM horoscopes", 0);
        Cursor _cursor = this.database.query(_statement);
        try {
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("start_date");
            int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("end_date");
            // The list is sized from the row count and filled in whatever order SQLite returns,
            // because the query has no ORDER BY. An empty table gives an empty list, not null.
            _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                ZodiacSign _item = new ZodiacSign();
                _item.setSignId(_cursor.getInt(_cursorIndexOfId));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setStartDate(_cursor.getString(_cursorIndexOfStartDate));
                _item.setEndDate(_cursor.getString(_cursorIndexOfEndDate));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int count() {
        // COUNT(*) yields one row, so the zero default applies only if the cursor has no row.
        int _result = 0;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) from horoscopes", 0);
        Cursor _cursor = this.database.query(_statement);
        try {
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
