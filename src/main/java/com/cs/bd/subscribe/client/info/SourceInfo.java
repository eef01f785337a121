/*
 * Abstract read-only holder of a source id, name and sub id.
 */
package com.cs.bd.subscribe.client.info;

/**
 * 订阅模块的source信息
 */
public abstract class SourceInfo {
    private int sourceId;
    private String sourceName;
    private String subId;

    public int getSourceId(){
        return sourceId;
    }

    public String getSubId(){
        return subId;
    }

    public String getSourceName(){
        return sourceName;
    }
}
