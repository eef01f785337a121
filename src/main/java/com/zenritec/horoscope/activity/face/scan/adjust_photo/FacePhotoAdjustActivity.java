/*
 * Lets the user frame a picked or captured photo before a face scan. The photo URI, a `ScanInfo`
 * and a photo-source code arrive in the intent. The scan flag and source choose an
 * `AdjustStrategy`, which supplies the title text, the mask overlay, the `PhotoView` setup, the
 * crop and where the result is saved. The bitmap is loaded and shrunk to fit the screen, then
 * shown for rotating and positioning. Confirming crops the visible area through the strategy,
 * whose `saveResult` writes the file and starts the next screen before this activity finishes.
 * `onCreate` must read extras before building the strategy, and build the strategy before the
 * views ask it for a title and overlay.
 */
package com.zenritec.horoscope.activity.face.scan.adjust_photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.activity.face.scan.adjust_photo.crop.AdjustStrategy;
import com.zenritec.horoscope.activity.face.scan.adjust_photo.crop.AdjustStrategyFactory;
import com.zenritec.horoscope.engine.rule.RewardUnlocks;
import com.zenritec.horoscope.entity.AdSourceMapper;
import com.zenritec.horoscope.entity.model.horoscope.ScanInfo;
import com.zenritec.horoscope.utils.ScreenUtils;
import com.zenritec.horoscope.widget.TitleLayout;

import java.io.IOException;

import uk.co.senab.photoview.PhotoView;

/**
 * 照片选择后的截图类
 * See AdjustStrategyFactory for possible Strategy.
 */
public class FacePhotoAdjustActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout previewContainer;
    private PhotoView photoView;
    private TextView hintText;

    /**
     * Screen-sized copy of the loaded photo produced by `scaleBitmap`. It is still null if loading
     * failed.
     */
    private Bitmap scaledBitmap;
    private ScanInfo scanInfo;

    /**
     * Photo-source code from the intent, defaulting to 2. It is passed to the strategy factory,
     * which hands it to the strategy constructors.
     */
    private int photoFrom;

    private AdjustStrategy adjustStrategy;

    /**
     * Started for result with request code 2. The caller's `onActivityResult` must match that
     * code.
     */
    public static void start(final Activity activity, final Uri photoUri, final ScanInfo scanInfo, final int photoFrom) {
        final Intent i = new Intent(activity, FacePhotoAdjustActivity.class);
        i.addCategory(MediaStore.ACTION_IMAGE_CAPTURE);
        i.setData(photoUri);
        i.putExtra("intent_key_scan_info", scanInfo);
        i.putExtra("intent_key_photo_from", photoFrom);
        activity.startActivityForResult(i, 2);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.av);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        readIntentExtras();
        initStrategy();
        loadBitmap();
        setupViews();
    }

    private void readIntentExtras() {
        scanInfo = getIntent().getParcelableExtra("intent_key_scan_info");
        photoFrom = getIntent().getIntExtra("intent_key_photo_from", 2);

        // Locks the reward tied to this scan's flag, converted to the platform id, as soon as the
        // screen opens.
        RewardUnlocks.lockReward(AdSourceMapper.toPlatformId(scanInfo.getFlag()));
    }

    private void initStrategy() {
        adjustStrategy = AdjustStrategyFactory.create(scanInfo, photoFrom);
    }

    private void loadBitmap() {
        final Uri photoUri = getIntent().getData();
        // Without a URI there is nothing to load, so the activity is finished and `scaledBitmap`
        // is left unset.
        if (photoUri == null) {
            finish();
            return;
        }

        // I/O errors, permission errors and any other runtime error while decoding each log the
        // stack trace and finish the activity.
        try {
            final Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), photoUri);
            scaleBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            finish();
        } catch (SecurityException s) {
            s.printStackTrace();
            finish();
        } catch (RuntimeException r) {
            r.printStackTrace();
            finish();
        }
    }

    private void setupViews() {
        photoView = (PhotoView) findViewById(R.id.jm);
        photoView.setImageBitmap(scaledBitmap);
        photoView.setMinimumScale(0.5f);

        // All three buttons go to `onClick`: `gl` cancels, `gm` confirms and `jp` rotates.
        findViewById(R.id.gl).setOnClickListener(this);
        findViewById(R.id.gm).setOnClickListener(this);
        findViewById(R.id.jp).setOnClickListener(this);

        hintText = (TextView) findViewById(R.id.jo);
        hintText.setText(getResources().getString(adjustStrategy.getTitleResId()));
        ((TitleLayout) findViewById(R.id.f_)).setOnTitleClickListener(new TitleLayout.OnTitleClickListener() {
            @Override
            public void onLeftClick(final View view) {
                // The title's back button calls the strategy's leave hook and closes without
                // saving anything.
                adjustStrategy.onLeave();
                finish();
            }

            @Override
            public void onRightClick(final View view) {

            }

            @Override
            public void onTitleClick(final View view) {

            }
        });

        attachPhotoView();
        addStrategyView();

        adjustStrategy.startTracking();

        // A strategy that needs no manual framing is cropped and saved at once. Every strategy the
        // factory creates returns true, so this path is not taken by them.
        if (!adjustStrategy.isManualAdjust()) {
            confirmAdjust();
        }
    }

    private void attachPhotoView() {
        adjustStrategy.setupPhotoView(photoView);
    }

    private void addStrategyView() {
        previewContainer = (FrameLayout) findViewById(R.id.jn);

        // The strategy may return null, in which case no overlay is added over the photo.
        final View v = adjustStrategy.createAdjustView(this);

        if (v != null) {
            previewContainer.addView(v);
        }
    }

    /**
     * Shrinks only when a side exceeds the screen; smaller images keep factor 1.0 and are still
     * copied by `createScaledBitmap`.
     */
    private void scaleBitmap(final Bitmap bitmap) {
        if (bitmap == null) {
            finish();
            return;
        }

        final int displayWidth = ScreenUtils.screenWidth;
        final int displayHeight = ScreenUtils.screenHeight;
        final int originalHeight = bitmap.getHeight();
        final int originalWidth = bitmap.getWidth();

        // Shrink to fit the screen, keeping the aspect ratio
        float scaleWidth = 1.0f;
        float scaleHeight = 1.0f;
        if (originalWidth > displayWidth || originalHeight > displayHeight) {
            // For example, a 4000x3000 photo on a 1080x1920 screen gives min(0.27, 0.64) = 0.27,
            // producing 1080x810.
            scaleWidth = Math.min((float) displayWidth / originalWidth, (float) displayHeight / originalHeight);
            scaleHeight = scaleWidth;
        }

        scaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (originalWidth * scaleWidth), (int) (originalHeight * scaleHeight), true);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.jp:
                // Each tap turns the view another 90 degrees counterclockwise, so rotations
                // accumulate.
                photoView.setRotationBy(-90);
                adjustStrategy.trackRotate();
                break;
            case R.id.gl:
                // Cancel runs the strategy's `onEnter` hook, not `onLeave`, then closes without
                // saving.
                cancelAdjust();
                finish();
                break;
            case R.id.gm:
                // The confirm event is recorded before cropping, so it is sent even if cropping or
                // saving fails afterwards.
                recordCheck();
                confirmAdjust();
                break;
            default:
                break;
        }
    }

    private void recordCheck() {
        adjustStrategy.trackCheck();
    }

    private void cancelAdjust() {
        adjustStrategy.onEnter();
    }

    private void confirmAdjust() {
        final Bitmap croppedBitmap = cropVisibleArea();
        // The strategy starts the next screen here, and only then does this activity finish.
        adjustStrategy.saveResult(scanInfo, croppedBitmap, this);
        finish();
    }

    private Bitmap cropVisibleArea() {
        // The strategy receives the `PhotoView`'s currently visible region as its first argument
        // and the full scaled bitmap as its second.
        return adjustStrategy.cropBitmap(photoView.getVisibleRectangleBitmap(), scaledBitmap);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // `super.onBackPressed()` runs first, so the leave hook runs after the activity has begun
        // finishing.
        adjustStrategy.onLeave();
    }
}
