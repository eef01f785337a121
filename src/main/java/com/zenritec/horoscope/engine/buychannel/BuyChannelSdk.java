/*
 * Wraps the buy-channel SDK so the app can start it, react when it classifies the user, and ask
 * where the install came from. initBuySdk pre-initializes the SDK, first enabling SDK debug mode
 * when AppUtils3 reports debug mode. startBuySdk builds the settings, initializes the SDK and
 * registers one update listener. On each update the listener pushes the buy channel and user type
 * into the ad, dynamic-load, fwad and charge-locker SDKs, reloads horoscope data, sends stats and
 * hands the campaign to CampaignChannel. The is...User predicates compare getChannelType() with
 * the codes shown in channelLabels, and while Logger.isDebug() is true that type can be overridden
 * through showTestChannelDialog and shared preferences.
 */
package com.zenritec.horoscope.engine.buychannel;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;

import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.params.ClientParams;
import com.cs.bd.buychannel.BuyChannelSetting;
import com.cs.bd.buychannel.IBuyChannelUpdateListener;
import com.cs.bd.dyload.manager.DyManager;
import com.cs.bd.dyload.pl.chargelocker.CLProductType;
import com.cs.bd.dyload.pl.chargelocker.ChargeLockerAPI;
import com.cs.bd.fwad.api.FwadApi;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.abtest.ABTest;
import com.zenritec.horoscope.engine.horoscope.HoroscopeDataManager;
import com.zenritec.horoscope.engine.user.UserInstallTracker;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.AppUtils2;
import com.zenritec.horoscope.utils.AppUtils3;

public class BuyChannelSdk {

    /**
     * Choices for the test-channel dialog. The number leading each label is the value that gets
     * stored, which is the option index minus one: index 0 stores -1 and index 11 stores 10, the
     * value getChannelType treats as no override.
     */
    private static final String[] channelLabels =
            {"-1 GP自然", "0 自然带量", "1 GA买量", "2 FB自投", "3 FB非自投", "4 AdWords自投",
                    "5 APK买量", "6 AdWords非自投", "7 非自然带量", "8 非GP自然",  "9 未知买量", "10 不设置测试买量标识"};

    public static void initBuySdk(Application app) {
        if (AppUtils3.isDebugMode(app)) {
            com.cs.bd.buychannel.BuyChannelApi.setDebugMode();
        }
        // Passes true to preInit only when the product config reports install state 0, and false
        // for any other state.
        com.cs.bd.buychannel.BuyChannelApi.preInit(com.cs.bd.b.b.ProductConfig.getInstance().getInstallState() == 0, app);
    }

    public static void startBuySdk(Application app) {
        // init Buy SDK
        Logger.debug("ZodiacHoroscope", "intiBuySDK");
        // The app's own channel from AppUtils3. It is passed again to FwadApi next to the buy
        // channel that the SDK reports later.
        String channel = AppUtils3.getChannel(app);
        BuyChannelSetting.Builder builder = new BuyChannelSetting.Builder(channel,
                1277,
                AppUtils2.getCurrentProcessName(app),
                new BuyChannelSetting.Callback() {
                }, false,
                "YOUR_PRODUCT_KEY",
                "YOUR_ACCESS_KEY");
        // The builder is read by the next call, so this setting must be made before builder.build() is
        // taken.
        builder.setEnabled(true);
        com.cs.bd.buychannel.BuyChannelApi.init(app, builder.build());
        // All work that depends on the resolved channel runs in this listener, each time the SDK
        // reports an update. The listener reads the bean fresh from the SDK instead of using the
        // callback string.
        com.cs.bd.buychannel.BuyChannelApi.registerBuyChannelListener(app, new IBuyChannelUpdateListener() {
            @Override
            public void onBuyChannelUpdate(String s) {
                com.cs.bd.buychannel.internal.bean.BuyChannelBean channelBean = com.cs.bd.buychannel.BuyChannelApi.getBuyChannelBean(HoroscopeApp.getAppContext());
                String buyChannel = channelBean.getBuyChannel();
                // Same int that getChannelType returns when no debug override is set, e.g. 1 for
                // GA or 7 for bulk per channelLabels. Most consumers below receive it as a string.
                int adUserFrom = channelBean.getUserType();
                Logger.info("买量SDK：收到广播，BuyChannel=" + buyChannel + " UserFrom=" + adUserFrom);
                Context context = HoroscopeApp.getAppContext();
                // Updates the dynamic-load manager's existing client params in place. The ad SDK
                // below instead receives a newly built ClientParams object.
                DyManager.getInstance(context).getClientParams().setUserFrom(buyChannel, String.valueOf(adUserFrom));
                // Built from the install time and ABTest.isTestUser("w"), then given the user type
                // as use-from before being set on AdSdkApi.
                ClientParams params = new ClientParams(
                        null, UserInstallTracker.getInstance().getInstallTime(), ABTest.getInstance().isTestUser("w"));
                params.setUseFrom(String.valueOf(adUserFrom));
                AdSdkApi.setClientParams(context, params);

                // set params for FwSdk
                FwadApi.setParam(HoroscopeApp.getAppContext(),
                        buyChannel,
                        adUserFrom, AppUtils3.getChannel(context));
                Logger.debug("BuySDKProxy执行加载数据任务");
                // Loads cached horoscope data first and then requests a refresh, now that the
                // channel values above have been set.
                HoroscopeDataManager.getInstance().loadCache();
                HoroscopeDataManager.getInstance().refreshData();

                // 设置产品的渠道和userFrom
                ChargeLockerAPI.setBuychannelAndUserFrom(HoroscopeApp.getAppContext(), CLProductType.DefaultProduct,
                        channelBean.getBuyChannel(), adUserFrom);

                // Stats get the same user type string that was sent to the ad SDKs, followed by a
                // home refresh event.
                AppStatsHelper.uploadUserType(String.valueOf(adUserFrom));
                AppStatsHelper.postHomeRefreshEvent();
                // Marked done before the campaign is saved; saveCampaign does nothing when getCampaign() is
                // empty.
                AppStatsHelper.markBuyChannelSucceeded();
                CampaignChannel.saveCampaign(channelBean.getCampaign(), channelBean.getBuyChannel());
            }
        });
    }

    /**
     * 买量sdk判断用户类型是否为买量用户
     *
     * @return 返回结果true,false
     */
    public static boolean isBuyChannelUser() {
        // Reads isBuyUser() straight from the bean, so unlike the getChannelType checks below it
        // ignores the debug test-channel override.
        if (com.cs.bd.buychannel.BuyChannelApi.getBuyChannelBean(HoroscopeApp.getAppContext()).isBuyUser()) {
            Logger.debug("买量sdk判断用户类型为：买量用户");
            return true;
        } else {
            Logger.debug("买量sdk判断用户类型为：自然用户");
            return false;
        }
    }

    /**
     * 买量sdk判断用户是否为Adw用户
     *
     * @return 返回结果true,false
     */
    public static boolean isAdwUser() {
        // Both AdWords codes count, 4 and 6 per channelLabels. E.g. a debug override of 6 returns
        // true, while 5 returns false.
        int userType = getChannelType();
        if (userType == 4 || userType == 6) {
            Logger.debug("买量sdk判断用户类型为：是Adw用户");
            return true;
        } else {
            Logger.debug("买量sdk判断用户类型为：不是Adw用户");
            return false;
        }
    }

    /**
     * 买量sdk判断用户是否为GA用户
     *
     * @return 返回结果true,false
     */
    public static boolean isGaUser() {
        // Code 1 only. This check goes through getChannelType, so a debug override of 1 also makes
        // it true.
        if (getChannelType() == 1) {
            Logger.debug("买量sdk判断用户类型为：是GA用户");
            return true;
        } else {
            Logger.debug("买量sdk判断用户类型为：不是GA用户");
            return false;
        }
    }

    /**
     * 买量sdk判断用户是否为Apk用户
     *
     * @return 返回结果true,false
     */
    public static boolean isApkUser() {
        // Code 5 only. This check also honours the debug override.
        if (getChannelType() == 5) {
            Logger.debug("买量sdk判断用户类型为：apk买量");
            return true;
        } else {
            Logger.debug("买量sdk判断用户类型为：不是apk买量");
            return false;
        }
    }

    /**
     * 买量sdk判断用户是否是带量用户
     *
     * @return 返回值true,false
     */
    public static boolean isBulkUser() {
        // Code 7 only. Code 0, the natural bulk type, is a separate check and does not count here.
        if (getChannelType() == 7) {
            Logger.debug("买量sdk判断用户类型为：带量用户");
            return true;
        } else {
            Logger.debug("买量sdk判断用户类型为：非带量用户");
            return false;
        }
    }

    /**
     * 当前用户是否已经被买量SDK标识过
     * @return true=用户已经被买量SDK标识过
     */
    public static boolean isSdkFlagged() {
        // Differs from isBuyChannelUser: this reads the bean's isFlagged(), not isBuyUser().
        return com.cs.bd.buychannel.BuyChannelApi.getBuyChannelBean(HoroscopeApp.getAppContext()).isFlagged();
    }

    /**
     * 买量sdk判断用户是否是GP自然用户
     *
     * @return 返回值true,false
     */
    public static boolean isGpOrganicUser() {
        // Code -1 only. Code 8 is the separate non-GP organic type.
        if (getChannelType() == -1) {
            Logger.debug("买量sdk判断用户类型为：GP自然用户");
            return true;
        } else {
            Logger.debug("买量sdk判断用户类型为：非GP自然的所有用户");
            return false;
        }
    }

    /**
     * 买量sdk判断用户是否是自然带量
     *
     * @return 返回值true,false
     */
    public static boolean isNaturalBulkUser() {
        // Code 0 only. This check logs only on a match.
        if (getChannelType() == 0) {
            Logger.debug("买量sdk判断用户类型为：自然带量用户类型");
            return true;
        } else {
            return false;
        }
    }

    /**
     * 买量sdk判断用户是否是FB自投
     *
     * @return 返回值true,false
     */
    public static boolean isFbOrganicUser() {
        // Code 2 only. Code 3 is the separate non-self FB type.
        if (getChannelType() == 2) {
            Logger.debug("买量sdk判断用户类型为：FB自投");
            return true;
        } else {
            Logger.debug("买量sdk判断用户类型为：不是FB自投");
            return false;
        }
    }

    /**
     * 买量sdk判断用户是否是FB非自投
     */
    public static boolean isFbNonOrganicUser() {
        // Code 3 only. This check honours the debug override like the others.
        if (getChannelType() == 3) {
            Logger.debug("买量sdk判断用户类型为：FB非自投");
            return true;
        } else {
            Logger.debug("买量sdk判断用户类型为：不是FB非自投");
            return false;
        }
    }

    /**
     * 买量sdk判断用户是否是非GP自然用户
     *
     * @return 返回值true,false
     */
    public static boolean isNonGpOrganicUser() {
        // Code 8 only. This check logs only on a match.
        if (getChannelType() == 8) {
            Logger.debug("买量sdk判断用户类型为：非GP自然用户");
            return true;
        } else {
            return false;
        }
    }


    /**
     * 买量sdk判断用户是否是未知买量用户
     *
     * @return 返回值true,false
     */
    public static boolean isUnknownBulkUser() {
        // Code 9 only. This check logs only on a match.
        if (getChannelType() == 9) {
            Logger.debug("买量sdk判断用户类型为：未知买量用户");
            return true;
        } else {
            return false;
        }
    }

    public static String getBuyChannel() {
        // Raw buy channel string from the bean. The debug override does not change it.
        return com.cs.bd.buychannel.BuyChannelApi.getBuyChannelBean(HoroscopeApp.getAppContext()).getBuyChannel();
    }

    /**
     * Returns isReady() of the current bean.
     */
    public static boolean isSdkReady() {
        return com.cs.bd.buychannel.BuyChannelApi.getBuyChannelBean(HoroscopeApp.getAppContext()).isReady();
    }

    /**
     * 买量SDK判断用户的类型（存在Debug模式）
     *
     * @return 用户的类型
     */
    public static int getChannelType() {
        // Debug模式
        if (Logger.isDebug()) {
            SharedPrefs prefs = SharedPrefs.getInstance("sp_app_setting");
            // Default 10 means no override. Stored values come from showTestChannelDialog as
            // option index minus one: e.g. picking "7 非自然带量" (index 8) stores 7, and isBulkUser
            // then returns true regardless of what the SDK reports.
            int channel = prefs.getIntOrDefault("sp_key_test_channel", 10);
            if (channel != 10) {
                // 设置了测试买量标识
                return channel;
            }
        }
        // Reached when debug logging is off, or when the override is 10. In both cases the SDK's
        // own user type is returned.
        return com.cs.bd.buychannel.BuyChannelApi.getBuyChannelBean(HoroscopeApp.getAppContext()).getUserType();
    }

    /**
     * 用于测试的Dialog，设置测试买量标识
     */
    public static void showTestChannelDialog(Context context) {
        // A one-element array lets the anonymous click listener record the choice. Default 11 is
        // the last option, so pressing OK without picking stores 10 and clears any override.
        final int[] selected = new int[]{11};// 默认选中位置
        new AlertDialog.Builder(context)
                .setTitle("设置测试买量:")
                .setSingleChoiceItems(channelLabels, 11, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int text) {
                        selected[0] = text;
                    }
                }).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPrefs prefs = SharedPrefs.getInstance("sp_app_setting");
                        // 存储值范围是[-1,10]，选项是[0,11]，因此直接减一
                        prefs.setIntSync("sp_key_test_channel", selected[0] - 1);
                        // selected[0] comes only from the default or from a list click, so it
                        // stays within 0..11 and indexes channelLabels.
                        Logger.debug("设置测试买量渠道成功：" + channelLabels[selected[0]]);
                    }
                }).show();
    }
}
