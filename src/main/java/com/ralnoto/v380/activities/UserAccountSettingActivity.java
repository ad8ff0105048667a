/*
 * Runs the account-binding screen. The user enters an account, requests a verification code, and
 * submits the account, code and password to the server. Text watchers keep three readiness flags
 * that turn the get-code and confirm buttons on and off. Both network callbacks report back
 * through sendMsg, using the what/arg1/arg2 values that handleMessage switches on to show toasts,
 * start the countdown or finish the screen. VerificationCodeTimer keeps the get-code button
 * disabled for 60 seconds after a code is sent. isShowTopBar, read from the launch extras, picks
 * one of two modes: the top bar with a working back key, or a quit button with the back key
 * swallowed.
 */
package com.ralnoto.v380.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityUserAccountSettingBinding;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.utils.EditTextUtil;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountSettingActivity extends BaseActivity <ActivityUserAccountSettingBinding> {
    private static final String TAG = "UserAccountSettingActivity";
    /**
     * actionStart writes this extra key and doInOnCreateMethod reads it. Both must use this
     * constant so the chosen mode survives the trip through the Intent.
     */
    private static final String KEY_SHOW_TOP_BAR = "KEY_SHOW_TOP_BAR";
    /**
     * initView builds these helpers and the fields keep them. Each one is constructed with an
     * input field, its clear icon, and null as the third argument.
     */
    private EditTextUtil etuTargetAccount = null;
    private EditTextUtil etuVerificationCode = null;
    private EditTextUtil etuPassword = null;
    /**
     * initView creates the timer with 60000 ms in total and 1000 ms ticks. cancelTimer sets the
     * field to null, so the timer exists only between initView and a successful bind or onDestroy.
     */
    private VerificationCodeTimer mTimer = null;
    /**
     * The timer's onTick and onFinish write this flag. The account watcher reads it so that typing
     * a valid account during a countdown does not re-enable the get-code button.
     */
    private boolean isCountDown = false;
    /**
     * Each ready flag belongs to one text watcher. A watcher enables confirm only when it sets its
     * own flag and finds the other two already true, and any watcher that clears its flag disables
     * confirm.
     */
    private boolean emailReady = false;
    private boolean verificationCodeReady = false;
    private boolean passwordReady = false;
    /**
     * Stays false when the launch Intent has no extras, which selects the mode with the quit
     * button and the swallowed back key.
     */
    private boolean isShowTopBar = false;
    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        Bundle bundle = intent.getExtras();
        if(bundle != null){
            isShowTopBar = bundle.getBoolean(KEY_SHOW_TOP_BAR, false);
        }
        LogUtil.i(TAG, "run: doInOnCreateMethod -> isShowTopBar = " + isShowTopBar);
        setRootViewPaddingVerticalForAndroid15(binding.getRoot(), true, true);
        // initView branches on isShowTopBar, so it must run after the extra has been read above.
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops later onTick or onFinish calls from touching the binding after
        // the screen closes. cancelTimer also copes with a timer already set to null by a
        // successful bind.
        cancelTimer();
        super.onDestroy();
    }

    @Override
    protected int[] bindClickId() {
        // Lists the views whose clicks reach onClicked. An id left out of this list gets no
        // handling there.
        return new int[]{
                R.id.iv_target_account,
                R.id.iv_verification_code,
                R.id.btn_get_verification_code,
                R.id.iv_clean_pwd,
                R.id.btn_account_setting_confirm,
                R.id.btn_quit,
                R.id.btn_left_common_top_bar
        };
    }

    @Override
    protected void onClicked(View v) {
        int nClickItem = v.getId();
        if (nClickItem == R.id.iv_target_account) {
            binding.etTargetAccount.setText("");
        } else if (nClickItem == R.id.iv_verification_code) {
            binding.etVerificationCode.setText("");
        } else if (nClickItem == R.id.btn_get_verification_code) {
            String userName = binding.etTargetAccount.getText().toString().trim();
            if (!GlobalDefines.isNumeric(userName) && !GlobalDefines.checkEmailValidity(userName)) {
                showToast(getResources().getString(R.string.str_refund_email_format_error), Toast.LENGTH_SHORT);
                return;
            }
            startGetVerifyCode(binding.etTargetAccount.getText().toString().trim());
        } else if (nClickItem == R.id.iv_clean_pwd) {
            binding.etPassword.setText("");
        } else if (nClickItem == R.id.btn_account_setting_confirm) {
            // Confirm is enabled only when all three watchers are satisfied. startBindAccount
            // still applies stricter password checks before any request goes out.
            startBindAccount(binding.etTargetAccount.getText().toString().trim(), binding.etPassword.getText().toString().trim(), binding.etVerificationCode.getText().toString().trim());
        } else if (nClickItem == R.id.btn_quit) {
            // Quit is visible only when the top bar is hidden. It gives that mode a way out,
            // because onKeyDown consumes the back key there.
            exitApp(false);
        } else if (nClickItem == R.id.btn_left_common_top_bar) {
            onBackPressed();
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // The loading dialog is dismissed for every message before the switch, so success and
        // failure from either request both close it.
        dismissLoadingDialog();
        switch (msg.what) {
            // startGetVerifyCode's callback posts this message. arg1 is 10000 on success and 10001
            // on failure; arg2 carries the server's error_code, or -1 for transport, empty-body
            // and parse failures.
            case 10117:
                if (msg.arg1 == 10000) {
                    // The countdown starts only here, so a failed request leaves the get-code
                    // button usable for another try.
                    mTimer.start();
                    showToast(getResources().getString(R.string.str_send_verify_code_successfully), Toast.LENGTH_SHORT);
                } else {
                    // Error 21009 shows the account_setting_already_bound text. Any other code, -1
                    // included, shows the generic get-code failure toast.
                    if (msg.arg2 == 21009) {
                        showToast(getResources().getString(R.string.account_setting_already_bound), Toast.LENGTH_SHORT);
                    } else {
                        showToast(getResources().getString(R.string.str_get_verify_code_failed), Toast.LENGTH_SHORT);
                    }
                }
                break;
            // startBindAccount's callback posts this message using the same arg1/arg2 convention.
            // On success the timer is cancelled before finish so that no tick runs against the
            // closing screen.
            case 10118:
                if (msg.arg1 == 10000) {
                    showToast(getResources().getString(R.string.account_setting_bind_finished), Toast.LENGTH_SHORT);
                    cancelTimer();
                    this.finish();
                } else {
                    handleBindFailure(msg.arg2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns the bind error_code from arg2 into a toast. 21004 and 21015 share the password-format
     * message; -1 and every unlisted code fall through to the generic bind-failure text.
     */
    private void handleBindFailure(int nErrorCode) {
        switch (nErrorCode) {
            case 20001:
                showToast(getResources().getString(R.string.verify_codes_is_overtime), Toast.LENGTH_SHORT);
                break;
            case 20002:
                showToast(getResources().getString(R.string.str_verify_code_overtime_or_limit), Toast.LENGTH_SHORT);
                break;
            case 21002:
                // The language code from resources decides the 21002 message: "cn" shows the
                // phone-or-email format text, and every other language shows the email-only text.
                if (getResources().getString(R.string.common_language_code).equals("cn")) {
                    showToast(getResources().getString(R.string.str_email_or_phone_format_error), Toast.LENGTH_SHORT);
                } else {
                    showToast(getResources().getString(R.string.str_refund_email_format_error), Toast.LENGTH_SHORT);
                }
                break;
            case 21004:
            case 21015:
                showToast(getResources().getString(R.string.str_password_format_error), Toast.LENGTH_SHORT);
                break;
            default:
                showToast(getResources().getString(R.string.str_ucloud_bind_failure), Toast.LENGTH_SHORT);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key when the top bar is hidden. In that mode the screen
        // closes only through quit or a successful bind; with the top bar shown, the default key
        // handling applies.
        if (!isShowTopBar && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Entry point for other screens. The boolean is stored under KEY_SHOW_TOP_BAR and decides
     * which mode doInOnCreateMethod sets up.
     */
    public static void actionStart(Context context, boolean isShowTopBar) {
        Intent intent = new Intent(context, UserAccountSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_SHOW_TOP_BAR, isShowTopBar);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    // 初始化界面
    private void initView() {
        // Top-bar mode hides quit and shows the binding tips. The other mode makes the top bar
        // INVISIBLE, which keeps its layout space while hiding it, and shows quit instead.
        if (isShowTopBar) {
            binding.topBar.setVisibility(View.VISIBLE);
            binding.btnQuit.setVisibility(View.GONE);
            binding.tvAccountSettingTips.setText(getResources().getString(R.string.account_binding_tips));
        } else {
            binding.topBar.setVisibility(View.INVISIBLE);
            binding.btnQuit.setVisibility(View.VISIBLE);
            binding.tvAccountSettingTips.setText(getResources().getString(R.string.account_setting_tips));
        }
        // 60000 ms with 1000 ms ticks gives about sixty onTick calls before onFinish restores the
        // button.
        mTimer = new VerificationCodeTimer(this, 60000, 1000);
        // Only top-bar mode in the cn area hints at mobile or email. The hint matches the account
        // rules applied by the watcher below.
        if (isShowTopBar) {// 绑定账号页面
            if (GlobalDefines.sArea.equals("cn")) {
                binding.etTargetAccount.setHint(R.string.account_setting_hint_mobile_or_email);
            } else {
                binding.etTargetAccount.setHint(R.string.str_register_account_email_hint);
            }
        } else {
            binding.etTargetAccount.setHint(R.string.str_register_account_email_hint);
        }
        binding.etTargetAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This watcher follows the hint. In the cn area with the top bar, it accepts
                // exactly 11 characters or any text containing "@". Every other case needs
                // non-empty text containing "@". For example, eleven digits pass in cn but fail in
                // other areas.
                if (isShowTopBar) {// 绑定账号页面
                    if (GlobalDefines.sArea.equals("cn")) {
                        // The length test counts characters only, so any 11-character text passes
                        // here. The get-code click still rejects it unless it is numeric or a
                        // valid email.
                        if (s.length() == 11 || s.toString().contains("@")) {
                            // emailReady follows the account's validity; the get-code button is
                            // re-enabled only outside a countdown.
                            emailReady = true;
                            // The isEnabled checks skip redundant setEnabled calls. The
                            // isCountDown test keeps the button disabled while the timer is
                            // running.
                            if (!isCountDown && !binding.btnGetVerificationCode.isEnabled()) {
                                binding.btnGetVerificationCode.setEnabled(true);
                            }
                            if(!binding.btnAccountSettingConfirm.isEnabled() && verificationCodeReady && passwordReady) {
                                binding.btnAccountSettingConfirm.setEnabled(true);
                            }
                        } else {
                            // An invalid account clears emailReady and disables both buttons at
                            // once.
                            emailReady = false;
                            if (binding.btnGetVerificationCode.isEnabled()) {
                                binding.btnGetVerificationCode.setEnabled(false);
                            }
                            if (binding.btnAccountSettingConfirm.isEnabled()) {
                                binding.btnAccountSettingConfirm.setEnabled(false);
                            }
                        }

                    } else {
                        // Outside cn, any text containing "@" counts as ready. Stricter format
                        // checks happen only on the get-code click and on the server.
                        if (s.length() > 0 && s.toString().contains("@")) {
                            emailReady = true;
                            if (!isCountDown && !binding.btnGetVerificationCode.isEnabled()) {
                                binding.btnGetVerificationCode.setEnabled(true);
                            }
                            if(!binding.btnAccountSettingConfirm.isEnabled() && verificationCodeReady && passwordReady) {
                                binding.btnAccountSettingConfirm.setEnabled(true);
                            }
                        } else {
                            emailReady = false;
                            if (binding.btnGetVerificationCode.isEnabled()) {
                                binding.btnGetVerificationCode.setEnabled(false);
                            }
                            if (binding.btnAccountSettingConfirm.isEnabled()) {
                                binding.btnAccountSettingConfirm.setEnabled(false);
                            }
                        }
                    }
                } else {
                    // Without the top bar the email rule applies whatever the area, matching the
                    // email-only hint set above.
                    if (s.length() > 0 && s.toString().contains("@")) {
                        emailReady = true;
                        if (!isCountDown && !binding.btnGetVerificationCode.isEnabled()) {
                            binding.btnGetVerificationCode.setEnabled(true);
                        }
                        if(!binding.btnAccountSettingConfirm.isEnabled() && verificationCodeReady && passwordReady) {
                            binding.btnAccountSettingConfirm.setEnabled(true);
                        }
                    } else {
                        emailReady = false;
                        if (binding.btnGetVerificationCode.isEnabled()) {
                            binding.btnGetVerificationCode.setEnabled(false);
                        }
                        if (binding.btnAccountSettingConfirm.isEnabled()) {
                            binding.btnAccountSettingConfirm.setEnabled(false);
                        }
                    }
                }
            }
        });
        binding.etVerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly six characters make the code ready. With 5 or 7 characters,
                // verificationCodeReady is cleared and confirm is disabled.
                if (s.length() == 6) {
                    verificationCodeReady = true;
                    if(!binding.btnAccountSettingConfirm.isEnabled() && emailReady && passwordReady) {
                        binding.btnAccountSettingConfirm.setEnabled(true);
                    }
                } else {
                    verificationCodeReady = false;
                    if (binding.btnAccountSettingConfirm.isEnabled()) {
                        binding.btnAccountSettingConfirm.setEnabled(false);
                    }
                }
            }
        });
        binding.etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Readiness and the strength display are both updated on every edit. The strength
                // call runs whether or not the length threshold is met.
                if (s != null) {
                    String str = s.toString();
                    // Eight characters is only the threshold for enabling confirm. For example,
                    // "abcdefgh" enables confirm, but startBindAccount may still reject it through
                    // checkAccountPwdValidity.
                    if (str.length() >= 8) {
                        passwordReady = true;
                        if(!binding.btnAccountSettingConfirm.isEnabled() && emailReady && verificationCodeReady) {
                            binding.btnAccountSettingConfirm.setEnabled(true);
                        }
                    } else {
                        passwordReady = false;
                        if (binding.btnAccountSettingConfirm.isEnabled()) {
                            binding.btnAccountSettingConfirm.setEnabled(false);
                        }
                    }
                    // 判断密码强度
                    GlobalDefines.passwordStrength(UserAccountSettingActivity.this, str,
                            binding.layoutCommonPasswordTips.tvPwdStrength, binding.layoutCommonPasswordTips.pbPwdStrength,
                            binding.layoutCommonPasswordTips.llPwdStrengthLayout,
                            binding.layoutCommonPasswordTips.llPasswordTipsMainLayout, binding.layoutCommonPasswordTips.ivPasswordLengthTips,
                            binding.layoutCommonPasswordTips.tvPasswordLengthTips, binding.layoutCommonPasswordTips.ivPasswordCharacterRequirementsTips,
                            binding.layoutCommonPasswordTips.tvPasswordCharacterRequirementsTips, binding.layoutCommonPasswordTips.llPasswordCharacterRequirementsLayout,
                            binding.layoutCommonPasswordTips.ivPasswordUppercaseCharacterTips, binding.layoutCommonPasswordTips.tvPasswordUppercaseCharacterTips,
                            binding.layoutCommonPasswordTips.ivPasswordLowercaseCharacterTips, binding.layoutCommonPasswordTips.tvPasswordLowercaseCharacterTips,
                            binding.layoutCommonPasswordTips.ivPasswordNumberTips, binding.layoutCommonPasswordTips.tvPasswordNumberTips,
                            binding.layoutCommonPasswordTips.ivPasswordSymbolTips, binding.layoutCommonPasswordTips.tvPasswordSymbolTips
                    );
                }
            }

        });
        binding.cbEditInputPasswordVisible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches swap how the password is displayed and then put the cursor back at
                // the end of the text.
                if (isChecked) {
                    binding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    binding.etPassword.setSelection(binding.etPassword.getText().toString().length());
                } else {
                    binding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    binding.etPassword.setSelection(binding.etPassword.getText().toString().length());
                }
            }
        });
        // Each helper pairs an input with the clear icon whose click id is also handled in
        // onClicked.
        etuTargetAccount = new EditTextUtil(binding.etTargetAccount, binding.ivTargetAccount, null);
        etuVerificationCode = new EditTextUtil(binding.etVerificationCode, binding.ivVerificationCode, null);
        etuPassword = new EditTextUtil(binding.etPassword, binding.ivCleanPwd, null);
    }

    // 获取验证码
    private void startGetVerifyCode(String userName) {
        LogUtil.d("WIFI_TAG", "87");
        // A request goes out only when GlobalDefines reports the network usable. Otherwise a
        // network-error toast appears and no dialog is shown.
        if (GlobalDefines.canRequestDataFromNetwork(this)) {
            // Cancelling the loading dialog calls stopGetUnbindVerifyCode. A callback that then
            // reports the call as cancelled posts no message.
            showLoadingDialog(false, getResources().getString(R.string.str_loading), new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    stopGetUnbindVerifyCode();
                }
            });

            // Passes "thirdbindusername" first, then the trimmed account and the language code
            // from resources.
            OkHttpUtil.getUserVerifyCode("thirdbindusername", userName,
                    getResources().getString(R.string.common_language_code), new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A cancelled call stays silent. Any other IO failure is reported as error -1.
                    if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseData = null;
                        if (response.body() != null) {
                            // string() consumes the body, so the text is read once and then both
                            // logged and parsed.
                            responseData = response.body().string();
                        }
                        LogUtil.i(TAG, "run: startGetVerifyCode -> responseData: " + responseData);
                        // A null body posts -1, unless the call was cancelled, in which case
                        // nothing is sent.
                        if (null == responseData || call.isCanceled()) {
                            if (!call.isCanceled()) {
                                sendFailureMsg(-1);
                            }
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            // getInt throws JSONException for a missing or non-numeric key, which
                            // ends in -1 below. Success needs result 0 and error_code 0. For
                            // example, result 0 with error_code 21009 posts a failure carrying
                            // 21009, which handleMessage shows as already bound.
                            int nResult = jsonObject.getInt("result");
                            int nErrorCode = jsonObject.getInt("error_code");
                            if (nResult == 0) {
                                if (nErrorCode == 0) {
                                    sendMsg(10117, 10000, nErrorCode);
                                } else {
                                    sendFailureMsg(nErrorCode);
                                }
                            } else {
                                sendFailureMsg(nErrorCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sendFailureMsg(-1);
                        }
                    } else {
                        // The body of an unsuccessful response is never read, so the response is
                        // closed here.
                        response.close();
                        if (!call.isCanceled()) {
                            sendFailureMsg(-1);
                        }
                    }
                }

                // Every failure path of this request goes through this helper, so it always posts
                // what 10117 with arg1 10001.
                private void sendFailureMsg(int nErrorCode) {
                    sendMsg(10117, 10001, nErrorCode);
                }
            });
        } else {
            // 网络异常
            showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Called only from the cancel listener of the loading dialog in startGetVerifyCode.
     */
    private void stopGetUnbindVerifyCode() {
        OkHttpUtil.cancelGetCloudPlanUnbindVerifyCode();
    }

    // 绑定账号
    private void startBindAccount(String userName, String password, String verifyCode) {
        // These checks run before the network check and the dialog, so a rejected password shows a
        // toast and no request is made. isNeedModifyPwd returning true gives the format-error
        // toast; checkAccountPwdValidity returning false gives the rule tips.
        if (GlobalDefines.isNeedModifyPwd(password)) {
            showToast(getResources().getString(R.string.str_password_format_error), Toast.LENGTH_SHORT);
            return;
        }
        if (!GlobalDefines.checkAccountPwdValidity(password)) {
            // 密码不符合规则
            showToast(getResources().getString(R.string.pwd_rule_tips), Toast.LENGTH_SHORT);
            return;
        }
        LogUtil.d("WIFI_TAG", "88");
        if (GlobalDefines.canRequestDataFromNetwork(this)) {
            // Passes null as the listener, so unlike the code request this dialog wires no
            // cancellation to the bind call.
            showLoadDialogWithCancelControl(false, false, "", null);

            OkHttpUtil.setUserAccount(userName, password, verifyCode,
                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (!call.isCanceled()) {
                                sendFailureMsg(-1);
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response.isSuccessful()) {
                                String responseData = null;
                                if (response.body() != null) {
                                    responseData = response.body().string();
                                }
                                if (null == responseData || call.isCanceled()) {
                                    if (!call.isCanceled()) {
                                        sendFailureMsg(-1);
                                    }
                                    return;
                                }
                                try {
                                    JSONObject jsonObject = new JSONObject(responseData);
                                    int nResult = jsonObject.getInt("result");
                                    int nErrorCode = jsonObject.getInt("error_code");
                                    // Both result and error_code must be 0. Any other pair posts a
                                    // failure carrying error_code. A success reply without
                                    // "username" throws, and the catch below posts -1.
                                    if (nResult == 0 && nErrorCode == 0) {
                                        String userName = jsonObject.getString("username");
                                        LogUtil.i(TAG, "run: startBindAccount -> username: " + userName);
                                        // commit writes synchronously, so the new name is stored
                                        // and mirrored into GlobalDefines.sUsername before the
                                        // success message makes the screen finish.
                                        SPUtil.getAppSharePreferences(UserAccountSettingActivity.this).edit()
                                                .putString("login_user_name", userName).commit();
                                        GlobalDefines.sUsername = userName;
                                        sendMsg(10118, 10000, nErrorCode);
                                    } else {
                                        sendFailureMsg(nErrorCode);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    sendFailureMsg(-1);
                                }
                            } else {
                                // The body is never read on this path, so the response is closed
                                // before reporting.
                                response.close();
                                if (!call.isCanceled()) {
                                    sendFailureMsg(-1);
                                }
                            }
                        }

                        // Every failure path of the bind request goes through this helper, so it
                        // always posts what 10118 with arg1 10001.
                        private void sendFailureMsg(int nErrorCode) {
                            sendMsg(10118, 10001, nErrorCode);
                        }
                    });
        } else {
            // 网络异常
            showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);

        }
    }

    /**
     * Setting the field to null after cancelling makes later calls do nothing, such as a
     * successful bind followed by onDestroy.
     */
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Countdown that drives the get-code button's label and enabled state and keeps isCountDown
     * current. It reaches the views only through a WeakReference to the activity.
     */
    private class VerificationCodeTimer extends CountDownTimer {
        WeakReference<UserAccountSettingActivity> mWeakReference;

        public VerificationCodeTimer(UserAccountSettingActivity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onFinish() {
            // isCountDown is cleared before the reference check, so the account watcher can enable
            // the button again even if no views are updated here.
            isCountDown = false;
            UserAccountSettingActivity theActivity = mWeakReference.get();
            if (theActivity != null && !isFinishing() && theActivity.binding.btnGetVerificationCode != null) {
                theActivity.binding.btnGetVerificationCode.setText(R.string.str_get_verify_code);
                theActivity.binding.btnGetVerificationCode.setEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick sets isCountDown. For the label, with 45300 ms left, 45300 / 1000 = 45, so
            // the button shows the str_resend text followed by "(45s)".
            isCountDown = true;
            UserAccountSettingActivity theActivity = mWeakReference.get();
            if (theActivity != null && !isFinishing() && theActivity.binding.btnGetVerificationCode != null) {
                theActivity.binding.btnGetVerificationCode.setEnabled(false);
                theActivity.binding.btnGetVerificationCode.setText(getResources().getString(R.string.str_resend) + "(" + millisUntilFinished / 1000 + "s)");
            }
        }
    }
}
