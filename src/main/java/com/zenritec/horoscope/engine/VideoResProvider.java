/*
 * Chooses the video resource set for the current app language and turns an entry index into URIs
 * for ExoPlayer. selectResources scans VideoResConst fields that carry a VideoRes annotation. It
 * keeps the one named DEFAULT and one whose value's string equals the current language, and falls
 * back to DEFAULT when no language matches. The getters load lazily, then buildUris picks the Info
 * whose index matches and prefers a raw resource, then a URL, then the custom resolver.
 */
package com.zenritec.horoscope.engine;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.engine.video_cache.VideoRes;
import com.zenritec.horoscope.engine.video_cache.VideoResConst;
import com.zenritec.horoscope.utils.Logger;

import java.lang.reflect.Field;

//视频播放器返回播放地址资源
public class VideoResProvider {

    public interface UriResolver {
        Uri[] resolve(String key);
    }

    private static final class ProviderHolder {
        private static final VideoResProvider INSTANCE = new VideoResProvider();
    }

    /**
     * Null until a reload finds a match or a DEFAULT field.
     */
    private VideoRes selectedRes;
    private VideoRes defaultRes;

    private UriResolver customSource;

    public static VideoResProvider getInstance() {
        return ProviderHolder.INSTANCE;
    }
    private VideoResProvider() {

    }

    public void reloadResources() {
        // Exceptions are printed and swallowed, so both resource fields can stay null after the
        // reset in selectResources.
        try {
            selectResources();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void selectResources() throws Exception {
        defaultRes = null;
        selectedRes = null;
        final String currLang = LanguageManager.getCurrentLanguage();
        Class clazz = VideoResConst.class;
        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            VideoRes currRes = field.getAnnotation(VideoRes.class);
            if (currRes != null) {
                if (field.getName().equals("DEFAULT"))
                    defaultRes = currRes;

                String currResLang = field.get(clazz.getClass()).toString();
                if (currResLang.equals(currLang)) {
                    selectedRes = currRes;
                    // The loop stops only once both are set. While DEFAULT has not been seen yet,
                    // a later matching field replaces selectedRes.
                    if (defaultRes != null)
                        break;//上面变量都已经被赋值
                }
            }
        }

        if (selectedRes == null) {
            selectedRes = defaultRes;
        }

        // The resolver is set once and kept across reloads.
        if (customSource == null) {
            customSource = VideoResConst.CUTSOM_RESOURCE;
        }
    }


    //=======获得视频播放地址
    public Uri[] getSelectedUris(int idx) {
        // Lazy load; if nothing can be selected, buildUris receives null.
        if (selectedRes == null)
            reloadResources();
        return buildUris(selectedRes, idx);
    }

    public Uri[] getDefaultUris(int idx) {
        if (defaultRes == null)
            reloadResources();
        return buildUris(defaultRes, idx);
    }


    /**
     * An unknown index throws RuntimeException. rawResId 0 means no raw file and an empty url
     * means no link; otherwise the resolver maps the key and may return several URIs.
     */
    private Uri[] buildUris(VideoRes buildWith, int idx) {
        Uri[] uris = null;
        VideoRes.Info[] info = buildWith.info();

        VideoRes.Info target = null;
        for (VideoRes.Info res : info) {
            if (res.index() == idx) {
                target = res;
                break;
            }
        }

        if (target != null) {
            if (target.rawResId() != 0) {
                Logger.log("VideoResProvider", "采用本地单个视频播放");
                uris = new Uri[]{getUri(target.rawResId())};
            } else if (!"".equals(target.url())) {
                Logger.log("VideoResProvider", "采用网络视频播放");
                uris = new Uri[]{Uri.parse(target.url())};
            } else {
                uris = customSource.resolve(target.key());
            }
        } else {
            throw new RuntimeException("Undefined entry = " + idx);
        }

        return uris;
    }

    //==========通过本地raw获得ExoPlayer可播放的Uri
    public Uri getUri(int rawId) {
        // Opening the source is what gives getUri a value. If open fails, the error is only
        // printed and the source's current URI is returned.
        DataSpec spec = new DataSpec(RawResourceDataSource.buildRawResourceUri(rawId));
        RawResourceDataSource r = new RawResourceDataSource(HoroscopeApp.getAppContext());
        try {
            r.open(spec);
        } catch (RawResourceDataSource.RawResourceDataSourceException e) {
            e.printStackTrace();
        }

        return r.getUri();
    }

    /**
     * Each argument is treated as a raw resource id, not as an entry index like getSelectedUris
     * takes.
     */
    public Uri[] getUrisByIds(int... idxList) {
        Uri[] uris = new Uri[idxList.length];

        for (int i = 0; i < idxList.length; i++) {
            uris[i] = getUri(idxList[i]);
        }

        return uris;
    }
}
