/*
 * Packs a DeviceXParam's light sensitivity and speech player type into one JSON value and writes
 * it as data point 206 through DeviceConfigSetting.setDataPoint. DeviceConfigInfo.fillFrom reads
 * the same two fields back from that dpid.
 */
package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;

import org.json.JSONObject;

/**
 * Sets a device's extended parameters (light sensitivity, speech player type).
 */
public final class DeviceParamSetting {
    public static final int DPID_DEVICE_X_PARAM = 206;

    private DeviceParamSetting() {
    }

    /** The device's result code, -257 without parameters or log-in. */
    public static int setDeviceParam(DeviceInfo deviceInfo, DeviceConfigInfo.DeviceXParam param, LoginHandle loginHandle, boolean wait) {
        if (param == null) {
            return -257;
        }
        JSONObject value = new JSONObject();
        try {
            value.put("light_sensitivity", param.getnLightSensitivity());
            value.put("speech_player", param.getnSpeechPlayerType());
        } catch (Exception e) {
            return -257;
        }
        // Checks on the device and log-in happen inside setDataPoint, which returns -257 when they
        // fail.
        return DeviceConfigSetting.setDataPoint(deviceInfo, loginHandle, DPID_DEVICE_X_PARAM, value);
    }
}
