/*
 * Stores TagInfo records in the articles table and reads them back by topic_id. Writes go through
 * a Room insertion adapter inside a transaction. Reads run a pooled query and copy the first
 * matching row into a new TagInfo.
 */
package com.zenritec.horoscope.db.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.zenritec.horoscope.entity.model.horoscope.dbconverter.TagInfo;

public class ArticleDaoImpl implements ArticleDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<TagInfo> insertionAdapter;

    public ArticleDaoImpl(RoomDatabase database) {
        this.database = database;
        // bind writes getId into topic_id and getName into response, using SQL NULL for a null
        // name. A row that conflicts on a key is replaced rather than causing an error.
        this.insertionAdapter = new EntityInsertionAdapter<TagInfo>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `articles`(`topic_id`,`response`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, TagInfo articleBean) {
                supportSQLiteStatement.bindLong(1, articleBean.getId());
                if (articleBean.getName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, articleBean.getName());
                }
            }
        };
    }

    @Override
    public void insert(TagInfo bean) {
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(bean);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public TagInfo getArticle(int id) {
        TagInfo _result;
        // The statement comes from Room's shared pool and is returned by release in the finally
        // block, after the cursor is closed.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM articles where topic_id = ?", 1);
        _statement.bindLong(1, id);
        Cursor _cursor = this.database.query(_statement);
        try {
            // Column indices are looked up before the cursor moves, so a missing column throws
            // even when no row matches.
            int _cursorIndexOfTopicId = _cursor.getColumnIndexOrThrow("topic_id");
            int _cursorIndexOfmResponse = _cursor.getColumnIndexOrThrow("response");
            if (_cursor.moveToFirst()) {
                _result = new TagInfo();
                _result.setId(_cursor.getInt(_cursorIndexOfTopicId));
                _result.setName(_cursor.getString(_cursorIndexOfmResponse));
            } else {
                // An id with no row yields null, not an empty TagInfo; for example, getArticle(7)
                // with no topic_id 7 stored returns null.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
