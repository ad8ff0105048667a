/*
 * Shows the result of a cloud storage plan payment and, after a successful purchase, leads the
 * user through binding the bought plan to a device. The plan's service ID comes either from the
 * launch extras or, for the WECHAT_ALIPAY pay type, from an HTTP lookup by order ID. Binding runs
 * as a chain of steps, and each step reports back through sendMsg into handleMessage, which starts
 * the next step: check the device's binding status, get a device token on a worker thread, bind
 * the plan over HTTP, and activate it on a second worker thread. When the activation result is
 * unknown, the binding status is checked again ten seconds later. Fields such as mServiceID,
 * mDeviceInfo, mIsUnKnowStatus and the two thread ID counters carry each step's input into the
 * next.
 */
package com.ralnoto.v380.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralnoto.sdk.media.CloudServiceHelper;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityCloudServicePayResultBinding;
import com.ralnoto.v380.defines.HttpUrlDefines;
import com.ralnoto.v380.fragments.dialogfragments.ConfirmAndCancelDialog;
import com.ralnoto.v380.json.CloudServiceBindForDeviceJsonParse;
import com.ralnoto.v380.json.CloudServiceGetServiceIDJsonParse;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result screen and binding flow for a purchased plan; all network and login callbacks end up in
 * handleMessage on the activity's handler.
 */
public class CloudStoragePayResultActivity extends BaseActivity<ActivityCloudServicePayResultBinding> {
    /**
     * Message code that this class posts to itself with a delay after an unknown activation
     * result; handleMessage answers it by checking the binding status again.
     */
    private static final int HANDLE_CHECK_ACTIVATE_STATUS = 99999;
    /**
     * Passed to startCheckDeviceBindingStatus to pick the loading dialog text; TYPE_UNKNOW_STATUS
     * matches no case there, so a recheck after an unknown activation shows no new dialog.
     */
    private static final int TYPE_BIND_DEVICE = 0;
    private static final int TYPE_CHECK_BINDING_STATUS = 1;
    private static final int TYPE_UNKNOW_STATUS = 2;
    /**
     * Values for the PAY_TYPE extra. WECHAT_ALIPAY makes the activity look up the service ID by
     * order ID; the other two read it directly from SERVICE_ID.
     */
    public static final int BALANCE_PAY = 2;
    public static final int WEB_PAY = 1;
    public static final int WECHAT_ALIPAY = 0;
    /**
     * Bundle keys shared by actionStart, which writes them, and doInOnCreateMethod, which reads
     * them.
     */
    public static final String IS_PAY_SUCCESSFUL = "IS_PAY_SUCCESSFUL";
    public static final String PAY_TYPE = "PAY_TYPE";
    public static final String DEVICE_INFO = "DEVICE_INFO";
    public static final String SERVICE_ID = "SERVICE_ID";
    public static final String IS_RENEW = "IS_RENEW";
    public static final String ORDER_ID = "ORDER_ID";
    /**
     * Chooses the success or failure look in initView, and gates the binding dialog and the
     * refresh flag in onBackPressed.
     */
    private boolean mIsPaySuccessful = false;
    private int mPayType = WECHAT_ALIPAY;
    /**
     * Set by checkActivateStatus just before a binding status recheck; while true,
     * handleDeviceBindingStatus treats the answer as the final activation result instead of a
     * pre-bind check. Each branch that reads it resets it.
     */
    private boolean mIsUnKnowStatus = false;
    private boolean mIsRenew = false;
    /**
     * Number of token retries already made after a -11 or -12 error; handleGetTokenError2002 caps
     * it at three, and startCheckDeviceBindingStatus resets it for each new bind attempt.
     */
    private int mReConnect = 0;
    /**
     * Makes the next GetDeviceTokenThread use getNewLoginHandle instead of loginForSetting; the
     * thread clears it once it has read it.
     */
    private boolean mIsLoginHandleError = false;
    /**
     * Sent with the order lookup; it is replaced by the system language only on the WECHAT_ALIPAY
     * path.
     */
    private String mSystemLanguage = "cn";
    private int mOrderID = 0;
    /**
     * Static, so the value is shared by every instance of this activity and outlives any one of
     * them. It stays 0 until the extras or the order lookup set it, and onBackPressed offers
     * binding only when it is above 0.
     */
    private static int mServiceID;
    /**
     * Null when the payment failed, because it is read only on success; every binding step
     * dereferences it, so the flow can start only after onBackPressed has checked it for null.
     */
    private DeviceInfo mDeviceInfo = null;
    /**
     * 获取设备Token的线程的Tag
     */
    private int mGetDeviceTokenThreadID = 0;
    /**
     * 激活服务包给设备的线程的Tag
     */
    private int mActivateServiceForDeviceThreadID = 0;

    /**
     * Reads the launch extras and then builds the view. Pay type, device and IDs are read only on
     * success, so on failure they keep their defaults (WECHAT_ALIPAY, null, 0).
     */
    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mIsPaySuccessful = bundle.getBoolean(IS_PAY_SUCCESSFUL, false);
                mIsRenew = bundle.getBoolean(IS_RENEW, false);
                // 只有支付成功才读取以下参数
                if (mIsPaySuccessful) {
                    // 失败可以不传的参数
                    mPayType = bundle.getInt(PAY_TYPE, WECHAT_ALIPAY);
                    // The device the plan will be bound to; every later step reads its ID and
                    // login credentials.
                    mDeviceInfo = bundle.getParcelable(DEVICE_INFO);
                    LogUtil.i("PaymentTest", "run: 支付成功 -> payType = " + mPayType);
                    // An unknown pay type matches no case, so neither an order lookup nor a
                    // service ID read happens and mServiceID keeps its current value.
                    switch (mPayType) {
                        case WECHAT_ALIPAY:
                            mOrderID = bundle.getInt(ORDER_ID, 0);
                            mSystemLanguage = GlobalDefines.getSystemLanguage(this);
                            // Asynchronous: the service ID is filled in later from the HTTP
                            // callback, so a back press before the reply arrives still sees
                            // mServiceID at 0 and skips the bind dialog.
                            startGetPlanServiceID();
                            break;
                        case WEB_PAY:
                        case BALANCE_PAY:
                            // For web and balance payments the caller already knows the service
                            // ID, so no lookup is needed; a missing extra gives 0, which disables
                            // binding.
                            mServiceID = bundle.getInt(SERVICE_ID, 0);
                            break;
                    }
                }
            }
        }

        // Runs for both outcomes, after the extras are read, because initView branches on
        // mIsPaySuccessful and mIsRenew.
        initView();
    }

    @Override
    protected int[] bindClickId() {
        // Only the confirm button is wired to onClicked.
        return new int[]{R.id.btn_confirm};
    }

    @Override
    protected void onClicked(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // The confirm button and the system back key share the same logic, so both can open
            // the bind dialog.
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending order lookup; its callbacks check call.isCanceled(), so a cancelled
        // request posts no message to the activity after it is gone.
        stopGetPlanServiceID();
    }

    /**
     * @param isPaySuccessful 是否支付成功
     * @param payType         支付方式
     */
    public static void actionStart(Context context, boolean isPaySuccessful, boolean isRenew, int payType, DeviceInfo deviceInfo, int orderID, int serviceID) {
        // Every value is put into the bundle whatever the outcome, but doInOnCreateMethod ignores
        // pay type, device, order ID and service ID when isPaySuccessful is false.
        Intent intent = new Intent(context, CloudStoragePayResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_PAY_SUCCESSFUL, isPaySuccessful);
        bundle.putBoolean(IS_RENEW, isRenew);
        bundle.putInt(PAY_TYPE, payType);
        bundle.putParcelable(DEVICE_INFO, deviceInfo);
        bundle.putInt(ORDER_ID, orderID);
        bundle.putInt(SERVICE_ID, serviceID);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Fills in the plan details, then shows the success or failure icon and text.
     */
    public void initView() {
        initPlanInfoView();
        if (mIsPaySuccessful) {
            // Both broadcasts go out only after a successful payment;
            // FINISH_CLOUD_STORAGE_ACTIVITY is skipped when the purchase is a renewal.
            sendBroadcast(new Intent("RECEIVER_FINISH_ACTIVITY"));
            if (!mIsRenew) {
                sendBroadcast(new Intent("FINISH_CLOUD_STORAGE_ACTIVITY"));
            }
            binding.ivServiceOrderPayResultIcon.setImageResource(R.drawable.cloudstorage_icon_success);
            binding.txtServiceOrderPayResult.setText(getString(R.string.str_pay_successful));
        } else {
            binding.ivServiceOrderPayResultIcon.setImageResource(R.drawable.cloudstorage_icon_fail);
            binding.txtServiceOrderPayResult.setText(getString(R.string.str_wechatpay_failed));
        }
        binding.rlServiceOrderPayResultLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every incoming message first closes any loading dialog. A step that goes on to a next
        // one opens a new dialog, so the dialog stays visible across the whole chain.
        dismissLoadingDialog();
        switch (msg.what) {
            // Result of the token step. Code 77 is posted by GetDeviceTokenThread when
            // getDeviceToken_V60 does not return 256, and mBaseActivityHandler is also handed to
            // that helper.
            case 77: {
                switch (msg.arg1) {
                    case 1001: {
                        // For arg1 1001, arg2 is turned into a string and passed as the token
                        // argument of startBindCloudServicePlan.
                        String deviceName = String.valueOf(msg.arg2);
                        boolean isSupportInternation = CloudServiceHelper._nIsSupportInternationPay;
                        // Binding goes ahead unless the international flag is off and the account
                        // is not domestic. With the flag on, the flag is cleared first, so the
                        // next attempt checks it again.
                        if ((!isSupportInternation) && (!GlobalDefines.isDomesticAccount())) {
                            showToast(getString(R.string.str_cloud_service_version_judgment), Toast.LENGTH_SHORT);
                        } else {
                            //如果是成功的这块，支持国际版本支付，这个字段就重置为false
                            if (isSupportInternation) {
                                CloudServiceHelper._nIsSupportInternationPay = false;
                            }
                            // Step 3: bind the plan to the device over HTTP using mServiceID and
                            // the token from arg2.
                            LogUtil.i(TAG, "run: 步骤2 handleMessage -> 符合条件进入步骤3 ");
                            // 将服务包绑定给设备
                            startBindCloudServicePlan(mDeviceInfo.getnDevID(), deviceName);
                        }
                    }
                    break;
                    case 2001: {
                        handleGetTokenError2001(msg.arg2);
                    }
                    break;
                    case 2002: {
                        handleGetTokenError2002(msg.arg2);
                    }
                    break;
                    case 2003: {
                        showToast(getString(R.string.device_had_bound_other), Toast.LENGTH_SHORT);
                    }
                    break;
                    default: {
                        handleGetTokenDefaultError(msg.arg2);
                    }
                    break;
                }
            }
            break;
            // Failure of the order lookup in startGetPlanServiceID. Only arg2 401 with arg1 10001
            // leads to action; every other error code arrives here and is dropped without a
            // message to the user.
            case 10210: {
                if (msg.arg1 == 10001 && msg.arg2 == 401) {
                    handleToken401();
                }
            }
            break;

            // Reply of startBindCloudServicePlan. On 10000 the plan is bound and activation
            // starts; on 10001 the error code in arg2 picks a toast.
            case 10205: {
                LogUtil.i(TAG, "run: 步骤3：handleMessage -> msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2);
                switch (msg.arg1) {
                    case 10000: {
                        //发送激活设备的请求
                        startActivateServiceForDeviceThread();
                        break;
                    }
                    case 10001: {
                        handleBindDeviceFailure(msg.arg2);
                        break;
                    }
                }
            }
            break;

            // Activation result posted by ActivateServiceForDeviceThread, which sends 78 when
            // activateService does not return 256; mBaseActivityHandler is also handed to that
            // helper. 1001 means success, while 2001 and 2002 carry a describable error code.
            case 78: {
                LogUtil.i(TAG, "run: 步骤4 -> handleMessage -> msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2);
                switch (msg.arg1) {
                    case 1001: {
                        handleActivateSuccessful();
                    }
                    break;
                    case 2001:
                    case 2002: {
                        handleActivateDescribeCode(msg.arg2);
                    }
                    break;
                    // Any other arg1 counts as an unknown outcome; the binding status is checked
                    // again after a delay instead of reporting failure.
                    default: {
                        //激活结果未知，延时查询激活状态
                        sendCheckActivateStatusMsg();
                    }
                }
            }
            break;
            case 10101: {
                handleLoginHandleFailure(msg.arg1);
            }
            break;

            // Fires ten seconds after sendCheckActivateStatusMsg and starts the recheck in
            // unknown-status mode.
            case HANDLE_CHECK_ACTIVATE_STATUS: {
                checkActivateStatus();
            }
            break;
            // Reply of startCheckDeviceBindingStatus: arg1 10000 carries one of the status codes
            // 1000 to 1003 in arg2, and arg1 10001 carries an error code.
            case 10100: {
                LogUtil.i(TAG, "run: 步骤1：handleMessage -> msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2);
                switch (msg.arg1) {
                    case 10000: {
                        handleDeviceBindingStatus(msg.arg2);
                    }
                    break;
                    case 10001: {
                        handleCheckBindingStatusFailure(msg.arg2);
                    }
                    break;
                }
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // For a renewal there is no bind step. A successful renewal only sets sRefreshPlanInfo
        // before the activity closes.
        if (mIsRenew) {
            if (mIsPaySuccessful) {
                GlobalDefines.sRefreshPlanInfo = true;
            }
            super.onBackPressed();
        } else {
            // A new purchase offers binding only after a successful payment, once a service ID
            // above 0 is known and a device was passed in. Otherwise the activity just closes.
            if (mIsPaySuccessful && mServiceID > 0 && mDeviceInfo != null) {
                showBindPlanDialog();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * 处理查询设备绑定状态的结果
     */
    private void handleDeviceBindingStatus(int result) {
        // 1000 means not bound, 1001 bound to another user, 1002 bound with the ucloud type and
        // 1003 bound with the oss type, as mapped in startCheckDeviceBindingStatus. Each branch
        // reads mIsUnKnowStatus to tell a pre-bind check from a post-activation recheck.
        switch (result) {
            case 1000: {
                // Still unbound after an unknown activation result means activation failed, so the
                // user is sent to HomePageActivity with show_index 1 and this screen closes.
                if (mIsUnKnowStatus) {
                    mIsUnKnowStatus = false;
                    LogUtil.i(TAG, "run: 步骤5：查询设备绑定状态 handleDeviceBindingStatus -> 绑定失败");
                    showToast(getResources().getString(R.string.str_package_activation_failure), Toast.LENGTH_SHORT);
                    Intent intent = new Intent(this, HomePageActivity.class);
                    GlobalDefines.isChangeFragment = true;
                    intent.putExtra("show_index", 1);
                    GlobalDefines.sIsCloud = true;
                    startActivity(intent);
                    finish();
                } else {
                    LogUtil.i(TAG, "run: 步骤1：handleDeviceBindingStatus -> 没有被绑定，进入getToken ");
                    // Unbound before binding is the normal path, so step 2, the token request,
                    // starts.
                    startGetDeviceToken();
                }
            }
            break;
            // The toast is shown in both modes; only in recheck mode does the flow go on to the
            // home page and finish.
            case 1001: {
                showToast(getResources().getString(R.string.device_had_bound_other), Toast.LENGTH_SHORT);
                if (mIsUnKnowStatus) {
                    mIsUnKnowStatus = false;
                    Intent intent = new Intent(this, HomePageActivity.class);
                    GlobalDefines.isChangeFragment = true;
                    intent.putExtra("show_index", 1);
                    GlobalDefines.sIsCloud = true;
                    startActivity(intent);
                    finish();
                }
            }
            break;
            // Same handling as 1001, with a toast about the ucloud binding type.
            case 1002: {
                showToast(getResources().getString(R.string.str_device_binding_type_ucloud), Toast.LENGTH_SHORT);
                if (mIsUnKnowStatus) {
                    mIsUnKnowStatus = false;
                    Intent intent = new Intent(this, HomePageActivity.class);
                    GlobalDefines.isChangeFragment = true;
                    intent.putExtra("show_index", 1);
                    GlobalDefines.sIsCloud = true;
                    startActivity(intent);
                    finish();
                }
            }
            break;
            // An oss binding found during a recheck confirms that the earlier activation went
            // through, so it is handled as a success. Before binding it only tells the user that
            // the device is already bound that way.
            case 1003: {
                if (mIsUnKnowStatus) {
                    mIsUnKnowStatus = false;
                    LogUtil.i(TAG, "run: 步骤5：查询设备绑定状态 handleDeviceBindingStatus -> 绑定云存储成功");
                    handleActivateSuccessful();
                } else {
                    showToast(getResources().getString(R.string.str_device_binding_type_oss), Toast.LENGTH_SHORT);
                }
            }
            break;
        }
    }

    /**
     * 查询设备是否绑定的失败回调
     */
    private void handleCheckBindingStatusFailure(int errorCode) {
        // Clears recheck mode so that a later manual check is not taken as a post-activation
        // recheck.
        if (mIsUnKnowStatus) {
            mIsUnKnowStatus = false;
        }
        switch (errorCode) {
            // 401 goes to the shared token handler; every other code, including the -1 that the
            // callbacks use for network or parse errors, shows a network error.
            case 401: {
                handleToken401();
            }
            break;
            default: {
                showToast(getResources().getString(R.string.str_network_error), 0);
            }
            break;
        }
    }

    /**
     * loginHandel 失败的回调
     */
    private void handleLoginHandleFailure(int errorCode) {
        // Maps a device login failure code to a toast. arg1 holds the LoginHandle result, or -1
        // when no handle was returned, and -1 falls to the default network error text.
        switch (errorCode) {
            case -261:
                showToast(getString(R.string.str_notice_result_pwd_error), Toast.LENGTH_SHORT);
                break;
            case -260:
                showToast(getString(R.string.str_notice_result_user_no_exist), Toast.LENGTH_SHORT);
                break;
            case 4097:
            case 4098:
            case 4099:
                showToast(getString(R.string.str_alert_connect_tips), Toast.LENGTH_SHORT);
                break;
            case 4100:
                showToast(getString(R.string.str_notice_result_verifyfailed), Toast.LENGTH_SHORT);
                break;
            case 4101:
                showToast(getString(R.string.str_notice_result_user_no_exist), Toast.LENGTH_SHORT);
                break;
            case 4102:
                showToast(getString(R.string.str_notice_result_pwd_error), Toast.LENGTH_SHORT);
                break;
            case 4103:
                showToast(getString(R.string.str_notice_result_old_version), Toast.LENGTH_SHORT);
                break;
            default:
                showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * Token step failure with arg1 2001. The international flag is cleared here because the
     * success path in handleMessage, which would clear it, is never reached.
     */
    private void handleGetTokenError2001(int errorCode) {
        //如果是限制了，在这里就可以直接给限制置位false了
        if (CloudServiceHelper._nIsSupportInternationPay) {
            CloudServiceHelper._nIsSupportInternationPay = false;
        }

        // 1011 and 1012 share one message, and 1101 gives the same text as the default case.
        switch (errorCode) {
            case 1011:
            case 1012: {
                showToast(getString(R.string.str_username_or_pwd_error), Toast.LENGTH_SHORT);
            }
            break;
            case 1101: {
                showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
            }
            break;
            case 1103: {
                showToast(getString(R.string.str_other_user_binding_device), Toast.LENGTH_SHORT);
            }
            break;
            case 1100:
                showToast(getString(R.string.device_had_bound_other), Toast.LENGTH_SHORT);
                break;
            default: {
                showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
            }
            break;
        }
    }


    /**
     * Token step failure with arg1 2002. The only case that retries instead of just showing a
     * toast is -11 or -12.
     */
    private void handleGetTokenError2002(int errorCode) {
        //如果是限制了，在这里就可以直接给限制置位false了
        if (CloudServiceHelper._nIsSupportInternationPay) {
            CloudServiceHelper._nIsSupportInternationPay = false;
        }

        switch (errorCode) {
            case -12:
            case -11: {
                // Retries the token step with a fresh login handle. With mReConnect at 0, 1 and 2,
                // three retries run; the fourth failure sees 3, resets the counter and shows a
                // network error.
                if (mReConnect < 3) {
                    mIsLoginHandleError = true;
                    mReConnect++;
                    startGetDeviceToken();
                } else {
                    mReConnect = 0;
                    showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
                }
            }
            break;
            case 1101: {
                showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
            }
            break;
            case 1100: {
                showToast(getString(R.string.device_had_bound_other), Toast.LENGTH_SHORT);
            }
            break;
            case 1103: {
                showToast(getString(R.string.str_other_user_binding_device), Toast.LENGTH_SHORT);
            }
            break;
            default:
                showToast(getString(R.string.device_had_bound_other), Toast.LENGTH_SHORT);
                break;
        }

    }

    /**
     * Token step failure with any arg1 other than 1001, 2001, 2002 or 2003, including the -1
     * posted by GetDeviceTokenThread itself.
     */
    private void handleGetTokenDefaultError(int errorCode) {
        switch (errorCode) {
            case -100:
                showToast(getString(R.string.str_device_bind_service_fail_not_support), Toast.LENGTH_SHORT);
                break;
            case 1012:
            case 1011: {
                showToast(getString(R.string.str_username_or_pwd_error), Toast.LENGTH_SHORT);
            }
            break;
            case 0:
                showToast(getString(R.string.str_other_user_binding_device), Toast.LENGTH_SHORT);
                break;
            case 2002: {
                showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
            }
            break;
            default:
                showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * The default label comes before some cases, but Java still matches 23003, 23004 and 37003
     * exactly, and only unmatched codes reach the generic failure toast.
     */
    private void handleBindDeviceFailure(int errorCode) {
        switch (errorCode) {
            case 401: {
                handleToken401();
            }
            break;
            default:
                showToast(getString(R.string.str_device_bind_service_fail), Toast.LENGTH_SHORT);
                break;
            case 23003:
                showToast(getString(R.string.str_service_had_bound_other_device), Toast.LENGTH_SHORT);
                break;
            case 23004:
                showToast(getString(R.string.str_device_had_bound_service), Toast.LENGTH_SHORT);
                break;
            case 37003:
                showToast(getString(R.string.str_unsupport_433_device), Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * 激活成功
     */
    private void handleActivateSuccessful() {
        // The success path shared by a direct activation reply and a recheck that finds an oss
        // binding.
        showToast(getString(R.string.str_package_activation_success), Toast.LENGTH_SHORT);
        //标记需要重新获取设备列表
        GlobalDefines.sIsGetDeviceListFromService = true;
        // Flags a fresh load of the user's device list, then opens HomePageActivity with
        // show_index 1 and sIsCloud set, and finishes this screen.
        GlobalDefines.sIsFirstLoadUserDeviceList = true;
        //跳转到主页的云存储页面
        Intent intent = new Intent(CloudStoragePayResultActivity.this, HomePageActivity.class);
        GlobalDefines.isChangeFragment = true;
        intent.putExtra("show_index", 1);
        GlobalDefines.sIsCloud = true;
        startActivity(intent);
        finish();
    }

    /**
     * 激活失败时根据错误码提示
     */
    private void handleActivateDescribeCode(int errorCode) {
        // Only 1101 and 1104 have their own text; every other code reports a generic activation
        // failure.
        switch (errorCode) {
            case 1101:
                showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
                break;
            case 1104:
                showToast(getString(R.string.str_cloud_packege_info_not_exist), Toast.LENGTH_SHORT);
                break;
            default:
                showToast(getString(R.string.str_package_activation_failure), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Keeps a loading dialog up for the ten second wait; it is closed when the delayed message
     * arrives, because handleMessage dismisses it first.
     */
    private void sendCheckActivateStatusMsg() {
        showLoadDialogWithCancelControl(false, false, getResources().getString(R.string.str_binding_device), null);
        // 1000 * 10 ms gives a ten second delay before checkActivateStatus runs.
        mBaseActivityHandler.sendEmptyMessageDelayed(HANDLE_CHECK_ACTIVATE_STATUS, 1000 * 10);
    }

    /**
     * 激活结果未知时，重新查询设备绑定状态
     */
    private void checkActivateStatus() {
        // The flag must be set before the request, so the reply is read as the final activation
        // outcome.
        mIsUnKnowStatus = true;
        startCheckDeviceBindingStatus(TYPE_UNKNOW_STATUS);
    }

    private void initPlanInfoView() {
        // All plan details come from static GlobalDefines fields, so they show whatever values
        // were stored there before this screen opened.
        binding.txtServiceOrderPackageName.setText(getString(R.string.str_cloud_package_purchase_package, GlobalDefines.sPackageName));
        binding.txtServiceOrderPackagePrice.setText(getString(R.string.str_cloud_package_price, GlobalDefines.sCurrencyType, GlobalDefines.sPackagePrice) + " " + getResources().getString(R.string.str_service_order_price_vcoin, GlobalDefines.sPackagePriceV));
        binding.tvPlanExplain1.setText(getString(R.string.str_cloud_package_explain1, GlobalDefines.sPackageName));
        // Package type 3, 2 and 1 select the day, month and year wording for both the effective
        // time and the second explanation line; any other value leaves those two views as laid
        // out.
        switch (GlobalDefines.sPackageType) {
            case 3:
                binding.txtServiceOrderPackageEffectiveTime.setText(getString(R.string.str_cloud_service_effect_time_day, GlobalDefines.sPackageEfftiveTime));
                binding.tvPlanExplain2.setText(getString(R.string.str_cloud_package_rec_effective_time_explain, GlobalDefines.sRecEfftiveTime) + getString(R.string.str_cloud_package_explain2_day, GlobalDefines.sPackageEfftiveTime));
                break;
            case 2:
                binding.txtServiceOrderPackageEffectiveTime.setText(getString(R.string.str_cloud_service_effect_time_month, GlobalDefines.sPackageEfftiveTime));
                binding.tvPlanExplain2.setText(getString(R.string.str_cloud_package_rec_effective_time_explain, GlobalDefines.sRecEfftiveTime) + getString(R.string.str_cloud_package_explain2_mouth, GlobalDefines.sPackageEfftiveTime));
                break;
            case 1:
                binding.txtServiceOrderPackageEffectiveTime.setText(getString(R.string.str_cloud_service_effect_time_year, GlobalDefines.sPackageEfftiveTime));
                binding.tvPlanExplain2.setText(getString(R.string.str_cloud_package_rec_effective_time_explain, GlobalDefines.sRecEfftiveTime) + getString(R.string.str_cloud_package_explain2_year, GlobalDefines.sPackageEfftiveTime));
                break;
        }
        binding.tvPlanExplain3.setText(GlobalDefines.sTxtOrderExplain3);
        binding.tvPlanExplain4.setText(GlobalDefines.sTxtOrderExplain4);
        binding.llServiceOrderPackageInfoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 根据Order ID 请求得到服务包的ID
     */
    private void startGetPlanServiceID() {
        // Step 0 of the WECHAT_ALIPAY path: the service ID is not passed in, so it is fetched by
        // order ID.
        LogUtil.i("PaymentTest", "run: 支付成功 -> 获取serviceID， orderID = " + mOrderID);
        LogUtil.d("WIFI_TAG", "20");
        // Without network the method returns silently; mServiceID then stays unset, and the bind
        // dialog will not be offered.
        boolean canRequest = GlobalDefines.canRequestDataFromNetwork(this);
        if (!canRequest) {
            return;
        }
        String orderID = String.valueOf(mOrderID);
        OkHttpUtil.getPlanServiceID(orderID, mSystemLanguage, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A request cancelled in onDestroy also ends in onFailure, and it must not post to
                // a finished activity.
                if (!call.isCanceled()) {
                    sendFailureMsg(-1);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply is closed and ignored, so neither a toast nor a message follows.
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }
                String responseDatas = null;
                if (response.body() != null) {
                    responseDatas = response.body().string();
                }
                if (responseDatas != null && !call.isCanceled()) {
                    Gson gson = new Gson();
                    CloudServiceGetServiceIDJsonParse jsonParse;
                    try {
                        jsonParse = gson.fromJson(responseDatas, CloudServiceGetServiceIDJsonParse.class);
                        int result = jsonParse.getResult();
                        int errorCode = jsonParse.getError_code();
                        // The reply counts as success only when both result and error_code are 0.
                        // A nonzero result, or a zero result with an error code, is posted as code
                        // 10210 with that error code.
                        if (result != 0) {
                            sendFailureMsg(errorCode);
                        } else {
                            if (errorCode == 0) {
                                if (jsonParse.getData() != null) {
                                    // Only a non-null data object sets the service ID; a success
                                    // reply without data leaves mServiceID as it was and posts
                                    // nothing.
                                    mServiceID = jsonParse.getData().getService_id();
                                    LogUtil.i("PaymentTest", "run: 通过orderID获取到的serviceID = " + mServiceID);
                                }
                            } else {
                                sendFailureMsg(errorCode);
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        // Malformed JSON is reported with -1, which handleMessage does not turn
                        // into a message for the user.
                        e.printStackTrace();
                        sendFailureMsg(-1);
                    }
                }
            }

            private void sendFailureMsg(int errorCode) {
                sendMsg(10210, 10001, errorCode);
            }
        });
    }

    /**
     * 取消获取serviceID的请求
     */
    private void stopGetPlanServiceID() {
        // Cancels the request started by startGetPlanServiceID through OkHttpUtil.
        OkHttpUtil.cancelGetPlanServiceID();
    }

    /**
     * 支付成功之后提示是否绑定套餐
     */
    private void showBindPlanDialog() {
        // The dialog is the entry point of the binding chain: confirming starts step 1 and
        // cancelling closes the screen without binding.
        showConfirmAndCancelDialog(true, true, true,
                getResources().getString(R.string.str_whether_bind_service_title),
                getResources().getString(R.string.str_whether_bind_service_content),
                false, new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // TYPE_BIND_DEVICE selects the plain loading text while the binding status
                        // is fetched.
                        startCheckDeviceBindingStatus(TYPE_BIND_DEVICE);
                    }

                    @Override
                    public void onCancelClick() {
                        finish();
                    }
                });
    }

    /**
     * Step 1: asks the server whether mDeviceInfo's device is already bound, and posts code 10100
     * with a status or error. Callers must make sure mDeviceInfo is non-null, because its ID is
     * read without a check.
     */
    public void startCheckDeviceBindingStatus(int type) {
        // A new bind attempt starts with a fresh retry budget for the token step.
        if (mReConnect > 0) {
            mReConnect = 0;
        }
        LogUtil.d("WIFI_TAG", "21");
        // Unlike the order lookup, this check tells the user when there is no network.
        final boolean canRequest = GlobalDefines.canRequestDataFromNetwork(this);
        if (!canRequest) {
            showToast(getString(R.string.str_network_error), Toast.LENGTH_SHORT);
            return;
        }
        switch (type) {
            case TYPE_BIND_DEVICE: {
                showLoadDialogWithCancelControl(false, false, getResources().getString(R.string.str_loading), null);
            }
            break;
            case TYPE_CHECK_BINDING_STATUS: {
                showLoadDialogWithCancelControl(false, false, getResources().getString(R.string.str_binding_device), null);
            }
            break;
        }
        // Every outcome of the callback posts code 10100: arg1 10000 with a status code, or arg1
        // 10001 with -1.
        OkHttpUtil.checkDeviceBindingStatusNew(mDeviceInfo.getnDevID(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    sendFailureMsg(-1);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                String responseData = null;
                // Reading the body can throw; that case posts -1 and leaves responseData null.
                if (response.isSuccessful()) {
                    try {
                        if (response.body() != null) {
                            responseData = response.body().string();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        sendFailureMsg(-1);
                    }
                    LogUtil.i(TAG, "run: 步骤1 -> responseDatas = " + responseData);
                    // A request cancelled between the reply and this point posts nothing.
                    if (responseData != null && !call.isCanceled()) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            int result = jsonObject.getInt("result");
                            int errorCode = jsonObject.getInt("error_code");
                            LogUtil.i(TAG, "步骤1：result = " + result + ", errorCode = " + errorCode);
                            // This result and error pair is the server's way of saying the device
                            // is not bound, and it becomes status 1000.
                            if (result == 10005 && errorCode == 25003) {
                                //设备未绑定
                                sendSuccessfulMsg(1000);
                            } else if (result == 0 && errorCode == 0) {
                                // getInt and getString throw when userid or type is missing, so
                                // such a reply ends in the JSONException branch with -1.
                                // record_type is read with optInt and defaults to 0.
                                int userid = jsonObject.getInt("userid");
                                String type = jsonObject.getString("type");
                                int recordType = jsonObject.optInt("record_type");
                                LogUtil.i(TAG, "步骤1查询结果：已绑定，userID = ,type = " + type + ", recordType=" + recordType);
                                // A binding owned by another user is status 1001 whatever its
                                // type.
                                if (userid == GlobalDefines.sLoginUserId) {
                                    switch (type) {
                                        case "oss": {
                                            sendSuccessfulMsg(1003);
                                        }
                                        break;
                                        case "ucloud": {
                                            sendSuccessfulMsg(1002);
                                        }
                                        break;
                                    }
                                    //设备已绑定，再根据 recordType 发送绑定类型
                                    if ((recordType & 4) == 4) {
                                        // recordType is checked bit by bit, with bit 4 first. For
                                        // example, 5 (binary 101) has bit 4 set and gives 1003,
                                        // while 3 (binary 011) lacks bit 4, has bit 1 and gives
                                        // 1002. With recordType 0 this check posts nothing.
                                        sendSuccessfulMsg(1003);
                                    } else if ((recordType & 1) == 1) {
                                        sendSuccessfulMsg(1002);
                                    } else if ((recordType & 2) == 2) {
                                        sendSuccessfulMsg(1002);
                                    }
                                } else {
                                    //设备绑定的不是当前用户的
                                    sendSuccessfulMsg(1001);
                                }
                            } else {
                                //请求未返回成功
                                sendFailureMsg(-1);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON, or any missing required field, counts as a network
                            // style failure.
                            e.printStackTrace();
                            sendFailureMsg(-1);
                        }
                    } else {
                        //没有结果
                        if (!call.isCanceled()) {
                            sendFailureMsg(-1);
                        }
                    }
                } else {
                    response.close();
                    //未请求成功
                    if (!call.isCanceled()) {
                        // A non-2xx reply is closed first, then reported as -1 unless the call was
                        // cancelled.
                        sendFailureMsg(-1);
                    }
                }
            }

            // arg1 10001 routes to handleCheckBindingStatusFailure, which treats 401 as a token
            // problem and anything else as a network error.
            private void sendFailureMsg(int errorCode) {
                sendMsg(10100, 10001, errorCode);
            }

            // arg1 10000 routes the status code to handleDeviceBindingStatus.
            private void sendSuccessfulMsg(int result) {
                sendMsg(10100, 10000, result);
            }
        });
    }

    /**
     * 步骤2 获取设备token
     */
    private void startGetDeviceToken() {
        LogUtil.i(TAG, "run: 步骤2：startGetDeviceToken");
        // Bumping the counter gives the new thread a fresh ID. An older thread still running then
        // fails the ID check in run() and posts nothing.
        mGetDeviceTokenThreadID++;
        showLoadDialogWithCancelControl(false, false, getString(R.string.str_connecting_device), null);
        // The thread gets mServiceID as it is now; the token request is sent with that value even
        // if the field changes later.
        new GetDeviceTokenThread(mGetDeviceTokenThreadID, mServiceID, this).start();
    }

    /**
     * 获取token成功之后，绑定给某个服务
     *
     * @param deviceID 设备ID
     */
    private void startBindCloudServicePlan(int deviceID, String token) {
        // Step 3: posts code 10205, with arg1 10000 on success or 10001 with an error code.
        LogUtil.i(TAG, "run: 步骤3：startBindCloudServicePlan");
        showLoadDialogWithCancelControl(false, false, getString(R.string.str_connecting_service), null);
        // The token comes from the token step's arg2 in handleMessage.
        OkHttpUtil.bindCloudServicePlan(deviceID, token, mServiceID, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    sendFailureMsg(-1);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply is closed and dropped without a message, so no further step or
                // toast follows; the loading dialog stays until another message arrives.
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }
                String responseDatas = null;
                if (response.body() != null) {
                    responseDatas = response.body().string();
                }
                LogUtil.i(TAG, "run: 步骤3：startBindCloudServicePlan -> responseDatas = " + responseDatas);
                // A missing body posts -1, but only when the call was not cancelled; a cancelled
                // call returns quietly.
                if (responseDatas == null || call.isCanceled()) {
                    if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                    return;
                }
                Gson gson = new Gson();
                CloudServiceBindForDeviceJsonParse jsonParse;
                try {
                    jsonParse = gson.fromJson(responseDatas, CloudServiceBindForDeviceJsonParse.class);
                    int result = jsonParse.getResult();
                    int errorCode = jsonParse.getError_code();
                    // Success means a result and error_code of 0. A nonzero result, or a zero
                    // result with an error code, goes to handleBindDeviceFailure through arg1
                    // 10001.
                    if (result != 0) {
                        if (!call.isCanceled()) {
                            sendFailureMsg(errorCode);
                        }
                    } else {
                        if (errorCode == 0) {
                            // errorCode is 0 here, so arg2 carries 0 and handleMessage starts
                            // activation.
                            sendMsg(10205, 10000, errorCode);
                        } else {
                            sendFailureMsg(errorCode);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    // Unparseable JSON gives -1, which handleBindDeviceFailure shows as the
                    // generic bind failure.
                    sendFailureMsg(-1);
                }
            }

            private void sendFailureMsg(int errorCode) {
                sendMsg(10205, 10001, errorCode);
            }
        });

    }

    /**
     * Cancels the bind request through OkHttpUtil.
     */
    private void stopBindDeviceToService() {
        OkHttpUtil.cancelBindCloudService();
    }

    private void startActivateServiceForDeviceThread() {
        LogUtil.i(TAG, "run: 步骤4：startActivateServiceForDeviceThread");
        // As with the token thread, the new ID makes any older activation thread drop its result.
        mActivateServiceForDeviceThreadID++;
        showLoadDialogWithCancelControl(false, false, getString(R.string.str_binding_device), null);
        // Activation uses the global access token as it is at this moment, and the device ID from
        // mDeviceInfo.
        new ActivateServiceForDeviceThread(mActivateServiceForDeviceThreadID, mServiceID, mDeviceInfo.getnDevID(), GlobalDefines.sAccessToken, this).start();
    }

    /**
     * 取消激活的线程，并设置线程的 ID++，保证已经在执行的线程会直接返回
     * <p>
     * 注意：猜测不一定会有效果，因为激活服务中并不是一个循环操作，所以不好退出
     */
    private void stopActivateServiceForDeviceThread() {
        // Bumping the counter only stops a thread that has not reached its ID check yet; a thread
        // already past that check still finishes its work.
        mActivateServiceForDeviceThreadID++;
    }

    /**
     * Worker for step 2. It logs in to the device, then asks CloudServiceHelper for a device
     * token, passing mBaseActivityHandler so the result can reach handleMessage under code 77.
     */
    public class GetDeviceTokenThread extends Thread {
        private int mServiceID = 0;
        /**
         * 每个获取Token的线程的标记
         */
        private int mThreadID = 0;
        private WeakReference<CloudStoragePayResultActivity> mWeakReference;

        /**
         * threadID is the value of mGetDeviceTokenThreadID at launch, and run() compares it
         * against the field later.
         */
        public GetDeviceTokenThread(int threadID, int serviceID, CloudStoragePayResultActivity cloudStoragePayResultActivity) {
            this.mServiceID = serviceID;
            this.mThreadID = threadID;
            mWeakReference = new WeakReference<>(cloudStoragePayResultActivity);
        }

        @Override
        public void run() {
            super.run();
            LoginHandle loginHandle;
            // After a -11 or -12 token error a new login handle is made instead of the usual one,
            // and the flag is cleared so only one thread uses it.
            if (mIsLoginHandleError) {
                loginHandle = GlobalDefines.getNewLoginHandle(CloudStoragePayResultActivity.this, mDeviceInfo);
                mIsLoginHandleError = false;
            } else {
                loginHandle = GlobalDefines.loginForSetting(CloudStoragePayResultActivity.this, mDeviceInfo);
            }
            // When the activity has been collected, nothing is posted.
            CloudStoragePayResultActivity cloudStoragePayResultActivity = mWeakReference.get();
            if (cloudStoragePayResultActivity != null) {
                // The ID check comes after the login call, so a superseded thread still logs in
                // but posts no result.
                if (mThreadID != mGetDeviceTokenThreadID) {
                    //已经被取消了
                    return;
                }
                // Login counts as successful only when the result is 256. A null handle is
                // reported as -1, and any other result is reported in arg1 for
                // handleLoginHandleFailure.
                if (loginHandle == null || loginHandle.getnResult() != 256) {
                    if (loginHandle == null) {
                        sendMsg(10101, -1, -1);
                    } else {
                        sendMsg(10101, loginHandle.getnResult(), 0);
                    }
                    return;
                }

                // Runs on this worker thread; mBaseActivityHandler is passed in with the device
                // credentials, the user's access token and the service ID.
                int result = CloudServiceHelper.getDeviceToken_V60(0, mDeviceInfo.getnDevID(), mDeviceInfo.getStrUsername(), mDeviceInfo.getStrPassword(), GlobalDefines.sAccessToken, GlobalDefines.sLoginUserId,
                        mServiceID, mBaseActivityHandler, mDeviceInfo, loginHandle, HttpUrlDefines.BILLING_SYSTEM_REQUEST_PREFIX);
                LogUtil.i(TAG, "run: GetDeviceTokenThread -> result = " + result);
                // A return value other than 256 posts 77 with arg1 -1, which handleMessage routes
                // to handleGetTokenDefaultError and shows a network error.
                if (result != 256) {
                    sendMsg(77, -1, -1);
                }
            }
        }
    }

    /**
     * Worker for step 4. It logs in to the device and calls CloudServiceHelper.activateService,
     * passing mBaseActivityHandler; a return other than 256 posts code 78.
     */
    public class ActivateServiceForDeviceThread extends Thread {
        /**
         * 用户登录的Token
         */
        private String mAccessToken;
        /**
         * 服务包ID
         */
        private int mServiceID;
        /**
         * 设备ID
         */
        private int mDeviceID;
        /**
         * 每个激活线程的标记
         */
        private int mThreadID = 0;
        private WeakReference<CloudStoragePayResultActivity> mWeakReference;

        /**
         * 设备激活服务包
         *
         * @param accessToken 用户Token
         * @param serviceID   包ID
         * @param deviceID    设备ID
         */
        public ActivateServiceForDeviceThread(int threadID, int serviceID, int deviceID, String accessToken, CloudStoragePayResultActivity cloudStoragePayResultActivity) {
            this.mAccessToken = accessToken;
            this.mServiceID = serviceID;
            this.mDeviceID = deviceID;
            this.mThreadID = threadID;
            mWeakReference = new WeakReference<>(cloudStoragePayResultActivity);
        }

        @Override
        public void run() {
            super.run();
            LoginHandle loginHandle;
            // Always uses the standard login; the fresh handle path is only for the token step.
            loginHandle = GlobalDefines.loginForSetting(CloudStoragePayResultActivity.this, mDeviceInfo);
            CloudStoragePayResultActivity cloudStoragePayResultActivity = mWeakReference.get();
            if (cloudStoragePayResultActivity != null) {
                // Same cancel check as the token thread: a thread whose ID no longer matches
                // mActivateServiceForDeviceThreadID returns without posting.
                if (mThreadID != mActivateServiceForDeviceThreadID) {
                    //已经被取消了
                    return;
                }
                // The same 256 check and code 10101 reporting as in GetDeviceTokenThread.
                if (loginHandle == null || loginHandle.getnResult() != 256) {
                    if (loginHandle == null) {
                        sendMsg(10101, -1, -1);
                    } else {
                        sendMsg(10101, loginHandle.getnResult(), 0);
                    }
                    return;
                }
                LogUtil.i(TAG, "run: 步骤4：ActivateServiceForDeviceThread -> 请求激活 ");
                // The device ID, access token and service ID are the values captured when the
                // thread was created; the credentials are read from mDeviceInfo.
                int result = CloudServiceHelper.activateService(0, mDeviceID, mDeviceInfo.getStrUsername(), mDeviceInfo.getStrPassword(),
                        mAccessToken, GlobalDefines.sLoginUserId, mServiceID, mBaseActivityHandler, mDeviceInfo, loginHandle);
                LogUtil.i(TAG, "run: 步骤4：ActivateServiceForDeviceThread -> result = " + result);
                // The return value goes into both arg1 and arg2 of code 78. Unless it equals 1001,
                // 2001 or 2002, handleMessage treats it as an unknown outcome and schedules a
                // recheck.
                if (result != 256) {
                    sendMsg(78, result, result);
                }
            }
        }
    }

}
