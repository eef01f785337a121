/*
 * A list item that keeps a title, an order string, content text, a timestamp, a packed flags int
 * and a selection state, and can be passed through a Parcel. getSlug derives a lowercase key from
 * the title. getLowFlags and getHighFlags split the lowest byte of flags into its two nibbles.
 */
package com.zenritec.horoscope.entity.model.horoscope.dbconverter;

import android.os.Parcel;
import android.os.Parcelable;

import com.zenritec.horoscope.adapter.ItemType;

public class CollectionBean implements Parcelable, ItemType {
    /**
     * Defaults to empty so getSlug works on a freshly built instance; a null title makes getSlug
     * throw.
     */
    private String title = "";
    private String order = "";
    private String content;
    private long timestamp;
    private int flags; //低4位表示template；高4位表示其他配置
    private boolean selected;

    public static final Creator<CollectionBean> CREATOR = new Creator<CollectionBean>() {
        @Override
        public CollectionBean createFromParcel(Parcel in) {
            return new CollectionBean(in);
        }

        @Override
        public CollectionBean[] newArray(int size) {
            return new CollectionBean[size];
        }
    };


    public CollectionBean() {
    }

    /**
     * Reads title, order, content and flags in the same order writeToParcel writes them.
     */
    protected CollectionBean(Parcel in) {
        title = in.readString();
        order = in.readString();
        content = in.readString();
        flags = in.readInt();
    }

    @Override
    public int getItemType() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Drops everything up to and including the first hyphen, then lowercases: "Daily-Love-Tips"
     * becomes "love-tips", and "Aries" becomes "aries".
     */
    public String getSlug() {
        String slug = title;
        if (slug.contains("-")) {
            slug = slug.substring(slug.indexOf("-") + 1);
        }

        return slug.toLowerCase();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * 低4位：原Template
     */
    public int getLowFlags() {
        // Keeps bits 0 to 3 only, so flags 0x35 gives 5.
        return flags & 0x0F;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /**
     * 高位配置
     */
    public int getHighFlags() {
        // Masks without shifting, so 0x35 gives 0x30, not 3; bits above the lowest byte are
        // dropped.
        return flags & 0xF0;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Shows at most the first 50 characters of content and always appends "...", printing null
        // when content is null.
        return "title: " + title + ", order: " + order + ", content: " + (content == null ? null : content.substring(0, Math.min(50, content.length()))) + "...";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(order);
        dest.writeString(content);
        // this.flags is needed because the flags parameter shadows the field and carries the
        // Parcelable write flags instead.
        dest.writeInt(this.flags);
    }
}
