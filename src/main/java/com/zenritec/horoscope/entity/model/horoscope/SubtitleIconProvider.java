/*
 * Maps a card category to a TitleSubtitleIcon made of a localized title, a localized subtitle and
 * one drawable. The constructor sets the category, and only getTitleSubtitleIcon reads it. Each
 * call looks up both strings and builds a new holder.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.utils.StringUtils;

public class SubtitleIconProvider extends Card {

    public SubtitleIconProvider(int itemId) {
        this.category = itemId;
    }

    public TitleSubtitleIcon getTitleSubtitleIcon() {
        // Eight categories have their own entries: 37, 38, 51, 52, 53, 55, 56 and 62. Any other
        // value falls to the default my and mz strings with the sd drawable.
        switch (category) {
            case 37:
                return new TitleSubtitleIcon(StringUtils.getStringById(R.string.kh),
                        StringUtils.getStringById(R.string.kj), R.drawable.qf);
            case 38:
                return new TitleSubtitleIcon(StringUtils.getStringById(R.string.n7),
                        StringUtils.getStringById(R.string.nc), R.drawable.k5);
            case 51:
                return new TitleSubtitleIcon(StringUtils.getStringById(R.string.gu),
                        StringUtils.getStringById(R.string.da), R.drawable.ja);
            case 52:
                return new TitleSubtitleIcon(StringUtils.getStringById(R.string.fp),
                        StringUtils.getStringById(R.string.fq), R.drawable.qc);
            case 53:
                return new TitleSubtitleIcon(StringUtils.getStringById(R.string.ip),
                        StringUtils.getStringById(R.string.iq), R.drawable.qe);
            case 55:
                return new TitleSubtitleIcon(StringUtils.getStringById(R.string.cl),
                        StringUtils.getStringById(R.string.cn), R.drawable.j8);
            case 56:
                return new TitleSubtitleIcon(StringUtils.getStringById(R.string.wz),
                        StringUtils.getStringById(R.string.hs), R.drawable.kl);
            case 62:
                return new TitleSubtitleIcon(StringUtils.getStringById(R.string.ig),
                        StringUtils.getStringById(R.string.ih), R.drawable.jm);
            default:
                return new TitleSubtitleIcon(StringUtils.getStringById(R.string.my),
                        StringUtils.getStringById(R.string.mz), R.drawable.sd);
        }
    }

    /**
     * Value holder with no setters. It stores the resolved strings, not resource ids, so a later
     * locale change does not reach an existing instance.
     */
    public static class TitleSubtitleIcon {
        private String title;
        private String subtitle;
        private int iconRes;

        public TitleSubtitleIcon(String title, String subtitle, int iconRes) {
            this.title = title;
            this.subtitle = subtitle;
            this.iconRes = iconRes;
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
    }
}
