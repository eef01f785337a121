/*
 * Runs the two-photo baby scan. loadImages decodes two local photos. startUpload stacks them
 * vertically on a worker thread into one bitmap, saves it as JPEG and sends it as scan type 4.
 * parseResult turns the reply into the FaceBabyResult kept in babyResult. checkFaceResult accepts
 * it only when exactly two faces sit one in each 300-pixel half. consumesResult then requests step
 * type 14, and the step result arriving through the observer set in attachViewModel is stored on
 * that same babyResult before the report opens. So loadImages must run before startUpload, and
 * parseResult before the observer fires.
 */
package com.zenritec.horoscope.activity.face.scan.scan_photo.entrance;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.google.gson.Gson;
import com.zenritec.horoscope.activity.face.scan.ScanFilePaths;
import com.zenritec.horoscope.activity.face.scan.entrance.baby_predictor.BabyPredictorActivity;
import com.zenritec.horoscope.activity.face.scan.report.FaceReportActivity;
import com.zenritec.horoscope.activity.face.scan.take_photo.FaceTakePhotoActivity;
import com.zenritec.horoscope.activity.main.MainActivity;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.rule.RuleSet;
import com.zenritec.horoscope.engine.viewmodel.FaceScanViewModel;
import com.zenritec.horoscope.entity.data.ValueHolder;
import com.zenritec.horoscope.entity.model.horoscope.ScanInfo;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceBabyResult;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceInfoNew;
import com.zenritec.horoscope.entity.model.horoscope.face.FacePointInfo;
import com.zenritec.horoscope.entity.model.horoscope.face.IFaceResult;
import com.zenritec.horoscope.utils.FileUtils;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.ThreadUtils;
import com.zenritec.horoscope.widget.DrawableProgressView;
import com.zenritec.horoscope.widget.NormalDialog;
import com.zenritec.horoscope.widget.face.FaceScanLayout;
import com.zenritec.horoscope.widget.face.FaceScanView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class BabyFusionEntrance extends FaceScanEntranceLogic {

    /**
     * Decoded by loadImages and drawn as the top half of the merged upload.
     */
    private Bitmap firstPhoto;
    /**
     * Decoded by loadImages and drawn directly below firstPhoto.
     */
    private Bitmap secondPhoto;
    /**
     * Set at scan start and reset when the type-4 upload succeeds, so the interval reported on
     * status 200 runs from the upload's end if that event arrived, otherwise from the scan start.
     */
    private long requestStartMillis;
    /**
     * Kept from startUpload so consumesResult can send the second request with the same scan info.
     */
    private ScanInfo scanInfo;
    /**
     * Created by parseResult, sent to scanBaby in consumesResult, and given its step-one result by
     * the observer in attachViewModel.
     */
    private FaceBabyResult babyResult;
    /**
     * Kept from createFaceView; when null, openReport launches the result page without waiting for
     * the progress animation.
     */
    private FaceScanLayout resultView;

    @Override
    public void attachViewModel(final AppCompatActivity activity, final FaceScanViewModel viewModel) {
        // The observer is tied to the activity's lifecycle; each step result is attached to
        // babyResult before the report opens, so babyResult must already exist.
        viewModel.getStepResult().observe(activity, new Observer<FaceBabyResult.StepResult>() {
            @Override
            public void onChanged(FaceBabyResult.StepResult stepResult) {
                Logger.debug("宝宝融合", "获取M1结果成功，跳到信息填写页\n" + stepResult.toString());
                babyResult.setStepOne(stepResult);
                openReport(babyResult, activity);
            }
        });
    }

    @Override
    public IFaceResult parseResult(String content) {
        // The reply is parsed as FaceInfoNew, and the raw JSON string is also kept as the token;
        // each call replaces the previous babyResult.
        FaceInfoNew result = new Gson().fromJson(content, FaceInfoNew.class);
        babyResult = new FaceBabyResult();
        babyResult.setFaceInfo(result);
        babyResult.setToken(content);
        return babyResult;
    }

    @Override
    public FacePointInfo extractFacePoint(IFaceResult result) {
        // No face points are extracted for this scan type.
        return null;
    }

    @Override
    public void startUpload(final FaceScanViewModel viewModel, ScanInfo scanInfo) {
        this.scanInfo = scanInfo;
        ThreadUtils.postToWorker(new Runnable() {
            @Override
            public void run() {
                // The canvas takes the wider photo's width and the summed heights, e.g. 300x300
                // and 280x300 give 300x600; the narrower photo does not cover the right-hand
                // strip.
                Bitmap merged = Bitmap.createBitmap(Math.max(firstPhoto.getWidth(), secondPhoto.getWidth()),
                        firstPhoto.getHeight() + secondPhoto.getHeight(), Bitmap.Config.RGB_565);
                Canvas c = new Canvas(merged);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                c.drawBitmap(firstPhoto, 0, 0, paint);
                // Drawing at y equal to the first photo's height stacks the two without overlap.
                c.drawBitmap(secondPhoto, 0, firstPhoto.getHeight(), paint);
                FileUtils.saveBitmapAsJpeg(merged, ScanFilePaths.getMergedPhotoPath());
                // Type 4 is the same value onUploadAmazonSucceeded matches, so only this upload's
                // event is timed.
                viewModel.scanFace(merged, 4, scanInfo);
            }
        });
    }

    @Override
    public FaceScanView createFaceView(Context context) {
        // Builds a full-size progress layout and keeps it so openReport can animate the progress
        // to its end.
        resultView = new FaceScanLayout(context);
        resultView.setAnalyzingText(R.string.g4);
        resultView.setProgressView(true);
        resultView.setTitles(R.string.gw, R.string.gt);
        resultView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return resultView;
    }

    @Subscribe
    public void onUploadAmazonSucceeded(ValueHolder vh) {
        // Only upload events of size 4 belong to this scan; category "2" reports the time from
        // scan start to upload end, then the clock restarts so onScanStatus times only the server
        // reply.
        if (vh.getSize() == 4) {
            long responseInterval = System.currentTimeMillis() - requestStartMillis;
            requestStartMillis = System.currentTimeMillis();
            StatisticsUploader.getInstance()
                    .newBuilder("t000_baby_response")
                    .setCategory("2")
                    .setValue(String.valueOf(responseInterval))
                    .upload();
        }
    }

    @Override
    public void onScanStart() {
        requestStartMillis = System.currentTimeMillis();
        StatisticsUploader.getInstance().newBuilder("t000_baby_request").upload();
    }

    @Override
    public void onScanStatus(int code) {
        // Only a 200 status is reported, as category "1" with the elapsed milliseconds.
        if (code == 200) {
            long responseInterval = System.currentTimeMillis() - requestStartMillis;
            StatisticsUploader.getInstance()
                    .newBuilder("t000_baby_response")
                    .setCategory("1")
                    .setValue(String.valueOf(responseInterval))
                    .upload();
        }
    }

    @Override
    public boolean showsScanHint() {
        return false;
    }

    @Override
    public void openReport(final IFaceResult result, final Context context) {
        // With a view present, the result page opens only after the progress bar finishes its
        // smooth run to the end.
        if (resultView != null) {
            resultView.setProgressViewToEnd(new DrawableProgressView.OnSmoothEndListener() {
                @Override
                public void onEnd() {
                    launchResultPage(result, context);
                }
            });
        } else {
            launchResultPage(result, context);
        }
    }

    private void launchResultPage(IFaceResult result, Context context) {

        // RuleSet.checkFallback(6) picks the predictor page, otherwise the general report; in both
        // cases an Activity context is then finished so back does not return to the scan.
        if (RuleSet.checkFallback(6)) {
            BabyPredictorActivity.start(result, context);
        } else {
            FaceReportActivity.start(result, context);
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public boolean checkFaceResult(IFaceResult result, AppCompatActivity activity) {
        // Checks the faces against the 300-pixel halves of the merged picture. A null result, null
        // face info or null face list gives the not-face dialog, as do a count other than two and
        // two faces in the same half. A face spilling out of its half gives the incomplete dialog.
        // Example: tops 50 and 350 make face 0 the top one, and the result is valid if it ends
        // within 300 across and down and face 1 ends within 300 across and 600 down.
        FaceBabyResult faceBabyResult = (FaceBabyResult) result;
        boolean valid = false;
        if (faceBabyResult == null || faceBabyResult.getFaceInfo() == null
                || faceBabyResult.getFaceInfo().getFaces() == null) {
            showNotFaceDialog(activity);
        } else {
            List<FaceInfoNew.Face> faces = faceBabyResult.getFaceInfo().getFaces();
            if (faces.size() == 2) {
                int topY1 = faces.get(0).getFaceRectangle().getTop();
                int topY2 = faces.get(1).getFaceRectangle().getTop();

                // A face whose top is exactly 300 fails both tests and is treated as not found.
                if ((topY1 < 300 && topY2 > 300) || (topY1 > 300 && topY2 < 300)) {
                    FaceInfoNew.Face.FaceRectangle topRect, bottomRect;

                    if (topY1 < 300 && topY2 > 300) {
                        topRect = faces.get(0).getFaceRectangle();
                        bottomRect = faces.get(1).getFaceRectangle();
                    } else {
                        topRect = faces.get(1).getFaceRectangle();
                        bottomRect = faces.get(0).getFaceRectangle();
                    }

                    // Each face must lie fully inside its own half of the stacked picture
                    if (topRect.getLeft() >= 0 && topRect.getTop() >= 0
                            && bottomRect.getLeft() >= 0 && bottomRect.getTop() >= 300
                            && topRect.getLeft() + topRect.getWidth() <= 300
                            && topRect.getTop() + topRect.getHeight() <= 300
                            && bottomRect.getLeft() + bottomRect.getWidth() <= 300
                            && bottomRect.getTop() + bottomRect.getHeight() <= 600) {
                        valid = true;
                    } else {
                        showIncompleteDialog(activity);
                    }
                } else {
                    showNotFaceDialog(activity);
                }
            } else {
                showNotFaceDialog(activity);
            }
        }

        return valid;
    }

    @Override
    public boolean isImmediateReport() {
        // The report is not opened straight after the first reply; it waits for step one.
        return false;
    }

    @Override
    public boolean consumesResult(final AppCompatActivity activity, FaceScanViewModel viewModel) {
        // Sends the second request, type 14, with the saved scan info and result. The report then
        // opens from the observer in attachViewModel rather than here.
        viewModel.scanBaby(14, scanInfo, babyResult);
        return true;
    }

    @Override
    public boolean loadImages() {
        // Both photos must decode; if either is missing, false is returned and startUpload cannot
        // merge them.
        firstPhoto = BitmapFactory.decodeFile(ScanFilePaths.getLocalPhoto1Path());
        secondPhoto = BitmapFactory.decodeFile(ScanFilePaths.getLocalPhoto2Path());

        return firstPhoto != null && secondPhoto != null;
    }

    @Override
    public void showNotFaceDialog(final AppCompatActivity activity) {
        // Cancel goes to MainActivity with 3, and confirm restarts photo capture with ScanInfo
        // type 5. Showing the dialog reports error code 3, which trackDialogShown maps to the
        // photo-error event.
        NormalDialog dialog = new NormalDialog.DialogBuilder()
                .setTitle(activity.getString(R.string.h4))
                .setContent(activity.getString(R.string.lt))
                .setConfirmText(activity.getString(R.string.cf))
                .setCancelText(activity.getString(R.string.dk))
                .setOnCancelListener(new NormalDialog.OnCancelListener() {
                    @Override
                    public void onCancel(int id) {
                        MainActivity.start(activity, 3);
                    }
                })
                .setOnConfirmListener(new NormalDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        ScanInfo info = new ScanInfo((byte) 5);
                        FaceTakePhotoActivity.start(activity,info);
                    }
                })
                .setOnShowListener(new NormalDialog.OnShowListener() {
                    @Override
                    public void onShow() {
                        trackDialogShown(3);
                    }
                })
                .build();

        // commitAllowingStateLoss lets the dialog be added even after the activity's state has
        // been saved.
        activity.getSupportFragmentManager().beginTransaction().add(dialog, "not_face").commitAllowingStateLoss();
    }

    @Override
    public void trackDialogShown(int errorCode) {
        String event = "";
        // Code 200 leaves the event empty, so nothing is uploaded; 2 maps to quota, 3 to photo
        // error, and every other code to network.
        switch (errorCode) {
            case 200:
                break;
            case 2:
                event = "f000_baby_quota";
                break;
            case 3:
                event = "f000_baby_photoerr";
                break;
            default:
                event = "f000_baby_net";
                break;
        }
        if (!TextUtils.isEmpty(event)) {
            StatisticsUploader.getInstance().newBuilder(event).upload();
        }
    }

    /**
     * Same buttons and targets as the not-face dialog, but with no title and no statistics on
     * show.
     */
    public void showIncompleteDialog(final AppCompatActivity activity) {
        NormalDialog dialog = new NormalDialog.DialogBuilder()
                .setContent(activity.getString(R.string.g_))
                .setConfirmText(activity.getString(R.string.h1))
                .setCancelText(activity.getString(R.string.h0))
                .setOnCancelListener(new NormalDialog.OnCancelListener() {
                    @Override
                    public void onCancel(int id) {
                        MainActivity.start(activity, 3);
                    }
                })
                .setOnConfirmListener(new NormalDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        ScanInfo info = new ScanInfo((byte) 5);
                        FaceTakePhotoActivity.start(activity,info);
                    }
                })
                .build();

        activity.getSupportFragmentManager().beginTransaction().add(dialog, "face_not_complete").commitAllowingStateLoss();
    }
}
