/*
 * Holds the catalog of product key strings and answers three questions about a key: which
 * SubscribeInfo describes it, what price text to show, and whether it belongs in the displayed
 * list. getProduct starts from the shared defaults of createProduct, stores the PriceManager's
 * formatted text for the key, then lets a switch over a handful of keys set one long value through
 * setTime. getLocalizedText returns that same PriceManager text on its own, and isActive checks
 * the key against activeKeys. The class keeps no mutable state: the three private arrays are
 * filled once when the class loads and are only read afterwards.
 */
package com.zenritec.horoscope.entity.premium;

import com.zenritec.horoscope.engine.pricing.PriceManager;
import com.zenritec.horoscope.engine.pricing.SubscribeInfo;

import java.util.Arrays;
import java.util.List;

/**
 * Only static members are declared here. Final blocks subclassing, but with no constructor written
 * Java still supplies a public default one, so instances can be created even though they carry
 * nothing.
 */
public final class PremiumProducts {
    /**
     * 测试订阅项
     */
    public static final String KEY_TEST_A = "test_a";
    public static final String KEY_TEST_B = "test_b";
    public static final String KEY_TEST_C = "test_c";
    public static final String KEY_TEST_D = "test_d";
    /**
     * The five test keys are listed in both allKeys and activeKeys, so isActive returns true for
     * them. None of them has a case in getProduct's switch, so they get no setTime override.
     */
    public static final String KEY_TEST_PALM = "test_palm";

    /**
     * An unprefixed key listed in both allKeys and activeKeys. getProduct treats it like any other
     * key outside its switch.
     */
    public static final String KEY_PREMIUM_FEATURES = "year_feature_new";

    /**
     * Among the 72_ keys the month and year ones are active, while the three onetime ones appear
     * only in allKeys and onetimeKeys. Example: isActive("72_onetime_b") scans activeKeys, finds
     * no equal string and returns false.
     */
    public static final String KEY_MONTH_A = "72_month_a";
    public static final String KEY_ONETIME_A = "72_onetime_a";
    public static final String KEY_ONETIME_B = "72_onetime_b";
    public static final String KEY_YEAR_B = "72_year_b";
    public static final String KEY_ONETIME_C = "72_onetime_c";
    public static final String KEY_YEAR_C = "72_year_c";
    /**
     * Unprefixed keys come as onetime and year pairs per feature word (future, scan, tarot, love,
     * wealth). Only the year member of each pair is in activeKeys; the onetime member is in
     * onetimeKeys instead.
     */
    public static final String ONETIME_FUTURE = "onetime_future";
    public static final String YEAR_FUTURE = "year_future";
    public static final String ONETIME_SCAN = "onetime_scan";
    public static final String YEAR_SCAN = "year_scan";
    public static final String ONETIME_TAROT = "onetime_tarot";
    public static final String YEAR_TAROT = "year_tarot";
    public static final String ONETIME_LOVE = "onetime_love";
    public static final String YEAR_LOVE = "year_love";
    public static final String ONETIME_WEALTH = "onetime_wealth";
    public static final String YEAR_WEALTH = "year_wealth";

    /**
     * These keys use the same onetime and year pairing with out in the string. The five year keys
     * are active and the five onetime keys are not.
     */
    public static final String ONETIME_OUT_FUTURE = "onetime_out_future";
    public static final String YEAR_OUT_FUTURE = "year_out_future";
    public static final String ONETIME_OUT_SCAN = "onetime_out_scan";
    public static final String YEAR_OUT_SCAN = "year_out_scan";
    public static final String ONETIME_OUT_TAROT = "onetime_out_tarot";
    public static final String YEAR_OUT_TAROT = "year_out_tarot";
    public static final String ONETIME_OUT_LOVE = "onetime_out_love";
    public static final String YEAR_OUT_LOVE = "year_out_love";
    public static final String ONETIME_OUT_WEALTH = "onetime_out_wealth";
    public static final String YEAR_OUT_WEALTH = "year_out_wealth";

    /**
     * The 711_ keys are all active, and none is one-time or has a case in getProduct's switch.
     * Only the c variant has halfyear keys, here and in the future and tips groups, so a halfyear
     * string for any other variant matches nothing in the arrays.
     */
    public static final String MONTH_71_A = "711_month_a";
    public static final String MONTH_71_FUTURE_a = "711_month_future_a";
    public static final String MONTH_71_FUTURE_b = "711_month_future_b";
    public static final String MONTH_71_FUTURE_c = "711_month_future_c";
    public static final String YEAR_71_A = "711_year_a";
    /**
     * This string ends in bb while its month partner MONTH_71_B ends in b, so the year key cannot
     * be built from the month key by swapping the period word.
     */
    public static final String YEAR_71_bb = "711_year_bb";
    public static final String YEAR_71_C = "711_year_c";
    public static final String YEAR_71_FUTURE_a = "711_year_future_a";
    public static final String YEAR_71_FUTURE_b = "711_year_future_b";
    public static final String YEAR_71_FUTURE_c = "711_year_future_c";
    /**
     * Both arrays list this key between MONTH_71_FUTURE_c and YEAR_71_FUTURE_c, keeping the month,
     * halfyear, year order the arrays use for the c variant.
     */
    public static final String HALF_YEAR_71_FUTURE_c = "711_halfyear_future_c";
    public static final String MONTH_71_FUTURE_d = "711_month_future_d";
    public static final String YEAR_71_FUTURE_d = "711_year_future_d";
    public static final String MONTH_71_FUTURE_wt = "711_month_future_wt";
    public static final String YEAR_71_FUTURE_wt = "711_year_future_wt";

    public static final String MONTH_71_B = "711_month_b";
    public static final String MONTH_71_C = "711_month_c";
    public static final String HALF_YEAR_71_C = "711_halfyear_c";
    public static final String YEAR_71_D = "711_year_d";
    public static final String MONTH_71_D = "711_month_d";
    public static final String YEAR_71_E = "711_year_e";
    public static final String MONTH_71_E = "711_month_e";
    public static final String MONTH_71_WT = "711_month_wt";
    public static final String YEAR_71_WT = "711_year_wt";
    /**
     * These two constants carry no 71 in their names, yet their strings use the 711_ prefix. The
     * arrays list them in the 711 group next to the d variant.
     */
    public static final String MONTH_FUTURE_E = "711_month_future_e";
    public static final String YEAR_FUTURE_E = "711_year_future_e";

    /**
     * Tips keys come in month and year pairs for variants a to e and wt, plus one halfyear key for
     * c declared separately below.
     */
    public static final String MONTH_D_TIP_SA = "711_month_tips_a";
    public static final String YEAR_D_TIP_SA = "711_year_tips_a";
    public static final String MONTH_D_TIP_SB = "711_month_tips_b";
    public static final String YEAR_D_TIP_SB = "711_year_tips_b";
    public static final String MONTH_D_TIP_SC = "711_month_tips_c";
    public static final String YEAR_D_TIP_SC = "711_year_tips_c";
    public static final String MONTH_D_TIP_SD = "711_month_tips_d";
    public static final String YEAR_D_TIP_SD = "711_year_tips_d";
    public static final String MONTH_D_TIP_SE = "711_month_tips_e";
    public static final String YEAR_D_TIP_SE = "711_year_tips_e";
    public static final String MONTH_D_TIP_SWT = "711_month_tips_wt";
    public static final String YEAR_D_TIP_SWT = "711_year_tips_wt";

    /**
     * Both arrays place this halfyear key between MONTH_D_TIP_SC and YEAR_D_TIP_SC. Comparisons
     * use its string, which reads tips.
     */
    public static final String HALF_YEAR_D_TAIP_c = "711_halfyear_tips_c";

    /**
     * From here the 711 block holds year-only keys per feature word (scan, love, wealth, lovecpt,
     * tarot). Each comes in variants a to e and wt, with no month or halfyear partner.
     */
    public static final String YEAR_SCAN_71_A = "711_year_scan_a";
    public static final String YEAR_SCAN_71_B = "711_year_scan_b";
    public static final String YEAR_SCAN_71_C = "711_year_scan_c";
    public static final String YEAR_SCAN_71_D = "711_year_scan_d";
    public static final String YEAR_SCAN_71_E = "711_year_scan_e";
    public static final String YEAR_SCAN_71_WT = "711_year_scan_wt";

    public static final String YEAR_LOVE_71_A = "711_year_love_a";
    public static final String YEAR_LOVE_71_B = "711_year_love_b";
    public static final String YEAR_LOVE_71_C = "711_year_love_c";
    public static final String YEAR_LOVE_71_D = "711_year_love_d";
    public static final String YEAR_LOVE_71_E = "711_year_love_e";
    public static final String YEAR_LOVE_71_WT = "711_year_love_wt";

    public static final String YEAR_WEALTH_71_A = "711_year_wealth_a";
    public static final String YEAR_WEALTH_71_B = "711_year_wealth_b";
    public static final String YEAR_WEALTH_71_C = "711_year_wealth_c";
    public static final String YEAR_WEALTH_71_D = "711_year_wealth_d";
    public static final String YEAR_WEALTH_71_E = "711_year_wealth_e";
    public static final String YEAR_WEALTH_71_WT = "711_year_wealth_wt";

    public static final String YEAR_LOVECPT_71_A = "711_year_lovecpt_a";
    public static final String YEAR_LOVECPT_71_B = "711_year_lovecpt_b";
    public static final String YEAR_LOVECPT_71_C = "711_year_lovecpt_c";
    public static final String YEAR_LOVECPT_71_D = "711_year_lovecpt_d";
    public static final String YEAR_LOVECPT_71_E = "711_year_lovecpt_e";
    public static final String YEAR_LOVECPT_71_WT = "711_year_lovecpt_wt";

    /**
     * These constants are named YERR_ but their strings contain year_tarot. isActive and
     * getProduct's switch compare only the strings, so the names have no effect at runtime.
     */
    public static final String YERR_TAROT_71_A = "711_year_tarot_a";
    public static final String YERR_TAROT_71_B = "711_year_tarot_b";
    public static final String YERR_TAROT_71_C = "711_year_tarot_c";
    public static final String YERR_TAROT_71_D = "711_year_tarot_d";
    public static final String YERR_TAROT_71_E = "711_year_tarot_e";
    public static final String YERR_TAROT_71_WT = "711_year_tarot_wt";

    /**
     * Features keys carry no period word in their strings. Like the rest of the 711 block, they
     * are active.
     */
    public static final String FEATURES_71_A = "711_features_a";
    public static final String FEATURES_71_B = "711_features_b";
    public static final String FEATURES_71_C = "711_features_c";
    public static final String FEATURES_71_D = "711_features_d";
    public static final String FEATURES_71_E = "711_features_e";
    public static final String FEATURES_71_WT = "711_features_wt";

    /**
     * In the 718_ block, variants a to d and wt each get a onetime, a month and a year key. The
     * onetime ones are in onetimeKeys and left out of activeKeys; the month and year ones are
     * active.
     */
    public static final String ONETIME_SA = "718_onetime_a";
    public static final String MONTH_SA = "718_month_a";
    public static final String YEAR_SA = "718_year_a";
    public static final String ONETIME_SB = "718_onetime_b";
    public static final String MONTH_SB = "718_month_b";
    public static final String YEAR_SB = "718_year_b";
    public static final String ONETIME_SC = "718_onetime_c";
    public static final String MONTH_SC = "718_month_c";
    public static final String YEAR_SC = "718_year_c";
    public static final String ONETIME_SD = "718_onetime_d";
    public static final String MONTH_SD = "718_month_d";
    public static final String YEAR_SD = "718_year_d";
    public static final String ONETIME_SWT = "718_onetime_wt";
    public static final String MONTH_SWT = "718_month_wt";
    public static final String YEAR_SWT = "718_year_wt";

    /**
     * The future feature uses the same onetime, month and year layout, with the same split between
     * onetimeKeys and activeKeys.
     */
    public static final String ONETIME_FUTURE_SA = "718_onetime_future_a";
    public static final String MONTH_FUTURE_SA = "718_month_future_a";
    public static final String YEAR_FUTURE_SA = "718_year_future_a";
    public static final String ONETIME_FUTURE_SB = "718_onetime_future_b";
    public static final String MONTH_FUTURE_SB = "718_month_future_b";
    public static final String YEAR_FUTURE_SB = "718_year_future_b";
    public static final String ONETIME_FUTURE_SC = "718_onetime_future_c";
    public static final String MONTH_FUTURE_SC = "718_month_future_c";
    public static final String YEAR_FUTURE_SC = "718_year_future_c";
    public static final String ONETIME_FUTURE_SD = "718_onetime_future_d";
    public static final String MONTH_FUTURE_SD = "718_month_future_d";
    public static final String YEAR_FUTURE_SD = "718_year_future_d";
    public static final String ONETIME_FUTURE_SWT = "718_onetime_future_wt";
    public static final String MONTH_FUTURE_SWT = "718_month_future_wt";
    public static final String YEAR_FUTURE_SWT = "718_year_future_wt";

    /**
     * Category keys follow the same three-period layout and the same split.
     */
    public static final String ONETIME_CATEGORY_SA = "718_onetime_category_a";
    public static final String MONTH_CATEGORY_SA = "718_month_category_a";
    public static final String YEAR_CATEGORY_SA = "718_year_category_a";
    public static final String ONETIME_CATEGORY_SB = "718_onetime_category_b";
    public static final String MONTH_CATEGORY_SB = "718_month_category_b";
    public static final String YEAR_CATEGORY_SB = "718_year_category_b";
    public static final String ONETIME_CATEGORY_SC = "718_onetime_category_c";
    public static final String MONTH_CATEGORY_SC = "718_month_category_c";
    public static final String YEAR_CATEGORY_SC = "718_year_category_c";
    public static final String ONETIME_CATEGORY_SD = "718_onetime_category_d";
    public static final String MONTH_CATEGORY_SD = "718_month_category_d";
    public static final String YEAR_CATEGORY_SD = "718_year_category_d";
    public static final String ONETIME_CATEGORY_SWT = "718_onetime_category_wt";
    public static final String MONTH_CATEGORY_SWT = "718_month_category_wt";
    public static final String YEAR_CATEGORY_SWT = "718_year_category_wt";

    /**
     * Scan coverage is uneven: variants a and wt have only a year key, while b, c and d have
     * onetime, month and year keys. Only those three onetime keys are in onetimeKeys.
     */
    public static final String YEAR_SCAN_SA = "718_year_scan_a";
    public static final String ONETIME_SCAN_SB = "718_onetime_scan_b";
    public static final String MONTH_SCAN_SB = "718_month_scan_b";
    public static final String YEAR_SCAN_SB = "718_year_scan_b";
    public static final String ONETIME_SCAN_SC = "718_onetime_scan_c";
    public static final String MONTH_SCAN_SC = "718_month_scan_c";
    public static final String YEAR_SCAN_SC = "718_year_scan_c";
    public static final String ONETIME_SCAN_SD = "718_onetime_scan_d";
    public static final String MONTH_SCAN_SD = "718_month_scan_d";
    public static final String YEAR_SCAN_SD = "718_year_scan_d";
    public static final String YEAR_SCAN_SWT = "718_year_scan_wt";

    /**
     * Love, wealth, lovecpt and tarot keys in the 718 block are year-only, for variants a to d and
     * wt, and all of them are active.
     */
    public static final String YEAR_LOVE_SA = "718_year_love_a";
    public static final String YEAR_LOVE_SB = "718_year_love_b";
    public static final String YEAR_LOVE_SC = "718_year_love_c";
    public static final String YEAR_LOVE_SD = "718_year_love_d";
    public static final String YEAR_LOVE_SWT = "718_year_love_wt";

    public static final String YEAR_WEALTH_SA = "718_year_wealth_a";
    public static final String YEAR_WEALTH_SB = "718_year_wealth_b";
    public static final String YEAR_WEALTH_SC = "718_year_wealth_c";
    public static final String YEAR_WEALTH_SD = "718_year_wealth_d";
    public static final String YEAR_WEALTH_SWT = "718_year_wealth_wt";

    public static final String YEAR_LOVECPT_SA = "718_year_lovecpt_a";
    public static final String YEAR_LOVECPT_SB = "718_year_lovecpt_b";
    public static final String YEAR_LOVECPT_SC = "718_year_lovecpt_c";
    public static final String YEAR_LOVECPT_SD = "718_year_lovecpt_d";
    public static final String YEAR_LOVECPT_SWT = "718_year_lovecpt_wt";

    public static final String YEAR_TAROT_SA = "718_year_tarot_a";
    public static final String YEAR_TAROT_SB = "718_year_tarot_b";
    public static final String YEAR_TAROT_SC = "718_year_tarot_c";
    public static final String YEAR_TAROT_SD = "718_year_tarot_d";
    public static final String YEAR_TAROT_SWT = "718_year_tarot_wt";

    /**
     * Like the 711 features keys, these strings have no period word.
     */
    public static final String FEATURES_SA = "718_features_a";
    public static final String FEATURES_SB = "718_features_b";
    public static final String FEATURES_SC = "718_features_c";
    public static final String FEATURES_SD = "718_features_d";
    public static final String FEATURES_SWT = "718_features_wt";

    /**
     * The 726_ block uses only variants a and b, each with month, halfyear and year keys. None is
     * one-time, and all are active.
     */
    public static final String MONTH_D_A = "726_month_a";
    public static final String HALF_YEAR_D_A = "726_halfyear_a";
    public static final String YEAR_D_A = "726_year_a";
    public static final String MONTH_D_B = "726_month_b";
    public static final String HALF_YEAR_D_B = "726_halfyear_b";
    public static final String YEAR_D_B = "726_year_b";

    public static final String MONTH_D_FUTURE_A = "726_month_future_a";
    public static final String HALF_D_FUTURE_A = "726_halfyear_future_a";
    public static final String YEAR_D_FUTURE_A = "726_year_future_a";
    public static final String MONTH_D_FUTURE_B = "726_month_future_b";
    public static final String HALF_D_FUTURE_B = "726_halfyear_future_b";
    public static final String YEAR_D_FUTURE_B = "726_year_future_b";

    public static final String MONTH_D_L_A = "726_month_category_a";
    public static final String HALF_D_L_A = "726_halfyear_category_a";
    public static final String YEAR_D_L_A = "726_year_category_a";
    public static final String MONTH_D_L_B = "726_month_category_b";
    public static final String HALF_D_L_B = "726_halfyear_category_b";
    public static final String YEAR_D_L_B = "726_year_category_b";

    /**
     * Feature keys in the 726 block are year-only, with two variants each.
     */
    public static final String YEAR_SCAN_726_A = "726_year_scan_a";
    public static final String YEAR_SCAN_726_B = "726_year_scan_b";

    public static final String YEAR_LOVE_726_A = "726_year_love_a";
    public static final String YEAR_LOVE_726_B = "726_year_love_b";

    public static final String YEAR_WEALTH_726_A = "726_year_wealth_a";
    public static final String YEAR_WEALTH_726_B = "726_year_wealth_b";

    public static final String YEAR_LOVECPT_726_A = "726_year_lovecpt_a";
    public static final String YEAR_LOVECPT_726_B = "726_year_lovecpt_b";

    public static final String YEAR_TAROT_726_A = "726_year_tarot_a";
    public static final String YEAR_TAROT_726_B = "726_year_tarot_b";

    public static final String FEATURES_G_A = "726_features_a";
    public static final String FEATURES_G_B = "726_features_b";

    /**
     * Constants named with 80 hold strings prefixed 81_. This group covers year keys and a
     * features key for variant a only.
     */
    public static final String YEAR_80_A = "81_year_a";

    public static final String YEAR_80_FUTURE_A = "81_year_future_a";
    public static final String YEAR_80_L_A = "81_year_category_a";
    public static final String YEAR_80_love_A = "81_year_love_a";
    public static final String YEAR_80_wealth_A = "81_year_wealth_a";
    public static final String YEAR_80_lovecpt_A = "81_year_lovecpt_a";
    public static final String YEAR_80_WAY_A = "81_year_tarot_a";
    public static final String YEAR_80_FEATURES_A = "81_features_a";

    /**
     * The 81_ gbauca and in keys come as month, halfyear and year triples. The constants named
     * HALF_MONTH_ hold halfyear strings.
     */
    public static final String MONTH_GBAUCA = "81_month_gbauca";
    public static final String HALF_MONTH_GBAUCA = "81_halfyear_gbauca";
    public static final String YEAR_GBAUCA = "81_year_gbauca";
    public static final String MONTH_IN = "81_month_in";
    public static final String HALF_MONTH_IN = "81_halfyear_in";
    public static final String YEAR_IN = "81_year_in";
    /**
     * These two hold 88_ scan strings, and the arrays list them alongside the 81 keys. Both are
     * active.
     */
    public static final String MONTH_BASIC_B = "88_month_scan_b";
    public static final String YEAR_BASIC_A = "88_year_scan_a";

    /**
     * Two year-only keys with the 816_ prefix, both active.
     */
    public static final String YEAR_808_BABY = "816_year_baby";
    public static final String YEAR_808_ethnicity = "816_year_ethnicity";

    /**
     * The 828_ block has tiers sss, aaa, bbb and ddd, each with month, halfyear and year keys. All
     * are active, and none has a case in getProduct's switch.
     */
    public static final String MONTH_828_SSS = "828_month_sss";
    public static final String HALF_YEAR_828_SSS = "828_halfyear_sss";
    public static final String YEAR_828_SSS = "828_year_sss";
    public static final String MONTH_828_AAA = "828_month_aaa";
    public static final String HALF_YEAR_828_AAA = "828_halfyear_aaa";
    public static final String YEAR_828_AAA = "828_year_aaa";
    public static final String MONTH_828_BBB = "828_month_bbb";
    public static final String HALF_YEAR_828_BBB = "828_halfyear_bbb";
    public static final String YEAR_828_BBB = "828_year_bbb";
    public static final String MONTH_828_DDD = "828_month_ddd";
    public static final String HALF_YEAR_828_DDD = "828_halfyear_ddd";
    public static final String YEAR_828_DDD = "828_year_ddd";

    // 周订阅
    public static final String WEEK_904_SSS = "94_week_sss";
    /**
     * The 94_ block repeats the four tiers across week, month, halfyear and year, and these are
     * the only week keys in the catalog. Only the four year keys have cases in getProduct, so the
     * week, month and halfyear ones keep createProduct's values.
     */
    public static final String WEEK_904_AAA = "94_week_aaa";
    public static final String WEEK_904_BBB = "94_week_bbb";
    public static final String WEEK_904_DDD = "94_week_ddd";
    // 月订阅
    public static final String MONTH_904_SSS = "94_month_sss";
    public static final String MONTH_904_AAA = "94_month_aaa";
    public static final String MONTH_904_BBB = "94_month_bbb";
    public static final String MONTH_904_DDD = "94_month_ddd";
    // 半年订阅
    public static final String HALF_YEAR_904_SSS = "94_halfyear_sss";
    public static final String HALF_YEAR_904_AAA = "94_halfyear_aaa";
    public static final String HALF_YEAR_904_BBB = "94_halfyear_bbb";
    public static final String HALF_YEAR_904_DDD = "94_halfyear_ddd";
    // 年订阅
    public static final String YEAR_904_SSS = "94_year_sss";
    public static final String YEAR_904_AAA = "94_year_aaa";
    public static final String YEAR_904_BBB = "94_year_bbb";
    public static final String YEAR_904_DDD = "94_year_ddd";

    /**
     * A single key with no period partner. It is active and has no case in getProduct.
     */
    public static final String YEAR_913_AB = "913_year_ab";

    /**
     * In the 920_ group, YEAR_920_SSS and YEAR_922_AAA have cases in getProduct, while
     * HALF_922_AAA and MONTH_922_AAA do not. The three 922 constants hold 920_ strings ending in
     * aaap, so the string, not the name, is what a caller must pass.
     */
    public static final String YEAR_920_SSS = "920_year_sss";
    public static final String YEAR_922_AAA = "920_year_aaap";
    public static final String HALF_922_AAA = "920_halfyear_aaap";
    public static final String MONTH_922_AAA = "920_month_aaap";

    /**
     * Neither this key nor the 1206 key below has a case in getProduct, while the two month keys
     * after them do.
     */
    public static final String MONTH_1118_2999 = "1118_month_2999";

    public static final String MONTH_1206_1999 = "1206_month_1999";

    /**
     * Together with MONTH_0122_DISCOUNT_2599 below, this is one of the only month keys that
     * getProduct's switch changes.
     */
    public static final String MONTH_1217_DISCOUNT_2999 = "1217_month_2999";
    public static final String MONTH_0122_DISCOUNT_2599 = "0122_month_2599";

    /**
     * Collects the key constants block by block, one-time keys included. activeKeys holds the same
     * keys in the same order with every onetimeKeys entry removed. A new key that should be shown
     * must therefore also be added to activeKeys, or isActive returns false for it.
     */
    private final static String[] allKeys = new String[]{KEY_TEST_A, KEY_TEST_B, KEY_TEST_C, KEY_TEST_D, KEY_TEST_PALM, KEY_MONTH_A, KEY_ONETIME_A, KEY_ONETIME_B, KEY_YEAR_B, KEY_ONETIME_C, KEY_YEAR_C,
            ONETIME_FUTURE, YEAR_FUTURE, ONETIME_SCAN, YEAR_SCAN, ONETIME_TAROT, YEAR_TAROT, ONETIME_LOVE, YEAR_LOVE, ONETIME_WEALTH, YEAR_WEALTH, ONETIME_OUT_FUTURE,
            YEAR_OUT_FUTURE, ONETIME_OUT_SCAN, YEAR_OUT_SCAN, ONETIME_OUT_TAROT, YEAR_OUT_TAROT, ONETIME_OUT_LOVE, YEAR_OUT_LOVE, ONETIME_OUT_WEALTH, YEAR_OUT_WEALTH,
            KEY_PREMIUM_FEATURES,
            // 711
            MONTH_71_A, YEAR_71_A, MONTH_71_B, YEAR_71_bb, MONTH_71_C, HALF_YEAR_71_C, YEAR_71_C,
            MONTH_71_D, YEAR_71_D, MONTH_71_E, YEAR_71_E,
            MONTH_71_WT, YEAR_71_WT,
            MONTH_71_FUTURE_a, YEAR_71_FUTURE_a, MONTH_71_FUTURE_b, YEAR_71_FUTURE_b, MONTH_71_FUTURE_c, HALF_YEAR_71_FUTURE_c, YEAR_71_FUTURE_c,
            MONTH_71_FUTURE_d, YEAR_71_FUTURE_d, MONTH_FUTURE_E, YEAR_FUTURE_E, MONTH_71_FUTURE_wt, YEAR_71_FUTURE_wt,
            MONTH_D_TIP_SA,YEAR_D_TIP_SA,MONTH_D_TIP_SB,YEAR_D_TIP_SB,MONTH_D_TIP_SC,HALF_YEAR_D_TAIP_c,YEAR_D_TIP_SC,MONTH_D_TIP_SD,YEAR_D_TIP_SD,MONTH_D_TIP_SE,YEAR_D_TIP_SE,MONTH_D_TIP_SWT,YEAR_D_TIP_SWT,
            YEAR_SCAN_71_A,YEAR_SCAN_71_B,YEAR_SCAN_71_C,YEAR_SCAN_71_D,YEAR_SCAN_71_E,YEAR_SCAN_71_WT,
            YEAR_LOVE_71_A,YEAR_LOVE_71_B,YEAR_LOVE_71_C,YEAR_LOVE_71_D,YEAR_LOVE_71_E,YEAR_LOVE_71_WT,
            YEAR_WEALTH_71_A,YEAR_WEALTH_71_B,YEAR_WEALTH_71_C,YEAR_WEALTH_71_D,YEAR_WEALTH_71_E,YEAR_WEALTH_71_WT,
            YEAR_LOVECPT_71_A,YEAR_LOVECPT_71_B,YEAR_LOVECPT_71_C,YEAR_LOVECPT_71_D,YEAR_LOVECPT_71_E,YEAR_LOVECPT_71_WT,
            YERR_TAROT_71_A,YERR_TAROT_71_B,YERR_TAROT_71_C,YERR_TAROT_71_D,YERR_TAROT_71_E,YERR_TAROT_71_WT,
            FEATURES_71_A,FEATURES_71_B,FEATURES_71_C,FEATURES_71_D,FEATURES_71_E,FEATURES_71_WT,

            // 718
            ONETIME_SA, MONTH_SA, YEAR_SA, ONETIME_SB, MONTH_SB, YEAR_SB, ONETIME_SC, MONTH_SC, YEAR_SC,
            ONETIME_SD, MONTH_SD, YEAR_SD, ONETIME_SWT, MONTH_SWT, YEAR_SWT,
            ONETIME_FUTURE_SA, MONTH_FUTURE_SA, YEAR_FUTURE_SA,
            ONETIME_FUTURE_SB, MONTH_FUTURE_SB, YEAR_FUTURE_SB,
            ONETIME_FUTURE_SC, MONTH_FUTURE_SC, YEAR_FUTURE_SC,
            ONETIME_FUTURE_SD, MONTH_FUTURE_SD, YEAR_FUTURE_SD,
            ONETIME_FUTURE_SWT, MONTH_FUTURE_SWT, YEAR_FUTURE_SWT,
            ONETIME_CATEGORY_SA, MONTH_CATEGORY_SA, YEAR_CATEGORY_SA,
            ONETIME_CATEGORY_SB, MONTH_CATEGORY_SB, YEAR_CATEGORY_SB,
            ONETIME_CATEGORY_SC, MONTH_CATEGORY_SC, YEAR_CATEGORY_SC,
            ONETIME_CATEGORY_SD, MONTH_CATEGORY_SD, YEAR_CATEGORY_SD,
            ONETIME_CATEGORY_SWT, MONTH_CATEGORY_SWT, YEAR_CATEGORY_SWT,
            YEAR_SCAN_SA, ONETIME_SCAN_SB, MONTH_SCAN_SB, YEAR_SCAN_SB,
            ONETIME_SCAN_SC, MONTH_SCAN_SC, YEAR_SCAN_SC,
            ONETIME_SCAN_SD, MONTH_SCAN_SD, YEAR_SCAN_SD,
            YEAR_SCAN_SWT, YEAR_LOVE_SA, YEAR_LOVE_SB, YEAR_LOVE_SC,
            YEAR_LOVE_SD, YEAR_LOVE_SWT, YEAR_WEALTH_SA, YEAR_WEALTH_SB,
            YEAR_WEALTH_SC, YEAR_WEALTH_SD, YEAR_WEALTH_SWT,
            YEAR_LOVECPT_SA, YEAR_LOVECPT_SB, YEAR_LOVECPT_SC, YEAR_LOVECPT_SD,
            YEAR_LOVECPT_SWT, YEAR_TAROT_SA, YEAR_TAROT_SB, YEAR_TAROT_SC,
            YEAR_TAROT_SD, YEAR_TAROT_SWT, FEATURES_SA, FEATURES_SB,
            FEATURES_SC, FEATURES_SD, FEATURES_SWT,

            // 726
            MONTH_D_A, HALF_YEAR_D_A, YEAR_D_A, MONTH_D_B, HALF_YEAR_D_B, YEAR_D_B,
            MONTH_D_FUTURE_A, HALF_D_FUTURE_A, YEAR_D_FUTURE_A, MONTH_D_FUTURE_B, HALF_D_FUTURE_B, YEAR_D_FUTURE_B,
            MONTH_D_L_A, HALF_D_L_A, YEAR_D_L_A, MONTH_D_L_B, HALF_D_L_B, YEAR_D_L_B,
            YEAR_SCAN_726_A, YEAR_SCAN_726_B, YEAR_LOVE_726_A, YEAR_LOVE_726_B, YEAR_WEALTH_726_A, YEAR_WEALTH_726_B,
            YEAR_LOVECPT_726_A, YEAR_LOVECPT_726_B, YEAR_TAROT_726_A, YEAR_TAROT_726_B, FEATURES_G_A, FEATURES_G_B,

            YEAR_80_A, YEAR_80_FUTURE_A, YEAR_80_L_A, YEAR_80_love_A, YEAR_80_wealth_A, YEAR_80_lovecpt_A, YEAR_80_WAY_A, YEAR_80_FEATURES_A,
            MONTH_GBAUCA, HALF_MONTH_GBAUCA, YEAR_GBAUCA, MONTH_IN, HALF_MONTH_IN, YEAR_IN, MONTH_BASIC_B, YEAR_BASIC_A,

            YEAR_808_BABY, YEAR_808_ethnicity,

            MONTH_828_SSS, HALF_YEAR_828_SSS, YEAR_828_SSS, MONTH_828_AAA, HALF_YEAR_828_AAA, YEAR_828_AAA,
            MONTH_828_BBB, HALF_YEAR_828_BBB, YEAR_828_BBB, MONTH_828_DDD, HALF_YEAR_828_DDD, YEAR_828_DDD,

            WEEK_904_SSS, MONTH_904_SSS, HALF_YEAR_904_SSS, YEAR_904_SSS,
            WEEK_904_AAA, MONTH_904_AAA, HALF_YEAR_904_AAA, YEAR_904_AAA,
            WEEK_904_BBB, MONTH_904_BBB, HALF_YEAR_904_BBB, YEAR_904_BBB,
            WEEK_904_DDD, MONTH_904_DDD, HALF_YEAR_904_DDD, YEAR_904_DDD,

            YEAR_913_AB,

            YEAR_920_SSS, YEAR_922_AAA, HALF_922_AAA, MONTH_922_AAA,

            MONTH_1118_2999, MONTH_1206_1999,
            MONTH_1217_DISCOUNT_2999,
            MONTH_0122_DISCOUNT_2599
    };

    /**
     * 需要显示在UI中的各个订阅项
     */
    private final static String[] activeKeys = new String[]{KEY_TEST_A, KEY_TEST_B, KEY_TEST_C, KEY_TEST_D, KEY_TEST_PALM, KEY_MONTH_A, KEY_YEAR_B, KEY_YEAR_C, YEAR_FUTURE, YEAR_SCAN, YEAR_TAROT, YEAR_LOVE, YEAR_WEALTH,
            YEAR_OUT_FUTURE, YEAR_OUT_SCAN, YEAR_OUT_TAROT, YEAR_OUT_LOVE, YEAR_OUT_WEALTH,
            KEY_PREMIUM_FEATURES,
            MONTH_71_A, YEAR_71_A, MONTH_71_B, YEAR_71_bb, MONTH_71_C, HALF_YEAR_71_C, YEAR_71_C, MONTH_71_D, YEAR_71_D,
            MONTH_71_E, YEAR_71_E, MONTH_71_WT, YEAR_71_WT,
            MONTH_71_FUTURE_a, YEAR_71_FUTURE_a, MONTH_71_FUTURE_b, YEAR_71_FUTURE_b, MONTH_71_FUTURE_c, HALF_YEAR_71_FUTURE_c, YEAR_71_FUTURE_c,
            MONTH_71_FUTURE_d, YEAR_71_FUTURE_d, MONTH_FUTURE_E, YEAR_FUTURE_E, MONTH_71_FUTURE_wt, YEAR_71_FUTURE_wt,
            MONTH_D_TIP_SA,YEAR_D_TIP_SA,MONTH_D_TIP_SB,YEAR_D_TIP_SB,MONTH_D_TIP_SC,HALF_YEAR_D_TAIP_c,YEAR_D_TIP_SC,MONTH_D_TIP_SD,YEAR_D_TIP_SD,MONTH_D_TIP_SE,YEAR_D_TIP_SE,MONTH_D_TIP_SWT,YEAR_D_TIP_SWT,
            YEAR_SCAN_71_A,YEAR_SCAN_71_B,YEAR_SCAN_71_C,YEAR_SCAN_71_D,YEAR_SCAN_71_E,YEAR_SCAN_71_WT,
            YEAR_LOVE_71_A,YEAR_LOVE_71_B,YEAR_LOVE_71_C,YEAR_LOVE_71_D,YEAR_LOVE_71_E,YEAR_LOVE_71_WT,
            YEAR_WEALTH_71_A,YEAR_WEALTH_71_B,YEAR_WEALTH_71_C,YEAR_WEALTH_71_D,YEAR_WEALTH_71_E,YEAR_WEALTH_71_WT,
            YEAR_LOVECPT_71_A,YEAR_LOVECPT_71_B,YEAR_LOVECPT_71_C,YEAR_LOVECPT_71_D,YEAR_LOVECPT_71_E,YEAR_LOVECPT_71_WT,
            YERR_TAROT_71_A,YERR_TAROT_71_B,YERR_TAROT_71_C,YERR_TAROT_71_D,YERR_TAROT_71_E,YERR_TAROT_71_WT,
            FEATURES_71_A,FEATURES_71_B,FEATURES_71_C,FEATURES_71_D,FEATURES_71_E,FEATURES_71_WT,
            // 718
            MONTH_SA, YEAR_SA, MONTH_SB, YEAR_SB, MONTH_SC, YEAR_SC, MONTH_SD,
            YEAR_SD, MONTH_SWT, YEAR_SWT,
            MONTH_FUTURE_SA, YEAR_FUTURE_SA,
            MONTH_FUTURE_SB, YEAR_FUTURE_SB,
            MONTH_FUTURE_SC, YEAR_FUTURE_SC,
            MONTH_FUTURE_SD, YEAR_FUTURE_SD,
            MONTH_FUTURE_SWT, YEAR_FUTURE_SWT,
            MONTH_CATEGORY_SA, YEAR_CATEGORY_SA,
            MONTH_CATEGORY_SB, YEAR_CATEGORY_SB,
            MONTH_CATEGORY_SC, YEAR_CATEGORY_SC,
            MONTH_CATEGORY_SD, YEAR_CATEGORY_SD,
            MONTH_CATEGORY_SWT, YEAR_CATEGORY_SWT,
            YEAR_SCAN_SA, MONTH_SCAN_SB, YEAR_SCAN_SB,
            MONTH_SCAN_SC, YEAR_SCAN_SC,
            MONTH_SCAN_SD, YEAR_SCAN_SD,
            YEAR_SCAN_SWT, YEAR_LOVE_SA, YEAR_LOVE_SB, YEAR_LOVE_SC,
            YEAR_LOVE_SD, YEAR_LOVE_SWT, YEAR_WEALTH_SA, YEAR_WEALTH_SB,
            YEAR_WEALTH_SC, YEAR_WEALTH_SD, YEAR_WEALTH_SWT,
            YEAR_LOVECPT_SA, YEAR_LOVECPT_SB, YEAR_LOVECPT_SC, YEAR_LOVECPT_SD,
            YEAR_LOVECPT_SWT, YEAR_TAROT_SA, YEAR_TAROT_SB, YEAR_TAROT_SC,
            YEAR_TAROT_SD, YEAR_TAROT_SWT, FEATURES_SA, FEATURES_SB,
            FEATURES_SC, FEATURES_SD, FEATURES_SWT,
            // 726
            MONTH_D_A, HALF_YEAR_D_A, YEAR_D_A, MONTH_D_B, HALF_YEAR_D_B, YEAR_D_B,
            MONTH_D_FUTURE_A, HALF_D_FUTURE_A, YEAR_D_FUTURE_A, MONTH_D_FUTURE_B, HALF_D_FUTURE_B, YEAR_D_FUTURE_B,
            MONTH_D_L_A, HALF_D_L_A, YEAR_D_L_A, MONTH_D_L_B, HALF_D_L_B, YEAR_D_L_B,
            YEAR_SCAN_726_A, YEAR_SCAN_726_B, YEAR_LOVE_726_A, YEAR_LOVE_726_B, YEAR_WEALTH_726_A, YEAR_WEALTH_726_B,
            YEAR_LOVECPT_726_A, YEAR_LOVECPT_726_B, YEAR_TAROT_726_A, YEAR_TAROT_726_B, FEATURES_G_A, FEATURES_G_B,

            YEAR_80_A, YEAR_80_FUTURE_A, YEAR_80_L_A, YEAR_80_love_A, YEAR_80_wealth_A, YEAR_80_lovecpt_A, YEAR_80_WAY_A, YEAR_80_FEATURES_A,
            MONTH_GBAUCA, HALF_MONTH_GBAUCA, YEAR_GBAUCA, MONTH_IN, HALF_MONTH_IN, YEAR_IN, MONTH_BASIC_B, YEAR_BASIC_A,

            YEAR_808_BABY, YEAR_808_ethnicity,

            MONTH_828_SSS, HALF_YEAR_828_SSS, YEAR_828_SSS, MONTH_828_AAA, HALF_YEAR_828_AAA, YEAR_828_AAA,
            MONTH_828_BBB, HALF_YEAR_828_BBB, YEAR_828_BBB, MONTH_828_DDD, HALF_YEAR_828_DDD, YEAR_828_DDD,

            WEEK_904_SSS, MONTH_904_SSS, HALF_YEAR_904_SSS, YEAR_904_SSS,
            WEEK_904_AAA, MONTH_904_AAA, HALF_YEAR_904_AAA, YEAR_904_AAA,
            WEEK_904_BBB, MONTH_904_BBB, HALF_YEAR_904_BBB, YEAR_904_BBB,
            WEEK_904_DDD, MONTH_904_DDD, HALF_YEAR_904_DDD, YEAR_904_DDD,

            YEAR_913_AB,

            YEAR_920_SSS, YEAR_922_AAA, HALF_922_AAA, MONTH_922_AAA,

            MONTH_1118_2999, MONTH_1206_1999,
            MONTH_1217_DISCOUNT_2999,
            MONTH_0122_DISCOUNT_2599
    };
    /**
     * 一次性订阅商品
     */
    private static final String[] onetimeKeys = new String[]{
            KEY_ONETIME_A, KEY_ONETIME_B, KEY_ONETIME_C, ONETIME_FUTURE, ONETIME_SCAN,
            ONETIME_TAROT, ONETIME_LOVE, ONETIME_WEALTH,
            ONETIME_OUT_FUTURE, ONETIME_OUT_SCAN, ONETIME_OUT_TAROT, ONETIME_OUT_LOVE, ONETIME_OUT_WEALTH,
            ONETIME_SA, ONETIME_SB, ONETIME_SC, ONETIME_SD, ONETIME_SWT,
            ONETIME_FUTURE_SA, ONETIME_FUTURE_SB, ONETIME_FUTURE_SC, ONETIME_FUTURE_SD, ONETIME_FUTURE_SWT,
            ONETIME_CATEGORY_SA, ONETIME_CATEGORY_SB, ONETIME_CATEGORY_SC, ONETIME_CATEGORY_SD, ONETIME_CATEGORY_SWT,
            ONETIME_SCAN_SB, ONETIME_SCAN_SC, ONETIME_SCAN_SD
    };

    /**
     * 根据product_key获取该SKU详细信息
     */
    public static SubscribeInfo getProduct(String productId) {
        // This is always replaced by createProduct's new object, so each call returns a fresh
        // SubscribeInfo, and changing one result cannot affect another call's.
        SubscribeInfo product;
        // The manager is fetched on every call; this class keeps no reference to it.
        PriceManager priceManager = PriceManager.getInstance();
        // The product starts from the shared defaults. Only setOrderId and, for a few keys,
        // setTime change it afterwards.
        product = createProduct(productId);
        // This is the same formatted text getLocalizedText returns for the key. It is passed
        // unchanged to setOrderId, with no null or empty check.
        String orderId = priceManager.getFormattedPrice(productId);
        product.setOrderId(orderId);

        // A String switch matches by equals, so only exact, case-sensitive key strings hit a case.
        // Case labels must be compile-time constants, so these key fields have to stay static
        // final with literal values. A null productId throws NullPointerException here, once the
        // earlier calls have returned.
        switch (productId) {
            // Example: getProduct("94_year_sss") builds the defaults, stores the formatted text,
            // matches this case and calls setTime(8499L), then breaks out and returns the product.
            case YEAR_904_SSS:
                product.setTime(8499L);
                break;
            case YEAR_904_AAA:
                product.setTime(6999L);
                break;
            case YEAR_904_BBB:
                product.setTime(3599L);
                break;
            case YEAR_904_DDD:
                product.setTime(2399L);
                break;
            // YEAR_922_AAA holds "920_year_aaap", so that string is what selects this case.
            case YEAR_922_AAA:
                product.setTime(5999L);
                break;
            case YEAR_920_SSS:
                product.setTime(9588L);
                break;
            // The two discount month keys are the only month keys with a case here.
            case MONTH_0122_DISCOUNT_2599:
                product.setTime(2599L);
                break;
            case MONTH_1217_DISCOUNT_2999:
                product.setTime(2999L);
                break;
            // Every other key, including all one-time, week and halfyear keys, gets no setTime
            // call and keeps what createProduct's constructor set. For example,
            // getProduct("94_month_aaa") ends here.
            default:
                break;
        }
        // Nothing here checks that productId is one of the constants. An unknown string falls to
        // default and still yields a product built from the defaults.
        return product;
    }

    /**
     * 查询订阅项显示UI中价格
     */
    public static String getLocalizedText(String productId) {
        PriceManager priceManager = PriceManager.getInstance();
        // No formatting or fallback is added here. The result, null included, is exactly what
        // PriceManager returns for the key, the same text getProduct stores with setOrderId.
        String price = priceManager.getFormattedPrice(productId);
        return price;
    }

    /**
     * Every product starts from the same description, the long 2999L and the text "$29.99"; only
     * productId varies. Java turns the double 29.99 into "29.99" during string concatenation,
     * which is how that text is built.
     */
    private static SubscribeInfo createProduct(String productId) {
        SubscribeInfo product = new SubscribeInfo(productId, "Premium Zodiac Signs Master Features.", 2999L, "$" + 29.99);

        return product;
    }

    /**
     * 检查商品是否需要在UI显示
     */
    public static boolean isActive(String productKey) {
        // Arrays.asList wraps activeKeys in a fixed-size view without copying it, and contains
        // scans that view linearly with equals. Keys therefore match only exactly and
        // case-sensitively, and a null key returns false because the array holds no null. Example:
        // isActive("72_year_b") is true, while isActive("72_onetime_a") is false because that key
        // is only in allKeys and onetimeKeys.
        List<String> keys = Arrays.asList(activeKeys);
        return keys.contains(productKey);
    }
}
