/*
 * Binds a SectionHeaderCard to a single text view whose style depends on the card's count. Counts
 * 1, 2 and 3 each apply their own typeface, size, color, spacing or margins, and other counts keep
 * the layout's style. bindViews records the text view's style and side margins as inflated. bind
 * restores those values before applying a count's style, so a recycled header starts from the
 * layout's look. A header whose title is R.string.wi also reports a statistics event on each bind.
 */
package com.zenritec.horoscope.widget.card;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.model.horoscope.SectionHeaderCard;
import com.zenritec.horoscope.utils.ScreenUtils;

public class TipHolder extends BaseHolder<SectionHeaderCard> {

    private TextView textView;
    private int textResId;
    private ColorStateList defaultTextColors;
    private float defaultTextSize;
    private float defaultLineSpacingExtra;
    private float defaultLineSpacingMultiplier;
    private int defaultLeftMargin;
    private int defaultRightMargin;

    public TipHolder(ViewGroup itemView) {
        super(itemView, R.layout.gy);
    }

    @Override
    public void bindViews(View itemView) {
        textView = itemView.findViewById(R.id.sc);
        // Captured once, before any bind changes them, and these are the values bind resets to.
        defaultTextColors = textView.getTextColors();
        defaultTextSize = textView.getTextSize();
        defaultLineSpacingExtra = textView.getLineSpacingExtra();
        defaultLineSpacingMultiplier = textView.getLineSpacingMultiplier();
        ConstraintLayout.LayoutParams defaultParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
        defaultLeftMargin = defaultParams.leftMargin;
        defaultRightMargin = defaultParams.rightMargin;
    }

    @Override
    public void bind(SectionHeaderCard item, int position) {

        // Restore the layout's style before each header type adjusts the text style and margins.
        textView.setTextColor(defaultTextColors);
        // getTextSize returns pixels, so the size is restored with COMPLEX_UNIT_PX. The default
        // scaled-pixel unit would read the pixel value as sp and enlarge the text on dense
        // screens.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
        textView.setLineSpacing(defaultLineSpacingExtra, defaultLineSpacingMultiplier);
        ConstraintLayout.LayoutParams defaultParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
        defaultParams.leftMargin = defaultLeftMargin;
        defaultParams.rightMargin = defaultRightMargin;
        // Count 2 sets 15dp text in a fixed color and removes the top and bottom margins.
        if (item.getCount() == 2) {
            textView.setTextColor(Color.parseColor("#4d4d4d"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            textView.setTypeface(Typeface.DEFAULT);
            // The margins are changed on the existing LayoutParams object without calling
            // setLayoutParams. Color, size, line spacing and side margins are restored above
            // when a recycled view gets another type.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.bottomMargin = 0;
            layoutParams.topMargin = 0;
        }
        if (item.getCount() == 1) {
            textView.setTypeface(Typeface.DEFAULT);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.bottomMargin = ScreenUtils.dp2px(4);
            layoutParams.topMargin = ScreenUtils.dp2px(4);
        }
        // Count 3 sets 12dp text with a 1.1 line-spacing multiplier and insets the text 35dp on
        // each side, converted to pixels by ScreenUtils.dp2px.
        if (item.getCount() == 3) {
            textView.setTextColor(0xFFADADAD);
            textView.setLineSpacing(0, 1.1f);
            textView.setTypeface(Typeface.DEFAULT);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.leftMargin = ScreenUtils.dp2px(35);
            layoutParams.rightMargin = ScreenUtils.dp2px(35);
        }

        textView.setText(item.getTitleRes());
        // Needed because the margins were changed on the existing LayoutParams object, and without
        // a new layout pass those margins would not take effect.
        textView.requestLayout();
        textResId = item.getTitleRes();
        if (item.getTitleRes() ==  R.string.wi) {
            StatisticsUploader.getInstance().newBuilder("f000_palmscanner_half").upload();
        }
    }
}
