/*
 * Declares the app's Room database as a set of DAO accessors, each abstract method handing out the
 * data access object for one kind of stored data; a concrete subclass supplies the
 * implementations.
 */
package com.zenritec.horoscope.db;

import android.arch.persistence.room.RoomDatabase;

import com.zenritec.horoscope.db.dao.AbTestDao;
import com.zenritec.horoscope.db.dao.ArticleDao;
import com.zenritec.horoscope.db.dao.CollectionDao;
import com.zenritec.horoscope.db.dao.ForecastDao;
import com.zenritec.horoscope.db.dao.FunctionConfigDao;
import com.zenritec.horoscope.db.dao.HoroscopeDao;
import com.zenritec.horoscope.db.dao.SkuDetailsDao;
import com.zenritec.horoscope.db.dao.UserHoroscopeDao;

public abstract class AppDatabase extends RoomDatabase {
    /**
     * Named zodiacSignDao but returns HoroscopeDao; callers reach it by this name.
     */
    public abstract HoroscopeDao zodiacSignDao();

    public abstract ForecastDao forecastDao();

    public abstract AbTestDao abTestDao();

    public abstract UserHoroscopeDao userHoroscopeDao();

    public abstract CollectionDao collectionDao();

    public abstract ArticleDao articleDao();

    public abstract FunctionConfigDao functionConfigDao();

    public abstract SkuDetailsDao skuDetailsDao();
}
