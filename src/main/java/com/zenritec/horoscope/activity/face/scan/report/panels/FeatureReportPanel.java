/*
 * Hosts a full-screen FaceReportView built with an AgingReportPage and controls how the user
 * leaves it under rule 11. attach creates the view, an entrance overlay and a close button, and
 * subscribes the view to EventBus. A refresh signal or a back press exits directly, or asks for
 * confirmation first when the result is unsaved and VIP content is unlocked. The dialog's buttons
 * and its appearance are reported through StatisticsUploader. entranceView and effect are created
 * in attach and released in destroy, so attach must run before saveResult, tryExit or the refresh
 * callback.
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
import com.zenritec.horoscope.widget.face.report.variant.AgingReportPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeatureReportPanel extends ReportPanel
{
    /**
     * Created in attach; destroy and onFunctionReward guard against it being null.
     */
    private FaceReportView entranceView;
    /**
     * Overlay started in attach and unregistered in destroy.
     */
    private ReportEntranceOverlay effect;

    protected FeatureReportPanel(ReportView host)
    {
        super(host);
    }

    @Override
    public void attach(IFaceResult result, ViewGroup parent)
    {
        this.entranceView = new FaceReportView(parent.getContext());
        this.entranceView.setupEntrance(new AgingReportPage());
        // -1 is MATCH_PARENT for both width and height.
        this.entranceView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        this.entranceView.setData(result);
        parent.addView(this.entranceView);
        // A saved result, or locked VIP content, exits immediately; otherwise the dialog asks
        // first. A refreshType of 4369 becomes source type 8 and anything else becomes 0, so a
        // signal of 5 on a saved result sets 0 and exits.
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
        // The view is registered as the EventBus subscriber, and destroy unregisters it so the bus
        // releases its reference.
        EventBus.getDefault().register(this.entranceView);
        this.effect = new ReportEntranceOverlay();
        this.effect.show(parent, parent.getContext(), 23, 11);
        // The close button is added after the report view, so it is drawn above it, and is then
        // handed to entranceView via setBackButton.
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
        // Returns rule 11's result without opening the dialog, unlike handleBackPressed.
        return RuleSet.checkFallback(11);
    }

    @Override
    public void refresh()
    {
    }

    @Override
    public boolean handleBackPressed()
    {
        // tryExit runs only when rule 11 passes, because && short-circuits; when it fails, false
        // comes back without touching entranceView.
        return RuleSet.checkFallback(11) && tryExit();
    }

    @Override
    public void destroy(int code) {
        // Both fields are null if destroy runs before attach.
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
        // Needs entranceView from attach.
        this.entranceView.trySaveResult();
    }

    /**
     * Opens the dialog without the refresh flag under the same unsaved-and-unlocked condition as
     * the refresh observer, and returns true only when it does.
     */
    private boolean tryExit() {
        if (!entranceView.isSaved() && entranceView.isVipUnlocked()) {
            showExitDialog(false);
            return true;
        }

        return false;
    }

    /**
     * With refresh true, the positive button sets source type 8 before exit. Its choices upload
     * c000_age_after_exit with value 2 for the positive button and 1 for the negative button, and
     * showing the dialog uploads f000_age_after_exit.
     */
    private void showExitDialog(final boolean refresh) {
        // AlertDialog.Builder needs an Activity, so host must be one or the cast throws.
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
        // The dialog cannot be dismissed by touching outside it.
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
        // Colours are set after show() because the buttons do not exist before it; -1 and -2 are
        // the positive and negative button ids.
        dialog.getButton(-1).setTextColor(Color.parseColor("#7560f6"));
        dialog.getButton(-2).setTextColor(Color.parseColor("#7560f6"));
    }

    @Override
    public boolean subscribesToEvents()
    {
        // True because onFunctionReward below is an EventBus subscriber.
        return true;
    }


    /**
     * Main-thread delivery lets it update the view. It passes the reward on only once attach has
     * created entranceView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunctionReward(NumberHolder event) {
        if (entranceView != null) {
            this.entranceView.onRewardGranted(event);
        }
    }
}
