/*
 * Lazily builds one shared Cognito credentials provider, one S3 client and one TransferUtility for
 * the ap-northeast-1 region, and returns the same instances on later calls. Each getter builds its
 * dependency first: TransferUtility needs the S3 client, which needs the credentials provider, so
 * any getter can be called first. Only the application context is passed on, so the cached objects
 * hold no activity.
 */
package com.zenritec.horoscope.utils;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

public class AwsS3Provider {

    private static AmazonS3Client s3Client;
    private static CognitoCachingCredentialsProvider credentialsProvider;
    private static TransferUtility transferUtility;

    private static CognitoCachingCredentialsProvider getCredentialsProvider(Context context) {
        // Created on the first call only; a context given on later calls is ignored.
        if (credentialsProvider == null) {
            credentialsProvider = new CognitoCachingCredentialsProvider(
                    context.getApplicationContext(),
                    "ap-northeast-1:YOUR_IDENTITY_POOL_ID", // 身份池ID
                    Regions.fromName("ap-northeast-1")); // 区域
        }
        return credentialsProvider;
    }

    public static AmazonS3Client getS3Client(Context context) {
        if (s3Client == null) {
            s3Client = new AmazonS3Client(getCredentialsProvider(context.getApplicationContext()));
            s3Client.setRegion(Region.getRegion(Regions.fromName("ap-northeast-1")));
        }
        return s3Client;
    }

    public static TransferUtility getTransferUtility(Context context) {
        if (transferUtility == null) {
            transferUtility = TransferUtility.builder()
                    .s3Client(getS3Client(context.getApplicationContext()))
                    .context(context.getApplicationContext())
                    .build();
        }
        return transferUtility;
    }
}
