/*
 * Measures itself as a square whose side is the smaller of the two offered sizes.
 */
package com.zenritec.horoscope.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SquareView extends View {
    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec modes are not consulted. For example, 300 by 200 gives 200 by 200, and a 0 size
        // on either axis gives 0 by 0.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthSize > heightSize) {
            widthSize = heightSize;
        } else {
            heightSize = widthSize;
        }
        setMeasuredDimension(widthSize, heightSize);
    }
}
