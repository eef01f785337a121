/*
 * Maps a face result's type code to the panel that displays it.
 */
package com.zenritec.horoscope.activity.face.scan.report.panels;

import com.zenritec.horoscope.activity.face.scan.report.ReportView;
import com.zenritec.horoscope.entity.model.horoscope.face.IFaceResult;

public class ReportPanelFactory
{
    /**
     * Types 6, 7, 9, 10, 11 and 12 each get their own panel, and any other code returns null, so
     * callers must handle a null panel. For example, a result of type 12 yields an AgeReportPanel.
     * result must be non-null because getResultType is called on it.
     */
    public static ReportPanel createPanel(IFaceResult result, ReportView host)
    {
        switch (result.getResultType()) {
            case 6:
                return new BabyPanel(host);
            case 7:
                return new DecodePanel(host);
            case 9:
                return new EthnicityPanel(host);
            case 10:
                return new FeatureReportPanel(host);
            case 11:
                return new ConfirmExitPanel(host);
            case 12:
                return new AgeReportPanel(host);
            default:
                return null;
        }
    }
}
