/*
 * Binds saved collection beans to CollectionHolder rows and passes each row the shared edit state.
 * The activity writes editMode and offset directly and then asks for a rebind, so the values reach
 * each holder only through bindHolder.
 */
package com.zenritec.horoscope.activity.collection;

import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zenritec.horoscope.adapter.BaseRecyclerAdapter;
import com.zenritec.horoscope.entity.model.horoscope.dbconverter.CollectionBean;
import com.zenritec.horoscope.widget.card.CollectionHolder;

class CollectionAdapter extends BaseRecyclerAdapter<CollectionBean> {

    /**
     * Read on every bind, so a change shows only on rows rebound afterwards.
     */
    boolean editMode;

    /**
     * Pixel shift for the rows, set by the activity's edit bar animation between 0 and the 40 dp
     * maximum.
     */
    float offset;

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new CollectionHolder(parent);
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) throws PackageManager.NameNotFoundException {
        super.bindHolder(holder, position);
        // Rows of any other holder type are bound by the base class alone.
        if (holder instanceof CollectionHolder) {
            ((CollectionHolder) holder).setSlideState(editMode, offset);
        }
    }
}
