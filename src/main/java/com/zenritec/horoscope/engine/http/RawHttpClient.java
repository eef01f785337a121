/*
 * Fetches JSON with plain OkHttp and wraps each asynchronous call in an Observable. fetchBean GETs
 * the given URL, parses a successful body into AttributedContent with Gson, and emits it once
 * before completing. fetchRaw emits the Response object itself. Both use one lazily created client
 * and pass through RxUtils.transformer before being returned.
 */
package com.zenritec.horoscope.engine.http;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenritec.horoscope.entity.model.horoscope.AttributedContent;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.RxUtils;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import rx.Observable;
import rx.Subscriber;

/**
 * 原始HTTP客户端
 *
 * 设计说明：
 * - 直接用 OkHttp 请求 JSON 内容
 * - 不经过 Retrofit，也不附带加密的通用参数
 *
 */
public class RawHttpClient {

    /**
     * A single client is reused for every call, so OkHttp's connection pool and dispatcher are
     * shared.
     */
    private OkHttpClient client;

    // Accepts every certificate; not installed on the client
    private final X509TrustManager trustAllManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    };

    /**
     * Uses the same 20-second timeouts and debug-only body logging as HoroscopeApi, with no base
     * URL or converters.
     */
    private RawHttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(Logger.isDebugMode() ?
                HttpLoggingInterceptor.Level.BODY :
                HttpLoggingInterceptor.Level.NONE);
        
        client = new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .addNetworkInterceptor(loggingInterceptor)
                .build();
    }

    /**
     * 获取单例实例
     *
     * @return RawHttpClient 单例实例
     */
    public static RawHttpClient getInstance() {
        return RawHttpClientHolder.instance;
    }

    private static class RawHttpClientHolder {
        private static final RawHttpClient instance = new RawHttpClient();
    }

    public Observable<AttributedContent> fetchBean(final String url) {
        return Observable.create(new Observable.OnSubscribe<AttributedContent>() {
            @Override
            public void call(final Subscriber<? super AttributedContent> subscriber) {
                // The network call is skipped when the subscriber has already unsubscribed before
                // this runs.
                if (subscriber.isUnsubscribed()) return;

                Request request = new Request.Builder().url(url).get().build();
                // enqueue runs the request on OkHttp's dispatcher threads, so the subscriber is
                // called from a background thread.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-2xx status or a missing body emits no item and only completes. For
                        // example, a 404 reaches onCompleted with nothing emitted, so callers must
                        // treat an empty stream as failure. Only IO failures and malformed JSON
                        // reach onError.
                        if (response.isSuccessful() && response.body() != null) {
                            AttributedContent bean;
                            try {
                                // string() reads the whole body into memory and closes it, so the
                                // body cannot be read a second time.
                                bean = new Gson().fromJson(
                                        response.body().string(), AttributedContent.class
                                );
                            } catch (JsonSyntaxException e) {
                                subscriber.onError(e);
                                return;
                            }
                            // A body of literal JSON null makes Gson return null, which is then
                            // emitted as a null item.
                            subscriber.onNext(bean);
                        }
                        subscriber.onCompleted();
                    }
                });
            }
        }).compose(RxUtils.<AttributedContent>transformer());
    }

    public Observable<Response> fetchRaw() {
        return Observable.create(new Observable.OnSubscribe<Response>() {
            @Override
            public void call(final Subscriber<? super Response> subscriber) {
                if (subscriber.isUnsubscribed()) return;

                Request request = new Request.Builder().url("").get().build();
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The Response is emitted with its body unread, so the subscriber owns it
                        // and must close it. Non-success statuses complete without an item.
                        if (response.isSuccessful()) {
                            subscriber.onNext(response);
                        }
                        subscriber.onCompleted();
                    }
                });
            }
        }).compose(RxUtils.<Response>transformer());
    }
}
