// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2:exoplayer-core 2.8.x, not on Maven Central): upstream.DefaultDataSource, wrapping the base (HTTP) source.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSource implements DataSource {

    private final Context context;
    private final TransferListener listener;
    private final DataSource baseDataSource;

    public DefaultDataSource(Context context, TransferListener listener, DataSource baseDataSource) {
        this.context = context;
        this.listener = listener;
        this.baseDataSource = baseDataSource;
    }
}
