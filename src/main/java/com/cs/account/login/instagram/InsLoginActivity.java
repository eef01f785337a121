/*
 * Runs the Instagram authorization-code login inside a full-screen WebView and returns the outcome
 * as an activity result. onCreate builds the WebView and loads the authorize page from the
 * client_id and redirect_uri intent extras. The WebViewClient watches for the redirect carrying a
 * code or an error, and a code is swapped for a token by an HTTP POST. The parsed InsSession or
 * InsLoginError is stored in a field and posted to uiHandler, which sets RESULT_OK with a
 * "session" extra or RESULT_CANCELED with an "error" extra and finishes.
 */
package com.cs.account.login.instagram;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.base.common.ConfigLog;
import com.base.common.HttpCallback;
import com.base.common.HttpExecutor;
import com.base.common.HttpMethod;
import com.base.common.task.HttpTask;
import com.base.common.request.ApiRequest;
import com.base.common.response.HttpResponse;
import com.cs.account.login.instagram.widget.BaseWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instagram 授权登录页面
 *
 */

public class InsLoginActivity extends Activity {

    //Instagram AppId和AppSecret
    private String clientId;
    /**
     * Sent in the token POST body; like clientId and redirectUri, startAuthorization fills it from
     * the launching intent.
     */
    private String clientSecret;
    private String redirectUri;
    /**
     * Set by deliverError. onDestroy treats a null here together with a null session as the user
     * leaving without a result.
     */
    private InsLoginError loginError;

    /**
     * Assigned by deliverSession before message 0 is sent, because the handler reads this field,
     * not the message.
     */
    private InsSession session;
    private InsWebView webView;

    // 默认保存密码
    private boolean savePassword = true;

    /**
     * Runs on the main looper, so a result from the HTTP callback finishes the activity on the UI
     * thread. Message 0 reads session and message 1 reads loginError.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    finishWithSession(session);
                    break;
                case 1:
                    finishWithError(loginError);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        webView = new InsWebView(this);
        webView.setId(webView.hashCode());
        webView.setLayoutParams(containerLayoutParams);
        setContentView(webView);
        // startAuthorization also reads is_save_password, so the cookie check below sees the
        // caller's value instead of the default true.
        startAuthorization();

        // 判断是否保存密码
        if (!savePassword){
            // createInstance is the legacy setup call made before CookieManager is used. Removing
            // every cookie keeps the WebView from holding on to the Instagram login.
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().removeAllCookie();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ConfigLog.debug("销毁InsLoginActivity");

        if (webView != null){
            ConfigLog.debug("开始Destroy webview");
            webView.destroy();
        }

        if (!savePassword){
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().removeAllCookie();
        }

        // 用户返回键退出
        if (session == null && loginError == null) {
            // Neither a session nor an error was delivered, for example after Back, so an
            // InsLoginError with all fields null is reported.
            loginError = new InsLoginError();
            ConfigLog.debug("用户按返回键键退出");
            deliverError(loginError);
        }
    }

    /**
     * WebView that turns on JavaScript, turns off built-in zoom and installs the clients that
     * catch the OAuth redirect.
     */
    private class InsWebView extends BaseWebView {

        public InsWebView(Context context) {
            super(context);
            initWebView();
            WebSettings webSettings = getSettings();
            webSettings.setBuiltInZoomControls(false);
            webSettings.setJavaScriptEnabled(true);
            setWebChromeClient(new InsWebChromeClient());
            setWebViewClient(new InsWebViewClient());
        }

        private class InsWebViewClient extends WebViewClient {

            /**
             * Returning true for every URL means the WebView never navigates by itself. Any URL
             * other than the redirect or the Instagram home page is loaded through loadUrl. A
             * redirect URL that has neither a code nor an error is dropped.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                ConfigLog.debug("重定向Url:" + url);
                // 重定向Url
                if (url.startsWith(redirectUri)) {
                    // 包含用户编码和其他信息
                    if (url.contains("?") && url.contains("code")){
                        // Example: with redirect_uri R, the url R?code=abc yields the code abc,
                        // which is then exchanged for a token.
                        String code = parseCodeFromUrl(url);
                        requestAccessToken(code);
                    } else if (url.contains("error")){
                        InsLoginError loginError = parseErrorFromUrl(url);
                        deliverError(loginError);
                    }
                } else if (url.equals("https://www.instagram.com/")){
                    // The Instagram home page is not shown; the authorize URL is loaded again
                    // instead, and the intent extras are read once more.
                    startAuthorization();
                } else {
                    view.loadUrl(url);
                }

                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                ConfigLog.debug("WebViewClient error : " + description);
                // Any load error ends the login. For example, errorCode -2 gives the reason
                // WebViewErrorCode#-2, and the description becomes errorDescription.
                InsLoginError loginError = new InsLoginError("WebViewQueryCode", "WebViewErrorCode#" + errorCode, description);
                deliverError(loginError);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        }

        public class InsWebChromeClient extends BaseWebChromeClient {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        }
    }

    /**
     * Reads the credentials and the save-password flag from the launching intent, then loads the
     * authorize URL with response_type=code. A missing extra is formatted as the text null.
     */
    private void startAuthorization() {
        Intent intent = getIntent();
        clientId = intent.getStringExtra("client_id");
        clientSecret = intent.getStringExtra("client_secret");
        redirectUri = intent.getStringExtra("redirect_uri");
        savePassword = intent.getBooleanExtra("is_save_password",true);

        String url = String.format("https://api.instagram.com/oauth/authorize/?client_id=%s&redirect_uri=%s&response_type=code", clientId, redirectUri);

        try {
            // LOAD_NO_CACHE makes the WebView fetch the authorize page from the network on each
            // load.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.loadUrl(url);
        } catch (Exception e) {
            // A failure is only logged; no error is delivered and the activity stays open.
            ConfigLog.error(e.getMessage());
        }
    }

    private String parseCodeFromUrl(String url) {
        Uri uri = Uri.parse(url);
        // Returns the decoded value of the code parameter, or null when there is none.
        return uri.getQueryParameter("code");
    }

    // 从重定向Url的参数中解析错误信息
    private InsLoginError parseErrorFromUrl(String url) {
        // Starts from an error with empty fields, so a null or empty url still yields a non-null
        // error. Query parameters that are missing come back as null.
        InsLoginError loginError = new InsLoginError("", "", "");
        if (url != null && !"".equals(url)) {
            Uri uri = Uri.parse(url);
            String error = uri.getQueryParameter("error");
            String errorReason = uri.getQueryParameter("error_reason");
            String errorDescription = uri.getQueryParameter("error_description");
            loginError = new InsLoginError(error, errorReason, errorDescription);
        }

        return loginError;
    }

    // 解析错误响应Json: error_type, code, error_message
    private InsLoginError parseErrorJson(String json) throws JSONException {

        // Default for a null or empty body: empty type and reason, and a description of "0".
        InsLoginError loginError = new InsLoginError("", "", 0 + "");
        if (json != null && !"".equals(json)) {
            JSONObject object = new JSONObject(json);
            String errorType = object.getString("error_type");
            int errorCode = object.getInt("code");
            String errorMessage = object.getString("error_message");
            // errorMessage goes into errorReason and the numeric code, as text, into
            // errorDescription. For example, code 400 with message M gives errorReason=M and
            // errorDescription=400. A missing key throws JSONException.
            loginError = new InsLoginError(errorType, errorMessage, errorCode + "");
        }

        return loginError;
    }

    /**
     * Exchanges the authorization code for an access token with a form-encoded POST that carries
     * the client id, secret, redirect uri and code. The result reaches deliverSession or
     * deliverError from the callback.
     */
    private void requestAccessToken(final String code) {
        ConfigLog.debug("开始请求用户信息");

        ApiRequest apiRequest = new ApiRequest.RequestBuilder()
                .url("https://api.instagram.com/oauth/access_token")
                .method(HttpMethod.POST).header("Content-Type","application/x-www-form-urlencoded")
                .body(String.format("client_id=%s&client_secret=%s&grant_type=authorization_code&redirect_uri=%s&code=%s",clientId,clientSecret,redirectUri,code))
                .build();

        HttpCallback callback = new HttpCallback() {
            @Override
            public void onComplete(HttpResponse response) {
                final String result = response.getBody();
                // A JSONException from either parser ends in a QueryUserInfoFail error that keeps
                // the raw body as its description.
                try {
                    // Only status 200 is parsed as a session; any other status is read as an error
                    // JSON.
                    if (response.getCode() == 200){
                        InsSession session = parseSession(result);
                        deliverSession(session);
                    }else{
                        InsLoginError loginError = parseErrorJson(result);
                        deliverError(loginError);
                    }
                } catch (JSONException e) {
                    // Json解析出错
                    InsLoginError insLoginError = new InsLoginError("QueryUserInfoFail", e.getClass().getSimpleName(), result);
                    deliverError(insLoginError);
                }
            }

            @Override
            public void onError(Exception e) {
                // Transport failures report the exception's class name as the reason.
                InsLoginError insLoginError = new InsLoginError("QueryUserInfoFail", e.getClass().getSimpleName(), "HttpRequestFail");
                deliverError(insLoginError);
            }
        };

        HttpExecutor.getInstance().execute(new HttpTask(apiRequest, callback));
    }

    // 解析 access_token 响应中的令牌和用户信息
    private InsSession parseSession(String result) throws JSONException {
        // Expects access_token and a user object with id, username, full_name and profile_picture.
        // A missing key throws JSONException, which ends as QueryUserInfoFail.
        JSONObject object = new JSONObject(result);
        String accessToken = object.getString("access_token");

        JSONObject user = object.getJSONObject("user");
        String userId = user.getString("id");
        String userName = user.getString("username");
        String userFullName = user.getString("full_name");
        String profilePicture = user.getString("profile_picture");

        return new InsSession(accessToken, userId, userName, userFullName,profilePicture);
    }

    private void finishWithSession(InsSession session) {
        Intent intent = getIntent();
        // The launching intent, with its extras, is returned as the result data.
        intent.putExtra("session", session);
        setResult(RESULT_OK, intent);

        // isDestroyed exists only from API 17, so older devices skip it. finish is skipped when
        // the activity is already finishing or destroyed, as when the result arrives after Back.
        if (!isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed())) {
            ConfigLog.debug("finish LoginActivity");
            finish();
        }
    }

    private void finishWithError(InsLoginError error) {
        Intent intent = getIntent();
        intent.putExtra("error", error);
        setResult(RESULT_CANCELED, intent);

        if (!isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !isDestroyed())) {
            ConfigLog.debug("finish LoginActivity");
            finish();
        }
    }

    private void deliverSession(InsSession session){
        ConfigLog.debug("发送成功消息关闭InsLoginActivity:userId=" + session.getUserId());
        this.session = session;
        // The field is set first because the handler reads it when message 0 arrives.
        uiHandler.sendEmptyMessage(0);
    }

    private void deliverError(InsLoginError error){
        ConfigLog.debug("发送失败消息关闭InsLoginActivity:" +error.toString());
        this.loginError = error;
        // Unlike deliverSession, this can run after onDestroy. finishWithError then sets the
        // result but skips finish.
        uiHandler.sendEmptyMessage(1);
    }
}
