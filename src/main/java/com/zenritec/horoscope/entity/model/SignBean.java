/*
 * List item holding a title, index, priority, optional extra text and a selected flag. It
 * implements ItemType by returning its priority, so the priority value is also the item's type for
 * any code that switches on ItemType.
 */
package com.zenritec.horoscope.entity.model;

import com.zenritec.horoscope.adapter.ItemType;

public class SignBean implements ItemType {

    private String title;
    private int index;
    private int priority;
    private String extra;
    /**
     * Starts unselected; callers change it with setSelected.
     */
    private boolean selected = false;

    public SignBean(int index, String title, int priority) {
        this.title = title;
        this.index = index;
        this.priority = priority;
    }

    /**
     * Leaves index at 0 and extra at null, so every item built this way reports index 0.
     */
    public SignBean(int priority, String title) {
        this.priority = priority;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getPriority() {
        return priority;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Two items with priorities 1 and 2 therefore report item types 1 and 2.
     */
    @Override
    public int getItemType() {
        return priority;
    }
}
