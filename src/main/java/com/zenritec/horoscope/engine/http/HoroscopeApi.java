/*
 * Turns the horoscope backend's endpoints into RxJava Observables through one shared Retrofit
 * client. Forecast, compatibility and article calls first build an encrypted client parameter from
 * device, app, language and guest identity. Feedback, quiz and function-config calls pass their
 * arguments straight through. No scheduler is applied here, and the shared service is created the
 * first time getInstance runs.
 */
package com.zenritec.horoscope.engine.http;

import com.base.crypto.Encryptor;
import com.google.gson.Gson;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.engine.GuestLoginManager;
import com.zenritec.horoscope.engine.LanguageManager;
import com.zenritec.horoscope.entity.ServerConfig;
import com.zenritec.horoscope.entity.model.ProfileRequest;
import com.zenritec.horoscope.entity.model.horoscope.QuizQuestionBean;
import com.zenritec.horoscope.entity.model.horoscope.QuizSubjectBean;
import com.zenritec.horoscope.entity.model.horoscope.ArticleItem;
import com.zenritec.horoscope.entity.model.horoscope.article.Articles;
import com.zenritec.horoscope.entity.model.horoscope.DailyHoroscope;
import com.zenritec.horoscope.entity.model.horoscope.DateRangeHoroscope;
import com.zenritec.horoscope.entity.model.horoscope.YearHoroscope;
import com.zenritec.horoscope.entity.model.horoscope.HoroscopeResponse;
import com.zenritec.horoscope.entity.model.horoscope.CompatibilityResult;
import com.zenritec.horoscope.entity.model.horoscope.MonthHeader;
import com.zenritec.horoscope.utils.AppUtils2;
import com.zenritec.horoscope.utils.AppUtils3;
import com.zenritec.horoscope.utils.Logger;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

/**
 * 星座服务网络请求适配器 - 封装所有网络请求
 * 
 * 设计原则：
 * 1. 单一职责：只负责API定义和请求调用
 * 2. 线程安全：使用静态内部类实现的单例模式
 * 3. 响应式编程：返回 Observable，由调用方决定线程调度
 * 4. 不做数据处理：返回原始响应，数据转换由调用方负责
 * 
 * 支持功能：
 * 1. 星座日运势、周运势、月运势、年运势
 * 2. 星座配对（友谊）
 * 3. 爱情配对（恋爱）
 * 4. 用户反馈
 * 5. 测验、文章与功能配置
 */
public class HoroscopeApi {

    private HoroscopeService service;

    /**
     * 私有构造函数 - 初始化 Retrofit 客户端
     * 
     * 配置说明：
     * - 读取超时：20秒
     * - 连接超时：20秒
     * - 日志级别：根据 DEBUG 模式动态设置
     */
    private HoroscopeApi() {
        // Full request and response bodies are logged only in debug mode; Level.NONE makes the
        // interceptor pass traffic through untouched in release builds.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(Logger.isDebugMode() ?
                HttpLoggingInterceptor.Level.BODY :
                HttpLoggingInterceptor.Level.NONE);

        // Registered as a network interceptor, so it logs each request as actually sent on the
        // wire, including every redirect hop.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(20, TimeUnit.SECONDS)
                .connectTimeout(20, TimeUnit.SECONDS)
                .addNetworkInterceptor(loggingInterceptor)
                .build();

        // The base URL is read once here, so a later change to ServerConfig does not reach this
        // instance. Service paths begin with a slash and so replace any path on the base URL. The
        // absolute news URLs bypass it entirely.
        service = new Retrofit.Builder()
                .baseUrl(ServerConfig.getServerUrl())
                .client(okHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(HoroscopeService.class);
    }

    /**
     * 获取单例实例
     * 使用静态内部类实现线程安全的单例
     * 
     * @return HoroscopeApi 单例实例
     */
    public static HoroscopeApi getInstance() {
        return HoroscopeApiHolder.instance;
    }

    /**
     * 静态内部类持有单例实例
     * 利用类加载机制保证线程安全，实现懒加载
     */
    private static class HoroscopeApiHolder {
        /**
         * An exception from the constructor, such as an invalid base URL, surfaces as an
         * ExceptionInInitializerError on first use, and the holder stays unusable afterwards.
         */
        private static final HoroscopeApi instance = new HoroscopeApi();
    }

    // ===================== 公共方法 =====================

    /**
     * 获取通用 app 信息 (ProfileRequest 加密后的 client 参数)
     * 
     * @return 加密后的通用参数字符串，失败时为空字符串
     */
    private String buildCommonParams() {
        // Kept as the result when encryption throws, so the request still goes out, carrying an
        // empty client value.
        String params = "";
        // The fields are gathered afresh on every call, so a change of language or guest ID
        // applies to the next request built.
        ProfileRequest profileRequest = new ProfileRequest();
        profileRequest.setAid(AppUtils2.getAndroidId(HoroscopeApp.getAppContext()));
        profileRequest.setAppVersion(AppUtils2.getVersionCode());
        profileRequest.setChannel(AppUtils3.getChannel(HoroscopeApp.getAppContext()));
        profileRequest.setCountry(AppUtils3.getCountry(HoroscopeApp.getAppContext()));
        profileRequest.setLang(LanguageManager.getCurrentLanguage());
        profileRequest.setToken(GuestLoginManager.getInstance().getGuestId());
        profileRequest.setPackageName(HoroscopeApp.getAppContext().getPackageName());

        // The whole profile is serialized with Gson and the JSON text is encrypted as one string.
        // Any exception is printed and swallowed.
        try {
            params = Encryptor.encrypt(new Gson().toJson(profileRequest), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    // ===================== 星座预测 API =====================

    public Observable<DailyHoroscope> getTodayForecast(int signNum,
                                                            String date,
                                                            boolean isTomorrow) {
        // The client parameter is computed when this method is called, not on subscription. An
        // Observable kept and resubscribed later therefore resends the same encrypted values.
        return service.getTodayForecast(signNum, date, isTomorrow, buildCommonParams());
    }

    public Observable<DateRangeHoroscope> getWeekForecast(int signNum, String date) {
        return service.getWeekForecast(signNum, date, buildCommonParams());
    }

    /**
     * The date argument is bound to the service's month query parameter, so it must already be in
     * the month form the server expects.
     */
    public Observable<MonthHeader> getMonthForecast(int signNum, String date) {
        return service.getMonthForecast(signNum, date, buildCommonParams());
    }

    /**
     * Here the date argument is bound to the year query parameter.
     */
    public Observable<YearHoroscope> getYearForecast(int signNum, String date) {
        return service.getYearForecast(signNum, date, buildCommonParams());
    }

    // ===================== 配对 API =====================

    public Observable<HoroscopeResponse> getCompatibility(int sign1Num, int sign2Num) {
        return service.getCompatibility(sign1Num, sign2Num, buildCommonParams());
    }

    /**
     * 获取爱情配对结果
     *
     * @param sign1 第一个星座编号
     * @param sign2 第二个星座编号
     * @return Observable 爱情配对响应
     */
    public Observable<CompatibilityResult> getLoveCompatibility(int sign1, int sign2) {
        return service.getLoveCompatibility(sign1, sign2, buildCommonParams());
    }

    /**
     * Takes a full URL that overrides the base URL and attaches no client parameter. detail and
     * devInfo go into the form-encoded body, and the rest are query parameters.
     */
    public Observable<ResponseBody> submitFeedback(String url,
                                                        String pid,
                                                        String contact,
                                                        String detail,
                                                        String versionName,
                                                        String versionCode,
                                                        String type,
                                                        String devInfo) {
        return service.submitFeedback(url, pid, contact, detail, versionName, versionCode, type, devInfo);
    }

    /**
     * 获取测验主题列表
     * @return Observable 主题列表
     */
    public Observable<List<QuizSubjectBean>> getQuizSubjects() {
        return service.getQuizSubjects();
    }

    public Observable<List<QuizQuestionBean>> getQuizQuestions(int subjectId) {
        return service.getQuizQuestions(subjectId);
    }

    /**
     * completedQuestionIds is sent unchanged as the options query, so joining the IDs is the
     * caller's job.
     */
    public Observable<ArticleItem> getQuizAnswers(int subjectId, String completedQuestionIds) {
        return service.getQuizAnswers(subjectId, completedQuestionIds);
    }

    // ===================== News API =====================

    public Observable<com.zenritec.horoscope.entity.model.horoscope.article.ArticleTopics> getArticleTopics(int signId) {
        // The current time in milliseconds is added, so repeated requests carry distinct URLs.
        return service.getArticleTopics(buildCommonParams(), signId, System.currentTimeMillis());
    }

    public Observable<Articles> getArticles(int topicId, int signId) {
        return getNewsArticlesPage(topicId, signId, 10);
    }

    public Observable<Articles> getNewsArticlesPage(int topicId, int signId, int pageSize) {
        return service.getNewsArticles(topicId, signId, pageSize, buildCommonParams(), System.currentTimeMillis());
    }

    public Observable<ResponseBody> getFunctionConfig(int moduleId, String lang) {
        // The module ID becomes the identity query string. The raw body is returned for the caller
        // to parse, and no client parameter is attached.
        return service.getFunctionConfig(String.valueOf(moduleId), lang);
    }

}
