package com.ralnoto.v380.fragments;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.feedback.FeedbackLogManager;
import com.ralnoto.sdk.tools.feedback.defines.FeedbackAppearScene;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplayCloudBinding;
import com.ralnoto.v380.entities.UCloudRecFileInfo;
import com.ralnoto.v380.json.UCloudRecFileJsonParse;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.eventReport.EventReportManager;
import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.ATDebuggerConfig;
import com.brilano.sdk.core.api.ATSDK;
import com.brilano.sdk.core.api.ATShowConfig;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.core.api.DeviceInfoCallback;
import com.brilano.sdk.mediation.adapters.admob.AdMobInitManager;
import com.brilano.sdk.rewardvideo.api.ATRewardVideoAd;
import com.brilano.sdk.rewardvideo.api.ATRewardVideoListener;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplayCloudFragment extends BaseFragment<FragmentReplayCloudBinding> {
    private MediaPlayerActivity mActivity;
    private long mRecordDuration;
    private ATRewardVideoAd mRewardVideoAd;
    private boolean isAdLoading;
    private boolean isShowAdImmediately;
    private boolean isAdShowCancel;
    private boolean isAdFinished;
    private DeviceInfo mDeviceInfo;
    Runnable runnableAdFinished;
    Runnable runnableAdError;
    private int mRecListPosition;
    private UCloudRecFileInfo mUCloudRecFileInfo;
    private String mCurrentLanguage;
    private int mUpdateDownloadProgressThreadID;
    private boolean mIsRecording;

    private void initTopOnSDK() {
        LogUtil.i("ADTEST", "ReplayCloudFragment initTopOnSDK sAPPMode = " + GlobalDefines.sAPPMode);
        SPUtil.AdSdkInitEvent(mActivity.getApplicationContext(), 0);
        if (GlobalConfiguration.sIsOversea) {
            AdMobInitManager.getInstance().setAdmobAppMuted(true);
        } else {
            boolean isSupportPersonalized = SPUtil.isSupportPersonalized(mActivity.getApplicationContext());
            // Personalized ad status is 1 when the user allows it and 2 otherwise. It is only set
            // outside the overseas mode.
            int status = 2;
            if (isSupportPersonalized) {
                status = 1;
            }
            LogUtil.i("ADTEST", "ReplayCloudFragment initTopOnSDK isSupportPersonalized = " + isSupportPersonalized + ", status = " + status);
            ATSDK.setPersonalizedAdStatus(status);
        }
        // The flag is cleared before the SDK is initialised, so a failure further down does not
        // cause this path to run again.
        GlobalDefines.sNeedInitTopOn = false;
        if (GlobalDefines.sAPPMode == 1) {
            Map<String, Object> obj = new HashMap<>();
            int registerDay = GlobalDefines.getRegistrationDays(SPUtil.getAccountRegisterTimestamp(mActivity.getApplicationContext()));
            // reg_day is sent only for a positive day count, and factory_id only when it is
            // non-empty. lang is always sent.
            if (registerDay > 0) {
                obj.put("reg_day", registerDay);
            }
            String factoryId = SPUtil.getFactoryId(mActivity.getApplicationContext());
            if (!TextUtils.isEmpty(factoryId)) {
                obj.put("factory_id", factoryId);
            }
            obj.put("lang", mCurrentLanguage);
            LogUtil.d("ADTEST", "initCustomMap registerDay = " + registerDay + ", factoryId: " + factoryId + ", mCurrentLanguage: " + mCurrentLanguage);
            // The custom map is set before ATSDK.init below.
            ATSDK.initCustomMap(obj);
        }
        ATSDK.init(mActivity.getApplicationContext(), GlobalDefines.TOPON_APP_ID, "YOUR_TOPON_APP_KEY");
        if (GlobalConfiguration.sIsBetaMode) {
            ATSDK.setNetworkLogDebug(GlobalConfiguration.sIsOutputLog);
            // The phone info is reset first. The async callback replaces it only with a non-empty
            // string, which is also saved.
            GlobalDefines.sPhoneInfo = "";
            ATSDK.testModeDeviceInfo(mActivity.getApplicationContext(), new DeviceInfoCallback() {
                @Override
                public void deviceInfo(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        LogUtil.i("ADTEST", "ReplayCloudFragment initTopOnSDK deviceInfo: " + s);
                        GlobalDefines.sPhoneInfo = s;
                        SPUtil.setTopOnDebugModeInfo(mActivity.getApplicationContext(), GlobalDefines.sPhoneInfo);
                    }
                }
            });
            int debugConfigType = SPUtil.getTopOnDebugConfigType(mActivity.getApplicationContext());
            LogUtil.i("ADTEST", "ReplayCloudFragment initTopOnSDK debugConfigType = " + debugConfigType);
            if (debugConfigType != 0) {
                String debugModeInfo = SPUtil.getTopOnDebugModeInfo(mActivity.getApplicationContext());
                if (!TextUtils.isEmpty(debugModeInfo)) {
                    // If parsing fails, both IDs may stay empty, or only GAID may be set. Then no
                    // debugger config is applied.
                    String gaid = "";
                    String androidId = "";
                    try {
                        JSONObject jsonObject = new JSONObject(debugModeInfo);
                        gaid = jsonObject.getString("GAID");
                        androidId = jsonObject.getString("AndroidID");
                    } catch (JSONException e) {
                        LogUtil.e("ADTEST", "catch exception: " + e.toString());
                    }
                    LogUtil.d("ADTEST", "debugConfigType" + debugConfigType + "\ngaid: " + gaid + "\nandroidID: " + androidId);
                    String debugId = "";
                    // GAID is preferred, and AndroidID is used only when GAID is empty.
                    if (!TextUtils.isEmpty(gaid)) {
                        debugId = gaid;
                    } else if (!TextUtils.isEmpty(androidId)) {
                        debugId = androidId;
                    }
                    if (!TextUtils.isEmpty(debugId)) {
                        // Each debug config type selects a fixed ad format for the debugger
                        switch (debugConfigType) {
                            case 1:
                                ATSDK.setDebuggerConfig(mActivity.getApplicationContext(), debugId, new ATDebuggerConfig.Builder(2).build());
                                break;
                            case 2:
                                ATSDK.setDebuggerConfig(mActivity.getApplicationContext(), debugId, new ATDebuggerConfig.Builder(50).build());
                                break;
                            case 3:
                                ATSDK.setDebuggerConfig(mActivity.getApplicationContext(), debugId, new ATDebuggerConfig.Builder(59).build());
                                break;
                            case 4:
                                ATSDK.setDebuggerConfig(mActivity.getApplicationContext(), debugId, new ATDebuggerConfig.Builder(13).build());
                                break;
                            case 5:
                                ATSDK.setDebuggerConfig(mActivity.getApplicationContext(), debugId, new ATDebuggerConfig.Builder(6).setNativeType(1).build());
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
        // The reward ad load always follows SDK init, whatever the beta-mode settings.
        loadRewardVideoAdOversea();
    }

    private void loadRewardVideoAdOversea() {
        LogUtil.d("ADTEST", "ReplayCloudFragment loadRewardVideoAdOversea");
        // Each load creates a new ad object and replaces the previous one in mRewardVideoAd.
        mRewardVideoAd = new ATRewardVideoAd(mActivity, GlobalDefines.TOPON_REWARD_VIDEO_AD_PLACEMENT_ID_OVERSEA);
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                LogUtil.d("ADTEST", "ReplayCloudFragment onRewardedVideoAdLoaded called");
                isAdLoading = false;
                // A load does not show the ad by itself. showRewardVideoAdOversea still checks the
                // cancel and show-now flags.
                showRewardVideoAdOversea();
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                LogUtil.e("ADTEST", "ReplayCloudFragment onRewardedVideoAdFailed called");
                if (adError != null) {
                    LogUtil.e("ADTEST", "ReplayCloudFragment onRewardedVideoAdFailed adError: " + adError.toString());
                }
                isAdLoading = false;
                // The loading flag is cleared before the error handler runs, so the handler sees
                // that no load is in progress.
                runnableAdError.run();
            }

            @Override
            public void onRewardedVideoAdPlayStart(final ATAdInfo atAdInfo) {
                LogUtil.d("ADTEST", "ReplayCloudFragment onRewardedVideoAdPlayStart called");
                mActivity.dismissLoadingDialog();
                // The show time and the running show count are saved when playback starts, not
                // when the reward is granted.
                SPUtil.setRewardVideoAdLastShowTimestamp(mActivity, System.currentTimeMillis());
                SPUtil.setRewardVideoAdShowCount(mActivity, SPUtil.getRewardVideoAdShowCount(mActivity) + 1);
                // -100 is kept as the firm ID when the SDK gives no ad info.
                int firmId = -100;
                if (atAdInfo != null) {
                    LogUtil.d("ADTEST", "ReplayCloudFragment onRewardedVideoAdPlayStart atAdInfo: " + atAdInfo.toString());
                    firmId = atAdInfo.getNetworkFirmId();
                    if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption) {
                        if (GlobalConfiguration.sIsShowOverseaAdTypeToast) {
                            String firmName = atAdInfo.getNetworkName();
                            showToast("Firm ID: " + firmId + ", Name: " + firmName, Toast.LENGTH_LONG);
                        }
                    }
                }
                if (GlobalConfiguration.sIsSupportFeedbackLog && GlobalConfiguration.sIsOversea) {
                    SPUtil.setHasShowAd(mActivity, true);
                    FeedbackLogManager.getInstance().adLog(mActivity, FeedbackAppearScene.AD_REWARD_VIDEO, 50, firmId);
                }
                // The next ad is loaded as soon as this one starts playing.
                preLoadRewardVideoAd();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                LogUtil.d("ADTEST", "ReplayCloudFragment onRewardedVideoAdPlayEnd called");
                if (atAdInfo != null) {
                    LogUtil.d("ADTEST", "ReplayCloudFragment onRewardedVideoAdPlayEnd atAdInfo: " + atAdInfo.toString());
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                LogUtil.e("ADTEST", "ReplayCloudFragment onRewardedVideoAdPlayFailed called");
                // The error handler runs first, whether or not ad info is present. The code after
                // it only logs.
                runnableAdError.run();
                if (atAdInfo != null) {
                    LogUtil.e("ADTEST", "ReplayCloudFragment onRewardedVideoAdPlayFailed atAdInfo: " + atAdInfo.toString());
                    if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption) {
                        if (GlobalConfiguration.sIsShowOverseaAdTypeToast) {
                            int firmId = atAdInfo.getNetworkFirmId();
                            String firmName = atAdInfo.getNetworkName();
                            showToast("Firm ID: " + firmId + ", Name: " + firmName, Toast.LENGTH_LONG);
                        }
                    }
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                LogUtil.d("ADTEST", "ReplayCloudFragment onRewardedVideoAdClosed called");
                if (atAdInfo != null) {
                    LogUtil.d("ADTEST", "ReplayCloudFragment onRewardedVideoAdClosed atAdInfo: " + atAdInfo.toString());
                }
                dismissGuideBuyUcloudDialog();
                // Replay starts only if isAdFinished was set before the ad closed. Otherwise an
                // Exit status is reported for the cloud replay page.
                if (isAdFinished) {
                    startReplay(mRecListPosition, mUCloudRecFileInfo, 0);
                    // Integer division by 60 drops any remainder: 150 gives 2.
                    showToastNew(getString(R.string.str_free_reward_time_unlocked, GlobalDefines.sRewardVideoADRewardDuration / 60L), new int[]{R.drawable.icon_success_nor_20});
                } else {
                    EventReportManager.getInstance().uploadRewardAdStatus(mActivity.getApplicationContext(), mDeviceInfo.getnDevID(), EventReportManager.ServiceType.PreRecord,
                            EventReportManager.RewardAdStatus.Exit, EventReportManager.CurrentPage.Cloud_Replay, 1);
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                LogUtil.d("ADTEST", "ReplayCloudFragment onRewardedVideoAdPlayClicked called");
                if (atAdInfo != null) {
                    LogUtil.d("ADTEST", "ReplayCloudFragment onRewardedVideoAdPlayClicked atAdInfo: " + atAdInfo.toString());
                }
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                LogUtil.i("ADTEST", "ReplayCloudFragment onReward called");
                if (atAdInfo != null) {
                    LogUtil.d("ADTEST", "ReplayCloudFragment onReward atAdInfo: " + atAdInfo.toString());
                }
                // The reward callback is what runs the finished handler; the close callback then
                // reads isAdFinished.
                runnableAdFinished.run();
            }
        });
        mRewardVideoAd.load();
    }

    private void showRewardVideoAdOversea() {
        LogUtil.d("ADTEST", "ReplayCloudFragment showRewardVideoAdOversea isAdShowCancel = " + isAdShowCancel + ", isShowAdImmediately = " + isShowAdImmediately);
        // The ad is shown only if it is loaded, the show was not cancelled, and a show was asked
        // for. Otherwise one of the branches below logs why not.
        if (mRewardVideoAd != null && mRewardVideoAd.isAdReady() && !isAdShowCancel && isShowAdImmediately) {
            ATRewardVideoAd.entryAdScenario(GlobalDefines.TOPON_REWARD_VIDEO_AD_PLACEMENT_ID_OVERSEA, "");
            ATShowConfig atShowConfig = new ATShowConfig.Builder().scenarioId("").build();
            // The flag is cleared before show(), so a later load callback cannot show the same ad
            // a second time.
            isShowAdImmediately = false;
            mRewardVideoAd.show(mActivity, atShowConfig);
        } else if (isAdShowCancel) {
            LogUtil.e("ADTEST", "ReplayCloudFragment 被取消加载、不再展示");
        } else if (!isShowAdImmediately) {
            LogUtil.e("ADTEST", "ReplayCloudFragment 不需要马上显示激励视频广告");
        } else {
            LogUtil.e("ADTEST", "ReplayCloudFragment mRewardVideoAd is null or not ready");
        }
    }

    /**
     * The listeners are removed so that late SDK callbacks no longer reach this fragment. The ad
     * object itself is kept, and the loading and show-now flags are reset.
     */
    private void destroyRewardVideoAdOversea() {
        LogUtil.d("ADTEST", "ReplayCloudFragment destroyRewardVideoAdOversea");
        isAdLoading = false;
        isShowAdImmediately = false;
        if (mRewardVideoAd != null) {
            mRewardVideoAd.setAdSourceStatusListener(null);
            mRewardVideoAd.setAdDownloadListener(null);
            mRewardVideoAd.setAdListener(null);
            mRewardVideoAd.setAdMultipleLoadedListener(null);
        }
    }

    /**
     * This always returns false, whatever data is passed in.
     */
    private boolean isMiniaturePlay(UCloudRecFileJsonParse.DataBean mData) {
        return false;
    }

    /**
     * This always returns false.
     */
    private boolean isPlayMiniature() {
        return false;
    }

    /**
     * The fragment is held through a weak reference, so the gesture detector does not keep a
     * destroyed fragment alive.
     */
    private static class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private WeakReference<ReplayCloudFragment> mWeakReference;

        GestureListener(ReplayCloudFragment reference) {
            mWeakReference = new WeakReference<>(reference);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            ReplayCloudFragment fragment = mWeakReference.get();
            if (fragment != null) {
                fragment.handlePlayerSingleTap();
            }
            // Returning false leaves the tap unconsumed after it is handled.
            return false;
        }
    }

    /**
     * This is an inner class on purpose, because it reads the outer fragment's
     * mUpdateDownloadProgressThreadID to know when to stop.
     */
    public class UpdateDownloadProgressThread extends Thread {
        private int mThreadID;
        private WeakReference<ReplayCloudFragment> mWeakReference;

        public UpdateDownloadProgressThread(int threadID, ReplayCloudFragment referencedObject) {
            mThreadID = threadID;
            mWeakReference = new WeakReference<>(referencedObject);
        }

        @Override
        public void run() {
            super.run();
            // The loop keeps running only while this thread's ID matches the fragment's current
            // ID, so changing mUpdateDownloadProgressThreadID stops the old thread.
            while (mThreadID == mUpdateDownloadProgressThreadID) {
                ReplayCloudFragment mCacheImageParseReferencedObject = mWeakReference.get();
                if (mCacheImageParseReferencedObject != null) {
                    try {
                        Thread.sleep(1200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        LogUtil.e("ReplayCloudFragment", "InterruptedException: " + e.toString());
                    }
                    // The ID is checked again after the sleep so that a thread replaced during the
                    // pause does not push one last progress update.
                    if (mThreadID == mUpdateDownloadProgressThreadID) {
                        mCacheImageParseReferencedObject.updateRecFileDownloadProgress(0, null);
                    }
                }
            }
        }
    }

    private static class RecordCountDownTimer extends CountDownTimer {
        WeakReference<ReplayCloudFragment> mWeakReference;
        /**
         * Each timer has its own formatter, because SimpleDateFormat is not thread-safe.
         */
        private final SimpleDateFormat sdfRecordDuration = GlobalDefines.getVideoDurationHourDateFormat("mm:ss");

        public RecordCountDownTimer(ReplayCloudFragment fragment, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onTick(long l) {
            ReplayCloudFragment fragment = mWeakReference.get();
            if (fragment == null) {
                return;
            }
            // Elapsed time is derived from the remaining time, so this is only right if the timer
            // was started with 300500 ms. For example, 290500 ms left gives 10000 ms, shown as
            // 00:10.
            fragment.mRecordDuration = 300500L - l;
            // binding is null once the view is gone. The elapsed time is still kept in
            // mRecordDuration.
            if (fragment.binding != null) {
                fragment.binding.tvRecordDuration.setText(sdfRecordDuration.format(fragment.mRecordDuration));
            }
        }

        @Override
        public void onFinish() {
            ReplayCloudFragment fragment = mWeakReference.get();
            LogUtil.i("ReplayCloudFragment", "countDownTimer auto stopRecord");
            if (fragment == null) {
                return;
            }
            // Recording is stopped only if it is still running when time runs out. Any open
            // confirm dialog is then dismissed.
            if (fragment.mIsRecording) {
                fragment.stopRecord(true);
                if (fragment.mActivity != null) {
                    fragment.mActivity.dismissConfirmAndCancelDialog();
                }
            }
        }
    }

    /**
     * Only the end of the countdown matters here. onTick does nothing, and onFinish triggers a
     * refresh of the record data.
     */
    private static class RefreshCountDownTimer extends CountDownTimer {
        WeakReference<ReplayCloudFragment> mWeakReference;

        public RefreshCountDownTimer(ReplayCloudFragment fragment, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            LogUtil.d("ReplayCloudFragment", "onFinish");
            ReplayCloudFragment fragment = mWeakReference.get();
            if (fragment == null) {
                return;
            }
            fragment.autoRefreshRecData();
        }
    }
}
