/*
 * Shows a palm image with five text labels placed at fixed fractions of the view's size, and turns
 * taps on those labels into line numbers. onMeasure computes a hit rectangle around each label.
 * onTouchEvent tracks which rectangle the finger is on and draws a shaded box over it, then on
 * release reports the matching line to the listener. The first two labels are right-aligned so
 * they end at their x position, while the other three are left-aligned so they start there.
 * layoutLabels and onDraw use the same fractions and must be kept in step.
 */
package com.zenritec.horoscope.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.utils.StringUtils;

public class HandImageView extends AppCompatImageView {

    private RectF firstLabelRect = new RectF();
    private RectF secondLabelRect = new RectF();
    private RectF thirdLabelRect = new RectF();
    private RectF fourthLabelRect = new RectF();
    private RectF fifthLabelRect = new RectF();

    private RectF selectedRect;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String firstLabel;
    private String secondLabel;
    private String thirdLabel;
    private String fourthLabel;
    private String fifthLabel;

    private OnLineClickListener lineClickListener;

    public HandImageView(Context context) {
        this(context, null);
    }

    public HandImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.js);
        paint.setTextSize(ScreenUtils.sp2px(18f));
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD_ITALIC));
        // Narrows glyphs to 85% width; measureText includes this, so the hit boxes match the drawn
        // text.
        paint.setTextScaleX(0.85f);

        firstLabel = StringUtils.getStringById(R.string.lo);
        secondLabel = StringUtils.getStringById(R.string.k_);
        thirdLabel = StringUtils.getStringById(R.string.k3);
        fourthLabel = StringUtils.getStringById(R.string.ku);
        fifthLabel = StringUtils.getStringById(R.string.hi);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Hit rectangles are computed from the spec sizes on every measure pass.
        layoutLabels(size, heightSize);
    }

    private void layoutLabels(float size, float heightSize) {
        // In a 1000x1200 view the first label ends at x=360 with its baseline at y=456. Its rect
        // spans from one text width left of 360, and from one text size above the baseline to 4dp
        // below it.
        layoutRect(firstLabelRect, size * 0.36f, heightSize * 0.38f, firstLabel, false);
        layoutRect(secondLabelRect, size * 0.4f, heightSize * 0.84f, secondLabel, false);
        layoutRect(thirdLabelRect, size * 0.59f, heightSize * 0.27f, thirdLabel, true);
        layoutRect(fourthLabelRect, size * 0.61f, heightSize * 0.76f, fourthLabel, true);
        layoutRect(fifthLabelRect, size * 0.57f, heightSize * 0.98f, fifthLabel, true);
    }

    // with reverse the text starts at x, otherwise it ends at x
    private void layoutRect(RectF rect, float x, float bottom, String text, boolean reverse) {
        float textWidth = paint.measureText(text);
        if (reverse) {
            // The rect covers one text size above the baseline and 4dp below it to take in
            // descenders.
            rect.set(x, bottom - paint.getTextSize(), x + textWidth, bottom + ScreenUtils.dp2px(4f));
        } else {
            rect.set(x - textWidth, bottom - paint.getTextSize(), x, bottom + ScreenUtils.dp2px(4f));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(0xFFAAAFBD);
        // Right alignment makes x the end of the text, matching layoutRect with reverse false.
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(firstLabel, getWidth() * 0.36f, getHeight() * 0.38f, paint);
        canvas.drawText(secondLabel, getWidth() * 0.4f, getHeight() * 0.84f, paint);

        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(thirdLabel, getWidth() * 0.59f, getHeight() * 0.27f, paint);
        canvas.drawText(fourthLabel, getWidth() * 0.61f, getHeight() * 0.76f, paint);
        canvas.drawText(fifthLabel, getWidth() * 0.57f, getHeight() * 0.98f, paint);

        if (selectedRect != null) {
            // A low-alpha black box, drawn after the labels, shades the pressed label.
            paint.setColor(0x19000000);
            canvas.drawRect(selectedRect, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lineClickListener != null) {
            // Stops a scrolling parent from taking over the gesture while a label may be pressed.
            getParent().requestDisallowInterceptTouchEvent(true);
            // Parsed as DOWN, or MOVE while something is selected. Once the finger slides off
            // every label the selection becomes null, and later moves no longer reselect.
            if (event.getAction() == MotionEvent.ACTION_DOWN
                    || event.getAction() == MotionEvent.ACTION_MOVE && selectedRect != null) {
                selectedRect = findTouchedRect(event.getX(), event.getY());
                invalidate();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Reports using the rect found at the last DOWN or MOVE; nothing is reported if it
                // was null.
                notifyLineClick();
                selectedRect = null;
                invalidate();
            }
        }
        // Every event is consumed, even without a listener.
        return true;
    }

    private RectF findTouchedRect(float x, float y) {
        // Checked in order, so where rects overlap the earlier label wins.
        if (firstLabelRect.contains(x, y))
            return firstLabelRect;
        else if (secondLabelRect.contains(x, y))
            return secondLabelRect;
        else if (thirdLabelRect.contains(x, y))
            return thirdLabelRect;
        else if (fourthLabelRect.contains(x, y))
            return fourthLabelRect;
        else if (fifthLabelRect.contains(x, y))
            return fifthLabelRect;
        else return null;
    }

    private void notifyLineClick() {
        // Labels map to line numbers as first 4, second 2, third 1, fourth 0, fifth 3.
        if (firstLabelRect.equals(selectedRect))
            lineClickListener.onLineClick(4);
        else if (secondLabelRect.equals(selectedRect))
            lineClickListener.onLineClick(2);
        else if (thirdLabelRect.equals(selectedRect))
            lineClickListener.onLineClick(1);
        else if (fourthLabelRect.equals(selectedRect))
            lineClickListener.onLineClick(0);
        else if (fifthLabelRect.equals(selectedRect))
            lineClickListener.onLineClick(3);
    }

    public void setOnLineClickListener(OnLineClickListener listener) {
        this.lineClickListener = listener;
    }

    public interface OnLineClickListener {
        void onLineClick(int line);
    }
}
