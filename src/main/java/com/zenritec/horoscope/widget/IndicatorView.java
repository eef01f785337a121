/*
 * Draws a text bubble: a rounded rectangle that fills the view except for a 6dp triangle on its
 * top or bottom edge. The triangle's x position is a fraction of the screen width. It is offset by
 * the view's left, so it holds that screen position wherever the view sits, and setOffset moves
 * it.
 */
package com.zenritec.horoscope.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.cs.bd.utils.DrawUtils;
import com.zenritec.horoscope.HoroscopeAppSupport;

public class IndicatorView extends AppCompatTextView {
	private boolean pointingUp;
	private float offsetRatio;
	private int indicatorColor;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path trianglePath = new Path();
	private RectF bounds = new RectF();

	public IndicatorView(Context context) {
		this(context, null);
	}

	public IndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		paint.setColor(indicatorColor);

		// The triangle side gets 16dp of padding against 10dp on the opposite side, leaving room
		// for the 6dp notch.
		if (pointingUp) {
			setPadding(DrawUtils.dip2px(16), DrawUtils.dip2px(16), DrawUtils.dip2px(16), DrawUtils.dip2px(10));
		} else {
			setPadding(DrawUtils.dip2px(16), DrawUtils.dip2px(10), DrawUtils.dip2px(16), DrawUtils.dip2px(16));
		}
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, HoroscopeAppSupport.Styleable.IndicatorView);
		// Defaults are pointing up and an offset of 0.5, the screen centre.
		pointingUp = a.getBoolean(0, true);
		indicatorColor = a.getColor(2, 0xff18e1ff);
		offsetRatio = a.getFloat(1, 0.5f);
		a.recycle();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int indicatorHeight = DrawUtils.dip2px(6);
		trianglePath.reset();
		if (pointingUp) {
			// The tip sits at x 0 and is moved into place in onDraw; the base is 12dp wide.
			trianglePath.moveTo(0, 0);
			trianglePath.lineTo(indicatorHeight, indicatorHeight);
			trianglePath.lineTo(-indicatorHeight, indicatorHeight);
			trianglePath.close();
			bounds.set(0, indicatorHeight, w, h);
		} else {
			trianglePath.moveTo(0, h);
			trianglePath.lineTo(indicatorHeight, h - indicatorHeight);
			trianglePath.lineTo(-indicatorHeight, h - indicatorHeight);
			trianglePath.close();
			bounds.set(0, 0, w, h - indicatorHeight);
		}
	}

	public void setOffset(float offset) {
		offsetRatio = offset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// Example: offset 0.5, a 1080 px screen and a view left of 40 put the tip at local x 500.
		canvas.translate(-getLeft() + DrawUtils.getScreenWidth(getContext()) * offsetRatio, 0);
		canvas.drawPath(trianglePath, paint);
		canvas.restore();
		// Drawn after the triangle with the same paint; the text is drawn last, on top.
		canvas.drawRoundRect(bounds, DrawUtils.dip2px(6), DrawUtils.dip2px(6), paint);
		super.onDraw(canvas);
	}
}
