package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sets a device's alarm switches and area, and the one-key alarm (all alarms on or off).
 */
public final class DeviceAlarmSetting {
    public static final int DPID_ALARM_CONFIG = 201;
    public static final int DPID_ONE_KEY_ALARM = 202;

    private DeviceAlarmSetting() {
    }

    /** Sends the alarm settings; the answer carries the device's result code in nResult. */
    public static AlarmConfigInfo setAlarmConfig(DeviceInfo deviceInfo, AlarmConfigInfo info, LoginHandle loginHandle) {
        AlarmConfigInfo result = new AlarmConfigInfo();
        if (info == null) {
            result.setnResult(-257);
            return result;
        }
        JSONObject value = new JSONObject();
        try {
            value.put("main", info.isbMainAlarmSwitch() ? 1 : 0);
            value.put("motion", info.isbMotionAlarmSwitch() ? 1 : 0);
            value.put("voice", info.isbAlarmVoiceSwitch() ? 1 : 0);
            value.put("custom_time", info.getCustomAlarmTimeNumber());
            value.put("area", new JSONArray(info.getAlarmAreaList() == null ? new java.util.ArrayList<Integer>() : info.getAlarmAreaList()));
        } catch (Exception e) {
            result.setnResult(-257);
            return result;
        }
        result.setnResult(DeviceConfigSetting.setDataPoint(deviceInfo, loginHandle, DPID_ALARM_CONFIG, value));
        return result;
    }

    /** Turns all alarms on or off, logging in with the device's account first. */
    public static int setOneKeyAlarmSetting(DeviceInfo deviceInfo, boolean on) {
        return setOneKeyAlarmSetting(deviceInfo, on, LoginHelper.login(null, deviceInfo, 1));
    }

    public static int setOneKeyAlarmSetting(DeviceInfo deviceInfo, boolean on, LoginHandle loginHandle) {
        return DeviceConfigSetting.setDataPoint(deviceInfo, loginHandle, DPID_ONE_KEY_ALARM, on ? 1 : 0);
    }
}
