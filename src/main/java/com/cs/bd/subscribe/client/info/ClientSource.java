/*
 * Plain holder pairing a listener, a Uri and source details.
 */
package com.cs.bd.subscribe.client.info;

import android.net.Uri;

/**
 * UI提供的支持订阅模块的对象信息
 */
public class ClientSource {
    public InfoListener listener;
    public Uri uri;
    public SourceInfo sourceInfo;
}
