package com.ralnoto.v380.fragments;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.EventLoginCancel;
import com.ralnoto.sdk.objects.OtaInfo;
import com.ralnoto.sdk.setting.DeviceConfigInfo;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AuthorizeActivity;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.adapters.DeviceListRecyclerAdapter;
import com.ralnoto.v380.databinding.ViewpageItemDeviceListBinding;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.fragments.dialogfragments.SettingFailToLoginDialog;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.ui.LanDeviceInputPasswordDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.ScreenNicknameUtils;
import com.ralnoto.v380.utils.eventReport.EventReportManager;
import com.ralnoto.v380.utils.informationCollection.LogCollectManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Fragment for one page of the device list. Its base handler receives the results of login, device
 * info update, one-key arm or disarm, share delete, password setting, auto password, parameter
 * fetch and OTA work, and handleMessage dispatches them by msg.what.
 */
public class DeviceListItemFragment extends BaseFragment<ViewpageItemDeviceListBinding> {

    private BaseActivity mBaseActivity;
    private DeviceInfo mDeviceinfo;
    private int mPosition;                           /**< 设备的位置 */
    private int mLoginType;                           /**< 登录跳转的Type */
    private LoginHandle mLoginHandle;                /**< 登录句柄 */
    private int mLoginThreadID;
    private boolean mIsShowFailToLoginDlg = false;  /**< 是否存在登录失败的弹窗 */
    private DeviceListRecyclerAdapter mRecyclerAdapter = null;
    /**
     * Credential fallback step for the current login. 1 means the stored credentials are in use.
     * The -260/-261 branch moves it to 2 and, on V380 Pro, to 3. Once no further step applies, the
     * credential dialog is shown.
     */
    private int mLoginTimes = 1;
    /*
     * pKey 错误次数
     */
    private int mLoginPKeyErrTimes = 0;
    /**
     * Indexed by the positions carried in message bundles. Volatile only makes a replaced list
     * reference visible across threads; it does not guard the list's contents.
     */
    private volatile List<DeviceInfoWithAlarmMessage> mDeviceListData = new ArrayList<DeviceInfoWithAlarmMessage>();
    private LanDeviceInputPasswordDialog mInputLanDevicePasswordDialog;
    /**
     * A one-key arm or disarm is retried for 4G low-power devices only while this is below 3.
     */
    private int mOneKeyAlarmReTryCount;
    private DeviceListFragment mDeviceListFragment;


    /**
     * Every branch keys on msg.what. arg1 usually holds the overall result and arg2 the detailed
     * code, and most results carry extra data in the message Bundle.
     */
    @Override
    protected void handleMessage(final Message msg) {
        if (msg == null) {
            return;
        }
        LogUtil.i("DeviceListItemFragment", "handleMessage: what = " + msg.what + " arg1 = " + msg.arg1 + " arg2 = " + msg.arg2);
        // While the stop flag is set, only a 10407 or 10411 result is swallowed, and it clears the
        // flag. Any other message type falls through and is handled normally with the flag still
        // set.
        if (BaseActivity.isStopOperation) {
            int msgWhat = msg.what;
            LogUtil.e("DeviceListItemFragment", "需终止操作 msgWhat = " + msgWhat);
            if (msgWhat == 10407 || msgWhat == 10411) {
                if (msgWhat == 10407 && msg.getData() != null) {
                    // 上报登录被取消
                    int ectx = msg.getData().getInt("KEY_INT_ECTX");
                    DeviceInfo cancelDeviceInfo = msg.getData().getParcelable("KEY_LOGIN_DEVICE_INFO");
                    // A cancelled login is reported only when the result carries a nonzero ectx
                    // and the device info; otherwise the result is dropped silently.
                    if (ectx != 0 && cancelDeviceInfo != null) {
                        EventLoginCancel cancel = new EventLoginCancel(ectx, cancelDeviceInfo.getnDevID(),
                                GlobalDefines.is4GDevice(cancelDeviceInfo.getDeviceModel()) || "HsXMPlCD".equals(cancelDeviceInfo.getModel()),
                                cancelDeviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW,
                                cancelDeviceInfo.getnOnLineStat() == 101, cancelDeviceInfo.getP2pIdx());
                        EventReportManager.getInstance().devLoginCancel(cancel);
                    }
                }
                BaseActivity.isStopOperation = false;
                return;
            }
        }
        if (msg.what == 10407) { // 登录结果
            if (msg.arg1 == 10000) {
                if (null != msg.getData()) {
                    final LoginHandle loginHandle = msg.getData().getParcelable("KEY_LOGIN_HANDLE");
                    final DeviceInfo deviceInfo = msg.getData().getParcelable("KEY_LOGIN_DEVICE_INFO");
                    // The pano-bulb path applies only outside the oversea build and for platform
                    // types below DEVICE_PLATFORM_TYPE_NEW. The flag is stored on the object and
                    // in DeviceManager before the pano thread starts. handleLoginSuccess is not
                    // called on this path.
                    if (!GlobalConfiguration.sIsOversea && deviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW && (deviceInfo.isPanoBulb() || com.ralnoto.sdk.tools.GlobalDefines.isPanoLightDevice(loginHandle))) {
                        deviceInfo.setPanoBulb(true);
                        DeviceManager.getInstance().setPanoBulb(deviceInfo.getnDevID(), true);
                        mBaseActivity.startSetPanoThread(mBaseFragmentHandler, deviceInfo, loginHandle, null, msg.getData());
                    } else {
                        handleLoginSuccess(msg.getData());
                    }
                }
            } else { // 登录失败
                // Set on every failure. The branches that open an input dialog set it back to
                // false, and cancelling those dialogs sets it true again.
                BaseActivity.isShowFullScreenCall = true;
                String strQRContent = null;
                int ectx = 0;
                if (null != msg.getData()) {
                    strQRContent = msg.getData().getString("KEY_STR_QR_CONTENT");
                    ectx = msg.getData().getInt("KEY_INT_ECTX");
                }
                // Final copies, so the dialog listeners and the HTTP callback below can capture
                // the QR content and ectx of this attempt.
                final int eCtx = ectx;
                final String strQrContent = strQRContent;
                // The sdkType passed to handleLoginFailed stays 17 when there is no bundle.
                // Otherwise it depends on the list entry. If the online status is neither 101 nor
                // 102, a doorbell gives 8, a 4G or "HsXMPlCD" model gives 11, and anything else
                // gives 1. If the status is 101 or 102, a 4G or "HsXMPlCD" model gives 15, and
                // anything else gives 14.
                int sdkType = 17;
                if (null != msg.getData()) {
                    int mLoginPos = msg.getData().getInt("KEY_INT_LOGIN_POSITION");
                    // The login position in the bundle must still be a valid index of
                    // mDeviceListData when the result arrives, because List.get throws for an
                    // out-of-range index.
                    DeviceInfo deviceInfoTmp = mDeviceListData.get(mLoginPos);
                    if (deviceInfoTmp == null || (deviceInfoTmp.getnOnLineStat() != 101 && deviceInfoTmp.getnOnLineStat() != 102)) {
                        if (deviceInfoTmp != null && GlobalDefines.isDoorBellDevice(deviceInfoTmp.getDeviceModel())) {
                            sdkType = 8;
                        } else if (GlobalDefines.is4GDevice(deviceInfoTmp.getDeviceModel()) || "HsXMPlCD".equals(deviceInfoTmp.getModel())) {
                            sdkType = 11;
                        } else {
                            sdkType = 1;
                        }
                    } else {
                        if (!GlobalDefines.is4GDevice(deviceInfoTmp.getDeviceModel()) && !"HsXMPlCD".equals(deviceInfoTmp.getModel())) {
                            sdkType = 14;
                        } else {
                            sdkType = 15;
                        }
                    }
                }
                switch (msg.arg2) {
                    case -277:
                        LogUtil.i("DeviceListItemFragment", "run: handleLoginFailed 5");
                        handleLoginFailed(sdkType, msg.getData());
                        break;
                    case -263:
                        LogUtil.i("DeviceListItemFragment", "run: handleLoginFailed 1");
                        handleLoginFailed(sdkType, msg.getData());
                        LogCollectManager.submitDeviceLoginLogInfo();
                        break;
                    case -257:
                        LogUtil.i("DeviceListItemFragment", "run: handleLoginFailed 0");
                        if (!mBaseActivity.isFinishing() && mDeviceinfo != null) {
                            // Devices on the new platform in LAN mode, or added or found over the
                            // IoT LAN, get the dialog for the device access point instead of a
                            // login failure. The dialog is delegated to the parent list fragment
                            // when one is attached.
                            if ((mDeviceinfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW)
                                    && (mDeviceinfo.isLanPassMode() || mDeviceinfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD
                                    || mDeviceinfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH)) {
                                mBaseActivity.dismissLoadingDialog();
                                String apName = com.ralnoto.sdk.tools.GlobalDefines.DEVICE_AP_START_NAME_HSC_ + mDeviceinfo.getnDevID();
                                if (mDeviceListFragment != null) {
                                    mDeviceListFragment.showUnableToConnectLanDeviceDialog(apName);
                                } else {
                                    showUnableToConnectLanDeviceDialog(apName);
                                }
                            } else {
                                handleLoginFailed(sdkType, msg.getData());
                            }
                        } else {
                            handleLoginFailed(sdkType, msg.getData());
                        }
                        LogCollectManager.submitDeviceLoginLogInfo();
                        break;
                    // Codes 1109 and 1110 only show a toast. They do not call handleLoginFailed or
                    // submit the login log.
                    case 1109:
                        mBaseActivity.showToast(R.string.device_not_open_lan_connect_permission);
                        break;
                    case 1110:
                        mBaseActivity.showToast(R.string.device_already_connect_wan_so_lan_connect_not_available);
                        break;
                    case -259:
                        LogUtil.i("DeviceListItemFragment", "run: handleLoginFailed 2");
                        handleLoginFailed(sdkType, msg.getData());
                        LogCollectManager.submitDeviceLoginLogInfo();
                        break;
                    case -261:
                    case -260:
                        // For shared devices, a bad user or password fails at once, with none of
                        // the fallback retries below.
                        if (mDeviceinfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE) {
                            LogUtil.i("DeviceListItemFragment", "run: handleLoginFailed 3");
                            handleLoginFailed(mBaseActivity.getString(R.string.str_result_login_failed_title), mBaseActivity.getString(R.string.str_username_or_pwd_error));
                            break;
                        }
                        // LAN-mode devices on the new platform get at most one retry with the
                        // built-in fallback password. It is skipped when that password was the one
                        // that just failed. After that, the LAN password dialog is shown.
                        if ((mDeviceinfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW)
                                && (mDeviceinfo.isLanPassMode() || mDeviceinfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD
                                || mDeviceinfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH)) {
                            // ↓ 尝试使用 admin origin 登陆
                            if (mLoginTimes == 1 && !"origin".equals(mDeviceinfo.getStrPassword())) {
                                mLoginTimes = 2;
                                // Retries use a copy, so mDeviceinfo and the saved record keep the
                                // user's credentials if the fallback also fails.
                                DeviceInfo deviceInfoTmp = mDeviceinfo.copyDeviceInfoWithoutImage();
                                deviceInfoTmp.setStrPassword("origin");
                                // Any running login is stopped before a new LoginThread is started
                                // for the same device.
                                stopLogin();
                                LogUtil.i("DeviceListItemFragment", "run: LoginThread 02");
                                new LoginThread(mLoginThreadID, deviceInfoTmp, DeviceListItemFragment.this, mPosition, strQRContent, ectx).start();
                                break;
                            } // ↑ 尝试使用 admin origin 登陆
                            // Cleared while the password dialog is up. onClickCancel sets it back.
                            BaseActivity.isShowFullScreenCall = false;
                            mInputLanDevicePasswordDialog = new LanDeviceInputPasswordDialog(mBaseActivity)
                                    .setTitle(getString(R.string.lan_pass_error))
                                    .setContent(getString(R.string.forget_lan_pass_can_reset_device))
                                    .setContentGravity(Gravity.CENTER)
                                    .setInputHint(getString(R.string.pls_input_password_title))
                                    .setListener2(new LanDeviceInputPasswordDialog.OnClickLister2() {
                                        @Override
                                        public void onClickConfirm(String inputPassWord) {
                                            LogUtil.d("DeviceListItemFragment", "showInputLanPassDialog-onClickConfirm() called");
                                            mInputLanDevicePasswordDialog.dismiss();
                                            // Cancelling the loading dialog stops the login. When
                                            // mLoginType is 1, the cancel context (ectx, device
                                            // id, 4G, platform, online and p2p index) is passed
                                            // along as well.
                                            mBaseActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                                                @Override
                                                public void onCancel() {
                                                    if (mLoginType == 1) {
                                                        boolean is4GDevice = GlobalDefines.is4GDevice(mDeviceinfo.getDeviceModel()) || "HsXMPlCD".equals(mDeviceinfo.getModel());
                                                        boolean isDevPlatformTypeNew = mDeviceinfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW;
                                                        boolean isOnline = mDeviceinfo.getnOnLineStat() == 101;
                                                        int p2pIndex = mDeviceinfo.getP2pIdx();
                                                        stopLogin(eCtx, mDeviceinfo.getnDevID(), is4GDevice, isDevPlatformTypeNew, isOnline, p2pIndex);
                                                    } else {
                                                        stopLogin();
                                                    }
                                                    mBaseActivity.stopSetPanoThread();
                                                }
                                            });
                                            // Unlike the fallback retries, the typed password is
                                            // written into mDeviceinfo and the stored LAN password
                                            // before the new login starts.
                                            mDeviceinfo.setStrPassword(inputPassWord);
                                            LogUtil.d("DeviceListItemFragment", "showInputLanPassDialog-onClickConfirm: updateLanDevice=" + DeviceManager.getInstance().updateLanDevicePassword(mDeviceinfo.getnDevID(), inputPassWord));
                                            stopLogin();
                                            LogUtil.i("DeviceListItemFragment", "run: LoginThread 04-1");
                                            new LoginThread(mLoginThreadID, mDeviceinfo, DeviceListItemFragment.this, mPosition, strQrContent, eCtx).start();
                                        }

                                        @Override
                                        public void onClickCancel() {
                                            BaseActivity.isShowFullScreenCall = true;
                                        }
                                    });
                            mInputLanDevicePasswordDialog.show();
                            LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 07-1");
                            mBaseActivity.dismissLoadingDialog();
                            break;
                        }
                        // Other devices first retry once as admin with an empty password, using a
                        // copy so the stored credentials stay untouched.
                        if (mLoginTimes == 1) {
                            LogUtil.i("DeviceListItemFragment", "run: HandleMessage -> 尝试使用空密码校验");
                            mLoginTimes = 2;
                            DeviceInfo deviceInfoTmp = mDeviceinfo.copyDeviceInfoWithoutImage();
                            deviceInfoTmp.setStrUsername("admin");
                            deviceInfoTmp.setStrPassword("");
                            stopLogin();
                            LogUtil.i("DeviceListItemFragment", "run: LoginThread 02");
                            new LoginThread(mLoginThreadID, deviceInfoTmp, DeviceListItemFragment.this, mPosition, strQRContent, ectx).start();
                            break;
                        }
                        // Only the V380 Pro build has the third step, a retry with a second
                        // default password. In every other build, step 2 goes straight to the
                        // dialog.
                        if (GlobalConfiguration.sIsV380Pro && mLoginTimes == 2) {
                            mLoginTimes = 3;
                            DeviceInfo deviceInfoTmp = mDeviceinfo.copyDeviceInfoWithoutImage();
                            deviceInfoTmp.setStrUsername("admin");
                            deviceInfoTmp.setStrPassword("123456");
                            stopLogin();
                            LogUtil.i("DeviceListItemFragment", "run: LoginThread 03");
                            new LoginThread(mLoginThreadID, deviceInfoTmp, DeviceListItemFragment.this, mPosition, strQRContent, ectx).start();
                            break;
                        }
                        LogUtil.i("DeviceListItemFragment", "弹出密码输入框");
                        mIsShowFailToLoginDlg = true;
                        final int onlyId = mDeviceinfo.getnDevID();
                        // The per-device count of password failures defaults to 0 when the device
                        // has no entry, so the unboxing below never sees a missing key.
                        Map<Integer, Integer> mapFailAmount = DeviceManager.getInstance().getDevicePwdFailAmountMap();
                        int failAmount = 0;
                        if (mapFailAmount.containsKey(onlyId)) {
                            failAmount = mapFailAmount.get(onlyId);
                        }
                        // The dialog is shown only when newInstance returns one. The loading
                        // dialog is dismissed in either case.
                        SettingFailToLoginDialog dialog = SettingFailToLoginDialog.newInstance();
                        if (dialog != null) {
                            BaseActivity.isShowFullScreenCall = false;
                            dialog.setPwdFailAmount(onlyId, failAmount);
                            dialog.show(mBaseActivity.getSupportFragmentManager(), "SettingFailToLoginDialog");
                            dialog.setOnDialogButtonClickListener(new SettingFailToLoginDialog.OnDialogButtonClickListener() {
                                @Override
                                public void onConfirmClick(String username, String password) {
                                    LogUtil.i("LoadingTAG", "run: showLoading 04");
                                    int failAmount = 0;
                                    Map<Integer, Integer> mapFailAmount = DeviceManager.getInstance().getDevicePwdFailAmountMap();
                                    if (mapFailAmount.containsKey(onlyId)) {
                                        failAmount = mapFailAmount.get(onlyId);
                                    }
                                    // The count goes up on every confirm, before the login result
                                    // is known. It counts attempts, not confirmed failures. For
                                    // example, a second confirm on a device with no entry stores
                                    // 2.
                                    failAmount++;
                                    mapFailAmount.put(onlyId, failAmount);
                                    mBaseActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                                        @Override
                                        public void onCancel() {
                                            if (mLoginType == 1) {
                                                boolean is4GDevice = GlobalDefines.is4GDevice(mDeviceinfo.getDeviceModel()) || "HsXMPlCD".equals(mDeviceinfo.getModel());
                                                boolean isDevPlatformTypeNew = mDeviceinfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW;
                                                boolean isOnline = mDeviceinfo.getnOnLineStat() == 101;
                                                int p2pIndex = mDeviceinfo.getP2pIdx();
                                                stopLogin(eCtx, mDeviceinfo.getnDevID(), is4GDevice, isDevPlatformTypeNew, isOnline, p2pIndex);
                                            } else {
                                                stopLogin();
                                            }
                                        }
                                    });
                                    mDeviceinfo.setStrUsername(username);
                                    mDeviceinfo.setStrPassword(password);
                                    DeviceInfo deviceInfoTmp = mDeviceinfo.copyDeviceInfoWithoutImage();
                                    // A result of 0 means the edited copy was saved. The sync code
                                    // is left alone when it is 1; otherwise it becomes 2. The
                                    // server update runs only in sAPPMode 1.
                                    int result = DeviceManager.getInstance().modifyDeviceFromManually(deviceInfoTmp);
                                    if (result == 0) {
                                        if (DeviceManager.getInstance().getSynchronizedCode(mDeviceinfo.getnDevID()) != 1) {
                                            DeviceManager.getInstance().updateSynchronizedCode(mDeviceinfo.getnDevID(), 2);
                                        }
                                        if (GlobalDefines.sAPPMode == 1) {
                                            startUpdateDeviceThread(mDeviceinfo.getStrUsername(), mDeviceinfo.getnDevID(), mDeviceinfo.getPlatformType(),
                                                    mDeviceinfo.getStrPassword(), mDeviceinfo.getStrName(), mDeviceinfo.getDeviceModel(), mDeviceinfo.getnGroupId());
                                        }
                                    }
                                    // The new login uses mDeviceinfo itself, which now holds the
                                    // typed username and password.
                                    stopLogin();
                                    LogUtil.i("DeviceListItemFragment", "run: LoginThread 04");
                                    new LoginThread(mLoginThreadID, mDeviceinfo, DeviceListItemFragment.this, mPosition, strQrContent, eCtx).start();
                                }

                                @Override
                                public void onCancelClick() {
                                    BaseActivity.isShowFullScreenCall = true;
                                }

                                @Override
                                public void onForgotClick() {
                                    AuthorizeActivity.actionStartForResult(mAttachActivity, 2, mDeviceinfo.getnDevID());
                                }
                            });
                        }
                        LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 07");
                        mBaseActivity.dismissLoadingDialog();
                        break;
                    case 1103: // 更换 pkey 并重新连接
                        // Pre-increment: the first and second 1103 results refetch the pKey
                        // (counts 1 and 2), and the third one (count 3) gives up. The counter is
                        // not reset on this path.
                        if (++mLoginPKeyErrTimes > 2) {
                            handleLoginFailed(sdkType, msg.getData());
                            LogCollectManager.submitDeviceLoginLogInfo();
                        } else { // 重新获取 pkey
                            // The captured thread id lets late HTTP results be ignored once
                            // mLoginThreadID has changed, meaning another login has started
                            // meanwhile.
                            final int threadId = mLoginThreadID;
                            final int sdkTypeFinal = sdkType;
                            // OkHttp invokes these callbacks off the main thread. The failure
                            // paths post back to the fragment handler before touching UI, and the
                            // success path starts the new LoginThread directly from the callback
                            // thread.
                            OkHttpUtils.getDevicePKey(mDeviceinfo.getnDevID(), new okhttp3.Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    mBaseFragmentHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (threadId != mLoginThreadID) {
                                                return;
                                            }
                                            handleLoginFailed(sdkTypeFinal, msg.getData());
                                            LogCollectManager.submitDeviceLoginLogInfo();
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    String pKey = OkHttpUtils.parseDevicePKeyResp(call, response);
                                    // 登录线程已变化时不再处理
                                    if (threadId != mLoginThreadID) {
                                        return;
                                    }
                                    // The new pKey is written to the database and to mDeviceinfo
                                    // before the retry, so that LoginThread uses it.
                                    if (pKey != null) {
                                        LogUtil.d("DeviceListItemFragment", "getDevicePKey onResponse: updateDevicePKey=" + DatabaseManager.updateDevicePKey(mDeviceinfo.getnDevID(), pKey));
                                        mDeviceinfo.setpKey(pKey);
                                        // Checked again after the database write, because a new
                                        // login may have started while the write ran.
                                        if (threadId != mLoginThreadID) {
                                            return;
                                        }
                                        stopLogin();
                                        new LoginThread(mLoginThreadID, mDeviceinfo, DeviceListItemFragment.this, mPosition, strQrContent, eCtx).start();
                                    } else {
                                        mBaseFragmentHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (threadId != mLoginThreadID) {
                                                    return;
                                                }
                                                handleLoginFailed(sdkTypeFinal, msg.getData());
                                                LogCollectManager.submitDeviceLoginLogInfo();
                                            }
                                        });
                                    }
                                }
                            });
                        }
                        break;
                    default:
                        LogUtil.i("DeviceListItemFragment", "run: handleLoginFailed 6");
                        handleLoginFailed(sdkType, msg.getData());
                        LogCollectManager.submitDeviceLoginLogInfo();
                        break;
                }
            }
        } else if (msg.what == 10404) { // MSG_WHAT_UPDATE_DEVICE_INFO
            if (msg.arg1 == 10000) {
                // update device info success
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    int deviceId = bundle.getInt("KEY_LOGIN_DEVICE_ID");
                    int platformType = bundle.getInt("KEY_PLATFORM_TYPE");
                    String userName = bundle.getString("username");
                    String password = bundle.getString("password");
                    String ScreenNickname = bundle.getString("nickname");
                    // A sync code of 1 is kept; any other code becomes 0 once the server update
                    // succeeds.
                    if (DeviceManager.getInstance().getSynchronizedCode(deviceId) != 1) {
                        DeviceManager.getInstance().updateSynchronizedCode(deviceId, 0);
                    }
                    authorizedShareUpdateInfo(deviceId, platformType, userName, password, ScreenNickname);
                }
            } else { // update device info failed
                // A 401 goes to token handling. Other failures expect msg.obj to be the Integer
                // device id. A failed cast or a null there is caught by the try, and no log is
                // submitted.
                if (msg.arg2 == 401) {
                    mBaseActivity.handleToken401();
                } else {
                    try {
                        Integer deviceId = (Integer) msg.obj;
                        LogUtil.i("DeviceListItemFragment", "run: handleMessage -> MSG_WHAT_UPDATE_DEVICE_INFO -> failure -> deviceID: " + deviceId.intValue());
                        List<Integer> ids = new ArrayList<>();
                        ids.add(deviceId);
                        // 提交失败日志
                        LogCollectManager.submitDeviceListLogInfo(LogCollectManager.createDeviceListLogJsonParse(3, ids, -1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (msg.what == 10608) { // MSG_WHAT_ONE_KEY_ALARM_SETTING
            LogUtil.i("DeviceListItemFragment", "run: handlemessage MSG_WHAT_ONE_KEY_ALARM_SETTING -> msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2);
            // The running one-key alarm work is stopped before the result is examined, whatever
            // the outcome.
            stopOneKeyAlarmSetting();
            if (msg.arg1 == 10000) {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    int result = bundle.getInt("KEY_ONE_KEY_ALARM_RESULT");
                    int position = bundle.getInt("KEY_ONE_KEY_ALARM_POS");
                    boolean bf = bundle.getBoolean("KEY_ONE_KEY_ALARM_BCF");
                    boolean typeNew = bundle.getBoolean("KEY_ONE_KEY_ALARM_TYPE_NEW");
                    int deviceType = bundle.getInt("KEY_ONE_KEY_ALARM_DEVICE_TYPE");
                    LogUtil.i("DeviceListItemFragment", "run: handlemessage MSG_WHAT_ONE_KEY_ALARM_SETTING -> result = " + result + ", pos = " + position + ", bf = " + bf + ", typeNew = " + typeNew + ", deviceType = " + deviceType);
                    // 256 is success. The change time is stamped and the stored alarm field is
                    // updated. The new field uses 2 for armed and 1 for disarmed, and the old
                    // field uses 20 and 10, each with its own database update.
                    if (result == 256) {
                        if (bf) { // 布防
                            mBaseActivity.showToast(getString(R.string.str_device_list_bf_success), Toast.LENGTH_SHORT);
                        } else { // 撤防
                            mBaseActivity.showToast(getString(R.string.str_device_list_cf_success), Toast.LENGTH_SHORT);
                        }
                        // Position comes from the bundle and must still index mDeviceListData;
                        // notifyItemChanged below uses the same position.
                        DeviceInfoWithAlarmMessage deviceInfoTmp = mDeviceListData.get(position);
                        LogUtil.i("DeviceListRecyclerAdapter", "run: handleMessage -> HANDLE_ONE_KEY_ALARM_SETTING -> deviceID: " + deviceInfoTmp.getnDevID() + ", typeNew = " + typeNew + ", bf = " + bf);
                        deviceInfoTmp.setlAlarmStatusChangeTime(System.currentTimeMillis());
                        if (typeNew) { // 一键布撤防新字段
                            if (bf) { // 布防
                                deviceInfoTmp.setIsAlarmOn(2);
                            } else { // 撤防
                                deviceInfoTmp.setIsAlarmOn(1);
                            }
                            DatabaseManager.updateServerInfoOneKeyAlarmSetting(deviceInfoTmp.getnDevID(), bf);
                        } else { // 一键布撤防老字段
                            if (bf) { // 布防
                                deviceInfoTmp.setIsAlarmOn(20);
                            } else { // 撤防
                                deviceInfoTmp.setIsAlarmOn(10);
                            }
                            DatabaseManager.updateServerInfoOneKeyDeviceAlarmAndPromptSetting(deviceInfoTmp.getnDevID(), bf);
                        }
                        mRecyclerAdapter.notifyItemChanged(position);
                    } else if (GlobalDefines.is4GLowPowerDevice(deviceType) && mOneKeyAlarmReTryCount < 3) { // 4G 低功耗设备重试
                        LogUtil.i("4GSleepTEST", "run: 失败 1 -> 4G低功耗设重试 -> mOneKeyAlarmReTryCount = " + mOneKeyAlarmReTryCount);
                        retryOneKeyAlarmSetting(position);
                    } else {
                        LogUtil.i("4GSleepTEST", "run: 失败 2 -> mOneKeyAlarmReTryCount = " + mOneKeyAlarmReTryCount);
                        if (bf) {
                            mBaseActivity.showToast(getString(R.string.str_device_list_bf_fail), Toast.LENGTH_SHORT);
                        } else {
                            mBaseActivity.showToast(getString(R.string.str_device_list_cf_fail), Toast.LENGTH_SHORT);
                        }
                    }
                }
            } else {
                LogUtil.e("DeviceListItemFragment", "run: 失败 3");
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    int position = bundle.getInt("KEY_ONE_KEY_ALARM_POS");
                    DeviceInfoWithAlarmMessage deviceInfoTmp = mDeviceListData.get(position);
                    // Retries for 4G low-power devices only while mOneKeyAlarmReTryCount is below
                    // 3. Once the count reaches 3, the error toasts below are shown.
                    if (deviceInfoTmp != null && GlobalDefines.is4GLowPowerDevice(deviceInfoTmp.getDeviceModel())
                            && mOneKeyAlarmReTryCount < 3) { // 4G 低功耗设备重试
                        LogUtil.i("DeviceListItemFragment", "run: 失败 3 -> 4G低功耗设重试 -> mOneKeyAlarmReTryCount = " + mOneKeyAlarmReTryCount);
                        retryOneKeyAlarmSetting(position);
                    } else {
                        LogUtil.i("DeviceListItemFragment", "run: 失败 4 -> 4G低功耗设重试次数用完 -> mOneKeyAlarmReTryCount = " + mOneKeyAlarmReTryCount);
                        // -260 and -261 are reported as bad username or password, in both the
                        // position and no-bundle branches.
                        if (msg.arg2 == -260 || msg.arg2 == -261) {
                            mBaseActivity.showToast(getString(R.string.str_username_or_pwd_error), Toast.LENGTH_SHORT);
                        } else {
                            DeviceInfo deviceinfo = mDeviceListData.get(position);
                            LogUtil.d("DeviceListItemFragment", "deviceinfo= " + deviceinfo + "  msg.arg1=" + msg.arg1);
                            // A LAN-mode device on the new platform whose arg1 is 10001 or -257
                            // gets the access point dialog instead of the generic failure toast.
                            if ((deviceinfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW)
                                    && (deviceinfo.isLanPassMode() || deviceinfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD
                                    || deviceinfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) && (msg.arg1 == 10001 || msg.arg1 == -257)) {
                                showConnectAPDialog(com.ralnoto.sdk.tools.GlobalDefines.DEVICE_AP_START_NAME_HSC_ + deviceinfo.getnDevID());
                            } else {
                                mBaseActivity.showToast(getString(R.string.str_device_list_bcf_fail), Toast.LENGTH_SHORT);
                            }
                        }
                    }
                } else {
                    LogUtil.e("DeviceListItemFragment", "run: 失败5");
                    if (msg.arg2 == -260 || msg.arg2 == -261) {
                        mBaseActivity.showToast(getString(R.string.str_username_or_pwd_error), Toast.LENGTH_SHORT);
                    } else {
                        mBaseActivity.showToast(getString(R.string.str_device_list_bcf_fail), Toast.LENGTH_SHORT);
                    }
                }
            }
        } else if (msg.what == 10135) { // 删除共享设备结果
            LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 10");
            mBaseActivity.dismissLoadingDialog();
            if (msg.arg1 == 10000) {
                mBaseActivity.showToast(getString(R.string.str_device_list_delete_share_device_sussess), Toast.LENGTH_SHORT);
                // arg2 carries the id of the deleted device. It is used both to drop it from the
                // share list and to clear its saved nickname.
                DeviceManager.getInstance().deleteShareNewBeanFromShareList(msg.arg2);
                // Set before updateListDataAndUI so the refresh runs now.
                GlobalDefines.sUpdateImmediately = true;
                updateListDataAndUI();
                mBaseActivity.checkIsNeedMQ();
                // 清除设备的屏幕昵称
                SPUtil.clearScreenNickname(mBaseActivity, msg.arg2, -1);
                // The device screen nickname is cleared only when msg.obj is a DeviceInfo; the
                // id-based clear above always runs.
                if (msg.obj instanceof DeviceInfo) {
                    ScreenNicknameUtils.clearDeviceScreenNickname(mBaseActivity, (DeviceInfo) msg.obj);
                }
            } else {
                switch (msg.arg2) {
                    case 28005:
                        mBaseActivity.showToast(getString(R.string.str_device_list_delete_share_device_record_not_found), Toast.LENGTH_SHORT);
                        break;
                    case 401:
                        mBaseActivity.handleToken401();
                        break;
                    default:
                        mBaseActivity.showToast(getString(R.string.str_device_list_delete_share_device_failed), Toast.LENGTH_SHORT);
                        break;
                }
            }
        } else if (msg.what == 10409) { // 设备信息设置结果
            LogUtil.i("DeviceListItemFragment", "run: handleMessage -> 设备信息设置 -> msg.arg1 = " + msg.arg1);
            LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 11");
            // Set for every 10409 result, whether success or failure.
            BaseActivity.isShowFullScreenCall = true;
            switch (msg.arg1) {
                case 256: // 修改密码成功
                    Bundle bundle = msg.getData();
                    if (bundle == null) {
                        LogUtil.e("DeviceListItemFragment", "run: handleMessage -> 设备信息设置 -> bundle == null");
                        mBaseActivity.showToast(getResources().getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
                        return;
                    }
                    // The username defaults to admin when it is absent. A missing password skips
                    // saving and handleSetPwdSuccessful altogether.
                    String userName = bundle.getString("new_user_name", "admin");
                    String password = bundle.getString("new_password", null);
                    int deviceTypeVerifyPwd = bundle.getInt("KEY_DEVICE_TYPE", 0);
                    String qr = bundle.getString("KEY_STR_QR_CONTENT");
                    LogUtil.i("DeviceListItemFragment", "run: handleMessage -> 设备信息设置 -> username = " + userName);
                    // The new credentials go into mDeviceinfo before the copy is saved. The sync
                    // code rule matches the dialog confirm path: 1 is kept, otherwise it becomes
                    // 2.
                    if (userName != null && password != null) {
                        mDeviceinfo.setStrUsername(userName);
                        mDeviceinfo.setStrPassword(password);
                        DeviceInfo deviceInfoTmp = mDeviceinfo.copyDeviceInfoWithoutImage();
                        int result = DeviceManager.getInstance().modifyDeviceFromManually(deviceInfoTmp);
                        LogUtil.i("DeviceListItemFragment", "run: handleMessage -> 设备信息设置 -> result = " + result);
                        if (result == 0) {
                            if (DeviceManager.getInstance().getSynchronizedCode(mDeviceinfo.getnDevID()) != 1) {
                                DeviceManager.getInstance().updateSynchronizedCode(mDeviceinfo.getnDevID(), 2);
                            }
                            updateListDataAndUI();
                            if (GlobalDefines.sAPPMode == 1) {
                                startUpdateDeviceThread(mDeviceinfo.getStrUsername(), mDeviceinfo.getnDevID(), mDeviceinfo.getPlatformType(),
                                        mDeviceinfo.getStrPassword(), mDeviceinfo.getStrName(), mDeviceinfo.getDeviceModel(), mDeviceinfo.getnGroupId());
                            }
                        }

                        // Called even when saving the copy fails, as long as both username and
                        // password were present.
                        handleSetPwdSuccessful(deviceInfoTmp, deviceTypeVerifyPwd, qr);
                    }
                    break;
                case -276:
                    // SettingLogin can throw IOException, so it runs on a new thread. A failure
                    // there is only printed.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Functions.SettingLogin(mDeviceinfo, mAttachActivity);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    break;
                case -262:
                    mBaseActivity.showToast(getResources().getString(R.string.str_notice_result_old_version), Toast.LENGTH_SHORT);
                    break;
                case -261:
                    mBaseActivity.showToast(getResources().getString(R.string.str_notice_result_pwd_error), Toast.LENGTH_SHORT);
                    break;
                case -260:
                    mBaseActivity.showToast(getResources().getString(R.string.str_notice_result_user_no_exist), Toast.LENGTH_SHORT);
                    break;
                case -259:
                    mBaseActivity.showToast(getResources().getString(R.string.str_notice_result_nopri), Toast.LENGTH_SHORT);
                    break;
                default:
                    mBaseActivity.showToast(getResources().getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
                    break;
            }
        } else if (msg.what == 10172) { // 自动密码结果
            String qr = null;
            LogUtil.i("DeviceListItemFragment", "run: handleMessage -> 自动密码 -> msg=" + msg);
            // The activation thread is stopped before the result is read.
            stopActivateDeviceThread(mBaseFragmentHandler, true);
            DeviceInfo tmpDeviceInfo = null;
            Bundle bundle = msg.getData();
            int deviceTypeGetDeviceParam = 0;
            if (bundle != null) {
                tmpDeviceInfo = bundle.getParcelable("KEY_LOGIN_DEVICE_INFO");
                deviceTypeGetDeviceParam = bundle.getInt("KEY_DEVICE_TYPE");
                qr = bundle.getString("KEY_STR_QR_CONTENT");
            }
            // A missing device info counts as failure even when arg1 is 10000, and autoPwdFail may
            // then receive null.
            if (msg.arg1 != 10000 || tmpDeviceInfo == null) {
                autoPwdFail(msg.arg2, tmpDeviceInfo);
            } else {
                // Only the username and password are copied into mDeviceinfo here. Unlike the
                // 10409 path, modifyDeviceFromManually is not called and the sync code is not
                // touched.
                mDeviceinfo.setStrUsername(tmpDeviceInfo.getStrUsername());
                mDeviceinfo.setStrPassword(tmpDeviceInfo.getStrPassword());
                if (GlobalDefines.sAPPMode == 1) {
                    startUpdateDeviceThread(mDeviceinfo.getStrUsername(), mDeviceinfo.getnDevID(), mDeviceinfo.getPlatformType(),
                            mDeviceinfo.getStrPassword(), mDeviceinfo.getStrName(), mDeviceinfo.getDeviceModel(), mDeviceinfo.getnGroupId());
                }
                handleSetPwdSuccessful(mDeviceinfo.copyDeviceInfoWithoutImage(), deviceTypeGetDeviceParam, qr);
            }
            // The list is refreshed on both success and failure.
            GlobalDefines.sUpdateImmediately = true;
            updateListDataAndUI();
        } else if (msg.what == 10411) { // 获取设备参数结果
            LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 12");
            mBaseActivity.dismissLoadingDialog();
            // For 256 the flag stays unchanged, unless the bundle turns out to be missing.
            if (msg.arg1 != 256) {
                BaseActivity.isShowFullScreenCall = true;
            }
            switch (msg.arg1) {
                case 256:
                    // Both global flags are set as soon as 256 arrives, even if the bundle or its
                    // device_param is missing.
                    GlobalDefines.sIsGetDeviceConfigureManager = false;
                    GlobalDefines.sIsSuccessfullyGetDeviceInfoV60 = true;
                    Bundle bundle = msg.getData();
                    if (bundle == null) {
                        BaseActivity.isShowFullScreenCall = true;
                        return;
                    }
                    GlobalDefines.sDeviceConfigure = (DeviceConfigInfo) bundle.get("device_param");
                    if (GlobalDefines.sDeviceConfigure != null) { // 同步设备的 modelId
                        if (GlobalDefines.sDeviceConfigure.getDeviceXParam() != null) {
                            String modelId = GlobalDefines.sDeviceConfigure.getDeviceXParam().getModelId();
                            DeviceInfo deviceInfoTmp = DeviceManager.getInstance().getDeviceFromDBByDevID(mDeviceinfo.getnDevID());
                            if (deviceInfoTmp != null) {
                                // The stored model is replaced when it is null, empty, the literal
                                // text "null", or differs from the model id the device reports.
                                if ((deviceInfoTmp.getModel() == null || deviceInfoTmp.getModel().isEmpty() || "null".equals(deviceInfoTmp.getModel()) || !deviceInfoTmp.getModel().equals(modelId))) {
                                    DeviceManager.getInstance().updateDeviceStrModel(mDeviceinfo.getnDevID(), modelId);
                                    mDeviceinfo.setModel(modelId);
                                }
                            }
                        }
                        // Settings open only when device_param is present, even if its XParam is
                        // null.
                        gotoDeviceSettingActivity(mDeviceinfo, mPosition, mLoginHandle);
                    }
                    break;
                case 2001:
                    mBaseActivity.showToast(getResources().getString(R.string.str_notice_result_failed), Toast.LENGTH_SHORT);
                    break;
                case 8193:
                    mBaseActivity.showToast(getString(R.string.str_version_too_low), Toast.LENGTH_SHORT);
                    break;
                default:
                    mBaseActivity.showToast(getResources().getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
                    break;
            }
        } else if (msg.what == 10410) {
            LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 13");
            mBaseActivity.dismissLoadingDialog();
            // 10410 maps two families of codes onto the same messages. -261 and 4102 mean a bad
            // password, -260 and 4101 an unknown user, and 4097 to 4099 a connection problem.
            switch (msg.arg1) {
                case -261:
                case 4102:
                    mBaseActivity.showToast(getString(R.string.str_notice_result_pwd_error), Toast.LENGTH_SHORT);
                    break;
                case -260:
                case 4101:
                    mBaseActivity.showToast(getString(R.string.str_notice_result_user_no_exist), Toast.LENGTH_SHORT);
                    break;
                case 4097:
                case 4098:
                case 4099:
                    mBaseActivity.showToast(getString(R.string.str_alert_connect_tips), Toast.LENGTH_SHORT);
                    break;
                case 4100:
                    mBaseActivity.showToast(getString(R.string.str_notice_result_verifyfailed), Toast.LENGTH_SHORT);
                    break;
                case 4103:
                    mBaseActivity.showToast(getString(R.string.str_notice_result_old_version), Toast.LENGTH_SHORT);
                    break;
                default:
                    mBaseActivity.showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
                    break;
            }
        } else if (msg.what == 10174) {
            // ota请求状态返回
            LogUtil.d("DeviceListItemFragment", "handleMessage ota:" + msg.arg1 + "," + msg.arg2);
            mBaseActivity.dismissLoadingDialog();
            // Here the Bundle comes from msg.obj, not getData(), and the code casts it without a
            // null check.
            Bundle bundle = (Bundle) msg.obj;
            DeviceInfo di = bundle.getParcelable("KEY_LOGIN_DEVICE_INFO");
            String otaAction = bundle.getString("KEY_OTA_ACTION");
            int position = bundle.getInt("KEY_REFRESH_LIST_SINGLE_ITEM_POSITION");
            OtaInfo otaInfo = bundle.getParcelable("KEY_OTA_INFO");
            String qrContent = bundle.getString("KEY_STR_QR_CONTENT");
            if (msg.arg1 == 10000) {
                handleOta(di, otaInfo, otaAction, position, qrContent);
            } else {
                // When the OTA step fails for the open-player action, the player is still opened
                // at the same position.
                if ("KEY_IS_OPEN_PLAYER".equals(otaAction)) {
                    mDeviceListFragment.openPlayer(position, qrContent);
                } else { // 设备 ota 返回错误
                    switch (msg.arg2) {
                        // Codes -1002 to -1005 are shown as an OTA that has finished. The batch
                        // OTA check is repeated only when the host is HomePageActivity.
                        case -1005:
                        case -1004:
                        case -1003:
                        case -1002:
                            //设备ota完成，再检查该设备是否需要ota
                            mBaseActivity.showToast(R.string.str_ota_finished, 0);
                            if (mBaseActivity instanceof HomePageActivity) {
                                ((HomePageActivity) mBaseActivity).batchCheckDeviceOTA();
                            }
                            break;
                        default:
                            mBaseActivity.showToast(R.string.str_network_error, 0);
                            break;
                    }
                }
            }
        } else if (msg.what == 10179) {
            if (msg.arg1 == 10000) {
                if (null != msg.getData()) {
                    // For a one-key alarm login, the alarm work is stopped, and a toast is shown
                    // only when arming was requested; disarming gets no toast.
                    boolean oneKeyAlarmSetting = msg.getData().getBoolean("KEY_ONE_KEY_ALARM");
                    if (oneKeyAlarmSetting) { // 一键布撤防登录
                        boolean isSetOpen = msg.getData().getBoolean("KEY_ONE_KEY_ALARM_BF");
                        stopOneKeyAlarmSetting();
                        if (isSetOpen) {
                            showToast(R.string.str_device_list_bf_success);
                        }
                    } else {
                        handleLoginSuccess(msg.getData());
                    }
                }
            } else { // 登录失败
                // Unlike 10407, sdkType is derived from the device info in the bundle, not from
                // the list entry, and defaults to 1. It becomes 17 only without a bundle. netWork
                // stays 0 without device info.
                int sdkType = 1;
                int netWork = 0;
                if (null != msg.getData()) {
                    DeviceInfo dInfo = msg.getData().getParcelable("KEY_LOGIN_DEVICE_INFO");
                    if (dInfo != null) {
                        netWork = dInfo.getConfigNetWayList();
                    }
                    if (dInfo == null || (dInfo.getnOnLineStat() != 101 && dInfo.getnOnLineStat() != 102)) {
                        if (dInfo != null && GlobalDefines.isDoorBellDevice(dInfo.getDeviceModel())) {
                            sdkType = 8;
                        } else if (GlobalDefines.is4GDevice(dInfo.getDeviceModel()) || "HsXMPlCD".equals(dInfo.getModel())) {
                            sdkType = 11;
                        }
                    } else {
                        if (!GlobalDefines.is4GDevice(dInfo.getDeviceModel()) && !"HsXMPlCD".equals(dInfo.getModel())) {
                            sdkType = 14;
                        } else {
                            sdkType = 15;
                        }
                    }
                } else {
                    sdkType = 17;
                }
                mBaseActivity.showLoginFailDialog(sdkType, netWork);
            }
        }
    }
}
