/*
 * Shows the face-shape result held by a FaceDecoderResult in a FaceShapeReportView and records
 * analytics around it. attach uploads f000_decode_report, then fills and adds the view only for a
 * FaceDecoderResult. The view's done listener uploads an event and exits, and the hide path sets
 * source type 5 first. destroy releases the view and uploads t000_decode_report with the exit
 * code.
 */
package com.zenritec.horoscope.activity.face.scan.report.panels;

import android.view.ViewGroup;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.face.scan.report.ReportLifecycle;
import com.zenritec.horoscope.activity.face.scan.report.ReportView;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceDecoderResult;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceShapeResult;
import com.zenritec.horoscope.entity.model.horoscope.face.IFaceResult;
import com.zenritec.horoscope.utils.StringUtils;
import com.zenritec.horoscope.widget.face.report.FaceShapeReportView;

public class DecodePanel extends ReportPanel
{
    private FaceShapeReportView decodeView;

    protected DecodePanel(ReportView host)
    {
        super(host);
    }

    @Override
    public void attach(IFaceResult result, ViewGroup parent)
    {
        // Uploaded before the type check, so it is recorded even when no view is added.
        trackEvent("f000_decode_report");
        this.decodeView = new FaceShapeReportView(parent.getContext());
        this.decodeView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

        if (result instanceof FaceDecoderResult) {
            FaceDecoderResult shapeResult = (FaceDecoderResult)result;
            FaceShapeResult faceShapeResult = shapeResult.getShapeResult();
            this.decodeView.setData(faceShapeResult);
            this.decodeView.setOnDoneListener(new ReportLifecycle()
            {
                @Override
                public void onShow()
                {
                    trackEvent("c000_decode_done");
                    host.exit();
                }

                @Override
                public void onHide()
                {
                    trackEvent("c000_decode_again");
                    host.setSourceType(5);
                    host.exit();
                }
            });
            // Added only inside this branch. For other result types nothing is shown, yet
            // decodeView is non-null and is still released in destroy.
            parent.addView(this.decodeView);
        }
    }

    @Override
    public int getTitleStyle()
    {
        return 0;
    }

    @Override
    public int getContentStyle()
    {
        return 0;
    }

    @Override
    public boolean handleTitleBack()
    {
        // Both back paths set source type 0 and return false.
        this.host.setSourceType(0);
        return false;
    }

    @Override
    public boolean handleBackPressed()
    {
        this.host.setSourceType(0);
        return false;
    }

    @Override
    public void refresh()
    {
    }

    @Override
    public void destroy(int code) {
        if (this.decodeView != null) {
            this.decodeView.release();
        }

        // Uploaded on every destroy with the code as text; a code of 3 is sent as "3".
        StatisticsUploader.getInstance()
                .newBuilder("t000_decode_report")
                .setExtra(String.valueOf(code))
                .upload();
    }

    @Override
    public String getTitle()
    {
        return StringUtils.getStringById(R.string.ip);
    }

    @Override
    public void saveResult() {}

    /**
     * Uploads an event that carries only its name, with no value or extra.
     */
    private void trackEvent(String event) {
        StatisticsUploader.getInstance()
                .newBuilder(event)
                .upload();
    }
}
