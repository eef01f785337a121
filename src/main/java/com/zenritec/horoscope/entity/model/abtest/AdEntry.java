/*
 * Plain holder of an int index and a String name; setId writes the index, while getContent and
 * setContent read and write the name.
 */
package com.zenritec.horoscope.entity.model.abtest;

public class AdEntry {
    private int index;
    private String name;

    public int getIndex() {
        return index;
    }

    public void setId(int index) {
        this.index = index;
    }

    public String getContent() {
        return name;
    }

    public void setContent(String name) {
        this.name = name;
    }
}
