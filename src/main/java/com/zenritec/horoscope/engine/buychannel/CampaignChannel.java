/*
 * Maps a saved campaign name to a channel code string. When the class loads, the static block
 * fills channelByCampaign from the CampaignLists arrays. saveCampaign, called from the buy-channel
 * listener, stores a non-empty campaign in the sp_go_user preferences. getChannelCode later looks
 * that campaign up and returns -1 when none is stored, 0 to 5 for a listed campaign, and 6 for any
 * other.
 */
package com.zenritec.horoscope.engine.buychannel;

import android.text.TextUtils;

import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.StatisticsUploader;

import java.util.HashMap;
import java.util.Map;

public class CampaignChannel {

    /**
     * 记录campaign和渠道号的对应关系
     */
    private static Map<String, String> channelByCampaign = new HashMap<>();

    private static void registerChannels(String label, String... campaignIds) {
        new CampaignBinder().setCodes(campaignIds).assignChannel(label);
    }

    static {
        // Labels do not follow the array names: e.g. campaignsFifth gets "0" and campaignsSixth
        // gets "3".
        registerChannels("0", CampaignLists.campaignsFifth);
        registerChannels("1", CampaignLists.campaignsFirst);
        registerChannels("2", CampaignLists.campaignsSecond);
        registerChannels("3", CampaignLists.campaignsSixth);
        registerChannels("4", CampaignLists.campaignsThird);
        registerChannels("5", CampaignLists.campaignsFourth);
    }

    /**
     * 获取渠道号
     *
     * @return 渠道号，-1表示没有保存campaign
     */
    public static String getChannelCode() {
        String campaignId = SharedPrefs.getInstance("sp_go_user").getString("sp_key_campagin");
        String campaignCode;
        if (TextUtils.isEmpty(campaignId)) {
            campaignCode = "-1";
        } else {
            // E.g. a saved "alden-zodiacsignshoroscope-t123ussexual" yields "3", while a
            // differently cased string finds no entry and falls through to "6".
            campaignCode = channelByCampaign.get(campaignId);
            if (TextUtils.isEmpty(campaignCode)) {
                // Campaign不在列表内时返回6
                campaignCode = "6";
            }
        }
        return campaignCode;
    }

    /**
     * 保存Campaign，只存有效的campaign
     *
     * @param campaign    campaign
     * @param buyChannel  计费通道
     */
    public static void saveCampaign(String campaign, String buyChannel) {
        // Empty or null campaigns are ignored, so an earlier stored campaign stays in place. A
        // later non-empty one overwrites it.
        if (!TextUtils.isEmpty(campaign)) {
            AppStatsHelper.uploadCampaignTime();
            SharedPrefs.getInstance("sp_go_user").setStringSync("sp_key_campagin", campaign);
            StatisticsUploader.getInstance().newBuilder("t000_debug")
                    .setAction("10").setValue("campagin=" + campaign + ",buyChannel=" + buyChannel).upload();
        }
    }

    private static class CampaignBinder {
        private String[] mCodes;

        /**
         * Must be called before assignChannel, which iterates mCodes.
         */
        private CampaignBinder setCodes(String... codes) {
            mCodes = codes;
            return this;
        }

        private void assignChannel(String campaignCode) {
            String[] codeArray = mCodes;
            for (String code : codeArray) {
                channelByCampaign.put(code, campaignCode);
            }
        }
    }
}
