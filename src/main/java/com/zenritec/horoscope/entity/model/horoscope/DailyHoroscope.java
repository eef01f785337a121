/*
 * Daily forecast parsed by Gson that adds a date, fortune scores and compatibility scores to the
 * base fields. The getters return the parsed objects, which stay null when the JSON lacks them.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import com.google.gson.annotations.SerializedName;
import com.zenritec.horoscope.utils.DateUtils2;

import java.util.List;

public class DailyHoroscope extends BaseForecast {

    @SerializedName("date")
    private String date;
    @SerializedName("rating")
    private FortuneScores rating;
    @SerializedName("matches")
    private CompatibilityScores matches;
    /** Entry cards shown after the forecast: 22 the quiz (its topics), 28 the answer book. */
    @SerializedName("entries")
    private List<QuizTopicList> entries;

    public FortuneScores getRating() {
        return rating;
    }

    public CompatibilityScores getMatches() {
        return matches;
    }

    public List<QuizTopicList> getEntries() {
        return entries;
    }

    /**
     * Formats the raw date string through DateUtils2; buildDetail puts this value into the
     * detail's text.
     */
    @Override
    public String getDisplayDate() {
        return DateUtils2.formatDisplayDate(date);
    }
}
