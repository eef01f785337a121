/*
 * Builds one statistics line: fluent setters write a token, value, source, category and time into
 * inherited fields, and toString joins them with device, app and user data. The result has twenty
 * "||"-separated fields, beginning with code 59 and id 1347. Each setter returns this, so calls
 * can be chained before toString is read.
 */
package com.zenritec.horoscope.entity.model.statistics;

import android.content.Context;

import com.cs.statistic.StatisticsManager;
import com.cs.statistic.utiltool.Machine;
import com.cs.statistic.utiltool.UtilTool;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.entity.premium.PremiumProducts;
import com.zenritec.horoscope.utils.AppUtils2;
import com.zenritec.horoscope.utils.AppUtils3;

public class StatisticsEvent extends BaseStatistics {
  private String paymentType = "";

  public StatisticsEvent(String statTime) {
    super(statTime);
  }

  /**
   * Also sets paymentType from PremiumProducts.isActive: "2" for an active token, "1" otherwise;
   * until this is called, paymentType stays "" in the output.
   */
  public StatisticsEvent setToken(String token) {
    a = token;
    if (PremiumProducts.isActive(token)) {
      paymentType = "2";
    } else {
      paymentType = "1";
    }
    return this;
  }

  public StatisticsEvent setValue(String value) {
    c = value;
    return this;
  }

  public StatisticsEvent setCategory(String category) {
    f = category;
    return this;
  }

  /**
   * Stores the long as decimal text, so 1500 becomes "1500".
   */
  public StatisticsEvent setTime(long time) {
    g = String.valueOf(time);
    return this;
  }

  public StatisticsEvent setSource(String source) {
    d = source;
    return this;
  }

  public int getCode() {
    return 59;
  }

  @Override
  public int getId() {
    return 1347;
  }

  @Override
  public String toString() {
    // Device, channel, version, user and ad-ID values are read afresh on every call, so the line
    // reflects state at serialisation time; the fifteenth field is always the literal 0.
    Context context = HoroscopeApp.getAppContext();
    return String.valueOf(getCode()) + "||"
            + AppUtils2.getAndroidId(context) + "||"
            + UtilTool.getBeiJinTime(System.currentTimeMillis()) + "||"
            + getId() + "||"
            + a + "||"
            + b + "||"
            + c + "||" // 值
            + Machine.getSimCountryIso(context, true) + "||" // 用户所在的国家代码，从sim卡读取
            + AppUtils3.getChannel(context) + "||" // 渠道号
            + AppUtils2.getVersionCodeText() + "||" // 客户端版本号
            + AppUtils2.getVersionName() + "||" // 客户端版本名
            + d + "||" // 来源
            + e + "||"
            + f + "||" // 分类
            + 0 + "||"
            + StatisticsManager.getUserId(context) + "||" // userid
            + g + "||"
            + h + "||"
            + paymentType + "||"
            + StatisticsManager.getGoogleAdID(HoroscopeApp.getAppContext()); // google广告id
  }
}
