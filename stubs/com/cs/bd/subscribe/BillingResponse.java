// Stand-in for the maker's billing SDK response codes (com.cs.bd.subscribe.BillingResponse); the
// numbers of the Play billing ones are Google Play's.
package com.cs.bd.subscribe;

public enum BillingResponse {
    OK(0, "OK"),
    USER_CANCELED(1, "User canceled"),
    BILLING_UNAVAILABLE(3, "Billing unavailable"),
    ITEM_ALREADY_OWNED(7, "Item already owned"),
    USER_CLOSED_SUBSCRIBE(100, "User closed the subscribe page");

    public final int code;
    public final String message;

    BillingResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
