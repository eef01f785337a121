// Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2:exoplayer-core 2.8.x, not on Maven Central): upstream.cache.SimpleCache: takes its folder (one instance per folder), stores nothing.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;
import java.util.HashSet;

public final class SimpleCache implements Cache {

    private static final HashSet<File> lockedCacheDirs = new HashSet<>();

    private final File cacheDir;
    private final CacheEvictor evictor;

    public SimpleCache(File cacheDir, CacheEvictor evictor) {
        synchronized (SimpleCache.class) {
            // Never unlocked in this stub. In ExoPlayer, release() frees the folder.
            if (!lockedCacheDirs.add(cacheDir.getAbsoluteFile())) {
                throw new IllegalStateException("Another SimpleCache instance uses the folder: " + cacheDir);
            }
        }
        this.cacheDir = cacheDir;
        this.evictor = evictor;
        cacheDir.mkdirs();
    }
}
