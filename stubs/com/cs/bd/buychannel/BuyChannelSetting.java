// Stand-in for the maker's buy-channel SDK settings (com.cs.bd.buychannel, obfuscated "g"). The
// stand-in asks no server, so the keys and options are not kept.
package com.cs.bd.buychannel;

public class BuyChannelSetting {

    /** Hook the SDK calls back into the app; the app overrides none of it. */
    public interface Callback {
    }

    public static class Builder {
        public Builder(String channel, int productId, String processName, Callback callback, boolean oldUser,
                       String productKey, String accessKey) {
        }

        public Builder setEnabled(boolean enabled) {
            return this;
        }

        public BuyChannelSetting build() {
            return new BuyChannelSetting();
        }
    }
}
