/*
 * Card holding three integer scores that Gson fills from the keys love, friend and career; a key
 * absent from the JSON leaves its score at 0.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import com.google.gson.annotations.SerializedName;

public class CompatibilityScores extends Card {
    @SerializedName("love")
    private int love;
    @SerializedName("friend")
    private int friend;
    @SerializedName("career")
    private int career;

    public int getLove() {
        return this.love;
    }

    public int getFriend() {
        return friend;
    }

    public int getCareer() {
        return career;
    }
}
