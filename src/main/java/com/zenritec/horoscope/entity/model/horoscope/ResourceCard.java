/*
 * Card with view type 50 carrying an icon resource, title, subtitle and count; its setters return
 * the card so calls can be chained.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import com.zenritec.horoscope.HoroscopeApp;

/** Icon card with title. */
public class ResourceCard extends Card {

    private int iconRes;
    private String title;
    private String subtitle;
    private int count;

    public ResourceCard() {
        super();
    }

    /**
     * Resolves both string resources at once through the application context, so the text is fixed
     * in the language active at construction and the app context must already be available. The
     * no-argument constructor leaves title and subtitle null until they are set.
     */
    public ResourceCard(int iconRes, int res, int subRes, int count) {
        this.iconRes = iconRes;
        this.title = HoroscopeApp.getAppContext().getString(res);
        this.subtitle = HoroscopeApp.getAppContext().getString(subRes);
        this.count = count;
    }

    @Override
    public int getItemType() {
        return 50;
    }

    public int getIconRes() {
        return iconRes;
    }

    public ResourceCard setIconRes(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ResourceCard setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public ResourceCard setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public int getCount() {
        return count;
    }

    public ResourceCard setCount(int count) {
        this.count = count;
        return this;
    }
}
