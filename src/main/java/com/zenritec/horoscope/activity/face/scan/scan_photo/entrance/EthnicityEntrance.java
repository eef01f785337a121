/*
 * Runs the single-photo ethnicity scan. loadImages decodes the stored face image, which
 * createFaceView displays and startUpload sends as scan type 7. The reply is parsed as
 * FaceShapeInfo and wrapped in a FaceShapeResult inside a FaceEthnicityResult. checkFaceResult
 * demands exactly one face before extractFacePoint reads the first face's points.
 * requestStartMillis times the request, upload and response for statistics, and openReport opens
 * the report and closes the scan activity.
 */
package com.zenritec.horoscope.activity.face.scan.scan_photo.entrance;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AppCompatActivity;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.google.gson.Gson;
import com.zenritec.horoscope.activity.face.scan.ScanFilePaths;
import com.zenritec.horoscope.activity.face.scan.report.FaceReportActivity;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.viewmodel.FaceScanViewModel;
import com.zenritec.horoscope.entity.data.ValueHolder;
import com.zenritec.horoscope.entity.model.horoscope.ScanInfo;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceEthnicityResult;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceInfo;
import com.zenritec.horoscope.entity.model.horoscope.face.FacePointInfo;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceShapeInfo;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceShapeResult;
import com.zenritec.horoscope.entity.model.horoscope.face.IFaceResult;
import com.zenritec.horoscope.widget.NormalDialog;
import com.zenritec.horoscope.widget.face.FaceScanImageView;
import com.zenritec.horoscope.widget.face.FaceScanView;

import org.greenrobot.eventbus.Subscribe;

public class EthnicityEntrance extends FaceScanEntranceLogic {

    /**
     * Used by both createFaceView and startUpload, so loadImages must succeed first; here it is
     * the decoded file without further cropping.
     */
    private Bitmap croppedPhoto;
    /**
     * Set at scan start and restarted when the type-7 upload finishes, so the status-200 interval
     * measures only the server reply once the upload event has arrived.
     */
    private long requestStartMillis;

    @Override
    public IFaceResult parseResult(String content) {
        // The parsed shape info is wrapped twice so the result has the ethnicity type but still
        // reaches its faces through getShapeResult().getFaceShape().
        FaceEthnicityResult result = new FaceEthnicityResult();
        FaceShapeResult shapeResult = new FaceShapeResult();
        FaceShapeInfo faceInfo = new Gson().fromJson(content, FaceShapeInfo.class);
        shapeResult.setFaceShape(faceInfo);
        result.setShapeResult(shapeResult);
        return result;
    }

    @Override
    public FacePointInfo extractFacePoint(IFaceResult result) {
        // Reads the first face, cast to FaceInfo; an empty face list would throw here, so this
        // depends on checkFaceResult having found exactly one face.
        return ((FaceInfo) ((FaceEthnicityResult)result).getShapeResult().getFaceShape().getFaces().get(0)).getFaceShape();
    }

    @Override
    public void startUpload(FaceScanViewModel viewModel, ScanInfo scanInfo) {
        // Type 7 is the value onUploadAmazonSucceeded matches to time this upload.
        viewModel.scanFace(croppedPhoto, 7, scanInfo);
    }

    @Override
    public FaceScanView createFaceView(Context context) {
        FaceScanImageView view = new FaceScanImageView(context);
        view.setBitmap(croppedPhoto);

        return view;
    }

    @Override
    public void onScanStart() {
        requestStartMillis = System.currentTimeMillis();
        trackEvent("t000_ethnicity_request");
    }

    @Subscribe
    public void onUploadAmazonSucceeded(ValueHolder vh) {
        // Category "2" reports the time from scan start to upload end, then the clock restarts for
        // the response timing.
        if (vh.getSize() == 7) {
            long interval = System.currentTimeMillis() - requestStartMillis;
            requestStartMillis = System.currentTimeMillis();
            StatisticsUploader.getInstance()
                    .newBuilder("t000_ethnicity_response")
                    .setCategory("2")
                    .setValue(String.valueOf(interval))
                    .upload();
        }
    }

    @Override
    public void onScanStatus(int code) {
        // Only status 200 is reported, as category "1" with the elapsed milliseconds.
        if (code == 200) {
            long interval = System.currentTimeMillis() - requestStartMillis;
            StatisticsUploader.getInstance()
                    .newBuilder("t000_ethnicity_response")
                    .setCategory("1")
                    .setValue(String.valueOf(interval))
                    .upload();
        }
    }

    @Override
    public boolean showsScanHint() {
        return true;
    }

    @Override
    public void openReport(IFaceResult result, Context context) {
        // The calling activity is finished whenever it is an Activity, so back does not return to
        // the scan.
        FaceReportActivity.start(result, context);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public boolean checkFaceResult(IFaceResult result, AppCompatActivity activity) {
        boolean valid = true;
        // Zero faces or more than one both show the mismatch dialog and return false.
        int faceCount = ((FaceEthnicityResult)result).getShapeResult().getFaceShape().getFaces().size();
        if (faceCount != 1) {
            showCountMismatchDialog(activity);
            valid = false;
        }
        return valid;
    }

    /**
     * Both buttons simply finish the activity, so the user leaves the scan either way.
     */
    private void showCountMismatchDialog(final AppCompatActivity activity) {
        NormalDialog dialog = new NormalDialog.DialogBuilder()
                .setContent(activity.getString(R.string.g_))
                .setConfirmText(activity.getString(R.string.h1))
                .setCancelText(activity.getString(R.string.h0))
                .setOnCancelListener(new NormalDialog.OnCancelListener() {
                    @Override
                    public void onCancel(int id) {
                        activity.finish();
                    }
                })
                .setOnConfirmListener(new NormalDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        activity.finish();
                    }
                })
                .build();

        activity.getSupportFragmentManager().beginTransaction().add(dialog, "count_not_match").commitAllowingStateLoss();
    }

    @Override
    public boolean loadImages() {
        // Returns false when the face image cannot be decoded, leaving croppedPhoto null.
        croppedPhoto = BitmapFactory.decodeFile(ScanFilePaths.getFaceImagePath());
        return croppedPhoto != null;
    }

    @Override
    public void trackDialogShown(int errorCode) {
        String event;
        // There is no case for 200 here, so code 200 falls to the default and records the
        // connection event.
        switch (errorCode) {
            case 2:
                event = "f000_ethnicity_quota";
                break;
            case 3:
                event = "f000_ethnicity_error";
                break;
            default:
                event = "f000_ethnicity_connection";
                break;
        }
        trackEvent(event);
    }
}
