// Stand-in for the maker's billing SDK callbacks (com.cs.bd.subscribe.billing.BillingCallbacks).
package com.cs.bd.subscribe.billing;

import com.cs.bd.subscribe.BillingResponse;

import java.util.List;

public class BillingCallbacks {

    public interface BillingListener {
        void onBillingClientSetupFinished();

        void onPurchasesUpdated(BillingResult info);

        void onQueryPurchasesFinished(BillingResult info);
    }

    public interface PurchaseRestoreListener {
        void onPurchasesRestored(BillingResult info);
    }

    public interface SkuDetailsListener {
        void onSkuDetailsResponse(BillingResponse responseCode, List<SkuDetails> skuDetailsList);
    }
}
