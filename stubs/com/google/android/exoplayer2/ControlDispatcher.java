// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2:exoplayer-core/-ui 2.8.x, not on Maven Central): ControlDispatcher, through which the player controls act on the player.
package com.google.android.exoplayer2;

/**
 * Only play-when-ready here; ExoPlayer's also dispatches seeks, repeat mode and shuffle mode.
 */
public interface ControlDispatcher {

    /** Returns whether the call was dispatched. */
    boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady);
}
