/*
 * Keeps integer-keyed groups of items, each with a selected flag. In single mode, select deselects
 * every other group; in multi mode, any number of groups stay selected. Groups come from addTag,
 * and select routes to selectSingle or selectMulti. Both change a group only through changeState,
 * which asks the listener and flips the flag only when it returns true. changeState then records
 * the result in lastSelected (single mode) or selectedTags (multi mode). setListener must run
 * before select, reset or notifyTag.
 */
package com.zenritec.horoscope.utils.helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoiceSelector<T> {
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    /**
     * select throws a RuntimeException when this is null; reset and notifyTag call it directly.
     */
    private ChoiceListener<T> listener;
    private Map<Integer, Tag> tags;
    private int mode;
    private boolean allowCancel = false;
    /**
     * In single mode, the last selected tag, or Integer.MAX_VALUE after a cancel or after reset
     * finds nothing selected; it is 0 until the first change.
     */
    private int lastSelected;
    /**
     * Created only for MODE_MULTI, so it is null in single mode.
     */
    private List<Integer> selectedTags;

    public ChoiceSelector() {
        this(MODE_SINGLE, false);
    }

    public ChoiceSelector(int selectMode, boolean allowCancel) {
        mode = selectMode;
        this.allowCancel = allowCancel;
        tags = new HashMap<>();
        if (selectMode == MODE_MULTI) {
            selectedTags = new ArrayList<>();
        }
    }

    /**
     * A key can be added once; a second addTag with the same key throws. The members are copied
     * into a new list and the group starts unselected.
     */
    public void addTag(int tag, T... members) {
        if (tags.containsKey(tag))
            throw new RuntimeException("Tag has been added in Group");
        List<T> list = new ArrayList<>();
        Collections.addAll(list, members);
        tags.put(tag, new Tag(list));
    }

    public void select(int tagValue) {
        Tag selectTag = tags.get(tagValue);
        if (selectTag == null) {
            throw new RuntimeException("GroupTag is not Found!");
        }
        if (listener == null) {
            throw new RuntimeException("Listener is not Found!");
        }
        if (mode == MODE_SINGLE) {
            selectSingle(tagValue, selectTag);
        } else if (mode == MODE_MULTI) {
            selectMulti(tagValue, selectTag);
        }
    }

    /**
     * Calls onDeselect for every group, selected or not. A group stays selected only when the
     * listener returns false; such groups are re-added to selectedTags and written to
     * lastSelected, where the last one in map order wins. With PageSwitchListener all calls return
     * true, so in single mode lastSelected ends as Integer.MAX_VALUE.
     */
    public void reset() {
        if (mode == MODE_MULTI) {
            selectedTags.clear();
        } else {
            lastSelected = Integer.MAX_VALUE;
        }
        for (Map.Entry<Integer, Tag> entry : tags.entrySet()) {
            int keyTag = entry.getKey();
            Tag value = entry.getValue();
            if (listener.onDeselect(keyTag, value.items)) {
                value.selected = false;
            }
            if (value.selected) {
                lastSelected = keyTag;
                if (mode == MODE_MULTI) {
                    selectedTags.add(keyTag);
                }
            }
        }
    }

    /**
     * Walks groups in HashMap order, so others may be deselected before or after the chosen one is
     * selected, and with notifyState false so they never touch lastSelected. Example: groups 1 and
     * 2 with 1 selected; select(2) gives onDeselect for 1 and onSelect for 2, and lastSelected
     * becomes 2.
     */
    private void selectSingle(int selectTag, Tag groupTag) {
        for (Map.Entry<Integer, Tag> item : tags.entrySet()) {
            Integer keyTag = item.getKey();
            if (keyTag == selectTag) {
                if (!groupTag.selected) {
                    changeState(selectTag, groupTag, true, true);
                } else if (allowCancel) {
                    changeState(selectTag, groupTag, false, true);
                }
            } else {
                changeState(keyTag, item.getValue(), false, false);
            }
        }
    }

    private void selectMulti(int tagValue, Tag tag) {
        if (!tag.selected) {
            changeState(tagValue, tag, true, true);
        } else if (allowCancel) {
            changeState(tagValue, tag, false, true);
        }
    }


    /**
     * Returns early when the flag already matches. The bookkeeping runs even when the listener
     * refused, so it mirrors the flag as it stands: with allowCancel, a refused select sets
     * lastSelected to Integer.MAX_VALUE.
     */
    private void changeState(int keyTag, Tag tag, boolean selected, boolean notifyState) {
        if (tag.selected == selected)
            return;
        boolean consume = selected ? listener.onSelect(keyTag, tag.items) :
                listener.onDeselect(keyTag, tag.items);
        if (consume) {
            tag.selected = selected;
        }
        if (notifyState) {
            if (mode == MODE_SINGLE) {
                if (allowCancel) {
                    lastSelected = tag.selected ? keyTag : Integer.MAX_VALUE;
                } else {
                    //只有处于选中状态的才返回
                    if (tag.selected) {
                        lastSelected = keyTag;
                    }
                }
            } else if (mode == MODE_MULTI) {
                if (tag.selected) {
                    selectedTags.add(keyTag);
                } else {
                    // The cast makes List.remove drop this value, not the element at index keyTag.
                    selectedTags.remove((Integer) keyTag);
                }
            }
        }
    }


    /**
     * Re-applies onSelect to the group's items without touching its flag or bookkeeping; the
     * answer is ignored and an unknown key does nothing.
     */
    public void notifyTag(int keyTag) {
        Tag tag = tags.get(keyTag);
        if (tag == null)
            return;
        listener.onSelect(keyTag, tag.items);
    }

    /**
     * 获取上次选中的尾标签
     */
    public int getLastSelected() {
        return lastSelected;
    }


    public void setListener(ChoiceListener<T> listener) {
        this.listener = listener;
    }

    public class Tag {
        boolean selected;
        List<T> items;

        public Tag(List<T> items) {
            this.items = items;
            selected = false;
        }
    }


    public interface ChoiceListener<T> {
        boolean onSelect(int tag, List<T> item);

        boolean onDeselect(int prevTag, List<T> items);
    }
}
