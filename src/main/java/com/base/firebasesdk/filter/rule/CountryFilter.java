/*
 * Country rule that uses the inherited include and exclude list matching.
 */
package com.base.firebasesdk.filter.rule;

public class CountryFilter extends ListFilter {
    public static String getFilterClassName() {
        return VersionFilter.class.getPackage().getName() + ".CountryFilter";
    }
}
