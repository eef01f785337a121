/*
 * Turns a card category into a TitleIcon made of one localized string and one drawable. It also
 * carries a sortOrder given at construction, which nothing here reads except its getter.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.utils.StringUtils;

public class IconProvider extends Card {
    private int sortOrder;

    public IconProvider(int type, int sortOrder) {
        this.category = type;
        this.sortOrder = sortOrder;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public TitleIcon getTitleIcon() {
        // Categories 31, 54 and 59 each have their own pair, and any other category falls to the
        // xj string with the vp drawable. The same four string and drawable pairs are the ones
        // DualIconProvider combines.
        switch (category) {
            case 31:
                return new TitleIcon(StringUtils.getStringById(R.string.l7), R.drawable.qg);
            case 54:
                return new TitleIcon(StringUtils.getStringById(R.string.e8), R.drawable.qh);
            case 59:
                return new TitleIcon(StringUtils.getStringById(R.string.l9), R.drawable.r9);
            default:
                return new TitleIcon(StringUtils.getStringById(R.string.xj), R.drawable.vp);
        }
    }

    /**
     * New instance on every getTitleIcon call; no setters.
     */
    public static class TitleIcon {
        private String title;
        private int iconRes;

        public TitleIcon(String title, int iconRes) {
            this.title = title;
            this.iconRes = iconRes;
        }

        public String getTitle() {
            return title;
        }

        public int getIconRes() {
            return iconRes;
        }
    }
}
