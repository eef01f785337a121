// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2:exoplayer-core 2.8.x, not on Maven Central): upstream.DataSource, where media bytes come from (nothing reads them: nothing is decoded).
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }
}
