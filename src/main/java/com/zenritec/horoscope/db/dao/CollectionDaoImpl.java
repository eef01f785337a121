/*
 * Backs the collection table with Room. Deletes remove rows matched on title and order, and two
 * queries return LiveData that re-runs whenever Room reports a change to the table. Each query
 * wraps a ComputableLiveData whose compute method registers a table observer on its first run and
 * then reads the cursor. The observer calls invalidate, which schedules compute again so that
 * observers receive the fresh result. The pooled statement is kept for the LiveData's lifetime and
 * released only when that object is finalized.
 */
package com.zenritec.horoscope.db.dao;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.zenritec.horoscope.entity.model.horoscope.dbconverter.CollectionBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CollectionDaoImpl implements CollectionDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<CollectionBean> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<CollectionBean> deletionAdapter;

    public CollectionDaoImpl(RoomDatabase database) {
        this.database = database;
        // Insert adapter that binds title, order and content, then the flags value into type and
        // the timestamp into time, with SQL NULL for any null string. A conflict replaces the
        // existing row.
        this.insertionAdapter = new EntityInsertionAdapter<CollectionBean>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `collection`(`title`,`order`,`content`,`type`,`time`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, CollectionBean collectionBean) {
                if (collectionBean.getTitle() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, collectionBean.getTitle());
                }
                if (collectionBean.getOrder() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, collectionBean.getOrder());
                }
                if (collectionBean.getContent() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, collectionBean.getContent());
                }
                supportSQLiteStatement.bindLong(4, collectionBean.getFlags());
                supportSQLiteStatement.bindLong(5, collectionBean.getTimestamp());
            }
        };
        // Delete adapter that matches on title and order. A null title or order binds NULL, and
        // because "= NULL" is never true in SQL, such an item deletes nothing.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<CollectionBean>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `collection` WHERE `title` = ? AND `order` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, CollectionBean collectionBean) {
                if (collectionBean.getTitle() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, collectionBean.getTitle());
                }
                if (collectionBean.getOrder() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, collectionBean.getOrder());
                }
            }
        };
    }

    @Override
    public void delete(CollectionBean... collectionBean) {
        this.database.beginTransaction();
        try {
            // handleMultiple runs the delete once per item inside this single transaction, so
            // either all deletions commit or, on an exception, none do. An empty argument list
            // executes nothing.
            this.deletionAdapter.handleMultiple(collectionBean);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public LiveData<List<CollectionBean>> getCollections() {
        // The statement is created once, outside compute, because every recompute reuses it;
        // releasing it after one query would leave later recomputes without a statement.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM collection order by time DESC", 0);

        return new ComputableLiveData<List<CollectionBean>>() {
            private InvalidationTracker.Observer observer;

            @Override
            protected List<CollectionBean> compute() {
                // The observer is registered only on the first compute; later runs triggered by
                // invalidate find it already set and skip registration.
                if (this.observer == null) {
                    // re-run the query whenever the collection table changes
                    this.observer = new InvalidationTracker.Observer("collection") {
                        @Override
                        public void onInvalidated(Set<String> set) {
                            invalidate();
                        }
                    };
                    // The tracker holds the observer weakly, so this field is what keeps it
                    // reachable for as long as the ComputableLiveData lives.
                    CollectionDaoImpl.this.database.getInvalidationTracker().addWeakObserver(this.observer);
                }
                Cursor _cursor = CollectionDaoImpl.this.database.query(statement);
                try {
                    int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
                    int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
                    int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
                    int _cursorIndexOfMFlags = _cursor.getColumnIndexOrThrow("type");
                    int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("time");
                    // Rows arrive newest first because of ORDER BY time DESC, and the list is
                    // pre-sized with the cursor's row count.
                    List<CollectionBean> _result = new ArrayList(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        CollectionBean _item = new CollectionBean();
                        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                        _item.setOrder(_cursor.getString(_cursorIndexOfOrder));
                        _item.setContent(_cursor.getString(_cursorIndexOfContent));
                        _item.setFlags(_cursor.getInt(_cursorIndexOfMFlags));
                        _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled statement is returned only when this object is garbage collected,
                // because compute may run again at any time before then.
                statement.release();
            }
        }.getLiveData();
    }

    @Override
    public LiveData<Integer> countCollections(String title, String order) {
        // The order parameter is compared with LIKE, so a caller can pass SQL wildcards such as %
        // to match many orders. The title must match exactly.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) from collection where title = ? and `order` like ?", 2);
        // Binding happens once, outside compute, so every recompute counts with the same title and
        // order.
        if (title == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, title);
        }
        if (order == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, order);
        }

        return new ComputableLiveData<Integer>() {
            private InvalidationTracker.Observer observer;

            @Override
            protected Integer compute() {
                // The result stays null if the cursor has no first row or the count column is
                // NULL; otherwise, for example, three matching rows give Integer 3.
                Integer _result = null;
                if (this.observer == null) {
                    // re-run the query whenever the collection table changes
                    this.observer = new InvalidationTracker.Observer("collection") {
                        @Override
                        public void onInvalidated(Set<String> set) {
                            invalidate();
                        }
                    };
                    CollectionDaoImpl.this.database.getInvalidationTracker().addWeakObserver(this.observer);
                }
                Cursor _cursor = CollectionDaoImpl.this.database.query(_statement);
                try {
                    if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
                        _result = Integer.valueOf(_cursor.getInt(0));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        }.getLiveData();
    }
}
