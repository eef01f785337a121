// Stand-in for the maker's ad SDK entry point (com.cs.bd.ad.AdSdkApi): nothing loads; every load
// ends in the listener's onAdFail.
package com.cs.bd.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cs.bd.ad.bean.AdInfoBean;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.cs.bd.ad.params.ClientParams;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;

public class AdSdkApi {

    /** Error code given to onAdFail: no ad source answers here. */
    public static final int ERROR_NO_FILL = -1;

    private static final String TAG = "AdSdkApi";
    private static boolean logEnabled;

    public static void setEnableLog(boolean enabled) {
        logEnabled = enabled;
    }

    public static void initSDK(Context context, String packageName, String userId, String goId, String imei,
                               ClientParams clientParams) {
        log("initSDK " + packageName);
    }

    public static void setClientParams(Context context, ClientParams clientParams) {
    }

    public static void setGoogleAdvertisingId(Context context, String advertisingId) {
    }

    public static void configIntelligentPreload(Context context, boolean enabled) {
    }

    /** No user is marked as a no-ad user: there is no server that would mark one. */
    public static boolean isNoad(Context context) {
        return false;
    }

    public static boolean isNoad(Context context, boolean useCache) {
        return false;
    }

    /** Days since install, counting the install day as day 1. */
    public static int calculateCDays(Context context, long installTime) {
        long days = (System.currentTimeMillis() - installTime) / 86400000L + 1L;
        return (int) Math.max(1L, days);
    }

    public static void loadAdBean(final AdSdkParamsBuilder params) {
        log("loadAdBean " + params.mVirtualModuleId + ": no fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (params.mLoadAdvertDataListener != null) {
                    params.mLoadAdvertDataListener.onAdFail(ERROR_NO_FILL);
                }
            }
        });
    }

    public static void showAdvert(Context context, AdInfoBean adInfoBean, String tabCategory, String remark) {
    }

    public static void sdkAdShowStatistic(Context context, BaseModuleDataItemBean moduleBean,
                                          SdkAdSourceAdWrapper wrapper, String tabCategory) {
    }

    public static void sdkAdClickStatistic(Context context, BaseModuleDataItemBean moduleBean,
                                           SdkAdSourceAdWrapper wrapper, String tabCategory) {
    }

    private static void log(String msg) {
        if (logEnabled) {
            Log.i(TAG, msg);
        }
    }
}
