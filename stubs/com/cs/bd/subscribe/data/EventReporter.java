// Stand-in for the maker's billing SDK statistics (com.cs.bd.subscribe.data.EventReporter): the
// events go to the SDK's log, not to a server.
package com.cs.bd.subscribe.data;

import android.content.Context;
import android.text.TextUtils;

import com.cs.bd.subscribe.util.Logger;

public class EventReporter {

    public void reportPurchaseClick(Context context, String itemId, String source, String page, String cfgType,
                                    String skuInfo) {
        report("purchase_click", itemId, source, page, cfgType, skuInfo);
    }

    public void reportPurchaseResult(Context context, String result, String sku, String skuType, String code,
                                     String source, String page, String purchaseToken, String cfgType) {
        report("purchase_result", result, sku, skuType, code, source, page, purchaseToken, cfgType);
    }

    public void reportOwnedState(Context context, String owned, String autoRenewing, String sku, String purchaseToken,
                                 String skuType) {
        report("owned_state", owned, autoRenewing, sku, purchaseToken, skuType);
    }

    public void reportQueryFailure(Context context, String state, String source, String page, String cfgType,
                                   String purchaseInfo) {
        report("query_failure", state, source, page, cfgType, purchaseInfo);
    }

    public void reportClose(Context context, String closeType, String source, String page, String cfgType,
                            String purchaseInfo) {
        report("close", closeType, source, page, cfgType, purchaseInfo);
    }

    private void report(String event, String... values) {
        Logger.log("event " + event + ": " + TextUtils.join(",", values));
    }
}
