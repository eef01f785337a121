package com.zenritec.horoscope.engine.http;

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

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * 星座API服务接口定义
 */
interface HoroscopeService {

    // ===================== 星座预测 API =====================

    /**
     * 获取今日运势
     *
     * @param signNum    星座编号
     * @param date       日期
     * @param isTomorrow 是否获取明日运势
     * @param client     加密的通用参数
     * @return Observable<DailyHoroscope>
     */
    @GET("/api/v1/forecast/today")
    @Headers({"X-Encrypt-Device:1", })
    Observable<DailyHoroscope> getTodayForecast(@Query("sign") int signNum, @Query("date") String date, @Query("is_tomorrow") boolean isTomorrow, @Query("client") String client);

    /**
     * 获取周运势
     *
     * @param signNum 星座编号
     * @param date    日期
     * @return Observable<DateRangeHoroscope>
     */
    @GET("/api/v1/forecast/week")
    @Headers({"X-Encrypt-Device:1", })
    Observable<DateRangeHoroscope> getWeekForecast(@Query("sign") int signNum, @Query("date") String date, @Query("client") String client);

    /**
     * 获取月运势
     *
     * @param signNum 星座编号
     * @param month   月份
     * @return Observable<MonthHeader>
     */
    @GET("/api/v1/forecast/month")
    @Headers({"X-Encrypt-Device:1", })
    Observable<MonthHeader> getMonthForecast(@Query("sign") int signNum, @Query("month") String month, @Query("client") String client);

    /**
     * 获取年运势
     *
     * @param signNum 星座编号
     * @param year    年份
     * @return Observable<YearHoroscope>
     */
    @GET("/api/v1/forecast/year")
    @Headers({"X-Encrypt-Device:1", })
    Observable<YearHoroscope> getYearForecast(@Query("sign") int signNum, @Query("year") String year, @Query("client") String client);

    // ===================== 星座配对 API（友谊） =====================

    /**
     * 获取星座配对结果（友谊）
     *
     * @param sign1Num 第一个星座编号
     * @param sign2Num 第二个星座编号
     * @return Observable
     */
    @GET("/api/v1/compatibility")
    @Headers({"X-Encrypt-Device:1"})
    Observable<HoroscopeResponse> getCompatibility(@Query("sign1") int sign1Num, @Query("sign2") int sign2Num, @Query("client") String client);

    // ===================== 爱情配对 API（恋爱） =====================

    /**
     * 获取爱情配对结果
     *
     * @param sign1Num 第一个星座编号
     * @param sign2Num 第二个星座编号
     * @return Observable
     */
    @GET("/api/v1/compatibility/love")
    @Headers({"X-Encrypt-Device:1", })
    Observable<CompatibilityResult> getLoveCompatibility(@Query("sign1") int sign1Num, @Query("sign2") int sign2Num, @Query("client") String client);

    // ===================== 用户反馈 API =====================

    /**
     * 提交用户反馈
     *
     * @param url         完整的反馈 URL
     * @param pid         pid 参数
     * @param contact     联系方式
     * @param detail      详细内容
     * @param versionName 版本名称
     * @param versionCode 版本号
     * @param type        反馈类型
     * @param devInfo     设备信息
     * @return Observable
     */
    @FormUrlEncoded
    @POST
    Observable<ResponseBody> submitFeedback(
            @Url String url,
            @Query("pid") String pid,
            @Query("contact") String contact,
            @Field("detail") String detail,
            @Query("versionname") String versionName,
            @Query("versioncode") String versionCode,
            @Query("type") String type,
            @Field("devinfo") String devInfo
    );

    // ===================== 测验 API =====================

    /**
     * 获取测验主题列表
     *
     * @return Observable<List<QuizSubjectBean>>
     */
    @GET("/api/v1/quiz/subjects")
    Observable<List<QuizSubjectBean>> getQuizSubjects();

    @GET("/api/v1/quiz/questions")
    Observable<List<QuizQuestionBean>> getQuizQuestions(@Query("topic") int topic);

    @GET("/api/v1/quiz/answers")
    Observable<ArticleItem> getQuizAnswers(@Query("topic") int topic, @Query("options") String options);

    @GET("http://news.service.example/api/v1/rss/topics/horo")
    Observable<com.zenritec.horoscope.entity.model.horoscope.article.ArticleTopics> getArticleTopics(@Query("client") String client, @Query("sign_id") int signId, @Query("timestamp") long timestamp);

    @GET("http://news.service.example/api/v1/rss/news/by_topic/horo")
    Observable<Articles> getNewsArticles(@Query("topic_id") int topicId, @Query("sign_id") int signId, @Query("size") int pageSize, @Query("client") String client, @Query("timestamp") long timestamp);


    @GET("/api/v1/config/function_config")
    @Headers({"X-Encrypt-Device:1", })
    Observable<ResponseBody> getFunctionConfig(@Query("identity") String identity, @Query("lang") String lang);
}
