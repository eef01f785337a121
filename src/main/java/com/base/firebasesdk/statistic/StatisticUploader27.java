/*
 * Builds a protocol 27 statistic record as one '||'-joined string of device identifiers, channel,
 * app version, timestamp and event fields, and hands it to StatisticsManager for upload. Each call
 * starts its own thread, which also keeps the advertising-ID lookup off the caller's thread.
 * AppContext.isStatisticEnabled is checked inside that thread, so the flag's value at send time
 * decides whether anything is sent.
 */
package com.base.firebasesdk.statistic;

import android.content.Context;

import com.base.net.device.DeviceInfoHelper;
import com.base.firebasesdk.AppContext;
import com.base.firebasesdk.util.ChannelUtil;
import com.base.firebasesdk.util.DebugLog;
import com.cs.statistic.StatisticsManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.text.SimpleDateFormat;

public class StatisticUploader27 extends StatisticBase {

    /**
     * 协议说明
     * <p/>
     * 第1项协议号  27
     * 第3项 IMEI
     * 第4项 用户ID
     * 第5项 MAC信息
     * 第6项 渠道号
     * 第7项 版本号
     * 第8项 应用包名
     * 第9项 数据发送时间   yyyy-MM-dd HH:mm:ss
     * 第10项 事件名称
     * 第16项 google play 服务Advertising Id
     */
    public static void uploadProtocol27(final Context context, String hostPkgName, String refferPkgName, String statisticName) {
        final String PRO_NUM = "27";
        final String NODE_EMPTY = "0";
        // hostPkgName fills field 11, while field 8 is always this app's own package name.
        final String PACKAGE_NAME = hostPkgName;
        final String REFERRER = refferPkgName;

        final String STATISTIC_NAME = statisticName;

        new Thread() {
            @Override
            public void run() {
                if (!AppContext.isStatisticEnabled) {
                    return;
                }

                final String SEP = "||";
                final String REG_MAC_INFO = "";
                final String HAS_CHANNEL = "1";
                final String ACCESS_METHOD = "2";
                final String AD_VERSION = "4";
                final String UPLOAD_TIME = formatNow();

                // The field order is the wire format. Each of the 17 values, the last included, is
                // followed by '||', and a null value is appended as the text "null".
                StringBuffer sb = new StringBuffer();
                sb.append(PRO_NUM);sb.append(SEP);
                sb.append(NODE_EMPTY);sb.append(SEP);
                sb.append(DeviceInfoHelper.getImei(context));sb.append(SEP);
                sb.append(StatisticsManager.getUserId(context));sb.append(SEP);
                sb.append(DeviceInfoHelper.getMacAddress(context));sb.append(SEP);
                sb.append(ChannelUtil.getChannel(context));sb.append(SEP);
                sb.append(DeviceInfoHelper.getAppVersion(context));sb.append(SEP);
                sb.append(context.getPackageName());sb.append(SEP);
                sb.append(UPLOAD_TIME);sb.append(SEP);
                sb.append(STATISTIC_NAME);sb.append(SEP);
                sb.append(PACKAGE_NAME);sb.append(SEP);
                sb.append(REG_MAC_INFO);sb.append(SEP);
                sb.append(REFERRER);sb.append(SEP);
                sb.append(HAS_CHANNEL);sb.append(SEP);
                sb.append(ACCESS_METHOD);sb.append(SEP);
                // Null when the ID can't be read, which puts "null" in field 16.
                sb.append(getAdvertisingId(context.getApplicationContext()));sb.append(SEP);
                sb.append(AD_VERSION);sb.append(SEP);
                DebugLog.log("27协议：" + sb);
                try {
                    // A failed upload is only logged; the caller is never told.
                    StatisticsManager.getInstance(context).upLoadStaticData(String.valueOf(sb));
                } catch (Exception e) {
                    DebugLog.logError(e.getClass() + ":" + e.getMessage());
                }
            }
        }.start();
    }


    /**
     * Blocks on Google Play services, and AdvertisingIdClient throws IllegalStateException on the
     * main thread, so it is called only from the upload thread. Any failure gives null.
     */
    private static String getAdvertisingId(Context context) {
        String advertisingId = null;
        AdvertisingIdClient.Info idInfo = null;
        try {
            idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (idInfo != null) {
            advertisingId = idInfo.getId();
        }
        return advertisingId;
    }

    /**
     * Makes a new SimpleDateFormat on each call, since instances are not thread-safe and each
     * upload has its own thread. The time is in the device's default time zone.
     */
    private static String formatNow() {
        long now = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(now);
    }
}
