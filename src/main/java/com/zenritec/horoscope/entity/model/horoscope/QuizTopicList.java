/*
 * Card wrapping a count and an ArrayList of quiz topics; both are exposed only through getters and
 * have no setters.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import java.util.ArrayList;

public class QuizTopicList extends Card {
    private int                   count;
    private ArrayList<QuizSubjectBean.QuizTopicBean> topics;

    public ArrayList<QuizSubjectBean.QuizTopicBean> getTopics() {
        return topics;
    }

    public int getCount() {
        return count;
    }
}
