/*
 * Plays the video list that VideoResProvider returns for a resource index, using an ExoPlayer
 * instance inside an inflated layout. After a playback error it switches to that provider's
 * default URIs for the same index. initView runs from onFinishInflate and builds the player,
 * wiring three library callbacks and a click handler, so the public methods need the view to have
 * been inflated from XML first. Player state callbacks show or hide the loading bar, cover view
 * and controller, add up watched time, count finished loops and pass numbered events to a single
 * VideoStateListener.
 */
package com.zenritec.horoscope.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.Player;
import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.engine.VideoResProvider;
import com.zenritec.horoscope.engine.video_cache.PlayerEventAdapter;
import com.zenritec.horoscope.engine.video_cache.VideoDataSourceFactory;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.ScreenUtils;

public class PremiumVideoPlayer extends FrameLayout {

    /**
     * Callbacks raised to the host. onControlClick receives 2 when the controller asks to play and
     * 1 when it asks to pause. onPlaybackEvent receives 1 on the first rendered frame, 2 on a
     * player error and 3 when playback ends.
     */
    public interface VideoStateListener {
        void onLoopCompleted();
        void onPaused();
        void onPlaying();
        void onControlClick(int action);
        void onPlaybackEvent(int event);

    }
    /**
     * Empty implementation so a host overrides only the callbacks it needs.
     */
    public static abstract class VideoStateAdapter implements VideoStateListener {
        @Override
        public void onLoopCompleted() {

        }
        @Override
        public void onPaused() {

        }
        @Override
        public void onPlaying() {

        }
        @Override
        public void onControlClick(int action) {

        }
        @Override
        public void onPlaybackEvent(int event) {

        }
    }

    private View coverView;
    private SimpleExoPlayer player;
    private PlayerView playerView;
    private com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
    private VideoStateListener stateListener;

    /**
     * resIndex is kept so the error fallback asks for the default URIs of the same resource.
     * videoCount is the number of sources in the current list and is the divisor used for loop
     * detection.
     */
    private int resIndex;
    private int repeatCount;
    private int videoCount;
    private boolean paused;
    private boolean ended;
    /**
     * playingOnline and fellBackToLocal feed only the cache statistic sent on the first frame.
     */
    private boolean playingOnline;
    private boolean fellBackToLocal;
    private boolean wasPaused;
    private boolean interceptStop;

    /**
     * playStartTime is zero while no play interval is open. accumulatedPlayTime holds closed
     * intervals in milliseconds.
     */
    private long playStartTime;
    private long accumulatedPlayTime;

    private ProgressBar loadingBar;

    public PremiumVideoPlayer(Context context) {
        this(context, null);
    }

    public PremiumVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // initView runs only here, so a view built through a constructor alone never gets a player
        // and leaves player null.
        initView();
    }

    private void initView() {
        inflate(getContext(), com.daily.zodiac.signs.horoscope.palmistry.R.layout.eq, this);
        coverView = findViewById(com.daily.zodiac.signs.horoscope.palmistry.R.id.wv);
        dataSourceFactory = new VideoDataSourceFactory(getContext());

        // Adaptive selection driven by a bandwidth meter lets the player choose among track
        // variants by measured throughput.
        com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory adaptiveTrackSelection =
            new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory(new com.google.android.exoplayer2.upstream.DefaultBandwidthMeter());
        DefaultTrackSelector trackSelector =
            new DefaultTrackSelector(adaptiveTrackSelection);

        playerView = findViewById(com.daily.zodiac.signs.horoscope.palmistry.R.id.wt);
        // Controls appear automatically and hide after two seconds, and the white shutter shows
        // until the first frame.
        playerView.setControllerAutoShow(true);
        playerView.setShutterBackgroundColor(Color.WHITE);
        playerView.setControllerShowTimeoutMs(2000);
        loadingBar = findViewById(R.id.progress_bar);

        player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(getContext(), trackSelector);
        playerView.setPlayer(player);
        // Listeners are attached before any source is prepared, so no state change or first-frame
        // callback is missed.
        player.addListener(eventListener);
        player.addVideoListener(videoListener);
        playerView.setControlDispatcher(controlDispatcher);

        // Taps on this overlay toggle playback through the controller's own play and pause
        // buttons.
        findViewById(com.daily.zodiac.signs.horoscope.palmistry.R.id.wu).setOnClickListener(playPauseListener);
    }

    /**
     * Builds one extractor source for a single URI, or a concatenation for several so they play
     * back to back in one timeline. Every source reads through the shared dataSourceFactory. An
     * empty array returns null and leaves videoCount unchanged.
     */
    private MediaSource buildMediaSource(Uri... uris) {
        MediaSource mediaSource;
        if (uris.length == 0) {
            mediaSource = null;
        } else if (uris.length == 1) {
            videoCount = 1;
            mediaSource = new com.google.android.exoplayer2.source.ExtractorMediaSource.Factory(dataSourceFactory)
                .createMediaSource(uris[0]);
        } else {
            videoCount = uris.length;
            com.google.android.exoplayer2.source.ConcatenatingMediaSource concatenatingMediaSource = new com.google.android.exoplayer2.source.ConcatenatingMediaSource();
            mediaSource = concatenatingMediaSource;
            for (Uri uri: uris) {
                MediaSource source = new com.google.android.exoplayer2.source.ExtractorMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(uri);
                concatenatingMediaSource.addMediaSource(source);
            }
        }
        return mediaSource;
    }

    /**
     * @param resIndex resource index
     */
    public void setVideoRes(int resIndex) {
        // Shortcut that starts at once and repeats the whole list.
        loadVideoRes(resIndex, true, true);
    }

    /**
     * @param resIndex resource index
     */
    public void loadVideoRes(int resIndex, boolean autoStart, boolean autoRepeat) {
        // playingOnline is recomputed only when exactly one URI comes back; with several URIs it
        // keeps its previous value.
        this.resIndex = resIndex;
        Uri[] uris = VideoResProvider.getInstance().getSelectedUris(resIndex);
        if (uris.length == 1) {
            this.playingOnline = uris[0].toString().contains("http");
        }
        MediaSource source = buildMediaSource(uris);
        // An exception from prepare or setPlayWhenReady is printed and swallowed, and the repeat
        // mode below is still applied.
        try {
            player.prepare(source);
            player.setPlayWhenReady(autoStart);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With autoRepeat false the earlier repeat mode is left in place rather than switched off.
        if (autoRepeat)
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
    }

    /**
     * Called from onPlayerError. It rebuilds the list from the default URIs of the current
     * resIndex, which also updates videoCount. playWhenReady is not touched, so the fallback plays
     * if the failed source was set to play.
     */
    private void playLocalFallback() {
        MediaSource source = buildMediaSource(VideoResProvider.getInstance().getDefaultUris(resIndex));
        try {
            player.prepare(source);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void replay() {
        // seekTo with a position only seeks within the current window, then playback starts.
        try {
            player.seekTo(0L);
            player.setPlayWhenReady(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopPlayback() {
        try {
            player.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Frees the player for good, so this view cannot play again.
     */
    public void release() {
        try {
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pauseAndRemember() {
        // Records whether playback was already paused before this call, so resume restarts only
        // what this call stopped. For example, if the user paused and the host then pauses and
        // resumes, the video stays paused.
        wasPaused = !player.getPlayWhenReady();
        setPlayerState(false);
    }

    public void resume(boolean force) {
        // Playback restarts only when pauseAndRemember found the player playing.
        if (!wasPaused) {
            setPlayerState(true);
        }
    }

    private void setPlayerState(boolean state) {
        try {
            player.setPlayWhenReady(state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isNotEnded() {
        // ended is set on STATE_ENDED and cleared on the next STATE_READY.
        return !ended;
    }

    /**
     * Called when the state becomes ready: resuming starts a new interval, otherwise the time
     * since the last start is added once and the interval is closed.
     */
    private void updatePlayTime(boolean resuming) {
        // For example, ready-and-playing at 10 000 ms followed by ready-and-paused at 25 500 ms
        // adds 15 500 ms. A second paused-ready call adds nothing, because playStartTime is back
        // at zero.
        if (resuming) {
            playStartTime = System.currentTimeMillis();
        } else if (playStartTime != 0) {
            accumulatedPlayTime += (System.currentTimeMillis() - playStartTime);
            playStartTime = 0;
        }
    }

    public long getTotalPlayTime() {
        // Integer division truncates, so 15 500 ms reports 15, and an interval that is still open
        // is not counted.
        return accumulatedPlayTime / 1000; // seconds
    }

    public void setVideoListener(VideoStateListener listener) {
        this.stateListener = listener;
    }

    private com.google.android.exoplayer2.video.VideoListener videoListener = new com.google.android.exoplayer2.video.VideoListener() {
        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            // Sets this view's height so the video fills the screen width at its aspect ratio. A
            // 1920x1080 video on a 1080 px wide screen gives 1080 / 1920 * 1080 = 607 px. The
            // screen width is used, not this view's width.
            int h = (int) (ScreenUtils.screenWidth * 1F / width * height);
            getLayoutParams().height = h;
            requestLayout();
        }

        @Override
        public void onRenderedFirstFrame() {
            // The cache statistic is reported only when a listener is set.
            if (stateListener != null) {
                stateListener.onPlaybackEvent(1);
                reportPremiumCache();
            }
        }
    };

    private PlayerEventAdapter eventListener = new PlayerEventAdapter() {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Only ready, buffering and ended are handled; idle falls through.
            switch (playbackState) {
                case Player.STATE_READY:
                    ended = false;
                    // The library also raises this callback when playWhenReady changes while
                    // ready, so playWhenReady decides whether a play interval opens or closes.
                    updatePlayTime(playWhenReady);
                    loadingBar.setVisibility(INVISIBLE);
                    coverView.setVisibility(INVISIBLE);
                    // The controller is enabled once frames are ready, and disabled while
                    // buffering, when the cover and loading bar are shown instead.
                    playerView.setUseController(true);
                    if (playWhenReady && stateListener != null) {
                        stateListener.onPlaying();
                    } else if (stateListener != null) {
                        stateListener.onPaused();
                    }
                    break;
                case Player.STATE_BUFFERING:
                    loadingBar.setVisibility(VISIBLE);
                    coverView.setVisibility(VISIBLE);
                    playerView.setUseController(false);
                    break;
                case Player.STATE_ENDED:
                    ended = true;
                    if (stateListener != null) {
                        stateListener.onPlaybackEvent(3);
                    }
                    break;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            if (stateListener != null)
                stateListener.onPlaybackEvent(2);
            // Marks that an online source failed, so the statistic reports a fallback.
            if (playingOnline) {
                fellBackToLocal = true;
            }
            Logger.log("VideoResProvider", "播放失败，准备播放本地视频");
            playLocalFallback();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            // Reason 0 is the library's period-transition reason, raised when playback moves to
            // the next item or wraps around under REPEAT_MODE_ALL. After videoCount transitions a
            // full pass is done: with 3 videos, the third transition calls onLoopCompleted and
            // resets the counter.
            if (reason == 0) {
                repeatCount++;
                if (stateListener != null && repeatCount / videoCount == 1) {
                    stateListener.onLoopCompleted();
                    repeatCount = 0;
                }
            }
        }

    };

    private com.google.android.exoplayer2.ControlDispatcher controlDispatcher = new DefaultControlDispatcher() {

        @Override
        public boolean dispatchSetPlayWhenReady(Player player, boolean playWhenReady) {
            // Every play or pause request from the controller reaches the listener before the
            // default dispatcher applies it.
            if (stateListener != null) {
                stateListener.onControlClick(playWhenReady ? 2 : 1);
            }
            return super.dispatchSetPlayWhenReady(player, playWhenReady);
        }
    };

    private View.OnClickListener playPauseListener = v -> {
        // paused is this view's own toggle. Clicks are routed through the controller's pause and
        // play buttons, so the control dispatcher and listener see them. While interceptStop is
        // set, taps are ignored.
        if(!interceptStop) {
            if ((paused = !paused)) {
                findViewById(R.id.exo_pause).callOnClick();
            } else {
                findViewById(R.id.exo_play).callOnClick();
            }
        }
    };

    public void setInterceptStop(boolean interceptStop){
        this.interceptStop = interceptStop;
        View viewPlay = findViewById(R.id.exo_play);
        View viewPause = findViewById(R.id.exo_pause);
        // Zero height collapses both buttons so they cannot be tapped, and WRAP_CONTENT restores
        // them.
        if(interceptStop){
            viewPlay.getLayoutParams().height = 0;
            viewPause.getLayoutParams().height = 0;
        }else {
            // WRAP_CONTENT gives the buttons back their natural size.
            viewPlay.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            viewPause.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        }
        viewPlay.requestLayout();
    }

     private void reportPremiumCache() {
         // Sends "1" when an online source fell back to local videos and "-1" when it played
         // online. Nothing is sent for local playback.
         if (playingOnline) {
             StatisticsUploader.getInstance()
                 .newBuilder("t000_premium_video_cache")
                 .setValue(fellBackToLocal ? "1" : "-1")
                 .upload();
         }
    }
}
