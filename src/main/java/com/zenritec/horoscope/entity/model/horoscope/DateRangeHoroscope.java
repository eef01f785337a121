/*
 * Forecast covering a span of days; its display date is built by DateUtils2 from the raw start and
 * end strings as parsed.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import com.google.gson.annotations.SerializedName;
import com.zenritec.horoscope.utils.DateUtils2;

public class DateRangeHoroscope extends BaseForecast {

    @SerializedName("start_date")
    private String startDate;

    @SerializedName("end_date")
    private String endDate;

    @Override
    public String getDisplayDate() {
        return DateUtils2.formatDateRange(startDate, endDate);
    }
}
