// Stand-in for the maker's GDPR SDK callbacks (com.cs.bd.gdpr.api.GdprCallbacks).
package com.cs.bd.gdpr.api;

public class GdprCallbacks {

    public interface UserStateCallback {
        void onResult(boolean newUserWithoutConsent);
    }
}
