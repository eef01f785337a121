/*
 * Declares the report and face endpoints as annotated methods that ServiceProxyFactory reads at
 * call time in place of Retrofit. That proxy uses only the GET or POST path, the Query names and
 * the Body placement; it never reads the Headers annotations. Every method must return
 * Observable<HttpResponse>, because that is the only type the proxy produces. The two POST methods
 * are sent with a JSON content type and carry their @Body string as the request body.
 */
package com.zenritec.horoscope.engine.http.reports;

import com.base.network.response.HttpResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Each argument needs a Query or Body annotation, because the proxy drops any parameter that has
 * neither without notice.
 */
interface ReportService {

    // ===================== Online Report Services =====================

    /**
     * 人脸检测接口（V1版本）
     *
     * @param bucket 对象存储的桶名
     * @param image  图片地址
     * @param type   请求type
     * @return 响应
     */
    @GET("/api/horoscope/v1/face/detect")
    @Headers({"X-Encrypt-Device:1"})
    Observable<HttpResponse> detectFace(@Query("bucket") String bucket,
                                                       @Query("image") String image,
                                                       @Query("type") int type);

    /**
     * 人脸种族识别接口
     *
     * @param bucket 对象存储的桶名
     * @param image  图片地址
     * @return 响应
     */
    @GET("/api/v2/face/v1/face_ethnicity")
    @Headers({"X-Encrypt-Device:1"})
    Observable<HttpResponse> getFaceEthnicity(@Query("bucket") String bucket,
                                                             @Query("image") String image);

    /**
     * 脸相解码报告接口
     *
     * @param age   年龄
     * @param month 月份
     * @param day   几号
     * @param sign  星座编号
     * @return 响应
     */
    @GET("/api/v2/face/v1/face_decoder_report")
    @Headers({"X-Encrypt-Device:1"})
    Observable<HttpResponse> getFaceDecoderReport(@Query("age") int age,
                                                             @Query("month") String month,
                                                             @Query("day") String day,
                                                             @Query("sign") int sign);

    /**
     * 获得手相评估报告（高级版）
     *
     * @return 响应
     */
    @GET("/api/horoscope/v2/palm/premium")
    @Headers({"X-Encrypt-Device:1"})
    Observable<HttpResponse> getPalmPremiumReport();

    /**
     * 手相检测接口
     *
     * @param bucket 对象存储的桶名
     * @param image  图片地址
     * @return 响应
     */
    @GET("/api/horoscope/v2/palm/detect")
    @Headers({"X-Encrypt-Device:1"})
    Observable<HttpResponse> detectPalm(@Query("bucket") String bucket,
                                                       @Query("image") String image);

    /**
     * 获得手相评估报告（简版）
     *
     * @param sign  星座编号
     * @param count 作为 code 参数传递的值
     * @return 响应
     */
    @GET("/api/horoscope/v2/palm/report2")
    @Headers({"X-Encrypt-Device:1"})
    Observable<HttpResponse> getPalmReport(@Query("sign") int sign, @Query("code") int count);

    /**
     * 获得爱情评估报告（简版）
     *
     * @param sign  星座编号
     * @param count 作为 code 参数传递的值
     * @return 响应
     */
    @GET("/api/horoscope/v1/report/love_report")
    @Headers({"X-Encrypt-Device:1"})
    Observable<HttpResponse> getLoveReport(@Query("sign") int sign, @Query("code") int count);

    /**
     * 获得财富评估报告（简版）
     *
     * @param sign  星座编号
     * @param count 作为 code 参数传递的值
     * @return 响应
     */
    @GET("/api/horoscope/v1/report/wealth_report")
    @Headers({"X-Encrypt-Device:1"})
    Observable<HttpResponse> getWealthReport(@Query("sign") int sign, @Query("code") int count);

    // ===================== Face Evaluation V2 Services =====================

    @GET("/api/horoscope/v1/face/detect_v2")
    @Headers({"X-Encrypt-Device:1"})
    Observable<HttpResponse> detectFaceV2(@Query("image") String image,
                                                         @Query("bucket") String bucket,
                                                         @Query("type") int type);

    /**
     * Every int goes out as its decimal text; for example, mergeRate 60 becomes mergeRate=60.
     * rectangle is passed through unchanged, so any encoding of it is up to the caller.
     */
    @GET("/api/horoscope/v1/face/face_merge")
    @Headers({"X-Encrypt-Device:1"})
    Observable<HttpResponse> getFaceMerge(@Query("image") String image,
                                                         @Query("bucket") String bucket,
                                                         @Query("age") int age,
                                                         @Query("ethnicity") int ethnicity,
                                                         @Query("rectangle") String rectangle,
                                                         @Query("mergeRate") int mergeRate,
                                                         @Query("gender") int gender,
                                                         @Query("version") int version);

    /**
     * Takes the same image, bucket, ethnicity, rectangle and mergeRate set as face_merge, but
     * drops age and version and adds a type value.
     */
    @GET("/api/horoscope/v1/face/trans_gender")
    @Headers({"X-Encrypt-Device:1"})
    Observable<HttpResponse> transGender(@Query("image") String image,
                                                        @Query("bucket") String bucket,
                                                        @Query("ethnicity") int ethnicity,
                                                        @Query("rectangle") String rectangle,
                                                        @Query("mergeRate") int mergeRate,
                                                        @Query("gender") int gender,
                                                        @Query("type") int type);

    /**
     * Merge strength is named rate on this endpoint, while face_merge and trans_gender call it
     * mergeRate. ReportApi's mergeRate argument lands here.
     */
    @GET("/api/horoscope/v1/face/foreign_merge")
    @Headers({"X-Encrypt-Device:1"})
    Observable<HttpResponse> getForeignMerge(@Query("image") String image,
                                                        @Query("bucket") String bucket,
                                                        @Query("country") int country,
                                                        @Query("gender") int gender,
                                                        @Query("rectangle") String rectangle,
                                                        @Query("rate") int rate);

    /**
     * The parameter order is image, bucket, ethnicity, gender, rate, rectangle, and ReportApi
     * passes its arguments in that same order.
     */
    @GET("/api/horoscope/v1/face/baby_photo_forecast_report_v4")
    @Headers({"X-Encrypt-Device:1"})
    Observable<HttpResponse> getBabyPhotoForecastV4(@Query("image") String image,
                                                               @Query("bucket") String bucket,
                                                               @Query("ethnicity") int ethnicity,
                                                               @Query("gender") int gender,
                                                               @Query("rate") int rate,
                                                               @Query("rectangle") String rectangle);

    /**
     * ethnicity is a String here, carrying whatever list form the caller built, where the other
     * endpoints take a single int. The order also differs from ReportApi.checkMerge2, which
     * reorders its arguments to match.
     */
    @GET("/api/horoscope/v1/face/merge_check2")
    @Headers({"X-Encrypt-Device:1"})
    Observable<HttpResponse> checkMerge2(@Query("image") String image,
                                                        @Query("bucket") String bucket,
                                                        @Query("rate") int motherRate,
                                                        @Query("ethnicity") String ethnicity,
                                                        @Query("rectangle") String rectangle);

    /**
     * The proxy picks the POST builder with a JSON content-type header and places body in the
     * request body, while image, bucket and rate still travel as query parameters.
     */
    @POST("/api/horoscope/v1/face/merge_check")
    @Headers({"X-Encrypt-Device:1"})
    Observable<HttpResponse> checkMerge(@Query("image") String image,
                                                       @Query("bucket") String bucket,
                                                       @Query("rate") int mergeRate,
                                                       @Body String body);

    /**
     * gender is a String on this endpoint, unlike the int gender of the GET face calls; both reach
     * the server as text. body must already be the JSON text to send.
     */
    @POST("/api/horoscope/v1/face/baby_photo_forecast_report_v2")
    @Headers({"X-Encrypt-Device:1"})
    Observable<HttpResponse> getBabyPhotoForecastV2(@Query("bucket") String bucket,
                                                               @Query("image") String image,
                                                               @Body String body,
                                                               @Query("gender") String gender,
                                                               @Query("ethnicity") int fatherEthnicity);
}
