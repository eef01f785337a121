package com.zenritec.horoscope.engine.http.kinesis.bean;

/**
 * Parts of a Kinesis event: the event's properties and the sending device.
 */
public class PerformanceData {

    /**
     * Static nested, so each part is created without an outer PerformanceData.
     */
    public static class Properties {
    }

    public static class Device {
    }
}
