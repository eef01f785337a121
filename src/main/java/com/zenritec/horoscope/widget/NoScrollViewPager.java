/*
 * A view pager that ignores swipe gestures, so pages change only through code, such as the two
 * stepping methods here, which report whether they moved.
 */
package com.zenritec.horoscope.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false leaves touches to the child pages rather than taking them for paging.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Returns false on the first page.
     */
    public boolean showPreviousPage() {
        int index = this.getCurrentItem();
        if (index == 0) {
            return false;
        } else {
            this.setCurrentItem(index - 1);
            return true;
        }
    }

    /**
     * Returns false with no adapter or on the last page.
     */
    public boolean showNextPage() {
        int index = this.getCurrentItem();
        if (this.getAdapter() == null) {
            return false;
        } else if (index == this.getAdapter().getCount() - 1) {
            return false;
        } else {
            this.setCurrentItem(index + 1);
            return true;
        }
    }
}
