/*
 * Card with no data of its own that always reports item type 61.
 */
package com.zenritec.horoscope.entity.model.horoscope;

public class SpacerItem extends Card {
    @Override
    public int getItemType() {
        return 61;
    }
}
