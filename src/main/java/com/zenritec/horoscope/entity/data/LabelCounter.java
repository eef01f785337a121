/*
 * Associates a fixed label, set once in the constructor, with a count that starts at zero and
 * changes only through its setter.
 */
package com.zenritec.horoscope.entity.data;

public class LabelCounter {

    private String label;
    private int count;
    public LabelCounter(String label) {
        this.label = label;
    }


    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }


}
