/*
 * Gson model for a card with text paragraphs and card info holding a name and a full image URL;
 * getText flattens the paragraphs for display.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContentCard extends Card {

    @SerializedName("content")
    private List<String> content;
    @SerializedName("card")
    public CardInfo card;

    public static class CardInfo {
        @SerializedName("name")
        public String name;
        @SerializedName("images")
        public ImageInfo images;
    }

    public static class ImageInfo {
        @SerializedName("full")
        public String full;
    }

    /**
     * A null list gives "". Empty strings are skipped and the rest are joined by a blank line,
     * with the last "\n\n" trimmed, so ["a", "", "b"] gives "a\n\nb".
     */
    public String getText() {
        String s;
        if (content == null) {
            s = "";
        } else {
            StringBuilder builder = new StringBuilder();
            for (String contentText : content) {
                if (!TextUtils.isEmpty(contentText)) {
                    builder.append(contentText).append("\n").append("\n");
                }
            }
            s = builder.length() == 0 ? "" : builder.substring(0, builder.length() - 2);
        }
        return s;
    }
}
