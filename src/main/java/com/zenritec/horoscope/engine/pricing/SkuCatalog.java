/*
 * Builds an ordered map at class load, from SKU key strings (the values of Sku's declared fields)
 * to their SkuInfo annotations, highest priority first. It also groups country codes into named
 * tiers. findSkuKey walks that map and returns the first SKU whose countries, A/B user type,
 * expiry state, entry and SKU type all fit the current user, so priority settles ties; it throws
 * when nothing fits. getSkuType, which PriceManager uses to choose a price period, reads the same
 * map, as do the normal and special lists.
 */
package com.zenritec.horoscope.engine.pricing;

import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.abtest.ABTest;
import com.zenritec.horoscope.entity.premium.Sku;
import com.zenritec.horoscope.entity.premium.SkuInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class SkuCatalog {

    private static final String[] usCountries = {"US"};

    /**
     * Includes "OTHER", so a SIM country outside every tier, which normalizeCountry maps to
     * "OTHER", is matched by the "SSS" tier.
     */
    private static final String[] developedCountries = {"AU", "GB", "CA", "IE",
            "NL", "DK", "SE", "NO", "FI", "CH", "JP", "AT", "BE", "LU", "IS", "PR", "OTHER"};

    private static final String[] euroCountries = {"DE", "IT"};

    private static final String[] emergingCountries = {"KR", "FR", "TW", "HK",
            "ES", "PT", "ZA", "SG", "RU", "SA", "IL", "AE", "MO"};

    private static final String[] latamCountries = {"BR", "CL", "CO", "PE",
            "AR", "MX", "EC", "ID", "PH", "MY", "NG", "RO", "TR", "TH", "VN", "BO", "PY", "VE", "UY", "PA"};

    private static final String[] southAsiaCountries = {"IN", "PK", "BD"};

    private static List<String> allCountries = new ArrayList<>();

    static {
        loadSkuInfos();

        Collections.addAll(allCountries, usCountries);
        Collections.addAll(allCountries, developedCountries);
        Collections.addAll(allCountries, euroCountries);
        Collections.addAll(allCountries, emergingCountries);
        Collections.addAll(allCountries, latamCountries);
        Collections.addAll(allCountries, southAsiaCountries);

    }

    /**
     * Wildcards: "888" in userType or expired matches any user type or expiry state, and "999" in
     * entry matches any entry, while skuType must be equal. The map is ordered by descending
     * priority, so the first match is the highest-priority fit. Example: an expired user has
     * expiredType 1, so a SKU with expired 2 is skipped.
     */
    public static String findSkuKey(String entry, int skuType) {
        // 国家匹配
        String country = normalizeCountry(AppStatsHelper.getSimCountry());
        String userType = ABTest.getInstance().getUser();
        int expiredType = getVersionType();

        for (Map.Entry<String, SkuInfo> sku : skuInfoMap.entrySet()) {

            SkuInfo skuInfo = sku.getValue();

            if (skuInfo == null || !containsCountry(skuInfo.countries(), country)) continue;

            List<String> userTypeList = Arrays.asList(skuInfo.userType());
            if (!userTypeList.contains("888") && !userTypeList.contains(userType)) continue;

            // 过期状态匹配
            int expired = skuInfo.expired();
            if (expired != 888 && expired != expiredType) continue;

            // 入口匹配
            List<String> entryList = Arrays.asList(skuInfo.entry());
            if ((!entryList.contains("999") && !entryList.contains(entry)) || skuType != skuInfo.skuType())
                continue;

            return sku.getKey();
        }
        // Always throws, so the null return below is never reached.
        throwNoSkuMatch(entry, skuType, country, userType, expiredType);

        return null;
    }

    /**
     * Expands tier codes into their country lists and treats any other item as a literal country
     * code; "ALL" returns true at once. Example: {"SSS+", "DE"} checked against "DE" builds [US,
     * DE] and returns true.
     */
    private static boolean containsCountry(String[] preditor, String actual) {

        List<String> rawList = new ArrayList<>();
        for (String item : preditor) {
            switch (item) {
                case "ALL":
                    return true;
                case "SSS+":
                    Collections.addAll(rawList, usCountries);
                    break;
                case "SSS":
                    Collections.addAll(rawList, developedCountries);
                    break;
                case "AAA+":
                    Collections.addAll(rawList, euroCountries);
                    break;
                case "AAA":
                    Collections.addAll(rawList, emergingCountries);
                    break;
                case "BBB":
                    Collections.addAll(rawList, latamCountries);
                    break;
                case "DDD":
                    Collections.addAll(rawList, southAsiaCountries);
                    break;
                default:
                    rawList.add(item);
                    break;
            }
        }

        return rawList.contains(actual);
    }

    /**
     * Codes outside every tier become "OTHER".
     */
    private static String normalizeCountry(String country) {
        return allCountries.contains(country) ? country : "OTHER";
    }

    /**
     * 1 for an expired subscriber, 2 otherwise; compared with SkuInfo.expired().
     */
    private static int getVersionType() {
        return SubscriptionManager.getInstance().isExpiredUser() ? 1 : 2;
    }


    /**
     * Orders Sku's declared fields by descending SkuInfo priority. The comparator reads the
     * annotation from each field, so every declared field needs one. Collections.sort is stable,
     * so fields with equal priority keep the order getDeclaredFields returned.
     */
    private static void loadSkuInfos() {

        Field[] fields = getSkuClass().getDeclaredFields();

        List<Field> fieldList = new ArrayList<>();
        Collections.addAll(fieldList, fields);
        Collections.sort(fieldList, new Comparator<Field>() {

            @Override
            public int compare(Field f1, Field f2) {

                SkuInfo info1 = f1.getAnnotation(SkuInfo.class);
                SkuInfo info2 = f2.getAnnotation(SkuInfo.class);
                return info2.priority() - info1.priority();
            }
        });

        skuInfoMap = buildSkuMap(fieldList);
    }

    /**
     * Declared below the static block but without an initializer, so the value loadSkuInfos sets
     * during class initialization is kept.
     */
    private static Map<String, SkuInfo> skuInfoMap;

    /**
     * Keys are the string form of each field's value; the class object passed to Field.get is
     * ignored for static fields. LinkedHashMap keeps the priority order. If two fields share a
     * value, the later annotation replaces the earlier one, while the key keeps its first
     * position. Any exception stops the loop and returns the entries added so far.
     */
    private static Map<String, SkuInfo> buildSkuMap(List<Field> fieldList) {

        Map<String, SkuInfo> map = new LinkedHashMap<>();
        try {
            for (Field field : fieldList) {
                SkuInfo skuInfo = field.getAnnotation(SkuInfo.class);
                String key = field.get(getSkuClass()).toString();
                map.put(key, skuInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Returns 0 for keys not in the catalog; PriceManager then reads such keys as year prices with
     * a month scale of 1.
     */
    public static int getSkuType(String key) {
        SkuInfo skuInfo = skuInfoMap.get(key);
        return skuInfo == null ? 0 : skuInfo.skuType();
    }

    private static Class<?> getSkuClass() {
        return Sku.class;
    }

    /**
     * Type 4 marks special SKUs; both this list and the special list keep priority order.
     */
    public static List<String> getNormalSkus() {
        List<String> skus = new ArrayList<>();
        for (String key : skuInfoMap.keySet()) {
            if (skuInfoMap.get(key).skuType() != 4) {
                skus.add(key);
            }
        }
        return skus;
    }

    public static List<String> getSpecialSkus() {
        List<String> skus = new ArrayList<>();
        for (String key : skuInfoMap.keySet()) {
            if (skuInfoMap.get(key).skuType() == 4) {
                skus.add(key);
            }
        }
        return skus;
    }

    /**
     * Builds a message such as "NoSkuMatchError - Entry:x, skuType:3, country:US, userType:1,
     * expired:2" and throws it as an unchecked exception.
     */
    private static void throwNoSkuMatch(String entry, int skuType, String country, String userType, int expiredType) {
        StringBuilder sb = new StringBuilder("NoSkuMatchError - ");
        sb.append("Entry:").append(entry)
                .append(", skuType:").append(skuType)
                .append(", country:").append(country)
                .append(", userType:").append(userType)
                .append(", expired:").append(expiredType);

        throw new RuntimeException(sb.toString());
    }
}
