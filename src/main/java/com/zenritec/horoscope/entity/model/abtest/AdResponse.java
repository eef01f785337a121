/*
 * Gson model for an ad configuration reply: the top-level "datas" object carries three blocks,
 * each a "cfgs" list of per-ad-position entries holding time-window, click-area or close-chance
 * settings. Callers walk getData(), then a block getter, then getItems() or getFirstItem(). Any
 * step can yield null when the JSON lacks that key, since Gson leaves absent object fields unset.
 */
package com.zenritec.horoscope.entity.model.abtest;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdResponse {

  /**
   * Null when the reply has no "datas" key, so callers must check it before reaching the nested
   * blocks.
   */
  @SerializedName("datas")
  private AdData data;

  public AdData getData() {
    return data;
  }

  public static class AdData {

    @SerializedName("infos_286")
    private TimeSplitInfo timeSplitInfo;

    @SerializedName("infos_342")
    private ClickAreaInfo clickAreaInfo;

    @SerializedName("infos_397")
    private CloseChanceInfo closeChanceInfo;

    public TimeSplitInfo getTimeSplitInfo() {
      return timeSplitInfo;
    }

    public ClickAreaInfo getClickAreaInfo() {
      return clickAreaInfo;
    }

    public CloseChanceInfo getCloseChanceInfo() {
      return closeChanceInfo;
    }

    public static class CloseChanceInfo {

      @SerializedName("cfgs")
      private List<CloseChanceItem> items;

      public List<CloseChanceItem> getItems() {
        return items;
      }

      public static class CloseChanceItem {

        @SerializedName("ad_position")
        private String position;

        /**
         * Stays 0 when the entry omits the key, because Gson leaves an absent primitive at its
         * Java default.
         */
        @SerializedName("allow_close_chance")
        private int allowCloseChance;


        public String getPosition() {
          return position;
        }


        public int getAllowCloseChance() {
          return allowCloseChance;
        }
      }
    }

    public static class ClickAreaInfo {
      @SerializedName("cfgs")
      private List<ClickAreaItem> items;

      public List<ClickAreaItem> getItems() {
        return items;
      }

      /**
       * Returns the list's first entry, or null when the list is missing or empty, so a reply with
       * "cfgs": [] behaves like one with no list at all.
       */
      public ClickAreaItem getFirstItem() {
        return items != null && !items.isEmpty() ? items.get(0) : null;
      }

      public static class ClickAreaItem {
        @SerializedName("click_area")
        private String clickArea;
        /**
         * Kept as raw text; no parsing or range check happens here.
         */
        @SerializedName("crowd_dilution")
        private String crowdDilution;
        @SerializedName("ad_position")
        private String position;

        public String getClickArea() {
          return clickArea;
        }

        public String getCrowdDilution() {
          return crowdDilution;
        }

        public String getPosition() {
          return position;
        }
      }
    }


    public static class TimeSplitInfo {

      @SerializedName("cfgs")
      private List<TimeSplitItem> items;

      public List<TimeSplitItem> getItems() {
        return items;
      }

      public static class TimeSplitItem {

        @SerializedName("ad_position")
        private String position;

        /**
         * Read as a string, not a boolean, so whatever text the server sends is passed through
         * unchanged.
         */
        @SerializedName("ad_switch")
        private String switchState;

        @SerializedName("ad_time_split")
        private int timeSplit;

        @SerializedName("ad_first_monitor_time")
        private int firstMonitorTime;

        /**
         * The two start/end pairs are independent ints, each 0 when its key is absent; this class
         * does not order or compare them.
         */
        @SerializedName("ad_time_start_1")
        private int timeStart1;

        @SerializedName("ad_time_end_1")
        private int timeEnd1;

        @SerializedName("ad_time_start_2")
        private int timeStart2;

        @SerializedName("ad_time_end_2")
        private int timeEnd2;

        public String getPosition() {
          return position;
        }

        public String getSwitchState() {
          return switchState;
        }

        public int getTimeSplit() {
          return timeSplit;
        }

        public int getFirstMonitorTime() {
          return firstMonitorTime;
        }

        public int getTimeEnd1() {
          return timeEnd1;
        }

        public int getTimeEnd2() {
          return timeEnd2;
        }

        public int getTimeStart1() {
          return timeStart1;
        }

        public int getTimeStart2() {
          return timeStart2;
        }
      }
    }
  }
}
