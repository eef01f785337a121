/*
 * Annotation for fields carrying product metadata, kept at runtime for reflection; only skuType is
 * required, and every other element has a default.
 */
package com.zenritec.horoscope.entity.premium;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SkuInfo {

    int skuType();

    int priority() default 0;

    String[] countries() default {"US"};

    String[] userType() default "888";

    String[] entry() default "999";

    int expired() default 888;
}
