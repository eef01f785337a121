/*
 * Fills one compatibility card row: two image views get icon resources looked up from the item's
 * score and rank, and two text views show its title and tip. bindViews caches the four views and
 * bind writes to them, so bind depends on bindViews having run first.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.CompatibilityInfoCard;
import com.zenritec.horoscope.utils.DateFormatUtils;

public class CompatibilityHolder2 extends BaseHolder<CompatibilityInfoCard> {

    private ImageView imageOne, imageTwo;
    private TextView textOne, textTwo;

    public CompatibilityHolder2(ViewGroup parent) {
        super(parent, R.layout.g0);
    }

    @Override
    public void bindViews(View rootView) {
        imageOne = (ImageView) rootView.findViewById(R.id.yd);
        imageTwo = (ImageView) rootView.findViewById(R.id.yg);
        textOne = (TextView) rootView.findViewById(R.id.yc);
        textTwo = (TextView) rootView.findViewById(R.id.yf);
    }

    @Override
    public void bind(CompatibilityInfoCard data, int position) {
        // Score and rank go through the same icon lookup, so both images come from one mapping of
        // an int to a drawable.
        imageOne.setImageResource(DateFormatUtils.getIconRes(data.getScore()));
        imageTwo.setImageResource(DateFormatUtils.getIconRes(data.getRank()));
        textOne.setText(data.getTitle());
        textTwo.setText(data.getTip());
    }

}
