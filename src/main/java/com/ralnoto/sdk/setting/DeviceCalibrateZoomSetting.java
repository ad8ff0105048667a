/*
 * Asks a device to start its zoom calibration by writing the value 1 to data point 205 through
 * DeviceConfigSetting.setDataPoint, and hands back the device's result code unchanged.
 */
package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;

/**
 * Starts a device's automatic zoom calibration.
 */
public final class DeviceCalibrateZoomSetting {
    public static final int DPID_CALIBRATE_ZOOM = 205;

    private DeviceCalibrateZoomSetting() {
    }

    public static int startCalibrateZoom(DeviceInfo deviceInfo, LoginHandle loginHandle) {
        return DeviceConfigSetting.setDataPoint(deviceInfo, loginHandle, DPID_CALIBRATE_ZOOM, 1);
    }
}
