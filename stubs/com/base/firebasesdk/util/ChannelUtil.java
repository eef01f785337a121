// Stand-in for the maker's Firebase SDK channel helper (not served by any registry): the channel
// given to AppContext, "" before.
package com.base.firebasesdk.util;

import android.content.Context;

import com.base.firebasesdk.AppContext;

public class ChannelUtil {

    public static String getChannel(Context context) {
        String channel = AppContext.getChannel();
        return channel == null ? "" : channel;
    }
}
