/*
 * Builds device settings as JSON data points of the form {"id": dpid, "value": ...} and sends them
 * to a device through HSMediaLibrary.setDeviceProperties on a logged-in handle, reading them back
 * with getDeviceProperties. The sending and reading methods first check that a device is given and
 * that the log-in handle carries result 256; otherwise they give -257, or null or a result object
 * holding -257. setDataPoint sends a single point and is called by the account and alarm setting
 * classes. The batch methods put several points into one JSON array. The new-platform readers turn
 * away older devices with -276 before reading. startVideoCallAutoTest logs in itself, sends one
 * point and logs out.
 */
package com.ralnoto.sdk.setting;

import android.content.Context;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.HSMediaLibrary;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads and writes a device's settings. New-platform devices take data points ({"id": dpid,
 * "value": ...}) and action configs; the media library carries them to the device and back.
 */
public final class DeviceConfigSetting {
    private static final String TAG = "DeviceConfigSetting";

    private DeviceConfigSetting() {
    }

    /**
     * If a put fails, the error is only logged and a partly filled object is returned, so callers
     * always get a non-null point.
     */
    public static JSONObject createIntValueJsonObj(int dpid, int value) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", dpid);
            json.put("value", value);
        } catch (Exception e) {
            LogUtils.e(TAG, "createIntValueJsonObj: " + e);
        }
        return json;
    }

    public static JSONObject createJSONObjectValueJsonObj(int dpid, JSONObject value) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", dpid);
            json.put("value", value);
        } catch (Exception e) {
            LogUtils.e(TAG, "createJSONObjectValueJsonObj: " + e);
        }
        return json;
    }

    /**
     * info must not be null; the returned list always holds exactly one point, which carries
     * codec, rate and bitrate under DFID_AUDIO_CUSTOM_PROMPT.
     */
    public static ArrayList<JSONObject> createAudioCodeConfigPidList(AudioCodeInfo info) {
        ArrayList<JSONObject> list = new ArrayList<>();
        JSONObject value = new JSONObject();
        try {
            value.put("codec", info.codec);
            value.put("rate", info.sampleRate);
            value.put("bitrate", info.bitRate);
        } catch (Exception e) {
            LogUtils.e(TAG, "createAudioCodeConfigPidList: " + e);
        }
        list.add(createJSONObjectValueJsonObj(com.ralnoto.sdk.defines.Protocol.DFID_AUDIO_CUSTOM_PROMPT, value));
        return list;
    }

    /**
     * A log-in counts only when its result code is 256, the success code used throughout this
     * class.
     */
    private static boolean usable(DeviceInfo deviceInfo, LoginHandle loginHandle) {
        return deviceInfo != null && loginHandle != null && loginHandle.getnResult() == 256;
    }

    /** Sends the data points to the device; the answer's nResult is the device's result code. */
    public static DeviceConfigInfo setConfigInfoNewPlatform(DeviceInfo deviceInfo, LoginHandle loginHandle, ArrayList<?> dataPoints) {
        DeviceConfigInfo info = new DeviceConfigInfo();
        if (!usable(deviceInfo, loginHandle)) {
            info.setnResult(-257);
            return info;
        }
        // dataPoints must not be null because the loop walks it; each element is put as-is, so it
        // should already be a data point object.
        JSONArray array = new JSONArray();
        for (Object dp : dataPoints) {
            array.put(dp);
        }
        info.setnResult(HSMediaLibrary.setDeviceProperties(loginHandle.getlHandle(), array.toString()));
        // The properties are read back after the write whatever its result, so the config JSON
        // shows the device's state after the attempt.
        info.setConfigJson(HSMediaLibrary.getDeviceProperties(loginHandle.getlHandle()));
        return info;
    }

    /** Sends data points and one action config in one request; the device's result code. */
    public static int configSettingV1AndActionV3NewPlatform(DeviceInfo deviceInfo, LoginHandle loginHandle, ArrayList<?> dataPoints,
            int actionId, JSONObject actionConfig, boolean wait) {
        if (!usable(deviceInfo, loginHandle)) {
            return -257;
        }
        JSONArray array = new JSONArray();
        for (Object dp : dataPoints) {
            array.put(dp);
        }
        // The action config goes last as its own {"id": actionId, "value": actionConfig} point, so
        // the data points and the action travel in one setDeviceProperties call.
        array.put(createJSONObjectValueJsonObj(actionId, actionConfig));
        return HSMediaLibrary.setDeviceProperties(loginHandle.getlHandle(), array.toString());
    }

    /** The device's action config with the id, or null. */
    static JSONObject getActionConfig(DeviceInfo deviceInfo, LoginHandle loginHandle, int actionId) {
        if (!usable(deviceInfo, loginHandle)) {
            return null;
        }
        String props = HSMediaLibrary.getDeviceProperties(loginHandle.getlHandle());
        try {
            // The properties text is read as an object keyed by the id as a string; for example,
            // actionId 5 looks up "5". A missing key or unparsable text gives null.
            return props == null ? null : new JSONObject(props).optJSONObject(String.valueOf(actionId));
        } catch (Exception e) {
            return null;
        }
    }

    /** The device's settings (old and new platform alike), nResult 256 when they were read. */
    public static DeviceConfigInfo getDeviceConfigure(DeviceInfo deviceInfo, LoginHandle loginHandle) {
        DeviceConfigInfo info = new DeviceConfigInfo();
        if (!usable(deviceInfo, loginHandle)) {
            info.setnResult(-257);
            return info;
        }
        String props = HSMediaLibrary.getDeviceProperties(loginHandle.getlHandle());
        // A null properties text means the read failed and gives -257; otherwise the result is 256
        // and the info fills itself from the text.
        info.setnResult(props == null ? -257 : 256);
        if (props != null) {
            info.fillFrom(props);
        }
        return info;
    }

    public static DeviceConfigInfo getDeviceConfigureNewPlatform(DeviceInfo deviceInfo, LoginHandle loginHandle, Context context) {
        // A null deviceInfo gets past this platform check and then fails the usable check in
        // getDeviceConfigure with -257.
        if (deviceInfo != null && deviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW) {
            DeviceConfigInfo info = new DeviceConfigInfo();
            info.setnResult(-276);
            return info;
        }
        return getDeviceConfigure(deviceInfo, loginHandle);
    }

    /**
     * Reads through getDeviceConfigureNewPlatform, over the same handle and with the same platform
     * check.
     */
    public static DeviceConfigInfo getDeviceConfigureNewPlatformFromMQ(DeviceInfo deviceInfo, LoginHandle loginHandle, Context context) {
        return getDeviceConfigureNewPlatform(deviceInfo, loginHandle, context);
    }

    public static DeviceConfigInfo getDeviceConfigureNewPlatformFromMQ(DeviceInfo deviceInfo, LoginHandle loginHandle, Context context, boolean wait) {
        return getDeviceConfigureNewPlatform(deviceInfo, loginHandle, context);
    }

    public static DeviceConfigInfo getDeviceConfigureNewPlatform(DeviceInfo deviceInfo, LoginHandle loginHandle, Context context, boolean wait,
            boolean all) {
        return getDeviceConfigureNewPlatform(deviceInfo, loginHandle, context);
    }

    /** Sends one data point; the device's result code, -257 without a usable log-in. */
    static int setDataPoint(DeviceInfo deviceInfo, LoginHandle loginHandle, int dpid, Object value) {
        if (!usable(deviceInfo, loginHandle)) {
            return -257;
        }
        JSONObject dp = new JSONObject();
        try {
            dp.put("id", dpid);
            dp.put("value", value);
        } catch (Exception e) {
            return -257;
        }
        // The point is wrapped in a one-element array; for example, setOneKeyAlarmSetting with on
        // true sends [{"id":202,"value":1}].
        return HSMediaLibrary.setDeviceProperties(loginHandle.getlHandle(), new JSONArray().put(dp).toString());
    }

    /** Starts the device's video-call self test (count, intervals); the device's result code. */
    public static int startVideoCallAutoTest(DeviceInfo deviceInfo, int count, int callInterval, int hangupInterval, int mode, int reserved) {
        JSONObject value = new JSONObject();
        try {
            value.put("count", count).put("call_interval", callInterval).put("hangup_interval", hangupInterval).put("mode", mode);
        } catch (Exception e) {
            return -257;
        }
        int[] result = new int[1];
        // With no device, no log-in is tried and the handle stays 0; otherwise result[0] receives
        // the library's log-in code.
        long handle = deviceInfo == null ? 0 : HSMediaLibrary.login(deviceInfo.getnDevID(), deviceInfo.getStrUsername(), deviceInfo.getStrPassword(), result);
        if (handle == 0) {
            // A failed log-in that left the code at 0 is reported as -257, so a failure never
            // comes back as 0.
            return result[0] == 0 ? -257 : result[0];
        }
        // The raw handle is wrapped in a LoginHandle marked 256 so that setDataPoint's usable
        // check accepts it.
        LoginHandle loginHandle = new LoginHandle();
        loginHandle.setnResult(256);
        loginHandle.setlHandle(handle);
        int ret = setDataPoint(deviceInfo, loginHandle, DPID_VIDEO_CALL_AUTO_TEST, value);
        // The handle opened here is logged out after the send, whatever the send's result.
        HSMediaLibrary.logout(handle);
        return ret;
    }

    public static final int DPID_VIDEO_CALL_AUTO_TEST = 901;
}
