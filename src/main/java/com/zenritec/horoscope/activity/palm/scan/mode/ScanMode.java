/*
 * Reads and writes an integer scan mode under one extra key on an Intent or a Bundle, and turns a
 * mode into a code string or a title. Modes 0, 1 and 2 are the only values with their own code and
 * title.
 */
package com.zenritec.horoscope.activity.palm.scan.mode;

import android.content.Intent;
import android.os.Bundle;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.utils.StringUtils;

public final class ScanMode {

    /**
     * A null intent or a missing extra both give mode 0.
     */
    public static int getScanMode(Intent intent) {
        return intent != null ? intent.getIntExtra("intent_key_scan_mode", 0) : 0;
    }

    public static int getScanMode(Bundle bundle) {
        return bundle != null ? bundle.getInt("intent_key_scan_mode", 0) : 0;
    }

    /**
     * Returns the same intent so calls can be chained; a null intent throws NullPointerException.
     */
    public static Intent putScanMode(Intent intent, int mode) {
        return intent.putExtra("intent_key_scan_mode", mode);
    }

    public static void putScanMode(Bundle bundle, int mode) {
        bundle.putInt("intent_key_scan_mode", mode);
    }

    /**
     * The code is the mode plus one as text, so 1 becomes "2". Any value outside 0–2 falls back to
     * "1", the same code as mode 0.
     */
    public static String toModeCode(int mode) {
        switch (mode) {
            case 0:
                return "1";
            case 1:
                return "2";
            case 2:
                return "3";
            default:
                return "1";
        }
    }

    /**
     * Unknown modes get an empty title instead of a fallback title.
     */
    public static String getModeTitle(int mode) {
        switch (mode) {
            case 0:
                return StringUtils.getStringById(R.string.n7);
            case 1:
                return StringUtils.getStringById(R.string.n_);
            case 2:
                return StringUtils.getStringById(R.string.nb);
            default:
                return "";
        }
    }
}
