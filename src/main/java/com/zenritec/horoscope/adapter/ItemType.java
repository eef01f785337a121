package com.zenritec.horoscope.adapter;

public interface ItemType {

    /**
     * Get the item type to distinguish the different layout
     */
    int getItemType();
}
