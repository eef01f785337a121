/*
 * Builds a card from a layout holding an icon and a line of text, styled from XML attributes. The
 * attributes supply an icon drawable, a background drawable and a text color that falls back to
 * R.color.c3. Attributes are read first because initViews applies the stored values to the freshly
 * inflated children. The prediction text is set later through setPrectionText.
 */
package com.zenritec.horoscope.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.HoroscopeAppSupport;

public class DecoderPredictionCardView extends FrameLayout {

    private Drawable iconDrawable;
    private Drawable backgroundDrawable;
    private int textColor;

    private ImageView iconView;
    private TextView predictionView;

    public DecoderPredictionCardView(Context context) {
        this(context, null);
    }

    public DecoderPredictionCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DecoderPredictionCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initViews();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Indices 1, 2 and 3 are positions in the DecoderPredictionCardView styleable array; a
        // missing drawable attribute yields null, leaving the icon or background empty.
        TypedArray attributes = context.obtainStyledAttributes(attrs, HoroscopeAppSupport.Styleable.DecoderPredictionCardView);
        iconDrawable = attributes.getDrawable(1);
        backgroundDrawable = attributes.getDrawable(2);
        textColor = attributes.getColor(3,
                ContextCompat.getColor(getContext(), R.color.c3));
        // Recycled at once since the values are already copied into fields.
        attributes.recycle();
    }

    private void initViews() {
        // Inflates R.layout.bi directly into this FrameLayout, so mi and mj become its
        // descendants.
        inflate(getContext(), R.layout.bi, this);
        iconView = findViewById(R.id.mi);
        predictionView = findViewById(R.id.mj);
        iconView.setImageDrawable(iconDrawable);
        predictionView.setTextColor(textColor);
        setBackground(backgroundDrawable);
    }

    public void setPrectionText(String value) {
        predictionView.setText(value);
    }
}
