/*
 * Blurs a snapshot of a view off the main thread and delivers it to an RxJava observer. A pre-draw
 * listener waits for a nonzero size, draws the view onto a white bitmap and hides the view. An
 * Observable then blurs the bitmap on the io scheduler and emits it once on the Android main
 * thread, followed by onCompleted.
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

import com.zenritec.horoscope.HoroscopeApp;

import rx.Observable;
import rx.Observer;

public class AsyncBlurHelper {

    public static void blurViewAsync(final View view, final int radius, Observer subscriber) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Pre-draw can run before layout has sized the view; such passes are skipped and
                // the listener stays registered until a pass finds a size.
                if(view.getWidth() > 0 && view.getHeight() > 0) {
                    final Bitmap viewBmp = captureViewForBlur(view);
                    // The view is GONE from this point on, well before the blurred bitmap reaches
                    // the observer.
                    view.setVisibility(View.GONE);
                    Observable.create(new Observable.OnSubscribe() {
                        @Override
                        public void call(Object o) {
                            rx.Subscriber bitmapSubscriber = (rx.Subscriber) o;

                            Bitmap blurredBitmap = viewBmp;
                            // Every pass stays at radius 24 or less. Radius 40 gives three passes
                            // at 24 on full-resolution copies, so the result matches the view
                            // size. Radius 10 gives one pass on a one-third copy, so 900x600
                            // becomes 300x200.
                            if (radius >= 24) {// 半径大于等于24时改为以24模糊三次
                                for (int i = 0; i < 3; i++) {
                                    blurredBitmap = blurBitmap(blurredBitmap, 24, 1);
                                }
                            } else {
                                blurredBitmap = blurBitmap(blurredBitmap, radius, 3);
                            }
                            bitmapSubscriber.onNext(blurredBitmap);
                            bitmapSubscriber.onCompleted();
                        }
                    }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);

                    // Removing a listener from a ViewTreeObserver that is no longer alive throws,
                    // so the check comes first.
                    if (view.getViewTreeObserver().isAlive()) {
                        view.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                }
                return true;
            }
        });

    }

    /**
     * The view is laid out at its own size at the origin before drawing, and its transparent parts
     * come out white.
     */
    private static Bitmap captureViewForBlur(View view) {
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();

        Bitmap bgViewBmp = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bgViewBmp);
        canvas.drawColor(Color.WHITE);
        view.layout(0, 0, viewWidth, viewHeight);
        view.draw(canvas);
        return bgViewBmp;
    }

    /**
     * Returns the shrunken, blurred copy rather than a bitmap at the input size. RenderScript is
     * tried from API 17, and FastBlur is used before that or when RenderScript throws
     * RSRuntimeException.
     */
    private static Bitmap blurBitmap(Bitmap bitmap, int radius, int samplingDegree) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 将缩小后的图片做为预渲染的图片
        Bitmap scaledBitmap = Bitmap.createBitmap(width / samplingDegree, height / samplingDegree, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.scale(1 / (float) samplingDegree, 1 / (float) samplingDegree);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        // 优先使用RenderScript模糊，失败时使用FastBlur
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

}
