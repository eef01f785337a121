/*
 * Mutable holder for a single public int amount, read and written directly.
 */
package com.zenritec.horoscope.entity.data;

public class CounterHolder {

    public int amount;
}
