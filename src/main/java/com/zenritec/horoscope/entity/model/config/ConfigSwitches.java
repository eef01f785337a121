/*
 * Gson model of feature switches, each kept as a string flag whose field initializer is its
 * default. Gson creates the object through the implicit no-argument constructor, so these initial
 * values remain for any key the JSON omits.
 */
package com.zenritec.horoscope.entity.model.config;

import com.google.gson.annotations.SerializedName;

public class ConfigSwitches {
  @SerializedName("ADOpen")
  private String adOpen = "3";
  @SerializedName("ADStyle")
  private String adStyle = "2";
  @SerializedName("forecastPush")
  private String forecastPush = "0";
  @SerializedName("removeAD")
  private String removeAd = "0";
  @SerializedName("tips")
  private String tips = "0";
  @SerializedName("todayMatch")
  private String todayMatch = "1";
  @SerializedName("feedback")
  private String feedback = "1";
  @SerializedName("horoscopeMatch")
  private String horoscopeMatch = "1";
  @SerializedName("luckMall")
  private String luckMall = "0";
  @SerializedName("loveMatch")
  private String loveMatch = "1";
  @SerializedName("sexesMatch")
  private String sexesMatch = "0";
  @SerializedName("gradeGuide")
  private String gradeGuide = "0";
  @SerializedName("wisdomBook")
  private String wisdomBook = "0";
  @SerializedName("quiz")
  private String quiz = "0";
  @SerializedName("palmLine")
  private String palmLine = "0";
  @SerializedName("todayGrade")
  private String todayGrade = "1";
  @SerializedName("collection")
  private String collection = "1";
  @SerializedName("newsSDK")
  private String newsSdk = "1";
  @SerializedName("langChange")
  private String langChange = "0";
  @SerializedName("horoscopeFeature")
  private String horoscopeFeature = "0";
  @SerializedName("topic")
  private String topic = "0";
  @SerializedName("information")
  private String information = "0";
  @SerializedName("FBLogin")
  private String fbLogin = "0";
  @SerializedName("FBFansPage")
  private String fbFansPage = "0";
  @SerializedName("palmScan")
  private String palmScan = "0";

  /**
   * langChange is the only switch with a getter; it yields "0" unless the JSON supplies another
   * value.
   */
  public String getLangChange() {
    return langChange;
  }
}
