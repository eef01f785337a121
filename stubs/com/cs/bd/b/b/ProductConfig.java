// Stand-in for an unnamed maker singleton (com.cs.bd.b.b, obfuscated "a") that the app asks for
// the user's install state (handed to the buy-channel SDK) and whether sharing is offered.
package com.cs.bd.b.b;

public class ProductConfig {
    /** Install state of a user with no earlier install of the app. */
    public static final int INSTALL_STATE_NEW = 0;
    private static final ProductConfig INSTANCE = new ProductConfig();

    public static ProductConfig getInstance() {
        return INSTANCE;
    }

    public int getInstallState() {
        return INSTALL_STATE_NEW;
    }

    public boolean isShareEnabled() {
        return true;
    }
}
