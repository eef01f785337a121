/*
 * Builds the drawer list's view holders, using each item's priority as its view type. Types 1 and
 * 5 are a spacer and a divider made in code, and types 2, 3, 4 and 6 get holder classes that bind
 * the item and its position.
 */
package com.zenritec.horoscope.activity.main;

import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.adapter.BaseRecyclerAdapter;
import com.zenritec.horoscope.entity.model.SignBean;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.widget.card.ChoiceViewHolder;
import com.zenritec.horoscope.widget.card.TextHolder;

public class MainAdapter extends BaseRecyclerAdapter<SignBean> {

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int type) {
        // Any other type leaves this null.
        RecyclerView.ViewHolder holder = null;

        switch (type) {
            case 1:
                // A spacer 40dp tall with zero width, which takes no data.
                View fsv = new View(parent.getContext());
                fsv.setLayoutParams(new ViewGroup.LayoutParams(0, ScreenUtils.dp2px(40.0F)));
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // plain view.
                holder = new RecyclerView.ViewHolder(fsv) {
                };
                break;

            case 4:
                holder = new TextHolder(parent);
                break;

            case 2:
            case 3:
            case 6:
                holder = new ChoiceViewHolder(parent);
                break;

            case 5:
                // A 1dp full-width divider with 15dp left and 20dp top margins.
                final View line = new View(parent.getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(1.0F));
                lp.setMargins(ScreenUtils.dp2px(15.0F), ScreenUtils.dp2px(20.0F), 0, 0);
                line.setBackgroundColor(parent.getContext().getResources().getColor(R.color.gh));
                line.setLayoutParams(lp);
                holder = new RecyclerView.ViewHolder(line) {
                };
                break;
        }
        return holder;
    }

    @Override
    protected void bindHolder(RecyclerView.ViewHolder holder, int position) throws PackageManager.NameNotFoundException {
        // Only choice and text holders are bound; the spacer and divider have nothing to show.
        if (holder instanceof ChoiceViewHolder) {
            ((ChoiceViewHolder) holder).bind(getItem(position), position);
        } else if (holder instanceof TextHolder) {
            ((TextHolder) holder).bind(getItem(position), position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item's priority is the view type, so it must be one of the values handled in
        // createItemViewHolder.
        return getItem(position).getPriority();
    }
}
