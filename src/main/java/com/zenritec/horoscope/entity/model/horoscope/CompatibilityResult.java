/*
 * Gson target for one compatibility result: the JSON keys sign1, sign2, score and content fill
 * fields that have no setters, and a missing key leaves 0 or null.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import com.google.gson.annotations.SerializedName;

public class CompatibilityResult {
    @SerializedName("sign1")
    private int firstSign;
    @SerializedName("sign2")
    private int secondSign;
    @SerializedName("score")
    private int score;
    @SerializedName("content")
    private ArticleContent content;

    public int getFirstSign() {
        return firstSign;
    }

    public int getSecondSign() {
        return secondSign;
    }

    public ArticleContent getContent() {
        return content;
    }

    public int getScore() {
        return score;
    }
}
