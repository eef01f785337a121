/*
 * Bundles start, end and step values with a title, all fixed at construction. Only the start value
 * has a getter; the other three are stored but not read in this class.
 */
package com.zenritec.horoscope.entity.data;

public class RangeRecord {

    private int startValue;
    private int endValue;
    private int stepValue;
    private String title;
    public RangeRecord(int startValue, int endValue, int stepValue, String title) {
        this.startValue = startValue;
        this.endValue = endValue;
        this.stepValue = stepValue;
        this.title = title;
    }

    public int getStartValue() {
        return startValue;
    }
}
