// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2:exoplayer-core 2.8.x, not on Maven Central): upstream.BandwidthMeter (type only).
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
