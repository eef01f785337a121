/*
 * Result row for an AnswerResult built on ExpandableTextHolder: the parent handles the expandable
 * text and its arrow, and this class adds the title, an icon picked by type and position, and a
 * statistics event on each toggle. The type passed in at construction drives both the icon lookup
 * and the reported value.
 */
package com.zenritec.horoscope.widget.card;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.model.horoscope.AnswerResult;
import com.zenritec.horoscope.utils.DateFormatUtils;

public class ScoreViewHolder extends ExpandableTextHolder<AnswerResult> {

    private ImageView iconView;

    private TextView nameView;

    private int type;

    public ScoreViewHolder(ViewGroup parent, int type) {
        super(parent, R.layout.gb);
        this.type = type;
    }

    @Override
    public void bindViews(final View root) {
        // The parent's views are looked up first so that the expandable text exists before
        // anything uses it.
        super.bindViews(root);
        iconView = (ImageView) root.findViewById(R.id.y0);
        nameView = (TextView) root.findViewById(R.id.hu);
    }

    @Override
    public void bind(AnswerResult data, int pos) {
        super.bind(data, pos);
        nameView.setText(data.getTitle());
        // A return value of 0 means no icon, and the image view then keeps whatever it showed
        // before.
        int drawable = DateFormatUtils.getScoreIcon(type, data.getPosition());
        if (drawable != 0)
            iconView.setImageResource(drawable);
    }

    @Override
    protected void onArrowClick(AnswerResult data, View arrowView) {
        expandableText.toggle(data, arrowView);
        // The value reported is type plus one, so type 0 is sent as "1".
        StatisticsUploader.getInstance().newBuilder("c000_test_toggle")
                .setValue(String.valueOf(type + 1))
                .upload();
    }
}
