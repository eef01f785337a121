/*
 * Yearly forecast whose display date is just the parsed year, so a missing year shows as "0".
 */
package com.zenritec.horoscope.entity.model.horoscope;

import com.google.gson.annotations.SerializedName;

public class YearHoroscope extends BaseForecast {

    @SerializedName("year")
    private int year;

    @Override
    public String getDisplayDate() {
        return String.valueOf(year);
    }
}
