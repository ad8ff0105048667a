/*
 * Writes a PrivateModeInfo's action as data point 203 through DeviceConfigSetting.setDataPoint.
 * The device's result is both stored on that same info object and returned.
 */
package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;

/**
 * Turns a device's privacy mode (lens covered, no stream) on or off.
 */
public final class DevicePrivateControlSetting {
    public static final int DPID_PRIVATE_MODE = 203;

    private DevicePrivateControlSetting() {
    }

    public static int setPrivateControlConfig(DeviceInfo deviceInfo, LoginHandle loginHandle, PrivateModeInfo info) {
        // A null info returns -257, with nowhere to record it.
        if (info == null) {
            return -257;
        }
        int result = DeviceConfigSetting.setDataPoint(deviceInfo, loginHandle, DPID_PRIVATE_MODE, info.getAction());
        info.setnResult(result);
        return result;
    }
}
