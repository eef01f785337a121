/*
 * Declares product id strings as constants, each tagged with SkuInfo metadata that reflection can
 * read at runtime. Only PREMIUM_MONTH_TEST sets a priority, 2 against the default 0, and
 * PREMIUM_YEAR_SSS alone lists two country values; omitted elements take SkuInfo's defaults.
 */
package com.zenritec.horoscope.entity.premium;

public class Sku {

    @SkuInfo(
        skuType = 1,
        priority = 2,
        countries = "ALL"
    )
    public static final String PREMIUM_MONTH_TEST = "1217_month_2999";

    @SkuInfo(
        skuType = 3,
        countries = "AAA"
    )
    public static final String PREMIUM_YEAR_AAA = "94_year_aaa";

    @SkuInfo(
        skuType = 3,
        countries = "BBB"
    )
    public static final String PREMIUM_YEAR_BBB = "94_year_bbb";

    @SkuInfo(
        skuType = 3,
        countries = {"SSS", "OTHER"}
    )
    public static final String PREMIUM_YEAR_SSS = "94_year_sss";

    @SkuInfo(
        skuType = 3,
        countries = "SSS+"
    )
    public static final String PREMIUM_YEAR_SSS_PLUS = "920_year_sss";

    @SkuInfo(
        skuType = 3,
        countries = "AAA+"
    )
    public static final String PREMIUM_YEAR_AAA_PLUS = "920_year_aaap";

    @SkuInfo(
        skuType = 3,
        countries = "DDD"
    )
    public static final String PREMIUM_YEAR_DDD = "94_year_ddd";
}
