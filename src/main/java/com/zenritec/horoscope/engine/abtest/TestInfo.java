/*
 * Class-level annotation kept at runtime that holds arrays of start and end time strings, plus a
 * rebuild flag that defaults to false.
 */
package com.zenritec.horoscope.engine.abtest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface TestInfo {
    //包含开始时间和结束时间
    String[] startTime();
    String[] endTime();
    boolean rebuild() default false;
}
