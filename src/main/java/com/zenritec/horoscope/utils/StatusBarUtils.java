/*
 * Lets a page draw under a transparent status bar and pushes the title view down by the bar's
 * height so it stays clear of the bar. The many one-line entry points all go through
 * setTransparent. Each caller first sets the window flags, then adjusts the title. A view tag
 * makes the title shift happen only once per view.
 */
package com.zenritec.horoscope.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.daily.zodiac.signs.horoscope.palmistry.R;

/**
 * Draws the page under a transparent status bar and moves the title bar (R.id.f_) below it.
 */
public final class StatusBarUtils {

    /**
     * Only the window changes when the layout has no view with id f_.
     */
    public static void setTransparent(Activity activity) {
        makeTransparent(activity);
        View titleLayout = activity.findViewById(R.id.f_);
        if (titleLayout != null) {
            fitTitle(activity, titleLayout);
        }
    }

    public static void apply(Activity activity) {
        setTransparent(activity);
    }

    public static void applyStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void setup(Activity activity) {
        setTransparent(activity);
    }

    public static void setupStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void setStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void init(Activity activity) {
        setTransparent(activity);
    }

    public static void setTranslucentStatus(Activity activity) {
        setTransparent(activity);
    }

    public static void fitStatusBar(Activity activity, View titleLayout) {
        makeTransparent(activity);
        fitTitle(activity, titleLayout);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // Before Lollipop there is no status bar colour API, so the call does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag would override the colour, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
        // needed for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setDrawerLayoutColor(Activity activity, DrawerLayout drawerLayout, int color) {
        makeTransparent(activity);
        // The DrawerLayout paints the colour behind the now transparent bar itself.
        drawerLayout.setStatusBarBackgroundColor(color);
        View titleLayout = activity.findViewById(R.id.f_);
        if (titleLayout != null) {
            fitTitle(activity, titleLayout);
        }
    }

    private static void makeTransparent(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Before Lollipop only the translucent flag can put content under the bar, and it
            // gives a tinted bar rather than a clear one.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // LAYOUT_FULLSCREEN lays the content out under the status bar; LAYOUT_STABLE keeps the
        // insets from changing when the bar is shown or hidden.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Grows the title by the status bar height once; the tag keeps repeated calls from adding it
     * again.
     */
    private static void fitTitle(Activity activity, View titleLayout) {
        // Before KitKat the content is never drawn under the bar, so the title needs no shift.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                || Boolean.TRUE.equals(titleLayout.getTag(R.id.f_))) {
            return;
        }
        // Marks the view before changing it, so any later call sees the tag and returns early.
        titleLayout.setTag(R.id.f_, Boolean.TRUE);
        int statusBarHeight = getStatusBarHeight(activity);
        ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
        // Only a fixed height is grown. match_parent (-1) and wrap_content (-2) are negative and
        // rely on the padding alone; for example, 144 px with a 72 px bar becomes 216 px.
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
            titleLayout.setLayoutParams(params);
        }
        // The extra top padding moves the title's children below the bar while its background
        // extends underneath it.
        titleLayout.setPadding(titleLayout.getPaddingLeft(), titleLayout.getPaddingTop() + statusBarHeight,
                titleLayout.getPaddingRight(), titleLayout.getPaddingBottom());
    }

    private static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is missing, and then the height is 0 and no
        // shift happens.
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
