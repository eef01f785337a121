/*
 * Client for a remote configuration service with two calls: getConfiguation fetches named values
 * as a map, and redirectConfiguration fetches one value that the server may answer with a 302 to
 * another URL. Each short overload fills in the default retry count or timeouts and delegates to
 * the full form. The full form validates arguments, checks the network, initializes
 * ConfigCredentials, encrypts a device JSON built from deviceMap with the public key, and queues
 * an HTTPS request on HttpExecutor. Problems up to that point are thrown to the caller; results
 * and request failures come later through the listener.
 */
package com.base.services.conf;

import android.content.Context;

import com.base.net.HttpCallback;
import com.base.net.HttpExecutor;
import com.base.net.HttpClient;
import com.base.net.ConfigLog;
import com.base.net.response.HttpResponse;
import com.base.net.task.HttpTask;
import com.base.net.device.DeviceInfoHelper;
import com.base.net.device.DeviceParams;
import com.base.net.host.HostSettings;
import com.base.net.request.ApiRequest;
import com.base.config.ConfigCallback;
import com.base.config.ConfigCredentials;
import com.base.config.Encryptor;
import com.base.config.error.ConfigException;
import com.base.config.error.IllegalParamException;
import com.base.config.error.NetworkException;
import com.base.config.error.NullParamException;
import com.base.config.error.ServerException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:配置接口
 */
public class ConfigurationApi {

    /**
     * Passed to HostSettings.configure before each request; CONFIGURATION_URL is the base the
     * request is built on.
     */
    private final static String HOST = "remote-settings.example";
    private static final String CONFIGURATION_URL = "https://remote-settings.example";
    /**
     * The v4 response is parsed as one JSON object of values. The v5 response is treated as a
     * single raw value that may come back as a 302.
     */
    private static final String GET_CONF_URI = "/api/v4/configurations";
    private static final String SKIP_CONF_URI = "/api/v5/configurations";

    /**
     * 功能：直接获取变量配置值
     */
    public static void getConfiguation(Context context, final String configNames, Map<String, Object> deviceMap, final ConfigCallback<Map<String, String>> listener) throws NullParamException, IllegalParamException, ConfigException, NetworkException {
        // Uses ApiRequest's default retry count and timeouts.
        getConfiguation(context, configNames, deviceMap, listener, ApiRequest.DEFAULT_RETRY_NUM, ApiRequest.DEFAULT_CONNECT_TIME, ApiRequest.DEFAULT_READ_TIME);
    }

    /**
     * 功能：直接获取变量配置值
     */
    public static void getConfiguation(Context context, final String configNames, Map<String, Object> deviceMap, final ConfigCallback<Map<String, String>> listener, int retryNum) throws NullParamException, IllegalParamException, ConfigException, NetworkException {
        getConfiguation(context, configNames, deviceMap, listener, retryNum, ApiRequest.DEFAULT_CONNECT_TIME, ApiRequest.DEFAULT_READ_TIME);
    }

    /**
     * 功能：直接获取变量配置值
     */
    public static void getConfiguation(Context context, final String configNames, Map<String, Object> deviceMap, final ConfigCallback<Map<String, String>> listener, int connectTime, int readTime) throws NullParamException, IllegalParamException, ConfigException, NetworkException {
        // Here two ints mean the connect and read timeouts, while the one-int overload takes a
        // retry count, so the argument count decides their meaning.
        getConfiguation(context, configNames, deviceMap, listener, ApiRequest.DEFAULT_RETRY_NUM, connectTime, readTime);
    }

    /**
     * 功能：直接获取变量配置值
     */
    public static void getConfiguation(Context context, final String configNames, Map<String, Object> deviceMap, final ConfigCallback<Map<String, String>> listener,
                                       int retryNum, int connectTime, int readTime) throws NullParamException, IllegalParamException, ConfigException, NetworkException {

        // Checks run in this order and stop at the first failure. 0 is accepted for the retry
        // count and both timeouts.
        if (context == null) {
            throw new NullParamException("context can not be null");
        }
        if (configNames == null) {
            throw new NullParamException("config_names can not be null");
        }
        if (deviceMap == null) {
            throw new NullParamException("deviceMap can not be null");
        }
        if (listener == null) {
            throw new NullParamException("listener can not be null");
        }
        if (retryNum < 0) {
            throw new IllegalParamException("retryNum can not less than 0");
        }
        if (connectTime < 0) {
            throw new IllegalParamException("connectTime can not less than 0");
        }
        if (readTime < 0) {
            throw new IllegalParamException("readTime can not less than 0");
        }

        // Thrown before any request is queued, so the listener is not called in this case.
        boolean isAvailable = DeviceInfoHelper.isNetworkAvailable(context);
        if (!isAvailable) {
            throw new NetworkException("no available network");
        }

        // Must come before the getters below, because the public key, keystore path and password,
        // and app key all come from ConfigCredentials.
        ConfigCredentials.init(context);
        //设置配置接口使用的域名
        HostSettings.configure(false, HOST);

        //组装参数
        JSONObject readyJson = null;
        String encryptedDevice = null;

        try {
            // Any failure while building or encrypting the device JSON, whatever its type, is
            // wrapped in one ConfigException.
            readyJson = DeviceParams.buildParams(context, deviceMap);
            encryptedDevice = Encryptor.encrypt(readyJson.toString(), ConfigCredentials.getPublicKey());
        } catch (Exception e) {
            throw new ConfigException("There is a Exception while combine the device", e);
        }

        // The device data is sent encrypted, flagged by X-Encrypt-Device. The timestamp is the
        // send time in epoch milliseconds.
        ApiRequest request = HttpClient.newRequest()
                .setHost(CONFIGURATION_URL)
                .setPath(GET_CONF_URI)
                .setSsl(true, ConfigCredentials.getKeystorePath(), ConfigCredentials.getKeystorePassword())
                .setHeader("Content-Type", "application/json")
                .setHeader("X-Encrypt-Device", "1")
                .setParam("app_key", ConfigCredentials.getAppKey())
                .setParam("config_names", configNames)
                .setParam("device", encryptedDevice)
                .setParam("timestamp", String.valueOf(System.currentTimeMillis()))
                .setRetryNum(retryNum)
                .setConnectTimeout(connectTime)
                .setReadTimeout(readTime)
                .build();

        // Exactly one listener call happens per request: a map, a ServerException or a
        // ConfigException.
        HttpTask task = new HttpTask(request, new HttpCallback() {

            @Override
            public void onComplete(HttpResponse response) {
                String bodyString = response.getBody();
                JSONObject result = null;
                try {
                    // The body is parsed before the status is checked, so a non-JSON body ends in
                    // ConfigException even on a successful status.
                    result = new JSONObject(bodyString);
                    if (response.isSuccess()) {
                        Map<String, String> map = new HashMap<String, String>();
                        // A single name is looked up whole. Several names are split on commas with
                        // no trimming, so "a,b" gives keys a and b, while "a, b" looks up " b". A
                        // name missing from the response gets optString's empty default instead of
                        // an error.
                        if (!configNames.contains(",")) {
                            map.put(configNames, result.optString(configNames));
                            if (ConfigLog.isEnabled()) {
                                ConfigLog.log("config_put_in_map", configNames + ":" + result.optString(configNames));
                            }
                        } else {
                            for (String key : configNames.split(",")) {
                                map.put(key, result.optString(key));
                                if (ConfigLog.isEnabled()) {
                                    ConfigLog.log("config_put_in_map", key + ":" + result.optString(key));
                                }
                            }
                        }
                        // Called once, with the whole map, after every name has been read.
                        listener.onSuccess(map);
                    } else {
                        // The three %s slots take the body's status (0 when absent), error and
                        // message.
                        listener.onFailure(new ServerException("Some problem when requesting the configuration interface{status:%s; error:%s; errorMessage:%s}", String.valueOf(result.optInt("status")),
                                result.optString("error"), result.optString("message")));
                    }
                } catch (JSONException e) {
                    listener.onFailure(new ConfigException("There is a JSONException while parsing the responsebody", e));
                }
            }

            @Override
            public void onError(Exception e) {
                listener.onFailure(new ServerException(e));
            }
        });
        HttpExecutor.getInstance().execute(task);
    }

    /**
     * 功能：获取重定向后的配置值
     */
    public static void redirectConfiguration(Context context, final String configName, Map<String, Object> deviceMap, final ConfigCallback<String> listener) throws NullParamException, IllegalParamException, ConfigException, NetworkException {
        redirectConfiguration(context, configName, deviceMap, listener, ApiRequest.DEFAULT_RETRY_NUM, ApiRequest.DEFAULT_CONNECT_TIME, ApiRequest.DEFAULT_READ_TIME);
    }

    /**
     * 功能：获取重定向后的配置值
     */
    public static void redirectConfiguration(Context context, final String configName, Map<String, Object> deviceMap, final ConfigCallback<String> listener, int retryNum) throws NullParamException, IllegalParamException, ConfigException, NetworkException {
        redirectConfiguration(context, configName, deviceMap, listener, retryNum, ApiRequest.DEFAULT_CONNECT_TIME, ApiRequest.DEFAULT_READ_TIME);
    }

    /**
     * 功能：获取重定向后的配置值
     */
    public static void redirectConfiguration(Context context, final String configName, Map<String, Object> deviceMap, final ConfigCallback<String> listener, int connectTime, int readTime) throws NullParamException, IllegalParamException, ConfigException, NetworkException {
        redirectConfiguration(context, configName, deviceMap, listener, ApiRequest.DEFAULT_RETRY_NUM, connectTime, readTime);
    }

    /**
     * 功能：获取重定向后的配置值
     */
    public static void redirectConfiguration(Context context, final String configName, Map<String, Object> deviceMap, final ConfigCallback<String> listener, int retryNum, int connectTime, int readTime) throws NullParamException, IllegalParamException, ConfigException, NetworkException {

        if (context == null) {
            throw new NullParamException("context can not be null");
        }
        if (configName == null) {
            throw new NullParamException("config_name can not be null");
        }
        if (deviceMap == null) {
            throw new NullParamException("deviceMap can not be null");
        }
        if (listener == null) {
            throw new NullParamException("listener can not be null");
        }
        if (retryNum < 0) {
            throw new IllegalParamException("retryNum can not less than 0");
        }
        if (connectTime < 0) {
            throw new IllegalParamException("connectTime can not less than 0");
        }
        if (readTime < 0) {
            throw new IllegalParamException("readTime can not less than 0");
        }

        boolean isAvailable = DeviceInfoHelper.isNetworkAvailable(context);
        if (!isAvailable) {
            throw new NetworkException("no available network");
        }

        String encryptedDevice = null;

        // Here the host is configured after the device is encrypted. In both methods this happens
        // before the request is built.
        ConfigCredentials.init(context);
        try {
            JSONObject readyJson = DeviceParams.buildParams(context, deviceMap);
            encryptedDevice = Encryptor.encrypt(readyJson.toString(), ConfigCredentials.getPublicKey());
        } catch (Exception e) {
            throw new ConfigException("There is a Exception while combine the device", e);
        }

        //设置配置接口使用的域名
        HostSettings.configure(false, HOST);

        // Same request shape as getConfiguation, except for the v5 path and a single config_name
        // parameter.
        ApiRequest request = HttpClient.newRequest()
                .setHost(CONFIGURATION_URL)
                .setPath(SKIP_CONF_URI)
                .setSsl(true, ConfigCredentials.getKeystorePath(), ConfigCredentials.getKeystorePassword())
                .setHeader("Content-Type", "application/json")
                .setHeader("X-Encrypt-Device", "1")
                .setParam("app_key", ConfigCredentials.getAppKey())
                .setParam("config_name", configName)
                .setParam("device", encryptedDevice)
                .setParam("timestamp", String.valueOf(System.currentTimeMillis()))
                .setRetryNum(retryNum)
                .setConnectTimeout(connectTime)
                .setReadTimeout(readTime)
                .build();

        HttpTask task = new HttpTask(request, new HttpCallback() {

            @Override
            public void onComplete(HttpResponse response) {
                String bodyString = response.getBody();
                try {
                    // 302 is checked first. The first Location value becomes a second request,
                    // whose callback reports to the same listener, so this callback calls nothing
                    // itself.
                    if (response.getStatusCode() == 302) {
                        List<String> urlList = response.getHeaders().get("Location");
                        redirects(urlList.get(0), listener);
                    } else if (response.isSuccess()) {
                        // The raw body is passed on as the value without being parsed.
                        listener.onSuccess(bodyString);
                    } else {
                        // Error bodies must be JSON; otherwise the result is a ConfigException.
                        JSONObject error = new JSONObject(bodyString);
                        listener.onFailure(new ServerException("Some problem when requesting the configuration interface{status:%s; error:%s; errorMessage:%s}", String.valueOf(error.optInt("status")),
                                error.optString("error"), error.optString("message")));
                    }
                } catch (JSONException e) {
                    listener.onFailure(new ConfigException("There is a JSONException while parsing the responsebody", e));
                }
            }

            @Override
            public void onError(Exception e) {
                listener.onFailure(new ServerException(e));
            }
        });
        HttpExecutor.getInstance().execute(task);
    }

    /**
     * Follows one redirect. The request carries only the target URL, without the app key, device,
     * SSL settings, retry count or timeouts of the first request. Its response is not checked for
     * 302, so a further redirect goes through the plain success/error split.
     */
    private static void redirects(String url, final ConfigCallback<String> listener) {

        ApiRequest request = HttpClient.newRequest()
                .setHost(url)
                .build();

        HttpTask task = new HttpTask(request, new HttpCallback() {

            @Override
            public void onComplete(HttpResponse response) {
                String bodyString = response.getBody();
                try {
                    if (response.isSuccess()) {
                        listener.onSuccess(bodyString);
                    } else {
                        JSONObject error = new JSONObject(bodyString);
                        // Same error mapping as the direct requests: status, error and message
                        // from the JSON body.
                        listener.onFailure(new ServerException("Some problem when requesting the configuration interface{status:%s; error:%s; errorMessage:%s}", String.valueOf(error.optInt("status")),
                                error.optString("error"), error.optString("message")));
                    }
                } catch (JSONException e) {
                    listener.onFailure(new ConfigException("There is a JSONException while parsing the responsebody", e));
                }
            }

            @Override
            public void onError(Exception e) {
                listener.onFailure(new ServerException(e));
            }
        });
        HttpExecutor.getInstance().execute(task);
    }
}
