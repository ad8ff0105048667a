/*
 * Runs a three-step password reset for an email or phone account. Step 1 takes the account and
 * requests a verification code, step 2 takes the 6-character code and checks it with the server,
 * and step 3 takes a new password, confirms it and submits it. Each network call goes through
 * OkHttpUtil with a Callback that never touches views; it only reports a what/arg1/arg2 triple
 * through sendMsg, and handleMessage routes that triple to the matching success or failure
 * handler. Fields shared across the steps hold the account with its region prefix, the typed code,
 * the SMS/WhatsApp channel and a retry counter. A 60-second countdown controls resending, and the
 * visible step layout decides what Back does.
 */
package com.ralnoto.v380.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityResetAccountPwsswordBinding;
import com.ralnoto.v380.ui.CustomerPasswordView;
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
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Password-reset screen. It is opened through actionStart, whose flag decides whether a successful
 * reset logs the user back in or returns to the login screen.
 */
public class ResetAccountPasswordActivity extends BaseActivity<ActivityResetAccountPwsswordBinding> {

    private final static String TAG = "ResetAccountPasswordActivity2";
    public static final String KEY_IS_LOGIN_USER = "KEY_IS_LOGIN_USER";

    /**
     * The three what values tell handleMessage which request finished, and arg1 says whether it
     * succeeded. On failure arg2 carries the server's error_code, or -1 when the failure was local
     * (network exception, non-2xx status, empty body or unparsable JSON).
     */
    private static final int HANDLER_MSG_WHAT_GET_VERIFY_CODE = 10104;
    private static final int HANDLER_MSG_WHAT_CHECK_VERIFY_CODE = 10105;
    private static final int HANDLER_MSG_WHAT_RESET_ACCOUNT_PASSWORD = 10106;
    private static final int HANDLER_MSG_ARG1_SUCCESS = 10000;
    private static final int HANDLER_MSG_ARG1_FAIL = 10001;

    // server error codes
    private static final int ERROR_INCORRECT_VERIFICATION_CODE = 20001;
    private static final int ERROR_EXCEED_LIMITS_VERIFY = 20002;
    private static final int ERROR_ERROR_EMAIL_FORMAT = 21002;
    private static final int ERROR_ERROR_EMAIL_ALREADY_BEEN_BOUND = 21003;
    private static final int ERROR_PASSWORD_FORMAT = 21004;
    private static final int ERROR_USER_ACCOUNT_NON_EXISTENT = 21005;
    /**
     * 21008 is not shown as an error: when a code request gets it,
     * handleGetVerificationCodeFailure treats the request as a success.
     */
    private static final int ERROR_VERIFICATION_CODE_TIME_LEFT = 21008;

    /**
     * Each helper ties an input field to its clear icon and, for the two password fields, to its
     * visibility toggle. All three are created in initView.
     */
    private EditTextUtil etuAccount = null, etuPassword = null, etuConfirmPassword = null;
    /**
     * The countdown is created once in initView, started on each successful code request and
     * cancelled in onDestroy.
     */
    private VerifyCodeTimeCount mTimer = null;
    private int mResetType = 1;  // 默认为邮箱 default type = 1_mail, 0-phone
    private String languageType = "cn";
    private String mPhoneRegion = "86";
    /**
     * mResetAccount is the account as sent to the server. For a phone it is the region digits
     * followed by the number, e.g. "86" + "1234567" gives "861234567". mLastAccount is set only
     * after a code request succeeds. It lets a repeated step-1 click skip the request while the
     * countdown for that same account is still running.
     */
    private String mResetAccount = "", mVerifyCode = "", mLastAccount = "";
    /**
     * Set by the two password watchers. The confirm button is enabled only while both flags are
     * true.
     */
    private boolean pwdReady = false;
    private boolean confirmPwdReady = false;
    /**
     * Set by getVerifyCode. The success handler reads it to choose between moving to step 2 (first
     * request) and staying on step 2 with the code box cleared (resend).
     */
    private boolean isReSend = false;
    /**
     * True from a successful code request until the countdown's onFinish. getVerifyCode checks it
     * for the step-1 shortcut.
     */
    private boolean isTimerRunning = false;
    private boolean isLoginUserFindPwd = false;//判断是否是登录用户在找回密码
    /**
     * msgSortType comes from the area-code picker result. msgSendType is the channel passed with
     * each code request: 3 is set by the SMS resend button, 4 by the WhatsApp one, and 0 means
     * neither. trySend counts step-1 phone attempts so the failure handler can allow one retry on
     * the other channel.
     */
    private int msgSortType = 0, msgSendType = 0, trySend = 0;

    /**
     * Starts this screen and passes whether the caller is a logged-in user. The receiving side
     * reads this value back under the same key.
     */
    public static void actionStart(Context context, boolean isLoginUser) {
        Intent intent = new Intent(context, ResetAccountPasswordActivity.class);
        intent.putExtra(KEY_IS_LOGIN_USER, isLoginUser);
        context.startActivity(intent);
    }

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        if (intent != null) {
            isLoginUserFindPwd = intent.getBooleanExtra(KEY_IS_LOGIN_USER, false);
        }
        LogUtil.i(TAG, "run: onViewCreate -> isLoginUserFindPwd = " + isLoginUserFindPwd);
        setRootViewPaddingVerticalForAndroid15(binding.getRoot(),true,true);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.iv_back, R.id.tv_select_area_code, R.id.tv_step1_next,
                R.id.tv_resend, R.id.tv_step2_next, R.id.tv_step3_confirm, R.id.tv_resend_whatsapp, R.id.tv_resend_sms};
    }

    @Override
    protected void onClicked(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_select_area_code) {
            LogUtil.d("WIFI_TAG","70");
            if (GlobalDefines.canRequestDataFromNetwork(this)) {
                SelectAreaCodeActivity.actionStart(this, mPhoneRegion);
            } else {
                showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
            }
        } else if (id == R.id.tv_step1_next) {
            // The account is read fresh and stored, so the check and reset requests later use
            // exactly the value the code was sent to. For a phone, mPhoneRegion is prepended
            // without a "+" sign.
            mResetAccount = binding.etResetPwdAccount.getText().toString();
            if (mResetType == 0) {
                mResetAccount = mPhoneRegion + mResetAccount;
            }
            LogUtil.i(TAG, "run: 下一步 mResetAccount = " + mResetAccount);
            getVerifyCode(false, mResetAccount);
        } else if (id == R.id.tv_resend) {
            LogUtil.i(TAG, "run: 重新发送 mResetAccount = " + mResetAccount);
            getVerifyCode(true, mResetAccount);
        } else if (id == R.id.tv_step2_next) {
            checkVerifyCode();
        } else if (id == R.id.tv_step3_confirm) {
            checkPwd();
        } else if (id == R.id.tv_resend_whatsapp) {
            // The WhatsApp and SMS buttons switch the channel before resending, and the new
            // channel stays set for any later request.
            msgSendType = 4;
            getVerifyCode(true, mResetAccount);
        } else if (id == R.id.tv_resend_sms) {
            msgSendType = 3;
            getVerifyCode(true, mResetAccount);
        }
    }


    @Override
    public void onBackPressed() {
        backMethod();
    }

    @Override
    protected void handleMessage(Message msg) {
        dismissLoadingDialog();
        switch (msg.what) {
            case HANDLER_MSG_WHAT_GET_VERIFY_CODE:
                if (msg.arg1 == HANDLER_MSG_ARG1_SUCCESS) {
                    handleGetVerificationCodeSuccessful();
                } else {
                    int errorCode = msg.arg2;
                    handleGetVerificationCodeFailure(errorCode);
                }
                break;
            case HANDLER_MSG_WHAT_CHECK_VERIFY_CODE:
                if (msg.arg1 == HANDLER_MSG_ARG1_SUCCESS) {
                    showStep3Layout();
                } else {
                    int errorCode = msg.arg2;
                    handleCheckVerificationCodeFailure(errorCode);
                }
                break;
            case HANDLER_MSG_WHAT_RESET_ACCOUNT_PASSWORD:
                switch (msg.arg1) {
                    case HANDLER_MSG_ARG1_SUCCESS:
                        // After a successful reset the step-3 layout is disabled.
                        binding.clResetPwdStep3Layout.setEnabled(false);
                        // A logged-in user is logged out and logged in again with the new
                        // password, taken straight from the field.
                        if (isLoginUserFindPwd) {
                            logoutAndAutoLogin(binding.etPwd.getText().toString());
                        } else {
                            showToast(getResources().getString(R.string.str_setting_success), Toast.LENGTH_SHORT);
                            // For a user who was not logged in, the code sets LoginActivity.auto,
                            // saves the selected region, and stores the new password and the raw
                            // account text (without the region prefix) in GlobalDefines statics.
                            // It then closes the screen 2000 ms later through the base handler.
                            LoginActivity.auto = true;
                            SPUtil.getAppSharePreferences(this).edit().putString("SP_KEY_SREA_CODE_CODE", mPhoneRegion).apply();
                            GlobalDefines.sResetPwd = binding.etPwd.getText().toString();
                            GlobalDefines.sResetAccount = binding.etResetPwdAccount.getText().toString();
                            mBaseActivityHandler.postDelayed(() -> finish(), 2000);
                        }
                        break;
                    case HANDLER_MSG_ARG1_FAIL:
                        int errorCode = msg.arg2;
                        handleResetAccountPasswordFailure(errorCode);
                        break;
                }
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 && resultCode == 102 && data != null) {
            String areaCode = data.getStringExtra("AREA_CODE");
            msgSortType = data.getIntExtra("AREA_MSG_SORT", 0);
            binding.tvSelectAreaCode.setText("+" + areaCode);
            mPhoneRegion = areaCode;
            // The label is hidden first, so after any selection only sort 2 leaves it visible.
            binding.tvOnlyWhatsapp.setVisibility(View.GONE);
            switch (msgSortType) {
                case 1:
                case 3:
                    msgSendType = 3;
                    break;
                case 2:
                    binding.tvOnlyWhatsapp.setVisibility(View.VISIBLE);
                case 4:
                    msgSendType = 4;
                    break;
                default:
                    msgSendType = 0;
                    break;
            }
        }
    }

    /**
     * Step 2 goes back to step 1 and step 3 goes back to step 2. Only on step 1 does the default
     * Back close the screen.
     */
    private void backMethod() {
        if (binding.clResetPwdStep2Layout.getVisibility() == View.VISIBLE) {
            backToStep1Layout();
        } else if (binding.clResetPwdStep3Layout.getVisibility() == View.VISIBLE) {
            backToStep2Layout();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Must run before any click is handled: it creates the timer, attaches all input listeners,
     * reads the language code and shows step 1 only.
     */
    private void initView() {
        // A total of 60000 ms with 1000 ms ticks gives about one label update per second, starting
        // near "(59s)".
        mTimer = new VerifyCodeTimeCount(this, 60000, 1000);
        etuAccount = new EditTextUtil(binding.etResetPwdAccount, binding.ivCleanAccount, null);
        etuPassword = new EditTextUtil(binding.etPwd, binding.ivCleanPwd, binding.ivPwdVisibility);
        etuConfirmPassword = new EditTextUtil(binding.etConfirmPwd, binding.ivCleanConfirmPwd, binding.ivConfirmPwdVisibility);
        binding.etResetPwdAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Phone or email is decided again on every edit, so mResetType and the area-code
                // selector always follow the current text rather than the first choice.
                if (GlobalDefines.isShowAreaCodeLayout(s.toString())) {
                    binding.tvSelectAreaCode.setVisibility(View.VISIBLE);
                    mResetType = 0;
                } else {
                    binding.tvSelectAreaCode.setVisibility(View.GONE);
                    mResetType = 1;
                }
                int length = s.length();
                if (mResetType == 0) {
                    // A phone number enables Next at 7 to 14 characters inclusive: 6 characters
                    // disable it, 7 enable it, 15 disable it. The area code is not counted.
                    if (length >= 7 && length <= 14) {
                        if (!binding.tvStep1Next.isEnabled()) {
                            binding.tvStep1Next.setEnabled(true);
                        }
                    } else {
                        if (binding.tvStep1Next.isEnabled()) {
                            binding.tvStep1Next.setEnabled(false);
                        }
                    }
                } else {
                    // For email, any non-empty text containing "@" enables Next, e.g. "a@". Any
                    // stricter format check is left to the server, which answers with 21002.
                    if (length > 0 && s.toString().contains("@")) {
                        if (!binding.tvStep1Next.isEnabled()) {
                            binding.tvStep1Next.setEnabled(true);
                        }
                    } else {
                        if (binding.tvStep1Next.isEnabled()) {
                            binding.tvStep1Next.setEnabled(false);
                        }
                    }
                }

            }
        });
        binding.etVerificationCode.setDisplayPassword(true);
        binding.etVerificationCode.setOnTextInputListenr(new CustomerPasswordView.OnTextInputListenr() {
            @Override
            public void onTextChange(String content) {
                // Every change is stored, so checkVerifyCode sends the latest input. Next is
                // enabled only at exactly 6 characters.
                mVerifyCode = content;
                if (content.length() == 6) {
                    binding.tvStep2Next.setEnabled(true);
                } else {
                    binding.tvStep2Next.setEnabled(false);
                }
            }
        });
        binding.etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    String password = s.toString();
                    int pwdLength = password.length();
                    // The password must be 8 to 40 characters inclusive. The confirm button is
                    // turned on only when the confirmation field is also ready. For example, a
                    // password of 8 characters with a confirmation of 7 leaves it off, and any
                    // change out of range turns it off at once.
                    if (pwdLength >= 8 && pwdLength <= 40) {
                        pwdReady = true;
                        if (confirmPwdReady && !binding.tvStep3Confirm.isEnabled()) {
                            binding.tvStep3Confirm.setEnabled(true);
                        }
                    } else {
                        pwdReady = false;
                        if (binding.tvStep3Confirm.isEnabled()) {
                            binding.tvStep3Confirm.setEnabled(false);
                        }
                    }
                    // The strength indicator and rule tips are refreshed on every change, whether
                    // or not the length is in range.
                    GlobalDefines.passwordStrength(ResetAccountPasswordActivity.this, password,
                            binding.layoutCommonPasswordTips.tvPwdStrength,
                            binding.layoutCommonPasswordTips.pbPwdStrength,
                            binding.layoutCommonPasswordTips.llPwdStrengthLayout,
                            binding.layoutCommonPasswordTips.llPasswordTipsMainLayout,
                            binding.layoutCommonPasswordTips.ivPasswordLengthTips,
                            binding.layoutCommonPasswordTips.tvPasswordLengthTips,
                            binding.layoutCommonPasswordTips.ivPasswordCharacterRequirementsTips,
                            binding.layoutCommonPasswordTips.tvPasswordCharacterRequirementsTips,
                            binding.layoutCommonPasswordTips.llPasswordCharacterRequirementsLayout,
                            binding.layoutCommonPasswordTips.ivPasswordUppercaseCharacterTips,
                            binding.layoutCommonPasswordTips.tvPasswordUppercaseCharacterTips,
                            binding.layoutCommonPasswordTips.ivPasswordLowercaseCharacterTips,
                            binding.layoutCommonPasswordTips.tvPasswordLowercaseCharacterTips,
                            binding.layoutCommonPasswordTips.ivPasswordNumberTips,
                            binding.layoutCommonPasswordTips.tvPasswordNumberTips,
                            binding.layoutCommonPasswordTips.ivPasswordSymbolTips,
                            binding.layoutCommonPasswordTips.tvPasswordSymbolTips);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        binding.etConfirmPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    int pwdLength = s.toString().length();
                    // The confirmation watcher checks only length. Whether the two passwords match
                    // is checked later, in checkPwd.
                    if (pwdLength >= 8 && pwdLength <= 40) {
                        confirmPwdReady = true;
                        if (pwdReady && !binding.tvStep3Confirm.isEnabled()) {
                            binding.tvStep3Confirm.setEnabled(true);
                        }
                    } else {
                        confirmPwdReady = false;
                        if (binding.tvStep3Confirm.isEnabled()) {
                            binding.tvStep3Confirm.setEnabled(false);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The language code read here is sent with every code request.
        languageType = getResources().getString(R.string.common_language_code);
        // The screen opens on step 1. backMethod relies on exactly one step layout being visible.
        binding.clResetPwdStep1Layout.setVisibility(View.VISIBLE);
        binding.clResetPwdStep2Layout.setVisibility(View.GONE);
        binding.clResetPwdStep3Layout.setVisibility(View.GONE);
    }

    /**
     * Resets the retry counter so that the next first-time request from step 1 counts its attempts
     * from zero.
     */
    private void showStep2Layout() {
        trySend = 0;
        binding.clResetPwdStep1Layout.setVisibility(View.GONE);
        binding.clResetPwdStep1Layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));
        binding.clResetPwdStep2Layout.setVisibility(View.VISIBLE);
        binding.clResetPwdStep2Layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
    }

    private void showStep3Layout() {
        binding.clResetPwdStep2Layout.setVisibility(View.GONE);
        binding.clResetPwdStep2Layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));
        binding.clResetPwdStep3Layout.setVisibility(View.VISIBLE);
        binding.clResetPwdStep3Layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
    }

    /**
     * Clears the typed code before going back, so step 2 starts empty next time.
     */
    private void backToStep1Layout() {
        binding.etVerificationCode.getEtPassword().setText("");
        binding.clResetPwdStep1Layout.setVisibility(View.VISIBLE);
        binding.clResetPwdStep1Layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_in));
        binding.clResetPwdStep2Layout.setVisibility(View.GONE);
        binding.clResetPwdStep2Layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_out));
    }

    private void backToStep2Layout() {
        binding.clResetPwdStep2Layout.setVisibility(View.VISIBLE);
        binding.clResetPwdStep2Layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_in));
        binding.clResetPwdStep3Layout.setVisibility(View.GONE);
        binding.clResetPwdStep3Layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_out));
    }

    /**
     * Needs network access; without it, only a toast is shown. The resend flag is stored before
     * the request so the success handler knows whether to move to step 2.
     */
    private void getVerifyCode(boolean resend, String account) {
        LogUtil.d("WIFI_TAG","71");
        if (GlobalDefines.canRequestDataFromNetwork(ResetAccountPasswordActivity.this)) {
            isReSend = resend;
            LogUtil.i(TAG, "run: getVerifyCode -> resend = " + resend + ",  isTimerRunning = " + isTimerRunning + ", account: " + account + ", mLastAccount: "
                    + mLastAccount + ", msgSort: " + msgSortType + ", msgType: " + msgSendType + ", trySend: " + trySend);
            if (!resend) {
                // A new step-1 request for the same account while the countdown is running does
                // not send another code; it goes straight to step 2. This applies only to an
                // account whose request succeeded, because mLastAccount is set only on success.
                if (isTimerRunning && mLastAccount.equals(account)) {
                    showStep2Layout();
                    return;
                }
                // Only first-time requests made while the area-code selector is visible (phone
                // accounts) are counted. The failure handler uses the count to allow one retry.
                if (binding.tvSelectAreaCode.getVisibility() == View.VISIBLE) {
                    trySend++;
                }
            }
            // Canceling the dialog cancels the HTTP call. Every callback path checks isCanceled,
            // so a canceled request posts no message.
            showLoadingDialog(true, "", () -> OkHttpUtil.cancelGetVerifyCode());
            OkHttpUtil.getVerifyCode(account, "resetpwd", languageType, msgSendType, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e(TAG, "run: 重置密码 -> 获取验证码 -> onFailure" + " -> exception: " + e.toString());
                    if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        String responseData = body != null ? body.string() : null;
                        if (responseData != null && !call.isCanceled()) {
                            LogUtil.i(TAG, "run: 重置密码 -> 获取验证码 responseData: " + responseData);
                            try {
                                JSONObject jsonObject = new JSONObject(responseData);
                                int result = jsonObject.getInt("result");
                                int errorCode = jsonObject.getInt("error_code");
                                LogUtil.i(TAG, "run: 重置密码 -> 获取验证码 result = " + result + " ,errorCode = " + errorCode);
                                // This request counts as successful only when both result and
                                // error_code are 0. Any other error_code, including 21008, goes to
                                // the failure path with that code.
                                if (result == 0 && errorCode == 0) {
                                    mLastAccount = account;
                                    sendMsg(HANDLER_MSG_WHAT_GET_VERIFY_CODE, HANDLER_MSG_ARG1_SUCCESS, errorCode);
                                } else {
                                    sendFailureMsg(errorCode);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                LogUtil.i(TAG, "run: 重置密码 -> 获取验证码 Exception: " + e.toString());
                                // Malformed JSON, or a missing "result" or "error_code" key, is
                                // reported as -1 and goes to the default failure branch.
                                sendFailureMsg(-1);
                            }
                        } else {
                            if (!call.isCanceled()) {
                                sendFailureMsg(-1);
                            }
                        }
                    } else {
                        // A non-2xx response is closed without reading its body and reported as
                        // -1.
                        response.close();
                        if (!call.isCanceled()) {
                            sendFailureMsg(-1);
                        }
                    }
                }

                private void sendFailureMsg(int errorCode) {
                    sendMsg(HANDLER_MSG_WHAT_GET_VERIFY_CODE, HANDLER_MSG_ARG1_FAIL, errorCode);
                }
            });
        } else {
            showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Sends the stored account and the last typed code. Unlike the code request, success here
     * needs only result == 0, whatever error_code holds.
     */
    private void checkVerifyCode() {
        LogUtil.d("WIFI_TAG","72");
        if (GlobalDefines.canRequestDataFromNetwork(ResetAccountPasswordActivity.this)) {
            showLoadingDialog(true, "", () -> OkHttpUtil.cancelCheckVerifyCode());
            OkHttpUtil.checkVerifyCode(mResetAccount, mVerifyCode, "resetpwd", new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.i(TAG, "重置密码 -> 校验验证码 onFailure" + " -> exception: " + e.toString());
                    if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        String responseData = body != null ? body.string() : null;
                        if (responseData != null && !call.isCanceled()) {
                            LogUtil.i(TAG, "重置密码 -> 校验验证码 responseData: " + responseData);
                            try {
                                JSONObject jsonObject = new JSONObject(responseData);
                                int result = jsonObject.getInt("result");
                                int errorCode = jsonObject.getInt("error_code");
                                LogUtil.i(TAG, "重置密码 -> 校验验证码 result = " + result + " ,errorCode = " + errorCode);
                                if (result == 0) {
                                    sendMsg(HANDLER_MSG_WHAT_CHECK_VERIFY_CODE, HANDLER_MSG_ARG1_SUCCESS, errorCode);
                                } else {
                                    sendFailureMsg(errorCode);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                LogUtil.i(TAG, "重置密码 -> 校验验证码 Exception：" + e.toString());
                                sendFailureMsg(-1);
                            }
                        } else {
                            if (!call.isCanceled()) {
                                sendFailureMsg(-1);
                            }
                        }
                    } else {
                        response.close();
                        if (!call.isCanceled()) {
                            sendFailureMsg(-1);
                        }
                    }
                }

                private void sendFailureMsg(int errorCode) {
                    sendMsg(HANDLER_MSG_WHAT_CHECK_VERIFY_CODE, HANDLER_MSG_ARG1_FAIL, errorCode);
                }
            });
        } else {
            showToast(getString(R.string.str_network_error), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Checks happen in this order: network access, the two fields being equal, isNeedModifyPwd
     * (format error if it returns true), then checkAccountPwdValidity. Only when every check
     * passes is the reset request sent; each failed check shows its own toast and stops.
     */
    private void checkPwd() {
        LogUtil.d("WIFI_TAG","73");
        if (GlobalDefines.canRequestDataFromNetwork(ResetAccountPasswordActivity.this)) {
            String pwd = binding.etPwd.getText().toString();
            String reCfmPwd = binding.etConfirmPwd.getText().toString();
            if (!pwd.equals(reCfmPwd)) {
                showToast(getResources().getString(R.string.str_password_does_not_match), Toast.LENGTH_SHORT);
                return;
            }
            if (GlobalDefines.isNeedModifyPwd(pwd)) {
                showToast(getResources().getString(R.string.str_password_format_error), Toast.LENGTH_SHORT);
                return;
            }
            if (GlobalDefines.checkAccountPwdValidity(pwd)) {
                resetUserAccountPassword();
            } else {
                showToast(getResources().getString(R.string.pwd_rule_tips), Toast.LENGTH_SHORT);
            }
        } else {
            showToast(getString(R.string.str_network_error), Toast.LENGTH_SHORT);
        }
    }

    /**
     * The confirm button is disabled while the request runs so it cannot be submitted twice.
     * Canceling the dialog re-enables it, and mResetType tells the server whether the account is a
     * phone or an email.
     */
    private void resetUserAccountPassword() {
        binding.tvStep3Confirm.setEnabled(false);
        showLoadingDialog(false, getResources().getString(R.string.str_loading), () -> {
            OkHttpUtil.cancelResetAccountPassword();
            binding.tvStep3Confirm.setEnabled(true);
        });
        String password = binding.etPwd.getText().toString();
        OkHttpUtil.startResetAccountPassword(mResetType, mResetAccount, mVerifyCode, password, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i(TAG, "run: 重置密码 -> 提交新密码 onFailure" + " -> exception: " + e.toString());
                if (!call.isCanceled()) {
                    sendFailureMsg(-1);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    String responseData = body != null ? body.string() : null;
                    if (responseData != null && !call.isCanceled()) {
                        LogUtil.i(TAG, "run: 重置密码 -> 提交新密码 responseData: " + responseData);
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            int result = jsonObject.getInt("result");
                            int errorCode = jsonObject.getInt("error_code");
                            LogUtil.i(TAG, "run: 重置密码 -> 提交新密码 result = " + result + " ,errorCode = " + errorCode);
                            // As with the code check, success needs only result == 0.
                            if (result == 0) {
                                sendMsg(HANDLER_MSG_WHAT_RESET_ACCOUNT_PASSWORD, HANDLER_MSG_ARG1_SUCCESS, errorCode);
                            } else {
                                sendFailureMsg(errorCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtil.i(TAG, "run: 重置密码 -> 提交新密码 Exception: " + e.toString());
                            sendFailureMsg(-1);
                        }
                    } else {
                        if (!call.isCanceled()) {
                            sendFailureMsg(-1);
                        }
                    }
                } else {
                    response.close();
                    if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                }
            }

            private void sendFailureMsg(int errorCode) {
                sendMsg(HANDLER_MSG_WHAT_RESET_ACCOUNT_PASSWORD, HANDLER_MSG_ARG1_FAIL, errorCode);
            }
        });
    }

    /**
     * Starts the 60-second countdown and marks it running. For a phone, the extra channel buttons
     * are hidden and the message names the channel: WhatsApp when msgSendType is 4, SMS otherwise,
     * with the account shown as "+" plus the prefixed number, e.g. "+861234567".
     */
    private void handleGetVerificationCodeSuccessful() {
        mTimer.start();
        isTimerRunning = true;
        if (mResetType == 0) {
            binding.viewLine.setVisibility(View.GONE);
            binding.tvResendWhatsapp.setVisibility(View.GONE);
            binding.tvResendSms.setVisibility(View.GONE);
            String phone = "+" + mResetAccount;
            binding.tvVerifyCodeSendTo.setText(Html.fromHtml(getResources().getString(R.string.str_verify_code_has_send_to_phone,
                    getResources().getString(msgSendType == 4 ? R.string.str_whatsapp : R.string.str_sms), phone)));
        }
        // A first request shows the email message (for email accounts) and moves to step 2. A
        // resend stays on step 2 and clears the typed code.
        if (!isReSend) {
            if (mResetType != 0) {
                binding.tvVerifyCodeSendTo.setText(Html.fromHtml(getResources().getString(R.string.str_verify_code_has_send_to, mResetAccount)));
            }
            showStep2Layout();
        } else {
            binding.etVerificationCode.getEtPassword().setText("");
        }
    }

    /**
     * Codes 21002 and 21003 show a phone or an email message depending on the current mResetType.
     */
    private void handleGetVerificationCodeFailure(int errorCode) {
        switch (errorCode) {
            case ERROR_ERROR_EMAIL_FORMAT:
                if (mResetType == 0) {
                    showToast(getResources().getString(R.string.str_phone_fromat_error), Toast.LENGTH_SHORT);
                } else {
                    showToast(getResources().getString(R.string.str_email_format_error), Toast.LENGTH_SHORT);
                }
                break;
            case ERROR_ERROR_EMAIL_ALREADY_BEEN_BOUND:
                if (mResetType == 0) {
                    showToast(getResources().getString(R.string.Phone_exist), Toast.LENGTH_SHORT);
                } else {
                    showToast(getResources().getString(R.string.Mail_Is_Exist), Toast.LENGTH_SHORT);
                }
                break;
            case ERROR_USER_ACCOUNT_NON_EXISTENT:
                showToast(getResources().getString(R.string.str_get_verify_code_failed_user_non_existent), Toast.LENGTH_SHORT);
                break;
            // When the server answers 21008, the same path as a success runs: the countdown
            // restarts and step 2 is shown.
            case ERROR_VERIFICATION_CODE_TIME_LEFT:
                handleGetVerificationCodeSuccessful();
                break;
            // For a phone on step 1, sort types 3 and 4 get one retry on the other channel. For
            // example, the first attempt on channel 3 sets trySend to 1 and fails, so the channel
            // switches to 4 and the retry sets trySend to 2. If that fails too, trySend is reset,
            // the channel goes back to the sort's own type and a toast is shown.
            default:
                if (binding.tvSelectAreaCode.getVisibility() == View.VISIBLE) {
                    // retry once over the other channel before giving up
                    if ((msgSortType == 3 || msgSortType == 4) && trySend < 2) {
                        if (msgSendType == 3) {
                            msgSendType = 4;
                        } else if (msgSendType == 4) {
                            msgSendType = 3;
                        }
                        getVerifyCode(false, mResetAccount);
                    } else {
                        trySend = 0;
                        if (msgSortType == 3 && msgSendType == 4) {
                            msgSendType = 3;
                        } else if (msgSortType == 4 && msgSendType == 3) {
                            msgSendType = 4;
                        }
                        showToast(getString(R.string.str_get_verify_code_failed), Toast.LENGTH_SHORT);
                    }
                } else {
                    // When the area-code selector is hidden (email, or any request made after
                    // leaving step 1 with an email), the toast names the channel being used, or a
                    // generic failure when the channel is 0.
                    if (msgSendType == 3) {
                        showToast(getString(R.string.resend_sms_failed), Toast.LENGTH_SHORT);
                    } else if (msgSendType == 4) {
                        showToast(getString(R.string.resend_whatsapp_failed), Toast.LENGTH_SHORT);
                    } else {
                        showToast(getString(R.string.str_get_verify_code_failed), Toast.LENGTH_SHORT);
                    }
                }
                break;
        }
    }

    /**
     * The check-code failure handler maps known codes to messages. -1 and any unknown code show
     * the timeout message.
     */
    private void handleCheckVerificationCodeFailure(int errorCode) {
        switch (errorCode) {
            case ERROR_ERROR_EMAIL_FORMAT:
                if (mResetType == 0) {
                    showToast(getResources().getString(R.string.str_phone_fromat_error), Toast.LENGTH_SHORT);
                } else {
                    showToast(getResources().getString(R.string.str_email_format_error), Toast.LENGTH_SHORT);
                }
                break;
            case ERROR_ERROR_EMAIL_ALREADY_BEEN_BOUND:
                if (mResetType == 0) {
                    showToast(getResources().getString(R.string.Phone_exist), Toast.LENGTH_SHORT);
                } else {
                    showToast(getResources().getString(R.string.Mail_Is_Exist), Toast.LENGTH_SHORT);
                }
                break;
            case ERROR_USER_ACCOUNT_NON_EXISTENT:
                showToast(getResources().getString(R.string.str_get_verify_code_failed_user_non_existent), Toast.LENGTH_SHORT);
                break;
            case ERROR_INCORRECT_VERIFICATION_CODE:
                showToast(getResources().getString(R.string.Verify_code_is_incorrect), Toast.LENGTH_SHORT);
                break;
            case ERROR_EXCEED_LIMITS_VERIFY:
                showToast(getResources().getString(R.string.str_verify_code_overtime_or_limit), Toast.LENGTH_SHORT);
                break;
            default:
                showToast(getResources().getString(R.string.verify_codes_is_overtime), Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * Only the default branch re-enables the confirm button. After 20001, 20002 or 21004 it stays
     * off until a password edit turns it back on through the watchers.
     */
    private void handleResetAccountPasswordFailure(int errorCode) {
        switch (errorCode) {
            case ERROR_INCORRECT_VERIFICATION_CODE:
                showToast(getResources().getString(R.string.Verify_code_is_incorrect), Toast.LENGTH_SHORT);
                break;
            case ERROR_EXCEED_LIMITS_VERIFY:
                showToast(getResources().getString(R.string.str_verify_code_overtime_or_limit), Toast.LENGTH_SHORT);
                break;
            case ERROR_PASSWORD_FORMAT:
                showToast(getResources().getString(R.string.str_password_format_error), Toast.LENGTH_SHORT);
                break;
            default:
                showToast(getResources().getString(R.string.str_reset_pwd_fail), Toast.LENGTH_SHORT);
                if (!binding.tvStep3Confirm.isEnabled()) {
                    binding.tvStep3Confirm.setEnabled(true);
                }
                break;
        }
    }

    /**
     * Inner countdown class. It reaches the activity through a weak reference and skips view
     * updates once that reference is cleared. onFinish also writes the outer fields and views
     * directly.
     */
    class VerifyCodeTimeCount extends CountDownTimer {
        WeakReference<ResetAccountPasswordActivity> mWeakReference;

        public VerifyCodeTimeCount(ResetAccountPasswordActivity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onFinish() {
            // The running flag is cleared before the null check, so the step-1 shortcut stops
            // applying even if no view is updated.
            isTimerRunning = false;
            ResetAccountPasswordActivity activity = mWeakReference.get();
            if (activity != null && activity.binding.tvResend != null) {
                activity.binding.tvResend.setText(R.string.str_resend);
                activity.binding.tvResend.setEnabled(true);
                // When the countdown ends, the other channel's button is offered only for sort
                // types 3 and 4 with a non-zero channel. For example, sort 3 on channel 3 shows
                // the WhatsApp button and hides the SMS one; sort 2 or channel 0 hides both
                // buttons and the separator.
                if (msgSendType == 0 || msgSortType == 0 || msgSortType == 1 || msgSortType == 2) {
                    binding.viewLine.setVisibility(View.GONE);
                    binding.tvResendWhatsapp.setVisibility(View.GONE);
                    binding.tvResendSms.setVisibility(View.GONE);
                } else {
                    binding.viewLine.setVisibility(View.VISIBLE);
                    if (msgSendType == 3) {
                        binding.tvResendSms.setVisibility(View.GONE);
                        binding.tvResendWhatsapp.setVisibility(View.VISIBLE);
                    } else if (msgSendType == 4) {
                        binding.tvResendWhatsapp.setVisibility(View.GONE);
                        binding.tvResendSms.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public void onTick(long l) {
            ResetAccountPasswordActivity activity = mWeakReference.get();
            if (activity != null && activity.binding.tvResend != null) {
                activity.binding.tvResend.setEnabled(false);
                activity.binding.tvResend.setText(activity.getResources().getString(R.string.str_resend) + "(" + l / 1000 + "s)");
            }
        }
    }
}
