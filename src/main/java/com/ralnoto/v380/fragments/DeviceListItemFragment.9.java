package com.ralnoto.v380.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.setting.DeviceConfigInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.databinding.ViewpageItemDeviceListBinding;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.utils.EditTextUtil;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * One page of the device list. It shows the set-password popup and runs the user-config and
 * device-configure worker threads, each started with an ID that this class bumps again to cancel
 * it.
 */
public class DeviceListItemFragment extends BaseFragment<ViewpageItemDeviceListBinding> {
    private BaseActivity mBaseActivity;
    private DeviceInfo mDeviceinfo;
    private PopupWindow mSetPwdPopupWindow;
    private UserConfigThread mUserConfigThread;
    /**
     * Each new UserConfigThread gets this value. Stopping bumps it again, so the running thread's
     * ID no longer matches.
     */
    private int mSetUserConfigThreadID = 0;
    private DeviceConfigureManagerThread mGetDeviceConfigureManager;
    private int mGetDeviceConfigureManagerThreadID = 0;
    /**
     * Together the three ready flags gate btnConfirm. Each watcher updates its own flag and
     * enables the button only when the other two are already set.
     */
    private boolean userNameReady;
    private boolean pwdReady;
    private boolean confirmPwdReady;

    /**
     * Builds and shows a full-screen password popup. Any popup already open is dismissed and
     * dropped first, so only one exists. passwordType picks the title and which current password
     * is used for the login on confirm.
     */
    private void showSetPasswordPopupWindow(final int passwordType, String strQRContent) {
        if (mSetPwdPopupWindow != null) {
            if (mSetPwdPopupWindow.isShowing()) {
                mSetPwdPopupWindow.dismiss();
            }
            mSetPwdPopupWindow = null;
        }
        // Inflated with no parent, so the popup's width and height below set its size.
        final View setPwdView = LayoutInflater.from(mBaseActivity).inflate(R.layout.popupwindow_set_device_pwd, null);
        ConstraintLayout layout = setPwdView.findViewById(R.id.cl_device_setting_layout);
        ImageView ibBackTopBar = setPwdView.findViewById(R.id.btn_left_common_top_bar);
        final Button btnConfirm = setPwdView.findViewById(R.id.btn_confirm);
        TextView tvTitle = setPwdView.findViewById(R.id.tv_text_common_top_bar);
        final EditText usernameEdittext = setPwdView.findViewById(R.id.txt_device_setting_modify_username_text);
        final EditText etNewPwd = setPwdView.findViewById(R.id.et_new_pwd);
        final EditText etConfirmPwd = setPwdView.findViewById(R.id.et_confirm_pwd);
        ImageView ivCleanNewPwd = setPwdView.findViewById(R.id.iv_clean_new_pwd);
        ImageView ivCleanConfirmPwd = setPwdView.findViewById(R.id.iv_clean_confirm_pwd);
        ImageView modify_username = setPwdView.findViewById(R.id.iv_device_setting_modify_username);
        ImageView iv_new_pwd_visibility = setPwdView.findViewById(R.id.iv_new_psw_visibility);
        ImageView iv_confirm_pwd_visibility = setPwdView.findViewById(R.id.iv_confirm_psw_visibility);
        TextView tvPwdStrength = setPwdView.findViewById(R.id.tv_pwd_strength);
        ProgressBar pbPwdStrength = setPwdView.findViewById(R.id.pb_pwd_strength);
        LinearLayout llPwdStrengthLayout = setPwdView.findViewById(R.id.ll_pwd_strength_layout);
        LinearLayout ll_password_tips_main_layout = setPwdView.findViewById(R.id.ll_password_tips_main_layout);
        ImageView iv_password_length_tips = setPwdView.findViewById(R.id.iv_password_length_tips);
        TextView tv_password_length_tips = setPwdView.findViewById(R.id.tv_password_length_tips);
        ImageView iv_password_character_requirements_tips = setPwdView.findViewById(R.id.iv_password_character_requirements_tips);
        TextView tv_password_character_requirements_tips = setPwdView.findViewById(R.id.tv_password_character_requirements_tips);
        LinearLayout ll_password_character_requirements_layout = setPwdView.findViewById(R.id.ll_password_character_requirements_layout);
        ImageView iv_password_uppercase_character_tips = setPwdView.findViewById(R.id.iv_password_uppercase_character_tips);
        TextView tv_password_uppercase_character_tips = setPwdView.findViewById(R.id.tv_password_uppercase_character_tips);
        ImageView iv_password_lowercase_character_tips = setPwdView.findViewById(R.id.iv_password_lowercase_character_tips);
        TextView tv_password_lowercase_character_tips = setPwdView.findViewById(R.id.tv_password_lowercase_character_tips);
        ImageView iv_password_number_tips = setPwdView.findViewById(R.id.iv_password_number_tips);
        TextView tv_password_number_tips = setPwdView.findViewById(R.id.tv_password_number_tips);
        ImageView iv_password_symbol_tips = setPwdView.findViewById(R.id.iv_password_symbol_tips);
        TextView tv_password_symbol_tips = setPwdView.findViewById(R.id.tv_password_symbol_tips);
        new EditTextUtil(usernameEdittext, modify_username, null);
        new EditTextUtil(etNewPwd, ivCleanNewPwd, iv_new_pwd_visibility);
        new EditTextUtil(etConfirmPwd, ivCleanConfirmPwd, iv_confirm_pwd_visibility);
        if (passwordType == GlobalDefines.PASSWORD_TYPE_DEFAULT) {
            tvTitle.setText(mBaseActivity.getString(R.string.str_default_pwd_tips_confirm));
        } else {
            tvTitle.setText(mBaseActivity.getString(R.string.cofing_setting_deivce_password));
        }
        // Tapping the background hides the soft keyboard.
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hintKbTwo(v);
            }
        });
        ibBackTopBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSetPwdPopupWindow != null && mSetPwdPopupWindow.isShowing()) {
                    mSetPwdPopupWindow.dismiss();
                }
            }
        });
        usernameEdittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty username counts as ready. Clearing it disables confirm at once,
                // whatever the password fields hold.
                if (s != null) {
                    if (s.toString().length() > 0) {
                        userNameReady = true;
                        if (pwdReady && confirmPwdReady && !btnConfirm.isEnabled()) {
                            btnConfirm.setEnabled(true);
                        }
                    } else {
                        userNameReady = false;
                        if (btnConfirm.isEnabled()) {
                            btnConfirm.setEnabled(false);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        TextWatcher newPwdTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    String newPwdEditTextValue = s.toString();
                    // Lengths 8 to 40 inclusive count as ready. For example, 7 or 41 characters
                    // keep confirm disabled.
                    if (newPwdEditTextValue.length() >= 8 && newPwdEditTextValue.length() <= 40) {
                        pwdReady = true;
                        if (confirmPwdReady && userNameReady && !btnConfirm.isEnabled()) {
                            btnConfirm.setEnabled(true);
                        }
                    } else {
                        pwdReady = false;
                        if (btnConfirm.isEnabled()) {
                            btnConfirm.setEnabled(false);
                        }
                    }
                    // Runs on every edit, so the strength bar and tips follow the text even when
                    // the length is out of range.
                    GlobalDefines.passwordStrength(mBaseActivity, newPwdEditTextValue,
                            tvPwdStrength,
                            pbPwdStrength,
                            llPwdStrengthLayout,
                            ll_password_tips_main_layout,
                            iv_password_length_tips,
                            tv_password_length_tips,
                            iv_password_character_requirements_tips,
                            tv_password_character_requirements_tips,
                            ll_password_character_requirements_layout,
                            iv_password_uppercase_character_tips,
                            tv_password_uppercase_character_tips,
                            iv_password_lowercase_character_tips,
                            tv_password_lowercase_character_tips,
                            iv_password_number_tips,
                            tv_password_number_tips,
                            iv_password_symbol_tips,
                            tv_password_symbol_tips);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        etNewPwd.addTextChangedListener(newPwdTextWatcher);
        TextWatcher confirmPwdTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    String confirmPwdEditTextValue = s.toString();
                    // Only the length is checked here. Equality with the new password is checked
                    // on confirm.
                    if (confirmPwdEditTextValue.length() >= 8 && confirmPwdEditTextValue.length() <= 40) {
                        confirmPwdReady = true;
                        if (userNameReady && pwdReady && !btnConfirm.isEnabled()) {
                            btnConfirm.setEnabled(true);
                        }
                    } else {
                        confirmPwdReady = false;
                        if (btnConfirm.isEnabled()) {
                            btnConfirm.setEnabled(false);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        etConfirmPwd.addTextChangedListener(confirmPwdTextWatcher);
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The watchers gate only by length, so confirm checks in this order: a non-empty
                // username, matching entries, then the format rule in isNeedModifyPwd. Each
                // failure shows a toast and returns before any loading is shown.
                if (usernameEdittext.getText().length() <= 0) {
                    mBaseActivity.showToast(getResources().getString(R.string.Please_enter_username), 0);
                    return;
                }
                if (!etNewPwd.getText().toString().equals(etConfirmPwd.getText().toString())) {
                    mBaseActivity.showToast(R.string.str_password_do_not_match);
                    return;
                }
                if (GlobalDefines.isNeedModifyPwd(etNewPwd.getText().toString())) {
                    mBaseActivity.showToast(R.string.str_password_format_error);
                    return;
                }
                LogUtil.i("LoadingTAG", "run: showLoading 09");
                // Cancelling the loading dialog stops the thread, and the ID bump makes a late
                // result stale.
                mBaseActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                    @Override
                    public void onCancel() {
                        stopSetUserConfigThread();
                    }
                });
                // Log in with the current credentials of the given password type before changing them
                DeviceInfo deviceInfo = mDeviceinfo.copyDeviceInfoWithoutImage();
                // The login username is fixed. For password types other than the two handled here,
                // the copied password stays as stored in mDeviceinfo.
                deviceInfo.setStrUsername("admin");
                if (passwordType == GlobalDefines.PASSWORD_TYPE_EMPTY) {
                    deviceInfo.setStrPassword("");
                } else if (passwordType == GlobalDefines.PASSWORD_TYPE_DEFAULT) {
                    deviceInfo.setStrPassword("123456");
                }
                // The new credentials are read from the fields at click time, not taken from the
                // watchers' flags.
                startSetUserConfigThread(usernameEdittext.getText().toString(), etNewPwd.getText().toString(), deviceInfo, strQRContent);
            }
        });
        // Prefilled with the stored username. setText fires the username watcher, so userNameReady
        // already reflects it before the user types.
        String deviceUsername = mDeviceinfo.getStrUsername();
        usernameEdittext.setText(deviceUsername);
        usernameEdittext.setSelection(usernameEdittext.getText().toString().length());
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // From API 35 apps draw edge-to-edge, so the status bar height is taken off the popup
        // height.
        if (Build.VERSION.SDK_INT >= 35) {
            height -= mBaseActivity.getStatusBarHeight();
        }
        if (-1 < GlobalDefines.dp2px(mBaseActivity, 200.0f)) {
            LogUtil.i("SOFT_TEST", "run 00");
            // A focusable popup, so its EditTexts can take keyboard input. The background drawable
            // lets back press and outside touches dismiss it.
            mSetPwdPopupWindow = new PopupWindow(setPwdView, width, height, true);
            mSetPwdPopupWindow.setAnimationStyle(R.style.LightSettingAnimation);
            mSetPwdPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mSetPwdPopupWindow.showAtLocation(setPwdView, Gravity.NO_GRAVITY, 0, 0);
        } else {
            LogUtil.i("SOFT_TEST", "run 01");
            mSetPwdPopupWindow = new PopupWindow(setPwdView, width, height, true);
            mSetPwdPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mSetPwdPopupWindow.setAnimationStyle(R.style.LightSettingAnimation);
            mSetPwdPopupWindow.showAsDropDown(setPwdView);
        }
        // Every dismissal, whether from back press or the top-bar button, stops the user-config
        // thread.
        mSetPwdPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                stopSetUserConfigThread();
            }
        });
    }

    /**
     * Each start takes a fresh ID. The previous mUserConfigThread reference is replaced without
     * being interrupted here.
     */
    public void startSetUserConfigThread(String strUserName, String strNewPwd, DeviceInfo deviceInfo, String strQRContent) {
        mSetUserConfigThreadID++;
        mUserConfigThread = new UserConfigThread(strUserName, strNewPwd, deviceInfo, mSetUserConfigThreadID, strQRContent);
        mUserConfigThread.start();
    }

    /**
     * Also called on popup dismiss and on loading cancel, so it must cope with no thread ever
     * having started. It sets isShowFullScreenCall even then.
     */
    public void stopSetUserConfigThread() {
        // Bumping the ID invalidates results from the running thread
        mSetUserConfigThreadID++;
        if (mUserConfigThread != null) {
            mUserConfigThread.interrupt();
        }
        BaseActivity.isShowFullScreenCall = true;
    }

    private void authorizedShareUpdateInfo(int deviceID, int deviceInfoNeedFlags,
                                           String strName, String strPlace, String strPassword) {
        // Returns for flag values at or above DEVICE_PLATFORM_TYPE_NEW. Otherwise it sends the
        // update only when sAPPMode is 1 and network requests are allowed. Failures are only
        // logged.
        if (deviceInfoNeedFlags >= Defines.DEVICE_PLATFORM_TYPE_NEW) return;
        LogUtil.d("WIFI_TAG", "117");
        if (GlobalDefines.sAPPMode == 1) {
            if (GlobalDefines.canRequestDataFromNetwork(mBaseActivity)) {
                OkHttpUtil.updateShareInfo(deviceID, strName, strPlace, strPassword, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.e("DeviceListItemFragment", "run: updateShareInfo onFailure exception: "
                                + e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read once, because string() consumes it. Unsuccessful
                        // responses are ignored.
                        if (response.isSuccessful()) {
                            String responseData = null;
                            if (response.body() != null) {
                                responseData = response.body().string();
                            }
                            if (responseData != null) {
                                LogUtil.i("DeviceListItemFragment", "run: updateShareInfo onResponse responseData: "
                                        + responseData);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Does nothing when no device is set. Clears sIsSuccessfullyGetDeviceInfoV60 before starting,
     * so the new thread's outcome alone decides it. A null config picks the constructor that takes
     * none.
     */
    public void startDeviceConfigureManagerThread(DeviceConfigInfo deviceConfigInfo) {
        if (mDeviceinfo != null) {
            mGetDeviceConfigureManagerThreadID++;
            GlobalDefines.sIsSuccessfullyGetDeviceInfoV60 = false;
            if (deviceConfigInfo == null) {
                mGetDeviceConfigureManager = new DeviceConfigureManagerThread(mDeviceinfo, mGetDeviceConfigureManagerThreadID);
            } else {
                mGetDeviceConfigureManager = new DeviceConfigureManagerThread(mDeviceinfo, mGetDeviceConfigureManagerThreadID, deviceConfigInfo);
            }
            mGetDeviceConfigureManager.start();
        }
    }

    /**
     * Same cancellation as stopSetUserConfigThread: the ID bump makes the running thread's results
     * stale, then the thread is interrupted.
     */
    public void stopDeviceConfigureManagerThread() {
        mGetDeviceConfigureManagerThreadID++;
        if (mGetDeviceConfigureManager != null) {
            mGetDeviceConfigureManager.interrupt();
        }
        BaseActivity.isShowFullScreenCall = true;
    }

    /**
     * Hides the keyboard using the tapped view's window token. Does nothing once the fragment is
     * no longer attached to an activity.
     */
    private void hintKbTwo(View view) {
        Activity activity = getActivity();
        if (activity != null) {
            ((InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
