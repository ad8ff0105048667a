package com.ralnoto.v380.fragments;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.json.CheckDevOTAJsonParse;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.OtaInfo;
import com.ralnoto.sdk.tools.LockObj;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.databinding.ViewpageItemDeviceListBinding;
import com.ralnoto.v380.entities.Device4GCardInfo;
import com.ralnoto.v380.entities.DeviceGroupInfo;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.sdk.manager.Device4GCacheManager;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.ui.OtaUpdateDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.Query4gFlowUtils;
import com.ralnoto.v380.utils.SPUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceListItemFragment extends BaseFragment<ViewpageItemDeviceListBinding> {
    
    private volatile List<DeviceInfoWithAlarmMessage> mDeviceListData = new ArrayList<DeviceInfoWithAlarmMessage>();
    
    private OtaUpdateDialog otaUpdateDialog;
    
    private boolean isGoToOta;
    private DeviceInfo mDeviceinfo;
    private int mLoginThreadID;
    private int mLoginType;
    
    private int mCheck4GLockCardThreadID = 0;
    private Check4GLockCardThread mCheck4GLockCardThread;
    
    private Timer mAdRequestCallBackTimer;
    private TimerTask mAdRequestCallBackTask;
    private Timer mAdShowCallBackTimer;
    private TimerTask mAdShowCallBackTask;
    
    private boolean isNativeAdLoading;
    private boolean isReadyToShowNativeAd;
    private boolean isNeedShowFreeTag;
    private BaseActivity mBaseActivity;
    private boolean isFragmentHidden;
    private DeviceListFragment mDeviceListFragment;
    private long mLastOnHiddenChangedTime;
    
    /**
     * Checks OTA for one device, preferring the list already cached on HomePageActivity, else
     * asking the server. The result is always reported through sendMsg with what 10174, and arg1
     * 10000 on success or 10001 on failure.
     */
    public void checkOtaInfo(DeviceInfo deviceInfo, final String action, final int position, final String qrInfo) {
        if (deviceInfo == null) {
            return;
        }
        LogUtil.i("DeviceListItemFragment", "action=" + action + ",checkOtaInfo:" + deviceInfo.getnDevID() + "," + deviceInfo.getModel());
        OtaInfo deviceOtaInfo = null;
        if (mBaseActivity instanceof HomePageActivity) {
            List<OtaInfo> otaInfoList = ((HomePageActivity) mBaseActivity).otaInfoList;
            for (OtaInfo otaInfo : otaInfoList) {
                if (deviceInfo.getnDevID() == otaInfo.getDev_id()) {
                    deviceOtaInfo = otaInfo;
                    break;
                }
            }
        }
        if (deviceOtaInfo != null) {
            handleOta(deviceInfo, deviceOtaInfo, action, position, qrInfo);
        } else {
            // The bundle carries the original request so the handler can resume the same action,
            // position and QR content once the answer arrives.
            Bundle item = new Bundle();
            item.putParcelable("KEY_LOGIN_DEVICE_INFO", deviceInfo);
            item.putString("KEY_OTA_ACTION", action);
            item.putInt("KEY_REFRESH_LIST_SINGLE_ITEM_POSITION", position);
            item.putString("KEY_STR_QR_CONTENT", qrInfo);
            // Dismissing the loading dialog cancels the pending OTA request.
            mBaseActivity.showLoadingDialog(false, "", () -> OkHttpUtils.cancelCheckDeviceOTA());
            OkHttpUtils.checkDeviceOTA(deviceInfo.getnDevID(), deviceInfo.getModel(), OkHttpUtil.getLanguage(mBaseActivity), new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    LogUtil.e("DeviceListItemFragment", "checkDeviceOTA-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                    // -257 marks a network or parse failure, kept apart from a server error code.
                    sendMsg(10174, 10001, -257, item);
                }
                
                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                    LogUtil.d("DeviceListItemFragment", "checkDeviceOTA-onResponse() called with: call = [" + call + "], response = [" + response + "]");
                    try {
                        if (response.isSuccessful()) {
                            String strBody = null;
                            if (response.body() != null) {
                                strBody = response.body().string();
                            }
                            LogUtil.d("DeviceListItemFragment", "checkDeviceOTA-onResponse: strBody=[" + strBody + "]");
                            Gson gson = new Gson();
                            CheckDevOTAJsonParse checkDevOTAJsonParse = gson.fromJson(strBody, CheckDevOTAJsonParse.class);
                            if (checkDevOTAJsonParse != null) {
                                if (checkDevOTAJsonParse.getCode() == 200) {
                                    item.putParcelable("KEY_OTA_INFO", checkDevOTAJsonParse.getData());
                                    sendMsg(10174, 10000, 10000, item);
                                } else {
                                    // A non-200 server code is passed on as arg2 so the handler
                                    // can tell server rejections apart.
                                    sendMsg(10174, 10001, checkDevOTAJsonParse.getCode(), item);
                                }
                                return;
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e("DeviceListItemFragment", "batchCheckDeviceOTA fromJson e=" + e);
                    }
                    // Reached for a non-2xx reply, a body Gson turns into null, or any exception
                    // while reading or parsing, so every such case reports -257.
                    sendMsg(10174, 10001, -257, item);
                }
            });
        }
    }
    
    /**
     * A position of -1 means the caller does not know the row, so it is found by device ID. If the
     * device is not in the list, nothing happens.
     */
    private void handleOta(DeviceInfo deviceInfo, OtaInfo otaInfo, String action, int position, String qrInfo) {
        LogUtil.i("DeviceListItemFragment", "showOtaDialog otaInfo=" + otaInfo);
        int position2 = position;
        if (position2 == -1) {
            for (int i = 0; i < mDeviceListData.size(); i++) {
                if (mDeviceListData.get(i).getnDevID() == deviceInfo.getnDevID()) {
                    position2 = i;
                    break;
                }
            }
        }
        if (position2 == -1) {
            return;
        }
        if ("KEY_GOTO_OTA".equals(action)) {
            loginOta(deviceInfo, position2);
        } else if ("KEY_IS_OPEN_PLAYER".equals(action)) {
            if (otaInfo != null) {
                deviceInfo.setCanUpdateDevice(true);
                // An upgrade value of 20 marks a mandatory update, both on the object and in
                // DeviceManager.
                deviceInfo.setMandatoryUpdate(otaInfo.getUpgrade() == 20);
                DeviceManager.getInstance().updateOtaInfo(deviceInfo.getnDevID(), true, otaInfo.getUpgrade() == 20);
                // Posted to the fragment handler because this method can run on an OkHttp callback
                // thread.
                mBaseFragmentHandler.post(() -> mDeviceListFragment.notifyDeviceListData(4, 0, deviceInfo));
            }
            // The player opens whether or not OTA info exists.
            mDeviceListFragment.openPlayer(position2, qrInfo);
        } else {
            if (otaInfo != null) {
                int finalPosition = position2;
                otaUpdateDialog = new OtaUpdateDialog(mBaseActivity, otaInfo, () -> loginOta(deviceInfo, finalPosition));
                otaUpdateDialog.show();
            }
        }
    }
    
    /**
     * A fresh login thread ID per attempt lets an earlier login thread be told apart from the
     * current one.
     */
    private void loginOta(DeviceInfo deviceInfo, int position) {
        isGoToOta = true;
        mDeviceinfo = deviceInfo;
        mLoginThreadID++;
        mLoginType = 2;
        // Cancelling the dialog clears the OTA intent and stops login, configuration and pano work
        // together.
        mBaseActivity.showLoadingDialog(false, "", () -> {
            isGoToOta = false;
            stopLogin();
            stopDeviceConfigureManagerThread();
            mBaseActivity.stopSetPanoThread();
        });
        LoginThread loginThread = new LoginThread(mLoginThreadID, deviceInfo, this, position, null, 0);
        loginThread.start();
    }
    
    private void cancelOtaDialog() {
        if (otaUpdateDialog != null) {
            otaUpdateDialog.cancel();
            otaUpdateDialog = null;
        }
    }
    
    private void startCheck4GLockCardThread(DeviceInfo deviceInfo, int nActivateRequest, int position, String qrContent, int flag) {
        mCheck4GLockCardThreadID++;
        mCheck4GLockCardThread = new Check4GLockCardThread(mCheck4GLockCardThreadID, deviceInfo, nActivateRequest, position, qrContent, flag);
        mCheck4GLockCardThread.start();
    }
    
    /**
     * The ID is bumped even when no thread exists, so any thread started under the old ID no
     * longer matches the current one.
     */
    private void stopCheck4GLockCardThread() {
        mCheck4GLockCardThreadID++;
        if (mCheck4GLockCardThread != null) {
            mCheck4GLockCardThread.interrupt();
            mCheck4GLockCardThread = null;
        }
    }
    
    /**
     * Blocks the calling thread for up to 10 s while the request runs. A null input returns null.
     * On failure or timeout the same bean comes back without 4G type info merged in.
     */
    private Device4GCardInfo.DataBean query4GType(final Device4GCardInfo.DataBean dataBean) {
        LogUtil.i("DeviceListItemFragment", "query4GType area: " + GlobalDefines.sArea);
        // A one-element array, because the callback can only capture effectively final locals.
        final Device4GCardInfo.DataBean[] mDataBean = {null};
        if (dataBean == null) {
            return null;
        }
        final int nDevID = dataBean.getDev_id();
        String iccid = dataBean.getIccid();
        final LockObj lockObj = new LockObj();
        OkHttpUtil.query4GType(iccid, nDevID, Query4gFlowUtils.isUseOverseaUrl(dataBean), mBaseActivity, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d("DeviceListItemFragment", "query4GType-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                lockObj.notifyUnlock();
            }
            
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonData = null;
                if (response.body() != null) {
                    jsonData = response.body().string();
                }
                LogUtil.d("DeviceListItemFragment", "query4GType-onResponse: " + "onResponse = " + jsonData);
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String tips_char = jsonObject.optString("tips_char");
                    int tips_second = jsonObject.optInt("tips_second");
                    // 20 in illegal_sim_tips marks the SIM as illegal.
                    boolean is_illegal = jsonObject.optInt("illegal_sim_tips") == 20;
                    String apply_card_h5 = jsonObject.optString("apply_card_h5");
                    Device4GCacheManager.getInstance().mergeTypeInfo(dataBean.getDev_id(), is_illegal, tips_char, tips_second, apply_card_h5);
                    mDataBean[0] = Device4GCacheManager.getInstance().getDevice4GData(dataBean.getDev_id());
                    lockObj.notifyUnlock();
                } catch (JSONException e) {
                    lockObj.notifyUnlock();
                    e.printStackTrace();
                    LogUtil.e("DeviceListItemFragment", "query4GType onResponse exception: " + e.toString());
                }
            }
        });
        // Each callback path that finishes parsing or fails releases the lock, so waiting only
        // runs the full 10 s when no answer arrives.
        lockObj.waitLock(10 * 1000);// 等待结果，拿到数据立刻释放锁，否则10秒超时
        if (mDataBean[0] != null) {
            dataBean.set4GTypeInfo(mDataBean[0]);
        }
        return dataBean;
    }
    
    /**
     * The task runs on the Timer's own thread, so these flags are written off the main thread.
     */
    private void initAdShowCallBackTimer() {
        if (mAdShowCallBackTimer == null) {
            mAdShowCallBackTimer = new Timer();
        }
        if (mAdShowCallBackTask == null) {
            mAdShowCallBackTask = new TimerTask() {
                @Override
                public void run() {
                    LogUtil.e("Native_AD_TAG", "接收信息流广告渲染/展示回调超时");
                    isReadyToShowNativeAd = false;
                    if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowBottomNativeAdToast) {
                        showToast("接收信息流广告渲染/展示回调超时", Toast.LENGTH_LONG);
                    }
                }
            };
        }
    }
    
    private synchronized void cancelAdShowCallBackTimer() {
        if (mAdShowCallBackTask != null) {
            LogUtil.i("Native_AD_TAG", "mAdShowCallBackTask cancel");
            mAdShowCallBackTask.cancel();
            mAdShowCallBackTask = null;
        }
        if (mAdShowCallBackTimer != null) {
            LogUtil.i("Native_AD_TAG", "mAdShowCallBackTimer cancel");
            mAdShowCallBackTimer.cancel();
            mAdShowCallBackTimer = null;
        }
    }
    
    /**
     * A cancelled Timer and an already scheduled TimerTask cannot be scheduled again, so both are
     * discarded and rebuilt before each start. The show callback is given 5000 ms.
     */
    private void startAdShowCallBackTimer() {
        cancelAdShowCallBackTimer();
        initAdShowCallBackTimer();
        LogUtil.i("Native_AD_TAG", "startAdShowCallBackTimer");
        mAdShowCallBackTimer.schedule(mAdShowCallBackTask, 5000);
    }
    
    private void initAdRequestCallBackTimer() {
        if (mAdRequestCallBackTimer == null) {
            mAdRequestCallBackTimer = new Timer();
        }
        if (mAdRequestCallBackTask == null) {
            mAdRequestCallBackTask = new TimerTask() {
                @Override
                public void run() {
                    LogUtil.e("Native_AD_TAG", "接收信息流广告请求回调超时");
                    isNativeAdLoading = false;
                    isReadyToShowNativeAd = false;
                    if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowBottomNativeAdToast) {
                        showToast("接收信息流广告请求回调超时", Toast.LENGTH_LONG);
                    }
                }
            };
        }
    }
    
    private synchronized void cancelAdRequestCallBackTimer() {
        if (mAdRequestCallBackTask != null) {
            LogUtil.i("Native_AD_TAG", "mAdRequestCallBackTask cancel");
            mAdRequestCallBackTask.cancel();
            mAdRequestCallBackTask = null;
        }
        if (mAdRequestCallBackTimer != null) {
            LogUtil.i("Native_AD_TAG", "mAdRequestCallBackTimer cancel");
            mAdRequestCallBackTimer.cancel();
            mAdRequestCallBackTimer = null;
        }
    }
    
    /**
     * Same rebuild as the show timer. The request callback gets 10000 ms, and on timeout the
     * loading flag is cleared too.
     */
    private void startAdRequestCallBackTimer() {
        cancelAdRequestCallBackTimer();
        initAdRequestCallBackTimer();
        LogUtil.i("Native_AD_TAG", "startAdRequestCallBackTimer");
        mAdRequestCallBackTimer.schedule(mAdRequestCallBackTask, 10000);
    }
    
    /**
     * Runs only for the default group with ad type 10 or 50 and the switch on. Otherwise
     * isNeedShowFreeTag keeps its previous value.
     */
    private void getFreeAdTagVisibility() {
        int groupID = getFragmentGroupID();
        if (groupID == DeviceGroupInfo.GROUP_ID_DEFAULT && (GlobalDefines.sThirdAdType == 10 || GlobalDefines.sThirdAdType == 50) && GlobalDefines.sIsInformationFlowSwitchON) {
            LogUtil.i("Native_AD_TAG", "getFreeAdTagVisibility");
            boolean isNeedShow = true;
            // The tag is hidden only when there are at least 5 devices and the last five are all
            // 4G or model "HsXMPlCD". With 7 devices, indices 6 down to 2 are checked. Fewer than
            // 5 devices always shows it.
            if (mDeviceListData.size() >= 5) {
                boolean isAll4GDevice = true;
                for (int i = mDeviceListData.size() - 1; i >= mDeviceListData.size() - 5; i--) {
                    // Guards against the list changing size while it is walked. Null entries do
                    // not clear isAll4GDevice.
                    if (i >= 0 && i < mDeviceListData.size()) {
                        DeviceInfo tmp = mDeviceListData.get(i);
                        if (tmp != null) {
                            LogUtil.d("Native_AD_TAG", "getFreeAdTagVisibility deviceID = " + tmp.getnDevID());
                            if (GlobalDefines.is4GDevice(tmp.getDeviceModel()) || "HsXMPlCD".equals(tmp.getModel())) {
                                continue;
                            } else {
                                isAll4GDevice = false;
                                break;
                            }
                        }
                    }
                }
                LogUtil.d("Native_AD_TAG", "getFreeAdTagVisibility isAll4GDevice = " + isAll4GDevice);
                isNeedShow = !isAll4GDevice;
            }
            isNeedShowFreeTag = isNeedShow;
        }
    }
    
    /**
     * Calls within 1000 ms of the last accepted one are dropped, even if they carry the opposite
     * hidden state.
     */
    private synchronized void handleOnHiddenChanged(boolean hidden) {
        if (mBaseActivity != null && !mBaseActivity.isFinishing()) {
            LogUtil.d("Native_AD_TAG", "handleOnHiddenChanged hidden = " + hidden + ", groupID = " + getFragmentGroupID());
            long curTime = System.currentTimeMillis();
            if (curTime - mLastOnHiddenChangedTime < 1000) {
                LogUtil.i("Native_AD_TAG", "handleOnHiddenChanged return!!!");
                return;
            }
            mLastOnHiddenChangedTime = curTime;
            isFragmentHidden = hidden;
            startRefreshNativeAd(!hidden, false);
        } else {
            LogUtil.e("Native_AD_TAG", "handleOnHiddenChanged mBaseActivity is null or is finishing!!");
        }
    }
    
    private void clickFreeAd() {
        Intent intent = new Intent(mBaseActivity, HomePageActivity.class);
        // The global flags are set before starting HomePageActivity so it opens on index 1 with
        // cloud mode off.
        GlobalDefines.isChangeFragment = true;
        intent.putExtra("show_index", 1);
        GlobalDefines.sIsCloud = false;
        mBaseActivity.startActivity(intent);
    }
    
    /**
     * The ad is allowed only when the ad type is 10 or 50, the switch is on, the frequency is
     * above 0, and the SDK for the region needs no further init.
     */
    private boolean isAllowShowNativeAd(Context context, boolean showAdAndPreload) {
        boolean isAllow = false;
        LogUtil.i("Native_AD_TAG", "isAllowShowNativeAd sThirdAdType = " + GlobalDefines.sThirdAdType + "\n" + "sIsInformationFlowSwitchON = " + GlobalDefines.sIsInformationFlowSwitchON + "\n" + "sNeedInitTopOn = " + GlobalDefines.sNeedInitTopOn + "\n" + "sNeedInitAdHub = " + GlobalDefines.sNeedInitAdHub + "\n" + "isShowAdAndPreload = " + showAdAndPreload);
        if ((GlobalDefines.sThirdAdType == 10 || GlobalDefines.sThirdAdType == 50) && GlobalDefines.sIsInformationFlowSwitchON && GlobalDefines.sInformationFlowFrequency > 0 && (GlobalConfiguration.sIsOversea ? !GlobalDefines.sNeedInitTopOn : !GlobalDefines.sNeedInitAdHub)) {
            long showAdDayStartTimestamp = SPUtil.getBottomNativeAdShowDayStartTimeStamp(context);
            long showAdDayEndTimestamp = SPUtil.getBottomNativeAdShowDayEndTimeStamp(context);
            LogUtil.d("Native_AD_TAG", "isAllowShowNativeAd showAdDayStartTimestamp = " + showAdDayStartTimestamp + "\n" + "showAdDayEndTimestamp = " + showAdDayEndTimestamp);
            // Both day timestamps being 0 means no show window is stored yet, so the ad is allowed
            // outright.
            if (showAdDayStartTimestamp != 0 || showAdDayEndTimestamp != 0) {
                long currentTimestamp = System.currentTimeMillis();
                long userCloseAdTimestamp = SPUtil.getBottomNativeAdCloseTimestamp(context);
                // With no stored close time this interval is the whole current timestamp, so the
                // close cooldown passes.
                long currentClosedAdInterval = currentTimestamp - userCloseAdTimestamp;
                // The default cooldown after the user closes the ad is 24 h, which is 86,400,000
                // ms.
                long closedAdIntervalRequirement = GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsCustomizedBottomNativeAdFreeInterval ? GlobalConfiguration.sBottomNativeAdFreeInterval : 24 * 60 * 60 * 1000;
                LogUtil.d("Native_AD_TAG", "isAllowShowNativeAd: " + "\ncurrentTimestamp = " + currentTimestamp + "\nuserCloseAdTimestamp = " + userCloseAdTimestamp + "\ncurrentClosedAdInterval = " + currentClosedAdInterval + "\nclosedAdIntervalRequirement = " + closedAdIntervalRequirement);
                if (currentClosedAdInterval <= closedAdIntervalRequirement) {
                    isAllow = false;
                } else {
                    if (showAdDayStartTimestamp <= currentTimestamp && currentTimestamp <= showAdDayEndTimestamp) {
                        int adShowCount = SPUtil.getBottomNativeAdShowCount(context);
                        int adMaxShowCount = GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsCustomizedBottomNativeAdShowMaxCount ? GlobalConfiguration.sBottomNativeAdShowMaxCount : GlobalDefines.sInformationFlowFrequency;
                        long lastShowTimestamp = SPUtil.getBottomNativeAdShowTimeStamp(context);
                        long currentRefreshInterval = currentTimestamp - lastShowTimestamp;
                        long adRefreshIntervalRequirement = GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsCustomizedBottomNativeAdRefreshInterval ? GlobalConfiguration.sBottomNativeAdRefreshInterval : (GlobalDefines.sInformationFlowInterval * 1000L);
                        LogUtil.d("Native_AD_TAG", "isAllowShowNativeAd: " + "\nadShowCount = " + adShowCount + "\nadMaxShowCount = " + adMaxShowCount + "\nlastShowTimestamp = " + lastShowTimestamp + "\ncurrentRefreshInterval = " + currentRefreshInterval + "\nadRefreshIntervalRequirement = " + adRefreshIntervalRequirement);
                        // Needs the day's count below the maximum and, unless showAdAndPreload is
                        // set, more time since the last show than the refresh interval. An
                        // interval of 60 s gives 60,000 ms.
                        isAllow = adShowCount < adMaxShowCount && (showAdAndPreload || currentRefreshInterval > adRefreshIntervalRequirement);
                    } else {
                        // Outside the stored day window the daily count restarts and the ad is
                        // allowed.
                        SPUtil.resetBottomNativeAdShowCount(context);
                        isAllow = true;
                    }
                }
            } else {
                isAllow = true;
            }
        }
        LogUtil.d("Native_AD_TAG", "isAllowShowNativeAd isAllow = " + isAllow);
        return isAllow;
    }
}
