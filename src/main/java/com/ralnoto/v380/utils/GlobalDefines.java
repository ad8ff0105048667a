/*
 * Holds the app's constants and the plain static fields that screens read and write to share
 * state, plus helpers many screens call; no field is guarded by a lock. refreshUserData,
 * initThirdAdControlParam and getRewardVideoAdSwitch copy values from SPUtil's preferences into
 * the fields, and checks such as isHotStartLaunch, isShowTips and isSupportNewCloudStorage read
 * them back. Path getters create their folders before returning; device, hash and login helpers
 * forward to the SDK's classes; bitmap helpers draw split lines into copies or new bitmaps.
 * addBucketHostData replaces the cloud host entry for a bucket index, and the host lookups fall
 * back to the account server.
 */
package com.ralnoto.v380.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Environment;
import android.os.LocaleList;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.IoTDevAbility;
import com.ralnoto.sdk.setting.DeviceConfigInfo;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.v380.R;
import com.ralnoto.v380.entities.network.ShareNewsResponse;
import com.ralnoto.v380.json.RechargeDomainJsonParse;
import com.ralnoto.v380.json.UCloudPlanInfoListJsonParse;
import com.ralnoto.v380.json.UCloudRecHostListJsonParse;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

/**
 * The app's constants and the state the screens share while it runs: who is logged in, the ad
 * and cloud-service settings the server gave, and the helpers (paths, file names, device kinds,
 * password rules) that many screens use.
 */
public class GlobalDefines {

    // ---- app identity and third-party ids ----
    public static final String APP_ID = "1012";
    public static final String APP_ID_OVERSEA = "1013";
    /**
     * The same id as APP_ID, as an int for callers that take a number.
     */
    public static final int NEW_APP_ID = 1012;
    public static final int APP_ID_VIDEO_SQUARE = 1012;
    public static final int APP_TYPE = 1;
    public static final int AD_APP_ID = 1012;
    public static final String ADHUB_APP_ID = "";
    public static final String WECHAT_APP_ID = "";
    public static final String TOPON_APP_ID = "";
    public static final String TOPON_SPLASH_PLACEMENT_ID = "";
    public static final String TOPON_SPLASH_PLACEMENT_ID_OVERSEA_HOT = "";
    public static final String TOPON_NATIVE_PLACEMENT_ID = "";
    public static final String TOPON_NATIVE_PLACEMENT_ID_DEVICE_LIST = "";
    public static final String TOPON_INTERSTITIAL_AD_PLACEMENT_ID_OVERSEA = "";
    public static final String TOPON_REWARD_VIDEO_AD_PLACEMENT_ID_OVERSEA = "";
    public static final int THIRD_AD_VERSION_DOMESTIC = 1;
    public static final int THIRD_AD_VERSION_OVERSEA = 1;
    /** The signing certificate's fingerprint that SignatureVerification compares with. */
    public static final String CER = "";
    public static final int OLD_VERSION_CODE = 50;
    public static final int CLOUD_SERVICE_OLD_VERSION_CODE = 60;

    /**
     * Same value as the SDK constant of this name, reachable from the app's own GlobalDefines.
     */
    public static final String DEVICE_AP_START_NAME_HSC_ = com.ralnoto.sdk.tools.GlobalDefines.DEVICE_AP_START_NAME_HSC_;

    public static final String STORAGE_COMPANY_DIR_NAME = "V380";
    /**
     * Paths relative to a storage root: the company folder name, a separator, then image, video or
     * record.
     */
    public static final String STORAGE_COMPANY_DIR_IMAGE = STORAGE_COMPANY_DIR_NAME + File.separator + "image";
    public static final String STORAGE_COMPANY_DIR_VIDEO = STORAGE_COMPANY_DIR_NAME + File.separator + "video";
    public static final String STORAGE_COMPANY_DIR_RECORD = STORAGE_COMPANY_DIR_NAME + File.separator + "record";

    public static final int PASSWORD_TYPE_DEFAULT = 1;
    public static final int PASSWORD_TYPE_EMPTY = 2;

    /** What a rewarded-video unlock was for (DatabaseManager keeps the unlock times). */
    public enum UnlockType {
        Replay_Cloud_Record
    }

    // ---- versions ----
    /** This build's version (the launch guide shows once for each new one). */
    public static int sCurrentVersionCode = 1;
    public static int sOldVersionCode = 0;
    public static String sReleaseVersion = "1.0.0";
    /**
     * Computed once when the class loads; assigning sReleaseVersion later leaves this unchanged.
     */
    public static String sBetaVersion = sReleaseVersion + GlobalConfiguration.sBetaSmallVersion;
    public static String sPackageName = "";

    // ---- the logged-in user ----
    /** 0: not logged in (or experience mode), 1: logged in with an account. */
    public static int sAPPMode = 0;
    /**
     * A separate field from sAPPMode; writing one does not change the other.
     */
    public static int sAppMode = 0;
    /**
     * refreshUserData sets this and the two fields below from preferences, using 0 and empty text
     * when nothing is stored.
     */
    public static int sLoginUserId = 0;
    public static String sAccessToken = "";
    public static String sUsername = "";
    public static String sTempAccountId = "";
    public static String sArea = "";
    public static String sResetAccount = "";
    public static String sResetPwd = "";
    /**
     * The first account server: refreshUserData keeps the current value when the preferences hold
     * none, the per-bucket lookups fall back to it and its port, and getServerList copies both
     * into the second pair when that is empty.
     */
    public static String sEcsIP = "";
    public static int sEcsPort = 0;
    public static String sEcsIP2 = "";
    public static int sEcsPort2 = 0;
    public static int sIsOpenService = 0;
    /**
     * isThirdLogin treats any value other than 10 as a third-party login, so the default reads as
     * an account login.
     */
    public static int sWeChatMark = 10;
    public static boolean isBindWeChat = false;
    public static int ISIPV6 = 0;
    public static long sLoginClickTimestamp = 0;
    public static String sLatitude = "";
    public static String sLongitude = "";
    public static String sPhoneInfo = "";
    public static int PUSH_ID = 0;
    public static int PUSH_SOUND = 0;

    // ---- app state ----
    public static boolean isAccepted = false;
    public static boolean isAppBackGround = false;
    public static boolean isFocus = false;
    public static boolean isChangeFragment = false;
    public static boolean sIsCoolLaunch = true;
    public static boolean sIsSwitchBackground = false;
    /**
     * Read by isHotStartLaunch; 0 means no time recorded, which never counts as a hot start.
     */
    public static long sSwitchBackgroundTime = 0;
    public static boolean sIgnoreSwitchBackground = false;
    public static boolean sIsLaunchByNotifyMsgOpened = false;
    public static boolean sIsFirstLoad = true;
    public static boolean sIsFirstLoadDeviceData = true;
    public static boolean sIsFirstLoadUserDeviceList = true;
    public static boolean sIsGetDeviceListFromService = true;
    public static boolean sIsSynchronizeDeviceFormLocalData = false;
    public static boolean sIsNeedRefreshDeviceList = false;
    public static boolean sIsSuccessfullyGetDeviceInfoV60 = false;
    public static boolean sIsAlreadyGetAllDevSubDispatchServer = false;
    public static boolean sIsCanDiscoverDevice = false;
    public static boolean sIsDeleteRepeaterDeviceList = false;
    public static boolean sIsDealWithShareDeviceFormMyMessage = false;
    public static boolean sIsViewDeviceAfterAdd = false;
    public static boolean sIsFromHomePage = false;
    public static boolean sIsFromNearbyDevice = false;
    public static boolean sIsFromAddWayLayout = false;
    public static boolean sIsGoToSetting = false;
    public static boolean sIsGoToSpecialAP = false;
    public static boolean sIsGetDeviceConfigureManager = false;
    public static boolean sIsChangeInternationalConnectFormMeSetting = false;
    public static boolean sIsClassicMode = false;
    public static boolean sIsAnswerVideoCall = false;
    public static boolean sIsAIDiskPushClick = false;
    public static boolean sIsJumpSmartMiniature = false;
    public static boolean sIsScrollToTimeAlbum = false;
    public static boolean sIsScrollToNewCloudStorage = false;
    public static boolean sIsShowPreviewTimeConsuming = false;
    public static boolean sIsOpenScreenShotOptimize = false;
    public static boolean sIsOpenIntegralSwitch = false;
    public static boolean sNeedWebviewSetPath = true;
    public static boolean sUpdateImmediately = false;
    public static long sLatestUpdateTime = 0;
    public static int sFromEnter = 0;
    public static int sOpinionSwitch = 0;
    public static int sPlaza = 10;
    public static int sPreviewPM = 0;
    public static String mark = "";
    public static ScanResult sScanResult;
    public static DeviceConfigInfo sDeviceConfigure;
    public static int DISPLAY_MODE_FOR_REPLAY = -1;
    public static int INSTALL_MODE_FOR_REPLAY = -1;
    public static long sStartSearchTFRecTimestamp = 0;
    public static long sStartFilePlaybackTimestamp = 0;
    public static boolean sIsNeedRefreshCardReplayDataAfterFormatCard = false;
    public static String sWeatherUrl = "";
    public static String sWeatherInfo = "";
    public static String sWeatherIconLink = "";
    /**
     * -1 until setBackFromFunction stores a value; getBackFromFunction returns it as stored.
     */
    private static int sBackFromFunction = -1;
    /**
     * These four flags feed isShowTips; sIgnoreShareTips masks only sShareTips.
     */
    private static boolean sShareTips = false;
    private static boolean sUpdateTips = false;
    private static boolean sOtaTips = false;
    private static boolean sIgnoreShareTips = false;
    /**
     * Starts as an empty bean rather than null, so getsNoticeBean returns an object even before
     * anything fills it.
     */
    private static ShareNewsResponse.NoticeBean sNoticeBean = new ShareNewsResponse.NoticeBean();

    // ---- SDK init flags ----
    public static boolean sNeedInitTopOn = true;
    public static boolean sNeedInitJPush = true;
    public static boolean sNeedInitVKLogin = true;
    public static boolean sNeedInitAdHub = true;

    // ---- ads, as the server's ad switch gives them ----
    /** 10: TopOn, 50: TopOn with self-rendered ads, 0: none. */
    public static int sThirdAdType = 0;
    public static int sSplashADType = 10;
    public static int sThirdBannerAD = 0;
    public static int sBannerType = 0;
    public static boolean sFreeAD = false;
    /**
     * Milliseconds: 5 * 1000 = 5000, five seconds.
     */
    public static int sAdRequestTimeOutValue = 5 * 1000;
    /**
     * Seconds: isHotStartLaunch multiplies it by 1000 before comparing with a millisecond gap.
     */
    public static long sThirdAdHotStartInterval = 0;
    public static boolean sIsOverseaWarmStartOff = false;
    public static int sOverseaWarmADShowMaxCount = 0;
    public static boolean sIsInterstitialAdSwitchON = false;
    public static int sInterstitialAdShowMaxCount = 0;
    public static int sInterstitialAdShowInterval = 0;
    public static boolean sIsInformationFlowSwitchON = false;
    public static int sInformationFlowFrequency = 0;
    public static long sInformationFlowInterval = 0;
    /**
     * These four are loaded by both initThirdAdControlParam and getRewardVideoAdSwitch, which
     * differ in what a missing key gives.
     */
    public static boolean sIsRewardVideoADSwitchON = false;
    public static int sRewardVideoADShowMaxTimes = 0;
    public static long sRewardVideoADShowInterval = 0;
    public static long sRewardVideoADRewardDuration = 0;

    // ---- cloud service ----
    public static int sUserCloudVersion = 1;
    public static int sUserCloudServiceType = -1;
    public static int sUserCloudServiceTimeType = -1;
    public static int s4GDeviceIsSupportCloud = 1;
    public static boolean sIsCloud = false;
    public static boolean refreshCloudServiceType = false;
    public static boolean sRefreshPlanInfo = false;
    public static boolean sIsNeedRefreshUCloudData = false;
    public static boolean sIsNeedRefreshUCloudThumbnail = false;
    public static boolean sIsNeedRefreshNewCloudStorageData = false;
    public static boolean sIsNeedRefreshSmartMiniatureHomePageData = false;
    public static boolean sIsNeedRefreshAiAlarmServiceStatus = false;
    public static boolean sIsOpenUCloudImmediately = false;
    public static boolean sShowBindServiceDialog = false;
    public static boolean sForceShowBindServiceDialog = false;
    public static boolean sShowBindCloudStorageServiceTips = false;
    public static int sNewCloudStorageTargetDeviceID = 0;
    public static String sCloudStorageOrderID = "";
    public static int sCloudStorageDiscount = 0;
    public static String sS3Url = "";
    public static int sPackageType = 0;
    public static int sPackageEfftiveTime = 0;
    public static int sRecEfftiveTime = 0;
    public static float sPackagePrice = 0;
    public static String sPackagePriceV = "";
    public static String sCurrencyType = "";
    public static String sTxtOrderExplain3 = "";
    public static String sTxtOrderExplain4 = "";
    public static String disk = "";
    public static String disk_add = "";
    public static String disk_renew = "";
    public static String service = "";
    public static UCloudPlanInfoListJsonParse sUCloudPlanInfoListJsonParse;
    public static List<Object> sTimeMiniaturePackageList;
    /**
     * Filled by addBucketHostData and searched by bucket(); it starts empty, so the host lookups
     * fall back to the account server.
     */
    public static List<UCloudRecHostListJsonParse.DataBean> sUCloudRecHostList = new ArrayList<>();
    public static List<RechargeDomainJsonParse.DataData.DomainsData> sRechargeDomainList = new ArrayList<>();

    // ---- units ----

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---- network and agreement ----

    /** Accepted once setAcceptedAgreementVersionCode stored the version the user accepted. */
    public static boolean isAcceptedUserAgreementAndPrivacy(Context context) {
        // Only the key's presence is checked, so any stored version, old or new, counts as
        // accepted.
        return SPUtil.getAppSharePreferences(context).contains(SPUtil.KEY_ACCEPTED_AGREEMENT_VERSION_CODE);
    }

    /** Data may be fetched once the user agreement is accepted and the phone has a network. */
    public static boolean canRequestDataFromNetwork(Context context) {
        // Both must hold: the in-memory isAccepted flag and a connected network.
        return isAccepted && canRequestDataFromNetwork2(context);
    }

    /** Whether the phone has a network connection. */
    public static boolean canRequestDataFromNetwork2(Context context) {
        // No connectivity service means no network as far as this check goes.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // getActiveNetworkInfo returns null when there is no default network, giving false.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNotificationEnable(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return nm != null && nm.areNotificationsEnabled();
    }

    public static boolean isShowLaunchGuidePage(Context context) {
        // The SDK's switch turns the guide off before any version is compared.
        if (!GlobalConfiguration.sIsSupportLaunchGuidePage) {
            return false;
        }
        // shown on a new install or after an upgrade, until the guide has recorded this version
        return SPUtil.getAppNewVersionCode(context) < sCurrentVersionCode;
    }

    /** A hot start shows the splash ad again once the server's interval has passed in the background. */
    public static boolean isHotStartLaunch(long now) {
        // With an interval of 30 s the threshold is 30,000 ms: back after 29,000 ms is false,
        // after 30,000 ms true; with no recorded switch time it is false.
        return sSwitchBackgroundTime > 0 && now - sSwitchBackgroundTime >= sThirdAdHotStartInterval * 1000L;
    }

    /** Loads the ad switches the server last sent (BaseActivity stores them) into the fields above. */
    public static void initThirdAdControlParam(Context context) {
        SharedPreferences sp = SPUtil.getAppSharePreferences(context);
        // Each default is the field's current value, so a key the preferences lack leaves that
        // field unchanged.
        sThirdAdType = sp.getInt("KEY_THIRD_AD_TYPE_HG", sThirdAdType);
        sThirdBannerAD = sp.getInt("KEY_SHOW_THIRD_BANNER_AD", sThirdBannerAD);
        sSplashADType = sp.getInt("KEY_SPLASH_TYPE", sSplashADType);
        // Long fields go through int both ways: the stored value is an int and the default is cut
        // to int before reading.
        sThirdAdHotStartInterval = sp.getInt("KEY_HOT_START_INTERVAL", (int) sThirdAdHotStartInterval);
        sIsRewardVideoADSwitchON = sp.getBoolean("KEY_REWARD_VIDEO_AD_SWITCH", sIsRewardVideoADSwitchON);
        sRewardVideoADShowMaxTimes = sp.getInt("KEY_REWARD_VIDEO_AD_SHOW_MAX_TIMES", sRewardVideoADShowMaxTimes);
        sRewardVideoADShowInterval = sp.getInt("KEY_REWARD_VIDEO_AD_SHOW_INTERVAL", (int) sRewardVideoADShowInterval);
        sRewardVideoADRewardDuration = sp.getInt("KEY_REWARD_VIDEO_AD_REWARD_DURATION", (int) sRewardVideoADRewardDuration);
    }

    public static void getRewardVideoAdSwitch(Context context) {
        SharedPreferences sp = SPUtil.getAppSharePreferences(context);
        // Unlike initThirdAdControlParam, the defaults here are off and 0, so missing keys reset
        // the reward settings.
        sIsRewardVideoADSwitchON = sp.getBoolean("KEY_REWARD_VIDEO_AD_SWITCH", false);
        sRewardVideoADShowMaxTimes = sp.getInt("KEY_REWARD_VIDEO_AD_SHOW_MAX_TIMES", 0);
        sRewardVideoADShowInterval = sp.getInt("KEY_REWARD_VIDEO_AD_SHOW_INTERVAL", 0);
        sRewardVideoADRewardDuration = sp.getInt("KEY_REWARD_VIDEO_AD_REWARD_DURATION", 0);
    }

    /** Reads the logged-in user back from the preferences the log-in stored. */
    public static void refreshUserData(Context context) {
        SharedPreferences sp = SPUtil.getAppSharePreferences(context);
        // Id, name and token fall back to 0 and empty text, so a cleared preference file reads as
        // logged out; the server fields and service flag keep their current values instead.
        sLoginUserId = sp.getInt("login_user_id", 0);
        sUsername = sp.getString("login_user_name", "");
        sAccessToken = sp.getString("login_user_accesstoken", "");
        sEcsIP = sp.getString("login_user_ecsip", sEcsIP);
        sEcsPort = sp.getInt("login_user_ecsport", sEcsPort);
        sEcsIP2 = sp.getString("login_user_ecsip2", sEcsIP2);
        sEcsPort2 = sp.getInt("login_user_ecsport2", sEcsPort2);
        sIsOpenService = sp.getInt("login_user_is_open_service", sIsOpenService);
    }

    public static boolean isDomesticAccount() {
        // Case is ignored, so "CN" also counts; an empty area is not domestic.
        return "cn".equalsIgnoreCase(sArea);
    }

    public static boolean isThirdLogin() {
        return sWeChatMark != 10;
    }

    public static boolean isSupportNewCloudStorage() {
        return sUserCloudVersion >= 2;
    }

    /**
     * Only status 10 counts as bound; isBindPreRecordPlan3Day uses the same test.
     */
    public static boolean isBindMiniPlan(int status) {
        return status == 10;
    }

    public static boolean isBindPreRecordPlan3Day(int status) {
        return status == 10;
    }

    public static int getRegistrationDays(long registerTimestamp) {
        if (registerTimestamp <= 0) {
            return 0;
        }
        // Values under 100,000,000,000 are taken as seconds: 1,600,000,000 becomes
        // 1,600,000,000,000 ms. Whole days are then counted by integer division, e.g. 36 hours ago
        // gives 1, and a time in the future gives 0.
        long ms = registerTimestamp < 100000000000L ? registerTimestamp * 1000L : registerTimestamp;
        return (int) Math.max(0, (System.currentTimeMillis() - ms) / (24L * 3600 * 1000));
    }

    public static void setBackFromFunction(int type) {
        sBackFromFunction = type;
    }

    public static int getBackFromFunction() {
        return sBackFromFunction;
    }

    // ---- the red dot on the home menu ----

    /** The share news' tips flag: "1" while there are shares the user has not seen. */
    public static void setShareTips(String tips) {
        // Only the exact text "1" sets the flag; null or any other text clears it.
        sShareTips = "1".equals(tips);
    }

    public static void setUpdateTips(boolean tips) {
        sUpdateTips = tips;
    }

    public static void setOtaTips(boolean tips) {
        sOtaTips = tips;
    }

    public static void setIgnoreShareTips(boolean ignore) {
        sIgnoreShareTips = ignore;
    }

    public static boolean isShowTips() {
        // E.g. share tips on but ignored, with no update or OTA tip, gives false; an OTA tip alone
        // gives true.
        return (sShareTips && !sIgnoreShareTips) || sUpdateTips || sOtaTips;
    }

    public static ShareNewsResponse.NoticeBean getsNoticeBean() {
        return sNoticeBean;
    }

    // ---- language ----

    public static String getSystemLanguage(Context context) {
        // First locale of the app's configuration, as language-country: en-US, or en- when the
        // locale has no country.
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    /** "cn" for Chinese, otherwise "en". */
    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // Any Chinese locale, mainland or not, gives cn; every other language gives en.
        return "zh".equals(locale.getLanguage()) ? "cn" : "en";
    }

    public static String getLanguageType(Context context) {
        return getLanguage(context);
    }

    public static String getCloudLearnUrl(Context context) {
        // Built on the server address at call time, so it follows later changes to
        // OkHttpUtil.sServerUrl.
        return OkHttpUtil.sServerUrl + "/h5/cloud_learn?lang=" + getLanguage(context);
    }

    public static String getTimeAlbumThumbnailUrl(int uid, String id) {
        return OkHttpUtil.sServerUrl + "/time_album/thumbnail?uid=" + uid + "&id=" + id;
    }

    public static String getPayTypeText(Context context, int payType) {
        // Codes 1 to 4 map to their strings; 0, negatives and unknown codes all show the other
        // text.
        switch (payType) {
            case 1:
                return context.getString(R.string.str_pay_type_wechat);
            case 2:
                return context.getString(R.string.str_pay_type_alipay);
            case 3:
                return context.getString(R.string.str_pay_type_google);
            case 4:
                return context.getString(R.string.str_pay_type_paypal);
            default:
                return context.getString(R.string.str_pay_type_other);
        }
    }

    // ---- files ----

    private static String storageRoot() {
        // Root of the phone's primary shared storage, used by the log and autotest folders.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Creates the folder and any missing parents if absent, then returns the same path so getters
     * can return it inline.
     */
    private static String mkdirs(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /** The album's pictures (shared Pictures folder); BaseActivity.moveFile moves the old V380/image folder's ones here. */
    public static String getImageFilePath() {
        return mkdirs(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + STORAGE_COMPANY_DIR_NAME);
    }

    /** The album's videos (shared Movies folder); BaseActivity.moveFile moves the old V380/video folder's ones here. */
    public static String getVideoFilePath() {
        return mkdirs(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + File.separator + STORAGE_COMPANY_DIR_NAME);
    }

    public static String getRecordFilePath(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable; the app's internal
        // files folder is used then.
        File dir = context.getExternalFilesDir(null);
        String root = dir != null ? dir.getAbsolutePath() : context.getFilesDir().getAbsolutePath();
        return mkdirs(root + File.separator + "record");
    }

    public static String getLogDir() {
        // Kept in the company folder at the shared-storage root, next to autotest.
        return mkdirs(storageRoot() + File.separator + STORAGE_COMPANY_DIR_NAME + File.separator + "log");
    }

    public static String getAutoTestDir() {
        return mkdirs(storageRoot() + File.separator + STORAGE_COMPANY_DIR_NAME + File.separator + "autotest");
    }

    public static String getUpdatePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        String root = dir != null ? dir.getAbsolutePath() : context.getFilesDir().getAbsolutePath();
        // callers append the file name directly, so the folder ends with a separator
        return mkdirs(root + File.separator + "update") + File.separator;
    }

    public static String getTimeAlbumCacheDir(Context context, int did, String sceneId) {
        // One folder per device and scene: did 123 and scene a give .../time_album/123_a.
        return mkdirs(context.getCacheDir().getAbsolutePath() + File.separator + "time_album" + File.separator + did + "_" + sceneId);
    }

    public static String getTimeAlbumFileName(int did, String sceneId) {
        // The name is time_album_<did>_<sceneId>_<yyyyMMddHHmmss>.mp4, stamped with the current
        // local time, so names differ from second to second.
        return "time_album_" + did + "_" + sceneId + "_" + getFileNameSimpleDateFormat().format(new java.util.Date()) + ".mp4";
    }

    /**
     * Named by frame count only, so previews with the same count share one name.
     */
    public static String getTimeAlbumPreviewFileName(int frames) {
        return "time_album_preview_" + frames + ".mp4";
    }

    public static SimpleDateFormat getFileNameSimpleDateFormat() {
        // A new instance on each call: a SimpleDateFormat keeps working state inside, so one
        // instance must not serve two threads at once. Locale.ENGLISH keeps the digits ASCII in
        // any phone language.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
    }

    public static SimpleDateFormat getOSDSimpleDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    }

    public static SimpleDateFormat getVideoDurationHourDateFormat() {
        // HH:mm:ss in UTC, set up by the method below.
        return getVideoDurationHourDateFormat("HH:mm:ss");
    }

    /** A format for durations in milliseconds: read in UTC so that 0 shows as 00:00. */
    public static SimpleDateFormat getVideoDurationHourDateFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        // A duration of 90,000 ms formats as 00:01:30; in a local UTC+8 zone the same value would
        // read 08:01:30.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static String getScreenshotFileName(String date, int deviceId) {
        return deviceId + "_" + date + ".jpg";
    }

    public static String getScreenshotFileName(String date, int deviceId, int channel) {
        // Channel 2 gives 123_<date>_2.jpg for device 123; a negative channel drops the suffix:
        // 123_<date>.jpg.
        return channel < 0 ? getScreenshotFileName(date, deviceId) : deviceId + "_" + date + "_" + channel + ".jpg";
    }

    public static String getRecordFileName(String date, int deviceId) {
        return deviceId + "_" + date + ".mp4";
    }

    public static String getRecordFileName(String date, int deviceId, int channel) {
        // Same naming as the screenshot names, ending in .mp4.
        return channel < 0 ? getRecordFileName(date, deviceId) : deviceId + "_" + date + "_" + channel + ".mp4";
    }

    /** Tells the media store about new files, so the phone's gallery shows them. */
    public static void updateMediaStore(Context context, String filePath) {
        updateMediaStore(context, new String[]{filePath});
    }

    public static void updateMediaStore(Context context, String[] filePaths) {
        // A null array does nothing and null entries are skipped; each remaining path gets its own
        // scan broadcast.
        if (filePaths == null) {
            return;
        }
        for (String path : filePaths) {
            if (path != null) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
                context.sendBroadcast(intent);
            }
        }
    }

    // ---- checks and hashes ----

    /** Whether the phone is rooted: an su binary in one of the usual places. */
    public static boolean getRoot() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/su"};
        // Returns on the first path that exists; false only when none of the five does.
        for (String p : paths) {
            if (new File(p).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNumeric(String s) {
        // Empty text is false; a leading + or any space fails. Character.isDigit also accepts
        // non-ASCII digits.
        return s != null && !s.isEmpty() && s.chars().allMatch(Character::isDigit);
    }

    public static boolean checkEmailValidity(String email) {
        // The part after @ needs at least one dot, so a host with no dot fails; only letters,
        // digits, _, ., + and - are allowed before the @.
        return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
    }

    public static boolean isPhoneValidity(String phone) {
        // 6 to 15 digits with an optional leading +: +123456 passes, 12345 fails.
        return phone != null && Pattern.matches("^\\+?\\d{6,15}$", phone);
    }

    /** The area code field shows while the account typed so far is a phone number. */
    public static boolean isShowAreaCodeLayout(String account) {
        // A + typed at the start already hides it, since isNumeric rejects that.
        return isNumeric(account);
    }

    /** An account password: 8 to 40 characters with at least two of: letters, digits, symbols. */
    public static boolean checkAccountPwdValidity(String pwd) {
        // + binds tighter than >= and >= tighter than &&, so the three kind flags are summed
        // before the compare. Upper and lower case count as one kind: abcdefg1 passes, ABCDEFGH
        // fails, and 41 characters fail.
        return pwd != null && pwd.length() >= 8 && pwd.length() <= 40 && (pwd.matches(".*[A-Za-z].*") ? 1 : 0)
                + (pwd.matches(".*\\d.*") ? 1 : 0) + (pwd.matches(".*[^A-Za-z\\d].*") ? 1 : 0) >= 2;
    }

    /** A password needs changing when it is empty or too weak (strength 1); the account rules are checkAccountPwdValidity's. */
    public static boolean isNeedModifyPwd(String pwd) {
        // Strength 0 (empty) and 1 both count, so short or one-kind passwords need changing.
        return getPasswordStrength(pwd) <= 1;
    }

    /** 0: empty, 1: weak, 2: medium, 3: strong, counted from the kinds of characters used. */
    public static int getPasswordStrength(String pwd) {
        if (pwd == null || pwd.isEmpty()) {
            return 0;
        }
        int kinds = 0;
        // Upper and lower case count as separate kinds here, unlike checkAccountPwdValidity.
        if (pwd.matches(".*[a-z].*")) kinds++;
        if (pwd.matches(".*[A-Z].*")) kinds++;
        if (pwd.matches(".*\\d.*")) kinds++;
        if (pwd.matches(".*[^A-Za-z0-9].*")) kinds++;
        // Examples: Ab1 is short, so 1; abcdefgh has one kind, so 1; abc12345 has two, so 2;
        // Abc12345! has four, so 3.
        if (pwd.length() < 8 || kinds <= 1) {
            return 1;
        }
        return kinds == 2 ? 2 : 3;
    }

    /** Shows a password's strength and which of the rules it meets in the common password tips views. */
    public static void passwordStrength(Context context, String pwd, TextView tvPwdStrength, ProgressBar pbPwdStrength,
                                        View llPwdStrengthLayout, View llPasswordTipsMainLayout,
                                        ImageView ivLengthTips, TextView tvLengthTips,
                                        ImageView ivCharacterTips, TextView tvCharacterTips, View llCharacterLayout,
                                        ImageView ivUppercaseTips, TextView tvUppercaseTips,
                                        ImageView ivLowercaseTips, TextView tvLowercaseTips,
                                        ImageView ivNumberTips, TextView tvNumberTips,
                                        ImageView ivSymbolTips, TextView tvSymbolTips) {
        boolean empty = pwd == null || pwd.isEmpty();
        // Empty text hides both layouts and returns before the rule views are touched, leaving
        // them as they were.
        llPasswordTipsMainLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        llPwdStrengthLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty) {
            return;
        }
        int strength = getPasswordStrength(pwd);
        // Both arrays are indexed by getPasswordStrength's result 0 to 3 and must keep that order;
        // index 0 has no text.
        int[] texts = {0, R.string.str_weak, R.string.str_medium, R.string.str_strong};
        int[] colors = {Color.GRAY, Color.RED, 0xFFFF9800, 0xFF4CAF50};
        tvPwdStrength.setText(texts[strength] == 0 ? "" : context.getString(texts[strength]));
        tvPwdStrength.setTextColor(colors[strength]);
        // Integer division gives 33, 66 and 100 for strengths 1, 2 and 3.
        pbPwdStrength.setProgress(strength * 100 / 3);
        boolean length = pwd.length() >= 8 && pwd.length() <= 40;
        boolean upper = pwd.matches(".*[A-Z].*");
        boolean lower = pwd.matches(".*[a-z].*");
        boolean number = pwd.matches(".*\\d.*");
        boolean symbol = pwd.matches(".*[^A-Za-z0-9].*");
        // Letters count as one kind here, as in checkAccountPwdValidity, so the characters tip
        // matches that check rather than the strength above.
        int kinds = ((upper || lower) ? 1 : 0) + (number ? 1 : 0) + (symbol ? 1 : 0);
        markTip(ivLengthTips, tvLengthTips, length);
        markTip(ivCharacterTips, tvCharacterTips, kinds >= 2);
        // Shown whenever there is text, whatever the rules give.
        llCharacterLayout.setVisibility(View.VISIBLE);
        markTip(ivUppercaseTips, tvUppercaseTips, upper);
        markTip(ivLowercaseTips, tvLowercaseTips, lower);
        markTip(ivNumberTips, tvNumberTips, number);
        markTip(ivSymbolTips, tvSymbolTips, symbol);
    }

    private static void markTip(ImageView iv, TextView tv, boolean met) {
        // Sets selected on both views and colours the text green when the rule is met, gray when
        // not.
        iv.setSelected(met);
        tv.setSelected(met);
        tv.setTextColor(met ? 0xFF4CAF50 : Color.GRAY);
    }

    /**
     * These hash helpers forward to the SDK's GlobalDefines methods of the same name and return
     * their result unchanged.
     */
    public static String md5(String plainText) {
        return com.ralnoto.sdk.tools.GlobalDefines.md5(plainText);
    }

    public static String md5_16(String key) {
        return com.ralnoto.sdk.tools.GlobalDefines.md5_16(key);
    }

    public static String sha1(String src) {
        return com.ralnoto.sdk.tools.GlobalDefines.sha1(src);
    }

    public static byte[] sha256(byte[] data) {
        return com.ralnoto.sdk.tools.GlobalDefines.sha256(data);
    }

    public static String getFileMD5(String filePath) {
        return com.ralnoto.sdk.tools.GlobalDefines.getFileMD5(filePath);
    }

    /**
     * Forwards to the SDK's method of the same name.
     */
    public static String changeDevPwd(String password) {
        return com.ralnoto.sdk.tools.GlobalDefines.changeDevPwd(password);
    }

    // ---- devices ----

    public static int parseDeviceIDFormAPName(String apName) {
        // This and the next four helpers forward to the SDK's GlobalDefines.
        return com.ralnoto.sdk.tools.GlobalDefines.parseDeviceIDFormAPName(apName);
    }

    public static boolean isNewPlatformDeviceAP(String apName) {
        return com.ralnoto.sdk.tools.GlobalDefines.isNewPlatformDeviceAP(apName);
    }

    public static boolean is4GDevice(int model) {
        return com.ralnoto.sdk.tools.GlobalDefines.is4GDevice(model);
    }

    public static boolean isTripleChannelDevice(int deviceType) {
        return com.ralnoto.sdk.tools.GlobalDefines.isTripleChannelDevice(deviceType);
    }

    public static boolean isPanoLightDevice(LoginHandle loginHandle) {
        return com.ralnoto.sdk.tools.GlobalDefines.isPanoLightDevice(loginHandle);
    }

    /**
     * Only the SDK's double-sensor type counts; isSpliceDoubleChannelDevice adds the vsPos test.
     */
    public static boolean isDoubleChannelDevice(int deviceType) {
        return deviceType == com.ralnoto.sdk.tools.GlobalDefines.DEVICE_TYPE_DOUBLE_SENSOR;
    }

    /** Two sensors whose pictures the device splices into one frame. */
    public static boolean isSpliceDoubleChannelDevice(int deviceType, IoTDevAbility ability) {
        // A null ability leaves only the type test; a positive vsPos marks a spliced picture
        // whatever the type.
        return isDoubleChannelDevice(deviceType) || (ability != null && ability.getVsPos() > 0);
    }

    public static boolean isDoorBellDevice(int deviceType) {
        return deviceType == com.ralnoto.sdk.tools.GlobalDefines.DEVICE_TYPE_DOORBELL;
    }

    public static boolean is4GLowPowerDevice(int deviceType) {
        // Compares with the sum of the 4G and low-power type constants, so only that combined type
        // matches.
        return deviceType == com.ralnoto.sdk.tools.GlobalDefines.DEVICE_TYPE_4G + com.ralnoto.sdk.tools.GlobalDefines.DEVICE_TYPE_LOWPOWER;
    }

    public static boolean isWiFiLowPowerDevice(int deviceType) {
        // Matches only the bare low-power type; the combined 4G low-power value is a different
        // number.
        return deviceType == com.ralnoto.sdk.tools.GlobalDefines.DEVICE_TYPE_LOWPOWER;
    }

    /** CPE routers have device ids in the 9xxxxxxx range. */
    public static boolean isCPEDevice(int deviceId) {
        // 90000000 is in range; 100000000 and 89999999 are not.
        return deviceId >= 90000000 && deviceId < 100000000;
    }

    public static boolean isRepeaterStationDevice(String model) {
        // Case-insensitive substring test: a model containing nvr anywhere matches; null does not.
        return model != null && model.toUpperCase(Locale.ENGLISH).contains("NVR");
    }

    public static boolean isSupportPrivateMode(LoginHandle loginHandle) {
        // Any privateMode from 0 up means supported and a negative value means not;
        // isOpenPrivateMode counts only 1 as on.
        return loginHandle != null && loginHandle.getPrivateMode() >= 0;
    }

    public static boolean isOpenPrivateMode(int privateMode) {
        return privateMode == 1;
    }

    public static boolean isSupportLightTimer(LoginHandle loginHandle) {
        // Light status above 0 means the timer is supported; a null handle is false.
        return loginHandle != null && loginHandle.getLightStatus() > 0;
    }

    /** Cycles the picture-in-picture window through the four corners (3..6). */
    public static int switchPicInPicLocation(int pos) {
        // 3 to 4, 4 to 5, 5 to 6, 6 back to 3; any value below 3 or above 6 also restarts at 3.
        return pos >= 6 || pos < 3 ? 3 : pos + 1;
    }

    /** Logs in to a device for its settings pages. */
    public static LoginHandle loginForSetting(Activity activity, DeviceInfo deviceInfo) {
        return Functions.settingLogin(activity, deviceInfo);
    }

    public static LoginHandle getNewLoginHandle(Activity activity, DeviceInfo deviceInfo) {
        // Same call as loginForSetting.
        return Functions.settingLogin(activity, deviceInfo);
    }

    // ---- cloud playback servers per bucket ----

    public static void addBucketHostData(UCloudRecHostListJsonParse.DataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        // Walks backwards so removing an entry does not shift one not yet checked; then the new
        // bean is appended, leaving one entry for its bucket index.
        for (int i = sUCloudRecHostList.size() - 1; i >= 0; i--) {
            if (sUCloudRecHostList.get(i).getBucket_index() == dataBean.getBucket_index()) {
                sUCloudRecHostList.remove(i);
            }
        }
        sUCloudRecHostList.add(dataBean);
    }

    private static UCloudRecHostListJsonParse.DataBean bucket(int bucketIndex) {
        // Returns the first entry with that bucket index, or null when none matches.
        for (UCloudRecHostListJsonParse.DataBean bean : sUCloudRecHostList) {
            if (bean.getBucket_index() == bucketIndex) {
                return bean;
            }
        }
        return null;
    }

    private static int parsePort(String port, int def) {
        // Null, empty or non-numeric text gives def: "8000" gives 8000, "" gives def.
        try {
            return Integer.parseInt(port);
        } catch (Exception e) {
            return def;
        }
    }

    public static String getTargetDownLoadHost(int bucketIndex) {
        UCloudRecHostListJsonParse.DataBean bean = bucket(bucketIndex);
        // No entry gives an empty host, while the IP and port getters below fall back to the
        // account server sEcsIP and sEcsPort.
        return bean != null ? bean.getDownload() : "";
    }

    public static String getTargetPlayBackIP(int bucketIndex) {
        UCloudRecHostListJsonParse.DataBean bean = bucket(bucketIndex);
        return bean != null ? bean.getVideo() : sEcsIP;
    }

    public static int getTargetPlayBackPort(int bucketIndex) {
        UCloudRecHostListJsonParse.DataBean bean = bucket(bucketIndex);
        // An entry whose port text doesn't parse also falls back to sEcsPort.
        return bean != null ? parsePort(bean.getVideo_port(), sEcsPort) : sEcsPort;
    }

    public static String getMiniaturePlayBackIP(int bucketIndex) {
        UCloudRecHostListJsonParse.DataBean bean = bucket(bucketIndex);
        return bean != null ? bean.getMiniature() : sEcsIP;
    }

    public static int getMiniaturePlayBackPort(int bucketIndex) {
        UCloudRecHostListJsonParse.DataBean bean = bucket(bucketIndex);
        return bean != null ? parsePort(bean.getMiniature_port(), sEcsPort) : sEcsPort;
    }

    /** The account servers the app may use, from what the log-in stored. */
    public static void getServerList() {
        // With no second server stored, both the second address and its port become copies of the
        // first.
        if (sEcsIP2 == null || sEcsIP2.isEmpty()) {
            sEcsIP2 = sEcsIP;
            sEcsPort2 = sEcsPort;
        }
    }

    // ---- pictures of multi-lens devices ----

    private static Paint splitLinePaint() {
        // A new paint on each call; a 4 px white stroke covers 2 px either side of the line.
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(4);
        return paint;
    }

    /** Draws the white line between the two halves of a spliced two-lens picture. */
    public static Bitmap addBitmapHorizontalSplitLine(Bitmap bitmap, int vsPos) {
        if (bitmap == null) {
            return null;
        }
        // Drawing needs a mutable bitmap, so the input is copied and left unchanged.
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // A 1080 px high picture gets its line at 360 when vsPos is 1, otherwise at 540.
        float y = vsPos == 1 ? out.getHeight() / 3f : out.getHeight() / 2f;
        new Canvas(out).drawLine(0, y, out.getWidth(), y, splitLinePaint());
        return out;
    }

    /** Puts the second picture under the first with a white line between them. */
    public static Bitmap addBitmapHorizontalSplitLine(Bitmap top, Bitmap bottom) {
        if (top == null || bottom == null) {
            // With one input missing, the other is returned itself, with no line and no new
            // bitmap.
            return top != null ? top : bottom;
        }
        // A 1920x1080 top over a 1280x720 bottom gives 1920x1800 with the line at y 1080; the
        // narrower bottom leaves the right strip transparent.
        int width = Math.max(top.getWidth(), bottom.getWidth());
        Bitmap out = Bitmap.createBitmap(width, top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(bottom, 0, top.getHeight(), null);
        canvas.drawLine(0, top.getHeight(), width, top.getHeight(), splitLinePaint());
        return out;
    }

    /** Draws the lines between the three parts of a spliced three-lens picture. */
    public static Bitmap addThreeCamBitmapHorizontalSplitLine(Bitmap bitmap, int videoSplicing) {
        if (bitmap == null) {
            return null;
        }
        Bitmap out = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        Paint paint = splitLinePaint();
        // A 900 px high picture gets lines at 300 and 600.
        float third = out.getHeight() / 3f;
        canvas.drawLine(0, third, out.getWidth(), third, paint);
        canvas.drawLine(0, third * 2, out.getWidth(), third * 2, paint);
        return out;
    }

    /** Stacks the three lens pictures top to bottom with white lines between them. */
    public static Bitmap addThreeCamBitmapHorizontalSplitLine(Bitmap first, Bitmap second, Bitmap third, int videoSplicing) {
        if (first == null) {
            return null;
        }
        // First and second are joined, then third goes under the pair; a missing second or third
        // is skipped, and with both missing first itself is returned.
        Bitmap top = addBitmapHorizontalSplitLine(first, second);
        return addBitmapHorizontalSplitLine(top, third);
    }

    /** Stacks three lens pictures: the first on top, then the second and third side by side. */
    public static Bitmap addRealThreeCamBitmapVertical(Bitmap second, Bitmap third, Bitmap first, int videoSplicing, int vsPos) {
        // Parameter order: the first argument is the lower left picture, the second the lower
        // right, the third the top one.
        if (first == null) {
            return null;
        }
        int width = first.getWidth();
        // The lower row takes second's height; both lower pictures are scaled to half of first's
        // width.
        int lower = second != null ? second.getHeight() : 0;
        Bitmap out = Bitmap.createBitmap(width, first.getHeight() + lower, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(first, 0, 0, null);
        if (second != null) {
            canvas.drawBitmap(Bitmap.createScaledBitmap(second, width / 2, lower, true), 0, first.getHeight(), null);
        }
        if (third != null) {
            canvas.drawBitmap(Bitmap.createScaledBitmap(third, width / 2, lower, true), width / 2f, first.getHeight(), null);
        }
        Paint paint = splitLinePaint();
        // Example: first 1920x1080 and second 1280x720 give 1920x1800, the lower pictures 960x720
        // at x 0 and 960, a line across at y 1080 and a line down at x 960 from 1080 to 1800.
        canvas.drawLine(0, first.getHeight(), width, first.getHeight(), paint);
        canvas.drawLine(width / 2f, first.getHeight(), width / 2f, out.getHeight(), paint);
        return out;
    }

    /** The text of an IoT device's QR code, fields joined by '^' as the QR parser reads them. */
    public static String createDeviceQRInfoIoT(int did, String subProductId, int productType, int version, int devModelId,
                                               int configList, int firstConfig, String wifiName, String wifiPwd) {
        StringBuilder sb = new StringBuilder();
        sb.append("did=").append(did).append('^').append(subProductId)
                .append("pt=").append(productType).append('^')
                .append("v=").append(version).append('^')
                .append("dm=").append(devModelId).append('^')
                .append("cl=").append(configList).append('^')
                .append("fc=").append(firstConfig);
        // ssid= and pwd= are added, each after a '^', only when given; null leaves the field out
        // entirely.
        if (wifiName != null) {
            sb.append('^').append("ssid=").append(wifiName);
        }
        if (wifiPwd != null) {
            sb.append('^').append("pwd=").append(wifiPwd);
        }
        return sb.toString();
    }
}
