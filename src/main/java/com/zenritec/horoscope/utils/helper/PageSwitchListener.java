/*
 * Marks every view of a group selected or not through View.setSelected and always returns true, so
 * ChoiceSelector accepts each change.
 */
package com.zenritec.horoscope.utils.helper;

import android.view.View;

import java.util.List;

public class PageSwitchListener implements ChoiceSelector.ChoiceListener<View> {
    @Override
    public boolean onSelect(int tag, List<View> item) {
        for (View v : item) {
            v.setSelected(true);
        }
        return true;
    }

    @Override
    public boolean onDeselect(int prevTag, List<View> items) {
        for (View item : items) {
            item.setSelected(false);
        }
        return true;
    }
}
