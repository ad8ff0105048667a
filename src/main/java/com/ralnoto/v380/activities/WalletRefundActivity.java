/*
 * Shows the refund screens for one cloud-service order, which actionStart passes in as a
 * parcelable extra. initView reads the order status and picks one of five panels: the after-sale
 * form, progress, failed, submitted or refund details. Each show* method sets all five panel
 * visibilities so that exactly one is visible. The form is checked in submitRefundApplication and
 * sent through OkHttpUtil, and a status of 70 fetches refund details instead. Both HTTP callbacks
 * report back through sendMsg with code 10312 or 10313, and handleMessage then switches panels or
 * shows a toast. The details response is stored in mCloudServiceRefundInfoJsonParse before its
 * success message is sent, so initRefundSuccess can read it.
 */
package com.ralnoto.v380.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityRefundBinding;
import com.ralnoto.v380.entities.CloudOrderInfo;
import com.ralnoto.v380.fragments.OrderFragment;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.json.CloudServiceRefundInfoJsonParse;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletRefundActivity extends BaseActivity<ActivityRefundBinding> {
    private static final String TAG = "WalletRefundActivity";

    /**
     * Order read from the intent. When the extra is missing it is null: initView then shows no
     * panel, and submitRefundApplication and getRefundInfo stop with the order-info-error toast.
     */
    private CloudOrderInfo mCloudOrderInfo;

    /**
     * Written only inside getRefundInfo's callback, before the 10313 success message is sent. This
     * ordering is what lets initRefundSuccess dereference it without a null check.
     */
    private CloudServiceRefundInfoJsonParse mCloudServiceRefundInfoJsonParse;

    /**
     * True while the description overlay covers the after-sale form. The first back press clears
     * it and restores the form instead of closing the activity.
     */
    private boolean mIsClickRefundDescription = false;

    /**
     * Copied once when the activity is created. In the code here it is only checked for null
     * before a submit and is not passed to the request.
     */
    private String mAccessToken;

    private static final String KEY_ORDER_INFORMATION = "key_order_information";
    private static final int HANDLE_REFUND = 1;
    private static final int HANDLE_REFUND_SUBMIT_SUCCESS = 2;
    private static final int HANDLE_REFUND_SUBMIT_FAILED = 3;
    private static final int HANDLE_GET_REFUND_INFO_SUCCESS = 4;
    private static final int HANDLE_GET_REFUND_INFO_FAILED = 5;

    private static final Object TAG_SUBMIT_REFUND = "tag_submit_refund";
    private static final Object TAG_GET_REFUND_INFO = "tag_get_refund_info";

    /**
     * Built on the first tap of the reason row and reused by later taps.
     */
    private RefundReasonPopupWindow mRefundReasonPopupWindow;

    /**
     * Entry point for this screen. The order travels as a parcelable extra under
     * KEY_ORDER_INFORMATION, which getIntentData reads back with the same key.
     */
    public static void actionStart(Context context, CloudOrderInfo cloudOrderInfo) {
        Intent intent = new Intent(context, WalletRefundActivity.class);
        intent.putExtra(KEY_ORDER_INFORMATION, cloudOrderInfo);
        context.startActivity(intent);
    }

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        mAccessToken = GlobalDefines.sAccessToken;

        // The intent must be read before initView, because initView picks the panel from
        // mCloudOrderInfo and does nothing while it is null.
        getIntentData(intent);
        initView();
    }

    @Override
    protected int[] bindClickId() {
        // Only the ids listed here reach onClicked. A new button in the layout needs its id added
        // here as well.
        return new int[]{R.id.btn_left_common_top_bar, R.id.rl_select_refund_reason, R.id.btn_submit_application, R.id.tv_refund_description, R.id.btn_refund_schedule_confirm,
                R.id.btn_refund_fail_confirm, R.id.btn_refund_success_confirm, R.id.btn_refund_submit_success_confirm};
    }

    @Override
    protected void onClicked(View v) {
        final int id = v.getId();
        if (id == R.id.btn_left_common_top_bar) {
            onBackPressed();
        } else if (id == R.id.rl_select_refund_reason) {
            selectRefundReason();
        } else if (id == R.id.btn_submit_application) {
            // The flag is set on every tap of submit, before any validation, so a submission that
            // is rejected locally still sets it.
            GlobalDefines.refreshCloudServiceType = true;
            submitRefundApplication();
        } else if (id == R.id.tv_refund_description) {
            clickRefundDescription();
        } else if (id == R.id.btn_refund_schedule_confirm) {
            // The confirm buttons on the progress, failed, details and submitted panels all just
            // close the activity.
            finish();
        } else if (id == R.id.btn_refund_fail_confirm) {
            finish();
        } else if (id == R.id.btn_refund_success_confirm) {
            finish();
        } else if (id == R.id.btn_refund_submit_success_confirm) {
            finish();
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        // Callbacks report here with what 10312 (submit) or 10313 (details) and arg1 10000 for
        // success or 10001 for failure. arg2 carries the server error_code, or -1 when the network
        // call, the HTTP status or the parsing failed.
        LogUtil.i(TAG, "handleMessage msg.what = " + msg.what);

        switch (msg.what) {
            case 10312:  // 提交退款申请结果
                // The refresh flag is set and the loading dialog dismissed for every submit
                // result, whether it succeeded or not.
                OrderFragment.sNeedRefresh = true;
                dismissLoadingDialog();
                if (msg.arg1 == 10000) {
                    initRefundSubmitSuccess();
                } else {
                    // Example: the server answers result 0 with error_code 29004, so
                    // sendFailureMsg(29004) arrives here and the failed panel is shown. An HTTP
                    // error gives -1, which falls to the default branch and its toasts.
                    switch (msg.arg2) {
                        case 401:
                            handleToken401();
                            break;
                        case 29004:
                            initRefundFailed();
                            break;
                        case 29005:
                            showToast(getString(R.string.str_refund_toast_submit_fail_no_order), 0);
                            break;
                        default:
                            submitRefundFailed();
                            showToast(getString(R.string.str_refund_toast_submit_fail), 0);
                            break;
                    }
                }

                break;
            case 10313:  // 获取退款信息结果
                // Same pattern for the details request. On success the parsed refund info is
                // already stored, so initRefundSuccess can fill the details panel.
                OrderFragment.sNeedRefresh = true;
                dismissLoadingDialog();
                if (msg.arg1 == 10000) {
                    initRefundSuccess();
                } else {
                    if (msg.arg2 == 401) {
                        handleToken401();
                    } else {
                        showToast(getString(R.string.str_notice_result_failed), 0);
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Closing the overlay always brings back the after-sale form and its title, since the
        // overlay is only opened from that form.
        if (mIsClickRefundDescription) {  // 点击退款说明
            mIsClickRefundDescription = false;
            binding.svRefundDescription.setVisibility(View.GONE);
            binding.svRefundAfterSale.setVisibility(View.VISIBLE);
            binding.commonTopBar.tvTextCommonTopBar.setText(R.string.str_refund_after_sale);
        } else {
            super.onBackPressed();
        }
    }

    private void getIntentData(Intent intent) {
        if (intent == null)
            return;

        // Stays null if no extra was put under this key.
        mCloudOrderInfo = intent.getParcelableExtra(KEY_ORDER_INFORMATION);
    }

    /**
     * 依据不同的订单状态去初始化不同的页面
     */
    private void initView() {
        // Without an order no panel is chosen, and the panels keep whatever visibility the layout
        // gives them.
        if (mCloudOrderInfo == null)
            return;

        // The instruction texts are set before the status switch, so they are in place whichever
        // panel is shown.
        initInstructions();

        // The status selects the panel: 50 shows progress, 60 failed, 20 the editable form, and 70
        // sets the details title and waits for getRefundInfo to show the details panel. Any other
        // value leaves the panels unchanged.
        switch (mCloudOrderInfo.getStatus()) {
            case 50:
                initRefundSchedule();
                break;
            case 60:
                initRefundFailed();
                break;
            case 20:
                initRefundAfterSale();
                break;
            case 70:
                binding.commonTopBar.tvTextCommonTopBar.setText(R.string.str_refund_details);
                getRefundInfo();
                break;
            default:
                break;
        }
    }

    private void initInstructions() {
        // With new cloud storage there are two description paragraphs and three claims, and claim
        // 3 is region-specific. Otherwise there are three paragraphs and four claims, and claim 4
        // is region-specific. Each branch sets the visibility of content 3 and claim 4 explicitly,
        // so the result does not depend on the previous state.
        if (GlobalDefines.isSupportNewCloudStorage()) {
            binding.tvRefundDescriptionContent1.setText(getResources().getString(R.string.str_refund_description_content_new_cloud_storage_1));
            binding.tvRefundDescriptionContent2.setText(getResources().getString(R.string.str_refund_description_content_new_cloud_storage_2));
            binding.tvRefundDescriptionContent3.setVisibility(View.GONE);

            binding.tvRefundClaim1.setText(getResources().getString(R.string.str_refund_claim_new_cloud_storage_1));
            binding.tvRefundClaim2.setText(getResources().getString(R.string.str_refund_claim_new_cloud_storage_2));
            if (GlobalDefines.isDomesticAccount()) {
                binding.tvRefundClaim3.setText(R.string.str_refund_claim_3_cn);
            } else {
                binding.tvRefundClaim3.setText(R.string.str_refund_claim_3_en);
            }
            binding.tvRefundClaim4.setVisibility(View.GONE);
        } else {
            binding.tvRefundDescriptionContent1.setText(getResources().getString(R.string.str_refund_description_content_1));
            binding.tvRefundDescriptionContent2.setText(getResources().getString(R.string.str_refund_description_content_2));
            binding.tvRefundDescriptionContent3.setVisibility(View.VISIBLE);

            binding.tvRefundClaim1.setText(getResources().getString(R.string.str_refund_claim_1));
            binding.tvRefundClaim2.setText(getResources().getString(R.string.str_refund_claim_2));
            binding.tvRefundClaim3.setText(getResources().getString(R.string.str_refund_claim_3));
            binding.tvRefundClaim4.setVisibility(View.VISIBLE);
            if (GlobalDefines.isDomesticAccount()) {
                binding.tvRefundClaim4.setText(R.string.str_refund_claim_4_cn);
            } else {
                binding.tvRefundClaim4.setText(R.string.str_refund_claim_4_en);
            }
        }
    }

    private void initRefundAfterSale() {
        showRefundAfterSale();
        binding.commonTopBar.tvTextCommonTopBar.setText(R.string.str_refund_after_sale);
        binding.tvRefundPackage.setText(mCloudOrderInfo.getProductName());
        // Html.fromHtml lets markup in these string resources render as styled text in the two
        // titles.
        binding.tvContactInformationTitle.setText(Html.fromHtml(getString(R.string.str_refund_contact_information)));
        binding.tvSelectRefundReasonTitle.setText(Html.fromHtml(getString(R.string.str_refund_reason)));
        // The hint matches the rule in submitRefundApplication: with language "cn" a phone number
        // or an email is accepted, otherwise only an email.
        if (GlobalDefines.getLanguage(this).equals("cn")) {
            binding.etContactInformation.setHint(R.string.str_refund_phone_or_email);
        } else {
            binding.etContactInformation.setHint(R.string.str_refund_email);
        }
        // The counter starts at 0 because the description box is assumed empty when the form
        // opens.
        binding.tvTextLength.setText(String.format(getResources().getString(R.string.str_refund_reason_text_length), 0));
        // A watcher is added on each call. initRefundAfterSale is reached once per activity
        // creation, through initView.
        binding.etDescribeRefundReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: after 12 typed characters the counter shows 12. The count includes
                // spaces, although submit trims the text before sending.
                binding.tvTextLength.setText(String.format(getResources().getString(R.string.str_refund_reason_text_length), s.length()));
            }
        });
    }

    private void initRefundSchedule() {
        // The panel is shown and titled before the null check, so it becomes visible even if the
        // order fields cannot be filled.
        showRefundSchedule();
        binding.commonTopBar.tvTextCommonTopBar.setText(R.string.str_refund_details);

        if (mCloudOrderInfo == null)
            return;

        binding.tvSchedulePackageName.setText(mCloudOrderInfo.getProductName());
        binding.tvScheduleOrderNumber.setText(String.format(getResources().getString(R.string.str_refund_order_number), mCloudOrderInfo.getID()));
        binding.tvSchedulePayType.setText(String.format(getResources().getString(R.string.str_refund_payment_types), GlobalDefines.getPayTypeText(this, mCloudOrderInfo.getPayType())));
        binding.tvScheduleTime.setText(mCloudOrderInfo.getDate());
        binding.tvSchedulePrice.setText(mCloudOrderInfo.getPriceText());
    }

    private void initRefundFailed() {
        // Also reached from handleMessage when a submit comes back with error code 29004, which
        // replaces the form with this panel.
        showRefundFailed();
        binding.commonTopBar.tvTextCommonTopBar.setText(R.string.str_refund_details);

        if (mCloudOrderInfo == null)
            return;

        binding.tvFailPackageName.setText(mCloudOrderInfo.getProductName());
        binding.tvFailOrderNumber.setText(String.format(getResources().getString(R.string.str_refund_order_number), mCloudOrderInfo.getID()));
        binding.tvFailPayType.setText(String.format(getResources().getString(R.string.str_refund_payment_types), GlobalDefines.getPayTypeText(this, mCloudOrderInfo.getPayType())));
        binding.tvFailTime.setText(mCloudOrderInfo.getDate());
        binding.tvFailPrice.setText(mCloudOrderInfo.getPriceText());
    }

    private void initRefundSubmitSuccess() {
        // Raised only after a successful submit, so other screens holding cloud or home-page data
        // reload them.
        GlobalDefines.sIsNeedRefreshUCloudData = true;
        GlobalDefines.sIsNeedRefreshSmartMiniatureHomePageData = true;
        GlobalDefines.sIsNeedRefreshNewCloudStorageData = true;

        showRefundSubmitSuccess();
        binding.commonTopBar.tvTextCommonTopBar.setText(R.string.str_refund_details);

        if (mCloudOrderInfo == null)
            return;

        binding.tvSubmitSuccessPackageName.setText(mCloudOrderInfo.getProductName());
        binding.tvSubmitSuccessOrderNumber.setText(String.format(getResources().getString(R.string.str_refund_order_number), mCloudOrderInfo.getID()));
        binding.tvSubmitSuccessPayType.setText(String.format(getResources().getString(R.string.str_refund_payment_types), GlobalDefines.getPayTypeText(this, mCloudOrderInfo.getPayType())));
        binding.tvSubmitSuccessTime.setText(mCloudOrderInfo.getDate());
        binding.tvSubmitSuccessPrice.setText(mCloudOrderInfo.getPriceText());
    }

    private void initRefundSuccess() {
        // Reached only from a 10313 success message, so both the order and the parsed refund info
        // are non-null here.
        showRefundSuccess();
        binding.tvSuccessPackageName.setText(mCloudOrderInfo.getProductName());
        binding.tvSuccessOrderNumber.setText(String.format(getResources().getString(R.string.str_refund_order_number), mCloudOrderInfo.getID()));
        binding.tvSuccessPayType.setText(String.format(getResources().getString(R.string.str_refund_payment_types), GlobalDefines.getPayTypeText(this, mCloudOrderInfo.getPayType())));
        binding.tvSuccessTime.setText(mCloudOrderInfo.getDate());
        binding.tvSuccessPrice.setText(mCloudOrderInfo.getPriceText());
        // The order fields come from mCloudOrderInfo, while the refund number, time, method and
        // serial come from the details response.
        binding.tvRefundInfoOrderNumber.setText(String.format(getResources().getString(R.string.str_refund_info_order), mCloudServiceRefundInfoJsonParse.getRefund_no()));
        binding.tvRefundInfoTime.setText(String.format(getResources().getString(R.string.str_refund_info_time), mCloudServiceRefundInfoJsonParse.getTimeText()));
        binding.tvRefundInfoWay.setText(String.format(getResources().getString(R.string.str_refund_info_way), GlobalDefines.getPayTypeText(this, mCloudServiceRefundInfoJsonParse.getPay_type())));
        binding.tvRefundInfoSerialNumber.setText(String.format(getResources().getString(R.string.str_refund_info_serial_number), mCloudServiceRefundInfoJsonParse.getRefund_trade_no()));
    }

    /**
     * 退款售后
     */
    private void showRefundAfterSale() {
        // None of the show* methods touches svRefundDescription. The description overlay is
        // handled separately by clickRefundDescription and onBackPressed.
        binding.svRefundAfterSale.setVisibility(View.VISIBLE);
        binding.llRefundSchedule.setVisibility(View.GONE);
        binding.svRefundFail.setVisibility(View.GONE);
        binding.svRefundSuccess.setVisibility(View.GONE);
        binding.llRefundSubmitSuccess.setVisibility(View.GONE);
    }

    /**
     * 退款进度
     */
    private void showRefundSchedule() {
        binding.svRefundAfterSale.setVisibility(View.GONE);
        binding.llRefundSchedule.setVisibility(View.VISIBLE);
        binding.svRefundFail.setVisibility(View.GONE);
        binding.svRefundSuccess.setVisibility(View.GONE);
        binding.llRefundSubmitSuccess.setVisibility(View.GONE);
    }

    /**
     * 退款失败
     */
    private void showRefundFailed() {
        binding.svRefundAfterSale.setVisibility(View.GONE);
        binding.llRefundSchedule.setVisibility(View.GONE);
        binding.svRefundFail.setVisibility(View.VISIBLE);
        binding.svRefundSuccess.setVisibility(View.GONE);
        binding.llRefundSubmitSuccess.setVisibility(View.GONE);
    }

    /**
     * 退款提交成功
     */
    private void showRefundSubmitSuccess() {
        binding.svRefundAfterSale.setVisibility(View.GONE);
        binding.llRefundSchedule.setVisibility(View.GONE);
        binding.svRefundFail.setVisibility(View.GONE);
        binding.svRefundSuccess.setVisibility(View.GONE);
        binding.llRefundSubmitSuccess.setVisibility(View.VISIBLE);
    }

    /**
     * 退款结果
     */
    private void showRefundSuccess() {
        binding.svRefundAfterSale.setVisibility(View.GONE);
        binding.llRefundSchedule.setVisibility(View.GONE);
        binding.svRefundFail.setVisibility(View.GONE);
        binding.llRefundSubmitSuccess.setVisibility(View.GONE);
        binding.svRefundSuccess.setVisibility(View.VISIBLE);
    }

    private void selectRefundReason() {
        // The arrow points up while the popup is open. The dismiss listener sets it back whether a
        // reason was picked or the user tapped outside.
        binding.ivRefundReasonDropdown.setImageResource(R.drawable.my_wallet_refund_btn_up);

        if (mRefundReasonPopupWindow == null) {
            // Built lazily so that rlSelectRefundReason has been laid out and the popup
            // constructor's getWidth call returns its real width, not the 0 an unmeasured view
            // reports.
            mRefundReasonPopupWindow = new RefundReasonPopupWindow(this, binding.rlSelectRefundReason);
            mRefundReasonPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    binding.ivRefundReasonDropdown.setImageResource(R.drawable.my_wallet_refund_btn_dropdown);
                }
            });
        }

        mRefundReasonPopupWindow.show();
    }

    private void submitRefundApplication() {
        LogUtil.d("WIFI_TAG", "91");
        // Checks run in order: network, token and order, contact format, reason. The first that
        // fails shows its toast and returns without a request.
        if (!GlobalDefines.canRequestDataFromNetwork(this)) {
            showToast(getString(R.string.str_no_network), 0);
            return;
        }

        if (mAccessToken == null || mCloudOrderInfo == null) {
            showToast(getString(R.string.str_refund_toast_user_or_order_info_error), 0);
            return;
        }

        // The contact is trimmed, so surrounding spaces neither count toward the phone length nor
        // break the email pattern.
        final String contact = binding.etContactInformation.getText().toString().trim();
        if (TextUtils.isEmpty(contact)) {
            showToast(getString(R.string.str_refund_toast_input_contact_information), 0);
            return;
        }

        if (GlobalDefines.getLanguage(this).equals("cn")) {
            // An "@" anywhere in the contact selects the email check. Any other contact must pass
            // as a phone number.
            if (contact.contains("@")) {  // 电子邮箱
                boolean isEmailValidity = checkEmailValidity(contact);
                if (!isEmailValidity) {
                    showToast(getString(R.string.str_refund_email_format_error), 0);
                    return;
                }
            } else {  // 手机号
                // Both checks allow 7 to 14 characters: "12345678" passes, while "1234-5678" fails
                // the digit pattern because of the hyphen.
                if (contact.length() < 7 || contact.length() > 14 || !checkPhoneValidity(contact)) {
                    showToast(getString(R.string.str_mobilephone_format_error), 0);
                    return;
                }
            }
        } else {  // 非中文环境
            boolean isEmailValidity = checkEmailValidity(contact);
            if (!isEmailValidity) {
                showToast(getString(R.string.str_refund_email_format_error), 0);
                return;
            }
        }

        final String refundReason = binding.tvRefundReason.getText().toString().trim();
        // The reason text is set by the popup's options. Submission is blocked while it is empty.
        if (TextUtils.isEmpty(refundReason)) {
            showToast(getString(R.string.str_refund_toast_input_reason), 0);
            return;
        }

        // The free-text description is optional and may be sent empty.
        final String refundDescription = binding.etDescribeRefundReason.getText().toString().trim();

        LogUtil.d("WIFI_TAG", "92");
        if (GlobalDefines.canRequestDataFromNetwork(this)) {
            // Cancelling the loading dialog cancels the HTTP call, and the isCanceled checks in
            // the callback then keep any result message from being sent.
            showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    OkHttpUtil.cancelOrderRefund();
                }
            });
            OkHttpUtil.orderRefund(contact, mCloudOrderInfo.getID(), refundReason, refundDescription, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e(TAG, "orderRefund onFailure exception: " + e.toString());

                    // After a cancel no message is posted, since the dialog that handleMessage
                    // would dismiss is already closed.
                    if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseData = null;
                        if (response.body() != null) {
                            // The body can be read only once, so it is kept as a string before the
                            // cancel check.
                            responseData = response.body().string();
                        }
                        // A null body or a call cancelled meanwhile ends the request. A failure is
                        // reported only if the call was not cancelled.
                        if (responseData == null || call.isCanceled()) {
                            if (!call.isCanceled()) {
                                sendFailureMsg(-1);
                            }
                        } else {
                            LogUtil.i(TAG, "orderRefund onResponse responseData: " + responseData);

                            try {
                                JSONObject jsonObject = new JSONObject(responseData);
                                // Both keys are required. If either is missing, getInt throws
                                // JSONException, which is reported as -1.
                                int result = jsonObject.getInt("result");
                                int error_code = jsonObject.getInt("error_code");
                                // Success needs both values to be zero. Result 0 with error_code
                                // 29005 still reports failure with 29005, which handleMessage
                                // turns into the no-order toast.
                                if (result == 0 && error_code == 0) {
                                    sendMsg(10312, 10000, error_code);
                                } else {
                                    sendFailureMsg(error_code);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                LogUtil.e(TAG, "orderRefund onResponse exception: " + e.toString());

                                sendFailureMsg(-1);
                            }
                        }
                    } else {
                        // The body of an unsuccessful response is never read, so it is closed here
                        // to release the connection.
                        response.close();
                        if (!call.isCanceled()) {
                            sendFailureMsg(-1);
                        }
                    }
                }

                // Every submit failure uses what 10312 and arg1 10001, leaving arg2 for the error
                // code.
                private void sendFailureMsg(int error_code) {
                    sendMsg(10312, 10001, error_code);
                }
            });
        } else {
            showToast(getResources().getString(R.string.str_network_error), 0);
        }
    }

    /**
     * Inner class so the options can write into the activity's binding. Each of the three options
     * sets its reason string on tvRefundReason and dismisses the popup.
     */
    class RefundReasonPopupWindow extends PopupWindow {
        private View mView;

        private View mShowAsDropDownAtView;

        RefundReasonPopupWindow(Context context, View showAsDropDownAtView) {
            mShowAsDropDownAtView = showAsDropDownAtView;

            mView = LayoutInflater.from(context).inflate(R.layout.layout_popup_window_refund_reason, null);     //获取LayoutInflater实例
            setContentView(mView);
            mView.measure(0, 0);
            // The width is taken from the reason row when the popup is built, so the dropdown
            // lines up with the row.
            setWidth(binding.rlSelectRefundReason.getWidth());
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Being focusable and outside-touchable, with a background drawable set, lets a tap
            // outside or the back key dismiss the popup, which also fires the arrow reset.
            setFocusable(true);
            setAnimationStyle(R.style.menuPopupWindow);
            setOutsideTouchable(true);
            setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_rounded_corner_white));

            bindWidgetAndSetListener();
        }

        private void bindWidgetAndSetListener() {
            TextView tvBuyWrong = (TextView) mView.findViewById(R.id.tv_refund_reason_buy_wrong);
            tvBuyWrong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.tvRefundReason.setText(R.string.str_refund_reason_buy_wrong);
                    dismiss();
                }
            });

            TextView tvNotAvailable = (TextView) mView.findViewById(R.id.tv_refund_reason_not_available);
            tvNotAvailable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.tvRefundReason.setText(R.string.str_refund_reason_not_available);
                    dismiss();
                }
            });

            TextView tvOther = (TextView) mView.findViewById(R.id.tv_refund_reason_other);
            tvOther.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.tvRefundReason.setText(R.string.str_refund_reason_other);
                    dismiss();
                }
            });
        }

        public void show() {
            // Drops below the reason row, aligned to its left edge and offset 5 pixels down.
            showAsDropDown(mShowAsDropDownAtView, 0, 5);
        }
    }

    private void clickRefundDescription() {
        // Only the after-sale form is hidden here. The flag tells onBackPressed to undo exactly
        // this change.
        mIsClickRefundDescription = true;
        binding.svRefundAfterSale.setVisibility(View.GONE);
        binding.svRefundDescription.setVisibility(View.VISIBLE);
        binding.commonTopBar.tvTextCommonTopBar.setText(R.string.str_refund_description_title);
    }

    private void submitRefundSuccess(String jsonStr) {
        try {
            JSONObject responseJson = new JSONObject(jsonStr);
            int result = responseJson.getInt("result");
            int error_code = responseJson.getInt("error_code");

            switch (result) {
                case 0:
                    initRefundSubmitSuccess();
                    break;
                case 10021:
                    switch (error_code) {
                        case 29004:
                            initRefundFailed();
                            break;
                        case 29005:
                            showToast(getString(R.string.str_refund_toast_submit_fail_no_order), 0);
                            break;
                        default:
                            showToast(getString(R.string.str_refund_toast_submit_fail), 0);
                            break;
                    }
                    break;
                case 401:
                    handleToken401();
                    break;
                default:
                    showToast(getString(R.string.str_refund_toast_submit_fail), 0);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.str_refund_toast_submit_fail), 0);
        }
    }

    private void submitRefundFailed() {
        showToast(getString(R.string.str_refund_toast_submit_fail), 0);
    }

    private boolean checkEmailValidity(String email) {
        boolean flag = false;
        String regex = "^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        try {
            Pattern regexPattern = Pattern.compile(regex);
            Matcher regexMatcher = regexPattern.matcher(email);
            flag = regexMatcher.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    private boolean checkPhoneValidity(String phone) {
        boolean flag = false;
        // With matches() the whole string must be 7 to 14 digits, and \d in Java matches only the
        // ASCII digits 0 to 9. A leading "+" or any space therefore fails.
        String regex = "\\d{7,14}$";
        try {
            Pattern regexPattern = Pattern.compile(regex);
            Matcher regexMatcher = regexPattern.matcher(phone);
            flag = regexMatcher.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    private void getRefundInfo() {
        LogUtil.d("WIFI_TAG", "93");
        // The network is checked before the order, so when offline the no-network toast is shown
        // even if the order is missing.
        if (GlobalDefines.canRequestDataFromNetwork(this)) {
            if (mCloudOrderInfo == null) {
                showToast(getString(R.string.str_refund_toast_user_or_order_info_error), 0);
                return;
            }

            // As in the submit, cancelling the dialog cancels the call, and the callbacks check
            // isCanceled so they post nothing afterwards.
            showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    OkHttpUtil.cancelGetOrderRefundInfo();
                }
            });
            OkHttpUtil.getOrderRefundInfo(mCloudOrderInfo.getID(), new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e(TAG, "getOrderRefundInfo onFailure exception: " + e.toString());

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
                        // A null body or a call cancelled meanwhile stops processing, and a
                        // failure is reported only for a call that was not cancelled.
                        if (responseData == null || call.isCanceled()) {
                            if (!call.isCanceled()) {
                                sendFailureMsg(-1);
                            }
                        } else {
                            LogUtil.i(TAG, "getOrderRefundInfo onResponse responseData: " + responseData);

                            Gson gson = new Gson();
                            try {
                                // The field is assigned here, in the callback, before any message
                                // is sent, so handleMessage sees the parsed value when it calls
                                // initRefundSuccess.
                                mCloudServiceRefundInfoJsonParse = gson.fromJson(responseData, CloudServiceRefundInfoJsonParse.class);
                                // Gson gives null for empty input. That case is reported as
                                // failure -1 rather than letting initRefundSuccess read a null.
                                if (mCloudServiceRefundInfoJsonParse == null) {
                                    sendFailureMsg(-1);
                                } else {
                                    int result = mCloudServiceRefundInfoJsonParse.getResult();
                                    int error_code = mCloudServiceRefundInfoJsonParse.getError_code();
                                    // As with the submit, success needs result and error_code both
                                    // zero. Any other pair reports failure and passes the
                                    // error_code on as arg2.
                                    if (result == 0 && error_code == 0) {
                                        sendMsg(10313, 10000, error_code);
                                    } else {
                                        sendFailureMsg(error_code);
                                    }
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                LogUtil.e(TAG, "getOrderRefundInfo onResponse exception: " + e.toString());
                                sendFailureMsg(-1);
                            }
                        }
                    } else {
                        // The body of an unsuccessful response is never read, so it is closed here
                        // before the failure is reported.
                        response.close();
                        if (!call.isCanceled()) {
                            sendFailureMsg(-1);
                        }
                    }
                }

                // Every details failure uses what 10313 and arg1 10001. handleMessage only tells
                // 401 apart from the other codes.
                private void sendFailureMsg(int error_code) {
                    sendMsg(10313, 10001, error_code);
                }
            });
        } else {
            showToast(getString(R.string.str_no_network), 0);
        }
    }

    private void getRefundInfoSuccess(String jsonStr) {
        Gson gson = new Gson();
        try {
            mCloudServiceRefundInfoJsonParse = gson.fromJson(jsonStr, CloudServiceRefundInfoJsonParse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mCloudServiceRefundInfoJsonParse == null) {
            showToast(getString(R.string.str_notice_result_failed), 0);
            return;
        }
        int result = mCloudServiceRefundInfoJsonParse.getResult();
        switch (result) {
            case 0:
                initRefundSuccess();
                break;
            case 10021:
                if (mCloudServiceRefundInfoJsonParse.getError_code() == 29005) {
                    showToast(getString(R.string.str_notice_result_failed), 0);
                } else {
                    showToast(getString(R.string.str_notice_result_failed), 0);
                }
                break;
            case 401:
                handleToken401();
                break;
            default:
                showToast(getString(R.string.str_notice_result_failed), 0);
                break;
        }
    }

    private void getRefundInfoFailed() {
        showToast(getString(R.string.str_notice_result_failed), 0);
    }
}
