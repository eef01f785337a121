/*
 * Quiz option row that reuses layout g7 but hides its picture, showing only the option text and a
 * selection mark. As with the image variant, bind does nothing and setSelected fills the row.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.QuizQuestionBean;

public class QuizOptionViewHolder extends BaseHolder<QuizQuestionBean.QuizOption> {

    private TextView labelView;

    private ImageView chosenView;

    public QuizOptionViewHolder(ViewGroup parent) {
        super(parent, R.layout.g7);
    }

    @Override
    public void bindViews(final View root) {
        // The picture is hidden once at inflation and never shown again, since this holder has no
        // image to load.
        root.findViewById(R.id.a0d).setVisibility(View.GONE);
        labelView = (TextView) root.findViewById(R.id.a0c);
        chosenView = (ImageView) root.findViewById(R.id.xz);
    }

    @Override
    public void bind(QuizQuestionBean.QuizOption data, int pos) {
    }

    /**
     * Call this to display an option and whenever its selection changes; it sets the content text
     * and the mark's selected state.
     */
    public void setSelected(QuizQuestionBean.QuizOption data, boolean selected) {
        labelView.setText(data.getContent());
        chosenView.setSelected(selected);
    }
}
