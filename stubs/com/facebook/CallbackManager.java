// Stand-in for facebook-core's com.facebook.CallbackManager (facebook-core is not in the build; plain: there is no
// Facebook login here, so no login result ever reaches it).
package com.facebook;

/**
 * Unlike facebook-core's, this interface declares no onActivityResult, so there is nothing to
 * forward activity results to.
 */
public interface CallbackManager {

    class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
