package com.zenritec.horoscope.entity.model.statistics;

/**
 * Base of the "||"-joined statistics records; a to h are positional columns that subclasses fill
 * and write out in their own order.
 */
public abstract class BaseStatistics {

    protected String a;
    protected String b;
    protected String c;
    protected String d;
    protected String e;
    protected String f;
    protected String g;
    protected String h;

    /**
     * An event record: the operation code goes into column b.
     */
    protected BaseStatistics(String operation) {
        // An event record fills only column b. Columns a and c to h stay null.
        b = operation;
    }

    /**
     * In this form column b holds the location, not an operation code.
     */
    protected BaseStatistics(String token, String location, String fromSource, String switchInfo,
                             String downloadTime, String installTime, String adLoadType, String statTime) {
        a = token;
        b = location;
        c = fromSource;
        d = switchInfo;
        e = downloadTime;
        f = installTime;
        g = adLoadType;
        h = statTime;
    }

    public abstract int getId();

    /**
     * The statistics function id the record is filed under.
     */
    public int getFunctionId() {
        // This is the same value as getId() unless a subclass overrides it.
        return getId();
    }
}
