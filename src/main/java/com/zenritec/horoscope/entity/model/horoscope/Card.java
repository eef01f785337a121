/*
 * Base of all list cards: category is read from JSON or set by subclasses and doubles as the view
 * type unless a subclass overrides getItemType with a fixed value.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import com.google.gson.annotations.SerializedName;
import com.zenritec.horoscope.adapter.ItemType;

public class Card implements ItemType {
    @SerializedName("category")
    int category;

    public Card() {
    }

    public Card(int category) {
        this.category = category;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    @Override
    public int getItemType() {
        return category;
    }
}
