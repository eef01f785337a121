/*
 * Random-draw rule that uses the inherited prime limit and range.
 */
package com.base.firebasesdk.filter.rule;

public class RndFilter extends RangeFilter {
    public static String getFilterClassName() {
        return VersionFilter.class.getPackage().getName() + ".RndFilter";
    }
}
