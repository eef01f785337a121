/*
 * Gson model for a list of character sections under the "character" key, each a title with its
 * body text.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CharacterTraits {

    @SerializedName("character")
    public List<CharacterSection> characters;

    public static class CharacterSection {
        @SerializedName("title")
        public String title;
        @SerializedName("body")
        public String body;
    }
}
