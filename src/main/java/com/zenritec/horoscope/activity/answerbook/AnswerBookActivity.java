/*
 * Runs a tap-to-ask answer book in which each tap on the action button either reveals a random
 * line from the localized answer text or turns the page back, and an ad preloaded for module 4112
 * may interrupt a round or the exit. The click listener flips showingAnswer and disables the
 * button until the page animation ends. Then animationEndListener sets the labels for the new
 * state. EventBus callbacks bind the ad, close it or count clicks on it, and closeAd either
 * reloads the ad or finishes the activity when the ad came from the back key.
 */
package com.zenritec.horoscope.activity.answerbook;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.engine.EngineConfig;
import com.zenritec.horoscope.engine.LanguageManager;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.ad.AdController;
import com.zenritec.horoscope.engine.ad.AdManager;
import com.zenritec.horoscope.entity.data.ad.AdDataHolder;
import com.zenritec.horoscope.entity.data.ad.AdModuleHolder;
import com.zenritec.horoscope.entity.data.ad.ValueHolder;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.StatusBarUtils;
import com.zenritec.horoscope.widget.PagingView;
import com.zenritec.horoscope.widget.TitleLayout;
import com.zenritec.horoscope.widget.adlayout.AdCustomView;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnswerBookActivity extends BaseActivity {

    private TextView hintText;
    private TextView actionButton;
    private PagingView pagingView;

    private String[] answers;
    /**
     * Counts the answers in the current round, starting at 1; once it reaches answerCount, a ready
     * ad replaces the next page turn and the count resets to 1.
     */
    private int pageIndex = 1;
    /**
     * True while an answer is on the page; the click listener, closeAd and the ad click handler
     * each flip it.
     */
    private boolean showingAnswer;
    private AdCustomView adView;
    private int answerCount;
    /**
     * Set by any ad that is shown, whether from the button or the back key, so after one ad on
     * this screen the back key leaves directly.
     */
    private boolean adShown;
    /**
     * Marks that the current ad was shown from the back key, so closing it finishes the activity
     * instead of reloading the ad.
     */
    private boolean shouldFinish;

    public static void start(Context context) {
        context.startActivity(new Intent(context, AnswerBookActivity.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a2);

        StatusBarUtils.setTransparent(this);

        pagingView = ((PagingView) findViewById(R.id.fs));
        adView = ((AdCustomView) findViewById(R.id.fv));
        hintText = ((TextView) findViewById(R.id.ft));
        actionButton = ((TextView) findViewById(R.id.fu));

        actionButton.setOnClickListener(actionClickListener);

        TitleLayout titleLayout = ((TitleLayout) findViewById(R.id.f_));
        titleLayout.setOnTitleClickListener(titleClickListener);

        initData();
        // Registered after the views are bound, since every subscriber method touches adView;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        StatisticsUploader.getInstance().newBuilder("f000_book").upload();
    }

    private void initData() {
        // One answer per line; the click listener picks a random index into this array.
        answers = LanguageManager.getAnswerBookText().split("\n");
        // Element 1 of the control array is how many answers make a round before an ad is tried.
        answerCount = EngineConfig.getInstance().parseWisdombookControl()[1];
        loadAd();
    }

    private void loadAd() {
        AdManager.getInstance().preloadAd(4112);
    }

    private TitleLayout.OnTitleClickListener titleClickListener = new TitleLayout.TitleClickAdapter() {

        @Override
        public void onTitleClick(View v) {
            onBackPressed();
        }
    };

    @Override
    public void onBackPressed() {
        // A visible ad is closed first; otherwise try to show one once before leaving
        if (adView.isVisibleAd()) {
            closeAd();
        } else if (!adShown && showAdIfReady()) {
            shouldFinish = true;
        } else {
            super.onBackPressed();
        }
    }

    private View.OnClickListener actionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Example with answerCount 3: ask, turn back (pageIndex 2), ask, turn back (3), ask,
            // and the next turn back shows a ready ad. Without a ready ad, pageIndex keeps growing
            // and the check is retried on every later turn back.
            if (showingAnswer) {
                // after enough answers an ad is shown instead of turning back the page
                if (pageIndex >= answerCount && showAdIfReady()) {
                    // Starts a new round; the return skips the flip below, and closing or clicking
                    // the ad flips showingAnswer, leaving the screen in its ask state.
                    pageIndex = 1;
                    pagingView.reset();
                    actionButton.setText(R.string.d0);
                    hintText.setText(R.string.cz);
                    return;
                }
                pageIndex++;
                pagingView.startHideAnimation(animationEndListener);
            } else {
                StatisticsUploader.getInstance().newBuilder("c000_book_ask").upload();
                // Picks uniformly among all lines, so the same answer can come up twice in a row.
                String answer = answers[new Random().nextInt(answers.length)];
                pagingView.setAnswer(answer);
                pagingView.startShowAnimation(animationEndListener);
            }
            // Blocks taps until animationEndListener re-enables the button, so a second tap cannot
            // flip the state during a running animation.
            actionButton.setEnabled(false);
            showingAnswer = !showingAnswer;
        }
    };

    private AnimatorListenerAdapter animationEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // The flag has already been flipped by the click, so an answer on screen gets
            // R.string.cy with an empty hint, and the ask labels come back otherwise.
            actionButton.setEnabled(true);
            if (showingAnswer) {
                actionButton.setText(R.string.cy);
                hintText.setText("");
            } else {
                actionButton.setText(R.string.d0);
                hintText.setText(R.string.cz);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadFinish(AdModuleHolder adModuleHolder) {
        // Only module 4112 is bound; events for other modules on the shared bus are ignored.
        if (adModuleHolder.getModuleType() == 4112) {
            Logger.info("智慧之书广告：加载成功了！！！");
            adView.bindAd(adModuleHolder.getModuleInfo(), 4112);
        }
    }

    /**
     * No thread mode is given, unlike onAdLoadFinish, so EventBus calls this on the posting
     * thread.
     */
    @Subscribe
    public void onAdClick(AdDataHolder adDataHolder) {
        if (adDataHolder.getAdType() == 4112) {
            Logger.info("智慧之书广告：被点击了！！！");
            adView.reportAdClicked();
            adView.setVisibility(View.GONE);
            adView.resetState();
            // When the ad came from the back key, the flag is left alone and no new ad is loaded.
            if (!shouldFinish) {
                // Undoes the extra flip from the tap that showed the ad, as closeAd does.
                showingAnswer = !showingAnswer;
                loadAd();
            }
        }
    }

    @Subscribe
    public void onAdClose(ValueHolder value) {
        if (value.getValue() == 4112) {
            StatisticsUploader.getInstance().newBuilder("c000_popad_close").upload();
            closeAd();
        }
    }

    /**
     * Returns false with no side effects when nothing is loaded, so each caller falls back to its
     * normal action.
     */
    private boolean showAdIfReady() {
        if (adView.hasAd()) {
            adShown = true;
            AdController.getInstance().incrementAnswerBookAdCount();
            adView.showAd();
            return true;
        } else {
            return false;
        }
    }

    private void closeAd() {
        adView.setVisibility(View.GONE);
        adView.resetState();
        // Returns the screen to the ask state after an ad shown from the click listener, whose
        // early return skipped its own flip.
        showingAnswer = !showingAnswer;
        if (shouldFinish) {
            finish();
        } else {
            loadAd();
        }
    }
}
