// Stand-in for the maker's billing SDK product details (com.cs.bd.subscribe.billing.SkuDetails).
// Only a test makes them (see BillingClient.setSkuDetailsForTest).
package com.cs.bd.subscribe.billing;

public class SkuDetails {
    private final String sku;
    private final long priceMicros;
    private final String currencyCode;

    public SkuDetails(String sku, long priceMicros, String currencyCode) {
        this.sku = sku;
        this.priceMicros = priceMicros;
        this.currencyCode = currencyCode;
    }

    public String getSku() {
        return sku;
    }

    public String getSkuId() {
        return sku;
    }

    public long getPriceMicros() {
        return priceMicros;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }
}
