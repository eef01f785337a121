/*
 * Maps each supported language code to its set of eight videos through VideoRes annotations on the
 * code constants. Every set uses index 1 for a keyed start video and index 8 for one shared raw
 * resource. The default English set bundles indexes 2 to 7 as raw resources, while the other
 * languages fetch them from URLs under HOST. The int constants name those indexes. CUTSOM_RESOURCE
 * resolves a custom type to URIs through VideoResProvider.
 */
package com.zenritec.horoscope.engine.video_cache;

import android.net.Uri;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.engine.VideoResProvider;

public class VideoResConst {

    /**
     * Concatenated into each url at compile time, so changing it changes every remote video.
     */
    private static final String HOST = "http://resource.cdn.video-host.example/horoscope/static/video/";

    /**
     * Every language set uses this key for index 1, including the non-English ones.
     */
    public static final String CUSTOM_SUB_START_EN = "custom_sub_start_en";
    public static final String CUSTOM_SUB_START_DEFAULT = "custom_sub_start_default";

    /**
     * The annotation, not the string value, carries the videos. This set points only to raw
     * resources packed in the app or to the key, so it needs no download.
     */
    @VideoRes(info = {
            @VideoRes.Info(index = 1, key = CUSTOM_SUB_START_EN),
            @VideoRes.Info(index = 2, rawResId = R.raw.ah),
            @VideoRes.Info(index = 3, rawResId = R.raw.ae),
            @VideoRes.Info(index = 4, rawResId = R.raw.ad),
            @VideoRes.Info(index = 5, rawResId = R.raw.ag),
            @VideoRes.Info(index = 6, rawResId = R.raw.aj),
            @VideoRes.Info(index = 7, rawResId = R.raw.ai),
            @VideoRes.Info(index = 8, rawResId = R.raw.af)
    })
    public static final String DEFAULT = "en";

    /**
     * From here on, indexes 2 to 7 are remote files whose names end in the language code, while
     * index 8 keeps the bundled resource.
     */
    @VideoRes(info = {
            @VideoRes.Info(index = 1, key = CUSTOM_SUB_START_EN),
            @VideoRes.Info(index = 2, url = HOST + "horoscope-palm-es.mp4"),
            @VideoRes.Info(index = 3, url = HOST + "horoscope-ethnicity-es.mp4"),
            @VideoRes.Info(index = 4, url = HOST + "horoscope-baby-es.mp4"),
            @VideoRes.Info(index = 5, url = HOST + "horoscope-future-es.mp4"),
            @VideoRes.Info(index = 6, url = HOST + "horoscope-old-es.mp4"),
            @VideoRes.Info(index = 7, url = HOST + "horoscope-gender-es.mp4"),
            @VideoRes.Info(index = 8, rawResId = R.raw.af)
    })
    public static final String SPANISH = "es";

    @VideoRes(info = {
            @VideoRes.Info(index = 1, key = CUSTOM_SUB_START_EN),
            @VideoRes.Info(index = 2, url = HOST + "horoscope-palm-ko.mp4"),
            @VideoRes.Info(index = 3, url = HOST + "horoscope-ethnicity-ko.mp4"),
            @VideoRes.Info(index = 4, url = HOST + "horoscope-baby-ko.mp4"),
            @VideoRes.Info(index = 5, url = HOST + "horoscope-future-ko.mp4"),
            @VideoRes.Info(index = 6, url = HOST + "horoscope-old-ko.mp4"),
            @VideoRes.Info(index = 7, url = HOST + "horoscope-gender-ko.mp4"),
            @VideoRes.Info(index = 8, rawResId = R.raw.af)
    })
    public static final String KOREAN = "ko";

    @VideoRes(info = {
            @VideoRes.Info(index = 1, key = CUSTOM_SUB_START_EN),
            @VideoRes.Info(index = 2, url = HOST + "horoscope-palm-ja.mp4"),
            @VideoRes.Info(index = 3, url = HOST + "horoscope-ethnicity-ja.mp4"),
            @VideoRes.Info(index = 4, url = HOST + "horoscope-baby-ja.mp4"),
            @VideoRes.Info(index = 5, url = HOST + "horoscope-future-ja.mp4"),
            @VideoRes.Info(index = 6, url = HOST + "horoscope-old-ja.mp4"),
            @VideoRes.Info(index = 7, url = HOST + "horoscope-gender-ja.mp4"),
            @VideoRes.Info(index = 8, rawResId = R.raw.af)
    })
    public static final String JAPANESE = "ja";

    @VideoRes(info = {
            @VideoRes.Info(index = 1, key = CUSTOM_SUB_START_EN),
            @VideoRes.Info(index = 2, url = HOST + "horoscope-palm-pt.mp4"),
            @VideoRes.Info(index = 3, url = HOST + "horoscope-ethnicity-pt.mp4"),
            @VideoRes.Info(index = 4, url = HOST + "horoscope-baby-pt.mp4"),
            @VideoRes.Info(index = 5, url = HOST + "horoscope-future-pt.mp4"),
            @VideoRes.Info(index = 6, url = HOST + "horoscope-old-pt.mp4"),
            @VideoRes.Info(index = 7, url = HOST + "horoscope-gender-pt.mp4"),
            @VideoRes.Info(index = 8, rawResId = R.raw.af)
    })
    public static final String PORTUGUESE = "pt";

    /**
     * These file names end in -zl rather than the field value zh, and the palm and baby names
     * carry a 2, so URLs cannot be built from the code alone.
     */
    @VideoRes(info = {
            @VideoRes.Info(index = 1, key = CUSTOM_SUB_START_EN),
            @VideoRes.Info(index = 2, url = HOST + "horoscope-palm2-zl.mp4"),
            @VideoRes.Info(index = 3, url = HOST + "horoscope-ethnicity-zl.mp4"),
            @VideoRes.Info(index = 4, url = HOST + "horoscope-baby2-zl.mp4"),
            @VideoRes.Info(index = 5, url = HOST + "horoscope-future-zl.mp4"),
            @VideoRes.Info(index = 6, url = HOST + "horoscope-old-zl.mp4"),
            @VideoRes.Info(index = 7, url = HOST + "horoscope-gender-zl.mp4"),
            @VideoRes.Info(index = 8, rawResId = R.raw.af)
    })
    public static final String CHINESE = "zh";

    @VideoRes(info = {
            @VideoRes.Info(index = 1, key = CUSTOM_SUB_START_EN),
            @VideoRes.Info(index = 2, url = HOST + "horoscope-palm-ar.mp4"),
            @VideoRes.Info(index = 3, url = HOST + "horoscope-ethnicity-ar.mp4"),
            @VideoRes.Info(index = 4, url = HOST + "horoscope-baby-ar.mp4"),
            @VideoRes.Info(index = 5, url = HOST + "horoscope-future-ar.mp4"),
            @VideoRes.Info(index = 6, url = HOST + "horoscope-old-ar.mp4"),
            @VideoRes.Info(index = 7, url = HOST + "horoscope-gender-ar.mp4"),
            @VideoRes.Info(index = 8, rawResId = R.raw.af)
    })
    public static final String ARABIC = "ar";

    /**
     * Equals the name of the DEFAULT field, so code that looks fields up by name can find the
     * fallback set.
     */
    public static final String DEFAULT_FIELD = "DEFAULT";
    /**
     * These values match the Info index values, from START at 1 to FOREIGN at 8.
     */
    public static final int START = 1;
    public static final int PALM = 2;
    public static final int ETHNICITY = 3;
    public static final int BABY = 4;
    public static final int FUTURE = 5;
    public static final int AGE = 6;
    public static final int SEX = 7;
    public static final int FOREIGN = 8;

    /**
     * Each call asks the shared VideoResProvider for the URIs of the ids returned by
     * parseCustomType.
     */
    public static VideoResProvider.UriResolver CUTSOM_RESOURCE = new VideoResProvider.UriResolver() {
        @Override
        public Uri[] resolve(String type) {
            VideoResProvider provider = VideoResProvider.getInstance();
            return provider.getUrisByIds(parseCustomType(type));
        }
    };

    /**
     * Returns the same four raw ids in a fixed order for any string passed, including null.
     */
    private static int[] parseCustomType(String custom) {
        return new int[]{R.raw.aj, R.raw.ah, R.raw.ai, R.raw.af};
    }

}
