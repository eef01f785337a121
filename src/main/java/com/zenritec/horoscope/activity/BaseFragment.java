/*
 * Base fragment that applies the saved language on attach and reports how long it stays visible.
 * Timing starts in onResume when the fragment is not hidden, or when onHiddenChanged shows it.
 * Timing ends in onPause when it is not hidden, or when it is hidden, and each end sends whole
 * seconds for getPageName through reportPageTime. setUserVisibleHint only stores the flag and
 * fires the show and hide hooks; it never touches the timer.
 */
package com.zenritec.horoscope.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.zenritec.horoscope.engine.LanguageManager;
import com.zenritec.horoscope.engine.StatisticsUploader;

/**
 * Fragment 基类
 */

public class BaseFragment extends Fragment {
    protected Context context;
    private boolean userVisible;
    protected long visibleStartTime;

    //主动显示或者隐藏时回调
    protected void onFragmentShow() {

    }

    protected void onFragmentHide() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        LanguageManager.applySavedLanguage(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            onFragmentShow();
        } else {
            onFragmentHide();
        }
    }

    public boolean isUserVisible() {
        return userVisible;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            long time = System.currentTimeMillis() - visibleStartTime;
            // Truncates to whole seconds: 1 999 ms gives 1, while 999 ms gives 0, which
            // reportPageTime drops.
            int seconds = (int) (time / 1000);
            reportPageTime(getPageName(), seconds);
        } else {
            visibleStartTime = System.currentTimeMillis();
            onFragmentResume();
        }
    }

    /**
     * 在 onResume 或重新显示时回调
     */
    protected void onFragmentResume() {

    }

    /**
     * The empty default is skipped by reportPageTime, so only subclasses that return a name report
     * time.
     */
    protected String getPageName() {
        return "";
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            visibleStartTime = System.currentTimeMillis();
            onFragmentResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A hidden fragment already reported when it was hidden, so pausing it must not report a
        // second time.
        if (!isHidden()) {
            long time = System.currentTimeMillis() - visibleStartTime;
            int seconds = (int) (time / 1000);
            reportPageTime(getPageName(), seconds);
        }
    }

    protected void reportPageTime(String pageName, int seconds) {
        if (TextUtils.isEmpty(pageName) || seconds < 1) {
            return;
        }
        StatisticsUploader.getInstance().newBuilder(pageName)
                .setExtra(String.valueOf(seconds)).upload();
    }
}
