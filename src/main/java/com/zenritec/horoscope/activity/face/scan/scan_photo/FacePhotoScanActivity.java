/*
 * Runs the face-photo scanning screen. It reads a ScanInfo from the intent and asks
 * ScanEntranceFactory for a FaceScanEntranceLogic that supplies the images, the face view,
 * parsing, validation and report navigation, then starts the upload through FaceScanViewModel. Two
 * LiveData observers handle the outcome: a status other than 200 opens an error dialog, while a
 * result that passes the entrance's check is drawn on the face view and leads to the report. The
 * adShown flag is shared by all these paths; once the back-press ad has shown, results, statuses,
 * report navigation and the report-finished event are ignored.
 */
package com.zenritec.horoscope.activity.face.scan.scan_photo;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.lifecycle.MutableLiveData;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.activity.ad.FullScreenAdHolder;
import com.zenritec.horoscope.activity.face.scan.scan_photo.entrance.FaceScanEntranceLogic;
import com.zenritec.horoscope.activity.face.scan.scan_photo.entrance.ScanEntranceFactory;
import com.zenritec.horoscope.activity.main.MainActivity;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.viewmodel.FaceScanViewModel;
import com.zenritec.horoscope.entity.AdSourceMapper;
import com.zenritec.horoscope.entity.data.ReportFinishedEvent;
import com.zenritec.horoscope.entity.model.horoscope.ScanInfo;
import com.zenritec.horoscope.entity.model.horoscope.face.FacePointInfo;
import com.zenritec.horoscope.entity.model.horoscope.face.IFaceResult;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.widget.NormalDialog;
import com.zenritec.horoscope.widget.ScrollNumView;
import com.zenritec.horoscope.widget.face.FaceScanView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FacePhotoScanActivity extends BaseActivity {
    /**
     * Packs the ScanInfo under the same key that prepareScan reads back; without it the screen
     * finishes right after creation.
     */
    public static void start(Activity activity, ScanInfo scanInfo) {
        Intent intent = new Intent(activity, FacePhotoScanActivity.class);
        intent.putExtra("intent_key_scan_info", scanInfo);
        activity.startActivity(intent);
    }

    private ScanInfo scanInfo;
    private FaceScanEntranceLogic entrance;

    private FrameLayout faceContainer;
    private FaceScanView faceView;
    private TextView hintText;
    /**
     * Frames for the trailing dots of the loading hint, picked by the animator value modulo four.
     */
    private String[] dotFrames = {"     ", ".    ", ". .  ", ". . ."};
    private ValueAnimator dotsAnimator;
    private ScrollNumView scrollNumView;

    /**
     * Set once the back-press ad has actually been shown; it gates the observers, report
     * navigation and finishing.
     */
    private boolean adShown;
    private FaceScanViewModel viewModel;
    private IFaceResult faceResult;
    private MutableLiveData<String> resultData;
    private MutableLiveData<Integer> statusData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Registered before prepareScan can fail, so the unregister in onDestroy always has a
        // matching registration.
        EventBus.getDefault().register(this);

        // Order matters here: prepareScan creates the entrance every later step uses,
        // observeViewModel creates the view model that initViews hands to the entrance, and
        // initViews finds the views that startScan shows.
        if (prepareScan()) {
            observeViewModel();
            initViews();
            startScan();
            setupBackAd();
        } else {
            finish();
        }
    }

    /**
     * Returns false when the intent has no ScanInfo or when the entrance cannot load its images,
     * and onCreate then finishes.
     */
    private boolean prepareScan() {
        scanInfo = getIntent().getParcelableExtra("intent_key_scan_info");
        if (scanInfo == null)
            return false;

        createEntrance();
        return entrance.loadImages();
    }

    private void createEntrance() {
        entrance = ScanEntranceFactory.createEntrance(scanInfo);
        // The entrance gets its own EventBus registration so subclasses can subscribe to upload
        // events; onDestroy removes it.
        EventBus.getDefault().register(entrance);
    }

    private void observeViewModel() {
        viewModel = ViewModelProviders.of(this).get(FaceScanViewModel.class);
        statusData = viewModel.getResultCode();
        resultData = viewModel.getMessage();
        resultData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String json) {
                if (adShown) {
                    Logger.log("FullScreenAd", "正在显示广告中，忽略收到扫描结果...");
                    return;
                }

                // Parsing and validation belong to the entrance; a failed check has already shown
                // its own dialog, so here the face view is only paused.
                faceResult = entrance.parseResult(json);
                if (!entrance.checkFaceResult(faceResult, FacePhotoScanActivity.this)) {
                    faceView.pause();
                    StatisticsUploader.getInstance().newBuilder("t000_facescanner_n").upload();
                } else {
                    StatisticsUploader.getInstance().newBuilder("t000_facescanner_y").upload();

                    trackApprove();

                    // When isImmediateReport is true, navigation is left to the face view's
                    // onComplete callback set in initFaceView; otherwise the report opens as soon
                    // as the landmarks are drawn.
                    showFaceResult();
                    if (!entrance.isImmediateReport())
                        navigateToReport();
                }

            }
        });
        statusData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer statusCode) {
                if (adShown) {
                    Logger.log("FullScreenAd", "正在显示广告中，忽略收到扫描状态...");
                    return;
                }

                // Any code but 200 counts as failure; in both cases the status is forwarded to the
                // entrance and the animations stop.
                if (statusCode != 200) {
                    StatisticsUploader.getInstance().newBuilder("t000_facescanner_n").upload();

                    handleScanStatus(statusCode);
                    faceView.pause();
                }
                if (entrance.showsScanHint())
                    hintText.setVisibility(View.GONE);
                entrance.onScanStatus(statusCode);
                stopScanAnimation();
            }
        });
    }

    private void trackApprove() {
        String eventName = "";
        // Maps the scan flag to an approval event, for example flag 10 uploads t000_age_approve; a
        // flag with no case leaves the name empty and nothing is uploaded.
        switch (scanInfo.getFlag()) {
            case 7:
                eventName = "t000_decode_approve";
                break;
            case 10:
                eventName = "t000_age_approve";
                break;
            case 9:
                eventName = "t000_ethnicity_approve";
                break;
            case 6:
                eventName = "t000_baby_approve";
                break;
            case 11:
                eventName = "t000_sex_approve";
                break;
            case 12:
                eventName = "t000_foreigner_approve";
                break;
        }
        if (!TextUtils.isEmpty(eventName))
            StatisticsUploader.getInstance().newBuilder(eventName).upload();
    }

    private void initViews() {
        hintText = (TextView) findViewById(R.id.h3);
        initFaceView();
        initScrollNum();
        // Runs after initFaceView and initScrollNum, with the view model already created by
        // observeViewModel.
        entrance.attachViewModel(this, viewModel);

        findViewById(R.id.c5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initScrollNum() {
        scrollNumView = (ScrollNumView) findViewById(R.id.h1);
        // The ScrollNumView only starts when the entrance asks for it, but stopScanAnimation calls
        // stop on it either way.
        if (entrance.isScrollNumAnimated())
            scrollNumView.start();
    }

    private void initFaceView() {
        faceContainer = (FrameLayout) findViewById(R.id.h2);
        // The entrance decides which FaceScanView is used, for example one showing the photo it
        // loaded.
        faceView = entrance.createFaceView(this);
        faceContainer.addView(faceView.getView());
        faceView.setOnScanListener(new FaceScanView.OnScanListener() {
            @Override
            public void onComplete() {
                // This is the report path used when the entrance's isImmediateReport returns true.
                navigateToReport();
            }
        });
    }

    /**
     * Also rerun from the network-error dialog's confirm button, which re-uploads and restarts the
     * hint.
     */
    private void startScan() {
        showFaceView();
        showHintIfNeeded();
        entrance.onScanStart();
    }

    private void setupBackAd() {
        // The scan flag is mapped to an ad source code that tags the show and click events.
        final String source = AdSourceMapper.toLegacyCode(AdSourceMapper.toPlatformId(scanInfo.getFlag()));
        FullScreenAdHolder.getInstance(4130)
                .bindLifecycle(new FullScreenAdHolder.Callback() {
                    @Override
                    public void onShow() {
                        // Showing the ad freezes the scan animations and the face view; closing
                        // the ad finishes this screen.
                        stopScanAnimation();
                        if (faceView != null)
                            faceView.pause();
                        StatisticsUploader.getInstance().newBuilder("f000_scanback_ad_show").setCategory(source).upload();
                    }

                    @Override
                    public void onClick() {
                        StatisticsUploader.getInstance().newBuilder("c000_scanback_ad_cli").setCategory(source).upload();
                    }

                    @Override
                    public void onClose() {
                        finish();
                    }
                }, this);
    }

    private void showFaceView() {
        // The upload starts before the container is made visible; results arrive later through the
        // LiveData observers.
        entrance.startUpload(viewModel, scanInfo);
        faceContainer.setVisibility(View.VISIBLE);
    }

    private void showFaceResult() {
        // Landmarks are drawn only when both the parsed result and the point info extracted by the
        // entrance are non-null.
        if (faceResult != null) {
            FacePointInfo facePointInfo = entrance.extractFacePoint(faceResult);
            if (facePointInfo != null) {
                faceView.setData(facePointInfo);
            }
        }
    }

    private void handleScanStatus(int status) {
        // Code -1 and any unlisted code both open the network-error dialog, which passes the
        // actual code on to trackDialogShown.
        switch (status) {
            // 断网
            case -1:
                showNetworkErrorDialog(status);
                break;
            // 没有面数
            case 2:
                showNoQuotaDialog();
                break;
            // 非人像
            case 3:
                showNotFaceDialog();
                break;

            // 通用错误
            default:
                showNetworkErrorDialog(status);
                break;
        }
    }

    private void showNetworkErrorDialog(final int status) {
        NormalDialog dialog = new NormalDialog.DialogBuilder()
                .setTitle(getString(R.string.h4))
                .setContent(getString(R.string.h6))
                .setConfirmText(getString(R.string.h1))
                .setCancelText(getString(R.string.dk))
                .setOnCancelListener(new NormalDialog.OnCancelListener() {
                    @Override
                    public void onCancel(int value) {
                        // Cancel leaves for MainActivity with 3, while confirm resumes the paused
                        // face view and retries the whole scan.
                        MainActivity.start(FacePhotoScanActivity.this, 3);
                    }
                })
                .setOnConfirmListener(new NormalDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        faceView.resume();
                        startScan();
                    }
                })
                .setOnShowListener(new NormalDialog.OnShowListener() {
                    @Override
                    public void onShow() {
                        entrance.trackDialogShown(status);
                    }
                })
                .build();
        // commitAllowingStateLoss lets the dialog be added even after the activity state has been
        // saved.
        getSupportFragmentManager().beginTransaction()
                .add(dialog, "network_error")
                .commitAllowingStateLoss();
    }

    private void showNoQuotaDialog() {
        // Both buttons of the quota dialog lead to MainActivity with 3; no retry is offered.
        NormalDialog dialog = new NormalDialog.DialogBuilder()
                .setTitle(getString(R.string.h4))
                .setContent(getString(R.string.h7))
                .setConfirmText(getString(R.string.m_))
                .setCancelText(getString(R.string.dk))
                .setOnCancelListener(new NormalDialog.OnCancelListener() {
                    @Override
                    public void onCancel(int value) {
                        MainActivity.start(FacePhotoScanActivity.this, 3);
                    }
                })
                .setOnConfirmListener(new NormalDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        MainActivity.start(FacePhotoScanActivity.this, 3);
                    }
                })
                .setOnShowListener(new NormalDialog.OnShowListener() {
                    @Override
                    public void onShow() {
                        entrance.trackDialogShown(2);
                    }
                })
                .build();
        getSupportFragmentManager().beginTransaction()
                .add(dialog, "no_quota")
                .commitAllowingStateLoss();
    }

    private void showNotFaceDialog() {
        entrance.showNotFaceDialog(this);
    }

    private void showHintIfNeeded() {
        if (entrance.showsScanHint()) {
            hintText.setVisibility(View.VISIBLE);
            startDotsAnimation();
        }
    }

    private void startDotsAnimation() {
        if (dotsAnimator == null) {
            // ofInt(0, 4) yields values 0 to 4 over one second and repeats forever; value 4 wraps
            // to frame 0 through the modulo, so the dots cycle through frames 0, 1, 2, 3.
            dotsAnimator = ValueAnimator.ofInt(0, 4)
                    .setDuration(1000);
            dotsAnimator.setRepeatCount(-1);
            dotsAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    // The entrance supplies a format string whose placeholder receives the current
                    // dot frame.
                    hintText.setText(String.format(getResources().getString(entrance.getLoadingTextResId()),
                            dotFrames[value % dotFrames.length]));
                }
            });
        }
        dotsAnimator.start();
    }

    @Override
    public void onBackPressed() {
        // The first back press tries the ad; if it shows, adShown is set and any later back press
        // opens MainActivity with 3 instead of leaving. With no ad available, the normal back
        // behaviour runs and the animations stop.
        if (adShown)
            MainActivity.start(this, 3);
        else {
            adShown = FullScreenAdHolder.getInstance(4130)
                    .showAd(this);
            if (!adShown) {
                super.onBackPressed();
                stopScanAnimation();
            }
        }
    }

    private void stopScanAnimation() {
        scrollNumView.stop();

        if (dotsAnimator != null && dotsAnimator.isRunning()) {
            dotsAnimator.cancel();
            // Clearing the animator makes the next startDotsAnimation build a new one.
            dotsAnimator = null;
        }
    }

    private void navigateToReport() {
        if (adShown)
            return;
        // An entrance that consumes the result itself stops the default openReport call.
        if (!entrance.consumesResult(this, viewModel))
            entrance.openReport(faceResult, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReportFinished(ReportFinishedEvent event) {
        // Finishes this screen when the report posts ReportFinishedEvent, unless the ad is
        // showing, in which case the ad's onClose finishes it.
        if (!adShown)
            finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // entrance is still null when the intent had no ScanInfo, because createEntrance never
        // ran.
        if (entrance != null)
            EventBus.getDefault().unregister(entrance);
    }
}
