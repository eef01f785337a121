// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2:exoplayer-core/-ui 2.8.x, not on Maven Central): source.ConcatenatingMediaSource, a list of sources played one after another.
package com.google.android.exoplayer2.source;

import java.util.ArrayList;
import java.util.List;

public class ConcatenatingMediaSource implements MediaSource {

    private final List<MediaSource> mediaSources = new ArrayList<>();

    public synchronized void addMediaSource(MediaSource mediaSource) {
        mediaSources.add(mediaSource);
    }
}
