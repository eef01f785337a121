// Stand-in for the maker's Firebase SDK context holder (not served by any registry): the
// application context, the app key (see KeyProvider), the channel and the switches; init also
// arms the SDK's statistic alarm.
package com.base.firebasesdk;

import android.content.Context;

import com.base.firebasesdk.statistic.StatisticAlarmScheduler;

public class AppContext {

    public static Context context;
    public static boolean isStatisticEnabled = true;

    private static String appKey;
    private static String channel;
    private static boolean debug;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        appKey = KeyProvider.getKey(ctx);
        StatisticAlarmScheduler.getInstance(ctx).start();
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setChannel(String channelName) {
        channel = channelName;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }
}
