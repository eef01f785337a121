// Stand-in for the maker's com.base.net device parameters (not served by any registry): the
// device's own facts plus the caller's entries, which win on a shared name.
package com.base.net.device;

import android.content.Context;
import android.os.Build;

import com.base.common.device.DeviceInfoHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class DeviceParams {

    public static JSONObject buildParams(Context context, Map<String, Object> extra) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("aid", DeviceInfoHelper.getAndroidId(context));
        json.put("pkg_name", context.getPackageName());
        json.put("system_version", Build.VERSION.RELEASE);
        json.put("model", Build.MODEL);
        for (Map.Entry<String, Object> entry : extra.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
        return json;
    }
}
