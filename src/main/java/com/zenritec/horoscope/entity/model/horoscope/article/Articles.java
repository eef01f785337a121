/*
 * Gson maps a JSON object's "items" array into ArticleBean entries held under a Card, and each
 * entry can also travel between Android components as a Parcelable. The card and its entries
 * report fixed item-type codes through getItemType. ArticleBean's Parcel constructor reads fields
 * in exactly the order writeToParcel writes them.
 */
package com.zenritec.horoscope.entity.model.horoscope.article;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.zenritec.horoscope.adapter.ItemType;
import com.zenritec.horoscope.entity.model.horoscope.Card;

import java.util.List;

public class Articles extends Card {
    @SerializedName("items")
    public List<ArticleBean> items;

    @Override
    public int getItemType() {
        // Constant for every Articles card, distinct from the 33 that each contained ArticleBean
        // returns.
        return 32;
    }

    public static class ArticleBean implements Parcelable, ItemType {
        @SerializedName("source_id")
        public int sourceId;
        @SerializedName("source")
        public String source;
        @SerializedName("title")
        public String title;
        @SerializedName("description")
        public String description;
        @SerializedName("image")
        public String image;
        @SerializedName("url")
        public String url;
        @SerializedName("publish_time")
        public long publishTime;
        @SerializedName("author")
        public String author;
        @SerializedName("news_id")
        public String newsId;

        /**
         * Has no SerializedName, so Gson binds it by its field name; it still travels through the
         * Parcel as the last string.
         */
        public String extra;

        public static final Creator<ArticleBean> CREATOR = new Creator<ArticleBean>() {
            @Override
            public ArticleBean createFromParcel(Parcel in) {
                return new ArticleBean(in);
            }

            @Override
            public ArticleBean[] newArray(int size) {
                return new ArticleBean[size];
            }
        };

        /**
         * Reads an int, five strings, a long, then author, newsId and extra, mirroring
         * writeToParcel; reordering either side shifts every later field.
         */
        protected ArticleBean(Parcel in) {
            sourceId = in.readInt();
            source = in.readString();
            title = in.readString();
            description = in.readString();
            image = in.readString();
            url = in.readString();
            publishTime = in.readLong();
            author = in.readString();
            newsId = in.readString();
            extra = in.readString();
        }

        @Override
        public int getItemType() {
            return 33;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(sourceId);
            dest.writeString(source);
            dest.writeString(title);
            dest.writeString(description);
            dest.writeString(image);
            dest.writeString(url);
            // publishTime goes out as a long so it keeps its full 64-bit value, matching readLong
            // in the constructor.
            dest.writeLong(publishTime);
            dest.writeString(author);
            dest.writeString(newsId);
            dest.writeString(extra);
        }
    }
}
