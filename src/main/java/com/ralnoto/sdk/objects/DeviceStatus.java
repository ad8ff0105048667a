/*
 * Holds one device's status as plain mutable fields with no checks or derived values: each getter
 * returns exactly what its setter last stored, and a field never set reads as 0 or false.
 */
package com.ralnoto.sdk.objects;

/**
 * A device's on-line state as the status server answers it.
 */
public class DeviceStatus {
    /**
     * Identifies the device this status belongs to; nothing here checks it against the device that
     * was queried.
     */
    private int deviceId;
    private int nAlarmStat;
    private int nOnlineStat;
    private int nResult;
    private boolean canUpdate;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getnAlarmStat() {
        return nAlarmStat;
    }

    public void setnAlarmStat(int nAlarmStat) {
        this.nAlarmStat = nAlarmStat;
    }

    public int getnOnlineStat() {
        return nOnlineStat;
    }

    public void setnOnlineStat(int nOnlineStat) {
        this.nOnlineStat = nOnlineStat;
    }

    public int getnResult() {
        return nResult;
    }

    public void setnResult(int nResult) {
        this.nResult = nResult;
    }

    public boolean isCanUpdate() {
        return canUpdate;
    }

    public void setCanUpdate(boolean canUpdate) {
        this.canUpdate = canUpdate;
    }
}
