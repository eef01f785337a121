package com.zenritec.horoscope.entity.model.horoscope;

import com.google.gson.annotations.SerializedName;
import com.zenritec.horoscope.utils.DateUtils2;

public class DailyHoroscope extends BaseForecast {

    @SerializedName("date")
    private String date;
    @SerializedName("rating")
    private FortuneScores rating;
    @SerializedName("matches")
    private CompatibilityScores matches;

    /**
     * This returns null when the JSON has no rating block. The same holds for getMatches.
     */
    public FortuneScores getRating() {
        return rating;
    }

    public CompatibilityScores getMatches() {
        return matches;
    }

    /**
     * Parsing and formatting of the raw date string are left to DateUtils2.
     */
    @Override
    public String getDisplayDate() {
        return DateUtils2.formatDisplayDate(date);
    }
}
