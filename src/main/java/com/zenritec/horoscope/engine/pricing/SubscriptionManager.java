/*
 * Wraps the subscription billing SDK in a lazily created singleton. initialize builds client info
 * from the buy channel, the A/B upgrade flag and the install time, then starts the SDK.
 * queryPurchases restores purchases, stores the premium flag and subscription data in the
 * sp_go_user preferences, reports each purchase, and then asks for subscription and in-app SKU
 * details. The two SKU lists arrive in separate callbacks and reach PriceManager only once both
 * are present. Every premium-state write also switches the floating-window, charge-locker and
 * infoflow ad features on or off.
 */
package com.zenritec.horoscope.engine.pricing;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.cs.bd.dyload.pl.chargelocker.ChargeLockerAPI;
import com.cs.bd.fwad.api.FwadApi;
import com.cs.bd.subscribe.BillingResponse;
import com.cs.bd.subscribe.SubscribeManager;
import com.cs.bd.subscribe.SubscribeSdk;
import com.cs.bd.subscribe.billing.BillingResult;
import com.cs.bd.subscribe.billing.PurchaseRecord;
import com.cs.bd.subscribe.billing.SkuDetails;
import com.cs.bd.subscribe.billing.BillingManager.PurchaseRestoreListener;
import com.cs.bd.subscribe.billing.BillingManager.SkuDetailsListener;
import com.cs.bd.subscribe.client.ClientInfo;
import com.cs.bd.subscribe.client.UtmSrcInfo;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.activity.SubActivity;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.InfoflowConfig;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.buychannel.BuyChannelSdk;
import com.zenritec.horoscope.engine.user.UserInstallTracker;
import com.zenritec.horoscope.entity.model.statistics.StatisticsEvent;
import com.zenritec.horoscope.entity.premium.PremiumProducts;
import com.zenritec.horoscope.utils.DateUtils2;
import com.zenritec.horoscope.utils.Logger;

import java.util.List;

/**
 * 支付 SDK
 * */
public class SubscriptionManager {

    /**
     * Results of the two SKU-detail queries. Each stays null until its own callback succeeds, and
     * flushSkus clears both after passing them on.
     */
    private List<SkuDetails> subsList;
    private List<SkuDetails> inappList;

    /**
     * The instance is created the first time getInstance touches this holder class, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static final class InstanceHolder {
        private static final SubscriptionManager instance = new SubscriptionManager();
    }

    private SubscriptionManager() {}

    public static SubscriptionManager getInstance() {
        return InstanceHolder.instance;
    }

    public void initialize(Context context) {
        ClientInfo.Builder builder = ClientInfo.builder();
        ClientInfo info = builder.setUtmSrcInfo(new UtmSrcInfo(
                BuyChannelSdk.getBuyChannel(), BuyChannelSdk.getChannelType()
        )).setUpgrade(UserInstallTracker.getInstance().isAbTestUser())
                .setInstallTimeStamp(UserInstallTracker.getInstance().getInstallTime())
                .setGpBillingBase64PublicKey("YOUR_GOOGLE_PLAY_PUBLIC_KEY")
                .build();
        SubscribeSdk.init(context, info);
        com.cs.bd.subscribe.util.Logger.setEnabled(Logger.isEnabled());
    }

    public void openPurchase(AppCompatActivity activity, String sku, String from) {
        // Uploads a j005 event with the sku as token, the product price as value, the caller's
        // source and category "0", then opens SubActivity with the same sku and source.
        StatisticsUploader.uploadStaticData(new StatisticsEvent("j005")
                .setToken(sku).setValue(PremiumProducts.getProduct(sku).getPrice())
                .setSource(from).setCategory("0"));
        SubActivity.start(activity, sku, from);
    }

    public void queryPurchases() {
        // Starts the SDK on demand, so queryPurchases works even if initialize was never called.
        if(!SubscribeManager.getInstance(HoroscopeApp.getAppContext()).isInitialized()) {
            initialize(HoroscopeApp.getAppContext());
        }
        SubscribeManager.getInstance(HoroscopeApp.getAppContext()).getBillingManager().queryPurchases(new PurchaseRestoreListener() {
            @Override
            public void onPurchasesRestored(BillingResult billingResult) {
                // A null or failed result changes nothing: the stored premium flag keeps its old
                // value and no SKU details are requested.
                if(billingResult == null) return;
                if(billingResult.isSuccess()) {
                    // Any restored purchase counts as premium, and an empty list writes false. The
                    // flag is written before anything else, so applyAdSwitches sees the new state.
                    setPremiumUser(billingResult.getPurchases().size() > 0);
                    reportSubscriptions(billingResult.getPurchases());
                    saveSubscription(billingResult.getPurchases());
                    querySkus();
                }
            }
        });
    }

    private void querySkus() {
        // Normal SKUs are queried as subscriptions and special SKUs as in-app products. The two
        // callbacks can finish in either order, so each one stores its list and then calls
        // flushSkus.
        SubscribeManager.getInstance(HoroscopeApp.getAppContext()).getBillingManager().querySkuDetails("subs", SkuCatalog.getNormalSkus(), new SkuDetailsListener() {
            @Override
            public void onSkuDetailsResponse(BillingResponse billingResponse, List<SkuDetails> list) {
                if(billingResponse == BillingResponse.OK) {
                    subsList = list;
                    flushSkus();
                }
            }
        });
        SubscribeManager.getInstance(HoroscopeApp.getAppContext()).getBillingManager().querySkuDetails("inapp", SkuCatalog.getSpecialSkus(), new SkuDetailsListener() {
            @Override
            public void onSkuDetailsResponse(BillingResponse billingResponse, List<SkuDetails> list) {
                if(BillingResponse.OK == billingResponse) {
                    inappList = list;
                    flushSkus();
                }
            }
        });
    }

    /**
     * Synchronized so that checking and clearing happen as one step with respect to the other
     * callback. Example: the subs list arrives first, inappList is still null, so nothing happens;
     * the inapp list arrives next, both are set, and PriceManager is updated once before both
     * fields are reset for the next query.
     */
    private synchronized void flushSkus() {
        if(subsList != null && inappList != null) {
            PriceManager.getInstance().updateSkuDetails(subsList, inappList);
            subsList = null;
            inappList = null;
        }
    }

    /**
     * Uploads one p001 event per purchase, with the sku as token, category "1" and the order id as
     * value. An empty list uploads nothing.
     */
    private void reportSubscriptions(List<PurchaseRecord> purchases) {
        for(PurchaseRecord p : purchases) {
            StatisticsUploader.uploadStaticData(new StatisticsEvent("p001")
                    .setToken(p.getSku()).setCategory("1").setValue(p.getOrderId()));
        }
    }

    /**
     * The current flag is written every time, but the past flag only on true and it is never
     * cleared here. So a user whose subscription lapses reads as not premium yet still expired.
     * The ad switches are applied again after every call.
     */
    public void setPremiumUser(boolean premium) {
        SharedPrefs global = SharedPrefs.getInstance("sp_go_user");
        global.setBooleanSync("key_is_premium_user", premium);
        if(premium) {
            global.setBooleanSync("key_is_premium_user_past", true);
        }
        applyAdSwitches();
    }

    private void saveSubscription(List<PurchaseRecord> purchases) {
        SharedPrefs global = SharedPrefs.getInstance("sp_go_user");
        // Each record overwrites time and the stored price value, so with two purchases only the
        // second one's purchase time and product getTime value remain.
        long time = 0;
        for(PurchaseRecord record : purchases) {
            time = record.getPurchaseTime();
            global.setLongSync("key_subscribe_price", PremiumProducts.getProduct(record.getSku()).getTime());
        }
        // A time of 0 (an empty list or a zero purchase time) means nothing is saved or uploaded.
        // Otherwise the local time is converted to GMT before it is stored.
        if(time != 0) {
            global.setLongSync("key_subscribe_time", DateUtils2.localToGmt(time));
            AppStatsHelper.uploadSubscriptionEvent();
        }
    }

    /**
     * State is read back through isPremiumUser, so a set key_is_purchase_user flag also turns ads
     * off even when the restored list was empty.
     */
    private void applyAdSwitches() {
        if (isPremiumUser()) {
            Logger.log("PaySdkManager", "成为订付费用户，关闭悬浮窗SDK");
            FwadApi.closeFloatWindow(HoroscopeApp.getAppContext(), true);
            Logger.log("PaySdkManager", "成为订付费用户，关闭充电锁SDK广告");
            ChargeLockerAPI.setLockerADSwitch(HoroscopeApp.getAppContext(), false);
            InfoflowConfig.setInfoflowEnabled(false);
        } else {
            Logger.log("PaySdkManager", "不是付费用户，开启悬浮窗SDK");
            FwadApi.closeFloatWindow(HoroscopeApp.getAppContext(), false);
            Logger.log("PaySdkManager", "不是订付费用户，开启充电锁SDK广告");
            ChargeLockerAPI.setLockerADSwitch(HoroscopeApp.getAppContext(), true);
            InfoflowConfig.setInfoflowEnabled(true);
        }
    }

    /**
     * Either stored flag alone makes the user premium.
     */
    public boolean isPremiumUser() {
        return SharedPrefs.getInstance("sp_go_user").getBoolean("key_is_premium_user")
                || SharedPrefs.getInstance("sp_go_user").getBoolean("key_is_purchase_user");
    }

    public boolean isExpiredUser() {
        // Reads only the past flag, which setPremiumUser sets on every true, so this also returns
        // true for a user who is still premium.
        final boolean isOverdueUser = SharedPrefs.getInstance("sp_go_user").getBooleanOrDefault("key_is_premium_user_past", false);
        Logger.debug("是否是过期用户：" + isOverdueUser);
        return isOverdueUser;
    }
}
