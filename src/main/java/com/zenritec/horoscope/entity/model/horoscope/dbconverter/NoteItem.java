/*
 * Plain holder of a title, an integer order and content text. The two-argument constructor sets
 * title and order and leaves content null, while the empty one keeps title as an empty string and
 * order at 0.
 */
package com.zenritec.horoscope.entity.model.horoscope.dbconverter;

public class NoteItem {
    private String title = "";
    private int order;
    private String content;

    public NoteItem() {
    }

    public NoteItem(String title, int order) {
        this.title = title;
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getOrder() {
        return order;
    }
}
