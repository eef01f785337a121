// Stand-in for facebook-core's com.facebook.FacebookSdk (facebook-core is not in the build; plain: there is no
// Facebook login here, so there is nothing to set up).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    /**
     * Does nothing here; facebook-core's sdkInitialize sets up the SDK state the other Facebook
     * calls rely on.
     */
    public static void sdkInitialize(Context context) {
    }
}
