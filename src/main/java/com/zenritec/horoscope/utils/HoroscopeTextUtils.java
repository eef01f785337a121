package com.zenritec.horoscope.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public final class HoroscopeTextUtils {

    /**
     * Words that make a reading unfit to show as it is: statements about death and lifespan.
     */
    private static final Pattern SENSITIVE_WORDS =
            Pattern.compile("\\b(death|die|dies|died|lifespan)\\b", Pattern.CASE_INSENSITIVE);

    /**
     * Hands back the text as given.
     */
    public static String decode(String text) {
        return text;
    }

    public static boolean isSensitive(String text) {
        // Null or empty text is never sensitive.
        return !TextUtils.isEmpty(text) && SENSITIVE_WORDS.matcher(text).find();
    }

    /**
     * Replaces letters and digits with '*', leaving spaces, punctuation and HTML tags as they
     * are; null stays null.
     */
    public static String mask(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder masked = new StringBuilder(text.length());
        boolean inTag = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Text from '<' to the next '>' is copied unmasked, e.g. "<b>Hi 5</b>" becomes "<b>**
            // *</b>". A '<' with no closing '>' leaves the rest unmasked.
            if (c == '<') {
                inTag = true;
            } else if (c == '>') {
                inTag = false;
            }
            masked.append(!inTag && Character.isLetterOrDigit(c) ? '*' : c);
        }
        return masked.toString();
    }
}
