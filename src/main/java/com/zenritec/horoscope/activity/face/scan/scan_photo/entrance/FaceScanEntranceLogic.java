/*
 * Defines the per-scan strategy that FacePhotoScanActivity drives. The abstract methods cover
 * loading images, starting the upload, parsing and checking the reply, extracting face points,
 * building the face view and opening the report. The overridable defaults make the report wait for
 * the face view, leave results unconsumed, keep the scroll number still and track no dialogs. The
 * not-face dialog is shared and reports its showing through trackDialogShown, so subclasses can
 * tag it.
 */
package com.zenritec.horoscope.activity.face.scan.scan_photo.entrance;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.main.MainActivity;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.viewmodel.FaceScanViewModel;
import com.zenritec.horoscope.entity.model.horoscope.ScanInfo;
import com.zenritec.horoscope.entity.model.horoscope.face.FacePointInfo;
import com.zenritec.horoscope.entity.model.horoscope.face.IFaceResult;
import com.zenritec.horoscope.widget.NormalDialog;
import com.zenritec.horoscope.widget.face.FaceScanView;

public abstract class FaceScanEntranceLogic {
    public abstract boolean loadImages();

    public abstract void startUpload(FaceScanViewModel viewModel, ScanInfo scanInfo);

    public abstract IFaceResult parseResult(String json);

    public abstract FacePointInfo extractFacePoint(IFaceResult result);

    public abstract FaceScanView createFaceView(Context context);

    public void attachViewModel(AppCompatActivity activity, FaceScanViewModel viewModel) {
    }

    /**
     * True makes the activity skip navigating right after a valid result and wait for the face
     * view's completion callback instead.
     */
    public boolean isImmediateReport() {
        return true;
    }

    /**
     * Returning true stops the activity's openReport call.
     */
    public boolean consumesResult(AppCompatActivity activity, FaceScanViewModel viewModel) {
        return false;
    }

    public abstract void openReport(IFaceResult faceResult, Context context);

    public abstract boolean checkFaceResult(IFaceResult result, AppCompatActivity activity);

    public abstract boolean showsScanHint();

    /**
     * Confirm finishes the activity and cancel opens MainActivity with 3; the show callback routes
     * status 3 through trackDialogShown.
     */
    public void showNotFaceDialog(final AppCompatActivity activity) {
        NormalDialog dialog = new NormalDialog.DialogBuilder()
                .setTitle(activity.getString(R.string.h4))
                .setContent(activity.getString(R.string.mb))
                .setConfirmText(activity.getString(R.string.cf))
                .setCancelText(activity.getString(R.string.dk))
                .setOnCancelListener(new NormalDialog.OnCancelListener() {
                    @Override
                    public void onCancel(int value) {
                        MainActivity.start(activity, 3);
                    }
                })
                .setOnConfirmListener(new NormalDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        activity.finish();
                    }
                })
                .setOnShowListener(new NormalDialog.OnShowListener() {
                    @Override
                    public void onShow() {
                        trackDialogShown(3);
                    }
                })
                .build();
        activity.getSupportFragmentManager().beginTransaction()
                .add(dialog, "not_face")
                .commitAllowingStateLoss();
    }

    public int getLoadingTextResId() {
        return R.string.gc;
    }

    public abstract void onScanStart();

    public abstract void onScanStatus(int status);

    public void trackDialogShown(int status) {
    }

    public boolean isScrollNumAnimated() {
        // False leaves the ScrollNumView unstarted.
        return false;
    }

    protected void trackEvent(String event) {
        StatisticsUploader.getInstance().newBuilder(event).upload();
    }
}
