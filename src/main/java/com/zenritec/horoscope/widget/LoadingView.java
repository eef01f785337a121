/*
 * Spinner that draws a decoded image centred in a view twice its size and invalidates itself on
 * every frame.
 */
package com.zenritec.horoscope.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.daily.zodiac.signs.horoscope.palmistry.R;

public class LoadingView extends View {

	private Bitmap bitmap;
	private int angle;

	public LoadingView(Context context) {
		this(context, null);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.r2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the specs. At twice the bitmap in each dimension, drawing at half the bitmap
		// size centres it.
		setMeasuredDimension(bitmap.getWidth() * 2, bitmap.getHeight() * 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// angle grows by 10 per frame. In each 270 cycle it rotates through 0–170, then draws
		// unrotated for n 180–260, giving a pause.
		int n = angle % 270;
		if (n < 180) {
			canvas.rotate(n, getWidth() / 2, getHeight() / 2);
		}
		angle += 10;
		canvas.drawBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, null);
		invalidate();
	}

	public void setVisibilityState(boolean b) {
		if (b) {
			// Cancelling stops a pending fade, so its end action cannot hide the view again.
			ViewCompat.animate(this).cancel();
			setAlpha(1f);
			setVisibility(VISIBLE);
		} else {
			ViewCompat.animate(this).alpha(0f).withEndAction(new Runnable() {
				@Override
				public void run() {
					setVisibility(GONE);
				}
			}).start();
		}
	}
}
