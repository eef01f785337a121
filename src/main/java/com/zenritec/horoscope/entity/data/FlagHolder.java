/*
 * Exposes a visible flag with no setter; nothing in this class assigns it, so it reads false.
 */
package com.zenritec.horoscope.entity.data;

public class FlagHolder {

    private boolean visible;
    public boolean getVisible() {
        return visible;
    }
}
