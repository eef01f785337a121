/*
 * Card with view type 49 holding a title and a rating out of a maximum.
 */
package com.zenritec.horoscope.entity.model.horoscope;

public class RatingCard extends Card {
    @Override
    public int getItemType() {
        return 49;
    }

    private int rating;
    private int maxRating;
    private String title;


    public int getRating() {
        return rating;
    }

    public int getMaxRating() {
        return maxRating;
    }

    /**
     * Sets both values together with no range check, so a rating above maxRating or a zero maximum
     * is stored as given.
     */
    public void setRatings(int rating, int maxRating) {
        this.rating = rating;
        this.maxRating = maxRating;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
