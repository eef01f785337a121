/*
 * Request body whose fields Gson serializes under the keys in each SerializedName annotation, such
 * as app_version for appVersion. Callers fill the string fields and the app version through
 * setters. sdk_version and sdk_type have no setters, so they go out as their initial 200 and 2.
 */
package com.zenritec.horoscope.entity.model;

import com.google.gson.annotations.SerializedName;

public class ProfileRequest {

    @SerializedName("aid")
    private String aid;

    @SerializedName("channel")
    private String channel;

    /**
     * Stays 0 in the request until setAppVersion is called.
     */
    @SerializedName("app_version")
    private int appVersion;

    @SerializedName("country")
    private String country;

    @SerializedName("sdk_version")
    private int sdkVersion = 200;

    @SerializedName("sdk_type")
    private int sdkType = 2;

    @SerializedName("lang")
    private String lang;

    @SerializedName("token")
    private String token;

    @SerializedName("package_name")
    private String packageName;

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
