/*
 * Gson-mapped set of six float scores (love, health, wealth, family, career, marriage) that also
 * extends Card. It offers one derived value, the rounded-up average.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import com.google.gson.annotations.SerializedName;

public class FortuneScores extends Card {
    @SerializedName("love")
    private float love;
    @SerializedName("health")
    private float health;
    @SerializedName("wealth")
    private float wealth;
    @SerializedName("family")
    private float family;
    @SerializedName("career")
    private float career;
    @SerializedName("marriage")
    private float marriage;

    public float getLove() {
        return love;
    }

    public float getHealth() {
        return health;
    }

    public float getWealth() {
        return wealth;
    }

    public float getFamily() {
        return family;
    }

    public float getCareer() {
        return career;
    }

    public float getMarriage() {
        return marriage;
    }

    /**
     * Sums the six scores, divides by 6 and rounds up. For example, scores 3, 4, 4, 5, 3 and 4 sum
     * to 23, and 23 / 6 ≈ 3.83 gives 4.0.
     */
    public float getAverage() {
        return (float) Math.ceil((love + health + wealth + family + career + marriage) / 6f);
    }
}
