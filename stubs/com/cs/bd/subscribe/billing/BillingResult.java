// Stand-in for the maker's billing SDK result (com.cs.bd.subscribe.billing.BillingResult).
package com.cs.bd.subscribe.billing;

import com.cs.bd.subscribe.BillingResponse;

import java.util.List;

public class BillingResult {
    private final BillingResponse response;
    private final List<PurchaseRecord> purchases;

    public BillingResult(BillingResponse response, List<PurchaseRecord> purchases) {
        this.response = response;
        this.purchases = purchases;
    }

    public BillingResponse getResponse() {
        return response;
    }

    public BillingResponse getResponseCode() {
        return response;
    }

    public List<PurchaseRecord> getPurchases() {
        return purchases;
    }

    public boolean isSuccess() {
        return response == BillingResponse.OK;
    }
}
