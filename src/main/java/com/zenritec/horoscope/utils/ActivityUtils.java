package com.zenritec.horoscope.utils;

import android.app.Activity;
import android.os.Build;

public final class ActivityUtils {

    /**
     * True for a null activity, or one that is finishing or destroyed.
     */
    public static boolean isActivityInvalid(Activity activity) {
        // isDestroyed exists only from API 17. Older devices rely on isFinishing alone.
        return activity == null || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }
}
