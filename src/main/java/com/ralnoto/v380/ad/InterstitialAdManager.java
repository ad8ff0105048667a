/*
 * Manages one interstitial ad through the ATInterstitial SDK object, only when
 * GlobalConfiguration.sIsOversea is set. A caller loads, then shows, then destroys the ad. SDK
 * callbacks clear the loading flag and forward events to the caller's InterstitialAdListener on
 * the main thread. Each show also records its time and a per-day count through SPUtil.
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
import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.interstitial.api.ATInterstitial;
import com.brilano.sdk.interstitial.api.ATInterstitialListener;

public class InterstitialAdManager {

    public static final String TAG_INTERSTITIAL_AD = "TAG_INTERSTITIAL_AD";
    private Context mContext;
    private Activity mActivity;
    /**
     * Set in loadInterstitialAd and cleared by the SDK's loaded or failed callback, by a load that
     * finds an ad still ready, or by destroyInterstitialAd. While it is set, further load calls
     * are ignored.
     */
    private boolean isAdLoading = false;
    /**
     * Bound to the main looper, so every InterstitialAdListener method runs on the main thread,
     * whatever thread the SDK calls back on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once in the constructor and nulled by destroyInterstitialAd. After that, callbacks still
     * arriving from the SDK find null and notify nobody.
     */
    private InterstitialAdListener mInterstitialAdListener;
    /**
     * Created lazily by initTopOnInterstitialAd and dropped by destroyTopOnInterstitialAd, so a
     * load after destroy builds a new instance with a fresh SDK listener.
     */
    private ATInterstitial mATInterstitialAd;

    public InterstitialAdManager(Context context, Activity activity, InterstitialAdListener interstitialAdListener) {
        mContext = context;
        mActivity = activity;
        mInterstitialAdListener = interstitialAdListener;
    }

    /**
     * Sets the flag before starting the SDK load, so a second call made before a loaded or failed
     * callback only logs. When sIsOversea is false, no load starts and no callback comes to clear
     * the flag; only destroyInterstitialAd resets it.
     */
    public void loadInterstitialAd() {
        LogUtil.d(TAG_INTERSTITIAL_AD, "loadInterstitialAd called isAdLoading = " + isAdLoading);
        if (!isAdLoading) {
            isAdLoading = true;
            if (GlobalConfiguration.sIsOversea) {
                loadTopOnInterstitialAd();
            }
        } else {
            LogUtil.d(TAG_INTERSTITIAL_AD, "loadInterstitialAd called（插屏广告正在加载中）");
        }
    }

    private void handleIInterstitialAdShow(int adSource, int firmId) {
        if (mContext != null) {
            long showTimestamp = System.currentTimeMillis();
            // Reads the stored count and adds one before writing it back. For example, a stored 2
            // becomes 3 for this show.
            int currentDayShowCount = SPUtil.getInterstitialAdCurrentDayShowCount(mContext) + 1;
            LogUtil.i(TAG_INTERSTITIAL_AD, "interstitial Ad onAmpsAdShow" + " \nshowTimestamp = "
                    + showTimestamp + "\ncurrentDayShowCount = " + currentDayShowCount + "\nchannel = " + firmId);
            SPUtil.setInterstitialAdLastShowTime(mContext, showTimestamp);
            SPUtil.setInterstitialAdCurrentDayShowCount(mContext, currentDayShowCount);
            SPUtil.interstitialAdShowEvent(mContext, 0);
            // The shown-ad flag and the feedback ad log are written only when feedback logging is
            // enabled. The stored time and count above are written either way.
            if (GlobalConfiguration.sIsSupportFeedbackLog) {
                SPUtil.setHasShowAd(mContext, true);
                FeedbackLogManager.getInstance().adLog(mContext, FeedbackAppearScene.AD_DEVICE_LIST, adSource, firmId);
            }
        } else {
            LogUtil.e(TAG_INTERSTITIAL_AD, "handleIInterstitialAdShow mContext is null");
        }
    }

    public void showInterstitialAd() {
        LogUtil.d(TAG_INTERSTITIAL_AD, "showInterstitialAd called");
        if (GlobalConfiguration.sIsOversea) {
            showTopOnInterstitialAd();
        }
    }

    /**
     * Clears the listener first, so callbacks the SDK fires after this point are not forwarded. It
     * also resets the loading flag, so a later load is not blocked.
     */
    public void destroyInterstitialAd() {
        LogUtil.i(TAG_INTERSTITIAL_AD, "destroyInterstitialAd called");
        if (mInterstitialAdListener != null) {
            mInterstitialAdListener = null;
        }
        isAdLoading = false;
        if (GlobalConfiguration.sIsOversea) {
            destroyTopOnInterstitialAd();
        }
    }

    private void loadTopOnInterstitialAd() {
        // An ad that is already ready is not requested again. The flag is cleared, but no
        // load-success event is posted in this case.
        if (mATInterstitialAd != null && mATInterstitialAd.isAdReady()) {
            isAdLoading = false;
            LogUtil.d(TAG_INTERSTITIAL_AD, "loadTopOnInterstitialAd called（插屏广告已加载）");
        } else {
            initTopOnInterstitialAd();
            if (mATInterstitialAd != null) {
                LogUtil.d(TAG_INTERSTITIAL_AD, "loadTopOnInterstitialAd called（开始加载插屏广告）");
                mATInterstitialAd.load();
                SPUtil.interstitialAdRequestEvent(mContext, 0);
            } else {
                LogUtil.e(TAG_INTERSTITIAL_AD, "loadTopOnInterstitialAd called mATInterstitialAd is null");
                // The listener is copied into a local so the posted lambda uses the instance read
                // now, even if destroyInterstitialAd nulls the field before the post runs.
                InterstitialAdListener listener = mInterstitialAdListener;
                if (listener != null) {
                    mHandler.post(() -> listener.onInterstitialAdAdFailed());
                }
            }
        }
    }

    private void initTopOnInterstitialAd() {
        // Creates the SDK object and its listener only once. Repeated loads reuse the same
        // instance and the callbacks already set on it.
        if (mATInterstitialAd == null) {
            LogUtil.d(TAG_INTERSTITIAL_AD, "initTopOnInterstitialAd called " +
                    "TopOn插屏广告广告位ID：" + AdConstants.TOPON_INTERSTITIAL_AD_PLACEMENT_ID);
            mATInterstitialAd = new ATInterstitial(mContext, AdConstants.TOPON_INTERSTITIAL_AD_PLACEMENT_ID);
            mATInterstitialAd.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    isAdLoading = false;
                    LogUtil.i(TAG_INTERSTITIAL_AD, "onInterstitialAdLoaded（插屏广告加载成功）");
                    InterstitialAdListener listener = mInterstitialAdListener;
                    if (listener != null) {
                        mHandler.post(() -> listener.onInterstitialAdLoadSuccess());
                    }
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    // Clearing the flag lets the next loadInterstitialAd call request again. No
                    // listener method is called for a load failure.
                    isAdLoading = false;
                    LogUtil.e(TAG_INTERSTITIAL_AD, "onInterstitialAdLoadFail（插屏广告加载失败）"
                            + "msg: " + (adError != null ? adError.getFullErrorInfo() : ""));
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                    LogUtil.d(TAG_INTERSTITIAL_AD, "onInterstitialAdClicked（点击插屏广告）");

                }

                @Override
                public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                    LogUtil.i(TAG_INTERSTITIAL_AD, "onInterstitialAdShow（插屏广告展示）");
                    // If the SDK passes no ad info, the values -100 and an empty description are
                    // passed on instead.
                    int firmId = -100;
                    String adSourceDesc = "";
                    if (atAdInfo != null) {
                        LogUtil.d(TAG_INTERSTITIAL_AD, "onInterstitialAdShow atAdInfo: " + atAdInfo.toString());
                        firmId = atAdInfo.getNetworkFirmId();
                        adSourceDesc = atAdInfo.getNetworkName();
                    }
                    InterstitialAdListener listener = mInterstitialAdListener;
                    if (listener != null) {
                        int finalFirmId = firmId;
                        String finalAdSourceDesc = adSourceDesc;
                        mHandler.post(() -> listener.onInterstitialAdShow(finalFirmId, finalAdSourceDesc));
                    }
                    // The value 50 is passed as the ad source for every show reported through this
                    // SDK. firmId is passed through unchanged, including -100 when no info was
                    // given.
                    handleIInterstitialAdShow(50, firmId);
                }

                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                    LogUtil.d(TAG_INTERSTITIAL_AD, "onInterstitialAdClose（插屏广告关闭）");
                    InterstitialAdListener listener = mInterstitialAdListener;
                    if (listener != null) {
                        mHandler.post(() -> listener.onInterstitialAdClosed());
                    }
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                    LogUtil.d(TAG_INTERSTITIAL_AD, "onInterstitialAdVideoStart（插屏广告视频播放开始）");
                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                    LogUtil.d(TAG_INTERSTITIAL_AD, "onInterstitialAdVideoEnd（插屏广告视频播放结束）");
                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    LogUtil.e(TAG_INTERSTITIAL_AD, "onInterstitialAdVideoError（插屏广告视频异常）"
                            + " errorMsg: " + (adError != null ? adError.getFullErrorInfo() : ""));
                }
            });
        }
    }

    private void showTopOnInterstitialAd() {
        // A show needs a ready ad and a non-null Activity. Otherwise the caller is told through
        // onInterstitialAdAdFailed, which is also used for load setup failure.
        if (mATInterstitialAd != null && mATInterstitialAd.isAdReady() && mActivity != null) {
            mATInterstitialAd.show(mActivity);
        } else {
            LogUtil.e(TAG_INTERSTITIAL_AD, "showTopOnInterstitialAd called（插屏广告未就绪）or mActivity is null");
            InterstitialAdListener listener = mInterstitialAdListener;
            if (listener != null) {
                mHandler.post(() -> listener.onInterstitialAdAdFailed());
            }
        }
    }

    /**
     * Only drops the reference; the SDK object is not asked to release anything here.
     */
    private void destroyTopOnInterstitialAd() {
        if (mATInterstitialAd != null) {
            mATInterstitialAd = null;
        }
    }

    /**
     * Every method is invoked through the main-thread Handler. onInterstitialAdAdFailed covers
     * both a failed load setup and a show without a ready ad.
     */
    public interface InterstitialAdListener {
        void onInterstitialAdLoadSuccess();

        void onInterstitialAdAdFailed();

        /**
         * channel receives the network firm id from the SDK ad info, or -100 when none was given.
         */
        void onInterstitialAdShow(int channel, String adSourceDesc);

        void onInterstitialAdClosed();
    }
}
