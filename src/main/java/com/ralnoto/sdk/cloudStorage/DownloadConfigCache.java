/*
 * Holds the last DownloadConfig passed to cacheConfig in one process-wide instance, with every
 * access going through the instance lock. getConfig returns null before the first cacheConfig and
 * after clearAllConfigs.
 */
package com.ralnoto.sdk.cloudStorage;

import com.ralnoto.sdk.json.S3TokenJsonParse;

/**
 * Keeps the download settings the token server sent last.
 */
public class DownloadConfigCache {
    private static final DownloadConfigCache INSTANCE = new DownloadConfigCache();

    private S3TokenJsonParse.DownloadConfig config;

    public static DownloadConfigCache getInstance() {
        return INSTANCE;
    }

    public synchronized void cacheConfig(S3TokenJsonParse.DownloadConfig config) {
        this.config = config;
    }

    public synchronized S3TokenJsonParse.DownloadConfig getConfig() {
        return config;
    }

    public synchronized void clearAllConfigs() {
        config = null;
    }
}
