// Stand-in for the maker's billing SDK manager (com.cs.bd.subscribe.billing.BillingManager), the
// app's side of BillingClient: it answers unpaid as BillingClient does.
package com.cs.bd.subscribe.billing;

import android.content.Context;

import java.util.List;

public class BillingManager {
    private final BillingClient client;
    private BillingListener listener;

    public BillingManager(Context context, BillingListener billingListener) {
        this.listener = billingListener;
        client = new BillingClient(context, null, new BillingCallbacks.BillingListener() {
            @Override
            public void onBillingClientSetupFinished() {
                if (listener != null) {
                    listener.onReady();
                }
            }

            @Override
            public void onPurchasesUpdated(BillingResult info) {
                if (listener != null) {
                    listener.onPurchaseResult(info);
                }
            }

            @Override
            public void onQueryPurchasesFinished(BillingResult info) {
            }
        });
    }

    public void purchase(String sku, String skuType) {
        client.launchPurchase(sku, null, skuType);
    }

    public void queryPurchases(PurchaseRestoreListener restoreListener) {
        client.queryPurchases(restoreListener);
    }

    public void querySkuDetails(String skuType, List<String> skus, SkuDetailsListener detailsListener) {
        client.querySkuDetails(skuType, skus, detailsListener);
    }

    /** After this the listener hears nothing more. */
    public void destroy() {
        listener = null;
    }

    public interface BillingListener {
        void onReady();

        void onPurchaseResult(BillingResult result);

        void onInitFailed(BillingResult result);
    }

    public interface PurchaseRestoreListener extends BillingCallbacks.PurchaseRestoreListener {
    }

    public interface SkuDetailsListener extends BillingCallbacks.SkuDetailsListener {
    }
}
