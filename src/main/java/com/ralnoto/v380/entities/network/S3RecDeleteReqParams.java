/*
 * Mutable holder for a request to delete stored recordings. It carries the user's id and token, a
 * device id, and a list of RecInfo entries, each naming one recording by bucket, file path and
 * start and end time. Callers fill it through the setters, and the class does no checking of its
 * own.
 */
package com.ralnoto.v380.entities.network;

import java.util.List;

/**
 * A request to delete cloud recordings kept on S3.
 */
public class S3RecDeleteReqParams {
    private int userId;
    private String userToken;
    /**
     * Reads 0 until setDid is called, because unset int fields default to 0 rather than null.
     */
    private int did;
    /**
     * Null until setRecInfoList is called. The reference is stored as given, so later changes the
     * caller makes to that list show through getRecInfoList.
     */
    private List<RecInfo> recInfoList;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public List<RecInfo> getRecInfoList() {
        return recInfoList;
    }

    public void setRecInfoList(List<RecInfo> recInfoList) {
        this.recInfoList = recInfoList;
    }

    /**
     * One recording to delete. It is a static nested class, so it can be built without an outer
     * request instance.
     */
    public static class RecInfo {
        private int bucketId;
        private String filePath;
        /**
         * The start and end values are longs whose unit this class does not fix, and both read 0
         * until set.
         */
        private long startTimestamp;
        private long endTimestamp;

        public int getBucketId() {
            return bucketId;
        }

        public void setBucketId(int bucketId) {
            this.bucketId = bucketId;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public long getStartTimestamp() {
            return startTimestamp;
        }

        public void setStartTimestamp(long startTimestamp) {
            this.startTimestamp = startTimestamp;
        }

        public long getEndTimestamp() {
            return endTimestamp;
        }

        public void setEndTimestamp(long endTimestamp) {
            this.endTimestamp = endTimestamp;
        }
    }
}
