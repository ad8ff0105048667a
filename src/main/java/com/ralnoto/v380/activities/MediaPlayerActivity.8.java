package com.ralnoto.v380.activities;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityMediaPlayerBinding;
import com.ralnoto.v380.entities.DeviceAiAlarmServiceInfo;
import com.ralnoto.v380.entities.network.H5PayInfo;
import com.ralnoto.v380.fragments.ReplayCloudFragment;
import com.ralnoto.v380.fragments.ReplaySDCardFragment;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.json.AiObject;
import com.ralnoto.v380.json.DeviceBindingStatus2Parse;
import com.ralnoto.v380.ui.AiServiceActiveDialog;
import com.ralnoto.v380.ui.AiServiceRenewDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the SD-card and cloud replay fragments and runs the AI alert service flow for a device:
 * the activate and renew dialogs, the two-step payment link request, and the binding-status check
 * whose result is handed back to the replay fragment.
 */
public class MediaPlayerActivity extends BaseActivity<ActivityMediaPlayerBinding> {

    public DeviceInfo mDeviceInfo;
    private int mDeviceID;
    private ReplaySDCardFragment mReplaySDCardFragment;
    private ReplayCloudFragment mReplayCloudFragment;

    /**
     * Keyed by device ID. It is written only from Runnables posted to mBaseActivityHandler, and a
     * later check for the same device replaces the earlier entry.
     */
    public final Map<Integer, DeviceAiAlarmServiceInfo> mDeviceAiAlarmServiceInfoMap;

    /**
     * Shows the activate dialog. When isNeedLimitShowDialog is set, it shows at most once per
     * interval per device, using a timestamp kept under the "_REPLAY_" key.
     */
    private void showAiAlertServicePennyActiveDialog(int rawDeviceID, AiObject aiObject, int rawFromEnter, boolean isNeedLimitShowDialog) {
        final int deviceID = rawDeviceID;
        final int fromEnter = rawFromEnter;
        LogUtil.d("MediaPlayerActivity_AiTag", "showAiAlertServicePennyActiveDialog deviceID = " + deviceID + ", fromEnter = " + fromEnter + ", isLimitShow = " + isNeedLimitShowDialog);
        boolean showDialog = true;
        if (isNeedLimitShowDialog) {
            final long currentTimestamp = System.currentTimeMillis();
            final long lastShowTimestamp = SPUtil.getLastShowAiAlertServicePennyActiveTipsTimestamp(this, "_REPLAY_", deviceID);
            final long dialogShowInterval;
            // The custom interval applies only when both beta flags are set. Otherwise the fixed
            // three-day value is used.
            if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsCustomizedShowAiAlertActiveDialogInterval) {
                dialogShowInterval = GlobalConfiguration.sCustomizedShowAiAlertActiveDialogIntervalValue;
            } else {
                // three days
                dialogShowInterval = 259200000L;
            }
            LogUtil.d("MediaPlayerActivity_AiTag", "showAiAlertServicePennyActiveDialog " + " deviceID = " + deviceID + ", showDialog = " + showDialog + ", currentTimestamp = " + currentTimestamp + ", lastShowTimestamp = " + lastShowTimestamp + ", dialogShowInterval = " + dialogShowInterval);
            // The dialog shows only when strictly more than the interval has passed. Example:
            // three days is 3 × 86,400,000 = 259,200,000 ms. If the dialog was last shown at T, it
            // stays hidden at exactly T + 259,200,000 and shows 1 ms later.
            if (currentTimestamp - lastShowTimestamp <= dialogShowInterval) {
                showDialog = false;
            } else {
                // The timestamp is saved here, before the null check on aiObject. A call with a
                // null aiObject therefore still starts a new waiting window without showing
                // anything.
                SPUtil.setLastShowAiAlertServicePennyActiveTipsTimestamp(this, "_REPLAY_", deviceID, currentTimestamp);
            }
        }
        LogUtil.d("MediaPlayerActivity_AiTag", "showAiAlertServicePennyActiveDialog " + " deviceID = " + deviceID + ", showDialog = " + showDialog);
        if (!showDialog) {
            return;
        }
        if (aiObject == null) {
            return;
        }
        AiServiceActiveDialog aiServiceActiveDialog = new AiServiceActiveDialog(this, 1,
                aiObject.getPrice(), aiObject.getOriginalPrice(),
                new AiServiceActiveDialog.OnActiveBtnClickListener() {
                    @Override
                    public void onActiveBtnClick() {
                        // Only the fragment behind the selected replay tab is flagged. If the
                        // replay tab is not selected, neither fragment is touched.
                        if (isReplayTabSelected()) {
                            if (isReplaySDCardTabSelected()) {
                                mReplaySDCardFragment.setIsClickStop(true);
                            } else {
                                mReplayCloudFragment.setIsClickStop(true);
                            }
                        }
                        // This is a single global, so the most recent click decides the value the
                        // payment flow sees.
                        GlobalDefines.sFromEnter = fromEnter;
                        startGetH5PayLinkAi(mDeviceInfo);
                    }
                });
        aiServiceActiveDialog.show();
    }

    /**
     * Same throttling as the activate dialog, but with its own stored timestamp and a one-day
     * default.
     */
    private void showAiAlertServicePennyRenewDialog(int rawDeviceID, AiObject aiObject, int rawFromEnter, boolean isNeedLimitShowDialog) {
        int deviceID = rawDeviceID;
        final int fromEnter = rawFromEnter;
        LogUtil.d("MediaPlayerActivity_AiTag", "showAiAlertServicePennyRenewDialog deviceID = " + deviceID + ", fromEnter = " + fromEnter + ", isLimitShow = " + isNeedLimitShowDialog);
        boolean showDialog = true;
        if (isNeedLimitShowDialog) {
            final long currentTimestamp = System.currentTimeMillis();
            final long lastShowTimestamp = SPUtil.getLastShowAiAlertServicePennyRenewTipsTimestamp(this, "_REPLAY_", deviceID);
            final long dialogShowInterval;
            if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsCustomizedShowAiAlertRenewDialogInterval) {
                dialogShowInterval = GlobalConfiguration.sCustomizedShowAiAlertRenewDialogIntervalValue;
            } else {
                // one day
                dialogShowInterval = 86400000L;
            }
            LogUtil.d("MediaPlayerActivity_AiTag", "showAiAlertServicePennyRenewDialog " + " deviceID = " + deviceID + ", showDialog = " + showDialog + ", currentTimestamp = " + currentTimestamp + ", lastShowTimestamp = " + lastShowTimestamp + ", dialogShowInterval = " + dialogShowInterval);
            // One day is 86,400,000 ms. A gap equal to that value still suppresses the dialog.
            if (currentTimestamp - lastShowTimestamp <= dialogShowInterval) {
                showDialog = false;
            } else {
                SPUtil.setLastShowAiAlertServicePennyRenewTipsTimestamp(this, "_REPLAY_", deviceID, currentTimestamp);
            }
        }
        LogUtil.d("MediaPlayerActivity_AiTag", "showAiAlertServicePennyRenewDialog deviceID = " + deviceID + ", showDialog = " + showDialog);
        if (!showDialog) {
            return;
        }
        if (aiObject == null) {
            return;
        }
        AiServiceRenewDialog aiServiceRenewDialog = new AiServiceRenewDialog(this,
                aiObject.getPrice(), aiObject.getOriginalPrice(),
                new AiServiceRenewDialog.OnPaymentBtnClickListener() {
                    @Override
                    public void onPaymentBtnClick() {
                        if (isReplayTabSelected()) {
                            if (isReplaySDCardTabSelected()) {
                                mReplaySDCardFragment.setIsClickStop(true);
                            } else {
                                mReplayCloudFragment.setIsClickStop(true);
                            }
                        }
                        GlobalDefines.sFromEnter = fromEnter;
                        startGetH5PayLinkAi(mDeviceInfo);
                    }
                });
        aiServiceRenewDialog.show();
    }

    /**
     * Returns 0 when nothing matches or the input is null, 1 when getFreeAiDevice() is 20, and 2
     * or 3 when the AI object's penny is 20 and renew is 10 or 20. The free-device check takes
     * precedence over the AI object.
     */
    public int getAiDiscountType(DeviceBindingStatus2Parse deviceBindingStatus2Parse) {
        int aiDiscountType = 0;
        if (deviceBindingStatus2Parse != null) {
            if (deviceBindingStatus2Parse.getFreeAiDevice() == 20) {
                aiDiscountType = 1;
            } else if (deviceBindingStatus2Parse.getAiObj() != null) {
                if (deviceBindingStatus2Parse.getAiObj() != null) {
                    if (deviceBindingStatus2Parse.getAiObj().getPenny() == 20) {
                        int renew = deviceBindingStatus2Parse.getAiObj().getRenew();
                        if (renew == 10) {
                            aiDiscountType = 2;
                        } else if (renew == 20) {
                            aiDiscountType = 3;
                        }
                    }
                }
            }
        }
        LogUtil.d("MediaPlayerActivity_AiTag", "getAiDiscountType " + " deviceID = " + mDeviceID + ", discountType = " + aiDiscountType);
        return aiDiscountType;
    }

    private String getAiDiscountPrice(AiObject aiObject) {
        if (aiObject != null) {
            // Any other combination, including a null object, yields the empty string, not null.
            if (aiObject.getPenny() == 20 && aiObject.getRenew() != -1) {
                return aiObject.getPrice();
            }
        }
        return "";
    }

    /**
     * Two chained requests: first the AI report token, then the H5 payment link built from it.
     * Failures before the link request end in a toast on the main thread.
     */
    public void startGetH5PayLinkAi(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            LogUtil.e("MediaPlayerActivity", "startGetH5PayLinkAi: device is null.");
            return;
        }
        H5PayInfo h5PayInfo = new H5PayInfo();
        h5PayInfo.setDid(deviceInfo.getnDevID());
        h5PayInfo.setNickName(deviceInfo.getStrName());
        h5PayInfo.setFromApp(GlobalDefines.APP_TYPE);
        h5PayInfo.setType("summary");
        h5PayInfo.setLanguage(OkHttpUtil.getLanguage(getApplicationContext()));
        h5PayInfo.setPrefers(OkHttpUtil.getDarkModeStatusString(getApplicationContext()));
        // 1 only for devices saved as shared. Every other save type sends 0.
        h5PayInfo.setIsShareDevice(deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE ? 1 : 0);
        OkHttpUtil.getAiReportToken(
                deviceInfo.getnDevID(),
                deviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW ? 0 : 1,
                deviceInfo.getStrUsername(),
                deviceInfo.getStrPassword(),
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.e("MediaPlayerActivity", "getAiReportToken onFailure() called with: call = [" + call + "], e = [" + e + "]");
                        // Error codes used by this callback: -1 transport or HTTP failure, -2
                        // empty body, -3 body not JSON, -4 unexpected code, -5 code 2003 or 2004.
                        doOnFail(call, -1);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (!response.isSuccessful()) {
                            LogUtil.e("MediaPlayerActivity", "getAiReportToken onResponse: not successful.");
                            doOnFail(call, -1);
                            return;
                        }
                        String strBody = null;
                        if (response.body() != null) {
                            // An OkHttp body can be read only once, so this string is the only
                            // copy used afterwards.
                            strBody = response.body().string();
                        }
                        // the body carries the report token, so it is not written to the log
                        LogUtil.d("MediaPlayerActivity", "getAiReportToken onResponse: body received.");
                        if (TextUtils.isEmpty(strBody)) {
                            LogUtil.e("MediaPlayerActivity", "getAiReportToken onResponse: body is empty.");
                            doOnFail(call, -2);
                            return;
                        }
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(strBody);
                        } catch (JSONException e) {
                            LogUtil.e("MediaPlayerActivity", "getAiReportToken  转json异常");
                        }
                        if (jsonObject == null) {
                            doOnFail(call, -3);
                            return;
                        }
                        // A missing or non-numeric "code" becomes -1 and falls to the default
                        // branch.
                        int code = jsonObject.optInt("code", -1);
                        switch (code) {
                            case 2000:
                                JSONObject jsonData = jsonObject.optJSONObject("data");
                                // With code 2000 but no "data" object, the flow stops here with no
                                // toast and no further request.
                                if (jsonData != null) {
                                    h5PayInfo.setReportToken(jsonData.optString("token", ""));
                                    // The overseas build first asks whether Google Play Billing is
                                    // available. It sends iapVer 1 only if it is, and 0 otherwise.
                                    if (GlobalConfiguration.sIsOversea) {
                                        if (isReplayTabSelected()) {
                                            // Replay mode 0 uses the animated loading dialog, and
                                            // any other mode uses the plain one. The same choice
                                            // is made in each loading dialog below.
                                            if (SPUtil.getLastCloudReplayMode(MediaPlayerActivity.this, mDeviceID) == 0) {
                                                showLoadingDialog(false, "", "vid_loading_1_nor_64.pag", null);
                                            } else {
                                                showLoadingDialog(false, "", null);
                                            }
                                        }
                                        checkGooglePlayBillingAvailable(new GooglePlayBillingAvailableCallback() {
                                            @Override
                                            public void onAvailableCallback(final boolean isAvailable, final int responseCode) {
                                                LogUtil.i("MediaPlayerActivity-GooglePlayPayActivityTEST", "startGetH5PayLinkAi onResultCallBack available = " + isAvailable + ", responseCode = " + responseCode);
                                                // The billing and OkHttp callbacks are not on the
                                                // main thread, so UI work is posted through the
                                                // handler. If there is no handler, the flow is
                                                // abandoned.
                                                if (mBaseActivityHandler == null) {
                                                    return;
                                                }
                                                mBaseActivityHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (isFinishing()) {
                                                            return;
                                                        }
                                                        // This dialog is dismissed before getH5PayLinkAi
                                                        // opens its own cancellable one, so the two never
                                                        // stack.
                                                        dismissLoadingDialog();
                                                        h5PayInfo.setIapVer(isAvailable ? 1 : 0);
                                                        getH5PayLinkAi(h5PayInfo);
                                                    }
                                                });
                                            }
                                        });
                                    } else {
                                        h5PayInfo.setIapVer(0);
                                        getH5PayLinkAi(h5PayInfo);
                                    }
                                }
                                break;
                            case 2004:
                            case 2003:
                                doOnFail(call, -5);
                                break;
                            default:
                                doOnFail(call, -4);
                                break;
                        }
                    }

                    private void doOnFail(final Call call, final int errCode) {
                        // A call cancelled from the loading dialog ends silently, with no toast.
                        if (call != null && call.isCanceled()) {
                            return;
                        }
                        if (mBaseActivityHandler == null) {
                            return;
                        }
                        mBaseActivityHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing()) {
                                    return;
                                }
                                dismissLoadingDialog();
                                // Only -5 shows the user/password message. Every other code shows
                                // the generic network error.
                                if (errCode == -5) {
                                    showToast(R.string.str_alarm_message_user_pwd_error, 0);
                                } else {
                                    showToast(getResources().getString(R.string.str_network_error), 0);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Requests the payment link and opens H5PayActivity with it. On the replay tab, cancelling the
     * loading dialog cancels this request.
     */
    private void getH5PayLinkAi(final H5PayInfo h5PayInfo) {
        if (isReplayTabSelected()) {
            if (SPUtil.getLastCloudReplayMode(this, mDeviceID) == 0) {
                showLoadingDialog(false, "", "vid_loading_1_nor_64.pag", new LoadingDialog.LoadingDialogOnCancelListener() {
                    @Override
                    public void onCancel() {
                        // After this cancel, the callbacks see a cancelled call and neither toast
                        // nor open the page.
                        OkHttpUtil.cancelGetH5PayLinkAi();
                    }
                });
            } else {
                showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                    @Override
                    public void onCancel() {
                        OkHttpUtil.cancelGetH5PayLinkAi();
                    }
                });
            }
        }
        OkHttpUtil.getH5PayLinkAi(h5PayInfo, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("MediaPlayerActivity", "getH5PayLinkAi onFailure() called with: call = [" + call + "], e = [" + e + "]");
                doOnFail(call, -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("MediaPlayerActivity", "getH5PayLinkAi onResponse() called with: call = [" + call + "], response = [" + response + "]");
                if (!response.isSuccessful()) {
                    LogUtil.e("MediaPlayerActivity", "getH5PayLinkAi onResponse: not successful.");
                    doOnFail(call, -1);
                    return;
                }
                String strBody = null;
                if (response.body() != null) {
                    strBody = response.body().string();
                }
                // The link response body is logged in full, unlike the token response.
                LogUtil.d("MediaPlayerActivity", "getH5PayLinkAi onResponse: strBody=" + strBody);
                if (TextUtils.isEmpty(strBody)) {
                    LogUtil.e("MediaPlayerActivity", "getH5PayLinkAi onResponse: body is empty.");
                    doOnFail(call, -2);
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(strBody);
                } catch (JSONException ignored) {
                }
                if (jsonObject == null) {
                    doOnFail(call, -3);
                    return;
                }
                int result = jsonObject.optInt("result", -1);
                int errorCode = jsonObject.optInt("error_code", -1);
                final String link = jsonObject.optString("link", null);
                // Both fields must be 0. A missing field defaults to -1 and counts as failure. The
                // error code passed on does not change the toast shown.
                if (result != 0 || errorCode != 0) {
                    doOnFail(call, errorCode);
                    return;
                }
                if (TextUtils.isEmpty(link)) {
                    doOnFail(call, -4);
                    return;
                }
                // Checked again just before posting, so a cancel that arrives after parsing still
                // prevents the page from opening.
                if (call.isCanceled()) {
                    return;
                }
                if (mBaseActivityHandler == null) {
                    return;
                }
                mBaseActivityHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The page opens only while the activity is alive and its binding still
                        // exists.
                        if (isFinishing() || binding == null) {
                            return;
                        }
                        dismissLoadingDialog();
                        H5PayActivity.actionStart(activity(), link, 14, h5PayInfo.getDid());
                    }
                });
            }

            private void doOnFail(final Call call, final int errCode) {
                if (call != null && call.isCanceled()) {
                    return;
                }
                if (mBaseActivityHandler == null) {
                    return;
                }
                mBaseActivityHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoadingDialog();
                        showToast(getResources().getString(R.string.str_network_error), 0);
                    }
                });
            }
        });
    }

    /**
     * Queries the device binding status and stores the result in mDeviceAiAlarmServiceInfoMap. It
     * then notifies the fragment selected by replayType: 2 for SD card, 1 for cloud. It does
     * nothing when the AI alert service is unsupported.
     */
    public void startCheckAiDetectionStatus(int action, int rawDeviceID, int rawReplayType, int rawRefreshType) {
        LogUtil.i("MediaPlayerActivity_AiTag", "startCheckAiDetectionStatus action = " + action + ", deviceID = " + rawDeviceID + ", replayType = " + rawReplayType + ", refreshType = " + rawRefreshType);
        if (!GlobalConfiguration.sIsSupportAiAlertService) {
            return;
        }
        int deviceID = rawDeviceID;
        final int replayType = rawReplayType;
        final int refreshType = rawRefreshType;
        if (isReplayTabSelected()) {
            if (SPUtil.getLastCloudReplayMode(this, mDeviceID) == 0) {
                showLoadingDialog(false, "", "vid_loading_1_nor_64.pag", new LoadingDialog.LoadingDialogOnCancelListener() {
                    @Override
                    public void onCancel() {
                        // Cancelling the loading dialog stops the check, and the cancelled call
                        // then produces no callback to the fragments.
                        stopCheckAiDetectionStatus(replayType);
                    }
                });
            } else {
                showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                    @Override
                    public void onCancel() {
                        stopCheckAiDetectionStatus(replayType);
                    }
                });
            }
        }
        OkHttpUtil.checkDeviceBindingStatus2(deviceID, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i("MediaPlayerActivity_AiTag", "checkDeviceBindingStatus2 onFailure = " + e.toString());
                // A cancelled call is ignored. Any other failure is still stored as queryResult
                // -1.
                if (call.isCanceled()) {
                    return;
                } else {
                    handleCheckAiDetectionStatus(action, deviceID, replayType, -1, null);
                }
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("MediaPlayerActivity_AiTag", "checkDeviceBindingStatus2 onResponse");
                int queryResult = -1;
                DeviceBindingStatus2Parse deviceBindingStatus2Parse = null;
                if (response.isSuccessful()) {
                    String responseDatas = null;
                    if (response.body() != null) {
                        responseDatas = response.body().string();
                    }
                    // A cancelled call also leaves queryResult at -1, but the cancel check below
                    // returns before anything is stored.
                    if (responseDatas == null || call.isCanceled()) {
                        queryResult = -1;
                    } else {
                        LogUtil.i("MediaPlayerActivity_AiTag", "checkDeviceBindingStatus2 responseDatas = " + responseDatas);
                        try {
                            deviceBindingStatus2Parse = new Gson().fromJson(responseDatas, DeviceBindingStatus2Parse.class);
                            if (deviceBindingStatus2Parse == null) {
                                queryResult = -1;
                            } else {
                                deviceBindingStatus2Parse.getResult();
                                int errorCode = deviceBindingStatus2Parse.getErrorCode();
                                // A 401 goes to handleToken401 on the main thread and returns.
                                // Nothing is stored, and no fragment is notified for this check.
                                if (errorCode == 401) {
                                    if (mBaseActivityHandler != null) {
                                        mBaseActivityHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                handleToken401();
                                            }
                                        });
                                    }
                                    return;
                                } else {
                                    LogUtil.i("MediaPlayerActivity_AiTag", "checkDeviceBindingStatus2 RESULT_QUERY_OK");
                                    // Any parsed response other than 401 counts as a successful
                                    // query (0), whatever getResult() or another error code holds.
                                    // The fragments read those details from the stored parse.
                                    queryResult = 0;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.e("MediaPlayerActivity", "checkDeviceBindingStatus2 catch exception: " + e.toString());
                            queryResult = -1;
                        }
                    }
                } else {
                    queryResult = -1;
                }
                if (call.isCanceled()) {
                    return;
                }
                if (isFinishing()) {
                    return;
                }
                // Reached with queryResult -1 and a null parse for HTTP, body or JSON failures, so
                // the map still records that this device's check failed.
                handleCheckAiDetectionStatus(action, deviceID, replayType, queryResult, deviceBindingStatus2Parse);
            }

            private void handleCheckAiDetectionStatus(int action, int rawDeviceID, int rawReplayType, int rawQueryResult,
                                                      DeviceBindingStatus2Parse rawDeviceBindingStatus2Parse) {
                LogUtil.d("MediaPlayerActivity_AiTag", "handleCheckAiDetectionStatus");
                int deviceID = rawDeviceID;
                final int queryResult = rawQueryResult;
                final DeviceBindingStatus2Parse deviceBindingStatus2Parse = rawDeviceBindingStatus2Parse;
                final int replayType = rawReplayType;
                if (mBaseActivityHandler == null) {
                    return;
                }
                mBaseActivityHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The loading dialog is dismissed before any branch, including the 401
                        // branch.
                        dismissLoadingDialog();
                        if ((deviceBindingStatus2Parse != null) && (deviceBindingStatus2Parse.getErrorCode() == 401)) {
                            handleToken401();
                            return;
                        }
                        LogUtil.d("MediaPlayerActivity_AiTag", "handleCheckAiDetectionStatus deviceID = " + deviceID + ", queryResult = " + queryResult + ", replayType = " + replayType);
                        // The result is stored before the fragment is notified, since the
                        // fragment's handler runs after this put.
                        mDeviceAiAlarmServiceInfoMap.put(deviceID, new DeviceAiAlarmServiceInfo(queryResult, deviceBindingStatus2Parse));
                        switch (replayType) {
                            case 2:
                                if (mReplaySDCardFragment != null) {
                                    mReplaySDCardFragment.handleCheckAiDetectionStatus(action, refreshType);
                                }
                                break;
                            case 1:
                                if (mReplayCloudFragment != null) {
                                    mReplayCloudFragment.handleCheckAiDetectionStatus(action, refreshType);
                                }
                                break;
                            // Other replay types only update the map.
                            default:
                                break;
                        }
                    }
                });
            }
        });
    }


}
