/*
 * Shows a finished face scan report and handles its ads, timing and exit routing. The IFaceResult
 * from the intent goes to ReportPanelFactory, and the ReportPanel it returns drives the title,
 * full-screen mode and content. The panel also receives back presses, home-key saves, refreshes
 * and the visible time, and it calls back through ReportView to set the source type or exit. A top
 * ad is shown as soon as its module is loaded, while a full ad is held until the first exit.
 * EventBus events for ad loads, clicks, closes, payment and rewards arrive on the main thread and
 * update the ad state or leave the screen.
 */
package com.zenritec.horoscope.activity.face.scan.report;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.activity.StartActivity;
import com.zenritec.horoscope.activity.face.scan.entrance.baby_predictor.BabyPredictorActivity;
import com.zenritec.horoscope.activity.face.scan.entrance.future_teller.FaceDecoderActivity;
import com.zenritec.horoscope.activity.face.scan.report.panels.ReportPanel;
import com.zenritec.horoscope.activity.face.scan.report.panels.ReportPanelFactory;
import com.zenritec.horoscope.activity.main.MainActivity;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.ad.AdManager;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.rule.RuleSet;
import com.zenritec.horoscope.entity.data.NameHolder;
import com.zenritec.horoscope.entity.data.NumberHolder;
import com.zenritec.horoscope.entity.data.RangeRecord;
import com.zenritec.horoscope.entity.data.ad.AdDataHolder;
import com.zenritec.horoscope.entity.data.ad.AdModuleHolder;
import com.zenritec.horoscope.entity.data.ad.ValueHolder;
import com.zenritec.horoscope.entity.model.horoscope.face.IFaceResult;
import com.zenritec.horoscope.utils.StatusBarUtils;
import com.zenritec.horoscope.utils.homekey.DrawerCallback;
import com.zenritec.horoscope.utils.homekey.LifecycleHelper;
import com.zenritec.horoscope.widget.TitleLayout;
import com.zenritec.horoscope.widget.adlayout.AdCustomView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 测完的结果页
 */


public class FaceReportActivity extends BaseActivity implements ReportView {

    public static final String INTENT_KEY_RESULT = "intent_key_result";

    /**
     * Ad module ids supplied by the panel; incoming ad events are matched against them.
     */
    private int topAdModuleId;
    private int fullAdModuleId;

    /**
     * Set after a successful payment. From then on, late ad-load events are ignored.
     */
    private boolean paid;
    /**
     * Makes the full ad one-shot: once it has been shown, finishOrRoute goes on to its routing
     * branches instead of showing it again.
     */
    private boolean fullAdShown = false;
    private AdModuleInfoBean topAdInfo;
    private AdCustomView topAdView;
    private AdModuleInfoBean fullAdInfo;
    private AdCustomView fullAdView;
    private TitleLayout titleLayout;
    private ViewGroup contentContainer;
    /**
     * Set by the home-key callback and cleared in the next onResume.
     */
    private boolean needsRefresh;
    private IFaceResult faceResult;
    private ReportPanel reportPresenter;
    /**
     * Set by the panel through setSourceType. The default 0 matches no special branch in
     * finishOrRoute, so exit goes to MainActivity.
     */
    private int sourceType = 0;
    private boolean premiumGuideClosed;
    private LifecycleHelper lifecycleHelper;
    /**
     * Total milliseconds between each onResume and the following onPause. resumeTime2 holds the
     * start of the current span.
     */
    private long visibleDuration;
    private long resumeTime2;

    public static void start(IFaceResult result, Context context) {
        Intent intent = new Intent(context, FaceReportActivity.class);
        intent.putExtra(INTENT_KEY_RESULT, result);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab);
        // Registered before the ads load, so ad-finished events for a preload started here are not
        // missed. loadResult must come before initPresenter because the factory reads faceResult.
        // The panel must exist before the full-screen check and initViews.
        EventBus.getDefault().register(this);
        loadResult();
        initPresenter();
        if (reportPresenter.isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            findViewById(R.id.gv).setBackgroundColor(Color.WHITE);
        } else {
            StatusBarUtils.setStatusBarColor(this, Color.WHITE);
        }
        initViews();
        loadAds();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change restarts the app through StartActivity and finishes this screen
        // instead of rebuilding it.
        StartActivity.start(this);
        finish();
    }

    private void loadResult() {
        faceResult = getIntent().getParcelableExtra(INTENT_KEY_RESULT);
    }

    private void initPresenter() {
        reportPresenter = ReportPanelFactory.createPanel(faceResult, this);
        // The panel is registered only when it asks for events. onDestroy uses the same check to
        // unregister it, so subscribesToEvents must return the same value both times.
        if (reportPresenter.subscribesToEvents()) {
            EventBus.getDefault().register(reportPresenter);
        }
    }

    private void initViews() {
        topAdView = (AdCustomView) findViewById(R.id.h5);
        fullAdView = (AdCustomView) findViewById(R.id.ad_full);
        
        contentContainer = (ViewGroup) findViewById(R.id.h4);
        titleLayout = (TitleLayout) findViewById(R.id.f_);
        titleLayout.setOnTitleClickListener(new TitleLayout.TitleClickAdapter() {
            @Override
            public void onLeftClick(View view) {
                // The panel handles title back first; the screen leaves only when the panel
                // returns false.
                if (!reportPresenter.handleTitleBack()) {
                    finishOrRoute();
                }
            }

            @Override
            public void onRightClick(View view) {
                reportPresenter.onTitleRightClick();
            }
        });
        titleLayout.setTitle(reportPresenter.getTitle());
        if (reportPresenter.isFullScreen()) {
            titleLayout.setVisibility(View.GONE);
        }
        // Content is attached after the title is set up, into the container found above.
        reportPresenter.attach(faceResult, contentContainer);

        lifecycleHelper = new LifecycleHelper(this);
        lifecycleHelper.register(new DrawerCallback.OnDestroyListener() {
            @Override
            public void onHomeKey() {
                reportPresenter.saveResult();
                // The home-key callback only marks the report; the refresh happens in the next
                // onResume.
                needsRefresh = true;
            }
        });

    }

    private void loadAds() {
        topAdModuleId = reportPresenter.getTitleStyle();
        fullAdModuleId = reportPresenter.getContentStyle();
        // A preloaded top ad is shown at once; otherwise a load is requested only for a positive
        // module id, and onAdFinished shows it later. The full ad is requested whenever none is
        // cached, and is only stored until exit.
        topAdInfo = AdManager.getInstance().getPreloadAd(topAdModuleId);
        if (topAdInfo != null) {
            showTopAd();
        } else if (topAdModuleId > 0) {
            AdManager.getInstance().preloadAd(topAdModuleId);
        }
        fullAdInfo = AdManager.getInstance().getPreloadAd(fullAdModuleId);
        if (fullAdInfo == null) {
            AdManager.getInstance().preloadAd(fullAdModuleId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdFinished(AdModuleHolder adHolder) {
        // After payment, a late top ad or full ad is ignored. A full ad is stored only when the
        // module ids differ; if they are equal, the first branch takes the event.
        if (adHolder.getModuleType() == topAdModuleId && !paid) {
            topAdInfo = adHolder.getModuleInfo();
            showTopAd();
        } else if (adHolder.getModuleType() == fullAdModuleId && !paid) {
            fullAdInfo = adHolder.getModuleInfo();
        }
    }

    private void showTopAd() {
        topAdView.setVisibility(View.VISIBLE);
        topAdView.bindAd(topAdInfo, topAdModuleId);
        AdManager.getInstance().clearAd(topAdModuleId);
        topAdView.showAd();
    }

    private void showFullAd() {
        fullAdView.setVisibility(View.VISIBLE);
        fullAdView.bindAd(fullAdInfo, fullAdModuleId);
        AdManager.getInstance().clearAd(fullAdModuleId);
        // Marked as shown before showAd. A click or close on this ad calls finishOrRoute again,
        // which then routes onward instead of showing the ad twice.
        fullAdShown = true;
        fullAdView.showAd();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdClicked(AdDataHolder adHolder) {
        // A top-ad click only hides the banner. A full-ad click leaves the screen, and since
        // fullAdShown is already true, finishOrRoute skips the ad branch.
        if (adHolder.getAdType() == topAdModuleId) {
            if (topAdInfo != null) {
                StatisticsUploader.uploadAdClick(topAdInfo);
            }
            topAdView.setVisibility(View.GONE);
        } else if (adHolder.getAdType() == fullAdModuleId) {
            if (fullAdInfo != null) {
                StatisticsUploader.uploadAdClick(fullAdInfo);
            }
            finishOrRoute();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdClosed(ValueHolder adHolder) {
        // Close events carry the module id as their value and are handled like clicks, without the
        // click upload.
        if (adHolder.getValue() == topAdModuleId) {
            topAdView.setVisibility(View.GONE);
        } else if (adHolder.getValue() == fullAdModuleId) {
            finishOrRoute();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySucceed(NameHolder nameHolder) {
        // Payment hides the top ad, drops both stored ads and sets paid so that later loads are
        // ignored.
        if (topAdView.getVisibility() != View.GONE) {
            topAdView.setVisibility(View.GONE);
        }
        if (topAdInfo != null) {
            topAdInfo = null;
        }
        if (fullAdInfo != null) {
            AdManager.getInstance().clearAd(fullAdModuleId);
            fullAdInfo = null;
        }

        paid = true;

        // Result type 6 reopens BabyPredictorActivity with the same result, 0 just finishes, and 7
        // reopens FaceDecoderActivity. Any other type keeps this screen open.
        if (faceResult.getResultType() == 6) {
            BabyPredictorActivity.start(faceResult, this);
            finish();
        } else if (faceResult.getResultType() == 0) {
            finish();
        }else if (faceResult.getResultType() == 7) {
            FaceDecoderActivity.start(this);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunctionReward(NumberHolder function) {

        // Uses the same routing as onPaySucceed but leaves the ads and paid untouched.
        if (faceResult.getResultType() == 6) {
            BabyPredictorActivity.start(faceResult, this);
            finish();
        } else if (faceResult.getResultType() == 0) {
            finish();
        }else if (faceResult.getResultType() == 7) {
            FaceDecoderActivity.start(this);
            finish();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPremiumGuideClose(RangeRecord guideType) {
        // Only a guide event whose start value is 2 marks the guide closed. finishOrRoute then
        // records a palm quota before opening MainActivity.
        if (guideType.getStartValue() == 2) {
            premiumGuideClosed = true;
        }
    }

    @Override
    public void onBackPressed() {
        if (!reportPresenter.handleBackPressed()) {
            finishOrRoute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTime2 = SystemClock.elapsedRealtime();
        // Refreshes at most once per home-key save, because the flag is cleared here.
        if (needsRefresh) {
            reportPresenter.refresh();
            needsRefresh = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        long now = SystemClock.elapsedRealtime();
        // For a resume at 10000 ms and a pause at 25000 ms, 15000 is added. elapsedRealtime is
        // monotonic and keeps counting in deep sleep, so wall-clock changes do not skew the span.
        visibleDuration += now - resumeTime2;
    }

    private void finishOrRoute() {
        

        // Source 8 leaves at once, even when a full ad is waiting.
        if (sourceType == 8) {
            finish();
            return;
        }


        // Otherwise, the first exit with a loaded, unshown full ad shows that ad instead of
        // leaving. For example, with source 0 and a full ad: the first back shows the ad, and
        // closing it calls this method again. fullAdShown is now true, so MainActivity is started
        // with 3.
        if (fullAdInfo != null && !fullAdShown) {
            showFullAd();
        } else if (sourceType == 2) {
            finish();
        } else if (sourceType == 4) {
            RuleSet.dispatchDefault(6);
            finish();
        } else if (sourceType == 5) {
            RuleSet.dispatchDefault(7);
            finish();
        } else if (sourceType == 10) {
            RuleSet.dispatchDefault(11);
            finish();
        } else if (premiumGuideClosed) {
            AppStatsHelper.setPalmQuota(mapToRoute(faceResult.getResultType()));
            MainActivity.start(this, 3);
        } else {
            MainActivity.start(this, 3);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Passes the visible time in whole seconds, truncated, so 15999 ms becomes 15.
        reportPresenter.destroy((int) (visibleDuration / 1000));
        lifecycleHelper.unregister();
        if (reportPresenter.subscribesToEvents()) {
            EventBus.getDefault().unregister(reportPresenter);
        }
    }

    @Override
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public void exit() {
        finishOrRoute();
    }

    // 将结果类型转换为对应的类型值，未知类型为 0
    private int mapToRoute(int result) {
        int route = 0;
        // Types 5 and 6 share route 2. For example, result type 10 yields 3, and 8 falls through
        // to 0.
        switch (result) {
            case 5:
            case 6:
                route = 2;
                break;
            case 7:
                route = 6;
                break;
            case 9:
                route = 5;
                break;
            case 10:
                route = 3;
                break;
            case 11:
                route = 4;
                break;
            case 12:
                route = 7;
                break;
        }
        return route;
    }


    public TitleLayout getTitleLayout(){
        return titleLayout;
    }
}
