/*
 * Hosts a full-screen FaceReportView built with a TransgenderReportPage and guards leaving it
 * behind rule 12. attach builds the view, an entrance overlay and a close button, and subscribes
 * the view to EventBus. A refresh signal exits at once only when its value is 4370 and rule 12
 * fails. In every other case it opens a confirmation dialog whose positive button exits the host.
 * Back and title back open the same dialog when rule 12 passes and otherwise return false.
 * entranceView and effect are set in attach and released in destroy.
 */
package com.zenritec.horoscope.activity.face.scan.report.panels;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.face.scan.report.ReportView;
import com.zenritec.horoscope.engine.ReportEntranceOverlay;
import com.zenritec.horoscope.engine.rule.RuleSet;
import com.zenritec.horoscope.entity.data.NumberHolder;
import com.zenritec.horoscope.entity.model.horoscope.face.IFaceResult;
import com.zenritec.horoscope.widget.WidgetFactory;
import com.zenritec.horoscope.widget.face.report.FaceReportView;
import com.zenritec.horoscope.widget.face.report.variant.TransgenderReportPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConfirmExitPanel extends ReportPanel
{
    /**
     * Created in attach; destroy and onFunctionReward check it for null.
     */
    private FaceReportView entranceView;
    /**
     * Overlay started in attach and unregistered in destroy.
     */
    private ReportEntranceOverlay effect;

    protected ConfirmExitPanel(ReportView host)
    {
        super(host);
    }

    @Override
    public void attach(IFaceResult result, ViewGroup parent)
    {
        this.entranceView = new FaceReportView(parent.getContext());
        this.entranceView.setupEntrance(new TransgenderReportPage());
        this.entranceView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        this.entranceView.setData(result);
        parent.addView(this.entranceView);
        // A signal of 4370 with rule 12 failing sets source type 0 and exits. A signal of 4370
        // with rule 12 passing, or any other value, shows the dialog instead.
        this.entranceView.observeRefreshSignal(new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer == 4370 && !RuleSet.checkFallback(12)) {
                    host.setSourceType(0);
                    host.exit();
                }
                else {
                    showConfirmDialog();
                }
            }
        });
        // The view is the EventBus subscriber, and destroy unregisters it so the bus no longer
        // holds it.
        EventBus.getDefault().register(this.entranceView);
        this.effect = new ReportEntranceOverlay();
        this.effect.show(parent, parent.getContext(), 24, 12);
        // The close button is added after the report view, so it is drawn on top, and is then
        // passed to entranceView.
        ImageButton closeButton = WidgetFactory.createCloseButton(parent.getContext());
        parent.addView(closeButton);
        this.entranceView.setBackButton(closeButton);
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
        // With rule 12 passing, the dialog is shown and true is returned; otherwise false is
        // returned and no dialog appears.
        if (!RuleSet.checkFallback(12)) {
            return false;
        }

        showConfirmDialog();
        return true;
    }

    @Override
    public boolean isFullScreen()
    {
        return true;
    }

    @Override
    public void refresh()
    {
    }

    @Override
    public boolean handleBackPressed()
    {
        // Uses the same rule as handleTitleBack, so the back key and the title back button behave
        // alike.
        if (!RuleSet.checkFallback(12)) {
            return false;
        }

        showConfirmDialog();
        return true;
    }

    @Override
    public void destroy(int code) {
        // entranceView is still null if destroy runs before attach.
        if (this.entranceView != null) {
            EventBus.getDefault().unregister(this.entranceView);
        }

        this.effect.unregister();
    }

    @Override
    public String getTitle()
    {
        return "";
    }

    @Override
    public void saveResult()
    {
        // Relies on attach having created entranceView.
        this.entranceView.trySaveResult();
    }

    /**
     * The positive button exits without changing the source type, so the exit keeps whatever value
     * was set before. The negative button and the show listener add nothing beyond the dialog's
     * own dismissal.
     */
    private void showConfirmDialog() {
        // The dialog builder needs an Activity, so host must be one.
        AlertDialog.Builder ab = new AlertDialog.Builder((Activity)this.host);
        ab.setMessage(R.string.d7);
        ab.setPositiveButton(R.string.y4, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                host.exit();
            }
        });
        ab.setNegativeButton(R.string.dk, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
        AlertDialog dialog = ab.create();
        // A touch outside the dialog does not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface shownDialog)
            {
            }
        });
        dialog.show();
        // The buttons exist only after show(); -1 and -2 are the positive and negative button ids.
        dialog.getButton(-1).setTextColor(Color.parseColor("#7560f6"));
        dialog.getButton(-2).setTextColor(Color.parseColor("#7560f6"));
    }

    @Override
    public boolean subscribesToEvents()
    {
        // True because this panel declares the onFunctionReward subscriber below.
        return true;
    }


    /**
     * Delivered on the main thread and forwarded to the view once attach has created it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunctionReward(NumberHolder event) {
        if (this.entranceView != null) {
            this.entranceView.onRewardGranted(event);
        }
    }
}
