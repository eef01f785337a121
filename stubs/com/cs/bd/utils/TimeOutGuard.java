// Stand-in for the maker's load time-out guard (not served by any registry): it has timed out once
// its time has passed without cancel().
package com.cs.bd.utils;

import android.os.SystemClock;

public class TimeOutGuard {

    private final long deadline;
    private boolean cancelled;

    public TimeOutGuard(long timeoutMillis) {
        deadline = SystemClock.elapsedRealtime() + timeoutMillis;
    }

    public synchronized boolean hadTimeOut() {
        return !cancelled && SystemClock.elapsedRealtime() >= deadline;
    }

    public synchronized void cancel() {
        cancelled = true;
    }
}
