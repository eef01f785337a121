package com.zenritec.horoscope.engine.viewmodel;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;

import com.zenritec.horoscope.activity.face.scan.ScanFilePaths;
import com.zenritec.horoscope.engine.permissions.PermissionsActivity;
import com.zenritec.horoscope.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saving/sharing the generated face image asks for storage first (job 25). */
@RunWith(RobolectricTestRunner.class)
public class FaceMergeViewModelTest {

    @Test
    public void shareAsksForStorageAndSavesOnlyOnceGranted() {
        Application app = RuntimeEnvironment.getApplication();
        FileUtils.saveBitmapAsJpeg(Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888), ScanFilePaths.getShutterCropPath());
        FaceMergeViewModel viewModel = new FaceMergeViewModel(app);
        Bitmap image = viewModel.getSourceBitmap(0);

        viewModel.requestShareBitmap(0);
        assertTrue(viewModel.isPermissionPending());
        assertNull(viewModel.getMergedBitmapLiveData().getValue());
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());

        PermissionsActivity activity = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(app).grantPermissions(perms);
        activity.onRequestPermissionsResult(500, perms,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(image, viewModel.getMergedBitmapLiveData().getValue());
        assertFalse(viewModel.isPermissionPending());
    }
}
