package com.zenritec.horoscope.widget;

import android.widget.TextView;

/**
 * Holds a text view together with its width, top margin and animation duration.
 */
public class ScrollNumItem {

    /**
     * Plain holder. Callers set these public fields directly.
     */
    public int textWidth;
    public int topMargin;
    public int duration;

    public TextView view;

}
