/*
 * Pairs a parsed content card with the attribution data that Gson reads from the same JSON object.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import com.google.gson.annotations.SerializedName;

public class AttributedContent extends Card {
    @SerializedName("content")
    public ContentCard content;
    @SerializedName("attributions")
    public Attributions attributions;
}
