/*
 * Binds a ResourceCard to a row with an icon, a label, a value text and one progress bar with its
 * percent text. bind fills in the views directly and hands the card's count to setPercent.
 * setPercent formats the percent the same way DoubleProgressHolder does.
 */
package com.zenritec.horoscope.widget.card;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.ResourceCard;
import com.zenritec.horoscope.utils.ScreenUtils;

public class ProgressHolder extends BaseHolder<ResourceCard> {

    private ImageView iconView;
    private TextView labelView;
    private ProgressBar progressBar;
    private TextView percentView;
    private TextView valueView;

    public ProgressHolder(ViewGroup itemView) {
        super(itemView, R.layout.gs);
    }

    @Override
    public void bindViews(View itemView) {
        iconView = itemView.findViewById(R.id.y0);
        labelView = itemView.findViewById(R.id.hu);
        progressBar = itemView.findViewById(R.id.progress_bar);
        valueView = itemView.findViewById(R.id.a15);
        percentView = itemView.findViewById(R.id.a16);
    }

    @Override
    public void bind(ResourceCard item, int position) {
        iconView.setImageResource(item.getIconRes());
        labelView.setText(item.getTitle());
        valueView.setText(item.getSubtitle());
        setPercent(item.getCount());
    }

    /**
     * Values below 0 are clamped, so -3 shows an empty bar and "0%". For 75 the string is "75%",
     * and the span runs from index 2 to 3, so only the percent sign is restyled, in the default
     * typeface at 12dp converted to pixels. The digits keep the view's own style.
     */
    private void setPercent(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        progressBar.setProgress(progress);

        String percent = String.valueOf(progress) + '%';
        SpannableString ss = new SpannableString(percent);
        CharacterStyle css = new CharacterStyle() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setTypeface(Typeface.DEFAULT);
                ds.setTextSize(ScreenUtils.dp2px(12));
            }
        };
        ss.setSpan(css, percent.length() - 1, percent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        percentView.setText(ss);
    }
}
