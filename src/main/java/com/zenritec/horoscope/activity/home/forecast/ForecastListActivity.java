/*
 * Hosts five forecast pages in a ViewPager under a tab strip. The title shows the current sign,
 * and its right button opens the sign chooser. The intent's key_from value decides the starting
 * page, the app-enter event, and where back, ad click and ad close lead. Selecting a page other
 * than today, or scrolling the today list near its end, sets hasSwitchedDate, which onDestroy
 * reads before trying the rating prompt. An exit ad for position 4105 is requested in onCreate
 * and, when preloaded, shown on back press for non-premium users. EventBus events deliver its
 * native ads, clicks and closes.
 */
package com.zenritec.horoscope.activity.home.forecast;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.activity.StartActivity;
import com.zenritec.horoscope.activity.main.MainActivity;
import com.zenritec.horoscope.activity.zodiacselected.ZodiacChooseActivity;
import com.zenritec.horoscope.engine.ad.AdController;
import com.zenritec.horoscope.engine.ad.AdManager;
import com.zenritec.horoscope.engine.appsflyer.AppsFlyerStatistic;
import com.zenritec.horoscope.engine.horoscope.CurrentSign;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.engine.RatingManager;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.entity.data.ad.AdDataHolder;
import com.zenritec.horoscope.entity.data.ad.AdModuleHolder;
import com.zenritec.horoscope.entity.data.ad.NativeAdList;
import com.zenritec.horoscope.entity.data.ad.PriorityHolder;
import com.zenritec.horoscope.entity.data.ad.ValueHolder;
import com.zenritec.horoscope.entity.model.horoscope.ZodiacSign;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.utils.DateFormatUtils;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.utils.StringUtils;
import com.zenritec.horoscope.utils.ViewUtils;
import com.zenritec.horoscope.widget.EndlessScrollListener;
import com.zenritec.horoscope.widget.IndicatorView;
import com.zenritec.horoscope.widget.TabLayout;
import com.zenritec.horoscope.widget.TitleLayout;
import com.zenritec.horoscope.widget.adlayout.AdCustomView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForecastListActivity extends BaseActivity {

    /**
     * Indexed by pager position in the same order as the fragments built in setupViewPager.
     * Position 0 pairs f000_forecast_2019 with type 6, position 1 pairs f000_forecast_today with
     * type 1, and so on up to f000_forecast_month with type 4.
     */
    private static final String[] pageKeys = new String[]{
            "f000_forecast_2019",
            "f000_forecast_today",
            "f000_forecast_tomorrow",
            "f000_forecast_week",
            "f000_forecast_month"
    };
    private FrameLayout adContainer;
    private ViewPager pager;
    private AdCustomView adView;
    private IndicatorView indicatorView;
    private TitleLayout titleLayout;
    private List<ForecastFragment> fragments = new ArrayList<>(5);

    private int fromType;
    /**
     * onDestroy tries the rating prompt only when this is true. It is set by selecting any page
     * other than today or by scrolling the today list near its end.
     */
    private boolean hasSwitchedDate;

    private TitleLayout.TitleClickAdapter titleClickListener = new TitleLayout.TitleClickAdapter() {
        @Override
        public void onLeftClick(View v) {
            onBackPressed();
        }

        @Override
        public void onRightClick(View v) {
            // Hides the first-run indicator, in case it is still showing, before the chooser
            // opens.
            indicatorView.setVisibility(View.GONE);
            ZodiacChooseActivity.start(ForecastListActivity.this, 0);
            StatisticsUploader.getInstance().newBuilder("c000_zodiac_change").upload();
        }
    };

    /**
     * Selecting position 1 uploads f000_forecast_today but leaves hasSwitchedDate unchanged.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            trackEvent(getPageKey(position));
            if (position != 1) {
                hasSwitchedDate = true;
            }
        }
    };

    /**
     * The analytics event is tracked on every call, right after the start request, whichever page
     * the caller asks for.
     */
    public static void start(Context context, int fromType) {
        Intent intent = new Intent(context, ForecastListActivity.class);
        intent.putExtra("key_from", fromType);
        context.startActivity(intent);
        AppsFlyerStatistic.create("horoscope_detail_view").track();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac);

        adContainer = (FrameLayout) findViewById(R.id.h6);
        pager = (ViewPager) findViewById(R.id.h7);
        adView = (AdCustomView) findViewById(R.id.h_);
        indicatorView = (IndicatorView) findViewById(R.id.h9);

        titleLayout = findViewById(R.id.f_);
        titleLayout.setOnTitleClickListener(titleClickListener);
        titleLayout.setRightRes(R.drawable.xc);
        observeHoroscopeTitle();

        // setupViewPager needs indicatorView already found, because its first step may show the
        // indicator. handleEntrySource must run after it so the pager has its adapter before a
        // page is selected.
        setupViewPager();

        EventBus.getDefault().register(this);

        // Requested early so the exit ad can be ready by the time back is pressed.
        loadFbDilutionAd();

        handleEntrySource();
    }

    private void observeHoroscopeTitle() {
        // CurrentSign may return null, in which case this method never sets the title.
        LiveData liveData = CurrentSign.getInstance();
        if (liveData != null) {
            liveData.observe(this, new Observer<ZodiacSign>() {
                @Override
                public void onChanged(ZodiacSign horoscope) {
                    // A null sign shows the fallback string. Otherwise the title comes from the
                    // sign id through DateFormatUtils.formatDate.
                    if (horoscope == null) {
                        titleLayout.setTitle(StringUtils.getStringById(R.string.kh));
                    } else {
                        Logger.log("<ForecastListActivity> onChanged horoscope = " + horoscope.getSignId());
                        titleLayout.setTitle(DateFormatUtils.formatDate(horoscope.getSignId()));
                    }
                }
            });
        }
    }

    private void setupViewPager() {

        //跳到弹一次指示，继续使用不弹
        showChangeZodiacToast();

        // Cleared first so the list holds exactly five fragments. Their order must match pageKeys
        // and the page numbers used in handleEntrySource and bindTodayScrollListener.
        fragments.clear();
        fragments.add(ForecastFragment.newInstance(6));
        fragments.add(ForecastFragment.newInstance(1));
        fragments.add(ForecastFragment.newInstance(2));
        fragments.add(ForecastFragment.newInstance(3));
        fragments.add(ForecastFragment.newInstance(4));

        List<String> titles = new ArrayList<>();
        titles.add("2019");
        titles.add(StringUtils.getStringById(R.string.wt));
        titles.add(StringUtils.getStringById(R.string.wx));
        titles.add(StringUtils.getStringById(R.string.xr));
        titles.add(StringUtils.getStringById(R.string.lq));

        // A limit equal to the page count keeps all five pages and their loaded lists alive while
        // swiping.
        pager.setOffscreenPageLimit(fragments.size());
        TabLayout tabLayout = (TabLayout) findViewById(R.id.h8);
        tabLayout.setTitles(titles);
        tabLayout.setViewPager(pager);

        pager.setAdapter(new ForecastPagerAdapter(getSupportFragmentManager(), fragments));
        pager.addOnPageChangeListener(pageChangeListener);
        // Runs before any fragment view exists, which ForecastFragment needs because it attaches
        // the scroll listener only in onCreateView.
        bindTodayScrollListener();
    }

    private void handleEntrySource() {
        // A missing extra gives -1, which, like any unlisted value, leaves the pager on its first
        // page without a selection event. For example, fromType 34 selects page 2, and later, in
        // onStart, it also uploads t000_app_enter with label "2".
        fromType = getIntent().getIntExtra("key_from", -1);
        switch (fromType) {
            case 1:
            case 17:
            case 51:
                selectPage(1);
                break;
            case 2:
            case 34:
                selectPage(2);
                break;
            case 3:
                selectPage(3);
                break;
            case 4:
                selectPage(4);
                break;
            case 6:
                selectPage(0);
                break;
            default:
                break;
        }
    }


    private void bindTodayScrollListener() {
        // Index 1 is the today page. Scrolling near the end of its list counts the same as
        // switching to another date.
        fragments.get(1).setScrollListener(new EndlessScrollListener() {
            @Override
            public void onNearEnd() {
                hasSwitchedDate = true;
            }
        });
    }


    public void selectPage(int position) {
        if (pager != null) {
            // For positions 1–4, moving away from the initial page 0 triggers onPageSelected
            // through the listener. That tracks the page and, for positions 2–4, sets
            // hasSwitchedDate.
            pager.setCurrentItem(position, true);
            if (position == 0) {
                // page 0 may already be current, so report its selection manually
                pager.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on a later pass of the message loop. Because 0 is not the today
                        // page, it also sets hasSwitchedDate; fromType 6 uploads
                        // f000_forecast_2019 this way.
                        pageChangeListener.onPageSelected(0);
                    }
                });
            }
        }
    }

    //第一次进入弹
    private void showChangeZodiacToast() {
        // The flag is cleared before the indicator appears, so later entries skip the hint even if
        // this visit is left before it shows.
        SharedPrefs prefs = SharedPrefs.getInstance("sp_go_user");
        boolean shouldShow = prefs.getBooleanOrDefault("key_should_show_change_zodiac_toast", true);
        if (shouldShow) {
            prefs.setBoolean("key_should_show_change_zodiac_toast", false);
            indicatorView.setText(R.string.dv);
            // After 500 ms the indicator pops in, and 2500 ms later it starts fading toward zero
            // alpha and is set INVISIBLE.
            indicatorView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popInView(indicatorView);
                    indicatorView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            indicatorView.animate().alpha(0).start();
                            indicatorView.setVisibility(View.INVISIBLE);
                        }
                    }, 2500);
                }
            }, 500);
        }
    }

    private void popInView(TextView view) {
        // The pivot sits 24 dp in from the right edge in left-to-right layouts and 24 dp from the
        // left edge in right-to-left ones. For example, a 300 px wide view where 24 dp is 72 px
        // gets a pivot x of 228 px. A pivot y of 0 grows the view down from its top edge.
        int right = ScreenUtils.dp2px(24.0F);
        if (!ViewUtils.isRtlLayout()) {
            right = view.getWidth() - right;
        }

        view.setVisibility(View.VISIBLE);
        view.setScaleX(0);
        view.setScaleY(0);
        view.setPivotX(right);
        view.setPivotY(0);
        view.animate().scaleX(1).scaleY(1).alpha(1).start();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this screen from another activity uploads the
        // enter event again.
        trackEnterEvent();
    }


    private void trackEnterEvent() {
        // Only entries 17 and 34 count as an app enter, and both use label "2".
        switch (fromType) {
            case 17:
            case 34:
                StatisticsUploader.getInstance().newBuilder("t000_app_enter")
                        .setLabel(String.valueOf(2)).upload();
                break;
            default:
                break;
        }
    }

    /**
     * Serves the already-built fragment instances by position, and the count follows the size of
     * that shared list.
     */
    private static class ForecastPagerAdapter extends FragmentPagerAdapter {

        private List<ForecastFragment> fragments;

        ForecastPagerAdapter(FragmentManager fragmentManager, List<ForecastFragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }

    @Override
    public void onBackPressed() {
        // For non-premium users, a preloaded exit ad is shown in place of leaving. Clearing it
        // afterwards means the next back press finds no ad and leaves.
        AdModuleInfoBean preloadAd = AdManager.getInstance().getPreloadAd(4105);
        if (preloadAd != null && !SubscriptionManager.getInstance().isPremiumUser()) {
            adView.bindAd(preloadAd, 4105);
            adView.showAd();
            AdManager.getInstance().clearAd(4105);
        } else {
            // Entries 17 and 34 return to MainActivity with the same code, and entry 51 with code
            // 7, each finishing this screen. Other entries use the normal back behavior.
            if (fromType == 17 || fromType == 34) {
                MainActivity.start(this, fromType);
                finish();
            } else if (fromType == 51) {
                MainActivity.start(this, 7);
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        pager.removeOnPageChangeListener(pageChangeListener);

        // The rating prompt is tried with argument 2 only when hasSwitchedDate was set during this
        // visit.
        if (!hasSwitchedDate) {
            Logger.log("RatingManager", "不满足Today滑动底部或切换日期的条件 - 不弹");
        } else {
            RatingManager.tryShowRating(2);
        }
    }


    private void loadFbDilutionAd() {
        // The load is requested only when AdController allows position 4105. The result arrives
        // later as a NativeAdList event.
        if (AdController.getInstance().showAd(4105)) {
            AdManager.getInstance().loadAdIfEnabled(getApplicationContext(), 4105);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadFinish(AdModuleHolder holder) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInterstitialAdShow(PriorityHolder holder) {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFbDilutionAdLoadFinish(NativeAdList nativeAdList) {
        // NativeAdList events for other positions are ignored.
        if (nativeAdList.getPosition() == 4105) {
            Logger.log("详情页退出fb稀释广告：加载成功了！！！");
            if (adView != null) {
                adView.setFbDilutionAds(nativeAdList.getNativeAds());
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change delivered to this activity restarts the flow from StartActivity
        // instead of laying out the pages again.
        StartActivity.start(this);
        finish();
    }


    @Subscribe
    public void onAdClick(AdDataHolder holder) {
        // Only a click on the exit ad ends the screen. Entries 17 and 34 reopen MainActivity
        // first, and other entries just finish.
        if (holder.getAdType() == 4105) {
            Logger.log("详情页退出广告：被点击了！！！");
            adView.reportAdClicked();
            if (fromType == 17 || fromType == 34) {
                MainActivity.start(this, fromType);
            }
            finish();
        }
    }

    @Subscribe
    public void onAdClose(ValueHolder holder) {
        if (holder.getValue() == 4105) {
            // Banner closes and non-full-screen native closes upload separate events, while
            // full-screen closes upload none. The screen then finishes the same way as after a
            // click.
            if (adView.isBannerAd()) {
                StatisticsUploader.getInstance().newBuilder("c000_bannerad_close").upload();
            } else if (!adView.isFullScreenAd()) {
                StatisticsUploader.getInstance().newBuilder("c000_nativead_close").upload();
            }
            if (fromType == 17 || fromType == 34) {
                MainActivity.start(this, fromType);
            }
            finish();
        }
    }


    private void trackEvent(final String scenes) {
        StatisticsUploader.getInstance().newBuilder(scenes).upload();
    }

    /**
     * Expects a position from 0 to 4, matching the five pages.
     */
    protected String getPageKey(int position) {
        return pageKeys[position];
    }
}
