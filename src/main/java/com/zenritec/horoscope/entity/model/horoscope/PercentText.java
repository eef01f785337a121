/*
 * Gson model of one text paragraph with an integer percent; ArticleContent joins only the text
 * values.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import com.google.gson.annotations.SerializedName;

public class PercentText {

    @SerializedName("text")
    private String text;
    @SerializedName("percent")
    private int percent;

    public String getText() {
        return text;
    }

    public int getPercent() {
        return percent;
    }
}
