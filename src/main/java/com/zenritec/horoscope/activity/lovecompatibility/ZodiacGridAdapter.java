/*
 * Grid adapter for zodiac signs with at most one highlighted sign. Each cell is bound with a flag
 * that is true when the sign's id equals selectedSign.
 */
package com.zenritec.horoscope.activity.lovecompatibility;

import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zenritec.horoscope.adapter.BaseRecyclerAdapter;
import com.zenritec.horoscope.entity.model.horoscope.ZodiacSign;
import com.zenritec.horoscope.widget.card.ElementHolder;

class ZodiacGridAdapter extends BaseRecyclerAdapter<ZodiacSign> {

    /**
     * 0 is what ZodiacSelectFragment passes for an empty person slot, so nothing is highlighted
     * then unless some sign has id 0.
     */
    private int selectedSign = 0;

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ElementHolder(parent);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) throws PackageManager.NameNotFoundException {
        if (holder instanceof ElementHolder) {
            ((ElementHolder) holder).bind(getItem(position), getItem(position).getSignId() == selectedSign);
        }
    }

    /**
     * Rebinds every cell, because both the previously highlighted cell and the new one must be
     * redrawn.
     */
    void setSelectedSign(int sign) {
        selectedSign = sign;
        notifyDataSetChanged();
    }
}
