/*
 * Runs the About screen: it shows the app name and version, the developer overrides that are
 * switched on in GlobalConfiguration, a QR image, and an update check. Clicks on the ids from
 * bindClickId all go through onClicked. The update check calls OkHttp, writes the reply into the
 * "v380.updata" preferences and the HomePageActivity static fields, then hands a result code to
 * handleMessage through sendMsg. handleMessage updates the status row and opens NewVersionNotice,
 * which reads those same preferences back. isClick blocks a second check while one is running, and
 * isFront keeps toasts from showing while the screen is in the background.
 */
package com.ralnoto.v380.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityCommonSettingAboutBinding;
import com.ralnoto.v380.entities.DownloadInfo;
import com.ralnoto.v380.entities.JsonData;
import com.ralnoto.v380.fragments.dialogfragments.NewVersionUpdateDialog;
import com.ralnoto.v380.utils.CanClickUtil;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.updata.DownloadIntentService;

import java.io.IOException;
import java.math.BigDecimal;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;

/**
 * About screen built on BaseActivity with a generated view binding; BaseActivity supplies the
 * click wiring, the message handling and the toast helpers used below.
 */
public class CommonSettingAboutActivity extends BaseActivity<ActivityCommonSettingAboutBinding> {
    private boolean isNew = false;//新版本
    /**
     * Counts logo taps made close together. It starts again at 1 whenever CanClickUtil reports
     * that a tap came after the 2000 ms window.
     */
    private int clickLogoCount = 0;
    /**
     * Holds the stored "KEY_IS_SHOW_BATCH_DELETE" flag as read in initViews. Unlocking by logo
     * taps changes the visible rows but does not update this field.
     */
    boolean isShowBatchDelete = false;

    /**
     * Launches this screen from any Context. No extras are passed, so everything shown is read
     * from static configuration and preferences.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CommonSettingAboutActivity.class);
        context.startActivity(intent);
    }

    /**
     * Pads the root view for Android 15 window insets before initViews fills the views, so all
     * setup happens once per creation.
     */
    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        setRootViewPaddingVerticalForAndroid15(binding.getRoot(), true, true);
        initViews();
    }

    /**
     * Only the ids returned here are routed to onClicked; a new clickable row must be added both
     * here and to the branch chain in onClicked.
     */
    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.btn_left_common_top_bar, R.id.iv_logo, R.id.tv_detail, R.id.cl_common_setting_about_update,
                R.id.cl_common_setting_batch_delete_device, R.id.cl_common_setting_about_software_info, R.id.cl_common_setting_about_version_info};
    }

    /**
     * Dispatches each bound view id to its action. The update row is ignored while a check is
     * still in flight.
     */
    @Override
    protected void onClicked(View v) {
        int id = v.getId();
        if (id == R.id.btn_left_common_top_bar) {
            onBackPressed();
        } else if (id == R.id.tv_detail) {
            binding.llMainLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));
            binding.llMainLayout.setVisibility(View.GONE);
            binding.svDetailLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
            binding.svDetailLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.iv_logo) {
            // Ten quick taps on the logo unlock the hidden maintenance entries
            if (!CanClickUtil.isCanClick(2000)) {
                // Example: ten taps, each landing while isCanClick(2000) returns false, take the
                // count from 1 up to 10 and unlock on the tenth. An eleventh tap reaches 11, so
                // the unlock block does not run again.
                ++clickLogoCount;
                if (clickLogoCount == 10) {
                    // Stores both flags so the unlock survives restarts: initViews reads
                    // KEY_IS_SHOW_BATCH_DELETE on the next launch. apply() writes asynchronously,
                    // and the rows are shown at once anyway.
                    SPUtil.getAppSharePreferences(this).edit()
                            .putBoolean("KEY_IS_SHOW_BATCH_DELETE", true)
                            .putBoolean("KEY_SHOW_4G_DEV_SCAN_QR_CODE", true)
                            .apply();
                    showBatchDeleteLayout(true);
                }
            } else {
                // A tap that CanClickUtil accepts starts a new sequence and counts as its first
                // tap, not zero.
                clickLogoCount = 1;
            }
        } else if (id == R.id.cl_common_setting_about_version_info) {
            VersionInfoActivity.actionStart(this);
        } else if (id == R.id.cl_common_setting_about_update) {
            // isClick is true from the start of checkAppUpdate until one of its callbacks clears
            // it, so repeated taps do not fire parallel requests.
            if (!isClick) {
                checkAppUpdate();
            }
        } else if (id == R.id.cl_common_setting_batch_delete_device) {
            BatchDeleteDeviceActivity.actionStart(this);
        } else if (id == R.id.cl_common_setting_about_software_info) {
            SoftwareInfoActivity.actionStart(this);
        }
    }

    /**
     * Back first closes the detail panel if it is showing; only from the main layout does it leave
     * the screen.
     */
    @Override
    public void onBackPressed() {
        if (binding.svDetailLayout.getVisibility() == View.VISIBLE) {
            binding.llMainLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_in));
            binding.llMainLayout.setVisibility(View.VISIBLE);
            binding.svDetailLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_out));
            binding.svDetailLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fills every static view once from GlobalConfiguration, GlobalDefines, preferences and
     * HomePageActivity statics. Nothing here is refreshed on resume, so later changes to those
     * values show only after the screen is recreated.
     */
    public void initViews() {
        // Restores the hidden rows if they were unlocked earlier with the logo taps.
        isShowBatchDelete = SPUtil.getAppSharePreferences(this).getBoolean("KEY_IS_SHOW_BATCH_DELETE", false);
        showBatchDeleteLayout(isShowBatchDelete);
        binding.commonTopBar.tvTextCommonTopBar.setText(R.string.str_common_setting_about);
        String appVersion = getResources().getString(R.string.str_app_version);
        String appName;
        // Beta builds get the test app name with a label for the overseas or domestic channel,
        // plus the beta version suffix. Release builds get the normal name and the release suffix.
        if (GlobalConfiguration.sIsBetaMode) {
            String channel = GlobalConfiguration.sIsOversea ? " (海外版)" : " (国内版)";
            appName = getResources().getString(R.string.app_name_test) + channel;
            appVersion += GlobalDefines.sBetaVersion;
        } else {
            appName = getResources().getString(R.string.app_name);
            appVersion += GlobalDefines.sReleaseVersion;
        }
        binding.tvAppName.setText(appName);
        binding.tvAppVersion.setText(appVersion);
        // The outer condition only decides whether any user option is set; each inner if appends
        // one line for its own flag. A new flag needs to be added to both the condition and the
        // inner checks, or it will not appear.
        String userOption = "";
        if (!GlobalConfiguration.sIsUseV30Login || GlobalConfiguration.sIsCanClickOtherFunctionWhenLiveNotRender
                || !GlobalConfiguration.sIsLimitContinuousPreview
                || GlobalConfiguration.sIsEnablePreviewCodeSteamDisplay
                || GlobalConfiguration.sIsEnableIoTPreviewAutoSteam
                || GlobalConfiguration.sIsOpenPreviewTime || GlobalConfiguration.sIsShowOTAResult
                || GlobalConfiguration.sIsShowImageResolvingPower
                || GlobalConfiguration.sIsAssignAppVersion
                || GlobalConfiguration.sIsAssignCheckUpdateAppID
                || GlobalConfiguration.sIsSkipDeviceList4GQuery
                || GlobalConfiguration.sIsAssignTopOnADParams
                || GlobalConfiguration.sIsMandatoryUseWAN
                || GlobalConfiguration.sIsAssignAdHubADParams) {
            // Some entries are listed when a flag is false, because they report a default that has
            // been switched off.
            if (!GlobalConfiguration.sIsUseV30Login) {
                userOption += " *关闭" + getResources().getString(R.string.developer_device_login_protocol_option);
            }
            if (GlobalConfiguration.sIsCanClickOtherFunctionWhenLiveNotRender) {
                userOption += "\n *" + getResources().getString(R.string.developer_live_function_option);
            }
            if (!GlobalConfiguration.sIsLimitContinuousPreview) {
                userOption += "\n *关闭" + getResources().getString(R.string.developer_live_limit_option);
            }
            if (GlobalConfiguration.sIsEnablePreviewCodeSteamDisplay) {
                userOption += "\n *" + getResources().getString(R.string.developer_show_preview_code_stream_option);
            }
            if (GlobalConfiguration.sIsEnableIoTPreviewAutoSteam) {
                userOption += "\n *" + getResources().getString(R.string.developer_auto_stream_option);
            }
            if (GlobalConfiguration.sIsOpenPreviewTime) {
                userOption += "\n *" + getResources().getString(R.string.developer_show_device_login_time_option);
            }
            if (GlobalConfiguration.sIsShowOTAResult) {
                userOption += "\n *" + getResources().getString(R.string.developer_show_ota_result_option);
            }
            if (GlobalConfiguration.sIsShowImageResolvingPower) {
                userOption += "\n*" + getResources().getString(R.string.developer_show_image_resolving_power_option);
            }
            if (GlobalConfiguration.sIsAssignAppVersion) {
                userOption += "\n *" + getResources().getString(R.string.developer_modify_app_version_option);
            }
            if (GlobalConfiguration.sIsAssignCheckUpdateAppID) {
                userOption += "\n *" + getResources().getString(R.string.developer_modify_app_id_option);
            }
            if (GlobalConfiguration.sIsSkipDeviceList4GQuery) {
                userOption += "\n *" + getResources().getString(R.string.developer_skip_device_list_4g_query);
            }
            if (GlobalConfiguration.sIsAssignTopOnADParams) {
                userOption += "\n *指定TopOn广告测试配置参数";
            }
            if (GlobalConfiguration.sIsMandatoryUseWAN) {
                userOption += "\n *强制使用互联网设置（暂时只用在隐私模式）";
            }
            if (GlobalConfiguration.sIsAssignAdHubADParams) {
                userOption += "\n *指定AdHub国内广告测试配置参数";
            }
        }
        // An empty string means no flag matched, and the TextView is then removed from layout
        // rather than left blank.
        binding.tvConfigOption.setText(userOption);
        binding.tvConfigOption.setVisibility(TextUtils.isEmpty(userOption) ? View.GONE : View.VISIBLE);
        String maintenanceOption = "";
        // Same pattern as the user options: the long OR only gates, and the per-flag ifs inside
        // build the list of server overrides.
        if (GlobalConfiguration.sIsAssignHttpRequestPrefix
                || GlobalConfiguration.sIsAssignIotKeyExchangeServer
                || GlobalConfiguration.sIsAssignDispatchServer
                || GlobalConfiguration.sIsAssignIotDispatchServer
                || GlobalConfiguration.sIsAssignForwardServer
                || GlobalConfiguration.sIsAssignIotForwardServer
                || GlobalConfiguration.sIsAssignCloudStorageServer
                || GlobalConfiguration.sIsAssignUCloudServer
                || GlobalConfiguration.sIsAssignUCloudDownloadHost
                || GlobalConfiguration.sIsAssignAdServer
                || GlobalConfiguration.sIsAssignQueryFlowServer
                || GlobalConfiguration.sIsAssign4GServer
                || GlobalConfiguration.sIsAssignOverseas4GServer
                || GlobalConfiguration.sIsAssignOverseas4GQueryServer
                || GlobalConfiguration.sIsAssignQuery4GTypeServer
                || GlobalConfiguration.sIsAssignQueryOverseas4GTypeServer
                || GlobalConfiguration.sIsAssignApplyForUnlockCardServer
                || GlobalConfiguration.sIsAssignGetOversea4gMonthPriceServer
                || GlobalConfiguration.sIsAssignGet4gGridTimeoutServer
                || GlobalConfiguration.sIsAssignQueryDeviceICCIDServer
                || GlobalConfiguration.sIsAssignAlarmMessage
                || GlobalConfiguration.sIsAssignIoTAlarmMessage
                || GlobalConfiguration.sIsAssignGetAlarmPicHost
                || GlobalConfiguration.sIsAssignDeleteAlarmPicHost
                || GlobalConfiguration.sIsAssignDevOTAProgressQueryServer
                || GlobalConfiguration.sIsAssignIotDevOTAServer
                || GlobalConfiguration.sIsAssignFeedbackServer
                || GlobalConfiguration.sIsAssignPushHost
                || GlobalConfiguration.sIsAssignIoTPushHost
                || GlobalConfiguration.sIsAssignAssistServer
                || GlobalConfiguration.sIsAssignGoogleOrderServer
                || GlobalConfiguration.sIsAssignIotOnlineBindServer
                || GlobalConfiguration.sIsAssignIotDevModelServer
                || GlobalConfiguration.sIsAssignIotGetAlarmUCloudSKeyServer
                || GlobalConfiguration.sIsAssignGet4GRechargeDomain
                || GlobalConfiguration.sIsAssignGetUserIntegralInfoServer
                || GlobalConfiguration.sIsAssignIntegralSignInServer
                || GlobalConfiguration.sIsAssignCancelAccountServer
                || GlobalConfiguration.sIsAssignAppRatingServer
                || GlobalConfiguration.sIsAssignGetControlServer
                || GlobalConfiguration.sIsAssignEventReportServer
                || GlobalConfiguration.sIsAssignInstructionServer
                || GlobalConfiguration.sIsAssignQueryAITagPointServer
                || GlobalConfiguration.sIsAssignImServer
                || GlobalConfiguration.sIsAssignAuthorizeGuideServer
                || GlobalConfiguration.sIsAssignGetAiReportTokenServer
                || GlobalConfiguration.sIsAssignUploadLogServer
                || GlobalConfiguration.sIsAssignS3Server) {
            // This first entry starts with " *" and the others with "\n *", so the list has no
            // leading blank line when this flag is set.
            if (GlobalConfiguration.sIsAssignHttpRequestPrefix) {
                maintenanceOption += " *" + getResources().getString(R.string.developer_assign_billing_server_option);
            }
            if (GlobalConfiguration.sIsAssignIotKeyExchangeServer) {
                maintenanceOption += "\n *" + getResources().getString(R.string.developer_assign_key_exchange_server_option);
            }
            if (GlobalConfiguration.sIsAssignDispatchServer) {
                maintenanceOption += "\n *" + getResources().getString(R.string.developer_assign_dispatch_server_option);
            }
            if (GlobalConfiguration.sIsAssignIotDispatchServer) {
                maintenanceOption += "\n *" + getResources().getString(R.string.developer_assign_iot_dispatch_server_option);
            }
            if (GlobalConfiguration.sIsAssignForwardServer) {
                maintenanceOption += "\n *" + getResources().getString(R.string.developer_assign_forward_server_option);
            }
            if (GlobalConfiguration.sIsAssignIotForwardServer) {
                maintenanceOption += "\n *" + getResources().getString(R.string.developer_assign_iot_forward_server_option);
            }
            if (GlobalConfiguration.sIsAssignCloudStorageServer) {
                maintenanceOption += "\n *" + getResources().getString(R.string.developer_assign_cloud_server_option);
            }
            if (GlobalConfiguration.sIsAssignUCloudServer) {
                maintenanceOption += "\n *" + getResources().getString(R.string.developer_assign_ucloud_playback_server_option);
            }
            if (GlobalConfiguration.sIsAssignUCloudDownloadHost) {
                maintenanceOption += "\n *" + getResources().getString(R.string.developer_assign_ucloud_download_server_option);
            }
            if (GlobalConfiguration.sIsAssignAdServer) {
                maintenanceOption += "\n *" + getResources().getString(R.string.developer_assign_hs_ad_server_option);
            }
            if (GlobalConfiguration.sIsAssignQueryFlowServer) {
                maintenanceOption += "\n *" + getResources().getString(R.string.developer_assign_query_flow_server_option);
            }
            if (GlobalConfiguration.sIsAssign4GServer) {
                maintenanceOption += "\n *" + getResources().getString(R.string.developer_assign_recharge_flow_server_option);
            }
            if (GlobalConfiguration.sIsAssignQuery4GTypeServer) {
                maintenanceOption += "\n *" + getResources().getString(R.string.developer_assign_query_4g_type_server_option);
            }
            if (GlobalConfiguration.sIsAssignQueryOverseas4GTypeServer) {
                maintenanceOption += "\n *" + getResources().getString(R.string.developer_assign_query_overseas_4g_type_server_option);
            }
            if (GlobalConfiguration.sIsAssignApplyForUnlockCardServer) {
                maintenanceOption += "\n *" + getResources().getString(R.string.developer_assign_apply_for_unlock_card_server_option);
            }
            if (GlobalConfiguration.sIsAssignGetOversea4gMonthPriceServer) {
                maintenanceOption += "\n *" + getResources().getString(R.string.developer_assign_get_oversea_4g_month_price_server_option);
            }
            if (GlobalConfiguration.sIsAssignGet4gGridTimeoutServer) {
                maintenanceOption += "\n *" + getResources().getString(R.string.developer_assign_get_4g_grid_timeout_server_option);
            }
            if (GlobalConfiguration.sIsAssignAlarmMessage) {
                maintenanceOption += "\n *" + getResources().getString(R.string.developer_assign_alarm_msg_server_option);
            }
            if (GlobalConfiguration.sIsAssignIoTAlarmMessage) {
                maintenanceOption += "\n *" + getResources().getString(R.string.developer_assign_iot_alarm_msg_server_option);
            }
            if (GlobalConfiguration.sIsAssignGetAlarmPicHost) {
                maintenanceOption += "\n *" + getResources().getString(R.string.developer_assign_alarm_pic_server_option);
            }
            if (GlobalConfiguration.sIsAssignDeleteAlarmPicHost) {
                maintenanceOption += "\n *" + getResources().getString(R.string.developer_assign_delete_alarm_pic_server_option);
            }
            if (GlobalConfiguration.sIsAssignDevOTAProgressQueryServer) {
                maintenanceOption += "\n *" + getResources().getString(R.string.developer_assign_dev_ota_progress_query_server_option);
            }
            if (GlobalConfiguration.sIsAssignIotDevOTAServer) {
                maintenanceOption += "\n *" + getResources().getString(R.string.developer_assign_iot_dev_ota_server_option);
            }
            if (GlobalConfiguration.sIsAssignCancelAccountServer) {
                maintenanceOption += "\n *" + getResources().getString(R.string.developer_assign_cancel_account_server_option);
            }
            if (GlobalConfiguration.sIsAssignAppRatingServer) {
                maintenanceOption += "\n *" + getResources().getString(R.string.developer_assign_app_rating_server_option);
            }
            if (GlobalConfiguration.sIsAssignGetControlServer) {
                maintenanceOption += "\n *" + getResources().getString(R.string.developer_assign_get_control_server_option);
            }
            if (GlobalConfiguration.sIsAssignEventReportServer) {
                maintenanceOption += "\n *" + getResources().getString(R.string.developer_assign_event_report_server_option);
            }
            if (GlobalConfiguration.sIsAssignIotDevModelServer) {
                maintenanceOption += "\n *" + getResources().getString(R.string.developer_assign_iot_dev_info_query_server_option);
            }
            if (GlobalConfiguration.sIsAssignInstructionServer) {
                maintenanceOption += "\n *" + getResources().getString(R.string.developer_assign_instruction_server_option);
            }
            if (GlobalConfiguration.sIsAssignImServer) {
                maintenanceOption += "\n *" + getResources().getString(R.string.developer_assign_im_server_option);
            }
            if (GlobalConfiguration.sIsAssignAuthorizeGuideServer) {
                maintenanceOption += "\n *" + getResources().getString(R.string.developer_assign_authorize_guide_server_option);
            }
            if (GlobalConfiguration.sIsAssignS3Server) {
                maintenanceOption += "\n *" + getResources().getString(R.string.developer_assign_s3_server_option);
            }
            if (GlobalConfiguration.sIsAssignOverseas4GServer) {
                maintenanceOption += "\n *指定海外4G流量充值服务器";
            }
            if (GlobalConfiguration.sIsAssignOverseas4GQueryServer) {
                maintenanceOption += "\n *指定海外4G流量查询服务器";
            }
            if (GlobalConfiguration.sIsAssignQueryDeviceICCIDServer) {
                maintenanceOption += "\n *指定设备ICCID查询服务器";
            }
            if (GlobalConfiguration.sIsAssignFeedbackServer) {
                maintenanceOption += "\n *指定意见反馈服务器";
            }
            if (GlobalConfiguration.sIsAssignPushHost) {
                maintenanceOption += "\n *指定旧平台推送服务器";
            }
            if (GlobalConfiguration.sIsAssignIoTPushHost) {
                maintenanceOption += "\n *指定新平台推送服务器(新/旧设备统一接口)";
            }
            if (GlobalConfiguration.sIsAssignAssistServer) {
                maintenanceOption += "\n *指定帮助模块服务器";
            }
            if (GlobalConfiguration.sIsAssignGoogleOrderServer) {
                maintenanceOption += "\n *指定谷歌内购订单检验服务器";
            }
            if (GlobalConfiguration.sIsAssignIotOnlineBindServer) {
                maintenanceOption += "\n *指定新平台已联网设备绑定服务器";
            }
            if (GlobalConfiguration.sIsAssignIotGetAlarmUCloudSKeyServer) {
                maintenanceOption += "\n *指定新平台设备报警关联云盘录像加解密服务器";
            }
            if (GlobalConfiguration.sIsAssignGet4GRechargeDomain) {
                maintenanceOption += "\n *指定服务器获取微信支付商家授权域名";
            }
            if (GlobalConfiguration.sIsAssignGetUserIntegralInfoServer) {
                maintenanceOption += "\n *指定服务器获取用户积分信息";
            }
            if (GlobalConfiguration.sIsAssignIntegralSignInServer) {
                maintenanceOption += "\n *指定服务器进行签到";
            }
            if (GlobalConfiguration.sIsAssignQueryAITagPointServer) {
                maintenanceOption += "\n *指定AI事件时间点查询服务器";
            }
            if (GlobalConfiguration.sIsAssignGetAiReportTokenServer) {
                maintenanceOption += "\n *指定获取AI日报Api Token服务器";
            }
            if (GlobalConfiguration.sIsAssignUploadLogServer) {
                maintenanceOption += "\n *指定日志上传服务器";
            }
        }
        // Hidden when no server override is active, the same way as the user options.
        binding.tvAssignServer.setText(maintenanceOption);
        binding.tvAssignServer.setVisibility(TextUtils.isEmpty(maintenanceOption) ? View.GONE : View.VISIBLE);
        String dataSimulation = "";
        // Gate for the simulated-data overrides (ad intervals and counts, 4G flow data, timeouts,
        // dialog intervals, forced app rating). Every entry in this block begins with "\n *".
        if (GlobalConfiguration.sIsCustomizedAdInterval || GlobalConfiguration.sIsCustomizedNativeADRefreshInterval
                || GlobalConfiguration.sIsCustomizedNativeADShowInterval
                || GlobalConfiguration.sIsShowBottomNativeAdToast
                || GlobalConfiguration.sIsCustomizedBottomNativeAdFreeInterval
                || GlobalConfiguration.sIsCustomizedBottomNativeAdRefreshInterval
                || GlobalConfiguration.sIsCustomizedBottomNativeAdShowMaxCount
                || GlobalConfiguration.sIsCustomizedRewardVideoAdSwitch
                || GlobalConfiguration.sIsCustomizedRewardVideoAdShowInterval
                || GlobalConfiguration.sIsCustomizedRewardVideoAdShowMaxCount
                || GlobalConfiguration.sIsCustomizedRewardVideoAdRewardDuration
                || GlobalConfiguration.sIsCustomizedInterstitialAdShowInterval
                || GlobalConfiguration.sIsCustomizedInterstitialAdShowMaxCount
                || GlobalConfiguration.sIsCustomizedNotifyMsgOpenedSplashAdShowInterval
                || GlobalConfiguration.sIsCustomizedNotifyMsgOpenedSplashAdShowMaxCount
                || GlobalConfiguration.sIsCustomized4GFlowInfoData
                || GlobalConfiguration.sIsCustomizedConnectTimeOutValue
                || GlobalConfiguration.sIsCustomizedInstructionEffectiveDuration
                || GlobalConfiguration.sIsCustomizedShowAiAlertActiveDialogInterval
                || GlobalConfiguration.sIsCustomizedShowAiAlertRenewDialogInterval
                || GlobalConfiguration.sIsCustomizedShowAiAlertFreeDialogInterval
                || GlobalConfiguration.sIsCustomizedShowCloudServiceActiveDialogInterval
                || GlobalConfiguration.sIsCustomizedShowCloudServiceRenewDialogInterval
                || GlobalConfiguration.sIsAppRatingAlwaysOn) {
            if (GlobalConfiguration.sIsCustomizedAdInterval) {
                dataSimulation += "\n *" + getResources().getString(R.string.developer_customized_ad_interval_option);
            }
            if (GlobalConfiguration.sIsCustomizedNativeADRefreshInterval) {
                dataSimulation += "\n *" + getResources().getString(R.string.developer_customized_native_ad_refresh_interval_option);
            }
            if (GlobalConfiguration.sIsCustomizedNativeADShowInterval) {
                dataSimulation += "\n *" + getResources().getString(R.string.developer_customized_native_ad_free_interval_option);
            }
            if (GlobalConfiguration.sIsShowBottomNativeAdToast) {
                dataSimulation += "\n *开启" + getResources().getString(R.string.developer_show_bottom_native_ad_toast);
            }
            if (GlobalConfiguration.sIsCustomizedBottomNativeAdFreeInterval) {
                dataSimulation += "\n *" + getResources().getString(R.string.developer_customized_bottom_native_ad_free_interval_option);
            }
            if (GlobalConfiguration.sIsCustomizedBottomNativeAdRefreshInterval) {
                dataSimulation += "\n *" + getResources().getString(R.string.developer_customized_bottom_native_ad_refresh_interval_option);
            }
            if (GlobalConfiguration.sIsCustomizedBottomNativeAdShowMaxCount) {
                dataSimulation += "\n *" + getResources().getString(R.string.developer_customized_bottom_native_ad_show_max_count_option);
            }
            if (GlobalConfiguration.sIsCustomizedRewardVideoAdSwitch) {
                dataSimulation += "\n *" + getResources().getString(R.string.developer_customized_reward_video_ad_switch_option);
            }
            if (GlobalConfiguration.sIsCustomizedRewardVideoAdShowInterval) {
                dataSimulation += "\n *" + getResources().getString(R.string.developer_customized_reward_video_ad_show_interval_option);
            }
            if (GlobalConfiguration.sIsCustomizedRewardVideoAdShowMaxCount) {
                dataSimulation += "\n *" + getResources().getString(R.string.developer_customized_reward_video_ad_show_max_count_option);
            }
            if (GlobalConfiguration.sIsCustomizedRewardVideoAdRewardDuration) {
                dataSimulation += "\n *" + getResources().getString(R.string.developer_customized_reward_video_ad_reward_duration_option);
            }
            if (GlobalConfiguration.sIsCustomizedInterstitialAdShowInterval) {
                dataSimulation += "\n *" + getResources().getString(R.string.developer_customized_interstitial_ad_show_interval_option);
            }
            if (GlobalConfiguration.sIsCustomizedInterstitialAdShowMaxCount) {
                dataSimulation += "\n *" + getResources().getString(R.string.developer_customized_interstitial_ad_show_max_count_option);
            }
            if (GlobalConfiguration.sIsCustomizedNotifyMsgOpenedSplashAdShowInterval) {
                dataSimulation += "\n *" + getResources().getString(R.string.developer_customized_notify_msg_opened_splash_ad_show_interval_option);
            }
            if (GlobalConfiguration.sIsCustomizedNotifyMsgOpenedSplashAdShowMaxCount) {
                dataSimulation += "\n *" + getResources().getString(R.string.developer_customized_notify_msg_opened_splash_ad_show_max_count_option);
            }
            if (GlobalConfiguration.sIsCustomized4GFlowInfoData) {
                dataSimulation += "\n *" + getResources().getString(R.string.developer_customized_4g_flow_info_data_option);
            }
            if (GlobalConfiguration.sIsCustomizedConnectTimeOutValue) {
                dataSimulation += "\n *" + getResources().getString(R.string.developer_customized_connect_timeout_value_option);
            }
            if (GlobalConfiguration.sIsCustomizedInstructionEffectiveDuration) {
                dataSimulation += "\n *" + getResources().getString(R.string.developer_customized_instruction_effective_duration_value_option);
            }
            if (GlobalConfiguration.sIsCustomizedShowAiAlertActiveDialogInterval) {
                dataSimulation += "\n *" + getResources().getString(R.string.developer_customized_ai_alert_active_dialog_show_interval_option);
            }
            if (GlobalConfiguration.sIsCustomizedShowAiAlertRenewDialogInterval) {
                dataSimulation += "\n *" + getResources().getString(R.string.developer_customized_ai_alert_renew_dialog_show_interval_option);
            }
            if (GlobalConfiguration.sIsCustomizedShowAiAlertFreeDialogInterval) {
                dataSimulation += "\n *" + getResources().getString(R.string.developer_customized_ai_alert_free_dialog_show_interval_option);
            }
            if (GlobalConfiguration.sIsCustomizedShowCloudServiceActiveDialogInterval) {
                dataSimulation += "\n *" + getResources().getString(R.string.developer_customized_cloud_service_active_dialog_show_interval_option);
            }
            if (GlobalConfiguration.sIsCustomizedShowCloudServiceRenewDialogInterval) {
                dataSimulation += "\n *" + getResources().getString(R.string.developer_customized_cloud_service_renew_dialog_show_interval_option);
            }
            if (GlobalConfiguration.sIsAppRatingAlwaysOn) {
                dataSimulation += "\n *" + getResources().getString(R.string.developer_app_rating_option_always_show_title);
            }
        }
        // The third detail list, hidden when empty.
        binding.tvDataSimulation.setText(dataSimulation);
        binding.tvDataSimulation.setVisibility(TextUtils.isEmpty(dataSimulation) ? View.GONE : View.VISIBLE);
        // The "detail" link is offered only when at least one of the three lists has text;
        // otherwise there would be nothing to slide in.
        if (TextUtils.isEmpty(userOption)
                && TextUtils.isEmpty(maintenanceOption)
                && TextUtils.isEmpty(dataSimulation)) {
            binding.tvDetail.setVisibility(View.GONE);
        } else {
            binding.tvDetail.setVisibility(View.VISIBLE);
        }
        // The Pro build picks the QR image by language ("cn" versus any other). Other builds
        // always use one fixed image.
        if (GlobalConfiguration.sIsV380Pro) {
            if (GlobalDefines.getLanguage(this).equals("cn")) {
                binding.ivCommonSettingAboutQrcode.setImageResource(R.drawable.my_set_about_img_qrcode_ch);
            } else {
                binding.ivCommonSettingAboutQrcode.setImageResource(R.drawable.my_set_about_img_qrcode_otherlanguage);
            }
        } else {
            binding.ivCommonSettingAboutQrcode.setImageResource(R.drawable.my_set_about_img_qrcode_v380);
        }
        // Reflects an update already found elsewhere. Both the flag and a non-null sDownloadInfo
        // are needed, so a flag left without details shows "no update".
        if (HomePageActivity.sIsHaveAppUpdate && HomePageActivity.sDownloadInfo != null) {
            binding.tvCheckState.setText(R.string.str_common_setting_about_update_have_new_version);
            binding.ivCheckPoint.setVisibility(View.VISIBLE);
        } else {
            binding.tvCheckState.setText(R.string.str_common_setting_about_update_not);
            binding.ivCheckPoint.setVisibility(View.GONE);
        }
        // Customized builds hide both the QR image and its hint, whichever image was chosen above.
        if (GlobalConfiguration.sIsCustomized) {
            binding.ivCommonSettingAboutQrcode.setVisibility(View.GONE);
            binding.tvScanQrcodeTips.setVisibility(View.GONE);
        } else {
            binding.ivCommonSettingAboutQrcode.setVisibility(View.VISIBLE);
            binding.tvScanQrcodeTips.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggles the two hidden maintenance rows together; they are always shown or hidden as a pair.
     */
    private void showBatchDeleteLayout(boolean isShow) {
        if (isShow) {
            binding.clCommonSettingBatchDeleteDevice.setVisibility(View.VISIBLE);
            binding.clCommonSettingAboutSoftwareInfo.setVisibility(View.VISIBLE);
        } else {
            binding.clCommonSettingBatchDeleteDevice.setVisibility(View.GONE);
            binding.clCommonSettingAboutSoftwareInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false only when both the mobile and Wi-Fi NetworkInfo objects exist and report not
     * connected. A null info for either type makes it return true. Example: mobile null and Wi-Fi
     * disconnected gives true.
     */
    public boolean checkInternetIsConnected() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (networkInfo == null || networkInfo.isConnected() || (wifiNetworkInfo == null || wifiNetworkInfo.isConnected()));
    }

    /**
     * Asks the server for the latest version. Callbacks run on an OkHttp worker thread, so they
     * touch no views and pass a result code to handleMessage through sendMsg instead.
     */
    private void checkAppUpdate() {
        LogUtil.d("WIFI_TAG", "24");
        // When GlobalDefines says network requests are not allowed, no request is made and a
        // timeout toast is shown if the screen is in front.
        if (GlobalDefines.canRequestDataFromNetwork(this)) {
            // Set before the request starts so a second tap during the round trip is ignored.
            // Every completion path below clears it.
            isClick = true;
            // The editor is captured by the callback and by setNoUpdate, so all writes from one
            // check go through a single editor into "v380.updata".
            final SharedPreferences read = getSharedPreferences("v380.updata", Context.MODE_PRIVATE);
            final SharedPreferences.Editor edit = read.edit();
            OkHttpUtil.checkAppUpdate(this, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    isClick = false;
                    LogUtil.e(TAG, "checkAppUpdate onFailure exception: " + e.toString());
                    if (!call.isCanceled()) {
                        sendMsg(10163, 10001, -1);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Any HTTP 2xx response counts as a completed check and frees the button. The
                    // JSON result field then decides between update and no update.
                    if (response.isSuccessful()) {
                        DownloadIntentService.uploadError(CommonSettingAboutActivity.this);
                        isClick = false;
                        // string() reads and consumes the body, so it can be read only once; a
                        // null body leads to the no-update path below.
                        String responseData = response.body() != null ? response.body().string() : null;
                        // Once the call is cancelled, a readable body is neither parsed nor
                        // reported.
                        if (responseData != null && !call.isCanceled()) {
                            LogUtil.i(TAG, "checkAppUpdate onResponse responseData: " + responseData);
                            JsonData jsonData = getMessageFromJson(responseData);
                            if (jsonData != null) {
                                // result 0 means an update is on offer. getMessageFromJson returns
                                // data only for 0 and null data for other results, so other
                                // results go to setNoUpdate.
                                if (jsonData.result == 0) {
                                    DownloadInfo downloadInfo = jsonData.data;
                                    Log.d(TAG, "checkAppUpdate size=" + downloadInfo.getSize());
                                    // Publishes the details statically so initViews on this or a
                                    // later screen can show the new-version marker.
                                    HomePageActivity.sDownloadInfo = downloadInfo;
                                    String name = downloadInfo.getName();
                                    String url = downloadInfo.getUrl();
                                    String version = downloadInfo.getVersion();
                                    // A different version from the one stored resets
                                    // "message_ignore". Example: stored "1.0", server "1.1", so
                                    // the flag becomes false; the same "1.1" again leaves it as it
                                    // was.
                                    if (!read.getString("new_version", "").equals(version)) {
                                        edit.putBoolean("message_ignore", false);
                                    }
                                    edit.putString("ver_Name", name);
                                    edit.putString("url", url);
                                    edit.putString("new_version", version);
                                    edit.putInt("size", downloadInfo.getSize());
                                    edit.putString("date", downloadInfo.getDate());
                                    edit.putString("key_description_cn", downloadInfo.getDescription_cn());
                                    edit.putString("key_description_en", downloadInfo.getDescription_en());
                                    edit.putInt("update_type", downloadInfo.getUpdateType());
                                    edit.putInt("url_type", downloadInfo.getUrlType());
                                    edit.putInt("tips_type", downloadInfo.getTipsType());
                                    // The whole record is committed with one apply(), so
                                    // getUpdateMsg and NewVersionNotice later read a consistent
                                    // set of keys.
                                    edit.putBoolean("isNew", true);
                                    edit.putString("pack_hash", downloadInfo.getPackHash());
                                    edit.apply();
                                    HomePageActivity.sIsHaveAppUpdate = true;
                                    // Update type 20 marks a forced update. NewVersionNotice
                                    // passes this flag to the dialog, and cancelling a forced
                                    // update closes every activity.
                                    GlobalDefines.isFocus = downloadInfo.getUpdateType() == 20;
                                    // Reaches handleMessage, whose 10000 branch builds the message
                                    // text from the values just stored and opens the dialog.
                                    sendMsg(10163, 10000, 0);
                                } else {
                                    // result is not 0, or the JSON could not be parsed
                                    // (getMessageFromJson gives null): both are reported as "no
                                    // update" rather than as an error.
                                    setNoUpdate();
                                }
                            } else {
                                setNoUpdate();
                            }
                        } else if (!call.isCanceled()) {
                            setNoUpdate();
                        }
                    } else {
                        // Non-2xx status: the response is closed here because its body is never
                        // read, and the check is reported as "no update" unless it was cancelled.
                        isClick = false;
                        response.close();
                        if (!call.isCanceled()) {
                            setNoUpdate();
                        }
                    }
                }

                // Clears both the static flag and the stored "isNew" so this and later screens
                // agree, then posts -2 for the "no update" toast and status text.
                private void setNoUpdate() {
                    HomePageActivity.sIsHaveAppUpdate = false;
                    edit.putBoolean("isNew", false);
                    edit.apply();
                    sendMsg(10163, -2, -2);
                }
            });
        } else {
            // Toast only while resumed, so a check refused in the background stays silent.
            if (isFront) {
                showToast(getString(R.string.str_connect_timeout), Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Parses the reply in two steps. org.json first reads the integer "result"; Gson maps the
     * whole text into JsonData only when it is 0, and any other value gives a JsonData with that
     * result and null data. Null or empty input returns null, and so does a JSONException such as
     * a missing or non-integer "result".
     */
    private JsonData getMessageFromJson(String msg) {
        JsonData messages = null;
        if (msg != null && !"".equals(msg)) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                int result = jsonObject.getInt("result");
                if (result == 0) {
                    Gson gson = new Gson();
                    messages = gson.fromJson(msg, JsonData.class);
                } else {
                    // Built by hand so callers can tell a server "no update" result (non-null,
                    // result not 0) from unparsable input (null).
                    messages = new JsonData();
                    messages.result = result;
                    messages.data = null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return messages;
        } else {
            return null;
        }
    }

    /**
     * Joins the stored update details into one string with "/f/" between fields, in this order:
     * language-specific description, version name, date, package size. The dialog receives this
     * string as its message, and the order of the fields is what it gets.
     */
    private String getUpdateMsg() {
        String language;
        SharedPreferences dave = getSharedPreferences("v380.updata", MODE_PRIVATE);
        // GlobalDefines reporting "cn" selects the Chinese description; any other language selects
        // the English one. A missing key gives an empty description, not null.
        if (GlobalDefines.getLanguage(this).equals("cn")) {
            language = dave.getString("key_description_cn", "");
        } else {
            language = dave.getString("key_description_en", "");
        }
        Log.d(TAG, language);
        language += "/f/" + dave.getString("ver_Name", "");
        language += "/f/" + dave.getString("date", "");
        // The overseas build always sends 0 for the size, since that build opens a store link
        // instead of downloading the package.
        if (GlobalConfiguration.sIsOversea) {
            language += "/f/" + 0;
        } else {
            // The 1.0d factor forces floating division. Example: size 10000000 gives 10000000 /
            // 1024 / 1024 = 9.5367…, where integer division would give 9.
            double a = dave.getInt("size", 0) * 1.0d / 1024 / 1024;
            // Rounds half-up to two decimals, so 9.5367 becomes 9.54 before it is appended to the
            // text.
            language += "/f/" + new BigDecimal(a).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        return language;
    }

    /**
     * Runs the results posted by checkAppUpdate; only what 10163 is handled. A progress dialog is
     * dismissed first on every message, whatever the outcome.
     */
    @Override
    protected void handleMessage(Message msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (msg.what == 10163) {
            // Update found: builds the text from preferences, shows the update dialog and marks
            // the row with the new-version text and dot.
            if (msg.arg1 == 10000) {
                String updateMsg = getUpdateMsg();
                NewVersionNotice(updateMsg);
                binding.tvCheckState.setText(R.string.str_common_setting_about_update_have_new_version);
                binding.ivCheckPoint.setVisibility(View.VISIBLE);
            } else if (msg.arg1 == -2) {
                if (isFront) {
                    showToast(getString(R.string.updata_noupdata), Toast.LENGTH_SHORT);
                }
                binding.tvCheckState.setText(R.string.str_common_setting_about_update_not);
                binding.ivCheckPoint.setVisibility(View.GONE);
            } else {
                if (isFront) {
                    showToast(getString(R.string.str_connect_timeout), Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * True from onResume until onStop. It is set here but not read in this class.
     */
    private boolean activityStatus;
    /**
     * Guards against overlapping update checks. It is written on both the main thread and OkHttp
     * worker threads.
     */
    private boolean isClick = false;

    /**
     * Marks the screen as in front so the toasts in checkAppUpdate and handleMessage are allowed.
     */
    @Override
    public void onResume() {
        super.onResume();
        isFront = true;
        activityStatus = true;
    }

    /**
     * True only between onResume and onPause; every toast in this class checks it first.
     */
    private boolean isFront = false;

    @Override
    public void onPause() {
        super.onPause();
        isFront = false;
    }

    /**
     * Shows the update dialog and chooses how to get the update when it is confirmed. A forced
     * update (GlobalDefines.isFocus) is passed as the dialog's forced state, and the opposite
     * value is passed alongside it.
     */
    public void NewVersionNotice(String msg) {
        SharedPreferences sp = getSharedPreferences("v380.updata", MODE_PRIVATE);
        // url_type 10 or 0 means an in-app download; 0 is also the default, so a record without
        // url_type downloads in-app. Any other value opens the stored url externally.
        final boolean urlType = sp.getInt("url_type", 0) == 10 || sp.getInt("url_type", 0) == 0;
        showNewVersionUpdateDialog(true, true, GlobalDefines.isFocus, getString(R.string.str_new_update),
                msg, !GlobalDefines.isFocus, getString(R.string.str_common_setting_about_update_now),
                getString(R.string.str_common_setting_about_update_later), false,
                new NewVersionUpdateDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // The overseas build opens the stored link, preferring the Play Store
                        // package when it is installed. An empty link does nothing, and the dialog
                        // simply closes.
                        if (GlobalConfiguration.sIsOversea) {
                            final Intent myIntent = new Intent(Intent.ACTION_VIEW);
                            String googlePlayLink = getSharedPreferences("v380.updata", MODE_PRIVATE).getString("url", "");
                            if (!TextUtils.isEmpty(googlePlayLink)) {
                                LogUtil.i(TAG, "showAppUpdateDialog onConfirmClick googlePlayLink: " + googlePlayLink);
                                if (Functions.isAppPackageInstall(activity(), "com.android.vending")) {
                                    myIntent.setData(Uri.parse(googlePlayLink));
                                    myIntent.setPackage("com.android.vending");
                                    // When no activity in the Play Store package can handle the
                                    // link, the package restriction is removed so any browser or
                                    // viewer can open it.
                                    if (myIntent.resolveActivity(activity().getPackageManager()) == null) {
                                        myIntent.setPackage(null);
                                    }
                                } else {
                                    myIntent.setData(Uri.parse(googlePlayLink));
                                }
                                startActivity(myIntent);
                            }
                        } else {
                            // The domestic in-app download goes through startDownload so the
                            // permission annotation can retry it.
                            if (urlType) {
                                startDownload();
                            } else {
                                // External link: handed to any app that can view the URL.
                                final Intent myIntent = new Intent(Intent.ACTION_VIEW);
                                myIntent.setData(Uri.parse(sp.getString("url", "")));
                                startActivity(myIntent);
                            }
                        }
                    }

                    @Override
                    public void onCancelClick(boolean isConfirmDismiss) {
                        // Dismissing a forced update closes every activity through
                        // ActivityManager, so the app cannot be used without updating.
                        if (GlobalDefines.isFocus) {
                            ActivityManager.getActivityManager().finishAllActivity();
                        }
                    }
                });
    }

    /**
     * EasyPermissions calls this method again once the permissions requested with code 110 are
     * granted, so a download interrupted by a permission prompt continues.
     */
    @AfterPermissionGranted(110)
    private void startDownload() {
        startDownloadAppService(false, false);
    }

    private DownloadIntentService downloadIntentService;
    private ProgressDialog progressDialog;

    /**
     * Clears activityStatus when the screen is no longer visible; isFront was already cleared in
     * onPause.
     */
    @Override
    protected void onStop() {
        super.onStop();
        activityStatus = false;
    }
}
