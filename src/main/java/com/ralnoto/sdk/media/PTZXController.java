package com.ralnoto.sdk.media;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Sends a PTZ point command to a device: 102 moves the head to the picture point (x, y) at a
 * speed, 104 calibrates a preset (page, position). The result is the device's code, 256 on
 * success, or -274 without a log-in.
 */
public final class PTZXController {

    private PTZXController() {
    }

    public static int setPTZXPoint(LoginHandle handle, int x, int y, int command, int param) {
        if (handle == null || handle.getnResult() != 256) {
            return -274;
        }
        try {
            JSONObject value = new JSONObject();
            value.put("x", x);
            value.put("y", y);
            value.put("param", param);
            JSONObject dp = new JSONObject();
            dp.put("id", command);
            dp.put("value", value);
            return HSMediaLibrary.setDeviceProperties(handle.getlHandle(), new JSONArray().put(dp).toString());
        } catch (Exception e) {
            return -274;
        }
    }
}
