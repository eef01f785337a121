/*
 * Manages face-merge images for a screen that shows several merged variants of one photo, keyed by
 * an integer index. Everything lives in one bitmap SparseArray: the source photo at index 0,
 * decoded lazily from the shutter crop file; merged images at their own indices; and blurred
 * copies at index plus 15. The build*Request methods turn a face-analysis result into an
 * Observable request. mergeFace either republishes a cached bitmap or subscribes to that request,
 * reporting the decoded image through faceResultLiveData and failures as integer codes through
 * errorLiveData.
 */
package com.zenritec.horoscope.engine.viewmodel;

import android.Manifest;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.SparseArray;

import com.base.network.response.HttpResponse;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.google.gson.Gson;
import com.zenritec.horoscope.activity.face.scan.ScanFilePaths;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.http.reports.FaceVisionRequest;
import com.zenritec.horoscope.engine.permissions.PermissionRequest;
import com.zenritec.horoscope.entity.model.horoscope.ErrorResponse;
import com.zenritec.horoscope.entity.model.horoscope.face.FacePlusResult;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceShutterResult;
import com.zenritec.horoscope.entity.model.horoscope.face.ForeignerMakerResult;
import com.zenritec.horoscope.entity.model.horoscope.face.plusplus.Attributes;
import com.zenritec.horoscope.entity.model.horoscope.face.plusplus.Face;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.RxUtils;
import com.zenritec.horoscope.utils.ViewBlurHelper;

import rx.Observable;

public class FaceMergeViewModel extends AndroidViewModel {

    /**
     * Value published per merge. saved is true only for an image freshly decoded from a server
     * response and stays false when a cached bitmap is republished.
     */
    public static class FaceMergeResult {
        public int index;

        public Bitmap bitmap;

        public boolean saved;

        public FaceMergeResult(int index, Bitmap bitmap) {
            this.index = index;
            this.bitmap = bitmap;
        }
    }

    /**
     * Key layout: 0 holds the source photo, other small keys hold merged results, and index + 15
     * holds blurred versions, so key 15 is the blurred source photo.
     */
    private SparseArray<Bitmap> bitmapCache = new SparseArray<>();

    private MutableLiveData<Integer> errorLiveData = new MutableLiveData<>();

    private MutableLiveData<FaceMergeResult> faceResultLiveData = new MutableLiveData<>();

    private MutableLiveData<Integer> stepLiveData = new MutableLiveData<>();

    private MutableLiveData<Bitmap> mergedBitmapLiveData = new MutableLiveData<>();

    /**
     * True from the start of a share permission request until it is granted or denied.
     */
    private boolean permissionPending;

    public FaceMergeViewModel(Application application) {
        super(application);
    }

    /**
     * Returns false when a bitmap is already cached for the index; it is then published at once
     * and the request is never subscribed. Returns true when the request has been subscribed.
     */
    public boolean mergeFace(final int index, Observable<HttpResponse> responseObservable) {
        final Bitmap cachedBitmap = getSourceBitmap(index);
        if (cachedBitmap != null) {
            faceResultLiveData.setValue(new FaceMergeResult(index, cachedBitmap));
            return false;
        } else {
            responseObservable.subscribe(new RxUtils.SimpleObserver<HttpResponse>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    Logger.log("人脸融合:客户端网络错误");
                    // Transport failures are reported as 10010, separate from the codes used for
                    // bad responses.
                    errorLiveData.setValue(10010);
                }

                @Override
                public void onNext(HttpResponse response) {
                    if (response == null) {
                        // A null response reports the same default code that handleMergeError
                        // falls back to.
                        errorLiveData.setValue(10000);
                    } else if (response.getCode() == 200) {
                        decodeMergedBitmap(index, response.getBody());
                    } else {
                        handleMergeError(response);
                    }
                }
            });
            return true;
        }
    }

    /**
     * Uses the first detected face. The request needs the face rectangle text, the ethnicity code
     * (held in zodiacSign) and the face's own gender code.
     */
    public Observable<HttpResponse> buildShutterMergeRequest(int style, FaceShutterResult result) {
        FacePlusResult plusResult = result.getFaceResult();
        Face face = plusResult.getFaces().get(0);
        Attributes attributes = face.getAttributes();
        String facePoints = face.getFaceRectangle().getRectText();

        int zodiacSign = attributes.getEthnicity().ethnicityCode();
        int gender = attributes.getGender().genderCode();
        // Style 50 sends 50 as genderBatch; any other style sends 70.
        int genderBatch = (style != 50) ? 70 : 50;
        return FaceVisionRequest.getInstance()
                .visionRequestFull(result.getResultText(), style, zodiacSign, facePoints, genderBatch, gender, 2);
    }

    /**
     * Extracts the face data the same way as buildShutterMergeRequest, but passes a fixed 60 and
     * the caller's type instead of a style.
     */
    public Observable<HttpResponse> buildMergeRequest(int type, FaceShutterResult result) {
        FacePlusResult plusResult = result.getFaceResult();
        Face face = plusResult.getFaces().get(0);
        Attributes attributes = face.getAttributes();
        String facePoints = face.getFaceRectangle().getRectText();

        int zodiacSign = attributes.getEthnicity().ethnicityCode();
        // Unlike the other builders, gender here is the opposite gender code.
        int gender = attributes.getGender().oppositeGenderCode();

        return FaceVisionRequest.getInstance().visionRequestWithText(result.getResultText(),
                zodiacSign, facePoints, 60, gender, type);
    }

    /**
     * Unlike the other builders, sends the image path stored in shared preferences rather than the
     * result text, and sends no ethnicity code.
     */
    public Observable<HttpResponse> buildForeignerMergeRequest(int type, ForeignerMakerResult result) {
        String imagePath = SharedPrefs.getInstance("sp_go_user")
                .getString("key_face_info_file_name");

        FacePlusResult plusResult = result.getFaceResult();
        Face face = plusResult.getFaces().get(0);
        Attributes attributes = face.getAttributes();
        String facePoints = face.getFaceRectangle().getRectText();

        int gender = attributes.getGender().genderCode();

        return FaceVisionRequest.getInstance().visionRequestShort(imagePath,
                type, gender, facePoints, 60);
    }

    /**
     * Does nothing when no bitmap is cached at the index. Otherwise the bitmap reaches
     * mergedBitmapLiveData only if both storage permissions are granted; permissionPending clears
     * on either outcome.
     */
    public void requestShareBitmap(int index) {
        final Bitmap bitmap = getCachedBitmap(index);
        if (bitmap != null) {
            permissionPending = true;
            PermissionRequest
                    .create(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .setDialogMessage(R.string.t_)
                    .setRequestCode(500)
                    .setDeniedListener(new PermissionRequest.ResultListener() {
                        @Override
                        public void onResult(int requestCode) {
                            permissionPending = false;
                        }
                    })
                    .setGrantedListener(new PermissionRequest.ResultListener() {
                        @Override
                        public void onResult(int requestCode) {
                            mergedBitmapLiveData.setValue(bitmap);
                            permissionPending = false;
                        }
                    })
                    .execute();
        }
    }

    /**
     * Example for index 2: key 17 is returned if present. Otherwise the merged bitmap at key 2 is
     * blurred and stored at 17. If key 2 is empty too, the blurred source at key 15 is returned,
     * created from index 0 on first need. Nothing is stored at 17 in that case, so a later call
     * can still blur the real image once it arrives.
     */
    public Bitmap getBlurredBitmap(int index) {
        index += 15;
        Bitmap cachedBitmap = bitmapCache.get(index);
        if (cachedBitmap == null) {
            Bitmap sourceBitmap = bitmapCache.get(index - 15);
            if (sourceBitmap == null) {
                Bitmap bitmap = bitmapCache.get(15);
                if (bitmap == null) {
                    bitmap = getSourceBitmap(0);
                    bitmap = ViewBlurHelper.blurBitmap(bitmap, 20, 4);
                    bitmapCache.put(15, bitmap);
                }
                cachedBitmap = bitmap;
            } else {
                cachedBitmap = ViewBlurHelper.blurBitmap(sourceBitmap, 20, 4);
                bitmapCache.put(index, cachedBitmap);
            }
        }
        return cachedBitmap;
    }

    /**
     * Only index 0 has a lazy fallback, which decodes the shutter crop file and caches the result.
     * Any other index returns whatever is cached, or null.
     */
    public Bitmap getSourceBitmap(int index) {
        Bitmap cachedBitmap = bitmapCache.get(index);
        if (cachedBitmap == null && index == 0) {
            cachedBitmap = BitmapFactory.decodeFile(ScanFilePaths.getShutterCropPath());
            bitmapCache.put(0, cachedBitmap);
        }
        return cachedBitmap;
    }

    /**
     * A Base64 or decode exception and an undecodable byte array both report 10086. On success the
     * image is cached before publishing, so mergeFace finds it on the next call.
     */
    private void decodeMergedBitmap(final int index, String base64) {
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) {
                errorLiveData.setValue(10086);
            } else {
                bitmapCache.put(index, bitmap);
                FaceMergeResult result = new FaceMergeResult(index, bitmap);
                result.saved = true;
                faceResultLiveData.setValue(result);
            }
        } catch (Exception e) {
            errorLiveData.setValue(10086);
        }
    }

    /**
     * Reads the JSON body's error field as an int. If the body or that field cannot be parsed,
     * 10000 is reported instead.
     */
    private void handleMergeError(HttpResponse response) {
        int error = 10000;
        try {
            error = Integer.parseInt(new Gson().fromJson(response.getBody(), ErrorResponse.class).getError());
            Logger.log("人脸融合：服务器接口调用错误码：" + error);
        } catch (Exception e) {
            Logger.log("人脸融合：服务器接口调用成功，错误码数据解析错误");
            e.printStackTrace();
        }
        errorLiveData.setValue(error);
    }

    public Bitmap getCachedBitmap(int index) {
        return bitmapCache.get(index);
    }

    public boolean isPermissionPending() {
        return permissionPending;
    }

    /**
     * Checks merged results at keys 1 to 4 only; the source at 0 and blurred keys from 15 up are
     * ignored.
     */
    public boolean hasSwitchedFace() {
        return bitmapCache.get(1) != null
                || bitmapCache.get(2) != null
                || bitmapCache.get(3) != null
                || bitmapCache.get(4) != null;
    }

    /**
     * Bitmaps already handed out through LiveData or the getters are recycled as well. After
     * clearing, getSourceBitmap(0) decodes the file again, and other indices return null until
     * they are merged again.
     */
    public void recycleBitmaps() {
        for (int i = 0, size = bitmapCache.size(); i < size; i++) {
            Bitmap bitmap = bitmapCache.valueAt(i);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmapCache.clear();
    }

    public MutableLiveData<Integer> getErrorLiveData() {
        return errorLiveData;
    }

    public MutableLiveData<FaceMergeResult> getFaceResultLiveData() {
        return faceResultLiveData;
    }

    public MutableLiveData<Integer> getStepLiveData() {
        return stepLiveData;
    }

    public MutableLiveData<Bitmap> getMergedBitmapLiveData() {
        return mergedBitmapLiveData;
    }

}
