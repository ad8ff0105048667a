package com.ralnoto.v380.utils;

import android.content.Context;

import java.io.File;

/**
 * The local cache of cloud recordings: one folder per storage host and bucket under the app's
 * cache folder. Log-out clears it.
 */
public class CloudStorageCacheManager {
    private static final String CACHE_FOLDER = "cloud_storage";

    public static String getCacheDir(Context context, String host, String bucketName) {
        File dir = new File(new File(new File(context.getCacheDir(), CACHE_FOLDER), safeName(host)), safeName(bucketName));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static void clearAllCache(Context context) {
        delete(new File(context.getCacheDir(), CACHE_FOLDER));
    }

    private static String safeName(String name) {
        return name == null ? "_" : name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
