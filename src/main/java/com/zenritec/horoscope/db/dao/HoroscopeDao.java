/*
 * Declares batch insertion of ZodiacSign records, lookup by id, listing all signs, and counting
 * them.
 */
package com.zenritec.horoscope.db.dao;

import com.zenritec.horoscope.entity.model.horoscope.ZodiacSign;

import java.util.List;

public interface HoroscopeDao {

    void insert(ZodiacSign... horoscopes);

    ZodiacSign getHoroscope(int id);

    List<ZodiacSign> getAllHoroscopes();

    int count();

}
