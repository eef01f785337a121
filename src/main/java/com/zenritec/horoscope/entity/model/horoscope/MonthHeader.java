/*
 * Forecast header whose title is the JSON month number, turned into a string and formatted by
 * DateUtils2.formatMonthTitle; a missing month key leaves 0.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import com.google.gson.annotations.SerializedName;
import com.zenritec.horoscope.utils.DateUtils2;

public class MonthHeader extends BaseForecast {
    @SerializedName("month")
    private int month;

    @Override
    public String getDisplayDate() {
        return DateUtils2.formatMonthTitle(String.valueOf(month));
    }
}
