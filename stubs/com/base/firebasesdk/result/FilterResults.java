// Stand-in for the maker's Firebase SDK filter results (not served by any registry): one flag per
// rule type, cleared by a failed rule.
package com.base.firebasesdk.result;

public class FilterResults {

    public static boolean versionMatched = true;
    public static boolean countryMatched = true;
    public static boolean langMatched = true;
    public static boolean didMatched = true;
    public static boolean rndMatched = true;
    public static boolean packageMatched = true;
}
