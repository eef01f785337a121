// Stand-in for the maker's billing SDK purchase (com.cs.bd.subscribe.billing.PurchaseRecord). Only a
// test makes one (see BillingClient.recordPurchaseForTest).
package com.cs.bd.subscribe.billing;

public class PurchaseRecord {
    private final String sku;
    private final String orderId;
    private final String purchaseToken;
    private final long purchaseTime;
    private final boolean autoRenewing;

    public PurchaseRecord(String sku, String orderId, String purchaseToken, long purchaseTime, boolean autoRenewing) {
        this.sku = sku;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
        this.autoRenewing = autoRenewing;
    }

    public String getSku() {
        return sku;
    }

    public String getSkuId() {
        return sku;
    }

    public String getProductId() {
        return sku;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }
}
