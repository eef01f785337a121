// Stand-in for the maker's plug-in loader client facts (com.cs.bd.dyload.update.AbsClientParams).
// No plug-in is loaded, so the buy channel given here is not kept.
package com.cs.bd.dyload.update;

public abstract class AbsClientParams {

    public abstract String getCid();

    public abstract String getEntranceId();

    public abstract long getInstalledTime();

    public abstract boolean getIsUpgrade();

    public void setUserFrom(String buyChannel, String userFrom) {
    }
}
