/*
 * Captures a view into a bitmap and blurs it synchronously on the UI thread, then either puts the
 * result in an ImageView or passes it to a callback. Both entry points use the next pre-draw pass
 * to capture and blur once, then unregister their listener.
 */
package com.zenritec.horoscope.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.renderscript.RSRuntimeException;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.zenritec.horoscope.HoroscopeApp;

public class ViewBlurHelper {

    /**
     * DoneCallback may be null. When given, it runs after the ImageView has received the blurred
     * bitmap.
     */
    public static void blurViewIntoImage(final View view, final ImageView imageView, final int radius, final int sampling, final DoneCallback callback) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // No size check is made, so a view that has not been sized yet yields a blurred
                // blank screen-sized bitmap and the listener is still removed.
                Bitmap viewBmp = captureView(view);
                Bitmap blurredBitmap = blurBitmap(viewBmp, radius, sampling);
                imageView.setImageBitmap(blurredBitmap);
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                if(callback != null) {
                    callback.onDone();
                }
                return true;
            }
        });
    }

    /**
     * The callback is invoked without a null check, so it must be supplied.
     */
    public static void blurViewToCallback(final View view, final int radius, final int sampling, final BitmapCallback callback) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                Bitmap viewBmp = captureView(view);
                Bitmap blurredBitmap = blurBitmap(viewBmp, radius, sampling);
                view.getViewTreeObserver().removeOnPreDrawListener(this);

                callback.onBitmap(blurredBitmap);
                return true;
            }
        });
    }

    /**
     * A null or unsized view gives a blank screen-sized RGB_565 bitmap instead of null. Otherwise
     * the view is drawn over white at its current size, so transparent areas become white.
     */
    public static Bitmap captureView(final View view) {
        Bitmap resultBmp = null;
        if(view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            resultBmp = Bitmap.createBitmap(ScreenUtils.screenWidth, ScreenUtils.screenHeight, Bitmap.Config.RGB_565);
        } else {
            resultBmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(resultBmp);
            canvas.drawColor(Color.WHITE);
            view.draw(canvas);
        }
        return resultBmp;
    }

    /**
     * Returns a copy shrunk by sampling, so 1080x1920 with sampling 4 gives 270x480. The copy is
     * blurred by RenderScript from API 17, or by FastBlur before that or when RenderScript throws.
     * Null input gives null.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, int radius, int sampling) {
        if(bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap scaledBitmap = Bitmap.createBitmap(width / sampling, height / sampling, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.scale(1 / (float) sampling, 1 / (float) sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Context context = HoroscopeApp.getAppContext();
                scaledBitmap = jp.wasabeef.glide.transformations.internal.RSBlur.blur(context, scaledBitmap, radius);
            } catch (RSRuntimeException e) {
                scaledBitmap = jp.wasabeef.glide.transformations.internal.FastBlur.blur(scaledBitmap, radius, true);
            }
        } else {
            scaledBitmap = jp.wasabeef.glide.transformations.internal.FastBlur.blur(scaledBitmap, radius, true);
        }
        return scaledBitmap;
    }

    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    public interface DoneCallback {
        void onDone();
    }

}
