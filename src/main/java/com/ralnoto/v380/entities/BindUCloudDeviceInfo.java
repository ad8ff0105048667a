/*
 * Mutable triple pairing a device's info with an int result code and an int device type. The
 * constructor sets all three, and setters replace them one at a time.
 */
package com.ralnoto.v380.entities;

/**
 * The result of binding one device to a cloud plan.
 */
public class BindUCloudDeviceInfo {
    private DeviceInfoWithAlarmMessage deviceInfo;
    private int result;
    private int deviceType;

    /**
     * deviceInfo is stored by reference, so later changes to that object are seen through
     * getDeviceInfo.
     */
    public BindUCloudDeviceInfo(DeviceInfoWithAlarmMessage deviceInfo, int result, int deviceType) {
        this.deviceInfo = deviceInfo;
        this.result = result;
        this.deviceType = deviceType;
    }

    public DeviceInfoWithAlarmMessage getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfoWithAlarmMessage deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
