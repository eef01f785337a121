/*
 * Holds a subscription's sku, price, time and order id. Only time and order id can change after
 * construction, and getPrice reads the order id field.
 */
package com.zenritec.horoscope.engine.pricing;

public class SubscribeInfo {
    private String sku;
    private String price;
    private long time;
    private String orderId;

    public SubscribeInfo(String sku, String price, long time, String orderId) {
        this.sku = sku;
        this.price = price;
        this.time = time;
        this.orderId = orderId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * PremiumProducts.getProduct stores the formatted price in orderId.
     */
    public String getPrice() {
        return orderId;
    }
}
