package com.ralnoto.v380.fragments;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.tools.feedback.FeedbackLogManager;
import com.ralnoto.sdk.tools.feedback.defines.FeedbackAppearScene;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.databinding.ViewpageItemDeviceListBinding;
import com.ralnoto.v380.entities.DeviceGroupInfo;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// This file shows one part of the DeviceListItemFragment class: the code that loads, shows,
// refreshes, pauses, resumes and destroys the native ad in the device list. It uses these
// members declared elsewhere in the class:
//   public int getFragmentGroupID()
//   private synchronized void cancelAdShowCallBackTimer()
//   private void startAdShowCallBackTimer()
//   private synchronized void cancelAdRequestCallBackTimer()
//   private void startAdRequestCallBackTimer()
//   private boolean isAllowShowNativeAd(Context context, boolean z)
public class DeviceListItemFragment extends BaseFragment<ViewpageItemDeviceListBinding> {
    private BaseActivity mBaseActivity;
    private ATNative mATNative;
    private View mSelfRenderView;
    private LinearLayout llFreeAdTag;
    private ATNativeAdView mATNativeAdView;
    private DeviceListFragment mDeviceListFragment;
    private NativeAd mNativeAd;
    private volatile List<DeviceInfoWithAlarmMessage> mDeviceListData = new ArrayList<>();
    private boolean isReadyToShowNativeAd;
    private boolean isNativeAdLoading;
    private boolean isShowNativeAdImmediately;
    private boolean isNativeAdShowing;
    private boolean isNeedRefreshNativeAd;
    private boolean isViewVisible;
    private boolean isOnTop;
    private boolean isNativeAdViewLayoutVisible;
    private boolean isNeedShowFreeTag;

    private void startRefreshNativeAd(boolean isShowAdImmediately, boolean isShowAdAndPreload) {
        LogUtil.i("Native_AD_TAG", "startRefreshNativeAd isShowAdImmediately = " + isShowAdImmediately
                + "\ngroupID = " + getFragmentGroupID()
                + "\nisNativeAdViewLayoutVisible = " + isNativeAdViewLayoutVisible
                + "\nisShowAdAndPreload = " + isShowAdAndPreload);
        // Only the fragment for the default group refreshes ads, and only while its activity is
        // alive.
        if (mBaseActivity != null && !mBaseActivity.isFinishing()
                && getFragmentGroupID() == DeviceGroupInfo.GROUP_ID_DEFAULT
                && isAllowShowNativeAd(mBaseActivity, isShowAdAndPreload)) {
            LogUtil.d("Native_AD_TAG", "startRefreshNativeAd 符合条件执行刷新处理");
            if (isShowAdImmediately) {
                // 需要立即展示广告，判断广告布局是否可见，不可见的话需要刷新，可见的话直接展示
                if (isNativeAdViewLayoutVisible || mDeviceListData.size() == 1) {
                    // 广告布局可见或者列表只有一项
                    isReadyToShowNativeAd = true;
                    LogUtil.i("Native_AD_TAG", "startRefreshNativeAd call readyToShowNativeAd 2");
                    readyToShowNativeAdOversea(true);
                } else {
                    LogUtil.e("Native_AD_TAG", "startRefreshNativeAd 需要刷新信息流但广告布局不可见！！！");
                    isNeedRefreshNativeAd = true;
                }
            } else {
                LogUtil.i("Native_AD_TAG", "startRefreshNativeAd call readyToShowNativeAd");
                readyToShowNativeAdOversea(false);
            }
        } else {
            LogUtil.e("Native_AD_TAG", "startRefreshNativeAd 不符合条件执行刷新处理");
        }
    }

    private void resetMoveToTopStatus() {
        // The list is moved back to the top only when the scroll state is 0 and the list has
        // exactly one item.
        if (mDeviceListFragment != null && mDeviceListFragment.getmCurrentScrollState() == 0
                && mDeviceListData.size() == 1) {
            LogUtil.i("Native_AD_TAG", "resetMoveToTopStatus");
            isOnTop = true;
            mDeviceListFragment.moveToTop(true);
        }
    }

    private void initNativeAdOversea() {
        LogUtil.d("Native_AD_TAG", "initNativeAdOversea isShowNativeAdImmediately = " + isShowNativeAdImmediately);
        // One ATNative is created and reused until nativeAdDestroyOversea sets it to null. The
        // next call then creates a new one.
        if (mATNative == null) {
            LogUtil.i("Native_AD_TAG", "initNativeAdOversea 广告位ID：" + GlobalDefines.TOPON_NATIVE_PLACEMENT_ID_DEVICE_LIST);
            mATNative = new ATNative(mBaseActivity, GlobalDefines.TOPON_NATIVE_PLACEMENT_ID_DEVICE_LIST, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    LogUtil.i("Native_AD_TAG", "bottom native AD onNativeAdLoaded isShowNativeAdImmediately = " + isShowNativeAdImmediately);
                    cancelAdRequestCallBackTimer();
                    isNativeAdLoading = false;
                    if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowBottomNativeAdToast) {
                        showToast("信息流广告请求成功", Toast.LENGTH_SHORT);
                    }
                    if (isShowNativeAdImmediately) {
                        showNativeAdOversea();
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    LogUtil.e("Native_AD_TAG", "bottom native AD onNativeAdLoadFail msg: " + adError.toString());
                    cancelAdRequestCallBackTimer();
                    isNativeAdLoading = false;
                    isReadyToShowNativeAd = false;
                    if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowBottomNativeAdToast) {
                        showToast("信息流广告请求失败", Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    /**
     * The preload fetches an ad into the cache without showing it.
     */
    private void startPreloadNativeAdOversea() {
        if (getFragmentGroupID() == DeviceGroupInfo.GROUP_ID_DEFAULT
                && isAllowShowNativeAd(mBaseActivity, false)) {
            initNativeAdOversea();
            LogUtil.i("Native_AD_TAG", "startPreloadNativeAdOversea call readyToShowNativeAdOversea");
            readyToShowNativeAdOversea(false);
        }
    }

    /**
     * The method is synchronized because it both reads and sets the ready and refresh flags.
     */
    private synchronized void loadNativeAdOversea(View adItemView,
                                                  ATNativeAdView adViewNetwork,
                                                  LinearLayout llFreeAdTag) {
        LogUtil.i("Native_AD_TAG", "loadNativeAdOversea isViewVisible = "
                + isViewVisible);
        if (isViewVisible) {
            if (getFragmentGroupID() != DeviceGroupInfo.GROUP_ID_DEFAULT) {
                return;
            }
            // Views are adopted only the first time. Later calls with other views are ignored
            // until nativeAdDestroyOversea clears these fields.
            if (mSelfRenderView == null) {
                LogUtil.e("Native_AD_TAG", "mSelfRenderView == null!!");
                mSelfRenderView = adItemView;
            }
            if (mATNativeAdView == null) {
                LogUtil.e("Native_AD_TAG", "mATNativeAdView == null!!");
                mATNativeAdView = adViewNetwork;
            }
            if (this.llFreeAdTag == null) {
                LogUtil.e("Native_AD_TAG", "llFreeAdTag == null!!");
                this.llFreeAdTag = llFreeAdTag;
            }
            // The ad loads only if none is already waiting to show, or if a click asked for a
            // refresh while the ad layout was hidden. Both flags are set before the call, so a
            // repeat visit does not request again.
            if (isAllowShowNativeAd(mBaseActivity, false) && (!isReadyToShowNativeAd || isNeedRefreshNativeAd)) {
                isNeedRefreshNativeAd = false;
                isReadyToShowNativeAd = true;
                LogUtil.i("Native_AD_TAG", "loadNativeAdOversea call readyToShowNativeAdOversea");
                readyToShowNativeAdOversea(true);
            } else {
                LogUtil.e("Native_AD_TAG", "loadNativeAdOversea 不符合条件！！"
                        + "\ngroupID = " + getFragmentGroupID()
                        + "\nisViewVisible = " + isViewVisible
                        + "\nsThirdAdType = " + GlobalDefines.sThirdAdType
                        + "\nisNativeAdLoading = " + isNativeAdLoading
                        + "\nisReadyToShowNativeAd = " + isReadyToShowNativeAd
                        + "\nisNativeADShowing = " + isNativeAdShowing
                        + "\nisNeedRefreshNativeAd = " + isNeedRefreshNativeAd);
            }
        }
    }

    private void readyToShowNativeAdOversea(boolean isShowAdImmediately) {
        LogUtil.i("Native_AD_TAG", "readyToShowNativeAdOversea isShowAdImmediately = "
                + isShowAdImmediately);
        // The flag is stored so that onNativeAdLoaded can decide later whether the ad that just
        // arrived should be shown or only kept cached.
        isShowNativeAdImmediately = isShowAdImmediately;
        boolean isAdReady = false;
        // A freshly created ATNative has nothing cached, so isAdReady stays false and a request is
        // always posted.
        if (mATNative == null) {
            initNativeAdOversea();
        } else {
            isAdReady = mATNative.checkAdStatus().isReady();
        }
        LogUtil.i("Native_AD_TAG", "readyToShowNativeAdOversea isAdReady = " + isAdReady);
        if (isAdReady) {
            if (isShowNativeAdImmediately) {
                showNativeAdOversea();
            }
        } else {
            // The request is posted rather than called directly, so it runs only after the current
            // call returns. new Handler() binds to the calling thread's Looper, so this method
            // must run on a thread that has one.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    requestNativeAdOversea();
                }
            });
        }
    }

    private void requestNativeAdOversea() {
        LogUtil.d("Native_AD_TAG", "requestNativeAdOversea isNativeAdLoading = " + isNativeAdLoading);
        if (mBaseActivity != null && !mBaseActivity.isFinishing()) {
            // This flag prevents overlapping requests. Only onNativeAdLoaded and
            // onNativeAdLoadFail clear it, so a second call made while a load is pending does
            // nothing.
            if (!isNativeAdLoading) {
                isNativeAdLoading = true;
                // The ad is 4:3 and spans the screen width less 28dp on each side. For example, at
                // 1080px wide and a density of 3, the margin is 84px, the width is 912px and the
                // height is 912 * 3 / 4 = 684px.
                int margin = GlobalDefines.dp2px(mBaseActivity, 28.0F);
                int adViewWidth = mBaseActivity.getResources().getDisplayMetrics().widthPixels - (margin * 2);
                int adViewHeight = adViewWidth * 3 / 4;
                LogUtil.d("Native_AD_TAG", "requestNativeAdOversea adViewWidth = " + adViewWidth
                        + ", adViewHeight = " + adViewHeight);
                Map<String, Object> localMap = new HashMap<>();
                localMap.put("key_width", adViewWidth);
                localMap.put("key_height", adViewHeight);
                localMap.put("ad_choices_placement", 0);
                // The instance may have been destroyed since readyToShowNativeAdOversea ran, so it
                // is recreated before use.
                if (mATNative == null) {
                    initNativeAdOversea();
                }
                try {
                    mATNative.setLocalExtra(localMap);
                    // The timer starts before the request so that either load callback can cancel
                    // it.
                    startAdRequestCallBackTimer();
                    LogUtil.i("Native_AD_TAG", "requestNativeAdOversea 发起信息流广告请求");
                    mATNative.makeAdRequest();
                    if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowBottomNativeAdToast) {
                        showToast("发起信息流广告请求", Toast.LENGTH_LONG);
                    }
                } catch (Exception e) {
                    LogUtil.e("Native_AD_TAG", "requestNativeAdOversea catch exception: " + e.toString());
                }
            }
        } else {
            LogUtil.e("Native_AD_TAG", "requestNativeAdOversea baseActivity is null or isFinishing!!!");
        }
    }

    private void showNativeAdOversea() {
        LogUtil.d("Native_AD_TAG", "showNativeAdOversea");
        // The flag is set first, and every failure path below resets it to false. This lets the
        // next loadNativeAdOversea retry.
        isReadyToShowNativeAd = true;
        if (mATNative == null || mATNativeAdView == null || mSelfRenderView == null) {
            isNativeAdShowing = false;
            isReadyToShowNativeAd = false;
            LogUtil.e("Native_AD_TAG", "showNativeAdOversea return!!");
            return;
        }
        ATNative.entryAdScenario(GlobalDefines.TOPON_NATIVE_PLACEMENT_ID_DEVICE_LIST, "");
        NativeAd nativeAd = mATNative.getNativeAd();
        // The previous ad is destroyed only when a new one is obtained. If getNativeAd returns
        // null, the old mNativeAd is kept.
        if (nativeAd != null) {
            if (mNativeAd != null) {
                mNativeAd.destory();
            }
            mNativeAd = nativeAd;
            LogUtil.d("Native_AD_TAG", "showNativeAdOversea adInfo: " + mNativeAd.getAdInfo().toString());
            // Template (express) ads are never displayed. Only self-rendered ads are bound below.
            if (!mNativeAd.isNativeExpress()) {
                //自渲染广告
                LogUtil.i("Native_AD_TAG", "showNativeAdOversea 自渲染");
                mNativeAd.setNativeEventListener(new ATNativeEventListener() {
                    @Override
                    public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo adInfo) {
                        LogUtil.i("Native_AD_TAG", "showNativeAdOversea onAdImpressed");
                        cancelAdShowCallBackTimer();
                        isNativeAdShowing = true;
                        if (llFreeAdTag != null) {
                            llFreeAdTag.setVisibility(isNeedShowFreeTag ? View.VISIBLE : View.GONE);
                        }
                        SPUtil.addBottomNativeAdShowCount(mBaseActivity, 1);
                        SPUtil.setBottomNativeAdShowTimeStamp(mBaseActivity, System.currentTimeMillis());
                        // The flag is cleared after an impression, so the next loadNativeAdOversea
                        // requests a fresh ad.
                        isReadyToShowNativeAd = false;
                        String networkName = "";
                        // The value stays -100 and the name stays empty when the SDK passes no
                        // adInfo.
                        int firmId = -100;
                        if (adInfo != null) {
                            LogUtil.d("Native_AD_TAG", "showNativeAdOversea onAdImpressed atAdInfo: " + adInfo.toString());
                            firmId = adInfo.getNetworkFirmId();
                            networkName = adInfo.getNetworkName();
                        }
                        if (GlobalConfiguration.sIsSupportFeedbackLog && GlobalConfiguration.sIsOversea) {
                            SPUtil.setHasShowAd(mBaseActivity, true);
                            FeedbackLogManager.getInstance().adLog(mBaseActivity,
                                    FeedbackAppearScene.AD_DEVICE_LIST_BOTTOM,
                                    50,
                                    firmId);
                        }
                        if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowBottomNativeAdToast) {
                            int count = SPUtil.getBottomNativeAdShowCount(mBaseActivity);
                            showToast("信息流广告展示次数：" + count, Toast.LENGTH_LONG);
                        }
                        if (GlobalConfiguration.sIsBetaMode
                                && GlobalConfiguration.sIsShowDeveloperOption
                                && GlobalConfiguration.sIsShowOverseaAdTypeToast) {
                            showToast("信息流 Firm ID: " + firmId + ", Name: " + networkName, Toast.LENGTH_LONG);
                        }
                        LogUtil.i("Native_AD_TAG", "showNativeAdOversea onAdImpressed startRefreshNativeAd called");
                        // After each impression, the next ad is fetched without showing it, so a
                        // later refresh can show it straight from the cache.
                        startRefreshNativeAd(false, true);
                    }

                    @Override
                    public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                        LogUtil.d("Native_AD_TAG", "showNativeAdOversea onAdClicked");
                        // 主动发起信息流广告刷新
                        startRefreshNativeAd(true, false);
                    }

                    @Override
                    public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                        LogUtil.d("Native_AD_TAG", "showNativeAdOversea onAdVideoStart");
                    }

                    @Override
                    public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                        LogUtil.d("Native_AD_TAG", "showNativeAdOversea onAdVideoEnd");
                    }

                    @Override
                    public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {
                        LogUtil.d("Native_AD_TAG", "showNativeAdOversea onAdVideoProgress");
                    }
                });
                mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                    @Override
                    public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo dislikeInfo) {
                        LogUtil.i("Native_AD_TAG", "showNativeAdOversea onAdCloseButtonClick");
                        if (mNativeAd != null) {
                            mNativeAd.clear(atNativeAdView);
                            mNativeAd.destory();
                        }
                        if (llFreeAdTag != null) {
                            llFreeAdTag.setVisibility(View.GONE);
                        }
                        if (mSelfRenderView != null) {
                            mSelfRenderView.setVisibility(View.GONE);
                        }
                        // A close resets both flags, so the ad is not treated as showing or
                        // pending.
                        SPUtil.setBottomNativeAdCloseTimestamp(mBaseActivity, System.currentTimeMillis());
                        isReadyToShowNativeAd = false;
                        isNativeAdShowing = false;
                        // 恢复列表到顶部位置
                        resetMoveToTopStatus();
                    }
                });
                // The old contents are cleared so the new render view does not stack on views from
                // the previous ad.
                mATNativeAdView.removeAllViews();
                try {
                    ATNativePrepareInfo atNativePrepareInfo = new ATNativePrepareInfo();
                    mATNativeAdView.setVisibility(View.VISIBLE);
                    mSelfRenderView.setVisibility(View.VISIBLE);
                    // bind self rendering view
                    SelfRenderViewUtil.bindSelfRenderView(mBaseActivity, mNativeAd.getAdMaterial(), mSelfRenderView, atNativePrepareInfo);
                    // The show timer starts before rendering, and onAdImpressed cancels it.
                    startAdShowCallBackTimer();
                    // Add the rendering view to the ad container
                    mNativeAd.renderAdContainer(mATNativeAdView, mSelfRenderView);
                    // Pass the prepare info filled while binding the self rendering view
                    mNativeAd.prepare(mATNativeAdView, atNativePrepareInfo);
                } catch (Exception e) {
                    // A failed bind or render leaves the ad unshown, and clearing the flag allows
                    // a retry.
                    isReadyToShowNativeAd = false;
                    LogUtil.e("Native_AD_TAG", "showNativeAdOversea catch exception: " + e.toString());
                    e.printStackTrace();
                }
            } else {
                // 模板渲染广告不展示
                LogUtil.i("Native_AD_TAG", "showNativeAdOversea 模板渲染");
                // The template ad is dropped, so the next load requests another one.
                isReadyToShowNativeAd = false;
            }
        } else {
            isReadyToShowNativeAd = false;
            LogUtil.e("Native_AD_TAG", "showNativeAdOversea nativeAd is null!!!");
        }
    }

    private void nativeAdResumeOversea() {
        if (mNativeAd != null) {
            mNativeAd.onResume();
        }
    }

    private void nativeAdPauseOversea() {
        if (mNativeAd != null) {
            mNativeAd.onPause();
        }
    }

    /**
     * This detaches the listeners and drops every view reference, so the next load adopts the
     * current views and builds a new ATNative.
     */
    private void nativeAdDestroyOversea() {
        if (mNativeAd != null) {
            mNativeAd.destory();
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
        if (llFreeAdTag != null) {
            llFreeAdTag.setVisibility(View.GONE);
            llFreeAdTag = null;
        }
        if (mATNativeAdView != null) {
            mATNativeAdView = null;
        }
        isNativeAdShowing = false;
    }
}
