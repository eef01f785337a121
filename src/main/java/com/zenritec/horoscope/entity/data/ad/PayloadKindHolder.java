/*
 * Pairs an arbitrary payload with an int kind; both are fixed, and only the kind is readable.
 */
package com.zenritec.horoscope.entity.data.ad;

public class PayloadKindHolder {

    private Object payload;
    private int kind;

    public PayloadKindHolder(Object payload, int kind) {
        this.payload = payload;
        this.kind = kind;
    }

    public int getKind() {
        return kind;
    }
}
