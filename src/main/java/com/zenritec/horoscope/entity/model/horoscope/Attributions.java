package com.zenritec.horoscope.entity.model.horoscope;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills these fields. Any group or link missing from the JSON stays null, so callers must
 * check each level.
 */
public class Attributions extends Card {
    @SerializedName("copyright")
    public String copyright;
    @SerializedName("links")
    public LinkGroup links;

    public static class LinkItem {
        @SerializedName("text")
        public String text;
        @SerializedName("href")
        public String href;
    }

    public static class LinkGroup {
        @SerializedName("upsell")
        public LinkItem upsell;
        @SerializedName("monthly")
        public LinkItem monthly;
    }
}
