/*
 * Binds a rating row: bindViews looks up a CircleRatingView in the inflated layout, and each bind
 * passes the ScoreRatios item straight to its setData without further processing.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.ScoreRatios;
import com.zenritec.horoscope.widget.CircleRatingView;

public class RatingHolder extends BaseHolder<ScoreRatios> {
    private CircleRatingView ratingView;

    public RatingHolder(ViewGroup parent) {
        super(parent, R.layout.fj);
    }

    @Override
    public void bindViews(View rootView) {
        ratingView = (CircleRatingView) rootView.findViewById(R.id.yi);
    }

    @Override
    public void bind(ScoreRatios data, int position) {
        ratingView.setData(data);
    }
}
