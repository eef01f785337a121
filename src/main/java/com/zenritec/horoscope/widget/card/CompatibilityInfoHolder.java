/*
 * Binds a compatibility info card: two icons are looked up through DateFormatUtils.getSignImage,
 * and two text views show the card's title and tip.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.CompatibilityInfoCard;
import com.zenritec.horoscope.utils.DateFormatUtils;

public class CompatibilityInfoHolder extends BaseHolder<CompatibilityInfoCard> {

    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView titleView;
    private TextView subtitleView;

    public CompatibilityInfoHolder(ViewGroup parent) {
        super(parent, R.layout.fi);
    }

    @Override
    public void bindViews(View rootView) {
        leftIcon = (ImageView) rootView.findViewById(R.id.yd);
        rightIcon = (ImageView) rootView.findViewById(R.id.yg);
        titleView = (TextView) rootView.findViewById(R.id.yc);
        subtitleView = (TextView) rootView.findViewById(R.id.yf);
    }

    @Override
    public void bind(CompatibilityInfoCard data, int position) {
        // Both icons use the same getSignImage lookup: the left one is fed getScore and the right
        // one getRank.
        leftIcon.setImageResource(DateFormatUtils.getSignImage(data.getScore()));
        rightIcon.setImageResource(DateFormatUtils.getSignImage(data.getRank()));
        titleView.setText(data.getTitle());
        subtitleView.setText(data.getTip());
    }
}
