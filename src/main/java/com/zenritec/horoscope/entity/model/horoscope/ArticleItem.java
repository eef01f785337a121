/*
 * Gson-mapped article with an image URL, a headline and body content. getFullText joins headline
 * and content, and equality compares only that joined text, so two articles with different images
 * but the same text are equal.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 文章
 */

public class ArticleItem {
    @SerializedName("image")
    private String imageUrl;
    @SerializedName("headline")
    private String headline;
    @SerializedName("content")
    private String content;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getFullText() {
        // An empty or null headline adds nothing; otherwise the headline "Sunrise" and the content
        // "Body" give "Sunrise\n\nBody".
        String text = TextUtils.isEmpty(headline) ? "" : headline + "\n\n";
        text += content;
        return text;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ArticleItem && TextUtils.equals(getFullText(), ((ArticleItem) obj).getFullText());
    }
}
