/*
 * Binds a discovery menu entry from a SelectableItem: getFirst supplies a drawable id, getThird a
 * string id, and the selected flag controls a badge. Binding any of three specific entries also
 * uploads a statistics event.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.model.horoscope.SelectableItem;

public class DiscoveryHolder extends BaseHolder<SelectableItem> {
    private ImageView iconView;
    private TextView titleView;
    private ImageView badgeView;

    public DiscoveryHolder(ViewGroup parent) {
        super(parent, R.layout.fl);
    }

    @Override
    public void bindViews(View rootView) {
        iconView = (ImageView) rootView.findViewById(R.id.yp);
        titleView = (TextView) rootView.findViewById(R.id.yq);
        badgeView = (ImageView) rootView.findViewById(R.id.yr);
    }

    @Override
    public void bind(SelectableItem data, int position) {
        iconView.setImageResource(data.getFirst());
        titleView.setText(data.getThird());
        // INVISIBLE, unlike GONE, keeps the badge's space, so the row layout does not shift when
        // the selection changes.
        badgeView.setVisibility(data.isSelected() ? View.VISIBLE : View.INVISIBLE);

        // These checks run on every bind. An event is uploaded each time one of these entries is
        // bound, including when a recycled row is bound again.
        if (R.string.ip == data.getThird()) {
            trackEvent("f000_discovery_future_teller");
        }

        if (R.string.gu == data.getThird()) {
            trackEvent("f000_discovery_baby");
        }

        if (R.string.fp == data.getThird()) {
            trackEvent("f000_discovery_ethnicity");
        }
    }

    private void trackEvent(String key) {
        StatisticsUploader.getInstance()
                .newBuilder(key)
                .upload();
    }
}
