/*
 * Drives a face-image pager. It sets itself as the adapter of the given ViewPager and keeps one
 * holder per bound page in a SparseArray keyed by position. It reports page binding and page
 * selection to a FacePagerCallback. Callers then push bitmaps into a page's main image or overlay
 * by position, and can fade the overlay out. The image methods read the holder map, so they work
 * only for positions already reported through onItemBound.
 */
package com.zenritec.horoscope.widget.face.report.newAging;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.utils.helper.PropertyAnimatorBuilder;

public class FacePagerController extends InflatingPagerAdapter {

    private int count;
    private SparseArray<ItemHolder> holders = new SparseArray<>();
    private FacePagerCallback listener;
    private PropertyAnimatorBuilder animationHelper;

    private int previousPosition;
    private int currentPosition;

    /**
     * Count and listener are assigned before setupPager for two reasons: setupPager reads
     * getCount, and binding a page calls the listener once the adapter is set.
     */
    private FacePagerController(int count, ViewPager viewPager, FacePagerCallback listener) {
        this.listener = listener;
        this.count = count;
        this.animationHelper = PropertyAnimatorBuilder.create(viewPager);
        setupPager(viewPager);
    }

    public static FacePagerController create(int count, ViewPager viewPager, FacePagerCallback listener) {
        return new FacePagerController(count, viewPager, listener);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.h9;
    }

    @Override
    public void bindItem(View itemView, int position) {
        // Rebinding a position replaces its holder, so the map points at the latest inflated view
        // for that page.
        ItemHolder itemHolder = ItemHolder.create(itemView, position);
        holders.put(position, itemHolder);
        listener.onItemBound(position);
    }

    private void setupPager(ViewPager viewPager) {
        // The offscreen page limit equals the page count, so the pager can keep every page it has
        // built around rather than destroying and re-inflating it.
        viewPager.setOffscreenPageLimit(getCount());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The old value is shifted before it is overwritten, so getCurrentPage
                // returns the page just left. Both start at 0.
                previousPosition = currentPosition;
                currentPosition = position;
                listener.onPageSelected(position);
            }
        });
        viewPager.setAdapter(this);
    }

    public void showImage(Bitmap bitmap, int position) {
        // Throws NullPointerException if this position has not been bound yet, because
        // SparseArray.get returns null for an absent key.
        ItemHolder holder = holders.get(position);
        holder.image.setImageBitmap(bitmap);
    }

    public void showImageAndFadeOverlay(Bitmap bitmap, int position) {
        showImage(bitmap, position);
        fadeOutOverlay(position);
    }

    public void showOverlayImage(Bitmap bitmap, int position) {
        ItemHolder holder = holders.get(position);
        // The overlay's alpha is left as it is here, so an overlay already faded by fadeOutOverlay
        // stays at alpha 0.
        holder.overlay.setVisibility(View.VISIBLE);
        holder.overlay.setImageBitmap(bitmap);
    }

    private void fadeOutOverlay(int position) {
        ImageView overlay = holders.get(position).overlay;
        // Targets alpha 0 with a 500 ms duration; visibility stays as showOverlayImage set it, so
        // the view is only made transparent.
        animationHelper.animateProperty(overlay, "alpha", new float[]{0f})
                .setDuration(500)
                .start();
    }

    public int getCurrentPage() {
        return previousPosition;
    }

    public int getSelectedIndex() {
        return currentPosition;
    }

    private static class ItemHolder {

        View view;
        int position;

        ImageView image;
        ImageView overlay;

        public static ItemHolder create(View view, int position) {
            ItemHolder holder = new ItemHolder();
            holder.position = position;
            holder.view = view;
            holder.bindViews();
            return holder;
        }

        private void bindViews() {
            image = findView(R.id.a26);
            overlay = findView(R.id.nh);
        }

        private <T extends View> T findView(int viewId) {
            // A holder built on a null view gets null for both images.
            if (view == null) return null;

            // This is an unchecked cast: the assigned field's type must match the view in the
            // layout, or a ClassCastException follows at the assignment.
            return (T) view.findViewById(viewId);
        }
    }


    public interface FacePagerCallback {

        void onItemBound(int position);

        void onPageSelected(int position);
    }
}
