/*
 * Holds the fields of one event record: user id, timestamp, partition key, session id, event name,
 * and property and device data typed by PerformanceData.
 */
package com.zenritec.horoscope.engine.http.kinesis.bean;

public class KinesisEvent {
    String userId;
    long timestamp;
    String partitionKey;
    /**
     * sessionId
     */
    String sessionId;
    /**
     * 事件名
     */
    String eventName;

    /**
     * 事件数据
     */
    PerformanceData.Properties properties;
    /**
     * device
     */
    PerformanceData.Device device;
}
