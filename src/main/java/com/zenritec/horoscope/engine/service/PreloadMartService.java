/*
 * Builds a MartWebView for an ad code and lets it be laid out inside a throwaway window before
 * storing it for reuse. onStartCommand reads the ad code and a layout resource from the intent and
 * obtains the view. showOverlay then inflates the layout into a hidden window placed one screen
 * width to the left. After one posted step, the view is detached and handed back through
 * MartWebView.putInstance under the same ad code, and the service stops itself. onDestroy then
 * removes the window.
 */
package com.zenritec.horoscope.engine.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.widget.MartWebView;

public class PreloadMartService extends Service {

    /**
     * Read again by the posted runnable, so the view is stored under the current value, which a
     * newer start intent can replace first.
     */
    private int adCode;
    private int layoutRes;
    private WindowManager windowManager;
    private ViewGroup contentView;
    private MartWebView overlayView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If "layout" is missing it is 0, and then nothing is built and the service keeps running
        // until it is stopped from outside. A null intent, such as after a sticky restart, returns
        // early before the getIntExtra calls.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        adCode = intent.getIntExtra("ad_code", 0);
        layoutRes = intent.getIntExtra("layout", 0);
        if (layoutRes != 0) {
            // The view must exist before showOverlay runs, because it adds this view to the
            // container.
            overlayView = MartWebView.obtain(getApplicationContext(), adCode);
            showOverlay();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    // Attaches the view in an invisible off-screen window so it is laid out once, then hands it back
    private void showOverlay() {
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        contentView = (ViewGroup) View.inflate(this, layoutRes, null);

        int LAYOUT_FLAG;
        // The window type is picked by API level: application overlay from O, system alert on
        // N_MR1, toast from KitKat up to N, and phone below KitKat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            LAYOUT_FLAG = WindowManager.LayoutParams.TYPE_PHONE;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                LAYOUT_FLAG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        // On a 1080-pixel-wide display x is -1080, moving the window a full width to the left.
        params.x = -getResources().getDisplayMetrics().widthPixels;
        params.y = 0;
        windowManager.addView(contentView, params);
        // INVISIBLE still measures and lays out the view, unlike GONE.
        contentView.setVisibility(View.INVISIBLE);

        // The inflated layout must contain this id, or container is null and addView throws.
        final FrameLayout container = contentView.findViewById(R.id.ig);
        container.addView(overlayView);
        // The runnable runs after the work already queued on the main thread. Removing the view
        // from the container leaves it without a parent before it is stored.
        container.post(new Runnable() {
            @Override
            public void run() {
                container.removeAllViews();
                MartWebView.putInstance(adCode, overlayView);
                stopSelf();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // contentView stays null when no layout was given, so there is then no window to remove.
        if (contentView != null) {
            windowManager.removeView(contentView);
        }
    }
}
