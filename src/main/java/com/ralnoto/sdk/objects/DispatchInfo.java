/*
 * Pairs a device id with a dispatch list and the time it was stored; the class only holds and
 * prints these, and nothing in it reads the time or judges its age.
 */
package com.ralnoto.sdk.objects;

import java.util.List;

/**
 * A device's cached dispatch answer and when it was fetched.
 */
public class DispatchInfo {
    private int deviceId;
    private long lastUpdateTime;
    /**
     * Stored and returned as the same reference, so changes to the list made by whoever passed it
     * in show here too.
     */
    private List<DispatchHttpResult.Dispatch> dispatchList;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public List<DispatchHttpResult.Dispatch> getDispatchList() {
        return dispatchList;
    }

    public void setDispatchList(List<DispatchHttpResult.Dispatch> dispatchList) {
        this.dispatchList = dispatchList;
    }

    @Override
    public String toString() {
        return "DispatchInfo{deviceId=" + deviceId + ", lastUpdateTime=" + lastUpdateTime + ", dispatchList=" + dispatchList + "}";
    }
}
