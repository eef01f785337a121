/*
 * Android ID rule that uses the inherited prime modulus and range.
 */
package com.base.firebasesdk.filter.rule;

public class DidFilter extends RangeFilter {
    public static String getFilterClassName() {
        return VersionFilter.class.getPackage().getName() + ".DidFilter";
    }
}
