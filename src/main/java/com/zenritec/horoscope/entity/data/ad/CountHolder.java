/*
 * Stores an int identifier from the constructor, with no accessor to read it.
 */
package com.zenritec.horoscope.entity.data.ad;

public class CountHolder {

    private int identifier;
    public CountHolder(int identifier) {
        this.identifier = identifier;
    }
}
