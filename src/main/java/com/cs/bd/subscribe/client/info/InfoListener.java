/*
 * Callback the SDK invokes with a ClientSession.
 */
package com.cs.bd.subscribe.client.info;

/**
 * UI提供的支持订阅模块的对象信息给SDK的回调接口
 */
public interface InfoListener {

    void onInfo(ClientSession clientSession);
}
