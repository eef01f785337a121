// Stand-in for the maker's billing SDK resource download (com.cs.bd.subscribe.download): fetches
// each URL with the SDK's Downloader into files/Subscribe/; a failed fetch is tried once more.
package com.cs.bd.subscribe.download;

import android.content.Context;
import android.net.Uri;
import android.webkit.URLUtil;

import java.io.File;
import java.util.List;

public class DownloadManager {
    private static DownloadManager instance;
    private final File dir;

    private DownloadManager(Context context) {
        dir = new File(context.getFilesDir(), "Subscribe");
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context);
        }
        return instance;
    }

    public static boolean isValidUrl(String url) {
        return URLUtil.isNetworkUrl(url);
    }

    public void download(List<String> urls) {
        dir.mkdirs();
        for (String url : urls) {
            String name = Uri.parse(url).getLastPathSegment();
            if (!isValidUrl(url) || name == null) {
                continue;
            }
            final Downloader downloader = new Downloader(url, new File(dir, name).getPath());
            downloader.setRemaining(2);
            downloader.download(new Downloader.DownloadListener() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                    if (downloader.getRemaining() > 0) {
                        downloader.download(this);
                    }
                }
            });
        }
    }
}
