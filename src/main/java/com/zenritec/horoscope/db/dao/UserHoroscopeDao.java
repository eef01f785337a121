package com.zenritec.horoscope.db.dao;

import com.zenritec.horoscope.entity.model.horoscope.dbconverter.UserHoroscopeBean;

/**
 * Maps a string key to the horoscope chosen for it.
 */
public interface UserHoroscopeDao {
    void insert(UserHoroscopeBean userKeyConfig);

    UserHoroscopeBean getUserHoroscope(String key);
}
