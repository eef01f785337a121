/*
 * Shows a zodiac sign as an icon, a name and a date range, tinted with one of two colours
 * depending on whether the sign is the chosen one. bindViews caches the three views, and the
 * boolean bind overload then sets both the tint and the content.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.ZodiacSign;
import com.zenritec.horoscope.utils.DateFormatUtils;

public class ElementHolder extends BaseHolder<ZodiacSign> {

    private ImageView  icon;
    private TextView title;
    private TextView description;

    public ElementHolder(ViewGroup parent) {
        super(parent, R.layout.ff);
    }

    @Override
    public void bindViews(View rootView) {
        icon = (ImageView) rootView.findViewById(R.id.y1);
        title = (TextView) rootView.findViewById(R.id.y2);
        description = (TextView) rootView.findViewById(R.id.y3);
    }

    /**
     * The position overload leaves the views untouched; rows are filled only through
     * bind(ZodiacSign, boolean).
     */
    @Override
    public void bind(ZodiacSign data, int position) {

    }

    public void bind(ZodiacSign data, boolean chosen) {
        // Both branches set all three colours, so a recycled row never keeps the tint from the
        // sign it showed before.
        if (chosen) {
            icon.setColorFilter(DateFormatUtils.getColor(R.color.hj));
            title.setTextColor(DateFormatUtils.getColor(R.color.hj));
            description.setTextColor(DateFormatUtils.getColor(R.color.hj));
        } else {
            icon.setColorFilter(DateFormatUtils.getColor(R.color.bl));
            title.setTextColor(DateFormatUtils.getColor(R.color.bl));
            description.setTextColor(DateFormatUtils.getColor(R.color.bl));
        }

        icon.setImageResource(DateFormatUtils.getIconRes(data.getSignId()));
        title.setText(data.getSignName());
        description.setText(data.getDateRange());
    }

}
