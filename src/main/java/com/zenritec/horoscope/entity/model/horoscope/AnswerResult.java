/*
 * Snapshots one answered question as a card. The constructor copies the question's title, its
 * orderIndex as position, and the answer text chosen at that moment, so a later change to the
 * question's selection leaves this object unchanged.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import com.zenritec.horoscope.entity.model.horoscope.QuestionSet.Question;
import com.zenritec.horoscope.adapter.ItemType;

public class AnswerResult extends Card implements ItemType, RatedCard {
    private String title;
    private String answerText;
    private int position;
    private int selection;

    public AnswerResult(Question question) {
        this.title = question.title;
        this.position = question.orderIndex;
        this.answerText = question.getContent();
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return this.position;
    }

    /**
     * This span is separate from the question's own span and stays 0 until set.
     */
    @Override
    public void setSpan(int selection) {
        this.selection = selection;
    }

    @Override
    public int getSpan() {
        return this.selection;
    }

    @Override
    public String getContent() {
        return answerText;
    }
}
