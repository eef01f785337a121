/*
 * Contract for cards with an adjustable grid span and text content.
 */
package com.zenritec.horoscope.entity.model.horoscope;

public interface RatedCard {
    void setSpan(int span);

    int getSpan();

    String getContent();
}
