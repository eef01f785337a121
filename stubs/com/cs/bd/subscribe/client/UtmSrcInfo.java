// Stand-in for the maker's billing SDK user source (com.cs.bd.subscribe.client.UtmSrcInfo): buy
// channel and user type, either of which may be missing.
package com.cs.bd.subscribe.client;

public class UtmSrcInfo {
    private final String buyChannel;
    private final Integer userFrom;

    public UtmSrcInfo(String buyChannel, Integer userFrom) {
        this.buyChannel = buyChannel;
        this.userFrom = userFrom;
    }

    public String getBuyChannel() {
        return buyChannel;
    }

    public Integer getUserFrom() {
        return userFrom;
    }

    @Override
    public String toString() {
        return "buyChannel=" + buyChannel + " userFrom=" + userFrom;
    }
}
