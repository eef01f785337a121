// Stand-in for the maker's Firebase SDK message (not served by any registry): the pushed message's
// fields.
package com.base.firebasesdk.bean;

import java.util.Map;

public class MessageBean {

    private final Map<String, String> data;

    public MessageBean(Map<String, String> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MessageBean" + data;
    }
}
