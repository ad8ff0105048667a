/*
 * Drives one rewarded video ad for a given scene and device, from loading through display to
 * reward and close, using the ad SDK's ATRewardVideoAd. A call to showOrRefreshRewardVideoAd first
 * makes sure the SDK is initialized, then either shows an ad that is already loaded, waits for a
 * load in progress, or starts a new load. The load callback always tries to show, but display
 * happens only while the show-immediately flag is set and no cancel is pending. Flags shared
 * across these calls (loading, cancel, show-immediately, reward reached) decide each outcome, and
 * the results are reported to the caller's listener and to the event report service.
 * destroyRewardVideoAd resets all of them and drops the ad object.
 */
package com.ralnoto.v380.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.tools.feedback.FeedbackLogManager;
import com.ralnoto.sdk.tools.feedback.defines.FeedbackAppearScene;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.eventReport.EventReportManager;
import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.ATShowConfig;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.rewardvideo.api.ATRewardVideoAd;
import com.brilano.sdk.rewardvideo.api.ATRewardVideoListener;

public class RewardVideoAdManager {

    public static final String TAG_REWARD_VIDEO_AD = "TAG_REWARD_VIDEO_AD";

    private Context mContext;
    private Activity mActivity;

    private RewardVideoAdListener mRewardVideoAdListener;

    private ATRewardVideoAd mRewardVideoAd;

    private int mDeviceID;
    private AdAppearScene mAdAppearScene;

    /**
     * Bound to the main looper, so callbacks posted through it run on the main thread even when
     * the SDK calls back on another thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by cancelAd so that a load still in flight finishes without showing; cleared again by
     * the next showOrRefreshRewardVideoAd or by destroy.
     */
    private boolean isAdShowCancel = false;
    /**
     * Becomes true once onReward fires; the close callback reads it to tell a watched ad from one
     * abandoned early.
     */
    private boolean isAdFinished = false;
    /**
     * True from the moment a request starts until load success, load failure or play failure; it
     * keeps a second call from starting a parallel load.
     */
    private boolean isAdLoading = false;
    /** 是否需要立即显示广告（加载完成后立即展示） */
    private boolean isShowAdImmediately = false;

    /**
     * Picks the service type sent with every event report: true reports PreRecord, false reports
     * ThreeDayFree.
     */
    private boolean isBindPreRecordService = true;

    public RewardVideoAdManager(AdAppearScene adAppearScene, Context context, Activity activity, RewardVideoAdListener rewardVideoAdListener) {
        mAdAppearScene = adAppearScene;
        mContext = context;
        mActivity = activity;
        mRewardVideoAdListener = rewardVideoAdListener;
    }

    /**
     * The flags are reset before the SDK path runs, so a cancel or reward left over from an
     * earlier ad cannot affect this one. When GlobalConfiguration.sIsOversea is false, the call
     * only stores the new state and loads nothing.
     */
    public void showOrRefreshRewardVideoAd(boolean isShowAdImmediately, boolean isBindPreRecordService, int deviceId) {
        LogUtil.i(TAG_REWARD_VIDEO_AD, "showOrRefreshRewardVideoAd isShowAdImmediately = " + isShowAdImmediately +
                ", isBindPreRecordService = " + isBindPreRecordService +
                ", deviceID = " + deviceId + ", mAdAppearScene = " + mAdAppearScene + ", isAdLoading = " + isAdLoading);
        // A false value cannot overwrite a pending show request during a load. For example, a call
        // with true starts a load; a second call with false while isAdLoading is still true keeps
        // the flag true, so the ad still appears when it finishes loading. When nothing is
        // loading, the new value is always taken.
        if (!isAdLoading || isShowAdImmediately) {
            this.isShowAdImmediately = isShowAdImmediately;
        }
        this.isBindPreRecordService = isBindPreRecordService;
        mDeviceID = deviceId;
        isAdShowCancel = false;
        isAdFinished = false;
        if (GlobalConfiguration.sIsOversea) {
            readyToShowTopOnRewardVideoAd();
        }
    }

    /**
     * Does not stop the SDK load; the loaded callback reaches showTopOnRewardVideoAd, which sees
     * the cancel and only logs. The loaded ad stays ready for a later call.
     */
    public void cancelAd() {
        isAdShowCancel = true;
        isShowAdImmediately = false;
    }


    /**
     * Clearing isAdLoading here lets the next showOrRefreshRewardVideoAd start a fresh request
     * instead of waiting on a load whose listener has been removed.
     */
    public void destroyRewardVideoAd() {
        LogUtil.i(TAG_REWARD_VIDEO_AD, "destroyRewardVideoAd called");
        isAdShowCancel = false;
        isAdFinished = false;
        isAdLoading = false;
        isShowAdImmediately = false;
        if (GlobalConfiguration.sIsOversea) {
            destroyTopOnRewardVideoAd();
        }
    }


    /**
     * Only the alarm-event and cloud-replay scenes produce a report; any other scene value matches
     * no case and nothing is uploaded. The device ID sent is whichever one the latest
     * showOrRefreshRewardVideoAd stored.
     */
    private void uploadRewardAdStatus(EventReportManager.RewardAdStatus rewardAdStatus) {
        if (mContext != null) {
            EventReportManager.ServiceType serviceType = (isBindPreRecordService ? EventReportManager.ServiceType.PreRecord : EventReportManager.ServiceType.ThreeDayFree);
            LogUtil.i(TAG_REWARD_VIDEO_AD, "uploadRewardAdStatus: \nmDeviceID = " + mDeviceID + "\nserviceType = " + serviceType + "\nrewardAdStatus = " + rewardAdStatus + "\nmAdAppearScene = " + mAdAppearScene);
            switch (mAdAppearScene) {
                case REWARD_VIDEO_AD_ALARM_EVENT:
                    EventReportManager.getInstance().uploadRewardAdStatus(mContext, mDeviceID, serviceType, rewardAdStatus,
                            EventReportManager.CurrentPage.Alarm_Event, 1);
                    break;
                case REWARD_VIDEO_AD_CLOUD_REPLAY:
                    EventReportManager.getInstance().uploadRewardAdStatus(mContext, mDeviceID, serviceType, rewardAdStatus,
                            EventReportManager.CurrentPage.Cloud_Replay, 1);
                    break;
            }
        } else {
            LogUtil.e(TAG_REWARD_VIDEO_AD, "uploadRewardAdStatus mContext is null");
        }
    }


    // ===================== TopOn 广告集成 =====================

    private AdSdkManager.AdSdkInitListener mTopOnAdSdkInitListener = null;

    /**
     * TopOn 准备展示广告
     */
    private void readyToShowTopOnRewardVideoAd() {
        // A ready ad takes priority over starting a new load. When a load is running and the
        // caller does not want an immediate show, this branch does nothing and the in-flight load
        // later finishes without showing.
        if (AdSdkManager.getInstance().isSdkInitialized()) {
            LogUtil.d(TAG_REWARD_VIDEO_AD, "readyToShowTopOnRewardVideoAd（广告SDK已初始化）");
            if (mRewardVideoAd != null && mRewardVideoAd.isAdReady()) {
                LogUtil.d(TAG_REWARD_VIDEO_AD, "readyToShowTopOnRewardVideoAd 激励视频已加载");
                showTopOnRewardVideoAd();
            } else if (isAdLoading) {
                LogUtil.i(TAG_REWARD_VIDEO_AD, "readyToShowTopOnRewardVideoAd 激励视频广告正在加载中");
                // Tells the caller a load is already running only when it asked for an immediate
                // show, so it can wait for the loaded callback.
                if (isShowAdImmediately) {
                    if (mRewardVideoAdListener != null) {
                        mRewardVideoAdListener.onRewardVideoAdLoading();
                    }
                }
            } else {
                requestTopOnRewardVideoAd();
            }
        } else {
            LogUtil.i(TAG_REWARD_VIDEO_AD, "readyToShowTopOnRewardVideoAd called（广告SDK未初始化，需进行初始化）");
            // The listener is kept in a field so destroyTopOnRewardVideoAd can unregister it;
            // otherwise an initialization that finishes after destroy would still start a load.
            mTopOnAdSdkInitListener = new AdSdkManager.AdSdkInitListener() {
                @Override
                public void onInitSuccess() {
                    LogUtil.i(TAG_REWARD_VIDEO_AD, "readyToShowTopOnRewardVideoAd 广告SDK初始化成功");
                    requestTopOnRewardVideoAd();
                }

                @Override
                public void onInitFailed(String errorMsg) {
                    LogUtil.e(TAG_REWARD_VIDEO_AD, "readyToShowTopOnRewardVideoAd 广告SDK初始化失败 errorMsg: " + errorMsg);
                    // The failure is reported with the current show-immediately flag, so the
                    // caller can tell whether the user was waiting for the ad.
                    mHandler.post(() -> {
                        if (mRewardVideoAdListener != null) {
                            mRewardVideoAdListener.onRewardVideoAdInitFailed(isShowAdImmediately);
                        }
                        uploadRewardAdStatus(EventReportManager.RewardAdStatus.Show_Error);
                    });
                }
            };
            AdSdkManager.getInstance().initialize(mContext, mActivity, mTopOnAdSdkInitListener);
        }
    }

    /**
     * TopOn 请求视频广告
     */
    private void requestTopOnRewardVideoAd() {
        LogUtil.d(TAG_REWARD_VIDEO_AD, "requestTopOnRewardVideoAd called");
        // Set before the ad object is built, so another showOrRefreshRewardVideoAd call arriving
        // meanwhile takes the loading branch rather than requesting again.
        this.isAdLoading = true;
        initTopOnRewardVideoAd();
        if (mRewardVideoAd != null) {
            LogUtil.i(TAG_REWARD_VIDEO_AD,"requestTopOnRewardVideoAd loadAd called（请求加载激励视频）");
            if (mRewardVideoAdListener != null) {
                mHandler.post(() -> mRewardVideoAdListener.onRewardVideoAdLoadStart(isShowAdImmediately));
            }
            mRewardVideoAd.load();
        } else {
            LogUtil.e(TAG_REWARD_VIDEO_AD, "requestTopOnRewardVideoAd mRewardVideoAd is null");
            this.isAdLoading = false;
            if (mRewardVideoAdListener != null) {
                mHandler.post(() -> mRewardVideoAdListener.onRewardVideoAdFailed(isShowAdImmediately));
            }
        }
    }

    /**
     * TopOn 初始化视频广告
     */
    private void initTopOnRewardVideoAd() {
        // The ad object and its listener are created once and reused by every later request until destroy.
        if (mRewardVideoAd == null) {
            LogUtil.d(TAG_REWARD_VIDEO_AD, "initTopOnRewardVideoAd called TopOn激励视频广告广告位ID：" + AdConstants.TOPON_REWARD_VIDEO_AD_PLACEMENT_ID);
            mRewardVideoAd = new ATRewardVideoAd(mContext, AdConstants.TOPON_REWARD_VIDEO_AD_PLACEMENT_ID);
            mRewardVideoAd.setAdListener(new ATRewardVideoListener() {

                @Override
                public void onRewardedVideoAdLoaded() {
                    LogUtil.d(TAG_REWARD_VIDEO_AD, "onRewardedVideoAdLoaded（激励视频广告加载成功）");
                    // Cleared before the show attempt, so a call that arrives afterwards finds the
                    // ad through the isAdReady branch instead of waiting.
                    isAdLoading = false;
                    if (mRewardVideoAdListener != null) {
                        mHandler.post(() -> mRewardVideoAdListener.onRewardVideoAdLoadSuccess());
                    }
                    // Called on every load; showTopOnRewardVideoAd decides from the flags whether
                    // to display now or keep the ad for later.
                    showTopOnRewardVideoAd();
                }

                @Override
                public void onRewardedVideoAdFailed(AdError adError) {
                    LogUtil.e(TAG_REWARD_VIDEO_AD, "onRewardedVideoAdFailed（激励视频广告失败）");
                    if (adError != null) {
                        LogUtil.e(TAG_REWARD_VIDEO_AD, "onRewardedVideoAdFailed adError: " + adError.toString());
                    }
                    // Clearing the flag lets the next showOrRefreshRewardVideoAd start a new
                    // request.
                    isAdLoading = false;
                    mHandler.post(() -> {
                        if (mRewardVideoAdListener != null) {
                            mRewardVideoAdListener.onRewardVideoAdFailed(isShowAdImmediately);
                        }
                        uploadRewardAdStatus(EventReportManager.RewardAdStatus.Show_Error);
                    });
                }

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                    LogUtil.d(TAG_REWARD_VIDEO_AD, "onRewardedVideoAdPlayStart（开始播放激励视频广告）");
                    // The fallback values -100 and an empty name are passed on when the SDK
                    // supplies no ad info; the same pair is used on the error paths in
                    // showTopOnRewardVideoAd.
                    int networkFirmId = -100;
                    String networkName = "";
                    if (atAdInfo != null) {
                        LogUtil.d(TAG_REWARD_VIDEO_AD,"onRewardedVideoAdPlayStart atAdInfo: " + atAdInfo.toString());
                        networkFirmId = atAdInfo.getNetworkFirmId();
                        networkName = atAdInfo.getNetworkName();
                    }
                    if (mRewardVideoAdListener != null) {
                        // Copied into effectively final locals so the posted lambda can capture
                        // them.
                        int firmId = networkFirmId;
                        String network = networkName;
                        mHandler.post(() -> mRewardVideoAdListener.onRewardVideoAdShow(firmId, network));
                    }
                    // Saves the time of this show and raises the stored show count by one, so for
                    // example a stored count of 4 becomes 5.
                    SPUtil.setRewardVideoAdLastShowTimestamp(mContext, System.currentTimeMillis());
                    SPUtil.setRewardVideoAdShowCount(mContext, SPUtil.getRewardVideoAdShowCount(mContext) + 1);

                    if (GlobalConfiguration.sIsSupportFeedbackLog) {
                        SPUtil.setHasShowAd(mContext,true);
                        FeedbackLogManager.getInstance().adLog(mContext, FeedbackAppearScene.AD_REWARD_VIDEO, 50, networkFirmId);
                    }
                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                    LogUtil.d(TAG_REWARD_VIDEO_AD,"onRewardedVideoAdPlayEnd（激励视频播放结束）");
                    if (atAdInfo != null) {
                        LogUtil.d(TAG_REWARD_VIDEO_AD,"onRewardedVideoAdPlayEnd atAdInfo: " + atAdInfo.toString());
                    }
                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                    LogUtil.e(TAG_REWARD_VIDEO_AD,"onRewardedVideoAdPlayFailed（激励视频广告播放失败）");
                    // A failed play also ends the loading state, so the manager can request again.
                    isAdLoading = false;
                    int networkFirmId = -100;
                    String networkName = "";
                    if (atAdInfo != null) {
                        LogUtil.d(TAG_REWARD_VIDEO_AD,"onRewardedVideoAdPlayStart atAdInfo: " + atAdInfo.toString());
                        networkFirmId = atAdInfo.getNetworkFirmId();
                        networkName = atAdInfo.getNetworkName();
                    }
                    int firmId = networkFirmId;
                    String network = networkName;
                    mHandler.post(() -> {
                        if (mRewardVideoAdListener != null) {
                            mRewardVideoAdListener.onRewardVideoAdError(firmId, network);
                        }
                        uploadRewardAdStatus(EventReportManager.RewardAdStatus.Show_Error);
                    });
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                    // 此回调表示用户关闭了全屏广告
                    LogUtil.d(TAG_REWARD_VIDEO_AD,"onRewardedVideoAdClosed（激励视频广告关闭）");
                    if (atAdInfo != null) {
                        LogUtil.d(TAG_REWARD_VIDEO_AD, "onRewardedVideoAdClosed atAdInfo: " + atAdInfo.toString());
                    }
                    // isAdFinished is read inside the posted runnable, when it runs on the main
                    // thread. If onReward arrived before the close, the listener gets true and no
                    // Exit is uploaded; if the user closed before the reward, it gets false and
                    // Exit is reported.
                    mHandler.post(() -> {
                        if (mRewardVideoAdListener != null) {
                            mRewardVideoAdListener.onRewardVideoAdClosed(isAdFinished);
                        }
                        if (!isAdFinished) {
                            uploadRewardAdStatus(EventReportManager.RewardAdStatus.Exit);
                        }
                    });

                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                    LogUtil.d(TAG_REWARD_VIDEO_AD, "onRewardedVideoAdPlayClicked（点击激励视频广告）");
                    if (atAdInfo != null) {
                        LogUtil.d(TAG_REWARD_VIDEO_AD, "onRewardedVideoAdPlayClicked atAdInfo: " + atAdInfo.toString());
                    }
                }

                @Override
                public void onReward(ATAdInfo atAdInfo) {
                    LogUtil.i(TAG_REWARD_VIDEO_AD, "onReward（激励视频广告奖励）");
                    if (atAdInfo != null) {
                        LogUtil.d(TAG_REWARD_VIDEO_AD,"onReward atAdInfo: " + atAdInfo.toString());
                    }
                    // Set right away, before posting, so a close callback that follows sees the
                    // reward.
                    isAdFinished = true;
                    mHandler.post(() -> {
                        if (mRewardVideoAdListener != null) {
                            mRewardVideoAdListener.onRewardVideoAdRewardArrived(true);
                        }
                        uploadRewardAdStatus(EventReportManager.RewardAdStatus.Finish);
                    });
                }
            });
        }
    }

    /**
     * TopOn 显示视频广告
     */
    private void showTopOnRewardVideoAd() {
        LogUtil.d(TAG_REWARD_VIDEO_AD, "showTopOnRewardVideoAd isAdShowCancel = " + isAdShowCancel + ", isShowAdImmediately = " + isShowAdImmediately);
        // All four conditions must hold: an ad object exists, it reports ready, no cancel is
        // pending, and the caller wants an immediate show.
        if (mRewardVideoAd != null && mRewardVideoAd.isAdReady() && !isAdShowCancel && isShowAdImmediately) {
            // The flag is consumed before show, so a later load callback or
            // showOrRefreshRewardVideoAd call cannot show a second ad for the same request.
            isShowAdImmediately = false;
            // Show needs the Activity passed to the constructor; without it the attempt is
            // reported as an error with the fallback firm ID and name.
            if (mActivity != null) {
                ATShowConfig.Builder builder = new ATShowConfig.Builder();
                builder.scenarioId("");
                ATShowConfig config = builder.build();
                mRewardVideoAd.show(mActivity, config);
            } else {
                LogUtil.e(TAG_REWARD_VIDEO_AD, "showTopOnRewardVideoAd mActivity is null");
                mHandler.post(() -> {
                    if (mRewardVideoAdListener != null) {
                        mRewardVideoAdListener.onRewardVideoAdError(-100, "");
                    }
                    uploadRewardAdStatus(EventReportManager.RewardAdStatus.Show_Error);
                });
            }

        } else {
            // A cancelled request and a preload without a show request end silently. An error is
            // reported only when the caller wanted an immediate show but the ad is missing or not
            // ready.
            if (isAdShowCancel) {
                LogUtil.e(TAG_REWARD_VIDEO_AD,"showTopOnRewardVideoAd 被取消加载、不再展示");
            } else {
                if (!isShowAdImmediately) {
                    LogUtil.e(TAG_REWARD_VIDEO_AD,"showTopOnRewardVideoAd 不需要马上显示激励视频广告");
                } else {
                    LogUtil.e(TAG_REWARD_VIDEO_AD,"showTopOnRewardVideoAd mRewardVideoAd is null or not ready");
                    mHandler.post(() -> {
                        if (mRewardVideoAdListener != null) {
                            mRewardVideoAdListener.onRewardVideoAdError(-100, "");
                        }
                        uploadRewardAdStatus(EventReportManager.RewardAdStatus.Show_Error);
                    });
                }
            }
        }
    }


    /**
     * Every SDK listener on the ad object is detached before the reference is dropped, so
     * callbacks from the old ad cannot reach this manager or its listener. The next request then
     * builds a new ad object through initTopOnRewardVideoAd.
     */
    private void destroyTopOnRewardVideoAd() {
        LogUtil.d(TAG_REWARD_VIDEO_AD, "destroyTopOnRewardVideoAd");
        if (mRewardVideoAd != null) {
            mRewardVideoAd.setAdSourceStatusListener(null);
            mRewardVideoAd.setAdDownloadListener(null);
            mRewardVideoAd.setAdListener(null);
            mRewardVideoAd.setAdMultipleLoadedListener(null);
            mRewardVideoAd = null;
        }
        if (mTopOnAdSdkInitListener != null) {
            AdSdkManager.getInstance().unregisterListener(mTopOnAdSdkInitListener);
            mTopOnAdSdkInitListener = null;
        }
    }


    /**
     * Callbacks from this manager are posted through mHandler to the main thread, except
     * onRewardVideoAdLoading, which runs on the thread that called showOrRefreshRewardVideoAd. The
     * boolean passed to the init, load-start and failure callbacks is the show-immediately flag at
     * the time of the call.
     */
    public interface RewardVideoAdListener {
        void onRewardVideoAdStarted();
        void onRewardVideoAdRewardArrived(boolean isRewardArrived);
        void onRewardVideoAdCompleted();
        void onRewardVideoAdClosed(boolean isRewardArrived);
        void onRewardVideoAdInitFailed(boolean isShowFullAdImmediately);
        void onRewardVideoAdLoadStart(boolean isShowFullAdImmediately);
        void onRewardVideoAdLoadSuccess();
        void onRewardVideoAdLoading();
        void onRewardVideoAdFailed(boolean isShowFullAdImmediately);
        void onRewardVideoAdShow(int networkFirmId, String networkName);
        void onRewardVideoAdClicked();
        void onRewardVideoAdError(int networkFirmId, String networkName);
    }

}
