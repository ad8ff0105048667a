package com.ralnoto.v380.fragments;

import android.os.Bundle;

import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.ObserverHelper;
import com.ralnoto.sdk.setting.AccountConfigInfo;
import com.ralnoto.sdk.setting.DeviceAccountSetting;
import com.ralnoto.sdk.setting.DeviceConfigInfo;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.InfoCollectManager;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.databinding.ViewpageItemDeviceListBinding;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.InfoCollection.DrawingTimeInfoCollectManager;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

// Background worker threads of the device list item fragment: logging in to a device,
// updating device details and applying user settings.
public class DeviceListItemFragment extends BaseFragment<ViewpageItemDeviceListBinding> {

    private BaseActivity mBaseActivity;
    private int nUserID = 0;
    /**
     * Each worker thread keeps the value these IDs had when it was created. A later mismatch means
     * a newer request replaced it, and its result is dropped without a message.
     */
    private int mLoginThreadID;
    private int mSetUserConfigThreadID = 0;
    private int mUpdateDeviceThreadID = 0;
    private int mLoginType;

    /**
     * 登录线程
     */
    private static class LoginThread extends Thread {
        private int mLoginThreadID;
        private DeviceInfo mDeviceInfo;
        private WeakReference<DeviceListItemFragment> mWeakReference;
        private int mItemPosition;
        private String mStrQRContent;
        private int mEctx;

        public LoginThread(int mLoginThreadID, DeviceInfo mDeviceInfo,
                           DeviceListItemFragment mDeviceListItemFragment,
                           int mItemPosition, String strQRContent, int nCtx) {
            LogUtil.i("DeviceListItemFragment", "run: LoginThread -> position = "
                    + mItemPosition + ", loginID = " + mLoginThreadID);
            this.mLoginThreadID = mLoginThreadID;
            this.mDeviceInfo = mDeviceInfo;
            mWeakReference = new WeakReference<>(mDeviceListItemFragment);
            this.mItemPosition = mItemPosition;
            this.mStrQRContent = strQRContent;
            this.mEctx = nCtx;
            // For play logins, a drawing-time record is opened here. The success path either saves
            // the net type into it or clears it.
            if (mDeviceListItemFragment.mLoginType == 1) {
                DrawingTimeInfoCollectManager.getInstance().createLoginDrawingInfo(mDeviceInfo.getnDevID());
            }
        }

        @Override
        public void run() {
            DeviceListItemFragment objFragment = mWeakReference.get();
            LoginHandle mLoginHandle = null;
            if (objFragment != null) {
                BaseActivity.isShowFullScreenCall = false;
                InfoCollectManager.clearLoginConditionsInfo();
                DeviceConfigInfo mDeviceConfigInfo = null;

                boolean isP2PStatuMQLogin = false;

                // Up to three attempts, and only while no newer login has replaced this one. Null
                // handles and results -257 or 1006 retry; success and other failures leave the
                // loop.
                for (int count = 0; mLoginThreadID == objFragment.mLoginThreadID && count < 3; count++) {
                    boolean isNeedMQLogin = MqttHelper.getInstance().isStartActiveP2P(mDeviceInfo.getnDevID()) || isP2PStatuMQLogin;
                    isNeedMQLogin = isNeedMQLogin && MqttHelper.getInstance().isMQOffLine(mDeviceInfo.getDeviceMQStatus(),mDeviceInfo.getnDevID(),mDeviceInfo.getDeviceModel());
                    ObserverHelper.getDefault().post(1000,mDeviceInfo.getnDevID()+"     "+
                            (isNeedMQLogin ? "当前为P2P" : "当前为MQ"));
                    LogUtil.e("DeviceListItemFragment", "run: LoginThread -> mLoginThreadID = " + mLoginThreadID
                            + ", fragment.mLoginType = " + objFragment.mLoginType);
                    if (objFragment.mLoginType == 1) {
                        LogUtil.i("DeviceListItemFragment", "run: LoginThread -> Play login");
                        mLoginHandle = LoginHelper.login(objFragment.mBaseActivity, mDeviceInfo, 0,mEctx);
                        LogUtil.e("test_iotAbility","login_iotAbility null="+(mDeviceInfo.getDevAbility()==null));
                    } else {
                        LogUtil.feedback().d("DeviceListItemFragment","点击远程配置 id ="+mDeviceInfo.getnDevID());
                        LogUtil.i("DeviceListItemFragment", "run: LoginThread -> Setting Login");
                        // Setting logins always report an ectx of 0 in their result bundles,
                        // whatever was passed in.
                        mEctx = 0;
                        if (mDeviceInfo.getPver() >= 5 &&!isNeedMQLogin) {
                            //mqtt登录
                            LogUtil.feedback().d("DeviceListItemFragment","点击了远程配置(MQ)");
                            LoginHelper.DeviceConfigInfoAndLoginHandle deviceConfigInfoAndLoginHandle = Functions.settingLoginFromMq(objFragment.mBaseActivity, mDeviceInfo);
                            // Only the MQ path fills the config info. It is put in the success
                            // bundle only when its own result is 256.
                            mDeviceConfigInfo = deviceConfigInfoAndLoginHandle.getDeviceConfigInfo();
                            mLoginHandle = deviceConfigInfoAndLoginHandle.getLoginHandle();
                        } else if (isNeedMQLogin) {
                            //p2p保底
                            LogUtil.feedback().d("DeviceListItemFragment", "点击了远程配置(P2P保底)");
                            mLoginHandle = Functions.settingByP2PLogin(objFragment.mBaseActivity, mDeviceInfo);
                        } else {
                            //老接口登录
                            LogUtil.feedback().d("DeviceListItemFragment","点击了远程配置(旧入口)");
                            mLoginHandle = Functions.settingLogin(objFragment.mBaseActivity, mDeviceInfo);
                        }
                    }

                    // The login call can take a long time, so the ID is checked again before any
                    // result is used.
                    if (objFragment.mLoginThreadID != mLoginThreadID) {
                        LogUtil.e("DeviceListItemFragment", "run: LoginThread -> fragment"
                                + ".mLoginThreadID != mLoginThreadID");
                        break;
                    }
                    LogUtil.i("login_test", objFragment.mLoginType + "\n" + mLoginHandle + " \n" + mDeviceInfo);
                    if (mLoginHandle != null) {
                        // 256 is the success code here. The bundle below is what the 10407 handler
                        // reads on success.
                        if (mLoginHandle.getnResult() == 256) {
                            if (mLoginHandle.isMRMode()) {
                                DrawingTimeInfoCollectManager.getInstance().saveNetTypeInfo(mLoginHandle.getNetType());
                            } else {
                                DrawingTimeInfoCollectManager.getInstance().clearLoginDrawingInfo();
                            }
                            LogUtil.d("DeviceListItemFragment", "run: LoginThread -> "
                                    + "登录成功");
                            // Records the P2P status only when success came through the MQ-offline
                            // fallback.
                            if (isP2PStatuMQLogin) {
                                MqttHelper.getInstance().setP2pStatus(mDeviceInfo.getnDevID(), 1);
                            }
                            Bundle bData = new Bundle();
                            if (mDeviceConfigInfo != null
                                    && mDeviceConfigInfo.getnResult() == 256) {
                                bData.putSerializable("device_param",
                                        mDeviceConfigInfo);
                            }
                            bData.putParcelable("KEY_LOGIN_HANDLE", mLoginHandle);
                            bData.putString("KEY_LOGIN_USERNAME", mDeviceInfo.getStrUsername());
                            bData.putString("KEY_LOGIN_PASSWORD", mDeviceInfo.getStrPassword());
                            bData.putInt("KEY_LOGIN_DEVICE_ID", mDeviceInfo.getnDevID());
                            bData.putInt("KEY_REFRESH_LIST_SINGLE_ITEM_POSITION", mItemPosition);
                            bData.putString("KEY_LOGIN_DEVICE_NICKNAME", mDeviceInfo.getStrName());
                            bData.putParcelable("KEY_LOGIN_DEVICE_INFO", mDeviceInfo);
                            bData.putInt("KEY_INT_LOGIN_POSITION", mItemPosition);
                            LogUtil.e("test_iotAbility_login_3","iotAbility null="+(mDeviceInfo.getDevAbility()==null));
                            bData.putString("KEY_STR_QR_CONTENT", mStrQRContent);
                            bData.putInt("KEY_INT_ECTX", mEctx);
                            // The ID is checked once more because building the bundle happens
                            // after the earlier check.
                            if (objFragment.mLoginThreadID == mLoginThreadID)
                                objFragment.sendMsgWithBundle(10407,
                                        10000, 256, bData);
                            break;
                        } else if (mLoginHandle.getnResult() == -257) {
                            LogUtil.e("DeviceListItemFragment", "run: LoginThread -> "
                                    + "登录失败 ResultCode -257");
                        } else if (mLoginHandle.getnResult() == 1006) {
                            LogUtil.e("DeviceListItemFragment", "run: LoginThread -> "
                                    + "登录失败 ResultCode 1006");
                        } else {
                            LogUtil.e("DeviceListItemFragment", "run: LoginThread -> "
                                    + "登录失败 result = " + mLoginHandle.getnResult());
                            // Gives one extra chance through the P2P fallback when the device has
                            // pver 5 or more and MQ is offline. The flag also forces the P2P path
                            // on the next pass and uses up one of the three attempts.
                            if (mDeviceInfo.getPver() >= 5
                                    && MqttHelper.getInstance().isMQOffLine(mDeviceInfo.getDeviceMQStatus(),mDeviceInfo.getnDevID(),mDeviceInfo.getDeviceModel())
                                    && !isP2PStatuMQLogin) {
                                //mq离线
                                //接下来p2p保底
                                isP2PStatuMQLogin = true;
                                continue;
                            }
                            //登录失败
                            Bundle bData = new Bundle();
                            bData.putParcelable("KEY_LOGIN_HANDLE", mLoginHandle);
                            bData.putParcelable("KEY_LOGIN_DEVICE_INFO", mDeviceInfo);
                            bData.putString("KEY_STR_QR_CONTENT", mStrQRContent);
                            bData.putInt("KEY_INT_ECTX", mEctx);
                            bData.putInt("KEY_INT_LOGIN_POSITION", mItemPosition);
                            if (objFragment.mLoginThreadID == mLoginThreadID)
                                objFragment.sendMsgWithBundle(10407,
                                        10001, mLoginHandle.getnResult(), bData);
                            break;
                        }
                    } else {
                        LogUtil.e("DeviceListItemFragment", "run: LoginThread -> "
                                + "LoginHandle = null!!");
                    }
                }
                // Also reached after a break. Success and other failure codes leave a handle that
                // fails this test. Only an exhausted or superseded run ends here with a null
                // handle, -257 or 1006, and 1006 is reported as -257 too.
                if (mLoginHandle == null
                        || mLoginHandle.getnResult() == -257
                        || mLoginHandle.getnResult() == 1006) {
                    LogUtil.i("DeviceListItemFragment", "run: LoginThread -> 登录失败"
                            + " error code = -257");
                    Bundle bData = new Bundle();
                    bData.putParcelable("KEY_LOGIN_HANDLE", mLoginHandle);
                    bData.putParcelable("KEY_LOGIN_DEVICE_INFO", mDeviceInfo);
                    bData.putString("KEY_STR_QR_CONTENT", mStrQRContent);
                    bData.putInt("KEY_INT_ECTX", mEctx);
                    bData.putInt("KEY_INT_LOGIN_POSITION", mItemPosition);
                    // A superseded run sends nothing.
                    if (objFragment.mLoginThreadID == mLoginThreadID)
                        objFragment.sendMsgWithBundle(10407,
                                10001, -257, bData);
                }
            } else {
                LogUtil.e("DeviceListItemFragment", "run: LoginThread -> "
                        + "fragment = null !!");
            }
        }
    }

    /**
     * Inner, not static, because it reads the fragment's thread ID, user ID and activity directly.
     */
    private class UserConfigThread extends Thread {

        private String mNewUsername, mNewPassword;
        DeviceInfo mInfo;
        private int mSetThreadID;
        private int runCount = 2;
        private String mStrQRContent;

        public UserConfigThread(String mNewUsername, String mNewPassword,
                                DeviceInfo info, int threadID, String strQRContent) {
            this.mNewUsername = mNewUsername;
            this.mNewPassword = mNewPassword;
            this.mInfo = info;
            this.mSetThreadID = threadID;
            this.mStrQRContent = strQRContent;
        }

        @Override
        public void run() {
            AccountConfigInfo accountConfigInfo = null;
            LoginHandle loginHandle = GlobalDefines.loginForSetting(mAttachActivity, mInfo);
            // If a newer settings request started or this thread was interrupted during the first
            // login, the thread ends silently.
            if (mSetThreadID == mSetUserConfigThreadID && !interrupted()) {
                if (loginHandle != null && loginHandle.getnResult() == 256) {
                    // runCount is 2, so the account change is sent at most twice. A second try
                    // happens only after result -276 and a fresh login.
                    for (int i = 0; i < runCount; i++) {
                        accountConfigInfo = DeviceAccountSetting.setAccountConfig(mInfo,
                                mNewUsername, mNewPassword, nUserID, loginHandle);
                        LogUtil.i("DeviceListItemFragment", "run: UserConfigThread"
                                + " -> deviceParam.getnResult() = "
                                + (accountConfigInfo == null ? "null" : accountConfigInfo
                                .getnResult()));
                        if (accountConfigInfo == null
                                || accountConfigInfo.getnResult() != -276)
                            break;
                        try {
                            loginHandle = Functions.SettingLogin(mInfo, mBaseActivity);
                        } catch (IOException e) {
                            LogUtil.e("DeviceListItemFragment", "run: UserConfigThread"
                                    + " -> exception: " + e.toString());
                        }
                        // The re-login must return 0 to keep going. After an IOException the old
                        // handle is kept, and its 256 result also stops the loop.
                        if (loginHandle == null || loginHandle.getnResult() != 0)
                            break;
                    }
                } else if (mSetThreadID == mSetUserConfigThreadID && !interrupted()) {
                    // A failed first login reports its own result, or -257 when no handle came
                    // back.
                    sendMsg(10409,
                            loginHandle != null ? loginHandle.getnResult() : -257,
                            0);
                    return;
                }

                if (accountConfigInfo != null) {
                    if (mSetThreadID == mSetUserConfigThreadID && !interrupted()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("new_user_name", mNewUsername);
                        bundle.putString("new_password", mNewPassword);
                        // The device type comes from the most recent login handle, which may be
                        // the re-login.
                        bundle.putInt("KEY_DEVICE_TYPE",loginHandle != null ? loginHandle.getNewDeviceType() : 0);
                        bundle.putString("KEY_STR_QR_CONTENT", mStrQRContent);
                        sendMsgWithBundle(10409, accountConfigInfo.getnResult(),
                                0, bundle);
                    }
                } else {
                    LogUtil.e("DeviceListItemFragment", "run: UserConfigThread -> "
                            + "deviceParam = null!!");
                    if (mSetThreadID == mSetUserConfigThreadID && !interrupted()) {
                        // No account result at all is reported as -257 in both arguments.
                        sendMsg(10409, -257,
                                -257);
                    }
                }
            }
        }
    }

    /**
     * Static with a weak reference so a pending request does not keep the fragment alive. The
     * callback captures the resolved fragment, which then stays reachable until the callback runs.
     */
    private static class UpdateDeviceThread extends Thread {

        private int mThreadID;
        private String mDeviceAccount;
        private String mDevicePwd;
        private String mDeviceNickname;
        private int mDeviceID;
        private int mPlatformType;
        private WeakReference<DeviceListItemFragment> mWeakReference;
        private int mDeviceModel;
        private int mGroupId;

        public UpdateDeviceThread(String mDeviceAccount, int mDeviceID,
                                  int mPlatformType, String mDevicePwd, String mDeviceNickname,
                                  int mDeviceModel, int mThreadID, int mGroupId,
                                  DeviceListItemFragment deviceListItemFragment) {
            this.mDeviceAccount = mDeviceAccount;
            this.mDeviceID = mDeviceID;
            this.mPlatformType = mPlatformType;
            this.mDevicePwd = mDevicePwd;
            this.mDeviceNickname = mDeviceNickname;
            this.mThreadID = mThreadID;
            this.mDeviceModel = mDeviceModel;
            this.mGroupId = mGroupId;
            mWeakReference = new WeakReference<>(deviceListItemFragment);
        }

        @Override
        public void run() {
            super.run();
            DeviceListItemFragment fragment = mWeakReference.get();
            // Skips the request when the fragment is gone or a newer update has replaced this one.
            if (fragment == null || mThreadID != fragment.mUpdateDeviceThreadID) {
                return;
            }
            LogUtil.i("DeviceListItemFragment", "run: UpdateDeviceThread -> DeviceID: " + mDeviceID);
            OkHttpUtil.updateDevice(mPlatformType, mDeviceID, mDeviceAccount, mDevicePwd,
                    mDeviceNickname, mDeviceModel, mGroupId, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            LogUtil.i("DeviceListItemFragment", "run: UpdateDeviceThread ->"
                                    + " onFailure -> exception: " + e.toString());
                            // Failure messages carry the device ID as the message object so the
                            // receiver knows which item failed.
                            if (mThreadID == fragment.mUpdateDeviceThreadID) {
                                fragment.sendMsg(10404,
                                        10001,
                                        -1, Integer.valueOf(mDeviceID));
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // A response that is not successful sends no message at all.
                            if (response.isSuccessful()) {
                                String strData = null;
                                if (response.body() != null) {
                                    // The body can be read only once, so it is kept in strData.
                                    strData = response.body().string();
                                }
                                // A cancelled call sends nothing. A missing body counts as failure
                                // code -1.
                                if (strData == null || call.isCanceled()) {
                                    if (!call.isCanceled()) {
                                        sendFailureMsg(-1);
                                    }
                                    return;
                                }
                                LogUtil.i("DeviceListItemFragment", "run: UpdateDevieThread -> "
                                        + "onResponse -> responseData: " + strData);
                                try {
                                    JSONObject mJSONObject = new JSONObject(strData);
                                    // Both "result" and "error_code" must be present. A missing
                                    // key throws JSONException and is reported as -1.
                                    int resultID = mJSONObject.getInt("result");
                                    int resultCode = mJSONObject.getInt("error_code");
                                    // Success needs both values to be 0; otherwise error_code is
                                    // passed on as the failure code.
                                    if (resultID == 0 && resultCode == 0) {
                                        if (mThreadID == fragment.mUpdateDeviceThreadID) {
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("KEY_LOGIN_DEVICE_ID", mDeviceID);
                                            bundle.putInt("KEY_PLATFORM_TYPE", mPlatformType);
                                            bundle.putString("username", mDeviceAccount);
                                            bundle.putString("password", mDevicePwd);
                                            bundle.putString("nickname", mDeviceNickname);
                                            fragment.sendMsgWithBundle(10404,
                                                    10000,
                                                    resultCode, bundle);
                                        } else {
                                            LogUtil.e("DeviceListItemFragment", "run: UpdateDevieThread "
                                                    + "thread ID not equal");
                                        }
                                    } else {
                                        sendFailureMsg(resultCode);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    LogUtil.e("DeviceListItemFragment", "run: UpdateDevieThread ->"
                                            + " onResponse -> exception: " + e.toString());
                                    sendFailureMsg(-1);
                                }
                            }
                        }

                        // Every failure goes through the same thread-ID check, so a superseded
                        // update never reports.
                        private void sendFailureMsg(int nResultCode) {
                            if (mThreadID == fragment.mUpdateDeviceThreadID) {
                                fragment.sendMsg(10404,
                                        10001,
                                        nResultCode, Integer.valueOf(mDeviceID));
                            } else {
                                LogUtil.e("DeviceListItemFragment", "run: UpdateDevieThread "
                                        + "thread ID not equal");
                            }
                        }
                    });
        }
    }


}
