package com.base.firebasesdk.filter.rule;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Include/exclude filter applied to the packages installed on the device: it passes when an
 * included package is installed (or includes is empty); an installed excluded one rejects.
 */
public class PackageFilter extends ListFilter {
    public static String getFilterClassName() {
        // Builds the name from VersionFilter's package, so it is right only while both classes
        // share one package.
        return VersionFilter.class.getPackage().getName() + ".PackageFilter";
    }

    /**
     * Names of the installed packages, read through the context of the last selectFilterClass
     * call; empty before one.
     */
    public static List<String> getPackages() {
        List<String> packages = new ArrayList<String>();
        // With no context yet the list is empty, so matchesIncludes then passes only when includes
        // is empty.
        if (context != null) {
            for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                packages.add(info.packageName);
            }
        }
        return packages;
    }

    public boolean matchesIncludes(Context context, List<String> packages) {
        // Empty includes passes even when no packages are given.
        if (TextUtils.isEmpty(includes)) {
            return true;
        }
        for (String packageName : packages) {
            if (matchesIncludes(context, packageName)) {
                return true;
            }
        }
        return false;
    }

    public boolean matchesExcludes(Context context, List<String> packages) {
        // An empty list never matches, so nothing is rejected.
        for (String packageName : packages) {
            if (matchesExcludes(context, packageName)) {
                return true;
            }
        }
        return false;
    }
}
