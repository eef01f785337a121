// Stand-in for the maker's billing SDK purchase log (com.cs.bd.subscribe.data.PurchaseManager):
// records go to the SDK's log; they grant nothing.
package com.cs.bd.subscribe.data;

import android.content.Context;

import com.cs.bd.subscribe.util.Logger;

public class PurchaseManager {

    /** A purchase was started (no token yet). */
    public void recordPurchase(Context context, String sku, String purchaseToken, String skuType) {
        Logger.log("purchase started: " + skuType + " " + sku);
    }

    /** The store reported the purchase done. */
    public void recordPurchased(Context context, String sku, String purchaseToken, String skuType) {
        Logger.log("purchase done: " + skuType + " " + sku + " token=" + purchaseToken);
    }
}
