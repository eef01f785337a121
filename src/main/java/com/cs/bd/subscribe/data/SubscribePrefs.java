/*
 * Stores subscription SDK settings in a preferences file named "subscribeSdkCfg": the attribution
 * channel and user source, the upgrade flag, the install time and the advertising id. Channel data
 * is compared with the stored values before it is written, and a package-limited broadcast goes
 * out only when something changed. The advertising id is also kept in a field loaded once by the
 * constructor, so getGaid reads memory while setGaid updates both the field and the stored value.
 */
package com.cs.bd.subscribe.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cs.bd.commerce.util.AppUtils;
import com.cs.bd.commerce.util.io.mp.MPSPImpl;
import com.cs.bd.subscribe.client.UtmSrcInfo;
import com.cs.bd.subscribe.util.Logger;

/**
 * 订阅SDK的配置存储
 */
public class SubscribePrefs {

    private final SharedPreferences prefs;
    private final Context context;
    private String gaid;

    public SubscribePrefs(Context context) {
        // The application context is kept when there is one, so this long-lived object does not
        // hold an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = MPSPImpl.getSharedPreferences(this.context, "subscribeSdkCfg", Context.MODE_PRIVATE);

        gaid = prefs.getString("gaid", null);
    }

    /**
     * Ignores null input and input with neither a channel nor a userFrom. Example: stored ("a", 1)
     * and new (null, 1) count as changed because the channels differ, and writing a null string to
     * SharedPreferences removes the buyChannel key.
     */
    public void saveUtmSource(UtmSrcInfo info) {
        if (info == null) {
            return;
        }
        String newChannel = info.getBuyChannel();
        Integer newUserFrom = info.getUserFrom();
        if (TextUtils.isEmpty(newChannel) && newUserFrom == null) {
            return;
        }
        boolean isChanged;
        UtmSrcInfo oldInfo = getUtmSource();
        String oldChannel = oldInfo.getBuyChannel();
        Integer oldUserFrom = oldInfo.getUserFrom();
        //只要有一个不一样，就算是变化了
        isChanged = !TextUtils.equals(newChannel, oldChannel) || ((newUserFrom != null) && !newUserFrom.equals(oldUserFrom));

        if (isChanged) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("buyChannel", newChannel);
            // userFrom is written only when given, so the stored value survives updates that leave
            // it null.
            if (newUserFrom != null) {
                editor.putInt("userFrom", newUserFrom);
            }
            editor.commit();
            Logger.log("setUtmSource-changed, notify by broadcast");
            Intent intent = new Intent("com.cs.bd.subscribe.utmSrcChanged");
            // Limiting the intent to this package keeps the change notice inside the app.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    public UtmSrcInfo getUtmSource() {
        String buyChannel = prefs.getString("buyChannel", null);
        Integer userFrom = null;
        // Integer.MIN_VALUE is the "never stored" sentinel that is turned back into a null
        // userFrom.
        int temp = prefs.getInt("userFrom", Integer.MIN_VALUE);
        if (Integer.MIN_VALUE != temp) {
            userFrom = temp;
        }
        return new UtmSrcInfo(buyChannel, userFrom);
    }

    public void setUpgrade(boolean isUpgrade) {
        prefs.edit().putBoolean("isUpgrade", isUpgrade).commit();
    }

    public boolean isUpgrade() {
        return prefs.getBoolean("isUpgrade", false);
    }

    public void setInstallTimeStamp(long time) {
        prefs.edit().putLong("installTimeStamp", time).commit();
    }

    public long getInstallTimeStamp() {
        // With no stored value, this falls back to AppUtils.getAppInstallTime for this package,
        // called with -1L as its last argument.
        return prefs.getLong("installTimeStamp", AppUtils.getAppInstallTime(context, context.getPackageName(), -1L));
    }

    public String getGaid() {
        return gaid;
    }

    public void setGaid(String value) {
        //不为空 & 发生了变化, 才进行保存
        if (value != null && !value.equals(gaid)) {
            gaid = value;
            prefs.edit().putString("gaid", gaid).commit();
        }
    }
}
