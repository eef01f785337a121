// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2:exoplayer-core/-ui 2.8.x, not on Maven Central): ExoPlayerFactory.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        // Context and track selector are ignored; ExoPlayer builds the player's renderers from
        // them.
        return new SimpleExoPlayer();
    }
}
