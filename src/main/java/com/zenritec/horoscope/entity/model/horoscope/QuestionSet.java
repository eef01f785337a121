/*
 * Holds a questionnaire parsed by Gson: a list of questions, each with options, plus an outro
 * string. Each Question records its chosen option in selectedIndex, and getContent turns that
 * choice into the option's answer text. joinAnswers encodes every choice, led by a selection
 * value, into one string.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import com.google.gson.annotations.SerializedName;
import com.zenritec.horoscope.adapter.ItemType;

import java.util.List;

public class QuestionSet extends Card {
    @SerializedName("questions")
    public List<Question> questions;
    @SerializedName("outro")
    public String outro;

    public static class Question extends Card implements ItemType, RatedCard {
        @SerializedName("title")
        public String title;
        @SerializedName("question")
        public String question;
        @SerializedName("options")
        public List<QuestionOption> options;
        public int orderIndex;
        /**
         * -1 means no choice yet: getContent then returns an empty string and joinAnswers writes
         * -1 in its slot.
         */
        public int selectedIndex = -1;
        private int selection;

        public static class QuestionOption implements ItemType {
            @SerializedName("text")
            public String text;
            @SerializedName("img")
            public String imageUrl;
            @SerializedName("answer")
            public String answer;

            @Override
            public int getItemType() {
                return 0;
            }
        }

        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public void setSpan(int selection) {
            this.selection = selection;
        }

        @Override
        public int getSpan() {
            return this.selection;
        }

        /**
         * Returns an empty string instead of throwing when options is null or the index is outside
         * the list.
         */
        @Override
        public String getContent() {
            return (options != null && selectedIndex >= 0 && selectedIndex < options.size())
                    ? options.get(selectedIndex).answer : "";
        }
    }

    // Builds "selection:index1,index2,..." from the chosen option of each question.
    public String joinAnswers(int selection) {
        // questions must not be null. For selection 3 and indexes 0, 2 and -1, the builder holds
        // "3:0,2,-1," and the substring drops the final comma. With no questions the result is
        // just "3".
        String answers;
        if (questions.isEmpty()) {
            answers = String.valueOf(selection);
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(selection).append(":");
            for (Question question : questions) {
                builder.append(question.selectedIndex).append(",");
            }
            answers = builder.substring(0, builder.length() - 1);
        }
        return answers;
    }
}
