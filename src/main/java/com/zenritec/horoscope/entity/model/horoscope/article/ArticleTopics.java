/*
 * Holds a Gson-mapped list of topics from the "topics" key, each with an integer id and a name.
 */
package com.zenritec.horoscope.entity.model.horoscope.article;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArticleTopics {
    @SerializedName("topics")
    public List<Topic> topics;

    public static class Topic {
        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
    }
}
