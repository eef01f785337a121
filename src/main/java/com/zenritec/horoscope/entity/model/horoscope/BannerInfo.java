/*
 * Banner card holding a URL and a position, and it always reports item type 17. It implements
 * Parcelable: writeToParcel stores the URL and then the position, and the Parcel constructor reads
 * them back in that order through CREATOR.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Banner data
 */

public class BannerInfo extends Card implements Parcelable {

    private String url;
    private int    position;

    public BannerInfo(String url, int position) {
        this.url = url;
        this.position = position;
    }

    /**
     * Reads url and then position. The order must match writeToParcel; if it differs, the string
     * and the int are read from the wrong slots.
     */
    protected BannerInfo(Parcel in) {
        url = in.readString();
        position = in.readInt();
    }

    public static final Creator<BannerInfo> CREATOR = new Creator<BannerInfo>() {
        @Override
        public BannerInfo createFromParcel(Parcel in) {
            return new BannerInfo(in);
        }

        @Override
        public BannerInfo[] newArray(int size) {
            return new BannerInfo[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public int getItemType() {
        return 17;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(position);
    }
}
