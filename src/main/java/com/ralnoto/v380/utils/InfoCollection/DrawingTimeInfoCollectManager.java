package com.ralnoto.v380.utils.InfoCollection;

import com.ralnoto.v380.utils.LogUtil;

/**
 * Measures how long a camera takes from the start of its log-in to its picture: one record at a
 * time, begun at log-in, given the network type once logged in, and cleared when it ends.
 */
public class DrawingTimeInfoCollectManager {
    private static final DrawingTimeInfoCollectManager sInstance = new DrawingTimeInfoCollectManager();
    private int mDeviceId;
    private long mLoginStartTime;
    private int mNetType = -1;

    public static DrawingTimeInfoCollectManager getInstance() {
        return sInstance;
    }

    public synchronized void createLoginDrawingInfo(int deviceId) {
        mDeviceId = deviceId;
        mLoginStartTime = System.currentTimeMillis();
        mNetType = -1;
    }

    public synchronized void saveNetTypeInfo(int netType) {
        mNetType = netType;
        LogUtil.i("DrawingTimeInfoCollectManager", "device " + mDeviceId + " logged in over net type " + netType
                + " after " + (System.currentTimeMillis() - mLoginStartTime) + " ms");
    }

    public synchronized void clearLoginDrawingInfo() {
        mDeviceId = 0;
        mLoginStartTime = 0;
        mNetType = -1;
    }
}
