// Stand-in for play-services-plus (not on Maven Central; plain): com.google.android.gms.plus.Plus.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;

public final class Plus {

    public static final Api<Void> API = new Api<>("Plus.API");

    private Plus() {
    }
}
