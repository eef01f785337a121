package com.zenritec.horoscope.widget.face.report.newAging;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zenritec.horoscope.widget.RtlViewPager;

public class InterceptViewPager extends RtlViewPager {
    private boolean scrollable = true;

    public InterceptViewPager(Context context) {
        super(context);
    }

    public InterceptViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * With scrolling off, gestures are taken from the pages and then refused by onTouchEvent, so
     * nothing reacts to them.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!scrollable) return true;
        // With scrolling on, the pager intercepts as a normal pager does, so it can page on drags
        // over pages that consume touches.
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollable){
            return false;
        }
        return super.onTouchEvent(event);
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
