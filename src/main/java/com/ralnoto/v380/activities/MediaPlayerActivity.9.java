package com.ralnoto.v380.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.media.CloudServiceHelper;
import com.ralnoto.sdk.media.HSMultiPlayer;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.InfoCollectManager;
import com.ralnoto.v380.databinding.ActivityMediaPlayerBinding;
import com.ralnoto.v380.defines.HttpUrlDefines;
import com.ralnoto.v380.entities.AIDetectionTagInfo;
import com.ralnoto.v380.entities.Device4GCardInfo;
import com.ralnoto.v380.fragments.LivePlayerFragment;
import com.ralnoto.v380.fragments.ReplayCloudFragment;
import com.ralnoto.v380.fragments.ReplaySDCardFragment;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.json.AiObject;
import com.ralnoto.v380.json.BaseJsonParse;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.Query4gFlowUtils;
import com.ralnoto.v380.utils.informationCollection.LogCollectManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class MediaPlayerActivity extends BaseActivity<ActivityMediaPlayerBinding> {
    private int mDeviceID;
    private DeviceInfo mBindDeviceInfo;
    public HSMultiPlayer mMultiPlayer;
    private int mDiskServiceID;
    private int mUserID;

    private LivePlayerFragment mLivePlayerFragment;
    private ReplayCloudFragment mReplayCloudFragment;
    private ReplaySDCardFragment mReplaySDCardFragment;

    private int mGetTokenThreadID = 0;
    private int mBindDeviceThreadID = 0;

    private boolean mIsLoginHandleError = false;
    public void stopCheckAiDetectionStatus(int playBackStatus) {
        // The pending request is cancelled for any status. Only 1 (cloud) and 2 (SD card) also
        // notify a fragment.
        OkHttpUtil.cancelCheckDeviceBandStatus2();
        switch (playBackStatus) {
            case 1:// [云存回放]
                if (mReplayCloudFragment != null) {
                    mReplayCloudFragment.sendRecEmptyMsg();
                }
                break;
            case 2:// [SD卡回放]
                if (mReplaySDCardFragment != null) {
                    mReplaySDCardFragment.sendRecEmptyMsg();
                }
                break;
        }
    }

    /**
     * [AI检测下拉框获取标签]
     */
    public List<AIDetectionTagInfo> getAiDetectionTagList(int type, int tagID, int playBackStatus, String flag, List<String> tags, AiObject aiObject) {
        List<AIDetectionTagInfo> aiTagInfoList = new ArrayList<>();
        String price = getAiDiscountPrice(aiObject);
        // Only the "summary" flag builds entries. Any other flag returns an empty list, and a null
        // flag throws.
        if (flag.equals("summary")) {
            // The "all" entry (tag 0) is always first and is marked selected when type is 0. Every
            // entry gets the same price and the same tagID == 20 flag.
            AIDetectionTagInfo allTagInfo = new AIDetectionTagInfo(0, playBackStatus, price, tagID == 20, type == 0);
            aiTagInfoList.add(allTagInfo);

            // Without a tag list from the server, a fixed default set is shown. Tag 4 is
            // deliberately added last, so the order is not numeric.
            if (tags == null) {
                AIDetectionTagInfo personTagInfo = new AIDetectionTagInfo(1, playBackStatus, price, tagID == 20, type == 1);
                aiTagInfoList.add(personTagInfo);
                AIDetectionTagInfo carTagInfo = new AIDetectionTagInfo(2, playBackStatus, price, tagID == 20, type == 2);
                aiTagInfoList.add(carTagInfo);
                AIDetectionTagInfo crySoundTagInfo = new AIDetectionTagInfo(3, playBackStatus, price, tagID == 20, type == 3);
                aiTagInfoList.add(crySoundTagInfo);
                AIDetectionTagInfo faceTagInfo = new AIDetectionTagInfo(5, playBackStatus, price, tagID == 20, type == 5);
                aiTagInfoList.add(faceTagInfo);
                AIDetectionTagInfo amtHumanTagInfo = new AIDetectionTagInfo(6, playBackStatus, price, tagID == 20, type == 6);
                aiTagInfoList.add(amtHumanTagInfo);
                AIDetectionTagInfo animalTagInfo = new AIDetectionTagInfo(7, playBackStatus, price, tagID == 20, type == 7);
                aiTagInfoList.add(animalTagInfo);
                AIDetectionTagInfo humanTagInfo = new AIDetectionTagInfo(4, playBackStatus, price, tagID == 20, type == 4);
                aiTagInfoList.add(humanTagInfo);
            } else {
                // The server's tag order is kept, and a repeated tag string produces a repeated
                // entry.
                for (int i = 0; i < tags.size(); i++) {
                    int tagType = getFilterTagType(tags.get(i));
                    AIDetectionTagInfo tagInfo = new AIDetectionTagInfo(tagType, playBackStatus, price, tagID == 20, type == tagType);
                    aiTagInfoList.add(tagInfo);
                }
            }
        }
        LogUtil.d("MediaPlayerActivity_AiTag", "getAiDetectionTagList AiTagInfoList size = " + aiTagInfoList.size());
        return aiTagInfoList;
    }

    /**
     * [获取查看收费视频SeekTo的值]
     */
    public int getSeekToReplayValues(long currentTime, long totalTime) {
        LogUtil.i("MediaPlayerActivity_AiTag");
        // Guards both zero cases: a zero total would make the BigDecimal division throw
        // ArithmeticException, and a zero position is always 0 percent.
        if (currentTime == 0 || totalTime == 0) return 0;
        BigDecimal current = new BigDecimal(currentTime);
        BigDecimal total = new BigDecimal(totalTime);
        // Converts the position to a percentage of the total, rounded half-up to two decimals. For
        // example, 1234 ms of 5000 ms gives 0.2468, which rounds to 0.25 and returns 25.
        current = current.divide(total, 2, RoundingMode.HALF_UP);
        return (int) (current.doubleValue() * 100);
    }


    /**
     * [领取AI检测免费次数请求]
     */
    private void startGetFreeAiEvent(int deviceID) {
        showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                OkHttpUtil.cancelGetFreeAiEvent();
            }
        });
        OkHttpUtil.getFreeAiEvent(deviceID, new Callback() {
            // Failures go out as message 13000 with arg1 10001 and the error code in arg2; -1
            // means network, empty body or parse failure. Success uses arg1 10000 and carries the
            // device ID.
            private void sendFailureMsg(int result) {
                sendMsg(13000, 10001, result);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("MediaPlayerActivity_AiTag", "getFreeAiEvent onFailure exception: " + e.toString());
                // A cancel from the loading dialog also lands here, so it must not be reported as
                // a failure.
                if (!call.isCanceled()) {
                    sendFailureMsg(-1);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response sends no message at all.
                if (response.isSuccessful()) {
                    String responseData = null;
                    if (response.body() != null) {
                        responseData = response.body().string();
                    }
                    // The body is read before the cancel check because string() consumes it;
                    // cancelled calls stay silent even when data arrived.
                    if (TextUtils.isEmpty(responseData) || call.isCanceled()) {
                        if (!call.isCanceled()) {
                            sendFailureMsg(-1);
                        }
                        return;
                    }
                    LogUtil.i("MediaPlayerActivity_AiTag", "getFreeAiEvent onResponse responseData: " + responseData);
                    try {
                        Gson gson = new Gson();
                        BaseJsonParse baseJsonParse = gson.fromJson(responseData, BaseJsonParse.class);
                        if (baseJsonParse != null) {
                            int result = baseJsonParse.getResult();
                            int errorCode = baseJsonParse.getError_code();
                            // Success requires both result and error_code to be 0; otherwise the
                            // server's error_code is passed on.
                            if (result == 0 && errorCode == 0) {
                                sendMsg(13000, 10000, deviceID);
                            } else {
                                sendFailureMsg(errorCode);
                            }
                        } else {
                            sendFailureMsg(-1);
                        }
                    } catch (JsonSyntaxException e) {
                        LogUtil.e("MediaPlayerActivity_AiTag", "getFreeAiEvent onResponse catch exception: " + e.toString());
                        sendFailureMsg(-1);
                    }
                }
            }
        });
    }

    /**
     * 4G流量及余额查询
     */
    public void query4GFlow(Handler handler, String deviceID) {
        LogUtil.d("MediaPlayerActivity", "query4GFlow: did=" + deviceID);
        // The message is prepared as a failure (arg1 10001) and is only switched to 10000 on
        // success. Each query sends it exactly once.
        Message message = handler.obtainMessage();
        message.what = 10180;
        message.arg1 = 10001;
        // deviceID must be numeric; otherwise parseInt throws NumberFormatException before any
        // request is made.
        Query4gFlowUtils.query4GFlow(Integer.parseInt(deviceID), new Query4gFlowUtils.OnQuery4GFlow() {
            @Override
            public void onFailure(Call call, IOException exception) {
                LogUtil.e("MediaPlayerActivity", "run: query4GFlow -> onFailure -> exception: " + exception);
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Device4GCardInfo device4GCardInfo) {
                LogUtil.d("MediaPlayerActivity", "run: query4GFlow -> onResponse -> device4GCardInfo: " + device4GCardInfo);
                Device4GCardInfo.DataBean device4GDataBean = device4GCardInfo.getFirstData();
                message.arg1 = 10000;
                Bundle bundle = new Bundle();
                bundle.putSerializable("KEY_4G_FLOW", device4GDataBean);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 停止4G流量及余额查询
     */
    public void stopQuery4GFlow() {
        OkHttpUtil.cancelQuery4GFlow();
    }


    /**
     * 跳转4G充值
     */
    public void goTo4GRecharge(Device4GCardInfo.DataBean device4GDataBean) {
        LogUtil.d("MediaPlayerActivity", "goTo4GRecharge device4GDataBean: " + device4GDataBean);
        if (device4GDataBean == null) {
            return;
        }
        // Only a card with binding == 1 leads to a recharge page; anything else is ignored.
        if (device4GDataBean.getBinding() == 1) {
            LogUtil.d("MediaPlayerActivity", "goTo4GRecharge: " + device4GDataBean.getDev_id() + " " + device4GDataBean.getIccid());
            if (mMultiPlayer != null) {
                if (mMultiPlayer.getGLFisheyeView() != null) {
                    // The fisheye view data is cleared before leaving this screen for the payment
                    // page.
                    mMultiPlayer.getGLFisheyeView().clearData(true);
                }
            }
            String url = null;
            if (!Query4gFlowUtils.is4GOverseas(device4GDataBean)) {
                url = OkHttpUtil.get4gRechargeUrl(this, device4GDataBean.getDev_id(), device4GDataBean.getIccid());
            } else {
                url = OkHttpUtil.getOverseas4gRechargeUrl(this, device4GDataBean.getDev_id(), device4GDataBean.getIccid());
            }
            LogUtil.i("MediaPlayerActivity", "run: goTo4GRecharge -> link: " + url);
            // CPE devices always open the recharge URL in an external browser, whatever the
            // auto-renew setting.
            if (GlobalDefines.isCPEDevice(device4GDataBean.getDev_id())) {
                Uri uri = Uri.parse(url);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                if (GlobalConfiguration.sIsSupport4GAutoRenew) {
                    LogUtil.i("MediaPlayerActivity", "run: goTo4GRecharge -> 支持签约续费");
                    // With auto-renew supported, customized builds use the external browser and
                    // others the in-app H5 page. Without auto-renew, the H5 page is always used.
                    if (!GlobalConfiguration.sIsCustomized) {
                        H5PayActivity.actionStart(this, url, 2);
                    } else {
                        Uri uri = Uri.parse(url);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                } else {
                    LogUtil.i("MediaPlayerActivity", "run: goTo4GRecharge -> 不支持签约续费");
                    H5PayActivity.actionStart(this, url, 2);
                }
            }
        }
    }

    public TextView getTvWifiSignal() {
        return binding.tvWifiSignal;
    }

    public TextView getTvBatterySignal() {
        return binding.tvBatterySignal;
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Network changes are forwarded only while the live tab is shown; replay tabs never
            // receive them.
            if (isLiveTabSelected()) {
                if (mLivePlayerFragment != null) {
                    mLivePlayerFragment.onNetworkChangeReceiver(context, intent);
                }
            }
        }
    }

    private class GetTokenThread extends Thread {
        private int mThreadID;
        /**
         * This field shadows the activity's mDiskServiceID, so run() uses the value captured at
         * construction.
         */
        private int mDiskServiceID;
        private WeakReference<MediaPlayerActivity> mWeakReference;

        public GetTokenThread(int threadID, int diskServiceID, MediaPlayerActivity activity) {
            mThreadID = threadID;
            mDiskServiceID = diskServiceID;
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            MediaPlayerActivity activity = mWeakReference.get();
            // A thread whose ID no longer matches mGetTokenThreadID has been superseded and exits
            // without logging in or sending messages.
            if (activity == null || mThreadID != mGetTokenThreadID) {
                LogUtil.e("MediaPlayerActivity", "run: GetTokenThread -> activity == null || mThreadID != mGetTokenThreadID");
                return;
            }
            if (mBindDeviceInfo != null) {
                LogUtil.i("MediaPlayerActivity", "run: gettoken -> deviceID: " + mBindDeviceInfo.getnDevID());
            }
            LoginHandle loginHandle = null;
            // mIsLoginHandleError forces a fresh login handle once and is then cleared, so later
            // runs reuse the setting login.
            if (mIsLoginHandleError) {
                loginHandle = GlobalDefines.getNewLoginHandle(MediaPlayerActivity.this, mBindDeviceInfo);
                mIsLoginHandleError = false;
            } else {
                loginHandle = GlobalDefines.loginForSetting(MediaPlayerActivity.this, mBindDeviceInfo);
            }

            // 256 is the success result for both the login and the later token or activation
            // calls.
            if (loginHandle == null || loginHandle.getnResult() != 256) {
                int serviceType;
                // The disk service ID 99999 is reported as service type 2; every other ID as type
                // 4.
                if (mDiskServiceID == 99999) {
                    serviceType = 2;
                } else {
                    serviceType = 4;
                }
                if (loginHandle == null) {
                    // A null handle is logged to the info collector with result 0, but reported to
                    // the handler with -1.
                    InfoCollectManager.saveCloudServiceInfo(serviceType, 104, -1, 0);
                    LogCollectManager.submitCloudServiceLogInfo();
                    sendMsg(10101, -1, serviceType);
                } else {
                    InfoCollectManager.saveCloudServiceInfo(serviceType, 104, -1, loginHandle.getnResult());
                    LogCollectManager.submitCloudServiceLogInfo();
                    sendMsg(10101, loginHandle.getnResult(), serviceType);
                }
                return;
            }
            int result = CloudServiceHelper.getDeviceToken_V60(0, mBindDeviceInfo.getnDevID(), mBindDeviceInfo.getStrUsername(), mBindDeviceInfo.getStrPassword(), GlobalDefines.sAccessToken, GlobalDefines.sLoginUserId, mDiskServiceID, mBaseActivityHandler, mBindDeviceInfo, loginHandle, HttpUrlDefines.BILLING_SYSTEM_REQUEST_PREFIX);
            LogUtil.i("MediaPlayerActivity", "run: getToken -> result = " + result);
            // Only failure is signalled here; on success the SDK call reports through
            // mBaseActivityHandler.
            if (result != 256) {
                sendMsg(77, -1, -1);
            }
        }
    }

    private class BindDeviceThread extends Thread {
        private int mThreadID;
        /**
         * These fields hold the values passed in at construction and shadow the activity's fields
         * of the same names. mBindDeviceInfo still comes from the activity.
         */
        private int mDeviceID;
        private int mDiskServiceID;
        private int mUserID;
        private String mAccessToken;
        private WeakReference<MediaPlayerActivity> mWeakReference;

        public BindDeviceThread(int threadID, int deviceID, int diskServiceID, int userID, String accessToken, MediaPlayerActivity activity) {
            mThreadID = threadID;
            mDeviceID = deviceID;
            mDiskServiceID = diskServiceID;
            mUserID = userID;
            mAccessToken = accessToken;
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            LoginHandle loginHandle = null;
            // Unlike GetTokenThread, the login runs before the stale-thread check, so a superseded
            // thread still logs in once but then stops.
            if (mIsLoginHandleError) {
                loginHandle = GlobalDefines.getNewLoginHandle(MediaPlayerActivity.this, mBindDeviceInfo);
                mIsLoginHandleError = false;
            } else {
                loginHandle = GlobalDefines.loginForSetting(MediaPlayerActivity.this, mBindDeviceInfo);
            }
            MediaPlayerActivity activity = mWeakReference.get();
            if (activity == null || mThreadID != mBindDeviceThreadID) {
                LogUtil.e("MediaPlayerActivity", "run: BindDeviceThread -> activity == null || mThreadID != mBindDeviceThreadID");
                return;
            }
            if (loginHandle == null || loginHandle.getnResult() != 256) {
                if (loginHandle == null) {
                    // Activation failures are always reported as service type 5.
                    InfoCollectManager.saveCloudServiceInfo(5, 104, -1, 0);
                    LogCollectManager.submitCloudServiceLogInfo();
                    sendMsg(10101, -1, 5);
                } else {
                    InfoCollectManager.saveCloudServiceInfo(5, 104, -1, loginHandle.getnResult());
                    LogCollectManager.submitCloudServiceLogInfo();
                    sendMsg(10101, loginHandle.getnResult(), 5);
                }
                return;
            }

            int result = CloudServiceHelper.activateService(0, mDeviceID, mBindDeviceInfo.getStrUsername(), mBindDeviceInfo.getStrPassword(), mAccessToken, mUserID, mDiskServiceID, mBaseActivityHandler, mBindDeviceInfo, loginHandle);
            LogUtil.i("MediaPlayerActivity", "run: 绑定激活 -> result = " + result);
            if (result != 256) {
                // The activation result is sent in both arg1 and arg2 of message 78.
                sendMsg(78, result, result);
            }
        }
    }
}
