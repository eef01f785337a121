/*
 * Crop mode for flags 5 and 6, which takes two circular photos in turn. With flag 5 the crop is
 * saved as local photo 1, the same `ScanInfo` is switched to flag 6 and the take-photo screen
 * opens again. With flag 6 the crop is saved as local photo 2 and the scan screen starts. Title
 * text and analytics labels depend on which of the two photos is being framed.
 */
package com.zenritec.horoscope.activity.face.scan.adjust_photo.crop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.face.scan.ScanFilePaths;
import com.zenritec.horoscope.activity.face.scan.scan_photo.FacePhotoScanActivity;
import com.zenritec.horoscope.activity.face.scan.take_photo.FaceTakePhotoActivity;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.model.horoscope.ScanInfo;
import com.zenritec.horoscope.utils.BitmapUtils;
import com.zenritec.horoscope.utils.FileUtils;
import com.zenritec.horoscope.widget.face.CircleMaskView;

import uk.co.senab.photoview.PhotoView;

public class BabyCropStrategy extends AdjustStrategy {
    private CircleMaskView circleMaskView;
    private final ScanInfo scanInfo;
    /**
     * Analytics label: "1" for flag 5, "2" for flag 6. It stays empty for any other flag.
     */
    private String adjustId = "";

    /**
     * The id (photo-source code) only goes to the base constructor; the mode comes from the scan
     * flag.
     */
    protected BabyCropStrategy(final int id, final ScanInfo scanInfo) {
        super(id);
        this.scanInfo = scanInfo;
        switch (scanInfo.getFlag()) {
            case 5:
                adjustId = "1";
                break;
            case 6:
                adjustId = "2";
                break;
            default:
                break;
        }
    }

    @Override
    public void setupPhotoView(final PhotoView photoView) {
        // Posted so the view's width and height are read after layout. For a 1080x1920 view, this
        // pads 540 px left and right and 960 px top and bottom, then translates the image by
        // (-540, -960).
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
        // Cuts a circle matching the mask's center and radius out of the visible-area bitmap. The
        // scaled bitmap is not used. `createAdjustView` must have run first, or the mask field is
        // null.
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
        StatisticsUploader.getInstance().newBuilder("f000_baby_crop").setLabel(adjustId).upload();
    }

    @Override
    public void onEnter() {
    }

    @Override
    public void trackCheck() {
        StatisticsUploader.getInstance().newBuilder("c000_baby_cropcheck").setLabel(adjustId).upload();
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
    public int getTitleResId() {
        // Flag 5 shows `gw` and every other flag shows `gt`. This is read once when the screen is
        // built.
        return scanInfo.getFlag() == 5 ? R.string.gw : R.string.gt;
    }

    @Override
    public void saveResult(final ScanInfo scanInfo, final Bitmap resultBitmap, final Activity caller) {
        if (scanInfo.getFlag() == 5) {
            FileUtils.saveBitmapAsJpeg(resultBitmap, ScanFilePaths.getLocalPhoto1Path());
            // Changing the flag on the same object sends the next pass through this class into the
            // else branch and changes its title and label.
            scanInfo.setFlag((byte) 6);
            FaceTakePhotoActivity.start(caller, scanInfo);
        } else {
            FileUtils.saveBitmapAsJpeg(resultBitmap, ScanFilePaths.getLocalPhoto2Path());
            FacePhotoScanActivity.start(caller, scanInfo);
        }
    }
}
