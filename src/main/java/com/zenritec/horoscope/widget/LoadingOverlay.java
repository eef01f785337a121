/*
 * Full-screen overlay that blocks input, paints a backdrop with a rounded square in the centre,
 * and spins an icon on top of it. show attaches the overlay to the activity's decor view and
 * starts an endless rotation; hide removes it and stops the rotation. The shown flag makes
 * repeated show or hide calls do nothing. The context given to the constructor must be an Activity
 * whose decor view is a FrameLayout, and every touch is consumed so views underneath get no input
 * while it is shown.
 */
package com.zenritec.horoscope.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daily.zodiac.signs.horoscope.palmistry.R;

import static com.zenritec.horoscope.utils.ScreenUtils.dp2px;

public class LoadingOverlay extends FrameLayout {

    private boolean shown = false;
    /**
     * size is the side of the central square (100 dp in pixels); radius is its corner radius (8
     * dp).
     */
    private float size;
    private float radius;
    private ImageView spinnerView;
    private ObjectAnimator spinner;

    private Context context;

    public LoadingOverlay(Context context) {
        this(context, null);
    }

    public LoadingOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initViews();
    }

    private void initViews() {
        size = dp2px(100);
        radius = dp2px(8);

        setBackgroundResource(R.color.h8);

        addSpinnerView();
    }

    public void show() {
        if (!shown) {
            ((FrameLayout) ((Activity) context).getWindow().getDecorView()).addView(this);
            startSpin();
            shown = true;
        }
    }

    public void hide() {
        if (shown) {
            ((FrameLayout) ((Activity) context).getWindow().getDecorView()).removeView(this);
            stopSpin();
            shown = false;
        }
    }

    public boolean isShowing() {
        return shown;
    }

    private Bitmap createBackground() {
        // Both bitmaps are created anew on every onDraw and span the whole view.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(getResources().getColor(R.color.ep));

        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);

        return bitmap;
    }

    private Bitmap createRoundedBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(getResources().getColor(R.color.eq));

        // The square is painted at the bitmap's top-left; onDraw shifts the bitmap so the square
        // lands in the centre.
        canvas.drawRoundRect(new RectF(0, 0, size, size), radius, radius, paint);

        return bitmap;
    }

    private void startSpin() {
        // Any earlier animator is cancelled first so only one rotation runs at a time.
        stopSpin();
        spinner = ObjectAnimator.ofFloat(spinnerView, View.ROTATION, 0, 360);
        // One linear 0–360 degree turn every 2000 ms, repeating until stopSpin cancels it.
        spinner.setRepeatCount(ObjectAnimator.INFINITE);
        spinner.setDuration(2000);
        spinner.setInterpolator(new LinearInterpolator());
        spinner.start();
    }

    private void stopSpin() {
        // The animator is cancelled and dropped only while it is running.
        if (spinner != null && spinner.isRunning()) {
            spinner.cancel();
            spinner = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Bitmap whiteBackground = createBackground();
        Bitmap whiteRounded = createRoundedBitmap();

        canvas.drawBitmap(whiteBackground, 0, 0, null);
        // For example, a 1080-pixel-wide view with size 300 puts the square's left edge at 540 −
        // 150 = 390.
        canvas.drawBitmap(whiteRounded, getWidth() / 2 - size / 2f, getHeight() / 2 - size / 2f, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch, so nothing behind the overlay receives it.
        return true;
    }

    private void addSpinnerView() {
        spinnerView = new ImageView(getContext());


        spinnerView.setImageResource(R.drawable.t1);
        // A 40 dp icon centred by gravity, so it sits inside the 100 dp square drawn in onDraw.
        int spinSize = dp2px(40);
        LayoutParams param = new LayoutParams(spinSize, spinSize);

        param.gravity = Gravity.CENTER;
        addView(spinnerView, param);
    }
}
