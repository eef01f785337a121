// Stand-in for the maker's buy-channel (attribution) result (com.cs.bd.buychannel.internal.bean).
// The stand-in attributes every user as a Google Play organic one.
package com.cs.bd.buychannel.internal.bean;

public class BuyChannelBean {
    /** Buy channel of a user who came to the app on their own. */
    public static final String ORGANIC = "organic";
    /** User type of an organic Google Play user. */
    public static final int USER_TYPE_GP_ORGANIC = -1;

    /** True once the user's channel is known; the stand-in knows it at once. */
    public boolean isReady() {
        return true;
    }

    public boolean isBuyUser() {
        return false;
    }

    /** True when the SDK marked the user as one of a bought campaign. */
    public boolean isFlagged() {
        return false;
    }

    public int getUserType() {
        return USER_TYPE_GP_ORGANIC;
    }

    public String getBuyChannel() {
        return ORGANIC;
    }

    /** The ad campaign the user came from; organic users have none. */
    public String getCampaign() {
        return "";
    }
}
