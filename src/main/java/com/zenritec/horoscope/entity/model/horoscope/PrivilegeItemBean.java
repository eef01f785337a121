/*
 * Holds the fixed texts and icon resource of one privilege row and turns the icon into a
 * one-character spannable, so a TextView can show the picture as text.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;

import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.utils.CenteredImageSpan;

/**
 * One premium privilege row: icon, title and description (the id only picks them).
 */
public class PrivilegeItemBean {

    private final int iconRes;
    private final String title;
    private final String description;

    public PrivilegeItemBean(int id, int iconRes, String title, String description) {
        this.iconRes = iconRes;
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The row's icon as text, for the row's icon TextView.
     */
    public CharSequence getValue() {
        // The single space is the character the image span covers; the span draws the icon in its
        // place.
        SpannableString value = new SpannableString(" ");
        Drawable icon = ContextCompat.getDrawable(HoroscopeApp.getAppContext(), iconRes);
        // When the drawable can't be loaded, the plain space comes back and the row shows no icon.
        if (icon != null) {
            // An ImageSpan draws its drawable within the drawable's bounds, so without these
            // intrinsic bounds the icon would have zero size.
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            value.setSpan(new CenteredImageSpan(icon), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return value;
    }
}
