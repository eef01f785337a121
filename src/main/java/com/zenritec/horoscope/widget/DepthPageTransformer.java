/*
 * Shrinks and fades each ViewPager page by its offset from the centred page. Scale falls by 0.2
 * and alpha by 0.4 for each page of offset on either side, so a neighbour at position -1 or 1 is
 * drawn at scale 0.8 and alpha 0.6, and the centred page at 1 and 1.
 */
package com.zenritec.horoscope.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DepthPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        float scale, alpha;

        if (position < 0) {
            scale = 0.19999999f * position + 1.0f;
        } else {
            scale = -0.19999999f * position + 1.0f;
        }

        if (position < 0) {
            alpha = 0.39999998f * position + 1.0f;
        } else {
            alpha = -0.39999998f * position + 1.0f;
        }

        // Left-hand pages shrink toward a point 80% across their width and right-hand pages toward
        // 20%, so each side shrinks toward the centred page.
        page.setPivotX(position < 0 ? page.getWidth() * 0.8f : page.getWidth() * 0.2f);
        page.setPivotY(page.getHeight() / 2);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(alpha);
    }
}
