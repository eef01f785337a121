/*
 * Hosts a full-screen FaceReportView built with a ForeignerReportPage and decides how the user
 * leaves it. attach creates the view, an entrance overlay and a close button, and subscribes the
 * view to EventBus. The view's refresh signal and the back key either exit the host at once or
 * open a confirmation dialog. The dialog opens only while the result is unsaved and VIP content is
 * unlocked, and its buttons upload analytics events. entranceView and effect are created in attach
 * and released in destroy, so attach must run before saveResult, tryExit or the refresh callback.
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
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.rule.RuleSet;
import com.zenritec.horoscope.entity.data.NumberHolder;
import com.zenritec.horoscope.entity.model.horoscope.face.IFaceResult;
import com.zenritec.horoscope.widget.WidgetFactory;
import com.zenritec.horoscope.widget.face.report.FaceReportView;
import com.zenritec.horoscope.widget.face.report.variant.ForeignerReportPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AgeReportPanel extends ReportPanel
{
    /**
     * Created in attach and null before it, which is why destroy and onFunctionReward check it.
     */
    private FaceReportView entranceView;
    /**
     * Overlay started in attach and unregistered in destroy.
     */
    private ReportEntranceOverlay effect;

    protected AgeReportPanel(ReportView host)
    {
        super(host);
    }

    @Override
    public void attach(IFaceResult result, ViewGroup parent)
    {
        this.entranceView = new FaceReportView(parent.getContext());
        this.entranceView.setupEntrance(new ForeignerReportPage());
        // -1 is MATCH_PARENT, so the view fills the parent in both directions.
        this.entranceView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        this.entranceView.setData(result);
        parent.addView(this.entranceView);
        // When the result is saved or VIP content is locked, the panel exits at once; otherwise
        // the user must confirm. A refreshType of 4369 maps to source type 8 and any other value
        // maps to 0, so a signal of 4369 on a saved result sets 8 and exits.
        this.entranceView.observeRefreshSignal(new Observer<Integer>()
        {
            @Override
            public void onChanged(Integer refreshType)
            {
                if (entranceView.isSaved() || !entranceView.isVipUnlocked()) {
                    host.setSourceType(refreshType == 4369 ? 8 : 0);
                    host.exit();
                }
                else {
                    showExitDialog(refreshType == 4369);
                }
            }
        });
        // The view itself is the EventBus subscriber here. EventBus keeps a registered subscriber
        // referenced until it is unregistered, which destroy does.
        EventBus.getDefault().register(this.entranceView);
        this.effect = new ReportEntranceOverlay();
        this.effect.show(parent, parent.getContext(), 41, 14);
        // The close button is added after the report view, so it is drawn above it, and is then
        // passed to entranceView through setBackButton.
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
        // The result depends only on rule 14; unlike handleBackPressed, this never opens the exit
        // dialog.
        return RuleSet.checkFallback(14);
    }

    /**
     * Opens the dialog without the refresh flag in the same unsaved-and-unlocked case the refresh
     * observer uses, and reports whether it did.
     */
    private boolean tryExit() {
        if (!entranceView.isSaved() && entranceView.isVipUnlocked()) {
            showExitDialog(false);
            return true;
        }

        return false;
    }

    @Override
    public boolean handleBackPressed()
    {
        // Short-circuit order means tryExit, and so the dialog, runs only when rule 14 passes.
        // When the rule fails, false is returned without touching entranceView.
        return RuleSet.checkFallback(14) && tryExit();
    }

    @Override
    public void refresh()
    {
    }

    @Override
    public void destroy(int code) {
        // Both fields are still null if destroy runs before attach.
        if (this.entranceView != null) {
            EventBus.getDefault().unregister(this.entranceView);
        }

        if (this.effect != null) {
            this.effect.unregister();
        }
    }

    @Override
    public String getTitle()
    {
        return "";
    }

    @Override
    public boolean isFullScreen()
    {
        return true;
    }

    @Override
    public void saveResult()
    {
        // Relies on attach having created entranceView.
        this.entranceView.trySaveResult();
    }

    /**
     * refresh decides whether the positive button sets source type 8 before exiting. The positive
     * button uploads c000_age_after_exit with value 2, the negative button uploads it with value
     * 1, and showing the dialog uploads f000_age_after_exit.
     */
    private void showExitDialog(final boolean refresh) {
        // The dialog builder needs an Activity, so host is cast; a host that is not an Activity
        // throws ClassCastException here.
        AlertDialog.Builder ab = new AlertDialog.Builder((Activity)this.host);
        ab.setMessage(R.string.ci);
        ab.setPositiveButton(R.string.m_, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (refresh) {
                    host.setSourceType(8);
                }

                host.exit();
                StatisticsUploader.getInstance()
                        .newBuilder("c000_age_after_exit")
                        .setValue("2")
                        .upload();
            }
        });
        ab.setNegativeButton(R.string.dk, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                StatisticsUploader.getInstance()
                        .newBuilder("c000_age_after_exit")
                        .setValue("1")
                        .upload();
            }
        });
        AlertDialog dialog = ab.create();
        // A touch outside the dialog does not dismiss it, so the user leaves through a button or
        // the back key.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface shownDialog)
            {
                StatisticsUploader.getInstance()
                        .newBuilder("f000_age_after_exit")
                        .upload();
            }
        });
        dialog.show();
        // The dialog's buttons exist only after show(), so their colour is set afterwards; -1 and
        // -2 are the positive and negative button ids.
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
     * Delivered on the main thread because it updates a view. It forwards a NumberHolder reward to
     * entranceView once attach has created the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunctionReward(NumberHolder event) {
        if (entranceView != null) {
            this.entranceView.onRewardGranted(event);
        }
    }
}
