/*
 * Lets the user set a new password either for the signed-in account or for one device, chosen by
 * the type extra read at creation. Two text watchers enable the confirm button only while both
 * fields are 8 to 40 characters long, and the first field also drives a strength meter. On
 * confirm, modifyPwd runs shared checks and then either sends an HTTP request through OkHttpUtil
 * or starts a UserConfigThread that logs in to the device and writes the new password. Both paths
 * answer with messages that handleMessage turns into toasts, a logout, or a jump to
 * HomePageActivity carrying refresh extras. A counter shared by the thread and the cancel path
 * stops stale or cancelled threads from reporting.
 */
package com.ralnoto.v380.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.setting.AccountConfigInfo;
import com.ralnoto.sdk.setting.DeviceAccountSetting;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityCommonModifyPwsswordBinding;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.utils.EditTextUtil;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonModifyPwdActivity extends BaseActivity<ActivityCommonModifyPwsswordBinding> {

    private static final String TAG = "CommonModifyPwdActivity";

    /**
     * Stays ACCOUNT unless the start extras carry DEVICE; modifyPwd uses it to pick the HTTP path
     * or the device thread.
     */
    private int mType = ACCOUNT;
    public static final int ACCOUNT = 0;
    public static final int DEVICE = 1;
    private static final String TYPE = "type";
    private static final String PWD = "pwd";
    private static final String DEVICE_INFO = "device_info";
    private static final String LOGIN_TYPE = "login_type";
    private static final String IS_AUTO_LOGIN = "is_auto_login";

    /**
     * Bundle key that carries the new password from UserConfigThread to the 256 branch of
     * handleMessage, which writes it into mDeviceInfo and the device store.
     */
    private static final String KEY_PWD = "key_pwd";
    /**
     * Defaults to 1 both here and when the extra is absent; it is only forwarded to
     * HomePageActivity as KEY_AUTO_LOGIN_DEVICE_TYPE.
     */
    private int mLoginType = 1;

    /**
     * Each flag is owned by one text watcher; the confirm button is enabled only when both are
     * true.
     */
    private boolean pwdReady = false;
    private boolean confirmPwdReady = false;
    private boolean isAutoLogin = false;

    /**
     * Set only in account mode; in device mode it stays empty, so the same-as-old check in
     * modifyPwd compares the new password against "".
     */
    private String mOldPassword = "";

    private CommonBottomDialog mCommonBottomDialog = null;

    private DeviceInfo mDeviceInfo = null;

    private EditTextUtil etuPassword = null;
    private EditTextUtil etuConfirmPassword = null;

    /**
     * Generation counter bumped on every start and every cancel; a UserConfigThread posts results
     * only while its captured ID still equals this value.
     */
    private int mSetUserConfigThreadID = 0;
    private UserConfigThread mUserConfigThread;

    /**
     * Launches in account mode; the current password travels as an extra so modifyPwd can reject
     * an unchanged password and send both to the server.
     */
    public static void actionStartByAccount(Context context, String strPwd) {
        Intent intent = new Intent(context, CommonModifyPwdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, ACCOUNT);
        bundle.putString(PWD, strPwd);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Launches in device mode; the DeviceInfo is passed as a Parcelable, and the auto-login flag
     * and login type are later passed on to HomePageActivity after a successful save.
     */
    public static void actionStartByDevice(Context context, DeviceInfo deviceInfo, boolean isAutoLogin, int loginType) {
        Intent intent = new Intent(context, CommonModifyPwdActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, DEVICE);
        bundle.putBoolean(IS_AUTO_LOGIN, isAutoLogin);
        bundle.putInt(LOGIN_TYPE, loginType);
        bundle.putParcelable(DEVICE_INFO, deviceInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        // With no intent or no extras the defaults stand: account mode with an empty old password.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mType = bundle.getInt(TYPE);
                if (mType == ACCOUNT) {
                    mOldPassword = bundle.getString(PWD);
                } else {
                    mDeviceInfo = bundle.getParcelable(DEVICE_INFO);
                    isAutoLogin = bundle.getBoolean(IS_AUTO_LOGIN);
                    mLoginType = bundle.getInt(LOGIN_TYPE, 1);
                }
            }
        }
        LogUtil.i(TAG, "doInOnCreateMethod type = " + mType);
        initView();
        // Called after initView, so the tips dialog appears each time the screen is created, on
        // top of fields that are already wired.
        showTipsDialog();
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.iv_back, R.id.tv_confirm};
    }

    @Override
    protected void onClicked(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_confirm) {
            // Field text is read at click time; the button can only be clicked once both watchers
            // have marked their field ready.
            modifyPwd(mType, mOldPassword, binding.etPwd.getText().toString(), binding.etConfirmPwd.getText().toString());
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // Dismissed before the switch so every reply, success or failure, ends the loading state.
        dismissLoadingDialog();
        switch (msg.what) {

            case 10409:
                LogUtil.i(TAG, "run: handleMessage -> 设备信息设置 -> msg.arg1 = " + msg.arg1);
                dismissLoadingDialog();
                // arg1 holds the login result or the setAccountConfig result posted by
                // UserConfigThread, or -257 when either call returned null.
                switch (msg.arg1) {
                    case -276:
                        // Runs SettingLogin off the main thread because it can block and declares
                        // IOException; this branch posts no message and shows no toast.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Functions.SettingLogin(mDeviceInfo, CommonModifyPwdActivity.this);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        break;
                    case -262:
                        showToast(getResources().getString(R.string.str_notice_result_old_version), new int[]{Toast.LENGTH_SHORT});
                        break;
                    case -261:
                        showToast(getResources().getString(R.string.str_notice_result_pwd_error), new int[]{Toast.LENGTH_SHORT});
                        break;
                    case -260:
                        showToast(getResources().getString(R.string.str_notice_result_user_no_exist), new int[]{Toast.LENGTH_SHORT});
                        break;
                    case -259:
                        showToast(getResources().getString(R.string.str_notice_result_nopri), new int[]{Toast.LENGTH_SHORT});
                        break;
                    // Only the final post of UserConfigThread attaches a bundle, so a 256 here
                    // carries the new password under KEY_PWD.
                    case 256:
                        Bundle bundle;
                        if ((bundle = msg.getData()) == null) {
                            LogUtil.e(TAG, "run: handleMessage -> 设备信息设置 -> bundle == null");
                            showToast(getResources().getString(R.string.str_notice_result_neterror), new int[]{Toast.LENGTH_SHORT});
                            return;
                        }
                        String password = bundle.getString(KEY_PWD, "");
                        LogUtil.i(TAG, "run: handleMessage -> 设备信息设置 -> password empty: " + TextUtils.isEmpty(password));
                        // An empty password ends this branch with no toast and no navigation.
                        if (!TextUtils.isEmpty(password)) {
                            mDeviceInfo.setStrPassword(password);
                            // Stores a copy without the image; a return of 0 is taken as saved and
                            // leads straight to the home page.
                            int result = DeviceManager.getInstance().modifyDeviceFromManually(mDeviceInfo.copyDeviceInfoWithoutImage());
                            LogUtil.i(TAG, "run: handleMessage -> 设备信息设置 -> result = " + result);
                            if (result == 0) {
                                // A synchronized code of 1 is left as is; any other value is
                                // replaced with 2 before leaving.
                                if (DeviceManager.getInstance().getSynchronizedCode(mDeviceInfo.getnDevID()) != 1) {
                                    DeviceManager.getInstance().updateSynchronizedCode(mDeviceInfo.getnDevID(), 2);
                                }
                                // These extras let HomePageActivity refresh just this device with
                                // its new credentials and group instead of reloading the whole
                                // list.
                                Intent intent1 = new Intent(this, HomePageActivity.class);
                                intent1.putExtra("KEY_REFRESH_LIST", true);
                                intent1.putExtra("KEY_REFRESH_LIST_SINGLE_DEVICEID", mDeviceInfo.getnDevID());
                                intent1.putExtra("KEY_REFRESH_LIST_SINGLE_DEVICE_USERNAME", mDeviceInfo.getStrUsername());
                                intent1.putExtra("KEY_REFRESH_LIST_SINGLE_DEVICE_PASSWORD", mDeviceInfo.getStrPassword());
                                intent1.putExtra("KEY_REFRESH_LIST_SINGLE_DEVICE_NICKNAME", mDeviceInfo.getStrName());
                                intent1.putExtra("KEY_REFRESH_LIST_DEVICE_MODEL", mDeviceInfo.getDeviceModel());
                                intent1.putExtra("KEY_REFRESH_LIST_GROUP_ID", mDeviceInfo.getnGroupId());
                                intent1.putExtra("KEY_REFRESH_LIST_AFTER_MODIFY_DEVICE", true);
                                // Auto-login extras are added only when the caller asked for
                                // auto-login.
                                if (isAutoLogin) {
                                    intent1.putExtra("KEY_AUTO_LOGIN_DEVICE", true);
                                    intent1.putExtra("KEY_AUTO_LOGIN_DEVICE_TYPE", mLoginType);
                                }
                                startActivity(intent1);
                                finish();
                            } else {
                                // Fallback when the store call did not return 0: reload the saved
                                // record, and if its password already equals the new one, treat
                                // the save as done. This path always adds the auto-login extras.
                                // When no record exists or the passwords differ, the screen stays
                                // with no toast.
                                DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(mDeviceInfo.getnDevID());
                                if (deviceInfo != null) {
                                    String oldPwd = deviceInfo.getStrPassword();
                                    LogUtil.i(TAG, "run: handleMessage -> 设备信息设置 -> comparing stored password");
                                    if (oldPwd.equals(password)) {
                                        if (DeviceManager.getInstance().getSynchronizedCode(mDeviceInfo.getnDevID()) != 1) {
                                            DeviceManager.getInstance().updateSynchronizedCode(mDeviceInfo.getnDevID(), 2);
                                        }
                                        Intent intent2 = new Intent(this, HomePageActivity.class);
                                        intent2.putExtra("KEY_REFRESH_LIST", true);
                                        intent2.putExtra("KEY_REFRESH_LIST_SINGLE_DEVICEID", mDeviceInfo.getnDevID());
                                        intent2.putExtra("KEY_REFRESH_LIST_SINGLE_DEVICE_USERNAME", mDeviceInfo.getStrUsername());
                                        intent2.putExtra("KEY_REFRESH_LIST_SINGLE_DEVICE_PASSWORD", mDeviceInfo.getStrPassword());
                                        intent2.putExtra("KEY_REFRESH_LIST_SINGLE_DEVICE_NICKNAME", mDeviceInfo.getStrName());
                                        intent2.putExtra("KEY_REFRESH_LIST_DEVICE_MODEL", mDeviceInfo.getDeviceModel());
                                        intent2.putExtra("KEY_REFRESH_LIST_GROUP_ID", mDeviceInfo.getnGroupId());
                                        intent2.putExtra("KEY_REFRESH_LIST_AFTER_MODIFY_DEVICE", true);
                                        intent2.putExtra("KEY_AUTO_LOGIN_DEVICE", true);
                                        intent2.putExtra("KEY_AUTO_LOGIN_DEVICE_TYPE", mLoginType);
                                        startActivity(intent2);
                                        finish();
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        showToast(getResources().getString(R.string.str_notice_result_neterror), new int[]{Toast.LENGTH_SHORT});
                        break;
                }
                break;
            // Account reply. arg1 is 10000 only when the server's result and error_code were both
            // zero; every failure uses 10001 and puts the error code, or -1, in arg2.
            case 10128:
                if (msg.arg1 == 10000) {
                    showResetPwdFinishLayout();
                } else {
                    // A network or parse failure sends arg2 = -1, which matches no case and shows
                    // the generic reset-failed toast.
                    switch (msg.arg2) {
                        case 21007: //错误的旧密码
                            showToast(getResources().getString(R.string.str_old_pwd_error), new int[]{0});
                            break;
                        case 500://服务器错误
                            showToast(getResources().getString(R.string.str_server_error), new int[]{0});
                            break;
                        case 401:
                            handleToken401();
                            break;
                        default:
                            showToast(getResources().getString(R.string.str_reset_pwd_fail), new int[]{0});
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Built lazily once and reused. An outside tap cannot close it, only the confirm button.
     */
    private void showTipsDialog() {
        if (mCommonBottomDialog == null) {
            mCommonBottomDialog = new CommonBottomDialog(this)
                    .setCanCancelOutsize(false)
                    .setTitleText(getResources().getString(R.string.modify_pwd_tips_title))
                    .setContentText(getResources().getString(R.string.modify_pwd_tips_content))
                    .setConfirmText(getResources().getString(R.string.str_ucloud_i_known))
                    .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm() {
                            mCommonBottomDialog.dismiss();
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
        }
        mCommonBottomDialog.show();
    }

    // 密码输入监听
    private void initView() {
        // 密码输入监听器
        etuPassword = new EditTextUtil(binding.etPwd, binding.ivCleanPwd, binding.ivPwdVisibility);
        etuConfirmPassword = new EditTextUtil(binding.etConfirmPwd, binding.ivCleanConfirmPwd, binding.ivConfirmPwdVisibility);
        // Watches the new-password field: updates pwdReady and the button, then refreshes the
        // strength meter.
        binding.etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    String str = s.toString();
                    // 不符合格式 禁用按钮
                    if (str.length() < 8 || str.length() > 40) {
                        pwdReady = false;
                        if (binding.tvConfirm.isEnabled()) {
                            binding.tvConfirm.setEnabled(false);
                        }
                    } else {
                        pwdReady = true;
                        if (confirmPwdReady && !binding.tvConfirm.isEnabled()) {
                            binding.tvConfirm.setEnabled(true);
                        }
                    }
                    // Runs on every change, even when the length is out of range, so the meter
                    // follows every keystroke.
                    passwordStrength(str);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Mirror of the first watcher for the confirm field. It only checks length and does not
        // touch the strength meter.
        binding.etConfirmPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    String str = s.toString();
                    // 不符合格式禁用按钮
                    if (str.length() < 8 || str.length() > 40) {
                        confirmPwdReady = false;
                        if (binding.tvConfirm.isEnabled()) {
                            binding.tvConfirm.setEnabled(false);
                        }
                    } else {
                        confirmPwdReady = true;
                        if (pwdReady && !binding.tvConfirm.isEnabled()) {
                            binding.tvConfirm.setEnabled(true);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    // 密码强度检测
    private void passwordStrength(String strPwd) {
        // Maps levels 0 to 3 onto label, colour, bar drawable and progress 0, 33, 66 or 100; any
        // other value leaves the meter unchanged.
        switch (GlobalDefines.getPasswordStrength(strPwd)) {
            case 0:
                binding.tvPwdStrength.setText("");
                binding.pbPwdStrength.setProgressDrawable(getResources().getDrawable(R.drawable.shape_pb_default_bg_radius_4dp));
                binding.pbPwdStrength.setProgress(0);
                break;
            case 1:
                binding.tvPwdStrength.setTextColor(getResources().getColor(R.color.ColorRed));
                binding.tvPwdStrength.setText(getResources().getString(R.string.str_weak));
                binding.pbPwdStrength.setProgressDrawable(getResources().getDrawable(R.drawable.layer_list_pb_weak_bg));
                binding.pbPwdStrength.setProgress(33);
                break;
            case 2:
                binding.tvPwdStrength.setTextColor(getResources().getColor(R.color.ColorSecondary));
                binding.tvPwdStrength.setText(getResources().getString(R.string.str_middle));
                binding.pbPwdStrength.setProgressDrawable(getResources().getDrawable(R.drawable.layer_list_pb_middle_bg));
                binding.pbPwdStrength.setProgress(66);
                break;
            case 3:
                binding.tvPwdStrength.setTextColor(getResources().getColor(R.color.ColorGreen));
                binding.tvPwdStrength.setText(getResources().getString(R.string.str_strong));
                binding.pbPwdStrength.setProgressDrawable(getResources().getDrawable(R.drawable.layer_list_pb_strong_bg));
                binding.pbPwdStrength.setProgress(100);
                break;
        }
    }

    // 更改密码
    private void modifyPwd(int mType, String oldPwd, String editPwd, String editPwdConfirm) {
        // Checks run in order: differs from the old password, matches the confirmation, then
        // passes the format check. The first failure shows its toast and stops.
        if (oldPwd.equals(editPwd)) {
            showToast(getResources().getString(R.string.str_pwd_can_not_be_same), new int[]{Toast.LENGTH_SHORT});
            return;
        }
        if (!editPwd.equals(editPwdConfirm)) {
            showToast(getResources().getString(R.string.str_password_do_not_match), new int[]{Toast.LENGTH_SHORT});
            return;
        }
        // A true result from isNeedModifyPwd rejects the new password as badly formatted.
        if (GlobalDefines.isNeedModifyPwd(editPwd)) {
            showToast(getResources().getString(R.string.str_password_format_error), new int[]{Toast.LENGTH_SHORT});
            return;
        }

        if (mType == ACCOUNT) {
            modiyfAccountPwd(oldPwd, editPwd);
        } else {
            modifyDevicePwd(editPwd);
        }
    }

    private void modiyfAccountPwd(String oldPwd, String newPwd) {
        // Account passwords get an extra rule check before any request; device passwords skip it.
        if (GlobalDefines.checkAccountPwdValidity(newPwd)) {
            startModifyAccountPwd(oldPwd, newPwd);
        } else {
            showToast(getResources().getString(R.string.pwd_rule_tips), new int[]{Toast.LENGTH_SHORT});
        }
    }

    private void startModifyAccountPwd(String oldPwd, String newPwd) {
        LogUtil.d("WIFI_TAG", "23");
        // Without network access this returns quietly: no dialog, no request, no toast.
        if (GlobalDefines.canRequestDataFromNetwork(this)) {
            // Cancelling the loading dialog cancels the HTTP call, and the callbacks below then
            // post nothing.
            showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    stopModifyPwd();
                }
            });
            OkHttpUtil.startModifyPwd(oldPwd, newPwd, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A cancelled call also reaches onFailure; the check keeps it from showing a
                    // failure toast.
                    if (!call.isCanceled()) {
                        sendFaliureMsg(-1);
                    }
                }


                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String strResponse = null;
                    // Only a successful HTTP status with a non-null body is parsed; any other
                    // outcome becomes a -1 failure unless the call was cancelled.
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            strResponse = response.body().string();
                        }
                        LogUtil.i(TAG, "run: startModifyPwd -> responseData: " + strResponse);
                        if (strResponse != null && !call.isCanceled()) {
                            try {
                                JSONObject jsonobj = new JSONObject(strResponse);
                                // A missing "result" or "error_code" key throws JSONException.
                                // That is logged and reported as a failure.
                                int result = jsonobj.getInt("result");
                                int error_code = jsonobj.getInt("error_code");
                                // Both fields must be zero for success; otherwise the server's
                                // error_code is passed on as arg2 and chosen against in
                                // handleMessage.
                                if (result == 0 && error_code == 0) {
                                    sendMsg(10128, 10000, error_code);
                                } else {
                                    sendFaliureMsg(error_code);
                                }
                            } catch (JSONException e) {
                                LogUtil.i(TAG, "jsonexception: " + e.toString());
                                e.printStackTrace();
                                if (!call.isCanceled()) {
                                    sendFaliureMsg(-1);
                                }
                            }
                        } else if (!call.isCanceled()) {
                            sendFaliureMsg(-1);
                        }
                    } else if (!call.isCanceled()) {
                        sendFaliureMsg(-1);
                    }
                    // Closes the response on every path that returns normally, parsed or not.
                    response.close();
                }

                // Every failure from this request is posted with arg1 10001 so handleMessage reads
                // the reason from arg2.
                private void sendFaliureMsg(int error_code) {
                    sendMsg(10128, 10001, error_code);
                }
            });
        }
    }


    private void stopModifyPwd() {
        OkHttpUtil.cancelModifyPwd();
    }

    /**
     * Shows a cancellable loading dialog, then starts the worker for the device carried in by the
     * start extras.
     */
    private void modifyDevicePwd(String newPwd) {
        showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                stopSetUserConfigThread();
            }
        });
        startSetDevicePwdThread(newPwd, mDeviceInfo);
    }

    public void startSetDevicePwdThread(String newPwd, DeviceInfo deviceInfo) {
        // Bumping first gives each thread its own ID; for example, a second start makes the ID 2,
        // so a thread still holding 1 stays silent.
        mSetUserConfigThreadID++;
        mUserConfigThread = new UserConfigThread(newPwd, deviceInfo, mSetUserConfigThreadID);
        mUserConfigThread.start();
    }

    public void stopSetUserConfigThread() {
        // Bumping the counter here is what silences the running thread, because each of its posts
        // first compares its ID; the interrupt also trips its interrupted() checks.
        mSetUserConfigThreadID++;
        if (mUserConfigThread != null) {
            mUserConfigThread.interrupt();
        }
    }


    private void showResetPwdFinishLayout() {
        // After a successful account change the user is logged out, so the next sign-in uses the
        // new password.
        showToast(R.string.reset_pwd_successfully, new int[]{0});
        logout();
    }

    /**
     * Worker for device mode: logs in, writes the new password with up to runCount attempts, and
     * posts one 10409 message unless it has been cancelled or replaced.
     */
    private class UserConfigThread extends Thread {
        private String mNewPassword;
        DeviceInfo mInfo;
        private int mSetThreadID;

        public UserConfigThread(String newPwd, DeviceInfo info, int threadID) {
            mNewPassword = newPwd;
            mInfo = info;
            mSetThreadID = threadID;
        }

        /**
         * Caps setAccountConfig attempts. Trace: a first result of -276 triggers a fresh
         * SettingLogin and a second attempt; if that also returns -276, the loop ends and -276 is
         * posted.
         */
        private int runCount = 2;

        @Override
        public void run() {
            AccountConfigInfo deviceParam = null;
            // Blocking login done on this thread; its handle is required by setAccountConfig.
            LoginHandle loginHandel = GlobalDefines.loginForSetting(CommonModifyPwdActivity.this, mInfo);
            // A thread cancelled or replaced during the login posts nothing at all.
            if (mSetThreadID == mSetUserConfigThreadID && !interrupted()) {
                // Only a handle whose result is 256 goes on to the write; anything else is
                // reported at once as a login failure.
                if (loginHandel != null && loginHandel.getnResult() == 256) {
                    for (int i = 0; i < runCount; i++) {
                        deviceParam = DeviceAccountSetting.setAccountConfig(mInfo, mInfo.getStrUsername(), mNewPassword, 0, loginHandel);
                        LogUtil.i(TAG, "run: UserConfigThread -> deviceParam.getnResult() = " + (deviceParam == null ? "null" : deviceParam.getnResult()));
                        // Only -276 leads to a new login and a retry; any other result, or a null
                        // result, ends the loop.
                        if (deviceParam != null && deviceParam.getnResult() == -276) {
                            try {
                                // If this login throws, the old handle is kept and the next
                                // attempt uses it.
                                loginHandel = Functions.SettingLogin(mInfo, CommonModifyPwdActivity.this);
                            } catch (IOException e) {
                                e.printStackTrace();
                                LogUtil.e(TAG, "run: UserConfigThread -> exception: " + e.toString());
                            }
                        } else {
                            break;
                        }
                    }
                } else {
                    if (mSetThreadID == mSetUserConfigThreadID && !interrupted()) {
                        // Posts the login's own result, or -257 when no handle came back, without
                        // a bundle.
                        sendMsg(10409, loginHandel != null ? loginHandel.getnResult() : -257, 0);
                        return;
                    }
                }
                // The last attempt's result is posted together with the new password so the 256
                // branch can save it.
                if (deviceParam != null) {
                    if (mSetThreadID == mSetUserConfigThreadID && !interrupted()) {
                        Bundle bundle = new Bundle();
                        bundle.putString(KEY_PWD, mNewPassword);
                        sendMsgWithBundle(10409, deviceParam.getnResult(), 0, bundle);
                    }
                } else {
                    LogUtil.e(TAG, "run: UserConfigThread -> deviceParam = null!!");
                    if (mSetThreadID == mSetUserConfigThreadID && !interrupted()) {
                        // A null setAccountConfig result is reported as -257, which shows the
                        // network-error toast in handleMessage.
                        sendMsg(10409, -257, -257);
                    }
                }
            }
        }
    }

}
