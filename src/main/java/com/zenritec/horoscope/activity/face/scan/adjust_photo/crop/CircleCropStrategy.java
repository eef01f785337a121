/*
 * Crop mode for flag 10, which cuts a circular face from the framed photo. `cropBitmap` also
 * writes a taller rectangle around the same center to the shutter-crop file. `saveResult` then
 * writes the circle to the face image path and starts the scan screen. Rotation is tracked along
 * with crop and confirm events.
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

public class CircleCropStrategy extends AdjustStrategy {
    private CircleMaskView circleMaskView;
    private String adjustId = "";

    protected CircleCropStrategy(final int id) {
        super(id);
        // Keeps the photo-source code as a string. The events sent below carry no label.
        adjustId = String.valueOf(id);
    }

    @Override
    public void setupPhotoView(final PhotoView photoView) {
        photoView.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout. For a 720x1280 view, this pads 360 px left and right and 640
                // px top and bottom, then translates the image by (-360, -640).
                photoView.setPadding(photoView.getWidth() / 2, photoView.getHeight() / 2, photoView.getWidth() / 2
                        , photoView.getHeight() / 2);
                final Matrix matrix = new Matrix();
                matrix.postTranslate(-photoView.getWidth() / 2, -photoView.getHeight() / 2);
                photoView.setDisplayMatrix(matrix);
            }
        });
    }

    /**
     * Requires `createAdjustView` to have created the mask. Only the visible-area bitmap is
     * cropped; the scaled bitmap is not used.
     */
    @Override
    public Bitmap cropBitmap(final Bitmap originalBitmap, final Bitmap scaledBitmap) {
        final Bitmap bitmap = BitmapUtils.circleCrop(originalBitmap, circleMaskView.getCircleCenterPoint().x,
                circleMaskView.getCircleCenterPoint().y, circleMaskView.getRadius());
        // The rectangle is 2r wide and 2.7r tall around the circle's center. With r = 300 that is
        // 600x810, where 810 comes from truncating 300 * 2.7f to an int.
        final Bitmap bitmapCropForShutter = BitmapUtils.cropCenter(originalBitmap, circleMaskView.getCircleCenterPoint().x,
                circleMaskView.getCircleCenterPoint().y, circleMaskView.getRadius() * 2, (int) (circleMaskView.getRadius() * 2.7f));

        // Written as a side effect of cropping, so it exists before `saveResult` writes the
        // circular image.
        FileUtils.saveBitmapAsJpeg(bitmapCropForShutter, ScanFilePaths.getShutterCropPath());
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
        StatisticsUploader.getInstance().newBuilder("f000_age_crop").upload();
    }

    @Override
    public void onEnter() {

    }

    @Override
    public void trackCheck() {
        StatisticsUploader.getInstance().newBuilder("c000_age_check").upload();
    }

    @Override
    public void trackRotate() {
        StatisticsUploader.getInstance().newBuilder("c000_age_rotate").upload();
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
        // Overwrites the shared face image path, then opens the scan screen with the unchanged
        // `ScanInfo`.
        FileUtils.saveBitmapAsJpeg(resultBitmap, ScanFilePaths.getFaceImagePath());
        FacePhotoScanActivity.start(caller, scanInfo);
    }
}
