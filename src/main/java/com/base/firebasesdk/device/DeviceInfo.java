/*
 * Collects device and app values (Android ID, language, country, channel, version code and name,
 * and the user id from StatisticsManager) into a JSON object, then encodes its text with the key
 * from KeyProvider. buildDeviceJson gathers the fields and encodeDeviceInfo serialises and encodes
 * them; encodeDeviceInfo returns null when either step fails.
 */
package com.base.firebasesdk.device;

import android.content.Context;

import com.base.common.ConfigLog;
import com.base.common.codec.TextCodec;
import com.base.common.device.DeviceInfoHelper;
import com.base.firebasesdk.AppContext;
import com.base.firebasesdk.KeyProvider;
import com.base.firebasesdk.util.ChannelUtil;
import com.base.firebasesdk.util.DebugLog;
import com.cs.statistic.StatisticsManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

    /**
     * 使用key编码设备信息JSON
     */
    public static String encodeDeviceInfo(Context context) {
        // Stays null when the JSON cannot be built or encoding throws, so callers must handle a
        // null result.
        String data = null;
        try {
            JSONObject jsonObject = buildDeviceJson(context);
            if (jsonObject != null) {
                data = TextCodec.encode(jsonObject.toString(), KeyProvider.getKey(context));
            }
        } catch (UnsupportedEncodingException e) {
        } catch (IOException e) {
             // UnsupportedEncodingException is a subclass of IOException, so it has to be caught
             // first; it is dropped without logging, and only other IO failures reach this log.
             ConfigLog.error(e.getCause() + ":" + e.getMessage());
        }
        return data;

    }

    /**
     * 数据收集方法，失败时返回null
     */
    public static JSONObject buildDeviceJson(Context context) {
        // A null context falls back to AppContext.context.
        if (context == null) {
            context = AppContext.context;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("aid", DeviceInfoHelper.getAndroidId(context));
            jsonObject.put("lang", DeviceInfoHelper.getLanguage(context));
            jsonObject.put("country", DeviceInfoHelper.getCountry(context));
            jsonObject.put("channel", ChannelUtil.getChannel(context));
            jsonObject.put("version_number", DeviceInfoHelper.getVersionCode(context));
            jsonObject.put("goid", StatisticsManager.getUserId(context));
            jsonObject.put("version_name", DeviceInfoHelper.getVersionName(context));
        } catch (JSONException e) {
            DebugLog.error("DeviceBase64", e.toString());
            // Any failed put discards the partly filled object, so callers see null rather than a
            // half-built record.
            jsonObject = null;
        }
        return jsonObject;
    }
}
