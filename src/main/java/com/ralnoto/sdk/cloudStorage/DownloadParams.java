package com.ralnoto.sdk.cloudStorage;

/**
 * What to download: bucket, object key and the local file to write.
 */
public class DownloadParams {
    public final String bucketName;
    public final String key;
    public final String localPath;

    public DownloadParams(String bucketName, String key, String localPath) {
        this.bucketName = bucketName;
        this.key = key;
        this.localPath = localPath;
    }
}
