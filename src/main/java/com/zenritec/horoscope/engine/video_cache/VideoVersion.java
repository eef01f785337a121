/*
 * Holds one int version, read through getVersion and 0 on a fresh instance.
 */
package com.zenritec.horoscope.engine.video_cache;

public class VideoVersion {

    private int version;

    public VideoVersion() {

    }

    public int getVersion() {
        return version;
    }
}
