/*
 * Lets a report panel set its source type or trigger exit.
 */
package com.zenritec.horoscope.activity.face.scan.report;

public interface ReportView {
    void exit();
    void setSourceType(int type);
}
