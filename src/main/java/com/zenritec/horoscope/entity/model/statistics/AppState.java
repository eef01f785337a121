/*
 * Mutable holder of three boolean flags, a token and a source string; each starts as false, null
 * or empty.
 */
package com.zenritec.horoscope.entity.model.statistics;

import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.utils.SystemUtils;

public class AppState {
  private boolean tracked;
  private boolean enabled = false;
  private boolean visible = false;
  private String token = null;
  private String source = "";

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public String getSource() {
    return source;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public boolean isTracked() {
    return tracked;
  }

  public void setTracked(boolean tracked) {
    this.tracked = tracked;
  }

  /**
   * Queries SystemUtils on every call instead of caching, joining the CPU ABI, locale string and
   * default launcher package with "||"; a null part appears as the text "null".
   */
  public String getDeviceInfo() {
    return SystemUtils.getCpuAbi() + "||"   // CPU ABI
            + SystemUtils.getLocaleString() + "||"     // 国家
            + SystemUtils.getDefaultLauncherPackage(HoroscopeApp.getAppContext()); // 默认桌面
  }
}
