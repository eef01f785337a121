/*
 * Immutable wrapper around an int priority, set once and read through getPriority.
 */
package com.zenritec.horoscope.entity.data.ad;

public class PriorityHolder {

    private int priority;
    public PriorityHolder(int priority){
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
