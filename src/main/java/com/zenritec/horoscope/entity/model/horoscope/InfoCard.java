/*
 * Immutable card with a title, subtitle, icon resource, text and count; its view type is always 48
 * whatever its category.
 */
package com.zenritec.horoscope.entity.model.horoscope;

public class InfoCard extends Card {

    private String title;
    private String subtitle;
    private String text;
    private int iconRes;

    private int count;

    /**
     * The icon resource comes before the text here, unlike the field order, so callers must pass
     * arguments in this order.
     */
    public InfoCard(String title, String subtitle, int iconRes, String text, int count) {
        this.title = title;
        this.subtitle = subtitle;
        this.text = text;
        this.iconRes = iconRes;
        this.count = count;
    }

    @Override
    public int getItemType() {
        return 48;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getText() {
        return text;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }
}
