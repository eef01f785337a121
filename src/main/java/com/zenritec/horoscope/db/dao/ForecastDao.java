package com.zenritec.horoscope.db.dao;

import com.zenritec.horoscope.entity.model.horoscope.dbconverter.ForecastBean;

/**
 * Forecasts are looked up by sign id together with a date string.
 */
public interface ForecastDao {

    void insert(ForecastBean forecastBean);

    ForecastBean getForecast(int horoscopeId, String date);
}
