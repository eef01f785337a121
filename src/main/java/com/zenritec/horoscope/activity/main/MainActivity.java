/*
 * Runs the main screen: a title bar, a bottom indicator over five tab fragments, and a side drawer
 * whose list uses MainAdapter. Tabs are chosen by string tag through showPage, which sets the
 * title, the statistics page id and the indicator, then calls switchFragment to hide the previous
 * tag's fragment and show or add the new one. currentPage holds that tag and is saved across
 * recreation. Launch intents, EventBus events, indicator clicks and the back key all lead into
 * showPage. onCreate wires the views, then initData registers on EventBus, observes the version
 * check, opens the first page and may launch the sliding guide.
 */
package com.zenritec.horoscope.activity.main;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.base.services.version.Version;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.activity.BaseFragment;
import com.zenritec.horoscope.activity.LuckyFreeDialogFragment;
import com.zenritec.horoscope.activity.StartActivity;
import com.zenritec.horoscope.activity.UpdateDialogFragment;
import com.zenritec.horoscope.activity.article.ArticleTabFragment;
import com.zenritec.horoscope.activity.compatibility.CompatibilityActivity;
import com.zenritec.horoscope.activity.discovery.DiscoveryFragment;
import com.zenritec.horoscope.activity.home.HomeFragment;
import com.zenritec.horoscope.activity.palm.PalmFragment;
import com.zenritec.horoscope.activity.premium.PremiumFragment;
import com.zenritec.horoscope.activity.rating.RateHomeDialog;
import com.zenritec.horoscope.activity.setting.SettingActivity;
import com.zenritec.horoscope.adapter.ItemClickDispatcher;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.EngineConfig;
import com.zenritec.horoscope.engine.LuckyDrawManager;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.VideoResProvider;
import com.zenritec.horoscope.engine.ad.ForegroundTracker;
import com.zenritec.horoscope.engine.viewmodel.MainViewModel;
import com.zenritec.horoscope.entity.data.BuyChannelEvent;
import com.zenritec.horoscope.entity.data.CounterHolder;
import com.zenritec.horoscope.entity.data.FlagCounter;
import com.zenritec.horoscope.entity.data.LabelCounter;
import com.zenritec.horoscope.entity.data.NameHolder;
import com.zenritec.horoscope.entity.model.SignBean;
import com.zenritec.horoscope.utils.AppUtils2;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.utils.StatusBarUtils;
import com.zenritec.horoscope.utils.homekey.DrawerCallback;
import com.zenritec.horoscope.utils.homekey.LifecycleHelper;
import com.zenritec.horoscope.widget.IndicatorView;
import com.zenritec.horoscope.widget.MainIndicatorLayout;
import com.zenritec.horoscope.widget.TitleLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements ItemClickDispatcher.ItemClickListener {

    private MainIndicatorLayout indicatorLayout;
    private LifecycleHelper contentHelper;
    private TitleLayout titleLayout;
    private DrawerLayout drawerLayout;
    private MainAdapter adapter;
    private View contentView;
    private View scrimView;
    // Page id reported with the final-page statistics event
    private int pageId;

    private HomeFragment homeFragment;
    private PalmFragment palmFragment;
    private ArticleTabFragment articleFragment;
    private DiscoveryFragment discoveryFragment;
    private PremiumFragment premiumFragment;

    private MainViewModel viewModel;
    private IndicatorView indicatorView;
    /**
     * Chooses the action of the sidebar-open event, "1" when set and "2" otherwise; it is cleared
     * after every open.
     */
    private boolean sidebarOpenedByUser;
    /**
     * Tag of the fragment now shown. It is null before the first switch, and then switchFragment
     * has nothing to hide; it is saved under "last_page".
     */
    private String currentPage;
    /**
     * Page to return to on the next back press instead of leaving the screen; set by onChangePage
     * and cleared once used.
     */
    private String pendingPage;

    /**
     * Stage taken from the last selected lucky-user event; 0 means showLuckyDialog does nothing.
     */
    private int luckyStage = 0;

    /**
     * NEW_TASK lets this start from a non-activity context; the source goes into key_start_from
     * for handleIntent. The app-enter event is uploaded after the launch for every source except
     * 7, 17 and 34.
     */
    public static void start(Context context, int fromPage) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("key_start_from", fromPage);

        context.startActivity(intent);

        if (fromPage != 7 && fromPage != 17 &&
                fromPage != 34) {
            StatisticsUploader.getInstance()
                    .newBuilder("t000_app_enter")
                    .setAction(String.valueOf(fromPage))
                    .upload();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Routes the source of an intent delivered to this existing instance, so a relaunch can
        // switch tabs without recreating the screen.
        handleIntent(intent);
    }

    /**
     * Routes by launch source. Sources 1 to 3 only upload the home-enter event, 4 opens the article tab
     * and 7 opens home. Any other value, including the missing-extra default of -1, does nothing.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            int from = intent.getIntExtra("key_start_from", -1);
            switch (from) {
                case 1:
                case 2:
                case 3:
                    AppStatsHelper.uploadHomeEnter();
                    break;

                case 4:
                    showPage("ArticleFragment");
                    break;

                case 7:
                    showPage("HomeFragment");
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aj);

        indicatorLayout = (MainIndicatorLayout) findViewById(R.id.ui);
        indicatorLayout.setOnIndicatorClickListener(indicatorClickListener);

        drawerLayout = (DrawerLayout) findViewById(R.id.i7);
        // Locked closed, the drawer cannot be swiped open by the user, though code can still open
        // it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setStatusBarBackgroundColor(0);

        titleLayout = (TitleLayout) findViewById(R.id.f_);
        titleLayout.setOnTitleClickListener(titleClickListener);
        titleLayout.setLeftVisible(false);
        titleLayout.setDotVisibility(false);
        titleLayout.setRightRes(R.drawable.u2);
        titleLayout.setTitlePadding(ScreenUtils.dp2px(14.0F), 0, 0, 0);

        indicatorView = (IndicatorView) findViewById(R.id.v3);
        contentView = findViewById(R.id.v1);
        scrimView = findViewById(R.id.ll);
        drawerLayout.addDrawerListener(drawerListener);
        // The built-in scrim is made transparent because drawerListener fades scrimView itself.
        drawerLayout.setScrimColor(0);

        StatusBarUtils.setDrawerLayoutColor(this, drawerLayout, 0);

        setupRecyclerView();

        // Must run after the views are found, since showPage inside it sets the title and
        // indicator.
        initData(savedInstanceState);

        // Registered in onStart and unregistered in onStop, so home-key tracking is active only
        // while the screen is started.
        contentHelper = new LifecycleHelper(this);
        ForegroundTracker.getInstance().initAds(this);
    }

    private void setupRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.ie);
        adapter = new MainAdapter();
        recyclerView.setAdapter(adapter);

        new ItemClickDispatcher(recyclerView, adapter).setClickListener(this);
    }

    private void initData(Bundle savedInstanceState) {
        VideoResProvider.getInstance().reloadResources();

        EventBus.getDefault().register(this);

        viewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        // The check is requested only while AppStatsHelper reports none done yet; the observer
        // below still reacts whenever getVersion emits.
        if (!AppStatsHelper.hasCheckedVersion()) {
            viewModel.checkVersion();
        }

        viewModel.getVersion().observe(this, new Observer<Version>() {
            @Override
            public void onChanged(Version version) {
                // A dialog appears only when the remote build number is above the installed one;
                // with installed 20, a remote 21 is saved with its URL and shown, while a remote
                // 20 does nothing.
                if (version != null && version.isHaveNewVersion() &&
                        version.getVersionNumber() > AppUtils2.getVersionCode()) {
                    //show dialog
                    AppStatsHelper.saveNewVersionCode(version.getVersionNumber());
                    AppStatsHelper.saveStringForId(version.getVersionNumber(), version.getUrl());
                    showUpdateDialog(version.getUrl(), version.getUpdateLog());
                }
            }
        });

        initFragments(savedInstanceState);
        trackHomeShow();
        showSlidingGuide();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The screen is not adapted to the new configuration; the flow restarts from StartActivity
        // and this instance finishes.
        StartActivity.start(this);
        finish();
    }

    private void showUpdateDialog(String url, String updateLog) {
        UpdateDialogFragment dlg = new UpdateDialogFragment();
        dlg.setMessage(updateLog);
        dlg.setUpdateListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty URL the update button does nothing.
                if (!TextUtils.isEmpty(url)) {
                    AppUtils2.openUrl(MainActivity.this, url);
                }
            }
        });
        dlg.show(getSupportFragmentManager(), "UpdateVerison");
        StatisticsUploader.getInstance().newBuilder("f000_app_newversion").upload();
    }

    private void initFragments(Bundle savedInstanceState) {
        // The null checks keep fragments that already exist if this runs again on the same
        // instance.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }

        if (palmFragment == null) {
            palmFragment = new PalmFragment();
        }

        if (articleFragment == null) {
            articleFragment = new ArticleTabFragment();
        }

        if (discoveryFragment == null) {
            discoveryFragment = new DiscoveryFragment();
        }

        if (premiumFragment == null) {
            premiumFragment = new PremiumFragment();
        }

        if (savedInstanceState == null) {
            showPage("HomeFragment");

        } else {
            // On recreation currentPage is set before showPage, so the tags match and no
            // transaction is made; only the title, pageId and indicator are refreshed. A missing
            // or null saved value falls back to "HomeFragment".
            currentPage = savedInstanceState.getString("last_page", "HomeFragment");
            showPage(currentPage);
        }
    }

    /**
     * Maps a tag to its fragment, title and page id. For example, "PalmHomeFragment" while on
     * "HomeFragment" sets pageId 7, hides the home fragment, adds or shows the palm one, and
     * stores the new tag.
     */
    public void showPage(String tag) {
        BaseFragment fragment;
        switch (tag) {
            case "HomeFragment":
                fragment = homeFragment;
                titleLayout.setTitle(R.string.kd);
                pageId = 0;
                break;

            case "PalmHomeFragment":
                fragment = palmFragment;
                titleLayout.setTitle(R.string.mm);
                pageId = 7;
                break;

            case "ArticleFragment":
                fragment = articleFragment;
                titleLayout.setTitle(R.string.d5);
                pageId = 9;
                break;

            case "DiscoveryFragment":
                fragment = discoveryFragment;
                titleLayout.setTitle(R.string.fi);
                pageId = 8;
                break;

            case "PremiumFragment":
                fragment = premiumFragment;
                titleLayout.setTitle(R.string.hz);
                pageId = 10;
                break;

            default:
                // An unknown tag returns here, before the title, pageId or indicator change.
                return;
        }

        // Selecting the current tab again skips the transaction but still refreshes the title, id
        // and indicator below.
        if (!TextUtils.equals(tag, currentPage)) {
            switchFragment(fragment, tag);
            currentPage = tag;
        }

        indicatorLayout.setCurrentIndicator(tag);
    }

    private void switchFragment(Fragment fragment, String tag) {
        if (fragment != null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            if (TextUtils.isEmpty(currentPage) == false) {
                // Lookup by tag works because every fragment is added under its page tag a few
                // lines below.
                Fragment currentFragment = fm.findFragmentByTag(currentPage);
                if (currentFragment != null) {
                    ft.hide(currentFragment);
                }
            }

            // A fragment added before is only shown again, so it keeps its state; otherwise it is
            // added to the container under its tag.
            if (fragment.isAdded()) {
                ft.show(fragment);

            } else {
                ft.add(R.id.v2, fragment, tag);
            }

            // Allowing state loss lets switches from onStart or EventBus callbacks go through
            // after state is saved, at the cost that such a switch may not be restored.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Switches to home first, so currentPage no longer names the premium tag, then removes the
     * premium fragment. After that isAdded is false, and a later showPage("PremiumFragment") adds
     * it again.
     */
    private void hidePremiumFragment() {
        if (premiumFragment != null && premiumFragment.isAdded()) {
            showPage("HomeFragment");
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(premiumFragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        titleLayout.enableRightButton();
        contentHelper.register(backListener);

        // The intent is routed again on every start, so the launch source can reselect its tab
        // each time the screen returns.
        handleIntent(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, together with the menu reload and user-info post, so they refresh
        // each time the screen comes back.
        syncEngine();
        viewModel.loadMenu();
        viewModel.postUserInfo();

        // The lucky dialog needs both the manager's flag and a nonzero luckyStage.
        if (LuckyDrawManager.showFirstWinDialog()) {
            showLuckyDialog();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        contentHelper.unregister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: first a pending page, then an open drawer, and only then
        // leaving the screen.
        if (pendingPage != null) {
            showPage(pendingPage);
            pendingPage = null;

        } else if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);

        } else {
            // Tracked before super so pageId still names the last tab shown; the usage and exit
            // uploads follow.
            trackFinalPage();

            super.onBackPressed();

            AppUtils2.uploadUsingTime();
            AppStatsHelper.onAppExit();
        }
    }

    private void trackFinalPage() {
        StatisticsUploader.getInstance()
                .newBuilder("t000_app_finalpage")
                .setAction(String.valueOf(pageId))
                .upload();
    }

    /**
     * Launches the guide once per install; the flag is set by SlidingGuideActivity itself. Returns
     * whether the guide was started.
     */
    private boolean showSlidingGuide() {
        boolean shown = false;
        if (!isFinishing()) {
            SharedPrefs sp = SharedPrefs.getInstance("sp_app_setting");
            if (!sp.getBoolean("sp_key_has_shown_sliding_guide")) {
                startActivity(new Intent(this, SlidingGuideActivity.class));
                overridePendingTransition(R.anim.k, R.anim.l);
                shown = true;
            }
        }
        return shown;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in initFragments to reopen the same tab.
        outState.putString("last_page", currentPage);
    }

    @Override
    public void onItemClick(RecyclerView rv, View cell, int position, long id) {
        SignBean item = adapter.getItem(position);

        // Drawer items are told apart by their index, compared with drawable resource ids; any
        // other index does nothing.
        switch (item.getIndex()) {
            case R.drawable.s0:
                viewModel.onSettingToggled(item);
                CompatibilityActivity.start(this);
                StatisticsUploader.getInstance().newBuilder("c000_sidebar_compat").upload();
                break;

            case R.drawable.s1:
                AppUtils2.openFacebookPage(this);
                StatisticsUploader.getInstance().newBuilder("c000_sidebar_like").upload();
                break;

            case R.drawable.s4:
                SettingActivity.start(this);
                StatisticsUploader.getInstance().newBuilder("c000_setting").upload();
                break;

            default:
                break;
        }
    }

    /**
     * Receives the event and ignores it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubSuccess(NameHolder event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePage(LabelCounter event) {
        // Shows the page named by the event's label; an unknown label changes nothing.
        showPage(event.getLabel());

        // A count of 1 makes the next back press return to home instead of leaving; any other
        // count leaves pendingPage as it is.
        switch (event.getCount()) {
            case 1:
                pendingPage = "HomeFragment";
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyChannelUpdate(BuyChannelEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowRatingDialog(CounterHolder event) {
        // The event's amount is passed straight to the rating dialog.
        RateHomeDialog.showHomeDialog(getSupportFragmentManager(), event.amount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBecomeLuckyUser(FlagCounter event) {
        // A selected event removes the premium tab and keeps the stage for the lucky dialog on the
        // next resume.
        if (event.selected) {
            hidePremiumFragment();
            luckyStage = event.index;
        }

        // The config event is uploaded whenever a config exists, whether or not the event was
        // selected.
        EngineConfig cfg = EngineConfig.getInstance();
        if (cfg.hasConfig()) {
            StatisticsUploader.getInstance().newBuilder("t000_lucky_config").upload();
        }
    }

    private void showLuckyDialog() {
        if (luckyStage != 0) {
            LuckyFreeDialogFragment.show(getSupportFragmentManager(), luckyStage);
        }
    }

    private void trackHomeShow() {
        StatisticsUploader.getInstance()
                .newBuilder("f000_home_show")
                .setAction("-1")
                .upload();
    }

    /**
     * With launch sources 1 to 3, the home-enter event goes up from both handleIntent in onStart
     * and here in onResume.
     */
    private void syncEngine() {
        AppStatsHelper.uploadHomeEnter();
    }


    /**
     * Slides the content with the drawer. For example, a 300px drawer at offset 0.5 moves the
     * content 150px and sets the scrim alpha to 0.5.
     */
    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            contentView.setTranslationX(drawerView.getWidth() * slideOffset);
            scrimView.setAlpha(slideOffset);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            StatisticsUploader.getInstance()
                    .newBuilder("f000_sidebar")
                    .setAction(sidebarOpenedByUser ? "1" : "2")
                    .upload();

            sidebarOpenedByUser = false;
        }
    };

    /**
     * A home-key press uploads the final-page event, just as leaving by back does.
     */
    private DrawerCallback backListener = new DrawerCallback.OnDestroyListener() {
        @Override
        public void onHomeKey() {
            trackFinalPage();
        }
    };

    private TitleLayout.OnTitleClickListener titleClickListener = new TitleLayout.TitleClickAdapter() {
        @Override
        public void onRightClick(View v) {
            SettingActivity.start(MainActivity.this);
            StatisticsUploader.getInstance().newBuilder("c000_setting").upload();
        }
    };

    /**
     * Uploads the event name supplied by the indicator, then switches to its page. Selecting the
     * palm tab also hides indicatorView.
     */
    private MainIndicatorLayout.IndicatorClickListener indicatorClickListener = new MainIndicatorLayout.IndicatorClickListener() {
        @Override
        public void onIndicatorClick(String label, String event) {
            StatisticsUploader.getInstance().newBuilder(event).upload();
            showPage(label);

            if (TextUtils.equals(label, "PalmHomeFragment")) {
                indicatorView.setVisibility(View.GONE);
            }
        }
    };

}
