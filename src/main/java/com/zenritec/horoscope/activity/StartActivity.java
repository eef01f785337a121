/*
 * Launch screen that gates startup on a GDPR check. A true result hands over to the policy screen
 * and closes this one. Otherwise it posts an init event if the app is not yet initialized, starts
 * horoscope data preparation, and then shows a premium dialog or moves on to the main screen. Back
 * never reaches the default handling: it leads to the main screen unless a premium guide fragment
 * allows back.
 */
package com.zenritec.horoscope.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cs.bd.gdpr.api.GdprApi;
import com.cs.bd.gdpr.core.GdprManager;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.activity.gdpr.GDPRPolicyActivity;
import com.zenritec.horoscope.activity.main.MainActivity;
import com.zenritec.horoscope.activity.premium.PremiumDialogController;
import com.zenritec.horoscope.activity.premium.base.PremiumGuideFragment;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.LanguageManager;
import com.zenritec.horoscope.engine.EngineConfig;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.horoscope.HoroscopeDataManager;
import com.zenritec.horoscope.entity.AdSourceMapper;
import com.zenritec.horoscope.entity.data.AppInitEvent;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.RxUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 打开应用时的启动页面
 */

public class StartActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, StartActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The start time is saved before anything else, including the superclass's language step.
        AppStatsHelper.saveAppStartTime();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ay);

        GdprManager.getInstance().checkGdpr(new GdprApi.GdprCheckCallback() {
            @Override
            public void onResult(boolean gdprStatus) {
                if (gdprStatus) {
                    GDPRPolicyActivity.start(StartActivity.this);
                    finish();
                } else {
                    // Posted only while the app's initialized flag is false, so an app that is
                    // already initialized gets no second event.
                    if (!HoroscopeApp.initialized) {
                        EventBus.getDefault().post(new AppInitEvent());
                    }
                    continueStartup();
                }
            }
        });
    }

    private void continueStartup() {
        Logger.info("展示正常启动页");
        initHoroscope();
        showPremiumOrMain();
    }

    @SuppressWarnings("ConstantConditions")
    private void showPremiumOrMain() {
        // The dialog path needs all four conditions: no palm scan quota, the ad source mapper
        // enabled but not supported, and the config asking for premium on start. If any one fails,
        // the screen goes straight to main.
        if (!AppStatsHelper.hasPalmScanQuota() && AdSourceMapper.isEnabled()
                && !AdSourceMapper.isSupported() && EngineConfig.getInstance().isPremiumOnStart()) {
            // Any existing premium dialog is removed from this activity's fragments before the
            // flag picks which one to show.
            PremiumDialogController.removeDialog(getSupportFragmentManager());
            if (AppStatsHelper.isFlagA()) {
                PremiumDialogController.showPolicy6Dialog();
            } else {
                PremiumDialogController.showDefaultDialog();
            }
        } else {
            goToMain();
        }
    }

    private void initHoroscope() {
        HoroscopeDataManager.getInstance().prepareData()
                .subscribe(new RxUtils.SimpleObserver() {
                    @Override
                    public void onNext(Object obj) {
                        // The prepared result is only logged; showPremiumOrMain is called right
                        // after subscribing and does not wait for it.
                        onInitResult((Boolean) obj);
                    }

                    public void onInitResult(Boolean obj) {
                        Logger.debug("initHoroscope");
                    }
                });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports the current language each time the screen stops.
        StatisticsUploader.getInstance().newBuilder("t000_language")
                .setExtra(LanguageManager.getCurrentLanguage())
                .upload();
    }

    @Override
    public void onBackPressed() {
        PremiumGuideFragment guideFragment = (PremiumGuideFragment)
                getSupportFragmentManager().findFragmentByTag("BasePremiumGuideFragment");
        if (guideFragment != null) {
            // When the guide allows back, the press is consumed and nothing else happens.
            if (!guideFragment.isBackAllowed()) {
                goToMain();
            }
        } else {
            goToMain();
        }
    }

    private void goToMain() {
        MainActivity.start(this, 1);
        finish();
    }
}
