package com.ralnoto.v380.activities;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.MqExchangeInfo;
import com.ralnoto.sdk.setting.AlarmConfigInfo;
import com.ralnoto.sdk.setting.DeviceAlarmSetting;
import com.ralnoto.sdk.setting.DeviceConfigInfo;
import com.ralnoto.sdk.setting.DeviceConfigSetting;
import com.ralnoto.sdk.setting.DeviceParamSetting;
import com.ralnoto.sdk.setting.DeviceWhiteLightConfigSetting;
import com.ralnoto.sdk.setting.WhiteLightConfigInfo;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.LockObj;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.RemoteConfigUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks, View.OnClickListener {
    /**
     * Id of the newest SetPanoThread. Running threads with another id stop at their next check.
     */
    private int mSetPanoThreadID;
    /**
     * getClass() is resolved at run time, so the tag is the concrete subclass's name.
     */
    protected String TAG = getClass().getSimpleName();

    /**
     * Background thread that configures a device's alarm, alarm audio, white light and light
     * sensitivity settings, retrying the login when needed, and reports the result to the handler.
     */
    private class SetPanoThread extends Thread {
        private Handler mHandler;
        private DeviceInfo mDeviceInfo;
        private DeviceConfigInfo mDeviceConfigInfo;
        private LoginHandle mLoginHandle;
        private String TAG = "SetPanoThread";
        /**
         * At most two passes, each able to log in again.
         */
        private int runCount = 2;
        private Bundle mBundle;
        private int mThreadId;

        public SetPanoThread(int threadId, Handler handler, DeviceInfo deviceInfo, LoginHandle loginHandle, DeviceConfigInfo deviceConfigInfo, Bundle bundle) {
            mThreadId = threadId;
            mHandler = handler;
            mDeviceInfo = deviceInfo;
            mLoginHandle = loginHandle;
            mDeviceConfigInfo = deviceConfigInfo;
            mBundle = bundle;
        }

        @Override
        public void run() {
            Message message = mHandler.obtainMessage();
            // Receivers tell this result apart by what. arg1/arg2 start as the generic failure so
            // that the first pass runs.
            message.what = 0x27C3;
            message.arg1 = 10001;
            message.arg2 = -257;
            // The loop repeats only while the result is still the generic failure -257 and
            // attempts remain, so any other failure code stored in arg2 ends it at once and is
            // reported as is. Success sets both args to 10000, which also ends it.
            while (message.arg1 == 10001 && message.arg2 == -257 && runCount > 0) {
                LogUtil.d(TAG, "SetPanoThread-run: arg1=" + message.arg1 + ",arg2=" + message.arg2 + ",runCount=" + runCount);

                runCount -= 1;
                // An existing handle is reused only if its login result is 256. Otherwise a new
                // login is attempted.
                if (mLoginHandle == null || mLoginHandle.getnResult() != 256) {
                    try {
                        // If the login throws, mLoginHandle keeps its previous value, and the
                        // failure branch at the end reports that value's result.
                        mLoginHandle = Functions.SettingLogin(mDeviceInfo, activity());
                    } catch (Exception e) {
                        LogUtil.e(TAG, "SetPanoThread-run: SettingLogin e=" + e);
                    }
                }
                LogUtil.d(TAG, "SetPanoThread-run: mLoginHandle=" + mLoginHandle);
                // A newer thread changes mSetPanoThreadID, so this superseded thread returns
                // without sending any message. The same check follows every device call below.
                if (mThreadId != mSetPanoThreadID || interrupted())
                    return;
                if (mLoginHandle != null && mLoginHandle.getnResult() == 256) {
                    LogUtil.d(TAG, "SetPanoThread-run: version=" + mLoginHandle.getVersion());
                    // The device configuration is fetched only until one fetch returns 256. After
                    // that, the same object, with any changes already made to it, is reused on
                    // later passes.
                    if (mDeviceConfigInfo == null || mDeviceConfigInfo.getnResult() != 256)
                        mDeviceConfigInfo = DeviceConfigSetting.getDeviceConfigure(mDeviceInfo, mLoginHandle);

                    if (mThreadId != mSetPanoThreadID || interrupted())
                        return;
                    // -276 drops the login handle, and arg2 stays -257, so the next pass logs in
                    // again. If no attempts remain, the caller gets 10001/-257.
                    if (mDeviceConfigInfo != null && mDeviceConfigInfo.getnResult() == -276) {
                        mLoginHandle = null;
                    } else if (mDeviceConfigInfo != null && mDeviceConfigInfo.getnResult() == 256) {
                        boolean reSet = false;
                        AlarmConfigInfo alarmConfigInfo = mDeviceConfigInfo.getAlarmInfo();
                        if (alarmConfigInfo == null) LogUtil.e(TAG, "SetPanoThread-run: alarmConfigInfo=null");
                        else {
                            LogUtil.d(TAG, "SetPanoThread-run: alarmConfigInfo=" + mDeviceConfigInfo.getAlarmInfo().toString());
                            if (!alarmConfigInfo.isbMainAlarmSwitch()) {
                                LogUtil.d(TAG, "SetPanoThread-run: 布撤防");
                                reSet = true;
                                alarmConfigInfo.setbMainAlarmSwitch(true);
                            }
                            if (!alarmConfigInfo.isbMotionAlarmSwitch()) {
                                LogUtil.d(TAG, "SetPanoThread-run: 移动侦测报警");
                                reSet = true;
                                alarmConfigInfo.setbMotionAlarmSwitch(true);
                            }
                            if (alarmConfigInfo.getCustomAlarmTimeNumber() != 0) {
                                LogUtil.d(TAG, "SetPanoThread-run: 时间段全天报警");
                                reSet = true;
                                alarmConfigInfo.setCustomAlarmTimeNumber(0);
                            }
                            // Every alarm area is forced to 1. The log line is written only if no
                            // earlier alarm change was made, though reSet is set on every changed
                            // area.
                            for (int i = 0; i < alarmConfigInfo.getAlarmAreaList().size(); i++) {
                                if (alarmConfigInfo.getAlarmAreaList().get(i) != 1) {
                                    if (!reSet)
                                        LogUtil.d(TAG, "SetPanoThread-run: 全区域报警");
                                    reSet = true;
                                    alarmConfigInfo.getAlarmAreaList().set(i, 1);
                                }
                            }
                            if (!alarmConfigInfo.isbAlarmVoiceSwitch()) {
                                LogUtil.d(TAG, "SetPanoThread-run: 提示音");
                                reSet = true;
                                alarmConfigInfo.setbAlarmVoiceSwitch(true);
                            }

                            if (reSet) {
                                AlarmConfigInfo alarmConfigInfo3 = DeviceAlarmSetting.setAlarmConfig(mDeviceInfo, alarmConfigInfo, mLoginHandle);
                                if (alarmConfigInfo3 != null)
                                    LogUtil.d(TAG, "SetPanoThread-run: setAlarmConfig=" + alarmConfigInfo3);
                                if (mThreadId != mSetPanoThreadID || interrupted())
                                    return;
                                if (alarmConfigInfo3 != null && alarmConfigInfo3.getnResult() == -276) {
                                    mLoginHandle = null;
                                    continue;
                                } else if (alarmConfigInfo3 != null && alarmConfigInfo3.getnResult() == 256) {

                                } else {
                                    // A null reply keeps -257 and allows another pass. A real
                                    // error code stops the loop and is reported to the caller.
                                    message.arg1 = 10001;
                                    message.arg2 = alarmConfigInfo3 == null ? -257 : alarmConfigInfo3.getnResult();
                                    continue;
                                }
                            }
                            if (mThreadId != mSetPanoThreadID || interrupted())
                                return;
                        }
                        if (isSupportCustomAlarmAudio(mLoginHandle) && mDeviceConfigInfo.getDeviceXParam() != null) {
                            LogUtil.d(TAG, "SetPanoThread-run: DeviceXParam=" + mDeviceConfigInfo.getDeviceXParam().toString());
                            if (mDeviceConfigInfo.getDeviceXParam().getnSpeechPlayerType() != 1) {
                                LogUtil.d(TAG, "SetPanoThread-run: 提示音类型");
                                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                                LockObj lockObj = new LockObj();
                                RemoteConfigUtils.StartSendCustomAlarmAudio(mLoginHandle, 1, "", new RemoteConfigUtils.OnResponseCallBack() {
                                    @Override
                                    public void onResponse(int resultCode, int statusCode) {
                                        // Only resultCode 0 counts as success; statusCode is
                                        // ignored.
                                        atomicBoolean.set(resultCode == 0);
                                        lockObj.notifyUnlock();
                                    }
                                });
                                // The wait gives up after 5000 ms. If the callback has not arrived
                                // by then, the flag is still false and the pass counts as a -257
                                // failure.
                                lockObj.waitLock(5000L);
                                if (!atomicBoolean.get()) {
                                    message.arg1 = 10001;
                                    message.arg2 = -257;
                                    continue;
                                }
                            }
                            if (mThreadId != mSetPanoThreadID || interrupted())
                                return;
                        }

                        // && binds tighter than ||, so light timer support alone enters this
                        // block, whatever the alarm warn switch is.
                        if (GlobalDefines.isSupportLightTimer(mLoginHandle) || mDeviceConfigInfo != null && mDeviceConfigInfo.getWhiteLightInfo() != null && mDeviceConfigInfo.getWhiteLightInfo().getAlarmWarnSwitch() != 0) {
                            reSet = false;
                            LogUtil.d(TAG, "SetPanoThread-run: whiteLightInfo=" + mDeviceConfigInfo.getWhiteLightInfo().toString());
                            WhiteLightConfigInfo whiteLightInfo = mDeviceConfigInfo.getWhiteLightInfo();
                            if (whiteLightInfo.getDefaultAction() != 0) {
                                LogUtil.d(TAG, "SetPanoThread-run: 灯自动");
                                reSet = true;
                                whiteLightInfo.setDefaultAction(0);
                            }
                            // When there is more than one action entry, or the first one is not
                            // 10, only the first entry is set to 10 and the total becomes 1.
                            if (!whiteLightInfo.getActionData().isEmpty() && (whiteLightInfo.getActionData().size() > 1 || whiteLightInfo.getActionData().get(0).getAction() != 10)) {
                                LogUtil.d(TAG, "SetPanoThread-run: 关闭定时开灯");
                                reSet = true;
                                whiteLightInfo.getActionData().get(0).setAction(10);
                                mDeviceConfigInfo.getWhiteLightInfo().setTotal(1);
                            }
                            if (reSet) {
                                WhiteLightConfigInfo whiteLightConfigInfo = DeviceWhiteLightConfigSetting.setWhiteLightConfig(mDeviceConfigInfo.getnVersion(), mDeviceInfo, mLoginHandle, mDeviceConfigInfo.getWhiteLightInfo());
                                LogUtil.d(TAG, "SetPanoThread-run: setWhiteLightConfig=" + whiteLightConfigInfo);
                                if (mThreadId != mSetPanoThreadID || interrupted())
                                    return;
                                if (whiteLightConfigInfo != null && whiteLightConfigInfo.getnResult() == -276) {
                                    mLoginHandle = null;
                                    continue;
                                } else if (whiteLightConfigInfo != null && whiteLightConfigInfo.getnResult() == 256) {

                                } else {
                                    message.arg1 = 10001;
                                    message.arg2 = whiteLightConfigInfo == null ? -257 : whiteLightConfigInfo.getnResult();
                                    continue;
                                }
                            }
                            if (mThreadId != mSetPanoThreadID || interrupted())
                                return;
                        }
                        // A light sensitivity of 0 leaves the value untouched. Any other value is
                        // forced to 3.
                        if (mDeviceConfigInfo.getDeviceXParam() != null && mDeviceConfigInfo.getDeviceXParam().getnLightSensitivity() != 0) {
                            if (mDeviceConfigInfo.getDeviceXParam().getnLightSensitivity() != 3) {
                                LogUtil.d(TAG, "SetPanoThread-run: 灯光灵敏度高");
                                mDeviceConfigInfo.getDeviceXParam().setnLightSensitivity(3);
                                // This call returns the result code directly, with 256 for success
                                // and -276 for an expired login, like the other setters.
                                int setResultCode = DeviceParamSetting.setDeviceParam(mDeviceInfo, mDeviceConfigInfo.getDeviceXParam(), mLoginHandle, false);
                                LogUtil.d(TAG, "SetPanoThread-run: setResultCode=" + setResultCode);
                                if (mThreadId != mSetPanoThreadID || interrupted())
                                    return;
                                if (setResultCode == -276) {
                                    mLoginHandle = null;
                                    continue;
                                } else if (setResultCode != 256) {
                                    message.arg1 = 10001;
                                    message.arg2 = setResultCode;
                                    continue;
                                }
                            }
                            if (mThreadId != mSetPanoThreadID || interrupted())
                                return;
                        }
                        // All steps succeeded or needed no change. 10000/10000 ends the loop.
                        message.arg1 = 10000;
                        message.arg2 = 10000;
                    } else {
                        message.arg1 = 10001;
                        message.arg2 = mDeviceConfigInfo == null ? -257 : mDeviceConfigInfo.getnResult();
                    }
                } else {
                    message.arg1 = 10001;
                    message.arg2 = mLoginHandle == null ? -257 : mLoginHandle.getnResult();
                }
            }
            // A caller's bundle is reused. The receiver gets the device and the last login handle,
            // which may be null or failed.
            if (mBundle == null)
                mBundle = new Bundle();
            mBundle.putParcelable("KEY_LOGIN_DEVICE_INFO", mDeviceInfo);
            mBundle.putParcelable("KEY_LOGIN_HANDLE", mLoginHandle);
            message.setData(mBundle);
            // Exactly one message is sent per run, unless the thread returned early as superseded
            // or interrupted.
            mHandler.sendMessage(message);
        }
    }

    public static class MqExchangInfoList {
        /**
         * The getter returns this same list, so callers change it in place.
         */
        private List<MqExchangeInfo> mqExchangeInfos = new ArrayList<>();

        public List<MqExchangeInfo> getMqExchangeInfos() {
            return mqExchangeInfos;
        }
    }
}
