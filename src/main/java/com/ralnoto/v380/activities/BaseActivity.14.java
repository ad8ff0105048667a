package com.ralnoto.v380.activities;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.ObserverHelper;
import com.ralnoto.sdk.setting.DeviceConfigInfo;
import com.ralnoto.sdk.setting.DeviceConfigSetting;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.InfoCollectManager;
import com.ralnoto.sdk.tools.LockObj;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base for screens that log in to a device and open its settings. Nested worker threads hold the
 * activity only weakly and post UI work through mBaseActivityHandler.
 */
public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks, View.OnClickListener {
    protected Handler mBaseActivityHandler;
    /**
     * Generation counter for the doorbell poller. A running CheckDoorBellMsgThread keeps looping
     * only while its own ID equals this value.
     */
    private int mCheckDoorBellMsgThreadID = 0;
    private List<DeviceInfoWithAlarmMessage> allDeviceListData = null;
    /**
     * Generation of the current login. A LoginThread whose ID no longer matches is treated as
     * superseded and stops before acting on its result.
     */
    private int mLoginID;
    private CommonBottomDialog mPrivateModeTipsDialog;
    /**
     * Generation of the current configuration fetch. A DeviceConfigureManagerThread checks it
     * against its own ID before each step that has visible effects.
     */
    private int mGetDeviceConfigureManagerThreadID;

    /**
     * Logs in to the device for a settings screen, making up to three attempts. On the 256 result
     * it hands over to the private-mode prompt or to the configuration fetch. Otherwise it reports
     * failure on the UI thread.
     */
    private class LoginThread extends Thread {
        private WeakReference<BaseActivity> mWeakReference = null;
        private int mLoginThreadID = 0;
        private LoginHandle mLoginHandle = null;
        private DeviceInfo mDeviceInfo = null;
        private int mSettingType = 0;

        public LoginThread(int nLoginThreadID, DeviceInfo deviceInfo, int settingType, BaseActivity baseActivity) {
            this.mLoginThreadID = nLoginThreadID;
            this.mDeviceInfo = deviceInfo;
            this.mSettingType = settingType;
            mWeakReference = new WeakReference<>(baseActivity);
        }

        @Override
        public void run() {
            InfoCollectManager.clearLoginConditionsInfo();
            LogUtil.i("login_setting_tag", "LoginThread mLoginThreadID = " + mLoginThreadID + "\nmLoginID = " + mLoginID);
            BaseActivity baseActivity = mWeakReference.get();
            if (baseActivity != null) {
                DeviceConfigInfo deviceConfigInfo;
                boolean isZone0 = false;
                for (int i = 0; i < 3; i++) {
                    // Checked before every attempt so a superseded login does not start another
                    // blocking call.
                    if (mLoginID != mLoginThreadID) {
                        break;
                    }
                    // P2P is used only while the device is offline on MQ
                    boolean isP2p = (MqttHelper.getInstance().isStartActiveP2P(mDeviceInfo.getnDevID()) || isZone0)
                            && MqttHelper.getInstance().isMQOffLine(mDeviceInfo.getDeviceMQStatus(), mDeviceInfo.getnDevID(), mDeviceInfo.getDeviceModel());
                    // Reports whether this attempt goes over P2P or MQ.
                    ObserverHelper.getDefault().post(1000, mDeviceInfo.getnDevID() + "     " + (isP2p ? "当前为P2P" : "当前为MQ"));
                    LogUtil.i("login_setting_tag", "LoginThread settingLogin");
                    // Protocol version 5 and above over MQ returns the configuration together with
                    // the handle. Passing it on lets DeviceConfigureManagerThread skip its own
                    // fetch.
                    if (mDeviceInfo.getPver() >= 5 && !isP2p) {
                        LoginHelper.DeviceConfigInfoAndLoginHandle result = Functions.settingLoginFromMq(baseActivity, mDeviceInfo);
                        deviceConfigInfo = result.getDeviceConfigInfo();
                        mLoginHandle = result.getLoginHandle();
                    } else {
                        if (isP2p) {
                            mLoginHandle = Functions.settingByP2PLogin(baseActivity, mDeviceInfo);
                        } else {
                            mLoginHandle = Functions.settingLogin(baseActivity, mDeviceInfo);
                        }
                        deviceConfigInfo = null;
                    }

                    // The login call blocks, so the generation is checked again here. A result
                    // that arrives after a newer login started is dropped without a toast.
                    if (mLoginID != mLoginThreadID) {
                        dismissLoadingDialog();
                        return;
                    }
                    if (mLoginHandle != null) {
                        if (mLoginHandle.getnResult() == 256) {
                            LogUtil.d("login_setting_tag", "LoginThread 登录成功");
                            // Records that the P2P route worked for this device, but only when the
                            // forced P2P attempt succeeded.
                            if (isZone0) {
                                MqttHelper.getInstance().setP2pStatus(mDeviceInfo.getnDevID(), 1);
                            }
                            if (mBaseActivityHandler != null) {
                                DeviceConfigInfo finalDeviceConfigInfo = deviceConfigInfo;
                                mBaseActivityHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // An old-platform device still on admin with an empty
                                        // password is not taken into settings.
                                        if (mLoginHandle.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW && "admin".equals(mLoginHandle.getStrUsername()) && "".equals(mLoginHandle.getStrPassword())) {
                                            LogUtil.e("login_setting_tag", "pwd empty");
                                            showToast(R.string.str_operation_failed);
                                            dismissLoadingDialog();
                                        } else {
                                            if (GlobalDefines.isSupportPrivateMode(mLoginHandle) && GlobalDefines.isOpenPrivateMode(mLoginHandle.getPrivateMode())) {
                                                LogUtil.e("login_setting_tag", "Private Mode");
                                                dismissLoadingDialog();
                                                // Private mode is on: the loading dialog is
                                                // dismissed first so the prompt is visible. Confirm
                                                // leaves private mode before continuing, and cancel
                                                // leaves everything closed.
                                                mPrivateModeTipsDialog = new CommonBottomDialog(baseActivity)
                                                        .setContentText(R.string.private_mode_opening_tips)
                                                        .setCancelText(R.string.str_cancel)
                                                        .setConfirmText(R.string.str_confirm)
                                                        .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                                                            @Override
                                                            public void onClickConfirm() {
                                                                mPrivateModeTipsDialog.dismiss();
                                                                exitPrivateMode(mDeviceInfo, mLoginHandle, mSettingType, baseActivity, finalDeviceConfigInfo);
                                                            }

                                                            @Override
                                                            public void onClickCancel() {

                                                            }
                                                        });
                                                mPrivateModeTipsDialog.show();
                                            } else {
                                                // Cancelling the loading dialog stops the
                                                // configuration thread through its generation
                                                // counter.
                                                showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                                                    @Override
                                                    public void onCancel() {
                                                        stopDeviceConfigureManagerThread();
                                                    }
                                                });
                                                startDeviceConfigureManagerThread(mDeviceInfo, mLoginHandle, mSettingType, baseActivity, finalDeviceConfigInfo);
                                            }
                                        }
                                    }
                                });
                            }
                            // Success ends the thread here, so the failure toast below is never
                            // posted.
                            return;
                        } else if (mLoginHandle.getnResult() == 1103) {  // 登录失败，公钥过期
                            LogUtil.d("login_setting_tag", "LoginThread 新平台设备登录失败，公钥过期");
                            // Result 1103 triggers a fresh device key fetch over HTTP. This thread
                            // waits for it, then the loop retries with whatever key is set on
                            // mDeviceInfo. If no key came back, the retry uses the old one.
                            if (mDeviceInfo != null && mLoginID == mLoginThreadID) {
                                LockObj lockObj = new LockObj();
                                OkHttpUtils.getDevicePKey(mDeviceInfo.getnDevID(), new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        LogUtil.d("login_setting_tag", "LoginThread-getDevicePKey-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                                        // Both callbacks release the lock, so the wait ends as
                                        // soon as the request finishes either way.
                                        lockObj.notifyUnlock();
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        LogUtil.d("login_setting_tag", "LoginThread-getDevicePKey-onResponse() called with: call = [" + call + "], response = [" + response + "]");
                                        String pKey = OkHttpUtils.parseDevicePKeyResp(call, response);
                                        if (pKey != null && mDeviceInfo != null) {
                                            mDeviceInfo.setpKey(pKey);
                                        }
                                        lockObj.notifyUnlock();
                                    }
                                });
                                // Waits at most 30 s (30 * 1000 ms). After that the retry goes
                                // ahead even if the request never answered.
                                lockObj.waitLock(30 * 1000);
                            }
                        } else {
                            // For version 5+ devices offline on MQ, each other failure flips
                            // between the normal route and forced P2P. With three attempts that
                            // gives normal, P2P, normal. In any other case the next attempt
                            // returns to the normal route.
                            if (mDeviceInfo.getPver() >= 5 && MqttHelper.getInstance().isMQOffLine(mDeviceInfo.getDeviceMQStatus(), mDeviceInfo.getnDevID(), mDeviceInfo.getDeviceModel())) {
                                isZone0 = !isZone0;
                            } else if (isZone0) {
                                isZone0 = false;
                            }
                        }
                    }
                }
                // Only logged. The failure toast below is posted for every way out of the loop.
                if (mLoginHandle == null || mLoginHandle.getnResult() == -257) {
                    LogUtil.i("login_setting_tag", "LoginThread 登录失败 error code -257");
                }
                // Reached after three failed attempts, and also when the loop breaks because the
                // login was superseded.
                if (mBaseActivityHandler != null) {
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast(R.string.str_operation_failed);
                            dismissLoadingDialog();
                        }
                    });
                }
            }
        }
    }

    private class SetPanoThread extends Thread {

        private String TAG = "SetPanoThread";
        private int mThreadId = 0;
        private DeviceInfo mDeviceInfo = null;
        private LoginHandle mLoginHandle = null;
        private Handler mHandler = null;
        private int runCount = 2;


    }

    /**
     * Static, with a weak reference, so queued messages do not keep a destroyed activity alive.
     * Messages that arrive while the activity is finishing are dropped.
     */
    private static class BaseActivityHandler extends Handler {
        private WeakReference<BaseActivity> mActivityWeakReference;

        public BaseActivityHandler(BaseActivity baseActivity) {
            mActivityWeakReference = new WeakReference<BaseActivity>(baseActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity baseActivity = mActivityWeakReference.get();
            if (baseActivity != null && !baseActivity.isFinishing()) {
                baseActivity.handleMessage(msg);
            }
        }
    }

    /**
     * Same weak-reference pattern, but it still delivers while the activity is finishing.
     */
    private static class BaseADHandler extends Handler {
        private WeakReference<BaseActivity> mActivityWeakReference;

        public BaseADHandler(BaseActivity baseActivity) {
            mActivityWeakReference = new WeakReference<BaseActivity>(baseActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseActivity baseActivity = mActivityWeakReference.get();
            if (baseActivity != null) {
                baseActivity.handleBaseMessage(msg);
            }
        }
    }

    /**
     * Gets the device configuration for an established login and opens
     * DeviceConfigSettingActivity. Every path that does not open settings ends in the failure
     * toast at the bottom.
     */
    private class DeviceConfigureManagerThread extends Thread {
        private WeakReference<BaseActivity> mWeakReference = null;
        private int mThreadID = 0;
        private DeviceInfo info = null;
        private DeviceConfigInfo deviceConfigInfo;
        private LoginHandle mLoginHandle = null;
        private int mSettingType = 0;
        private int runCount = 2;

        public DeviceConfigureManagerThread(int nLoginThreadID, DeviceInfo info, LoginHandle loginHandle, int settingType, BaseActivity baseActivity) {
            this.mThreadID = nLoginThreadID;
            this.info = info;
            this.mLoginHandle = loginHandle;
            this.mSettingType = settingType;
            mWeakReference = new WeakReference<>(baseActivity);
        }

        public DeviceConfigureManagerThread(int nLoginThreadID, DeviceInfo info, LoginHandle loginHandle, int settingType, BaseActivity baseActivity, DeviceConfigInfo deviceConfigInfo) {
            this.mThreadID = nLoginThreadID;
            this.info = info;
            this.mLoginHandle = loginHandle;
            this.mSettingType = settingType;
            mWeakReference = new WeakReference<>(baseActivity);
            this.deviceConfigInfo = deviceConfigInfo;
        }

        @Override
        public void run() {
            BaseActivity baseActivity = mWeakReference.get();
            if (baseActivity != null) {
                // Devices with protocol version below 3 go straight to settings with the already
                // stored global configuration. No fetch is made for them.
                if (mLoginHandle != null && mLoginHandle.getVersion() < 3) { // 旧协议设备登录
                    LogUtil.i("login_setting_tag", "DeviceConfigureManagerThread  旧协议设备");
                    if (mThreadID == mGetDeviceConfigureManagerThreadID && !interrupted()) {
                        if (mLoginHandle != null && mBaseActivityHandler != null) {
                            mBaseActivityHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (GlobalDefines.sDeviceConfigure != null) {
                                        dismissLoadingDialog();
                                        DeviceConfigSettingActivity.actionStart(baseActivity, info, 0, mSettingType, mLoginHandle);
                                    }
                                }
                            });
                        }
                    }
                    return;
                }

                DeviceConfigInfo deviceConfigInfo = null;
                LogUtil.i("login_setting_tag", "DeviceConfigureManagerThread mThreadID = " + mThreadID + "\n" + "mGetDeviceConfigureManagerThreadID = " + mGetDeviceConfigureManagerThreadID);
                if (mThreadID == mGetDeviceConfigureManagerThreadID && !interrupted()) {
                    deviceConfigInfo = this.deviceConfigInfo;
                    if (GlobalDefines.sDeviceConfigure != null) {
                        // Clears the stored AI human-detect info so nothing left from the previous
                        // device shows up if the new configuration lacks it.
                        GlobalDefines.sDeviceConfigure.setAIHumanDetectConfigInfo(null);
                    }
                    if (deviceConfigInfo == null) {  // 获取设备配置信息
                        if (mLoginHandle != null && mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) { // 新平台设备
                            LogUtil.i("login_setting_tag", "DeviceConfigureManagerThread 新平台设备");
                            deviceConfigInfo = DeviceConfigSetting.getDeviceConfigureNewPlatform(info, mLoginHandle, baseActivity);
                        } else if (mLoginHandle != null && mLoginHandle.getnResult() == 256) {   // 新协议设备
                            LogUtil.i("login_setting_tag", "DeviceConfigureManagerThread 新协议设备");
                            // Result -276 makes the thread log in again and fetch once more, so
                            // there are at most runCount (2) fetches. If the re-login throws, the
                            // second fetch reuses the old handle. A -276 on the last fetch ends in
                            // the failure toast.
                            for (int i = 0; i < runCount; i++) {
                                deviceConfigInfo = DeviceConfigSetting.getDeviceConfigure(info, mLoginHandle);
                                if (deviceConfigInfo != null && deviceConfigInfo.getnResult() == -276) {
                                    try {
                                        mLoginHandle = Functions.SettingLogin(info, baseActivity);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        LogUtil.e("login_setting_tag", "DeviceConfigureManagerThread catch exception: " + e.toString());
                                    }
                                } else {
                                    break;
                                }
                            }
                        } else {
                            LogUtil.i("login_setting_tag", "DeviceConfigureManagerThread LoginHandle 不符合");
                            if (mThreadID == mGetDeviceConfigureManagerThreadID && !interrupted()) {
                                if (mLoginHandle != null) {
                                    LogUtil.i("login_setting_tag", "DeviceConfigureManagerThread  新设备 - 2");
                                    showToast(R.string.str_operation_failed);
                                    dismissLoadingDialog();
                                }
                            }
                            return;
                        }
                    }
                    if (mThreadID == mGetDeviceConfigureManagerThreadID && !interrupted()) {
                        if (deviceConfigInfo != null) {
                            LogUtil.i("login_setting_tag", "DeviceConfigureManagerThread 新设备 - 3 result = " + deviceConfigInfo.getnResult());
                            if (deviceConfigInfo.getnResult() == 256) {
                                DeviceInfo deviceInfo = info;
                                // The global configuration is set before anything is posted,
                                // because the posted code and the settings screen read
                                // GlobalDefines.sDeviceConfigure.
                                GlobalDefines.sIsGetDeviceConfigureManager = false;
                                GlobalDefines.sIsSuccessfullyGetDeviceInfoV60 = true;
                                GlobalDefines.sDeviceConfigure = deviceConfigInfo;
                                // The panorama-light path applies only outside oversea builds and
                                // only to old-platform devices. It stores the flag on the device
                                // and in DeviceManager, then passes the setting type to
                                // SetPanoThread in a Bundle.
                                if (!GlobalConfiguration.sIsOversea && deviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW && (info.isPanoBulb() || com.ralnoto.sdk.tools.GlobalDefines.isPanoLightDevice(mLoginHandle))) {
                                    info.setPanoBulb(true);
                                    DeviceManager.getInstance().setPanoBulb(info.getnDevID(), true);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("KEY_LOGIN_SETTING_TYPE", mSettingType);
                                    baseActivity.startSetPanoThread(baseActivity.mBaseActivityHandler, info, mLoginHandle, deviceConfigInfo, bundle);
                                } else if (mBaseActivityHandler != null) {
                                    mBaseActivityHandler.post(() -> {
                                        dismissLoadingDialog();
                                        // Setting type 1 opens screen type 13 when the
                                        // configuration has alarm V3 info, and type 1 otherwise.
                                        if (mSettingType == 1) {
                                            if (GlobalDefines.sDeviceConfigure != null) {
                                                dismissLoadingDialog();
                                                if (GlobalDefines.sDeviceConfigure.getAlarmV3ConfigInfo() != null) {
                                                    DeviceConfigSettingActivity.actionStart(baseActivity, info, 0, 13, mLoginHandle);
                                                } else {
                                                    DeviceConfigSettingActivity.actionStart(baseActivity, info, 0, 1, mLoginHandle);
                                                }
                                            }
                                        } else {
                                            DeviceConfigSettingActivity.actionStart(baseActivity, info, 0, mSettingType, mLoginHandle);
                                        }
                                    });
                                }
                                return;
                            }
                        }
                    } else {
                        LogUtil.e("login_setting_tag", "DeviceConfigureManagerThread 新设备 - 3 else");
                    }
                } else {
                    LogUtil.e("login_setting_tag", "DeviceConfigureManagerThread is run break!!!");
                }
            } else {
                LogUtil.e("login_setting_tag", "DeviceConfigureManagerThread activity is null!!!");
            }
            // Reached on every path that did not return: the fetch failed, the result was not 256,
            // the thread was superseded or interrupted, or the activity was gone.
            if (mBaseActivityHandler != null) {
                mBaseActivityHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.str_operation_failed);
                        dismissLoadingDialog();
                    }
                });
            }
        }
    }


    public static class CallRepeatInfo {
        private long callID;
        private long timeStamp;

        public void setCallID(long callID) {
            this.callID = callID;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public long getCallID() {
            return callID;
        }

        public long getTimeStamp() {
            return timeStamp;
        }
    }


    /**
     * Every 5 s, checks the latest doorbell message for each doorbell device in the list. It runs
     * until mCheckDoorBellMsgThreadID changes.
     */
    private class CheckDoorBellMsgThread extends Thread {
        private WeakReference<BaseActivity> mWeakReference = null;
        private int mThreadID = 0;

        public CheckDoorBellMsgThread(int nThreadID, BaseActivity baseActivity) {
            this.mThreadID = nThreadID;
            mWeakReference = new WeakReference<>(baseActivity);
        }

        @Override
        public void run() {
            BaseActivity baseActivity = mWeakReference.get();
            if (baseActivity != null) {
                // An interrupt caught during sleep clears the thread's interrupt flag. In
                // practice, only a change of the generation ID stops this loop.
                while (mThreadID == mCheckDoorBellMsgThreadID && !interrupted()) {
                    if (!DeviceManager.getInstance().isDeviceListEmpty()) {
                        if (allDeviceListData == null) {
                            allDeviceListData = new ArrayList<>();
                        }
                        if (allDeviceListData.size() > 0) {
                            allDeviceListData.clear();
                        }
                        // Copies the current device list into allDeviceListData, so each pass
                        // works on the devices present at the start of that pass.
                        allDeviceListData.addAll(DeviceManager.getInstance().getDeviceList());
                        LogUtil.i("DoorBellMsgTAG", "CheckDoorBellMsgThread allDeviceListData size = " + allDeviceListData.size());
                        for (DeviceInfo deviceInfo : allDeviceListData) {
                            if (deviceInfo != null && GlobalDefines.isDoorBellDevice(deviceInfo.getDeviceModel())) {
                                checkDoorbellLatestMsg(deviceInfo);

                            }
                        }

                    } else {
                        LogUtil.e("DoorBellMsgTAG", "device list is empty");
                    }
                    try {
                        Thread.sleep(5 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        LogUtil.e("DoorBellMsgTAG", "CheckDoorBellMsgThread exception: " + e.toString());
                    }
                }
            }
        }
    }

}
