/*
 * Shows a ScanInfo entry as an icon, a name and a gender label taken from string resources.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.ScanInfo;

public class ScanInfoViewHolder extends BaseHolder<ScanInfo> {

    private ImageView iconView;

    private TextView titleView;

    private TextView textView;

    public ScanInfoViewHolder(ViewGroup parent) {
        super(parent, R.layout.gt);
    }

    /**
     * Appends a colon to two fixed labels once at inflation; appending in bind instead would add
     * one more colon each time the holder was reused.
     */
    @Override
    public void bindViews(final View root) {
        iconView = (ImageView) root.findViewById(R.id.a17);
        titleView = (TextView) root.findViewById(R.id.tm);
        textView = (TextView) root.findViewById(R.id.g8);
        ((TextView) root.findViewById(R.id.a19)).append(":");
        ((TextView) root.findViewById(R.id.a1_)).append(":");
    }

    @Override
    public void bind(ScanInfo data, int pos) {
        iconView.setImageResource(data.getIconRes());
        titleView.setText(data.getName());
        // getGenderLabelRes is passed to setText as a string resource id, not as literal text.
        textView.setText(data.getGenderLabelRes());
    }
}
