/*
 * Keeps an int passed to the constructor, with no accessor to read it.
 */
package com.zenritec.horoscope.entity.data;

public class NumberHolder {

    private int number;
    public NumberHolder(int number) {
        this.number = number;

    }
}
