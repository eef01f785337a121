/*
 * Maps a card category to a DualIcon that pairs two localized strings with two drawables. The
 * constructor fixes the category. Each call to getDualIcon looks up both strings again and builds
 * a new DualIcon.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.utils.StringUtils;

public class DualIconProvider extends Card {

    public DualIconProvider(int itemId) {
        this.category = itemId;
    }

    public DualIcon getDualIcon() {
        // Only category 57 gets the l9 and xj strings with the r9 and vp drawables; every other
        // value falls to the default e8 and l7 strings with qh and qg.
        switch (category) {
            case 57:
                return new DualIcon(StringUtils.getStringById(R.string.l9),
                        StringUtils.getStringById(R.string.xj), R.drawable.r9, R.drawable.vp);
            default:
                return new DualIcon(StringUtils.getStringById(R.string.e8),
                        StringUtils.getStringById(R.string.l7), R.drawable.qh, R.drawable.qg);
        }
    }

    /**
     * Result holder with no setters. It keeps the resolved strings rather than their resource ids.
     */
    public static class DualIcon {
        private String title;
        private String subtitle;
        private int iconRes;
        private int subIconRes;

        public DualIcon(String title, String subtitle, int iconRes, int subIconRes) {
            this.title = title;
            this.subtitle = subtitle;
            this.iconRes = iconRes;
            this.subIconRes = subIconRes;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getSubIconRes() {
            return subIconRes;
        }
    }
}
