package com.ralnoto.v380.fragments;

import android.view.View;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplayCloudBinding;
import com.ralnoto.v380.entities.Device4GCardInfo;
import com.ralnoto.v380.entities.DeviceAiAlarmServiceInfo;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.json.AiObject;
import com.ralnoto.v380.json.DeviceUCloudInfoParse;
import com.ralnoto.v380.ui.CloudServicePromotionDialog;
import com.ralnoto.v380.ui.GuideBuyUcloudDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.eventReport.EventReportManager;
import com.brilano.sdk.core.api.ATGDPRConsentDismissListener;
import com.brilano.sdk.core.api.ATSDK;
import com.brilano.sdk.rewardvideo.api.ATRewardVideoAd;

public class ReplayCloudFragment extends BaseFragment<FragmentReplayCloudBinding> {
    private DeviceInfo mDeviceInfo;
    private GuideBuyUcloudDialog mGuideBuyUcloudDialog;
    private Device4GCardInfo.DataBean mDevice4GDataBean;
    private MediaPlayerActivity mActivity;
    private boolean mIsEnterOperation;
    private AiObject mAiObject;
    private int mDeviceID;
    private int mNormalPlanStatus;
    private boolean mIsTimeRulerMode;
    private ATRewardVideoAd mRewardVideoAd;
    private boolean isAdFinished;
    private int mMiniPlanStatus;
    private boolean isAdLoading;
    private boolean isShowAdImmediately;

    /**
     * Only a 4G device, or one whose model equals this literal, can be restricted. It is
     * restricted only when its card info is loaded and the preview flag is 0, so null card info
     * means no restriction.
     */
    private boolean isReplayRestrict4G() {
        if (GlobalDefines.is4GDevice(mDeviceInfo.getDeviceModel()) || "HsXMPlCD".equals(mDeviceInfo.getModel())) {
            if (mDevice4GDataBean != null && mDevice4GDataBean.getIsAllowPreview() == 0) {
                LogUtil.d("ReplayCloudFragment", "replayRestrict4G return true");
                return true;
            }
            LogUtil.d("ReplayCloudFragment", "replayRestrict4G return false");
            return false;
        }
        return false;
    }

    /**
     * Stores viewType in mViewType so clickOperate can act on it. With viewType 7 and show false,
     * only the status container is hidden and the restriction overlay keeps its visibility.
     */
    private void changeDeviceStatusView(int viewType, boolean show) {
        LogUtil.d("ReplayCloudFragment", "changeDeviceStatusView viewType:" + viewType + ", isShow:" + show);
        mViewType = viewType;
        // 7: 4G data plan used up
        if (viewType != 7) {
            binding.viewRestrict4g.setVisibility(View.GONE);
        }
        if (show) {
            binding.clDeviceStatus.setVisibility(View.VISIBLE);
            if (viewType == 7) {
                // Replay is stopped before the recharge prompt is shown.
                stopReplay();
                // A null mDeviceInfo falls through to the second tip text.
                if (mDeviceInfo != null && mDeviceInfo.getnOnLineStat() != 100) {
                    binding.tvTip.setText(R.string.str_4g_data_plan_expired_2);
                } else {
                    binding.tvTip.setText(R.string.str_4g_data_plan_expired);
                }
                binding.tvTip.setVisibility(View.VISIBLE);
                binding.tvOperate.setText(R.string.str_to_recharge);
                binding.tvOperate.setVisibility(View.VISIBLE);
                binding.viewRestrict4g.setVisibility(View.VISIBLE);
            }
        } else {
            binding.clDeviceStatus.setVisibility(View.GONE);
        }
    }

    private int mViewType;
    private String mCurrentLanguage;
    /**
     * Only view type 7 has an action; every other type is ignored.
     */
    private void clickOperate() {
        LogUtil.d("ReplayCloudFragment","clickOperate mViewType: " + mViewType);
        if (mViewType == 7) {
            mActivity.goTo4GRecharge(mDevice4GDataBean);
        }
    }

    /**
     * The penny text appears only when getFree() is 30 and either reward ads are off or time-ruler
     * mode is on. Null info or any other free value gets the "now" text.
     */
    private void initUnLockBtn(DeviceUCloudInfoParse uCloudInfo) {
        if (uCloudInfo != null && uCloudInfo.getFree() == 30) {
            if (!GlobalDefines.sIsRewardVideoADSwitchON) {
                binding.tvUnlock.setText(GlobalDefines.isDomesticAccount() ? R.string.str_unlock_the_official_plan_penny_cn : R.string.str_unlock_the_official_plan_penny);

            } else if (mIsTimeRulerMode) {
                binding.tvUnlock.setText(GlobalDefines.isDomesticAccount() ? R.string.str_unlock_the_official_plan_penny_cn : R.string.str_unlock_the_official_plan_penny);
            } else {
                binding.tvUnlock.setText(R.string.str_unlock_the_official_plan_now);
            }
        } else {
            binding.tvUnlock.setText(R.string.str_unlock_the_official_plan_now);
        }
    }

    /**
     * Runs once per entry: the flag is cleared before anything else, so later calls do nothing
     * until it is set again. At most one dialog is shown. A promotion dialog returns early, and
     * the AI penny dialog appears only when no promotion dialog was shown.
     */
    private void showServiceDialog() {
        if (mIsEnterOperation) {
            mIsEnterOperation = false;

            if (isNeedShowCloudServicePromotionTips()) {
                long currentTimestamp = System.currentTimeMillis();
                // Active tips take precedence over renew tips. If active applies but its interval
                // has not passed, renew is never checked and control falls through to the penny
                // dialog.
                if (isNeedShowCloudServiceActiveTips()) {
                    long lastShowTimestamp = SPUtil.getLastShowCloudServiceActiveTipsTimestamp(mActivity, mDeviceID);
                    // The default is 3 days = 259,200,000 ms. Beta mode with the custom flag uses
                    // the configured value instead.
                    long dialogShowInterval = GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsCustomizedShowCloudServiceActiveDialogInterval ? GlobalConfiguration.sCustomizedShowCloudServiceActiveDialogIntervalValue : 3 * 24 * 60 * 60 * 1000L;
                    LogUtil.d("ReplayCloudFragment_AiTag", "showCloudServicePromotionDialog currentTimestamp = " + currentTimestamp + ", lastShowTimestamp = " + lastShowTimestamp + ", dialogShowInterval = " + dialogShowInterval);
                    if (currentTimestamp - lastShowTimestamp > dialogShowInterval) {
                        CloudServicePromotionDialog cloudServicePromotionDialog = new CloudServicePromotionDialog(mActivity, 0, new CloudServicePromotionDialog.OnPaymentBtnClickListener() {
                            @Override
                            public void onPaymentBtnClick() {
                                openCloudService();
                            }
                        });
                        cloudServicePromotionDialog.show();
                        // The timestamp is stored per device and only after the dialog is actually
                        // shown.
                        SPUtil.setLastShowCloudServiceActiveTipsTimestamp(mActivity, mDeviceID, currentTimestamp);
                        return;
                    }
                } else if (isNeedShowCloudServiceRenewTips()) {
                    long lastShowTimestamp = SPUtil.getLastShowCloudServiceRenewTipsTimestamp(mActivity, mDeviceID);
                    // The default is 2 days = 172,800,000 ms.
                    long dialogShowInterval = GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsCustomizedShowCloudServiceRenewDialogInterval ? GlobalConfiguration.sCustomizedShowCloudServiceRenewDialogIntervalValue : 2 * 24 * 60 * 60 * 1000L;
                    LogUtil.d("ReplayCloudFragment_AiTag", "showCloudServicePromotionDialog currentTimestamp = " + currentTimestamp + ", lastShowTimestamp = " + lastShowTimestamp + ", dialogShowInterval = " + dialogShowInterval);
                    if (currentTimestamp - lastShowTimestamp > dialogShowInterval) {
                        CloudServicePromotionDialog cloudServicePromotionDialog = new CloudServicePromotionDialog(mActivity, 1, new CloudServicePromotionDialog.OnPaymentBtnClickListener() {
                            @Override
                            public void onPaymentBtnClick() {
                                openCloudService();
                            }
                        });
                        cloudServicePromotionDialog.show();
                        SPUtil.setLastShowCloudServiceRenewTipsTimestamp(mActivity, mDeviceID, currentTimestamp);
                        return;
                    }
                }
            }

            if (GlobalConfiguration.sIsSupportAiAlertService) {
                if (mAiObject != null) {
                    mActivity.showPennyDialog(mDeviceID, mAiObject, 28, true);
                }
            }
        }
    }


    private boolean isNeedShowCloudServicePromotionTips() {
        LogUtil.d("ReplayCloudFragment_AiTag", "isNeedShowCloudServiceExpiredTips mMiniPlanStatus = " + mMiniPlanStatus + ", mNormalPlanStatus = " + mNormalPlanStatus);
        // If both statuses are negative, no promotion dialog is considered.
        return mMiniPlanStatus >= 0 || mNormalPlanStatus >= 0;
    }


    private boolean isNeedShowCloudServiceRenewTips() {
        LogUtil.d("ReplayCloudFragment_AiTag", "isNeedShowCloudServiceRenewTips mMiniPlanStatus = " + mMiniPlanStatus + ", mNormalPlanStatus = " + mNormalPlanStatus);
        // Renew and active can both be true, for example mini 0 and normal 2. showServiceDialog
        // then shows the active dialog.
        return mMiniPlanStatus > 0 || mNormalPlanStatus > 0;
    }


    private boolean isNeedShowCloudServiceActiveTips() {
        LogUtil.d("ReplayCloudFragment_AiTag", "isNeedShowCloudServiceActiveTips mMiniPlanStatus = " + mMiniPlanStatus + ", mNormalPlanStatus = " + mNormalPlanStatus);
        return mMiniPlanStatus == 0 || mNormalPlanStatus == 0;
    }

    private void refreshAiAlertServiceStatus() {
        LogUtil.d("ReplayCloudFragment_AiTag", "refreshAiAlertServiceStatus");
        if (GlobalConfiguration.sIsSupportAiAlertService) {
            DeviceAiAlarmServiceInfo deviceAiAlarmServiceInfo = mActivity.mDeviceAiAlarmServiceInfoMap.get(mDeviceID);
            // The tag layout is left unchanged when the map has no entry for this device or the
            // binding status is null.
            if (deviceAiAlarmServiceInfo != null && deviceAiAlarmServiceInfo.getDeviceBindingStatus() != null) {
                refreshAiDetectionTagLayout(0, deviceAiAlarmServiceInfo.getDeviceBindingStatus());
            }
        }
    }

    private void refreshUnlockOfficialPlanTipsLayout() {
        long currentTimestamp = System.currentTimeMillis();
        long closedTimestamp = SPUtil.getReplayCloseUnlockOfficialPlanPromotionTime(mActivity, mDeviceID);
        LogUtil.d("ReplayCloudFragment_AiTag", "refreshUnlockOfficialPlanTipsLayout mNormalPlanStatus = " + mNormalPlanStatus + "\nmIsTimeRulerMode = " + mIsTimeRulerMode + "\ncurrentTimestamp = " + currentTimestamp + "\nclosedTimestamp = " + closedTimestamp);
        // Requires a 3-day pre-record plan, list mode rather than time-ruler mode, and more than 7
        // days (604,800,000 ms) since the user closed this banner for the device.
        binding.llUnlockOfficialPlanTipsLayout.setVisibility(GlobalDefines.isBindPreRecordPlan3Day(mNormalPlanStatus) && !mIsTimeRulerMode && (currentTimestamp - closedTimestamp > 7 * 24 * 60 * 60 * 1000L) ? View.VISIBLE : View.GONE);
    }

    private void showGuideBuyUcloudDialog(boolean sIsRewardVideoADSwitchON) {
        LogUtil.d("ReplayCloudFragment", "supportAdUnlock= " + sIsRewardVideoADSwitchON);
        // The ad variant handles onViewAd and onPurchase, and the other variant handles onUnlock.
        // Both dismiss on cancel. onViewAd leaves the dialog open.
        GuideBuyUcloudDialog.Listener listener = sIsRewardVideoADSwitchON ? new GuideBuyUcloudDialog.Listener() {
            @Override
            public void onCancel(GuideBuyUcloudDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onViewAd(GuideBuyUcloudDialog dialog) {
                LogUtil.d("ReplayCloudFragment", "点击看广告");
                // The flags are reset before the checks so an earlier cancel or completion does
                // not carry over.
                isAdShowCancel = false;
                isAdFinished = false;
                if (!canShowAdNow(false)) {
                    LogUtil.e("ReplayCloudFragment", "不满足显示激励视频条件  次数或者间隔不满足");
                    return;
                }
                LogUtil.d("ReplayCloudFragment", "满足显示激励视频条件");
                // Ads are only loaded or shown in the oversea build; otherwise the click does
                // nothing more.
                if (GlobalConfiguration.sIsOversea) {
                    LogUtil.d("ADTEST", "ReplayCloudFragment 海外激励视频");
                    // Marks that the user asked for the ad now. The preload path clears this flag
                    // and the loading-dialog cancel clears it too.
                    isShowAdImmediately = true;
                    if (mRewardVideoAd != null && mRewardVideoAd.isAdReady()) {
                        LogUtil.d("ADTEST", "ReplayCloudFragment 激励视频已加载");
                        showRewardVideoAdOversea();
                    } else if (isAdLoading) {
                        LogUtil.d("ADTEST", "ReplayCloudFragment 激励视频正在加载中");
                        // A load already in progress is not restarted; only the loading dialog is
                        // shown.
                        showRewardVideoAdLoading();
                    } else {
                        showRewardVideoAdLoading();
                        startLoadRewardVideoAdOversea();
                    }
                }
            }

            @Override
            public void onPurchase(GuideBuyUcloudDialog dialog) {
                LogUtil.i("ReplayCloudFragment", "点击开通服务 sFromEnter = " + GlobalDefines.sFromEnter);
                openCloudService();
                dialog.dismiss();
            }
        } : new GuideBuyUcloudDialog.Listener() {
            @Override
            public void onCancel(GuideBuyUcloudDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onUnlock(GuideBuyUcloudDialog dialog) {
                LogUtil.i("ReplayCloudFragment", "点击立即解锁 = " + GlobalDefines.sFromEnter);
                openCloudService();
                dialog.dismiss();
            }
        };
        mGuideBuyUcloudDialog = new GuideBuyUcloudDialog(mActivity, 2, sIsRewardVideoADSwitchON, listener);
        mGuideBuyUcloudDialog.show();
    }

    private void dismissGuideBuyUcloudDialog() {
        if (mGuideBuyUcloudDialog != null && mGuideBuyUcloudDialog.isShowing()) {
            mGuideBuyUcloudDialog.dismiss();
        }

    }

    private boolean isAdShowCancel;

    // isSilent: when true, no toast or report is made if the ad cannot be shown
    private boolean canShowAdNow(boolean isSilent) {
        LogUtil.d("ADTEST", "canShowAdNow");
        if (!GlobalDefines.sIsRewardVideoADSwitchON) {
            LogUtil.d("ADTEST", "canShowAdNow 激励视频开关关闭");
            return false;
        }
        int showTimes = SPUtil.getRewardVideoAdShowCount(mActivity);
        LogUtil.d("ADTEST", "canShowAdNow showTimes= " + showTimes);
        if (showTimes >= GlobalDefines.sRewardVideoADShowMaxTimes) {
            LogUtil.e("ADTEST", "canShowAdNow 今天次数达到限制  showTimes= " + showTimes + "  服务器限制= " + GlobalDefines.sRewardVideoADShowMaxTimes);
            if (!isSilent) {
                showToast(R.string.str_ad_times_exceed_limit);
                EventReportManager.getInstance().uploadRewardAdStatus(mActivity.getApplicationContext(), mDeviceInfo.getnDevID(), EventReportManager.ServiceType.PreRecord, EventReportManager.RewardAdStatus.Count_Limit, EventReportManager.CurrentPage.Cloud_Replay, 1);
            }
            return false;
        }
        long lastShowTimestamp = SPUtil.getRewardVideoAdLastShowTimestamp(mActivity);
        // Whole seconds since the last show, truncated.
        int intervalSecond = (int) ((System.currentTimeMillis() - lastShowTimestamp)/1000);
        if (intervalSecond < GlobalDefines.sRewardVideoADShowInterval) {
            LogUtil.e("ADTEST", "canShowAdNow 展示间隔未满足  距离上次展示过了" + intervalSecond + "秒   服务器要求间隔" + GlobalDefines.sRewardVideoADShowInterval + "秒");
            if (!isSilent) {
                // Remaining minutes are rounded up. For example, an interval of 300 s with 61 s
                // elapsed leaves 239 s, and ceil(3.98) gives 4 minutes.
                showToast(getString(R.string.str_ad_show_interval_minute, (int) Math.ceil((GlobalDefines.sRewardVideoADShowInterval - (long) intervalSecond) / 60.0)), 0);
            }
            return false;
        }
        return true;
    }

    private void preLoadRewardVideoAd() {
        LogUtil.d("ADTEST", "ReplayCloudFragment preLoadRewardVideoAd \nmMiniPlanStatus = " + mMiniPlanStatus + "\nsIsRewardVideoADSwitchON = " + GlobalDefines.sIsRewardVideoADSwitchON);

        // Preloads only for a bound mini plan with the switch on, and only in the oversea build.
        if (GlobalDefines.isBindMiniPlan(mMiniPlanStatus) && GlobalDefines.sIsRewardVideoADSwitchON) {
            if (GlobalConfiguration.sIsOversea) {
                if (mRewardVideoAd != null && mRewardVideoAd.isAdReady()) {
                    LogUtil.d("ADTEST", "ReplayCloudFragment preLoadRewardVideoAd mRewardVideoAd isAdReady");
                } else if (isAdLoading) {
                    LogUtil.d("ADTEST", "ReplayCloudFragment preLoadRewardVideoAd isLoading");
                } else {
                    // This path sets isAdLoading itself before starting the load.
                    isAdLoading = true;
                    // A preload clears the immediate-show request so loading alone is not treated
                    // as a user request.
                    isShowAdImmediately = false;
                    LogUtil.i("ADTEST", "ReplayCloudFragment preLoadRewardVideoAd loadRewardVideoAdOversea");
                    startLoadRewardVideoAdOversea();
                }
            }
        } else {
            LogUtil.e("ADTEST", "ReplayCloudFragment preLoadRewardVideoAd 不满足条件");
        }
    }

    private void showRewardVideoAdLoading() {
        LogUtil.d("ADTEST", "ReplayCloudFragment showRewardVideoAdLoading");
        mActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                LogUtil.d("ADTEST", "ReplayCloudFragment 用户取消加载激励视频");
                isAdShowCancel = true;
                isShowAdImmediately = false;
            }
        });
    }

    private void startLoadRewardVideoAdOversea() {
        LogUtil.d("ADTEST", "startLoadRewardVideoAdOversea sNeedInitTopOn = " + GlobalDefines.sNeedInitTopOn);
        // When the SDK still needs initializing, the GDPR consent path runs first and ends in
        // initTopOnSDK. The load is called directly only when no initialization is needed.
        if (GlobalDefines.sNeedInitTopOn) {
            showGDPRConsentDialogToInitTopOnSDK();
        } else {
            loadRewardVideoAdOversea();
        }

    }

    private void showGDPRConsentDialogToInitTopOnSDK() {
        LogUtil.d("ADTEST", "ReplayCloudFragment showGDPRConsentDialogToInitTopOnSDK");
        // Kept in a field. A Russian language code skips the consent dialog even for EU traffic.
        mCurrentLanguage = getResources().getString(R.string.common_language_code);
        // SDK 判断是否需要显示 GDPR 授权弹框。
        boolean isNeedShowGDPRConsentDialog = !mCurrentLanguage.equals("ru") && ATSDK.isEUTraffic(mActivity.getApplicationContext());
        LogUtil.d("ADTEST", "ReplayCloudFragment showGDPRConsentDialogToInitTopOnSDK \nmCurrentLanguage = " + mCurrentLanguage + "\nisNeedShowGDPRConsentDialog = " + isNeedShowGDPRConsentDialog);

        // 满足 EU 地区且语言类型不是 Russian 时显示 SDK 的 GDPR 授权弹框
        if (isNeedShowGDPRConsentDialog) {
            LogUtil.d("ADTEST", "ReplayCloudFragment showGDPRConsentDialogToInitTopOnSDK showGDPRConsentDialog call");
            ATSDK.showGDPRConsentDialog(mActivity, new ATGDPRConsentDismissListener() {
                @Override
                public void onDismiss(ConsentDismissInfo consentDismissInfo) {
                    LogUtil.d("ADTEST", "ReplayCloudFragment showGDPRConsentDialog onDismiss");
                    // GDPR 授权流程结束
                    initTopOnSDK();
                }
            });
        } else {
            LogUtil.d("ADTEST", "ReplayCloudFragment showGDPRConsentDialog not Eu Traffic or LAN_RU");
            // GDPR 授权流程结束
            initTopOnSDK();
        }
    }


}
