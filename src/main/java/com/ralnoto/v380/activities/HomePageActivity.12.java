package com.ralnoto.v380.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.tools.feedback.FeedbackLogManager;
import com.ralnoto.sdk.tools.feedback.defines.FeedbackAppearScene;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityHomePageBinding;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.interstitial.api.ATInterstitial;
import com.brilano.sdk.interstitial.api.ATInterstitialListener;
import com.brilano.sdk.nativead.api.ATNative;
import com.brilano.sdk.nativead.api.ATNativeAdView;
import com.brilano.sdk.nativead.api.ATNativeDislikeListener;
import com.brilano.sdk.nativead.api.ATNativeEventListener;
import com.brilano.sdk.nativead.api.ATNativeImageView;
import com.brilano.sdk.nativead.api.ATNativeMaterial;
import com.brilano.sdk.nativead.api.ATNativePrepareExInfo;
import com.brilano.sdk.nativead.api.ATNativePrepareInfo;
import com.brilano.sdk.nativead.api.NativeAd;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomePageActivity extends BaseActivity<ActivityHomePageBinding> {
    // 原生开屏广告
    private ATNative mATNative;
    private ATNativeAdView mATNativeAdView;
    private View mSelfRenderView;
    private NativeAd mNativeAd;
    private NativeAdTimer mNativeAdTimer;
    private SharedPreferences mSP;
    private SharedPreferences.Editor mEditor;
    private Timer mNativeRequestTimer;
    private TimerTask mNativeRequestTask;
    private UpdateAdCacheThread mUpdateAdCacheThread;
    private int mUpdateAdCacheThreadID;
    private ATInterstitial mATInterstitialAd;
    // 是否正在加载插屏广告
    private boolean mIsLoadingInterstitialAd;
    // 是否原生广告请求超时
    private boolean isNativeRequestOvertime;
    // 是否正在展示广告
    private boolean isShowingAd;

    // 请求原生开屏广告
    public void requestTopOnNativeAd() {
        LogUtil.d("ADTEST", "HomePageActivity requestTopOnNativeAd");
        if (mATNative != null) {
            // The request count is bumped before the request is made, so it counts attempts, not
            // fills.
            mEditor.putInt("KEY_REQUEST_MERCHANT_COUNT_NEW", mSP.getInt("KEY_REQUEST_MERCHANT_COUNT_NEW", 0) + 1).apply();
            SPUtil.AdRequestEvent(this, 0);
            SPUtil.setSplashAdType(this, 20);
            // The timeout is armed before makeAdRequest, so a request that never calls back still
            // closes the ad.
            startNativeRequestTimer();
            LogUtil.i("ADTEST", "HomePageActivity  requestTopOnNativeAd 广告请求事件（启动页）");
            mATNative.makeAdRequest();
        } else {
            LogUtil.e("ADTEST", "HomePageActivity requestTopOnNativeAd mATNative == null!!");
            // With no ATNative, close at once instead of waiting for a timeout that was never
            // armed.
            closeHotStartAd();
        }
    }

    public void showNativeAd() {
        // Scenario entry is recorded on every call, even if no ad is shown afterwards.
        ATNative.entryAdScenario(GlobalDefines.TOPON_NATIVE_PLACEMENT_ID, "");
        if (mATNative != null) {
            if (mATNative.checkAdStatus().isReady()) {
                // View lookups are cached across calls.
                if (mATNativeAdView == null) {
                    mATNativeAdView = findViewById(R.id.native_ad_view);
                }
                if (mSelfRenderView == null) {
                    mSelfRenderView = mATNativeAdView.findViewById(R.id.native_selfrender_view);
                }
                NativeAd nativeAd = mATNative.getNativeAd();
                if (nativeAd != null) {
                    // The previous ad is destroyed before it is replaced, so only one NativeAd is
                    // held at a time.
                    if (mNativeAd != null) {
                        mNativeAd.destory();
                    }
                    mNativeAd = nativeAd;

                    nativeAd.setNativeEventListener(new ATNativeEventListener() {
                        @Override
                        public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                            LogUtil.i("ADTEST", "native ad onAdImpressed:\n" + atAdInfo.toString());
                            // Skip button, ad logo and tips appear only once the ad is actually
                            // impressed. The launch background is hidden at the same point.
                            binding.tvNativeSkip.setVisibility(View.VISIBLE);
                            binding.nativeSelfrenderView.nativeSelfAdlogo.setVisibility(View.VISIBLE);
                            binding.ivLaunchBackground.setVisibility(View.GONE);
                            binding.llOverseaAdTipsLayout.setVisibility(View.VISIBLE);
                            mNativeAdTimer = new NativeAdTimer(5000, 1000);
                            mNativeAdTimer.start();
                            long showTimestamp = System.currentTimeMillis();
                            // The same value 50 is passed to adLog below.
                            mEditor.putInt("KEY_SPLASH_SHOW_NEW", 50);
                            mEditor.putInt("KEY_SPLASH_SHOW_COUNT_NEW", mSP.getInt("KEY_SPLASH_SHOW_COUNT_NEW", 0) + 1);
                            // The timestamp of this show is stored under the warm-start key.
                            mEditor.putLong("KEY_WARM_START_AD_TIMESTAMP", showTimestamp);
                            mEditor.apply();
                            SPUtil.AdShowEvent(HomePageActivity.this, 0);
                            // Warm-start show records are kept for oversea builds only.
                            if (GlobalConfiguration.sIsOversea) {
                                warmStartAdShowRecord();
                            }
                            int firmId = atAdInfo.getNetworkFirmId();
                            // Feedback logging needs both flags set.
                            if (GlobalConfiguration.sIsSupportFeedbackLog && GlobalConfiguration.sIsOversea) {
                                SPUtil.setHasShowAd(HomePageActivity.this, true);
                                FeedbackLogManager.getInstance()
                                        .adLog(HomePageActivity.this, FeedbackAppearScene.AD_LAUNCH,
                                                50, firmId);
                            }
                        }

                        @Override
                        public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                            LogUtil.i("ADTEST", "HomePageActivity native ad onAdClicked:\n" + atAdInfo.toString());
                            mEditor.putInt("KEY_SPLASH_CLICK_COUNT_NEW", mSP.getInt("KEY_SPLASH_CLICK_COUNT_NEW", 0) + 1).apply();
                        }

                        @Override
                        public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                            LogUtil.i("ADTEST", "HomePageActivity native ad onAdVideoStart");
                        }

                        @Override
                        public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                            LogUtil.i("ADTEST", "HomePageActivity native ad onAdVideoEnd");
                        }

                        @Override
                        public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {
                            LogUtil.i("ADTEST", "HomePageActivity native ad onAdVideoProgress:" + i);
                        }
                    });

                    // Stays null for express ads, so prepare below gets null info and only
                    // self-rendered ads have their views registered.
                    ATNativePrepareInfo atNativePrepareInfo = null;

                    if (!mNativeAd.isNativeExpress()) {
                        atNativePrepareInfo = new ATNativePrepareInfo();
                        bindSelfRenderView(this, mNativeAd.getAdMaterial(), mSelfRenderView, binding.tvNativeSkip, atNativePrepareInfo);
                        mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                            @Override
                            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo atAdInfo) {
                                LogUtil.i("ADTEST", "HomePageActivity native ad onAdCloseButtonClick info: " + atAdInfo.toString());
                                if (mNativeAdTimer != null) {
                                    mNativeAdTimer.cancel();
                                }
                                // The view is cleared from the ad before the ad is destroyed.
                                if (mNativeAd != null) {
                                    mNativeAd.clear(view);
                                    mNativeAd.destory();
                                }
                                if (binding.tvNativeSkip != null) {
                                    binding.tvNativeSkip.setVisibility(View.GONE);
                                }
                                closeHotStartAd();
                            }
                        });
                        mNativeAd.renderAdContainer(mATNativeAdView, mSelfRenderView);
                    } else {
                        mNativeAd.renderAdContainer(mATNativeAdView, null);
                    }
                    mNativeAd.prepare(mATNativeAdView, atNativePrepareInfo);
                } else {
                    closeHotStartAd();
                }
            } else {
                closeHotStartAd();
            }
        } else {
            closeHotStartAd();
        }
    }

    /**
     * 绑定自渲染广告的各个view
     *
     * @param context
     * @param atNativeMaterial
     * @param selfRenderView
     * @param closeView
     * @param atNativePrepareInfo
     */
    public static void bindSelfRenderView(Context context, ATNativeMaterial atNativeMaterial, View selfRenderView, View closeView, ATNativePrepareInfo atNativePrepareInfo) {
        // 5 dp padding on every side of the self-render view.
        int padding = dip2px(context, 5);
        selfRenderView.setPadding(padding, padding, padding, padding);
        //create views
        TextView titleView = selfRenderView.findViewById(R.id.native_ad_title);
        TextView descView = selfRenderView.findViewById(R.id.native_ad_desc);
        TextView ctaView = selfRenderView.findViewById(R.id.native_ad_install_btn);
        TextView fromView = selfRenderView.findViewById(R.id.native_ad_from);
        FrameLayout iconView = selfRenderView.findViewById(R.id.native_ad_image);
        FrameLayout mediaView = selfRenderView.findViewById(R.id.native_ad_content_image_area);
        ATNativeImageView logoView = selfRenderView.findViewById(R.id.native_ad_logo);
        List<View> clickViews = new ArrayList<>();
        String title = atNativeMaterial.getTitle();
        if (!TextUtils.isEmpty(title)) {
            LogUtil.i("ADTEST", "title: " + title);
            titleView.setText(title);
            atNativePrepareInfo.setTitleView(titleView);
            clickViews.add(titleView);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        String desc = atNativeMaterial.getDescriptionText();
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
            atNativePrepareInfo.setDescView(descView);
            clickViews.add(descView);
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.GONE);
        }
        View mainView = atNativeMaterial.getAdIconView();
        String iconUrl = atNativeMaterial.getIconImageUrl();
        LogUtil.e("ADTEST", "iconImageUrl : " + iconUrl);
        // Cleared first so that binding again does not stack a second icon on top of the old one.
        iconView.removeAllViews();
        final ATNativeImageView imageView = new ATNativeImageView(context);
        // The SDK-supplied icon view is preferred over the icon URL.
        if (mainView != null) {
            iconView.addView(mainView);
            atNativePrepareInfo.setIconView(mainView);
            clickViews.add(mainView);
            iconView.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(iconUrl)) {
                iconView.addView(imageView);
                imageView.setImage(iconUrl);
                atNativePrepareInfo.setIconView(imageView);
                clickViews.add(imageView);
                iconView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the icon keeps its space in the layout.
                iconView.setVisibility(View.INVISIBLE);
            }
        }
        String cta = atNativeMaterial.getCallToActionText();
        if (!TextUtils.isEmpty(cta)) {
            LogUtil.e("ADTEST", "callToActionText: " + cta);
            ctaView.setText(cta);
            atNativePrepareInfo.setCtaView(ctaView);
            clickViews.add(ctaView);
            ctaView.setVisibility(View.VISIBLE);
        } else {
            ctaView.setVisibility(View.GONE);
        }
        View videoView = atNativeMaterial.getAdMediaView(mediaView);
        int mainImageHeight = atNativeMaterial.getMainImageHeight();
        int mainImageWidth = atNativeMaterial.getMainImageWidth();
        int adMediaHeight;
        int adMediaWidth;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        // Screen width minus 10 dp, which matches the 5 dp padding set on each side above. For
        // example, 1080 px at density 3 gives 1080 - 30 = 1050.
        adMediaWidth = dm.widthPixels - dip2px(context, 10);
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only landscape images with known sizes keep their own aspect ratio. For example, a
        // 1200x628 image at a width of 1050 gets a height of 628*1050/1200 = 549 (integer
        // division).
        if (mainImageWidth > 0 && mainImageHeight > 0 && mainImageWidth > mainImageHeight) {
            adMediaHeight = mainImageHeight * adMediaWidth / mainImageWidth;
            layoutParams.width = adMediaWidth;
            layoutParams.height = adMediaHeight;
        } else {
            // Fallback ratio 600:1024 for portrait, square or unknown sizes. For example, a width
            // of 1050 gives 1050*600/1024 = 615.
            adMediaHeight = adMediaWidth * 600 / 1024;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = adMediaHeight;
        }
        mediaView.removeAllViews();
        if (videoView != null) {
            // A View can have only one parent, so the SDK's media view is detached before adding
            // it. Otherwise addView throws IllegalStateException.
            if (videoView.getParent() != null) {
                ((ViewGroup) videoView.getParent()).removeView(videoView);
            }
            ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
            videoView.setLayoutParams(layoutParams);
            mediaView.addView(videoView, layoutParams);
            clickViews.add(videoView);
            mediaView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(atNativeMaterial.getMainImageUrl())) {
            final ATNativeImageView mainImageView = new ATNativeImageView(context);
            mainImageView.setImage(atNativeMaterial.getMainImageUrl());
            mainImageView.setLayoutParams(layoutParams);
            mediaView.addView(mainImageView, layoutParams);
            atNativePrepareInfo.setMainImageView(mainImageView);
            clickViews.add(mainImageView);
            mediaView.setVisibility(View.VISIBLE);
        } else {
            mediaView.removeAllViews();
            mediaView.setVisibility(View.GONE);
        }
        String adChoiceUrl = atNativeMaterial.getAdChoiceIconUrl();
        Bitmap adChoiceBitmap = atNativeMaterial.getAdLogo();
        // The URL is preferred over the bitmap. Only the URL branch registers logoView with the
        // prepare info.
        if (!TextUtils.isEmpty(adChoiceUrl)) {
            LogUtil.e("ADTEST", "adChoiceIconUrl: " + adChoiceUrl);
            logoView.setImage(adChoiceUrl);
            atNativePrepareInfo.setAdLogoView(logoView);
            logoView.setVisibility(View.VISIBLE);
        } else if (adChoiceBitmap != null) {
            logoView.setImageBitmap(adChoiceBitmap);
            logoView.setVisibility(View.VISIBLE);
        } else {
            logoView.setImageBitmap(null);
            logoView.setVisibility(View.GONE);
        }
        // add from view
        String from = atNativeMaterial.getAdFrom();
        if (!TextUtils.isEmpty(from)) {
            LogUtil.e("ADTEST", "adFrom: " + from);
            fromView.setText(from);
            fromView.setVisibility(View.VISIBLE);
        } else {
            fromView.setVisibility(View.GONE);
        }
        // Registered even when the text is empty and the view is hidden.
        atNativePrepareInfo.setAdFromView(fromView);
        // Ad-choice badge of 40x10 dp, pinned to the bottom right.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dip2px(context, 40), dip2px(context, 10));
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        atNativePrepareInfo.setChoiceViewLayoutParams(params);

        atNativePrepareInfo.setCloseView(closeView);

        atNativePrepareInfo.setClickViewList(clickViews);

        // Only the ATNativePrepareExInfo subclass gets the CTA as a creative click view.
        // showNativeAd passes a plain ATNativePrepareInfo, so this block is skipped there.
        if (atNativePrepareInfo instanceof ATNativePrepareExInfo) {
            List<View> creativeViewLists = new ArrayList<>();
            creativeViewLists.add(ctaView);
            ((ATNativePrepareExInfo) atNativePrepareInfo).setCreativeClickViewList(creativeViewLists);
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel. For example, 5 dp at density
        // 2.75 gives 13.75 + 0.5, which becomes 14.
        return (int) (dpValue * scale + 0.5f);
    }

    private void initNativeRequestTimer() {
        // 初始化广告请求超时定时器
        isNativeRequestOvertime = false;
        // Zero means no timeout is set yet. The default is 6000 ms for oversea builds and 5000 ms
        // otherwise. A non-zero value is kept as it is.
        if (GlobalDefines.sAdRequestTimeOutValue == 0) {
            GlobalDefines.sAdRequestTimeOutValue = GlobalConfiguration.sIsOversea ? 6000 : 5000;
        }
        // Creates objects only when null. This relies on cancelNativeRequestTimer having nulled
        // them first.
        if (mNativeRequestTimer == null) {
            mNativeRequestTimer = new Timer();
        }
        if (mNativeRequestTask == null) {
            mNativeRequestTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own background thread, not the UI thread, so
                    // closeHotStartAd is called from there too.
                    LogUtil.i("ADTEST", "HomePageActivity 请求原生开屏广告超时，主动关闭");
                    isNativeRequestOvertime = true;
                    closeHotStartAd();
                }
            };
        }
    }

    /**
     * Synchronized because it can be reached from different threads while it nulls the shared
     * timer fields.
     */
    private synchronized void cancelNativeRequestTimer() {
        if (mNativeRequestTask != null) {
            LogUtil.i("ADTEST", "HomePageActivity cancelNativeRequestTimer task cancel");
            mNativeRequestTask.cancel();
            mNativeRequestTask = null;
        }
        if (mNativeRequestTimer != null) {
            LogUtil.i("ADTEST", "HomePageActivity cancelNativeRequestTimer timer cancel");
            mNativeRequestTimer.cancel();
            mNativeRequestTimer = null;
        }
    }

    private void startNativeRequestTimer() {
        // Cancel before init. A cancelled Timer cannot take new tasks and a TimerTask cannot be
        // scheduled twice, so both are nulled here and init creates fresh ones.
        cancelNativeRequestTimer();
        initNativeRequestTimer();
        LogUtil.i("ADTEST", "HomePageActivity startNativeRequestTimer sAdRequestTimeOutValue = " + GlobalDefines.sAdRequestTimeOutValue);
        mNativeRequestTimer.schedule(mNativeRequestTask, GlobalDefines.sAdRequestTimeOutValue);
    }

    // 启动更新广告缓存
    private void startUpdateAdCache() {
        LogUtil.i("ADTEST", "HomePageActivity startUpdateAdCache");
        // Starts only for an oversea build with ad type 50, splash type 10, warm start enabled,
        // and the warm-start show count below the maximum.
        if (GlobalConfiguration.sIsOversea && GlobalDefines.sThirdAdType == 50
                && GlobalDefines.sSplashADType == 10 && !GlobalDefines.sIsOverseaWarmStartOff
                && mSP.getInt("KEY_WARM_START_AD_SHOW_COUNT", 0) < GlobalDefines.sOverseaWarmADShowMaxCount) {
            // Every start gets a new ID. stopUpdateAdCache bumps the ID as well, so a running
            // thread's ID then no longer matches mUpdateAdCacheThreadID.
            mUpdateAdCacheThreadID++;
            mUpdateAdCacheThread = new UpdateAdCacheThread(mUpdateAdCacheThreadID);
            mUpdateAdCacheThread.start();
        }
    }

    // 关闭更新广告缓存
    private void stopUpdateAdCache() {
        LogUtil.i("ADTEST", "HomePageActivity stopUpdateAdCache");
        // The ID is bumped even when no thread exists, so a thread started earlier holds an
        // outdated ID.
        mUpdateAdCacheThreadID++;
        if (mUpdateAdCacheThread != null) {
            mUpdateAdCacheThread.interrupt();
        }
    }

    // 展示插屏广告
    public void showInterstitialAd() {
        if (isNeedShowInterstitialAd()) {
            if (mATInterstitialAd != null && mATInterstitialAd.isAdReady()) {
                mATInterstitialAd.show(this);
            } else {
                LogUtil.e("ADTEST", "mATInterstitialAd is null or mATInterstitialAd is not ready!!");
            }
        }
    }

    /**
     * 加载插屏广告
     */
    public void startLoadInterstitialAd() {
        // Skips when no interstitial is needed or a load is still pending. The flag is cleared on
        // both the loaded and the failed callback.
        if (!isNeedShowInterstitialAd() || mIsLoadingInterstitialAd) {
            LogUtil.i("ADTEST", "is not need show interstitial ad or is loading interstitial ad, " +
                    "mIsLoadingInterstitialAd = " + mIsLoadingInterstitialAd);
            return;
        }
        // A newly created instance always loads. An existing one loads again only if it is not
        // ready.
        boolean isNeedLoadAd = true;
        if (mATInterstitialAd == null) {
            String placementId = GlobalDefines.TOPON_INTERSTITIAL_AD_PLACEMENT_ID_OVERSEA;
            LogUtil.d("ADTEST", "startLoadInterstitialAd placement id: " + placementId);
            mATInterstitialAd = new ATInterstitial(this, placementId);
            mATInterstitialAd.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {
                    mIsLoadingInterstitialAd = false;
                    LogUtil.i("ADTEST", "interstitial Ad onInterstitialAdLoaded");
                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    mIsLoadingInterstitialAd = false;
                    LogUtil.e("ADTEST", "interstitial Ad onInterstitialAdLoadFail msg: " +
                            (adError != null ? adError.getFullErrorInfo() : ""));
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo atAdInfo) {
                    LogUtil.d("ADTEST", "interstitial Ad onInterstitialAdClicked");
                }

                @Override
                public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                    // isShowingAd stays true from show until close.
                    isShowingAd = true;
                    long showTimestamp = System.currentTimeMillis();
                    // Read, increment and write back. Two concurrent shows could both read the
                    // same count.
                    int currentDayShowCount = SPUtil.getInterstitialAdCurrentDayShowCount(HomePageActivity.this);
                    currentDayShowCount++;
                    LogUtil.i("ADTEST", "interstitial Ad onInterstitialAdShow \nshowTimestamp = " +
                            showTimestamp + "\n" + "currentDayShowCount = " + currentDayShowCount);
                    SPUtil.setInterstitialAdLastShowTime(HomePageActivity.this, showTimestamp);
                    SPUtil.setInterstitialAdCurrentDayShowCount(HomePageActivity.this, currentDayShowCount);
                    SPUtil.interstitialAdShowEvent(HomePageActivity.this, 0);
                    if (atAdInfo != null) {
                        LogUtil.i("ADTEST", "interstitial Ad onInterstitialAdShow atAdInfo: " + atAdInfo.toString());
                        // The toast needs beta mode, developer options and the toast flag all set.
                        if (GlobalConfiguration.sIsBetaMode) {
                            if (GlobalConfiguration.sIsShowDeveloperOption) {
                                if (GlobalConfiguration.sIsShowOverseaAdTypeToast) {
                                    int firmId = atAdInfo.getNetworkFirmId();
                                    String firmName = atAdInfo.getNetworkName();
                                    showToast("插屏广告 Firm ID: " + firmId + ", Name: " + firmName, Toast.LENGTH_LONG);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                    LogUtil.d("ADTEST", "interstitial Ad onInterstitialAdClose");
                    isShowingAd = false;
                    AdEventReport();
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {
                    LogUtil.d("ADTEST", "interstitial Ad onInterstitialAdVideoStart");
                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {
                    LogUtil.d("ADTEST", "interstitial Ad onInterstitialAdVideoEnd");
                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    LogUtil.e("ADTEST", "interstitial Ad onInterstitialAdVideoError msg: " +
                            (adError != null ? adError.getFullErrorInfo() : ""));
                }
            });
        } else {
            // Load again only if the cached ad has been consumed or is not ready.
            isNeedLoadAd = !mATInterstitialAd.isAdReady();
        }
        LogUtil.d("ADTEST", "startLoadInterstitialAd isNeedLoadAd = " + isNeedLoadAd);
        if (isNeedLoadAd) {
            // The load is delayed by 1000 ms when the handler exists. Without a handler it loads
            // at once.
            if (mBaseActivityHandler != null) {
                mBaseActivityHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadInterstitialAd();
                    }
                }, 1000L);
            } else {
                loadInterstitialAd();
            }
        }
    }
}
