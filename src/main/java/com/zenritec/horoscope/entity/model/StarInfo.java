/*
 * Record of a sign, a year and a float score, all set in the constructor. The enabled flag has
 * neither a setter nor a constructor argument, so getEnabled returns false.
 */
package com.zenritec.horoscope.entity.model;

public class StarInfo {

    private int sign;
    private int year;
    private float score;

    public int getSign() {
        return sign;
    }

    private boolean enabled;
    public StarInfo(int sign, int year, float score) {
        this.sign = sign;
        this.year = year;
        this.score = score;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public int getYear() {
        return year;
    }

    public float getScore() {
        return score;
    }

}
