/*
 * Replaces the smooth scroller used by smoothScrollToPosition with one that spends longer on each
 * pixel. All other layout behaviour is left to LinearLayoutManager.
 */
package com.zenritec.horoscope.activity.palm.scan;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * LinearLayoutManager whose smooth scrolls run at a quarter of the default speed.
 */
public class SlowLinearLayoutManger extends LinearLayoutManager {

    public SlowLinearLayoutManger(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The value is milliseconds per pixel, so four times it makes a 1000-pixel scroll
                // last four times as long.
                return 4 * super.calculateSpeedPerPixel(displayMetrics);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
