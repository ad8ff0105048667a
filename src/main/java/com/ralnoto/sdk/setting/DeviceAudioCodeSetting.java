/*
 * Sends an audio code setting to a new-platform device, using the data-point list built by
 * DeviceConfigSetting, and returns the device result code.
 */
package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.LogUtils;

public class DeviceAudioCodeSetting {


    public static int setAudioCodeConfig(DeviceInfo deviceInfo, LoginHandle loginHandle, AudioCodeInfo audioCodeInfo) {
        LogUtils.d("DeviceAudioCodeSetting", "setPromptConfig() called with: deviceInfo = [" + deviceInfo + "], loginHandle = [" + loginHandle + "], audioCodeInfo = [" + audioCodeInfo + "]");
        // Missing arguments or a non-positive device id give -274. The platform type comes from
        // deviceInfo, and older platforms or a null response give 0.
        if (deviceInfo == null || loginHandle == null || audioCodeInfo == null || deviceInfo.getnDevID() <= 0) {
            return -274;
        }
        if (deviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
            DeviceConfigInfo deviceConfigInfo = DeviceConfigSetting.setConfigInfoNewPlatform(deviceInfo, loginHandle,
                    DeviceConfigSetting.createAudioCodeConfigPidList(audioCodeInfo));
            if (deviceConfigInfo != null) {
                return deviceConfigInfo.getnResult();
            }
        }
        return 0;
    }
}
