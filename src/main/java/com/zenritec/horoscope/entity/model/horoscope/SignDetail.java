/*
 * ArticleContent that adds a text string, a ZodiacSign and a count. It overrides getContent to
 * shorten the inherited content, and getBanner to return a banner with an empty title and a fixed
 * drawable.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import android.text.TextUtils;

import com.daily.zodiac.signs.horoscope.palmistry.R;

public class SignDetail extends ArticleContent {
    private String text;
    private ZodiacSign sign;
    private int count;

    public ZodiacSign getSign() {
        return sign;
    }

    public void setSign(ZodiacSign sign) {
        this.sign = sign;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }

    @Override
    public String getContent() {
        // Shortening needs span 5 and non-empty text. Content of 25 characters becomes 15
        // characters plus "...", 18 in all; content under 10 characters comes back unchanged.
        String displayText = super.getContent();
        // Collapsed four-line text with detail drops its last ten characters for the ellipsis.
        if (getSpan() == 5 && !TextUtils.isEmpty(getText()) && displayText.length() >= 10) {
            displayText = displayText.substring(0, displayText.length() - 10) + "...";
        }
        return displayText;
    }

    @Override
    public BannerInfo getBanner() {
        return new BannerInfo("", R.drawable.ki);
    }
}
