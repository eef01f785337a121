// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2:exoplayer-core/-ui 2.8.x, not on Maven Central): DefaultControlDispatcher, passing each call straight to the player.
package com.google.android.exoplayer2;

public class DefaultControlDispatcher implements ControlDispatcher {

    @Override
    public boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
        return true;
    }
}
