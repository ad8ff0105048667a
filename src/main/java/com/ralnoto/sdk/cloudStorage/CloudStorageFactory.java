package com.ralnoto.sdk.cloudStorage;

/**
 * Makes the storage client for a bucket's credentials.
 */
public final class CloudStorageFactory {

    private CloudStorageFactory() {
    }

    public static CloudStorageClient createClient(CloudCredential credential) {
        return new CloudStorageClient(credential);
    }
}
