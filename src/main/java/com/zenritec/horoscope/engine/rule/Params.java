/*
 * Empty argument holder for Action.handle; dispatchDefault passes null instead.
 */
package com.zenritec.horoscope.engine.rule;

public class Params {
}
