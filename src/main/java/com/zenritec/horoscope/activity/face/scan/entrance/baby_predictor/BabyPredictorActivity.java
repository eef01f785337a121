/*
 * Runs the baby-merge screen for a face result passed in the intent. It shows two locally stored
 * photos and lets the user pick a gender, which defaults to the first option, and a race from
 * RaceDialogFragment. bindViewModel first sends request 15 to FaceScanViewModel, and the start
 * button later sends request 16 with a ScanInfo built from those choices. Three LiveData streams
 * then drive the screen: step results fill stepTwo, message JSON becomes the face info and opens
 * FaceReportActivity, and RangeBean failures are tracked or raise a retry dialog. The merging and
 * cancelled flags are shared between the button, the back key and these observers.
 */
package com.zenritec.horoscope.activity.face.scan.entrance.baby_predictor;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cs.bd.utils.ToastUtils;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.google.gson.Gson;
import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.activity.face.scan.ScanFilePaths;
import com.zenritec.horoscope.activity.face.scan.report.FaceReportActivity;
import com.zenritec.horoscope.activity.main.MainActivity;
import com.zenritec.horoscope.engine.BitmapCache;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.viewmodel.FaceScanViewModel;
import com.zenritec.horoscope.entity.model.RangeBean;
import com.zenritec.horoscope.entity.model.horoscope.HoroscopeCategory;
import com.zenritec.horoscope.entity.model.horoscope.ScanInfo;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceBabyResult;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceInfoNew;
import com.zenritec.horoscope.entity.model.horoscope.face.IFaceResult;
import com.zenritec.horoscope.utils.BitmapUtils;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.StatusBarUtils;
import com.zenritec.horoscope.widget.LoadingOverlay;
import com.zenritec.horoscope.widget.NormalDialog;
import com.zenritec.horoscope.widget.TitleLayout;

public class BabyPredictorActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent in onCreate and changed in place by the observers through setStepTwo
     * and setFaceInfo. The same object is passed to every scanBaby call and to FaceReportActivity.
     */
    private FaceBabyResult babyResult;
    private ImageView photo1View;
    private ImageView photo2View;

    private FaceScanViewModel viewModel;
    private MutableLiveData<RangeBean> scanResultLiveData;
    private MutableLiveData<FaceBabyResult.StepResult> stepResultLiveData;
    private MutableLiveData<String> messageLiveData;

    private LoadingOverlay loadingOverlay;
    /**
     * Set by the back key while the overlay shows. The message observer then drops the incoming
     * result instead of opening the report. Each startMerge clears it, and no other observer
     * checks it.
     */
    private boolean cancelled;
    /**
     * Set on the first startMerge and never cleared here. After that, any later step result is
     * only logged and is not stored in babyResult.
     */
    private boolean merging;

    /** Selected gender and race */
    private String selectedGender;
    /**
     * Stays null until a leaf row is picked in the race dialog. startMerge refuses to run while it
     * is null, and onNewIntent sets it back to null.
     */
    private HoroscopeCategory selectedRace;

    private TextView startButton;
    private TextView raceButton;
    private RadioGroup genderGroup;
    private TextView labelView;

    /**
     * loadIntentData reads the extra under the same key as a FaceBabyResult.
     */
    public static void start(IFaceResult baseHoroscopeResult, Context context) {
        Intent intent = new Intent(context, BabyPredictorActivity.class);
        intent.putExtra("intent_key_result", baseHoroscopeResult);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a3);

        StatusBarUtils.init(this);

        // This must run before bindViewModel, because bindViewModel ends by sending babyResult in
        // the first scan request.
        loadIntentData();
        initViews();
        bindViewModel();
    }

    // Load scan results from intent
    private void loadIntentData() {
        babyResult = getIntent().getParcelableExtra("intent_key_result");
    }

    // Bind view model and handle scan result
    private void bindViewModel() {
        // Bind ViewModel and get scan result
        viewModel = ViewModelProviders.of(this).get(FaceScanViewModel.class);
        scanResultLiveData = viewModel.getScanResult();
        stepResultLiveData = viewModel.getStepResult();
        messageLiveData = viewModel.getMessage();
        stepResultLiveData.observe(this, new Observer<FaceBabyResult.StepResult>() {
            @Override public void onChanged(FaceBabyResult.StepResult stepResult) {
                // Once startMerge has sent request 16, a late step result is ignored, so the
                // running merge keeps the inputs it started with.
                if (merging) {
                    Logger.log("宝宝融合", "取得M2融合结果，但此时已经开始宝宝融合");
                } else {
                    babyResult.setStepTwo(stepResult);
                    // Label "1" means the step result arrived; the failure observer uses label "2"
                    // for the same event.
                    trackEvent("t000_baby_2ndmerge", "1");
                    Logger.log("宝宝融合", "取得M2融合结果");
                }
            }
        });
        messageLiveData.observe(this, new Observer<String>() {
            @Override public void onChanged(String jsonRes) {
                // The user backed out of the loading overlay, so the report is not opened.
                if (cancelled) {
                    return;
                }
                // Update result entity firstly, and use the latest result in next activity.
                FaceInfoNew currentInfo = new Gson().fromJson(jsonRes, FaceInfoNew.class);
                // The parsed info replaces the face info before caching, so the report gets the
                // latest result. cacheFaceBitmap then empties its base64 image.
                babyResult.setFaceInfo(currentInfo);
                cacheFaceBitmap(currentInfo);

                if (null != loadingOverlay && loadingOverlay.isShowing()) {
                    loadingOverlay.hide();
                }

                StatisticsUploader.getInstance()
                    .newBuilder("t000_baby_merge_success")
                    .upload();
                FaceReportActivity.start(babyResult, BabyPredictorActivity.this);
            }
        });

        scanResultLiveData.observe(this, new Observer<RangeBean>() {
            @Override public void onChanged(RangeBean rangeBean) {
                // Maps the failure code from getEnd() to a tracking label. For example, 10086
                // becomes "1", 10088 becomes "2", -1 becomes "4", and 3, 5 and 6 keep their digit.
                // Any other code becomes "7".
                String index = "7";
                switch (rangeBean.getEnd()) {
                    case 10086:
                        index = "1";
                        break;

                    case 10088:
                        index = "2";
                        break;

                    case 3:
                        index = "3";
                        break;

                    case -1:
                        index = "4";
                        break;

                    case 5:
                        index = "5";
                        break;

                    case 6:
                        index = "6";
                        break;

                    default:
                        break;
                }
                trackEvent("t000_baby_merge_fail", index);
                // A start of 15 matches the code that requestScan sends. That failure is only
                // tracked, and any other failure hides the overlay and offers a retry.
                if (rangeBean.getStart() == 15) {
                    // Track result code of second try
                    trackEvent("t000_baby_2ndmerge", "2");
                } else {
                    showNetworkErrorDialog();
                }
            }
        });

        // Start request
        requestScan();
    }

    private void requestScan() {
        // Request 15 with no ScanInfo. Its failures are the ones the scan-result observer
        // recognizes by a start of 15.
        viewModel.scanBaby(15, null, babyResult);
    }

    /**
     * 缓存 face bitmap 到 BitmapCache 中
     */
    private void cacheFaceBitmap(FaceInfoNew currentInfo) {
        // Nothing to decode, so no bitmap is cached and no failure is tracked.
        if (currentInfo == null || currentInfo.getBase64Image() == null) {
            return;
        }

        try {
            final Bitmap sample = BitmapUtils.decodeBase64Bitmap(currentInfo.getBase64Image());
            // After decoding, the base64 string is emptied so the large image text does not stay
            // in babyResult, which goes to FaceReportActivity next. The bitmap itself is kept in
            // BitmapCache under "bitmap_cache".
            currentInfo.setBase64Image("");

            // Save to cache
            BitmapCache.getInstance().putBitmap("bitmap_cache", sample);
        } catch (Exception e) {
            // A decode failure is tracked with the same label "2" as code 10088. The caller still
            // goes on to open the report.
            trackEvent("t000_baby_merge_fail", "2");
            e.printStackTrace();
        }
    }

    /**
     * Reusing this activity resets the form: the default gender, no race, and an unselected race
     * button and start button. babyResult is not read again from the new intent.
     */
    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        resetGenderSelection();
        updateStartButton();
        raceButton.setText(getString(R.string.gv));
        raceButton.setSelected(false);

        selectedRace = null;
    }

    private void initViews() {
        photo1View = (ImageView) findViewById(R.id.fz);
        photo2View = (ImageView) findViewById(R.id.g1);
        loadPhotos();

        startButton = (TextView) findViewById(R.id.gc);
        startButton.setOnClickListener(this);
        raceButton = (TextView) findViewById(R.id.g6);
        raceButton.setOnClickListener(this);

        genderGroup = (RadioGroup) findViewById(R.id.g9);
        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Loops over every child so that each button's selected state matches its checked
                // state. The checked button's text becomes selectedGender. This assumes every
                // child is a RadioButton.
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton btn = (RadioButton) group.getChildAt(i);
                    if (btn.getId() == checkedId) {
                        selectedGender = btn.getText().toString();
                    }
                    btn.setSelected(btn.isChecked());
                }
            }
        });

        // Gives the form its default gender before anything is shown.
        resetGenderSelection();

        labelView = (TextView) findViewById(R.id.g5);
        // buildLabelText appends to the label's current text, so this must run only once. A second
        // call would add a second asterisk.
        labelView.setText(Html.fromHtml(buildLabelText()));

        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.f_);
        titleLayout.setOnTitleClickListener(new TitleLayout.OnTitleClickListener() {
            @Override public void onLeftClick(View view) {
                // The title's left button leaves the same way as the back key when nothing is
                // loading.
                MainActivity.start(BabyPredictorActivity.this, 3);
            }

            @Override public void onTitleClick(View view) {
            }

            @Override public void onRightClick(View view) {
            }
        });
    }

    private void resetGenderSelection() {
        // Selects the first button and stores string gn. getGenderType maps gn to "3", which is
        // also its fallback, so the default and the fallback agree.
        genderGroup.check(R.id.g_);
        genderGroup.findViewById(R.id.g_).setSelected(true);
        selectedGender = getString(R.string.gn);
    }

    private String buildLabelText() {
        // Keeps the label's current text and appends a purple asterisk and a colon as HTML. For
        // example, "X" becomes "X<font color='#7560f6'>*</font>:".
        return labelView.getText() + "<font color='#7560f6'>" + "*" + "</font>" + ":";
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.g6:
                showRaceDialog();
                break;

            case R.id.gc:
                startMerge();
                break;

            default:
                break;
        }
    }

    /**
     * Each thumbnail is requested at the width and height its ImageView has at the moment of the
     * call.
     */
    private void loadPhotos() {
        // Load thumbnail with exist ImageView size
        Bitmap b1 = BitmapUtils.loadThumbnail(ScanFilePaths.getLocalPhoto1Path(),
            photo1View.getWidth(), photo1View.getHeight());
        Bitmap b2 = BitmapUtils.loadThumbnail(ScanFilePaths.getLocalPhoto2Path(),
            photo2View.getWidth(), photo2View.getHeight());
        photo1View.setImageBitmap(b1);
        photo2View.setImageBitmap(b2);
    }

    private void updateStartButton() {
        // Gender always has a default value, so only the race is checked
        startButton.setSelected(selectedRace != null);
    }

    private void startMerge() {
        // Used as the label for c000_baby_start. It is "1" when a missing race blocks the merge
        // and "2" when request 16 was sent; the event is uploaded in both cases.
        String stepTag = "1";
        if (selectedRace == null) {
            ToastUtils.makeEventToast(this, getString(R.string.gq), false);
        } else {
            if (loadingOverlay == null) {
                // Created once and reused, so a retry from the error dialog shows the same
                // overlay.
                loadingOverlay = new LoadingOverlay(this);
            }
            loadingOverlay.show();
            // Clears a cancel from an earlier attempt, so this attempt's result is not dropped.
            cancelled = false;

            merging = true;
            // The gender code goes into rawScore and the race category's type into progress. For
            // example, the default gender with race type 7 sends "3" and 7.
            ScanInfo params = new ScanInfo((byte) 6);
            params.setRawScore(getGenderType());
            params.setProgress(selectedRace.getType());
            viewModel.scanBaby(16, params, babyResult);
            stepTag = "2";
            // The log records whether the step result from request 15 arrived before the merge
            // started.
            if (babyResult.getStepTwo() != null) {
                Logger.log("宝宝融合", "开始进行宝宝融合，使用M2");
            } else {
                Logger.log("宝宝融合", "开始进行宝宝融合，使用M1");
            }
        }
        StatisticsUploader.getInstance()
            .newBuilder("c000_baby_start")
            .setLabel(stepTag)
            .upload();
    }

    /**
     * Converts the displayed gender text back to a code by comparing it with the localized
     * strings: gn gives "3", gm gives "1" and gs gives "2". Text that matches none of them gives
     * "3".
     */
    private String getGenderType() {
        String male = getString(R.string.gn);
        String female = getString(R.string.gm);
        String unknown = getString(R.string.gs);
        if (male.equals(selectedGender)) {
            return "3";
        }
        if (female.equals(selectedGender)) {
            return "1";
        }
        if (unknown.equals(selectedGender)) {
            return "2";
        }
        // Same as the default selection
        return "3";
    }

    /** Show dialog fragment for selecting race */
    private void showRaceDialog() {
        // A new fragment is added on each click. commitAllowingStateLoss only schedules the
        // transaction, so the listener set below is already in place before any row can be tapped.
        RaceDialogFragment dialogFragment = new RaceDialogFragment();
        getSupportFragmentManager()
            .beginTransaction()
            .add(dialogFragment, "race_dialog")
            .show(dialogFragment)
            .commitAllowingStateLoss();

        StatisticsUploader.getInstance()
            .newBuilder("f000_baby_race_list")
            .upload();

        dialogFragment.setListener(new RaceDialogFragment.OnRaceSelectedListener() {
            @Override public void onRaceSelected(HoroscopeCategory category) {
                // Update and enable start button when race had been selected
                selectedRace = category;
                // Also updates the race button label and enables the start button. A later pick
                // replaces the earlier one.
                updateStartButton();
                raceButton.setText(category.getName());
                raceButton.setSelected(true);
                startButton.setEnabled(true);
                StatisticsUploader.getInstance()
                    .newBuilder("t000_baby_ethnic")
                    .upload();
            }
        });
        StatisticsUploader.getInstance()
            .newBuilder("c000_baby_ethnic")
            .upload();
    }

    @Override
    public void onBackPressed() {
        // A back press during loading only hides the overlay and marks the attempt cancelled. The
        // request keeps running, and only its message result is ignored.
        if (loadingOverlay != null && loadingOverlay.isShowing()) {
            loadingOverlay.hide();
            cancelled = true;
        } else {
            MainActivity.start(BabyPredictorActivity.this, 3);
        }
    }

    // Show dialog: Network error
    private void showNetworkErrorDialog() {
        // The overlay is hidden first so it does not stay over the dialog.
        if (loadingOverlay != null && loadingOverlay.isShowing()) {
            loadingOverlay.hide();
        }
        NormalDialog dialog = new NormalDialog.DialogBuilder().setTitle(getString(R.string.h3))
            .setContent(getString(R.string.h6))
            .setConfirmText(getString(R.string.h1))
            .setCancelText(getString(R.string.dk))
            .setOnConfirmListener(new NormalDialog.OnConfirmListener() {
                @Override public void onConfirm() {
                    // Retry
                    startMerge();
                }
            })
            .build();
        getSupportFragmentManager()
            .beginTransaction()
            .add(dialog, "network_error")
            .commitAllowingStateLoss();
    }

    @Override protected void onResume() {
        super.onResume();
        // Uploaded on every resume, including the return from the report screen.
        StatisticsUploader.getInstance()
            .newBuilder("f000_baby_upload")
            .upload();
    }

    /**
     * Uploads a single statistics event under the given key, with the result as its label.
     */
    private void trackEvent(String key, String result) {
        StatisticsUploader.getInstance()
            .newBuilder(key)
            .setLabel(result)
            .upload();
    }
}
