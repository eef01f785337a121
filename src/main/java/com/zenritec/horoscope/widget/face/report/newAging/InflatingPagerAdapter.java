/*
 * Lets subclasses supply just a layout id and a binding step. Each page is inflated fresh, bound,
 * added to the pager container and returned as its own key, and it is removed again when the pager
 * destroys it.
 */
package com.zenritec.horoscope.widget.face.report.newAging;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * {@link PagerAdapter} that inflates the item with the appropriate layout id
 */
public abstract class InflatingPagerAdapter extends PagerAdapter {

    public abstract int getItemLayoutId(int position);

    public abstract void bindItem(View itemView, int position);

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        Context context = container.getContext();
        View itemView = inflateItemView(context, position);
        // Binding happens before addView, so subclasses see a fully inflated view that is not yet
        // attached to the container.
        bindItem(itemView, position);
        container.addView(itemView);
        return itemView;
    }

    private View inflateItemView(Context context, int position) {
        int layoutId = getItemLayoutId(position);
        // With a null root, the layout root's own layout params are dropped, and addView then
        // applies the container's defaults.
        return View.inflate(context, layoutId, null);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View itemView = (View) object;
        container.removeView(itemView);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
