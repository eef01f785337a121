/*
 * Binds a ZodiacSign to a list row that shows the sign's icon, name and date range, inflated from
 * R.layout.h7 by BaseHolder. bindViews looks up the views and resolves the three text colors once,
 * so the binding methods only read cached values. bind fills in the content alone. bindSelected
 * fills in the same content and then styles the row as selected or not.
 */
package com.zenritec.horoscope.widget.card;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.ZodiacSign;
import com.zenritec.horoscope.utils.DateFormatUtils;

public class ColorIconHolder extends BaseHolder<ZodiacSign> {

    private ImageView iconView;
    private View highlightView;
    private TextView titleView;
    private TextView subtitleView;

    private int normalTitleColor;
    private int normalSubtitleColor;
    private int highlightColor;

    public ColorIconHolder(ViewGroup itemView) {
        super(itemView, R.layout.h7);
    }

    @Override
    public void bindViews(View itemView) {
        iconView = itemView.findViewById(R.id.a23);
        highlightView = itemView.findViewById(R.id.a24);
        titleView = itemView.findViewById(R.id.tm);
        subtitleView = itemView.findViewById(R.id.ka);

        // Colors are resolved to ints here, once per holder, through the item view's context, and
        // bindSelected reuses them on every call.
        normalTitleColor = ContextCompat.getColor(itemView.getContext(), R.color.hk);
        normalSubtitleColor = ContextCompat.getColor(itemView.getContext(), R.color.hh);
        highlightColor = ContextCompat.getColor(itemView.getContext(), R.color.hl);
    }

    @Override
    public void bind(ZodiacSign item, int position) {
        iconView.setImageResource(DateFormatUtils.getSignIcon(item.getSignId()));
        titleView.setText(item.getSignName());
        subtitleView.setText(item.getDateRange());
    }

    public void bindSelected(ZodiacSign item, boolean selected) {
        iconView.setImageResource(DateFormatUtils.getSignIcon(item.getSignId()));
        titleView.setText(item.getSignName());
        subtitleView.setText(item.getDateRange());

        // Both branches set both text colors and the highlight visibility, so a recycled row never
        // keeps the other state. GONE takes the highlight view out of the layout instead of only
        // hiding it.
        if (selected) {
            titleView.setTextColor(highlightColor);
            subtitleView.setTextColor(highlightColor);
            highlightView.setVisibility(View.VISIBLE);
        } else {
            titleView.setTextColor(normalTitleColor);
            subtitleView.setTextColor(normalSubtitleColor);
            highlightView.setVisibility(View.GONE);
        }
    }
}
