/*
 * Holds ad slot constants: id lists, pixel areas for two ad sizes, and name tables for ad sources
 * and pages. Slot ids start at 4096. toIndex and toCode convert between an id and its position in
 * PAGE_NAMES, and getPageName uses that position to label a slot.
 */
package com.zenritec.horoscope.entity;

import com.zenritec.horoscope.utils.ScreenUtils;

public final class AdConfig {

    public static final int[] SPECIAL_IDS = {4106};
    private static final int[] ACTIVE_IDS = {
            4115,
            4116,
            4117,
            4118,
            4119,
            4104,
            4126,
    };

    /**
     * Scans ACTIVE_IDS in order and returns false for any id not listed; for example 4106 gives
     * false because it appears only in SPECIAL_IDS.
     */
    public static boolean isActiveId(int id) {
        boolean result = false;
        for (int activeId : ACTIVE_IDS) {
            if (id == activeId) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Evaluated once at class load, so it uses the screen density at that moment; the value is an
     * area in pixels, not a width.
     */
    public static final int MEDIUM_RECT_AREA =
            ScreenUtils.dp2px(300.0F) * ScreenUtils.dp2px(250.0F);//广告中等矩形大小
    public static final int BANNER_AREA = ScreenUtils.dp2px(320.0F) * ScreenUtils.dp2px(50.0F);//广告banner大小
    public static final String[] AD_SOURCE_NAMES = {" 0.Default ", " 1.FB Native ", " 2.FB Interstitial ",
            " 3.MoPub Native ", " 4.MoPub Banner ", " 5.MoPub Banner 300*250 ", " 6.MoPub Interstitial ",
            " 7.AdMob Native ", " 8.AdMob Banner ", " 9.AdMob Banner 300*250 ", " 10.AdMob Interstitial ",
            " 11.Offline Applovin ", " 12.Offline ", " 13.AppLovin Interstitial", " 14.Unity Reward", " 15.Admob Reward"};
    public static final String[] PAGE_NAMES = {
            "Default",
            "退出应用",
            "解锁全屏",
            "退出第三方",
            "锁屏",
            "每日推荐",
            "启动页",
            "星座今日运势信息流1",
            "详情页信息流",
            "详情页返回",
            "Discovery信息流",
            "手相结果页",
            "星座今日运势信息流2",
            "星座明日运势",
            "星座周运势",
            "星座月运势",
            "答案之书",
            "掌纹首页",
            "星座匹配结果页",
            "扫描顶部",
            "扫描底部",
            "掌纹线底部",
            "议题顶部",
            "议题底部",
            "掌纹线顶部",
            "扫描分析过程",
            "扫描完成前",
            "扫描完成后",
            "非扫描完成前",
            "非扫描完成后",
            "Quiz完成页底部",
            "Quiz完成页全屏",
            "激励视频",
            "关闭激励视频后的全屏广告",
            "付费扫描页返回全屏广告",
            "免费功能结果页返回全屏广告",
            "订阅挽留页关闭全屏广告"
    };

    /**
     * sourceId must be 0 to 15 to index AD_SOURCE_NAMES; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getAdSourceName(int sourceId) {
        return AD_SOURCE_NAMES[sourceId];
    }

    public static int toIndex(int id) {
        return id - 4096;
    }

    public static int toCode(int index) {
        return index + 4096;
    }

    /**
     * Ids below 4096 give "Default". Ids from 4096 to 4132 map to PAGE_NAMES entries 0 to 36, for
     * example 4115 gives index 19. Larger ids throw ArrayIndexOutOfBoundsException.
     */
    public static String getPageName(int id) {
        if (id < 4096) {
            return "Default";
        } else {
            return PAGE_NAMES[toIndex(id)];
        }
    }
}
