package com.zenritec.horoscope.entity.model.horoscope;

import com.zenritec.horoscope.adapter.ItemType;

/**
 * One entry of the palm test type list: an icon and its label, both resource ids.
 */
public class PalmTypeItem implements ItemType {

    public final int iconResId;
    public final int label;

    public PalmTypeItem(int iconResId, int label) {
        this.iconResId = iconResId;
        this.label = label;
    }

    @Override
    public int getItemType() {
        // Every palm type entry reports view type 0, so an adapter can't tell these entries apart
        // by type.
        return 0;
    }
}
