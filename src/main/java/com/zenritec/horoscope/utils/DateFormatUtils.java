package com.zenritec.horoscope.utils;

import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.HoroscopeApp;

/**
 * Resource lookups for display: sign ids 1..12 (Aries..Pisces) to names and icons, palm test types
 * to icons, colours and dates. An unknown sign gives an empty name and icon 0.
 */
public final class DateFormatUtils {

    /**
     * Palm test type (index) to its icon, as in the palm test type list; 8 is the full test.
     */
    private static final int[] PALM_TYPE_ICONS = {
            R.drawable.w0, R.drawable.vy, R.drawable.vz, R.drawable.vv, R.drawable.w1,
            R.drawable.vx, R.drawable.vw, R.drawable.w2, R.drawable.vu
    };

    public static String getSignName(int signId) {
        String[] names = HoroscopeApp.getAppContext().getResources().getStringArray(R.array.k);
        // Sign 1 maps to index 0, so 12 maps to index 11. Anything outside 1..length gives "".
        return signId >= 1 && signId <= names.length ? names[signId - 1] : "";
    }

    public static int getSignIcon(int signId) {
        TypedArray icons = HoroscopeApp.getAppContext().getResources().obtainTypedArray(R.array.zodiac_icons);
        // Outside 1..length the result is 0 and no resource is read. A missing entry also yields
        // 0.
        int icon = signId >= 1 && signId <= icons.length() ? icons.getResourceId(signId - 1, 0) : 0;
        // The TypedArray must be recycled after use. The id is read out before that.
        icons.recycle();
        return icon;
    }

    public static int getSignImage(int signId) {
        return getSignIcon(signId);
    }

    public static int getIconRes(int signId) {
        return getSignIcon(signId);
    }

    public static int getLuckyIcon(int signId) {
        return getSignIcon(signId);
    }

    public static int getDateIcon(int signId) {
        return getSignIcon(signId);
    }

    public static String getTraitText(int signId) {
        return getSignName(signId);
    }

    public static String getLuckyText(int signId) {
        return getSignName(signId);
    }

    public static String getDateText(int signId) {
        return getSignName(signId);
    }

    public static String formatDate(int signId) {
        return getSignName(signId);
    }

    public static String formatDate(String date) {
        // An input that doesn't parse as yyyy-MM-dd comes back unchanged.
        return DateUtils2.formatDisplayDate(date);
    }

    /**
     * The icon of a palm test type; 0 (no icon) for types without one. The position within the
     * test does not change the icon.
     */
    public static int getScoreIcon(int type, int position) {
        // There are nine entries, types 0..8. A negative type or 9 and up gives 0. position is
        // ignored.
        return type >= 0 && type < PALM_TYPE_ICONS.length ? PALM_TYPE_ICONS[type] : 0;
    }

    public static int getColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(HoroscopeApp.getAppContext(), colorRes);
    }

    public static int getColorRes(@ColorRes int colorRes) {
        return getColor(colorRes);
    }
}
