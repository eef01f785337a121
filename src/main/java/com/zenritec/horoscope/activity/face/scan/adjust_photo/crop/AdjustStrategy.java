/*
 * Defines the steps `FacePhotoAdjustActivity` asks of each crop mode. These are preparing the
 * `PhotoView`, supplying an overlay, cropping the visible bitmap, saving the result and moving to
 * the next screen. There are also hooks for analytics and for entering and leaving.
 */
package com.zenritec.horoscope.activity.face.scan.adjust_photo.crop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.entity.model.horoscope.ScanInfo;

import uk.co.senab.photoview.PhotoView;

/**
 * 照片调整类
 */
public abstract class AdjustStrategy {
    /**
     * The id is not kept here; subclasses that need it store their own copy.
     */
    protected AdjustStrategy(final int id) {
    }

    public abstract void setupPhotoView(PhotoView photoView);

    public abstract Bitmap cropBitmap(Bitmap originalBitmap, Bitmap scaledBitmap);

    public abstract View createAdjustView(Context activity);

    public abstract void startTracking();

    public abstract void trackCheck();

    public abstract void trackRotate();

    public abstract void onLeave();

    public abstract boolean isManualAdjust();

    public abstract void onEnter();

    public abstract void saveResult(ScanInfo scanInfo, Bitmap resultBitmap, Activity caller);

    /**
     * Default hint text shown above the photo. `BabyCropStrategy` overrides it per photo.
     */
    public int getTitleResId() {
        return R.string.gz;
    }
}
