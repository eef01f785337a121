/*
 * Card fixed to category 200 that only carries the MartWebView reference handed to its
 * constructor.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import com.zenritec.horoscope.widget.MartWebView;

public class ListenerItem extends Card {
    private MartWebView listener;

    public ListenerItem(MartWebView listener) {
        category = 200;
        this.listener = listener;
    }

    public MartWebView getListener() {
        return listener;
    }
}
