package com.zenritec.horoscope.activity.palm.scan;

import android.view.ViewGroup;

/**
 * Overlay on a scan result that leads to unlocking the full report.
 */
public interface ScanGuide {

    /**
     * mode is the scan type the report was made for.
     */
    void show(ViewGroup container, int mode);

    /**
     * The report is unlocked: the overlay goes away.
     */
    void onUnlocked();

    void dismiss();
}
