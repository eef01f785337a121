/*
 * Pairs a fixed code, readable by getter, with a public mutable index starting at zero.
 */
package com.zenritec.horoscope.entity.data.ad;

public class IndexHolder {
    public int index;
    private int code;
    public IndexHolder(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
