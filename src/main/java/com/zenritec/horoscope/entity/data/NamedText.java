/*
 * Wraps one String in a public, mutable text field set at construction.
 */
package com.zenritec.horoscope.entity.data;

public class NamedText {

    public String text;
    public NamedText(String text) {
        this.text = text;
    }
}
