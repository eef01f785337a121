/*
 * Card keeping three float ratios whose getters divide by 100, so a stored 75 reads back as 0.75.
 */
package com.zenritec.horoscope.entity.model.horoscope;

public class ScoreRatios extends Card {
    // Values are stored as percentages.
    private float ratio1;
    private float ratio2;
    private float ratio3;

    public float getRatio1() {
        return ratio1 / 100;
    }

    public float getRatio2() {
        return ratio2 / 100;
    }

    public float getRatio3() {
        return ratio3 / 100;
    }
}
