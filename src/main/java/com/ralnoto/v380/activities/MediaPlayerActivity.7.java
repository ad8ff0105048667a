package com.ralnoto.v380.activities;

import android.content.Intent;
import android.text.TextUtils;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.media.CloudServiceHelper;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityMediaPlayerBinding;
import com.ralnoto.v380.fragments.LivePlayerFragment;
import com.ralnoto.v380.fragments.ReplayCloudFragment;
import com.ralnoto.v380.fragments.ReplaySDCardFragment;
import com.ralnoto.v380.json.AiObject;
import com.ralnoto.v380.ui.ActivateAiAlertDialog;
import com.ralnoto.v380.ui.ReceiveFreeAiAlertDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;

public class MediaPlayerActivity extends BaseActivity<ActivityMediaPlayerBinding> {

    /**
     * Connect timeout in milliseconds (45 s by default). It is static, so initConnectTimeOutValue
     * changes it for every instance.
     */
    public static long sConnectTimeOutValue = 45 * 1000;

    private boolean isBatchOperation;

    public DeviceInfo mDeviceInfo;
    private boolean mIsLoginHandleError;
    private boolean mIsGetDiskID;
    private int mDiskServiceID;
    private int mReGetCount;

    private boolean mIsUnKnowStatus;

    private LivePlayerFragment mLivePlayerFragment;
    private ReplaySDCardFragment mReplaySDCardFragment;
    private ReplayCloudFragment mReplayCloudFragment;
    private ReceiveFreeAiAlertDialog mReceiveFreeAiAlertDialog;
    private ActivateAiAlertDialog mAiAlarmServiceActivateDialog;

    /**
     * 错误码处理
     *
     * @param event
     */
    private void handleErrorCode(int event) {
        // 401 goes to token handling whether or not this is a batch operation.
        if (event == 401) {
            handleToken401();
        } else if (event == 37003) {
            if (isBatchOperation) {
                batchOperation(4);
            } else {
                showToast(getString(R.string.str_device_bind_service_fail_not_support), 0);
            }
        } else {
            if (isBatchOperation) {
                batchOperation(6);
            } else {
                showToast(getResources().getString(R.string.str_network_error), 0);
            }
        }
    }


    /**
     * 获取Token、登陆以外的异常处理
     *
     * @param errorCode
     */
    private void handleOtherException(int errorCode) {
        // 1001 keeps both cloud support flags. Every other code clears them, so a later
        // handleGetTokenSuccessful reports the version as unsupported.
        if (errorCode != 1001) {
            if (CloudServiceHelper._nIsSupportInternationPay) {
                CloudServiceHelper._nIsSupportInternationPay = false;
            }

            if (CloudServiceHelper._nIsSupportUCloud) {
                CloudServiceHelper._nIsSupportUCloud = false;
            }
        }
    }

    /**
     * 获取Token失败、登陆失败
     *
     * @param errorCode
     * @param opty
     */
    private void handleLoginHandleError(int errorCode, int opty) {
        LogUtil.e("MediaPlayerActivity", "run: handleLoginHandleError -> errorCode = " + errorCode + ", opty = " + opty + ", mReGetCount = " + mReGetCount);
        // Up to three retries, counted in mReGetCount across all token and login failures. opty
        // picks the retry: 2 asks for a token with 99999, 4 asks again with the disk service ID
        // negated, and 5 repeats activation. Any other opty stops retrying and resets the count.
        if (mReGetCount < 3) {
            mReGetCount++;
            mIsLoginHandleError = true;
            switch (opty) {
                case 2:
                    startGetToken(99999);
                    break;
                case 5:
                    startBindDeviceActive();
                    break;
                case 4:
                    startGetToken(-mDiskServiceID);
                    break;
                default:
                    mIsLoginHandleError = false;
                    mReGetCount = 0;
                    showToast(getString(R.string.str_notice_result_neterror), 0);
                    break;
            }
        } else {
            // 登陆失败错误码辨别
            switch (errorCode) {
                case -261:
                case 4102:
                    showToast(getString(R.string.str_notice_result_pwd_error), 0);
                    break;
                case -277:
                    showToast(getString(R.string.str_notice_result_neterror), 0);
                    break;
                case 4100:
                    showToast(getString(R.string.str_notice_result_verifyfailed), 0);
                    break;
                case 4103:
                    showToast(getString(R.string.str_notice_result_old_version), 0);
                    break;
                case 4097:
                case 4098:
                case 4099:
                    showToast(getString(R.string.str_alert_connect_tips), 0);
                    break;
                case -260:
                case 4101:
                    showToast(getString(R.string.str_notice_result_user_no_exist), 0);
                    break;
                default:
                    showToast(getString(R.string.str_notice_result_neterror), 0);
                    break;
            }
        }
    }

    /**
     * 批量操作 获取Token失败、登陆失败
     *
     * @param errorCode
     * @param opty
     */
    private void handleLoginHandleErrorBatch(int errorCode, int opty) {
        LogUtil.e("MediaPlayerActivity", "run: handleLoginHandleErrorBatch -> errorCode = " + errorCode + ", opty = " + opty + ", mReGetCount = " + mReGetCount);
        // Same retry rules as handleLoginHandleError. Results go to batchOperation instead of
        // toasts, and when retries are used up the count is not reset.
        if (mReGetCount < 3) {
            mReGetCount++;
            mIsLoginHandleError = true;
            switch (opty) {
                case 2:
                    startGetToken(99999);
                    break;
                case 5:
                    startBindDeviceActive();
                    break;
                case 4:
                    startGetToken(-mDiskServiceID);
                    break;
                default:
                    mIsLoginHandleError = false;
                    batchOperation(6);
                    break;
            }
        } else {

            switch (errorCode) {
                case -261:
                case 4102:
                    batchOperation(2);
                    break;
                case 4103:
                    batchOperation(4);
                    break;
                default:
                    batchOperation(6);
                    break;

            }
        }
    }

    /**
     * 获取token成功的处理（支持云存）不同情况区别处理
     */
    private void handleGetTokenSuccessful() {
        if (CloudServiceHelper._nIsSupportUCloud) { // 判断版本
            // A successful token ends the retry sequence, so the next failure gets three fresh
            // retries.
            if (mReGetCount > 0) {
                mReGetCount = 0;
            }

            // mIsGetDiskID separates the two token requests. While it is set, this success moves
            // on to activation; otherwise it starts pre-binding. The flag is cleared before
            // activation so a later success does not repeat that step.
            if (mIsGetDiskID) { // 云盘-> 步骤判断
                LogUtil.i("MediaPlayerActivity", "步骤4通过 -> 步骤5激活");
                mIsGetDiskID = false;
                startBindDeviceActive();
            } else {
                LogUtil.i("MediaPlayerActivity", "步骤2通过 -> 步骤3预绑定操作");
                if (GlobalDefines.isSupportNewCloudStorage()) {
                    startNewBindDevice();
                } else {
                    startBindDevice();
                }
            }

            // Both support flags are cleared after each use. The next token success therefore
            // takes the unsupported branch unless something sets _nIsSupportUCloud again first.
            CloudServiceHelper._nIsSupportUCloud = false;
            CloudServiceHelper._nIsSupportInternationPay = false;
        } else {
            LogUtil.i("MediaPlayerActivity", "run: handleGetTokenSuccessful -> 版本不支持");
            if (isBatchOperation) {
                batchOperation(4);
            } else {
                showToast(getString(R.string.str_cloud_service_version_judgment), 0);
            }
        }
    }

    /**
     * 获取Token 失败处理2001的Case
     *
     * @param errorCode
     */
    private void handleGetTokenErrorCode2001(int errorCode) {
        switch (errorCode) {
            case 1101:
                showToast(getString(R.string.str_notice_result_neterror), 0);
                break;
            case 1011:
            case 1012:
                showToast(getString(R.string.str_username_or_pwd_error), 0);
                break;
            case 1100:
                showToast(getString(R.string.device_had_bound_other), 0);
                break;
            case 1103:
                showToast(getString(R.string.str_other_user_binding_device), 0);
                break;
            // Retries like the login path, choosing the negated disk service ID while mIsGetDiskID
            // is set. Unlike the 2002 handler, mIsLoginHandleError is not set here.
            case 1031:
                LogUtil.e("MediaPlayerActivity", "run: 云盘绑定 -> handle2001 -> 1031 -> mReGetCount = " + mReGetCount + ", mIsGetDiskID = " + mIsGetDiskID);
                if (mReGetCount < 3) {
                    mReGetCount++;
                    if (mIsGetDiskID) {
                        startGetToken(-mDiskServiceID);
                    } else {
                        startGetToken(99999);
                    }
                } else {
                    mReGetCount = 0;
                    showToast(getString(R.string.str_notice_result_neterror), 0);
                }
                break;
            default:
                showToast(getString(R.string.str_notice_result_neterror), 0);
                break;
        }
    }

    /**
     * 批量操作  获取Token 失败处理2001的Case
     *
     * @param errorCode
     */
    private void handleGetTokenErrorCode2001Batch(int errorCode) {
        // Mirrors handleGetTokenErrorCode2001 with batch codes: 1011/1012 give 2, 1100 gives 1,
        // 1103 gives 3, and all other failures give 6.
        switch (errorCode) {
            case 1011:
            case 1012:
                batchOperation(2);
                break;
            case 1031:
                LogUtil.e("MediaPlayerActivity", "run: 云盘绑定 -> handle2001 -> 1031 -> mReGetCount = " + mReGetCount + ", mIsGetDiskID = " + mIsGetDiskID);
                if (mReGetCount < 3) {
                    mReGetCount++;
                    if (mIsGetDiskID) {
                        startGetToken(-mDiskServiceID);
                    } else {
                        startGetToken(99999);
                    }
                } else {
                    batchOperation(6);
                }
                break;
            case 1100:
                batchOperation(1);
                break;
            case 1103:
                batchOperation(3);
                break;
            default:
                batchOperation(6);
                break;
        }
    }

    /**
     * 获取Token 失败处理2002的Case
     *
     * @param errorCode
     */
    private void handleGetTokenErrorCode2002(int errorCode) {
        switch (errorCode) {
            case 1101:
                showToast(getString(R.string.str_notice_result_neterror), 0);
                break;
            // -11 and -12 retry up to three times. When the retries run out, both the flag and the
            // count are reset before the network error is shown.
            case -11:
            case -12:
                LogUtil.i("MediaPlayerActivity", "errorCode = " + errorCode + ", mIsGetDiskID = " + mIsGetDiskID);
                if (mReGetCount < 3) {
                    mReGetCount++;
                    mIsLoginHandleError = true;
                    if (mIsGetDiskID) {
                        startGetToken(-mDiskServiceID);
                    } else {
                        startGetToken(99999);
                    }
                } else {
                    mIsLoginHandleError = false;
                    mReGetCount = 0;
                    showToast(getString(R.string.str_notice_result_neterror), 0);
                }
                break;
            case 1100:
                showToast(getString(R.string.device_had_bound_other), 0);
                break;
            case 1103:
                showToast(getString(R.string.str_other_user_binding_device), 0);
                break;
            // Any unlisted code shows the same message as 1100.
            default:
                showToast(getString(R.string.device_had_bound_other), 0);
                break;
        }
    }

    /**
     * 批量操作  获取Token 失败处理2002的Case
     *
     * @param errorCode
     */
    private void handleGetTokenErrorCode2002Batch(int errorCode) {
        // Mirrors handleGetTokenErrorCode2002. When retries run out, the count stays at 3 and is
        // not reset.
        switch (errorCode) {
            case -11:
            case -12:
                LogUtil.i("MediaPlayerActivity", "errorCode = " + errorCode + ", mIsGetDiskID = " + mIsGetDiskID);
                if (mReGetCount < 3) {
                    mReGetCount++;
                    mIsLoginHandleError = true;
                    if (mIsGetDiskID) {
                        startGetToken(-mDiskServiceID);
                    } else {
                        startGetToken(99999);
                    }
                } else {
                    mIsLoginHandleError = false;
                    batchOperation(6);
                }
                break;
            case 1100:
                batchOperation(1);
                break;
            case 1103:
                batchOperation(3);
                break;
            default:
                batchOperation(6);
                break;
        }
    }

    /**
     * 获取Token 失败处理的默认情况
     *
     * @param errorCode
     */
    private void handleGetTokenDefault(int errorCode) {
        switch (errorCode) {
            case 1011:
            case 1012:
                showToast(getString(R.string.str_username_or_pwd_error), 0);
                break;
            case 0:
                showToast(getString(R.string.str_other_user_binding_device), 0);
                break;
            case 2002:
                showToast(getString(R.string.str_device_bind_service_fail), 0);
                break;
            case -100:
                showToast(getString(R.string.str_device_bind_service_fail_not_support), 0);
                break;
            default:
                showToast(getString(R.string.str_device_bind_service_fail), 0);
                break;
        }
    }

    /**
     * 批量操作 获取Token 失败处理的默认情况
     *
     * @param errorCode
     */
    private void handleGetTokenDefaultBatch(int errorCode) {
        // Unlike the non-batch version, 2002 has no case of its own and falls to 6 with every
        // other unlisted code.
        switch (errorCode) {
            case 1011:
            case 1012:
                batchOperation(2);
                break;
            case 0:
                batchOperation(3);
                break;
            case -100:
                batchOperation(4);
                break;
            default:
                batchOperation(6);
                break;
        }
    }


    /**
     * 检测激活状态
     */
    private void checkActivateStatus() {
        // Set before the check starts so its result is handled as coming from an unknown status.
        mIsUnKnowStatus = true;
        startCheckDeviceBindingStatus();
    }

    /**
     * 激活相关错误解析
     *
     * @param errorCode
     */
    private void handleActivateErrorCode(int errorCode) {
        switch (errorCode) {
            case 1101:
                showToast(getString(R.string.str_notice_result_neterror), 0);
                break;
            case 1104:
                showToast(getString(R.string.str_cloud_packege_info_not_exist), 0);
                break;
            case 1105:
                showToast(getString(R.string.str_ucloud_bind_area_not_support), 0);
                break;
            // Unlisted activation errors do not end the flow. The status is polled again after a
            // delay.
            default:
                sendCheckActivateStatusMsg();
                break;
        }
    }

    /**
     * 批量操作 激活相关错误解析
     *
     * @param errorCode
     */
    private void handleActivateErrorCodeBatch(int errorCode) {
        // Only 1104 ends the batch step here. 1101 and every unlisted code keep polling the
        // activation status.
        switch (errorCode) {
            case 1104:
                batchOperation(5);
                break;
            case 1101:
            default:
                sendCheckActivateStatusMsg();
                break;
        }
    }


    /**
     * 发送轮询检测激活状态的消息
     */
    private void sendCheckActivateStatusMsg() {
        LogUtil.i("MediaPlayerActivity", "run: sendCheckActivateStatusMsg");
        if (!isBatchOperation) {
            showLoadDialogWithCancelControl(false, false, getResources().getString(R.string.str_binding_device), null);
        }
        // Message 4 is posted after 10000 ms, so the status is checked 10 s later. The loading
        // dialog is shown only outside batch operations, but the poll is scheduled in both cases.
        mBaseActivityHandler.sendEmptyMessageDelayed(4, 10000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("MediaPlayerActivity", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");

        // Results are forwarded to the live fragment only while the live tab is selected. Replay
        // fragments never receive them.
        if (isLiveTabSelected()) {
            if (mLivePlayerFragment != null){
                mLivePlayerFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 初始化连接超时时间
     */
    private void initConnectTimeOutValue() {
        // A beta-mode custom value takes precedence and is used as is, with no seconds conversion
        // or positivity check.
        if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsCustomizedConnectTimeOutValue) {
            sConnectTimeOutValue = GlobalConfiguration.sCustomizedConnectTimeOutValue;
        } else {
            int timeOutSeconds = SPUtil.getAppSharePreferences(MediaPlayerActivity.this).getInt("KEY_CONNECT_TIME_OUT_VALUE", 45);
            // The stored value is in seconds. For example, 30 becomes 30000 ms, while 0 or a
            // negative value falls back to 45000 ms.
            sConnectTimeOutValue = timeOutSeconds > 0 ? timeOutSeconds * 1000L : 45 * 1000L;
        }
        LogUtil.d("MediaPlayerActivity", "initConnectTimeOutValue sConnectTimeOutValue = " + sConnectTimeOutValue);
    }

    /**
     * 显示AI标签Toast
     *
     * @param tagType
     */
    public void showAiTagToast(int tagType) {
        // 0 means no tag and returns before logging. Values outside 1 to 7 log but show nothing.
        if (tagType == 0) {
            return;
        }

        LogUtil.d("MediaPlayerActivity", "showAiTagToast() tagType = " + tagType);
        switch (tagType) {
            case 1:
                showToast(R.string.str_ai_tag_tips_person, 0);
                break;
            case 2:
                showToast(R.string.str_ai_tag_tips_pet, 0);
                break;
            case 3:
                showToast(R.string.str_ai_tag_tips_vehicle, 0);
                break;
            case 4:
                showToast(R.string.str_ai_tag_tips_package, 0);
                break;
            case 5:
                showToast(R.string.str_ai_tag_tips_fire, 0);
                break;
            case 6:
                showToast(R.string.str_ai_tag_tips_smoke, 0);
                break;
            case 7:
                showToast(R.string.str_ai_tag_tips_license, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 将筛选标签字符串转换为AI标签类型，未知时返回 0
     *
     * @param filterTypeString
     * @return
     */
    public int getFilterTagType(String filterTypeString) {
        int type = 0;
        // A switch on a String throws NullPointerException for null. Unknown strings and "" both
        // give 0, and the 1 to 7 mapping matches the one used by showAiTagToast.
        switch (filterTypeString) {
            case "person":
                type = 1;
                break;
            case "pet":
                type = 2;
                break;
            case "vehicle":
                type = 3;
                break;
            case "package":
                type = 4;
                break;
            case "fire":
                type = 5;
                break;
            case "smoke":
                type = 6;
                break;
            case "license":
                type = 7;
                break;
            case "":
                type = 0;
                break;
        }
        return type;
    }

    /**
     * 时间戳所在小时的标题，如 08:00
     *
     * @param timestamp
     * @return
     */
    public String getAITagPeriodTitle(long timestamp) {
        String dateByTimestamp = DatetimeUtils.formatTimestampToDate("HH", timestamp);
        // The hour string gets a fixed ":00" suffix, so hour 08 becomes "08:00".
        return dateByTimestamp + ":00";
    }

    /**
     * 时间戳所在的小时，无法格式化时返回 -1
     *
     * @param startTimeStamp
     * @return
     */
    public int getPeriodIndex(long startTimeStamp) {
        String dateByTimestamp = DatetimeUtils.formatTimestampToDate("HH", startTimeStamp);
        // The result is the hour 0 to 23 parsed from "HH". An empty format result gives -1.
        if (TextUtils.isEmpty(dateByTimestamp)) {
            return -1;
        } else {
            return Integer.parseInt(dateByTimestamp);
        }
    }

    /**
     * freeAiEventDevice == 1: 显示领取免费AI服务的弹窗
     * 其他情况分两步判断：
     * 1.Penny == 20 && Renew == 10，显示激活弹窗
     * 2.Penny == 20 && Renew == 20，显示续费弹窗
     * 否则显示AI服务激活弹窗
     *
     * @param freeAiEventDevice
     */
    public void showAiAlarmServiceTipsDialog(int deviceId, int freeAiEventDevice, int fromEnter, AiObject aiObject, boolean isLimitShow) {
        LogUtil.d("MediaPlayerActivity_AiTag", "showAiAlarmServiceTipsDialog() freeAiEventDevice = " + freeAiEventDevice + ", deviceID = " + deviceId);
        // A free-event device always gets the claim dialog. Otherwise Penny 20 with Renew 10 or 20
        // opens the penny dialogs, and every other case, including a null aiObject, falls through
        // to the activation dialog.
        if (freeAiEventDevice == 1) {
            showReceiveFreeAiAlertDialog(deviceId);
        } else {
            if (aiObject != null) {
                if (aiObject.getPenny() == 20) {
                    if (aiObject.getRenew() == 10) {
                        // The penny dialogs always get 28 here, not the caller's fromEnter.
                        showAiAlertServicePennyActiveDialog(deviceId, aiObject, 28, isLimitShow);
                        return;
                    } else if (aiObject.getRenew() == 20) {
                        showAiAlertServicePennyRenewDialog(deviceId, aiObject, 28, isLimitShow);
                        return;
                    }
                }
            }

            showAiAlarmServiceActivateDialog(fromEnter);
        }
    }

    /**
     * 展示AI告警服务激活dialog
     */
    public void showAiAlarmServiceActivateDialog(int fromEnter) {
        LogUtil.d("MediaPlayerActivity_AiTag", "showAiAlarmServiceActivateDialog() fromEnter = " + fromEnter);
        // The dialog is built once and reused. A call while it is showing does nothing.
        if (mAiAlarmServiceActivateDialog != null && mAiAlarmServiceActivateDialog.isShowing()) {
            return;
        }
        if (mAiAlarmServiceActivateDialog == null) {
            mAiAlarmServiceActivateDialog = new ActivateAiAlertDialog(this, new ActivateAiAlertDialog.OnBtnClickListener() {
                @Override
                public void onClickActivation(ActivateAiAlertDialog aiAlarmServiceActivateDialog) {
                    aiAlarmServiceActivateDialog.dismiss();

                    // The selected replay fragment gets setIsClickStop(true) before the pay link
                    // is requested.
                    if (isReplayTabSelected()){
                        if (isReplaySDCardTabSelected()){
                            mReplaySDCardFragment.setIsClickStop(true);
                        }else {
                            mReplayCloudFragment.setIsClickStop(true);
                        }
                    }

                    // 激活ai服务
                    GlobalDefines.sFromEnter = fromEnter;
                    startGetH5PayLinkAi(mDeviceInfo);
                }
            });
        }
        mAiAlarmServiceActivateDialog.show();
    }

    private void showReceiveFreeAiAlertDialog(int deviceId) {
        LogUtil.d("MediaPlayerActivity_AiTag", "showReceiveFreeAiAlertDialog deviceId = " + deviceId);
        // Built once and reused. Ignored while already showing.
        if (mReceiveFreeAiAlertDialog != null && mReceiveFreeAiAlertDialog.isShowing()) {
            return;
        }
        if (mReceiveFreeAiAlertDialog == null) {
            mReceiveFreeAiAlertDialog = new ReceiveFreeAiAlertDialog(this, new ReceiveFreeAiAlertDialog.OnBtnClickListener() {
                @Override
                public void onClickActivation(ReceiveFreeAiAlertDialog receiveFreeAiAlertDialog) {
                    receiveFreeAiAlertDialog.dismiss();

                    // 拉取服务器领取
                    startGetFreeAiEvent(deviceId);
                }
            });
        }

        mReceiveFreeAiAlertDialog.show();
    }

    /**
     * 根据Penny、Renew显示激活或续费弹窗
     *
     * @param deviceId
     * @param aiObject
     * @param fromEnter
     * @param isLimitShow
     */
    public void showPennyDialog(int deviceId, AiObject aiObject, int fromEnter, boolean isLimitShow) {
        LogUtil.d("MediaPlayerActivity_AiTag", "showPennyDialog deviceID = " + deviceId + ", fromEnter = " + fromEnter + ", isLimitShow = " + isLimitShow);
        if (aiObject != null) {
            // Renew values other than 10 and 20, a Penny other than 20, or a null aiObject show
            // nothing. showAiAlarmServiceTipsDialog instead falls back to the activation dialog in
            // these cases.
            if (aiObject.getPenny() == 20 && aiObject.getRenew() != -1) {
                switch (aiObject.getRenew()) {
                    case 10:
                        showAiAlertServicePennyActiveDialog(deviceId, aiObject, fromEnter, isLimitShow);
                        break;
                    case 20:
                        showAiAlertServicePennyRenewDialog(deviceId, aiObject, fromEnter, isLimitShow);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
