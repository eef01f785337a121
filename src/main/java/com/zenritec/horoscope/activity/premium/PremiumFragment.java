/*
 * A premium tab fragment that inflates its layout, asks a PremiumViewModel to load a
 * PrivilegeGroup, and renders each value through a PremiumPrivilegeView. That view reports buy
 * clicks back through onPurchase, which opens SubscriptionManager's purchase flow with the SKU key
 * from getEntranceId and source "5". Page views are reported on view creation and each time the
 * fragment is shown again. The fragment listens on the default EventBus from onCreate to onDestroy
 * and resets the view when a NameHolder event arrives.
 */
package com.zenritec.horoscope.activity.premium;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseFragment;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.appsflyer.AppsFlyerStatistic;
import com.zenritec.horoscope.engine.pricing.SkuCatalog;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.engine.viewmodel.PremiumViewModel;
import com.zenritec.horoscope.entity.AdSourceMapper;
import com.zenritec.horoscope.entity.data.BuyChannelEvent;
import com.zenritec.horoscope.entity.data.NameHolder;
import com.zenritec.horoscope.entity.model.horoscope.PrivilegeGroup;
import com.zenritec.horoscope.entity.model.statistics.StatisticsEvent;
import com.zenritec.horoscope.entity.premium.PremiumProducts;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PremiumFragment extends BaseFragment implements PremiumPrivilegeView.PurchaseListener {

    private View rootView;
    private PremiumPrivilegeView premiumView;
    private PremiumViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the subscriptions cover the
        // fragment's whole life, not just its view.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.d6, container, false);
        // A new helper is made on each onCreateView, so after the view is recreated onSubSuccess
        // resets the latest one.
        premiumView = new PremiumPrivilegeView(this);
        viewModel = ViewModelProviders.of(this).get(PremiumViewModel.class);
        viewModel.loadProduct();
        viewModel.getProduct().observe(this, new Observer<PrivilegeGroup>() {
            @Override
            public void onChanged(PrivilegeGroup privilegeGroup) {
                // Each emitted value rebinds the whole view, including its view lookups and price
                // text.
                premiumView.bindPremiumData(rootView, privilegeGroup);
            }
        });
        trackPageView();

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            trackPageView();
        }
    }

    private void trackPageView() {
        StatisticsUploader.getInstance().newBuilder("f000_feature_tab").upload();
        // The AppsFlyer and static events are sent only when AdSourceMapper.isEnabled is true. The
        // static event carries the SKU key as its token and that product's price as its value.
        if (AdSourceMapper.isEnabled()) {
            AppsFlyerStatistic.create("product_intro_view").track();
            StatisticsUploader.uploadStaticData(new StatisticsEvent("f000")
                    .setToken(getEntranceId())
                    .setValue(PremiumProducts.getProduct(getEntranceId()).getPrice())
                    .setSource("5")
                    .setCategory("0"));
        }
    }

    /**
     * Looks up the SKU key for "9" and 3. The same key is the statistics token, the product lookup
     * key and the purchase id, and PremiumPrivilegeView uses it for the displayed price.
     */
    public static String getEntranceId() {
        return SkuCatalog.findSkuKey("9", 3);
    }

    @Override
    public void onPurchase() {
        // The click is tracked before the purchase flow opens, so it is counted even if opening
        // throws.
        trackClick("c000_feature_buy");
        SubscriptionManager.getInstance()
                .openPurchase((AppCompatActivity) getActivity(),
                        getEntranceId(), "5");
    }

    private void trackClick(String category) {
        trackClickWithValue(category, "-1");
    }

    private void trackClickWithValue(String category, String value) {
        StatisticsUploader.getInstance().newBuilder(category).setValue(value).upload();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyChannelUpdate(BuyChannelEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubSuccess(NameHolder event) {
        premiumView.reset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
