/*
 * Loads and shows a single native ad for the device list through ATNative, and reports each stage
 * to a NativeAdListener. A caller first hands over a container ATNativeAdView and a self-render
 * View through the setters, then calls showOrRefreshNativeAd. On the oversea configuration that
 * call either shows an ad ATNative already holds or posts a new request, and the load callback
 * then shows the ad if immediate display was asked for. Three boolean flags keep requests and
 * shows from overlapping, and two main-thread timeouts clear those flags when the SDK stays
 * silent. destroyNativeAd cancels both timers, clears the flags and drops every ad object and view
 * reference.
 */
package com.ralnoto.v380.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.tools.feedback.FeedbackLogManager;
import com.ralnoto.sdk.tools.feedback.defines.FeedbackAppearScene;
import com.ralnoto.v380.topon.SelfRenderViewUtil;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.nativead.api.ATNative;
import com.brilano.sdk.nativead.api.ATNativeAdView;
import com.brilano.sdk.nativead.api.ATNativeDislikeListener;
import com.brilano.sdk.nativead.api.ATNativeEventListener;
import com.brilano.sdk.nativead.api.ATNativeNetworkListener;
import com.brilano.sdk.nativead.api.ATNativePrepareInfo;
import com.brilano.sdk.nativead.api.NativeAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one ATNative loader and at most one current NativeAd; listener calls triggered by SDK
 * events are posted to the main-thread handler instead of being made directly inside the SDK
 * callback.
 */
public class NativeAdManager {

    public static final String TAG_NATIVE_AD = "TAG_NATIVE_AD";
    
    private Context mContext;
    private NativeAdListener mNativeAdListener;
    private ATNative mATNative;
    private ATNativeAdView mATNativeAdView;
    private View mSelfRenderView;
    private NativeAd mNativeAd;
    /**
     * Becomes true when a show or refresh is accepted and stays true until that attempt ends in an
     * impression, a close, a failure, a timeout or a cache-only load; while it is true,
     * showOrRefreshNativeAd ignores new calls.
     */
    private boolean isReadyToShowNativeAd = false;
    /**
     * Set only in requestTopOnNativeAd and cleared by the load success, failure, timeout and
     * exception paths and by destroyNativeAd, so at most one makeAdRequest is in flight.
     */
    private boolean isNativeAdLoading = false;
    /**
     * Kept from the latest showOrRefreshNativeAd call because the load callback runs later and
     * reads it to decide between showing the ad and leaving it cached.
     */
    private boolean isShowNativeAdImmediately = false;
    /**
     * Bound to the main looper, so the timeout runnables and every posted listener call run on the
     * UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily by the init method and set back to null on cancel, so each start builds a
     * fresh runnable; the same applies to the show-timeout field below.
     */
    private Runnable mAdRequestCallbackTimeOutRunnable;
    private Runnable mAdShowCallbackTimeOutRunnable;


    public NativeAdManager(Context context, NativeAdListener mNativeAdListener) {
        this.mContext = context;
        this.mNativeAdListener = mNativeAdListener;
        // 把列表底部广告展示时间戳置为0
        SPUtil.setBottomNativeAdShowTimeStamp(context, 0L);
    }

    /**
     * When the load timeout fires it clears both the loading and the ready flags, so a later
     * showOrRefreshNativeAd can start over from a clean state.
     */
    private void initAdLoadCallbackTimer() {
        if (mAdRequestCallbackTimeOutRunnable == null) {
            mAdRequestCallbackTimeOutRunnable = () -> {
                LogUtil.e(TAG_NATIVE_AD, "接收信息流广告请求加载回调超时");
                isNativeAdLoading = false;
                isReadyToShowNativeAd = false;
                if (mNativeAdListener != null) {
                    mNativeAdListener.onNativeAdLoadCallbackTimeOut();
                }
            };
        }
    }

    /**
     * Cancelling first removes any earlier pending guard, so only one 10000 ms load timeout is
     * ever posted; a load success or failure within that time removes it.
     */
    private void startAdLoadCallbackTimer() {
        cancelAdLoadCallbackTimer();
        initAdLoadCallbackTimer();
        LogUtil.i(TAG_NATIVE_AD, "startAdLoadCallbackTimer（开启接收请求加载广告回调超时保护）");
        mHandler.postDelayed(mAdRequestCallbackTimeOutRunnable, 10000);
    }

    /**
     * Nulling the field after removal makes the next start create a new runnable through
     * initAdLoadCallbackTimer.
     */
    private void cancelAdLoadCallbackTimer() {
        if (mAdRequestCallbackTimeOutRunnable != null) {
            LogUtil.d(TAG_NATIVE_AD, "cancelAdLoadCallbackTimer（取消接收请求加载广告回调超时保护）");
            mHandler.removeCallbacks(mAdRequestCallbackTimeOutRunnable);
            mAdRequestCallbackTimeOutRunnable = null;
        }
    }

    /**
     * Unlike the load timeout, the show timeout clears only the ready flag and leaves the loading
     * flag as it is.
     */
    private void initAdShowCallbackTimer() {
        if (mAdShowCallbackTimeOutRunnable == null) {
            mAdShowCallbackTimeOutRunnable = () -> {
                LogUtil.e(TAG_NATIVE_AD, "接收信息流广告渲染/展示回调超时");
                isReadyToShowNativeAd = false;
                if (mNativeAdListener != null) {
                    mNativeAdListener.onNativeAdShowCallbackTimeOut();
                }
            };
        }
    }

    /**
     * Armed just before renderAdContainer; an onAdImpressed within 5000 ms cancels it, and
     * otherwise the listener receives onNativeAdShowCallbackTimeOut.
     */
    private void startAdShowCallbackTimer() {
        cancelAdShowCallbackTimer();
        initAdShowCallbackTimer();
        LogUtil.i(TAG_NATIVE_AD, "startAdShowCallbackTimer（开启接收渲染/展示回调超时保护）");
        mHandler.postDelayed(mAdShowCallbackTimeOutRunnable, 5000);
    }

    private synchronized void cancelAdShowCallbackTimer() {
        if (mAdShowCallbackTimeOutRunnable != null) {
            LogUtil.d(TAG_NATIVE_AD, "cancelAdShowCallbackTimer（取消接收渲染/展示回调超时保护）");
            mHandler.removeCallbacks(mAdShowCallbackTimeOutRunnable);
            mAdShowCallbackTimeOutRunnable = null;
        }
    }

    /**
     * 展示或者刷新信息流广告
     *
     * @param isShowImmediately 加载完成是否立即展示，否则只进行广告缓存
     */
    public synchronized void showOrRefreshNativeAd(boolean isShowImmediately) {
        // Without a context neither the loader nor the view size calculation can work, so the call
        // is dropped before any flag changes.
        if (mContext == null) {
            LogUtil.e(TAG_NATIVE_AD, "showOrRefreshNativeAd mContext == null");
            return;
        }
        LogUtil.i(TAG_NATIVE_AD, "showOrRefreshNativeAd called isShowAdImmediately = " + isShowImmediately);
        // Stored even when the call is then rejected, so a load already in flight uses the newest
        // choice when it completes.
        isShowNativeAdImmediately = isShowImmediately;
        // Setting the flag here, before any SDK call, makes a second call that arrives during a
        // pending load or show fall into the else branch.
        if (!isReadyToShowNativeAd) {
            isReadyToShowNativeAd = true;
            if (GlobalConfiguration.sIsOversea) {
                readyToShowTopOnNativeAd();
            }
        } else {
            LogUtil.e(TAG_NATIVE_AD, "showOrRefreshNativeAd 不符合条件！!\n" +
                    "isReadyToShowNativeAd = " + isReadyToShowNativeAd);
        }
    }

    /**
     * Forwards the host's resume to the current NativeAd, if one exists, only on the oversea
     * configuration; nativeAdPause does the same for pause.
     */
    public void nativeAdResume() {
        if (GlobalConfiguration.sIsOversea) {
            topOnNativeAdResume();
        }
    }

    public void nativeAdPause() {
        if (GlobalConfiguration.sIsOversea) {
            topOnNativeAdPause();
        }
    }

    public void destroyNativeAd() {
        LogUtil.i(TAG_NATIVE_AD, "destroyNativeAd called");
        cancelAdLoadCallbackTimer();
        cancelAdShowCallbackTimer();
        isNativeAdLoading = false;
        isReadyToShowNativeAd = false;
        isShowNativeAdImmediately = false;
        if (GlobalConfiguration.sIsOversea) {
            topOnNativeAdDestroy();
        }
    }

    /**
     * Drops both view references so that the next setTopOnSelfRenderView and setTopOnNativeAdView
     * calls are accepted; the container is emptied before it is released.
     */
    public void resetNativeAdContainer() {
        if (GlobalConfiguration.sIsOversea) {
            resetTopOnSelfRenderView();
            resetTopOnNativeAdView();
        }
    }

    /**
     * Keeps only the first non-null view; any different view is ignored until
     * resetNativeAdContainer or destroyNativeAd clears the field.
     */
    public void setTopOnSelfRenderView(View selfRenderView) {
        if (selfRenderView != null && mSelfRenderView == null) {
            LogUtil.d(TAG_NATIVE_AD, "setTopOnSelfRenderView");
            mSelfRenderView = selfRenderView;
        }
    }

    private void resetTopOnSelfRenderView() {
        if (mSelfRenderView != null) {
            LogUtil.i(TAG_NATIVE_AD, "resetTopOnSelfRenderView");
            mSelfRenderView = null;
        }
    }

    /**
     * Follows the same first-wins rule as the self-render view.
     */
    public void setTopOnNativeAdView(ATNativeAdView nativeAdView) {
        if (nativeAdView != null && mATNativeAdView == null) {
            LogUtil.i(TAG_NATIVE_AD, "setTopOnNativeAdView");
            mATNativeAdView = nativeAdView;
        }
    }

    private void resetTopOnNativeAdView() {
        if (mATNativeAdView != null) {
            LogUtil.i(TAG_NATIVE_AD, "resetTopOnNativeAdView");
            mATNativeAdView.removeAllViews();
            mATNativeAdView = null;
        }
    }

    /**
     * Creates the loader once and reuses it afterwards; its network listener is the only place
     * where load results arrive.
     */
    private void initTopOnNativeAd() {
        if (mATNative == null) {
            LogUtil.i(TAG_NATIVE_AD, "initTopOnNativeAd called " +
                    "TopOn信息流广告位ID：" + AdConstants.TOPON_NATIVE_AD_PLACEMENT_ID_DEVICE_LIST);
            mATNative = new ATNative(mContext, AdConstants.TOPON_NATIVE_AD_PLACEMENT_ID_DEVICE_LIST, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    LogUtil.i(TAG_NATIVE_AD, "onNativeAdLoaded（广告加载成功）isShowNativeAdImmediately = " + isShowNativeAdImmediately);
                    // Cancelling the timeout first stops it from firing after a late success and
                    // clearing the flags of an ad that is now available.
                    cancelAdLoadCallbackTimer();
                    isNativeAdLoading = false;
                    if (mNativeAdListener != null) {
                        mHandler.post(() -> mNativeAdListener.onNativeAdLoadSuccess());
                    }
                    // With immediate display the fresh ad is rendered now; otherwise the ready
                    // flag is released so that a later showOrRefreshNativeAd(true) finds the ad
                    // through checkAdStatus and shows it without a new request.
                    if (isShowNativeAdImmediately) {
                        showTopOnNativeAd();
                    } else {
                        // 立即展示为false，不强制展示
                        isReadyToShowNativeAd = false;
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    LogUtil.e(TAG_NATIVE_AD, "onNativeAdLoadFail（广告加载失败）error msg: " + adError.toString());
                    // Clearing both flags after a failure lets the next showOrRefreshNativeAd
                    // issue a new request.
                    cancelAdLoadCallbackTimer();
                    isNativeAdLoading = false;
                    isReadyToShowNativeAd = false;
                    if (mNativeAdListener != null) {
                        mHandler.post(() -> mNativeAdListener.onNativeAdLoadFailed());
                    }
                }
            });
        }
    }

    private void readyToShowTopOnNativeAd() {
        LogUtil.i(TAG_NATIVE_AD, "readyToShowTopOnNativeAd isShowNativeAdImmediately = " + isShowNativeAdImmediately);
        boolean isAdReady;
        // A loader created just now cannot hold a ready ad, so the status check is skipped and a
        // request follows.
        if (mATNative == null) {
            initTopOnNativeAd();
            isAdReady = false;
        } else {
            // 检查是否已有加载好的广告
            isAdReady = mATNative.checkAdStatus().isReady();
        }
        LogUtil.i(TAG_NATIVE_AD, "readyToShowTopOnNativeAd isAdReady = " + isAdReady);
        if (isAdReady) {
            if (isShowNativeAdImmediately) {
                showTopOnNativeAd();
            } else {
                // 立即展示为false，不强制展示
                isReadyToShowNativeAd = false;
            }
        } else {
            // The request is posted to the main handler instead of run inline, so it executes
            // after the current synchronized call has returned.
            mHandler.post(() -> {
                LogUtil.i(TAG_NATIVE_AD, "readyToShowTopOnNativeAd requestTopOnNativeAd called");
                requestTopOnNativeAd();
            });
        }

    }

    private void requestTopOnNativeAd() {
        LogUtil.i(TAG_NATIVE_AD, "requestTopOnNativeAd isNativeAdLoading = " + isNativeAdLoading);
        // A second request while one is already in flight only logs, and the ready flag set by the
        // caller stays true until that load finishes.
        if (!isNativeAdLoading) {
            isNativeAdLoading = true;
            // 预留边距大小，用于计算广告View大小
            int deltaWidthPx = GlobalDefines.dp2px(mContext, 28.0F);
            int screenWidthPx = mContext.getResources().getDisplayMetrics().widthPixels;
            // Example: with a 1080 px wide screen and a 28 dp margin of 84 px, the width is 1080 -
            // 2 × 84 = 912 and the height is 912 × 3 / 4 = 684; integer division drops any
            // fraction.
            int adViewWidth = screenWidthPx - deltaWidthPx * 2;
            int adViewHeight = adViewWidth * 3 / 4;
            LogUtil.d(TAG_NATIVE_AD, "requestTopOnNativeAd adViewWidth = " + adViewWidth + ", adViewHeight = " + adViewHeight);

            Map<String, Object> localExt = new HashMap<>();
            //The size of the render view
            localExt.put("key_width", adViewWidth);
            localExt.put("key_height", adViewHeight);
            //Set the location of the AdChoices
            localExt.put("ad_choices_placement", 0);

            // Makes sure the loader exists even when this request comes from a path that did not
            // create it.
            initTopOnNativeAd();
            try {
                mATNative.setLocalExtra(localExt);
                // The timeout is armed before makeAdRequest so that even a request that never
                // calls back releases the flags after 10 seconds.
                startAdLoadCallbackTimer();
                LogUtil.i(TAG_NATIVE_AD, "requestTopOnNativeAd 发起信息流广告请求");
                if (mNativeAdListener != null) {
                    mHandler.post(() -> mNativeAdListener.onNativeAdLoadStart());
                }
                mATNative.makeAdRequest();
            } catch (Exception e) {
                // An exception resets both flags so a later call can try again; no listener method
                // is called on this path.
                isReadyToShowNativeAd = false;
                isNativeAdLoading = false;
                LogUtil.e(TAG_NATIVE_AD, "requestNativeAdOversea catch exception: " + e.toString());
            }
        } else {
            LogUtil.e(TAG_NATIVE_AD, "requestTopOnNativeAd 正在请求加载信息流广告");
        }
    }

    /**
     * Needs the loader, the container and the self-render view to all be set; if any of them is
     * missing, the attempt ends without a listener call.
     */
    private void showTopOnNativeAd() {
        isReadyToShowNativeAd = true;
        if (mATNative == null || mATNativeAdView == null || mSelfRenderView == null) {
            isReadyToShowNativeAd = false;
            LogUtil.e(TAG_NATIVE_AD, "showTopOnNativeAd return!!");
            return;
        }
        // A null ad here means the loader had nothing to hand over, and the listener then receives
        // onNativeAdRenderFail.
        NativeAd nativeAd = mATNative.getNativeAd();
        if (nativeAd != null) {
            // 避免mNativeAd被覆盖，先释放上一个mNativeAd
            if (mNativeAd != null) {
                mNativeAd.destory();
            }
            mNativeAd = nativeAd;
            LogUtil.d(TAG_NATIVE_AD, "showTopOnNativeAd adInfo: " + mNativeAd.getAdInfo().toString());
            //show nativeAd
            if (mNativeAd.isNativeExpress()) {
                LogUtil.i(TAG_NATIVE_AD, "showTopOnNativeAd 模板渲染");
                isReadyToShowNativeAd = false;
            } else {
                LogUtil.i(TAG_NATIVE_AD, "showTopOnNativeAd 信息流自渲染");
                // 设置展示和点击事件回调
                mNativeAd.setNativeEventListener(new ATNativeEventListener() {
                    @Override
                    public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                        LogUtil.i(TAG_NATIVE_AD, "showTopOnNativeAd onAdImpressed");
                        cancelAdShowCallbackTimer();
                        // The persisted count and timestamp record each impression, alongside the
                        // close timestamp stored when the user dismisses the ad.
                        SPUtil.addBottomNativeAdShowCount(mContext, 1);
                        SPUtil.setBottomNativeAdShowTimeStamp(mContext, System.currentTimeMillis());
                        isReadyToShowNativeAd = false;
                        // Defaults to -100 and an empty name when the SDK passes no ad info, and
                        // those are the values the listener and the feedback log then receive.
                        int firmId = -100;
                        String firmName = "";
                        if (atAdInfo != null) {
                            LogUtil.d(TAG_NATIVE_AD, "showTopOnNativeAd onAdImpressed atAdInfo: " + atAdInfo.toString());
                            firmId = atAdInfo.getNetworkFirmId();
                            firmName = atAdInfo.getNetworkName();
                        }
                        if (mNativeAdListener != null) {
                            int finalFirmId = firmId;
                            String finalFirmName = firmName;
                            mHandler.post(() -> mNativeAdListener.onNativeAdShow(finalFirmId, finalFirmName));
                        }
                        // SDK日志收集
                        if (GlobalConfiguration.sIsSupportFeedbackLog) {
                            SPUtil.setHasShowAd(mContext, true);
                            FeedbackLogManager.getInstance().adLog(mContext, FeedbackAppearScene.AD_DEVICE_LIST_BOTTOM, 50, firmId);
                        }
                    }

                    @Override
                    public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                        LogUtil.d(TAG_NATIVE_AD, "showTopOnNativeAd onAdClicked");
                        if (mNativeAdListener != null) {
                            mHandler.post(() -> mNativeAdListener.onNativeAdClicked());
                        }
                    }

                    @Override
                    public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                        LogUtil.d(TAG_NATIVE_AD, "showTopOnNativeAd onAdVideoStart");
                    }

                    @Override
                    public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                        LogUtil.d(TAG_NATIVE_AD, "showTopOnNativeAd onAdVideoEnd");
                    }

                    @Override
                    public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {
                        LogUtil.d(TAG_NATIVE_AD, "showTopOnNativeAd onAdVideoProgress");
                    }
                });

                // 设置不喜欢控件
                mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                    @Override
                    public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                        LogUtil.i(TAG_NATIVE_AD, "showTopOnNativeAd onAdCloseButtonClick");
                        // Releases the ad so that later resume, pause and destroy calls no longer
                        // reach it, and hides the self-render view.
                        if (mNativeAd != null) {
                            mNativeAd.clear(atNativeAdView);
                            mNativeAd.destory();
                            mNativeAd = null;
                        }
                        if (mSelfRenderView != null) {
                            mSelfRenderView.setVisibility(View.GONE);
                        }
                        SPUtil.setBottomNativeAdCloseTimestamp(mContext, System.currentTimeMillis());
                        isReadyToShowNativeAd = false;
                        if (mNativeAdListener != null) {
                            mHandler.post(() -> mNativeAdListener.onNativeAdClosed());
                        }
                    }
                });
                // Empties the container so the views of a previous ad do not stay under the new
                // one.
                if (mATNativeAdView != null) {
                    mATNativeAdView.removeAllViews();
                }
                // 广告展示
                try {
                    ATNativePrepareInfo atNativePrepareInfo = new ATNativePrepareInfo();
                    if (mATNativeAdView != null && mSelfRenderView != null) {
                        mATNativeAdView.setVisibility(View.VISIBLE);
                        mSelfRenderView.setVisibility(View.VISIBLE);
                        // The same atNativePrepareInfo filled during binding is passed to prepare
                        // afterwards, so binding has to run first.
                        SelfRenderViewUtil.bindSelfRenderView(mContext, mNativeAd.getAdMaterial(), mSelfRenderView, atNativePrepareInfo);
                        // Started before rendering, so a render that never leads to onAdImpressed
                        // still releases the ready flag after 5 seconds.
                        startAdShowCallbackTimer();
                        mNativeAd.renderAdContainer(mATNativeAdView, mSelfRenderView);
                        LogUtil.i(TAG_NATIVE_AD, "showTopOnNativeAd（开始渲染信息流广告）");
                        mNativeAd.prepare(mATNativeAdView, atNativePrepareInfo);
                    } else {
                        LogUtil.e(TAG_NATIVE_AD, "showTopOnNativeAdr（容器为空，信息流广告渲染失败）");
                        isReadyToShowNativeAd = false;
                        if (mNativeAdListener != null) {
                            mHandler.post(() -> mNativeAdListener.onNativeAdRenderFail());
                        }
                    }

                } catch (Exception e) {
                    isReadyToShowNativeAd = false;
                    LogUtil.e(TAG_NATIVE_AD, "showTopOnNativeAd catch exception: " + e.toString());
                }
            }
        } else {
            isReadyToShowNativeAd = false;
            LogUtil.e(TAG_NATIVE_AD, "showTopOnNativeAd nativeAd is null!!!");
            if (mNativeAdListener != null) {
                mHandler.post(() -> mNativeAdListener.onNativeAdRenderFail());
            }
        }
    }

    private void topOnNativeAdResume() {
        if (mNativeAd != null) {
            mNativeAd.onResume();
        }
    }

    private void topOnNativeAdPause() {
        if (mNativeAd != null) {
            mNativeAd.onPause();
        }
    }

    /**
     * Detaching the loader's listeners and nulling it means the next showOrRefreshNativeAd builds
     * a new ATNative; unlike resetNativeAdContainer, this method drops the container reference
     * without emptying it.
     */
    private void topOnNativeAdDestroy() {
        if (mNativeAd != null) {
            mNativeAd.destory();
            mNativeAd = null;
        }
        if (mATNative != null) {
            mATNative.setAdListener(null);
            mATNative.setAdSourceStatusListener(null);
            mATNative.setAdMultipleLoadedListener(null);
            mATNative = null;
        }
        if (mSelfRenderView != null) {
            mSelfRenderView.setVisibility(View.GONE);
            mSelfRenderView = null;
        }
        if (mATNativeAdView != null) {
            mATNativeAdView = null;
        }
    }

    /**
     * Receives the ad's lifecycle stages; the SDK-driven calls arrive through the main-thread
     * handler, and the two timeout calls run from runnables posted on that same handler.
     */
    public interface NativeAdListener {
        /**
         * 广告开始加载
         */
        void onNativeAdLoadStart();

        /**
         * 广告加载成功
         */
        void onNativeAdLoadSuccess();

        /**
         * 广告渲染失败
         */
        void onNativeAdRenderFail();

        /**
         * 广告渲染成功
         */
        void onNativeAdRenderSuccess();

        /**
         * 广告展示
         *
         * @param networkFirmId   广告商ID
         * @param networkFirmName 广告商名字
         */
        void onNativeAdShow(int networkFirmId, String networkFirmName);

        /**
         * 广告被点击
         */
        void onNativeAdClicked();

        /**
         * 广告被关闭
         */
        void onNativeAdClosed();

        /**
         * 广告加载失败
         */
        void onNativeAdLoadFailed();

        /**
         * 广告加载回调超时
         */
        void onNativeAdLoadCallbackTimeOut();

        /**
         * 广告渲染/展示回调超时
         */
        void onNativeAdShowCallbackTimeOut();
    }
}
