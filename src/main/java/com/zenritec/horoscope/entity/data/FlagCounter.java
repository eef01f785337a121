/*
 * Pairs a public selected flag with an int index, both freely mutable after construction.
 */
package com.zenritec.horoscope.entity.data;

public class FlagCounter {
    public boolean selected;
    public int index;
    public FlagCounter(boolean selected, int index) {
        this.selected = selected;
        this.index = index;
    }
}
