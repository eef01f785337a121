/*
 * Screen that shows one URL from its intent in a JavaScript-enabled WebView under a title bar. The
 * bar shows the title passed in, or the page's own title when none was given. A loading view is
 * hidden when a page finishes, and certificate errors cancel the load. open is the way in and does
 * nothing for an empty URL.
 */
package com.zenritec.horoscope.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.utils.StatusBarUtils;
import com.zenritec.horoscope.widget.LoadingView;
import com.zenritec.horoscope.widget.TitleLayout;

public class WebActivity extends BaseActivity {

    private TitleLayout titleLayout;

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page title fills in only when the caller passed no title, so an explicit title
            // is never overwritten.
            if (TextUtils.isEmpty(getIntent().getStringExtra("extra_title"))) {
                titleLayout.setTitle(title);
            }
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the loading view after every finished page, including pages reached through
            // links.
            loadingView.setVisibilityState(false);
        }
    };

    private LoadingView loadingView;
    private WebView webView;

    public static void open(Context from, String url) {
        // With an empty title, the bar takes the page title once the page reports it.
        WebActivity.open(from, url, "");
    }

    public static void open(Context from, String url, String title) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(from, WebActivity.class);
            intent.putExtra("extra_url", url);
            intent.putExtra("extra_title", title);
            from.startActivity(intent);
        }
    }

    private TitleLayout.OnTitleClickListener titleClickListener = new TitleLayout.TitleClickAdapter() {
        @Override
        public void onLeftClick(View sender) {
            // Back handling is not overridden in this class, so the left button leaves the screen
            // instead of going back in web history.
            onBackPressed();
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ae);
        StatusBarUtils.apply(this);

        titleLayout = (TitleLayout) findViewById(R.id.hb);
        loadingView = (LoadingView) findViewById(R.id.hd);

        titleLayout.setOnTitleClickListener(titleClickListener);
        titleLayout.setTitle(getIntent().getStringExtra("extra_title"));

        webView = (WebView) findViewById(R.id.hc);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(chromeClient);
        // Both clients are set before loadUrl, so the first page's title and finish events reach
        // them.
        webView.setWebViewClient(webViewClient);
        loadUrl();
    }

    private void loadUrl() {
        String url = getIntent().getStringExtra("extra_url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

}
