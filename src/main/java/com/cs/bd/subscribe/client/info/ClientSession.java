/*
 * Holds one subscription request: the BillingResponse that owns it and, once set, the
 * PurchaseRecord describing it.
 */
package com.cs.bd.subscribe.client.info;

import com.cs.bd.subscribe.BillingResponse;
import com.cs.bd.subscribe.billing.PurchaseRecord;

/**
 * UI提供的一次具体的订阅功能请求
 */
public class ClientSession {
    /**
     * Fixed at construction; info stays null until setInfo is called.
     */
    private BillingResponse owner;
    private PurchaseRecord info;

    public ClientSession(BillingResponse owner){
        this.owner = owner;
    }

    public void setInfo(PurchaseRecord info) {
        this.info = info;
    }
}
