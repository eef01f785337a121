/*
 * Downloads one URL to a file path with Retrofit and reports the result through DownloadListener.
 * The URL is split into a base URL and a relative path for Retrofit, and each call to download()
 * lowers the remaining-attempt count, which callers can read or reset.
 */
package com.cs.bd.subscribe.download;

import com.cs.bd.commerce.util.io.FileUtil;
import com.cs.bd.subscribe.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Downloader {
    /**
     * 下载地址
     */
    private String url;

    /**
     * 保存路径
     */
    private String savePath;

    /**
     * 剩余下载次数
     */
    private int remaining = 1;

    public Downloader(String url, String savePath) {
        this.url = url;
        this.savePath = savePath;
    }

    /**
     * Builds a new OkHttp client and Retrofit instance on each call, based on this URL's scheme
     * and host.
     */
    public void download(final DownloadListener listener) {
        OkHttpClient client = new OkHttpClient.Builder().build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(extractBaseUrl(url))
                .client(client)
                .build();

        DownloadService service = retrofit.create(DownloadService.class);

        String path = extractPath(url);
        Call<ResponseBody> call =
                service.download(path);

        // Decremented before the request is queued, so it counts attempts started rather than
        // successful ones.
        remaining --;
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                                   final Response<ResponseBody> response) {
                // The body is written to disk on a new thread because saving the stream blocks.
                // Non-2xx responses have a null body and reach onError.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ResponseBody body = response.body();
                        if (body != null && FileUtil.saveInputStreamToSDFile(body.byteStream(), savePath)) {
                            Logger.log("save File to ->" + savePath);
                            listener.onSuccess();
                        } else {
                            listener.onError();
                        }
                    }
                }).start();

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures and cancellations are reported the same way as save failures.
                listener.onError();
            }
        });

    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public int getRemaining() {
        return remaining;
    }

    public String getUrl() {
        return url;
    }

    public static String extractBaseUrl(String url) {
        String baseUrl;
        Pattern pattern = Pattern.compile("(http|https)://(www.)?(\\w+(\\.)?)+");
        Matcher m = pattern.matcher(url);
        if (m.find()) {
            baseUrl = m.group() + "/";
        } else {
            baseUrl = "";
        }
        return baseUrl;
    }

    public static String extractPath(String url) {
        String base = extractBaseUrl(url);
        return url.replace(base, "");
    }

    public interface DownloadListener {
        void onSuccess();
        void onError();
    }
}
