// Stand-in for the maker's ad SDK set of accepted ad sources (com.cs.bd.ad.params.AdSet). The
// stand-in SDK loads from no source, so the set is not kept.
package com.cs.bd.ad.params;

public class AdSet {

    /** An ad source (online ad type) with one of its ad formats. */
    public static class AdType {
        public AdType(int source, int format) {
        }
    }

    public static class Builder {
        public Builder add(AdType type) {
            return this;
        }

        public AdSet build() {
            return new AdSet();
        }
    }
}
