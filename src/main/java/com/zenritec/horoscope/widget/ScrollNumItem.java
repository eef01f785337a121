package com.zenritec.horoscope.widget;

import android.widget.TextView;

/**
 * Holds a text view together with its index and position values.
 */
public class ScrollNumItem {

    /**
     * Plain holder. Callers set these public fields directly.
     */
    public int index;
    public int top;
    public int height;

    public TextView textView;

}
