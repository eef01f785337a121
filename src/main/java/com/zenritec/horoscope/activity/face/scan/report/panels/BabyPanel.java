/*
 * Shows a FaceBabyResult in a widget ReportView, with a save action in the title bar. attach
 * always creates and adds the view, but it fills the view with the gender and wires its done
 * listener only for a FaceBabyResult. The title's right icon is set when rule 6 passes or when a
 * reward event arrives. Both back paths reset the host source type to 0. destroy removes the
 * cached bitmap and, while rule 6 passes, uploads the exit code.
 */
package com.zenritec.horoscope.activity.face.scan.report.panels;

import android.view.ViewGroup;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.face.scan.report.FaceReportActivity;
import com.zenritec.horoscope.activity.face.scan.report.ReportLifecycle;
import com.zenritec.horoscope.activity.face.scan.report.ReportView;
import com.zenritec.horoscope.engine.BitmapCache;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.rule.RuleSet;
import com.zenritec.horoscope.entity.data.NumberHolder;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceBabyResult;
import com.zenritec.horoscope.entity.model.horoscope.face.IFaceResult;
import com.zenritec.horoscope.utils.StringUtils;
import com.zenritec.horoscope.widget.TitleLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BabyPanel extends ReportPanel
{
    private TitleLayout titleLayout;
    /**
     * Fully qualified because it shares its simple name with the host ReportView type imported
     * above.
     */
    private com.zenritec.horoscope.widget.face.report.ReportView babyView;

    protected BabyPanel(ReportView host)
    {
        super(host);
    }

    @Override
    public void attach(IFaceResult result, ViewGroup parent)
    {
        this.babyView = new com.zenritec.horoscope.widget.face.report.ReportView(parent.getContext());
        this.babyView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // Added before the type check, so a result of another type leaves an empty view in the
        // parent.
        parent.addView(this.babyView);

        if (result instanceof FaceBabyResult) {
            FaceBabyResult babyResult = (FaceBabyResult)result;
            this.babyView.setData(babyResult.getGender());
            // onShow exits with whatever source type is already set, while onHide sets source type
            // 4 before exiting.
            this.babyView.setOnDoneListener(new ReportLifecycle()
            {
                @Override
                public void onShow()
                {
                    BabyPanel.this.host.exit();
                }

                @Override
                public void onHide()
                {
                    BabyPanel.this.host.setSourceType(4);
                    BabyPanel.this.host.exit();
                }
            });
        }

        // host must be a FaceReportActivity. The title layout is kept so that the reward handler
        // can set its right icon later.
        this.titleLayout = ((FaceReportActivity)this.host).getTitleLayout();

        if (RuleSet.checkFallback(6)) {
            this.titleLayout.setRightRes(R.drawable.p0);
        }
    }

    @Override
    public void onTitleRightClick()
    {
        // babyView is null until attach runs.
        if (babyView != null) {
            babyView.showSaveDialog();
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
        // The exit code is sent as the event extra only while rule 6 passes; the bitmap cache
        // entry is removed either way.
        if (RuleSet.checkFallback(6)) {
            StatisticsUploader.getInstance()
                    .newBuilder("t000_baby_report")
                    .setExtra(String.valueOf(code))
                    .upload();
        }
        BitmapCache.getInstance().removeBitmap("bitmap_cache");
    }

    @Override
    public String getTitle()
    {
        return StringUtils.getStringById(R.string.gu);
    }

    @Override
    public void saveResult() {}

    @Override
    public boolean subscribesToEvents() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFuntionReward(NumberHolder event) {
        if (titleLayout != null) {
            titleLayout.setRightRes(R.drawable.p0);
        }

        if (babyView != null) {
            babyView.reloadCacheBitmap();
        }
    }
}
