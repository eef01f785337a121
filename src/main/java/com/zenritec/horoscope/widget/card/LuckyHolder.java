/*
 * Binds a lucky-values card with a start column and an end column, each a row of round icons above
 * a row of labels, built from RangeConfig's numbers and weights arrays. Cells are created in code
 * on the first bind and only updated on later binds, so every row keeps the cell count it got the
 * first time. The heading puts the shared label after the value for Hindi and Korean and before it
 * for other languages. The end column is hidden when the range's minimum equals its maximum.
 */
package com.zenritec.horoscope.widget.card;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.LanguageManager;
import com.zenritec.horoscope.entity.model.horoscope.RangeConfig;
import com.zenritec.horoscope.utils.DateFormatUtils;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.widget.RoundImageView;

public class LuckyHolder extends BaseHolder<RangeConfig> {

    private TextView primaryView;
    private TextView secondaryView;
    private LinearLayout leftImagesRow;
    private LinearLayout leftTextsRow;
    private LinearLayout rightImagesRow;
    private LinearLayout rightTextsRow;

    public LuckyHolder(ViewGroup parent) {
        super(parent, R.layout.fk);
    }

    @Override
    public void bindViews(View rootView) {
        primaryView = (TextView) rootView.findViewById(R.id.yj);
        secondaryView = (TextView) rootView.findViewById(R.id.ym);

        leftImagesRow = (LinearLayout) rootView.findViewById(R.id.yk);
        leftTextsRow = (LinearLayout) rootView.findViewById(R.id.yl);
        rightImagesRow = (LinearLayout) rootView.findViewById(R.id.yn);
        rightTextsRow = (LinearLayout) rootView.findViewById(R.id.yo);
    }

    @Override
    public void bind(RangeConfig data, int position) {
        // For Hindi or Korean the label follows the value, giving "start label"; otherwise it
        // leads, giving "label start".
        if (LanguageManager.isHindi() || LanguageManager.isKorean()) {
            primaryView.setText(data.getStartText() + " " + itemView.getContext().getString(R.string.e9));
            secondaryView.setText(data.getEndText() + " " + itemView.getContext().getString(R.string.e9));
        } else {
            primaryView.setText(itemView.getContext().getString(R.string.e9) + " " + data.getStartText());
            secondaryView.setText(itemView.getContext().getString(R.string.e9) + " " + data.getEndText());
        }

        // numbers fill the left column and weights the right one. The icon and text rows of a
        // column read the same array by index, so icon cell i sits above text cell i.
        fillImages(leftImagesRow, data.getNumbers());
        fillImages(rightImagesRow, data.getWeights());

        fillTexts(leftTextsRow, data.getNumbers());
        fillTexts(rightTextsRow, data.getWeights());

        // A range where min equals max hides the end column; any other range shows it again.
        if (data.getMinValue() == data.getMaxValue()) {
            secondaryView.setVisibility(View.GONE);
            rightImagesRow.setVisibility(View.GONE);
            rightTextsRow.setVisibility(View.GONE);
        } else {
            secondaryView.setVisibility(View.VISIBLE);
            rightImagesRow.setVisibility(View.VISIBLE);
            rightTextsRow.setVisibility(View.VISIBLE);
        }
    }

    private FrameLayout createImageCell() {
        // size comes from a dimension resource in pixels and serves as the cell height and the
        // image's width and height. The cell has width 0 and weight 1, so all cells share the row
        // equally.
        final int size = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.cd);

        FrameLayout cell = new FrameLayout(itemView.getContext());
        cell.setLayoutParams(new LinearLayout.LayoutParams(0, size, 1));

        RoundImageView imageView = new RoundImageView(itemView.getContext());
        imageView.setRadius(ScreenUtils.dp2px(size / 2));
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(size, size);
        imageView.setLayoutParams(imageParams);
        // gravity is set on the params object after it has been given to the view; the view keeps
        // that same object, so centering still applies at layout.
        imageParams.gravity = Gravity.CENTER;
        imageView.setBackgroundColor(Color.parseColor("#e8e8e8"));
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        cell.addView(imageView);

        return cell;
    }

    private TextView createTextCell() {
        final int fontSize = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.ce);

        TextView textView = new TextView(itemView.getContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        textView.setGravity(Gravity.CENTER);
        // getDimensionPixelSize already yields pixels, so COMPLEX_UNIT_PX applies the size without
        // scaling it again.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        textView.setTextColor(Color.parseColor("#575757"));

        return textView;
    }

    private void fillImages(LinearLayout target, int[] items) {
        // An empty row means the first bind, so one cell is created per item. Later binds reuse
        // cells by index and never add or remove any, so items must be no longer than the first
        // array. A longer array makes getChildAt return null and the dereference fail; a shorter
        // one leaves old icons in the trailing cells.
        if (target.getChildCount() == 0) {
            // 初始化 ImageView;
            for (int i = 0; i < items.length; i++) {
                FrameLayout cell = createImageCell();
                // The cell's only child is the RoundImageView added in createImageCell, so index 0
                // is the image.
                ImageView imageView = (ImageView) cell.getChildAt(0);
                imageView.setImageResource(DateFormatUtils.getLuckyIcon(items[i]));
                target.addView(cell);
            }
        } else {
            // 更新 ImageView;
            for (int i = 0; i < items.length; i++) {
                FrameLayout cell = (FrameLayout) target.getChildAt(i);
                ImageView imageView = (ImageView) cell.getChildAt(0);
                imageView.setImageResource(DateFormatUtils.getLuckyIcon(items[i]));
            }
        }
    }

    private void fillTexts(LinearLayout target, int[] items) {
        // Same create-once, update-by-index rule as fillImages, with the same length precondition.
        if (target.getChildCount() == 0) {
            // 初始化 TextView；
            for (int i = 0; i < items.length; i++) {
                TextView cell = createTextCell();
                cell.setText(DateFormatUtils.getLuckyText(items[i]));
                target.addView(cell);
            }
        } else {
            // 更新 TextView；
            for (int i = 0; i < items.length; i++) {
                TextView cell = (TextView) target.getChildAt(i);
                cell.setText(DateFormatUtils.getLuckyText(items[i]));
            }
        }
    }
}
