/*
 * Stores a name given at construction; nothing in this class reads it back.
 */
package com.zenritec.horoscope.entity.data;

public class NameHolder {

    private String name;
    public NameHolder(String name) {
        this.name = name;

    }
}
