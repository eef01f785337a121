/*
 * Feeds TagBean items to the profile list, creating a SubjectViewHolder for every view type.
 * Everything else comes from BaseRecyclerAdapter.
 */
package com.zenritec.horoscope.activity.profile;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zenritec.horoscope.adapter.BaseRecyclerAdapter;
import com.zenritec.horoscope.entity.model.TagBean;
import com.zenritec.horoscope.widget.card.SubjectViewHolder;

public class ProfileAdapter extends BaseRecyclerAdapter<TagBean> {

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new SubjectViewHolder(parent);
    }
}
