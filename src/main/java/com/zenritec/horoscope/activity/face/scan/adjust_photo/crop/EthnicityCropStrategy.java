/*
 * Crop mode for flag 9, which cuts a circle matching the mask from the visible photo area.
 * `saveResult` saves it to the shared face image path and starts the scan screen. Analytics cover
 * the crop screen and the confirm tap; rotate, enter and leave do nothing.
 */
package com.zenritec.horoscope.activity.face.scan.adjust_photo.crop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;

import com.zenritec.horoscope.activity.face.scan.ScanFilePaths;
import com.zenritec.horoscope.activity.face.scan.scan_photo.FacePhotoScanActivity;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.model.horoscope.ScanInfo;
import com.zenritec.horoscope.utils.BitmapUtils;
import com.zenritec.horoscope.utils.FileUtils;
import com.zenritec.horoscope.widget.face.CircleMaskView;

import uk.co.senab.photoview.PhotoView;

public class EthnicityCropStrategy extends AdjustStrategy {
    private CircleMaskView circleMaskView;
    /**
     * Fixed at "1" whatever the flag or source. No event below attaches it.
     */
    private String adjustId = String.valueOf(1);
    private String photoFrom = "";

    protected EthnicityCropStrategy(final int id) {
        super(id);
        // Stores the photo-source code as a string; it is not sent with the events below.
        this.photoFrom = String.valueOf(id);
    }

    @Override
    public void setupPhotoView(final PhotoView photoView) {
        // Applied once laid out: half-size padding on every side, then a shift back by half, e.g.
        // 540/960 px padding and (-540, -960) for a 1080x1920 view.
        photoView.post(new Runnable() {
            @Override
            public void run() {
                photoView.setPadding(photoView.getWidth() / 2, photoView.getHeight() / 2, photoView.getWidth() / 2
                        , photoView.getHeight() / 2);
                final Matrix matrix = new Matrix();
                matrix.postTranslate(-photoView.getWidth() / 2, -photoView.getHeight() / 2);
                photoView.setDisplayMatrix(matrix);
            }
        });
    }

    @Override
    public Bitmap cropBitmap(final Bitmap originalBitmap, final Bitmap scaledBitmap) {
        // Needs the mask from `createAdjustView`. The scaled bitmap argument is ignored.
        final Bitmap bitmap = BitmapUtils.circleCrop(originalBitmap, circleMaskView.getCircleCenterPoint().x,
                circleMaskView.getCircleCenterPoint().y, circleMaskView.getRadius());
        return bitmap;
    }

    @Override
    public View createAdjustView(final Context context) {
        circleMaskView = new CircleMaskView(context);
        circleMaskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return circleMaskView;
    }

    @Override
    public void startTracking() {
        StatisticsUploader.getInstance().newBuilder("f000_ethnicity_crop").upload();
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void trackCheck() {
        StatisticsUploader.getInstance().newBuilder("c000_ethnicity_check").upload();
    }

    @Override
    public void trackRotate() {
    }

    @Override
    public void onLeave() {

    }

    @Override
    public boolean isManualAdjust() {
        return true;
    }

    @Override
    public void saveResult(final ScanInfo scanInfo, final Bitmap resultBitmap, final Activity caller) {
        // Writes to the shared face image path, replacing any earlier file, then opens the scan
        // screen.
        FileUtils.saveBitmapAsJpeg(resultBitmap, ScanFilePaths.getFaceImagePath());
        FacePhotoScanActivity.start(caller, scanInfo);
    }
}
