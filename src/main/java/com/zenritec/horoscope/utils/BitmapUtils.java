/*
 * Helpers that decode, scale, crop, rotate, mask and annotate Bitmaps, plus one that writes a JPEG
 * into the camera folder. The byte decoders read only the bounds first, pick a sample size from
 * them and the screen width in ScreenUtils, then decode again. The fill and fit methods build a
 * Matrix and draw into a new RGB_565 bitmap of the target size. Methods that need resources or
 * toasts use the application Context from HoroscopeApp.
 */
package com.zenritec.horoscope.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Base64;
import android.widget.Toast;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.HoroscopeApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapUtils {

    /**
     * The sample size is the shorter side divided by half the screen width, never below 2. With a
     * 1080 px screen and a 4000x3000 image that is 3000 / 540 = 5. A 600x400 image gives 0, which
     * is raised to 2.
     */
    public static Bitmap decodeSampledBitmap(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options); // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final int screenWidthHalf = ScreenUtils.screenWidth / 2;
        options.inSampleSize = Math.max(2, Math.min(options.outWidth, options.outHeight) / screenWidthHalf);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * 裁剪Bitmap
     *
     * @param bitmap     原始Bitmap
     * @param imageWidth 要显示的宽度
     * @param imageHeight 要显示的高度
     * @return 裁剪的Bitmap
     */
    public static Bitmap fitBitmap(Bitmap bitmap, int imageWidth, int imageHeight) {
        // The image is scaled by the larger of the two ratios, so one axis fits and the other
        // overflows and is cut off on the right or bottom. Null comes back on bad arguments or on
        // any failure, including running out of memory.
        if (bitmap == null || imageWidth <= 0 || imageHeight <= 0) {
            return null;
        }
        try {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Matrix matrix = new Matrix();
            Bitmap targetBmp = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.RGB_565);
            // Rotating about the centre leaves the h-by-w box starting at (w/2 - h/2, h/2 - w/2),
            // and the translation moves that corner to the origin. For 400x300 into 100x200 the
            // ratios are 100/300 and 200/400, so the image is scaled by 0.5 to 150x200 and 50 px
            // of width is cut off.
            if (imageWidth < imageHeight && w > h) {//横图放入竖向区域时旋转90度
                matrix.setRotate(90, w / 2F, h / 2F);
                float translateValue = h / 2F - w / 2F;
                matrix.postTranslate(translateValue, -translateValue);
                if (imageWidth * 1.0f / h > imageHeight *  1.0f / w) {
                    matrix.postScale((imageWidth *  1.0f / h), (imageWidth * 1.0f / h));
                } else {
                    matrix.postScale((imageHeight *  1.0f / w), (imageHeight * 1.0f / w));
                }
            } else {
                if(imageWidth * 1.0f / w > imageHeight * 1.0f / h) {
                    matrix.postScale((imageWidth * 1.0f / w), (imageWidth * 1.0f / w));
                } else {
                    matrix.postScale((imageHeight * 1.0f / h), (imageHeight * 1.0f / h));
                }
            }
            Paint paint = new Paint();
            Canvas canvas = new Canvas(targetBmp);
            canvas.drawBitmap(bitmap, matrix, paint);
            return targetBmp;
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Cover-scales into a new viewWidth x viewHeight RGB_565 bitmap, rotating landscape images
     * that go into portrait views. Returns null on bad arguments or on failure.
     */
    public static Bitmap scaleToFill(Bitmap bitmap, int viewWidth, int viewHeight) {
        if (bitmap == null || viewWidth <= 0 || viewHeight <= 0) {
            return null;
        }
        try {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Matrix matrix = new Matrix();
            Bitmap targetBmp = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.RGB_565);
            // A 90 degree rotation about the origin puts the image at x from -h to 0, so shifting
            // by h brings it back into view, h wide and w tall.
            if (viewWidth < viewHeight && w > h) {//横图放入竖向区域时旋转90度
                matrix.setRotate(90, 0, 0);
                matrix.postTranslate(h, 0);
            } else {
                // After either branch, h is the drawn width and w the drawn height. That is why
                // viewWidth is divided by h: a 300x400 bitmap in a 600x400 view gives ratios 2 and
                // 1, so it is scaled to 600x800.
                w = bitmap.getHeight();
                h = bitmap.getWidth();
            }
            float wRatio = viewWidth * 1.0f / h;
            float hRatio = viewHeight * 1.0f / w;
            float ratio = Math.max(wRatio, hRatio);
            // In right-to-left layouts the right edge is first moved to viewWidth and the image is
            // then scaled about (viewWidth, 0), so the overflow is cut on the left instead.
            if (ViewUtils.isRtlLayout()) {
                matrix.postTranslate(viewWidth - h, 0);
                matrix.postScale(ratio, ratio, viewWidth, 0);
            } else {
                matrix.postScale(ratio, ratio);
            }
            Paint paint = new Paint();
            Canvas canvas = new Canvas(targetBmp);
            canvas.drawBitmap(bitmap, matrix, paint);
            return targetBmp;
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * 裁剪Bitmap
     *
     * @param bitmap     原始Bitmap
     * @param imageSize  要显示的宽度和高度
     * @param viewOffset 要显示的x，y的偏移
     * @return 裁剪的Bitmap
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int[] imageSize, int[] viewOffset) {
        // Cuts the region at (x, y) and scales it so its height becomes about 200 px with the
        // width in proportion; a 300x150 region becomes 400x200. The region must lie inside the
        // bitmap or createBitmap throws. Returns null for a null bitmap or a size that is not
        // positive.
        Bitmap mBitmap = null;

        if (null != bitmap) {
            int x = viewOffset[0];
            int y = viewOffset[1];
            int imageWidth = imageSize[0];
            int imageHeight = imageSize[1];
            if (imageWidth > 0 && imageHeight > 0) {
                Matrix matrix = new Matrix();
                matrix.postScale(200f / imageHeight, 200f / imageHeight);
                mBitmap = Bitmap.createBitmap(bitmap, x, y, imageWidth, imageHeight, matrix, false);
            }
        }

        return mBitmap;
    }

    /**
     * 加载缩略图
     *
     * @param path   文件路径
     * @param width  宽度
     * @param height 高度
     * @return 缩略图
     */
    public static Bitmap loadThumbnail(String path, int width, int height) {
        // A zero width or height decodes the file at full size. Otherwise the sample size is the
        // smaller quotient, so 2000x1000 for 200x200 gives min(10, 5) = 5. ThumbnailUtils then
        // center-crops to exactly width x height and recycles the intermediate decode.
        Bitmap bitmap;
        if ((width == 0) || (height == 0)) {
            bitmap = BitmapFactory.decodeFile(path);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = Math.min(options.outWidth / width, options.outHeight / height);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    /**
     * Caps the largest side at 300: maxSize 600 gives 0.5, and anything up to 300 gives 1, so
     * images are never enlarged.
     */
    public static float getScaleFactor(float maxSize) {
        return Math.min(300.0f / maxSize, 1.0f);
    }
    /**
     * 解析图片
     *
     * @return 图片的Bitmap
     */
    public static Bitmap decodeSampledBitmapWithMatrix(byte[] data, Matrix matrix) {
        // Uses the same sampling as decodeSampledBitmap, then applies the optional matrix with
        // filtering into a new bitmap.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options); // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final int screenWidthHalf = ScreenUtils.screenWidth / 2;
        options.inSampleSize = Math.max(2, Math.min(options.outWidth, options.outHeight) / screenWidthHalf);
        options.inJustDecodeBounds = false;
        Bitmap shootedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (matrix != null) {
            shootedBitmap = Bitmap.createBitmap(shootedBitmap, 0, 0, shootedBitmap.getWidth(), shootedBitmap.getHeight(), matrix, true);
        }
        return shootedBitmap;
    }

    /**
     * 把图片变成圆形
     *
     * @param bitmap 需要修改的图片
     * @param ox     圆心x坐标
     * @param oy     圆心y坐标
     * @param radius 半径
     * @return 圆形图片
     */
    public static Bitmap circleCrop(Bitmap bitmap, int ox, int oy, int radius) {
        // The output is 2*radius square. A white anti-aliased circle is drawn first, and SRC_IN
        // then keeps the bitmap's pixels only where that circle is opaque, leaving the corners
        // transparent. The source square centred on (ox, oy) is mapped onto the output.
        if (null == bitmap)
            return null;
        // 获取一个正方形的Bitmap
        Bitmap output = Bitmap.createBitmap(radius * 2, radius * 2,
                Bitmap.Config.ARGB_8888);
        final Rect dst = new Rect(0, 0, radius * 2, radius * 2);

        final Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect src = new Rect(ox - radius, oy - radius, ox + radius, oy
                + radius);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        // 参数：圆心x,y坐标，半径
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 参数：要裁剪的相应bitmap，源框，目标框，画笔
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    /**
     * 把图片裁剪成正方形用于预览
     *
     * @param bitmap 必须是原是的尺寸
     * @param ox     原图中x原点
     * @param oy     原图中y原点
     */
    @SuppressWarnings("unused")
    public static Bitmap cropCenter(Bitmap bitmap, int ox, int oy, int clipW, int clipH) {
        // The clip size is clamped to the bitmap and centred on (ox, oy). If the window crosses an
        // edge on an axis, that axis restarts at 0 rather than shifting inward. For width 100,
        // clipW 60 and ox 90, x = 60 overflows, so x becomes 0.
        if (null == bitmap) {
            return null;
        }
        if (clipW > bitmap.getWidth()) {
            clipW = bitmap.getWidth();
        }
        if (clipH > bitmap.getHeight()) {
            clipH = bitmap.getHeight();
        }

        int x = ox - clipW / 2;
        int y = oy - clipH / 2;
        if (x < 0 || (x + clipW) > bitmap.getWidth()) {
            x = 0;
        }
        if (y < 0 || (y + clipH) > bitmap.getHeight()) {
            y = 0;
        }

        Bitmap resultBmp = Bitmap.createBitmap(bitmap, x, y, clipW, clipH, null, true);

        return resultBmp;
    }

    /**
     * 读取图片属性：宽度和高度
     *
     * @param path 文件路径
     * @return 属性的矩形
     */
    @SuppressWarnings("resource")
    public static Rect readImageSize(String path) {
        // Only the header is read, so no pixel memory is allocated.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Rect(0, 0, options.outWidth, options.outHeight);
    }

    /**
     * Scales by independent factors without filtering; 0.5 and 2 turn 100x100 into 50x200.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scaleWidth, float scaleHeight) {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * 将图片保存到相册
     */
    public static boolean saveToGallery(Bitmap bmp, String photoName) {
        // Writes bmp as a JPEG at quality 90 to DCIM/Camera/<photoName>.jpg on external storage
        // and shows a toast for each outcome. The result is true once compress returns without an
        // exception.
        boolean xresult = false;
        FileOutputStream fos = null;
        String savePath = Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_DCIM
                + File.separator +"Camera" + File.separator;
        File file = null;
        String fileName = null;
        try {
            file = new File(savePath, photoName + ".jpg");
            fileName = file.toString();
            fos = new FileOutputStream(fileName);
            if (null != fos) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                Context context = HoroscopeApp.getAppContext();
                Toast.makeText(context, context.getString(R.string.u0), Toast.LENGTH_SHORT).show();
                xresult = true;
            }
        } catch (Exception e) {
            xresult = false;
            Context context = HoroscopeApp.getAppContext();
            Toast.makeText(context, R.string.he, Toast.LENGTH_SHORT).show();
            e.getStackTrace();
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The MediaStore insert and the scanner broadcast run after both outcomes. The insert
        // stores a further copy through the content resolver with fileName as its title, and the
        // broadcast asks the media scanner to index the written file.
        Context context = HoroscopeApp.getAppContext();
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bmp, fileName, null);

        Intent scannerIntent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        scannerIntent.setData(uri);  //指定扫描的路径
        context.sendBroadcast(scannerIntent);  //发送广播

        return xresult;
    }

    /**
     * Builds a card: the image scaled to the screen width minus 42 dp on each side, above a white
     * band that holds the sign text between two icons, with the author line under it. Missing
     * input is returned unchanged, and any Throwable returns the bitmap as it stands, which may
     * already be scaled.
     */
    public static Bitmap addWatermark(Bitmap bitmap, String sign, String author) {
        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0 || sign == null || author == null) {
            return bitmap;
        }
        try {
            Context context = HoroscopeApp.getAppContext();
            Resources res = context.getResources();
            String authorText = context.getString(R.string.co, author);
            int bitmapMarginHorizontal = ScreenUtils.dp2px(42);
            int bitmapWidth = ScreenUtils.screenWidth - bitmapMarginHorizontal * 2;
            // The height keeps the aspect ratio, so a 1000x500 image at a 900 px width becomes
            // 900x450.
            int bitmapHeight = (int) (bitmapWidth * 1.0f / bitmap.getWidth() * bitmap.getHeight());
            if (bitmapWidth > 0 && bitmapHeight > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, false);
            }
            int bitmapWidth2 = bitmap.getWidth();
            int bitmapHeight2 = bitmap.getHeight();
            int marginHorizontal = ScreenUtils.dp2px(16);
            int marginVertical = ScreenUtils.dp2px(20);
            int signMarginHorizontal = ScreenUtils.dp2px(5);
            int signMarginVertical = ScreenUtils.dp2px(14);
            // Text wraps inside the width minus 16 dp and 5 dp margins on each side. If those
            // margins exceed the width, the full width is used.
            int staticLayoutWidth = bitmapWidth2 - marginHorizontal * 2 - signMarginHorizontal * 2;
            if(staticLayoutWidth <= 0) {
                staticLayoutWidth = bitmapWidth2;
            }

            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(ScreenUtils.sp2px(12));
            textPaint.setColor(Color.BLACK);
            Typeface currentTypeface = Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC);
            textPaint.setTypeface(currentTypeface);

            TextPaint authorTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            authorTextPaint.setTextSize(ScreenUtils.sp2px(10));
            authorTextPaint.setColor(ResourcesCompat.getColor(res, R.color.g2, context.getTheme()));

            Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            backgroundPaint.setStyle(Paint.Style.FILL);
            backgroundPaint.setColor(Color.WHITE);

            //得到标语StaticLayout
            StaticLayout signStaticLayout = new StaticLayout(sign,textPaint, staticLayoutWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f,0, false);
            StaticLayout authorStaticLayout = new StaticLayout(authorText,authorTextPaint, staticLayoutWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f,0, false);

            // The height is the image plus 20 dp above and below the text, 14 dp between sign and
            // author, and both layout heights.
            int targetHeight = bitmapHeight2 + marginVertical * 2 + signMarginVertical + signStaticLayout.getHeight() + authorStaticLayout.getHeight();
            Bitmap targetBmp = Bitmap.createBitmap(bitmapWidth2, targetHeight, Bitmap.Config.ARGB_8888);
            Bitmap iconBmpStart = BitmapFactory.decodeResource(res, R.drawable.sx);
            Bitmap iconBmpEnd = BitmapFactory.decodeResource(res, R.drawable.sy);
            int lastCharWidth = ScreenUtils.dp2px(6);
            // The end icon goes 6 dp right of the last character's leading edge and 6 dp above the
            // bottom of the last line, so it trails the text.
            float endLineXWidth = signStaticLayout.getPrimaryHorizontal(sign.length() - 1) + lastCharWidth;
            float endLineYHeight = signStaticLayout.getLineBottom(signStaticLayout.getLineCount() - 1) - lastCharWidth;

            Canvas canvas = new Canvas(targetBmp);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // Translations accumulate. In left-to-right layouts the start icon sits 16 dp in and
            // 20 dp below the image, and the text starts a further 16 dp right and 3 dp down, so
            // the author offsets below are relative to the text origin.
            canvas.translate(0, bitmapHeight2);
            canvas.drawRect(0, 0, bitmapWidth2, targetHeight - bitmapHeight2, backgroundPaint);
            int signOffset = ScreenUtils.dp2px( 4);
            // Right-to-left layouts shift by only 4 dp each time. They put the start icon 12 dp
            // past the layout width and the end icon 20 dp left of its left-to-right position.
            if(ViewUtils.isRtlLayout()) {
                canvas.translate(signOffset, marginVertical);
                canvas.drawBitmap(iconBmpStart, authorStaticLayout.getWidth() + ScreenUtils.dp2px( 12), 0, null);
                canvas.translate(signOffset, ScreenUtils.dp2px( 3));
                signStaticLayout.draw(canvas);
                canvas.drawBitmap(iconBmpEnd, endLineXWidth - ScreenUtils.dp2px(20), endLineYHeight, null);
                } else {
                canvas.translate(marginHorizontal , marginVertical);
                canvas.drawBitmap(iconBmpStart, 0, 0, null);
                canvas.translate(marginHorizontal, ScreenUtils.dp2px( 3));
                signStaticLayout.draw(canvas);
                canvas.drawBitmap(iconBmpEnd, endLineXWidth, endLineYHeight, null);
                }
            // Positions the author text so it ends 8 dp before the layout's right end, clamped at
            // 0 for long text, and 14 dp below the sign.
            canvas.translate(Math.max(0, staticLayoutWidth - authorTextPaint.measureText(authorText) - ScreenUtils.dp2px(8)),
                    signMarginVertical + signStaticLayout.getHeight());
            authorStaticLayout.draw(canvas);

            return targetBmp;
        } catch (Throwable e) {
            return bitmap;
        }
    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed input, and bytes that are not an
     * image make BitmapFactory return null.
     */
    public static Bitmap decodeBase64Bitmap(String base64) throws Exception {
        // 将base64转化为Byte数组
        byte[] bitmapByte = Base64.decode(base64, Base64.DEFAULT);
        // 利用BitmapFactory将Byte数组转换位bitmap
        return BitmapFactory.decodeByteArray(bitmapByte, 0,
                bitmapByte.length);
    }
}
