/*
 * Binds the home scan entry's icon, title and subtitle from the item's TitleSubtitleIcon. It then
 * logs the "f000_home_scan" impression, but only when the category is 38. This holder handles no
 * clicks.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.model.horoscope.SubtitleIconProvider;

public class HomeScanHolder extends BaseHolder<SubtitleIconProvider> {
    private TextView subtitleText;
    private TextView titleText;
    private ImageView iconImage;

    public HomeScanHolder(ViewGroup parent) {
        super(parent, R.layout.ft);
    }

    @Override
    public void bindViews(View itemView) {
        iconImage = itemView.findViewById(R.id.y0);
        titleText = itemView.findViewById(R.id.hu);
        subtitleText = itemView.findViewById(R.id.n9);
    }

    @Override
    public void bind(SubtitleIconProvider item, int pos) {
        iconImage.setImageResource(item.getTitleSubtitleIcon().getIconRes());
        subtitleText.setText(item.getTitleSubtitleIcon().getSubtitle());
        titleText.setText(item.getTitleSubtitleIcon().getTitle());
        trackEntry(item.getCategory());
    }

    /**
     * Any category other than 38 uploads nothing.
     */
    private void trackEntry(int id) {
        switch (id) {
            case 38:
                logEvent("f000_home_scan");
                break;
        }
    }

    private void logEvent(String event) {
        StatisticsUploader.getInstance().newBuilder(event).upload();
    }
}
