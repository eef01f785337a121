/*
 * Runtime-retained field annotation listing video entries, each with an index and one of a key,
 * URL or raw resource id. Defaults let an entry set only what it uses.
 */
package com.zenritec.horoscope.engine.video_cache;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface VideoRes {

    Info[] info();

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface Info {

        int index() default 0;

        String key() default "";

        String url() default "";

        int rawResId() default 0;

    }

}
