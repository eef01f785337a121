// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2:exoplayer-core 2.8.x, not on Maven Central): upstream.cache.Cache (type only).
package com.google.android.exoplayer2.upstream.cache;

public interface Cache {
}
