/*
 * Binds a compatibility score card. Two sign icons come from the luck and love values through
 * getSignIcon, the career value is shown as text along with the summary, and getHealth supplies
 * the bottom image. A constructor flag decides whether the tappable ganeshaIcon is switched on; it
 * is stored after the superclass constructor has already run bindViews, and only bind reads it.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.WebActivity;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.model.horoscope.ScoreDetail;
import com.zenritec.horoscope.utils.DateFormatUtils;

public class CompatibilityScoreHolder extends BaseHolder<ScoreDetail> {

    private ImageView leftSignIcon;
    private ImageView rightSignIcon;
    private TextView scoreView;
    private TextView labelView;
    private ImageView bottomIcon;
    private ImageView ganeshaIcon;

    private boolean showGaneshaLink;

    public CompatibilityScoreHolder(ViewGroup parent, boolean showGaneshaLink) {
        super(parent, R.layout.fg);
        this.showGaneshaLink = showGaneshaLink;
    }

    @Override
    public void bindViews(View rootView) {
        leftSignIcon = (ImageView) rootView.findViewById(R.id.y6);
        rightSignIcon = (ImageView) rootView.findViewById(R.id.y8);
        scoreView = (TextView) rootView.findViewById(R.id.y4);
        labelView = (TextView) rootView.findViewById(R.id.n9);
        bottomIcon = (ImageView) rootView.findViewById(R.id.fx);
        ganeshaIcon = (ImageView) rootView.findViewById(R.id.xt);
    }

    @Override
    public void bind(ScoreDetail data, int position) {
        // getLuck and getLove are each resolved through getSignIcon, so the left and right icons
        // follow those two values.
        leftSignIcon.setImageResource(DateFormatUtils.getSignIcon(data.getLuck()));
        rightSignIcon.setImageResource(DateFormatUtils.getSignIcon(data.getLove()));
        scoreView.setText(String.valueOf(data.getCareer()));
        labelView.setText(data.getSummary());
        // getHealth is used directly as a drawable resource id.
        bottomIcon.setImageResource(data.getHealth());

        // The icon becomes visible and clickable only when showGaneshaLink is false. A tap opens a
        // fixed external page in WebActivity and uploads one statistics event.
        if (!showGaneshaLink) {
            ganeshaIcon.setVisibility(View.VISIBLE);
            ganeshaIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebActivity.open(v.getContext(), "https://www.ganeshaspeaks.com/");
                    StatisticsUploader.getInstance().newBuilder("c000_compatibility_ganeshaspeaks").upload();
                }
            });
        }
    }
}
