/*
 * Builds an AppsFlyer in-app event step by step. create fixes the event name. The setters store
 * content id, type, revenue and currency in a map under the SDK's standard parameter keys. track
 * sends the name and the map through the AppsFlyer SDK using the application context. Each setter
 * returns the same instance so calls can be chained. Calling a setter twice overwrites the earlier
 * value for that key.
 */
package com.zenritec.horoscope.engine.appsflyer;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.zenritec.horoscope.HoroscopeApp;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerStatistic implements AFInAppEventParameterName, AFInAppEventType {
    private Map<String, Object> params;
    private String eventName;

    private AppsFlyerStatistic(String eventName) {
        this.params = new HashMap<>();
        this.eventName = eventName;
    }

    public static AppsFlyerStatistic create(String eventName) {
        return new AppsFlyerStatistic(eventName);
    }

    public AppsFlyerStatistic setContentId(String contentId) {
        params.put(CONTENT_ID, contentId);
        return this;
    }

    public AppsFlyerStatistic setContentType(String contentType) {
        params.put(CONTENT_TYPE, contentType);
        return this;
    }

    public AppsFlyerStatistic setRevenue(long revenue) {
        params.put(REVENUE, revenue);
        return this;
    }

    public AppsFlyerStatistic setCurrency(String currency) {
        params.put(CURRENCY, currency);
        return this;
    }

    public void track() {
        AppsFlyerLib.getInstance().trackEvent(HoroscopeApp.getAppContext(), eventName, params);
    }

}
