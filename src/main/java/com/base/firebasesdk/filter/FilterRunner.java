/*
 * Evaluates one targeting rule from a JSON config node against the current device and records a
 * failed rule by clearing the matching flag in FilterResults. applyFilterType checks the node's
 * type and uses Filter to map it to a rule class and load that class. applyFilterClass creates an
 * instance by reflection and copies the non-empty config strings into it. applyFilterInstance then
 * reads the device value and tests it. Flags are only ever set to false here, so once one node
 * fails, a later passing node handled by this class does not restore the flag.
 */
package com.base.firebasesdk.filter;

import android.content.Context;
import android.text.TextUtils;

import com.base.common.device.DeviceInfoHelper;
import com.base.firebasesdk.result.FilterResults;
import com.base.firebasesdk.filter.rule.CountryFilter;
import com.base.firebasesdk.filter.rule.DidFilter;
import com.base.firebasesdk.filter.rule.Filter;
import com.base.firebasesdk.filter.rule.LangFilter;
import com.base.firebasesdk.filter.rule.PackageFilter;
import com.base.firebasesdk.filter.rule.RndFilter;
import com.base.firebasesdk.filter.rule.VersionFilter;
import com.base.firebasesdk.util.DebugLog;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class FilterRunner {

    /**
     * Exact, case-sensitive type names accepted from config; each one has a branch in
     * Filter.selectFilterClass that yields a rule class.
     */
    private static final String[] SUPPORTED_TYPES = {"version", "country", "lang", "did", "rnd", "package"};

    /**
     * 根据配置中的type选择过滤规则并执行
     */
    public static void applyFilterType(JSONObject obj, Context context) {
        // optString returns an empty string when type is missing, and that is not in the list, so
        // such nodes are skipped.
        String type = obj.optString("type");
        if (!Arrays.asList(SUPPORTED_TYPES).contains(type)) {
            DebugLog.debug("type not match ：" + type);
            return;
        }

        // A plain Filter is used only to resolve the class; selectFilterClass also stores the
        // context in a static field shared by every Filter.
        Filter filter = new Filter();
        filter.selectFilterClass(type, context);
        applyFilterClass(context, obj, filter.getFilterClass());
    }

    /**
     * 根据过滤类创建规则，读取配置参数并执行
     */
    public static void applyFilterClass(Context context, JSONObject node, Class<?> filterClass) {
        // Dispatch compares fully qualified names; each getFilterClassName builds the rule's name
        // from VersionFilter's package, so it equals Class.getName() for classes in that package.
        String className = filterClass.getName();

        if (className.equals(VersionFilter.getFilterClassName())) {
            VersionFilter versionFilter;
            try {
                // newInstance needs an accessible no-argument constructor; on failure the node is
                // abandoned without touching any result flag.
                versionFilter = (VersionFilter) filterClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
                return;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return;
            }

            // Only non-empty values are copied, so absent keys keep the rule's empty-string
            // defaults, which impose no include, exclude or bound restriction.
            if (!TextUtils.isEmpty(node.optString("include"))) {
                versionFilter.setIncludes(node.optString("include"));
            }
            if (!TextUtils.isEmpty(node.optString("exclude"))) {
                versionFilter.setExcludes(node.optString("exclude"));
            }
            if (!TextUtils.isEmpty(node.optString("min"))) {
                versionFilter.setMin(node.optString("min"));
            }
            if (!TextUtils.isEmpty(node.optString("max"))) {
                versionFilter.setMax(node.optString("max"));
            }
            applyFilterInstance(context, versionFilter);
        }

        else if (className.equals(CountryFilter.getFilterClassName())) {
            CountryFilter countryFilter;
            try {
                countryFilter = (CountryFilter) filterClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
                return;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return;
            }

            if (!TextUtils.isEmpty(node.optString("include"))) {
                countryFilter.setIncludes(node.optString("include"));
            }
            if (!TextUtils.isEmpty(node.optString("exclude"))) {
                countryFilter.setExcludes(node.optString("exclude"));
            }
            applyFilterInstance(context, countryFilter);
        }

        else if (className.equals(LangFilter.getFilterClassName())) {
            LangFilter langFilter;
            try {
                langFilter = (LangFilter) filterClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
                return;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return;
            }

            if (!TextUtils.isEmpty(node.optString("include"))) {
                langFilter.setIncludes(node.optString("include"));
            }
            if (!TextUtils.isEmpty(node.optString("exclude"))) {
                langFilter.setExcludes(node.optString("exclude"));
            }
            applyFilterInstance(context, langFilter);
        }

        else if (className.equals(DidFilter.getFilterClassName())) {
            DidFilter didFilter;
            try {
                didFilter = (DidFilter) filterClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
                return;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return;
            }

            // For did and rnd, prime is the modulus and min/max bound the result; prime stays null
            // when absent, and applyFilterInstance treats that as a failed rule.
            if (!TextUtils.isEmpty(node.optString("prime"))) {
                didFilter.setPrime(node.optString("prime"));
            }
            if (!TextUtils.isEmpty(node.optString("min"))) {
                didFilter.setMin(node.optString("min"));
            }
            if (!TextUtils.isEmpty(node.optString("max"))) {
                didFilter.setMax(node.optString("max"));
            }
            applyFilterInstance(context, didFilter);
        }

        else if (className.equals(RndFilter.getFilterClassName())) {
            RndFilter rndFilter;
            try {
                rndFilter = (RndFilter) filterClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
                return;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return;
            }

            if (!TextUtils.isEmpty(node.optString("prime"))) {
                rndFilter.setPrime(node.optString("prime"));
            }
            if (!TextUtils.isEmpty(node.optString("min"))) {
                rndFilter.setMin(node.optString("min"));
            }
            if (!TextUtils.isEmpty(node.optString("max"))) {
                rndFilter.setMax(node.optString("max"));
            }
            applyFilterInstance(context, rndFilter);
        }

        else if (PackageFilter.getFilterClassName().equals(className)) {
            PackageFilter packageFilter;
            try {
                packageFilter = (PackageFilter) filterClass.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
                return;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return;
            }

            if (!TextUtils.isEmpty(node.optString("include"))) {
                packageFilter.setIncludes(node.optString("include"));
            }
            if (!TextUtils.isEmpty(node.optString("exclude"))) {
                packageFilter.setExcludes(node.optString("exclude"));
            }
            applyFilterInstance(context, packageFilter);
        }
    }

    /**
     * 执行过滤规则，未通过时将对应结果置为false
     */
    public static void applyFilterInstance(Context context, Filter filter) {
        if (filter instanceof VersionFilter) {
            // The version code is compared as text against the include and exclude lists, e.g.
            // code 105 becomes "105" and passes include "104,105".
            String version = String.valueOf(DeviceInfoHelper.getVersionCode(context));
            DebugLog.debug("[FilterTest]当前设备version：" + version);

            // Passing needs all three: in the include list (or no list), inside min/max, and not
            // in the exclude list; any other outcome clears versionMatched.
            if (((VersionFilter) filter).matchesIncludes(context, version)) {
                if (((VersionFilter) filter).isVersionInRange(context)) {
                    // matchesExcludes returns true when the value is listed, i.e. when the device
                    // should be rejected.
                    if (((VersionFilter) filter).matchesExcludes(context, version)) {
                        FilterResults.versionMatched = false;
                    }
                } else {
                    FilterResults.versionMatched = false;
                }
            } else {
                FilterResults.versionMatched = false;
            }
        }

        else if (filter instanceof CountryFilter) {
            // Country and language use the same include-then-exclude test as version, without a
            // range check.
            String country = DeviceInfoHelper.getDeviceCountry(context);
            DebugLog.debug("[FilterTest]当前设备country：" + country);

            if (((CountryFilter) filter).matchesIncludes(context, country)) {
                if (((CountryFilter) filter).matchesExcludes(context, country)) {
                    FilterResults.countryMatched = false;
                }
            } else {
                FilterResults.countryMatched = false;
            }
        }

        else if (filter instanceof LangFilter) {
            String lang = DeviceInfoHelper.getLanguage(context);
            DebugLog.debug("[FilterTest]当前设备lang：" + lang);

            if (((LangFilter) filter).matchesIncludes(context, lang)) {
                if (((LangFilter) filter).matchesExcludes(context, lang)) {
                    FilterResults.langMatched = false;
                }
            } else {
                FilterResults.langMatched = false;
            }
        }

        else if (filter instanceof DidFilter) {
            try {
                String did = DeviceInfoHelper.getAndroidId(context);
                // The Android ID is read as a hexadecimal number, e.g. "1f" is 31; a non-hex ID
                // throws NumberFormatException and a null ID throws NullPointerException, and both
                // are caught below and treated as a failed rule.
                BigInteger bigInteger = new BigInteger(did, 16);

                // Without a prime there is no bucket to compute, so the rule fails.
                if (TextUtils.isEmpty(((DidFilter) filter).getPrime())) {
                    FilterResults.didMatched = false;

                    DebugLog.debug("prime:" + ((DidFilter) filter).getPrime());
                } else {
                    int prime = Integer.parseInt(((DidFilter) filter).getPrime());

                    BigInteger primeBigInteger = new BigInteger(String.valueOf(prime));
                    // The result lies in 0..prime-1, so intValue is exact; e.g. ID 31 with prime 7
                    // gives 3, which passes min 0, max 4. The prime must be positive, because
                    // BigInteger.mod throws ArithmeticException for a zero or negative modulus.
                    int hash = bigInteger.mod(primeBigInteger).intValue();
                    DebugLog.debug("[FilterTest]当前设备did的mod：" + hash);

                    // When both bounds are set, isInRange parses them, so a non-numeric bound
                    // raises NumberFormatException and lands in the catch below.
                    if (!((DidFilter) filter).isInRange(hash)) {
                        FilterResults.didMatched = false;
                    }
                }
            } catch (NumberFormatException e) {
                DebugLog.error(e.getMessage());
                FilterResults.didMatched = false;
            } catch (NullPointerException e) {
                FilterResults.didMatched = false;

                DebugLog.error(e.getMessage());
            }
        }

        else if (filter instanceof RndFilter) {
            if (TextUtils.isEmpty(((RndFilter) filter).getPrime())) {
                DebugLog.debug("prime:" + ((RndFilter) filter).getPrime());

                FilterResults.rndMatched = false;
            } else {
                // The prime must be a positive integer: parseInt and nextInt throw otherwise, and
                // nothing in this branch catches them.
                int prime = Integer.parseInt(((RndFilter) filter).getPrime());

                Random random = new Random();
                // A fresh draw in 0..prime-1 on every call, so the outcome can differ between
                // runs; e.g. prime 100 with min 0, max 9 passes about one call in ten.
                int rnd = random.nextInt(prime);
                DebugLog.debug("[FilterTest]当前设备RandomNumber：" + rnd);

                if (!((RndFilter) filter).isInRange(rnd)) {
                    FilterResults.rndMatched = false;
                }
            }
        }

        else if (filter instanceof PackageFilter) {
            // Package rules apply the include-then-exclude test to the whole list from
            // PackageFilter.getPackages() rather than to a single device value.
            List<String> packages = PackageFilter.getPackages();

            if (((PackageFilter) filter).matchesIncludes(context, packages)) {
                if (((PackageFilter) filter).matchesExcludes(context, packages)) {
                    FilterResults.packageMatched = false;
                }
            } else {
                FilterResults.packageMatched = false;
            }
        }
    }
}
