/*
 * Couples a cloud query result code with the parsed cloud-service reply. The one-argument
 * constructor suits the states that have no reply yet, and the two-argument one sets both values.
 */
package com.ralnoto.v380.entities;

import com.ralnoto.v380.json.DeviceUCloudInfoParse;

/**
 * The last cloud service query of a device: result (1 answered, -1 querying, -2 failed) and the reply.
 */
public class DeviceCloudServiceInfo {
    private int result;
    private DeviceUCloudInfoParse deviceUCloudInfo;

    /**
     * Leaves deviceUCloudInfo null, so getDeviceUCloudInfo returns null until the setter or the
     * other constructor supplies a reply.
     */
    public DeviceCloudServiceInfo(int result) {
        this.result = result;
    }

    public DeviceCloudServiceInfo(int result, DeviceUCloudInfoParse deviceUCloudInfo) {
        this.result = result;
        this.deviceUCloudInfo = deviceUCloudInfo;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public DeviceUCloudInfoParse getDeviceUCloudInfo() {
        return deviceUCloudInfo;
    }

    public void setDeviceUCloudInfo(DeviceUCloudInfoParse deviceUCloudInfo) {
        this.deviceUCloudInfo = deviceUCloudInfo;
    }
}
