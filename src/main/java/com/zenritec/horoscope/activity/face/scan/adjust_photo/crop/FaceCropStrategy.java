/*
 * Drives the manual face-crop step of the face scan. createAdjustView builds the circular mask
 * that overlays the photo, setupPhotoView lets the photo be panned under it, and cropBitmap cuts
 * the face out using the mask's centre and radius. saveResult then writes the cut face to disk and
 * opens the scan screen. Each track method uploads one statistics event. The mask view is the only
 * state, and it must exist before cropping.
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

/**
 * Adjust strategy that crops the face with a circular mask.
 */
public class FaceCropStrategy extends AdjustStrategy {
    private CircleMaskView circleView;

    protected FaceCropStrategy(int id) {
        super(id);
    }

    /**
     * Posted so it runs after layout, when the view's width and height are known; before that both
     * read 0.
     */
    @Override public void setupPhotoView(final PhotoView photoView) {
        photoView.post(new Runnable() {
            @Override public void run() {
                // Half-size padding on every side lets the image be dragged until any edge sits
                // under the centred circle. The display matrix is then shifted back by that same
                // left and top padding.
                photoView.setPadding(
                    photoView.getWidth() / 2,
                    photoView.getHeight() / 2,
                    photoView.getWidth() / 2,
                    photoView.getHeight() / 2);
                Matrix matrix = new Matrix();
                matrix.postTranslate(-photoView.getWidth() / 2, -photoView.getHeight() / 2);
                photoView.setDisplayMatrix(matrix);
            }
        });
    }

    /**
     * The centre and radius come from the mask view, so createAdjustView must have run first.
     * Besides the returned circle crop, a taller rectangle around the same centre is saved: for a
     * radius of 100 it is 200 wide and 270 high.
     */
    @Override public Bitmap cropBitmap(final Bitmap origin, Bitmap mask) {
        Bitmap bitmap = BitmapUtils.circleCrop(origin,
            circleView.getCircleCenterPoint().x,
            circleView.getCircleCenterPoint().y,
            circleView.getRadius());
        FileUtils.saveBitmapAsJpeg(BitmapUtils.cropCenter(
            origin,
            circleView.getCircleCenterPoint().x,
            circleView.getCircleCenterPoint().y,
            circleView.getRadius() * 2,
            (int) (circleView.getRadius() * 2.7F)), ScanFilePaths.getShutterCropPath());

        return bitmap;
    }

    @Override public View createAdjustView(Context context) {
        circleView = new CircleMaskView(context);
        circleView.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
        return circleView;
    }

    @Override public void onEnter() {}

    @Override public void startTracking() {
        StatisticsUploader.getInstance()
            .newBuilder("f000_sex_crop")
            .upload();
    }

    @Override public void trackCheck() {
        StatisticsUploader.getInstance()
            .newBuilder("c000_sex_check")
            .upload();
    }

    @Override public void trackRotate() {
        StatisticsUploader.getInstance()
            .newBuilder("c000_sex_rotate")
            .upload();
    }

    @Override public void onLeave() {

    }

    @Override public boolean isManualAdjust() {
        return true;
    }

    /**
     * The file is written before the scan screen starts, so it exists when that screen opens.
     */
    @Override public void saveResult(ScanInfo info, Bitmap croppedBitmap, Activity context) {
        FileUtils.saveBitmapAsJpeg(croppedBitmap, ScanFilePaths.getFaceImagePath());
        FacePhotoScanActivity.start(context, info);
    }
}
