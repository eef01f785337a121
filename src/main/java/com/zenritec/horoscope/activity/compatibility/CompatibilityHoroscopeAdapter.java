/*
 * Grid adapter for zodiac signs that builds ElementHolder rows and highlights the one sign whose
 * id equals selectedId.
 */
package com.zenritec.horoscope.activity.compatibility;

import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zenritec.horoscope.adapter.BaseRecyclerAdapter;
import com.zenritec.horoscope.entity.model.horoscope.ZodiacSign;
import com.zenritec.horoscope.widget.card.ElementHolder;

class CompatibilityHoroscopeAdapter extends BaseRecyclerAdapter<ZodiacSign> {

    /**
     * Starts at 0; the picker also passes 0 when the active slot has no sign yet.
     */
    private int selectedId = 0;

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new ElementHolder(parent);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) throws PackageManager.NameNotFoundException {
        if (holder instanceof ElementHolder) {
            ZodiacSign sign = getItem(position);
            ((ElementHolder) holder).bind(sign, getItem(position).getSignId() == selectedId);
        }
    }

    void setSelectedId(int signId) {
        selectedId = signId;
        // Refreshes the whole list so both the old and the new highlighted cells rebind.
        notifyDataSetChanged();
    }
}
