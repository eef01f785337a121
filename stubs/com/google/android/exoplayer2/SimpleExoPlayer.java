// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2:exoplayer-core/-ui 2.8.x, not on Maven Central): SimpleExoPlayer. Nothing is decoded: prepare() goes BUFFERING, then READY on the main looper; the
// first frame counts as rendered once READY with play-when-ready set; without a duration, playback never ends.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int repeatMode = REPEAT_MODE_OFF;
    private int prepareCount;
    private boolean firstFrameRendered;

    SimpleExoPlayer() {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        if (mediaSource == null) {
            throw new NullPointerException("mediaSource");
        }
        final int token = ++prepareCount;
        firstFrameRendered = false;
        setPlaybackState(STATE_BUFFERING);
        handler.post(() -> {
            if (token == prepareCount && playbackState == STATE_BUFFERING) {
                setPlaybackState(STATE_READY);
            }
        });
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            notifyStateChanged();
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        if (this.repeatMode != repeatMode) {
            this.repeatMode = repeatMode;
            for (EventListener listener : listeners) {
                listener.onRepeatModeChanged(repeatMode);
            }
        }
    }

    @Override
    public void seekTo(long positionMs) {
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
        handler.post(() -> {
            for (EventListener listener : listeners) {
                listener.onSeekProcessed();
            }
        });
    }

    @Override
    public void stop() {
        prepareCount++;
        setPlaybackState(STATE_IDLE);
    }

    /**
     * This stub's release only drops the listeners and cancels a pending prepare, keeping the
     * playback state and play-when-ready as they were; ExoPlayer's release also frees the player's
     * internal playback thread and renderers.
     */
    public void release() {
        prepareCount++;
        listeners.clear();
        videoListeners.clear();
    }

    private void setPlaybackState(int state) {
        if (playbackState != state) {
            playbackState = state;
            notifyStateChanged();
        }
    }

    private void notifyStateChanged() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
        if (playbackState == STATE_READY && playWhenReady && !firstFrameRendered) {
            firstFrameRendered = true;
            for (VideoListener listener : videoListeners) {
                listener.onRenderedFirstFrame();
            }
        }
    }
}
