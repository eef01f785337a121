/*
 * Hosts the love-compatibility flow in container k1, starting with ZodiacSelectFragment. When the
 * user submits a pair, the ViewModel's card LiveData fires; the activity hides the selector and
 * shows a loading view. When the results LiveData fires, loading is hidden. An empty result shows
 * a toast and restores the selector, while a non-empty one pushes CompatibilityResultFragment onto
 * the back stack. Back presses and the title's left button go through exitPage. While the result
 * page is visible, exitPage may show full-screen ad 4131 first, and closing that ad finishes the
 * activity.
 */
package com.zenritec.horoscope.activity.lovecompatibility;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.activity.StartActivity;
import com.zenritec.horoscope.activity.ad.FullScreenAdHolder;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.viewmodel.LoveCompatibilityViewModel;
import com.zenritec.horoscope.entity.AdSourceMapper;
import com.zenritec.horoscope.entity.model.horoscope.Card;
import com.zenritec.horoscope.entity.model.horoscope.CompatibilityInfoCard;
import com.zenritec.horoscope.widget.LoadingView;
import com.zenritec.horoscope.widget.TitleLayout;

import java.util.List;

public class LoveCompatibilityActivity extends BaseActivity {

    private TitleLayout titleLayout;
    private LoadingView loadingView;

    /**
     * Created lazily by setFragmentState and kept for the activity's life. After the first add it
     * is only hidden or shown, never re-added.
     */
    private ZodiacSelectFragment selectFragment;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoveCompatibilityActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b1);
        titleLayout = findViewById(R.id.f_);
        titleLayout.setOnTitleClickListener(titleClickListener);
        titleLayout.setTitle(R.string.l7);
        // The activity title starts hidden because the selector has its own title. It is shown
        // only while the selector is hidden during loading.
        titleLayout.setVisibility(View.GONE);
        loadingView = findViewById(R.id.hd);
        loadingView.setVisibilityState(false);

        // 默认展示立即配对
        setFragmentState(false, true);

        observeViewModel();
        showFullScreenAd();
    }

    private void observeViewModel() {
        LoveCompatibilityViewModel viewModel = ViewModelProviders.of(this).get(LoveCompatibilityViewModel.class);
        // Loads the sign list that ZodiacSelectFragment's grid observes.
        viewModel.fetchCompatibilityList();

        // 配对完成，显示结果
        viewModel.getResults().observe(this, new Observer<List<Card>>() {
            @Override
            public void onChanged(List<Card> cards) {
                loadingView.setVisibilityState(false);
                titleLayout.setVisibility(View.GONE);
                // Null or empty results show the l1 toast and bring the selector back so the user
                // can pick again.
                if (cards == null || cards.isEmpty()) {
                    Toast.makeText(getApplicationContext(), R.string.l1, Toast.LENGTH_SHORT).show();
                    setFragmentState(false, false);
                } else {
                    Fragment resultFragment = CompatibilityResultFragment.newInstance();
                    // The class-name tag lets isResultFragmentShown find this fragment.
                    // addToBackStack makes a back press pop the result page.
                    getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.k1, resultFragment,
                                    CompatibilityResultFragment.class.getName())
                            .addToBackStack(null)
                            .commitAllowingStateLoss();
                }
            }
        });

        // 观察选择的两个元素的变化
        viewModel.getCard().observe(this, new Observer<CompatibilityInfoCard>() {
            @Override
            public void onChanged(CompatibilityInfoCard card) {
                // A null card is ignored. Otherwise the selector is hidden and the loading view is
                // shown until results arrive.
                if (card != null) {
                    // 切换页面
                    setFragmentState(true, false);
                    loadingView.setVisibilityState(true);
                }
            }
        });
    }

    /**
     * Binds the 4131 full-screen ad to this activity's lifecycle. Closing the ad finishes the
     * activity instead of returning to the selector.
     */
    private void showFullScreenAd() {
        FullScreenAdHolder.getInstance(4131)
                        .bindLifecycle(new FullScreenAdHolder.Callback() {
                            @Override
                            public void onShow() {
                                StatisticsUploader.getInstance().newBuilder("c000_freeback_ad_cli").setAction(AdSourceMapper.toLegacyCode(8)).upload();
                            }

                            @Override
                            public void onClick() {
                                StatisticsUploader.getInstance().newBuilder("c000_freeback_ad_cli").setAction(AdSourceMapper.toLegacyCode(8)).upload();
                            }

                            @Override
                            public void onClose() {
                                finish();
                            }
                        }, this);
    }

    /**
     * Three cases: showResult hides the selector and shows the activity title; init adds the
     * selector only if it is not yet added; everything else shows it. For example, (false, true)
     * in onCreate adds it, and (false, false) after a retest makes it visible again.
     */
    private void setFragmentState(boolean showResult, boolean init) {
        if (selectFragment == null) {
            selectFragment = ZodiacSelectFragment.newInstance();
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (showResult) {
            titleLayout.setVisibility(View.VISIBLE);
            transaction.hide(selectFragment);
        } else if (init && !selectFragment.isAdded()) {
            transaction.add(R.id.k1, selectFragment);
        } else {
            transaction.show(selectFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        StartActivity.start(this);
        finish();
    }

    @Override
    public void onBackPressed() {
        exitPage(false);
    }

    /**
     * With force false, a visible result page gets a chance to show the full-screen ad. If showAd
     * returns true, the method stops here and the ad's close callback finishes the activity.
     * Otherwise a hidden selector is shown again, and super.onBackPressed pops the result entry
     * from the back stack, or finishes the activity when there is none.
     */
    public void exitPage(boolean force) {
        if (!force) {
            // 显示全屏广告
            if(isResultFragmentShown() && FullScreenAdHolder.getInstance(4131).showAd(this)) {
                return;
            }
        }

        if (selectFragment != null && selectFragment.isHidden()) {
            setFragmentState(false, false);
        }
        super.onBackPressed();
    }

    /**
     * Visible means found by tag, added and currently visible. A hidden or not-yet-committed
     * result fragment counts as not shown.
     */
    private boolean isResultFragmentShown() {
        if (getSupportFragmentManager() != null) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(CompatibilityResultFragment.class.getName());
            return fragment != null
                    && fragment.isAdded()
                    && fragment.isVisible();
        }

        return false;
    }

    /**
     * Public so both fragments can install it on their own title bars. A left click is routed
     * through onBackPressed, so it gets the same ad and back-stack handling.
     */
    public TitleLayout.OnTitleClickListener titleClickListener = new TitleLayout.TitleClickAdapter() {
        @Override
        public void onLeftClick(View view) {
            onBackPressed();
        }
    };
}
