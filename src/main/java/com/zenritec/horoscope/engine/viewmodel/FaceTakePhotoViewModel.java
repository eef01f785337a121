/*
 * Handles image work for a camera capture screen: loading a thumbnail of the latest stored image,
 * and saving a captured JPEG after rotating and mirroring it. Each job runs inside an Observable
 * composed with RxUtils.mainThread and reports through its own LiveData. photoLiveData receives
 * the thumbnail, and saveStatusLiveData receives 1 once the photo file has been written.
 */
package com.zenritec.horoscope.engine.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.media.ExifInterface;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.google.android.cameraview.CameraView;
import com.zenritec.horoscope.activity.face.scan.take_photo.FaceTakePhotoActivity;
import com.zenritec.horoscope.utils.BitmapUtils;
import com.zenritec.horoscope.utils.FileUtils;
import com.zenritec.horoscope.utils.RxUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

public class FaceTakePhotoViewModel extends AndroidViewModel {

    private MutableLiveData<Bitmap> photoLiveData = new MutableLiveData<>();

    private MutableLiveData<Integer> saveStatusLiveData = new MutableLiveData<>();

    public FaceTakePhotoViewModel(Application application) {
        super(application);
    }

    public void loadThumbnail(final Context context) {
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                // The thumbnail is requested square, using R.dimen.dx for both width and height.
                subscriber.onNext(BitmapUtils.loadThumbnail(FileUtils.getLatestImagePath(context),
                        context.getResources().getDimensionPixelSize(R.dimen.dx),
                        context.getResources().getDimensionPixelSize(R.dimen.dx)));
                subscriber.onCompleted();
            }
        }).compose(RxUtils.mainThread()).subscribe(new RxUtils.SimpleObserver<Bitmap>() {
            @Override
            public void onNext(Bitmap bitmap) {
                photoLiveData.setValue(bitmap);
            }
        });
    }

    /**
     * data is the camera's raw JPEG. The CameraView supplies both the lens facing and the size the
     * result is fitted to.
     */
    public void savePhoto(final CameraView cameraView, final byte[] data) {
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                ExifInterface exif = null;
                try {
                    exif = new ExifInterface(new ByteArrayInputStream(data));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                //根据EXIF方向计算旋转角度
                int orientation = exif == null ? 1 : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                int rotation;
                // EXIF orientations 3, 6 and 8 map to 180, 90 and 270 degrees. Every other value,
                // including the mirrored orientations, gives 0.
                switch (orientation) {
                    case 3:
                        rotation = 180;
                        break;
                    case 6:
                        rotation = 90;
                        break;
                    case 8:
                        rotation = 270;
                        break;
                    default:
                        rotation = 0;
                }

                //前置摄像头拍出的图片需要镜像
                boolean mirror = (cameraView.getFacing() == CameraView.FACING_FRONT);

                // A back-camera photo that needs no rotation gets no matrix, so decoding can skip
                // the transform.
                Matrix matrix = (!mirror && rotation == 0) ? null : new Matrix();
                if (matrix != null) {
                    // The rotation is applied before the flip. A front-camera photo with
                    // orientation 6 is turned 90 degrees first and then mirrored across the y
                    // axis.
                    if (rotation != 0) {
                        matrix.postRotate(rotation);
                    }
                    if (mirror) {
                        matrix.postScale(-1, 1);
                    }
                }

                Bitmap bitmap = BitmapUtils.decodeSampledBitmapWithMatrix(data, matrix);
                bitmap = BitmapUtils.fitBitmap(bitmap, cameraView.getWidth(), cameraView.getHeight());
                FileUtils.saveBitmapAsJpeg(bitmap, FaceTakePhotoActivity.photoFilePath);
                // 1 is emitted only after the save call returns. An exception from decoding or
                // saving goes to the subscriber's error path instead, so no status is posted.
                subscriber.onNext(1);
                subscriber.onCompleted();
            }
        }).compose(RxUtils.mainThread()).subscribe(new RxUtils.SimpleObserver<Integer>() {
            @Override
            public void onNext(Integer integer) {
                // postValue delivers the status on the main thread, whichever thread this callback
                // runs on.
                saveStatusLiveData.postValue(integer);
            }
        });
    }

    public MutableLiveData<Bitmap> getPhotoLiveData() {
        return photoLiveData;
    }

    public MutableLiveData<Integer> getSaveStatus() {
        return saveStatusLiveData;
    }
}
