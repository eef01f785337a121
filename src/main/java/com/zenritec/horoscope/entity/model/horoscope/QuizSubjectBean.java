/*
 * Gson-mapped quiz subject with an id, a name and a list of topics. Each nested QuizTopicBean
 * carries its own topic id, the id of its subject, a name, an image and a description. Only the
 * topic implements Parcelable here. It writes and reads topicId, subjectId, name, image and
 * description in the same order through CREATOR.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuizSubjectBean extends Card {

    @SerializedName("subject_id")
    private int                   subjectId;
    @SerializedName("name")
    private String                name;
    @SerializedName("quiz_topics")
    private List<QuizTopicBean>   topics;

    public int getSubjectId() {
        return subjectId;
    }

    public String getName() {
        return name;
    }

    public List<QuizTopicBean> getTopics() {
        return topics;
    }

    public static class QuizTopicBean extends Card implements Parcelable {
        @SerializedName("topic_id")
        private int    topicId;
        @SerializedName("subject_id")
        private int    subjectId;
        @SerializedName("name")
        private String name;
        @SerializedName("image")
        private String image;
        @SerializedName("description")
        private String description;

        /**
         * getId returns the topic's own id, not the subjectId the topic also carries.
         */
        public int getId() {
            return topicId;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getDescription() {
            return description;
        }

        /**
         * Declaring the Parcel constructor removes the implicit no-argument constructor, so this
         * one is written out. Gson uses it to create a topic before filling the annotated fields.
         */
        public QuizTopicBean() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.topicId);
            dest.writeInt(this.subjectId);
            dest.writeString(this.name);
            dest.writeString(this.image);
            dest.writeString(this.description);
        }

        /**
         * Reads fields in the order writeToParcel writes them; adding a field means changing both
         * methods together.
         */
        protected QuizTopicBean(Parcel in) {
            this.topicId = in.readInt();
            this.subjectId = in.readInt();
            this.name = in.readString();
            this.image = in.readString();
            this.description = in.readString();
        }

        public static final Creator<QuizTopicBean> CREATOR = new Creator<QuizTopicBean>() {
            @Override
            public QuizTopicBean createFromParcel(Parcel source) {
                return new QuizTopicBean(source);
            }

            @Override
            public QuizTopicBean[] newArray(int size) {
                return new QuizTopicBean[size];
            }
        };
    }
}
