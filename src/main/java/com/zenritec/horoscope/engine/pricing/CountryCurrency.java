/*
 * Maps a two-letter country code to a three-letter currency code with a fixed switch, and uses the
 * SIM country when no code is passed.
 */
package com.zenritec.horoscope.engine.pricing;

import com.zenritec.horoscope.engine.AppStatsHelper;

public class CountryCurrency {

    /**
     * Matching is exact and case-sensitive, so "us" returns "UNKNOWN". Many euro-area countries
     * share EUR. getSimCountry must give a non-null code for a null argument, because switching on
     * a null String throws NullPointerException.
     */
    public static String getCurrencyCode(String country) {
        if(country == null) {
            // Example: with a null argument and a SIM country of "GB", the switch reaches the "GB"
            // case and returns "GBP".
            country = AppStatsHelper.getSimCountry();
        }
        switch(country) {
            case "US":
                return "USD";
            case "AU":
                return "AUD";
            case "GB":
                return "GBP";
            case "CA":
                return "CAD";
            case "IE":
                return "EUR";
            case "NL":
                return "EUR";
            case "DK":
                return "DKK";
            case "SE":
                return "SEK";
            case "NO":
                return "NOK";
            case "FI":
                return "EUR";
            case "CH":
                return "CHF";
            case "JP":
                return "JPY";
            case "DE":
                return "EUR";
            case "KR":
                return "KRW";
            case "FR":
                return "EUR";
            case "TW":
                return "TWD";
            case "HK":
                return "HKD";
            case "BE":
                return "EUR";
            case "ES":
                return "EUR";
            case "PT":
                return "EUR";
            case "IT":
                return "EUR";
            case "ZA":
                return "ZAR";
            case "BR":
                return "BRL";
            case "CL":
                return "CLP";
            case "CO":
                return "COP";
            case "PE":
                return "PEN";
            case "MX":
                return "MXN";
            case "ID":
                return "IDR";
            case "PH":
                return "PHP";
            case "IN":
                return "INR";
            case "SG":
                return "SGD";
            case "RU":
                return "RUB";
            case "SA":
                return "SAR";
            case "IL":
                return "ILS";
            case "MY":
                return "MYR";
            case "NG":
                return "NGN";
            case "RO":
                return "RON";
            case "TR":
                return "TRY";
            case "TH":
                return "THB";
            case "VN":
                return "VND";
            case "BO":
                return "BOB";
            // PY, VE and UY all resolve to USD here rather than to a local currency code.
            case "PY":
                return "USD";
            case "VE":
                return "USD";
            case "UY":
                return "USD";
            case "PK":
                return "PKR";
            case "BD":
                return "BDT";
            // Unlisted, lower-case or empty codes land here, and callers get the literal "UNKNOWN"
            // rather than null.
            default:
                return "UNKNOWN";
        }
    }

}
