// Stand-in for the maker's ad SDK load context (com.cs.bd.ad.sdk.SdkAdContext), which the SDK's
// MoPub loaders (SdkAdSourceListener$10..$13) read.
package com.cs.bd.ad.sdk;

import android.app.Activity;

public class SdkAdContext {
    private final Activity activity;

    public SdkAdContext(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
