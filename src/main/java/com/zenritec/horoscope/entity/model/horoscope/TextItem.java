/*
 * Card with a title, a subtitle, an int value and a float ratio, and it always reports item type
 * 36. Through RatedCard its subtitle serves as the content and its span can be changed.
 */
package com.zenritec.horoscope.entity.model.horoscope;

public class TextItem extends Card implements RatedCard {

    private String title;
    private String subtitle;
    private int    state;
    private int    value;
    private float  ratio;

    /**
     * A null subtitle is stored as "", so getContent never returns null. The span starts at 3 when
     * the item is selected and at 2 otherwise. The constructor is package-private.
     */
    TextItem(String title, String subtitle, boolean selected, int value, float ratio) {
        this.title = title;
        this.subtitle = subtitle == null ? "" : subtitle;
        state = selected ? 3 : 2;
        this.value = value;
        this.ratio = ratio;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String getContent() {
        return subtitle;
    }

    public int getValue() {
        return value;
    }

    public float getRatio() {
        return ratio;
    }

    @Override
    public int getItemType() {
        return 36;
    }

    @Override
    public void setSpan(int state) {
        this.state = state;
    }

    @Override
    public int getSpan() {
        return state;
    }
}
