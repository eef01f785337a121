package com.zenritec.horoscope.db.dao;

import com.zenritec.horoscope.entity.model.horoscope.Horoscope;

import java.util.List;

/**
 * The horoscopes table holds rows for each sign, keyed by id.
 */
public interface HoroscopeDao {

    void insert(Horoscope... horoscopes);

    Horoscope getHoroscope(int id);

    List<Horoscope> getAllHoroscopes();

    int count();

}
