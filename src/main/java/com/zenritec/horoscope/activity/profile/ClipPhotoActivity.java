/*
 * Lets the user crop a square from an image and sends the crop back to the caller. start() passes
 * the image Uri and a rotation in degrees. onCreate loads the image, rotates it and shrinks it to
 * fit the screen, then shows it in a zoomable PhotoView. After the first layout, the view is
 * padded around a centred square whose side is the width of gk, and a minimum zoom is set. Tapping
 * gm cuts that square from the image as shown, saves it as a JPEG in the external cache, starts an
 * upload and returns the file's timestamp as "id". photoView and sourceBitmap are set in onCreate,
 * and both later callbacks depend on them.
 */
package com.zenritec.horoscope.activity.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.engine.FileUploader;
import com.zenritec.horoscope.utils.FileUtils;
import com.zenritec.horoscope.utils.ScreenUtils;

import java.io.IOException;

import uk.co.senab.photoview.PhotoView;

public class ClipPhotoActivity extends AppCompatActivity implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Tapping gl finishes without calling setResult, so the caller gets RESULT_CANCELED with no
     * data.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.gl:
                    finish();
                    break;
                case R.id.gm:
                    // cut sourceBitmap
                    RectF rectF = photoView.getDisplayRect();
                    // The crop side is gk's width, the same value onGlobalLayout uses for the
                    // padding, so the cut square matches the padded window.
                    int len = findViewById(R.id.gk).getWidth();
                    // The bitmap is rescaled to the size it is shown at on screen. The extra pixel
                    // makes up for truncation: a width of 900.6 casts to 900 and becomes 901.
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int)rectF.width() + 1, (int) rectF.height() + 1, true);
                    // Negating the display rect's left and top gives the crop origin in the scaled
                    // bitmap, e.g. left -40 gives x 40. createBitmap throws
                    // IllegalArgumentException if the square runs past the bitmap's edge.
                    int x = (int) -rectF.left;
                    int y = (int) -rectF.top;
                    Bitmap bitmap = Bitmap.createBitmap(scaledBitmap, x, y, len, len);

                    // save as jpg
                    final String nameTimestamp = String.valueOf(System.currentTimeMillis());
                    String photoPath = HoroscopeApp.getAppContext().getExternalCacheDir() + "/" + nameTimestamp + ".jpg";
                    FileUtils.saveBitmapAsJpeg(bitmap, photoPath);

                    FileUploader.getInstance().uploadFile(photoPath);

                    // Reusing the launching intent means its Uri and degree extra come back along
                    // with the id.
                    Intent data = getIntent();
                    data.putExtra("id", nameTimestamp);
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
    };

    private PhotoView photoView;
    /**
     * A copy of the loaded image shrunk to fit the screen. The crop is taken from a rescale of
     * this copy, so the output resolution never exceeds it.
     */
    private Bitmap sourceBitmap;

    public static void start(Activity context, Uri uri, int degree, int requestCode) {
        Intent intent = new Intent(context, ClipPhotoActivity.class);
        intent.setData(uri);
        intent.putExtra("degree", degree);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a6);

        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), getIntent().getData());
            int degree = getIntent().getIntExtra("degree", 0);
            // Only a non-zero degree causes a rotated copy, which swaps width and height for 90
            // and 270.
            if (degree != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }

            int screenWidth = ScreenUtils.screenWidth;
            int screenHeight = ScreenUtils.screenHeight;
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            float bestScale = 1.0f;
            // Images smaller than the screen are never enlarged. Example: screen 1080x1920 and
            // image 3000x4000 give min(0.36, 0.48) = 0.36, so the image becomes 1080x1440.
            if (bw > screenWidth || bh > screenHeight) {
                bestScale = Math.min(screenWidth / ((float)bw), screenHeight / ((float)bh));
            }
            // fit to screen
            sourceBitmap = Bitmap.createScaledBitmap(bitmap, (int)(bw * bestScale), (int)(bh * bestScale), true);

            photoView = findViewById(R.id.gj);
            photoView.setImageBitmap(sourceBitmap);
            photoView.getViewTreeObserver().addOnGlobalLayoutListener(this);

            findViewById(R.id.gl).setOnClickListener(clickListener);
            findViewById(R.id.gm).setOnClickListener(clickListener);
        } catch (IOException e) {
            e.printStackTrace();
            // If loading fails the activity closes with no result, before any listener is
            // attached.
            finish();
        }
    }

    @Override
    public void onGlobalLayout() {
        // The setup waits 100 ms after layout. The listener is removed inside the runnable so that
        // later layouts don't redo the padding and zoom.
        photoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                photoView.getViewTreeObserver().removeOnGlobalLayoutListener(ClipPhotoActivity.this);

                int i = findViewById(R.id.gk).getWidth();
                // The padding centres an i-by-i window. For example, i 600 in a 1080x1500 view
                // gives 450 at top and bottom and 240 at the sides.
                int h = (photoView.getHeight() - i) / 2;
                int w = (photoView.getWidth() - i) / 2;
                photoView.setPadding(w, h, w, h);

                float minScale;
                // The minimum zoom keeps the image from becoming smaller than the square. Example:
                // a 1080x1440 image has ratio 0.75, above the 1080x1500 view's 0.72, so height =
                // 0.75*1500 = 1125 and minScale = 600/1125 ≈ 0.53.
                if (sourceBitmap.getWidth() > sourceBitmap.getHeight()) {
                    minScale = i / ((float) photoView.getHeight());
                } else {
                    float bitmapRatio = sourceBitmap.getWidth() / ((float) sourceBitmap.getHeight());
                    float photoViewRatio = photoView.getWidth() / ((float) photoView.getHeight());
                    if (bitmapRatio > photoViewRatio) {
                        float height = bitmapRatio * photoView.getHeight();
                        minScale = i / height;
                    } else {
                        minScale = i / ((float) photoView.getWidth());
                    }
                }
                photoView.setMinimumScale(minScale);
                photoView.setScale(minScale);
            }
        }, 100);
    }
}
