/*
 * Text card with a title resource, an icon resource and body text, and it always reports item type
 * 44. Through RatedCard it exposes its text as content and a span value that can be changed.
 */
package com.zenritec.horoscope.entity.model.horoscope;

public class InfoItem extends Card implements RatedCard {

    private int    titleRes;
    private int    iconRes;
    private String text;
    private int    state;
    private int    count;

    /**
     * The span starts at 2. The fourth argument is stored as count, which getCount returns.
     */
    public InfoItem(int titleRes, int iconRes, String text, int scanMode) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.text = text;
        state = 2;
        this.count = scanMode;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getText() {
        return text;
    }

    @Override
    public int getItemType() {
        return 44;
    }

    @Override
    public void setSpan(int state) {
        this.state = state;
    }

    @Override
    public int getSpan() {
        return state;
    }

    @Override
    public String getContent() {
        return text;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getCount() {
        return count;
    }
}
