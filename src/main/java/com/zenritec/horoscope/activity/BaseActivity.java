/*
 * Base activity that applies the saved language on creation and tracks foreground time. onResume
 * registers a callback whose onHomeKey uploads the using time, and stamps the clock. onPause adds
 * the elapsed milliseconds and unregisters the callback.
 */
package com.zenritec.horoscope.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zenritec.horoscope.engine.LanguageManager;
import com.zenritec.horoscope.utils.AppUtils2;
import com.zenritec.horoscope.utils.homekey.DrawerCallback;
import com.zenritec.horoscope.utils.homekey.LifecycleHelper;

public abstract class BaseActivity extends AppCompatActivity {

    private long resumeTime;
    private LifecycleHelper resumeTracker;
    private DrawerCallback resumeCallback = new DrawerCallback.OnDestroyListener() {
        @Override
        public void onHomeKey() {
            AppUtils2.uploadUsingTime();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, so subclasses must call super.onCreate before onResume can use it.
        resumeTracker = new LifecycleHelper(this);
        LanguageManager.applySavedLanguage(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeTracker.register(resumeCallback);
        resumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtils2.addUsingTime(System.currentTimeMillis() - resumeTime);
        resumeTracker.unregister();
    }
}
