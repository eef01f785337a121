/*
 * Connects a photo face scan to an upload, a result check and a report. loadImages decodes the
 * display photo and the upload crop, and startUpload sends the crop. parseResult wraps the JSON
 * reply, and checkFaceResult requires exactly one face lying inside the upload photo's bounds,
 * storing that bounds rectangle. extractFacePoint then uses that rectangle and the display photo
 * to shift the landmarks. Request timing is shared through requestStartTime, which is set by
 * onScanStart, read by onScanStatus and reset by the upload event, and is reported to
 * StatisticsUploader.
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
import com.zenritec.horoscope.entity.data.ValueHolder;
import com.zenritec.horoscope.entity.model.horoscope.ScanInfo;
import com.zenritec.horoscope.entity.model.horoscope.face.FacePlusResult;
import com.zenritec.horoscope.entity.model.horoscope.face.FacePointInfo;
import com.zenritec.horoscope.entity.model.horoscope.face.ForeignerMakerResult;
import com.zenritec.horoscope.entity.model.horoscope.face.IFaceResult;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceInfoNew.Face.FaceRectangle;
import com.zenritec.horoscope.entity.model.horoscope.face.plusplus.Landmark;
import com.zenritec.horoscope.utils.BitmapUtils;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.widget.NormalDialog;
import com.zenritec.horoscope.widget.face.FaceScanImageView;
import com.zenritec.horoscope.widget.face.FaceScanView;

import org.greenrobot.eventbus.Subscribe;

import java.net.HttpURLConnection;

public class ForeignerScanEntrance extends FaceScanEntranceLogic {

    /**
     * Assigned only in checkFaceResult, on results with one face, and read by extractFacePoint, so
     * it stays null until such a result has been checked.
     */
    private Rect cropRect;
    /**
     * Decoded from the face image path; it is drawn in the scan view and its aspect ratio scales
     * the crop in extractFacePoint.
     */
    private Bitmap photoBitmap;
    /**
     * Decoded from the shutter crop path; this is the bitmap sent to the server.
     */
    private Bitmap uploadBitmap;
    /**
     * Start time in milliseconds of the request being timed; onUploadAmazonSucceeded moves it
     * forward, so later responses are timed from that point.
     */
    private long requestStartTime;

    @Override
    public IFaceResult parseResult(String resultBody) {
        // Gson builds the FacePlusResult from the reply body, and the wrapper carries it to the
        // other methods, which cast back to ForeignerMakerResult.
        FacePlusResult plusResult = new Gson().fromJson(resultBody, FacePlusResult.class);
        ForeignerMakerResult makerResult = new ForeignerMakerResult();
        makerResult.setFaceResult(plusResult);
        return makerResult;
    }

    @Override
    public FacePointInfo extractFacePoint(IFaceResult result) {
        // Reads the first face without any checks, so this relies on checkFaceResult having passed
        // first; an empty or null face list would throw here.
        Landmark landmark = ((ForeignerMakerResult) result).getFaceResult().getFaces().get(0)
            .getLandmark();

        // Shift the landmarks by the crop's vertical offset within the scaled photo
        int faceHeight = (int) ((cropRect.width() / ((float) photoBitmap.getWidth())) * photoBitmap
            .getHeight());
        // Example: crop width 600 on a 1080x1440 photo gives faceHeight 600/1080*1440 = 800; with
        // crop centerY 700 every point moves by -(700-400) = -300.
        landmark.offsetPoints(-(cropRect.centerY() - faceHeight / 2));
        return landmark.buildFacePointInfo();
    }

    @Override
    public void startUpload(FaceScanViewModel viewModel, ScanInfo scanInfo) {
        // The value 17 passed here is the same one onUploadAmazonSucceeded matches on
        // holder.getSize() to pick out this scan's events.
        viewModel.scanFace(uploadBitmap, 17, scanInfo);
    }

    @Override
    public FaceScanView createFaceView(Context context) {
        FaceScanImageView scanView = new FaceScanImageView(context);
        scanView.setBitmap(photoBitmap);
        return scanView;
    }

    @Override
    public void onScanStart() {
        // Marks the start of the timed request before the request event is tracked.
        requestStartTime = System.currentTimeMillis();
        trackEvent("t000_foreigner_request");
    }

    @Override
    public void onScanStatus(int status) {
        // Only HTTP 200 is timed and reported, with category "1"; other statuses send nothing.
        if (status == HttpURLConnection.HTTP_OK) {
            long requestEndTime = System.currentTimeMillis();
            long totalTime = requestEndTime - requestStartTime;
            StatisticsUploader.getInstance()
                .newBuilder("t000_foreigner_response")
                .setCategory("1")
                .setValue(String.valueOf(totalTime))
                .upload();
        }
    }

    @Override
    public boolean showsScanHint() {
        return true;
    }

    @Override
    public void openReport(IFaceResult result, Context context) {
        FaceReportActivity.start(result, context);

        // The report opens either way, but the current screen closes only when the context is an
        // Activity.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public boolean checkFaceResult(IFaceResult result, AppCompatActivity activity) {
        // Stays false on every failure branch, and each of those branches shows exactly one
        // dialog.
        boolean valid = false;
        final FacePlusResult facePlusResult = ((ForeignerMakerResult) result).getFaceResult();
        // A null or empty face list reports category "1"; any count other than one reports "2".
        if (facePlusResult.getFaces() == null || facePlusResult.getFaces().isEmpty()) {
            Logger.log("服务器返回空的人脸数据");
            showErrorDialog(activity, "1");
        } else if (facePlusResult.getFaces().size() != 1) {
            Logger.log("服务器返回人脸数目不为1");
            showErrorDialog(activity, "2");
        } else {
            FaceRectangle rectangle = facePlusResult.getFaces().get(0).getFaceRectangle();

            int left = rectangle.getLeft();
            int top = rectangle.getTop();
            // Converts width and height to edges; for example left 100 and width 200 give right
            // 300.
            int right = rectangle.getLeft() + rectangle.getWidth();
            int bottom = rectangle.getTop() + rectangle.getHeight();
            Rect faceRect = new Rect(left, top, right, bottom);

            // Overwritten on each check, so extractFacePoint uses the rectangle from the latest
            // valid check.
            cropRect = BitmapUtils.readImageSize(ScanFilePaths.getUploadPhotoPath());
            // Rect.contains accepts a face that is inside or equal to the bounds, so edges
            // touching count as inside; an empty bounds rectangle contains nothing.
            if (!cropRect.contains(faceRect)) {
                Logger.log("ScanForeignerEntranceLogic", "人脸识别 - 人脸框超出图片范围");
                showIncompleteDialog(activity);
            } else {
                Logger.log("ScanForeignerEntranceLogic", "人脸识别 - 人脸框在图片范围内");
                valid = true;
            }
        }
        return valid;
    }

    @Override
    public boolean loadImages() {
        photoBitmap = BitmapFactory.decodeFile(ScanFilePaths.getFaceImagePath());
        uploadBitmap = BitmapFactory.decodeFile(ScanFilePaths.getShutterCropPath());
        // Both files are always decoded, and the result is false if either one failed, so callers
        // get no partial success.
        return photoBitmap != null && uploadBitmap != null;
    }

    @Subscribe
    public void onUploadAmazonSucceeded(ValueHolder holder) {
        // Ignores upload events whose size is not 17, the value this scan passed to scanFace.
        if (holder.getSize() == 17) {
            long rightTime = System.currentTimeMillis();
            long totalTime = rightTime - requestStartTime;
            // Resets the start so that a later HTTP 200 in onScanStatus measures only the time
            // after this upload.
            requestStartTime = System.currentTimeMillis();
            StatisticsUploader.getInstance()
                .newBuilder("t000_foreigner_response")
                .setCategory("2")
                .setValue(String.valueOf(totalTime))
                .upload();
        }
    }


    /**
     * Shown when the face lies outside the photo; cancelling starts MainActivity with 3,
     * confirming closes the activity, and showing it tracks the incomplete event.
     */
    private void showIncompleteDialog(final AppCompatActivity activity) {
        NormalDialog dialog = new NormalDialog.DialogBuilder()
            .setTitle(activity.getString(R.string.h4))
            .setContent(activity.getString(R.string.g_))
            .setConfirmText(activity.getString(R.string.h1))
            .setCancelText(activity.getString(R.string.h0))
            .setOnCancelListener(new NormalDialog.OnCancelListener() {
                @Override
                public void onCancel(int which) {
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
                    trackEvent("f000_foreigner_before_incomplete");
                }
            })
            .build();

        // commitAllowingStateLoss lets the dialog be added after the activity state is saved
        // without throwing, but the dialog is not restored with that state.
        activity.getSupportFragmentManager()
            .beginTransaction()
            .add(dialog, "count_not_match")
            .commitAllowingStateLoss();
    }

    /**
     * Same buttons and actions as the incomplete dialog; only the tracking on show differs,
     * reporting msg as the category ("1" no faces, "2" wrong count).
     */
    private void showErrorDialog(final AppCompatActivity activity, final String msg) {
        NormalDialog dialog = new NormalDialog.DialogBuilder()
            .setTitle(activity.getString(R.string.h4))
            .setContent(activity.getString(R.string.g_))
            .setConfirmText(activity.getString(R.string.h1))
            .setCancelText(activity.getString(R.string.h0))
            .setOnCancelListener(new NormalDialog.OnCancelListener() {
                @Override
                public void onCancel(int which) {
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
                        .newBuilder("f000_foreigner_before_n")
                        .setCategory(msg)
                        .upload();
                }
            })
            .build();

        activity.getSupportFragmentManager()
            .beginTransaction()
            .add(dialog, "count_not_match")
            .commitAllowingStateLoss();
    }

    @Override
    public void trackDialogShown(int errorCode) {
        // Codes -1, 2 and 3 each send one event, and any other code sends nothing; code 3 sends
        // the same event and category as the no-face dialog.
        switch (errorCode) {
            case -1:
                trackEvent("f000_foreigner_before_net");
                break;
            case 2:
                trackEvent("f000_foreigner_quota");
                break;
            case 3:
                StatisticsUploader.getInstance()
                    .newBuilder("f000_foreigner_before_n")
                    .setCategory("1")
                    .upload();
                break;
            default:
                break;
        }
    }
}
