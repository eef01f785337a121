/*
 * Display content and lifecycle callbacks of an offer screen: title, features, button text, icon,
 * column count and close handling.
 */
package com.zenritec.horoscope.activity.premium.offer;

import java.util.List;

public interface ProductScreen {
    void setDescription(String description);

    void onStart();

    void onStop();

    void onPause();

    void onResume();

    boolean onCloseClick();

    List<String> getFeatures();

    String getTitle();

    int getColumnCount();

    String getButtonText();

    int getIconRes();
}
