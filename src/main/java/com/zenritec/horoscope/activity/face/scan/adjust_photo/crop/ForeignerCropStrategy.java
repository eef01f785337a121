/*
 * Crop mode for flag 12. It cuts a circular face from the framed photo for the face image path.
 * During `cropBitmap` it also saves a 2r by 2.7r rectangle around the circle's center to the
 * shutter-crop file. It tracks crop, confirm and rotate events under its own names, and
 * `saveResult` starts the scan screen.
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

public class ForeignerCropStrategy extends AdjustStrategy {
    private CircleMaskView circleMaskView;

    /**
     * The id (photo-source code) is passed to the base constructor only and not kept.
     */
    protected ForeignerCropStrategy(final int id) {
        super(id);
    }

    @Override
    public void setupPhotoView(final PhotoView photoView) {
        // Deferred until layout so sizes are known. A 720x1280 view gets 360/640 px padding and a
        // (-360, -640) translation.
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
        // The mask must already exist from `createAdjustView`. The scaled bitmap is not used.
        final Bitmap bitmap = BitmapUtils.circleCrop(originalBitmap, circleMaskView.getCircleCenterPoint().x,
                circleMaskView.getCircleCenterPoint().y, circleMaskView.getRadius());
        // Width is twice the radius and height is 2.7 times it, truncated. For r = 250 this gives
        // 500x675.
        final Bitmap bitmapCropForShutter = BitmapUtils.cropCenter(originalBitmap, circleMaskView.getCircleCenterPoint().x,
                circleMaskView.getCircleCenterPoint().y, circleMaskView.getRadius() * 2, (int) (circleMaskView.getRadius() * 2.7f));

        // Saved during the crop, before `saveResult` writes the circular image, so both files
        // exist when the scan screen opens.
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
        StatisticsUploader.getInstance().newBuilder("f000_foreigner_crop").upload();
    }

    @Override
    public void onEnter() {

    }

    @Override
    public void trackCheck() {
        StatisticsUploader.getInstance().newBuilder("c000_foreigner_check").upload();
    }

    @Override
    public void trackRotate() {
        StatisticsUploader.getInstance().newBuilder("c000_foreigner_rotate").upload();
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
        // Replaces the shared face image file, then starts the scan screen with the same
        // `ScanInfo`.
        FileUtils.saveBitmapAsJpeg(resultBitmap, ScanFilePaths.getFaceImagePath());
        FacePhotoScanActivity.start(caller, scanInfo);
    }
}
