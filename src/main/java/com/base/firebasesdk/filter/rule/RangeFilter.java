/*
 * Inclusive integer range check over string bounds, plus a prime string that callers use as a
 * modulus or draw limit.
 */
package com.base.firebasesdk.filter.rule;

import android.text.TextUtils;

public class RangeFilter extends Filter {
    protected String min = "";
    protected String max = "";
    protected String prime;

    public String getPrime() {
        return prime;
    }

    public void setPrime(String prime) {
        this.prime = prime;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public boolean isInRange(int val) {
        // With both bounds empty any value is accepted, and with only one set every value is
        // rejected; with both set, e.g. min 0 and max 4, 4 passes and 5 fails.
        if (!TextUtils.isEmpty(max) || !TextUtils.isEmpty(min)) {
            if (!TextUtils.isEmpty(max) && !TextUtils.isEmpty(min)) {
                return !(val < Integer.parseInt(min) || val > Integer.parseInt(max));
            } else {
                return false;
            }
        } else {
            return true;
        }
    }
}
