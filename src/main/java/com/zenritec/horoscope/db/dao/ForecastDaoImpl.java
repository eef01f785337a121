/*
 * Caches NoteItem records in the forecast_bean table, looked up by a date string and a horoscope
 * id. The insert adapter maps the item's title to date, its order to horoscope_id and its content
 * to mResponse. getForecast applies the same mapping in reverse when it rebuilds an item from the
 * first matching row.
 */
package com.zenritec.horoscope.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.zenritec.horoscope.entity.model.horoscope.dbconverter.NoteItem;

public class ForecastDaoImpl implements ForecastDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<NoteItem> insertionAdapter;

    public ForecastDaoImpl(RoomDatabase database) {
        this.database = database;
        // A row that conflicts on a key constraint is replaced by the new one instead of raising
        // an error.
        this.insertionAdapter = new EntityInsertionAdapter<NoteItem>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `forecast_bean`(`date`,`horoscope_id`,`mResponse`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, NoteItem forecastBean) {
                if (forecastBean.getTitle() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, forecastBean.getTitle());
                }
                supportSQLiteStatement.bindLong(2, forecastBean.getOrder());
                if (forecastBean.getContent() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, forecastBean.getContent());
                }
            }
        };
    }

    @Override
    public void insert(NoteItem forecastBean) {
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(forecastBean);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public NoteItem getForecast(int horoscopeId, String forecastDate) {
        NoteItem _result;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM forecast_bean where date = ? and horoscope_id = ?", 2);
        // A null date binds SQL NULL, which never equals any stored date, so the call then returns
        // null.
        if (forecastDate == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, forecastDate);
        }
        _statement.bindLong(2, horoscopeId);
        Cursor _cursor = this.database.query(_statement);
        try {
            int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
            int _cursorIndexOfHoroscopeId = _cursor.getColumnIndexOrThrow("horoscope_id");
            int _cursorIndexOfmResponse = _cursor.getColumnIndexOrThrow("mResponse");
            // Only the first row is read: further matches are ignored, and no match gives null.
            if (_cursor.moveToFirst()) {
                _result = new NoteItem();
                _result.setTitle(_cursor.getString(_cursorIndexOfDate));
                _result.setOrder(_cursor.getInt(_cursorIndexOfHoroscopeId));
                _result.setContent(_cursor.getString(_cursorIndexOfmResponse));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the statement goes back to the pool, on both the return
            // path and the exception path.
            _cursor.close();
            _statement.release();
        }
    }
}
