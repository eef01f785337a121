// Stand-in for the maker's buy-channel result listener (com.cs.bd.buychannel, obfuscated "i").
package com.cs.bd.buychannel;

public interface IBuyChannelUpdateListener {
    void onBuyChannelUpdate(String buyChannel);
}
