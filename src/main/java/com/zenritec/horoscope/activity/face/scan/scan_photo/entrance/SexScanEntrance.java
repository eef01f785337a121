/*
 * Runs a photo face scan through upload, result check and report, keyed by the value 13. The
 * display and upload bitmaps come from loadImages, and the upload crop is sent by startUpload.
 * parseResult wraps the JSON reply together with the image id that arrived by event.
 * checkFaceResult requires one face inside the upload photo's bounds and stores those bounds for
 * extractFacePoint. requestStartTime is shared by onScanStart, onScanStatus and the upload event
 * to time the request for StatisticsUploader.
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
import com.zenritec.horoscope.entity.model.horoscope.face.FaceSexShutterResult;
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

import java.net.HttpURLConnection;

public class SexScanEntrance extends FaceScanEntranceLogic {

    /**
     * Set only by checkFaceResult on a one-face result, so extractFacePoint must run after a check
     * that passed.
     */
    private Rect cropRect;
    private Bitmap photoBitmap;
    private Bitmap uploadBitmap;
    /**
     * Filled by the NamedText event in onReceiveUploadImage; it stays null if parseResult runs
     * before that event arrives.
     */
    private String uploadImageId;
    /**
     * Start time in milliseconds, set in onScanStart and moved forward when a matching upload
     * event arrives.
     */
    private long requestStartTime;

    @Override
    public IFaceResult parseResult(String resultBody) {
        // Gson reads the reply into FacePlusResult, and the wrapper also keeps the upload image id
        // as its result text.
        FacePlusResult plusResult = new Gson().fromJson(resultBody, FacePlusResult.class);
        FaceSexShutterResult shutterResult = new FaceSexShutterResult();
        // Copies whatever id is current at parse time; a later NamedText event does not update
        // this result.
        shutterResult.setResultText(uploadImageId);
        shutterResult.setFaceResult(plusResult);
        return shutterResult;
    }

    @Override
    public FacePointInfo extractFacePoint(IFaceResult result) {
        // Reads the first face directly, relying on checkFaceResult to have confirmed there is
        // exactly one.
        Landmark landmark = ((FaceShutterResult) result).getFaceResult().getFaces().get(0)
            .getLandmark();

        // Shift the landmarks by the crop's vertical offset within the scaled photo
        int faceHeight = (int) ((cropRect.width() / ((float) photoBitmap.getWidth())) * photoBitmap
            .getHeight());
        // Example: a crop of width 540 on a 1080x1920 photo gives faceHeight 960; with crop
        // centerY 800 the points shift by -(800-480) = -320.
        landmark.offsetPoints(-(cropRect.centerY() - faceHeight / 2));
        return landmark.buildFacePointInfo();
    }

    @Override
    public void startUpload(FaceScanViewModel viewModel, ScanInfo scanInfo) {
        // The value 13 here matches the filter in onUploadAmazonSucceeded.
        viewModel.scanFace(uploadBitmap, 13, scanInfo);
    }

    @Override
    public FaceScanView createFaceView(Context context) {
        FaceScanImageView scanView = new FaceScanImageView(context);
        scanView.setBitmap(photoBitmap);
        return scanView;
    }

    @Override
    public void onScanStart() {
        // Records the start before the request event is tracked, so onScanStatus can time the
        // response.
        requestStartTime = System.currentTimeMillis();
        trackEvent("t000_sex_request");
    }

    @Override
    public void onScanStatus(int status) {
        // Only HTTP 200 produces a timing event, category "1".
        if (status == HttpURLConnection.HTTP_OK) {
            long requestEndTime = System.currentTimeMillis();
            long totalTime = requestEndTime - requestStartTime;
            StatisticsUploader.getInstance()
                .newBuilder("t000_sex_response")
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

        // Closes the scan screen only when the context is an Activity; the report starts in both
        // cases.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public boolean checkFaceResult(IFaceResult result, AppCompatActivity activity) {
        // Only a single face fully inside the upload photo bounds sets this to true.
        boolean valid = false;
        final FacePlusResult facePlusResult = ((FaceShutterResult) result).getFaceResult();
        // Empty or null face lists report "1", and any count other than one reports "2".
        if (facePlusResult.getFaces() == null || facePlusResult.getFaces().isEmpty()) {
            Logger.log("变性:服务器返回空的人脸数据");
            showErrorDialog(activity, "1");
        } else if (facePlusResult.getFaces().size() != 1) {
            Logger.log("变性:服务器返回人脸数目不为1");
            showErrorDialog(activity, "2");
        } else {
            FaceRectangle rectangle = facePlusResult.getFaces().get(0).getFaceRectangle();

            int left = rectangle.getLeft();
            int top = rectangle.getTop();
            // Right and bottom are left+width and top+height, for example top 50 and height 300
            // give bottom 350.
            int right = rectangle.getLeft() + rectangle.getWidth();
            int bottom = rectangle.getTop() + rectangle.getHeight();
            Rect faceRect = new Rect(left, top, right, bottom);

            // Refreshed on each check, replacing the bounds from any earlier result.
            cropRect = BitmapUtils.readImageSize(ScanFilePaths.getUploadPhotoPath());
            // A face rectangle equal to the bounds passes; an empty bounds rectangle rejects every
            // face.
            if (!cropRect.contains(faceRect)) {
                Logger.log("人脸识别 - 人脸框超出图片范围");
                showIncompleteDialog(activity);
            } else {
                Logger.log("人脸识别 - 人脸框在图片范围内");
                valid = true;
            }
        }
        return valid;
    }

    @Override
    public boolean loadImages() {
        photoBitmap = BitmapFactory.decodeFile(ScanFilePaths.getFaceImagePath());
        uploadBitmap = BitmapFactory.decodeFile(ScanFilePaths.getShutterCropPath());
        // False if either decode failed; both fields are reassigned even when one of them comes
        // back null.
        return photoBitmap != null && uploadBitmap != null;
    }

    @Subscribe
    public void onUploadAmazonSucceeded(ValueHolder holder) {
        // Only events whose size equals 13, the value used in startUpload, are timed.
        if (holder.getSize() == 13) {
            long rightTime = System.currentTimeMillis();
            long totalTime = rightTime - requestStartTime;
            // Resets the start time so a following HTTP 200 in onScanStatus times only the span
            // after this upload.
            requestStartTime = System.currentTimeMillis();
            StatisticsUploader.getInstance()
                .newBuilder("t000_sex_response")
                .setCategory("2")
                .setValue(String.valueOf(totalTime))
                .upload();
        }
    }


    /**
     * Face outside the photo: cancelling starts MainActivity with 3, confirming finishes the
     * activity, and showing it tracks the incomplete event.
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
                    trackEvent("f000_sex_before_incomplete");
                }
            })
            .build();

        // Committing with state loss avoids an exception after the state is saved, but the dialog
        // is dropped on restore.
        activity.getSupportFragmentManager()
            .beginTransaction()
            .add(dialog, "count_not_match")
            .commitAllowingStateLoss();
    }

    /**
     * Same actions as the incomplete dialog, but on show it uploads the error event with msg as
     * its category.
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
                        .newBuilder("f000_sex_before_n")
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
        // Only -1, 2 and 3 are tracked; 3 repeats the no-face error event with category "1".
        switch (errorCode) {
            case -1:
                trackEvent("f000_sex_before_net");
                break;
            case 2:
                trackEvent("f000_sex_quota");
                break;
            case 3:
                StatisticsUploader.getInstance()
                    .newBuilder("f000_sex_before_n")
                    .setCategory("1")
                    .upload();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onReceiveUploadImage(NamedText text) {
        // Keeps the latest id from the event bus; parseResult reads it when wrapping the next
        // reply.
        uploadImageId = text.text;
    }
}
