/*
 * Field-level annotation kept at runtime that describes a test-user profile: test, overdue and
 * upgrade flags, plus integer odds and timePostion values that default to 1 and 0.
 */
package com.zenritec.horoscope.engine.abtest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TestUserModel {
    //是否是测试用户
    boolean isTestUser() default true;
    //是否是过期付费用户
    boolean isOverdueUser() default false;
    int odds() default 1;
    int timePostion() default 0;
    //是否升级用户
    boolean isUpGradeUser() default false;
}
