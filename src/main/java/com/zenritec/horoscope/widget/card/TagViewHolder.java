/*
 * Shows a PalmTypeItem as an icon and a label, read straight from its public fields.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.PalmTypeItem;

public class TagViewHolder extends BaseHolder<PalmTypeItem> {

    private ImageView iconView;

    private TextView nameView;

    public TagViewHolder(ViewGroup parent) {
        super(parent, R.layout.gc);
    }

    @Override
    public void bindViews(final View root) {
        iconView = (ImageView) root.findViewById(R.id.y0);
        nameView = (TextView) root.findViewById(R.id.tm);
    }

    @Override
    public void bind(PalmTypeItem data, int pos) {
        // iconResId must be a valid drawable resource id.
        iconView.setImageResource(data.iconResId);
        // label is set as text directly, not looked up as a resource id.
        nameView.setText(data.label);
    }
}
