/*
 * Names a group of tags passed as varargs, with getTags returning the stored array itself.
 * getItemType always returns 0, so every TagBean shares one item type.
 */
package com.zenritec.horoscope.entity.model;

import com.zenritec.horoscope.adapter.ItemType;

public class TagBean implements ItemType {

    private String name;
    private String[] tags;

    /**
     * Calling with no tags stores an empty array.
     */
    public TagBean(String name, String... tags) {
        this.name = name;
        this.tags = tags;
    }

    public String getName() {
        return name;
    }

    public String[] getTags() {
        return tags;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
