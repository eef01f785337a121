/*
 * Holds the fixed campaign strings that CampaignChannel registers under channel codes when its
 * static block runs, one array per code. Matching is an exact HashMap lookup, so each spelling,
 * including case variants, trailing hyphens and embedded spaces, needs its own entry. These arrays
 * are read only at that one registration, so later changes to their elements do not reach the
 * lookup map. The array names do not match the codes they receive; the registration order in
 * CampaignChannel decides both the code and which code wins if a string appears in more than one
 * array.
 */
package com.zenritec.horoscope.engine.buychannel;

public class CampaignLists {

    /**
     * Registered under channel code "0", the first registration, so any string repeated in a later
     * array would be relabelled by that array. Three entries.
     */
    public static final String[] campaignsFifth = {"xmjuyun_zodiacsign_tw_aquarius_target2_a23_qr",
            "xmjuyun_zodiacsign_us_aquarius_target2_a23_qr", "xmjuyun_zodiacsign_us_virgo_target_a23_qr"};
    /**
     * Registered under code "1". It holds upper- and lower-case spellings of similar names, and
     * each spelling matches only itself. One entry contains a space before its final suffix, so a
     * saved campaign must include that space to map here rather than falling back to "6".
     */
    public static final String[] campaignsFirst = {"xmjuyun_ZodiacSign_AU_AMv009-W0319_A23_20180806_cpa_Qr",
            "xmjuyun_ZodiacSign_CA_Sense3_A23_20180704_CPA_Qr",
            "xmjuyun_ZodiacSign_CA_Sense4_F1_A23_20180820_CPA_Qr",
            "xmjuyun_zodiacsign_FR_T2_-fr_AMV15_F1_A-1Fn2_20180903_acc27_bw",
            "xmjuyun_zodiacsign_FR_T2_-fr_AMV15_F1_A-1Fn2_20180903_acc27_bw-1104off",
            "xmjuyun_ZodiacSign_GB_AMv009-W0319_A23_20180806_cpa_Qr",
            "xmjuyun_ZodiacSign_GB_Sense3_A23_F1_20180717_CPA_Qr",
            "xmjuyun_zodiacsign_HK_T2_-cnHK_V265zh_F1_A-TT_20181001copy_acc27_bw",
            "xmjuyun_zodiacsign_JP_-ja_V268ja_F1_A-F5_20180926_acc27_bw",
            "xmjuyun_zodiacsign_JP_-ja_V268ja_F1_A-F5_20181001copy_acc27_bw",
            "xmjuyun_zodiacsign_JP_-ja_V268ja_F1_O_20180926_acc27_bw",
            "xmjuyun_ZodiacSign_NZ_Sense3_A23_20180709_Auto_QR cpa0925",
            "xmjuyun_ZodiacSign_TW_A23_ZSMv258zh-F0911_180917_CPA_tc",
            "xmjuyun_ZodiacSign_TW_AMv007-W0319_A23_20180622_auto_Qr",
            "xmjuyun_ZodiacSign_TW_AMv009-W0319_A23_20180625_auto_Qr",
            "xmjuyun_ZodiacSign_TW_AMv009-W0319_A23_20180806_auto_Qr",
            "xmjuyun_ZodiacSign_TW_AMv010-W0319_A23_20180704_auto_Qr",
            "xmjuyun_zodiacsign_TW_T2_-cnTW_V259zh_F1_A-TTT_20180929_acc27_bw-1119off",
            "xmjuyun_zodiacsign_TW_T2_-cnTW_V265zh_F1_A-TTT_20180929_acc27_bw-1005off",
            "xmjuyun_zodiacsign_TW_T2_-cnTW_V265zh_F1_A-TTT_20181001copy_acc27_bw-1005off",
            "xmjuyun_ZodiacSign_US_AMv015-W0323_A23_20180704_CPA_Qr",
            "xmjuyun_ZodiacSign_US_Sense3_A23_20180704_CPA_Qr",
            "xmjuyun_ZodiacSign_US_Sense4_A23_20180824_CPA_Qr", "zodiacsignmaster(newpalmoldvideo)-us",
            "alden-zodiacsignshoroscope-ustopadhighbid", "alden-zodiacsignshoroscope-newpalmus",
            "xmjuyun_zodiacsign_gb_sense4_f1_a23_20180820_cpa_qr",
            "xmjuyun_zodiacsign_tw_t2_-cntw_v265zh_f1_a-ttt_180929_acc27_bw",
            "xmjuyun_zodiacsign_no_sense4_f1_a23_cpa_qr",
            "xmjuyun_zodiacsign_ch_sense4_f1_a23_cpa_qr",
            "xmjuyun_zodiacsign_gb_amv002-w0319_a23_20180806_cpa_qr",
            "xmjuyun_zodiacsign_us_sense123_a23_20180704_cpa_qr",
            "xmjuyun_zodiacsign_tw_amv010-w0319_a23_20180704_qr",
            "xmjuyun_zodiacsign_tw_amv007-w0319_a23_20180622_qr",
            "xmjuyun_zodiacsign_tw_amv009-w0319_a23_20180806_qr",
            "xmjuyun_zodiacsign_tw_amv009-w0319_a23_20180625_qr",
            "xmjuyun_zodiacsign_us_amv009-w0319_a23_qr",
            "xmjuyun_zodiacsign_gb_amv010-w0319_a23_20180806_cpa_qr",
            "Alden-zodiacsignshoroscope-T123USTopAd", "Alden-zodiacsignshoroscope-T123USPalmistry",
            "Alden-zodiacsignshoroscope-T123USFingerprint"};

    /**
     * Registered under code "5", the last registration, so its labels win over any earlier array.
     * The first entry ends with a hyphen, and only a campaign with that exact trailing hyphen maps
     * here.
     */
    public static final String[] campaignsFourth = {"xmjuyun_zodiacsign_US_-en_V308_F4_A-Fv_20180927_acc27_bw-",
            "xmjuyun_zodiacsign_US_-en_V308_F4_A-Fv_20181001copy_acc27_bw-1105off",
            "xmjuyun_zodiacsign_us_-en_v308_f4_a-fv_180927_acc27_bw",
            "xmjuyun_zodiacsign_gb_-en_v308_f4_a-fv_180927_acc27_bw", "Alden-zodiacsignshoroscope-T123USScanMap"};
    /**
     * Registered under code "4". The trailing comma after the last element is allowed in a Java
     * array initializer and adds no element, so this array has sixteen entries.
     */
    public static final String[] campaignsThird = {"xmjuyun_zodiacsign_AU_-en_AMV171.172_A-TT7_20180809_acc27_bw",
            "xmjuyun_zodiacsign_BE_T2_-en_V171.172_F3_M-F5_181119_acc27_bw",
            "xmjuyun_zodiacsign_CA_-en_AMV171.172_A-TT7_20180809_acc27_bw",
            "xmjuyun_zodiacsign_CA_DW-fr_-fr_V182_F3_A-TTT5_20181001_acc27_bw",
            "xmjuyun_zodiacsign_CA_DW-fr_-fr_V183_F3_A-TTT5_20181001_acc27_bw",
            "xmjuyun_zodiacsign_CH_T2_-en_V171.172_F3_M-F5_181119_acc27_bw",
            "xmjuyun_zodiacsign_FR_T2_-fr_V182_F3_A-1Fn2_20180929_acc27_bw",
            "xmjuyun_zodiacsign_FR_T2_-fr_V183_F3_A-1Fn2_20180929_acc27_bw-1123off",
            "xmjuyun_zodiacsign_FR_T2_-fr_V183_F3_O_20180930_acc27_bw",
            "xmjuyun_zodiacsign_GB_-en_T2_AMV171.172_A-TT_20180809_acc27_bw",
            "xmjuyun_zodiacsign_SE_T2_-en_V171.172_F3_M-F5_181119_acc27_bw",
            "xmjuyun_zodiacsign_US_-en_F3_AMV171.172_A-TTT5_20180822_acc27_bw-1105off",
            "xmjuyun_zodiacsign_US_-en_V158_F3_A-F_20180907_acc27_bw",
            "xmjuyun_zodiacsign_US_-en_V158_F3_A-F_20181001copy_acc27_bw-1105off",
            "xmjuyun_zodiacsign_us_-en_v158_f3_a-f_181001copy_acc27_bw",
            "xmjuyun_zodiacsign_us_-en_v158_f3_a-f_180907_acc27_bw",};
    /**
     * Registered under code "2". It mixes upper- and lower-case spellings and several strings
     * ending in a hyphen, each of which must match the saved campaign character for character.
     */
    public static final String[] campaignsSecond = {"xmjuyun_zodiacsign_AU_-en_V100_M-F5_181119_acc27_bw",
            "xmjuyun_zodiacsign_AU_-en_V165_F6_M-F5_181119_acc27_bw",
            "xmjuyun_zodiacsign_BE_A23_ZSMv159-H0906_cpa_181918_tc",
            "xmjuyun_zodiacsign_BE_T2_-en_V100_M-F5_181119_acc27_bw",
            "xmjuyun_zodiacsign_BE_T2_-en_V165_F6_M-F5_181119_acc27_bw",
            "xmjuyun_ZodiacSign_BE_ZSMv127-L0827_A23_F4_20180829_Auto_Qr",
            "xmjuyun_ZodiacSign_BE_ZSMv165-H0910_A23_F5_20180904_Auto_Qr",
            "xmjuyun_ZodiacSign_CA_ZSMv127-L0827_A23_F4_20180829_CPA_Qr",
            "xmjuyun_zodiacsign_CH_A23_ZSMv159-H0906_cpa_181918_tc",
            "xmjuyun_zodiacsign_CH_T2_-en_V100_M-F5_181119_acc27_bw",
            "xmjuyun_zodiacsign_CH_T2_-en_V165_F6_M-F5_181119_acc27_bw",
            "xmjuyun_ZodiacSign_CH_ZSMv127-L0827_A23_F4_20180829_Auto_Qr",
            "xmjuyun_zodiacsign_DK_T2_-en_V100_M-F5_181119_acc27_bw",
            "xmjuyun_ZodiacSign_DK_ZSMv127-L0827_A23_F4_20180829_Auto_Qr",
            "xmjuyun_ZodiacSign_DK_ZSMv165-H0910_A23_F5_20180904_Auto_Qr",
            "xmjuyun_zodiacsign_JP_-ja_V249ja_F5_A-F5_20180926_acc27_bw",
            "xmjuyun_zodiacsign_NO_A23_ZSMv159-H0906_cpa_181918_tc",
            "xmjuyun_zodiacsign_NO_T2_-en_V100_M-F5_181119_acc27_bw",
            "xmjuyun_zodiacsign_SE_A23_ZSMv159-H0906_cpa_181918_tc",
            "xmjuyun_zodiacsign_SE_T2_-en_V100_M-F5_181119_acc27_bw",
            "xmjuyun_ZodiacSign_SE_ZSMv127-L0827_A23_F4_20180829_Auto_Qr",
            "xmjuyun_ZodiacSign_SE_ZSMv165-H0910_A23_F5_20180904_Auto_Qr",
            "xmjuyun_zodiacsign_TW_32_ZSMv102-H0821_f5_180922_mira",
            "xmjuyun_ZodiacSign_TW_test111_A23_20180927_Auto_QR",
            "xmjuyun_zodiacsign_US_-en_DWCS-A-old_V165_F6_181128_acc27_bw",
            "xmjuyun_zodiacsign_US_-en_DWCS-E-pay_V165_F6_181128_acc27_bw",
            "xmjuyun_zodiacsign_US_-en_DWCS-P-fb_V165_F6_181128_acc27_bw",
            "xmjuyun_zodiacsign_US_-en_V100_F5_A-F_201808921_acc27_bw-",
            "xmjuyun_zodiacsign_US_-en_V165_F6_A-F_20180918_acc27_bw",
            "xmjuyun_zodiacsign_US_-en_V165_F6_A-F_20181001copy_acc27_bw",
            "xmjuyun_zodiacsign_US_-en_V165_F6_O_20180918_acc27_bw-",
            "xmjuyun_zodiacsign_US_-en_V166_F6_A-F_20180918_acc27_bw-",
            "xmjuyun_ZodiacSign_US_test111_A23_20180816_Auto_QR",
            "xmjuyun_ZodiacSign_US_ZSMv127-L0827_A23_F4_20180829_CPA_Qr",
            "xmjuyun_ZodiacSign_US_ZSMv165-H0910_A23_F5_20180904_CPA_Qr", "zodiacsignmaster(bestvideo)-us",
            "zodiacsignmaster(bestvideo)-gb", "zodiac(uac2.5_product purchase)-us",
            "alden-zodiacsignshoroscope-t123topadold", "alden-zodiacsignshoroscope-t123topad",
            "snapchat_zodiacsignshoroscope_us_first_20181119_cy",
            "xmjuyun_zodiacsign_tw_t2_-cntw_test-bw0928_f6_a-ttt_180928_acc27_bw",
            "xmjuyun_zodiacsign_us_h1015dyamic_f5_qr",
            "xmjuyun_zodiacsign_tw_t2_-cntw_v259zh_f1_a-ttt_180929_acc27_bw1119off",
            "xmjuyun_zodiacsign_no_zsmv127-l0827_a23_f4_20180829_cpa_qr",
            "xmjuyun_zodiacsign_ch_zsmv127-l0827_a23_f4_20180829_cpa_qr",
            "xmjuyun_zodiacsign_us_test111_a23_20180816_qr"};
    /**
     * Registered under code "3" and holds a single entry, so exactly that one lower-case string
     * yields "3" from getChannelCode.
     */
    public static final String[] campaignsSixth = {"alden-zodiacsignshoroscope-t123ussexual"};

}
