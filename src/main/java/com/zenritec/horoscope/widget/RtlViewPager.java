/*
 * Mirrors a ViewPager for right-to-left layouts by wrapping the caller's adapter in
 * ReversingAdapter, which maps page p to count-1-p. The overridden getters, setters and
 * page-change listeners map positions back, so outside code sees only the delegate adapter and its
 * own positions. Whether the layout is RTL is read from ViewUtils.isRtlLayout on each call, but
 * whether the adapter is wrapped is decided once, in setAdapter. Listeners are kept in a map from
 * the caller's listener to its wrapper, so that removal can find the object that was really
 * registered.
 */
package com.zenritec.horoscope.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenritec.horoscope.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager whose page order is mirrored in right-to-left layouts, so page 0 sits at the right.
 * Callers and listeners keep working with the adapter's own positions.
 */
public class RtlViewPager extends ViewPager {

    private final Map<OnPageChangeListener, ReversingListener> listeners = new HashMap<>();

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isRtl() {
        return ViewUtils.isRtlLayout();
    }

    /**
     * Mirrors a position only when an adapter is set and the layout is RTL; with 5 pages, 0 maps
     * to 4 and 3 maps to 1. The mapping is its own inverse, so one method serves both directions.
     */
    private int convert(int position) {
        PagerAdapter adapter = super.getAdapter();
        return adapter != null && isRtl() ? adapter.getCount() - 1 - position : position;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // getAdapter unwraps ReversingAdapter, so callers get back exactly the adapter they passed
        // in.
        boolean reverse = adapter != null && isRtl();
        super.setAdapter(reverse ? new ReversingAdapter(adapter) : adapter);
        // With the wrapper in place, the delegate's page 0 sits at the last internal index;
        // setCurrentItem(0) goes through convert, so the pager opens on the delegate's first page
        // at the right edge.
        if (reverse) {
            setCurrentItem(0);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        PagerAdapter adapter = super.getAdapter();
        return adapter instanceof ReversingAdapter ? ((ReversingAdapter) adapter).delegate : adapter;
    }

    @Override
    public int getCurrentItem() {
        return convert(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(convert(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(convert(item), smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        ReversingListener reversing = new ReversingListener(listener);
        listeners.put(listener, reversing);
        super.addOnPageChangeListener(reversing);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        ReversingListener reversing = listeners.remove(listener);
        if (reversing != null) {
            super.removeOnPageChangeListener(reversing);
        }
    }

    private class ReversingListener implements OnPageChangeListener {
        private final OnPageChangeListener listener;

        ReversingListener(OnPageChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // In RTL, ViewPager reports the internal page at the left plus the offset toward the
            // next internal page, which is the previous delegate page. So the lower delegate page
            // is convert(position)-1 and the offset flips. With 5 pages, internal 3 at 0.25
            // becomes delegate position 0 at 0.75, and the pixel offset becomes the view width
            // minus the internal pixels.
            if (isRtl() && positionOffset > 0) {
                listener.onPageScrolled(convert(position) - 1, 1 - positionOffset, getWidth() - positionOffsetPixels);
            } else {
                listener.onPageScrolled(convert(position), positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            listener.onPageSelected(convert(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Scroll states carry no position and pass through unchanged.
            listener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Serves the wrapped adapter's pages in reverse order.
     */
    private static class ReversingAdapter extends PagerAdapter {
        /**
         * The caller's adapter; RtlViewPager.getAdapter hands this back.
         */
        private final PagerAdapter delegate;

        ReversingAdapter(PagerAdapter delegate) {
            this.delegate = delegate;
            // The ViewPager observes only the wrapper, so the delegate's change notifications are
            // forwarded; otherwise changes to the delegate would not reach the pager.
            delegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    ReversingAdapter.this.notifyDataSetChanged();
                }
            });
        }

        /**
         * Uses the delegate's current count, so positions stay mirrored after the page count
         * changes.
         */
        private int reverse(int position) {
            return delegate.getCount() - 1 - position;
        }

        @Override
        public int getCount() {
            return delegate.getCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return delegate.instantiateItem(container, reverse(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            delegate.destroyItem(container, reverse(position), object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            delegate.setPrimaryItem(container, reverse(position), object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            delegate.startUpdate(container);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            delegate.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return delegate.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Negative results are ViewPager's POSITION_UNCHANGED (-1) and POSITION_NONE (-2)
            // markers and must pass through unmapped; only real positions are mirrored, e.g. 0 of
            // 5 becomes 4.
            int position = delegate.getItemPosition(object);
            return position >= 0 ? reverse(position) : position;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return delegate.getPageTitle(reverse(position));
        }

        @Override
        public float getPageWidth(int position) {
            return delegate.getPageWidth(reverse(position));
        }

        @Override
        public Parcelable saveState() {
            return delegate.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            delegate.restoreState(state, loader);
        }
    }
}
