// Stand-in for jp.wasabeef:glide-transformations 2.x (not on Maven Central): internal.FastBlur, a blur in
// plain Java (two box-blur passes per axis, which together weigh pixels like a triangle of the radius).
package jp.wasabeef.glide.transformations.internal;

import android.graphics.Bitmap;

public class FastBlur {

    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable()
                ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Below radius 1 this stub returns the bitmap unblurred; the library's FastBlur returns
        // null.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] work = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int passRadius = Math.max(1, radius / 2);
        for (int pass = 0; pass < 2; pass++) {
            blurRowsTransposed(pixels, work, w, h, passRadius);
            blurRowsTransposed(work, pixels, h, w, passRadius);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Box-blurs each row of in (w x h) and writes it as a column of out (h x w). */
    private static void blurRowsTransposed(int[] in, int[] out, int w, int h, int radius) {
        int div = radius * 2 + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[row + Math.min(Math.max(i, 0), w - 1)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                int pIn = in[row + Math.min(x + radius + 1, w - 1)];
                int pOut = in[row + Math.max(x - radius, 0)];
                a += (pIn >>> 24) - (pOut >>> 24);
                r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
                g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
                b += (pIn & 0xff) - (pOut & 0xff);
            }
        }
    }
}
