/*
 * Card fixed to category 16 that keeps three ints from its constructor and a selected flag, false
 * until setSelected runs; only first and third have getters.
 */
package com.zenritec.horoscope.entity.model.horoscope;

public class SelectableItem extends Card {
    private int first;
    private int second;
    private int third;
    private boolean selected;

    public SelectableItem(int first, int second, int third) {
        category = 16;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public int getThird() {
        return third;
    }

    public int getFirst() {
        return first;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
