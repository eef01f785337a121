/*
 * Hosts a run of quiz topics in a QuizTopicLayout, plus an ad view that may be shown before
 * leaving. start passes the topic list in the intent; onCreate hands it to the layout, registers
 * for EventBus ad events and preloads the ad. Fragments call finishIfEmpty and
 * goToMainIfIncomplete to move back or forward, and showAdThenExit to show the ad first. That exit
 * choice is kept in two flags and carried out by exitQuiz once the ad is clicked, closed or backed
 * out of. The id 4127 both preloads the ad and picks out this activity's ad events.
 */
package com.zenritec.horoscope.activity.quiz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.activity.main.MainActivity;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.ad.AdManager;
import com.zenritec.horoscope.entity.data.ad.AdDataHolder;
import com.zenritec.horoscope.entity.data.ad.AdModuleHolder;
import com.zenritec.horoscope.entity.data.ad.NativeAdList;
import com.zenritec.horoscope.entity.data.ad.ValueHolder;
import com.zenritec.horoscope.entity.model.horoscope.QuizSubjectBean;
import com.zenritec.horoscope.utils.StatusBarUtils;
import com.zenritec.horoscope.widget.QuizTopicLayout;
import com.zenritec.horoscope.widget.adlayout.AdCustomView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuizQuestionActivity extends BaseActivity {

    private QuizTopicLayout topicLayout;
    private AdCustomView adView;

    private boolean openMainOnExit;
    private boolean checkTopicOnExit;

    public static void start(Context context, ArrayList<QuizSubjectBean.QuizTopicBean> topics) {
        // A null or empty list starts nothing; otherwise the first topic is marked as clicked
        // before launching.
        if (topics != null && !topics.isEmpty()) {
            AppStatsHelper.markQuizTopicClicked(topics.get(0).getId());
            Intent intent = new Intent(context, QuizQuestionActivity.class);
            intent.putParcelableArrayListExtra("key_topics", topics);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.au);
        StatusBarUtils.applyStatusBar(this);
        topicLayout = (QuizTopicLayout) findViewById(R.id.jk);
        adView = (AdCustomView) findViewById(R.id.jl);
        ArrayList<QuizSubjectBean.QuizTopicBean> topics = getIntent().getParcelableArrayListExtra("key_topics");
        topicLayout.setTopics(getSupportFragmentManager(), topics);
        EventBus.getDefault().register(this);
        loadAd();
    }

    /**
     * Steps the topic layout back a page; when it cannot move, the activity closes.
     */
    void finishIfEmpty() {
        if (!topicLayout.navigatePrevious()) {
            finish();
        }
    }

    /**
     * Steps forward; when the layout cannot move, MainActivity is opened with 7.
     */
    void goToMainIfIncomplete() {
        if (!topicLayout.navigateNext()) {
            MainActivity.start(this, 7);
        }
    }

    /**
     * True while the topic layout is not on its last page.
     */
    boolean isTopicLoaded() {
        return !topicLayout.isLastPage();
    }

    @Override
    public void onBackPressed() {
        // While the ad is on screen, back acts as leaving the ad.
        if (adView.isVisibleAd()) {
            exitQuiz();
        } else {
            finishIfEmpty();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadAd() {
        // Preloads only when the view holds no ad yet; the loaded ad arrives through
        // onAdLoadFinish.
        if (!adView.hasAd()) {
            AdManager.getInstance().preloadAd(4127);
        }
    }

    /**
     * Returns false when no ad is loaded or one is already showing, leaving the caller to exit by
     * itself. On true the stored flags wait for exitQuiz.
     */
    public boolean showAdThenExit(boolean checkTopic, boolean toHoroscope) {
        if (adView.hasAd() && !adView.isVisibleAd()) {
            adView.showAd();
            this.checkTopicOnExit = checkTopic;
            this.openMainOnExit = toHoroscope;
            return true;
        }
        return false;
    }

    private void exitQuiz() {
        adView.setVisibility(View.GONE);
        adView.resetState();
        // openMainOnExit takes priority over checkTopicOnExit; with both false the activity just
        // finishes.
        if (openMainOnExit) {
            MainActivity.start(this, 7);
        } else if (checkTopicOnExit) {
            goToMainIfIncomplete();
        } else {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadFinish(AdModuleHolder holder) {
        if (holder.getModuleType() == 4127) {
            adView.bindAd(holder.getModuleInfo(), 4127);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFbDilutionAdLoadFinish(NativeAdList dilutionAds) {
        if(dilutionAds.getPosition()== 4127&&adView!=null){
            adView.setFbDilutionAds(dilutionAds.getNativeAds());
        }
    }


    @Subscribe
    public void onAdClick(AdDataHolder holder) {
        if (holder.getAdType() == 4127) {
            adView.reportAdClicked();
            exitQuiz();
        }
    }

    @Subscribe
    public void onAdClose(ValueHolder holder) {
        if (holder.getValue() == 4127) {
            exitQuiz();
            StatisticsUploader.getInstance().newBuilder("c000_close_btn").setLabel("QZResultPage").upload();
        }
    }

}
