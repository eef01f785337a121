// Stand-in for the maker's billing SDK page settings (com.cs.bd.subscribe.client.config). The
// maker's server sends them; there is none here, so a config holds the plain defaults below.
package com.cs.bd.subscribe.client.config;

import java.util.ArrayList;
import java.util.List;

public class SubscribeConfig {
    private String title = "";
    private String subtitle = "";
    private String describe = "";
    private String confirmText = "";
    private String moreText = "";
    private String bannerUrl = "";
    private int animStyle;
    private int closeType;
    private int defaultItemId;
    private boolean blockBack;
    private boolean relaunchOnHome;
    private final List<SubscribeItemInfo> items = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescribe() {
        return describe;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public String getMoreText() {
        return moreText;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public int getAnimStyle() {
        return animStyle;
    }

    public int getCloseType() {
        return closeType;
    }

    public int getDefaultItemId() {
        return defaultItemId;
    }

    public boolean shouldBlockBack() {
        return blockBack;
    }

    public boolean isRelaunchOnHome() {
        return relaunchOnHome;
    }

    public List<SubscribeItemInfo> getItems() {
        return items;
    }

    /** One product row of the page. */
    public static class SubscribeItemInfo {
        private int itemId;
        private String skuId = "";
        private String title = "";
        private String subtitle = "";
        private String tag = "";

        public int getItemId() {
            return itemId;
        }

        public String getSkuId() {
            return skuId;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTag() {
            return tag;
        }
    }
}
