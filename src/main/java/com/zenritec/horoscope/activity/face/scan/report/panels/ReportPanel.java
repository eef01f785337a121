/*
 * Defines the contract each face report panel follows. A panel is created by ReportPanelFactory
 * with a ReportView host, builds its views in attach, answers back-navigation and title queries,
 * and releases what it set up in destroy.
 */
package com.zenritec.horoscope.activity.face.scan.report.panels;

import android.view.ViewGroup;

import com.zenritec.horoscope.activity.face.scan.report.ReportView;
import com.zenritec.horoscope.entity.model.horoscope.face.IFaceResult;

public abstract class ReportPanel
{
    /**
     * Subclasses call it to set the source type and to exit.
     */
    protected ReportView host;

    protected ReportPanel(ReportView host)
    {
        this.host = host;
    }

    // Builds the panel's views inside the given parent.
    public abstract void attach(IFaceResult result, ViewGroup parent);

    public void onTitleRightClick()
    {
    }

    public abstract int getTitleStyle();

    public abstract int getContentStyle();

    public abstract boolean handleTitleBack();

    public abstract void refresh();

    public abstract boolean handleBackPressed();

    public abstract void destroy(int code);

    public abstract String getTitle();

    /**
     * Defaults to false; panels that fill the whole screen override it to return true.
     */
    public boolean isFullScreen()
    {
        return false;
    }

    public abstract void saveResult();

    public boolean subscribesToEvents()
    {
        return false;
    }
}
