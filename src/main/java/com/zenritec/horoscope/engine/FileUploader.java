/*
 * Uploads a local file to S3 through a TransferUtility and, once the transfer completes, reports a
 * public URL built from the file's object key. uploadFile is the avatar path: its callback writes
 * that URL into the current profile and saves it. Object keys come from buildObjectKey, which
 * joins the stored account id and the file name. Failures are only logged, and no callback is made
 * on error.
 */
package com.zenritec.horoscope.engine;

import android.content.Context;
import android.util.Log;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.db.SharedPrefs;
import com.zenritec.horoscope.utils.AwsS3Provider;
import com.zenritec.horoscope.utils.Logger;

import java.io.File;

/**
 * 文件上传信息;
 */

public class FileUploader {

    /**
     * This is a lazily created singleton: the holder class, and so the instance, is built on the
     * first call.
     */
    public static FileUploader getInstance() {
        return FileUploadManager.INSTANCE;
    }

    private static class FileUploadManager {
        private static final FileUploader INSTANCE = new FileUploader();
    }

    public void uploadFile(String localPath) {
        uploadFileWithCallback(localPath, new FileUploader.UploadCallback() {
            @Override
            public void onUploaded(String remoteUrl) {

                // This is skipped when no profile is loaded, and then the uploaded URL is not
                // stored.
                if(ProfileManager.getInstance().getProfile() != null){
                    ProfileManager.getInstance().getProfile().setAvatar(remoteUrl).saveProfile(true);
                }

            }
        });
    }

    public void uploadFileWithCallback(String localPath, final UploadCallback callback) {
        // A null path, or a path to a file that does not exist, returns silently with no transfer
        // and no callback.
        if (localPath == null) {
            return;
        }
        try {
            Context context = HoroscopeApp.getAppContext();
            TransferUtility transferUtility = AwsS3Provider.getTransferUtility(context);

            final File file = new File(localPath);
            if (file.exists()) {

                final String objectKey = buildObjectKey(file);

                // upload returns at once; the transfer runs in the background and reports back
                // through the listener attached below.
                final TransferObserver transferObserver = transferUtility.upload("horoscope-static", objectKey, file);

                Log.e("FileUploadManager", "----beginUpload----" + localPath);

                transferObserver.setTransferListener(new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState transferState) {
                        Log.e("FileUploadManager", "--onStateChanged---state--" + transferState + " " + id);

                        // Only COMPLETED reaches the callback; other states, progress and errors
                        // are just logged.
                        if (TransferState.COMPLETED == transferState) {
                            // The URL is a fixed CDN prefix followed by the same object key used
                            // for the upload.
                            String remoteUrl = "https://img.cdn.example/" + objectKey;
                            Logger.i("FileUploadManager", remoteUrl);
                            if (callback != null) {
                                callback.onUploaded(remoteUrl);
                            }
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                        Log.e("FileUploadManager", "----onProgressChanged--bytesCurrent--" + bytesCurrent + "--bytesTotal--" + bytesTotal);
                    }

                    @Override
                    public void onError(int id, Exception e) {
                        Log.e("FileUploadManager", "----onError----");
                        e.printStackTrace();
                    }
                });
            }
        } catch (Exception e) {
            Log.e("FileUploadManager", "----onError----");
            e.printStackTrace();
        }
    }

    public static String buildObjectKey(File target) {
        StringBuilder uniqueFileNameSb = new StringBuilder();
        // The key has the form avatar/<accountId>_<fileName>, using account id "0" when none is
        // stored. For example, account 42 and file me.jpg give avatar/42_me.jpg. There is no time
        // or random part, so the same account and file name always give the same key.
        uniqueFileNameSb.append("avatar").append("/").append(SharedPrefs.getInstance("sp_go_user").getStringOrDefault("key_account_id", "0"))
                .append("_").append(target.getName());
        Logger.d("FileUploadManager", "uniqueFileName = " + uniqueFileNameSb.toString());
        return uniqueFileNameSb.toString();
    }

    /**
     * Receives the public URL after a completed upload; it is not called on failure.
     */
    public interface UploadCallback {
        void onUploaded(String remoteUrl);
    }
}
