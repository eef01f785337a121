// Stand-in for the maker's async image manager (not served by any registry): fetches the image from
// its URL on a background thread, decodes it, lets the operator work on it and hands it to the
// callback on the main thread. A failed load is logged and not reported.
package com.cs.bd.commerce.util.imagemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncImageManager {

    private static AsyncImageManager instance;

    private final ExecutorService pool = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized AsyncImageManager getInstance(Context context) {
        if (instance == null) {
            instance = new AsyncImageManager();
        }
        return instance;
    }

    public void loadImage(final String tag, final String url, final AsyncImageLoader.ImageScaleConfig config,
                          final AsyncImageLoader.AsyncNetBitmapOperator operator,
                          final AsyncImageLoader.SimpleImageLoadResultCallBack callback) {
        pool.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                try {
                    bitmap = decode(url, config);
                } catch (IOException e) {
                    Log.w("AsyncImageManager", "image not loaded: " + url, e);
                    return;
                }
                if (bitmap == null) {
                    Log.w("AsyncImageManager", "image not decodable: " + url);
                    return;
                }
                final Bitmap result = operator == null ? bitmap : operator.operateBitmap(bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.imageLoadSuccess(tag, result, url);
                    }
                });
            }
        });
    }

    private static Bitmap decode(String url, AsyncImageLoader.ImageScaleConfig config) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (config != null && config.sample && config.width > 0 && config.height > 0) {
            options.inJustDecodeBounds = true;
            decodeStream(url, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= config.width
                    && options.outHeight / (options.inSampleSize * 2) >= config.height) {
                options.inSampleSize *= 2;
            }
        }
        return decodeStream(url, options);
    }

    private static Bitmap decodeStream(String url, BitmapFactory.Options options) throws IOException {
        InputStream in = new URL(url).openStream();
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
