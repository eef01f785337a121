/*
 * Holds comma-separated include and exclude lists and tests one value against them by exact,
 * case-sensitive equality; items are not trimmed, so " US" never equals "US".
 */
package com.base.firebasesdk.filter.rule;

import android.content.Context;
import android.text.TextUtils;

public class ListFilter extends Filter {
    protected String includes = "";
    protected String excludes = "";

    public void setIncludes(String includes) {
        this.includes = includes;
    }

    public void setExcludes(String excludes) {
        this.excludes = excludes;
    }

    public boolean matchesIncludes(Context context, String val) {
        boolean passed = false;

        // An empty include list accepts every value; otherwise the value must equal one listed
        // item, e.g. "US" passes "CN,US" and fails "CN".
        if (!TextUtils.isEmpty(includes)) {
            String[] includeArray = includes.split(",");
            for (int i = 0; i < includeArray.length; i++) {
                // Empty items from doubled commas, as in "CN,,US", are skipped.
                if (!TextUtils.isEmpty(includeArray[i])) {
                    if (val.equals(includeArray[i])) {
                        passed = true;
                        break;
                    }
                }
            }
        } else {
            return true;
        }

        return passed;
    }

    public boolean matchesExcludes(Context context, String val) {
        // True means the value is listed and the caller should reject it; an empty exclude list
        // never rejects.
        boolean passed = false;

        if (!TextUtils.isEmpty(excludes)) {
            String[] includeArray = excludes.split(",");
            for (int i = 0; i < includeArray.length; i++) {
                if (!TextUtils.isEmpty(includeArray[i])) {
                    if (val.equals(includeArray[i])) {
                        passed = true;
                        break;
                    }
                }
            }
        }

        return passed;
    }
}
