/*
 * Initializes the Facebook SDK once per process and keeps one shared CallbackManager, which other
 * code can read only after init has run.
 */
package com.cs.account.login;

import android.content.Context;

import com.base.common.ConfigLog;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;

/**
 * facebook 相关工具类
 *
 */

public class FacebookHelper {

    //全局facebook回调管理
    public static CallbackManager callbackManager;
    /**
     * Makes init run its body only on the first call; later calls leave the SDK and
     * callbackManager unchanged.
     */
    private static boolean initialized = false;

    /**
     * facebook sdk初始化
     */
    public static void init(Context context) {
        if(!initialized) {
            FacebookSdk.sdkInitialize(context);
            callbackManager = CallbackManager.Factory.create();
            ConfigLog.debug("facebook", "facebook init success");
            initialized = true;
        }
    }
}
