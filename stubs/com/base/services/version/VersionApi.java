// Stand-in for the maker's version check (not served by any registry): GET {BaseSdk
// server}/api/v1/version?pkg_name=..&version_number=..&channel=.. answering JSON
// {"have_new_version", "version_number", "url", "update_log"}. Checks throw; the answer or a
// failure then reaches the callback once.
package com.base.services.version;

import android.content.Context;
import android.text.TextUtils;

import com.base.common.device.DeviceInfoHelper;
import com.base.config.ConfigCallback;
import com.base.config.error.ConfigException;
import com.base.config.error.IllegalParamException;
import com.base.config.error.NetworkException;
import com.base.config.error.NullParamException;
import com.base.config.error.ServerException;
import com.base.core.BaseSdk;
import com.base.net.HttpCallback;
import com.base.net.HttpClient;
import com.base.net.HttpExecutor;
import com.base.net.response.HttpResponse;
import com.base.net.task.HttpTask;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionApi {

    public static void getVersion(Context context, String channel, final ConfigCallback<Version> callback)
            throws NullParamException, IllegalParamException, ConfigException, NetworkException {
        if (context == null || channel == null || callback == null) {
            throw new NullParamException("context, channel and callback can not be null");
        }
        if (TextUtils.isEmpty(channel)) {
            throw new IllegalParamException("channel can not be empty");
        }
        if (!com.base.net.device.DeviceInfoHelper.isNetworkAvailable(context)) {
            throw new NetworkException("no available network");
        }
        String server = BaseSdk.getServer();
        if (TextUtils.isEmpty(server)) {
            throw new ConfigException("no server configured", null);
        }
        HttpExecutor.getInstance().execute(new HttpTask(HttpClient.newRequest()
                .setHost(server)
                .setPath("/api/v1/version")
                .setParam("pkg_name", context.getPackageName())
                .setParam("version_number", String.valueOf(DeviceInfoHelper.getVersionCode(context)))
                .setParam("channel", channel)
                .build(), new HttpCallback() {
            @Override
            public void onComplete(HttpResponse response) {
                if (!response.isSuccess()) {
                    callback.onFailure(new ServerException("version request failed: HTTP %s", response.getStatusCode()));
                    return;
                }
                Version version;
                try {
                    version = new Version(new JSONObject(response.getBody()));
                } catch (JSONException e) {
                    callback.onFailure(e);
                    return;
                }
                callback.onSuccess(version);
            }

            @Override
            public void onError(Exception e) {
                callback.onFailure(e);
            }
        }));
    }
}
