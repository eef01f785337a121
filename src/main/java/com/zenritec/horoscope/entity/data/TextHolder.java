/*
 * Keeps a title string from the constructor with no way to read it.
 */
package com.zenritec.horoscope.entity.data;

public class TextHolder {
        private String title;

        public TextHolder(String title) {
            this.title = title;
        }
}
