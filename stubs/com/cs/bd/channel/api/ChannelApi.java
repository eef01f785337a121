// Stand-in for the maker's channel check (com.cs.bd.channel.api.ChannelApi): its callback type.
package com.cs.bd.channel.api;

public class ChannelApi {

    public interface ChannelCallback {
        void onResult(boolean charge);
    }
}
