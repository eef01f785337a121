// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2:exoplayer-core/-ui 2.8.x, not on Maven Central): source.TrackGroupArray (type only).
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
