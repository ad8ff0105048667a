/*
 * Runs one splash-ad cycle. showOrRefreshSPlashAd picks a cold- or hot-start placement, stops
 * early when ads are waived or the context is missing, and for overseas builds hands off to
 * showTopOnSplashAd, which initializes the ad SDK if needed and then calls requestTopOnAd.
 * requestTopOnAd either shows an ad that is already ready or starts a load guarded by a 15-second
 * watchdog; the SDK listener built in initTopOnSplash cancels that watchdog and then shows the ad,
 * under a second close watchdog, or reports failure. Outcomes reach SplashAdListener on the main
 * looper, and failure, timeout, show, dismiss and destroy paths clear isReadyToShowSplashAd so a
 * new cycle can start.
 */
package com.ralnoto.v380.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.tools.feedback.FeedbackLogManager;
import com.ralnoto.sdk.tools.feedback.defines.FeedbackAppearScene;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.ATAdSourceStatusListener;
import com.brilano.sdk.core.api.ATNetworkConfirmInfo;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.splashad.api.ATSplashAd;
import com.brilano.sdk.splashad.api.ATSplashAdExtraInfo;
import com.brilano.sdk.splashad.api.ATSplashExListener;

/**
 * 开屏广告管理类
 *
 */
public class SplashAdManager
{
    public static final String TAG_SPLASH_AD = "TAG_SPLASH_AD";
    /**
     * When a no-fill error arrives within this many milliseconds of the load request, onNoAdError
     * delays the failure callback by this same amount instead of posting it at once.
     */
    public static final long SPLASH_AD_FAILED_DELAY_MINUTES = 1000;

    private Context mContext;
    private Activity mActivity;
    private SplashAdListener mAdListener;
    /**
     * Bound to the main looper, so listener callbacks posted here and both watchdog runnables run
     * on the UI thread whatever thread the SDK reports from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily by the init methods and set back to null by the cancel methods, so a null
     * runnable means no watchdog has been armed since the last cancel.
     */
    private Runnable mAdLoadCallbackTimeoutRunnable, mAdClosedCallbackTimeoutRunnable;
    /**
     * Set only by the watchdog runnables; onAdLoaded and onAdDismiss check them so a late SDK
     * callback is dropped once the listener has already had the matching timeout callback.
     */
    private boolean isAdLoadCallbackTimeOut = false;
    private boolean isAdClosedCallbackTimeOut = false;
    /**
     * Request start time; onNoAdError compares against it to decide between an immediate and a
     * delayed failure callback.
     */
    private long mSplashAdRequestTime = 0;
    /**
     * Decides the feedback-log scene and whether a warm-start timestamp is stored when the ad
     * shows.
     */
    private AdAppearScene mAdAppearScene;

    /**
     * Rewritten on every new cycle in showOrRefreshSPlashAd, but initTopOnSplash reads it only
     * while mSplashAd is null, so a changed placement takes effect only after destroySplashAd has
     * released the ad object.
     */
    private String mSplashPlacementID = GlobalConfiguration.sIsOversea ? AdConstants.TOPON_SPLASH_AD_PLACEMENT_ID_COLD_START : AdConstants.ADHUB_SPLASH_AD_PLACEMENT_ID_COLD_START;

    private boolean isReadyToShowSplashAd = false;//是否正在执行开屏广告请求展示相关流程：是：不再请求和展示广告，否：可执行请求和展示广告
    private boolean isShowAdImmediately = true;//是否在开屏广告获取成功后立刻展示广告

    private ATSplashAd mSplashAd;//ToponSDK，开屏广告
    private AdSdkManager.AdSdkInitListener mTopOnAdSdkInitListener = null;

    /**
     * Both stay null when the manager is built with a null context; every counter write below is a
     * read-then-increment followed by apply().
     */
    private SharedPreferences mSP;
    private SharedPreferences.Editor mEditor;

    /**
     * Context and activity may be null here; the failure only surfaces later, as onError from
     * showOrRefreshSPlashAd.
     */
    public SplashAdManager(Context context, Activity activity, SplashAdListener splashAdListener) {
        mContext = context;
        mActivity = activity;
        mAdListener = splashAdListener;
        if (context != null) {
            mSP = SPUtil.getAppSharePreferences(context);
            mEditor = mSP.edit();
        }
    }

    public synchronized void showOrRefreshSPlashAd(AdAppearScene adAppearScene, boolean isShowAdImmediately) {
        // Synchronized, so two callers cannot both see the busy flag as false and start two
        // requests. A call made while a cycle is running starts nothing and can only raise
        // isShowAdImmediately.
        LogUtil.d(TAG_SPLASH_AD, "showOrRefreshSPlashAd called isShowAdImmediately = " + isShowAdImmediately);
        if (!isReadyToShowSplashAd) {
            // Set before any check; every early exit below resets it so the next call is not
            // blocked.
            isReadyToShowSplashAd = true;
            this.isShowAdImmediately = isShowAdImmediately;
            if (mContext == null || mActivity == null) {
                isReadyToShowSplashAd = false;
                LogUtil.e(TAG_SPLASH_AD, "showOrRefreshSPlashAd mContext is null or mActivity is null");
                if (mAdListener != null) {
                    mHandler.post(() -> mAdListener.onError("showOrRefreshSPlashAd mContext is null or mActivity is null"));
                }
                return;
            }
            LogUtil.d(TAG_SPLASH_AD, "showOrRefreshSPlashAd called sIsOversea = " + GlobalConfiguration.sIsOversea + "\n" +
                    "adAppearScene = " + adAppearScene);
            mAdAppearScene = adAppearScene;
            // sIsColdStart is consumed on first use: the first call after it is set uses the
            // cold-start placement and event, and each later call uses the hot-start ones until
            // something sets the flag again.
            if (AdControl.sIsColdStart) {
                AdControl.sIsColdStart = false;
                LogUtil.i(TAG_SPLASH_AD, "showOrRefreshSPlashAd called APP冷启动事件上报记录");
                SPUtil.startCoolEvent(mContext, 0);
                mSplashPlacementID = GlobalConfiguration.sIsOversea ? AdConstants.TOPON_SPLASH_AD_PLACEMENT_ID_COLD_START : AdConstants.ADHUB_SPLASH_AD_PLACEMENT_ID_COLD_START;
            } else {
                LogUtil.i(TAG_SPLASH_AD, "showOrRefreshSPlashAd called APP热启动事件上报记录");
                SPUtil.startHotEvent(mContext, 0);
                mSplashPlacementID = GlobalConfiguration.sIsOversea ? AdConstants.TOPON_SPLASH_AD_PLACEMENT_ID_HOT_START : AdConstants.ADHUB_SPLASH_AD_PLACEMENT_ID_HOT_START;
            }

            // Ad-free path records its event, ends the cycle and posts onFreeAd without touching
            // the SDK.
            if (AdControl.sFreeAd) {
                LogUtil.i(TAG_SPLASH_AD, "showOrRefreshSPlashAd called 免广告");
                SPUtil.freeAdEvent(mContext, 0);
                isReadyToShowSplashAd = false;
                if (mAdListener != null) {
                    mHandler.post(() -> mAdListener.onFreeAd());
                }
            } else {
                if (GlobalConfiguration.sIsOversea) {//海外：使用TOPON SDK 请求开屏广告
                    showTopOnSplashAd();
                }
            }
        } else {
            LogUtil.e(TAG_SPLASH_AD, "showOrRefreshSPlashAd called " +
                    "正在执行开屏广告请求展示相关流程\n" +
                    "this.isShowAdImmediately = " + this.isShowAdImmediately + "\n" +
                    "isShowAdImmediately = " + isShowAdImmediately);
            // Only a false-to-true change is applied: if a preload was started with false and a
            // later call passes true, the ad is shown as soon as it loads; a later false never
            // cancels an immediate show.
            if (!this.isShowAdImmediately && isShowAdImmediately) {//获取广告成功后，需立刻展示
                this.isShowAdImmediately = isShowAdImmediately;
            }
        }
    }

    /**
     * 处理点击通知栏消息跳转启动APP后，弹出开屏广告的相关事件上报记录
     */
    private void handleLaunchByNotifyMsgOpened() {
        // sIsLaunchByNotifyMsgOpened is cleared on first use, so one notification launch is
        // counted once even if more ads show.
        LogUtil.d(TAG_SPLASH_AD, "handleLaunchByNotifyMsgOpened called sIsLaunchByNotifyMsgOpened = " + AdControl.sIsLaunchByNotifyMsgOpened);
        if (AdControl.sIsLaunchByNotifyMsgOpened) {//点击通知栏消息跳转启动APP后，弹出开屏广告的相关事件上报记录
            AdControl.sIsLaunchByNotifyMsgOpened = false;
            long showTimestamp = System.currentTimeMillis();
            // Per-day count is read and written back plus one: a stored 2 becomes 3.
            int showCount = SPUtil.getNotifyMsgOpenedSplashAdCurrentDayShowCount(mContext) + 1;
            LogUtil.i(TAG_SPLASH_AD, "onAmpsAdShow called notify msg opened splash Ad " +
                    "\nshowTimestamp = " + showTimestamp +
                    "\nshowCount = " + showCount);
            SPUtil.setNotifyMsgOpenedSplashAdLastShowTime(mContext, System.currentTimeMillis());
            SPUtil.setNotifyMsgOpenedSplashAdCurrentDayShowCount(mContext, showCount);
        }
    }

    /**
     * 初始化接收请求开屏广告回调超时方法
     */
    private void initAdLoadCallBackTimer() {
        // Clears the fired flag for the new request; the runnable is built only if cancel has
        // nulled the previous one.
        isAdLoadCallbackTimeOut = false;
        if (mAdLoadCallbackTimeoutRunnable == null) {
            // Runs on the main handler after the delay. It marks the timeout so a later onAdLoaded
            // does nothing, frees the cycle, and calls the listener directly because it is already
            // on the main thread.
            mAdLoadCallbackTimeoutRunnable = () -> {
                LogUtil.e(TAG_SPLASH_AD, "接收请求加载开屏广告回调超时，主动关闭并跳转");
                isAdLoadCallbackTimeOut = true;
                isReadyToShowSplashAd = false;
                if (mAdListener != null) {
                    mAdListener.onSplashAdLoadCallbackTimeOut();
                }
            };
        }
    }

    /**
     * 启动接收请求开屏广告回调超时保护
     */
    private void startAdLoadCallBackTimer() {
        // Cancelling first removes any pending runnable and nulls it, so init builds a fresh one
        // and repeated starts leave exactly one watchdog queued.
        cancelAdLoadCallBackTimer();

        initAdLoadCallBackTimer();
        LogUtil.i(TAG_SPLASH_AD, "startAdLoadCallBackTimer called（开启接收请求加载广告回调超时保护）");

        // 15 * 1000 = 15000 ms for the SDK to report loaded, timeout or no-fill.
        long splashAdLoadCallbackTimeoutDelayMillis = 15 * 1000;
        mHandler.postDelayed(mAdLoadCallbackTimeoutRunnable, splashAdLoadCallbackTimeoutDelayMillis);
    }

    /**
     * 取消接收请求开屏广告回调超时保护
     */
    private void cancelAdLoadCallBackTimer() {
        if (mAdLoadCallbackTimeoutRunnable != null) {
            LogUtil.d(TAG_SPLASH_AD, "cancelAdLoadCallBackTimer called（取消接收请求加载广告回调超时保护）");
            mHandler.removeCallbacks(mAdLoadCallbackTimeoutRunnable);
            // Nulling here is what makes the next init create a new runnable.
            mAdLoadCallbackTimeoutRunnable = null;
        }
    }

    /**
     * 初始化接收开屏广告关闭回调超时方法
     */
    private void initAdClosedCallBackTimer() {
        // Same pattern as the load watchdog, but guarding the wait between show and dismissal.
        isAdClosedCallbackTimeOut = false;
        if (mAdClosedCallbackTimeoutRunnable == null) {
            // When it fires, a later onAdDismiss sees isAdClosedCallbackTimeOut true and does not
            // post onSplashAdClosed, so the listener sees only one close.
            mAdClosedCallbackTimeoutRunnable = () -> {
                LogUtil.e(TAG_SPLASH_AD, "接收开屏广告关闭回调超时，主动关闭并跳转");
                isAdClosedCallbackTimeOut = true;
                isReadyToShowSplashAd = false;
                if (mAdListener != null) {
                    mAdListener.onSplashAdClosedCallbackTimeOut();
                }
            };
        }
    }

    /**
     * 取消接收开屏广告关闭回调超时保护
     */
    public synchronized void cancelAdClosedCallBackTimer() {
        // Public and synchronized so the host can stop the close watchdog itself; a second call
        // does nothing because the runnable is already null.
        if (mAdClosedCallbackTimeoutRunnable != null) {
            LogUtil.d(TAG_SPLASH_AD, "cancelAdClosedCallBackTimer called（取消接收广告关闭回调超时保护）");
            mHandler.removeCallbacks(mAdClosedCallbackTimeoutRunnable);
            mAdClosedCallbackTimeoutRunnable = null;
        }
    }

    /**
     * 开启接收开屏广告关闭回调超时保护
     */
    private void startAdClosedCallBackTimer() {
        cancelAdClosedCallBackTimer();

        initAdClosedCallBackTimer();
        LogUtil.i(TAG_SPLASH_AD, "startAdClosedCallBackTimer called（开启接收广告关闭回调超时保护）");

        // Overseas builds wait 1000 * 10 = 10000 ms for dismissal, others 1000 * 20 = 20000 ms.
        long splashAdClosedCallbackTimeoutDelayMillis = GlobalConfiguration.sIsOversea ? 1000 * 10 : 1000 * 20;
        mHandler.postDelayed(mAdClosedCallbackTimeoutRunnable, splashAdClosedCallbackTimeoutDelayMillis);
    }

    /**
     * Host callbacks; most are posted through mHandler, and the two watchdog timeouts are invoked
     * from the handler runnables, so all arrive on the main thread.
     */
    public interface SplashAdListener {
        void onStartLoadOrShowAd();//开始加载或展示广告时的回调

        void onAdInitFailed();//广告SDK初始化失败时回调

        void onAdInitCallbackTimeOut();//广告SDK接收初始化回调超时时回调

        void onError(String errorMsg);//发生错误时的回调

        void onFreeAd();//免广告时的回调

        ViewGroup getSplashAdContainer();//获取展示广告的窗口容器

        void onSplashAdShow(int networkFirmID, String networkName);//广告展示成功时回调

        void onSplashAdLoadCallbackTimeOut();//接收广告加载回调超时回调

        void onSplashAdLoadTimeOut();//广告加载超时回调

        void onSplashAdFailed();//广告开屏失败回调

        void onSplashAdClosed();//广告关闭回调

        void onSplashAdClosedCallbackTimeOut();//接收广告关闭回调超时回调
    }

    /**
     * 销毁开屏广告资源方法
     */
    public void destroySplashAd() {
        // Cancels both watchdogs and restores every flag to its initial value, including
        // isShowAdImmediately back to true, so the next showOrRefreshSPlashAd starts a fresh
        // cycle.
        LogUtil.i(TAG_SPLASH_AD, "destroySplashAd called");
        cancelAdClosedCallBackTimer();
        cancelAdLoadCallBackTimer();
        isAdLoadCallbackTimeOut = false;
        isAdClosedCallbackTimeOut = false;
        isReadyToShowSplashAd = false;
        isShowAdImmediately = true;
        // Only overseas builds create an SDK ad object, so only they have one to release.
        if (GlobalConfiguration.sIsOversea) {
            destroyTopOnSplashAd();
        }
    }

    /**
     * 请求并展示开屏广告（TopOnSDK）
     */
    private void showTopOnSplashAd() {
        // onStartLoadOrShowAd is sent only when the ad will be shown at once; a preload with
        // isShowAdImmediately false gives no start notice.
        if (isShowAdImmediately && mAdListener != null) {
            mHandler.post(() -> mAdListener.onStartLoadOrShowAd());
        }
        // With the SDK ready the request goes straight out; otherwise it waits for the init
        // callback below.
        if (AdSdkManager.getInstance().isSdkInitialized()) {
            LogUtil.d(TAG_SPLASH_AD, "showTopOnSplashAd（广告SDK已初始化）requestTopOnAd called");
            requestTopOnAd();
        } else {
            LogUtil.e(TAG_SPLASH_AD, "showTopOnSplashAd（广告SDK未初始化，需进行初始化）");
            // Kept in a field so destroyTopOnSplashAd can unregister it if the manager is
            // destroyed before init finishes.
            mTopOnAdSdkInitListener = new AdSdkManager.AdSdkInitListener() {
                @Override
                public void onInitSuccess() {
                    LogUtil.d(TAG_SPLASH_AD, "showTopOnSplashAd onInitSuccess " + "广告SDK初始化成功");
                    requestTopOnAd();
                }

                @Override
                public void onInitFailed(String errorMsg) {
                    LogUtil.e(TAG_SPLASH_AD, "showGDPRConsentDialogToInitTopOnSDK onInitFailed " + "广告SDK初始化失败\n" +
                            "errorMsg = " + errorMsg);
                    // Init failure ends the cycle here; no load watchdog has been armed yet, so
                    // nothing needs cancelling.
                    isReadyToShowSplashAd = false;
                    if (mAdListener != null) {
                        mHandler.post(() -> mAdListener.onAdInitFailed());
                    }
                }
            };
            AdSdkManager.getInstance().initialize(mContext, mActivity, mTopOnAdSdkInitListener);
        }
    }

    /**
     * 请求开屏广告
     */
    private void requestTopOnAd() {
        LogUtil.i(TAG_SPLASH_AD, "SplashAdManager requestTopOnAd");
        // Creates the ad object on first use, then either reuses a ready ad or loads a new one.
        mSplashAdRequestTime = System.currentTimeMillis();
        initTopOnSplash();
        if (mSplashAd != null) {
            // An ad left ready by an earlier preload is shown without a new load; if this call is
            // also a preload, the cycle simply ends with no callback, and the ready ad waits for
            // the next call.
            if (mSplashAd.isAdReady()) {
                LogUtil.d(TAG_SPLASH_AD, "SplashAdManager requestTopOnAd（开屏广告已就绪）" + "isShowAdImmediately = " + isShowAdImmediately);
                if (isShowAdImmediately) {
                    showTopOnSplashAdMethod();
                } else {
                    isReadyToShowSplashAd = false;
                }
            } else {
                // Request counter is bumped only when a real load is started, not when a ready ad
                // is reused.
                mEditor.putInt("KEY_REQUEST_MERCHANT_COUNT_NEW", mSP.getInt("KEY_REQUEST_MERCHANT_COUNT_NEW", 0) + 1).apply();
                SPUtil.AdRequestEvent(mContext, 0);
                SPUtil.setSplashAdType(mContext, 10);//10:TopOn广告
                LogUtil.d(TAG_SPLASH_AD, "SplashAdManager requestTopOnAd loadAd");
                // Armed before loadAd so that if the SDK never calls back, the 15-second watchdog
                // still ends the cycle.
                startAdLoadCallBackTimer();//开启接收请求开屏广告回调超时保护
                // Refreshed right before loadAd so onNoAdError measures from the moment the load
                // actually began.
                mSplashAdRequestTime = System.currentTimeMillis();
                mSplashAd.loadAd();
            }
        } else {
            LogUtil.e(TAG_SPLASH_AD, "SplashAdManager requestTopOnAd mSplashAd == null!!");
            // Ending the cycle here lets a later call retry creating the ad object.
            isReadyToShowSplashAd = false;
            if (mAdListener != null) {
                mHandler.post(() -> mAdListener.onSplashAdFailed());
            }
        }
    }

    /**
     * 初始化开屏广告对象
     */
    private void initTopOnSplash() {
        // The ad object and its listeners are created once and reused by later requests until
        // destroyTopOnSplashAd clears them.
        if (mSplashAd == null) {
            LogUtil.i(TAG_SPLASH_AD, "initTopOnSplash called TopOn开屏广告广告位ID: " + mSplashPlacementID);
            mSplashAd = new ATSplashAd(mContext, mSplashPlacementID, new ATSplashExListener() {
                @Override
                public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {
                    LogUtil.i(TAG_SPLASH_AD, "SplashAdManager onDeeplinkCallback b = " + b + "\n" + "atAdInfo: " + atAdInfo.toString());
                }

                @Override
                public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
                    LogUtil.i(TAG_SPLASH_AD, "SplashAdManager onDownloadConfirm atAdInfo: " + atAdInfo.toString() + "\n" + "atNetworkConfirmInfo: " + atNetworkConfirmInfo.toString());
                }

                @Override
                public void onSplashAdReward(ATAdInfo entity) {
                    LogUtil.i(TAG_SPLASH_AD, "onSplashAdReward");
                }

                @Override
                public void onAdLoaded(boolean isTimeout) {
                    LogUtil.i(TAG_SPLASH_AD, "SplashAdManager onAdLoaded isTimeOut = " + isTimeout + "\n"
                            + "isAdLoadCallbackTimeOut = " + isAdLoadCallbackTimeOut + "\n"
                            + "isShowAdImmediately = " + isShowAdImmediately);
                    // Cancelled first so the watchdog cannot fire after the SDK has answered.
                    cancelAdLoadCallBackTimer();//取消接收请求开屏广告回调超时保护
                    // A load that the SDK marks as timed out, or that came after the watchdog
                    // fired, is only logged: the listener has already been told the request ended,
                    // so it is neither shown nor counted.
                    if (!isTimeout && !isAdLoadCallbackTimeOut) {
                        if (isShowAdImmediately) {
                            // The ad is checked again before showing; without it, show could run
                            // on an object that has no ad to display.
                            if (mSplashAd != null && mSplashAd.isAdReady()) {//要求广告已就绪才进行广告展示
                                showTopOnSplashAdMethod();
                            } else {//广告对象为空或未就绪
                                isReadyToShowSplashAd = false;
                                LogUtil.e(TAG_SPLASH_AD, "onAmpsAdLoaded called mSplashAd is null or mSplashAd is not ready");
                                if (mAdListener != null) {
                                    mHandler.post(() -> mAdListener.onSplashAdFailed());
                                }
                            }
                        } else {
                            isReadyToShowSplashAd = false;
                        }
                        // Success counter grows for every load accepted in time, whether it is
                        // shown now or kept for later.
                        mEditor.putInt("KEY_REQUEST_MERCHANT_SUCCEED_COUNT_NEW", mSP.getInt("KEY_REQUEST_MERCHANT_SUCCEED_COUNT_NEW", 0) + 1).apply();
                    } else {
                        LogUtil.e(TAG_SPLASH_AD, "SplashAdManager onAdLoaded TimeOut!!");
                    }
                }

                @Override
                public void onAdLoadTimeout() {
                    LogUtil.i(TAG_SPLASH_AD, "SplashAdManager onAdLoadTimeout");
                    // The SDK's own timeout stops the watchdog, so the listener gets
                    // onSplashAdLoadTimeOut but not onSplashAdLoadCallbackTimeOut as well.
                    cancelAdLoadCallBackTimer();//取消接收请求开屏广告回调超时保护
                    isReadyToShowSplashAd = false;
                    if (mAdListener != null) {
                        mHandler.post(() -> mAdListener.onSplashAdLoadTimeOut());
                    }
                }

                @Override
                public void onNoAdError(AdError adError) {
                    LogUtil.e(TAG_SPLASH_AD, "SplashAdManager onNoAdError error msg: " + adError.getFullErrorInfo());
                    cancelAdLoadCallBackTimer();//取消接收请求开屏广告回调超时保护
                    isReadyToShowSplashAd = false;
                    if (mAdListener != null) {
                        // Example: a request at 0 ms that fails at 400 ms has 400 ≤ 1000, so
                        // failure is posted 1000 ms later, near 1400 ms; a failure at 1500 ms is
                        // posted at once.
                        if ((System.currentTimeMillis() - mSplashAdRequestTime) > SPLASH_AD_FAILED_DELAY_MINUTES) {
                            //超过了规定延时时间，直接回调    1000
                            mHandler.post(() -> mAdListener.onSplashAdFailed());
                        } else {
                            //没到规定延时时间，进行延时回调
                            mHandler.postDelayed(() -> {
                                // The listener is checked again because the delayed runnable runs
                                // a second later.
                                if (mAdListener != null) {
                                    mAdListener.onSplashAdFailed();
                                }
                            }, SPLASH_AD_FAILED_DELAY_MINUTES);
                        }
                    }
                }

                @Override
                public void onAdShow(ATAdInfo entity) {
                    LogUtil.i(TAG_SPLASH_AD, "SplashAdManager onAdShow called" + "\n" +
                            "sIsLaunchByNotifyMsgOpened = " + AdControl.sIsLaunchByNotifyMsgOpened);
                    // Show handling frees the cycle, reports the network and records counters.
                    handleTopOnSplashAdShow(entity);
                }

                @Override
                public void onAdClick(ATAdInfo entity) {
                    LogUtil.i(TAG_SPLASH_AD, "SplashAdManager onAdClick atAdInfo: " + entity.toString());
                    // A click cancels both watchdogs, so no timeout callback fires after it; the
                    // close is still reported by onAdDismiss.
                    mEditor.putInt("KEY_SPLASH_CLICK_COUNT_NEW", mSP.getInt("KEY_SPLASH_CLICK_COUNT_NEW", 0) + 1).apply();
                    cancelAdLoadCallBackTimer();
                    cancelAdClosedCallBackTimer();
                }

                @Override
                public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo splashAdExtraInfo) {
                    LogUtil.i(TAG_SPLASH_AD, "SplashAdManager onAdDismiss " + "\n" +
                            "isAdClosedCallbackTimeOut = " + isAdClosedCallbackTimeOut + "\n" +
                            "atAdInfo: " + entity.toString());
                    // Dismissal frees the cycle and stops both watchdogs before deciding whether
                    // to report.
                    isReadyToShowSplashAd = false;
                    cancelAdLoadCallBackTimer();
                    cancelAdClosedCallBackTimer();
                    // If the close watchdog already fired, the host was told through
                    // onSplashAdClosedCallbackTimeOut, so onSplashAdClosed is not posted a second
                    // time.
                    if (!isAdClosedCallbackTimeOut && mAdListener != null) {
                        mHandler.post(() -> mAdListener.onSplashAdClosed());
                    }
                }
            }, AdControl.sAdRequestTimeOutValue);
            // Source status callbacks only write log lines; they never change state or reach the
            // host listener.
            mSplashAd.setAdSourceStatusListener(new ATAdSourceStatusListener() {
                @Override
                public void onAdSourceBiddingAttempt(ATAdInfo atAdInfo) {
                    LogUtil.i(TAG_SPLASH_AD, "SplashAdManager onAdSourceBiddingAttempt");
                }

                @Override
                public void onAdSourceBiddingFilled(ATAdInfo atAdInfo) {
                    LogUtil.e(TAG_SPLASH_AD, "SplashAdManager onAdSourceBiddingFilled");
                }

                @Override
                public void onAdSourceBiddingFail(ATAdInfo atAdInfo, AdError adError) {
                    LogUtil.e(TAG_SPLASH_AD, "SplashAdManager onAdSourceBiddingFail info: " + adError.toString());
                }

                @Override
                public void onAdSourceAttempt(ATAdInfo atAdInfo) {
                    LogUtil.i(TAG_SPLASH_AD, "SplashAdManager onAdSourceAttempt");
                }

                @Override
                public void onAdSourceLoadFilled(ATAdInfo atAdInfo) {
                    LogUtil.e(TAG_SPLASH_AD, "SplashAdManager onAdSourceLoadFilled");
                }

                @Override
                public void onAdSourceLoadFail(ATAdInfo atAdInfo, AdError adError) {
                    LogUtil.e(TAG_SPLASH_AD, "SplashAdManager onAdSourceLoadFail");
                }
            });
        }
    }

    /**
     * 展示开屏广告
     */
    private void showTopOnSplashAdMethod() {
        // Showing needs the host's container, the activity and the ad object; any one missing
        // turns the show into onSplashAdFailed.
        ViewGroup container = null;
        if (mAdListener != null) {
            container = mAdListener.getSplashAdContainer();
        }
        if (container != null && mActivity != null && mSplashAd != null) {
            // The close watchdog is armed before show, so an ad that never reports dismissal still
            // ends the cycle after 10 or 20 s.
            startAdClosedCallBackTimer();//开启接收开屏广告关闭回调超时保护
            mSplashAd.show(mActivity, container);
        } else {
            LogUtil.e(TAG_SPLASH_AD, "showTopOnSplashAdMethod 执行广告曝光异常");
            isReadyToShowSplashAd = false;
            if (mAdListener != null) {
                mHandler.post(() -> mAdListener.onSplashAdFailed());
            }
        }
    }

    /**
     * 处理开屏广告展示时的事件上报
     */
    private void handleTopOnSplashAdShow(ATAdInfo atAdInfo) {
        // The cycle counts as finished once the ad is on screen, so a new request may start while
        // it is displayed.
        isReadyToShowSplashAd = false;
        // If the SDK passes no info, the host receives -100 and an empty name.
        int networkFirmID = -100;//-100为无效值，脏数据
        String networkName = "";
        if (atAdInfo != null) {
            LogUtil.d(TAG_SPLASH_AD, "SplashAdManager handleTopOnSplashAdShow atAdInfo: " + atAdInfo.toString());
            networkFirmID = atAdInfo.getNetworkFirmId();
            networkName = atAdInfo.getNetworkName();
        }
        LogUtil.i(TAG_SPLASH_AD, "SplashAdManager handleTopOnSplashAdShow networkFirmID = " + networkFirmID + ", networkName: " + networkName);
        if (mAdListener != null) {
            // Copied into effectively final locals so the posted lambda can capture them.
            int finalNetworkFirmID = networkFirmID;
            String finalNetworkName = networkName;
            mHandler.post(() -> mAdListener.onSplashAdShow(finalNetworkFirmID, finalNetworkName));
        }
        // For network IDs 6 and 66 the close watchdog stays armed after the show; for any other ID
        // it is cancelled here, and only onAdDismiss ends the display.
        if (networkFirmID != 6 && networkFirmID != 66) {//广告平台ID为6或66时保留关闭回调超时保护
            cancelAdClosedCallBackTimer();//取消接收开屏广告关闭超时回调保护
        }
        int splashType = 50;
        // Only the login-page and home-page scenes store a warm-start timestamp; launch scenes
        // leave it unchanged.
        if (mAdAppearScene == AdAppearScene.SPLASH_AD_LOGIN_PAGE || mAdAppearScene == AdAppearScene.SPLASH_AD_HOME_PAGE) {//非启动页展示的开屏广告
            long warmStartAdTimestamp = System.currentTimeMillis();
            mEditor.putLong("KEY_WARM_START_AD_TIMESTAMP", warmStartAdTimestamp);
            LogUtil.i(TAG_SPLASH_AD, "handleTopOnSplashAdShow called（非启动页的热启动广告展示时间戳）= " + warmStartAdTimestamp);
        }
        mEditor.putInt("KEY_SPLASH_SHOW_NEW", splashType);//广告类型，50:开屏广告
        mEditor.putInt("KEY_SPLASH_SHOW_COUNT_NEW", mSP.getInt("KEY_SPLASH_SHOW_COUNT_NEW", 0) + 1);
        // One apply() commits the timestamp, the ad type and the show count together.
        mEditor.apply();
        SPUtil.AdShowEvent(mContext, 0);//广告展示事件统计
        if (GlobalConfiguration.sIsSupportFeedbackLog) {
            SPUtil.setHasShowAd(mContext, true);//记录已展示过广告
            // The feedback scene is cold-start only for SPLASH_AD_LAUNCH_COLD_START; every other
            // scene is logged as hot-start.
            FeedbackLogManager.getInstance().adLog(mContext, mAdAppearScene == AdAppearScene.SPLASH_AD_LAUNCH_COLD_START ? FeedbackAppearScene.AD_SPLASH_COLD_START : FeedbackAppearScene.AD_SPLASH_HOT_START, splashType, networkFirmID);
        }
        // Runs last, so the notification-launch counters are updated only after a show has been
        // recorded.
        handleLaunchByNotifyMsgOpened();
    }

    /**
     * 销毁开屏广告（TOPON SDK）
     */
    private void destroyTopOnSplashAd() {
        if (mSplashAd != null) {
            // Listeners are detached before the reference is dropped, so the old SDK object cannot
            // call back into this manager; the next request builds a new one with the current
            // placement.
            mSplashAd.setAdListener(null);
            mSplashAd.setAdDownloadListener(null);
            mSplashAd.setAdSourceStatusListener(null);
            mSplashAd = null;
        }
        if (mTopOnAdSdkInitListener != null) {
            // Unregistering stops a pending init success from starting a request after
            // destruction.
            AdSdkManager.getInstance().unregisterListener(mTopOnAdSdkInitListener);
            mTopOnAdSdkInitListener = null;
        }
    }
}
