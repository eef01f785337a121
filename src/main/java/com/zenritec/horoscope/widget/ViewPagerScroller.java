/*
 * Makes every scroll that a ViewPager starts run for one fixed time along a decelerating curve.
 * install swaps this scroller into the pager, and both startScroll overloads then replace whatever
 * duration they are given. Until install succeeds, the pager keeps its own scroller and timing.
 */
package com.zenritec.horoscope.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Scroller with a fixed scroll duration, installed into a ViewPager by reflection.
 */
public class ViewPagerScroller extends Scroller {

    /**
     * Duration in milliseconds for every scroll, whatever the caller asks for.
     */
    private int duration = 800;

    /**
     * Computes (t-1)^5+1, which runs from 0 at t=0 to 1 at t=1 and moves fast early: at t=0.5 it
     * returns 1-0.03125 = 0.96875.
     */
    private static final Interpolator SCROLL_INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float input) {
            float t = input - 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * The caller's duration is dropped and the fixed duration is used instead.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    /**
     * Replaces the pager's private mScroller field through reflection; if the lookup or the write
     * throws, the trace is printed and the pager keeps its original scroller.
     */
    public static void install(ViewPager viewPager) {
        try {
            Class<?> viewpager = Class.forName("android.support.v4.view.ViewPager");
            Field scroller = viewpager.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(viewPager, new ViewPagerScroller(viewPager.getContext(), SCROLL_INTERPOLATOR));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
