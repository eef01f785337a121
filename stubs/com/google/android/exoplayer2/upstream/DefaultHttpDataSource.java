// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2:exoplayer-core 2.8.x, not on Maven Central): upstream.DefaultHttpDataSource, an HTTP source sending the given user agent.
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSource implements DataSource {

    private final String userAgent;
    private final TransferListener listener;

    public DefaultHttpDataSource(String userAgent, TransferListener listener) {
        this.userAgent = userAgent;
        this.listener = listener;
    }
}
