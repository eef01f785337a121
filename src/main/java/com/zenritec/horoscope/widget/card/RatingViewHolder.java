/*
 * Shows FortuneScores as a polygon rating chart with a caption giving the average score.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.FortuneScores;
import com.zenritec.horoscope.utils.StringUtils;
import com.zenritec.horoscope.widget.PolygonRatingView;

public class RatingViewHolder extends BaseHolder<FortuneScores> {

    private PolygonRatingView ratingView;

    private TextView textView;

    public RatingViewHolder(ViewGroup parent) {
        super(parent, R.layout.gq);
    }

    @Override
    public void bindViews(final View root) {
        ratingView = (PolygonRatingView) root.findViewById(R.id.a14);
        textView = (TextView) root.findViewById(R.id.hu);
    }

    @Override
    public void bind(FortuneScores data, int pos) {
        // The caption is the wq string, " : ", then the average as string concatenation formats
        // it; an average of 4.5 gives "<wq text> : 4.5".
        String predict = StringUtils.getStringById(R.string.wq) + " : " + data.getAverage();
        textView.setText(predict);
        ratingView.setData(data);
    }
}
