/*
 * Holds an int size, package-visible for direct writes and readable through getSize.
 */
package com.zenritec.horoscope.entity.data;

public class ValueHolder {

    int size;
    public ValueHolder(int size) {
        this.size = size;

    }

    public int getSize() {
        return size;
    }

}
