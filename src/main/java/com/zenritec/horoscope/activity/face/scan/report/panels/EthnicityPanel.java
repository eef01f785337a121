/*
 * Shows the face-shape result held by a FaceEthnicityResult in an EthnicityReportView. attach
 * creates the view and registers it with EventBus before checking the result type, then fills and
 * adds it only for a FaceEthnicityResult. Done exits the host, while again sets source type 8
 * before exiting. destroy unregisters the view to pair with the registration in attach.
 */
package com.zenritec.horoscope.activity.face.scan.report.panels;

import android.view.ViewGroup;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.face.scan.report.ReportView;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceEthnicityResult;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceShapeResult;
import com.zenritec.horoscope.entity.model.horoscope.face.IFaceResult;
import com.zenritec.horoscope.utils.StringUtils;
import com.zenritec.horoscope.widget.face.report.EthnicityReportView;

public class EthnicityPanel extends ReportPanel
{
    private EthnicityReportView ethnicityView;

    protected EthnicityPanel(ReportView host)
    {
        super(host);
    }

    @Override
    public void attach(IFaceResult result, ViewGroup parent)
    {
        // The view is given the parent itself rather than only its context.
        this.ethnicityView = new EthnicityReportView(parent);
        // Registered even when the result has another type and the view is never added, so destroy
        // unregisters whenever the view exists.
        this.ethnicityView.registerEventBus();
        this.ethnicityView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

        if (result instanceof FaceEthnicityResult) {
            FaceEthnicityResult ethnicityResult = (FaceEthnicityResult)result;
            FaceShapeResult faceShapeResult = ethnicityResult.getShapeResult();
            this.ethnicityView.setData(faceShapeResult);
            this.ethnicityView.setFinishListener(new EthnicityReportView.ReportActionListener()
            {
                @Override
                public void onDoneClicked()
                {
                    EthnicityPanel.this.host.exit();
                }

                @Override
                public void onAgainClicked()
                {
                    EthnicityPanel.this.host.setSourceType(8);
                    EthnicityPanel.this.host.exit();
                }
            });
            parent.addView(this.ethnicityView);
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
        // Both back paths return false and, unlike the baby and decode panels, leave the source
        // type unchanged.
        return false;
    }

    @Override
    public boolean handleBackPressed()
    {
        return false;
    }

    @Override
    public void refresh()
    {
    }

    @Override
    public void destroy(int code) {
        // ethnicityView is null only if attach never ran.
        if (this.ethnicityView != null) {
            this.ethnicityView.unregisterEventBus();
        }
    }

    @Override
    public String getTitle()
    {
        return StringUtils.getStringById(R.string.fp);
    }

    @Override
    public void saveResult() {}
}
