package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;

import org.json.JSONObject;

/**
 * Changes the account (user and password) a device accepts.
 */
public final class DeviceAccountSetting {
    public static final int DPID_ACCOUNT = 1001;

    private DeviceAccountSetting() {
    }

    /** Sets user and password; the answer's nResult is the device's result code (256 on success). */
    public static AccountConfigInfo setAccountConfig(DeviceInfo deviceInfo, String username, String password, int type, LoginHandle loginHandle) {
        AccountConfigInfo info = new AccountConfigInfo();
        JSONObject value = new JSONObject();
        try {
            value.put("user", username == null ? "" : username);
            value.put("pwd", password == null ? "" : password);
            value.put("type", type);
        } catch (Exception e) {
            info.setnResult(-257);
            return info;
        }
        info.setnResult(DeviceConfigSetting.setDataPoint(deviceInfo, loginHandle, DPID_ACCOUNT, value));
        return info;
    }
}
