// Stand-in for the maker's statistics SDK (not served by any registry). Nothing is sent: every
// record is appended as one line "millis<TAB>kind<TAB>data" to the app's files/statistics.log.
package com.cs.statistic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.cs.statistic.beans.OptionBean;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class StatisticsManager {

    private static StatisticsManager instance;
    private static String basicInfo = "";
    private static volatile String googleAdId;

    private final Context context;
    private boolean logEnabled;

    private StatisticsManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized StatisticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsManager(context);
        }
        return instance;
    }

    public static void initBasicInfo(String productPackage, String channel, String providerAuthority) {
        basicInfo = productPackage + "||" + channel + "||" + providerAuthority;
    }

    /**
     * Records the app coming to the foreground and going to the background, judged by the started
     * activities other than the excluded ones; the listener, if any, hears of each record.
     */
    public static void enableApplicationStateStatistic(final Application application, final OnInsertDBListener listener,
                                                       Class<Activity>[] excluded) {
        final List<Class<Activity>> excludedList = Arrays.asList(excluded);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int started;

            @Override
            public void onActivityStarted(Activity activity) {
                if (!excludedList.contains(activity.getClass()) && started++ == 0) {
                    record("foreground||" + activity.getClass().getName());
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (!excludedList.contains(activity.getClass()) && --started == 0) {
                    record("background");
                }
            }

            private void record(String state) {
                if (listener != null) {
                    listener.onBeforeInsertToDB();
                }
                getInstance(application).append("app_state", state);
                if (listener != null) {
                    listener.onInsertToDBFinish();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** A random id made on first use and kept in the preferences "cs_statistic". */
    public static synchronized String getUserId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("cs_statistic", Context.MODE_PRIVATE);
        String userId = prefs.getString("user_id", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("user_id", userId).apply();
        }
        return userId;
    }

    /** "" until Play services has answered; the first call starts the lookup off the calling thread. */
    public static String getGoogleAdID(final Context context) {
        if (googleAdId == null) {
            googleAdId = "";
            new Thread() {
                @Override
                public void run() {
                    try {
                        String id = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext()).getId();
                        googleAdId = id == null ? "" : id;
                    } catch (Exception e) {
                        Log.w("StatisticsManager", "no advertising id: " + e);
                    }
                }
            }.start();
        }
        return googleAdId;
    }

    public void enableLog(boolean enabled) {
        logEnabled = enabled;
    }

    public void upLoadStaticData(String data) {
        append("static", data);
    }

    public void uploadStaticDataForOptions(int code, int functionId, String data, OnInsertDBListener listener,
                                           OptionBean... options) {
        listener.onBeforeInsertToDB();
        append("options||" + code + "||" + functionId + "||" + Arrays.toString(options), data);
        listener.onInsertToDBFinish();
    }

    public void upLoadBasicInfoStaticData(String productId, String token, boolean enabled, boolean visible,
                                          String source, boolean tracked, String deviceInfo) {
        append("basic_info", basicInfo + "||" + productId + "||" + token + "||" + enabled + "||" + visible
                + "||" + source + "||" + tracked + "||" + deviceInfo);
    }

    private synchronized void append(String kind, String data) {
        String line = System.currentTimeMillis() + "\t" + kind + "\t" + String.valueOf(data).replace("\n", "\\n");
        if (logEnabled) {
            Log.d("StatisticsManager", line);
        }
        try {
            FileWriter writer = new FileWriter(new File(context.getFilesDir(), "statistics.log"), true);
            try {
                writer.write(line + "\n");
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            Log.w("StatisticsManager", "statistics log not written: " + e);
        }
    }
}
