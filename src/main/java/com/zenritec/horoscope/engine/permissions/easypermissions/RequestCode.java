/*
 * Marks a method with an int request code; runtime retention lets reflection read it when the
 * method is looked up.
 */
package com.zenritec.horoscope.engine.permissions.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface RequestCode {
    int value();
}
