/*
 * Builds the protocol 28 record (host package, device identifiers, IP, SIM and system info, app
 * key and event name) as a '||'-joined string and uploads it through StatisticsManager on a new
 * thread. AlarmStatisticReceiver calls it on each alarm. A null context returns at once, and a
 * false AppContext.isStatisticEnabled stops the send inside the thread.
 */
package com.base.firebasesdk.statistic;

import android.content.Context;

import com.base.net.device.DeviceInfoHelper;
import com.base.firebasesdk.AppContext;
import com.base.firebasesdk.util.ChannelUtil;
import com.base.firebasesdk.util.DebugLog;
import com.base.firebasesdk.util.SystemInfo;
import com.cs.statistic.StatisticsManager;

import java.text.SimpleDateFormat;

/**
 * 统计sdk上报28协议
 */
public class StatisticUploader28 extends StatisticBase {

    public static void uploadProtocol28(final Context context, String appKey, String statisticName) {
        if (context == null) {
            return;
        }

        final String PRO_NUM = "28";
        final String HOST_PKG_NAME = context.getPackageName();

        final String STATISTIC_NAME = statisticName;
        final String APP_KEY  = appKey;

        new Thread() {
            @Override
            public void run() {
                if (!AppContext.isStatisticEnabled) {
                    return;
                }
                final String SEP = "||";
                final String ALARM_TIME = formatNow();
                // 18 values, each followed by '||'. The literal "" appends leave fields 5, 6 and
                // 12 empty while keeping later fields in position.
                StringBuffer sb = new StringBuffer();
                sb.append(PRO_NUM);sb.append(SEP);
                sb.append(HOST_PKG_NAME);sb.append(SEP);
                sb.append(DeviceInfoHelper.getImei(context));sb.append(SEP);
                sb.append(ALARM_TIME);sb.append(SEP);
                sb.append("");
                sb.append(SEP);
                sb.append("");
                sb.append(SEP);
                sb.append(DeviceInfoHelper.getIpAddress());sb.append(SEP);
                sb.append(DeviceInfoHelper.getMacAddress(context));sb.append(SEP);
                sb.append(ChannelUtil.getChannel(context));sb.append(SEP);
                sb.append(DeviceInfoHelper.getSimSerial(context));sb.append(SEP);
                sb.append(DeviceInfoHelper.getAppVersion(context));sb.append(SEP);
                sb.append("");
                sb.append(SEP);
                sb.append(StatisticsManager.getUserId(context));sb.append(SEP);
                sb.append(SystemInfo.getSystemInfo());sb.append(SEP);
                sb.append(APP_KEY);sb.append(SEP);
                sb.append(SystemInfo.getSystemInfo(context));sb.append(SEP);
                // Empty for alarm-driven uploads, since AlarmStatisticReceiver passes "" as the
                // name.
                sb.append(STATISTIC_NAME);sb.append(SEP);
                sb.append("1.1.1");
                sb.append(SEP);
                DebugLog.log("28协议：" + sb);
                try {
                    // As in protocol 27, a failed upload is only logged.
                    StatisticsManager.getInstance(context).upLoadStaticData(String.valueOf(sb));
                } catch (Exception e) {
                    DebugLog.logError(e.getClass() + ":" + e.getMessage());
                }
            }
        }.start();
    }

    /**
     * A new formatter per call, so the upload threads never share one.
     */
    private static String formatNow() {
        long now = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(now);
    }
}
