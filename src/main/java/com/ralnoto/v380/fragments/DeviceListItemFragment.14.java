package com.ralnoto.v380.fragments;

import android.os.Bundle;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.ObserverHelper;
import com.ralnoto.sdk.setting.AlarmConfigInfo;
import com.ralnoto.sdk.setting.DeviceAlarmSetting;
import com.ralnoto.sdk.setting.DeviceConfigInfo;
import com.ralnoto.sdk.setting.DeviceConfigSetting;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.sdk.tools.messageUpload.MessageUploadUtils;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.databinding.ViewpageItemDeviceListBinding;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class DeviceListItemFragment extends BaseFragment<ViewpageItemDeviceListBinding> {

    /**
     * Each DeviceConfigureManagerThread compares the id it was built with against this field, so a
     * thread whose id no longer matches drops its result.
     */
    private int mGetDeviceConfigureManagerThreadID = 0;
    private LoginHandle mLoginHandle;
    private BaseActivity mBaseActivity;
    private int mOneKeyAlarmId;

    private class DeviceConfigureManagerThread extends Thread {
        private int mThreadID;
        private DeviceConfigInfo deviceConfigInfo;
        private int runCount = 2;

        private DeviceInfo info;

        public DeviceConfigureManagerThread(DeviceInfo info, int iThreadID) {
            super();
            mThreadID = iThreadID;
            this.info = info;
        }

        public DeviceConfigureManagerThread(DeviceInfo info, int iThreadID, DeviceConfigInfo deviceConfigInfo) {
            super();
            mThreadID = iThreadID;
            this.info = info;
            this.deviceConfigInfo = deviceConfigInfo;
        }

        @Override
        public void run() {
            LogUtil.i("DeviceListItemFragment", "run: DeviceConfigureManagerThread loginHandle.getResult = " + mLoginHandle.getnResult() + ", loginHandle.getVersion = " + mLoginHandle.getVersion());
            // Handles with version below 3 skip fetching entirely and post 10411 with 8193 and no
            // bundle.
            if (mLoginHandle != null && mLoginHandle.getVersion() < 3) {
                LogUtil.i("DeviceListItemFragment", "run: DeviceConfigureManagerThread  -> 旧协议设备");
                if (mThreadID == mGetDeviceConfigureManagerThreadID && !interrupted()) {
                    if (mLoginHandle != null) {
                        sendMsg(10411, 8193, 0);
                    }
                }
                return;
            }
            LogUtil.i("DeviceListItemFragment", "run: DeviceConfigureManagerThread enter configure run");
            // Only the thread whose id still matches the fragment's current id, and which is not
            // interrupted, may post results; older threads finish silently.
            if (mThreadID == mGetDeviceConfigureManagerThreadID && !interrupted()) {
                DeviceConfigInfo deviceConfigInfo = null;
                if (this.deviceConfigInfo != null)
                    deviceConfigInfo = this.deviceConfigInfo;
                // The AI human detect config is cleared before every fetch, even when a config was
                // passed into the constructor.
                if (GlobalDefines.sDeviceConfigure != null)
                    GlobalDefines.sDeviceConfigure.setAIHumanDetectConfigInfo(null);
                if (deviceConfigInfo == null) {
                    if (mLoginHandle != null && mLoginHandle.getnResult() == 256) {
                        LogUtil.i("DeviceListItemFragment", "run: DeviceConfigureManagerThread  -> 新协议设备 ");
                        // runCount is 2, so a -276 result allows at most one re-login and one more
                        // fetch; if it is still -276 after that, that result is posted below.
                        for (int i = 0; i < runCount; i++) {
                            // The fetch call depends on platform type first, then on pver: 5 or
                            // above uses the MQ variant.
                            if (mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                                if (mLoginHandle.getPver() >= 5) {
                                    deviceConfigInfo = DeviceConfigSetting.getDeviceConfigureNewPlatformFromMQ(info, mLoginHandle,
                                            null, false);
                                } else {
                                    deviceConfigInfo = DeviceConfigSetting.getDeviceConfigureNewPlatform(info, mLoginHandle,
                                            null, false, false);
                                }
                            } else {
                                deviceConfigInfo = DeviceConfigSetting.getDeviceConfigure(info, mLoginHandle);
                            }
                            //获取配置如果返回-276，表示sessionID已过期，则需要重新登录
                            if (deviceConfigInfo != null && deviceConfigInfo.getnResult() == -276) {
                                try {
                                    // If re-login throws, the old handle is kept and the next pass
                                    // retries with it.
                                    mLoginHandle = Functions.SettingLogin(info, mAttachActivity);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                break;
                            }
                        }
                    } else {
                        // A login result other than 256 is posted as 10410 with that result, and
                        // no config is fetched.
                        if (mThreadID == mGetDeviceConfigureManagerThreadID && !interrupted()) {
                            if (mLoginHandle != null) {
                                LogUtil.i("DeviceListItemFragment", "run: DeviceConfigureManagerThread  -> 新设备 - 2");
                                sendMsg(10410, mLoginHandle.getnResult(), 0);
                            }
                        }
                        return;
                    }
                }
                if (mThreadID == mGetDeviceConfigureManagerThreadID && !interrupted()) {
                    if (deviceConfigInfo != null) {
                        LogUtil.i("DeviceListItemFragment", "run: DeviceConfigureManagerThread  -> 新设备 - 3," + deviceConfigInfo.getnResult());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("device_param", deviceConfigInfo);
                        // The result code from the config travels as the message argument as well
                        // as inside the bundle under "device_param".
                        sendMsgWithBundle(10411, deviceConfigInfo.getnResult(), 0, bundle);
                    }


                }
            }
        }
    }

    private static class OneKeyAlarmSettingThread extends Thread {
        private int mOneKeyAlarmThreadId;
        /**
         * The fragment is held weakly so this thread does not keep it alive; the strong reference
         * taken at the start of run is used for the rest of the attempt.
         */
        private WeakReference<DeviceListItemFragment> mWeakReference;
        private DeviceInfo mDeviceInfo;
        private int mPos;

        public OneKeyAlarmSettingThread(int iThreadID, DeviceListItemFragment deviceListItemFragment, DeviceInfo deviceInfo, int pos) {
            this.mOneKeyAlarmThreadId = iThreadID;
            this.mWeakReference = new WeakReference<>(deviceListItemFragment);
            this.mDeviceInfo = deviceInfo;
            this.mPos = pos;
        }

        @Override
        public void run() {
            DeviceListItemFragment fragment = mWeakReference.get();
            if (fragment == null) return;
            // At most two passes; each continue below uses up one, so a key refresh or MQ fallback
            // gets exactly one more try.
            int reTry = 2;
            boolean tryMQLogin = false;
            while (reTry > 0) {
                reTry = reTry - 1;
                int nMQLogin = 0;
                // nMQLogin 1 sends this pass through the login path below. The MQ offline check
                // runs only when active P2P has started for the device or a fallback was
                // requested.
                if (MqttHelper.getInstance().isStartActiveP2P(mDeviceInfo.getnDevID()) || tryMQLogin) {
                    if (MqttHelper.getInstance().isMQOffLine(mDeviceInfo.getDeviceMQStatus(), mDeviceInfo.getnDevID(), mDeviceInfo.getDeviceModel())) {
                        nMQLogin = 1;
                    }
                }
                ObserverHelper.getDefault().post(1000, String.valueOf(mDeviceInfo.getnDevID()) + "     " + (nMQLogin == 1 ? "当前为P2P" : "当前为MQ"));
                // Devices with pver 5 or above go through the MQ call while MQ is usable; all
                // others log in first.
                if (mDeviceInfo.getPver() >= 5 && nMQLogin == 0) {
                    int nIsAlarmOn = mDeviceInfo.getIsAlarmOn();
                    // The target state is "armed" unless the current value is 2 or 20, in which
                    // case the switch turns alarm off.
                    boolean b = nIsAlarmOn != 2 && nIsAlarmOn != 20;
                    int result = DeviceAlarmSetting.setOneKeyAlarmSetting(mDeviceInfo, b);
                    if (result == 256) {//操作成功，弹出结果
                        MessageUploadUtils.getInstance().upload(mDeviceInfo.getnDevID(), "new", "ACCESS_RECORD_KEY");
                        handleOneKeyAlarmFinish(fragment, b, result, mPos, true, mDeviceInfo.getDeviceModel());
                        return;
                    } else if (result == -276) {
                        handleOneKeyAlarmFinish(fragment, b, result, mPos, true, mDeviceInfo.getDeviceModel());
                        return;
                    } else if (result != 1103) {//其他错误
                        // For other errors, if MQ reports the device offline, the second pass is
                        // forced through the login path instead of failing now.
                        if (MqttHelper.getInstance().isMQOffLine(mDeviceInfo.getDeviceMQStatus(), mDeviceInfo.getnDevID(), mDeviceInfo.getDeviceModel())
                                && !tryMQLogin) {
                            tryMQLogin = true;
                            continue;
                        }
                        LogUtil.i("4GSleepTEST", "run: 失败！！！");
                        handleLoginFailed(fragment, null, mPos);
                        return;
                    } else {//获取加密秘钥，再次尝试
                        String pKey = OkHttpUtils.getDevicePKeySync(mDeviceInfo.getnDevID(), 30000);
                        if (pKey != null) {
                            mDeviceInfo.setpKey(pKey);
                            continue;
                        } else {
                            handleLoginFailed(fragment, null, mPos);
                            return;
                        }
                    }
                } else {
                    LoginHandle loginHandle = GlobalDefines.loginForSetting(fragment.getActivity(), mDeviceInfo);
                    if (loginHandle != null && loginHandle.getnResult() == 256) {
                        int nIsAlarmOn = mDeviceInfo.getIsAlarmOn();
                        LogUtil.i("DeviceListItemFragment", "thread -> isAlarmOn = " + nIsAlarmOn + " version = " + loginHandle.getVersion());
                        boolean b = nIsAlarmOn != 2 && nIsAlarmOn != 20;
                        // 全景设备
                        if (!GlobalConfiguration.sIsOversea && mDeviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW && (mDeviceInfo.isPanoBulb() || com.ralnoto.sdk.tools.GlobalDefines.isPanoLightDevice(loginHandle))) {
                            mDeviceInfo.setPanoBulb(true);
                            DeviceManager.getInstance().setPanoBulb(mDeviceInfo.getnDevID(), true);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("KEY_ONE_KEY_ALARM", true);
                            bundle.putBoolean("KEY_ONE_KEY_ALARM_BF", b);
                            mWeakReference.get().mBaseActivity.startSetPanoThread(mWeakReference.get().mBaseFragmentHandler, mDeviceInfo, loginHandle, null, bundle);
                            return;
                        }

                        // Old platforms fall back to writing the whole alarm config when the
                        // current state is not 1 or 2, unless it is 0 and the handle version has
                        // reached SETTING_VERSION.
                        if (loginHandle.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW
                                && nIsAlarmOn != 1 && nIsAlarmOn != 2
                                && !(nIsAlarmOn == 0 && loginHandle.getVersion() >= Functions.SETTING_VERSION)) { // 旧设备或者设备配置表版本号过低时采用旧的设防方式
                            // 采用修改mmapAlarmList的方式
                            AlarmConfigInfo alarmConfigInfo = new AlarmConfigInfo();
                            alarmConfigInfo.setHasAlarmConfig(true);
                            ArrayList<Integer> mmapAlarmList = new ArrayList<>();
                            // All 64 area entries get the same value, so every area follows the
                            // main switch.
                            if (b) {
                                for (int i = 0; i < 64; i++) {
                                    mmapAlarmList.add(i, 1);
                                }
                            } else {
                                for (int i = 0; i < 64; i++) {
                                    mmapAlarmList.add(i, 0);
                                }
                            }
                            alarmConfigInfo.setbMainAlarmSwitch(b);
                            alarmConfigInfo.setHasVoicePromptsConfig(false);
                            alarmConfigInfo.setbAlarmVoiceSwitch(false);
                            alarmConfigInfo.setbVoicePromptsMainSwitch(false);
                            alarmConfigInfo.setHasExIOConfig(false);
                            alarmConfigInfo.setbMotionAlarmSwitch(b);
                            // Time windows, custom times and server switches are zeroed, so only
                            // the main and motion switches carry the new state.
                            alarmConfigInfo.setCanSetTimeAndArea(0);
                            alarmConfigInfo.setCustomAlarmTimeNumber(0);
                            alarmConfigInfo.setServerAlarmSwitch1(0);
                            alarmConfigInfo.setServerAlarmSwitch2(0);
                            alarmConfigInfo.setServerAlarmSwitch3(0);
                            alarmConfigInfo.setAlarmAreaList(mmapAlarmList);

                            AlarmConfigInfo result = DeviceAlarmSetting.setAlarmConfig(mDeviceInfo, alarmConfigInfo, loginHandle);
                            // -276 means the session expired: log in again once and resend the
                            // same config once.
                            if (result != null && result.getnResult() == -276) {
                                loginHandle = GlobalDefines.getNewLoginHandle(fragment.getActivity(), mDeviceInfo);
                                if (loginHandle != null && loginHandle.getnResult() == 256) {
                                    AlarmConfigInfo secondResult = DeviceAlarmSetting.setAlarmConfig(mDeviceInfo, alarmConfigInfo, loginHandle);
                                    if (secondResult != null) {
                                        handleOneKeyAlarmFinish(fragment, b, secondResult.getnResult(), mPos, false, loginHandle.getNewDeviceType());
                                        return;
                                    } else {
                                        handleLoginFailed(fragment, loginHandle, mPos);
                                        return;
                                    }
                                } else {
                                    handleLoginFailed(fragment, loginHandle, mPos);
                                    return;
                                }
                            } else if (result != null) {
                                handleOneKeyAlarmFinish(fragment, b, result.getnResult(), mPos, false, loginHandle.getNewDeviceType());
                                return;
                            } else {
                                handleLoginFailed(fragment, loginHandle, mPos);
                                return;
                            }
                        } else {
                            LogUtil.e("4GSleepTEST", "run: 新API");
                            int result = DeviceAlarmSetting.setOneKeyAlarmSetting(mDeviceInfo, b, loginHandle);
                            LogUtil.e("4GSleepTEST", "run: 新API -> rusult = " + result);
                            if (result == -276) {
                                // Same single re-login and retry as above; the second result is
                                // reported whatever it is.
                                loginHandle = GlobalDefines.getNewLoginHandle(fragment.getActivity(), mDeviceInfo);
                                if (loginHandle != null && loginHandle.getnResult() == 256) {
                                    result = DeviceAlarmSetting.setOneKeyAlarmSetting(mDeviceInfo, b, loginHandle);
                                    handleOneKeyAlarmFinish(fragment, b, result, mPos, true, loginHandle.getNewDeviceType());
                                    return;
                                } else {
                                    handleLoginFailed(fragment, loginHandle, mPos);
                                    return;
                                }
                            } else {
                                // A success reached through the MQ fallback records P2P status 1
                                // for this device.
                                if (tryMQLogin && result == 256) {
                                    MqttHelper.getInstance().setP2pStatus(mDeviceInfo.getnDevID(), 1);
                                }
                                handleOneKeyAlarmFinish(fragment, b, result, mPos, true, loginHandle.getNewDeviceType());
                                return;
                            }
                        }
                    } else {
                        // 1103 triggers a key refresh and one more pass, as in the MQ branch.
                        if (loginHandle != null && loginHandle.getnResult() == 1103) {
                            String pKey = OkHttpUtils.getDevicePKeySync(mDeviceInfo.getnDevID(), 30000);
                            if (pKey != null) {
                                mDeviceInfo.setpKey(pKey);
                                continue;
                            } else {
                                handleLoginFailed(fragment, loginHandle, mPos);
                                return;
                            }
                        } else {
                            LogUtil.i("4GSleepTEST", "run: 失败！！！");
                            if (loginHandle != null) {
                                LogUtil.e("4GSleepTEST", "run: 失败！！！ -> result = " + loginHandle.getnResult());
                            }
                            handleLoginFailed(fragment, loginHandle, mPos);
                            return;
                        }
                    }
                }
            }


        }

        /**
         * The boolean parameter is reported as KEY_ONE_KEY_ALARM_TYPE_NEW: true for
         * setOneKeyAlarmSetting results, false for the full alarm config path.
         */
        private void handleOneKeyAlarmFinish(DeviceListItemFragment fragment, boolean bf, int iResult, int pos, boolean mmapAlarmList, int deviceType) {
            LogUtil.e("DeviceListItemFragment", "run: handleOneKeyAlarmFinish -> bf = " + bf + ", result = " + iResult + ", pos = " + pos + ", typeNew = " + mmapAlarmList + ", deviceType = " + deviceType);
            // Results from a thread whose id is no longer the fragment's mOneKeyAlarmId are
            // discarded.
            if (fragment.mOneKeyAlarmId == mOneKeyAlarmThreadId) {
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_ONE_KEY_ALARM_RESULT", iResult);
                bundle.putInt("KEY_ONE_KEY_ALARM_POS", pos);
                bundle.putBoolean("KEY_ONE_KEY_ALARM_BCF", bf);
                bundle.putBoolean("KEY_ONE_KEY_ALARM_TYPE_NEW", mmapAlarmList);
                bundle.putInt("KEY_ONE_KEY_ALARM_DEVICE_TYPE", deviceType);
                fragment.sendMsgWithBundle(10608, 10000, 0, bundle);
            }
        }

        private void handleLoginFailed(DeviceListItemFragment fragment, LoginHandle loginHandle, int pos) {
            LogUtil.e("DeviceListItemFragment", "run: handleLoginFailed");
            if (fragment.mOneKeyAlarmId == mOneKeyAlarmThreadId) {
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_ONE_KEY_ALARM_POS", pos);
                // Without a handle, -257 is sent in place of a login result.
                fragment.sendMsgWithBundle(10608, 10001, loginHandle != null ? loginHandle.getnResult() : -257, bundle);
            }
        }
    }
}
