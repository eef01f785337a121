/*
 * Declares storing a UserKeyConfig and looking one up by its string key.
 */
package com.zenritec.horoscope.db.dao;

import com.zenritec.horoscope.entity.model.horoscope.dbconverter.UserKeyConfig;

public interface UserHoroscopeDao {
    void insert(UserKeyConfig userKeyConfig);

    UserKeyConfig getUserHoroscope(String key);
}
