/*
 * Shows a quiz topic as a picture loaded by Glide plus its name.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.Card;
import com.zenritec.horoscope.entity.model.horoscope.QuizSubjectBean;

public class QuizTopicViewHolder extends BaseHolder<Card> {

    private ImageView pictureView;

    private TextView labelView;

    public QuizTopicViewHolder(ViewGroup parent) {
        super(parent, R.layout.gm);
    }

    @Override
    public void bindViews(final View root) {
        pictureView = (ImageView) root.findViewById(R.id.a0z);
        labelView = (TextView) root.findViewById(R.id.a10);
    }

    @Override
    public void bind(Card data, int pos) {
        // Although typed as Card, every item bound here must be a QuizTopicBean or the cast throws
        // ClassCastException.
        QuizSubjectBean.QuizTopicBean topic = (QuizSubjectBean.QuizTopicBean) data;
        Glide.with(pictureView.getContext()).load(topic.getImage()).into(pictureView);
        labelView.setText(topic.getName());
    }
}
