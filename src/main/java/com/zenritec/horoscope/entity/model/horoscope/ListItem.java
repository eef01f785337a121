/*
 * Card whose item type comes from the constructor instead of Card's getItemType, so one class can
 * stand for several row kinds. detail and extra stay null until their setters run.
 */
package com.zenritec.horoscope.entity.model.horoscope;

public class ListItem extends Card {
    private SignDetail detail;
    private FortuneScores extra;
    private int viewType;
    public boolean enabled;

    public ListItem(int viewType) {
        this.viewType = viewType;
    }

    public SignDetail getDetail() {
        return detail;
    }

    public void setDetail(SignDetail detail) {
        this.detail = detail;
    }

    public FortuneScores getExtra() {
        return extra;
    }

    public void setExtra(FortuneScores extra) {
        this.extra = extra;
    }

    @Override
    public int getItemType() {
        return this.viewType;
    }
}
