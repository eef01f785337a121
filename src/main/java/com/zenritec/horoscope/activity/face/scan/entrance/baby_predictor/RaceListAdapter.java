/*
 * Supplies row holders for the race list: view type 0 gets a SelectableViewHolder, and 1 gets a
 * TextViewHolder. Any other view type yields a null holder. Everything else comes from
 * BaseRecyclerAdapter.
 */
package com.zenritec.horoscope.activity.face.scan.entrance.baby_predictor;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zenritec.horoscope.adapter.BaseRecyclerAdapter;
import com.zenritec.horoscope.entity.model.horoscope.HoroscopeCategory;
import com.zenritec.horoscope.widget.card.BaseHolder;
import com.zenritec.horoscope.widget.card.SelectableViewHolder;
import com.zenritec.horoscope.widget.card.TextViewHolder;

public class RaceListAdapter extends BaseRecyclerAdapter<HoroscopeCategory> {
    @Override protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseHolder<HoroscopeCategory> holder = null;
        switch (viewType) {
            case 0:
                holder = new SelectableViewHolder(parent);
                break;

            case 1:
                holder = new TextViewHolder(parent);
                break;

            default:
                break;
        }
        return holder;
    }
}
