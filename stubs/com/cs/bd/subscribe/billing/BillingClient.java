// Stand-in for the maker's billing SDK client (com.cs.bd.subscribe.billing.BillingClient). There is
// no store here: set-up succeeds, purchase queries find only what a test recorded, sku queries
// return only what a test put in, and a purchase never completes. Callbacks come on the main thread.
package com.cs.bd.subscribe.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cs.bd.subscribe.BillingResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    private static final List<PurchaseRecord> testPurchases = new ArrayList<>();
    private static final Map<String, List<SkuDetails>> testSkuDetails = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final BillingCallbacks.BillingListener listener;

    public BillingClient(Context context, String base64PublicKey, BillingCallbacks.BillingListener listener) {
        this.listener = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BillingClient.this.listener.onBillingClientSetupFinished();
                BillingClient.this.listener.onQueryPurchasesFinished(new BillingResult(BillingResponse.OK, purchases()));
            }
        });
    }

    /** Test only: records a purchase as if the store held it. */
    public static synchronized void recordPurchaseForTest(PurchaseRecord purchase) {
        testPurchases.add(purchase);
    }

    /** Test only: the details that sku queries of this type ("subs" or "inapp") answer with. */
    public static synchronized void setSkuDetailsForTest(String skuType, List<SkuDetails> details) {
        testSkuDetails.put(skuType, new ArrayList<>(details));
    }

    /** Test only: forgets what tests recorded. */
    public static synchronized void resetForTest() {
        testPurchases.clear();
        testSkuDetails.clear();
    }

    /** Ends as ITEM_ALREADY_OWNED for a recorded purchase, else as BILLING_UNAVAILABLE. */
    public void launchPurchase(final String sku, String oldSku, String skuType) {
        List<PurchaseRecord> owned = new ArrayList<>();
        for (PurchaseRecord purchase : purchases()) {
            if (purchase.getSku().equals(sku)) {
                owned.add(purchase);
            }
        }
        final BillingResult result = owned.isEmpty()
                ? new BillingResult(BillingResponse.BILLING_UNAVAILABLE, owned)
                : new BillingResult(BillingResponse.ITEM_ALREADY_OWNED, owned);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(result);
            }
        });
    }

    public void queryPurchases(final BillingCallbacks.PurchaseRestoreListener restoreListener) {
        final BillingResult result = new BillingResult(BillingResponse.OK, purchases());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                restoreListener.onPurchasesRestored(result);
            }
        });
    }

    public void querySkuDetails(String skuType, List<String> skus,
                                final BillingCallbacks.SkuDetailsListener detailsListener) {
        final List<SkuDetails> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            List<SkuDetails> known = testSkuDetails.get(skuType);
            if (known != null) {
                for (SkuDetails details : known) {
                    if (skus.contains(details.getSku())) {
                        found.add(details);
                    }
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                detailsListener.onSkuDetailsResponse(BillingResponse.OK, found);
            }
        });
    }

    private static synchronized List<PurchaseRecord> purchases() {
        return new ArrayList<>(testPurchases);
    }
}
