/*
 * Collects a birthday and starts a face scan, then opens the report when the result arrives. A
 * DatePickerFragment writes the date and sign into the shared ScanInfo and enables the submit
 * button. Submit shows a LoadingOverlay and calls FaceScanViewModel.scanFace. The view model's
 * message LiveData carries the result as JSON, which is parsed into a FaceShapeResult, wrapped in
 * a FaceDecoderResult and passed to FaceReportActivity. Its result-code LiveData reports -1 as a
 * network error, and that dialog can retry submit. The backPressed flag links back handling to the
 * observer, so a result that arrives after the overlay was dismissed is dropped.
 */
package com.zenritec.horoscope.activity.face.scan.entrance.future_teller;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.cs.bd.utils.ToastUtils;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.google.gson.Gson;
import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.activity.face.scan.report.FaceReportActivity;
import com.zenritec.horoscope.activity.main.MainActivity;
import com.zenritec.horoscope.activity.zodiacselected.DatePickerFragment;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.viewmodel.FaceScanViewModel;
import com.zenritec.horoscope.entity.data.FaceDecoderOpenEvent;
import com.zenritec.horoscope.entity.model.horoscope.ScanInfo;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceDecoderResult;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceShapeResult;
import com.zenritec.horoscope.utils.StatusBarUtils;
import com.zenritec.horoscope.widget.LoadingOverlay;
import com.zenritec.horoscope.widget.NormalDialog;
import com.zenritec.horoscope.widget.TitleLayout;

import org.greenrobot.eventbus.EventBus;

public class FaceDecoderActivity extends BaseActivity implements View.OnClickListener {

    private TextView tipView;
    private TextView birthdayView;
    private TextView submitView;
    /**
     * Tracks whether a date has been picked in this session. While it is false, submit shows a
     * toast instead of scanning, and onNewIntent clears it.
     */
    private boolean birthdaySelected;
    private ScanInfo scanInfo;
    private LoadingOverlay loadingDialog;
    /**
     * Set when back dismisses the loading overlay and reset by each submit. While it is true,
     * incoming scan messages are still parsed but no report is opened.
     */
    private boolean backPressed;
    private FaceScanViewModel viewModel;
    
    /**
     * Copy of the ScanInfo max progress read at creation. It is written back into ScanInfo on
     * every submit.
     */
    private int scanType;

    private void logDecodeUpload() {
        StatisticsUploader.getInstance().newBuilder("f000_decode_upload").upload();
    }


    /**
     * Posts a FaceDecoderOpenEvent on the default EventBus each time it is called, right after the
     * start request.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, FaceDecoderActivity.class);
        context.startActivity(intent);

        EventBus.getDefault().post(new FaceDecoderOpenEvent());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.a_);
        StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.a5));
        initScanInfo();
        initViews();
        logDecodeUpload();
        // The view model is only used once submit is clicked, so it can be observed last. Both
        // observers are bound to this activity's lifecycle.
        observeViewModel();
    }

    private void observeViewModel() {
        // ViewModelProviders.of(this) scopes the view model to this activity, so the same instance
        // and its LiveData survive configuration changes.
        viewModel = ViewModelProviders.of(this).get(FaceScanViewModel.class);
        viewModel.getMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String json) {
                // The JSON is parsed before the backPressed check, so a dismissed scan is still
                // parsed but opens nothing.
                FaceShapeResult result = new Gson().fromJson(json, FaceShapeResult.class);
                if (!backPressed) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.hide();
                    }
                    FaceDecoderResult faceDecoderResult = new FaceDecoderResult();
                    faceDecoderResult.setShapeResult(result);
                    FaceReportActivity.start(faceDecoderResult, FaceDecoderActivity.this);
                }
            }
        });
        viewModel.getResultCode().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer code) {
                // Only -1 is handled here; any other code is ignored.
                switch (code.intValue()) {
                    case -1:
                        showNetworkError();
                        break;
                }
            }
        });
    }



    private void initScanInfo() {
        // From onCreate, scanInfo is still null, so a fresh ScanInfo built with 0x7 is created
        // each time the activity is created.
        if (scanInfo == null) {
            scanInfo = new ScanInfo((byte) 0x7);
        }

        scanType = scanInfo.getMaxProgress();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When this instance gets a new intent, the birthday row goes back to its placeholder and
        // unselected state. ScanInfo keeps the previous date and sign, and the submit button stays
        // enabled, but submit shows the toast until a new date is picked.
        birthdayView.setText(R.string.h5);
        birthdayView.setSelected(false);
        birthdaySelected = false;
    }

    private void initViews() {
        tipView = (TextView) findViewById(R.id.gy);
        // buildTipText reads the text already set in the layout, so it must run after tipView is
        // found and before that text is replaced.
        tipView.setText(Html.fromHtml(buildTipText()));
        birthdayView = (TextView) findViewById(R.id.gz);
        birthdayView.setOnClickListener(this);
        submitView = (TextView) findViewById(R.id.gc);
        // Stays disabled until the date listener enables it.
        submitView.setEnabled(false);
        submitView.setOnClickListener(this);
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.f_);
        titleLayout.setOnTitleClickListener(new TitleLayout.OnTitleClickListener() {
            @Override
            public void onLeftClick(View view) {
                MainActivity.start(FaceDecoderActivity.this, 3);
            }

            @Override
            public void onRightClick(View view) {

            }

            @Override
            public void onTitleClick(View view) {

            }
        });
    }

    /**
     * Returns the current tip text followed by an asterisk in a colored font tag and a colon, as
     * HTML for Html.fromHtml.
     */
    private String buildTipText() {
        return new StringBuilder()
                .append(tipView.getText()).append("<font color='#7560f6'>")
                .append("*").append("</font>")
                .append(":").toString();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gc:
                submit();
                break;
            case R.id.gz:
                showBirthdayDialog();
                StatisticsUploader.getInstance().newBuilder("c000_decode_birth").upload();
                break;
        }
    }

    private DatePickerFragment.OnDateSelectedListener birthdayPickListener = new DatePickerFragment.OnDateSelectedListener() {
        @Override
        public void onDateSelected(String date, int sign) {
            // Stores the picked date and sign into the shared ScanInfo that submit later sends.
            // The button is marked selected before it is enabled.
            birthdayView.setText(date);
            birthdayView.setSelected(true);
            birthdaySelected = true;
            scanInfo.setSign(sign);
            scanInfo.setBirthday(date);
            updateSubmitState();
            submitView.setEnabled(true);
        }
    };

    private void updateSubmitState() {
        submitView.setSelected(birthdaySelected);
    }

    private void submit() {

        String submit = "1";
        if (!birthdaySelected) {
            ToastUtils.makeEventToast(this, getString(R.string.h2), false);
        } else {
            // The overlay is created once and then reused, including for retries from the network
            // error dialog.
            if (loadingDialog == null) {
                loadingDialog = new LoadingOverlay(this);
            }
            loadingDialog.show();
            backPressed = false;
            // The flag and max progress are rewritten on every submit, so a retry sends the same
            // values as the first attempt.
            scanInfo.setFlag((byte) 0x7);
            scanInfo.setMaxProgress(scanType);
            submit = "2";
            // The result comes back asynchronously through the observers set up in
            // observeViewModel.
            viewModel.scanFace(null, 8, scanInfo);
        }
        // 统计点击测算按钮：1 未选择生日，2 开始测算
        StatisticsUploader.getInstance().newBuilder("c000_decode_start")
                .setLabel(submit).upload();

    }

    private void showBirthdayDialog() {
        DatePickerFragment birthdayPicker = new DatePickerFragment();
        birthdayPicker.setOnDateSelectedListener(birthdayPickListener);
        birthdayPicker.show(getSupportFragmentManager(), "select_birthday_dialog_tag");
    }

    @Override
    public void onBackPressed() {
        // While a scan is loading, the first back press only hides the overlay and sets
        // backPressed, so the result that follows is ignored. A later back press, with no overlay
        // showing, starts MainActivity with 3 instead of calling super.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hide();
            backPressed = true;
        } else {
            MainActivity.start(this, 3);
        }
    }

    private void showNetworkError() {
        // Hides any loading overlay before showing the dialog. Confirm runs submit again with the
        // same ScanInfo, and cancel returns to MainActivity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hide();
        }
        NormalDialog networkError = new NormalDialog.DialogBuilder()
                .setTitle(getString(R.string.h3))
                .setContent(getString(R.string.h6))
                .setConfirmText(getString(R.string.h1))
                .setCancelText(getString(R.string.dk))
                .setOnCancelListener(new NormalDialog.OnCancelListener() {
                    @Override
                    public void onCancel(int which) {
                        MainActivity.start(FaceDecoderActivity.this, 3);
                    }
                })
                .setOnConfirmListener(new NormalDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        submit();
                    }
                }).build();
        // commitAllowingStateLoss lets the dialog be added even after the activity state was
        // saved; the dialog may then be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .add(networkError, "network_error")
                .commitAllowingStateLoss();
    }
}
