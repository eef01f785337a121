// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2:exoplayer-core 2.8.x, not on Maven Central): upstream.cache.CacheDataSource.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSource;

public final class CacheDataSource implements DataSource {

    public static final int FLAG_IGNORE_CACHE_ON_ERROR = 2;

    public interface EventListener {
    }

    private final Cache cache;
    private final DataSource upstreamDataSource;
    private final DataSource cacheReadDataSource;
    private final DataSink cacheWriteDataSink;
    private final int flags;
    private final EventListener eventListener;

    /**
     * The parts are only stored; unlike the library, nothing is ever read from or written to the
     * cache.
     */
    public CacheDataSource(Cache cache, DataSource upstream, DataSource cacheReadDataSource,
            DataSink cacheWriteDataSink, int flags, EventListener eventListener) {
        this.cache = cache;
        this.upstreamDataSource = upstream;
        this.cacheReadDataSource = cacheReadDataSource;
        this.cacheWriteDataSink = cacheWriteDataSink;
        this.flags = flags;
        this.eventListener = eventListener;
    }
}
