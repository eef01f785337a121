/*
 * Single-mode selector over view groups without cancel; selectExclusive clears every group through
 * reset, then selects one.
 */
package com.zenritec.horoscope.utils.helper;

import android.view.View;

public class PageSwitchHelper extends ChoiceSelector<View> {

    public PageSwitchHelper(ChoiceListener<View> listener) {
        setListener(listener);
    }

    public void selectExclusive(int tagValue) {
        reset();
        select(tagValue);
    }
}
