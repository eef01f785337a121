// Stand-in for the maker's async image loader types (not served by any registry), used by
// AsyncImageManager.
package com.cs.bd.commerce.util.imagemanager;

import android.graphics.Bitmap;

public class AsyncImageLoader {

    /** Target size; with sample, the image is decoded at the smallest power-of-two reduction still at least this size. */
    public static class ImageScaleConfig {
        final int width;
        final int height;
        final boolean sample;

        public ImageScaleConfig(int width, int height, boolean sample) {
            this.width = width;
            this.height = height;
            this.sample = sample;
        }
    }

    /** Works on the decoded bitmap before it is handed out. */
    public interface AsyncNetBitmapOperator {
        Bitmap operateBitmap(Bitmap bitmap);
    }

    /** Hears of a loaded image, on the main thread. */
    public abstract static class SimpleImageLoadResultCallBack {
        public abstract void imageLoadSuccess(String tag, Bitmap bitmap, String imageUrl);
    }
}
