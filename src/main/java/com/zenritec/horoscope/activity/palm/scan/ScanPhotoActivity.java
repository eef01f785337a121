/*
 * Runs the palm photo step. On first creation it opens a picker, reads the chosen image into a
 * bitmap, fits it to the full-screen scan view and hands it to PalmScanViewModel for recognition
 * while the scan animation plays. The view model reports a code through LiveData. onRecognized
 * then either moves on to ScanInfoActivity with the same scan mode, shows the quota dialog, or
 * clears the photo and opens the picker again. Cancelling or an unreadable image finishes the
 * activity.
 */
package com.zenritec.horoscope.activity.palm.scan;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.daily.zodiac.signs.horoscope.palmistry.R;
import com.zenritec.horoscope.activity.BaseActivity;
import com.zenritec.horoscope.activity.palm.scan.mode.ScanMode;
import com.zenritec.horoscope.engine.AppStatsHelper;
import com.zenritec.horoscope.engine.viewmodel.PalmScanViewModel;
import com.zenritec.horoscope.utils.BitmapUtils;
import com.zenritec.horoscope.widget.PalmScanFilterView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Palm photo step of the palm scan: the user takes or picks a photo of the hand, which is shown
 * under the scan animation while the server checks it; a palm opens ScanInfoActivity.
 */
public class ScanPhotoActivity extends BaseActivity {

    private static final int REQUEST_PHOTO = 1;

    private int scanMode;
    private PalmScanFilterView filterView;
    private PalmScanViewModel viewModel;

    /**
     * Java picks this overload for an Activity argument, and it never adds FLAG_ACTIVITY_NEW_TASK;
     * the Context overload adds that flag only for contexts that are not activities.
     */
    public static void start(Activity activity, int scanType) {
        activity.startActivity(ScanMode.putScanMode(new Intent(activity, ScanPhotoActivity.class), scanType));
    }

    public static void start(Context context, int scanMode) {
        Intent intent = ScanMode.putScanMode(new Intent(context, ScanPhotoActivity.class), scanMode);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scanMode = ScanMode.getScanMode(getIntent());
        filterView = new PalmScanFilterView(this);
        filterView.setBackgroundColor(Color.BLACK);
        setContentView(filterView);

        viewModel = ViewModelProviders.of(this).get(PalmScanViewModel.class);
        viewModel.getResultCode().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer code) {
                onRecognized(code);
            }
        });
        // The picker opens only on first creation, so a recreated activity does not open a second
        // one.
        if (savedInstanceState == null) {
            pickPhoto();
        }
    }

    /**
     * One chooser for the gallery and, when the camera may be used, the camera app.
     */
    private void pickPhoto() {
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent chooser = Intent.createChooser(pick, null);
        // The camera app is offered only when CAMERA is already granted; no permission is
        // requested here.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
        }
        startActivityForResult(chooser, REQUEST_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PHOTO) {
            return;
        }
        // A cancelled or empty result, or a photo that cannot be read, ends the screen.
        final Bitmap photo = resultCode == RESULT_OK && data != null ? readPhoto(data) : null;
        if (photo == null) {
            finish();
            return;
        }
        // Posted so the view has been laid out and its width and height are real when the photo is
        // fitted to them.
        filterView.post(new Runnable() {
            @Override
            public void run() {
                Bitmap fitted = BitmapUtils.fitBitmap(photo, filterView.getWidth(), filterView.getHeight());
                if (fitted == null) {
                    finish();
                    return;
                }
                filterView.setSrcBitmap(fitted);
                filterView.startScan();
                // The size pair is the fitted bitmap's own size, so a fitted bitmap of 720 by 960
                // sends {720, 960} together with {0, 0}.
                viewModel.recognizePalm(fitted, new int[]{fitted.getWidth(), fitted.getHeight()}, new int[]{0, 0});
            }
        });
    }

    /**
     * The picked image, or the camera's small photo when no image address came back.
     */
    private Bitmap readPhoto(Intent data) {
        Uri uri = data.getData();
        if (uri == null) {
            // A capture intent with no output address returns only a small thumbnail in the "data"
            // extra.
            return data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
        }
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // The whole stream is read into memory in 8 KB chunks and then decoded through
            // BitmapUtils.decodeSampledBitmap.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            in.close();
            return BitmapUtils.decodeSampledBitmap(bytes.toByteArray());
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /**
     * 200: a palm was found. 2: today's free scans are used up. Anything else: try another photo.
     */
    private void onRecognized(Integer code) {
        filterView.stopScan();
        // A null code falls through to the last branch. Finishing after starting the info screen
        // keeps back from returning to this photo step.
        if (code != null && code == 200) {
            ScanInfoActivity.start(this, scanMode);
            finish();
        } else if (code != null && code == 2) {
            // The scan view is stopped, but the photo stays and no picker opens.
            AppStatsHelper.showPalmQuotaDialog(this);
        } else {
            Toast.makeText(this, R.string.ed, Toast.LENGTH_SHORT).show();
            filterView.clearBitmap();
            pickPhoto();
        }
    }
}
