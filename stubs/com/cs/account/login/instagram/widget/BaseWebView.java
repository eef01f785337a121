// Stand-in for the maker's account SDK web view base (com.cs.account.login.instagram.widget), the
// base of the Instagram sign-in page's WebView.
package com.cs.account.login.instagram.widget;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
    }

    /** Settings a sign-in page needs: scripts and DOM storage on, no saved form data. */
    protected void initWebView() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSaveFormData(false);
    }

    public static class BaseWebChromeClient extends WebChromeClient {
    }
}
