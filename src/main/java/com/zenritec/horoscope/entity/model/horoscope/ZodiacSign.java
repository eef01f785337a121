/*
 * Gson target for a sign with an id, a name and start and end date strings, plus setters for
 * building one by hand. getSignName ignores the name field and asks DateFormatUtils using signId.
 */
package com.zenritec.horoscope.entity.model.horoscope;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zenritec.horoscope.adapter.ItemType;
import com.zenritec.horoscope.utils.DateFormatUtils;

public class ZodiacSign implements ItemType {
    @SerializedName("id")
    private int signId;
    @SerializedName("name")
    private String name;
    @SerializedName("start_date")
    private String startDate;
    @SerializedName("end_date")
    private String endDate;

    public int getSignId() {
        return this.signId;
    }

    public void setSignId(int signId) {
        this.signId = signId;
    }

    public String getSignName() {
        return DateFormatUtils.getSignName(signId);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Both dates must be non-null. Each "-" becomes "/", so "03-21" and "04-19" give "03/21 -
     * 04/19".
     */
    public String getDateRange() {
        return this.startDate.replace("-", "/") + " - " + this.endDate.replace("-", "/");
    }

    /**
     * Splits on every non-digit and parses the second piece, so "1-15" yields 15. An empty
     * startDate, or fewer than two pieces, returns 0. An empty second piece, as from two adjacent
     * separators, makes parseInt throw NumberFormatException.
     */
    public int getStartYear() {
        if (!TextUtils.isEmpty(startDate)) {
            String[] temp = startDate.split("[^0-9]");
            if (temp.length >= 2) {
                return Integer.parseInt(temp[1]);
            }
        }
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
