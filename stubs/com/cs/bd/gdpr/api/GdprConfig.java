// Stand-in for the maker's GDPR SDK settings (com.cs.bd.gdpr.api.GdprConfig).
package com.cs.bd.gdpr.api;

public class GdprConfig {
    private boolean gdprAgreed;
    private boolean debug;

    /** The product id for the maker's server; the local check has no use for it. */
    public void setCid(int cid) {
    }

    /** The app key for the maker's server; the local check has no use for it. */
    public void setAppKey(String appKey) {
    }

    /** True when the app already holds the user's consent (e.g. given before the SDK came in). */
    public void setGdprAgreed(boolean gdprAgreed) {
        this.gdprAgreed = gdprAgreed;
    }

    public boolean isGdprAgreed() {
        return gdprAgreed;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }
}
