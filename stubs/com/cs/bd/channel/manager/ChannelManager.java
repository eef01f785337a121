// Stand-in for the maker's channel check (com.cs.bd.channel.manager.ChannelManager): every user is
// organic, so no user comes from a charge (paid) channel.
package com.cs.bd.channel.manager;

import com.cs.bd.channel.api.ChannelApi;

public class ChannelManager {
    private static final ChannelManager INSTANCE = new ChannelManager();

    public static ChannelManager getInstance() {
        return INSTANCE;
    }

    public void checkChannel(ChannelApi.ChannelCallback callback) {
        callback.onResult(false);
    }
}
