/*
 * Runs one palm test as a sequence of pager pages built from the view model's lines for the
 * requested test type. Each page change updates the title, the progress and Next text, and the
 * Done button. On a non-question page it also stores a note in the view model and shows the result
 * ad. Two ad views, one for the result (module 4124) and one for quitting (4131), are preloaded
 * through AdManager and bound when EventBus delivers load events. Back, Done, close and click
 * events decide, through handleQuitResult, whether to open MainActivity, stay, or finish. Time on
 * screen between resume and pause is uploaded as a statistic.
 */
package com.zenritec.horoscope.activity.palm.test;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.activity.main.MainActivity;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.ad.AdManager;
import com.zenritec.horoscope.engine.viewmodel.PalmViewModel;
import com.zenritec.horoscope.entity.data.ad.AdDataHolder;
import com.zenritec.horoscope.entity.data.ad.AdModuleHolder;
import com.zenritec.horoscope.entity.data.ad.NativeAdList;
import com.zenritec.horoscope.entity.data.ad.PriorityHolder;
import com.zenritec.horoscope.entity.data.ad.ValueHolder;
import com.zenritec.horoscope.utils.StatusBarUtils;
import com.zenritec.horoscope.widget.NoScrollViewPager;
import com.zenritec.horoscope.widget.TitleLayout;
import com.zenritec.horoscope.widget.adlayout.AdCustomView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PalmQuestionActivity extends BaseActivity implements View.OnClickListener {

    private PalmViewModel viewModel;
    private PalmPagerAdapter pagerAdapter;
    private FrameLayout container;
    private TitleLayout titleLayout;
    private NoScrollViewPager viewPager;
    private TextView doneButton;
    private TextView nextButton;
    private AdCustomView resultAdView;
    private AdCustomView quitAdView;

    /**
     * Set in onResume and read in onPause to measure how long the screen was visible.
     */
    private long startTime;
    /**
     * For any type other than 8, the value is added to the page group in getQuestionIndex to pick
     * the title.
     */
    private int testType;
    /**
     * Becomes true only when a close event with value 4117 arrives; isBackAllowed reads it.
     */
    private boolean adShown = false;
    /**
     * Set when Next on the last page shows the quit ad, so that closing or clicking that ad opens
     * MainActivity instead of finishing.
     */
    private boolean returnToMain;
    /**
     * When true, closing the quit ad only clears this flag and leaves the activity open.
     */
    private boolean quitPending;
    // 完整测试中是否显示过结果页
    private boolean lastPageReached = false;

    /**
     * Indexed by getQuestionIndex, with 15 entries for indices 0–14.
     */
    private final int[] questionTitleIds = new int[]{
            R.string.ku, R.string.k3, R.string.k_, R.string.hi, R.string.lo,
            R.string.k1, R.string.i7, R.string.wa, R.string.in,
            R.string.hh, R.string.l6, R.string.xi, R.string.k6,
            R.string.lg, R.string.ns
    };

    /**
     * The type is read back in onCreate, where 8 is the default.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, PalmQuestionActivity.class);
        intent.putExtra("TEST_TYPE", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.an);
        StatusBarUtils.setup(this);
        container = (FrameLayout) findViewById(R.id.is);
        titleLayout = (TitleLayout) findViewById(R.id.f_);
        viewPager = (NoScrollViewPager) findViewById(R.id.it);
        // The pager does not save its own view state, so a recreated activity does not restore the
        // pager to its old position.
        viewPager.setSaveEnabled(false);
        doneButton = (TextView) findViewById(R.id.iu);
        nextButton = (TextView) findViewById(R.id.iw);
        doneButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        titleLayout.setOnTitleClickListener(titleClickListener);
        titleLayout.enableRightButton();
        titleLayout.setRightSelected(false);
        titleLayout.setRightRes(R.drawable.on);
        // 8 表示完整测试
        this.testType = getIntent().getIntExtra("TEST_TYPE", 8);
        resultAdView = (AdCustomView) findViewById(R.id.ad_enter_test_result);
        quitAdView = (AdCustomView) findViewById(R.id.ad_quit_test_result);
        doneButton.setVisibility(View.GONE);
        // Next stays disabled until a question fragment reports a selection; see onPageSelected.
        setNextEnabled(false);
        // Must run before getPageTitle and setProgressText, because both read pagerAdapter, which
        // is created here.
        initData();
        requestResultAd();
        titleLayout.setTitle(getPageTitle());
        // The first question of page group 0 is shown as progress 1.
        setProgressText(1, 0);
    }

    private void initData() {
        viewModel = ViewModelProviders.of(this).get(PalmViewModel.class);
        viewModel.hasResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean selected) {
                // The right title button shows as selected whenever the view model reports a
                // result.
                titleLayout.setRightSelected(selected);
            }
        });
        pagerAdapter = new PalmPagerAdapter(getSupportFragmentManager(), viewModel.getLines(testType));
        viewPager.setAdapter(pagerAdapter);
        // Paired with unregister in onDestroy; the @Subscribe handlers below get no events before
        // this call.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Added here and removed in onPause, so page selections are handled only while the
        // activity is resumed.
        viewPager.addOnPageChangeListener(pageChangeListener);
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        viewPager.removeOnPageChangeListener(pageChangeListener);
        // Whole seconds, truncated. For example, 2500 ms gives 2, and a visit shorter than one
        // second uploads nothing.
        int duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
        if (duration > 0) {
            String quality = titleLayout.getTitleText();
            StatisticsUploader.getInstance().newBuilder("t000_palm_test")
                    .setLabel(quality).setValue(String.valueOf(duration)).upload();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The result ad is dismissed first, then the quit ad, then the pager steps back one page.
        // The default back action runs only when none of these applies.
        if (resultAdView.isVisibleAd()) {
            logCloseEvent("ResultPage_B_NotScanfull");
            resultAdView.setVisibility(View.GONE);
            resultAdView.resetState();
        } else if (quitAdView.isVisibleAd()) {
            logCloseEvent("ResultPage_A_NotScanfull");
            handleQuitResult();
        } else if (!viewPager.showPreviousPage()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iu:
                // finish
                if (quitAdView.hasAd()) {
                    quitAdView.showAd();
                } else {
                    finish();
                }
                logEvent(" c000_test_done");
                break;
            case R.id.iw:
                // next
                if (TextUtils.equals(nextButton.getText(), getString(R.string.cd))) {
                    requestResultAd();
                    logEvent("c000_test_next");
                }
                // When the pager does not move to a next page, the test is over and the app goes
                // on to MainActivity, either directly or after the quit ad via returnToMain.
                if (!viewPager.showNextPage()) {
                    if (quitAdView.hasAd()) {
                        quitAdView.showAd();
                        returnToMain = true;
                    } else {
                        MainActivity.start(this, 7);
                    }
                    logEvent("c000_test_horo");
                }
                break;
        }
    }

    private String getQuestionKey() {
        // Used as the note content when a result page is reached.
        return viewModel.getLineContent(getPageIndex(), getQuestionIndex());
    }

    private String getPageTitle() {
        // In the full test the title gets a prefix of the R.string.in text and " - ". Other types
        // show only the question title.
        String type = testType == 8 ? getString(R.string.in) + " - " : "";
        return type + getString(questionTitleIds[getQuestionIndex()]);
    }

    private void setProgressText(int progress, int page) {
        // The count is the size of the given page group. For example, progress 2 in a group of 5
        // gives the R.string.c2 text followed by "(2/5)".
        int count = pagerAdapter.getGroupSize(page);
        String text = getString(R.string.c2) + "(" + progress + "/" + count + ")";
        nextButton.setText(text);
    }

    private void logEvent(String key) {
        StatisticsUploader.getInstance().newBuilder(key)
                .setLabel(titleLayout.getTitleText()).upload();
    }

    private void requestResultAd() {
        // Preloads only when no ad is bound yet; the loaded ad arrives later through
        // onAdLoadFinish.
        if (!resultAdView.hasAd()) {
            AdManager.getInstance().preloadAd(4124);
        }
    }

    private void requestQuitAd() {
        if (!quitAdView.hasAd()) {
            AdManager.getInstance().preloadAd(4131);
        }
    }

    private void logCloseEvent(String action) {
        StatisticsUploader.getInstance().newBuilder("c000_close_btn")
                .setLabel(action).upload();
    }

    private void handleQuitResult() {
        // The state is reset first, so the quit ad can be shown again if the activity stays open.
        quitAdView.resetState();
        if (returnToMain) {
            MainActivity.start(this, 7);
        } else if (quitPending) {
            quitPending = false;
        } else {
            finish();
        }
    }

    /**
     * The page group is used directly in the full test; otherwise it is offset by the type. For
     * example, type 3 on page group 0 gives index 3, which selects questionTitleIds[3].
     */
    int getQuestionIndex() {
        int index = getPageIndex();
        if (testType != 8) {
            index += testType;
        }
        return index;
    }

    int getPageIndex() {
        // Maps the current pager item to its group index through the adapter.
        return pagerAdapter.getPageGroup(viewPager.getCurrentItem());
    }

    void setNextEnabled(boolean enabled) {
        nextButton.setEnabled(enabled);
    }

    boolean isBackAllowed() {
        // False only when both the 4117 ad has closed and a full test has reached a result page.
        return !adShown || !lastPageReached;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInterstitialAdShow(PriorityHolder adHolder) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadFinish(AdModuleHolder holder) {
        // Loaded ads are routed by module type; other types are ignored here.
        if (holder.getModuleType() == 4124) {
            resultAdView.bindAd(holder.getModuleInfo(), 4124);
        } else if (holder.getModuleType() == 4131) {
            quitAdView.bindAd(holder.getModuleInfo(), 4131);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFbDilutionAdLoadFinish(NativeAdList nativeAdList) {
        // Native ad lists are routed to the matching view by position, with the same two positions
        // as onAdLoadFinish.
        if (nativeAdList.getPosition() == 4124) {
            if (resultAdView != null) {
                resultAdView.setFbDilutionAds(nativeAdList.getNativeAds());
            }
        } else if (nativeAdList.getPosition() == 4131) {
            if (quitAdView != null) {
                quitAdView.setFbDilutionAds(nativeAdList.getNativeAds());
            }
        }
    }

    @Subscribe
    public void onAdClick(AdDataHolder holder) {
        // Clicking the result ad hides and resets it, just as closing it does. Clicking the quit
        // ad follows the same path as closing it.
        if (holder.getAdType() == 4124) {
            resultAdView.reportAdClicked();
            resultAdView.setVisibility(View.GONE);
            resultAdView.resetState();
        } else if (holder.getAdType() == 4131) {
            quitAdView.reportAdClicked();
            handleQuitResult();
        }
    }

    @Subscribe
    public void onAdClose(ValueHolder holder) {
        if (holder.getValue() == 4124) {
            logCloseEvent("ResultPage_B_NotScanfull");
            resultAdView.setVisibility(View.GONE);
            resultAdView.resetState();
        } else if (holder.getValue() == 4131) {
            logCloseEvent("ResultPage_A_NotScanfull");
            handleQuitResult();
        }

        // This is a separate check, not part of the chain above, so value 4117 only sets adShown.
        if (holder.getValue() == 4117) {
            adShown = true;
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            Fragment item = PalmQuestionActivity.this.pagerAdapter.getItem(position);
            titleLayout.setTitle(getPageTitle());
            // Question pages hide Done and show per-question progress. Any other page is handled
            // as a result page.
            if (item instanceof PalmQuestionFragment) {
                titleLayout.setRightRes(R.drawable.on);
                doneButton.setVisibility(View.GONE);
                PalmQuestionFragment questionFragment = (PalmQuestionFragment) item;
                // Progress is one-based: a fragment at question index 0 shows 1.
                setProgressText(questionFragment.getQuestionIndex() + 1, position);
                // Next stays enabled only if this fragment already has an answer selected, so
                // returning to an answered page keeps it usable.
                setNextEnabled(questionFragment.hasSelection());
            } else {
                viewModel.setNote(getPageTitle(), getQuestionKey());
                if (resultAdView.hasAd()) {
                    resultAdView.showAd();
                }
                // The last adapter page changes Next to R.string.cg; earlier result pages use
                // R.string.cd, which onClick checks for.
                boolean isLast = position == PalmQuestionActivity.this.pagerAdapter.getCount() - 1;
                boolean isAll = (testType == 8);
                titleLayout.setRightSelected(false);
                nextButton.setText(isLast ? R.string.cg : R.string.cd);
                // Done shows on the last page, or on every result page when this is not the full
                // test.
                doneButton.setVisibility((isLast || !isAll) ? View.VISIBLE : View.GONE);
                setNextEnabled(true);

                logEvent("c000_test_close");
                requestQuitAd();
                if (isAll) {
                    // Only the full test records that a result page was reached; isBackAllowed
                    // reads this.
                    lastPageReached = true;
                }
            }
        }
    };

    private TitleLayout.OnTitleClickListener titleClickListener = new TitleLayout.TitleClickAdapter() {
        @Override
        public void onLeftClick(View v) {
            onBackPressed();
        }

        @Override
        public void onRightClick(View v) {
            // The right button acts only on question pages; on result pages a click does nothing.
            boolean isQuestion = pagerAdapter.getItem(viewPager.getCurrentItem()) instanceof PalmQuestionFragment;
            if (isQuestion) {
                if (quitAdView.hasAd()) {
                    quitAdView.showAd();
                } else {
                    finish();
                }
                logEvent("c000_test_close");
            }
        }
    };
}
