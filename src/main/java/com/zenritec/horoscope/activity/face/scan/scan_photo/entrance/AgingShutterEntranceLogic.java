/*
 * Implements the age-scan variant of the entrance: it loads the full face photo for display and a
 * cropped shutter image for upload, sends the crop through scanFace with 11, and wraps the JSON
 * reply in a FaceShutterResult together with the image key received over EventBus. checkFaceResult
 * must succeed before extractFacePoint, because it rejects replies without exactly one face and
 * stores the image rect that the landmark offset uses. Timing events share scanStartTime:
 * onScanStart sets it, the upload-success event records and resets it, and a 200 status records
 * the rest.
 */
package com.zenritec.horoscope.activity.face.scan.scan_photo.entrance;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.support.v7.app.AppCompatActivity;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.google.gson.Gson;
import com.zenritec.horoscope.activity.face.scan.ScanFilePaths;
import com.zenritec.horoscope.activity.face.scan.report.FaceReportActivity;
import com.zenritec.horoscope.activity.main.MainActivity;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.viewmodel.FaceScanViewModel;
import com.zenritec.horoscope.entity.data.NamedText;
import com.zenritec.horoscope.entity.data.ValueHolder;
import com.zenritec.horoscope.entity.model.horoscope.ScanInfo;
import com.zenritec.horoscope.entity.model.horoscope.face.FacePlusResult;
import com.zenritec.horoscope.entity.model.horoscope.face.FacePointInfo;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceShutterResult;
import com.zenritec.horoscope.entity.model.horoscope.face.IFaceResult;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceInfoNew.Face.FaceRectangle;
import com.zenritec.horoscope.entity.model.horoscope.face.plusplus.Landmark;
import com.zenritec.horoscope.utils.BitmapUtils;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.widget.NormalDialog;
import com.zenritec.horoscope.widget.face.FaceScanImageView;
import com.zenritec.horoscope.widget.face.FaceScanView;

import org.greenrobot.eventbus.Subscribe;

public class AgingShutterEntranceLogic extends FaceScanEntranceLogic {
    /**
     * Full photo shown in the face view; its size also drives the landmark offset.
     */
    private Bitmap photoBitmap;
    /**
     * Cropped image that is actually uploaded.
     */
    private Bitmap uploadBitmap;
    /**
     * Last key received through onReceiveUploadImage; null until that event arrives.
     */
    private String uploadImageKey;
    /**
     * Set by checkFaceResult from the upload photo's size and read by extractFacePoint.
     */
    private Rect imageRect;
    private long scanStartTime;

    @Override
    public IFaceResult parseResult(String json) {
        FacePlusResult result = new Gson().fromJson(json, FacePlusResult.class);
        FaceShutterResult faceResult = new FaceShutterResult();
        // The wrapper keeps the received image key next to the Gson-parsed reply.
        faceResult.setResultText(uploadImageKey);
        faceResult.setFaceResult(result);
        return faceResult;
    }

    @Override
    public FacePointInfo extractFacePoint(IFaceResult result) {
        // get(0) relies on checkFaceResult having confirmed exactly one face.
        Landmark landmark = ((FaceShutterResult)result).getFaceResult().getFaces().get(0).getLandmark();
        // photo height when scaled to the width of the image rect
        int top = (int) ((float) imageRect.width() / photoBitmap.getWidth() * photoBitmap.getHeight());
        // Shifts the landmarks by the gap between the rect's centre and half the scaled photo
        // height: with an image rect from (0,0) to (600,1000) and a 1200x1600 photo, top is 800,
        // centerY is 500, and points move by -(500 - 400) = -100.
        landmark.offsetPoints(-(imageRect.centerY() - top / 2));
        return landmark.buildFacePointInfo();
    }

    @Override
    public void startUpload(FaceScanViewModel viewModel, ScanInfo scanInfo) {
        viewModel.scanFace(uploadBitmap, 11, scanInfo);
    }

    @Override
    public FaceScanView createFaceView(Context context) {
        FaceScanImageView imageView = new FaceScanImageView(context);
        imageView.setBitmap(photoBitmap);
        return imageView;
    }

    @Override
    public void onScanStart() {
        // Starts the clock that the upload-success handler and onScanStatus measure from.
        scanStartTime = System.currentTimeMillis();
        trackEvent("t000_age_request");
    }

    @Override
    public void onScanStatus(int status) {
        // Only success is timed here; category 1 holds milliseconds since onScanStart or since the
        // last upload-success reset.
        if (status == 200) {
            long duration = System.currentTimeMillis() - scanStartTime;
            StatisticsUploader.getInstance()
                    .newBuilder("t000_age_response")
                    .setCategory("1")
                    .setValue(String.valueOf(duration))
                    .upload();
        }
    }

    @Override
    public boolean showsScanHint() {
        return true;
    }

    @Override
    public void openReport(IFaceResult faceResult, Context context) {
        FaceReportActivity.start(faceResult, context);
        // Finishes the scanning activity once the report has been started.
        if (context instanceof Activity)
            ((Activity) context).finish();
    }

    @Override
    public boolean checkFaceResult(IFaceResult result, AppCompatActivity activity) {
        FaceShutterResult shutterResult = (FaceShutterResult) result;
        FacePlusResult faceResult = shutterResult.getFaceResult();

        // Type "1" means no faces and "2" more than one; both show the same error dialog and only
        // the tracked category differs.
        if (faceResult.getFaces() == null || faceResult.getFaces().isEmpty()) {
            Logger.logMessage("服务器返回空的人脸数据");
            showFaceErrorDialog(activity,"1");
            return false;
        }

        if (faceResult.getFaces().size() != 1) {
            Logger.logMessage("服务器返回人脸数目不为1");
            showFaceErrorDialog(activity,"2");
            return false;
        }

        // Face bounds are built from left/top plus size: left 10, top 20, width 100 and height 120
        // give Rect(10, 20, 110, 140).
        FaceRectangle faceRectangle = faceResult.getFaces().get(0).getFaceRectangle();
        int faceLeft = faceRectangle.getLeft();
        int faceTop = faceRectangle.getTop();
        int faceRight = faceRectangle.getLeft() + faceRectangle.getWidth();
        int faceBottom = faceRectangle.getTop() + faceRectangle.getHeight();
        Rect faceRect = new Rect(faceLeft, faceTop, faceRight, faceBottom);

        imageRect = BitmapUtils.readImageSize(ScanFilePaths.getUploadPhotoPath());
        // A face box reaching outside the image bounds fails the check and shows the dialog
        // tracked as f000_age_before_incomplete.
        if (imageRect.contains(faceRect)) {
            Logger.log("ScanAgingShutterEntranceLogic", "人脸识别 - 人脸框在图片范围内");
            return true;
        } else {
            Logger.log("ScanAgingShutterEntranceLogic", "人脸识别 - 人脸框超出图片范围");
            showCountMismatchDialog(activity);
            return false;
        }
    }

    @Override
    public boolean loadImages() {
        photoBitmap = BitmapFactory.decodeFile(ScanFilePaths.getFaceImagePath());
        uploadBitmap = BitmapFactory.decodeFile(ScanFilePaths.getShutterCropPath());
        // If either file fails to decode, the activity finishes before any upload.
        if (photoBitmap == null || uploadBitmap == null)
            return false;
        return true;
    }

    @Subscribe
    public void onUploadAmazonSucceeded(ValueHolder holder) {
        // Only events whose getSize() equals the 11 passed to scanFace are timed; the elapsed time
        // goes out as category 2 and the clock restarts, so a start at 0, this event at 3000 and a
        // 200 status at 5000 report 3000 and then 2000.
        if (holder.getSize() == 11) {
            long durationS3 = System.currentTimeMillis() - scanStartTime;
            scanStartTime = System.currentTimeMillis();
            StatisticsUploader.getInstance()
                    .newBuilder("t000_age_response")
                    .setCategory("2")
                    .setValue(String.valueOf(durationS3))
                    .upload();
        }
    }

    @Subscribe
    public void onReceiveUploadImage(NamedText text) {
        uploadImageKey = text.text;
    }

    /**
     * Confirm finishes the activity; cancel opens MainActivity with 3.
     */
    private void showCountMismatchDialog(final AppCompatActivity activity) {
        NormalDialog dialog = new NormalDialog.DialogBuilder()
                .setTitle(activity.getString(R.string.h4))
                .setContent(activity.getString(R.string.g_))
                .setConfirmText(activity.getString(R.string.h1))
                .setCancelText(activity.getString(R.string.h0))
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
                        trackEvent("f000_age_before_incomplete");
                    }
                })
                .build();
        activity.getSupportFragmentManager().beginTransaction()
                .add(dialog, "count_not_match")
                .commitAllowingStateLoss();
    }

    /**
     * Same buttons as the mismatch dialog; the show event carries the type passed by
     * checkFaceResult.
     */
    private void showFaceErrorDialog(final AppCompatActivity activity,final String type) {
        NormalDialog dialog = new NormalDialog.DialogBuilder()
                .setTitle(activity.getString(R.string.h4))
                .setContent(activity.getString(R.string.g_))
                .setConfirmText(activity.getString(R.string.h1))
                .setCancelText(activity.getString(R.string.h0))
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
                        StatisticsUploader.getInstance()
                                .newBuilder("f000_age_before_n")
                                .setCategory(type)
                                .upload();
                    }
                })
                .build();
        activity.getSupportFragmentManager().beginTransaction()
                .add(dialog, "count_not_match")
                .commitAllowingStateLoss();
    }

    @Override
    public void trackDialogShown(int status) {
        // Only -1, 2 and 3 are tracked; status 3 uses the same event and category as the no-face
        // error dialog.
        switch (status) {
            // 断网
            case -1:
                trackEvent("f000_age_before_net");
                break;

            // 没面数
            case 2:
                trackEvent("f000_age_quota");
                break;
            // 不是人
            case 3:
                StatisticsUploader.getInstance()
                        .newBuilder("f000_age_before_n")
                        .setCategory("1")
                        .upload();
                break;
        }
    }
}
