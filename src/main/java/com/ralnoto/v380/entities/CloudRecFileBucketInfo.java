/*
 * Mutable holder for a time-bucket string, its index and a thumbnail flag. The constructor sets
 * all three, and each has a plain getter and setter with no checks, so null strings or negative
 * indexes are kept unchanged.
 */
package com.ralnoto.v380.entities;

/**
 * A time bucket of cloud recordings and whether its thumbnail links were fetched.
 */
public class CloudRecFileBucketInfo {
    private String timeBucket;
    private int bucketIndex;
    private boolean getThumbnailUrl;

    public CloudRecFileBucketInfo(String timeBucket, int bucketIndex, boolean getThumbnailUrl) {
        this.timeBucket = timeBucket;
        this.bucketIndex = bucketIndex;
        this.getThumbnailUrl = getThumbnailUrl;
    }

    public String getTimeBucket() {
        return timeBucket;
    }

    public void setTimeBucket(String timeBucket) {
        this.timeBucket = timeBucket;
    }

    public int getBucketIndex() {
        return bucketIndex;
    }

    public void setBucketIndex(int bucketIndex) {
        this.bucketIndex = bucketIndex;
    }

    /**
     * The boolean getter uses the is-prefix convention on the field name, which gives the name
     * isGetThumbnailUrl.
     */
    public boolean isGetThumbnailUrl() {
        return getThumbnailUrl;
    }

    public void setGetThumbnailUrl(boolean getThumbnailUrl) {
        this.getThumbnailUrl = getThumbnailUrl;
    }
}
