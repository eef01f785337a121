/*
 * Card holding two int arrays, start and end labels, and a minimum and maximum, with getters only;
 * getItemType reports the fixed value 40.
 */
package com.zenritec.horoscope.entity.model.horoscope;

public class RangeConfig extends Card {
    private int[] numbers;
    private int[] weights;
    private String startText;
    private String endText;
    private int minValue;
    private int maxValue;

    public int[] getNumbers() {
        return numbers;
    }

    public int[] getWeights() {
        return weights;
    }

    public String getStartText() {
        return startText;
    }

    public String getEndText() {
        return endText;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    @Override
    public int getItemType() {
        return 40;
    }
}
