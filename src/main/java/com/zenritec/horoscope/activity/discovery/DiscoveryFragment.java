/*
 * Shows the Discovery grid of feature cards, with three extra cards for flag-B users and one feed
 * ad card from module 4106 appended at the end. The fragment listens on EventBus from onCreateView
 * until onDestroy for buy-channel updates, red-dot changes, ad load, click and close, and
 * subscription success, and it edits the card list to match. A click is routed by the card's third
 * string id to an activity or a RuleSet dispatch, and each route uploads a statistics event.
 */
package com.zenritec.horoscope.activity.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseFragment;
import com.zenritec.horoscope.activity.compatibility.CompatibilityActivity;
import com.zenritec.horoscope.activity.lovecompatibility.LoveCompatibilityActivity;
import com.zenritec.horoscope.adapter.ItemClickDispatcher;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.ad.AdManager;
import com.zenritec.horoscope.engine.rule.RuleSet;
import com.zenritec.horoscope.engine.user.RedDotManager;
import com.zenritec.horoscope.entity.data.BuyChannelEvent;
import com.zenritec.horoscope.entity.data.LevelFlag;
import com.zenritec.horoscope.entity.data.NameHolder;
import com.zenritec.horoscope.entity.data.ad.AdDataHolder;
import com.zenritec.horoscope.entity.data.ad.AdModuleHolder;
import com.zenritec.horoscope.entity.data.ad.ValueHolder;
import com.zenritec.horoscope.entity.model.horoscope.AdCard;
import com.zenritec.horoscope.entity.model.horoscope.Card;
import com.zenritec.horoscope.entity.model.horoscope.SelectableItem;
import com.zenritec.horoscope.utils.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoveryFragment extends BaseFragment {
    private DiscoveryAdapter adapter;
    private SelectableItem babyItem; // 宝宝运势
    private SelectableItem ethnicityItem; // 人种
    private SelectableItem futureTellerItem; // 算命大师
    private AdModuleInfoBean adBean;
    /**
     * The list is a fragment field, so it survives view recreation, and loadItems reuses it
     * instead of adding the cards twice.
     */
    private List<Card> items = new LinkedList<>();
    /**
     * Set once by onSubSuccess. From then on every ad load clears module 4106 instead of showing
     * an ad.
     */
    private boolean hasSubscribed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup root, Bundle savedState) {
        View rootView = inflater.inflate(R.layout.cm, root, false);
        // onCreateView can run again while the fragment is still registered, because unregister
        // only happens in onDestroy, and EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setupRecyclerView(rootView);
        loadItems();
        return rootView;
    }

    private void setupRecyclerView(View root) {
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.pd);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);

        // The ad card takes both columns and every other card takes one. For example, with five
        // feature cards the rows are 2, 2 and 1, and the ad then starts its own full row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 广告项占满整行
                return adapter.getItemViewType(position) == 100 ? 2 : 1;
            }
        });

        recyclerView.setLayoutManager(manager);
        adapter = new DiscoveryAdapter();
        recyclerView.setAdapter(adapter);

        // The listener reads items by adapter position, so items and the adapter must stay in the
        // same order.
        new ItemClickDispatcher(recyclerView, adapter).setClickListener(itemClickListener);
    }

    private void loadItems() {
        if (!items.isEmpty()) {
            adapter.setItems(items);
            return;
        }

        // The three extra cards are created even when the flag is off, so onBuyChannelUpdate can
        // add them later.
        babyItem = new SelectableItem(R.drawable.mq, R.string.e1, R.string.gu);
        ethnicityItem = new SelectableItem(R.drawable.mr, R.string.e1, R.string.fp);
        futureTellerItem = new SelectableItem(R.drawable.ms, R.string.e1, R.string.ip);

        boolean isFlagB = AppStatsHelper.isFlagB();

        if (isFlagB) {
            // Red-dot ids 4101 and 4102 match the ones handled in onRedDotStateChange.
            babyItem.setSelected(RedDotManager.getInstance().isRedDotVisible(4101));
            items.add(babyItem);
            ethnicityItem.setSelected(RedDotManager.getInstance().isRedDotVisible(4102));
            items.add(ethnicityItem);
            items.add(futureTellerItem);
        }

        // The two compatibility cards are always added, so the list holds five cards with flag B
        // and two without it.
        items.add(new SelectableItem(R.drawable.mt, R.string.e1, R.string.l7)); //爱情配对
        items.add(new SelectableItem(R.drawable.mu, R.string.e1, R.string.e8)); //星座配对

        adapter.setItems(items);
    }

    @Override
    protected void onFragmentResume() {
        trackEvent("f000_discovery");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 当获得BC类用户的标识时，需要增加新栏目
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyChannelUpdate(BuyChannelEvent event) {
        boolean isFlag = AppStatsHelper.isFlagB();
        List<Card> items2Update = new ArrayList<>();

        // findItem looks in items for the baby card so that the three cards are not offered again
        // once present. When nothing is added, an empty list is still prepended and the adapter is
        // still refreshed.
        if (isFlag && findItem(R.string.gu) == null) {
            babyItem.setSelected(RedDotManager.getInstance().isRedDotVisible(4101));
            items2Update.add(babyItem);

            ethnicityItem.setSelected(RedDotManager.getInstance().isRedDotVisible(4102));
            items2Update.add(ethnicityItem);

            items2Update.add(futureTellerItem);
        }

        adapter.prependItems(items2Update);
        adapter.notifyDataSetChanged();
    }

    /**
     * type here is the card's third string id, not a red-dot id.
     */
    private void updateRedDot(int type, boolean enabled) {
        SelectableItem item = findItem(type);

        if (item != null) {
            item.setSelected(enabled);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedDotStateChange(LevelFlag redDot) {
        if (redDot.getLevel() == 4101) {
            updateRedDot(R.string.gu, redDot.getEnabled());
        }

        if (redDot.getLevel() == 4102) {
            updateRedDot(R.string.fp, redDot.getEnabled());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdLoadFinish(AdModuleHolder holder) {
        // After a subscription this branch runs for a load event of any module type, and it always
        // clears module 4106.
        if (hasSubscribed) {
            AdManager.getInstance().clearAd(4106);
        } else if (holder.getModuleType() == 4106) {
            Logger.log("Discovery信息流广告：加载成功了！！！");

            // Only the first loaded ad is inserted. Later loads are ignored while adBean is set,
            // until removeAdItems resets it.
            if (adBean == null) {
                adBean = holder.getModuleInfo();
                insertAdItem(adBean);
            }
        }
    }

    @Subscribe
    public void onAdClick(AdDataHolder holder) {
        // A non-null adBean means insertAdItem has appended an ad card.
        if (holder.getAdType() == 4106 && adBean != null) {
            Logger.log("Discovery信息流广告：被点击了！！！");
            StatisticsUploader.uploadAdClick(adBean); // 广告点击日志
            if (adapter != null) {
                // Removes the last adapter item, which is where insertAdItem appended the card.
                // adBean is left set, so later load events do not insert another ad.
                adapter.removeItemAt(adapter.getItemCount() - 1);
            }
        }
    }

    @Subscribe
    public void onAdClose(ValueHolder holder) {
        // Also removes the last item, but only when that item is the ad card.
        if (holder.getValue() == 4106 && adapter != null && !items.isEmpty()
                && items.get(items.size() - 1) instanceof AdCard) {
            adapter.removeItemAt(adapter.getItemCount() - 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubSuccess(NameHolder holder) {
        // The flag is set before removal so that any ad arriving afterwards is dropped by
        // onAdLoadFinish.
        hasSubscribed = true;
        removeAdItems();
    }

    /**
     * Returns the first SelectableItem whose third string id matches, or null when there is none.
     */
    private SelectableItem findItem(int thirdTitle) {
        for (Card item : items) {
            if (!(item instanceof SelectableItem)) {
                continue;
            }

            SelectableItem selectableItem = (SelectableItem) item;

            if (selectableItem.getThird() == thirdTitle) {
                return selectableItem;
            }
        }

        return null;
    }

    private void insertAdItem(AdModuleInfoBean bean) {
        if (bean != null) {
            if (adapter != null) {
                // The card is appended at the end and the insert is reported at the same index.
                // With five cards, the ad goes to index 5.
                items.add(items.size(), new AdCard(bean, 4106));
                adapter.notifyItemInserted(items.size() - 1);
            }

            // Clears the manager's stored ad so the same one is not handed out again.
            AdManager.getInstance().clearAd(4106); // 把广告当前模块ID的数据清理掉
        }
    }

    private void removeAdItems() {
        if (adapter != null) {
            // Uses the iterator's remove so that cards can be taken out while looping without a
            // ConcurrentModificationException.
            Iterator<Card> iterator = adapter.getItems().iterator();

            while (iterator.hasNext()) {
                if (iterator.next() instanceof AdCard) {
                    iterator.remove();
                }
            }

            adapter.notifyDataSetChanged();
        }

        // Resetting adBean lets a later load insert an ad again unless hasSubscribed blocks it.
        adBean = null;
        AdManager.getInstance().clearAd(4106);
    }

    private void trackEvent(String eventId) {
        StatisticsUploader.getInstance().newBuilder(eventId).upload();
    }

    private ItemClickDispatcher.ItemClickListener itemClickListener = new ItemClickDispatcher.ItemClickListener() {
        @Override
        public void onItemClick(RecyclerView parent, View view, int position, long id) {
            // An ad card is not a SelectableItem, so clicks on it do nothing here.
            Card item = items.get(position);

            if (item instanceof SelectableItem) {
                switch (((SelectableItem) item).getThird()) {
                    case R.string.gu:
                        // Opening the baby card hides its red dot (4101) and then passes RuleSet
                        // code 6. The ethnicity and future-teller cases follow the same pattern
                        // with 4102/5 and 7.
                        RedDotManager.getInstance().setRedDotVisible(4101, false);
                        RuleSet.dispatchDefault(6);
                        trackEvent("c000_discovery_baby");
                        break;
                    case R.string.l7:
                        startActivity(new Intent(context, LoveCompatibilityActivity.class));
                        trackEvent("c000_discovery_lovecpt");
                        break;
                    case R.string.e8:
                        startActivity(new Intent(context, CompatibilityActivity.class));
                        trackEvent("c000_discovery_cpt");
                        break;
                    case R.string.fp:
                        RedDotManager.getInstance().setRedDotVisible(4102, false);
                        RuleSet.dispatchDefault(5);
                        trackEvent("c000_discovery_ethnicity");
                        break;
                    case R.string.ip:
                        RuleSet.dispatchDefault(7);
                        trackEvent("c000_discovery_future_teller");
                        break;
                    default:
                        break;
                }
            }
        }
    };
}
