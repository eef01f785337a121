/*
 * Each score is written through a setter named differently from it: setFirstSign writes luck,
 * setSecondSign writes love, setScore writes career and setIconRes writes health. Callers must use
 * those setters for the matching getters to return anything but 0.
 */
package com.zenritec.horoscope.entity.model.horoscope;

/**
 * Card subclass holding four integer scores and a summary; it identifies itself to the card list
 * through getItemType returning 41.
 */
public class ScoreDetail extends Card {
    private int love;
    private int luck;
    private int career;
    private int health;
    /**
     * The only field whose getter and setter share its name; it stays null until set.
     */
    private String summary;

    public int getLuck() {
        return luck;
    }

    public void setFirstSign(int luck) {
        this.luck = luck;
    }

    public int getLove() {
        return love;
    }

    public void setSecondSign(int love) {
        this.love = love;
    }

    public int getCareer() {
        return career;
    }

    public void setScore(int career) {
        this.career = career;
    }

    public int getHealth() {
        return health;
    }

    public void setIconRes(int health) {
        this.health = health;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
    @Override
    public int getItemType() {
        return 41;
    }
}
