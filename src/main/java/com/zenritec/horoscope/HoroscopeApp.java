/*
 * Application entry point that sets up the app each time a process starts. Every process
 * initializes StatisticsUploader and schedules a one-time campaign report a minute later. Only the
 * main process, the one whose name equals the package name, registers with EventBus, sets up
 * GdprHelper and the buy-channel SDK, and then runs initSdk. initSdk runs either at once or only
 * after consent arrives as a GdprAgreeEvent. The static initialized flag lets initSdk run at most
 * once per process. getMediaCache lazily creates one shared ExoPlayer cache.
 */
package com.zenritec.horoscope;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.base.core.BaseSdk;
import com.base.firebasesdk.AppContext;
import com.cs.bd.buychannel.BuyChannelApi;
import com.cs.bd.buychannel.internal.bean.BuyChannelBean;
import com.cs.bd.dyload.manager.DyManager;
import com.cs.bd.dyload.pl.chargelocker.ChargeLockerAPI;
import com.cs.bd.dyload.update.AbsClientParams;
import com.cs.bd.fwad.api.FwadApi;
import com.cs.bd.gdpr.api.GdprCallbacks;
import com.cs.bd.gdpr.api.GdprConfig;
import com.cs.bd.gdpr.core.GdprHelper;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.zenritec.horoscope.activity.premium.PremiumDialogController;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.AppDataCleaner;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.GuestLoginManager;
import com.zenritec.horoscope.engine.LanguageManager;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.abtest.ABTest;
import com.zenritec.horoscope.engine.ad.AdManager;
import com.zenritec.horoscope.engine.buychannel.BuyChannelSdk;
import com.zenritec.horoscope.engine.daemon.DaemonService;
import com.zenritec.horoscope.engine.horoscope.HoroscopeDataManager;
import com.zenritec.horoscope.engine.firebase.FirebaseSubscriptionTracker;
import com.zenritec.horoscope.engine.monitor.MonitorManager;
import com.zenritec.horoscope.engine.service.DataJobService;
import com.zenritec.horoscope.engine.service.DataService;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.engine.user.UserInstallTracker;
import com.zenritec.horoscope.entity.data.GdprAgreeEvent;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.ThreadUtils;
import com.zenritec.horoscope.utils.AppUtils2;
import com.zenritec.horoscope.utils.AppUtils3;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HoroscopeApp extends Application {
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    private static Cache mediaCache;
    /**
     * Per-process guard: initSdk sets it before doing any work, so a second call from either the
     * consent callback or the GDPR event does nothing.
     */
    public static boolean initialized;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so helpers that call getAppContext during the steps below already see it.
        appContext = this;

        Logger.log("<HoroscopeApp> onCreate: " + AppUtils2.getCurrentProcessName(this));

        StatisticsUploader.init(this);
        // Other processes skip consent handling and SDK setup but still get
        // StatisticsUploader.init and the delayed campaign task below.
        if (isMainProcess(this)) {

            PremiumDialogController.register();

            // Registered before the consent check so that a GdprAgreeEvent posted later still
            // reaches onUserAgreeGDPR.
            EventBus.getDefault().register(this);
            initGdprHelper();
            com.zenritec.horoscope.engine.buychannel.BuyChannelSdk.initBuySdk(this);

            // When this returns true, the SDKs start without consulting GdprHelper.checkUser;
            // otherwise the callback decides.
            if (AppDataCleaner.isBelowMinVersion()) {
                Logger.log("老用户升级上来，直接初始化sdk");
                initSdk();
            } else {
                GdprHelper.getInstance().checkUser(new GdprCallbacks.UserStateCallback() {
                    @Override
                    public void onResult(boolean newUserWithoutConsent) {
                        // In this case nothing is initialized now; initSdk then runs only when
                        // onUserAgreeGDPR receives a GdprAgreeEvent.
                        if (newUserWithoutConsent) {
                            Logger.log("新用户且未授权，暂时不初始化sdk");
                        } else {
                            Logger.log("数据用户，直接初始化sdk");
                            initSdk();
                        }
                    }
                });
            }
        }
        // Runs in every process one minute after start; once the flag is stored synchronously,
        // later starts skip the upload, so category "1" (a campaign string is saved) or "2" (none)
        // is reported once.
        ThreadUtils.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                boolean identify = SharedPrefs.getInstance("sp_go_user").getBooleanOrDefault("sp_key_campaign_identify", false);
                if (!identify) {
                    String campaign = SharedPrefs.getInstance("sp_go_user").getString("sp_key_campagin");
                    StatisticsUploader.getInstance().newBuilder("t000_campaign_identify").setCategory(!TextUtils.isEmpty(campaign) ? "1" : "2").upload();
                    SharedPrefs.getInstance("sp_go_user").setBooleanSync("sp_key_campaign_identify", true);
                }
            }
        }, 60 * 1000);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before classes from secondary dex files are loaded, so
        // it precedes DaemonService.start.
        MultiDex.install(this);
        DaemonService.start(base);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LanguageManager.applyLocaleToConfiguration(configuration);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // After this unregisters, a later GdprAgreeEvent is no longer delivered, so a user still
        // waiting for consent gets the SDKs only on a later process start.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserAgreeGDPR(GdprAgreeEvent event) {
        // Unregisters after the first event because consent is needed only once; the initialized
        // flag also ignores any repeat.
        if (isMainProcess(this)) {
            Logger.log("用户授权，初始化SDK");
            initSdk();

            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    private void initGdprHelper() {
        Logger.log("<HoroscopeApp> initGDPRHelper: ");
        GdprConfig config = new GdprConfig();
        // Integer.parseInt throws NumberFormatException for a non-numeric cid, and nothing here
        // catches it, so onCreate would fail.
        config.setCid(Integer.parseInt(AppUtils3.getCid(this)));
        config.setAppKey(AppUtils3.getAppKey(this));
        // Passes the stored agreement state so GdprHelper starts out knowing about earlier
        // consent.
        config.setGdprAgreed(AppDataCleaner.isGdprAgreed());
        config.setDebug(false);
        GdprHelper.getInstance().init(this, config);
    }

    private boolean isMainProcess(Context context) {
        return getPackageName().equals(
                AppUtils2.getCurrentProcessName(context));
    }

    private void initSdk() {
        if (!initialized) {
            initialized = true;
            // The order of the calls below is kept as is: monitoring and the process start time
            // come before Logger.init, and the statistics engine starts before the data service
            // and the ad and channel SDKs.
            initMonitor();

            AppStatsHelper.saveProcessStartTime();

            Logger.init(this);
            UserInstallTracker.getInstance().onAppLaunch();
            initEngine();
            startDataService();
            AdManager.getInstance().init(this);
            initDyManager();
            BuyChannelSdk.startBuySdk(this);
            initFirebase();
            initFwad();
            initChargeLocker();
            initBaseSdk();
            GuestLoginManager.getInstance().login(this);
            AppUtils2.uploadUsingTime();
            LanguageManager.applySavedLanguage(this);
            SubscriptionManager.getInstance().initialize(this);
            SubscriptionManager.getInstance().queryPurchases();
        }
    }

    private void initEngine() {
        StatisticsUploader.enableLog();
        StatisticsUploader.getInstance().scheduleUpload();
        StatisticsUploader.getInstance().sendUploadBroadcast(this);
    }

    private void initMonitor() {
        MonitorManager manager = new MonitorManager();
        manager.init(this);
    }

    private void startDataService() {
        try {
            Intent intent = new Intent(this, DataService.class);
            // From API 26, starting a background service can throw IllegalStateException, so newer
            // systems refresh through JobScheduler and only older ones start DataService; the
            // intent is used only on the older path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                scheduleDataJobs();
            } else {
                startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scheduleDataJobs() {
        // Loads and refreshes the data in-process right away, because a periodic job gives no
        // immediate first run.
        HoroscopeDataManager.getInstance().loadCache();
        HoroscopeDataManager.getInstance().refreshData();
        HoroscopeDataManager.getInstance().prepareVideos();

        // 8 × 60 × 60 × 1000 = 28,800,000 ms, which is 8 hours and fits in an int.
        int REFRESH_INTERVAL_MS = 8 * 60 * 60 * 1000;
        // The job id is fixed, so scheduling again on each start replaces the earlier job with the
        // same id instead of adding another.
        scheduleDataJob(273, REFRESH_INTERVAL_MS);
    }

    private void scheduleDataJob(int jobId, int refreshIntervalMs) {
        ComponentName jobServiceName = new ComponentName(this, DataJobService.class);
        JobInfo jobInfo = new JobInfo.Builder(jobId, jobServiceName)
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .setPeriodic(refreshIntervalMs)
                .build();
        JobScheduler jobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
        jobScheduler.schedule(jobInfo);
    }

    private void initChargeLocker() {
        // Runs off the main thread; testUser is 1 for an A/B test user and otherwise 2.
        ThreadUtils.postToWorker(new Runnable() {
            @Override
            public void run() {
                String buyChannel = BuyChannelApi.getBuyChannelBean(getAppContext()).getBuyChannel();
                int testUser = UserInstallTracker.getInstance().isAbTestUser() ? 1 : 2;
                int versionCode = AppUtils2.getVersionCode();
                long dt = UserInstallTracker.getInstance().getInstallTime();
                ChargeLockerAPI.initAPI(getApplicationContext(),
                        "UNABLE-TO-RETRIEVE",
                        dt,
                        testUser,
                        buyChannel, versionCode);
                if (Logger.isDebug()) {
                    ChargeLockerAPI.setShowLog(getApplicationContext(), true);
                }
            }
        });
    }

    private void initDyManager() {
        // Supplies values on demand: the cid is read on each call, the entrance id is always "1",
        // and the upgrade flag comes from A/B test group "w".
        AbsClientParams params = new AbsClientParams() {

            @Override
            public String getCid() {
                return AppUtils3.getCid(getAppContext());
            }

            @Override
            public String getEntranceId() {
                return "1";
            }

            @Override
            public long getInstalledTime() {
                return UserInstallTracker.getInstance().getInstallTime();
            }

            @Override
            public boolean getIsUpgrade() {
                return ABTest.getInstance().isTestUser("w");
            }
        };
        BuyChannelBean info = BuyChannelApi.getBuyChannelBean(this);
        // The user type is passed as its decimal string.
        params.setUserFrom(info.getBuyChannel(), String.valueOf(info.getUserType()));
        DyManager.getInstance(this).setClientParams(params);
    }

    private void initFirebase() {

        try {
            AppContext.setDebug(Logger.isDebug());
            AppContext.setChannel(AppUtils3.getChannel(this));
            AppContext.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the prediction config is fetched even when AppContext.init throws.
        FirebaseSubscriptionTracker.getInstance().fetchPredictionConfig();
    }

    private void initFwad() {
        FwadApi.Params params = new FwadApi.Params();
        params.setInstallTime(UserInstallTracker.getInstance().getInstallTime())
                .setIsUpgradeUser(ABTest.getInstance().isTestUser("w"));
        FwadApi.setOtherParams(this, params);
        BuyChannelBean info = BuyChannelApi.getBuyChannelBean(this);
        FwadApi.init(this, info.getBuyChannel(), info.getUserType(), AppUtils3.getChannel(this));
    }

    private void initBaseSdk() {
        BaseSdk.init(this, AppUtils3.getChannel(this));
        BaseSdk.setDebug(Logger.isDebug());
        // Only a stored key_server_type of 1 selects the test server; the default 0, or any other
        // value, does not.
        BaseSdk.setTestServer(SharedPrefs.getInstance("user_config").getIntOrDefault("key_server_type", 0) == 1);
    }

    /**
     * Synchronized so that concurrent first callers share a single SimpleCache, since a second
     * instance on the same folder throws; it needs onCreate to have run because it reads
     * getAppContext.
     */
    public static synchronized Cache getMediaCache() {
        if (mediaCache == null) {
            // 200 × 1024 × 1024 = 209,715,200 bytes; past that size the least recently used
            // entries are evicted.
            LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(200 * 1024 * 1024L);
            mediaCache = new SimpleCache(
                    new File(getAppContext().getCacheDir(), "exo_media"),
                    evictor);
        }
        return mediaCache;
    }
}
