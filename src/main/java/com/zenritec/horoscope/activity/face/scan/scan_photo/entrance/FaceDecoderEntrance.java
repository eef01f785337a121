/*
 * Runs the face decoder scan. loadImages decodes the stored face image and circle-crops it using
 * FaceScanImageView's radius. createFaceView shows that crop, and startUpload sends it as scan
 * type 3. The reply becomes a FaceShapeResult wrapped in a FaceDecoderResult, and checkFaceResult
 * requires exactly one face before extractFacePoint reads its points. openReport uses
 * RuleSet.checkFallback(7) to choose between the decoder page and the general report.
 */
package com.zenritec.horoscope.activity.face.scan.scan_photo.entrance;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.google.gson.Gson;
import com.zenritec.horoscope.activity.face.scan.ScanFilePaths;
import com.zenritec.horoscope.activity.face.scan.entrance.future_teller.FaceDecoderActivity;
import com.zenritec.horoscope.activity.face.scan.report.FaceReportActivity;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.rule.RuleSet;
import com.zenritec.horoscope.engine.viewmodel.FaceScanViewModel;
import com.zenritec.horoscope.entity.data.ValueHolder;
import com.zenritec.horoscope.entity.model.horoscope.ScanInfo;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceDecoderResult;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceInfo;
import com.zenritec.horoscope.entity.model.horoscope.face.FacePointInfo;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceShapeResult;
import com.zenritec.horoscope.entity.model.horoscope.face.IFaceResult;
import com.zenritec.horoscope.utils.BitmapUtils;
import com.zenritec.horoscope.widget.face.FaceScanImageView;
import com.zenritec.horoscope.widget.face.FaceScanView;

import org.greenrobot.eventbus.Subscribe;

public class FaceDecoderEntrance extends FaceScanEntranceLogic {

    /**
     * Circle-cropped in loadImages and shared by createFaceView and startUpload, so loadImages
     * must succeed first.
     */
    private Bitmap croppedPhoto;
    /**
     * Set at scan start and restarted when the type-3 upload finishes, so the status-200 interval
     * then measures only the server reply.
     */
    private long requestStartMillis;

    @Override
    public IFaceResult parseResult(String content) {
        FaceShapeResult faceInfo = new Gson().fromJson(content, FaceShapeResult.class);
        FaceDecoderResult result = new FaceDecoderResult();
        result.setShapeResult(faceInfo);
        return result;
    }

    @Override
    public FacePointInfo extractFacePoint(IFaceResult result) {
        // Takes the first face cast to FaceInfo; an empty list would throw, which checkFaceResult
        // prevents by requiring one face.
        return ((FaceInfo) ((FaceDecoderResult)result).getShapeResult().getFaceShape().getFaces().get(0)).getFaceShape();
    }

    @Override
    public void startUpload(FaceScanViewModel viewModel, ScanInfo scanInfo) {
        // Type 3 is the value onUploadAmazonSucceeded matches for this scan.
        viewModel.scanFace(croppedPhoto, 3, scanInfo);
    }

    @Override
    public FaceScanView createFaceView(Context context) {
        FaceScanImageView view = new FaceScanImageView(context);
        // The image view is sized to fill its parent.
        view.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        view.setBitmap(croppedPhoto);

        return view;
    }

    @Override
    public void onScanStart() {
        requestStartMillis = System.currentTimeMillis();
        StatisticsUploader.getInstance().newBuilder("t000_decode_request").upload();
    }

    @Subscribe
    public void onUploadAmazonSucceeded(ValueHolder vh) {
        // Category "2" reports scan start to upload end, then the clock restarts for the response
        // timing.
        if (vh.getSize() == 3) {
            long interval = System.currentTimeMillis() - requestStartMillis;
            requestStartMillis = System.currentTimeMillis();
            StatisticsUploader.getInstance()
                    .newBuilder("t000_decode_response")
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
                    .newBuilder("t000_decode_response")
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
        // On fallback the decoder page opens without the result and the scan activity is finished.
        // Otherwise the report opens with the result and the scan activity is left open.
        if (RuleSet.checkFallback(7)) {
            FaceDecoderActivity.start(context);
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else {
            FaceReportActivity.start(result, context);
        }
    }

    @Override
    public boolean checkFaceResult(IFaceResult result, AppCompatActivity activity) {
        boolean valid = true;
        FaceDecoderResult faceInfo = (FaceDecoderResult)result;
        // Zero faces or more than one show the not-face dialog and return false.
        if (faceInfo.getShapeResult().getFaceShape().getFaces().size() != 1) {
            showNotFaceDialog(activity);
            valid = false;
        }
        return valid;
    }

    @Override
    public boolean loadImages() {
        // The view's radius is passed for all three crop arguments, so the crop matches the circle
        // the view displays.
        int radius = FaceScanImageView.getRadius();
        Bitmap source = BitmapFactory.decodeFile(ScanFilePaths.getFaceImagePath());
        croppedPhoto = BitmapUtils.circleCrop(source, radius, radius, radius);
        // Success depends only on the crop being non-null.
        return croppedPhoto != null;
    }

    @Override
    public int getLoadingTextResId() {
        // Supplies the loading text shown for this scan.
        return R.string.g8;
    }

    @Override
    public boolean isScrollNumAnimated() {
        // Enables the scrolling number animation for this scan.
        return true;
    }

    @Override
    public void trackDialogShown(int errorCode) {
        String event = "";
        // Code 200 leaves the event empty and nothing is uploaded; 2 maps to quota, 3 to face
        // error, and every other code to network.
        switch (errorCode) {
            case 200:
                break;
            case 2:
                event = "f000_decode_quota";
                break;
            case 3:
                event = "f000_decode_face_err";
                break;
            default:
                event = "f000_decode_net";
                break;
        }
        if (!TextUtils.isEmpty(event)) {
            StatisticsUploader.getInstance().newBuilder(event).upload();
        }
    }
}
