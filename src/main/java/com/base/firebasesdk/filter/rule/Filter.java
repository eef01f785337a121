/*
 * Base type for the rule classes, and resolver from a config type name to a rule class:
 * selectFilterClass records the class name and getFilterClass loads it, so they must be called in
 * that order.
 */
package com.base.firebasesdk.filter.rule;

import android.content.Context;

import com.base.firebasesdk.util.DebugLog;

public class Filter {
    protected String className = "";
    /**
     * Static, so the last context passed to selectFilterClass on any instance is shared by every
     * Filter.
     */
    protected static Context context;

    public Class<?> getFilterClass() {
        DebugLog.info("类名：" + className);

        Class<?> filterClass = null;
        try {
            // An empty or unknown className gives ClassNotFoundException, and the method then
            // returns null.
            filterClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            DebugLog.error(e.getMessage());
            e.printStackTrace();
        }

        return filterClass;
    }

    public void selectFilterClass(String type, Context ctx) {
        context = ctx;

        // Types not matched here leave className empty.
        if (type.equals("version")) {
            className = VersionFilter.getFilterClassName();
        }

        else if (type.equals("country")) {
            className = CountryFilter.getFilterClassName();
        }

        else if (type.equals("lang")) {
            className = LangFilter.getFilterClassName();
        }

        else if (type.equals("did")) {
            className = DidFilter.getFilterClassName();
        }

        else if (type.equals("rnd")) {
            className = RndFilter.getFilterClassName();
        }

        else if (type.equals("package")) {
            className = PackageFilter.getFilterClassName();
        }
    }
}
