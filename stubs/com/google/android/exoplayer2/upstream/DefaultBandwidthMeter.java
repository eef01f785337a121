// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2:exoplayer-core 2.8.x, not on Maven Central): upstream.DefaultBandwidthMeter (no transfer ever reports to it).
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {
}
