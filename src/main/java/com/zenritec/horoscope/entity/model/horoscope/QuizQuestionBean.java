/*
 * Quiz question with a title, a Gson-mapped list of options, and the index of the option the user
 * picked, where -1 means none. It is parcelable: it writes title, options and selectedIndex and
 * reads them back in the same order. Two questions are equal when their titles match, whatever
 * their options or selection.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class QuizQuestionBean extends Card implements Parcelable {

    @SerializedName("title")
    private String title;
    @SerializedName("options")
    private List<QuizOption> options;
    /**
     * Public and starts at -1. getSelectedOptionIdText treats -1, and any other index outside the
     * options list, as no choice.
     */
    public  int              selectedIndex = -1;

    public QuizQuestionBean() {
    }

    private QuizQuestionBean(Parcel in) {
        title = in.readString();
        options = new ArrayList<>();
        // readList fills the newly created list, using the QuizOption class loader to rebuild each
        // entry.
        in.readList(options, QuizQuestionBean.QuizOption.class.getClassLoader());
        selectedIndex = in.readInt();
    }

    /**
     * Returns the picked option's id followed by a comma; for example, option id 7 gives "7,". If
     * the index is not a valid position in the list, it returns an empty string.
     */
    public String getSelectedOptionIdText() {
        if (selectedIndex >= 0 && selectedIndex < options.size()) {
            return options.get(selectedIndex).optionId + ",";
        }
        return "";
    }

    public String getTitle() {
        return title;
    }

    public List<QuizOption> getOptions() {
        return options;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof QuizQuestionBean && TextUtils.equals(title, ((QuizQuestionBean) obj)
                .title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeList(options);
        dest.writeInt(selectedIndex);
    }

    public static final Parcelable.Creator<QuizQuestionBean> CREATOR = new Parcelable
            .Creator<QuizQuestionBean>() {
        @Override
        public QuizQuestionBean createFromParcel(Parcel source) {
            return new QuizQuestionBean(source);
        }

        @Override
        public QuizQuestionBean[] newArray(int size) {
            return new QuizQuestionBean[size];
        }
    };

    public static class QuizOption extends Card {
        @SerializedName("option_id")
        private int    optionId;
        @SerializedName("content")
        private String content;

        public String getContent() {
            return content;
        }
    }
}
