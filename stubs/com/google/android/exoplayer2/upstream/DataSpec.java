// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2:exoplayer-core 2.8.x, not on Maven Central): upstream.DataSpec, the Uri of a read.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

public final class DataSpec {

    public final Uri uri;

    public DataSpec(Uri uri) {
        this.uri = uri;
    }
}
