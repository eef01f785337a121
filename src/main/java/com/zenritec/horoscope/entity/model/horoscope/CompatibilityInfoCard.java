/*
 * Compatibility card holding a score, a level, a rank, a sort order and four texts, filled through
 * setters and passed on as a Parcelable. writeToParcel and the Parcel constructor share one field
 * sequence: score, level, title, summary, rank, sortOrder, tip, adviceText. Within this class,
 * level and sortOrder are read only by writeToParcel, because they have setters but no getters.
 * The inherited category field is not in the parcel, so each constructor assigns it itself.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import android.os.Parcel;
import android.os.Parcelable;

public class CompatibilityInfoCard extends Card implements Parcelable {

    private int    score;
    private int    level;
    private int    rank;
    private int    sortOrder;
    private String title;
    private String tip;
    private String summary;
    private String adviceText;

    /**
     * Category 14 here matches the value the Parcel constructor assigns, so cards built by hand
     * and cards restored from a parcel carry the same category.
     */
    public CompatibilityInfoCard() {
        category = 14;

    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    /**
     * Lowercases the stored summary using the default locale. The call is made directly on
     * summary, so setSummary must have been given a non-null value first.
     */
    public String getSummaryLowerCase() {
        return summary.toLowerCase();
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Follows the same rule as getSummaryLowerCase, applied to adviceText.
     */
    public String getAdviceTextLowerCase() {
        return adviceText.toLowerCase();
    }

    public void setAdviceText(String adviceText) {
        this.adviceText = adviceText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any new field must be written here and read at the same position in the Parcel constructor;
     * otherwise every later read shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.score);
        dest.writeInt(this.level);
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeInt(this.rank);
        dest.writeInt(this.sortOrder);
        dest.writeString(this.tip);
        dest.writeString(this.adviceText);
    }

    /**
     * The Parcel constructor sets itemType to 14 like the public constructor, since it is not
     * written to the parcel.
     */
    protected CompatibilityInfoCard(Parcel in) {
        category = 14;
        this.score = in.readInt();
        this.level = in.readInt();
        this.title = in.readString();
        this.summary = in.readString();
        this.rank = in.readInt();
        this.sortOrder = in.readInt();
        this.tip = in.readString();
        this.adviceText = in.readString();
    }

    public static final Parcelable.Creator<CompatibilityInfoCard> CREATOR = new Parcelable
            .Creator<CompatibilityInfoCard>() {
        @Override
        public CompatibilityInfoCard createFromParcel(Parcel source) {
            return new CompatibilityInfoCard(source);
        }

        @Override
        public CompatibilityInfoCard[] newArray(int size) {
            return new CompatibilityInfoCard[size];
        }
    };
}
