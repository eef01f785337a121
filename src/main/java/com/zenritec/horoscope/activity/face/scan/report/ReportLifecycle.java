/*
 * Callbacks for a report being shown and being hidden.
 */
package com.zenritec.horoscope.activity.face.scan.report;

public interface ReportLifecycle {
    void onShow();
    void onHide();
}
