// Stand-in for google/cameraview's com.google.android.cameraview.CameraView (never published). There is no camera:
// start() opens at once, and takePicture() hands the callbacks a plain grey JPEG of the preview's size.
package com.google.android.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class CameraView extends FrameLayout {

    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    public static final int FLASH_OFF = 0;
    public static final int FLASH_ON = 1;
    public static final int FLASH_TORCH = 2;
    public static final int FLASH_AUTO = 3;
    public static final int FLASH_RED_EYE = 4;

    public abstract static class Callback {

        public void onCameraOpened(CameraView cameraView) {
        }

        public void onCameraClosed(CameraView cameraView) {
        }

        public void onPictureTaken(CameraView cameraView, byte[] data) {
        }
    }

    /**
     * This set is fixed, while the library's set comes from what the device camera reports.
     */
    private static final Set<AspectRatio> SUPPORTED_RATIOS =
            new LinkedHashSet<>(Arrays.asList(AspectRatio.of(4, 3), AspectRatio.of(16, 9)));

    private final ArrayList<Callback> callbacks = new ArrayList<>();
    private boolean opened;
    private int facing = FACING_BACK;
    private int flash = FLASH_AUTO;
    private AspectRatio aspectRatio = AspectRatio.of(4, 3);

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        if (!opened) {
            opened = true;
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onCameraOpened(this);
            }
        }
    }

    public void stop() {
        if (opened) {
            opened = false;
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onCameraClosed(this);
            }
        }
    }

    public boolean isCameraOpened() {
        return opened;
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * The value is only stored; in the library, an open camera is stopped and restarted with the
     * new facing, firing the close and open callbacks.
     */
    public void setFacing(int facing) {
        this.facing = facing;
    }

    public int getFacing() {
        return facing;
    }

    public Set<AspectRatio> getSupportedAspectRatios() {
        return SUPPORTED_RATIOS;
    }

    public void setAspectRatio(AspectRatio ratio) {
        if (!SUPPORTED_RATIOS.contains(ratio)) {
            throw new UnsupportedOperationException("Aspect ratio not supported: " + ratio);
        }
        aspectRatio = ratio;
    }

    /**
     * The value is only stored; the library also applies the mode to the open camera.
     */
    public void setFlash(int flash) {
        this.flash = flash;
    }

    public int getFlash() {
        return flash;
    }

    /** The picture comes later on the main thread, as a real camera's would. */
    public void takePicture() {
        if (!opened) {
            throw new IllegalStateException("Camera is not ready. Call start() before takePicture().");
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            byte[] data = plainPicture();
            for (Callback callback : new ArrayList<>(callbacks)) {
                callback.onPictureTaken(this, data);
            }
        });
    }

    private byte[] plainPicture() {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            width = aspectRatio.getY() * 160;
            height = aspectRatio.getX() * 160;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
