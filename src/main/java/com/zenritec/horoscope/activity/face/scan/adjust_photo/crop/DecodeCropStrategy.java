/*
 * Crop mode for flag 7, which cuts a circle matching the mask from the visible photo area.
 * `saveResult` writes it to the face image path and opens the scan screen. Only the crop view's
 * appearance and the confirm tap are tracked; rotate, enter and leave do nothing.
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

class DecodeCropStrategy extends AdjustStrategy {
    private String adjustId = "";

    /**
     * The `ScanInfo` argument is accepted but not stored. Only the id is kept, as a string.
     */
    public DecodeCropStrategy(int id, ScanInfo scanInfo) {
        super(id);
        adjustId = String.valueOf(id);
    }

    private CircleMaskView circleMaskView;

    @Override
    public void setupPhotoView(final PhotoView photoView) {
        // Runs after layout, padding each side by half the view's size and translating back by the
        // same half. A 1080x1920 view gets 540/960 px padding and a (-540, -960) shift.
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
        // Depends on the mask from `createAdjustView`. The scaled bitmap argument is not used.
        final Bitmap bitmap = BitmapUtils.circleCrop(originalBitmap, circleMaskView.getCircleCenterPoint().x,
                circleMaskView.getCircleCenterPoint().y, circleMaskView.getRadius());
        return bitmap;
    }

    @Override
    public View createAdjustView(Context context) {
        circleMaskView = new CircleMaskView(context);
        // -1 is the value of `ViewGroup.LayoutParams.MATCH_PARENT`, so the mask fills the
        // container in both directions.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        circleMaskView.setLayoutParams(params);
        return circleMaskView;
    }

    @Override
    public void startTracking() {
        StatisticsUploader.getInstance().newBuilder("f000_decode_crop").upload();
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void trackCheck() {
        StatisticsUploader.getInstance().newBuilder("c000_decode_cropcheck").upload();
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
    public void saveResult(ScanInfo scanInfo, Bitmap resultBitmap, Activity caller) {
        // Overwrites the same face image path the other single-photo modes use, then starts the
        // scan screen.
        FileUtils.saveBitmapAsJpeg(resultBitmap, ScanFilePaths.getFaceImagePath());
        FacePhotoScanActivity.start(caller, scanInfo);
    }
}
