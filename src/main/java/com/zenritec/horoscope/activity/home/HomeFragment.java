/*
 * Shows the home tab as a RecyclerView of cards and starts the screen, ads and stats event tied to
 * the card the user taps. The card list is rebuilt in one of two layouts, chosen by whether the
 * user still has palm scan quota, and the same card objects are reused on every rebuild. A
 * forecast view model fills the horoscope card, and a 5-second timer enables that card if no
 * forecast arrives first. EventBus events add, update or remove a single ad card at the end of the
 * list. A purchase event sets a flag that keeps further ads from being shown.
 */
package com.zenritec.horoscope.activity.home;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseFragment;
import com.zenritec.horoscope.activity.ad.FullScreenAdHolder;
import com.zenritec.horoscope.activity.home.forecast.ForecastListActivity;
import com.zenritec.horoscope.activity.palm.test.PalmTypeListActivity;
import com.zenritec.horoscope.activity.zodiacselected.ZodiacChooseActivity;
import com.zenritec.horoscope.adapter.ItemClickDispatcher;
import com.zenritec.horoscope.adapter.ItemType;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.ad.AdManager;
import com.zenritec.horoscope.engine.user.UserInstallTracker;
import com.zenritec.horoscope.engine.rule.RuleSet;
import com.zenritec.horoscope.engine.viewmodel.ForecastViewModel;
import com.zenritec.horoscope.entity.AdConfig;
import com.zenritec.horoscope.entity.AdSourceMapper;
import com.zenritec.horoscope.entity.data.BuyChannelEvent;
import com.zenritec.horoscope.entity.data.FlagCounter;
import com.zenritec.horoscope.entity.data.NameHolder;
import com.zenritec.horoscope.entity.data.ad.AdDataHolder;
import com.zenritec.horoscope.entity.data.ad.AdModuleHolder;
import com.zenritec.horoscope.entity.data.ad.ValueHolder;
import com.zenritec.horoscope.entity.model.horoscope.AdCard;
import com.zenritec.horoscope.entity.model.horoscope.BaseForecast;
import com.zenritec.horoscope.entity.model.horoscope.Card;
import com.zenritec.horoscope.entity.model.horoscope.DualIconProvider;
import com.zenritec.horoscope.entity.model.horoscope.FortuneScores;
import com.zenritec.horoscope.entity.model.horoscope.ListItem;
import com.zenritec.horoscope.entity.model.horoscope.SignDetail;
import com.zenritec.horoscope.entity.model.horoscope.SubtitleIconProvider;
import com.zenritec.horoscope.utils.CollectionUtils;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.RxUtils;
import com.zenritec.horoscope.widget.card.ForecastHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;

public class HomeFragment extends BaseFragment implements ItemClickDispatcher.ItemClickListener {

    /**
     * Each provider is created once in onCreate with the item type that HomeAdapter maps to its
     * holder; the same instances are placed in every rebuilt list.
     */
    private SubtitleIconProvider scanItem;
    private SubtitleIconProvider ageItem;
    private SubtitleIconProvider sexItem;
    private ListItem horoscopeItem;
    private SubtitleIconProvider babyItem;
    private SubtitleIconProvider ethnicityItem;
    private SubtitleIconProvider futureTellerItem;
    private SubtitleIconProvider foreignerItem;
    private DualIconProvider lockedItem;
    private DualIconProvider promoItem;
    private SubtitleIconProvider palmItem;

    private ForecastViewModel viewModel;
    /**
     * Set from a loaded ad of module 4103 and cleared on subscription; onAdClick uploads a click
     * only while it is non-null.
     */
    private AdModuleInfoBean adInfo;
    /**
     * The ad card currently in the adapter, or null when none is shown; it is always inserted at
     * the end of the list.
     */
    private AdCard adItem;

    private RecyclerView recyclerView;
    private HomeAdapter homeAdapter;
    private List<Card> items;
    /**
     * Once true, ads that finish loading are cleared instead of shown; nothing in this class sets
     * it back to false.
     */
    private boolean subscribed;
    /**
     * Held so the delayed enable can be cancelled when a forecast arrives or the view is
     * destroyed.
     */
    private Subscription timer;

    /**
     * Passed to the adapter in setup and from there to the forecast card holder.
     */
    private ForecastHolder.RefreshListener reloadListener = new ForecastHolder.RefreshListener() {
        @Override
        public void onRefresh() {
            viewModel.refresh();
            trackEvent("c000_home_reload");
        }
    };

    public HomeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration here is paired with unregistration in onDestroy, so events are delivered
        // for the whole fragment lifetime, including while no view exists.
        super.onCreate(savedInstanceState);
        homeAdapter = new HomeAdapter();
        EventBus.getDefault().register(this);
        scanItem = new SubtitleIconProvider(38);
        ageItem = new SubtitleIconProvider(55);
        sexItem = new SubtitleIconProvider(56);
        horoscopeItem = new ListItem(37);
        babyItem = new SubtitleIconProvider(51);
        ethnicityItem = new SubtitleIconProvider(52);
        futureTellerItem = new SubtitleIconProvider(53);
        foreignerItem = new SubtitleIconProvider(62);
        lockedItem = new DualIconProvider(57);
        promoItem = new DualIconProvider(54);
        palmItem = new SubtitleIconProvider(39);
        items = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter is attached and the click dispatcher wired before setup fills the list.
        View rootView = inflater.inflate(R.layout.cy, container, false);
        recyclerView = rootView.findViewById(R.id.q0);
        recyclerView.setAdapter(homeAdapter);
        new ItemClickDispatcher(recyclerView, homeAdapter).setClickListener(this);
        observeForecast();
        setup();
        return rootView;
    }

    /**
     * Logs the debug flags, builds the list, gives the adapter the reload listener, then starts
     * the 5-second fallback timer.
     */
    private void setup() {
        logDebugFlags();
        refreshItems();
        homeAdapter.showLoadMore(reloadListener);
        startDelayedRefresh();
    }

    /**
     * Called from setup and again on each FlagCounter event, so the layout follows the current
     * palm scan quota.
     */
    private void refreshItems() {
        items.clear();

        if (AppStatsHelper.hasPalmScanQuota()) {
            items = buildItemsA();
        } else {
            items = buildItemsB();
        }

        homeAdapter.addItems(items);

        // An ad card that loaded earlier is put back at the end if it is not already in the
        // adapter; for example, if the adapter then holds the 10 cards of buildItemsA, adCount()
        // returns 10 and the ad goes to index 10.
        if (adItem != null && !homeAdapter.contains(adItem)) {
            homeAdapter.insertItem(adItem, adCount());
        }
    }

    /**
     * Ten cards: eight entry cards, the horoscope card at index 8, and a tags card (type 58)
     * created fresh on each call.
     */
    private List<Card> buildItemsA() {
        List<Card> items = new ArrayList<>();

        // HomeEntryHolder Cards
        items.add(ageItem);
        items.add(scanItem);
        items.add(sexItem);
        items.add(foreignerItem);
        items.add(babyItem);
        items.add(ethnicityItem);
        items.add(futureTellerItem);
        items.add(palmItem);

        // Detail Card
        items.add(horoscopeItem);

        // Tag Card
        items.add(new Card(58));

        return items;
    }

    /**
     * Eleven cards with no tags card: the locked card follows the first four entries, the
     * horoscope card sits at index 5, and the promo card is last.
     */
    private List<Card> buildItemsB() {
        List<Card> items = new ArrayList<>();

        // HomeEntryHolder Cards
        items.add(ageItem);
        items.add(scanItem);
        items.add(sexItem);
        items.add(foreignerItem);

        // Locked Card
        items.add(lockedItem);

        // Detail Card
        items.add(horoscopeItem);

        // HomeEntryHolder Cards
        items.add(babyItem);
        items.add(ethnicityItem);
        items.add(futureTellerItem);
        items.add(palmItem);

        items.add(promoItem);

        return items;
    }

    /**
     * The two checks are independent, so both events, one, or neither can be sent.
     */
    private void logDebugFlags() {
        if (!UserInstallTracker.getInstance().hasAnyFeatureEnabled()) {
            trackEvent("t000_debug", "4");
        }

        if (UserInstallTracker.getInstance().isFeatureEnabled()) {
            trackEvent("t000_debug", "5");
        }
    }

    private void observeForecast() {
        assert getActivity() != null;
        // The factory takes the application and the value 1, and the model is scoped to this
        // fragment, so it survives configuration changes along with the fragment.
        ForecastViewModel.Factory factory = new ForecastViewModel.Factory(getActivity().getApplication(), 1);
        viewModel = ViewModelProviders.of(this, factory).get(ForecastViewModel.class);
        viewModel.getForecast().observe(this, new Observer<BaseForecast>() {
            @Override
            public void onChanged(BaseForecast forecast) {
                // Cancelled first so the 5-second fallback cannot re-enable the card after real
                // data has set its state.
                cancelTimer();

                // With details, the card is disabled and shows the first detail; the second detail
                // is used only when it exists and is a FortuneScores. Without details, the card is
                // enabled only if a horoscope was already chosen.
                if (forecast != null && !CollectionUtils.isNullOrEmpty(forecast.getDetails())) {
                    horoscopeItem.enabled = false;
                    horoscopeItem.setDetail((SignDetail) forecast.getDetails().get(0));

                    if (CollectionUtils.getOrNull(forecast.getDetails(), 1) instanceof FortuneScores) {
                        horoscopeItem.setExtra((FortuneScores) forecast.getDetails().get(1));
                    }
                } else {
                    horoscopeItem.enabled = AppStatsHelper.hasChosenHoroscope();
                }

                // If the horoscope card is not in the list, horoscopeIndex returns 0, so item 0 is
                // redrawn instead.
                homeAdapter.notifyItemChanged(horoscopeIndex());
            }
        });
    }

    /**
     * Enables the horoscope card unconditionally when the timer fires, whether the model later
     * delivers data or not.
     */
    private void startDelayedRefresh() {
        // Enable the horoscope card after 5 seconds if no forecast arrived before
        timer = Observable.timer(5, TimeUnit.SECONDS)
                .compose(RxUtils.applySchedulers())
                .subscribe(new RxUtils.SimpleObserver() {
                    @Override
                    public void onNext(Object value) {
                        // Observable.timer emits a single Long (0), so the cast holds.
                        onDelayElapsed((Long) value);
                    }

                    public void onDelayElapsed(Long time) {
                        horoscopeItem.enabled = true;
                        homeAdapter.notifyItemChanged(horoscopeIndex());
                    }
                });
    }

    /**
     * Does nothing if no timer was started or it has already fired or been cancelled, so it may be
     * called from both onChanged and onDestroyView.
     */
    private void cancelTimer() {
        if (timer != null && !timer.isUnsubscribed()) {
            timer.unsubscribe();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBecomeLuckyUser(FlagCounter flagCounter) {
        refreshItems();
    }

    @Override
    protected void onFragmentResume() {
        // Requests module 4103 on every resume; a finished load comes back through onAdLoadFinish.
        AdManager.getInstance().preloadAd(4103);
        trackEvent("f000_home_tab");
    }

    @Override
    public void onItemClick(RecyclerView parent, View v, int position, long id) {
        ItemType item = homeAdapter.getItem(position);
        assert item != null;
        assert getActivity() != null;

        switch (item.getItemType()) {
            case 37:
                trackEvent("c000_horoscope");

                // If no horoscope was chosen, the user picks a sign first instead of opening the
                // forecast list.
                if (AppStatsHelper.hasChosenHoroscope()) {
                    ForecastListActivity.start(context, 1);
                } else {
                    ZodiacChooseActivity.start(context, 1);
                }
                break;
            case 38:
                trackEvent("c000_home_scan");
                RuleSet.dispatchDefault(1);
                AdManager.getInstance().reportIncentiveRequest(12);
                trackIncentive(FullScreenAdHolder.getInstance(4129).prepareAd(), 1);
                break;
            case 39:
                // The only entry card that opens a screen directly, with no rule dispatch or ad
                // request.
                trackEvent("c000_home_read");
                PalmTypeListActivity.start(context);
                break;
            case 51:
                trackEvent("c000_home_baby");
                RuleSet.dispatchDefault(6);
                AdManager.getInstance().reportIncentiveRequest(19);
                trackIncentive(FullScreenAdHolder.getInstance(4129).prepareAd(), 6);
                break;
            case 52:
                trackEvent("c000_home_ethnicity");
                RuleSet.dispatchDefault(5);
                AdManager.getInstance().reportIncentiveRequest(18);
                trackIncentive(FullScreenAdHolder.getInstance(4129).prepareAd(), 5);
                break;
            case 53:
                trackEvent("c000_home_future_teller");
                RuleSet.dispatchDefault(7);
                AdManager.getInstance().reportIncentiveRequest(21);
                trackIncentive(FullScreenAdHolder.getInstance(4129).prepareAd(), 7);
                break;
            case 55:
                trackEvent("c000_home_age");
                RuleSet.dispatchDefault(11);
                AdManager.getInstance().reportIncentiveRequest(23);
                trackIncentive(FullScreenAdHolder.getInstance(4129).prepareAd(), 11);
                break;
            case 56:
                trackEvent("c000_home_sex");
                RuleSet.dispatchDefault(12);
                AdManager.getInstance().reportIncentiveRequest(24);
                trackIncentive(FullScreenAdHolder.getInstance(4129).prepareAd(), 12);
                break;
            case 62:
                trackEvent("c000_home_foreigner");
                RuleSet.dispatchDefault(14);
                AdManager.getInstance().reportIncentiveRequest(41);
                trackIncentive(FullScreenAdHolder.getInstance(4129).prepareAd(), 14);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here keeps the timer from notifying the adapter after its RecyclerView is
        // gone.
        cancelTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyChannelUpdate(BuyChannelEvent event) {
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadFinish(AdModuleHolder data) {
        // After a subscription, any loaded ad is cleared, whatever its module type; otherwise only
        // module 4103 is handled.
        if (subscribed) {
            AdManager.getInstance().clearAd(4103);
        } else if (4103 == data.getModuleType()) {
            adInfo = data.getModuleInfo();

            if (adInfo != null) {
                // An existing card is updated in place so it keeps its position; otherwise a new
                // card is appended after all current cards.
                if (adItem != null) {
                    adItem.setAdInfo(adInfo);
                    homeAdapter.updateItem(adItem);
                } else {
                    adItem = new AdCard(adInfo, 4103);
                    homeAdapter.insertItem(adItem, adCount());
                }

                Logger.log(AdConfig.getPageName(data.getModuleType()) + "广告：加载成功了！！！");
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onAdClose(ValueHolder data) {
        // No thread mode is given, so this runs on the thread that posted the event; the card is
        // removed and the field is nulled, so a later load appends a new card.
        if (4103 == data.getValue() && adItem != null) {
            homeAdapter.removeItem(adItem);
            adItem = null;
            Logger.log(AdConfig.getPageName(data.getValue()) + "广告关闭！！！");
        }
    }

    @Subscribe
    public void onAdClick(AdDataHolder data) {
        // Both conditions must hold, so clicks on other ad types, or any click after a
        // subscription, are not uploaded.
        if (adInfo != null && data.getAdType() == 4103) {
            Logger.log(AdConfig.getPageName(data.getAdType()) + "广告：被点击了！！！");
            StatisticsUploader.uploadAdClick(adInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubSuccess(NameHolder data) {
        // Set before clearing so that ad loads finishing later are cleared in onAdLoadFinish.
        subscribed = true;

        if (adInfo != null) {
            if (adItem != null) {
                homeAdapter.removeItem(adItem);
                adItem = null;
            }

            adInfo = null;
            AdManager.getInstance().clearAd(4103);
        }

        // Called even when no ad was shown, so the whole list is redrawn after every subscription.
        homeAdapter.notifyDataSetChanged();
    }

    private int adCount() {
        // Used as the insert position so the ad card always goes last; returns 0 when the adapter
        // has no list.
        return homeAdapter.getItems() == null ? 0 : homeAdapter.getItems().size();
    }

    private int horoscopeIndex() {
        // Returns 0 for an empty list or a missing card; for example, the horoscope card is at
        // index 8 in buildItemsA and at index 5 in buildItemsB.
        if (homeAdapter.getItems() == null || homeAdapter.getItems().size() <= 0) return 0;

        int index = homeAdapter.getItems().indexOf(horoscopeItem);
        return index == -1 ? 0 : index;
    }

    private void trackEvent(String eventName) {
        StatisticsUploader.getInstance().newBuilder(eventName).upload();
    }

    private void trackEvent(String eventName, String type) {
        // The second argument is sent as the event category.
        StatisticsUploader.getInstance().newBuilder(eventName).setCategory(type).upload();
    }

    private void trackIncentive(boolean force, int feature) {
        // Logs only when prepareAd returned true; the feature number is mapped through
        // AdSourceMapper before it is sent as the category.
        if (force) {
            trackEvent("a000_close_incentive_ad_req", AdSourceMapper.toLegacyCode(feature));
        }
    }
}
