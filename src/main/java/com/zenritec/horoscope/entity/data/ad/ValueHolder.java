/*
 * Mutable int value that starts at zero, with a plain setter and getter.
 */
package com.zenritec.horoscope.entity.data.ad;

public class ValueHolder {

    private int value = 0;
    public void setValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
