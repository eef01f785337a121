/*
 * Carries a string value plus a level that starts at 1 and has no setter.
 */
package com.zenritec.horoscope.entity.model.config;

public class ConfigValue {
  private String value;
  private int level = 1;

  public int getLevel() {
    return level;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
