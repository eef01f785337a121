/*
 * Pairs an arbitrary data object with an int type; both are fixed, and only the type is readable.
 */
package com.zenritec.horoscope.entity.data.ad;

public class PayloadTypeHolder {

    private Object data;
    private int type;

    public PayloadTypeHolder(Object data, int type) {
        this.data = data;
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
