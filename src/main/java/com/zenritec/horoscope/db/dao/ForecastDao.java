/*
 * Declares storing a NoteItem and fetching one by horoscope id and date string.
 */
package com.zenritec.horoscope.db.dao;

import com.zenritec.horoscope.entity.model.horoscope.dbconverter.NoteItem;

public interface ForecastDao {

    void insert(NoteItem forecastBean);

    NoteItem getForecast(int horoscopeId, String date);
}
