/*
 * WebView that shows a shop page or an ad page chosen by a mode number, and reports outbound taps
 * as statistics events. Views are pooled per mode in a static SparseArray: putInstance parks a
 * view, and obtain hands it out, removes it from the pool, or creates a new one when none is
 * parked. The page URL comes from the mode and the static horoscopeId and is loaded on the first
 * size change that has a URL. Links other than the ad endpoint open in an external app. A
 * JavaScript bridge named "horoscope" answers user-info requests and records category clicks,
 * which also update a title through a listener.
 */
package com.zenritec.horoscope.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.engine.StatisticsUploader;
import com.zenritec.horoscope.utils.AppUtils2;
import com.zenritec.horoscope.utils.AppUtils3;
import com.zenritec.horoscope.utils.Logger;
import com.zenritec.horoscope.utils.ThreadUtils;

import java.util.Locale;

public class MartWebView extends WebView {

    /**
     * Keyed by mode; obtain removes the entry it returns, so each parked view is handed out at
     * most once.
     */
    private static SparseArray<MartWebView> instances = new SparseArray<>();
    /**
     * Shared by all instances; 0 means unset, and modes 0 and 2 produce no URL until it is set. In
     * mode 2 it is also a 1-based index into a string array.
     */
    private static int horoscopeId;

    public static void setHoroscopeId(int id) {
        Logger.log(MartWebView.class.getName(), "setHoroscopeId:" + id);

        horoscopeId = id;
    }

    private String category;
    /**
     * Set once the first load is issued, so later size changes do not reload the page.
     */
    private boolean loaded;
    // 0: main mart, 1: ad, 2: daily
    private int mode;
    private TitleChangedListener titleCallback;

    public void setOnTitleChangedCallback(TitleChangedListener listener) {
        titleCallback = listener;
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.log(MartWebView.this.toString(), "shouldOverrideUrlLoading " + url);

            // Empty URLs and ad-endpoint URLs load inside this view (false); every other URL is
            // handed to the system as ACTION_VIEW.
            if (isAdUrl(url)) {
                return false;
            }

            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets startActivity run when getContext is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            final String eventName;
            switch (mode) {
                case 0:
                    eventName = "c000_mart_main";
                    break;
                case 1:
                    eventName = "c000_mart_ad";
                    break;
                case 2:
                    eventName = "c000_mart_daily";
                    break;
                default:
                    eventName = null;
                    break;
            }
            // When a category has been chosen, the grid event carrying that category is sent
            // instead of the mode's event; unknown modes send nothing.
            if (eventName != null) {
                if (category == null) {
                    StatisticsUploader.getInstance()
                            .newBuilder(eventName)
                            .upload();
                } else {
                    StatisticsUploader.getInstance()
                            .newBuilder("c000_mart_grid")
                            .setValue(category)
                            .upload();
                }
            }

            // Returning true keeps the WebView from navigating to the URL itself.
            return true;

        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            Logger.log(MartWebView.this.toString(), "onPageCommitVisible");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.log(MartWebView.this.toString(), "onPageFinished");
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    };

    public static void putInstance(int mode, MartWebView WebView) {
        instances.put(mode, WebView);
    }

    /**
     * A newly created view gets the requested mode; a parked view keeps the mode it was created
     * with.
     */
    public static MartWebView obtain(Context context, int mode) {
        MartWebView WebView = instances.get(mode);
        instances.remove(mode);
        if (WebView == null) {
            WebView = new MartWebView(context);
            WebView.mode = mode;
            return WebView;
        } else {
            return WebView;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private MartWebView(Context context) {
        super(context);

        setFocusable(false);
        getSettings().setDomStorageEnabled(true);
        getSettings().setJavaScriptEnabled(true);
        // Pages loaded here can call JsBridge.actionFromJs through the global object horoscope.
        addJavascriptInterface(new JsBridge(), "horoscope");
        setWebViewClient(webViewClient);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
    }

    private boolean isAdUrl(String url) {
        return TextUtils.isEmpty(url)
                || url.contains("https://ads.example/adv_online/api/v1/ebAd?");
    }

    private boolean isMartPage(String url) {
        final String martUrl = getMartUrl();
        // Without a URL, or without a mart URL for the current mode, no page counts as the mart
        // page.
        if (TextUtils.isEmpty(url) || martUrl == null) {
            return false;
        }
        final String pageHost = Uri.parse(url).getHost();
        final String martHost = Uri.parse(martUrl).getHost();
        // Only hosts are compared, ignoring case, so any path or scheme on the same host matches.
        return pageHost != null && pageHost.equalsIgnoreCase(martHost);
    }

    private String getMartUrl() {
        String url = null;
        switch (mode) {
            case 0:
                if (horoscopeId != 0) {
                    url = "http://shop.example";
                }
                break;
            case 1:
                url = buildAdUrl(getContext().getString(R.string.lj));
                break;
            case 2:
                if (horoscopeId != 0) {
                    // Ids run from 1, so id 1 selects the first entry of the array.
                    url = buildAdUrl(getContext().getResources().getStringArray(R.array.l)[horoscopeId - 1]);
                }
                break;
        }
        return url;
    }

    /**
     * The query carries the ad unit, the Android id, the stored ad id, the country code, the
     * default language and the SDK level, in that order.
     */
    private String buildAdUrl(String adUnit) {
        final String aid = AppUtils2.getAndroidId(HoroscopeApp.getAppContext());
        final String country = AppUtils3.getCountryCode(HoroscopeApp.getAppContext());
        final String lang = Locale.getDefault().getLanguage();
        final String sys = String.valueOf(Build.VERSION.SDK_INT);

        return String.format("https://ads.example/adv_online/api/v1/ebAd?adUnitId=%s&aid=%s&adid=%s&country=%s&lang=%s&sys=%s",
                adUnit,
                aid,
                SharedPrefs.getInstance("sp_go_ad").getString("key_ga_id"),
                country, lang, sys);
    }

    private void loadMartUrl() {
        loadUrl(getMartUrl());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        Logger.log(toString(), "onSizeChanged");

        // Loading waits until the view has a size; if no URL exists yet, a later size change tries
        // again.
        if (!loaded && getMartUrl() != null) {
            loadMartUrl();
            loaded = true;
        }
    }

    @Override
    public void goBack() {
        super.goBack();
        // Going back clears the chosen category, so the next outbound tap reports the mode's event
        // again, and the title resets to a fixed string.
        category = null;
        if (titleCallback != null) {
            titleCallback.onTitleChanged(getContext().getString(R.string.lh));
        }
    }

    public interface TitleChangedListener {
        void onTitleChanged(String title);
    }

    private class JsBridge {

        @JavascriptInterface
        public void actionFromJs(String action, String payload) {
            // JavascriptInterface methods run off the main thread, so anything that touches the
            // view is posted to the main thread.
            Logger.log(MartWebView.this.toString(), "actionFromJs:" + action + " " + payload);
            switch (action) {
                case "GET_USER_INFO":
                    ThreadUtils.postToMain(new Runnable() {
                        @Override
                        public void run() {
                            // User info is sent only while the current page is on the mart host
                            // for this mode.
                            if (!isMartPage(getUrl())) {
                                return;
                            }
                            final String aid = AppUtils2.getAndroidId(HoroscopeApp.getAppContext());
                            final String country = AppUtils3.getCountryCode(HoroscopeApp.getAppContext());
                            final String lang = Locale.getDefault().getLanguage();
                            // Six values fill a JSON text in order; horoscopeId fills the
                            // birthstone field.
                            final String userInfo = String.format("{\n" +
                                            "      \"country\": \"%s\",\n" +
                                            "      \"aid\": \"%s\",\n" +
                                            "      \"sys\": \"%s\",\n" +
                                            "      \"lang\": \"%s\",\n" +
                                            "      \"adid\": \"%s\",\n" +
                                            "      \"birthstone\": \"%s\"\n" +
                                            "    }",
                                    country, aid,
                                    String.valueOf(Build.VERSION.SDK_INT),
                                    lang,
                                    SharedPrefs.getInstance("sp_go_ad").getString("key_ga_id"),
                                    horoscopeId);
                            // The JSON is sent back by loading a javascript: URL that calls
                            // actionToJs with the JSON inside single quotes.
                            loadUrl(String.format("javascript:actionToJs('DELIVER_USER_INFO', '%s')", userInfo));
                        }
                    });
                    break;
                case "CLICK_CATEGORY":
                    // Both the "category" and "more" types set the current category; any other
                    // type leaves it as it was and reports no event.
                    final CategoryPayload categoryPayload = new Gson().fromJson(payload, CategoryPayload.class);
                    final String eventName;
                    switch (categoryPayload.type) {
                        case "category":
                            category = categoryPayload.category;
                            eventName = "c000_mart_category";
                            break;
                        case "more":
                            category = categoryPayload.category;
                            eventName = "c000_mart_more";
                            break;
                        default:
                            eventName = null;
                            break;
                    }
                    // The title callback gets a final copy of the category on the main thread; it
                    // also runs for other types if a category was set earlier.
                    if (category != null && titleCallback != null) {
                        final String finalCategory = category;
                        ThreadUtils.postToMain(new Runnable() {
                            @Override
                            public void run() {
                                titleCallback.onTitleChanged(finalCategory);
                            }
                        });
                    }
                    if (eventName != null) {
                        StatisticsUploader
                                .getInstance()
                                .newBuilder(eventName)
                                .setValue(category)
                                .upload();
                    }
                    break;
            }
        }
    }

    /**
     * Gson target whose fields are filled from the JSON keys type and category.
     */
    private class CategoryPayload {
        @SerializedName("type")
        private String type;
        @SerializedName("category")
        private String category;
    }
}
