package com.ralnoto.v380.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.v380.R;
import com.ralnoto.v380.adapters.AreaRegionAdapter;
import com.ralnoto.v380.databinding.ActivityRegisterAccountBinding;
import com.ralnoto.v380.entities.AccountRegionInfo;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.ui.AgreementAndPrivacyTipsDialog;
import com.ralnoto.v380.ui.CaptchaDialog;
import com.ralnoto.v380.ui.CaptchaSuccessDialog;
import com.ralnoto.v380.ui.CustomerPasswordView;
import com.ralnoto.v380.ui.NotReceiveVerifyCodeDialog;
import com.ralnoto.v380.ui.WhatsAppConfirmDialog;
import com.ralnoto.v380.utils.CanClickUtil;
import com.ralnoto.v380.utils.CustomViewUtil;
import com.ralnoto.v380.utils.EditTextUtil;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.eventReport.EventReportManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterAccountActivity extends BaseActivity<ActivityRegisterAccountBinding> {
    private static final String TAG = "RegisterAccountActivity";
    /**
     * Created in initView and started after each successful code request; onDestroy cancels and
     * clears it.
     */
    private VerificationCodeTimer mTimer = null;
    /**
     * The same value is sent to accountRegisterNew, and on success it decides whether the dialing
     * prefix is stripped from the saved account.
     */
    private int mRegisterWay = 0;  // 0-手机注册，1-邮箱注册
    /**
     * Read by the "not received" click to pick the send type it reports; it is set on each plain
     * resend click and when the timer ends.
     */
    private int mLastNotReceiveCodeRegisterWay = 0;  // 接收短信验证码时的注册方式（0-手机注册，1-邮箱注册）
    /**
     * Replaced in initView by the common_language_code resource. "cn" picks the seven-row region
     * list, and together with a non-overseas build it picks the domestic phone-only path with no
     * region picker.
     */
    private String mSystemLanguage = "cn";
    /**
     * Region code sent with the registration request: "cn" on the domestic path, otherwise the
     * code of the row picked in the region list, and empty until a row is picked.
     */
    private String mUserPosition = "";
    /**
     * Name of the picked region, handed to the adapter when the list is built.
     */
    private String mAreaName = "";
    /**
     * Dialing prefix without the leading "+", replaced by the result of SelectAreaCodeActivity;
     * any value other than "86" makes phone sign-up fetch an image captcha first.
     */
    private String mPhoneRegion = "86";
    /**
     * Built when "next" is clicked and reused by resend, code check and registration; for phone
     * sign-up the prefix and digits are joined with no separator, so prefix "44" and digits
     * "1234567" give "441234567".
     */
    private String mRegisterAccount = "";  // 手机区号+手机账号 or 邮箱
    private String mVerifyCode = "";
    /**
     * Written only from a successful code reply, so the skip applies only to an account that
     * actually received a code.
     */
    private String mLastAccount = "";  // 上一次成功获取验证码的账号，用于再次点击“获取验证码”时，相同账号不再重新发送
    /**
     * Readiness flags kept by the text watchers. The watchers enable the step-one button once
     * areaReady and the flag of the current way are both true, and the step-three button once both
     * password flags are true.
     */
    private boolean phoneReady = false;
    private boolean emailReady = false;
    private boolean areaReady = false;
    private boolean pwdReady = false;
    private boolean confirmPwdReady = false;
    /**
     * Set from the resend argument at the start of each network code request. The success handler
     * uses it to choose between moving to step two and just clearing the code box, and while it is
     * true the WhatsApp confirmation is skipped.
     */
    private boolean isReSend = false;  // 是否再次获取验证码
    /**
     * True from the timer start in handleGetVerifyCodeSuccessful until onFinish.
     */
    private boolean isTimerRunning = false;
    /**
     * Built only on the overseas or non-"cn" path; it stays null on the domestic path.
     */
    private List<AccountRegionInfo> mAccountRegionData = null;
    private AreaRegionAdapter mAreaAdapter = null;
    private EditTextUtil etuPhone = null;
    private EditTextUtil etuEmail = null;
    private EditTextUtil etuPassword = null;
    private EditTextUtil etuConfirmPassword = null;
    /**
     * Replaced by a new instance each time the tips dialog is shown.
     */
    private AgreementAndPrivacyTipsDialog mAgreementAndPrivacyTipsDialog = null;

    // 短信相关数据
    private int msgSortType = 0;  // 短信排列方式（由选择区号页面返回）
    /**
     * Set from msgSortType in onActivityResult, flipped by the retry logic after a failed request
     * and forced by the two channel resend buttons. It is sent with every code and captcha
     * request.
     */
    private int msgSendType = 0;  // 0-默认 3-sms方式优先 4-WhatsApp方式优先
    /**
     * Holds the send type that was in effect just before a channel resend button changed it, or
     * the type in effect when the timer ended. It is read only for the "not received" report.
     */
    private int mLastNotReceiveCodeMsgSendType = 0;
    /**
     * Raised only by non-resend requests while the phone input layout is visible, and reset to 0
     * by showStep2Layout and when automatic retries run out.
     */
    private int trySend = 0;  // 尝试发送的次数
    /**
     * Set true after the first successful code request that was not a resend. Nothing in this
     * class clears it, so once a code has been sent the WhatsApp confirmation is not shown again.
     */
    private boolean isWhatsAppConfirmed = false;
    /**
     * Empty means a phone sign-up with a non-86 prefix still needs a captcha. It is cleared on
     * region or phone input changes, on a switch of sign-up way, on a canceled or failed code
     * request, and when the network is unavailable.
     */
    private String mCaptcha = "";  // 图形验证码
    /**
     * Created on the first captcha reply and reused for refreshes; dismissCaptchaDialog clears it.
     * A non-null value at code success tells the handler that the code came through the captcha
     * flow.
     */
    private CaptchaDialog captchaDialog;
    /**
     * Built on the first "not received" click and reused afterwards.
     */
    private NotReceiveVerifyCodeDialog mNotReceiveVerifyCodeDialog = null;

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        setRootViewPaddingVerticalForAndroid15(binding.getRoot(), true, true);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // CountDownTimer.cancel stops further onTick and onFinish calls, so the timer no longer
        // writes to views or fields after the activity is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected int[] bindClickId() {
        // Every id listed here has its own branch in onClicked below.
        return new int[]{
                R.id.iv_back,
                R.id.tv_change_register_way,
                R.id.tv_select_region,
                R.id.cl_select_region,
                R.id.btn_account_region_select_confirm,
                R.id.tv_phone_region,
                R.id.tv_step1_next,
                R.id.tv_resend,
                R.id.tv_step2_next,
                R.id.tv_step3_confirm,
                R.id.tv_resend_whatsapp,
                R.id.tv_resend_sms,
                R.id.tv_not_receive_verify_code
        };
    }

    @Override
    protected void onClicked(View view) {
        // The "next" branch runs a fixed order of gates: the agreement box, then a captcha for
        // non-86 phone numbers, then the WhatsApp confirmation, and only then the code request.
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            onBackPressed();
        } else if (viewId == R.id.tv_change_register_way) {
            // 切换注册方式
            mCaptcha = "";
            // Switching way drops any captcha, since it was answered for the old account; the
            // layout methods also clear both inputs.
            if (mRegisterWay == 0) {
                // 当前是手机注册方式（即将切换到邮箱注册方式）
                showEmailRegisterWayLayout();
            } else {
                // 当前是邮箱注册方式（即将切换到手机注册方式）
                showPhoneRegisterWayLayout();
            }
        } else if (viewId == R.id.cl_select_region || viewId == R.id.tv_select_region) {
            // 打开地区选择列表页面
            showAreaRegionListLayout();
        } else if (viewId == R.id.btn_account_region_select_confirm) {
            // 确认所选地区，返回注册页面
            hideAreaRegionListLayout();
        } else if (viewId == R.id.tv_phone_region) {
            // 点击选择手机号码区号
            SelectAreaCodeActivity.actionStart(this, mPhoneRegion);
        } else if (viewId == R.id.tv_step1_next) {
            // 点击“下一步”按钮，获取验证码
            if (mRegisterWay == 0) {
                // The joined form is later shown with a leading "+" and, after registration
                // succeeds, stripped back by the length of the prefix.
                mRegisterAccount = mPhoneRegion + binding.etRegisterAccountPhone.getText().toString();
            } else {
                mRegisterAccount = binding.etRegisterAccountEmail.getText().toString();
            }
            LogUtil.i(TAG, "run: 下一步 -> mRegisterAccount：" + mRegisterAccount);
            // Each gate that stops here opens a dialog whose continuation resumes the chain.
            // Agreeing re-runs the remaining gates, confirming the captcha requests the code, and
            // the WhatsApp dialog either requests the code or switches to email.
            if (GlobalConfiguration.sIsSupportAgreeUserAgreementAndPrivacyPolicy && !binding.cbAgreementAndPrivacy.isChecked()) {
                // 显示勾选协议和隐私弹窗
                showAgreementAndPrivacyTipsDialog();
            } else if (mRegisterWay == 0 && !Objects.equals(mPhoneRegion, "86") && mCaptcha.isEmpty()) {
                // 非86区号需先获取图形验证码
                getCaptcha(mRegisterAccount, false);
            } else if (mRegisterWay == 0 && msgSendType == 4 && !isWhatsAppConfirmed && !isReSend) {
                // 手机方式注册选择 WhatsApp
                checkWhatsAppConfirmDialog();
            } else {
                // resend is false, so a still-running timer for the same account just reopens step
                // two without a new request.
                getVerifyCode(false, mRegisterAccount);
            }
        } else if (viewId == R.id.tv_resend) {
            // 点击“重新发送”按钮，重复获取验证码，复用“下一步”相关逻辑
            LogUtil.i(TAG, "run: 重新发送 -> mRegisterAccount：" + mRegisterAccount);
            mLastNotReceiveCodeRegisterWay = mRegisterWay;  // 记录本次注册方式
            // A non-86 phone resend also needs a captcha when none is held; that path then
            // requests the code through the captcha dialog's confirm.
            if (mRegisterWay == 0 && !Objects.equals(mPhoneRegion, "86") && mCaptcha.isEmpty()) {
                getCaptcha(mRegisterAccount, false);
            } else {
                getVerifyCode(true, mRegisterAccount);
            }
            // The "not received" link is shown only in overseas builds and only after a resend
            // attempt; a later first send hides it again.
            if (GlobalConfiguration.sIsOversea) {
                binding.tvNotReceiveVerifyCode.setVisibility(View.VISIBLE);
            }
        } else if (viewId == R.id.tv_step2_next) {
            checkVerifyCode();
        } else if (viewId == R.id.tv_step3_confirm) {
            checkPwd();
        } else if (viewId == R.id.tv_resend_whatsapp) {
            // 重新发送 WhatsApp 验证码
            mLastNotReceiveCodeMsgSendType = msgSendType;
            // The previous type, saved just above for the report, is replaced, so this request and
            // later ones use type 4 until something changes it again.
            msgSendType = 4;
            getVerifyCode(true, mRegisterAccount);
            if (GlobalConfiguration.sIsOversea) {
                binding.tvNotReceiveVerifyCode.setVisibility(View.VISIBLE);
            }
        } else if (viewId == R.id.tv_resend_sms) {
            // 重新发送 SMS 验证码
            mLastNotReceiveCodeMsgSendType = msgSendType;
            // Same as the WhatsApp resend, but forces type 3.
            msgSendType = 3;
            getVerifyCode(true, mRegisterAccount);
            if (GlobalConfiguration.sIsOversea) {
                binding.tvNotReceiveVerifyCode.setVisibility(View.VISIBLE);
            }
        } else if (viewId == R.id.tv_not_receive_verify_code) {
            // 点击“没收到验证码？”，弹窗提示并可申请客服处理
            showNotReceiveVerifyCodeTipDialog();
            // Phone sign-up reports the saved channel (0, 3 or 4) and email sign-up reports the
            // way value 1. For example, an email user reports 1, and a phone user whose last
            // channel was 4 reports 4.
            int sendType = mLastNotReceiveCodeRegisterWay == 0 ? mLastNotReceiveCodeMsgSendType : mLastNotReceiveCodeRegisterWay;
            EventReportManager.getInstance().clickNotReceiveVerifyCode(this, mRegisterAccount, sendType);
        }
    }

    /**
     * Asks the user to confirm delivery by WhatsApp before a phone code request when msgSendType
     * is 4.
     */
    private void checkWhatsAppConfirmDialog() {
        WhatsAppConfirmDialog whatsAppConfirmDialog = new WhatsAppConfirmDialog(this, (dialog, whichButton) -> {
            // Button 11 sets the SMS type and then falls through into 10, so both request a code;
            // 12 switches to email sign-up instead, and any other value only closes the dialog.
            switch (whichButton) {
                case 11:
                    // 改用短信发送，继续获取验证码
                    msgSendType = 3;
                case 10:
                    getVerifyCode(false, mRegisterAccount);
                    break;
                case 12:
                    showEmailRegisterWayLayout();
                    break;
                default:
                    break;
            }
            dialog.dismiss();
        });
        // The SMS button is offered only for sort types 3 and 4, the same two that the failure
        // handler treats as allowing a channel switch.
        whatsAppConfirmDialog.setSmsBtnShow(msgSortType == 4 || msgSortType == 3)
                .setAccount(mRegisterAccount)
                .show();
    }

    @Override
    public void onBackPressed() {
        backMethod();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 101 request with result 102 and a non-null intent updates the prefix and the
        // message types.
        if (requestCode == 101 && resultCode == 102) {
            if (data != null) {
                String areaCode = data.getStringExtra("AREA_CODE");
                msgSortType = data.getIntExtra("AREA_MSG_SORT", 0);
                // The prefix is displayed with "+" but stored bare, since it is joined directly
                // onto the digits.
                binding.tvPhoneRegion.setText("+" + areaCode);
                mPhoneRegion = areaCode;
                // The only-WhatsApp label is hidden first and shown again only for sort type 2.
                binding.tvOnlyWhatsapp.setVisibility(View.GONE);
                // Sort type picks the starting channel. 0 and unknown values give 0, 1 and 3 give
                // 3, and 2 shows the label and falls through into 4, so both 2 and 4 give 4.
                switch (msgSortType) {
                    case 0:  // 默认
                    default:
                        msgSendType = 0;
                        break;
                    case 1:
                    case 3:  // 默认SMS
                        msgSendType = 3;
                        break;
                    case 2:  // 默认WhatsApp，且不能切换
                        binding.tvOnlyWhatsapp.setVisibility(View.VISIBLE);
                    case 4:  // 默认WhatsApp
                        msgSendType = 4;
                        break;
                }
            }
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // Every request showed a loading dialog, so it is closed before any result is routed.
        dismissLoadingDialog();
        switch (msg.what) {
            case 10107:
                // 10107 comes from setRegisterAccountPwd; on success LoginActivity.auto is set and
                // the activity finishes 2000 ms after the toast.
                if (msg.arg1 == 10000) {
                    // 注册成功，延迟关闭页面并自动登录
                    showToast(getResources().getString(R.string.str_register_successful), Toast.LENGTH_SHORT);
                    LoginActivity.auto = true;
                    mBaseActivityHandler.postDelayed(this::finish, 2000);
                } else {
                    handleSetAccountPwdFailure(msg.arg2);
                }
                break;
            case 10105:
                // 10105 comes from checkVerifyCode; success moves to the password step.
                if (msg.arg1 == 10000) {
                    // 校验验证码成功，进入设置密码页面
                    showStep3Layout();
                } else {
                    handleCheckVerifyCodeFailure(msg.arg2);
                }
                break;
            case 10104:
                // 10104 comes from getVerifyCode, for first sends and resends alike.
                if (msg.arg1 == 10000) {
                    // 获取验证码
                    handleGetVerifyCodeSuccessful();
                } else {
                    // 获取验证码失败
                    handleGetVerifityCodeFailure(msg.arg2);
                }
                break;
            case 10178:
                // 10178 comes from getCaptcha; the bundle holds the captcha payload string and the
                // reshow flag stored under captchaError.
                if (msg.arg1 == 10000) {
                    Bundle bundle = (Bundle) msg.obj;
                    showCaptchaDialog(bundle.getString("random"), bundle.getBoolean("captchaError"));
                } else {
                    handleGetCaptchaFailure(msg.arg2);
                }
            default:
                break;
        }
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, RegisterAccountActivity.class);
        context.startActivity(intent);
    }

    /**
     * 返回键逻辑及回退逻辑处理
     */
    private void backMethod() {
        // The region list is checked first because it replaces step one. From step two the back
        // key returns to step one, from step three to step two, and otherwise it leaves the
        // screen.
        if (binding.clAreaRegionListLayout.getVisibility() == View.VISIBLE) {
            hideAreaRegionListLayout();
        } else if (binding.clRegisterStep2Layout.getVisibility() == View.VISIBLE) {
            backToStep1Layout();
        } else if (binding.clRegisterStep3Layout.getVisibility() == View.VISIBLE) {
            backToStep2Layout();
        } else {
            super.onBackPressed();
        }
    }

    private void initView() {
        // Counts down 60 000 ms with a tick every 1000 ms; it is created once here and restarted
        // by each successful code request.
        mTimer = new VerificationCodeTimer(this, 60 * 1000, 1000);
        etuPhone = new EditTextUtil(binding.etRegisterAccountPhone, binding.ivCleanPhone, null);
        etuEmail = new EditTextUtil(binding.etRegisterAccountEmail, binding.ivCleanEmail, null);
        etuPassword = new EditTextUtil(binding.etPwd, binding.ivCleanPwd, binding.ivPwdVisibility);
        etuConfirmPassword = new EditTextUtil(binding.etConfirmPwd, binding.ivCleanConfirmPwd, binding.ivConfirmPwdVisibility);

        binding.tvRegisterRegion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any region text change clears the captcha. A non-empty name sets areaReady and
                // enables "next" if the current way's input is ready; an empty one disables it.
                mCaptcha = "";
                if (s.toString().length() > 0) {
                    areaReady = true;
                    if (mRegisterWay == 0) {
                        if (phoneReady && !binding.tvStep1Next.isEnabled()) {
                            binding.tvStep1Next.setEnabled(true);
                        }
                    } else {
                        if (emailReady && !binding.tvStep1Next.isEnabled()) {
                            binding.tvStep1Next.setEnabled(true);
                        }
                    }
                } else {
                    areaReady = false;
                    if (binding.tvStep1Next.isEnabled()) {
                        binding.tvStep1Next.setEnabled(false);
                    }
                }
            }
        });
        binding.etRegisterAccountPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Acts only during phone sign-up, so clearing the phone box in email mode leaves
                // phoneReady untouched.
                if (mRegisterWay == 0) {
                    mCaptcha = "";
                    // Accepts 7 to 14 characters inclusive, so 6 characters disable "next" and 7
                    // enable it once a region is set. Only the count is checked here, not the
                    // content.
                    if (s.length() < 7 || s.length() > 14) {  // 7-14位
                        phoneReady = false;
                        if (binding.tvStep1Next.isEnabled()) {
                            binding.tvStep1Next.setEnabled(false);
                        }
                    } else {
                        phoneReady = true;
                        if (areaReady) {
                            if (!binding.tvStep1Next.isEnabled()) {
                                binding.tvStep1Next.setEnabled(true);
                            }
                        }
                    }
                }
            }
        });
        binding.etRegisterAccountEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Acts only during email sign-up.
                if (mRegisterWay == 1) {
                    if (s != null) {
                        String account = s.toString();
                        // Ready means non-empty and containing "@", so "a@b" passes and "ab" does
                        // not.
                        if (account.length() <= 0 || !account.contains("@")) {
                            emailReady = false;
                            if (binding.tvStep1Next.isEnabled()) {
                                binding.tvStep1Next.setEnabled(false);
                            }
                        } else {
                            emailReady = true;
                            if (areaReady) {
                                if (!binding.tvStep1Next.isEnabled()) {
                                    binding.tvStep1Next.setEnabled(true);
                                }
                            }
                        }
                    }
                }
            }
        });

        binding.etVerificationCode.setDisplayPassword(true);
        binding.etVerificationCode.setOnTextInputListenr(new CustomerPasswordView.OnTextInputListenr() {
            @Override
            public void onTextChange(String str) {
                mVerifyCode = str;
                // The step-two button is enabled only at exactly six characters, and the current
                // text is kept in mVerifyCode for checkVerifyCode and registration.
                if (str.length() == 6) {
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
                    String pwd = s.toString();
                    // Ready means 8 to 40 characters inclusive. This runs in onTextChanged and
                    // checks only length; checkPwd does the match and rule checks on confirm.
                    if (pwd.length() < 8 || pwd.length() > 40) {
                        pwdReady = false;
                        if (binding.tvStep3Confirm.isEnabled()) {
                            binding.tvStep3Confirm.setEnabled(false);
                        }
                    } else {
                        pwdReady = true;
                        if (confirmPwdReady) {
                            if (!binding.tvStep3Confirm.isEnabled()) {
                                binding.tvStep3Confirm.setEnabled(true);
                            }
                        }
                    }

                    // The strength tips are refreshed on every change, whatever the length.
                    GlobalDefines.passwordStrength(RegisterAccountActivity.this, pwd, binding.layoutCommonPasswordTips.tvPwdStrength, binding.layoutCommonPasswordTips.pbPwdStrength,
                            binding.layoutCommonPasswordTips.llPwdStrengthLayout, binding.layoutCommonPasswordTips.llPasswordTipsMainLayout,
                            binding.layoutCommonPasswordTips.ivPasswordLengthTips, binding.layoutCommonPasswordTips.tvPasswordLengthTips,
                            binding.layoutCommonPasswordTips.ivPasswordCharacterRequirementsTips, binding.layoutCommonPasswordTips.tvPasswordCharacterRequirementsTips,
                            binding.layoutCommonPasswordTips.llPasswordCharacterRequirementsLayout, binding.layoutCommonPasswordTips.ivPasswordUppercaseCharacterTips,
                            binding.layoutCommonPasswordTips.tvPasswordUppercaseCharacterTips, binding.layoutCommonPasswordTips.ivPasswordLowercaseCharacterTips,
                            binding.layoutCommonPasswordTips.tvPasswordLowercaseCharacterTips, binding.layoutCommonPasswordTips.ivPasswordNumberTips,
                            binding.layoutCommonPasswordTips.tvPasswordNumberTips, binding.layoutCommonPasswordTips.ivPasswordSymbolTips,
                            binding.layoutCommonPasswordTips.tvPasswordSymbolTips);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        binding.etConfirmPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    String pwd = s.toString();
                    // The confirmation follows the same 8–40 length rule; whether the two fields
                    // match is checked only in checkPwd.
                    if (pwd.length() < 8 || pwd.length() > 40) {
                        confirmPwdReady = false;
                        if (binding.tvStep3Confirm.isEnabled()) {
                            binding.tvStep3Confirm.setEnabled(false);
                        }
                    } else {
                        confirmPwdReady = true;
                        if (pwdReady) {
                            if (!binding.tvStep3Confirm.isEnabled()) {
                                binding.tvStep3Confirm.setEnabled(true);
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Must be set before initAreaRegionData, which branches on it.
        mSystemLanguage = getString(R.string.common_language_code);
        binding.clRegisterStep1Layout.setVisibility(View.VISIBLE);
        binding.clAreaRegionListLayout.setVisibility(View.GONE);
        binding.clRegisterStep2Layout.setVisibility(View.GONE);
        binding.clRegisterStep3Layout.setVisibility(View.GONE);
        // Overseas builds and non-"cn" languages show the region picker and start on email
        // sign-up. The domestic path fixes the region to "cn", marks it ready and starts on phone
        // sign-up.
        if (GlobalConfiguration.sIsOversea || !mSystemLanguage.equals("cn")) {
            // 国际服或海外用户
            binding.clSelectRegion.setVisibility(View.VISIBLE);
            initAreaRegionData();
            showEmailRegisterWayLayout();
        } else {
            // 国内用户，不需要选择地区
            mUserPosition = "cn";
            binding.clSelectRegion.setVisibility(View.GONE);
            areaReady = true;
            showPhoneRegisterWayLayout();
        }
        initAgreementAndPrivacy();
    }

    private void initAreaRegionData() {
        mAccountRegionData = new ArrayList<>();
        // The "cn" list has seven rows including the mainland, and other languages get six. Two
        // rows share the code "as", so the code alone does not tell them apart.
        if (mSystemLanguage.equals("cn")) {
            // 简体中文
            mAccountRegionData.add(0, new AccountRegionInfo(getResources().getString(R.string.Africa), "af"));
            mAccountRegionData.add(1, new AccountRegionInfo(getResources().getString(R.string.Asian), "as"));
            mAccountRegionData.add(2, new AccountRegionInfo(getResources().getString(R.string.Europe), "eu"));
            mAccountRegionData.add(3, new AccountRegionInfo(getResources().getString(R.string.chinese_mainland), "cn"));
            mAccountRegionData.add(4, new AccountRegionInfo(getResources().getString(R.string.NA1), "am"));
            mAccountRegionData.add(5, new AccountRegionInfo(getResources().getString(R.string.OA1), "as"));
            mAccountRegionData.add(6, new AccountRegionInfo(getResources().getString(R.string.SA1), "sa"));
        } else {
            // 其他语言
            mAccountRegionData.add(0, new AccountRegionInfo(getResources().getString(R.string.Africa), "af"));
            mAccountRegionData.add(1, new AccountRegionInfo(getResources().getString(R.string.Asian), "as"));
            mAccountRegionData.add(2, new AccountRegionInfo(getResources().getString(R.string.Europe), "eu"));
            mAccountRegionData.add(3, new AccountRegionInfo(getResources().getString(R.string.NA1), "am"));
            mAccountRegionData.add(4, new AccountRegionInfo(getResources().getString(R.string.OA1), "as"));
            mAccountRegionData.add(5, new AccountRegionInfo(getResources().getString(R.string.SA1), "sa"));
        }
        // The adapter receives the current position and name, both still empty on first build.
        // Selecting a row stores both, sets the region text (which fires the region watcher) and
        // enables the confirm button.
        mAreaAdapter = new AreaRegionAdapter(this, mUserPosition, mAreaName, mAccountRegionData, new AreaRegionAdapter.AreaRegionListener() {
            @Override
            public void onAreaRegionSelected(String areaName, String position) {
                mUserPosition = position;
                mAreaName = areaName;
                binding.tvRegisterRegion.setText(areaName);
                binding.tvRegisterRegion.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                binding.btnAccountRegionSelectConfirm.setEnabled(true);
            }
        });
        binding.rvAreaRegionList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.rvAreaRegionList.setAdapter(mAreaAdapter);
    }

    private void initAgreementAndPrivacy() {
        // When the agreement feature is off, the box is hidden and the "next" handler skips the
        // agreement gate too.
        if (!GlobalConfiguration.sIsSupportAgreeUserAgreementAndPrivacyPolicy) {
            binding.llAgreementAndPrivacyLayout.setVisibility(View.GONE);
        } else {
            binding.llAgreementAndPrivacyLayout.setVisibility(View.VISIBLE);
            SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
            ssBuilder.append(getResources().getString(R.string.check_agreement_and_privacy));
            // Each link span opens its page, with rapid taps filtered through
            // CanClickUtil.isCanClick(500).
            CustomViewUtil.setPortionClickText(this, ssBuilder, getResources().getString(R.string.user_agreement_3), new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (!CanClickUtil.isCanClick(500)) return;
                    goToAgreement();
                }
            });
            CustomViewUtil.setPortionClickText(this, ssBuilder, getResources().getString(R.string.privacy_policy_3), new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (!CanClickUtil.isCanClick(500)) return;
                    goToPrivacy();
                }
            });
            // LinkMovementMethod is what lets the ClickableSpan parts receive taps; the highlight
            // color replaces the default one drawn on a tapped span.
            binding.tvAgreementAndPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
            binding.tvAgreementAndPrivacy.setText(ssBuilder);
            binding.tvAgreementAndPrivacy.setHighlightColor(getResources().getColor(R.color.color_invariant_00000000));
        }
    }

    private void showAgreementAndPrivacyTipsDialog() {
        LogUtil.i(TAG, "showAgreementAndPrivacyTipsDialog ");
        // Any previous dialog is dismissed and dropped, so only one is on screen.
        if (mAgreementAndPrivacyTipsDialog != null) {
            if (mAgreementAndPrivacyTipsDialog.isShowing()) {
                mAgreementAndPrivacyTipsDialog.dismiss();
            }
            mAgreementAndPrivacyTipsDialog = null;
        }
        mAgreementAndPrivacyTipsDialog = new AgreementAndPrivacyTipsDialog(RegisterAccountActivity.this, new AgreementAndPrivacyTipsDialog.OnButtonClickListener() {
            @Override
            public void onAgreeClick() {
                // Agreeing ticks the box and then runs the same captcha, WhatsApp and request
                // gates as "next", so the user does not have to tap "next" again.
                binding.cbAgreementAndPrivacy.setChecked(true);
                if (mRegisterWay == 0 && !Objects.equals(mPhoneRegion, "86") && mCaptcha.isEmpty()) {
                    getCaptcha(mRegisterAccount, false);
                } else if (mRegisterWay == 0 && msgSendType == 4 && !isWhatsAppConfirmed && !isReSend) {
                    // 手机方式注册选择 WhatsApp
                    checkWhatsAppConfirmDialog();
                } else {
                    getVerifyCode(false, mRegisterAccount);
                }
            }

            // Declining changes nothing, so the next tap on "next" opens the dialog again.
            @Override
            public void onDisagreeClick() {

            }

            @Override
            public void onAgreementClick() {
                goToAgreement();
            }

            @Override
            public void onPrivacyClick() {
                goToPrivacy();
            }
        });
        mAgreementAndPrivacyTipsDialog.show();
    }

    /**
     * Opens UserAgreementActivity with the address that OkHttpUtil.getUserAgreement returns for
     * "user", plus a title; goToPrivacy does the same with "privacy".
     */
    private void goToAgreement() {
        UserAgreementActivity.actionStart(this, OkHttpUtil.getUserAgreement("user", this), getResources().getString(R.string.user_agreement_2));
    }

    private void goToPrivacy() {
        UserAgreementActivity.actionStart(this, OkHttpUtil.getUserAgreement("privacy", this), getResources().getString(R.string.privacy_policy_2));
    }

    private void showEmailRegisterWayLayout() {
        // mRegisterWay is set before the inputs are cleared so the watchers see the new way.
        // Clearing the email resets emailReady and disables "next", while clearing the phone is
        // ignored by the phone watcher; the switch link then shows the other way's title.
        mRegisterWay = 1;
        binding.etRegisterAccountEmail.setText("");
        binding.etRegisterAccountPhone.setText("");
        binding.tvChangeRegisterWay.setText(getResources().getString(R.string.str_register_account_phone_title));
        binding.tvRegisterTitle.setText(getResources().getString(R.string.str_register_account_email_title));
        binding.clPhoneInputLayout.setVisibility(View.GONE);
        binding.clEmailInputLayout.setVisibility(View.VISIBLE);
    }

    private void showPhoneRegisterWayLayout() {
        // Same ordering as the email switch. Clearing the email is ignored, and clearing the phone
        // resets phoneReady, clears the captcha and disables "next".
        mRegisterWay = 0;
        binding.etRegisterAccountEmail.setText("");
        binding.etRegisterAccountPhone.setText("");
        binding.tvChangeRegisterWay.setText(getResources().getString(R.string.str_register_account_email_title));
        binding.tvRegisterTitle.setText(getResources().getString(R.string.str_register_account_phone_title));
        binding.clPhoneInputLayout.setVisibility(View.VISIBLE);
        binding.clEmailInputLayout.setVisibility(View.GONE);
    }

    private void showAreaRegionListLayout() {
        // While the list is shown, the back arrow and the switch link are hidden, so the confirm
        // button and the back key (through backMethod) are the ways out.
        binding.ivBack.setVisibility(View.INVISIBLE);
        binding.tvTopBar.setText(getResources().getString(R.string.str_account_region));
        binding.tvTopBar.setVisibility(View.VISIBLE);
        binding.tvChangeRegisterWay.setVisibility(View.INVISIBLE);
        binding.clRegisterStep1Layout.setVisibility(View.GONE);
        binding.clRegisterStep1Layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));
        binding.clAreaRegionListLayout.setVisibility(View.VISIBLE);
        binding.clAreaRegionListLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
    }

    private void hideAreaRegionListLayout() {
        binding.ivBack.setVisibility(View.VISIBLE);
        binding.tvTopBar.setVisibility(View.INVISIBLE);
        binding.tvChangeRegisterWay.setVisibility(View.VISIBLE);
        binding.clRegisterStep1Layout.setVisibility(View.VISIBLE);
        binding.clRegisterStep1Layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_in));
        binding.clAreaRegionListLayout.setVisibility(View.GONE);
        binding.clAreaRegionListLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_out));
    }

    private void showStep2Layout() {
        // Each arrival on step two starts the automatic-retry count from zero.
        trySend = 0;
        binding.tvChangeRegisterWay.setVisibility(View.GONE);
        binding.tvChangeRegisterWay.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));
        binding.clRegisterStep1Layout.setVisibility(View.GONE);
        binding.clRegisterStep1Layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));
        binding.clRegisterStep2Layout.setVisibility(View.VISIBLE);
        binding.clRegisterStep2Layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
    }

    private void showStep3Layout() {
        binding.tvChangeRegisterWay.setVisibility(View.GONE);
        binding.clRegisterStep2Layout.setVisibility(View.GONE);
        binding.clRegisterStep2Layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));
        binding.clRegisterStep3Layout.setVisibility(View.VISIBLE);
        binding.clRegisterStep3Layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
    }

    private void backToStep1Layout() {
        // Clears the typed code so a later return to step two starts empty. The timer keeps
        // running, so "next" with the same account comes straight back without a new code.
        binding.etVerificationCode.getEtPassword().setText("");
        binding.tvChangeRegisterWay.setVisibility(View.VISIBLE);
        binding.tvChangeRegisterWay.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_in));
        binding.clRegisterStep1Layout.setVisibility(View.VISIBLE);
        binding.clRegisterStep1Layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_in));
        binding.clRegisterStep2Layout.setVisibility(View.GONE);
        binding.clRegisterStep2Layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_out));
    }

    private void backToStep2Layout() {
        // The typed code is kept, so the step-two button keeps its state.
        binding.clRegisterStep2Layout.setVisibility(View.VISIBLE);
        binding.clRegisterStep2Layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_in));
        binding.clRegisterStep3Layout.setVisibility(View.GONE);
        binding.clRegisterStep3Layout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_out));
    }

    /*
      获取验证码
     */
    private void getVerifyCode(boolean resend, String account) {
        LogUtil.d("WIFI_TAG", "67");
        if (GlobalDefines.canRequestDataFromNetwork(this)) {
            isReSend = resend;
            /*
             resend：是否再次获取验证码
             msgSortType：短信排列方式
             msgSendType：短信发送方式：0-默认 3-sms方式优先 4-WhatsApp方式优先
             trySend：尝试发送次数。排序方式为3或4且尝试发送次数小于2时，尝试切换发送方式再次发送；其余情况下发送失败提示并显示重新发送
             */
            LogUtil.i(TAG, "run: getVerifyCode -> resend = " + resend + ",  isTimerRunning = " + isTimerRunning + ", account: " + account + ", mLastAccount: " + mLastAccount + ", mCaptcha: " + mCaptcha + ", msgSort: " + msgSortType + ", msgType: " + msgSendType + ", trySend: " + trySend);
            // For example, after a code is sent to "441234567", going back within 60 s and
            // pressing "next" unchanged only reopens step two, while a different account sends a
            // new request.
            if (!resend) {
                if (isTimerRunning && mLastAccount.equals(account)) {
                    showStep2Layout();
                    return;
                }
                // 当前在“下一步”中才需要增加发送次数，“重新发送”时不需要
                if (binding.clPhoneInputLayout.getVisibility() == View.VISIBLE) {
                    trySend++;
                }
            }
            // Canceling the loading dialog cancels the call and clears the captcha; the isCanceled
            // checks below then stop the callback from posting any result.
            showLoadingDialog(true, "", () -> {
                OkHttpUtil.cancelGetVerifyCode();
                mCaptcha = "";
            });
            // The captcha answer, empty when none is needed, and the current channel travel with
            // the request.
            OkHttpUtil.getVerifyCode(account, "reg", mSystemLanguage, msgSendType, mCaptcha, new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    LogUtil.i(TAG, "run: 注册账号 -> 获取验证码 onFailure -> exception: " + e.toString());
                    if (!call.isCanceled()) sendFailureMsg(-1);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseData = null;
                        if (response.body() != null) {
                            // The body can be read only once, so it is read into a string a single
                            // time before parsing.
                            responseData = response.body().string();
                        }
                        if (responseData != null && !call.isCanceled()) {
                            LogUtil.i(TAG, "run: 注册账号 -> 获取验证码 responseData：" + responseData);
                            try {
                                JSONObject jsonObject = new JSONObject(responseData);
                                int result = jsonObject.getInt("result");
                                int errorCode = jsonObject.getInt("error_code");
                                LogUtil.i(TAG, "run: 注册账号 -> 获取验证码 result = " + result + ", errorCode = " + errorCode);
                                // Both result and error_code must be 0. Any other combination
                                // forwards the server's error_code to
                                // handleGetVerifityCodeFailure.
                                if (result == 0 && errorCode == 0) {
                                    mLastAccount = account;
                                    sendMsg(10104, 10000, errorCode);
                                } else {
                                    sendFailureMsg(errorCode);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                LogUtil.i(TAG, "run: 注册账号 -> 获取验证码 Exception = " + e.toString());
                                sendFailureMsg(-1);
                            }
                        } else {
                            if (!call.isCanceled()) sendFailureMsg(-1);
                        }
                    } else {
                        // The body is not read on this path, so the response is closed here.
                        response.close();
                        if (!call.isCanceled()) sendFailureMsg(-1);
                    }
                }

                // Clearing the captcha on failure makes the next non-86 phone request fetch a new
                // captcha.
                private void sendFailureMsg(int errorCode) {
                    mCaptcha = "";
                    sendMsg(10104, 10001, errorCode);
                }
            });
        } else {
            // Without network nothing is sent and no loading dialog was shown, so only a toast
            // appears.
            showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
            mCaptcha = "";
        }
    }

    /*
      校验验证码
     */
    private void checkVerifyCode() {
        LogUtil.d("WIFI_TAG", "68");
        if (GlobalDefines.canRequestDataFromNetwork(this)) {
            showLoadingDialog(true, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    OkHttpUtil.cancelCheckVerifyCode();
                }
            });
            OkHttpUtil.checkVerifyCode(mRegisterAccount, mVerifyCode, "reg", new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    LogUtil.i(TAG, "run: 注册账号 -> 校验验证码 onFailure -> exception : " + e.toString());
                    if (!call.isCanceled()) sendFailureMsg(-1);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseData = null;
                        if (response.body() != null) {
                            responseData = response.body().string();
                        }
                        if (responseData != null && !call.isCanceled()) {
                            LogUtil.i(TAG, "run: 注册账号 -> 校验验证码 responseData: " + responseData);
                            try {
                                JSONObject jsonObject = new JSONObject(responseData);
                                int result = jsonObject.getInt("result");
                                int errorCode = jsonObject.getInt("error_code");
                                LogUtil.i(TAG, "run: 注册账号 -> 校验验证码 result = " + result + ", errorCode = " + errorCode);
                                if (result == 0 && errorCode == 0) {
                                    sendMsg(10105, 10000, errorCode);
                                } else {
                                    // A parsed failure forwards the server's error_code.
                                    // Transport, HTTP and parse failures send -1, which falls to
                                    // the default toast in handleCheckVerifyCodeFailure.
                                    sendMsg(10105, 10001, errorCode);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                LogUtil.i(TAG, "run: 注册账号 -> 校验验证码 exception: " + e.toString());
                                sendFailureMsg(-1);
                            }
                        } else {
                            if (!call.isCanceled()) sendFailureMsg(-1);
                        }
                    } else {
                        response.close();
                        if (!call.isCanceled()) sendFailureMsg(-1);
                    }
                }

                private void sendFailureMsg(int errorCode) {
                    sendMsg(10105, 10001, errorCode);
                }
            });
        } else {
            showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
        }
    }

    /*
      检查注册时所设的密码
     */
    private void checkPwd() {
        LogUtil.d("WIFI_TAG", "69");
        if (GlobalDefines.canRequestDataFromNetwork(this)) {
            String pwd = binding.etPwd.getText().toString();
            String confirmPwd = binding.etConfirmPwd.getText().toString();
            if (!pwd.equals(confirmPwd)) {
                showToast(getResources().getString(R.string.str_password_does_not_match), Toast.LENGTH_SHORT);
            } else if (GlobalDefines.isNeedModifyPwd(pwd)) {
                showToast(getResources().getString(R.string.str_password_format_error), Toast.LENGTH_SHORT);
            } else if (!GlobalDefines.checkAccountPwdValidity(pwd)) {
                showToast(getResources().getString(R.string.pwd_rule_tips), Toast.LENGTH_SHORT);
            } else {
                setRegisterAccountPwd();
            }
        } else {
            showToast(getString(R.string.str_network_error), Toast.LENGTH_SHORT);
        }
    }

    /*
      设置注册密码
     */
    private void setRegisterAccountPwd() {
        // The confirm button is disabled while the request runs so it cannot be sent twice;
        // canceling the dialog and the default failure case turn it back on.
        binding.tvStep3Confirm.setEnabled(false);
        showLoadingDialog(false, getResources().getString(R.string.str_register_loading), new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                OkHttpUtil.cancelAccountRegister();
                binding.tvStep3Confirm.setEnabled(true);
            }
        });
        LogUtil.i(TAG, "run: setRegisterAccountPwd -> mRegisterAccount: " + mRegisterAccount);
        OkHttpUtil.accountRegisterNew(mRegisterAccount,
                binding.etPwd.getText().toString(),
                mUserPosition, mVerifyCode, mRegisterWay, new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        LogUtil.i(TAG, "run: 注册 -> 设置密码 -> onFailure -> exception : " + e.toString());
                        if (!call.isCanceled()) sendFailureMsg(-1);
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String responseData = null;
                            if (response.body() != null) {
                                responseData = response.body().string();
                            }
                            if (responseData != null && !call.isCanceled()) {
                                LogUtil.i(TAG, "run: 注册 -> 设置密码 -> responseData: " + responseData);
                                try {
                                    JSONObject jsonObject = new JSONObject(responseData);
                                    int result = jsonObject.getInt("result");
                                    int errorCode = jsonObject.getInt("error_code");
                                    LogUtil.i(TAG, "run: 注册 -> 设置密码 result = " + result + " ,errorCode = " + errorCode);
                                    if (result == 0 && errorCode == 0) {
                                        if (mRegisterWay == 0) {
                                            // 手机注册
                                            GlobalDefines.sResetAccount = mRegisterAccount.substring(mPhoneRegion.length());
                                            SharedPreferences pref = SPUtil.getAppSharePreferences(RegisterAccountActivity.this);
                                            pref.edit().putString("SP_KEY_SREA_CODE_CODE", mPhoneRegion).apply();
                                            Log.d("12345a", pref.getString("SP_KEY_SREA_CODE_CODE", ""));
                                        } else {
                                            // 邮箱注册
                                            GlobalDefines.sResetAccount = mRegisterAccount;
                                        }
                                        // These static values are written before the success
                                        // message is sent, so they are set by the time
                                        // handleMessage finishes the activity.
                                        GlobalDefines.sResetPwd = binding.etPwd.getText().toString();
                                        sendMsg(10107, 10000, errorCode);
                                    } else {
                                        sendFailureMsg(errorCode);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    LogUtil.i(TAG, "run: 注册 -> 设置密码 exception: " + e.toString());
                                    sendFailureMsg(-1);
                                }
                            } else {
                                if (!call.isCanceled()) sendFailureMsg(-1);
                            }
                        } else {
                            response.close();
                            if (!call.isCanceled()) sendFailureMsg(-1);
                        }
                    }

                    private void sendFailureMsg(int errorCode) {
                        sendMsg(10107, 10001, errorCode);
                    }
                });
    }

    /**
     * A -1 from transport or parse failures, like any other unlisted code, gives the generic
     * failure toast.
     */
    private void handleGetCaptchaFailure(int errorCode) {
        switch (errorCode) {
            case 21002:  // 手机号格式错误
                showToast(getString(R.string.str_phone_fromat_error), Toast.LENGTH_SHORT);
                break;
            case 21003:  // 账号已经存在
                showToast(getResources().getString(R.string.Phone_exist), Toast.LENGTH_SHORT);
                break;
            default:
                showToast(getString(R.string.str_get_verify_code_failed), Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * Also reached for error 21008. When a captcha dialog exists, it is closed and a success
     * dialog is shown for 1000 ms, and the rest waits 1200 ms so it runs after that dialog is
     * gone; otherwise it runs at once.
     */
    private void handleGetVerifyCodeSuccessful() {
        int delayTimer = 0;
        if (captchaDialog != null) {
            dismissCaptchaDialog();
            CaptchaSuccessDialog captchaSuccessDialog = new CaptchaSuccessDialog(this);
            captchaSuccessDialog.show();
            mBaseActivityHandler.postDelayed(captchaSuccessDialog::cancel, 1000);
            delayTimer = 1200;
        }
        mBaseActivityHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each success restarts the 60-second countdown and marks it running, which arms
                // the same-account skip in getVerifyCode.
                mTimer.start();
                isTimerRunning = true;
                // Phone sign-up hides the channel resend buttons until the timer ends and names
                // the channel used, e.g. "+441234567" with the WhatsApp text when msgSendType is 4
                // and the SMS text otherwise.
                if (mRegisterWay == 0) {
                    binding.viewLine.setVisibility(View.GONE);
                    binding.tvResendWhatsapp.setVisibility(View.GONE);
                    binding.tvResendSms.setVisibility(View.GONE);
                    String account = "+" + mRegisterAccount;
                    binding.tvVerifyCodeSendTo.setText(Html.fromHtml(getResources().getString(R.string.str_verify_code_has_send_to_phone
                            , getResources().getString(msgSendType == 4 ? R.string.str_whatsapp : R.string.str_sms), account)));
                }
                // A first send marks the WhatsApp choice confirmed, sets the email destination
                // text, hides the "not received" link and moves to step two. A resend stays on
                // step two and only clears the typed code.
                if (!isReSend) {
                    isWhatsAppConfirmed = true;
                    if (mRegisterWay != 0)
                        binding.tvVerifyCodeSendTo.setText(Html.fromHtml(getResources().getString(R.string.str_verify_code_has_send_to, mRegisterAccount)));
                    binding.tvNotReceiveVerifyCode.setVisibility(View.GONE);
                    showStep2Layout();
                } else {
                    binding.etVerificationCode.getEtPassword().setText("");
                }
            }
        }, delayTimer);
    }

    /**
     * Error 21016 fetches a new captcha with reshow set and leaves the captcha dialog open for the
     * refresh; every other code closes it first.
     */
    private void handleGetVerifityCodeFailure(int errorCode) {
        if (errorCode == 21016) {
            getCaptcha(mRegisterAccount, true);
        } else {
            if (captchaDialog != null) dismissCaptchaDialog();
            switch (errorCode) {
                case 21002:  // 账号格式错误
                    if (mRegisterWay == 0) {
                        showToast(getResources().getString(R.string.str_phone_fromat_error), Toast.LENGTH_SHORT);
                    } else {
                        showToast(getResources().getString(R.string.str_email_fromat_error), Toast.LENGTH_SHORT);
                    }
                    break;
                case 21003:  // 邮箱/手机号已经存在
                    if (mRegisterWay == 0) {
                        showToast(getResources().getString(R.string.Phone_exist), Toast.LENGTH_SHORT);
                    } else {
                        showToast(getResources().getString(R.string.Mail_Is_Exist), Toast.LENGTH_SHORT);
                    }
                    break;
                case 21008:  // 按获取成功处理
                    handleGetVerifyCodeSuccessful();
                    break;
                default:  // 其他错误
                    // In the phone case with sort type 3 or 4, the channel is flipped and the
                    // request repeated as a "next" request. Example with sort 4 and type 4: the
                    // first "next" makes trySend 1; a failure flips to type 3 and retries with
                    // trySend 2; a second failure fails the 2 < 2 test, resets trySend, restores
                    // type 4 and shows the failure toast.
                    if (binding.clPhoneInputLayout.getVisibility() == View.VISIBLE) {
                        if ((msgSortType == 3 || msgSortType == 4) && (trySend < 2)) {
                            // SMS和WhatsApp方式均可选时，发送失败尝试切换方式再次“发送验证码”
                            if (msgSendType == 3) {
                                msgSendType = 4;
                            } else if (msgSendType == 4) {
                                msgSendType = 3;
                            }
                            getVerifyCode(false, mRegisterAccount);
                        } else {
                            trySend = 0;
                            // 切换回默认发送短信通道
                            if (msgSortType == 3 && msgSendType == 4) {
                                msgSendType = 3;
                            } else if (msgSortType == 4 && msgSendType == 3) {
                                msgSendType = 4;
                            }
                            showToast(getString(R.string.str_get_verify_code_failed), Toast.LENGTH_SHORT);
                        }
                    } else {
                        // Otherwise the toast names the channel that failed.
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
    }

    /**
     * Any unlisted code, including -1 from transport or parse failures, shows the
     * verify_codes_is_overtime toast.
     */
    private void handleCheckVerifyCodeFailure(int errorCode) {
        switch (errorCode) {
            case 20001:  // 验证码不正确
                showToast(getResources().getString(R.string.Verify_code_is_incorrect), Toast.LENGTH_SHORT);
                break;
            case 20002:  // 验证码过期/失败次数超过限制
                showToast(getResources().getString(R.string.str_verify_code_overtime_or_limit), Toast.LENGTH_SHORT);
                break;
            case 21002:  // 账号格式错误
                if (mRegisterWay == 0) {
                    showToast(getResources().getString(R.string.str_phone_fromat_error), Toast.LENGTH_SHORT);
                } else {
                    showToast(getResources().getString(R.string.str_email_fromat_error), Toast.LENGTH_SHORT);
                }
                break;
            case 21003:  // 账号已经存在
                if (mRegisterWay == 0) {
                    showToast(getResources().getString(R.string.Phone_exist), Toast.LENGTH_SHORT);
                } else {
                    showToast(getResources().getString(R.string.Mail_Is_Exist), Toast.LENGTH_SHORT);
                }
                break;
            default:
                showToast(getResources().getString(R.string.verify_codes_is_overtime), Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * Only the default case re-enables the confirm button. After the listed codes it stays
     * disabled until an edit to either password field lets the watchers enable it again.
     */
    private void handleSetAccountPwdFailure(int errorCode) {
        switch (errorCode) {
            case 20001:  // 验证码不正确
                showToast(getResources().getString(R.string.Verify_code_is_incorrect), Toast.LENGTH_SHORT);
                break;
            case 20002:  // 验证码过期/失败次数超过限制
                showToast(getResources().getString(R.string.str_verify_code_overtime_or_limit), Toast.LENGTH_SHORT);
                break;
            case 21003:  // 邮箱/手机号已经存在
                if (mRegisterWay == 0) {
                    showToast(getResources().getString(R.string.Phone_exist), Toast.LENGTH_SHORT);
                } else {
                    showToast(getResources().getString(R.string.Mail_Is_Exist), Toast.LENGTH_SHORT);
                }
                break;
            case 21004:  // 密码格式错误
                showToast(getResources().getString(R.string.str_password_format_error), Toast.LENGTH_SHORT);
                break;
            default:
                showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                if (!binding.tvStep3Confirm.isEnabled()) {
                    binding.tvStep3Confirm.setEnabled(true);
                }
                break;
        }
    }

    /*
     非86区号手机号发送验证码前调用：获取图形验证码
     */
    private void getCaptcha(String account, boolean reshow) {
        showLoadingDialog(true, "", () -> OkHttpUtil.cancelGetVerifyCode());
        OkHttpUtil.getVerifyCode(account, "random", mSystemLanguage, msgSendType, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                LogUtil.i(TAG, "run: 注册账号 -> 获取图形验证码 onFailure -> exception: " + e.toString());
                if (!call.isCanceled()) sendFailureMsg(-1);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseData = null;
                    if (response.body() != null) {
                        responseData = response.body().string();
                    }
                    if (responseData != null && !call.isCanceled()) {
                        LogUtil.i(TAG, "run: 注册账号 -> 获取图形验证码 responseData：" + responseData);
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            int result = jsonObject.getInt("result");
                            int errorCode = jsonObject.getInt("error_code");
                            LogUtil.i(TAG, "run: 注册账号 -> 获取图形验证码 result = " + result + ", errorCode = " + errorCode);
                            if (result == 0 && errorCode == 0) {
                                Bundle bundle = new Bundle();
                                // The "random" string is passed to CaptchaDialog untouched; a
                                // reply without it throws JSONException and is reported as -1.
                                String random = jsonObject.getString("random");
                                bundle.putString("random", random);
                                bundle.putBoolean("captchaError", reshow);
                                sendMsg(10178, 10000, errorCode, bundle);
                            } else {
                                sendFailureMsg(errorCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtil.i(TAG, "run: 注册账号 -> 获取图形验证码 Exception = " + e.toString());
                            sendFailureMsg(-1);
                        }
                    } else {
                        if (!call.isCanceled()) sendFailureMsg(-1);
                    }
                } else {
                    response.close();
                    if (!call.isCanceled()) sendFailureMsg(-1);
                }
            }

            private void sendFailureMsg(int errorCode) {
                sendMsg(10178, 10001, errorCode);
            }
        });
    }

    /**
     * The first reply creates the dialog; later replies refresh the same one with the new payload
     * and the reshow flag.
     */
    private void showCaptchaDialog(String random, boolean reshow) {
        if (captchaDialog == null) {
            captchaDialog = new CaptchaDialog(this, random, new CaptchaDialog.OnConfirmListener() {
                @Override
                public void onRefresh(boolean reshow) {
                    // A refresh fetches a new captcha, passing along the dialog's own reshow
                    // value.
                    getCaptcha(mRegisterAccount, reshow);
                }

                @Override
                public void onConfirm(String verifyCode) {
                    // The typed answer is stored before the request so that getVerifyCode sends
                    // it; a failure clears it again.
                    mCaptcha = verifyCode;
                    getVerifyCode(false, mRegisterAccount);
                }
            });
        } else {
            captchaDialog.refreshCaptcha(random, reshow);
        }
        captchaDialog.show();
    }

    /**
     * Canceling and nulling the dialog means the next captcha builds a new one, and the
     * code-success path no longer shows the success dialog.
     */
    private void dismissCaptchaDialog() {
        if (captchaDialog != null) {
            captchaDialog.cancel();
            captchaDialog = null;
        }
    }

    private void showNotReceiveVerifyCodeTipDialog() {
        // A tap while the dialog is showing is ignored.
        if (mNotReceiveVerifyCodeDialog != null && mNotReceiveVerifyCodeDialog.isShowing()) {
            return;
        }
        // The entrance is read from shared preferences and may be null. The dialog and its
        // listener keep the value read when the dialog was first built.
        String serviceEntrance = SPUtil.getAppSharePreferences(this).getString("KEY_SERVICE_ENTRANCE", null);
        LogUtil.d("RegisterAccountActivity", "showNotReceiveVerifyCodeTipDialog: serviceEntrance=" + serviceEntrance);
        if (mNotReceiveVerifyCodeDialog == null)
            mNotReceiveVerifyCodeDialog = new NotReceiveVerifyCodeDialog(this).setServiceEntrance(serviceEntrance).setListener((dialog, which) -> {
                dialog.dismiss();
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Only the positive button opens H5PayActivity with that entrance.
                    H5PayActivity.actionStart(RegisterAccountActivity.this, serviceEntrance, 6);
                }
            });
        mNotReceiveVerifyCodeDialog.show();
    }

    /**
     * Counts down the resend wait. View updates go through a weak reference to the activity, while
     * onFinish also writes the outer activity's fields directly.
     */
    private class VerificationCodeTimer extends CountDownTimer {
        WeakReference<RegisterAccountActivity> mWeakReference;

        public VerificationCodeTimer(RegisterAccountActivity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            RegisterAccountActivity activity = mWeakReference.get();
            if (activity != null && activity.binding.tvResend != null) {
                activity.binding.tvResend.setEnabled(false);
                // Remaining seconds come from integer division, so 45 300 ms left shows "(45s)";
                // the resend button stays disabled during ticks.
                activity.binding.tvResend.setText(activity.getResources().getString(R.string.str_resend) + "(" + millisUntilFinished / 1000 + "s)");
            }
        }

        @Override
        public void onFinish() {
            // The running flag is cleared before the null check, so the same-account skip ends
            // even if the views are gone.
            isTimerRunning = false;
            RegisterAccountActivity activity = mWeakReference.get();
            if (activity != null && activity.binding.tvResend != null) {
                activity.binding.tvResend.setText(R.string.str_resend);
                activity.binding.tvResend.setEnabled(true);

                // The way and channel at expiry are kept for the "not received" report.
                mLastNotReceiveCodeRegisterWay = mRegisterWay;
                mLastNotReceiveCodeMsgSendType = msgSendType;
                // For example, sort 3 with type 3 shows the divider and only the WhatsApp resend
                // button, and sort 4 with type 4 shows only the SMS one.
                if (msgSendType == 0 || msgSortType == 0 || msgSortType == 1 || msgSortType == 2) {
                    // 发送方式为默认，或排序方式为 0、1、2 时，不展示切换方式重发的两个按钮
                    binding.viewLine.setVisibility(View.GONE);
                    binding.tvResendWhatsapp.setVisibility(View.GONE);
                    binding.tvResendSms.setVisibility(View.GONE);
                    return;
                }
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
}
