/*
 * Holds one process-wide map from bucket id to the latest BucketConfig, guarded by the instance
 * lock. A config stored under an id that is already present replaces the old one, and null configs
 * are ignored.
 */
package com.ralnoto.sdk.cloudStorage;

import com.ralnoto.sdk.json.S3TokenJsonParse;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the latest credentials of each bucket, by bucket id.
 */
public class BucketConfigManager {
    private static final BucketConfigManager INSTANCE = new BucketConfigManager();

    private final Map<Integer, S3TokenJsonParse.BucketConfig> configs = new HashMap<>();

    public static BucketConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setBucketConfig(S3TokenJsonParse.BucketConfig config) {
        if (config != null) {
            configs.put(config.getBucketId(), config);
        }
    }

    public synchronized S3TokenJsonParse.BucketConfig getBucketConfig(int bucketId) {
        // Null when no config was stored for the id, or after clearAllBucketConfigs.
        return configs.get(bucketId);
    }

    public synchronized void clearAllBucketConfigs() {
        configs.clear();
    }
}
