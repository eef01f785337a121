/*
 * Writes bitmaps as JPEG files, with scan photos going to the scan upload path and palm photos to
 * the external cache. Also finds the newest gallery image through MediaStore and reads or writes
 * small UTF-8 text files. Failures come back as false or null instead of exceptions, and streams
 * are closed in finally blocks.
 */
package com.zenritec.horoscope.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.activity.face.scan.ScanFilePaths;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * JPEG saving for scan photos, the newest gallery image and small text files.
 */
public final class FileUtils {

    public static boolean saveBitmapAsJpeg(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // The result of mkdirs is not checked; if the folder can't be made, opening the stream
        // fails and the method returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 90 of 100; the method's result is whether compress reported success.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Logger.e("FileUtils", "save " + path, e);
            return false;
        } finally {
            // Closing in finally releases the file handle on the failure path as well.
            close(out);
        }
    }

    public static File saveFaceImage(Bitmap bitmap) {
        String path = ScanFilePaths.getUploadPhotoPath();
        // null tells the caller the photo could not be written.
        return saveBitmapAsJpeg(bitmap, path) ? new File(path) : null;
    }

    /**
     * Saves the cropped palm photo for upload; the crop size and offset are already applied to it.
     */
    public static File saveHandImage(Bitmap bitmap, int[] x, int[] y) {
        // The file name is fixed, so each call overwrites the previous palm photo.
        String path = HoroscopeApp.getAppContext().getExternalCacheDir() + "/hand_photo.jpg";
        return saveBitmapAsJpeg(bitmap, path) ? new File(path) : null;
    }

    /**
     * Path of the most recently added gallery image, or null when there is none or it can't be
     * read.
     */
    public static String getLatestImagePath(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            Logger.e("FileUtils", "getLatestImagePath", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static String readFileToString(String path) {
        File file = new File(path);
        // A missing path or a directory gives null without opening anything.
        if (!file.isFile()) {
            return null;
        }
        try {
            return StringUtils.streamToString(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeStringToFile(String content, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, so the new content replaces the old.
            out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            Logger.e("FileUtils", "write " + file, e);
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
