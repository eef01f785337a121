/*
 * Declares a volatile static initialized flag and an initialize method whose body is empty.
 */
package com.zenritec.horoscope.engine.pricing;

public final class EmptyInitializer {

    private static volatile boolean initialized = false;

    public static void initialize() {
    }

}
