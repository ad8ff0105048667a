/*
 * Lets the user change the account password with old, new and confirmation fields. Text watchers
 * keep one readiness flag per field and enable the confirm button only while all three lengths are
 * in range; the new-password field also drives a strength display. On click, local checks run in a
 * fixed order and the first failure shows its message. Input that passes is sent through
 * OkHttpUtil.startModifyPwd, and the callback reports the outcome as message 10128 to
 * handleMessage. Success calls logoutAndAutoLogin with the new password; failures map the server
 * error code to a message.
 */
package com.ralnoto.v380.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;

import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityCommonSettingResetPasswordBinding;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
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

public class CommonSettingResetPasswordActivity extends BaseActivity<ActivityCommonSettingResetPasswordBinding> {
    private static final String TAG = "CommonSettingResetPasswordActivity";
    /**
     * Each wrapper ties one password field to its clear icon and its visibility icon.
     */
    private EditTextUtil etuOldPwd = null, etuNewPwd = null, etuConfirmPwd = null;
    /**
     * The watchers set these flags from field length alone. The confirm button is enabled only
     * while all three are true.
     */
    private boolean isOldPwdReady = false, isNewPwdReady = false, isConfirmPwdReady = false;

    public static void actionStart(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CommonSettingResetPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void doInOnCreateMethod(@Nullable Bundle savedInstanceState, Intent getIntent) {
        // Top and bottom padding is applied on every API level on this screen.
        setRootViewPaddingVerticalForAndroid15(binding.getRoot(), true, true);
        initViews();
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.btn_common_setting_confirm_pwd, R.id.txt_common_setting_forget_old_pwd, R.id.btn_left_common_top_bar};
    }


    @Override
    protected void onClicked(View v) {
        int id = v.getId();
        if (id == R.id.btn_left_common_top_bar) {
            onBackPressed();
        } else if (id == R.id.btn_common_setting_confirm_pwd) {
            LogUtil.i(TAG, "onSettingClick");

            // The checks run in order: old equals new, new differs from confirm, isNeedModifyPwd,
            // then checkAccountPwdValidity. Only the first failure is shown. For example, old
            // "abc12345" and new "abc12345" give the same-password message even if the
            // confirmation differs.
            if (binding.etCommonSettingOldPwd.getText().toString().equals(binding.etCommonSettingNewPwd.getText().toString())) {
                binding.llCommonSettingInputPwdErr.setVisibility(View.VISIBLE);
                binding.txtCommonSettingInputPwdErr.setText(getResources().getString(R.string.str_pwd_can_not_be_same));
                return;
            }
            if (!binding.etCommonSettingNewPwd.getText().toString().equals(binding.etCommonSettingConfirmPwd.getText().toString())) {
                LogUtil.i(TAG, "密码不一致");
                binding.llCommonSettingInputPwdErr.setVisibility(View.VISIBLE);
                binding.txtCommonSettingInputPwdErr.setText(getResources().getString(R.string.str_password_do_not_match));
                return;
            }
            if (GlobalDefines.isNeedModifyPwd(binding.etCommonSettingNewPwd.getText().toString())) {
                binding.llCommonSettingInputPwdErr.setVisibility(View.VISIBLE);
                binding.txtCommonSettingInputPwdErr.setText(getResources().getString(R.string.str_password_format_error));
                return;
            }
            if(!GlobalDefines.checkAccountPwdValidity(binding.etCommonSettingNewPwd.getText().toString())){
                binding.txtCommonSettingInputPwdErr.setText(getResources().getString(R.string.pwd_rule_tips));
                binding.llCommonSettingInputPwdErr.setVisibility(View.VISIBLE);
                return;
            }
            // A stale error row is hidden before the request starts.
            binding.llCommonSettingInputPwdErr.setVisibility(View.GONE);
            startModifyPwd(binding.etCommonSettingOldPwd.getText().toString(), binding.etCommonSettingNewPwd.getText().toString());

        } else if (id == R.id.txt_common_setting_forget_old_pwd) {
            // The forgot-old-password link opens the account reset screen, passing true.
            ResetAccountPasswordActivity.actionStart(this, true);
        }
    }


    public void initViews() {
        binding.rlCommonTopBar.tvTextCommonTopBar.setText(R.string.str_common_setting_account_info_edit_pwd);
        showResetPwdLayout();
    }


    private void showResetPwdLayout() {
        etuOldPwd = new EditTextUtil(binding.etCommonSettingOldPwd, binding.ivCommonSettingCleanOldPwd, binding.ivCommonSettingOldPwdVisibility);
        etuNewPwd = new EditTextUtil(binding.etCommonSettingNewPwd,
                binding.ivCommonSettingCleanNewPwd, binding.ivCommonSettingNewPwdVisibility);
        etuConfirmPwd = new EditTextUtil(binding.etCommonSettingConfirmPwd,
                binding.ivCommonSettingCleanConfirmPwd, binding.ivCommonSettingConfirmPwdVisibility);
        setEditTextWatcher();

    }

    private void showResetPwdFinishLayout() {
        // The top bar root and the scroll view are disabled. The new password is then read from
        // its field for logoutAndAutoLogin.
        binding.rlCommonTopBar.getRoot().setEnabled(false);
        binding.svLayout.setEnabled(false);
        logoutAndAutoLogin(binding.etCommonSettingNewPwd.getText().toString());
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The loading dialog is dismissed for every message, whatever its what value, before the
        // switch runs.
        dismissLoadingDialog();
        switch (msg.what) {
            case 10128:
                // arg1 10000 is sent only when both result and error_code are 0. Failures carry
                // 10001 and the error code in arg2, or -1 for network, empty-body or parse
                // failures; -1 lands in the default message. For example, error_code 21007 shows
                // the old-password message.
                if (msg.arg1 == 10000) {
                    showResetPwdFinishLayout();
                } else {
                    switch (msg.arg2) {
                        case 401:
                            handleToken401();
                            break;
                        case 500:
                            binding.llCommonSettingInputPwdErr.setVisibility(View.VISIBLE);
                            binding.txtCommonSettingInputPwdErr.setText(getResources().getString(R.string.str_server_error));
                            break;
                        case 21007:
                            binding.llCommonSettingInputPwdErr.setVisibility(View.VISIBLE);
                            binding.txtCommonSettingInputPwdErr.setText(getResources().getString(R.string.str_old_pwd_error));
                            break;
                        default:
                            binding.llCommonSettingInputPwdErr.setVisibility(View.VISIBLE);
                            binding.txtCommonSettingInputPwdErr.setText(getResources().getString(R.string.str_reset_pwd_fail));
                            break;
                    }
                }
                break;
        }
    }

    private void setEditTextWatcher() {
        binding.etCommonSettingOldPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // The old password needs at least 6 characters and has no upper bound, unlike the
                // 8 to 40 range for the other two. For example, with new and confirm ready, typing
                // a 6th character enables the button, and deleting back to 5 disables it.
                if (s != null) {
                    if (s.toString().length() >= 6) {//长度大于等于6
                        isOldPwdReady = true;
                        if (isNewPwdReady && isConfirmPwdReady) {
                            if (!binding.btnCommonSettingConfirmPwd.isEnabled()) {
                                binding.btnCommonSettingConfirmPwd.setEnabled(true);
                            }
                        }
                    } else {
                        isOldPwdReady = false;
                        if (binding.btnCommonSettingConfirmPwd.isEnabled()) {
                            binding.btnCommonSettingConfirmPwd.setEnabled(false);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.etCommonSettingNewPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (s != null) {
                    String pwdStr = s.toString();
                    // The bounds are inclusive. An 8-character password is ready; a 41-character
                    // one clears the flag and disables the button.
                    if (pwdStr.length() >= 8 && pwdStr.length() <= 40) {//长度大于等于8,小于等于40
                        isNewPwdReady = true;
                        if (isOldPwdReady && isConfirmPwdReady) {
                            if (!binding.btnCommonSettingConfirmPwd.isEnabled()) {
                                binding.btnCommonSettingConfirmPwd.setEnabled(true);
                            }
                        }
                    } else {
                        isNewPwdReady = false;
                        if (binding.btnCommonSettingConfirmPwd.isEnabled()) {
                            binding.btnCommonSettingConfirmPwd.setEnabled(false);
                        }
                    }
                    // Any edit to the new password hides an error row that is showing.
                    if (binding.llCommonSettingInputPwdErr.getVisibility() == View.VISIBLE) {
                        binding.llCommonSettingInputPwdErr.setVisibility(View.GONE);
                    }
                    // The current text and the tip layout's views are passed to
                    // GlobalDefines.passwordStrength on every change.
                    GlobalDefines.passwordStrength(CommonSettingResetPasswordActivity.this, pwdStr, binding.layoutCommonPasswordTips.tvPwdStrength, binding.layoutCommonPasswordTips.pbPwdStrength, binding.layoutCommonPasswordTips.llPwdStrengthLayout, binding.layoutCommonPasswordTips.llPasswordTipsMainLayout, binding.layoutCommonPasswordTips.ivPasswordLengthTips, binding.layoutCommonPasswordTips.tvPasswordLengthTips, binding.layoutCommonPasswordTips.ivPasswordCharacterRequirementsTips, binding.layoutCommonPasswordTips.tvPasswordCharacterRequirementsTips, binding.layoutCommonPasswordTips.llPasswordCharacterRequirementsLayout, binding.layoutCommonPasswordTips.ivPasswordUppercaseCharacterTips, binding.layoutCommonPasswordTips.tvPasswordUppercaseCharacterTips, binding.layoutCommonPasswordTips.ivPasswordLowercaseCharacterTips, binding.layoutCommonPasswordTips.tvPasswordLowercaseCharacterTips, binding.layoutCommonPasswordTips.ivPasswordNumberTips, binding.layoutCommonPasswordTips.tvPasswordNumberTips, binding.layoutCommonPasswordTips.ivPasswordSymbolTips, binding.layoutCommonPasswordTips.tvPasswordSymbolTips);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.etCommonSettingConfirmPwd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if (s != null) {
                    String pwdStr = s.toString();
                    // Readiness here checks length only. Whether the confirmation matches the new
                    // password is checked on click.
                    if (pwdStr.length() >= 8 && pwdStr.length() <= 40) {//长度大于等于8,小于等于40
                        isConfirmPwdReady = true;
                        if (isOldPwdReady && isNewPwdReady) {
                            if (!binding.btnCommonSettingConfirmPwd.isEnabled()) {
                                binding.btnCommonSettingConfirmPwd.setEnabled(true);
                            }
                        }
                    } else {
                        isConfirmPwdReady = false;
                        if (binding.btnCommonSettingConfirmPwd.isEnabled()) {
                            binding.btnCommonSettingConfirmPwd.setEnabled(false);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void startModifyPwd(String oldPwd, String newPwd) {
        LogUtil.d("WIFI_TAG", "25");
        // When canRequestDataFromNetwork returns false, nothing happens: no dialog, no request and
        // no message. Cancelling the dialog calls stopModifyPwd, and every send in the callback
        // checks isCanceled, so a cancelled call posts nothing.
        if (GlobalDefines.canRequestDataFromNetwork(this)) {
            showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    stopModifyPwd();
                }
            });

            OkHttpUtil.startModifyPwd(oldPwd, newPwd, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (!call.isCanceled()) {
                        sendFaliureMsg(-1);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseData = null;
                        if (response.body() != null) {
                            // The body can be read only once, so its string is kept in
                            // responseData.
                            responseData = response.body().string();
                        }
                        LogUtil.i(TAG, "run: startModifyPwd -> responseData: " + responseData);
                        if (responseData != null && !call.isCanceled()) {
                            try {

                                JSONObject jsonObj = new JSONObject(responseData);
                                int nResult = jsonObj.getInt("result");
                                // getInt throws JSONException when a key is missing or not
                                // numeric. That falls into the catch and is reported as -1.
                                int errorCode = jsonObj.getInt("error_code");
                                if(nResult == 0 && errorCode == 0) {
                                    sendMsg(10128, 10000, errorCode);
                                }else{
                                    sendFaliureMsg(errorCode);
                                }
                            } catch (JSONException jsonexception) {
                                LogUtil.i(TAG, "jsonexception: " + jsonexception.toString());
                                jsonexception.printStackTrace();
                                sendFaliureMsg(-1);
                            }
                        } else {
                            if (!call.isCanceled()) {
                                sendFaliureMsg(-1);
                            }
                        }
                    } else {
                        // An unsuccessful response is closed explicitly because its body is never
                        // read. On the success path, string() closes the body.
                        response.close();
                        if (!call.isCanceled()) {
                            sendFaliureMsg(-1);
                        }
                    }
                }

                private void sendFaliureMsg(int code) {
                    // arg1 10001 is anything other than 10000, so handleMessage sends the message
                    // to the error-code switch.
                    sendMsg(10128, 10001, code);
                }
            });
        }
    }

    private void stopModifyPwd() {
        OkHttpUtil.cancelModifyPwd();
    }

}
