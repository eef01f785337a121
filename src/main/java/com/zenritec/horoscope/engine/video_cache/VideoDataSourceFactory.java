/*
 * Creates ExoPlayer data sources that read video through the app's media cache. The constructor
 * builds one upstream factory for all sources. Each createDataSource call wraps a fresh upstream
 * source in a CacheDataSource that serves cached bytes, fetches misses upstream and writes them
 * back.
 */
package com.zenritec.horoscope.engine.video_cache;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.util.Util;
import com.zenritec.horoscope.HoroscopeApp;

public class VideoDataSourceFactory implements DataSource.Factory {

    private Context context;
    private DefaultDataSourceFactory sourceFactory;

    public VideoDataSourceFactory(Context context) {
        this.context = context;
        String userAgent = Util.getUserAgent(this.context, "ZodiacHoroscope");
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // Local, asset and content URIs are served directly, while http and https go to the HTTP
        // factory with the app user agent.
        sourceFactory = new DefaultDataSourceFactory(this.context, bandwidthMeter,
                new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
    }

    @Override
    public DataSource createDataSource() {
        Cache cache = HoroscopeApp.getMediaCache();
        // The sink splits cached files into fragments of 20 MiB (20971520 bytes), and the null
        // listener means no cache events are reported.
        return new CacheDataSource(cache, sourceFactory.createDataSource(), new FileDataSource(),
                new CacheDataSink(cache, 20L * 1024 * 1024),
                2, null);
    }

}
