/*
 * Base for Gson-mapped scan results. It holds the scan_info record and a premium-verify flag that
 * defaults to true, and it requires subclasses to build the card list and report their scan mode.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public abstract class ScanResult {

    @SerializedName("scan_info")
    protected ScanInfo scanInfo;
    @SerializedName("need_verify_premium")
    protected boolean  needVerifyPremium = true;
    /**
     * Set during construction by calling the subclass's getScanMode; a "scan_mode" value in the
     * JSON replaces it when Gson fills the object.
     */
    @SerializedName("scan_mode")
    protected int      scanMode          = getScanMode();

    public ScanInfo getScanInfo() {
        return scanInfo;
    }

    public void setScanInfo(ScanInfo scanInfo) {
        this.scanInfo = scanInfo;
    }

    public abstract List<Card> buildItems(boolean isViewerPremium, boolean needLoadMore);

    public abstract int getScanMode();
}
