/*
 * Builds RxJava Observables for the vision and report HTTP calls made through ReportApi, each
 * composed with RxUtils.applySchedulers before it is returned. Image flows first upload a file
 * through S3ImageUploader, then flatMap the emitted key into a detection or analysis request, so
 * an upload error ends the chain before any request is sent. requestByType and requestBabyByType
 * map numeric step codes to these builders and return null for steps they do not handle.
 * uploadFaceWithType saves the uploaded file name under "key_face_info_file_name" in the
 * "sp_go_user" preferences, and fuseFaceData and fuseFaceBaby read it back, so such an upload has
 * to finish before either is called. requestHoroscope turns report responses into typed ScanResult
 * objects with Gson, and the static retryCount is shared by every addQuotaForPremiumUser call.
 */
package com.zenritec.horoscope.engine.http.reports;

import com.base.network.response.HttpResponse;
import com.zenritec.horoscope.entity.data.NamedText;
import com.zenritec.horoscope.entity.model.horoscope.CompatibilityDetail;
import com.zenritec.horoscope.entity.model.horoscope.PalmReading;
import com.zenritec.horoscope.entity.model.horoscope.ScanInfo;
import com.zenritec.horoscope.entity.model.horoscope.ScanResult;
import com.zenritec.horoscope.entity.model.horoscope.SoulmateResult;
import com.zenritec.horoscope.entity.model.horoscope.face.FaceBabyResult;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.S3ImageUploader;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.RxUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

/**
 * 视觉服务相关的request
 */
public class FaceVisionRequest {
    /**
     * Log tag, used by the addQuotaForPremiumUser logging.
     */
    public static final String TAG = FaceVisionRequest.class.getSimpleName();

    /**
     * Private so that the holder's instance is the only one.
     */
    private FaceVisionRequest() {
    }

    /**
     * The holder class is initialised on the first call, and JVM class initialisation creates
     * exactly one instance, even when threads race.
     */
    public static FaceVisionRequest getInstance() {
        return SingletonHolder.instance;
    }

    private static final class SingletonHolder {
        private static final FaceVisionRequest instance = new FaceVisionRequest();
    }

    /**
     * Public and mutable: a change affects every later fuseFaceBaby call, which passes this as the
     * size argument to checkMerge.
     */
    public static int defaultSize = 50;
    /**
     * Passed as the limit argument to checkMerge2 in fuseStep.
     */
    public static int defaultLimit = 50;
    /**
     * Passed as the threshold argument to getBabyPhotoForecastV4 in fuseLastStep.
     */
    public static int fusionThreshold = 40;



    /**
     * 根据流程来
     *
     * @param step     步骤
     * @param path     文件路径
     * @param scanInfo 扫描信息
     */
    public Observable<HttpResponse> requestByType(int step, File path, ScanInfo scanInfo) {

        Observable<HttpResponse> observable;
        // Step 3 uses the step number as the product id. Steps 4, 11, 13 and 17 use it as the
        // upload unit code, paired with detection codes 6, 2, 3 and 7. Step 7 goes to the
        // ethnicity call. Steps 8 and 9 use only scanInfo and ignore path. Any other step returns
        // null, so callers must check before subscribing.
        switch (step) {

            case 3:
                observable = uploadFaceImage(step, path);
                break;
            case 4:

                observable = uploadFaceWithType(path, 4, 6);
                break;

            case 7:

                observable = uploadImageDefault(path);
                break;

            case 8:
                observable = requestScanInfo(scanInfo);
                break;
            case 9:

                // Step 9 reads the file name saved by an earlier step 4, 11, 13 or 17 upload.
                observable = fuseFaceData(scanInfo);

                break;
            case 11:
                observable = uploadFaceWithType(path, 11, 2);
                break;

            case 13:

                observable = uploadFaceWithType(path, 13, 3);

                break;
            case 17:
                observable = uploadFaceWithType(path, 17, 7);
                break;
            default:
                observable = null;
        }

        return observable;
    }


    /**
     * 宝宝融合流程
     *
     * @param step     步骤
     * @param scanInfo 扫描信息
     * @param result   融合数据
     */
    public Observable<HttpResponse> requestBabyByType(int step, ScanInfo scanInfo, FaceBabyResult result) {

        Observable<HttpResponse> observable;
        // Each handled step dereferences result: 14 reads its token, 15 its first step, and 16 its
        // latest step together with scanInfo. So result must be non-null for all three, and any
        // other step returns null.
        switch (step) {

            case 14:
                observable = fuseFaceBaby(result);
                break;

            case 15:
                observable = fuseStep(result.getStepOne());
                break;

            case 16:
                observable = fuseLastStep(scanInfo, result.getLatestStep());
                break;
            default:
                observable = null;
        }

        return observable;
    }


    public Observable<HttpResponse> visionRequestFull(String url,
                                                      int productId,
                                                      int num,
                                                      String feature,
                                                      int width,
                                                      int length,
                                                      int quality) {
        // Forwards every argument to getFaceMerge, adding the constant "vision-service-static"
        // that the other requests in this class also pass.
        return ReportApi.getInstance().getFaceMerge(url,
                "vision-service-static",
                productId,
                num,
                feature,
                width,
                length,
                quality).compose(RxUtils.applySchedulers());
    }

    public Observable<HttpResponse> visionRequestWithText(String url,
                                                          int productId,
                                                          String feature,
                                                          int width,
                                                          int length,
                                                          int quality) {
        // The same forwarding as visionRequestFull, without num, sent to transGender.
        return ReportApi.getInstance().transGender(url,
                "vision-service-static",
                productId,
                feature,
                width,
                length,
                quality).compose(RxUtils.applySchedulers());
    }

    public Observable<HttpResponse> visionRequestShort(String url,
                                                       int productId,
                                                       int num,
                                                       String feature,
                                                       int sizeLimit) {
        // Like visionRequestFull, but sends a single sizeLimit in place of width, length and
        // quality.
        return ReportApi.getInstance().getForeignMerge(url,
                "vision-service-static",
                productId,
                num,
                feature,
                sizeLimit)
                .compose(RxUtils.applySchedulers());
    }

    /**
     * productId serves both as the upload unit code and as the detectFace product id. For step 3
     * both are 3.
     */
    private Observable<HttpResponse> uploadFaceImage(final int productId, File uploadFile) {
        // applySchedulers is composed after flatMap, so it wraps the whole upload-then-detect
        // chain.
        return S3ImageUploader.getInstance().uploadFaceImage(uploadFile, productId)

                .flatMap(new Func1<String, Observable<HttpResponse>>() {
                    @Override
                    public Observable<HttpResponse> call(String s) {
                        Logger.d("图片上传亚马逊成功： " + s);
                        // 上传亚马逊完成之后，返回解析接口
                        return ReportApi.getInstance().detectFace("vision-service-static", s, productId);
                    }
                }).compose(RxUtils.applySchedulers());
    }

    private Observable<HttpResponse> uploadImageDefault(File file) {
        // Unit code 7 here matches step 7 in requestByType. The uploaded key is sent to
        // getFaceEthnicity.
        return S3ImageUploader.getInstance().uploadFaceImage(file, 7)
                .flatMap(new Func1<String, Observable<HttpResponse>>() {
                    @Override
                    public Observable<HttpResponse> call(String s) {
                        Logger.d("图片上传亚马逊成功： " + s);
                        return ReportApi.getInstance().getFaceEthnicity("vision-service-static", s);
                    }
                }).compose(RxUtils.applySchedulers());
    }


    private Observable<HttpResponse> requestScanInfo(ScanInfo scanInfo) {
        // Needs no upload: it sends four ScanInfo fields straight to the report endpoint.
        return ReportApi.getInstance().getFaceDecoderReport(
                scanInfo.getMaxProgress(),
                scanInfo.getBirthMonth(),
                scanInfo.getBirthDay(),
                scanInfo.getSign())
                .compose(RxUtils.applySchedulers());
    }


    /**
     * 上传图片后请求检测接口
     *
     * @param imgFile 图片文件
     */

    public Observable<HttpResponse> uploadImage(File imgFile) {
        // Palm variant: the key from uploadPalmImage feeds detectPalm. If the upload fails,
        // detectPalm is never called.
        return S3ImageUploader.getInstance().uploadPalmImage(imgFile)
                .flatMap(new Func1<String, Observable<HttpResponse>>() {
                    @Override
                    public Observable<HttpResponse> call(String s) {
                        Logger.d("图片上传亚马逊成功： " + s);
                        return ReportApi.getInstance().detectPalm("vision-service-static", s);
                    }
                }).compose(RxUtils.applySchedulers());
    }


    @SuppressWarnings("all")
    public Observable<ScanResult> requestHoroscope(final ScanInfo info, int flag) {

        // flag picks both the request and the Gson target class: 0 gives palm, 1 gives soulmate, 2
        // gives compatibility. Any other flag leaves responseObservable null, and the map call
        // below then throws NullPointerException.
        Class resultClass = null;
        Observable<HttpResponse> responseObservable = null;
        switch (flag) {
            case 0:
                resultClass = PalmReading.class;
                responseObservable = requestPrimary(info);
                break;
            case 1:
                resultClass = SoulmateResult.class;
                responseObservable = requestSecondary(info);
                break;
            case 2:
                resultClass = CompatibilityDetail.class;
                responseObservable = requestTertiary(info);
                break;
        }

        // resultClass is assigned in several branches, so it needs this final copy before the
        // anonymous Func1 can capture it.
        final Class finalResultClass = resultClass;

        return responseObservable.map(new Func1<HttpResponse, ScanResult>() {
            @Override
            public ScanResult call(HttpResponse httpResponse) {
                // A non-200 code becomes a RuntimeException, which the Observable delivers to the
                // subscriber's onError.
                if (httpResponse.getCode() != 200) {
                    throw new RuntimeException("http response content invalid");
                }
                com.google.gson.Gson gson = new com.google.gson.Gson();
                // The cast relies on the class chosen by flag producing a ScanResult. The caller's
                // info is then attached to the parsed result.
                ScanResult result = (ScanResult) gson.fromJson(httpResponse.getBody(), finalResultClass);
                result.setScanInfo(info);
                return result;
            }
        });
    }

    /**
     * 恋爱
     *
     * @param scanInfo 个人信息
     */
    private Observable<HttpResponse> requestSecondary(ScanInfo scanInfo) {
        // The second argument is scanInfo.hashCode(), so its value depends on how ScanInfo defines
        // hashCode.
        return ReportApi.getInstance().getLoveReport(
                scanInfo.getSign(),
                scanInfo.hashCode())
                .compose(RxUtils.applySchedulers());
    }

    /**
     * 钱财
     *
     * @param scanInfo 个人信息
     */
    private Observable<HttpResponse> requestTertiary(ScanInfo scanInfo) {
        // The same argument shape as requestSecondary, sent to the wealth report endpoint.
        return ReportApi.getInstance().getWealthReport(
                scanInfo.getSign(),
                scanInfo.hashCode())
                .compose(RxUtils.applySchedulers());
    }

    private Observable<HttpResponse> requestPrimary(ScanInfo scanInfo) {
        // The same argument shape as requestSecondary, sent to the palm report endpoint, for flag
        // 0.
        return ReportApi.getInstance().getPalmReport(
                scanInfo.getSign(),
                scanInfo.hashCode())
                .compose(RxUtils.applySchedulers());
    }


    /**
     * Static, so all calls share one budget. It starts at 3 and goes back to 3 once it reaches 0.
     */
    private static volatile int retryCount = 3;

    /**
     * 为付费用户增加配额，失败时重试
     */
    public void addQuotaForPremiumUser() {

        // Fire-and-forget: the call subscribes at once and only logs the body. The caller gets no
        // result.
        ReportApi.getInstance().getPalmPremiumReport().compose(RxUtils.applySchedulers())
                .subscribe(new RxUtils.SimpleObserver() {
                    @Override
                    public void onNext(Object value) {
                        logResponse((HttpResponse) value);
                    }

                    private void logResponse(HttpResponse response) {
                        Logger.d(TAG, "<addQuotaForPremiumUser> onComplete " + response.getBody());
                    }

                    @Override
                    public void onError(Throwable e) {

                        Logger.e(TAG, "<addQuotaForPremiumUser> onError: ", e);
                        // If each decrement runs before the retried request reports an error, a
                        // request that keeps failing is sent four times: counts 3, 2 and 1 each
                        // trigger a retry, and 0 resets the count to 3.
                        if (retryCount > 0) {

                            Logger.w(TAG, "<addQuotaForPremiumUser> 重试，次数还有: " + retryCount);
                            addQuotaForPremiumUser();
                            retryCount--;
                        } else {
                            retryCount = 3;
                        }
                    }
                });
    }

    /**
     * 上传亚马逊并在接口通知服务生成人脸分析数据
     *
     * @param file     图片文件
     * @param unitCode 上传类型
     * @param code     检测类型
     */
    private Observable<HttpResponse> uploadFaceWithType(File file, int unitCode, final int code) {

        // unitCode labels the upload and code selects the detection type. For example, step 11
        // uploads with 11 and detects with 2.
        return S3ImageUploader.getInstance().uploadFaceImage(file, unitCode)
                .flatMap(new Func1<String, Observable<HttpResponse>>() {
                    @Override
                    public Observable<HttpResponse> call(final String fileName) {
                        Logger.d("图片上传亚马逊成功： " + fileName);

                        // Each upload overwrites this key, so fuseFaceData and fuseFaceBaby always
                        // use the most recent image.
                        SharedPrefs.getInstance("sp_go_user")
                                .setString("key_face_info_file_name", fileName);

                        // Announces the new key on the default EventBus before detection starts.
                        EventBus.getDefault().post(new NamedText(fileName));

                        return ReportApi.getInstance().detectFaceV2(fileName, "vision-service-static", code);

                    }
                }).compose(RxUtils.applySchedulers());
    }


    /**
     * 获取人脸检测融合结果
     *
     * @param scanInfo 检测完人脸数据后通知服务器进行数据融合，生成人脸检测报告
     */

    @SuppressWarnings("all")
    private Observable<HttpResponse> fuseFaceData(ScanInfo scanInfo) {

        //获取文件名
        final String fileName = SharedPrefs.getInstance("sp_go_user").getString("key_face_info_file_name");
        // Read from the same store, under a key that this class never writes.
        String faceData = SharedPrefs.getInstance("sp_go_user").getString("sp_key_face_info_data");

        Logger.d("face_data", "亚马逊filename：" + fileName + "\r\n脸部数据：" + faceData + "\r\n宝宝性别：" + scanInfo.getRawScore() + "\r\n种族类型" + scanInfo.getProgress());
        // Sends the saved file name and face data plus scanInfo's raw score and progress as the
        // last two arguments.
        return ReportApi.getInstance().getBabyPhotoForecastV2("vision-service-static", fileName,
                faceData, scanInfo.getRawScore(), scanInfo.getProgress()).compose(RxUtils.applySchedulers());
    }


    /**
     * 生成宝宝融合图片
     *
     * @param result 人脸相关数据
     */

    @SuppressWarnings("all")
    public Observable<HttpResponse> fuseFaceBaby(FaceBabyResult result) {

        //获取文件名

        String fileName = SharedPrefs.getInstance("sp_go_user").getString("key_face_info_file_name");

        Logger.d("宝宝融合", "亚马逊filename：" + fileName + "\r\n脸部数据：" + result.getToken());
        // Pairs the saved file name with the result token and defaultSize. An empty store yields
        // whatever getString returns for a missing key.
        return ReportApi.getInstance().checkMerge(
                fileName,
                "vision-service-static",
                defaultSize,
                result.getToken()).compose(RxUtils.applySchedulers());
    }


    /**
     * M2接口
     */
    @SuppressWarnings("all")
    public Observable<HttpResponse> fuseStep(FaceBabyResult.StepResult result) {

        Logger.d("宝宝融合", "接口请求，M2融合" + result.toString());
        // result.toString() is called in the log line above, so a null step result throws before
        // any request. The image key, bucket, ethnicity and rectangle come from the step, and the
        // limit from defaultLimit.
        return ReportApi.getInstance().checkMerge2(result.getImageKey(),
                result.getBucket(),
                result.getEthnicity(),
                defaultLimit,
                result.getRectangle()).compose(RxUtils.applySchedulers());

    }


    /**
     * 融合最后一次
     */
    public Observable<HttpResponse> fuseLastStep(ScanInfo scanInfo, FaceBabyResult.StepResult result) {
        Logger.d("宝宝融合", "接口请求，最后一次融合" + result.toString());

        // Combines the latest step's image key, bucket and rectangle with scanInfo's progress and
        // score, plus fusionThreshold.
        return ReportApi.getInstance().getBabyPhotoForecastV4(result.getImageKey(),
                result.getBucket(),
                scanInfo.getProgress(),
                scanInfo.getScore(),
                fusionThreshold,
                result.getRectangle()).compose(RxUtils.applySchedulers());

    }
}
