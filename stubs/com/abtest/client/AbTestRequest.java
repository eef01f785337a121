// Stand-in for the maker's A/B test client (not served by any registry): GET {BaseSdk
// server}/api/v1/abtest with the builder's values as query parameters (module_ids comma-separated),
// on a background thread. A 2xx body goes to onResponse, another status to onRequestFailed (with
// the status line), a transport failure to onRequestException.
package com.abtest.client;

import android.content.Context;
import android.text.TextUtils;

import com.abtest.client.error.AbTestException;
import com.base.core.BaseSdk;
import com.cs.utils.net.request.THttpRequest;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AbTestRequest {

    private static final int ERROR_TRANSPORT = 1;

    private final Context context;
    private final Map<String, String> params;

    private AbTestRequest(Context context, Map<String, String> params) {
        this.context = context;
        this.params = params;
    }

    public void execute(final ResponseCallback callback) throws AbTestException {
        String server = BaseSdk.getServer(context);
        if (TextUtils.isEmpty(server)) {
            throw new AbTestException("no server configured");
        }
        if (TextUtils.isEmpty(params.get("module_ids"))) {
            throw new AbTestException("no module ids");
        }
        StringBuilder url = new StringBuilder(server).append("/api/v1/abtest");
        String separator = "?";
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.append(separator).append(param.getKey()).append('=')
                        .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                separator = "&";
            }
        } catch (IOException e) {
            throw new AbTestException(e.getMessage());
        }
        final THttpRequest request = new THttpRequest("GET", url.toString()).timeouts(15000, 15000);
        new Thread() {
            @Override
            public void run() {
                try {
                    request.execute();
                } catch (IOException e) {
                    callback.onRequestException(request, ERROR_TRANSPORT);
                    return;
                }
                if (request.getCode() >= 200 && request.getCode() < 300) {
                    callback.onResponse(request.getBody());
                } else {
                    callback.onRequestFailed(request, request.getStatusLine(), request.getCode());
                }
            }
        }.start();
    }

    public interface ResponseCallback {

        void onResponse(String result);

        void onRequestFailed(THttpRequest request, String headerField, int responseCode);

        void onRequestException(THttpRequest request, int errorCode);
    }

    public static class Builder {

        public enum PackageType {
            MAIN_PACKAGE
        }

        private final Map<String, String> params = new LinkedHashMap<String, String>();

        public Builder setModuleIds(int[] moduleIds) {
            StringBuilder ids = new StringBuilder();
            for (int id : moduleIds) {
                ids.append(ids.length() == 0 ? "" : ",").append(id);
            }
            params.put("module_ids", ids.toString());
            return this;
        }

        public Builder setCid(int cid) {
            params.put("cid", String.valueOf(cid));
            return this;
        }

        public Builder setConfigId(int configId) {
            params.put("config_id", String.valueOf(configId));
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            params.put("version_code", String.valueOf(versionCode));
            return this;
        }

        public Builder setCountry(String country) {
            params.put("country", country);
            return this;
        }

        public Builder setPackageType(PackageType packageType) {
            params.put("package_type", packageType.name());
            return this;
        }

        public Builder setCdays(int cdays) {
            params.put("cdays", String.valueOf(cdays));
            return this;
        }

        public Builder setUserType(int userType) {
            params.put("user_type", String.valueOf(userType));
            return this;
        }

        public Builder setAndroidId(String androidId) {
            params.put("android_id", androidId);
            return this;
        }

        public Builder setBuyChannel(String buyChannel) {
            params.put("buy_channel", buyChannel);
            return this;
        }

        public Builder setChannelType(int channelType) {
            params.put("channel_type", String.valueOf(channelType));
            return this;
        }

        public AbTestRequest build(Context context) {
            params.put("pkg_name", context.getPackageName());
            return new AbTestRequest(context.getApplicationContext(), new LinkedHashMap<String, String>(params));
        }
    }
}
