package com.zenritec.horoscope.engine.video_cache;

import com.google.android.exoplayer2.af;
import com.google.android.exoplayer2.h_2;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.f;
import com.google.android.exoplayer2.v;
import com.google.android.exoplayer2.x;

/**
 * Empty implementation of every player listener callback, so subclasses override only the events
 * they need.
 */
public abstract class PlayerEventAdapter implements x.b_2 {

    @Override
    public void a_(int playbackState) {

    }

    @Override
    public void a_(boolean b) {

    }

    @Override
    public void a_() {

    }

    @Override
    public void a(af timeline, Object manifest, int reason) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, f trackSelections) {

    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

    }

    /**
     * Errors are dropped unless a subclass overrides this method.
     */
    @Override
    public void onPlayerError(h_2 exoPlaybackException) {

    }

    @Override
    public void b(int reason) {

    }

    @Override
    public void onPlaybackParametersChanged(v playbackParameters) {

    }

}
