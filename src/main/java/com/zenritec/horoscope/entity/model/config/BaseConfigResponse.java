/*
 * Holds remote configuration values that Gson fills from a JSON object, and exposes each through a
 * getter that substitutes a built-in default when the value is null or empty. Every @RequestParams
 * constant names one of those JSON keys and matches a field's @SerializedName, so getRequestParam
 * can list the keys to ask the server for without a second hand-kept list. Integer getters parse
 * the string on each call and throw NumberFormatException on non-numeric text.
 */
package com.zenritec.horoscope.entity.model.config;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;

public class BaseConfigResponse {
  @RequestParams
  public static final String KEY_START_PAGE = "start_page";

  @RequestParams
  public static final String KEY_TODAY_PUSH_TIME = "daily_horoscope_time";

  @RequestParams
  public static final String KEY_TOMORROW_PUSH_TIME = "tomorrow_horoscope_time";

  @RequestParams
  public static final String KEY_SIGN_ARTICLES_PUSH_TIME = "horoscope_articles_time";

  @RequestParams
  public static final String KEY_DAILY_ARTICLES_PUSH_TIME = "daily_articles_time";

  @RequestParams
  public static final String KEY_NOTIFICATION_GET = "notification_get";

  // Wisdom Book 开关
  @RequestParams
  public static final String KEY_WISDOMBOOK_CONTROL = "wisdombook_control";

  // 手相 Get Report 的样式
  @RequestParams
  public static final String KEY_PALM_GET_REPORT_STYLE = "completed_style_control";

  @RequestParams
  public static final String KEY_FACEBOOK_LIKE_US = "facebook_likeus";

  @RequestParams
  public static final String KEY_RATING_CTRL_NATURE_USER = "rate_us_normal";

  @RequestParams
  public static final String KEY_RATING_CTRL_BUY_USER = "rate_us_campaign";

  // 手相扫描次数上限
  @RequestParams
  public static final String KEY_PALMSACNNER_QUOTA = "palmscanner_quota";

  @RequestParams
  public static final String KEY_PALMSCANNER_API_CTRY = "palmscanner_api_ctry";

  @RequestParams
  public static final String KEY_RATING_STYLE = "rate_us_style";

  @RequestParams
  public static final String KEY_PALM_SWITH_NATURE_USER = "palm_normal";

  @RequestParams
  public static final String KEY_TAROT_TRACK = "tarot_track";

  // 购买提示对话框（第一个版本）：省略情况按开启处理
  @RequestParams
  public static final String KEY_START_PREMIUM_DIALOG = "purchase_intro_1";

  // Premium 版本功能弹窗
  @RequestParams
  public static final String KEY_FEATURE_PREMIUM_DIALOG = "purchase_intro_features";

  // 购买提示对话框（挽留弹窗）
  @RequestParams
  public static final String KEY_START_RETAIN_PREMIUM_DIALOG = "purchase_intro_retain";

  // 幸运用户弹窗的覆盖比例
  @RequestParams
  public static final String KEY_LUCKY_USER_RATIO = "lucky_user_ratio";

  // 开始页弹出次数
  @SerializedName("start_page")
  public String mStartPage;

  // 每日推送时间
  @SerializedName("daily_horoscope_time")
  public String mDailyHoroscopeTime;
  // 明日推送时间
  @SerializedName("tomorrow_horoscope_time")
  public String mTomorrowHoroTime;
  // 星座文章推送时间
  @SerializedName("horoscope_articles_time")
  public String mSignArticlesPushTime;
  // 日常文章推送时间
  @SerializedName("daily_articles_time")
  public String mDailyArticlesPushTime;

  @SerializedName("notification_get")
  public String mNotificationGet;

  @SerializedName("wisdombook_control")
  public String mWisdombookControl;

  @SerializedName("completed_style_control")
  public String mPalmGetReportStyle;

  @SerializedName("facebook_likeus")
  public String mFacebookLikeUs;

  @SerializedName("rate_us_normal")
  public String mRatingCtrlNatureUser;

  @SerializedName("rate_us_campaign")
  public String mRatingCtrlBuyUser;

  @SerializedName("palmscanner_quota")
  public String mPalmscannerQuota;

  @SerializedName("palmscanner_api_ctry")
  public String mPalmScannerApiCtrl;

  @SerializedName("rate_us_style")
  public String mRatingStyle;

  @SerializedName("palm_normal")
  public String mPalmSwitchNatureUser;

  @SerializedName("tarot_track")
  public String mTatorTrack;

  @SerializedName("purchase_intro_1")
  public String mStartPremium;

  @SerializedName("purchase_intro_features")
  public String mFeaturePremium;

  @SerializedName("purchase_intro_retain")
  public String mStartRetainPremium;

  @SerializedName("lucky_user_ratio")
  public String mLuckyUserRatio;


  /**
   * Returns the server's time string as-is, or "8:00" when it is null or empty; its format is not
   * checked.
   */
  public String getTodayPushTime() {
    return getValue(mDailyHoroscopeTime, "8:00");
  }

  public String getTomorrowPushTime() {
    return getValue(mTomorrowHoroTime, "20:00");
  }

  public String getSignArticlesPushTime() {
    return getValue(mSignArticlesPushTime, "0");
  }

  public String getDailyArticlesPushTime() {
    return getValue(mDailyArticlesPushTime, "0");
  }

  /**
   * Parses on every call: an absent value gives 3, but text such as "three" throws
   * NumberFormatException to the caller.
   */
  public int getStartPageCount() {
    return Integer.parseInt(getValue(mStartPage, "3"));
  }

  public String getNotificationGet() {
    return getValue(mNotificationGet, "0");
  }

  public String getWisdombookControl() {
    // The fallback "999;2" is returned as one string; splitting it is left to the caller.
    return getValue(mWisdombookControl, "999;2");
  }

  public String getPalmGetReportStyle() {
    return getValue(mPalmGetReportStyle, "0");
  }

  public String getFacebookLikeUs() {
    return getValue(mFacebookLikeUs, "0");
  }

  public String getRatingCtrlNatureUser() {
    return getValue(mRatingCtrlNatureUser, "0");
  }

  public String getRatingCtrlBuyUser() {
    return getValue(mRatingCtrlBuyUser, "1");
  }

  public int getMaxScanTime() {
    return Integer.parseInt(getValue(mPalmscannerQuota, "2"));
  }

  public String getPalmScannerApiCtrl() {
    return getValue(mPalmScannerApiCtrl, "0");
  }

  public String getRateStyle() {
    return getValue(mRatingStyle, "0");
  }

  public String getPalmSwitchNatureUser() {
    return getValue(mPalmSwitchNatureUser, "1");
  }

  public int getTatorTrack() {
    return Integer.parseInt(getValue(mTatorTrack, "60"));
  }

  public String getFeaturePremium() {
    return getValue(mFeaturePremium, "0");
  }

  public String getStartPremium() {
    return getValue(mStartPremium, "1");
  }

  public String getStartRetainPremium() {
    return getValue(mStartRetainPremium, "1");
  }

  /**
   * An empty value gives 0, a value like "25" gives 25, and non-numeric text throws.
   */
  public int getLuckyUserRatio() {
    return Integer.parseInt(getValue(mLuckyUserRatio, "0"));
  }

  /**
   * TextUtils.isEmpty treats both null and "" as missing, so an empty string from the server also
   * yields the default; whitespace-only text is kept as the value.
   */
  private String getValue(String value, String defaultValue) {
    return !TextUtils.isEmpty(value)
            ? value
            : defaultValue;
  }

  public static String getRequestParam() {
    StringBuilder builder = new StringBuilder();
    // getFields returns all public fields, including the unannotated instance fields, in no
    // guaranteed order, so callers should not rely on the key order in the result.
    for (Field field : BaseConfigResponse.class.getFields()) {
      if (field.isAnnotationPresent(RequestParams.class)) {
        try {
          // The annotated fields are static, so the argument to get is ignored; each value is the
          // key string itself, followed by a comma.
          builder.append(field.get(BaseConfigResponse.class).toString())
                  .append(",");
        } catch (IllegalAccessException e) {
          e.printStackTrace();
        }
      }
    }
    // Drops the trailing comma: keys "start_page" and "palm_normal" give
    // "start_page,palm_normal,", trimmed to "start_page,palm_normal". With no annotated fields the
    // result is the empty string.
    return builder.length() == 0 ? "" : builder.substring(0, builder.length() - 1);
  }
}
