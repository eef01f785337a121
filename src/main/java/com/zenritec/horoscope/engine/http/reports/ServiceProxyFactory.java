/*
 * Builds a java.lang.reflect.Proxy for an annotated interface and turns each method call into an
 * ApiRequest. Per call, it chooses a GET or POST builder and adds fixed parameters, an encoded
 * device JSON, a timestamp and an Authorization header. It then copies the annotated path, query
 * and body values and returns a cold Observable. Subscribing hands the request to HttpExecutor,
 * whose callback emits a single HttpResponse and completes, or reports the exception. Nothing is
 * cached, so device info and timestamp are rebuilt on every call.
 */
package com.zenritec.horoscope.engine.http.reports;

import android.content.Context;
import android.util.Base64;

import com.base.network.ConfigLog;
import com.base.network.HttpCallback;
import com.base.network.HttpExecutor;
import com.base.network.RequestFactory;
import com.base.network.device.DeviceInfoHelper;
import com.base.network.request.ApiRequest;
import com.base.network.response.HttpResponse;
import com.base.network.task.HttpTask;
import com.base.network.util.Base64Encoder;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.LanguageManager;
import com.zenritec.horoscope.engine.ad.debug.AdTestIdStore;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.utils.AppUtils3;
import com.zenritec.horoscope.utils.Logger;

import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;
import rx.Subscriber;

/**
 * 服务代理工厂 - 基于动态代理的API调用工厂
 *
 * 设计说明：
 * - 使用 Java 动态代理实现
 * - 支持 @GET @POST @Query @Body 注解
 * - 返回 Observable<HttpResponse>
 */
public class ServiceProxyFactory {

    /**
     * 私有构造函数
     */
    private ServiceProxyFactory() {
    }

    /**
     * 创建新的工厂实例
     *
     * @return 新的 ServiceProxyFactory 实例
     */
    protected static ServiceProxyFactory getInstance() {
        // Returns a new factory on each call; instances hold no fields, so creating many has no
        // shared effect.
        return new ServiceProxyFactory();
    }

    /**
     * 创建 API 服务代理
     *
     * @param clazz API 接口类
     * @param <T>   接口类型
     * @return 接口代理实例
     */
    protected <T> T createService(final Class<T> clazz) {
        // The unchecked cast holds because the proxy implements clazz. Every method invoked on it,
        // including Object's toString, equals and hashCode, is routed to this handler, so only
        // request methods should be called on it.
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(),
                new Class<?>[]{clazz}, new InvocationHandler() {
                    // buildRequest must run first, because it creates the builder that the other
                    // two steps fill in. args is null for no-argument methods such as
                    // getPalmPremiumReport; that is harmless only because their
                    // parameter-annotation array is empty.
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        // 1. 构建请求基础信息
                        final ApiRequest.RequestBuilder builder = buildRequest(method);
                        // 2. 应用注解端点
                        applyEndpoint(builder, method);
                        // 3. 应用参数
                        applyParams(builder, method, args);
                        // 4. 执行请求并返回 Observable
                        return executeRequest(builder.build());
                    }
                });
    }

    /**
     * 从方法注解中提取端点信息
     *
     * @param builder 请求构建器
     * @param method  API 方法
     */
    private void applyEndpoint(ApiRequest.RequestBuilder builder, Method method) {
        final Annotation[] annotations = method.getDeclaredAnnotations();

        // If a method carried both GET and POST, the later one in the array sets the path last; a
        // method with neither leaves the path unset.
        for (Annotation annotation : annotations) {
            if (annotation instanceof GET) {
                builder.setPath(((GET) annotation).value());
            } else if (annotation instanceof POST) {
                builder.setPath(((POST) annotation).value());
            }
        }
    }

    /**
     * 从方法参数注解中提取参数信息
     *
     * @param builder 请求构建器
     * @param method  API 方法
     * @param args    方法参数
     */
    private void applyParams(ApiRequest.RequestBuilder builder, Method method, Object[] args) {
        // The outer array has one entry per declared parameter, so index i lines up with args[i].
        final Annotation[][] annotations = method.getParameterAnnotations();

        for (int i = 0; i < annotations.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Query) {
                    // String.valueOf turns ints into decimal text, so sign 5 becomes "5", and
                    // turns a null argument into the text "null" instead of omitting the
                    // parameter.
                    builder.addParam(((Query) annotation).value(), String.valueOf(args[i]));
                } else if (annotation instanceof Body) {
                    // The body is sent as the argument's string form, so callers pass ready-made
                    // JSON text; a null body becomes the four characters null.
                    builder.setBody(String.valueOf(args[i]));
                }
            }
        }
    }

    /**
     * 执行请求并返回 Observable
     *
     * @param apiRequest 构建好的请求
     * @return Observable<HttpResponse>
     */
    private Observable<HttpResponse> executeRequest(final ApiRequest apiRequest) {
        // The URL is logged when the Observable is created, even if nothing ever subscribes.
        Logger.debug("RequestUrl", apiRequest.getUrl());

        // Each subscription dispatches the same ApiRequest again, reusing its original timestamp;
        // nothing is sent until someone subscribes.
        return Observable.create(new Observable.OnSubscribe<HttpResponse>() {
            @Override
            public void call(final Subscriber<? super HttpResponse> subscriber) {
                // No scheduler is applied here, so the subscriber is called on whatever thread
                // HttpExecutor invokes the callback from.
                dispatchRequest(apiRequest, new HttpCallback() {
                    @Override
                    public void onComplete(HttpResponse httpResponse) {
                        // On success, exactly one item is emitted and then completion; on failure,
                        // no item is emitted before the error.
                        subscriber.onNext(httpResponse);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(Exception e) {
                        subscriber.onError(e);
                    }
                });
            }
        });
    }

    /**
     * 分发请求到执行器
     *
     * @param apiRequest 请求对象
     * @param callback   响应回调
     */
    private void dispatchRequest(ApiRequest apiRequest, HttpCallback callback) {
        HttpExecutor.getInstance().execute(new HttpTask(apiRequest, callback));
    }

    /**
     * 构建请求构建器 - 根据 HTTP 方法选择不同的构建器
     *
     * @param method API 方法
     * @return ApiRequest.RequestBuilder 请求构建器
     */
    private ApiRequest.RequestBuilder buildRequest(Method method) {
        final Annotation[] annotations = method.getDeclaredAnnotations();
        // Starts as false, so a method with neither annotation is sent as a POST with a JSON
        // content type.
        boolean flagGET = false;

        // 判断是 GET 还是 POST，以最后出现的注解为准
        for (Annotation annotation : annotations) {
            if (annotation instanceof GET) {
                flagGET = true;
            } else if (annotation instanceof POST) {
                flagGET = false;
            }
        }

        // 根据请求类型选择构建器
        ApiRequest.RequestBuilder builder = flagGET ? RequestFactory.newGetBuilder() :
                RequestFactory.newPostBuilder().addHeader("content-type", "application/json");

        // 构建请求
        return builder.setLocalScanKey(resolveLocalScanKey())
                .setHeader(true, "Authorization", "")
                .addParam("device", buildEncodedDevice(HoroscopeApp.getAppContext()))
                .addParam("timestamp", String.valueOf(System.currentTimeMillis()))
                .addParam("api_key", "");
    }

    // ===================== API Key Resolution =====================

    private String resolveLocalScanKey() {
        // Both conditions must hold: AdTestIdStore in debug mode and the stored
        // key_use_local_scan_api flag, which reads as false when it was never written.
        if (AdTestIdStore.getInstance().isDebugMode() && SharedPrefs.getInstance("sp_go_user").getBooleanOrDefault("key_use_local_scan_api", false)) {
            return decodeKeyConstant();
        }
        return "";
    }

    private String decodeKeyConstant() {
        // Base64 编码的常量
        return new String(Base64.decode("", Base64.NO_WRAP));
    }

    // ===================== Device Info Builder =====================

    private static JSONObject buildDeviceJson(Context context) {
        // Returns null instead of throwing if any put fails, which leaves the device parameter
        // null further up.
        JSONObject deviceJson;

        try {
            deviceJson = new JSONObject();
            deviceJson.put("dtype", "1");
            deviceJson.put("did", DeviceInfoHelper.getDeviceId(context));
            deviceJson.put("country", DeviceInfoHelper.getCountry(context));
            // The channel is read from the application context rather than the context argument
            // that the other device fields use.
            deviceJson.put("channel", AppUtils3.getChannel(HoroscopeApp.getAppContext()));
            deviceJson.put("app_version_number", DeviceInfoHelper.getAppVersionCode(context));
            deviceJson.put("system_version_name", DeviceInfoHelper.getSystemVersionName());
            deviceJson.put("lang", LanguageManager.getCurrentLanguage());
            deviceJson.put("sdk_version_number", 1);
            deviceJson.put("sdk_type", "2");
            deviceJson.put("phoneMode", "");
            deviceJson.put("netType", "");
            deviceJson.put("countryFromGeo", "");
            deviceJson.put("countryFromSim", "");
            // Reflects the subscription state at the moment each request is built, so a purchase
            // shows up on the next call.
            deviceJson.put("premium_user", SubscriptionManager.getInstance().isPremiumUser());
            deviceJson.put("package_name", HoroscopeApp.getAppContext().getPackageName());
        } catch (JSONException exception) {
            // A failure discards the partly filled object, so incomplete device info is never
            // encoded.
            deviceJson = null;
        }

        return deviceJson;
    }

    /**
     * Base64 of the UTF-8 JSON text. It returns null when the JSON could not be built or the
     * encoding fails, and buildRequest passes that null straight to addParam.
     */
    private static String buildEncodedDevice(Context context) {
        String encoded = null;

        try {
            JSONObject deviceJson = buildDeviceJson(context);
            if (deviceJson != null) {
                // getBytes with a charset name declares UnsupportedEncodingException, but UTF-8 is
                // a charset every Java platform must support.
                encoded = Base64Encoder.encode(deviceJson.toString().getBytes("utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            ConfigLog.log("DeviceBase64", e.toString());
        }

        return encoded;
    }
}
