/*
 * Shows the palm test home screen and routes taps to the question flow. A tapped line on the hand
 * image starts PalmQuestionActivity with the line index as the test type. Of the seven buttons,
 * the first, and any unmatched id, opens PalmTypeListActivity; the other six start tests 9–14.
 * EventBus is registered in onCreate and unregistered in onDestroy. While registered, a 4113
 * module load binds and shows the home ad, a click on it is uploaded, and a VIP flag hides it.
 */
package com.zenritec.horoscope.activity.palm.test;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.data.FlagHolder;
import com.zenritec.horoscope.entity.data.ad.AdDataHolder;
import com.zenritec.horoscope.entity.data.ad.AdModuleHolder;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.StatusBarUtils;
import com.zenritec.horoscope.widget.HandImageView;
import com.zenritec.horoscope.widget.TitleLayout;
import com.zenritec.horoscope.widget.adlayout.AdCustomView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PalmTestActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept from the last 4113 load so that clicks can be reported. Until a load arrives, clicks
     * are not uploaded.
     */
    private AdModuleInfoBean adInfo;

    private AdCustomView homeAdView;

    /**
     * The first id opens the type list; the rest map in order to test types 9–14 in onClick.
     */
    private final int[] palmButtonIds = new int[]{
            R.id.ik, R.id.il, R.id.im, R.id.in, R.id.io, R.id.ip, R.id.iq};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.al);
        StatusBarUtils.setup(this);
        initViews();
        // Registered after initViews, so ad events find homeAdView already assigned.
        EventBus.getDefault().register(this);
    }

    private void initViews(){
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.f_);
        titleLayout.setOnTitleClickListener(titleClickListener);

        HandImageView handImageView = (HandImageView) findViewById(R.id.fx);
        homeAdView = (AdCustomView) findViewById(R.id.ad_palm_home_page);
        handImageView.setOnLineClickListener(handClickListener);
        bindPalmClicks();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private HandImageView.OnLineClickListener handClickListener = new HandImageView.OnLineClickListener() {
        @Override
        public void onLineClick(int index) {
            // The line index becomes the test type unchanged, while the statistic label is
            // one-based: index 0 is sent as "1".
            PalmQuestionActivity.start(PalmTestActivity.this, index);
            StatisticsUploader.getInstance().newBuilder("c000_palm_names")
                    .setLabel(String.valueOf(index + 1))
                    .upload();
        }
    };

    private TitleLayout.OnTitleClickListener titleClickListener = new TitleLayout.TitleClickAdapter() {
        @Override
        public void onLeftClick(View v) {
            finish();
        }
    };

    private void bindPalmClicks() {
        for (int id : palmButtonIds) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int index;
        switch (v.getId()) {
            case R.id.ik:
            // Any unmatched id takes the same path as the first button and returns before the
            // topic statistic.
            default:
                StatisticsUploader.getInstance().newBuilder("c000_palm_prints").upload();
                startActivity(new Intent(this, PalmTypeListActivity.class));
                return;
            case R.id.il:
                index = 9;
                break;
            case R.id.im:
                index = 10;
                break;
            case R.id.in:
                index = 11;
                break;
            case R.id.io:
                index = 12;
                break;
            case R.id.ip:
                index = 13;
                break;
            case R.id.iq:
                index = 14;
                break;
        }
        // The label subtracts 8, so topics 9–14 are reported as 1–6. For example, R.id.il gives 9
        // and is sent as "1".
        StatisticsUploader.getInstance().newBuilder("c000_palm_topics").setLabel(String.valueOf(index - 8)).upload();
        PalmQuestionActivity.start(this, index);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadFinish(AdModuleHolder holder) {
        if (holder.getModuleType() == 4113) {
            Logger.log("Palm Home Page广告：加载成功了！！！");
            // Stored even when null; the null check below then skips binding and showing.
            adInfo = holder.getModuleInfo();
            if (adInfo != null && homeAdView != null) {
                homeAdView.bindAd(adInfo, 4113);
                homeAdView.showAd();
            }
        }
    }

    @Subscribe
    public void onAdClick(AdDataHolder holder) {
        if (holder.getAdType() == 4113) {
            // Clicks are uploaded only once a 4113 load has stored ad info.
            if (adInfo != null) {
                Logger.log("Palm Home Page广告：被点击了！！！");
                StatisticsUploader.uploadAdClick(adInfo);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVipStatusChange(FlagHolder flagHolder) {
        // Only a true flag hides the ad; a false flag leaves its visibility unchanged.
        if (flagHolder.getVisible()) {
            homeAdView.setVisibility(View.GONE);
        }
    }
}
