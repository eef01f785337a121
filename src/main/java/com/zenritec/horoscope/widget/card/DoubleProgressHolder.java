/*
 * Fills a card with a title, a label, a text value and two progress bars, each paired with a
 * percent label. bind passes the card's getIconRes value to the first bar and getCount to the
 * second. Both go through setProgress, which clamps the value, sets the bar and writes the percent
 * text.
 */
package com.zenritec.horoscope.widget.card;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.InfoCard;
import com.zenritec.horoscope.utils.ScreenUtils;

public class DoubleProgressHolder extends BaseHolder<InfoCard> {

    private TextView titleView;
    private TextView label1View;
    private TextView value1View;
    private TextView percent1View;
    private TextView value2View;
    private ProgressBar progress1;
    private ProgressBar progress2;

    public DoubleProgressHolder(ViewGroup itemView) {
        super(itemView, R.layout.h1);
    }

    @Override
    public void bindViews(View itemView) {
        titleView = itemView.findViewById(R.id.hu);
        label1View = itemView.findViewById(R.id.a1x);
        percent1View = itemView.findViewById(R.id.a1z);
        value1View = itemView.findViewById(R.id.a22);
        value2View = itemView.findViewById(R.id.a21);
        progress1 = itemView.findViewById(R.id.a1y);
        progress2 = itemView.findViewById(R.id.a20);
    }

    @Override
    public void bind(InfoCard item, int position) {
        titleView.setText(item.getTitle());
        label1View.setText(item.getSubtitle());
        value1View.setText(item.getText());

        setProgress(item.getIconRes(), progress1, percent1View);
        setProgress(item.getCount(), progress2, value2View);
    }

    /**
     * Negative values are clamped to 0, and no upper bound is applied here, so the bar's own
     * maximum decides how larger values draw. For 42 the text is "42%", and the span runs from
     * index 2 to 3, covering only the percent sign. That sign is drawn in the default typeface at
     * 12dp converted to pixels, while the digits keep the view's own style.
     */
    private void setProgress(int progress, ProgressBar progressBar, TextView percentView) {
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
