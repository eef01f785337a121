/*
 * Plain holder for one group of privileges: a title, a subtitle, an icon URL and a list of
 * PrivilegeItemBean entries. All of them are set and read through getters and setters that do no
 * checks.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import java.util.List;

/**
 * Entity of privilege items.
 */

public class PrivilegeGroup {

    private String                  title;
    private String                  subtitle;
    private String                  iconUrl;
    private List<PrivilegeItemBean> privileges;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Returns the same list reference that was set, or null if none was set, so changes to the
     * returned list change this group.
     */
    public List<PrivilegeItemBean> getPrivileges() {
        return privileges;
    }

    public void setPrivileges(List<PrivilegeItemBean> privileges) {
        this.privileges = privileges;
    }
}
