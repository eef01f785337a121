package com.zenritec.horoscope.engine.video_cache;

import android.content.Context;

import com.google.android.exoplayer2.g.a.a_2;
import com.google.android.exoplayer2.g.a.b_2;
import com.google.android.exoplayer2.g.a.c_2;
import com.google.android.exoplayer2.g.h;
import com.google.android.exoplayer2.g.l;
import com.google.android.exoplayer2.g.n;
import com.google.android.exoplayer2.g.p;
import com.google.android.exoplayer2.g.q;
import com.google.android.exoplayer2.h.ab;
import com.zenritec.horoscope.HoroscopeApp;

/**
 * Builds cached data sources, so repeat plays of a video read from the shared media cache.
 */
public class VideoDataSourceFactory implements h.a_2 {

    private Context context;
    private n sourceFactory;

    public VideoDataSourceFactory(Context context) {
        this.context = context;
        // The user agent is built from the app name and sent with every HTTP request.
        String userAgent = ab.a(this.context, "ZodiacHoroscope");
        // The same bandwidth meter is shared by the outer source and the HTTP source, so both
        // report to one measurement.
        l bandwidthMeter = new l();
        sourceFactory = new n(this.context, bandwidthMeter,
                new p(userAgent, bandwidthMeter));
    }

    @Override
    public h createDataSource() {
        a_2 cache = HoroscopeApp.getMediaCache();
        // Writes to the cache are split into parts of 20 MiB, which is 20 × 1024 × 1024 =
        // 20,971,520 bytes.
        return new c_2(cache, sourceFactory.a(), new q(),
                new b_2(cache, 20L * 1024 * 1024),
                2, null);
    }

}
