/*
 * Shows the palm scan result as a card list, with two ad slots and done and rescan buttons.
 * newInstance stores the collect flag and scan mode in the arguments, onCreate reads them and
 * registers for EventBus events, and onDestroy unregisters. Outside the collect flow, onCreateView
 * calls loadData, which observes the activity-scoped scan result and a forecast, fills the adapter
 * and tracks scrolling; inside the collect flow, the bottom buttons are hidden and no data is
 * loaded. resultData is saved as JSON and rebuilt into cards after recreation, and ad events
 * insert, show or drop ads until a subscription event clears them.
 */
package com.zenritec.horoscope.activity.palm.scan;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenritec.horoscope.activity.BaseFragment;
import com.zenritec.horoscope.activity.compatibility.CompatibilityActivity;
import com.zenritec.horoscope.activity.home.forecast.ForecastListActivity;
import com.zenritec.horoscope.activity.lovecompatibility.LoveCompatibilityActivity;
import com.zenritec.horoscope.activity.palm.scan.mode.ScanMode;
import com.zenritec.horoscope.adapter.ItemClickDispatcher;
import com.zenritec.horoscope.adapter.ItemType;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.RatingManager;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.ad.AdManager;
import com.zenritec.horoscope.engine.rule.RuleSet;
import com.zenritec.horoscope.engine.viewmodel.ForecastViewModel;
import com.zenritec.horoscope.engine.viewmodel.PalmScanViewModel;
import com.zenritec.horoscope.entity.data.NameHolder;
import com.zenritec.horoscope.entity.data.ad.AdDataHolder;
import com.zenritec.horoscope.entity.data.ad.AdModuleHolder;
import com.zenritec.horoscope.entity.data.ad.ValueHolder;
import com.zenritec.horoscope.entity.model.horoscope.AdCard;
import com.zenritec.horoscope.entity.model.horoscope.BaseForecast;
import com.zenritec.horoscope.entity.model.horoscope.Card;
import com.zenritec.horoscope.entity.model.horoscope.CompatibilityDetail;
import com.zenritec.horoscope.entity.model.horoscope.IconProvider;
import com.zenritec.horoscope.entity.model.horoscope.PalmReading;
import com.zenritec.horoscope.entity.model.horoscope.ScanResult;
import com.zenritec.horoscope.entity.model.horoscope.SectionHeaderCard;
import com.zenritec.horoscope.entity.model.horoscope.SignDetail;
import com.zenritec.horoscope.entity.model.horoscope.SoulmateResult;
import com.zenritec.horoscope.utils.CollectionUtils;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.utils.ViewUtils;
import com.zenritec.horoscope.widget.EndlessScrollListener;
import com.zenritec.horoscope.widget.adlayout.AdCustomView;
import com.zenritec.horoscope.widget.card.FooterHolder;
import com.zenritec.horoscope.widget.card.PalmScanHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Page for displaying the scanning results.
 */
public class PalmResultFragment extends BaseFragment implements
        View.OnClickListener,
        ItemClickDispatcher.ItemClickListener,
        FooterHolder.ActionListener {
    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    private static final String EXTRA_FROM_COLLECT = "FROM_COLLECT";

    /**
     * When true, the bottom buttons are hidden, loadData never runs and every ad event handler
     * returns without acting.
     */
    private boolean fromCollect;
    private int scanType;

    /**
     * Built in the field initializer with this fragment as the footer listener, so the adapter
     * already exists when onCreateView attaches it.
     */
    private PalmResultAdapter adapter = new PalmResultAdapter(this);
    private RecyclerView recyclerView;
    /**
     * Set only by the scroll listener added in loadData, and never reset; showRatingPrompt tries a
     * rating only once it is true.
     */
    private boolean scrolledToBottom;
    private AdCustomView bottomAdView;

    /**
     * Last result shown, written by the scan observer, showResult and restoreResult, and
     * serialized in onSaveInstanceState.
     */
    private ScanResult resultData;

    /**
     * Set by onSubSuccess; from then on onAdLoadFinish clears both ad modules instead of showing
     * them.
     */
    private boolean subscribed;

    /**
     * Handles taps on the PalmScanHolder header card. If the activity wants to show an ad, it only
     * marks the return to forecast; otherwise it opens the forecast list with source 51 and closes
     * the scan activity. A click event is uploaded in both cases.
     */
    private PalmScanHolder.ClickListener headerListener = new PalmScanHolder.ClickListener() {
        @Override
        public void onClick(View view) {
            ScanInfoActivity scanInfoActivity = (ScanInfoActivity) getActivity();
            assert scanInfoActivity != null;

            if (scanInfoActivity.shouldShowAd()) {
                scanInfoActivity.markReturnToForecast();
            } else {
                ForecastListActivity.start(scanInfoActivity, 51);
                scanInfoActivity.finish();
            }
            StatisticsUploader.getInstance().newBuilder("c000_palmscanner_horoscope").upload();
        }
    };

    /**
     * Creates the fragment with the collect flag and scan mode in its argument bundle, which
     * onCreate requires.
     */
    public static PalmResultFragment newInstance(boolean fromCollect, int mode) {
        PalmResultFragment fragment = new PalmResultFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_FROM_COLLECT, fromCollect);
        ScanMode.putScanMode(bundle, mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assert getArguments() != null;
        // Pairs with unregister in onDestroy, so ad and subscription events arrive for the whole
        // fragment life, even before the view exists.
        EventBus.getDefault().register(this);

        fromCollect = getArguments().getBoolean(EXTRA_FROM_COLLECT);
        scanType = ScanMode.getScanMode(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.e3, container, false);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.tr);
        recyclerView.setLayoutManager(new SlowLinearLayoutManger(getActivity()));
        recyclerView.setAdapter(adapter);
        // Both listeners reach the adapter before the RecyclerView lays out rows, because the
        // adapter copies them into holders when it creates them.
        adapter.setSectionListener(headerListener);
        adapter.setClickListener(this);

        bottomAdView = (AdCustomView) contentView.findViewById(R.id.ad_palm_result_bottom);

        View okButton = contentView.findViewById(R.id.ts);
        View reScanButton = contentView.findViewById(R.id.tt);

        okButton.setOnClickListener(this);
        reScanButton.setOnClickListener(this);

        // In the collect flow the buttons are removed and no observers are set up, so the list is
        // filled only by showResult or restoreResult.
        if (fromCollect) {
            hideBottomButtons(okButton, reScanButton);
        } else {
            loadData();
        }

        // Runs in both flows; when a saved "cache" string exists, the cards are rebuilt from it.
        restoreResult(savedInstanceState);
        StatisticsUploader.getInstance().newBuilder("f000_palmscanner_report").setSource(ScanMode.toModeCode(scanType)).upload();

        return contentView;
    }

    /**
     * Removes the list's bottom margin so it takes the space the hidden buttons used. The cast
     * requires the list's layout params to be MarginLayoutParams.
     */
    private void hideBottomButtons(View okButton, View reScanButton) {
        okButton.setVisibility(View.GONE);
        reScanButton.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
        params.bottomMargin = 0;
        recyclerView.setLayoutParams(params);
    }

    private void setupScrollListener() {
        // onNearEnd sets the flag once the list nears its end; since it is never cleared, one
        // scroll to the end is enough for the rating check.
        recyclerView.addOnScrollListener(new EndlessScrollListener() {
            @Override
            public void onNearEnd() {
                scrolledToBottom = true;
            }
        });
    }

    private void loadData() {
        // Only module 4116 is preloaded here; it is the one onAdLoadFinish shows in bottomAdView.
        AdManager.getInstance().preloadAd(4116);

        assert getActivity() != null;
        // The scan result model is scoped to the activity, so it holds what the scan activity
        // produced. Results without scan info are ignored.
        ViewModelProviders.of(getActivity()).get(PalmScanViewModel.class).getScanResult().observe(this, new Observer<ScanResult>() {
            @Override
            public void onChanged(ScanResult scanResult) {
                if (scanResult != null && scanResult.getScanInfo() != null) {
                    resultData = scanResult;
                    buildItems(scanResult.buildItems(false, fromCollect));
                }
            }
        });

        // The forecast model is scoped to this fragment and built by a factory with the argument
        // 1.
        ViewModelProviders.of(this, new ForecastViewModel.Factory(getActivity().getApplication(), 1))
                .get(ForecastViewModel.class).getForecast().observe(this, new Observer<BaseForecast>() {
            @Override
            public void onChanged(BaseForecast baseForecast) {
                // The last-item check stops a second header and sign detail from being appended
                // when the forecast emits again. Only scan mode 0 gets them, and the first detail
                // is cast to SignDetail.
                if (baseForecast != null
                        && !CollectionUtils.isNullOrEmpty(baseForecast.getDetails())
                        && !(adapter.getLastItem() instanceof SignDetail)) {
                    if (scanType == 0) {
                        SignDetail detail = (SignDetail) baseForecast.getDetails().get(0);
                        detail.setType(1);
                        adapter.addItem(new SectionHeaderCard(R.string.wf, 0));
                        adapter.addItem(detail);
                    }
                }
            }
        });
        setupScrollListener();
        // The click dispatcher is set up only here, so in the collect flow list taps never reach
        // onItemClick.
        new ItemClickDispatcher(recyclerView, adapter).setClickListener(this);
    }

    /**
     * Appends extra cards to the result's list before handing it to the adapter. When palm scan is
     * allowed, mode 1 adds a header and cards 54, 31 and 60, and mode 2 adds a header and cards
     * 54, 31 and 59; mode 0 adds nothing. These numbers match the item types that onItemClick
     * handles.
     */
    private void buildItems(List<Card> items) {

        if (AppStatsHelper.canUsePalmScan()) {
            if (scanType == 1) {
                items.add(new SectionHeaderCard(R.string.mk, 2));
                items.add(new IconProvider(54, 1));
                items.add(new IconProvider(31, 1));
                items.add(new IconProvider(60, 1));
            }

            if (scanType == 2) {
                items.add(new SectionHeaderCard(R.string.mk, 2));
                items.add(new IconProvider(54, 2));
                items.add(new IconProvider(31, 2));
                items.add(new IconProvider(59, 2));
            }
        }

        adapter.setItems(items);
    }

    /**
     * Replaces the list with the result's cards, without the extras from buildItems, and keeps the
     * result for state saving.
     */
    public void showResult(ScanResult result, boolean fromCollect) {
        this.resultData = result;
        adapter.setItems(result.buildItems(false, fromCollect));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the inherited visibleStartTime each time the page resumes.
        visibleStartTime = System.currentTimeMillis();
    }

    @SuppressWarnings("unchecked")
    private void restoreResult(Bundle savedInstanceState) {
        // Picks the Gson target class from the scan mode: 0 reads PalmReading, 1 reads
        // SoulmateResult and 2 reads CompatibilityDetail. Any other mode leaves cls null, and
        // nothing is restored.
        if (savedInstanceState != null) {
            String cache = savedInstanceState.getString("cache");
            if (cache != null) {
                Class cls = null;
                if (scanType == 0) {
                    cls = PalmReading.class;
                } else if (scanType == 1) {
                    cls = SoulmateResult.class;
                } else if (scanType == 2) {
                    cls = CompatibilityDetail.class;
                }

                try {
                    if (cls != null) {
                        resultData = (ScanResult) new Gson().fromJson(cache, cls);
                        adapter.setItems(resultData.buildItems(false, fromCollect));
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves under the "cache" key that restoreResult reads; nothing is saved when there is no
        // result.
        if (resultData != null) {
            outState.putString("cache", new Gson().toJson(resultData));
        }
    }

    @Override
    protected void reportPageTime(String from, int duration) {
        // Durations of 0 or 1 are dropped; for example, a duration of 5 is uploaded as the value
        // "5" with the mode code as source.
        if (duration > 1) {
            StatisticsUploader.getInstance()
                    .newBuilder("t000_palmscanner_report")
                    .setSource(ScanMode.toModeCode(scanType))
                    .setValue(String.valueOf(duration)).upload();
        }
    }

    @Override
    public void onClick(View v) {
        ScanInfoActivity scanInfoActivity = (ScanInfoActivity) getActivity();
        assert scanInfoActivity != null;

        switch (v.getId()) {
            // Done button: leaves through the activity's back handling, logs the click, then may
            // ask for a rating.
            case R.id.ts:
                scanInfoActivity.onBackPressed();
                StatisticsUploader.getInstance().newBuilder("c000_palmscanner_done").upload();
                showRatingPrompt();
                break;
            // Rescan button: opens the photo step again with the same scan mode and closes this
            // activity.
            case R.id.tt:
                ScanPhotoActivity.start(scanInfoActivity, scanType);
                scanInfoActivity.finish();
                StatisticsUploader.getInstance().newBuilder("c000_palmscanner_rescan").upload();
                break;
        }
    }

    /**
     * Maps mode 1 to rating event 9 and mode 2 to event 10; mode 0 and any other value return
     * without a prompt. The rating is tried only if the user scrolled near the end of the list;
     * otherwise a log line is written instead.
     */
    private void showRatingPrompt() {
        int event;

        if (scanType == 1) {
            event = 9;
        } else if (scanType == 2) {
            event = 10;
        } else {
            return;
        }

        if (scrolledToBottom) {
            RatingManager.tryShowRating(event);
        } else {
            Logger.log("RatingManager", "没有滑动到底部，不弹评分引导");
        }
    }

    @Override
    public void onMoreClick() {
        StatisticsUploader.getInstance().newBuilder("c000_palmscanner_pay").upload();
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        // Item types 31 and 54 open the love and zodiac compatibility screens, and 59 and 60
        // dispatch default rules 9 and 10. Each click is uploaded with the mode label from
        // getScanTypeParam.
        ItemType item = adapter.getItem(position);

        assert item != null;
        assert getActivity() != null;

        String sceneId = "";
        switch (item.getItemType()) {
            case 31:
                LoveCompatibilityActivity.start(getActivity());
                sceneId = "c000_free_lovecpt";
                break;
            case 54:
                CompatibilityActivity.start(getActivity());
                sceneId = "c000_free_zodiaccpt";
                break;
            case 59:
                RuleSet.dispatchDefault(9);
                sceneId = "c000_free_lovereport";
                break;
            case 60:
                RuleSet.dispatchDefault(10);
                sceneId = "c000_free_wealthreport";
                break;
        }

        StatisticsUploader.getInstance().newBuilder(sceneId).setLabel(getScanTypeParam()).upload();
    }

    /**
     * Label for click uploads: "1" or "2" for those modes, and empty for mode 0 and any other
     * mode.
     */
    private String getScanTypeParam() {
        if (scanType == 1) {
            return String.valueOf(1);
        } else if (scanType == 2) {
            return String.valueOf(2);
        }
        return "";
    }

    /**
     * Runs on the main thread. After a subscription, both ad modules are cleared. Otherwise module
     * 4115 becomes an AdCard inserted at list index 6 and kept in pendingAd, and module 4116 fills
     * the bottom view while the list gets 88dp of bottom padding so its last rows stay above the
     * ad.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadFinish(AdModuleHolder holder) {
        if (!fromCollect) {
            if (subscribed) {
                AdManager.getInstance().clearAd(4115);
                AdManager.getInstance().clearAd(4116);
            } else {
                if (holder.getModuleType() == 4115) {
                    Logger.log("个人报告页广告1：加载成功了！！！");
                    pendingAd = new AdCard(holder.getModuleInfo(), 4115);
                    adapter.insertItem(pendingAd, 6);
                } else if (holder.getModuleType() == 4116) {
                    Logger.log("个人报告页广告2：加载成功了！！！");
                    bottomAdView.fillAdView(holder.getModuleInfo(), 4116);
                    bottomAdView.showAd();
                    recyclerView.setPadding(0, 0, 0, ScreenUtils.dp2px(88));
                }
            }
        }
    }

    /**
     * The in-list ad card, kept so that onAdClick can report it and onAdClose can remove it.
     */
    private AdCard pendingAd;

    /**
     * With no thread mode given, this and onAdClose run on the thread that posts the event. A
     * click on the bottom ad hides it and sets the list padding back to 16dp before reporting the
     * click; a click on the list ad only reports it.
     */
    @Subscribe
    public void onAdClick(AdDataHolder holder) {
        if (!fromCollect) {
            if (holder.getAdType() == 4115 && pendingAd != null) {
                Logger.log("个人报告页广告2：被点击了！！！");
                StatisticsUploader.uploadAdClick(pendingAd.getAdInfo());
            } else if (holder.getAdType() == 4116 && bottomAdView != null) {
                Logger.log("个人报告页广告2：被点击了！！！");
                bottomAdView.setVisibility(View.GONE);
                recyclerView.setPadding(0, 0, 0, ScreenUtils.dp2px(16));
                bottomAdView.reportAdClicked();
            }
        }
    }

    /**
     * Closing the list ad removes pendingAd from the adapter; closing the bottom ad hides and
     * resets the view and restores 16dp of padding. Each close is tracked with its slot label.
     */
    @Subscribe
    public void onAdClose(ValueHolder holder) {
        if (!fromCollect) {
            if (holder.getValue() == 4115) {
                adapter.removeItem(pendingAd);
                trackClose("ReasultPage_Scan_up");
            } else if (holder.getValue() == 4116) {
                bottomAdView.setVisibility(View.GONE);
                bottomAdView.resetState();
                recyclerView.setPadding(0, 0, 0, ScreenUtils.dp2px(16));
                trackClose("ReasultPage_Scan_down");
            }
        }
    }

    /**
     * Hides the pl and pm views, marks the user subscribed and redraws all rows. The list ad is
     * removed only if the card at index 6 is an AdCard, the index where onAdLoadFinish inserts it;
     * if later inserts have shifted it, it stays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubSuccess(NameHolder holder) {
        ViewUtils.setVisibilityForIds(getView(), View.GONE, new int[]{R.id.pl, R.id.pm});
        subscribed = true;
        adapter.notifyDataSetChanged();
        bottomAdView.setVisibility(View.GONE);

        AdManager.getInstance().clearAd(4116);

        if (adapter.getItems().size() > 6 && adapter.getItems().get(6) instanceof AdCard) {
            adapter.getItems().remove(6);
            adapter.notifyItemRemoved(6);
            AdManager.getInstance().clearAd(4115);
        }
    }

    /**
     * Uploads a close-button click with the slot label passed in.
     */
    private void trackClose(String from) {
        StatisticsUploader.getInstance()
                .newBuilder("c000_close_btn")
                .setLabel(from)
                .upload();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
