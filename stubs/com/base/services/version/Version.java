// Stand-in for the maker's version answer (not served by any registry), read from the server's
// JSON.
package com.base.services.version;

import org.json.JSONObject;

public class Version {

    private final boolean haveNewVersion;
    private final int versionNumber;
    private final String url;
    private final String updateLog;

    Version(JSONObject json) {
        haveNewVersion = json.optBoolean("have_new_version");
        versionNumber = json.optInt("version_number");
        url = json.optString("url");
        updateLog = json.optString("update_log");
    }

    public boolean isHaveNewVersion() {
        return haveNewVersion;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    public String getUrl() {
        return url;
    }

    public String getUpdateLog() {
        return updateLog;
    }
}
