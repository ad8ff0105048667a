package com.ralnoto.v380.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.setting.AccountConfigInfo;
import com.ralnoto.sdk.setting.AlarmConfigInfo;
import com.ralnoto.sdk.setting.DeviceAccountSetting;
import com.ralnoto.sdk.setting.DeviceAlarmSetting;
import com.ralnoto.sdk.setting.DeviceConfigInfo;
import com.ralnoto.sdk.setting.DeviceConfigSetting;
import com.ralnoto.sdk.setting.DeviceParamSetting;
import com.ralnoto.sdk.setting.DeviceWhiteLightConfigSetting;
import com.ralnoto.sdk.setting.WhiteLightConfigInfo;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.v380.databinding.ViewpageItemDeviceListBinding;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.RemoteConfigUtils;

public class DeviceListItemFragment extends BaseFragment<ViewpageItemDeviceListBinding> {
    /**
     * Generation number of the current activation. Each thread keeps the value it started with and
     * stops once the two differ.
     */
    private int mActivateDeviceThreadID;

    // Logs in with the default account, applies pano-bulb defaults and replaces the account with generated credentials
    private class ActivateDeviceThread extends Thread {
        private DeviceInfo deviceInfo;
        private LoginHandle loginHandle;
        private String m_newUsername;
        private String m_newPassword;
        private Handler mHandler;
        private int mSetThread;
        private Bundle bundle;

        public ActivateDeviceThread(Handler handler, int nSetThreadID, DeviceInfo deviceInfo, LoginHandle loginHandle, Bundle bundle) {
            this.mHandler = handler;
            this.mSetThread = nSetThreadID;
            m_newUsername = "";
            m_newPassword = "";
            this.deviceInfo = deviceInfo;
            this.loginHandle = loginHandle;
            this.bundle = bundle;
        }

        @Override
        public void run() {
            // The message doubles as loop state. While arg1 is 10001 and arg2 is -257 the loop
            // retries. Success sets both to 10000, and any other failure code ends the loop, so
            // only -257 is retried.
            Message message = mHandler.obtainMessage(10172, 10001, -257);
            // Every activation starts from the default account with an empty password, whatever
            // the device info carried.
            deviceInfo.setStrUsername("admin");
            deviceInfo.setStrPassword("");
            while (message.arg1 == 10001 && message.arg2 == -257) {
                // A handle that has already logged in (256) is reused, so a retry after a null
                // account result skips the login.
                if (loginHandle == null || loginHandle.getnResult() != 256) {
                    try {
                        loginHandle = Functions.SettingLogin(deviceInfo, mAttachActivity);
                    } catch (Exception e) {
                        LogUtil.e("DeviceListItemFragment", "ActivateDeviceThread-run: SettingLogin e=" + e);
                    }
                }
                LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-run: loginHandle=" + loginHandle);
                // A superseded or interrupted thread returns here without a message, so the
                // handler only hears from the latest activation. The same check follows each later
                // blocking call.
                if (mSetThread != mActivateDeviceThreadID || interrupted()) return;
                if (loginHandle != null && loginHandle.getnResult() == 256) {
                    LogUtil.i("DeviceListItemFragment", "SetPanoThread-run: version=" + loginHandle.getVersion());
                    // Bulb defaults apply only to domestic builds on platforms older than
                    // DEVICE_PLATFORM_TYPE_NEW. The pano-bulb flag is stored in the manager as
                    // well as on this device info.
                    if (!GlobalConfiguration.sIsOversea
                            && deviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW
                            && (deviceInfo.isPanoBulb() || com.ralnoto.sdk.tools.GlobalDefines.isPanoLightDevice(loginHandle))) {
                        deviceInfo.setPanoBulb(true);
                        DeviceManager.getInstance().setPanoBulb(deviceInfo.getnDevID(), true);
                        DeviceConfigInfo deviceConfigInfo = DeviceConfigSetting.getDeviceConfigure(deviceInfo, loginHandle);
                        if (mSetThread != mActivateDeviceThreadID || interrupted()) return;
                        // If the configuration cannot be read, all defaults are skipped, but the
                        // account is still replaced below.
                        if (deviceConfigInfo != null && deviceConfigInfo.getnResult() == 256) {
                            AlarmConfigInfo alarmConfigInfo = deviceConfigInfo.getAlarmInfo();
                            if (alarmConfigInfo == null) {
                                LogUtil.e("DeviceListItemFragment", "ActivateDeviceThread-run: alarmConfigInfo=null");
                            } else {
                                LogUtil.i("DeviceListItemFragment", "ActivateDeviceThread-run: alarmConfigInfo=" + deviceConfigInfo.getAlarmInfo().toString());
                                boolean isChange = false;
                                if (!alarmConfigInfo.isbMainAlarmSwitch()) {
                                    LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-run: 布撤防");
                                    alarmConfigInfo.setbMainAlarmSwitch(true);
                                    isChange = true;
                                }
                                if (!alarmConfigInfo.isbMotionAlarmSwitch()) {
                                    LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-run: 移动侦测报警");
                                    alarmConfigInfo.setbMotionAlarmSwitch(true);
                                    isChange = true;
                                }
                                if (alarmConfigInfo.getCustomAlarmTimeNumber() != 0) {
                                    LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-run: 时间段全天报警");
                                    alarmConfigInfo.setCustomAlarmTimeNumber(0);
                                    isChange = true;
                                }
                                // Every alarm area is forced to 1. The log line prints only when
                                // nothing earlier changed, but isChange ends up true either way.
                                for (int nIndex = 0; nIndex < alarmConfigInfo.getAlarmAreaList().size(); nIndex++) {
                                    if (alarmConfigInfo.getAlarmAreaList().get(nIndex) != 1) {
                                        if (!isChange) {
                                            LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-run: 全区域报警");
                                            isChange = true;
                                        }
                                        alarmConfigInfo.getAlarmAreaList().set(nIndex, 1);
                                    }
                                }
                                if (!alarmConfigInfo.isbAlarmVoiceSwitch()) {
                                    LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-run: 提示音");
                                    alarmConfigInfo.setbAlarmVoiceSwitch(true);
                                    isChange = true;
                                }
                                if (isChange) {
                                    LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-run: setAlarmConfig=" + DeviceAlarmSetting.setAlarmConfig(deviceInfo, alarmConfigInfo, loginHandle).toString());
                                }
                            }
                            // Touch-alarm values 1 and 3 enable this step. Speech player type 1 is
                            // then requested unless already set.
                            if (isSupportCustomAlarmAudio(loginHandle) && deviceConfigInfo.getDeviceXParam() != null) {
                                LogUtil.i("DeviceListItemFragment", "ActivateDeviceThread-run: DeviceXParam=" + deviceConfigInfo.getDeviceXParam().toString());
                                if (deviceConfigInfo.getDeviceXParam().getnSpeechPlayerType() != 1) {
                                    LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-run: 提示音类型");
                                    RemoteConfigUtils.StartSendCustomAlarmAudio(loginHandle, 1, "", null);
                                    if (mSetThread != mActivateDeviceThreadID || interrupted()) return;
                                }
                            }
                            // Entered for light-timer devices, or when the white-light info
                            // reports a non-zero alarm-warn switch.
                            if (GlobalDefines.isSupportLightTimer(loginHandle) || (deviceConfigInfo != null && deviceConfigInfo.getWhiteLightInfo() != null && deviceConfigInfo.getWhiteLightInfo().getAlarmWarnSwitch() != 0)) {
                                WhiteLightConfigInfo whiteLightConfigInfo = deviceConfigInfo.getWhiteLightInfo();
                                boolean isChange = false;
                                if (whiteLightConfigInfo.getDefaultAction() != 0) {
                                    LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-run: 灯自动");
                                    whiteLightConfigInfo.setDefaultAction(0);
                                    isChange = true;
                                }
                                // For example, three schedule entries, or one entry whose action
                                // is not 10, lead to the first entry set to 10 and the total set
                                // to 1. An empty list is left alone.
                                if (!whiteLightConfigInfo.getActionData().isEmpty() && (whiteLightConfigInfo.getActionData().size() > 1 || whiteLightConfigInfo.getActionData().get(0).getAction() != 10)) {
                                    LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-run: 关闭定时开灯");
                                    whiteLightConfigInfo.getActionData().get(0).setAction(10);
                                    deviceConfigInfo.getWhiteLightInfo().setTotal(1);
                                    isChange = true;
                                }
                                if (isChange) {
                                    LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-run: setWhiteLightConfig=" + DeviceWhiteLightConfigSetting.setWhiteLightConfig(deviceConfigInfo.getnVersion(), deviceInfo, loginHandle, deviceConfigInfo.getWhiteLightInfo()).toString());
                                    if (mSetThread != mActivateDeviceThreadID || interrupted()) return;
                                }
                            }
                            // Light sensitivity values 0 and 3 are kept, and any other value
                            // becomes 3.
                            if (deviceConfigInfo.getDeviceXParam() != null && deviceConfigInfo.getDeviceXParam().getnLightSensitivity() != 0 && deviceConfigInfo.getDeviceXParam().getnLightSensitivity() != 3) {
                                LogUtil.d("DeviceListItemFragment", "SetPanoThread-run: 灯光灵敏度高");
                                deviceConfigInfo.getDeviceXParam().setnLightSensitivity(3);
                                LogUtil.d("DeviceListItemFragment", "SetPanoThread-run: setResultCode=" + DeviceParamSetting.setDeviceParam(deviceInfo, deviceConfigInfo.getDeviceXParam(), loginHandle, false));
                                if (mSetThread != mActivateDeviceThreadID || interrupted()) return;
                            }
                        }
                    }
                    // Credentials are generated only once per thread, so a retry after -276 sends
                    // the same username and password again.
                    generateAndSave();
                    LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-setAccountConfig: m_newUsername=" + m_newUsername + ",m_newPassword=***");
                    AccountConfigInfo accountConfigInfo = DeviceAccountSetting.setAccountConfig(deviceInfo, m_newUsername, m_newPassword, 0, loginHandle);
                    LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-run: accountConfigInfo=" + accountConfigInfo);
                    if (mSetThread == mActivateDeviceThreadID && !interrupted()) {
                        // A -276 result drops the handle and logs in afresh with the default
                        // account. The loop goes on because arg1 and arg2 are still 10001 and
                        // -257.
                        if (accountConfigInfo != null && accountConfigInfo.getnResult() == -276) {
                            loginHandle = null;
                            continue;
                        } else if (accountConfigInfo != null && accountConfigInfo.getnResult() == 256) {
                            message.arg2 = 10000;
                            message.arg1 = 10000;
                            // The device info carries the new credentials only on success.
                            // Otherwise it keeps admin with an empty password.
                            deviceInfo.setStrUsername(m_newUsername);
                            deviceInfo.setStrPassword(m_newPassword);
                            LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-run: success deviceInfo=" + deviceInfo);
                            continue;
                        } else {
                            // A null result keeps -257 and retries with the still-valid handle.
                            // Any other code ends the loop and is reported in arg2.
                            message.arg2 = accountConfigInfo != null ? accountConfigInfo.getnResult() : -257;
                            message.arg1 = 10001;
                            continue;
                        }
                    }
                    // Superseded after the account change, this returns without a message even
                    // though the device may already hold the new credentials.
                    return;
                } else {
                    // A login result other than -257 ends the loop with that code. A null handle
                    // keeps -257 and logs in again.
                    message.arg2 = loginHandle != null ? loginHandle.getnResult() : -257;
                    message.arg1 = 10001;
                }
            }
            if (mSetThread == mActivateDeviceThreadID && !interrupted() && mHandler != null) {
                if (bundle == null) bundle = new Bundle();
                bundle.putParcelable("KEY_LOGIN_DEVICE_INFO", deviceInfo);
                bundle.putParcelable("KEY_LOGIN_HANDLE", loginHandle);
                // The device type is 0 when there is no handle.
                bundle.putInt("KEY_DEVICE_TYPE", loginHandle != null ? loginHandle.getNewDeviceType() : 0);
                message.setData(bundle);
                LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-sendMessage: StrUsername=" + deviceInfo.getStrUsername() + ",StrPassword=***");
                // Only a successful activation can be delayed, and only when the customized delay
                // is enabled.
                if (message.arg1 == 10000 && GlobalConfiguration.sIsCustomizedDeviceActiveSuccessDelayValue) {
                    mHandler.post(() -> showToast("设备密码修改成功，延迟" + GlobalConfiguration.sCustomizedDeviceActiveSuccessDelayValue + "ms", Toast.LENGTH_SHORT));
                    mHandler.sendMessageDelayed(message, GlobalConfiguration.sCustomizedDeviceActiveSuccessDelayValue);
                } else mHandler.sendMessage(message);
            }
        }

        private void generateAndSave() {
            LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-generateAndSave_1: m_newUsername=" + m_newUsername + ",m_newPassword=***");
            // Later calls keep the pair made by the first call.
            if (m_newUsername.isEmpty() && m_newPassword.isEmpty()) {
                m_newUsername = Functions.generateAutoUserName();
                // Low-power 4G and Wi-Fi devices get a password generated with the flag set to
                // true.
                m_newPassword = Functions.generateAutoPwd(GlobalDefines.is4GLowPowerDevice(loginHandle.getNewDeviceType()) || GlobalDefines.isWiFiLowPowerDevice(loginHandle.getNewDeviceType()));
                LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-generateAndSave_2: m_newUsername=" + m_newUsername + ",m_newPassword=***");
                // The stored record is updated only if the device exists in the database. The
                // device itself gets the new account regardless.
                DeviceInfo tmpDeviceInfo_01 = DeviceManager.getInstance().getDeviceFromDBByDevID(deviceInfo.getnDevID());
                if (tmpDeviceInfo_01 != null) {
                    tmpDeviceInfo_01.setStrUsername(m_newUsername);
                    tmpDeviceInfo_01.setStrPassword(m_newPassword);
                    int nResultCode = DeviceManager.getInstance().modifyDeviceFromManually(tmpDeviceInfo_01);
                    // After a successful save, the sync code becomes 2 unless it is already 1.
                    if (nResultCode == 0) {
                        nResultCode = DeviceManager.getInstance().getSynchronizedCode(deviceInfo.getnDevID());
                        if (nResultCode != 1) DeviceManager.getInstance().updateSynchronizedCode(deviceInfo.getnDevID(), 2);
                    }
                    // Reloads the device list whether or not the save succeeded.
                    DeviceManager.getInstance().loadAllDevicesFromDB();
                }
            }
        }

        private boolean isSupportCustomAlarmAudio(LoginHandle loginHandle) {
            return (loginHandle.getTouchAlarm() == 1 || loginHandle.getTouchAlarm() == 3);
        }
    }
}
