/*
 * Screen that runs one subscription purchase for the SKU in its intent and then finishes. onCreate
 * builds the billing manager with payCallback; once the manager is ready the purchase starts. The
 * result callback grants premium, records statistics and closes the screen. handlePaySuccess skips
 * an order ID that was already recorded, and handlePayFailure reports every failure except a user
 * cancel. The entry59 value from the intent is carried into the reports as their source.
 */
package com.zenritec.horoscope.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.cs.bd.subscribe.BillingResponse;
import com.cs.bd.subscribe.SubscribeSdk;
import com.cs.bd.subscribe.billing.BillingManager;
import com.cs.bd.subscribe.billing.BillingResult;
import com.cs.bd.subscribe.billing.PurchaseRecord;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.appsflyer.AppsFlyerStatistic;
import com.zenritec.horoscope.engine.buychannel.CampaignChannel;
import com.zenritec.horoscope.engine.firebase.FirebaseSubscriptionTracker;
import com.zenritec.horoscope.engine.http.reports.FaceVisionRequest;
import com.zenritec.horoscope.engine.pricing.CountryCurrency;
import com.zenritec.horoscope.engine.pricing.SubscriptionManager;
import com.zenritec.horoscope.entity.data.NameHolder;
import com.zenritec.horoscope.entity.model.statistics.StatisticsEvent;
import com.zenritec.horoscope.entity.premium.PremiumProducts;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.utils.DateUtils2;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.ThreadUtils;

import org.greenrobot.eventbus.EventBus;

public class SubActivity extends AppCompatActivity {

    /**
     * 支付
     */
    private BillingManager payHelper;
    private String skuId;
    private String entry59;

    /**
     * 付费回调函数
     */
    private BillingManager.BillingListener payCallback = new BillingManager.BillingListener() {

        @Override
        public void onReady() {
            // The purchase starts only once billing is ready, as a subscription of the SKU from
            // the intent.
            payHelper.purchase(skuId, "subs");
        }

        @Override
        public void onPurchaseResult(BillingResult result) {
            // An already owned item grants premium just like a new purchase, but it skips the
            // order bookkeeping and reports only a debug event with value 9.
            if (result != null && result.getResponse() == BillingResponse.ITEM_ALREADY_OWNED) {
                SubscriptionManager.getInstance().setPremiumUser(true);
                EventBus.getDefault().post(new NameHolder(skuId));
                FaceVisionRequest.getInstance().addQuotaForPremiumUser();
                StatisticsUploader.getInstance().newBuilder("t000_debug").setValue("9").upload();
                finish();
            } else if (result != null && result.isSuccess()) {
                boolean found = false;
                PurchaseRecord target = null;
                // Looks for the purchase that matches the requested SKU; if several match, the
                // last one wins. A success with no match is reported as a failure with the
                // result's response.
                for (PurchaseRecord record : result.getPurchases()) {
                    if (record.getProductId().equals(skuId)) {
                        target = record;
                        found = true;
                    }
                }
                if (found) {
                    handlePaySuccess(target);
                } else {
                    handlePayFailure(result.getResponse());
                }
                finish();
            } else {
                // A null result is treated as a user cancel, which handlePayFailure does not
                // report.
                handlePayFailure(result == null ? BillingResponse.USER_CANCELED : result.getResponse());
                finish();
            }
        }

        @Override
        public void onInitFailed(BillingResult result) {
            // The screen finishes before the toast is shown; showToast uses the application
            // context, so the message does not depend on this activity.
            if (!result.isSuccess()) {
                finish();
                showToast(R.string.ha);
            }
        }
    };

    public static void start(Context context, String skuId, String entry59) {
        Intent intent = new Intent(context, SubActivity.class);
        // Android cannot start an activity from a non-activity context without a new task, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_key_sku", skuId);
        intent.putExtra("intent_key_59_entry", entry59);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        skuId = getIntent().getStringExtra("intent_key_sku");
        entry59 = getIntent().getStringExtra("intent_key_59_entry");
        // Both extras are read before the billing manager is created, because its callbacks use
        // skuId and entry59.
        payHelper = SubscribeSdk.createManager(this, payCallback);
    }

    private void handlePaySuccess(PurchaseRecord purchase) {
        if (purchase != null) {
            String oldOrderId = SharedPrefs.getInstance("sp_go_user")
                    .getString("sp_pay_success_orderid");
            // Compares the order with the last recorded order ID. If they match, the method
            // returns before any state change or report, so a repeated callback is not counted
            // twice.
            if (purchase.getOrderId().equals(oldOrderId)) {
                return;
            }
            // The new order ID is written synchronously first, so the check above sees it on the
            // next call.
            SharedPrefs.getInstance("sp_go_user")
                    .setStringSync("sp_pay_success_orderid", purchase.getOrderId());
            Logger.info("PaySdkManager", "支付成功，上传相关统计");

            SubscriptionManager.getInstance().setPremiumUser(true);
            EventBus.getDefault().post(new NameHolder(purchase.getProductId()));
            FaceVisionRequest.getInstance().addQuotaForPremiumUser();
            showToast(R.string.vr);

            // Two static events go out for the order; only this first one carries entry59 as its
            // source.
            StatisticsUploader.uploadStaticData(
                    new StatisticsEvent("")
                            .setToken(purchase.getProductId())
                            .setSource(entry59)
                            .setCategory("1")
                            .setValue(purchase.getOrderId())
            );

            StatisticsUploader.uploadStaticData(
                    new StatisticsEvent("")
                            .setToken(purchase.getProductId())
                            .setCategory("1")
                            .setValue(purchase.getOrderId())
            );
            // Success is reported with state 1 and extra -1; failures use state 2 with the
            // response message.
            reportPayment("1", "-1");
            // Both AppsFlyer events are the same except for content type: 2 for products that
            // PremiumProducts marks active, 1 otherwise. Revenue is the product's getTime value.
            if (PremiumProducts.isActive(purchase.getProductId())) {
                AppsFlyerStatistic.create("af_add_payment_info")
                        .setRevenue(PremiumProducts.getProduct(purchase.getProductId()).getTime())
                        .setCurrency(CountryCurrency.getCurrencyCode(""))
                        .setContentType("2")
                        .setContentId(purchase.getOrderId())
                        .track();
                AppsFlyerStatistic.create("product_purchase")
                        .setRevenue(PremiumProducts.getProduct(purchase.getProductId()).getTime())
                        .setCurrency(CountryCurrency.getCurrencyCode(""))
                        .setContentType("2")
                        .setContentId(purchase.getOrderId())
                        .track();
            } else {
                AppsFlyerStatistic.create("af_add_payment_info")
                        .setRevenue(PremiumProducts.getProduct(purchase.getProductId()).getTime())
                        .setCurrency(CountryCurrency.getCurrencyCode(""))
                        .setContentType("1")
                        .setContentId(purchase.getOrderId())
                        .track();
                AppsFlyerStatistic.create("product_purchase")
                        .setRevenue(PremiumProducts.getProduct(purchase.getProductId()).getTime())
                        .setCurrency(CountryCurrency.getCurrencyCode(""))
                        .setContentType("1")
                        .setContentId(purchase.getOrderId())
                        .track();
            }

            FirebaseSubscriptionTracker.getInstance().trackFreeTrial(purchase.getProductId());
            // Stores that same getTime value as the subscribe price, and the purchase time
            // converted by localToGmt as the subscribe time.
            SharedPrefs.getInstance("sp_go_user")
                    .setLongSync("key_subscribe_price",
                            PremiumProducts.getProduct(purchase.getProductId()).getTime());
            SharedPrefs.getInstance("sp_go_user")
                    .setLongSync("key_subscribe_time",
                            DateUtils2.localToGmt(purchase.getPurchaseTime()));
            Logger.info("PaySdkManager", "支付成功，订阅时间：" + purchase.getPurchaseTime());
        }
    }

    /**
     * 订阅失败，打点记录
     */
    private void handlePayFailure(BillingResponse billingResponse) {
        Logger.info("PaySdkManager", "");
        /** 用户取消按钮 点击不上传打点 */
        if (billingResponse != BillingResponse.USER_CANCELED) {
            reportPayment("2", billingResponse.message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the billing manager once the activity is destroyed.
        payHelper.destroy();
    }

    private void showToast(final int resId) {
        // The toast is posted to the main thread, so callers on any thread can use this method.
        ThreadUtils.postToMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(HoroscopeApp.getAppContext(), resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void reportPayment(final String state,final String extra){
        // Shared report for payment outcomes. Value is the state, source is the entry from the
        // intent, extra is the detail, and category is the campaign channel code.
        StatisticsUploader.getInstance().newBuilder("t000_premium_subscribe")
                .setValue(state)
                .setSource(entry59)
                .setExtra(extra)
                .setCategory(CampaignChannel.getChannelCode())
                .upload();
    }
}
