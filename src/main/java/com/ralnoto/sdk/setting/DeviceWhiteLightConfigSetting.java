/*
 * Turns a WhiteLightConfigInfo into one JSON value (version, default action, warning switch and
 * timed actions) and writes it as data point 204 through DeviceConfigSetting.setDataPoint. The
 * answer is a new WhiteLightConfigInfo that carries only the result code.
 */
package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sets a device's white light: default action, timed actions and the alarm warning light.
 */
public final class DeviceWhiteLightConfigSetting {
    public static final int DPID_WHITE_LIGHT = 204;

    private DeviceWhiteLightConfigSetting() {
    }

    /** Sends the settings (for the device's setting-table version); the answer carries the result. */
    public static WhiteLightConfigInfo setWhiteLightConfig(int version, DeviceInfo deviceInfo, LoginHandle loginHandle, WhiteLightConfigInfo info) {
        WhiteLightConfigInfo result = new WhiteLightConfigInfo();
        if (info == null) {
            result.setnResult(-257);
            return result;
        }
        JSONObject value = new JSONObject();
        try {
            value.put("version", version);
            value.put("default", info.getDefaultAction());
            value.put("warn", info.getAlarmWarnSwitch());
            JSONArray actions = new JSONArray();
            // Sends only the first total actions, capped at the list size. With total 3 and five
            // actions, three go out; with total 7 and two actions, two go out; a total of 0 or
            // less sends an empty array.
            for (int i = 0; i < info.getActionData().size() && i < Math.min(info.getTotal(), info.getActionData().size()); i++) {
                WhiteLightConfigInfo.ActionData a = info.getActionData().get(i);
                actions.put(new JSONObject().put("action", a.getAction()).put("start", a.getStartTime()).put("end", a.getEndTime()));
            }
            value.put("actions", actions);
        } catch (Exception e) {
            result.setnResult(-257);
            return result;
        }
        result.setnResult(DeviceConfigSetting.setDataPoint(deviceInfo, loginHandle, DPID_WHITE_LIGHT, value));
        return result;
    }
}
