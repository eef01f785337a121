/*
 * Sends a face or baby scan request through FaceVisionRequest and turns the response into LiveData
 * updates. scanFace saves the bitmap to a file when one is given, while scanBaby builds a baby
 * request; both hand the Observable to observeResponse. Outcomes reach observers through four
 * channels: a result code, the raw body text for ordinary types, a parsed StepResult for types 14
 * and 15, and a RangeBean pairing the type with an error code. The RangeBean is posted only on
 * failure paths.
 */
package com.zenritec.horoscope.engine.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.graphics.Bitmap;

import com.base.network.response.HttpResponse;
import com.google.gson.Gson;
import com.zenritec.horoscope.engine.http.reports.FaceVisionRequest;
import com.zenritec.horoscope.entity.model.RangeBean;
import com.zenritec.horoscope.entity.model.horoscope.ErrorResponse;
import com.zenritec.horoscope.entity.model.horoscope.ScanInfo;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceBabyResult;
import com.zenritec.horoscope.utils.FileUtils;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.RxUtils;

import java.io.File;

import rx.Observable;

public class FaceScanViewModel extends AndroidViewModel {

    /**
     * 200 on success; 2, 3 or -1 on server, parsing or network failures.
     */
    private MutableLiveData<Integer> resultCodeLiveData = new MutableLiveData<>();

    private MutableLiveData<RangeBean> scanResultLiveData = new MutableLiveData<>();

    private MutableLiveData<String> messageLiveData = new MutableLiveData<>();

    private MutableLiveData<FaceBabyResult.StepResult> stepResultLiveData = new MutableLiveData<>();

    public FaceScanViewModel(Application application) {
        super(application);
    }

    /**
     * A null bitmap sends the request with a null file. When a bitmap is given, it is written to
     * disk synchronously before the request is built.
     */
    public void scanFace(Bitmap bitmap, final int type, ScanInfo scanInfo) {
        Logger.log("面相：调用服务器接口");
        File file = null;
        if (bitmap != null) file = FileUtils.saveFaceImage(bitmap);
        Observable<HttpResponse> responseObservable = FaceVisionRequest.getInstance().requestByType(type, file, scanInfo);
        observeResponse(type, responseObservable);
    }

    public void scanBaby(final int type, ScanInfo scanInfo, FaceBabyResult basePhoto) {
        Observable<HttpResponse> responseObservable = FaceVisionRequest.getInstance().requestBabyByType(type, scanInfo, basePhoto);
        observeResponse(type, responseObservable);
    }

    private void observeResponse(final int type, Observable<HttpResponse> responseObservable) {
        responseObservable.subscribe(new RxUtils.SimpleObserver<HttpResponse>() {
            @Override
            public void onNext(HttpResponse response) {
                handleResponse(type, response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A network failure sets -1 and reports 10086 together with the scan type.
                resultCodeLiveData.setValue(-1);
                postResult(type, 10086);
            }
        });
    }

    private void handleResponse(int type, HttpResponse response) {
        // A null response produces no update at all, so observers keep their previous values.
        if (response != null) {
            if (response.getCode() == 200) {
                Logger.log("面相：服务器接口调用成功，是脸");
                try {
                    // Types 14 and 15 carry a JSON step result. Every other type passes the body
                    // through unparsed and only then sets 200.
                    if (type == 14 || type == 15) {
                        handleStepResult(type, response.getBody());
                    } else {
                        messageLiveData.setValue(response.getBody());
                        resultCodeLiveData.setValue(200);
                    }
                } catch (Exception e) {
                    Logger.log("面相：服务器接口调用成功，数据解析错误");
                    resultCodeLiveData.setValue(3);
                    postResult(type, 10088);
                    e.printStackTrace();
                }
            } else {
                handleErrorResponse(type, response);
            }
        }
    }

    /**
     * A null parse result is handled like a parse failure, with code 3 and 10088.
     */
    private void handleStepResult(int type, String result) {
        Gson gson = new Gson();
        FaceBabyResult.StepResult scanBean = gson.fromJson(result, FaceBabyResult.StepResult.class);
        if (scanBean == null) {
            resultCodeLiveData.setValue(3);
            postResult(type, 10088);
        } else {
            stepResultLiveData.setValue(scanBean);
        }
    }

    /**
     * The error code comes from the body's error field and stays -1 when that cannot be parsed.
     * Codes 2 and 3 pass through and everything else maps to -1. postResult always receives the
     * raw parsed code: a server error of 7 gives a result code of -1 but a RangeBean of (type, 7).
     */
    private void handleErrorResponse(int type, HttpResponse response) {
        int code = -1;
        try {
            Gson gson = new Gson();
            ErrorResponse errorResponse = gson.fromJson(response.getBody(), ErrorResponse.class);
            code = Integer.parseInt(errorResponse.getError());
            Logger.log("面相：服务器接口调用错误码：" + code);
        } catch (Exception e) {
            Logger.log("面相：服务器接口调用成功，数据解析错误");
            e.printStackTrace();
        }

        switch (code) {
            case -1:
                Logger.log("面相：服务器接口调用成功，服务器内部错误");
                resultCodeLiveData.setValue(-1);
                break;
            case 2:
                Logger.log("面相：服务器接口调用成功，本日次数用完了");
                resultCodeLiveData.setValue(2);
                break;
            case 3:
                Logger.log("面相：服务器接口调用成功，不是脸");
                resultCodeLiveData.setValue(3);
                break;
            default:
                Logger.log("面相：服务器接口调用成功，服务器内部错误");
                resultCodeLiveData.setValue(-1);
                break;
        }
        postResult(type, code);
    }

    /**
     * Wraps the scan type and the code together so observers know which scan the code belongs to.
     */
    private void postResult(int type, int errorCode) {
        scanResultLiveData.setValue(new RangeBean(type, errorCode));
    }

    public MutableLiveData<Integer> getResultCode() {
        return resultCodeLiveData;
    }

    public MutableLiveData<String> getMessage() {
        return messageLiveData;
    }

    public MutableLiveData<FaceBabyResult.StepResult> getStepResult() {
        return stepResultLiveData;
    }

    public MutableLiveData<RangeBean> getScanResult() {
        return scanResultLiveData;
    }
}
