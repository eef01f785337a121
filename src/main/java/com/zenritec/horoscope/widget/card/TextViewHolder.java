/*
 * Plain row that shows only the HoroscopeCategory's name.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.HoroscopeCategory;

public class TextViewHolder extends BaseHolder<HoroscopeCategory> {

    private TextView textView;

    public TextViewHolder(ViewGroup parent) {
        super(parent, R.layout.go);
    }

    @Override
    public void bindViews(final View root) {
        textView = (TextView) root.findViewById(R.id.tm);
    }

    @Override
    public void bind(HoroscopeCategory data, int pos) {
        textView.setText(data.getName());
    }
}
