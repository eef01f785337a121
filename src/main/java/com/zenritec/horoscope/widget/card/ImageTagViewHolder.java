/*
 * Quiz option row with a label, a selection mark and an optional picture. bind leaves the row
 * untouched, so the owner must call setSelected to fill it and to change its selection.
 */
package com.zenritec.horoscope.widget.card;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.QuestionSet;

public class ImageTagViewHolder extends BaseHolder<QuestionSet.Question.QuestionOption> {

    private TextView labelView;

    private ImageView chosenView;

    private ImageView imageView;

    public ImageTagViewHolder(ViewGroup parent) {
        super(parent, R.layout.g7);
    }

    @Override
    public void bindViews(final View root) {
        labelView = (TextView) root.findViewById(R.id.a0c);
        chosenView = (ImageView) root.findViewById(R.id.xz);
        imageView = (ImageView) root.findViewById(R.id.a0d);
    }

    @Override
    public void bind(QuestionSet.Question.QuestionOption data, int pos) {
    }

    /**
     * Sets the text, the mark's selected state and the picture in one call, so it serves both for
     * first display and for selection changes.
     */
    public void setSelected(QuestionSet.Question.QuestionOption data, boolean selected) {
        labelView.setText(data.text);
        chosenView.setSelected(selected);

        imageView.setVisibility(TextUtils.isEmpty(data.imageUrl) ? View.GONE : View.VISIBLE);
        // A null or empty imageUrl hides the picture and skips loading; otherwise Glide loads the
        // URL into the view.
        if (TextUtils.isEmpty(data.imageUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(imageView.getContext()).load(data.imageUrl).into(imageView);
        }
    }
}
