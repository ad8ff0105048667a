package com.ralnoto.v380.fragments;

import android.widget.Toast;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.EventLoginCancel;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AuthorizeActivity;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.databinding.ViewpageItemDeviceListBinding;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.fragments.dialogfragments.SettingFailToLoginDialog;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.autoTest.AutoTestManager;
import com.ralnoto.v380.utils.eventReport.EventReportManager;
import java.util.Map;

public class DeviceListItemFragment extends BaseFragment<ViewpageItemDeviceListBinding> {

    private int mLoginThreadID;
    private int mPosition;
    private DeviceInfo mDeviceinfo;
    private BaseActivity mBaseActivity;
    private int mLoginTimes = 1;
    private int mLoginType;

    private int mLoginPKeyErrTimes = 0;

    private boolean mIsGoToSetLanPass;
    private boolean isGoToNetworkSetting;
    private boolean isGoToOta;

    private DeviceListFragment mDeviceListFragment;
    private boolean mStartLogin = false;
    private DeviceConfigureManagerThread mGetDeviceConfigureManager;

    public void startLogin(DeviceInfo info, int position, int loginType, String strQRContent, int ectx) {
        // This is cleared even when the call is ignored by the guard below.
        BaseActivity.isStopOperation = false;
        // Re-entry guard. Every exit after mStartLogin is set to true must reset it, or later taps
        // are ignored.
        if (mStartLogin || info == null) {
            return;
        }
        String msg = String.format("run: startLogin -> deviceID: %s", info.getnDevID());
        LogUtil.i("DeviceListItemFragment", msg);

        String message = String.format("run: startLogin -> deviceInfo: %s,id=%s,position=%s,loginType=%s", info.toString(), info.getnDevID(), position, loginType);
        LogUtil.i("DeviceListItemFragment", message);
        // For new-platform devices in LAN mode, the phone must be on that device's own AP. A
        // different device's AP triggers the connect prompt. Being on no device AP at all lets
        // login continue.
        if (info.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
            if (info.isLanPassMode() || info.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD || info.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {
                String apName = getCurrentWiFiName();
                if (com.ralnoto.sdk.tools.GlobalDefines.isNewPlatformDeviceAP(apName)) {
                    int deviceIDFromAPName = com.ralnoto.sdk.tools.GlobalDefines.parseDeviceIDFormAPName(apName);
                    if (deviceIDFromAPName != info.getnDevID()) {
                        String deviceIDString = com.ralnoto.sdk.tools.GlobalDefines.DEVICE_AP_START_NAME_HSC_ + info.getnDevID();
                        showConnectAPDialog(deviceIDString);
                        return;
                    }
                }
            }
        }
        mIsGoToSetLanPass = false;
        isGoToNetworkSetting = false;
        isGoToOta = false;
        mStartLogin = true;
        mLoginType = loginType;
        mDeviceinfo = info;
        mPosition = position;
        if (mDeviceinfo != null) {
            msg = String.format("run: startLogin -> mDeviceID: %s, mUserName: %s", mDeviceinfo.getnDevID(), info.getStrUsername());
            LogUtil.i("DeviceListItemFragment", msg);
        }
        // These are captured as finals for the cancel listeners. A later startLogin can replace
        // mDeviceinfo, but the listener still reports the device this attempt used.
        final int deviceId = info.getnDevID();
        boolean is4G = GlobalDefines.is4GDevice(info.getDeviceModel()) || "HsXMPlCD".equals(info.getModel());
        final boolean isIoTModel = info.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW;
        final boolean isLanSearchDevice = info.getnOnLineStat() == 101;
        final int p2pIdx = info.getP2pIdx();
        Map<Integer, Integer> devicePwdFailAmountMap = DeviceManager.getInstance().getDevicePwdFailAmountMap();
        int pwdFailAmount = 0;
        if (devicePwdFailAmountMap.containsKey(deviceId)) {
            pwdFailAmount = devicePwdFailAmountMap.get(deviceId);
        }
        // The lock applies only within 180 s of the last recorded failure. With 5 failures and the
        // last one 100 s ago (timeGap 100), the dialog is shown. At 200 s, the count is dropped
        // and login proceeds normally.
        if (pwdFailAmount >= 5) {
            long currentPwdErrTime = DeviceManager.getInstance().getLastPwdErrTimeByDeviceId(deviceId);
            // Integer division, so timeGap is in whole seconds.
            long timeGap = (System.currentTimeMillis() - currentPwdErrTime) / 1000;
            // Too many wrong passwords within 180 seconds: ask for the credentials again
            if (timeGap < 180L) {
                SettingFailToLoginDialog settingFailToLoginDialog = SettingFailToLoginDialog.newInstance();
                if (settingFailToLoginDialog != null) {
                    // The dialog receives the count including this attempt, so 5 stored failures
                    // show as 6.
                    settingFailToLoginDialog.setPwdFailAmount(deviceId, ++pwdFailAmount);
                    settingFailToLoginDialog.show(mBaseActivity.getSupportFragmentManager(), "SettingFailToLoginDialog");
                    settingFailToLoginDialog.setOnDialogButtonClickListener(new SettingFailToLoginDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onConfirmClick(String username, String password) {
                            LogUtil.i("LoadingTAG", "run: showLoading 04");
                            Map<Integer, Integer> temp = DeviceManager.getInstance().getDevicePwdFailAmountMap();
                            int count = 0;
                            if (temp.containsKey(deviceId)) {
                                count = temp.get(deviceId);
                            }
                            // Each submission from the dialog raises the stored failure count
                            // before the new credentials are tried.
                            temp.put(deviceId, ++count);
                            mDeviceinfo.setStrUsername(username);
                            mDeviceinfo.setStrPassword(password);
                            // The image-free copy is what gets stored. The sync code and the
                            // server update follow only when the modify returns 0.
                            DeviceInfo deviceCollection = mDeviceinfo.copyDeviceInfoWithoutImage();
                            if (DeviceManager.getInstance().modifyDeviceFromManually(deviceCollection) == 0) {
                                // A sync code of 1 is left as it is. Any other value becomes 2.
                                if (DeviceManager.getInstance().getSynchronizedCode(mDeviceinfo.getnDevID()) != 1) {
                                    DeviceManager.getInstance().updateSynchronizedCode(mDeviceinfo.getnDevID(), 2);
                                }
                                if (GlobalDefines.sAPPMode == 1) {
                                    startUpdateDeviceThread(mDeviceinfo.getStrUsername(), mDeviceinfo.getnDevID(), mDeviceinfo.getPlatformType(),
                                            mDeviceinfo.getStrPassword(), mDeviceinfo.getStrName(), mDeviceinfo.getDeviceModel(), mDeviceinfo.getnGroupId());
                                }
                            }
                            if (mDeviceListFragment != null && mDeviceListFragment.mIsLanSearching) {
                                mDeviceListFragment.stopLanSearch();
                            }
                            if (!Functions.isNetworkAvailable(mBaseActivity)) {
                                mBaseActivity.showToast(mBaseActivity.getString(R.string.str_no_network), Toast.LENGTH_SHORT);
                                mStartLogin = false;
                                return;
                            }
                            mLoginThreadID++;
                            LogUtil.i("LoadingTAG", "run: showLoading 03");
                            mBaseActivity.showLoadingDialog(false, mBaseActivity.getResources().getString(R.string.loading_tips_cancel_login), new LoadingDialog.LoadingDialogOnCancelListener() {
                                @Override
                                public void onCancel() {
                                    // Only login type 1 reports the cancel with its event details.
                                    // Other types pass ectx 0, which stopLogin treats as "no
                                    // report".
                                    if (loginType == 1) {
                                        stopLogin(ectx, deviceId, is4G, isIoTModel, isLanSearchDevice, p2pIdx);
                                    } else {
                                        stopLogin();
                                    }
                                    if (mGetDeviceConfigureManager != null) {
                                        stopDeviceConfigureManagerThread();
                                    }
                                    mBaseActivity.stopSetPanoThread();
                                }
                            });
                            // Counters restart for every new login attempt, so retries from an
                            // earlier attempt don't carry over.
                            mLoginTimes = 1;
                            mLoginPKeyErrTimes = 0;
                            LogUtil.i("DeviceListItemFragment", "run: LoginThread 00");
                            new LoginThread(mLoginThreadID, info, DeviceListItemFragment.this, position, strQRContent, ectx).start();
                            mStartLogin = false;
                        }

                        @Override
                        public void onForgotClick() {
                            AuthorizeActivity.actionStartForResult(mAttachActivity, 2, deviceId);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                }
                // The flag is cleared even though no login has started yet. Login resumes only
                // from onConfirmClick, which starts its own LoginThread.
                mStartLogin = false;
                return;
            } else {
                if (devicePwdFailAmountMap.containsKey(deviceId)) {
                    devicePwdFailAmountMap.remove(deviceId);
                }
            }
        }
        if (mDeviceListFragment != null && mDeviceListFragment.mIsLanSearching) {
            mDeviceListFragment.stopLanSearch();
        }
        // Without a network, LAN-mode IoT devices get the prompt to join their AP instead of a
        // toast. Auto-test runs then record result -1.
        if (mBaseActivity != null && !Functions.isNetworkAvailable(mBaseActivity)) {
            if (isIoTModel && (info.isLanPassMode() || info.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD || info.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH)) {
                String deviceIDString = com.ralnoto.sdk.tools.GlobalDefines.DEVICE_AP_START_NAME_HSC_ + info.getnDevID();
                showConnectAPDialog(deviceIDString);
            } else {
                mBaseActivity.showToast(mBaseActivity.getString(R.string.str_no_network), Toast.LENGTH_SHORT);
            }
            mStartLogin = false;
            if (GlobalConfiguration.sIsShowAutoTest && AutoTestManager.getInstance().isTesting()) {
                AutoTestManager.getInstance().setLoginResult(-1, "null");
            }
            return;
        }
        // A fresh id per attempt, and it is passed to the thread, so an earlier attempt's id no
        // longer matches the current one.
        mLoginThreadID++;
        LogUtil.i("LoadingTAG", "run: showLoading 03");
        if (mBaseActivity != null) {

            mBaseActivity.showLoadingDialog(false, mBaseActivity.getResources().getString(R.string.loading_tips_cancel_login), new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    if (loginType == 1) {
                        stopLogin(ectx, deviceId, is4G, isIoTModel, isLanSearchDevice, p2pIdx);
                    } else {
                        stopLogin();
                    }
                    if (mGetDeviceConfigureManager != null) {
                        stopDeviceConfigureManagerThread();
                    }
                    mBaseActivity.stopSetPanoThread();
                }
            });
        }
        mLoginTimes = 1;
        mLoginPKeyErrTimes = 0;
        LogUtil.i("DeviceListItemFragment", "run: LoginThread 01");
        new LoginThread(mLoginThreadID, info, DeviceListItemFragment.this, position, strQRContent, ectx).start();

        // The flag covers only the synchronous setup. The login itself continues on LoginThread
        // after this returns.
        mStartLogin = false;
    }

    private void stopLogin(){
        // ectx 0 skips the EventLoginCancel report. Only the thread id is advanced.
        stopLogin(0,0,false,false,false,0);
    }

    private void stopLogin(int ectx, int deviceID, boolean isSign4G, boolean isSignIotModel, boolean isSignLan, int p2pIdx){
        LogUtil.i("DeviceListItemFragment","stopLogin");
        // Bumping the id means the id handed to any running LoginThread no longer equals
        // mLoginThreadID. Every cancel path goes through here.
        ++mLoginThreadID;
        BaseActivity.isShowFullScreenCall = true;
        if(ectx != 0){
            EventLoginCancel eventLoginCancelObject = new EventLoginCancel(ectx, deviceID, isSign4G, isSignIotModel, isSignLan, p2pIdx);
            EventReportManager.getInstance().devLoginCancel(eventLoginCancelObject);
        }
    }

}
