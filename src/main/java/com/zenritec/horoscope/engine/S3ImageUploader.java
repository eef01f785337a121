/*
 * Uploads face and palm image files to one S3 bucket through a single TransferUtility, built once
 * with Cognito credentials in the US_EAST_1 region. Each public method returns an Observable that
 * starts a fresh upload, under a new time-stamped key, for each subscriber. uploadToS3 links the
 * transfer to the subscriber: on completion it emits the object key, posts a ValueHolder event
 * carrying the caller's action flag, and completes. A network wait or an SDK error ends the stream
 * with an error.
 */
package com.zenritec.horoscope.engine;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.zenritec.horoscope.HoroscopeApp;
import com.zenritec.horoscope.entity.data.ValueHolder;
import com.zenritec.horoscope.utils.AppUtils2;
import com.zenritec.horoscope.utils.Logger;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import rx.Observable;
import rx.Subscriber;

public class S3ImageUploader {

    private TransferUtility transferUtility;

    private S3ImageUploader() {
        Context context = HoroscopeApp.getAppContext();
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                context,
                "",
                Regions.US_EAST_1
        );
        AmazonS3Client s3Client = new AmazonS3Client(credentialsProvider);
        transferUtility = TransferUtility.builder().s3Client(s3Client).context(context).build();
    }

    private static class ImageUploaderHolder {
        private static final S3ImageUploader instance = new S3ImageUploader();
    }

    public static S3ImageUploader getInstance() {
        return ImageUploaderHolder.instance;
    }

    public Observable<String> uploadFaceImage(final File faceFile, final int actionFlag) {
        // The raw OnSubscribe casts its argument to a Subscriber and forwards it, so nothing runs
        // until someone subscribes.
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                subscribe((Subscriber) o);
            }

            public void subscribe(Subscriber<? super String> subscriber) {
                // The key is built at subscribe time, so two subscriptions upload two objects
                // under different keys.
                uploadToS3(faceFile, subscriber, "vision-service-static", buildFaceKey(), actionFlag);
            }
        });
    }

    public Observable<String> uploadPalmImage(final File palmFile) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                subscribe((Subscriber) o);
            }

            public void subscribe(Subscriber<? super String> subscriber) {
                // Palm uploads always post their completion event with action flag 0.
                uploadToS3(palmFile, subscriber, "vision-service-static", buildPalmKey(), 0);
            }
        });
    }

    private void uploadToS3(File file, final Subscriber<? super String> subscriber, String bucketName, final String key, final int actionFlag) {
        transferUtility.upload(bucketName, key, file).setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {
                Logger.info("AmazonImageManager", "--onStateChanged---state--" + state + " " + id);
                if (TransferState.COMPLETED == state) {
                    // The key is emitted before the EventBus post, and onCompleted comes last.
                    subscriber.onNext(key);
                    EventBus.getDefault().post(new ValueHolder(actionFlag));
                    subscriber.onCompleted();
                } else if (TransferState.WAITING_FOR_NETWORK == state) {
                    // The error ends the upload, so the transfer is not left to finish later.
                    transferUtility.cancel(id);
                    subscriber.onError(new Exception("Network Unavailable"));
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

            }

            @Override
            public void onError(int id, Exception ex) {
                subscriber.onError(ex);
                Logger.error("AmazonImageManager", "--onError--", ex);
            }
        });
    }

    private String buildFaceKey() {
        String androidId = AppUtils2.getAndroidId(HoroscopeApp.getAppContext());
        long ts = System.currentTimeMillis();
        // Gives "face/<androidId>_<millis>", so uploads from one device differ only by their
        // millisecond timestamp.
        return "face/" + androidId + "_" + ts;
    }

    private String buildPalmKey() {
        String androidId = AppUtils2.getAndroidId(HoroscopeApp.getAppContext());
        long ts = System.currentTimeMillis();
        // Same pattern as buildFaceKey under the "palm/" prefix.
        return "palm/" + androidId + "_" + ts;
    }

}
