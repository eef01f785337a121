/*
 * Statistics record whose constructor passes eight values to BaseStatistics and keeps extra
 * itself. toString joins id 1325, the inherited fields a to h, and extra (placed between g and h)
 * with "||"; getCode's 104 is not part of the output.
 */
package com.zenritec.horoscope.entity.model.statistics;

public class StatsRecord extends BaseStatistics {


    private String extra;

    public StatsRecord(String token, String location, String fromSource, String switchInfo, String downloadTime, String installTime, String adLoadType, String extra,String statTime) {
        super(token, location, fromSource, switchInfo, downloadTime, installTime, adLoadType,statTime);
        this.extra = extra;
    }

    public int getCode() {
        return 104;
    }

    @Override
    public int getId() {
        return 1325;
    }

    @Override
    public String toString() {
        return getId()+ "||" + a + "||" + b + "||" + c + "||" +
            d + "||" + e + "||" +
            f + "||" + g + "||" + extra + "||" +
            h;
    }
}
