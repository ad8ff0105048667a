package com.ralnoto.v380.fragments;

import android.content.Intent;
import android.os.Bundle;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.defines.IoTDevAbilityDefines;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.setting.DeviceConfigInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.ActivityManager;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.activities.DeviceListSearchActivity;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.ViewpageItemDeviceListBinding;
import com.ralnoto.v380.fragments.dialogfragments.ConfirmAndCancelDialog;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.sdk.manager.PushManager;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.autoTest.AutoTestManager;
import java.util.Map;
import java.util.Objects;

public class DeviceListItemFragment extends BaseFragment<ViewpageItemDeviceListBinding> {
    private LoginHandle mLoginHandle;
    private BaseActivity mBaseActivity;
    private DeviceInfo mDeviceinfo;
    private boolean mIsShowFailToLoginDlg = false;
    private int mLoginType;
    private DeviceListFragment mDeviceListFragment;
    private boolean mIsOnPause;
    private CommonBottomDialog commonBottomDialog;
    private CommonBottomDialog mPrivateModeTipsDialog;

    /**
     * Runs the post-login steps for one device; a null bundle does nothing. The two password
     * checks return early, so none of the later saving, model sync or ability caching happens for
     * those logins.
     */
    private void handleLoginSuccess(Bundle data) {
        if (data != null) {
            String deviceUsername = data.getString("KEY_LOGIN_USERNAME");
            String devicePassword = data.getString("KEY_LOGIN_PASSWORD");

            int deviceID = data.getInt("KEY_LOGIN_DEVICE_ID");
            int deviceListIndex = data.getInt("KEY_REFRESH_LIST_SINGLE_ITEM_POSITION");
            String deviceNickName = data.getString("KEY_LOGIN_DEVICE_NICKNAME");

            DeviceInfo deviceInfo = data.getParcelable("KEY_LOGIN_DEVICE_INFO");
            LoginHandle loginHandle = data.getParcelable("KEY_LOGIN_HANDLE");
            DeviceConfigInfo deviceConfigInfo = (DeviceConfigInfo) data.get("device_param");
            // mLoginHandle is set before the null check, so the version check further down reads
            // the same handle as loginHandle.
            mLoginHandle = loginHandle;
            String strQRContent = data.getString("KEY_STR_QR_CONTENT");
            int intECTX = data.getInt("KEY_INT_ECTX");
            if (GlobalConfiguration.sIsShowAutoTest && AutoTestManager.getInstance().isTesting()) {
                AutoTestManager.getInstance().setLoginResult(256, loginHandle != null ? loginHandle.getLoginIP() : "null");
            }
            // A successful login clears this device's stored password-failure count.
            Map<Integer, Integer> devicePwdFailAmountMap = DeviceManager.getInstance().getDevicePwdFailAmountMap();
            if (devicePwdFailAmountMap.containsKey(deviceID)) {
                devicePwdFailAmountMap.remove(deviceID);
            }

            // 旧平台设备使用空密码登录，需要先设置密码
            if (loginHandle != null && loginHandle.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW && "admin".equals(deviceUsername) &&
                    "".equals(devicePassword) && deviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE &&
                    (mLoginType == 1 || mLoginType == 2)) {
                LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 15");
                mBaseActivity.dismissLoadingDialog();
                //跳转到设置密码
                setPwd(deviceInfo, strQRContent);
                // Returning here leaves mIsShowFailToLoginDlg set, so a later successful login
                // still saves the device.
                return;
            }

            // 该设备为V380专业版但是是默认密码，并且处于需要修改密码状态下
            if (GlobalConfiguration.sIsV380Pro && loginHandle != null && loginHandle.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW && "admin".equals(deviceUsername) &&
                    "123456".equals(devicePassword) && mDeviceinfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE &&
                    (mLoginType == 1 || mLoginType == 2)) {
                LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 16");
                mBaseActivity.dismissLoadingDialog();
                //弹窗提示
                commonBottomDialog = new CommonBottomDialog(mBaseActivity).
                        setConfirmText(R.string.str_default_pwd_tips_confirm).
                        setTitleText(R.string.str_empty_pwd_tips_title).
                        setContentText(R.string.str_default_pwd_tips_content).
                        setOnClickListener(new CommonBottomDialog.OnClickListener() {
                            @Override
                            public void onClickConfirm() {
                                //跳转到设置密码
                                showSetPasswordPopupWindow(GlobalDefines.PASSWORD_TYPE_DEFAULT, strQRContent);
                                commonBottomDialog.dismiss();
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                commonBottomDialog.show();
                return;
            }

            if (loginHandle != null) {
                // New-platform LAN devices store their password locally, so a password that
                // differs from the one used to log in is written back to the local store.
                if (mDeviceinfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW && (mDeviceinfo.isLanPassMode() ||
                        mDeviceinfo.getnSaveType() ==
                                Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD ||
                        mDeviceinfo.getnSaveType() ==
                                Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH)) {
                    if (!Objects.equals(mDeviceinfo.getStrPassword(), devicePassword)) {
                        mDeviceinfo.setStrPassword(devicePassword);
                        LogUtil.d("DeviceListItemFragment", "handleLoginSuccess: updateLanDevice=" + DeviceManager.getInstance().updateLanDevicePassword(mDeviceinfo.getnDevID(), devicePassword));
                    }
                }
                // After an earlier failed login, success saves the corrected device. The flag is
                // cleared even when the save does not return 0, so a later login does not retry
                // the save.
                if (mIsShowFailToLoginDlg) {
                    if (DeviceManager.getInstance().modifyDeviceFromManually(mDeviceinfo) == 0) {
                        PushManager.getInstance().updatePush(mBaseActivity.getApplicationContext());

                        // A sync code of 1 is kept; any other value is marked 2.
                        if (DeviceManager.getInstance().getSynchronizedCode(mDeviceinfo.getnDevID()) != 1) {
                            DeviceManager.getInstance().updateSynchronizedCode(mDeviceinfo.getnDevID(), 2);
                        }

                        // The cloud copy is updated only when sAPPMode is 1.
                        if (GlobalDefines.sAPPMode == 1) {
                            // 更新云端
                            startUpdateDeviceThread(mDeviceinfo.getStrUsername(), mDeviceinfo.getnDevID(), mDeviceinfo.getPlatformType(), mDeviceinfo.getStrPassword(), mDeviceinfo.getStrName(), mDeviceinfo.getDeviceModel(), mDeviceinfo.getnGroupId());
                        }
                    }

                    mIsShowFailToLoginDlg = false;
                }

                // Login type 1 opens playback. Other types either prompt about private mode or go
                // on to settings.
                if (mLoginType == 1) {
                    int nCamType = loginHandle.getCamType();
                    LogUtil.e("DeviceListItemFragment", "登录成功 " + "deviceID = " + deviceID + " deviceNickName = " + deviceNickName);
                    LogUtil.e("DeviceListItemFragment", "登录成功 " + "deviceUsername = " + deviceUsername + " devicePassword = ******");
                    LogUtil.e("DeviceListItemFragment", "登录成功 " + "camType = " + nCamType + " " + loginHandle.getDeviceType() + " mIsOnPause=" + mIsOnPause);

                    // When nCamType is 0 and the device type is 3, only the loading dialog is
                    // dismissed and no player is opened.
                    if (nCamType == 0) {
                        if (loginHandle.getDeviceType() == 3) {
                            LogUtil.e("DeviceListItemFragment", "登录成功 NVR");
                            LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 17");
                            mBaseActivity.dismissLoadingDialog();
                        } else {
                            // 进入播放界面播放视频
                            LogUtil.e("DeviceListItemFragment", "登录成功 普通镜头");
                            // In auto-test just-login mode, the player is never opened, but the
                            // loading dialog is still dismissed.
                            if (!(GlobalConfiguration.sIsShowAutoTest && AutoTestManager.getInstance().isJustLogin())) {
                                // While the fragment is paused the player is not started, so
                                // playback does not open over another screen the user reached
                                // meanwhile.
                                if (!mIsOnPause) {
                                    MediaPlayerActivity.actionStart(mBaseActivity, deviceInfo, loginHandle, deviceListIndex, 100, strQRContent, intECTX);
                                } else {
                                    LogUtil.e("DeviceListItemFragment", "handleLoginSuccess 普通镜头 PLAY_LOGIN mIsOnPause=true 可能已经点击通知跳转看家助手 " + ActivityManager.getActivityManager().printActivitiesInStack());
                                }
                            }
                            LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 18");
                            mBaseActivity.dismissLoadingDialog();
                            // When opened from search, result 200 with the device ID is returned
                            // and the search screen closes.
                            if (mBaseActivity instanceof DeviceListSearchActivity) {
                                Intent intent = new Intent();
                                intent.putExtra("deviceId", deviceInfo.getnDevID());
                                mBaseActivity.setResult(200, intent);
                                mBaseActivity.finish();
                            }
                        }
                    } else {
                        LogUtil.e("DeviceListItemFragment", "登录成功 全景镜头 mIsOnPause=" + mIsOnPause);
                        if (!(GlobalConfiguration.sIsShowAutoTest && AutoTestManager.getInstance().isJustLogin())) {
                            if (!mIsOnPause) {
                                MediaPlayerActivity.actionStart(mBaseActivity, deviceInfo, loginHandle, deviceListIndex, 100, strQRContent, intECTX);
                            } else {
                                LogUtil.e("DeviceListItemFragment", "handleLoginSuccess 全景镜头 PLAY_LOGIN mIsOnPause=true 可能已经点击通知跳转看家助手 " + ActivityManager.getActivityManager().printActivitiesInStack());
                            }
                        }
                        LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 19");
                        mBaseActivity.dismissLoadingDialog();
                        if (mBaseActivity instanceof DeviceListSearchActivity) {
                            Intent intent = new Intent();
                            intent.putExtra("deviceId", deviceInfo.getnDevID());
                            mBaseActivity.setResult(200, intent);
                            mBaseActivity.finish();
                        }
                    }
                    // This is set, and the ad is loaded, even when the player was skipped because
                    // the fragment was paused or in auto-test mode.
                    BaseActivity.isShowFullScreenCall = true;
                    if (mDeviceListFragment != null) {
                        mDeviceListFragment.startLoadInterstitialAd();
                    }
                } else if (GlobalDefines.isSupportPrivateMode(loginHandle) && GlobalDefines.isOpenPrivateMode(loginHandle.getPrivateMode())) {
                    LogUtil.i("DeviceListItemFragment", "handleLoginSuccess -- 处于隐私模式下");
                    mBaseActivity.dismissLoadingDialog();
                    mPrivateModeTipsDialog = new CommonBottomDialog(mBaseActivity).
                            setContentText(R.string.private_mode_opening_tips).setCancelText(R.string.str_cancel).setConfirmText(R.string.str_confirm).
                            setOnClickListener(new CommonBottomDialog.OnClickListener() {
                                @Override
                                public void onClickConfirm() {
                                    mPrivateModeTipsDialog.dismiss();
                                    exitPrivateMode(deviceConfigInfo);
                                }

                                @Override
                                public void onClickCancel() {

                                }
                            });
                    mPrivateModeTipsDialog.show();
                } else {
                    LogUtil.i("DeviceListItemFragment", "LoginHandle version = " + mLoginHandle.getVersion());
                    // Handles of version 3 or higher fetch device settings in a thread first.
                    // Older handles go straight to the settings screen.
                    if (mLoginHandle.getVersion() >= 3) {
                        LogUtil.i("DeviceListItemFragment", "run: 设备登录成功后获取开始获取设备设置信息");
                        startDeviceConfigureManagerThread(deviceConfigInfo);
                    } else {
                        LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 20");
                        mBaseActivity.dismissLoadingDialog();
                        gotoDeviceSettingActivity(deviceInfo, deviceListIndex, loginHandle);
                    }
                }

                // This runs for every login type. A model that differs from the handle's is saved
                // locally and sent to the cloud, whatever sAPPMode is.
                LogUtil.d("DeviceListItemFragment", "handleLoginSuccess: login device type = " + loginHandle.getNewDeviceType() + " " + (mDeviceinfo != null ? Integer.valueOf(mDeviceinfo.getRealDeviceModel()) : null));
                if (mDeviceinfo != null && mDeviceinfo.getRealDeviceModel() != loginHandle.getNewDeviceType()) {
                    mDeviceinfo.setDeviceModel(loginHandle.getNewDeviceType());
                    LogUtil.d("DeviceListItemFragment", "handleLoginSuccess: updateDeviceType res = " + DatabaseManager.updateDeviceType(loginHandle.getnDeviceID(), loginHandle.getNewDeviceType()));
                    startUpdateDeviceThread(mDeviceinfo.getStrUsername(), mDeviceinfo.getnDevID(), mDeviceinfo.getPlatformType(), mDeviceinfo.getStrPassword(), mDeviceinfo.getStrName(), loginHandle.getNewDeviceType(), mDeviceinfo.getnGroupId());
                }

                // The ability is cached only when its result is 256, the same value passed as the
                // auto-test login result above.
                if (deviceInfo != null && deviceInfo.getDevAbility() != null && deviceInfo.getDevAbility().getResult() == 256) {
                    deviceInfo.setUpdateDevAbility(true);
                    DeviceManager.getInstance().cacheDevAbility(deviceInfo.getnDevID(), deviceInfo.getDevAbility());
                    // Both bits must be set, the LTE tunnel as the first binding way and QR code
                    // in the binding list, before the scan-QR preference is stored.
                    if ((deviceInfo.getDevAbility().getBindFirstWay() & IoTDevAbilityDefines._abl_binding_bmpc32.ABL_BINDING_LTE_TRANS_TUNNEL) == IoTDevAbilityDefines._abl_binding_bmpc32.ABL_BINDING_LTE_TRANS_TUNNEL &&
                            (deviceInfo.getDevAbility().getBindWayList() & IoTDevAbilityDefines._abl_binding_bmpc32.ABL_BINDING_QRCODE) == IoTDevAbilityDefines._abl_binding_bmpc32.ABL_BINDING_QRCODE) {
                        SPUtil.getAppSharePreferences(mBaseActivity).edit().putBoolean("KEY_SHOW_4G_DEV_SCAN_QR_CODE", true).apply();
                    }
                }
            }
        }
    }

    /**
     * Shows the failure dialog with no-op buttons, then dismisses the loading dialog.
     */
    private void handleLoginFailed(String dialogTitle, String dialogContent) {
        mBaseActivity.showConfirmAndCancelDialog(
                true,
                true,
                false,
                dialogTitle,
                dialogContent,
                false, new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onConfirmClick() {
                    }
                }
        );
        LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 21");
        mBaseActivity.dismissLoadingDialog();
    }

}
