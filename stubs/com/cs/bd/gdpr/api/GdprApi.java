// Stand-in for the maker's GDPR SDK API (com.cs.bd.gdpr.api.GdprApi): its check callback type.
package com.cs.bd.gdpr.api;

public class GdprApi {

    public interface GdprCheckCallback {
        /** gdprStatus: true when the user must see the privacy policy and consent first. */
        void onResult(boolean gdprStatus);
    }
}
