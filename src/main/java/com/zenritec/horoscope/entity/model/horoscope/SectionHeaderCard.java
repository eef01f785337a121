/*
 * Header card: the constructor sets category 26, which becomes its view type, plus a title
 * resource and a count.
 */
package com.zenritec.horoscope.entity.model.horoscope;

public class SectionHeaderCard extends Card {

    private int titleRes;
    private int count;

    public SectionHeaderCard(int titleRes, int count) {
        category = 26;
        this.titleRes = titleRes;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public int getTitleRes() {
        return titleRes;
    }
}
