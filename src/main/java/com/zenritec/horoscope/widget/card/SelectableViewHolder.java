/*
 * Category row showing a name, an expand arrow and a divider, with visibility driven by the
 * HoroscopeCategory.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.HoroscopeCategory;

public class SelectableViewHolder extends BaseHolder<HoroscopeCategory> {

    private TextView titleView;

    private ImageView arrowView;

    private View divider;

    public SelectableViewHolder(ViewGroup parent) {
        super(parent, R.layout.gp);
    }

    @Override
    public void bindViews(final View root) {
        titleView = (TextView) root.findViewById(R.id.tm);
        arrowView = (ImageView) root.findViewById(R.id.a13);
        divider = root.findViewById(R.id.g7);
    }

    @Override
    public void bind(HoroscopeCategory data, int pos) {
        // The arrow's selected state mirrors the category's, letting its drawable show open or
        // closed.
        arrowView.setSelected(data.isSelected());
        titleView.setText(data.getName());
        // Only a name equal to "other", in any letter case, hides the divider.
        divider.setVisibility("other".equalsIgnoreCase(data.getName()) ? View.GONE : View.VISIBLE);
        // INVISIBLE rather than GONE keeps the arrow's space, so titles stay aligned whether or
        // not the category has children.
        arrowView.setVisibility(data.getChildCount() > 0 ? View.VISIBLE : View.INVISIBLE);
        // Only type 5 changes the enabled state, turning the title disabled; other types leave it
        // as it was.
        if (data.getType() == 5)
            titleView.setEnabled(false);
    }
}
