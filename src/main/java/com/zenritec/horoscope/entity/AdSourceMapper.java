/*
 * Translates ad source codes between several numbering schemes using fixed switch tables, and adds
 * two flags that delegate to PremiumGate. Each mapping returns a fallback for unlisted input: "-1"
 * for the two String mappings and for toPlatformId, and 15 for the other int mappings.
 * toInternalId and toPlatformId undo each other for every code toInternalId lists, so such a code
 * can be converted to the internal id and back.
 */
package com.zenritec.horoscope.entity;

import android.text.TextUtils;

import com.zenritec.horoscope.engine.pricing.PremiumGate;

public class AdSourceMapper {

    /**
     * Unlisted codes, including 0, 1, 3, 4 and 5, give "-1".
     */
    public static String toCodeString(int code) {
        String result = "-1";
        switch (code) {
            case 2:
                result = "1";
                break;
            case 6:
                result = "8";
                break;
            case 7:
                result = "9";
                break;
            case 8:
                result = "2";
                break;
            case 9:
                result = "4";
                break;
            case 10:
                result = "5";
                break;
            case 11:
                result = "6";
                break;
            case 12:
                result = "7";
                break;
            case 13:
                result = "3";
                break;
            case 14:
                result = "10";
                break;
        }

        return result;
    }

    public static int fromCodeString(String code) {
        int result = 15;
        // The isEmpty check also covers null, which a switch on a String would otherwise reject
        // with NullPointerException. Null, empty and unlisted strings all give 15.
        if (!TextUtils.isEmpty(code)) {
            switch (code) {
                case "6":
                    result = 1;
                    break;
                case "11":
                    result = 6;
                    break;
                case "14":
                    result = 11;
                    break;
                case "15":
                    result = 12;
                    break;
                case "16":
                    result = 14;
                    break;
                case "10":
                    result = 5;
                    break;
                case "13":
                    result = 7;
                    break;
            }
        }
        return result;
    }

    /**
     * For example, 9 gives 1, and toPlatformId(1) gives 9 again. Unlisted codes give 15, which
     * toPlatformId turns into -1.
     */
    public static int toInternalId(int code) {
        int result = 15;
        switch (code) {
            case 1:
                result = 0;
                break;
            case 5:
                result = 9;
                break;
            case 6:
                result = 5;
                break;
            case 7:
                result = 7;
                break;
            case 9:
                result = 1;
                break;
            case 10:
                result = 2;
                break;
            case 11:
                result = 10;
                break;
            case 12:
                result = 11;
                break;
            case 14:
                result = 12;
                break;
        }

        return result;
    }

    /**
     * Produces values from the same set as fromCodeString, which is 1, 5, 6, 7, 11, 12 or 14, or
     * 15 otherwise. For example, 41 gives 14, as does the string "16".
     */
    public static int toAdTypeId(int id) {
        int result = 15;
        switch (id) {
            case 12:
                result = 1;
                break;
            case 18:
                result = 5;
                break;
            case 19:
                result = 6;
                break;
            case 21:
                result = 7;
                break;
            case 23:
                result = 11;
                break;
            case 24:
                result = 12;
                break;
            case 41:
                result = 14;
                break;

        }

        return result;

    }

    /**
     * Internal ids 5 and 6 both map to 6, so internal id 6 does not come back through
     * toInternalId, which sends 6 to 5.
     */
    public static int toPlatformId(int internalId) {
        int id = -1;

        switch (internalId) {
            case 0:
                id = 1;
                break;
            case 1:
                id = 9;
                break;
            case 2:
                id = 10;
                break;
            case 5:
            case 6:
                id = 6;
                break;
            case 7:
                id = 7;
                break;
            case 9:
                id = 5;
                break;
            case 10:
                id = 11;
                break;
            case 11:
                id = 12;
                break;
            case 12:
                id = 14;
                break;
        }

        return id;
    }

    /**
     * Several sources share one legacy code; for example 1 and 10 both give "2", so this mapping
     * cannot be reversed.
     */
    public static String toLegacyCode(int sourceId) {
        String result = "-1";
        switch (sourceId) {
            case 1:
            case 10:
                result = "2";
                break;
            case 5:
                result = "6";
                break;
            case 6:
                result = "5";
                break;
            case 7:
                result = "7";
                break;
            case 8:
            case 12:
                result = "3";
                break;
            case 9:
            case 11:
                result = "1";
                break;
            case 13:
            case 14:
                result = "4";
                break;

        }

        return result;
    }

    /**
     * True when PremiumGate reports a non-premium user.
     */
    public static boolean isEnabled() {
        return PremiumGate.isNonPremium();
    }

    public static boolean isSupported() {
        return PremiumGate.shouldShowRenewal();
    }
}
