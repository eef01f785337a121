/*
 * Drives two server calls for palm reading. startScan requests a horoscope for a ScanInfo and mode
 * and publishes it to scanResult. recognizePalm crops the image to the given points, saves it,
 * uploads it, and publishes a status code to resultCode. The last ScanInfo and mode are kept so
 * retry can repeat the scan; a scan failure publishes null, and an upload failure publishes -1.
 */
package com.zenritec.horoscope.engine.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.graphics.Bitmap;

import com.base.network.response.HttpResponse;
import com.google.gson.Gson;
import com.zenritec.horoscope.engine.http.reports.FaceVisionRequest;
import com.zenritec.horoscope.entity.model.horoscope.ErrorResponse;
import com.zenritec.horoscope.entity.model.horoscope.ScanInfo;
import com.zenritec.horoscope.entity.model.horoscope.ScanResult;
import com.zenritec.horoscope.utils.BitmapUtils;
import com.zenritec.horoscope.utils.FileUtils;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.RxUtils;

import java.io.File;

import rx.Subscriber;

public class PalmScanViewModel extends
        AndroidViewModel {

    private MutableLiveData<Integer> resultCode = new MutableLiveData<>();
    private MutableLiveData<ScanResult> scanResult = new MutableLiveData<>();

    /**
     * Set by startScan and read by retry; it is null until the first scan.
     */
    private ScanInfo scanInfo;
    private int mode;

    public PalmScanViewModel(Application app) {
        super(app);
    }

    public void startScan(ScanInfo info, int mode) {
        this.scanInfo = info;
        this.mode = mode;
        FaceVisionRequest.getInstance().requestHoroscope(this.scanInfo, this.mode)
                .subscribe(new RxUtils.SimpleObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleScanResult((ScanResult) o);
                    }

                    public void handleScanResult(ScanResult result) {
                        postResult(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Null marks a failed scan for observers of getScanResult.
                        scanResult.setValue(null);
                    }
                });

    }

    private void postResult(ScanResult result) {
        scanResult.setValue(result);
    }

    public void retry() {
        // Before any startScan there is nothing to repeat, so retry does nothing.
        if (scanInfo != null) {
            startScan(scanInfo, mode);
        }
    }


    /**
     * 手相识别
     *
     * @param rawImage 原始图片
     * @param x        点的X坐标
     * @param y        点的Y坐标，顺序与x对应
     */
    public void recognizePalm(Bitmap rawImage, final int[] x, final int[] y) {
        Logger.info("手相：调用服务器识别接口");
        // x and y hold matching point coordinates, and the same arrays drive both the crop and the
        // saved file.
        final Bitmap bitmap = BitmapUtils.cropBitmap(rawImage,x,y);
        File f = FileUtils.saveHandImage(bitmap,x,y);
        FaceVisionRequest.getInstance().uploadImage(f).subscribe(new Subscriber() {

            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable throwable) {
                // -1 marks a failed upload; the codes parsed in handleResponse share this same
                // LiveData.
                resultCode.setValue(-1);
            }

            @Override
            public void onNext(Object o) {
                HttpResponse response = (HttpResponse) o;
                handleResponse(response,bitmap);
            }
        });
    }

    private void handleResponse(HttpResponse response,Bitmap bitmap){
        int code;
        // HTTP 200 publishes 200. Any other code reads the body as an ErrorResponse and publishes
        // its error field as a number, so an error of "12" gives 12; a non-numeric error makes
        // Integer.parseInt throw NumberFormatException.
        if(response.getCode() == 200){
            Logger.info("面相：服务器接口调用成功，是脸");
            code = 200;
            resultCode.setValue(code);
        }else {
            Gson gson = new Gson();
            ErrorResponse errorResponse = gson.fromJson(response.getBody(),ErrorResponse.class);
            code = Integer.parseInt(errorResponse.getError());
            resultCode.setValue(code);
        }
    }

    public MutableLiveData<Integer> getResultCode() {
        return resultCode;
    }

    public MutableLiveData<ScanResult> getScanResult() {
        return scanResult;
    }
}
