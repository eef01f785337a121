/*
 * Row that shows two clickable views and forwards clicks on either of them to one listener
 * supplied by the creator; the bound SpacerItem itself is not read.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.SpacerItem;

public class ButtonViewHolder extends BaseHolder<SpacerItem> {

    private View.OnClickListener clickListener;

    public ButtonViewHolder(ViewGroup parent, View.OnClickListener listener) {
        super(parent, R.layout.gr);
        this.clickListener = listener;
    }

    @Override
    public void bindViews(final View root) {
    }

    @Override
    public void bind(SpacerItem data, int pos) {
        // One listener serves both views, and onClick is handed the clicked view, which is how the
        // listener can tell them apart.
        itemView.findViewById(R.id.ts).setOnClickListener(clickListener);
        itemView.findViewById(R.id.tt).setOnClickListener(clickListener);
    }
}
