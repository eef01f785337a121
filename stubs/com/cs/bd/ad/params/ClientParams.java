// Stand-in for the maker's ad SDK client facts (com.cs.bd.ad.params.ClientParams). The stand-in
// SDK targets no ads, so the facts are not kept.
package com.cs.bd.ad.params;

public class ClientParams {

    public ClientParams(String buyChannel, long installTime, boolean upgrade) {
    }

    public void setUseFrom(String useFrom) {
    }
}
