/*
 * Gson-mapped category node in a tree. Each node has a name, a parent id, an optional list of
 * child nodes and a type, plus a selected flag toggled through setSelected. getItemType returns 1
 * for a node with a positive parent id and 0 for any other node.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import com.google.gson.annotations.SerializedName;
import com.zenritec.horoscope.adapter.ItemType;

import java.util.List;

public class HoroscopeCategory implements ItemType {

    @SerializedName("name")
    private              String                    name;
    @SerializedName("parent")
    private              int                       parentId;
    @SerializedName("children")
    private              List<HoroscopeCategory>   children;
    private              boolean                   selected;
    @SerializedName("type")
    private              int type;

    public HoroscopeCategory(String name, int parentId, List<HoroscopeCategory>
            children, int type) {
        this.name = name;
        this.parentId = parentId;
        this.children = children;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public List<HoroscopeCategory> getChildren() {
        return children;
    }

    /**
     * A null children list counts as zero children, so callers can size it without checking for
     * null first.
     */
    public int getChildCount() {
        return children == null ? 0 : children.size();
    }

    /**
     * Only a positive parentId marks a child node; an id of 0 or below is treated as top level.
     */
    public boolean hasParent() {
        return parentId > 0;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getType(){
        return type;
    }

    @Override
    public int getItemType() {
        return hasParent() ? 1 : 0;
    }
}
