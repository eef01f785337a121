/*
 * Packages each report and face-processing call as an Observable<HttpResponse> for the rest of
 * this package. The service is not a Retrofit object but a dynamic proxy from ServiceProxyFactory.
 * That proxy reads the GET/POST, Query and Body annotations on ReportService and sends the request
 * through HttpExecutor. Arguments are forwarded as given, reordered only where this class's
 * signature differs from the interface's.
 */
package com.zenritec.horoscope.engine.http.reports;

import com.base.network.response.HttpResponse;

import rx.Observable;

class ReportApi {

    /**
     * The proxy is built once with the singleton, and every method call on it builds and sends a
     * new request.
     */
    private ReportService service;

    private ReportApi() {
        // ServiceProxyFactory.getInstance hands back a fresh factory each time; this one only
        // creates the proxy and is then dropped.
        service = ServiceProxyFactory.getInstance().createService(ReportService.class);
    }

    static ReportApi getInstance() {
        return ReportApiHolder.instance;
    }

    private static final class ReportApiHolder {
        private static final ReportApi instance = new ReportApi();
    }

    // ===================== Online Report Services =====================

    Observable<HttpResponse> detectFace(String bucket, String image, int type) {
        return service.detectFace(bucket, image, type);
    }

    Observable<HttpResponse> getFaceEthnicity(String bucket, String image) {
        return service.getFaceEthnicity(bucket, image);
    }

    Observable<HttpResponse> getFaceDecoderReport(int age, String month, String day, int sign) {
        return service.getFaceDecoderReport(age, month, day, sign);
    }

    Observable<HttpResponse> getPalmPremiumReport() {
        return service.getPalmPremiumReport();
    }

    Observable<HttpResponse> detectPalm(String bucket, String image) {
        return service.detectPalm(bucket, image);
    }

    Observable<HttpResponse> getPalmReport(int sign, int count) {
        return service.getPalmReport(sign, count);
    }

    Observable<HttpResponse> getLoveReport(int sign, int count) {
        return service.getLoveReport(sign, count);
    }

    Observable<HttpResponse> getWealthReport(int sign, int count) {
        return service.getWealthReport(sign, count);
    }

    // ===================== Face V2 Services =====================

    Observable<HttpResponse> detectFaceV2(String image, String bucket, int type) {
        return service.detectFaceV2(image, bucket, type);
    }

    Observable<HttpResponse> getFaceMerge(String image, String bucket, int age, int ethnicity, String rectangle, int mergeRate, int gender, int version) {
        // Every argument, version included, reaches the server as its String.valueOf text under
        // the interface's query name.
        return service.getFaceMerge(image, bucket, age, ethnicity, rectangle, mergeRate, gender, version);
    }

    Observable<HttpResponse> transGender(String image, String bucket, int ethnicity, String rectangle, int mergeRate, int gender, int type) {
        return service.transGender(image, bucket, ethnicity, rectangle, mergeRate, gender, type);
    }

    Observable<HttpResponse> getBabyPhotoForecastV2(String bucket, String image, String params, String gender, int fatherEthnicity) {
        // params is the argument annotated @Body in the interface, so it is sent as the JSON
        // request body rather than as a query value.
        return service.getBabyPhotoForecastV2(bucket, image, params, gender, fatherEthnicity);
    }

    Observable<HttpResponse> checkMerge(String image, String bucket, int mergeRate, String params) {
        // params becomes the POST body, while image, bucket and mergeRate stay query parameters.
        return service.checkMerge(image, bucket, mergeRate, params);
    }

    Observable<HttpResponse> checkMerge2(String image, String bucket, String ethnicityList, int mergeRate, String rectangle) {
        // The interface declares rate before ethnicity, so mergeRate and ethnicityList are swapped
        // here to keep each value on its own query parameter.
        return service.checkMerge2(image, bucket, mergeRate, ethnicityList, rectangle);
    }

    Observable<HttpResponse> getBabyPhotoForecastV4(String image, String bucket, int ethnicity, int gender, int rate, String rectangle) {
        return service.getBabyPhotoForecastV4(image, bucket, ethnicity, gender, rate, rectangle);
    }

    Observable<HttpResponse> getForeignMerge(String image, String bucket, int country, int gender, String rectangle, int mergeRate) {
        // mergeRate is sent under the query name rate, as the interface annotates it.
        return service.getForeignMerge(image, bucket, country, gender, rectangle, mergeRate);
    }

}
