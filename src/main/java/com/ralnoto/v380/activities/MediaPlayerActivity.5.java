package com.ralnoto.v380.activities;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.InfoCollectManager;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityMediaPlayerBinding;
import com.ralnoto.v380.entities.BindUCloudDeviceInfo;
import com.ralnoto.v380.entities.DeviceCloudServiceInfo;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.entities.network.H5PayInfo;
import com.ralnoto.v380.fragments.ReplayCloudFragment;
import com.ralnoto.v380.fragments.ReplaySDCardFragment;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.informationCollection.LogCollectManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts device playback and runs the cloud-service purchase and binding flows. Binding steps
 * arrive as handler messages and are routed by message code in handleMessage.
 */
public class MediaPlayerActivity extends BaseActivity<ActivityMediaPlayerBinding>
{
    public DeviceInfo mDeviceInfo = null;
    private int mDiskServiceID;
    /**
     * Both maps are keyed by device ID. They are cleared whenever the pay page opens or a bind
     * starts, so no entry from before that point survives.
     */
    public final Map<Integer, Boolean> mDevCloudServiceInfoGettingMap;
    public final Map<Integer, DeviceCloudServiceInfo> mDevCloudServiceInfoMap;
    public int mGoPayCloudServiceDid = 0;
    private int mCurrentFunctionIndex;
    private ReplayCloudFragment mReplayCloudFragment;
    private ReplaySDCardFragment mReplaySDCardFragment;
    public boolean mIsEnterFromViewCloudPlayback = false;
    private boolean mIsGetDiskID = false;

    // 批量绑定相关
    private boolean isBatchOperation;
    private int bindingIndex;
    private int mCurrentDeviceType;
    private List<DeviceInfoWithAlarmMessage> bindOperationList;
    private List<BindUCloudDeviceInfo> bindResultList;
    private Map<Integer, Boolean> bindDeviceMiniMap;

    /**
     * Builds the purchase request for the current device and opens the pay page. When mDeviceInfo
     * is null, the request carries device ID 0.
     */
    public void startGetH5PayLink()
    {
        // In mode 0 no purchase is started. Every activity is closed and login is shown instead.
        if (GlobalDefines.sAPPMode == 0)
        {
            ActivityManager.getActivityManager().finishAllActivity();
            LoginActivity.actionStart(this);
            return;
        }

        LogUtil.d("WIFI_TAG", "51");
        if (!GlobalDefines.canRequestDataFromNetwork(this))
        {
            showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
            return;
        }
        GlobalDefines.sFromEnter = 18;
        LogUtil.d("CloudClicked", "预览 sFromEnter = " + GlobalDefines.sFromEnter);
        H5PayInfo h5PayInfo = new H5PayInfo();
        h5PayInfo.setJumpLevel(2);
        h5PayInfo.setDid(null == mDeviceInfo ? 0 : mDeviceInfo.getnDevID());
        h5PayInfo.setFromApp(GlobalDefines.APP_TYPE);
        h5PayInfo.setLanguage(OkHttpUtil.getLanguage(this));
        h5PayInfo.setPrefers(OkHttpUtil.getDarkModeStatusString(this));
        h5PayInfo.setType("new-disk");
        h5PayInfo.setRenew(false);

        // Overseas builds check Google Play Billing first. iapVer is 1 only when billing reports
        // available, and 0 in every other case.
        if (GlobalConfiguration.sIsOversea)
        {
            // This dialog has no cancel listener. It is dismissed before getH5PayLink shows its
            // own cancellable one.
            showLoadingDialog(false, "", null);
            checkGooglePlayBillingAvailable(new GooglePlayBillingAvailableCallback()
            {
                @Override
                public void onAvailableCallback(boolean available, int responseCode)
                {
                    LogUtil.i("MediaPlayerActivity-GooglePlayPayActivityTEST", "startGetH5PayLink onResultCallBack available = " + available + ", responseCode = " + responseCode);
                    // Posting moves the dialog change and the next request onto the handler's
                    // thread.
                    mBaseActivityHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            dismissLoadingDialog();
                            h5PayInfo.setIapVer(available ? 1 : 0);
                            getH5PayLink(h5PayInfo);
                        }
                    });
                }
            });
        }
        else
        {
            h5PayInfo.setIapVer(0);
            getH5PayLink(h5PayInfo);
        }
    }

    public void getH5PayLink(H5PayInfo h5PayInfo)
    {
        // Cancelling the dialog cancels the request. Both callbacks then see isCanceled() and
        // return without a toast.
        showLoadingDialog(false, getResources().getString(R.string.str_loading), new LoadingDialog.LoadingDialogOnCancelListener()
        {
            @Override
            public void onCancel()
            {
                OkHttpUtil.cancelGetH5PayLink();
            }
        });
        OkHttpUtil.getH5PayLink(h5PayInfo, new Callback()
        {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e)
            {
                LogUtil.d("MediaPlayerActivity", "getH5PayLink-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                if (call.isCanceled())
                {
                    return;
                }

                doOnFail(-1);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException
            {
                LogUtil.d("MediaPlayerActivity", "getH5PayLink-onResponse() called with: call = [" + call + "], response = [" + response + "]");
                if (call.isCanceled())
                {
                    return;
                }

                if (!response.isSuccessful())
                {
                    doOnFail(2);
                    return;
                }
                // The body can be read only once, so it is kept in a local for the checks below.
                String body = null;
                if (response.body() != null){
                    body = response.body().string();
                }
                LogUtil.d("MediaPlayerActivity", "getH5PayLink-onResponse: body=" + body);
                if (body == null || body.length() == 0)
                {
                    doOnFail(-3);
                    return;
                }
                try
                {
                    JSONObject jsonObject = new JSONObject(body);
                    // getInt throws when "result" or "error_code" is missing or not a number. That
                    // ends in doOnFail(-5).
                    int apiResult =  jsonObject.getInt("result");
                    int apiErrorCode =  jsonObject.getInt("error_code");

                    if (apiResult == 0 && apiErrorCode == 0)
                    {
                        String link =  jsonObject.optString("link");
                        String googleLink = jsonObject.optString("google_link");
                        // The Google link is stored before the main link is checked. When the key
                        // is absent, optString stores "".
                        SPUtil.setGooglePlayPaymentLink(MediaPlayerActivity.this, googleLink);
                        if (!"".equals(link))
                        {
                            if (!isFinishing() && mBaseActivityHandler != null)
                            {
                                mBaseActivityHandler.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // The activity can finish between post() and run(), so the
                                        // check is repeated here.
                                        if (isFinishing())
                                        {
                                            return;
                                        }
                                        dismissLoadingDialog();
                                        OkHttpUtil.cancelGetH5PayLinkPreview();
                                        mDevCloudServiceInfoMap.clear();
                                        mDevCloudServiceInfoGettingMap.clear();

                                        // The device ID is remembered only when the live tab is
                                        // showing.
                                        if (isLiveTabSelected())
                                        {
                                            mGoPayCloudServiceDid = h5PayInfo.getDid();
                                        }
                                        // Passes 10 when new cloud storage is supported, otherwise
                                        // 1.
                                        H5PayActivity.actionStart(MediaPlayerActivity.this, link, GlobalDefines.isSupportNewCloudStorage() ? 10 : 1);
                                    }
                                });
                            }
                        }
                        else
                        {
                            doOnFail(-4);
                        }
                    }
                    else
                    {
                        doOnFail(apiErrorCode);
                    }
                }
                catch (JSONException e)
                {
                    LogUtil.e("MediaPlayerActivity", "getH5PayLink onResponse: e=" + e);
                    doOnFail(-5);
                }
            }

            // The failure codes are -1 for a transport failure, 2 for a non-2xx status, -3 for an
            // empty body, -4 for an empty link, -5 for unparsable JSON, and otherwise the server's
            // error_code. Only 401 leads to token handling. Every other code shows the same
            // network-error toast.
            private void doOnFail(int errCode)
            {
                if (!isFinishing() && mBaseActivityHandler != null)
                {
                    mBaseActivityHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (isFinishing())
                            {
                                return;
                            }
                            dismissLoadingDialog();
                            if (errCode == 401)
                            {
                                handleToken401();
                            }
                            else
                            {
                                showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                            }
                        }
                    });
                }
            }

        });
    }

    /**
     * Starts a one-device bind through the batch machinery. It is ignored while a bind is running
     * or when deviceID is not the device on screen.
     */
    public void bindCloudService(int deviceID)
    {
        LogUtil.d("MediaPlayerActivity", "bindCloudService");
        if (isBatchOperation)
        {
            LogUtil.d("MediaPlayerActivity", " bindCloudService正在绑定了 return");
            return;
        }
        if (mDeviceInfo == null || mDeviceInfo.getnDevID() != deviceID)
        {
            LogUtil.d("MediaPlayerActivity", "bindCloudService return");
            return;
        }
        if (bindDeviceMiniMap == null)
        {
            bindDeviceMiniMap = new HashMap<>();
        }
        if (!bindDeviceMiniMap.isEmpty())
        {
            bindDeviceMiniMap.clear();
        }
        // This must be read before the cache is cleared two lines below, or it would always be
        // false. It is true only when the cached free value is 50 or 60.
        boolean is2002Device = mDevCloudServiceInfoMap != null && mDevCloudServiceInfoMap.get(deviceID) != null && mDevCloudServiceInfoMap.get(deviceID).getDeviceUCloudInfo() != null && (mDevCloudServiceInfoMap.get(deviceID).getDeviceUCloudInfo().getFree() == 50 || mDevCloudServiceInfoMap.get(deviceID).getDeviceUCloudInfo().getFree() == 60);
        bindDeviceMiniMap.put(deviceID, is2002Device);
        OkHttpUtil.cancelGetH5PayLinkPreview();
        mDevCloudServiceInfoMap.clear();
        mDevCloudServiceInfoGettingMap.clear();
        List<DeviceInfoWithAlarmMessage> devProcessingList = new ArrayList<>();
        // The operation list always holds exactly the current device, with no alarm message.
        devProcessingList.add(new DeviceInfoWithAlarmMessage(mDeviceInfo, null));
        if (bindOperationList == null)
        {
            bindOperationList = new ArrayList<>();
        }
        if (bindOperationList.size() > 0)
        {
            bindOperationList.clear();
        }
        bindOperationList.addAll(devProcessingList);
        if (bindResultList == null)
        {
            bindResultList = new ArrayList<>();
        }
        if (bindResultList.size() > 0)
        {
            bindResultList.clear();
        }
        // The flag is set before the first step. Any later call therefore returns at the guard
        // above, and handler results go to the batch variants.
        isBatchOperation = true;
        // Reset to -1 before batchOperation(0) runs.
        bindingIndex = -1;
        LogUtil.d("MediaPlayerActivity", "bindCloudService bindingIndex = " + bindingIndex);
        mCurrentDeviceType = 10;
        batchOperation(0);
    }

@Override
protected void handleMessage(Message msg)
    {
        // The base class handles the message first. The codes below are handled here in addition.
        super.handleMessage(msg);
        switch (msg.what)
        {
            // query the binding status from the server
            case 4:
                // Outside a batch, each step result dismisses the loading dialog. During a batch,
                // these results leave it as it is.
                if (!isBatchOperation) {
                    LogUtil.e("MediaPlayerActivity", "run: dmiss 8");
                    LogUtil.i("LoadingTAG", "run: UCloudFragment -> dismissLoading 07");
                    dismissLoadingDialog();
                }
                LogUtil.i("MediaPlayerActivity", "run: 向服务器查询绑定状态");
                checkActivateStatus();
                break;
            // device binding status result
            case 10100: {
                LogUtil.i("MediaPlayerActivity", "run: 步骤1：handleMessage -> msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2);
                if (!isBatchOperation) {
                    LogUtil.e("MediaPlayerActivity", "run: dmiss 3");
                    LogUtil.i("LoadingTAG", "run: UCloudFragment -> dismissLoading 02");
                    dismissLoadingDialog();
                }
                switch (msg.arg1) {
                    case 10000:
                        handleDeviceBindingStatus(msg.arg2);
                        break;
                    case 10001:
                        handleErrorCode(msg.arg2);
                        break;
                }
            }
            break;
            // login handle error
            case 10101: {
                if (isBatchOperation) {
                    handleLoginHandleErrorBatch(msg.arg1, msg.arg2);
                } else {
                    LogUtil.e("MediaPlayerActivity", "run: dmiss 5");
                    LogUtil.i("LoadingTAG", "run: UCloudFragment -> dismissLoading 04");
                    dismissLoadingDialog();
                    handleLoginHandleError(msg.arg1, msg.arg2);
                }
            }
            break;
            // disk ID result
            case 10310:
                if (!isBatchOperation) {
                    LogUtil.e("MediaPlayerActivity", "run: dmiss 6");
                    LogUtil.i("LoadingTAG", "run: UCloudFragment -> dismissLoading 05");
                    dismissLoadingDialog();
                }
                // Cleared on every disk-ID result. It is set again only when a second token
                // request is sent, so the token result below is logged as step 4 instead of step
                // 2.
                mIsGetDiskID = false;
                switch (msg.arg1) {
                    case 10000: {
                        if (msg.arg2 == 0)//已绑定成功，不需要往下走了，主要是先绑了时光再绑云盘这种情况
                        {
                            LogUtil.i("MediaPlayerActivity", "步骤3通过 -> 已绑定成功，不需要往下走了，主要是先绑了时光再绑云盘这种情况");
                            handleActivatedSuccessful();
                        } else if (msg.arg2 == -1)//新平台设备绑定成功，不需要再往下跑了
                        {
                            LogUtil.i("MediaPlayerActivity", "步骤3通过 -> 新平台设备绑定成功，不需要再往下跑了");
                            handleActivatedSuccessful();
                        } else {
                            // The token is requested with the sign flipped. For example, arg2 = 5
                            // sends startGetToken(-5).
                            mDiskServiceID = msg.arg2;
                            LogUtil.i("MediaPlayerActivity", "步骤3通过 -> 再次getToken ->(负数的serviceID) diskServiceID = " + (-mDiskServiceID));
                            mIsGetDiskID = true;
                            startGetToken(-mDiskServiceID);
                        }
                        break;
                    }
                    case 10001:
                        handleErrorCode(msg.arg2);
                        break;
                }
                break;
            // activation status result
            case 78:
                if (!isBatchOperation) {
                    LogUtil.e("MediaPlayerActivity", "run: dmiss 7");
                    LogUtil.i("LoadingTAG", "run: UCloudFragment -> dismissLoading 06");
                    dismissLoadingDialog();
                }
                LogUtil.i("MediaPlayerActivity", "云盘绑定步骤5：arg1 = " + msg.arg1 + ", arg2 = " + msg.arg2);
                InfoCollectManager.saveCloudServiceInfo(5, 103, msg.arg1, msg.arg2);
                // Collected log info is submitted only for results other than 1001.
                if (msg.arg1 != 1001) {
                    LogCollectManager.submitCloudServiceLogInfo();
                }
                switch (msg.arg1) {
                    case 1001: {
                        handleActivatedSuccessful();
                        break;
                    }
                    case 2001:
                    case 2002: {
                        if (isBatchOperation) {
                            handleActivateErrorCodeBatch(msg.arg2);
                        } else {
                            handleActivateErrorCode(msg.arg2);
                        }
                        break;
                    }
                    default: {
                        // Any status other than success or 2001/2002 queues another status check.
                        sendCheckActivateStatusMsg();
                        break;
                    }
                }
                break;
            // get token result
            case 77: {
                if (!isBatchOperation) {
                    LogUtil.e("MediaPlayerActivity", "run: dmiss 4");
                    LogUtil.i("LoadingTAG", "run: UCloudFragment -> dismissLoading 03");
                    dismissLoadingDialog();
                }
                LogUtil.i("MediaPlayerActivity", "GetAbility handleMessage -> msg.arg1 = " + msg.arg1 + "，msg.arg2 = " + msg.arg2);
                InfoCollectManager.saveCloudServiceInfo(!mIsGetDiskID ? 2 : 4, 103, msg.arg1, msg.arg2);
                if (msg.arg1 != 1001) {
                    LogCollectManager.submitCloudServiceLogInfo();
                }
                // This runs for every token result, including 1001, and before the specific
                // handling below.
                handleOtherException(msg.arg1);
                switch (msg.arg1) {
                    case 1001: {
                        handleGetTokenSuccessful();
                        break;
                    }
                    case 2001: {
                        if (isBatchOperation) {
                            handleGetTokenErrorCode2001Batch(msg.arg2);
                        } else {
                            handleGetTokenErrorCode2001(msg.arg2);
                        }
                        break;
                    }
                    case 2002: {
                        if (isBatchOperation) {
                            handleGetTokenErrorCode2002Batch(msg.arg2);
                        } else {
                            handleGetTokenErrorCode2002(msg.arg2);
                        }
                        break;
                    }
                    case 2003: {
                        if (isBatchOperation) {
                            // In a batch, a device already bound elsewhere moves the batch on
                            // through batchOperation(1) instead of showing a toast.
                            batchOperation(1);
                        } else {
                            showToast(getString(R.string.device_had_bound_other), Toast.LENGTH_SHORT);
                        }
                        break;
                    }
                    default: {
                        if (isBatchOperation) {
                            handleGetTokenDefaultBatch(msg.arg2);
                        } else {
                            handleGetTokenDefault(msg.arg2);
                        }
                        break;
                    }
                }
                break;
            }
            // free AI event reward result
            case 13000:
                // Unlike the binding steps, this result always dismisses the dialog, batch or not.
                dismissLoadingDialog();
                if (msg.arg1 == 10000) {// 领取成功
                    LogUtil.d("MediaPlayerActivity_AiTag", "Ai套餐领取成功，deviceId = " + msg.arg2 + ", mCurrentFunctionIndex = " + mCurrentFunctionIndex);
                    showToastNew(R.string.str_revice_free_ai_event_success, new int[]{R.drawable.icon_success_nor_20});
                    // The AI detection check is started only for the fragment matching
                    // mCurrentFunctionIndex: 2 for the SD card fragment and 1 for the cloud
                    // fragment.
                    if (mReplaySDCardFragment != null && mCurrentFunctionIndex == 2) {
                        startCheckAiDetectionStatus(1, msg.arg2, 2, 0);
                    }
                    if (mReplayCloudFragment != null && mCurrentFunctionIndex == 1) {
                        startCheckAiDetectionStatus(1, msg.arg2, 1, 0);
                    }
                    // Marks playback on the visible replay tab as stopped by click before the
                    // purchase page opens.
                    if (isReplayTabSelected()) {
                        if (isReplaySDCardTabSelected()) {
                            mReplaySDCardFragment.setIsClickStop(true);
                        } else {
                            mReplayCloudFragment.setIsClickStop(true);
                        }
                    }
                    // 26 when entered from cloud playback viewing, 25 otherwise.
                    GlobalDefines.sFromEnter = mIsEnterFromViewCloudPlayback ? 26 : 25;
                    startGetH5PayLinkAi(mDeviceInfo);
                } else {
                    showToastNew(R.string.str_revice_free_ai_event_failure, new int[]{R.drawable.icon_delete_lose_nor_20});
                }
                break;
            default:
                break;
        }
    }
}
