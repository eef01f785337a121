// Stand-in for jp.wasabeef:glide-transformations 2.x (not on Maven Central): BlurTransformation for Glide 3,
// blurring with RenderScript and falling back to FastBlur where RenderScript fails.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.renderscript.RSRuntimeException;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import jp.wasabeef.glide.transformations.internal.FastBlur;
import jp.wasabeef.glide.transformations.internal.RSBlur;

public class BlurTransformation extends BitmapTransformation {

    private static final int MAX_RADIUS = 25;

    private final Context context;
    /**
     * Always 25; the library takes a radius and sampling through other constructors.
     */
    private final int radius = MAX_RADIUS;

    public BlurTransformation(Context context) {
        super(context);
        this.context = context.getApplicationContext();
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        new Canvas(bitmap).drawBitmap(source, 0, 0, paint);
        // Tried on any API level; the library uses FastBlur below Android 4.3.
        try {
            return RSBlur.blur(context, bitmap, radius);
        } catch (RSRuntimeException e) {
            return FastBlur.blur(bitmap, radius, true);
        }
    }

    @Override
    public String getId() {
        return "BlurTransformation(radius=" + radius + ")";
    }
}
