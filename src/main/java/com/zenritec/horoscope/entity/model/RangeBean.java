/*
 * Immutable start and end pair fixed at construction; the constructor does not check that start is
 * at most end.
 */
package com.zenritec.horoscope.entity.model;

public class RangeBean {

    private int start;
    private int end;

    public RangeBean(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
