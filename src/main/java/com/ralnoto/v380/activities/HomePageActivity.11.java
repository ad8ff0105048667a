package com.ralnoto.v380.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;
import androidx.core.content.res.ResourcesCompat;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.sdk.tools.feedback.FeedbackLogManager;
import com.ralnoto.sdk.tools.feedback.defines.FeedbackAppearScene;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityHomePageBinding;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.ATAdSourceStatusListener;
import com.brilano.sdk.core.api.ATNetworkConfirmInfo;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.nativead.api.ATNative;
import com.brilano.sdk.nativead.api.ATNativeNetworkListener;
import com.brilano.sdk.splashad.api.ATSplashAd;
import com.brilano.sdk.splashad.api.ATSplashAdExtraInfo;
import com.brilano.sdk.splashad.api.ATSplashExListener;
import java.util.Timer;
import java.util.TimerTask;

public class HomePageActivity extends BaseActivity<ActivityHomePageBinding> {
  private SharedPreferences mSP;
  private SharedPreferences.Editor mEditor;
  private int option;
  private int mCurrentIndex;
  private ATSplashAd mSplashAd;
  private ATNative mATNative;
  private boolean isAdClosedCallBackTimeOut;
  private Timer mAdClosedCallBackTimer;
  private TimerTask mAdClosedCallBackTask;
  private boolean isShowAdImmediately;
  public boolean isShowUserPositionDialog;
  private View decorView;
  private boolean isDarkMode;
  private boolean isNativeRequestOvertime;
  private boolean isShowingAd;

  private void initTopOnSplash() {
    LogUtil.d("ADTEST", "HomePageActivity initTopOnSplash");
    String splashPlacementID;
    if (GlobalConfiguration.sIsOversea) {
      splashPlacementID = GlobalDefines.TOPON_SPLASH_PLACEMENT_ID_OVERSEA_HOT;
    } else {
      splashPlacementID = GlobalDefines.TOPON_SPLASH_PLACEMENT_ID;
    }
    // The update dialogs are requested before the splash ad is set up. closeHotStartAd requests
    // them again once the ad is gone.
    showNewVersionUpdateDialog();
    showUpdateProgressDialog();

    // Created only once. Later calls keep the first ad object and the placement ID chosen on that
    // first call.
    if (mSplashAd == null) {
      LogUtil.i("ADTEST", "HomePageActivity initTopOnSplash splashPlacementID: " + splashPlacementID);
      mSplashAd = new ATSplashAd(this, splashPlacementID, new ATSplashExListener() {
        @Override
        public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {
          LogUtil.i("ADTEST", "HomePageActivity onDeeplinkCallback b = " + b);
        }

        @Override
        public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
          LogUtil.i("ADTEST", "HomePageActivity onDownloadConfirm");
        }

        @Override
        public void onAdLoaded(boolean isTimeOut) {
          LogUtil.i("ADTEST", "HomePageActivity onAdLoaded isTimeOut = " + isTimeOut + ", isShowADImmediately = " + isShowAdImmediately);
          // A load that arrives after the timeout is only logged, because onAdLoadTimeout has
          // already called closeHotStartAd.
          if (!isTimeOut) {
            // A load reported without a ready ad is treated like a failure, so the launch page
            // does not stay on screen.
            if (mSplashAd.isAdReady()) {
              if (isShowAdImmediately) {
                showAdMethod();
              }
            } else {
              closeHotStartAd();
            }
          } else {
            LogUtil.e("ADTEST", "HomePageActivity onAdLoaded timeOut!!");
          }
        }

        @Override
        public void onAdLoadTimeout() {
          LogUtil.i("ADTEST", "HomePageActivity onAdLoadTimeout");
          closeHotStartAd();
        }

        @Override
        public void onNoAdError(AdError adError) {
          LogUtil.e("ADTEST", "HomePageActivity onNoAdError error msg: " + adError.getFullErrorInfo());
          closeHotStartAd();
        }

        //广告位的关闭回调
        @Override
        public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
          LogUtil.i("ADTEST", "HomePageActivity onAdDismiss is timeout = " + isAdClosedCallBackTimeOut);
          // 10s时间内接到Toponsdk 关闭广告位的回调
          if (!isAdClosedCallBackTimeOut) {
            closeHotStartAd();
          }
        }

        @Override
        public void onAdShow(ATAdInfo atAdInfo) {
          LogUtil.i("ADTEST", "HomePageActivity onAdShow called");
          showHotAdRecord(atAdInfo);
        }

        @Override
        public void onAdClick(ATAdInfo atAdInfo) {
          LogUtil.i("ADTEST", "HomePageActivity onAdClick info: " + atAdInfo.toString());
          int clickCount = mSP.getInt("KEY_SPLASH_CLICK_COUNT_NEW", 0) + 1;
          mEditor.putInt("KEY_SPLASH_CLICK_COUNT_NEW", clickCount).apply();
          // 点击后取消关闭回调超时定时器
          cancelAdClosedCallBackTimer();
        }
      }, GlobalDefines.sAdRequestTimeOutValue);
      mSplashAd.setAdSourceStatusListener(new ATAdSourceStatusListener() {
        @Override
        public void onAdSourceBiddingAttempt(ATAdInfo atAdInfo) {
          LogUtil.i("ADTEST", "HomePageActivity onAdSourceBiddingAttempt");
        }

        @Override
        public void onAdSourceBiddingFilled(ATAdInfo atAdInfo) {
          LogUtil.e("ADTEST", "HomePageActivity onAdSourceBiddingFilled");
        }

        @Override
        public void onAdSourceBiddingFail(ATAdInfo atAdInfo, AdError adError) {
          LogUtil.e("ADTEST", "HomePageActivity onAdSourceBiddingFail info: " + adError.toString());
        }

        @Override
        public void onAdSourceAttempt(ATAdInfo atAdInfo) {
          LogUtil.i("ADTEST", "HomePageActivity onAdSourceAttempt");
        }

        @Override
        public void onAdSourceLoadFilled(ATAdInfo atAdInfo) {
          LogUtil.e("ADTEST", "HomePageActivity onAdSourceLoadFilled");
        }

        @Override
        public void onAdSourceLoadFail(ATAdInfo atAdInfo, AdError adError) {
          LogUtil.e("ADTEST", "HomePageActivity onAdSourceLoadFail");
        }
      });
    }

  }

  /**
   * 初始化 接收Toponsdk 回调定时器
   */
  private void initAdClosedCallBackTimer() {
    // Cleared on every start so that a timeout from the previous ad does not suppress the dismiss
    // callback of the next one.
    isAdClosedCallBackTimeOut = false;
    if (mAdClosedCallBackTimer == null) {
      mAdClosedCallBackTimer = new Timer();
    }
    if (mAdClosedCallBackTask == null) {
      mAdClosedCallBackTask = new TimerTask() {
        @Override
        public void run() {
          LogUtil.i("ADTEST", "HomePageActivity 接收关闭回调超时，主动关闭广告");
          // Set before closing so that a late onAdDismiss sees the flag and does not run
          // closeHotStartAd a second time. This runs on the Timer thread, not the UI thread.
          isAdClosedCallBackTimeOut = true;
          closeHotStartAd();
        }
      };
    }
  }

  /**
   * 取消 接收Toponsdk 回调定时器
   */
  private synchronized void cancelAdClosedCallBackTimer() {
    if (mAdClosedCallBackTask != null) {
      LogUtil.i("ADTEST", "HomePageActivity cancelAdClosedCallBackTimer task cancel");
      mAdClosedCallBackTask.cancel();
      mAdClosedCallBackTask = null;
    }
    if (mAdClosedCallBackTimer != null) {
      LogUtil.i("ADTEST", "HomePageActivity cancelAdClosedCallBackTimer timer cancel");
      mAdClosedCallBackTimer.cancel();
      mAdClosedCallBackTimer = null;
    }
  }

  /**
   * 开始 接收Toponsdk 回调定时器
   */
  private void startAdClosedCallBackTimer() {
    cancelAdClosedCallBackTimer();
    initAdClosedCallBackTimer();
    LogUtil.i("ADTEST", "HomePageActivity startAdClosedCallBackTimer");
    // The timer is the fallback close: if the SDK never delivers onAdDismiss within 10000 ms (10
    // s), the task sets the timeout flag and closes the ad itself. A java.util.Timer cannot be
    // reused after cancel() and a TimerTask cannot be scheduled twice, so the cancel-then-init
    // sequence above always builds a fresh pair.
    mAdClosedCallBackTimer.schedule(mAdClosedCallBackTask, 10000);
  }


  /**
   *
   * 让Top去展示广告
   */
  private void showAdMethod() {
    int requestMerchantSucceedCount = mSP.getInt("KEY_REQUEST_MERCHANT_SUCCEED_COUNT_NEW", 0) + 1;
    mEditor.putInt("KEY_REQUEST_MERCHANT_SUCCEED_COUNT_NEW", requestMerchantSucceedCount).apply();
    // Started before show() so that the fallback close is armed even if no SDK callback ever
    // arrives.
    startAdClosedCallBackTimer();
    mSplashAd.show(this, binding.flAdContainer);
  }

  /**
   * 在接收Top回调的时候才记录开屏广告请求成功，显示，点击等数据
   */
  private void showHotAdRecord(ATAdInfo atAdInfo) {
    // Fallback values are used when the SDK passes no ad info, so logging and the feedback log
    // still receive a firm ID.
    int networkFirmID = -100;
    String networkName = "";
    if (atAdInfo != null) {
      LogUtil.d("ADTEST", "HomePageActivity showHotAdRecord atAdInfo: " + atAdInfo.toString());
      networkFirmID = atAdInfo.getNetworkFirmId();
      networkName = atAdInfo.getNetworkName();
    }
    LogUtil.i("ADTEST", "HomePageActivity showHotAdRecord networkFirmID = " + networkFirmID + ", networkName: " + networkName);
    // 显示广告类型
    if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption && GlobalConfiguration.sIsShowOverseaAdTypeToast) {
      showToast("Firm ID: " + networkFirmID + ", Name: " + networkName, Toast.LENGTH_LONG);
    }
    isShowingAd = true;

    // For oversea networks other than firm IDs 6 and 66, the fallback timer is dropped and closing
    // depends on onAdDismiss. A null atAdInfo leaves the ID at -100, which also takes this branch
    // when oversea.
    if (GlobalConfiguration.sIsOversea && networkFirmID != 6 && networkFirmID != 66) {
      cancelAdClosedCallBackTimer();
    } else {
      if (binding.clAdLogo != null) {
        binding.clAdLogo.setVisibility(View.VISIBLE);
      }
      if (binding.ivLaunchBackground != null) {
        binding.ivLaunchBackground.setVisibility(View.GONE);
      }
      if (binding.tvPersonalizedAdTag != null) {
        if (GlobalConfiguration.sIsOversea) {
          binding.tvPersonalizedAdTag.setVisibility(View.INVISIBLE);
        } else {

          boolean isSupportPersonalized = SPUtil.isSupportPersonalized(this);
          LogUtil.i("ADTEST", "HomePageActivity showHotAdRecord isSupportPersonalized = " + isSupportPersonalized);
          binding.tvPersonalizedAdTag.setVisibility(isSupportPersonalized ? View.VISIBLE : View.INVISIBLE);
        }
      }
    }
    long warmStartADTimestamp = System.currentTimeMillis();
    LogUtil.i("ADTEST", "HomePageActivity showHotAdRecord warmStartADTimestamp: " + warmStartADTimestamp);
    // 记录开屏广告显示数据
    mEditor.putInt("KEY_SPLASH_SHOW_NEW", 50);
    int showCount = mSP.getInt("KEY_SPLASH_SHOW_COUNT_NEW", 0) + 1;
    mEditor.putInt("KEY_SPLASH_SHOW_COUNT_NEW", showCount);
    mEditor.putLong("KEY_WARM_START_AD_TIMESTAMP", warmStartADTimestamp);
    mEditor.apply();
    // 统计正常拉出情况
    SPUtil.AdShowEvent(this, 0);
    // 记录当天热启动广告展示次数
    if (GlobalConfiguration.sIsOversea) {
      warmStartAdShowRecord();
    }
    // 记录显示广告日志
    if (GlobalConfiguration.sIsSupportFeedbackLog && GlobalConfiguration.sIsOversea) {
      SPUtil.setHasShowAd(this, true);
      FeedbackLogManager.getInstance().adLog(this, FeedbackAppearScene.AD_LAUNCH, 50, networkFirmID);
    }
  }

  private void showTopOn(long currentTimestamp) {
    LogUtil.i("ADTEST", "HomePageActivity showTopOn is free Ad = " + GlobalDefines.sFreeAD);
    LogUtil.i("ADTEST", "HomePageActivity showTopOn APP热启动事件（首页热启动）");
    // The hot-start event is recorded before the free-ad and cap checks, so every warm start is
    // counted even when no ad is shown.
    SPUtil.startHotEvent(this, 0);
    if (GlobalDefines.sFreeAD) {
      LogUtil.i("ADTEST", "HomePageActivity showTopOn 免广告");
      SPUtil.freeAdEvent(this, 0);
    } else {
      if (GlobalConfiguration.sIsOversea) {
        if (GlobalDefines.sIsOverseaWarmStartOff) {
          LogUtil.e("ADTEST", "HomePageActivity showTopOn 已关闭热启动广告");
          return;
        }
        // 获取记录的可以展示广告的开始时间 和结束时间
        long recordStartTimestamp = mSP.getLong("KEY_SHOW_WARM_START_AD_START_TIMESTAMP", 0);
        long recordEndTimestamp = mSP.getLong("KEY_SHOW_WARM_START_AD_END_TIMESTAMP", 0);
        LogUtil.i("ADTEST", "HomePageActivity showTopOn \nrecordStartTimestamp = " + recordStartTimestamp + "\nrecordEndTimestamp = " + recordEndTimestamp + "\ncurrentTimestamp = " + currentTimestamp);
        // 未记录过展示时间段
        if (recordStartTimestamp == 0 && recordEndTimestamp == 0) {
          mEditor.putInt("KEY_WARM_START_AD_SHOW_COUNT", 0).apply();
        } else if (recordStartTimestamp <= currentTimestamp && currentTimestamp <= recordEndTimestamp) {
          int showADCount = mSP.getInt("KEY_WARM_START_AD_SHOW_COUNT", 0);
          LogUtil.i("ADTEST", "HomePageActivity showTopOn \nshowADCount = " + showADCount + "\nsOverseaWarmADShowMaxCount = " + GlobalDefines.sOverseaWarmADShowMaxCount);
          if (showADCount >= GlobalDefines.sOverseaWarmADShowMaxCount) {
            LogUtil.e("ADTEST", "HomePageActivity showTopOn 已达到最大展示次数");
            return;
          }
        } else {
          mEditor.putInt("KEY_WARM_START_AD_SHOW_COUNT", 0).apply();
        }
      }
      showTopOnSplashAdOrNativeAd();
    }
  }

  private void showTopOnSplashAdOrNativeAd() {
    showLaunchPage();
    LogUtil.d("ADTEST", "HomePageActivity showTopOnSplash is oversea = " + GlobalConfiguration.sIsOversea + "\nneed init sdk = " + GlobalDefines.sNeedInitTopOn);
    // Oversea waits for GDPR consent before initializing the SDK and requesting the ad. The
    // domestic branch has no consent step, so it initializes if needed and requests right away.
    if (GlobalConfiguration.sIsOversea) {
      if (GlobalDefines.sNeedInitTopOn) {
        // GDPR 认证后 初始化广告SDK 再申请开屏广告
        showGDPRConsentDialogToInitTopOnSDK();
      } else {
        afterInitThirdAd();
      }
    } else {
      if (GlobalDefines.sNeedInitTopOn) {
        initTopOnSDK();
      }
      // 国内广告没有GDPR 认证方式  直接申请广告
      afterInitThirdAd();
    }
  }

  /**
   * 申请top开屏广告
   */
  private void requestTopOnSplashAd() {
    if (mSplashAd != null) {
      isAdClosedCallBackTimeOut = false;
      SPUtil.setSplashAdType(this,10);
      if (GlobalConfiguration.sIsOversea) {
        // Oversea reuses an ad that is already cached and shows it without a new request, so the
        // request counters grow only when loadAd is called.
        if (mSplashAd.isAdReady()) {
          LogUtil.i("ADTEST", "HomePageActivity requestTopOnSplashAd isAdReady");
          showAdMethod();
        } else {
          LogUtil.i("ADTEST", "HomePageActivity requestTopOnSplashAd !isAdReady " + " 广告请求事件（首页热启动）");
          int requestMerchantCount = mSP.getInt("KEY_REQUEST_MERCHANT_COUNT_NEW", 0) + 1;
          mEditor.putInt("KEY_REQUEST_MERCHANT_COUNT_NEW", requestMerchantCount).apply();
          // 统计请求次数
          SPUtil.AdRequestEvent(this, 0);
          // Must be set before loadAd so that onAdLoaded shows the ad as soon as it arrives.
          isShowAdImmediately = true;
          mSplashAd.loadAd();
        }
      } else {
        LogUtil.i("ADTEST", "HomePageActivity requestTopOnSplashAd 国内广告请求事件（首页热启动）");
        int requestMerchantCount = mSP.getInt("KEY_REQUEST_MERCHANT_COUNT_NEW", 0) + 1;
        mEditor.putInt("KEY_REQUEST_MERCHANT_COUNT_NEW", requestMerchantCount).apply();
        // 统计请求次数
        SPUtil.AdRequestEvent(this, 0);
        isShowAdImmediately = true;
        mSplashAd.loadAd();
      }
    } else {
      LogUtil.e("ADTEST", "HomePageActivity requestTopOnSplashAd mSplash is null!!");
      closeHotStartAd();
    }
  }

  /**
   * 显示自定义的Splash启动页
   */
  private void showLaunchPage() {
    // Set here, before any ad loads, so the launch page counts as showing an ad until
    // closeHotStartAd clears the flag.
    isShowingAd = true;
    setFullScreen(true);
    binding.clThirdAdLayout.setVisibility(View.VISIBLE);
    binding.ivLaunchBackground.setVisibility(View.VISIBLE);
    // "cn" and "cht" share the Chinese start image; any other language code falls back to the
    // generic one.
    switch (getResources().getString(R.string.common_language_code)) {
      case "cn":
      case "cht":
        this.binding.ivLaunchBackground.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.startpage_ch, null));
        break;
      case "en":
        this.binding.ivLaunchBackground.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.startpage_en, null));
        break;
      default:
        this.binding.ivLaunchBackground.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.startpage_other, null));
        break;
    }
  }

  /**
   * 热启动无广告的时候移除广告内容
   */
  private void closeHotStartAd() {
    LogUtil.i("ADTEST", "HomePageActivity closeHotStartAd");
    // 取消Native 请求超时定时器
    cancelNativeRequestTimer();
    cancelAdClosedCallBackTimer();
    // The caller may be the Timer thread, so view changes are posted to the UI thread. isShowingAd
    // and AdEventReport below run immediately on the calling thread, possibly before the posted
    // block.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        setFullScreen(false);
        if (binding != null && binding.clThirdAdLayout != null) {
          binding.clThirdAdLayout.setVisibility(View.GONE);
        }
        if (binding != null && binding.clAdLogo != null) {
          binding.clAdLogo.setVisibility(View.INVISIBLE);
        }
        if (binding != null && binding.flAdContainer != null) {
          binding.flAdContainer.removeAllViews();
        }
        showNewVersionUpdateDialog();
        showUpdateProgressDialog();
        showInstallFailureDialog();
        showGetDiscoverNearbyDevicesPermissionDialog();
        // 开启发现附近设备的轮询
        if (SPUtil.getAppSharePreferences(getApplicationContext()).getBoolean("KEY_IS_SEARCH_NEARBY_DEVICE", true)
            && GlobalDefines.sIsCanDiscoverDevice && !isShowUserPositionDialog) {
          startPollingDiscoverDevice(true);
        }
      }
    });
    isShowingAd = false;
    AdEventReport();
  }

  private void setFullScreen(boolean isFull) {
    LogUtil.i("ADTEST", "HomePageActivity setFullScreen isFull = " + isFull + ", isDarkMode = " + isDarkMode + ", mCurrentIndex = " + mCurrentIndex);
    if (isFull) {
      option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
      if (decorView == null) {
        decorView = getWindow().getDecorView();
      }
      decorView.setSystemUiVisibility(option);

    } else {
      // Leaving full screen restores the status bar style that matches the current dark mode.
      if (isDarkMode) {
        initDarkStatusBar();
      } else {
        initLightStatusBar();
      }
    }
  }

  /**
   * 记录热启动显示广告统计
   */
  private void warmStartAdShowRecord() {
    int warmStartADShowCount = mSP.getInt("KEY_WARM_START_AD_SHOW_COUNT", 0);
    LogUtil.i("HomePageActivity", "HomePageActivity warmStartAdShowRecord warmStartADShowCount = " + warmStartADShowCount);
    // The window is written only when the count is 0, which happens on the first show after a
    // reset. Later shows on the same day only increment the count.
    if (warmStartADShowCount == 0) {
      // 初始化开启时间 和关闭时间
      long startTimestamp = DatetimeUtils.getCurrentDayBeginTime();
      long endTimestamp = DatetimeUtils.getCurrentDayEndTime();
      LogUtil.i("HomePageActivity", "HomePageActivity warmStartAdShowRecord startTimestamp: " + startTimestamp + ", endTimestamp: " + endTimestamp);
      mEditor.putLong("KEY_SHOW_WARM_START_AD_START_TIMESTAMP", startTimestamp);
      mEditor.putLong("KEY_SHOW_WARM_START_AD_END_TIMESTAMP", endTimestamp);
    }
    mEditor.putInt("KEY_WARM_START_AD_SHOW_COUNT", warmStartADShowCount + 1);
    mEditor.apply();
  }


  private void initTopOnNative() {
    LogUtil.d("ADTEST", "HomePageActivity initTopOnNative");
    if (mATNative == null) {
      LogUtil.i("ADTEST", "HomePageActivity initTopOnNative placement id = " + GlobalDefines.TOPON_NATIVE_PLACEMENT_ID);
      mATNative = new ATNative(this, GlobalDefines.TOPON_NATIVE_PLACEMENT_ID, new ATNativeNetworkListener() {
        @Override
        public void onNativeAdLoaded() {
          LogUtil.i("HomePageActivity", "HomePageActivity onNativeAdLoaded isNativeRequestOvertime = " + isNativeRequestOvertime);
          // The request timer is cancelled before the overtime check. A load that comes in after
          // the timeout is therefore dropped, not shown, because the layout has already been
          // closed.
          cancelNativeRequestTimer();
          if (!isNativeRequestOvertime) {
            showNativeAd();
          }
        }

        @Override
        public void onNativeAdLoadFail(AdError adError) {
          LogUtil.e("HomePageActivity", "HomePageActivity onNativeAdLoadFail:" + adError.getFullErrorInfo());
          // 广告位展示失败就关闭之
          closeHotStartAd();
        }
      });
    }
  }

}
