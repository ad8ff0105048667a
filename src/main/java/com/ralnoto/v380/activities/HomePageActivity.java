package com.ralnoto.v380.activities;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.objects.OtaInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityHomePageBinding;
import com.ralnoto.v380.entities.DeviceGroupInfo;
import com.ralnoto.v380.entities.DownloadInfo;
import com.ralnoto.v380.entities.SearchDeviceInfo;
import com.ralnoto.v380.entities.WifiScanInfo;
import com.ralnoto.v380.entities.network.ShareNewsResponse;
import com.ralnoto.v380.fragments.AssistFragment;
import com.ralnoto.v380.fragments.CloudServiceFragment;
import com.ralnoto.v380.fragments.CloudStorageFragment;
import com.ralnoto.v380.fragments.CommonSettingLanguageFragment;
import com.ralnoto.v380.fragments.DeviceListFragment;
import com.ralnoto.v380.fragments.MeFragment;
import com.ralnoto.v380.fragments.NewCloudStorageFragment;
import com.ralnoto.v380.fragments.NonsupportCloudServiceFragment;
import com.ralnoto.v380.fragments.SmartMiniatureFragment;
import com.ralnoto.v380.fragments.UCloudFragment;
import com.ralnoto.v380.fragments.VideoSquareFragment;
import com.ralnoto.v380.fragments.dialogfragments.AreaSelectionDialog;
import com.ralnoto.v380.fragments.dialogfragments.GetPermissionDialog;
import com.ralnoto.v380.fragments.dialogfragments.SearchNearbyDeviceDialog;
import com.ralnoto.v380.sdk.manager.ImManager;
import com.ralnoto.v380.sdk.manager.PushManager;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.ui.DiscoverDeviceDialog;
import com.ralnoto.v380.ui.ImageAdDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.updata.DownloadIntentService;
import com.brilano.sdk.interstitial.api.ATInterstitial;
import com.brilano.sdk.nativead.api.ATNative;
import com.brilano.sdk.nativead.api.ATNativeAdView;
import com.brilano.sdk.nativead.api.NativeAd;
import com.brilano.sdk.splashad.api.ATSplashAd;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import android.content.res.Configuration;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.DeviceQR;
import com.ralnoto.sdk.tools.NVCryptor;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.v380.entities.Device4GCardInfo;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.fragments.DeviceListItemFragment;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.utils.SPUtil;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Response;
import org.json.JSONException;
import java.util.Set;
import pub.devrel.easypermissions.EasyPermissions;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import android.os.Message;
import android.widget.TextView;
import com.google.gson.Gson;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.Query4gFlowUtils;
import java.util.ConcurrentModificationException;
import okhttp3.Callback;
import android.os.Build;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import android.content.IntentFilter;
import com.ralnoto.sdk.SDKHelper;
import com.ralnoto.sdk.tools.feedback.FeedbackLogManager;
import com.ralnoto.sdk.tools.phoneCommonInfo.UserInfo;
import com.ralnoto.v380.sdk.manager.InstructionManager;
import com.ralnoto.v380.utils.PhoneBaseInfoCollectUtil;
import android.annotation.SuppressLint;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.v380.entities.AccountRegionInfo;
import com.ralnoto.v380.json.SetUserAreaJsonParse;
import java.io.File;
import java.io.FilenameFilter;
import java.util.concurrent.atomic.AtomicBoolean;
import com.ralnoto.v380.ui.nearbydevice.NearbyDeviceInfo;
import com.ralnoto.v380.utils.ble.BluetoothUtils;
import android.content.DialogInterface;
import com.ralnoto.sdk.defines.IoTDevAbilityDefines;
import com.ralnoto.sdk.objects.DeviceAsSearch;
import com.ralnoto.sdk.tools.DeviceScanner;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.util.Log;
import androidx.fragment.app.FragmentManager;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.tools.DispatchUtils;
import com.ralnoto.v380.entities.ServiceDeviceInfo;
import com.ralnoto.v380.fragments.dialogfragments.NewVersionUpdateDialog;
import com.ralnoto.v380.utils.ScreenNicknameUtils;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import com.ralnoto.v380.ui.FeedbackButton;
import com.ralnoto.v380.utils.GroupManager.GroupInfoManage;
import com.brilano.sdk.core.api.ATGDPRConsentDismissListener;
import com.brilano.sdk.core.api.ATSDK;
import com.brilano.sdk.core.api.DeviceInfoCallback;
import com.brilano.sdk.mediation.adapters.admob.AdMobInitManager;
import org.json.JSONArray;
import androidx.core.content.res.ResourcesCompat;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.sdk.tools.feedback.defines.FeedbackAppearScene;
import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.ATAdSourceStatusListener;
import com.brilano.sdk.core.api.ATNetworkConfirmInfo;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.nativead.api.ATNativeNetworkListener;
import com.brilano.sdk.splashad.api.ATSplashAdExtraInfo;
import com.brilano.sdk.splashad.api.ATSplashExListener;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.brilano.sdk.interstitial.api.ATInterstitialListener;
import com.brilano.sdk.nativead.api.ATNativeDislikeListener;
import com.brilano.sdk.nativead.api.ATNativeEventListener;
import com.brilano.sdk.nativead.api.ATNativeImageView;
import com.brilano.sdk.nativead.api.ATNativeMaterial;
import com.brilano.sdk.nativead.api.ATNativePrepareExInfo;
import com.brilano.sdk.nativead.api.ATNativePrepareInfo;
import com.ralnoto.v380.entities.network.H5PayInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.ralnoto.v380.entities.JsonData;
import com.ralnoto.v380.entities.ShareDeviceQrInfo;
import com.ralnoto.v380.ui.SaveQRCodeDialog;
import org.json.JSONObject;
import android.graphics.Typeface;
import androidx.core.view.GravityCompat;
import com.ralnoto.sdk.json.BatchCheckOtaResponse;
import com.ralnoto.v380.entities.GoogleInAppPayRecordInfoLocal;
import com.ralnoto.v380.sdk.manager.OrderRecordManager;
import org.libpag.PAGFile;
import org.libpag.PAGView;
import pub.devrel.easypermissions.AfterPermissionGranted;
import com.ralnoto.sdk.media.IoTDevPermission;
import java.util.Objects;
import android.content.BroadcastReceiver;
import android.os.CountDownTimer;
import com.ralnoto.sdk.tools.DeviceLanUDPScanner;
import com.ralnoto.sdk.tools.PingNetworkAvailable;
import com.ralnoto.v380.entities.InstructionInfo;
import com.ralnoto.v380.entities.network.InstructionRequestParams;
import com.ralnoto.v380.utils.eventReport.EventReportManager;
import java.lang.ref.WeakReference;

import java.util.concurrent.atomic.AtomicBoolean;

public class HomePageActivity extends BaseActivity<ActivityHomePageBinding> {
    public static final int DEVICE_INDEX = 0;
    public static final int CLOUD_SERVICE_INDEX = 1;
    public static final int ASSIST_INDEX = 2;
    public static final int PROFILE_INDEX = 3;
    private static final String TAG = "HomePageActivity";
    private static final String TAG_LOAD_SHARE_NEWS = "TAG_LOAD_SHARE_NEWS";
    public static final int MSG_ARG_OPEN_SERVICE = 100;
    public static final int MSG_ARG_ORDER = 200;
    private static final String ALARM_VERSION_KEY = "alarm_version_key";
    private static final String ALARM_SWITCH_KEY = "alarm_open_or_close";
    private static final String CHINA_AREA = "cn";
    private static final String EUROPE_AREA = "eu";
    private static final String NORTH_AMERICA_AREA = "am";
    private static final String SOUTH_AMERICA_AREA = "sa";
    private static final String ASIA_AREA = "as";
    private static final String AFRICA_AREA = "af";
    private static final String SHOULD_FRESH_ALARM_ITEM_KEY = "fresh_alarm_item";
    /**
     * 10 * 60 * 1000 = 600,000 ms, ten minutes.
     */
    private static final long UPDATE_INTERVAL = 10 * 60 * 1000;
    /**
     * 1000 * 60 = 60,000 ms, one minute between share news loads.
     */
    private static final int LOAD_SHARE_NEWS_INTERVAL = 1000 * 60;
    private static final int PLAZA_ON = 10;
    /**
     * Static, so every instance and the static getter share one list. It is rebuilt only by
     * getGroupListFromDB.
     */
    private static ArrayList<DeviceGroupInfo> mDeviceGroupList = new ArrayList<DeviceGroupInfo>();
    public static DownloadInfo sDownloadInfo = null;
    public static boolean sIsHaveAppUpdate = false;
    public static boolean sIsLoginActivityAccess = false;
    public static boolean sIsShowBottomAd = true;
    public static boolean sIsFirstLoadShareMsgOrAddShareDevice = true;
    public static boolean isResetGroup = false;
    public static boolean isAddGroup = false;
    public static boolean isDeleteGroup = false;
    private final int NET_FAILED;
    private static final int REQUEST_CODE_PERMISSION_LOCATION = 0;
    private static final String GOOGLE_LOG_TAG = "google_log_tag";
    private DownloadIntentService downloadIntentService;
    private View mSelfRenderView;
    /**
     * Indexed by the tab constants above (device, cloud service, assist, profile), so both icon
     * arrays must stay in that order and the same length.
     */
    private int[] mTabIconSelectRes = {R.drawable.nav_btn_devicelist_sel, R.drawable.nav_btn_ucloud_sel, R.drawable.nav_btn_demo_sel, R.drawable.nav_btn_my_sel};
    private int[] mTabIconNormalRes = {R.drawable.nav_btn_devicelist_nor, R.drawable.nav_btn_ucloud_nor, R.drawable.nav_btn_demo_nor, R.drawable.nav_btn_my_nor};
    private int mShareId;
    private int mShareDeviceId;
    private int mQueryDeviceOnlineId;
    private int mQueryDeviceBindStateId;
    private int mFirstRequest = 1;
    private AtomicBoolean isMulticastAcquired = new AtomicBoolean(false);
    private boolean isNetworkChange;
    private SharedPreferences mSP;
    private SharedPreferences.Editor mEditor;
    private DiscoverDeviceDialog mDiscoverDeviceDialog;
    private GetPermissionDialog mGetDiscoverNearbyDevicesPermissionDialog;
    private SearchNearbyDeviceDialog mSearchNearbyDeviceDialog;
    private CommonBottomDialog mShareDeviceDialog = null;
    private ImageAdDialog mImageAdDialog = null;
    private int mScanNearbyDeviceThreadID;
    private WifiManager mWifiManager;
    private WifiManager.MulticastLock mMulticastLock;

    private List<ScanResult> mScanWifiListWifi = new ArrayList<>();
    private List<ScanResult> mScanWifiListAP = new ArrayList<>();

    private List<WifiScanInfo> mScanInfoWifi = new ArrayList<>();
    private List<WifiScanInfo> mScanInfoAP = new ArrayList<>();
    private ScanCallback mScanCallback;
    private List<BluetoothDevice> mScanInfoBle = new ArrayList<>();
    private ConnectivityManager mConnectivityManager;
    private boolean isShowShareDialog = true;
    public boolean isShowUserPositionDialog = false;
    public boolean isBindingService = false;
    private boolean isSwitchCloudService = false;
    /**
     * showNearByDialog only acts while this is 0. At any other value the new device list is
     * dropped, not queued.
     */
    private int mCurrentIndex = 0;

	/**
	 * Every fragment field here must also be hidden in hideAllFragment, or it will stay visible on
	 * top of the selected tab.
	 */
	private DeviceListFragment mDeviceListFragment;
    private CloudServiceFragment mCloudServiceFragment;
    private UCloudFragment mUCloudFragment;
    private CloudStorageFragment mCloudStorageFragment;
    private NewCloudStorageFragment mNewCloudStorageFragment;
    private SmartMiniatureFragment mSmartMiniatureFragment;
    private NonsupportCloudServiceFragment mNonsupportCloudServiceFragment;
    private VideoSquareFragment mVideoSquareFragment;
    private AssistFragment mAssistFragment;
    private MeFragment mMeFragment;
	/**
	 * 监听所有的网络变化
	 */
	private NetworkChangeReceiver mNetworkChangeReceiver;
    private String saveQRContent;
    private int saveQRType;
    private String saveQRDid;
    private ShareNewsResponse mShareNewsResponse;

    private int option = 0;
    private View decorView = null;
    private boolean isDarkMode = false;
    private boolean isDarkStatusBar = false;
    private boolean isShowNewsRedPot = false;
    private String mArea;
    private AreaSelectionDialog mAreaSelectionDialog;
    private boolean mIsLoadingInterstitialAd = false;
	/**
	 * WeChat
	 */
	private IWXAPI mWXApi;

    public List<OtaInfo> otaInfoList = new ArrayList<>();
    public boolean isNeedRefreshOtaList = false;
    public boolean isNeedRefreshOtaCheck = false;
    private boolean mNeedUpdateListDataAndUI = false;
    public boolean mNeedToUpdatePushTipUI = false;
    private Runnable mLoadShareNewsRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            LogUtil.d(TAG, "run: loadShareNews 02");
            loadShareNews();
            LogUtil.e(TAG, "mLoadShareNewsRunnable loadShareNews");
            // Reschedules itself, so share news reloads every LOAD_SHARE_NEWS_INTERVAL (60,000 ms)
            // until the activity is finishing; the isFinishing() check above is the only thing
            // that ends the loop.
            mBaseActivityHandler.postDelayed(this, LOAD_SHARE_NEWS_INTERVAL);
        }
    };
    private boolean isAppOnStart = false;
    private boolean mIsPollingDiscoverDevice = false;
    private int mPollingDiscoverDeviceTimerId = 0;
    private Timer mPollingDiscoverDeviceTimer;

    private final List<SearchDeviceInfo> mSearchDeviceInfoList = new ArrayList<>();
    private ATInterstitial mATInterstitialAd;
    //Adsplash
    private ATSplashAd mSplashAd;
    private int mGetUserCloudServiceTypeThreadId = 0;
    private boolean isAdClosedCallBackTimeOut = false;
    private Timer mAdClosedCallBackTimer;
    private TimerTask mAdClosedCallBackTask;
    private NativeAdTimer mNativeAdTimer = null;
    // 原生开屏广告
    private ATNative mATNative;
    private NativeAd mNativeAd;
    private boolean isNativeRequestOvertime = false;
    private Timer mNativeRequestTimer;
    private TimerTask mNativeRequestTask;
    private boolean isShowingAd = false;
    private boolean isShowAdImmediately = false;
    private ATNativeAdView mATNativeAdView;
    private int mUpdateAdCacheThreadID = 0;
    private UpdateAdCacheThread mUpdateAdCacheThread = null;
    public boolean isOnRenewToken = false;
    public boolean isRequestingOta = false;

    private final String KEY_pushMsgType = "pushMsgType";
    private final String KEY_pushMsgParam_imMsgDid = "pushMsgParam_imMsgDid";
    private final String KEY_pushMsgParam_userId = "pushMsgParam_userId";
    private final int PUSH_MSG_TYPE_IM = 1;
    /**
     * Bound method reference, so incoming IM messages are passed to notifyImMsg on this instance.
     */
    private final ImManager.ImCallback imCallback = this::notifyImMsg;


    public HomePageActivity() {
        NET_FAILED = -1;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * Hides rather than dismisses, so showOtherDialog can bring the same dialogs back. Unlike
     * showOtherDialog, this runs on the caller's thread.
     */
    public void hideOtherDialog() {
        if (mDiscoverDeviceDialog != null && mDiscoverDeviceDialog.isShowing()) {
            mDiscoverDeviceDialog.hide();
        }
        // Hidden without an isShowing check, unlike the other two dialogs.
        if (mShareDeviceDialog != null) {
            mShareDeviceDialog.hide();
        }

        if (mGetDiscoverNearbyDevicesPermissionDialog != null && mGetDiscoverNearbyDevicesPermissionDialog.getDialog() != null && mGetDiscoverNearbyDevicesPermissionDialog.getDialog().isShowing()) {
            mGetDiscoverNearbyDevicesPermissionDialog.getDialog().hide();
        }
    }



    public void showOtherDialog() {
        // Posted to the UI thread, so this may be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDiscoverDeviceDialog != null && !mDiscoverDeviceDialog.isShowing()) {
                    mDiscoverDeviceDialog.show();
                }
                if (mShareDeviceDialog != null && !mShareDeviceDialog.isShowing()) {
                    mShareDeviceDialog.show();
                }
                // The permission dialog is a fragment; its inner Dialog may be null before it is
                // created, hence the double check.
                if (mGetDiscoverNearbyDevicesPermissionDialog != null && mGetDiscoverNearbyDevicesPermissionDialog.getDialog() != null && !mGetDiscoverNearbyDevicesPermissionDialog.getDialog().isShowing()) {
                    mGetDiscoverNearbyDevicesPermissionDialog.getDialog().show();
                }
            }
        });
    }

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        LogUtil.i(TAG, "run: onViewCreate");

        //处理推送消息
        if (entryByPushIntent(intent)) {
            if(!handlePushIntent(intent)) {
                return;
            }
        }

        checkGoogleLink();
        isDarkMode = getDarkModeStatus(this);
        if (isDarkMode) {
            initDarkStatusBar();
        } else {
            initLightStatusBar();
        }
        // Runs after the dark or light status bar setup so the bar ends up transparent either way.
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // These statics outlive the activity, so they are reset on each create.
        sIsFirstLoadShareMsgOrAddShareDevice = true;
        GlobalDefines.sIsSwitchBackground = false;
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        initSharePreferences();
        setGooglePlayBillingAvailable(false);
        loadDataForUserEnterApp();
        initUserPosition();
        initIntegralGuide();
        initBottomTabBar();
        initManagers();
        initWeChat();
        initUserService();
        initRewardAdShowLimit();
        initNetworkChangeReceiver();
        deleteDamagedFile();
        initPushClient();
        mConnectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);


        if (intent != null) {
            // One-shot flag, cleared before use. show_index should be one of the tab constants 0
            // to 3; TabLayout.getTabAt returns null for other values.
            if (GlobalDefines.isChangeFragment) {
                GlobalDefines.isChangeFragment = false;
                int index = intent.getIntExtra("show_index", DEVICE_INDEX);
                LogUtil.e("LoadingTAG", "run: gettab select 02-1");
                // Posted to the handler, so the tab is selected after onCreate has returned.
                mBaseActivityHandler.post(()-> binding.bottomTabBar.getTabAt(index).select());
            }
        }

        LogUtil.i(TAG, "run: doInOnCreateMethod");
        if (intent != null && intent.getData() != null) {
            LogUtil.e(TAG, "run: HomePageActivity -> data: " + intent.getData().toString());
            // A data URI is treated as a push click only when it contains all of "n_extras",
            // "type" and "method".
            if (intent.getData().toString().contains("n_extras") && intent.getData().toString().contains("type") && intent.getData().toString().contains("method")) {
                clickPushEvent(intent.getData().toString());
            }
        }


        //A.I硬盘充值入口
        if(GlobalDefines.sIsAIDiskPushClick) {
            // Cleared before the pay link starts so the recharge entry opens only once per push
            // click.
            GlobalDefines.sIsAIDiskPushClick = false;
            startGetH5PayLink("disk-vip");
        }

        PushManager.getInstance().setJPushTag(this);


        //解决微信公众号消息跳转
        LogUtil.i("WXEntryActivity", "doInOnCreateMethod 微信公众号消息处理");
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The empty default means a missing key opens nothing.
                String wx_extInfo = bundle.getString("wx_extinfo", "");
                if (!TextUtils.isEmpty(wx_extInfo)) {
                    openPublicMsg(wx_extInfo);
                }
            }
        }

        startCheckDoorBellMsg();

        checkAppUpdate();

        //初始化IM通信服务
        initIm();
    }


    @Override
    protected int[] bindClickId() {
        return new int[]{
                R.id.cl_third_ad_layout,
                R.id.cl_more_menu_layout,
                R.id.cl_guide_layout_1,
                R.id.cl_guide_layout_2,
                R.id.cl_guide_layout_profile
        };
    }

    @Override
    protected void onClicked(View view) {
        int id = view.getId();

        if (id == R.id.cl_third_ad_layout) {
            LogUtil.i("ADTEST", "run: 点击了热启动广告背景");
        } else if (id == R.id.cl_more_menu_layout) {
            hideMoreMenu();
        } else if (id == R.id.cl_guide_layout_1) {
            // First guide step: stops the entrance animation and moves on to the second guide
            // layout.
            binding.pivIntegralEntrance.pause();
            binding.clGuideLayout1.setVisibility(View.GONE);
            binding.clGuideLayout2.setVisibility(View.VISIBLE);
        } else if (id == R.id.cl_guide_layout_2) {
            closeIntegralGuide();
        } else if (id == R.id.cl_guide_layout_profile) {
            closeIntegralGuideProfile();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        //设备语言
        if (CommonSettingLanguageFragment.sSettingLanguage) {
            // Cleared before recreate() so the recreated activity does not recreate again.
            CommonSettingLanguageFragment.sSettingLanguage = false;
            recreate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        doInOnResume();
    }

    private void doInOnResume() {
        LogUtil.i("SytemSwitchTest", "run: HomePage -> doInOnResume -> isXiaoMi = " + isXiaoMi);
        if (isXiaoMi) {
            long onResumeTimestamp = System.currentTimeMillis();
            LogUtil.e("SytemSwitchTest", "run: HomePage -> onResume xiaomi -> onResumeTimestamp = " + onResumeTimestamp);
            // Milliseconds between the last pause and this resume; compared against 250 below.
            long intervalTimestamp = onResumeTimestamp - mOnPauseTimestamp;
            LogUtil.e("SytemSwitchTest", "间隔时间：" + intervalTimestamp);
            // On Xiaomi, a resume within 250 ms of the last pause is treated as a system switch
            // and returns here, so the ad, ad cache, OTA and push tip steps below are all skipped
            // for it.
            if (intervalTimestamp < 250) {
                LogUtil.e("SytemSwitchTest", "run: HomePage -> onResume xiaomi -> 忽略处理");
                isSystemSwitch = true;
                return;
            }
        }

        LogUtil.i("ADTEST", "HomePageActivity onResume \n" +
                "sIsSwitchBackground = " + GlobalDefines.sIsSwitchBackground + "\n" +
                "sThirdAdHotStartInterval = " + GlobalDefines.sThirdAdHotStartInterval + "\n" +
                "isShowingAd = " + isShowingAd + "\n" +
                "sThirdAdType = " + GlobalDefines.sThirdAdType + "\n" +
                "sNeedInitTopOn = " + GlobalDefines.sNeedInitTopOn + "\n" +
                "sIsCustomizedAdInterval = " + GlobalConfiguration.sIsCustomizedAdInterval + "\n" +
                "sCustomizedAdInterval = " + GlobalConfiguration.sCustomizedAdInterval + "\n" +
                "sFreeAD = " + GlobalDefines.sFreeAD + "\n" +
                "sIsInterstitialAdSwitchON = " + GlobalDefines.sIsInterstitialAdSwitchON + "\n" +
                "sInterstitialAdShowCount = " + GlobalDefines.sInterstitialAdShowMaxCount + "\n" +
                "sInterstitialAdShowInterval = " + GlobalDefines.sInterstitialAdShowInterval + "\n" +
                "sBackFromFunction = " + GlobalDefines.getBackFromFunction());
        // The ad type to match depends on region: 50 when sIsOversea is set, 10 otherwise. Nothing
        // is shown while an ad is already on screen.
        if (GlobalDefines.sThirdAdType == (GlobalConfiguration.sIsOversea ? 50 : 10)
                && !isShowingAd) {
            int backType = GlobalDefines.getBackFromFunction();
            // Back types 1, 2 and 3 get an interstitial instead of a splash. The type is reset to
            // 0 first so the same return does not trigger it again on the next resume.
            if (backType == 1 || backType == 2 || backType == 3) {
                GlobalDefines.setBackFromFunction(0);
                showInterstitialAd();
            } else if (GlobalDefines.isHotStartLaunch(System.currentTimeMillis())) {
                showSplashAd();
            }
        }
        // Cleared on every resume that gets past the Xiaomi check, whether or not an ad was shown.
        GlobalDefines.sIsSwitchBackground = false;

        if (GlobalDefines.sThirdAdType == 50 && GlobalConfiguration.sIsOversea &&
                GlobalDefines.sSplashADType == 10) {
            // Stopped and then started, so each qualifying resume restarts ad cache updating
            // rather than leaving an earlier run going.
            stopUpdateAdCache();
            startUpdateAdCache();
        }

        //新固件升级功能，获取设备状态。
        if (isNeedRefreshOtaCheck) {
            isNeedRefreshOtaCheck = false;
            batchCheckDeviceOTA();
        } else if (isNeedRefreshOtaList) {
            isNeedRefreshOtaList = false;
            refreshIotOtaResult();
        }

        // The flag stays set until the device list fragment exists, so the tip UI update is
        // deferred rather than lost.
        if (mNeedToUpdatePushTipUI && mDeviceListFragment != null) {
            mNeedToUpdatePushTipUI = false;
            mDeviceListFragment.showAppropriateView();
        }
    }




    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i("ADTEST", "HomePageActivity onPause");
        doInOnPause();
    }

    private void doInOnPause() {
        LogUtil.i("SytemSwitchTest", "run: doInOnPause -> isXiaoMi = " + isXiaoMi);
        if (isXiaoMi){
            //0.25s后判断是否为系统切换，系统切换时忽略处理
            mOnPauseTimestamp = System.currentTimeMillis();
            LogUtil.i("SytemSwitchTest", "run: xiaomi onPause -> mOnPauseTimestamp = " + mOnPauseTimestamp);
            mBaseActivityHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isSystemSwitch){
                        LogUtil.i("SytemSwitchTest", "run: onPause xiaomi -> 忽略处理");
                        isSystemSwitch = false;
                    } else{
                        LogUtil.i("SytemSwitchTest", "run: onPause xiaomi -> 正常执行");
                        if (GlobalConfiguration.sIsOversea) {
                            stopUpdateAdCache();
                        }
                    }
                }
            }, 250);
        } else {
            if (GlobalConfiguration.sIsOversea) {
                stopUpdateAdCache();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i("HomePageActivity", "run: onConfigurationChanged " + newConfig.toString());
        PushManager.getInstance().initPush(this, PushManager.isRecvMsg);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LogUtil.i("HomePageActivity", "onNewIntent invoke");

        final boolean entryByPushIntent = entryByPushIntent(intent);
        if (entryByPushIntent) {
            boolean handleIntent = handlePushIntent(intent);
            if (!handleIntent) {
                return;
            }
        }

        int nDeviceID = 0;
        int platformType = 1;
        String strUsername = null;
        String strPwd = null;
        String strDeviceNickname = null;
        int nDeviceModel;
        int nGroupId = 0;
        boolean isAutoLoginAfterModifyPwd = false;
        int autoLoginDeviceType = 1;

        if (intent != null) {
            boolean isAcceptShareDevice = intent.getBooleanExtra("KEY_ACCEPT_SHARE_DEVICE", false);
            boolean isNewAddDevice = intent.getBooleanExtra("KEY_NEW_ADD_DEVICE", false);
            boolean isRefreshList = intent.getBooleanExtra("KEY_REFRESH_LIST", false);
            boolean isRefreshItem = intent.getBooleanExtra("KEY_REFRESH_LIST_SINGLE_ITEM", false);
            boolean isDeleteItem = intent.getBooleanExtra("KEY_REFRESH_LIST_AFTER_DETELE_DEVICE", false);
            boolean isModifyItem = intent.getBooleanExtra("KEY_REFRESH_LIST_AFTER_MODIFY_DEVICE", false);
            int refreshItemPosition = intent.getIntExtra("KEY_REFRESH_LIST_SINGLE_ITEM_POSITION", -1);
            platformType = intent.getIntExtra("KEY_PLATFORM_TYPE", 1);
            nDeviceID = intent.getIntExtra("KEY_REFRESH_LIST_SINGLE_DEVICEID", 0);
            strUsername = intent.getStringExtra("KEY_REFRESH_LIST_SINGLE_DEVICE_USERNAME");
            strPwd = intent.getStringExtra("KEY_REFRESH_LIST_SINGLE_DEVICE_PASSWORD");
            strDeviceNickname = intent.getStringExtra("KEY_REFRESH_LIST_SINGLE_DEVICE_NICKNAME");
            nDeviceModel = intent.getIntExtra("KEY_REFRESH_LIST_DEVICE_MODEL", 0);
            nGroupId = intent.getIntExtra("KEY_REFRESH_LIST_GROUP_ID", 0);
            boolean isOpenPlayer = intent.getBooleanExtra("KEY_IS_OPEN_PLAYER", false);
            isAutoLoginAfterModifyPwd = intent.getBooleanExtra("KEY_AUTO_LOGIN_DEVICE", false);
            autoLoginDeviceType = intent.getIntExtra("KEY_AUTO_LOGIN_DEVICE_TYPE", 1);
            String qrContent = intent.getStringExtra("KEY_DEVICE_QR_CONTENT");
            LogUtil.i("HomePageActivity", "deviceModel = " + nDeviceModel + ", isModifyItem" + isModifyItem);

            ArrayList<DeviceInfo> deviceList = intent.getParcelableArrayListExtra("KEY_REFRESH_LIST_SMARTLINK_DEVICE_LIST");
            LogUtil.i("setNickNames", "deviceID = " + nDeviceID + " deviceUsername = " + strUsername +
                    " devicePwd = ***" + " deviceNickname = " + strDeviceNickname);

            boolean isNewVersion = intent.getBooleanExtra("alarm_version_key", false);
            boolean isFreshAlarmItem = intent.getBooleanExtra("fresh_alarm_item", false);
            boolean bf = intent.getBooleanExtra("alarm_open_or_close", false);
            int refreshAlarmStatusDeviceID = intent.getIntExtra("KEY_REFRESH_ALARM_STATUS_DEVICE_ID", 0);
            boolean isLanPassMode = intent.getBooleanExtra("KEY_REFRESH_LIST_IS_LAN_PASS_MODE", false);
            final DeviceInfo otaDeviceInfo = intent.getParcelableExtra("KEY_OTA_DEVICE");

            boolean isAddRepeaterSuit = intent.getBooleanExtra("KEY_IS_ADD_REPEATER_SUIT", false);
            ArrayList<DeviceInfo> repeaterSets = intent.getParcelableArrayListExtra("KEY_REPEATER_SETS");
            boolean goRepeaterGroup = intent.getBooleanExtra("KEY_GO_REPEATER_GROUP", false);
            boolean goRepeaterManage = intent.getBooleanExtra("KEY_GO_REPEATER_MANAGE", false);
            LogUtil.i("HomePageActivity", "onNewIntent" + "\nisAcceptShareDevice = " + isAcceptShareDevice + "\nnewAddDevice = " + isNewAddDevice + "\nrefreshList = "
                    + isRefreshList + "\nrefreshItem = " + isRefreshItem + "\nisDeleteItem = " + isDeleteItem + "\nisModifyItem = " + isModifyItem + "\nrefreshItemPosition = "
                    + refreshItemPosition + "\nplatformType = " + platformType + "\ndeviceID = " + nDeviceID + "\ndeviceUsername = "
                    + strUsername + "\ndevicePwd = ***" + "\ndeviceNickname = " + strDeviceNickname + "\ndeviceModel = " + nDeviceModel + "\ngroupId = " + nGroupId + "\nisOpenPlayer = " + isOpenPlayer
                    + "\nisAutoLoginAfterModifyPwd = " + isAutoLoginAfterModifyPwd + "\nautoLoginType = " + autoLoginDeviceType + "\nqrContent = " + qrContent + "\nisFreshAlarmItem = " + isFreshAlarmItem
                    + "\nbf = " + bf + "\nisNewVersion = " + isNewVersion + "\nrefreshAlarmStatusDeviceID = " + refreshAlarmStatusDeviceID
                    + "\nisAddRepeaterSuit = " + isAddRepeaterSuit + "\ngoRepeaterGroup = " + goRepeaterGroup + "\ngoRepeaterManage = " + goRepeaterManage
                    + "\notaDevice = " + otaDeviceInfo);

            if (mDeviceListFragment != null && mDeviceListFragment.isVisible()) {
                LogUtil.i("HomePageActivity", "refreshList = " + isRefreshList + ",refreshItem = " + isRefreshItem);
                if (isRefreshList && !isRefreshItem) {
                    LogUtil.i("HomePageActivity", "newAddDevice = " + isNewAddDevice);
                    if (isNewAddDevice && nDeviceID != 0) {
                        List<Integer> devIds = new ArrayList<>();
                        devIds.add(nDeviceID);
                        //更新设备类型
                        queryDeviceType(devIds, false);
                    }

                    mDeviceListFragment.updateListDataAndUI(false);
                    LogUtil.i("HomePageActivity", "updateListDataAndUI_6");
                    if (GlobalDefines.sAPPMode == 1 && isDeleteItem && nDeviceID != 0) {
                        LogUtil.i("del_device_tag", "//是否有删除数据操作");
                        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(nDeviceID);
                        if (deviceInfo == null) {
                            LogUtil.e("del_device_tag", "isDeleteItem deviceInfo is null !!!");
                            // 数据库中获取不到设备时，补一个DeviceInfo对象用于解绑
                            deviceInfo = new DeviceInfo(-1, nDeviceID, "" + nDeviceID, "192.168.1.1", 8800, "admin", "", "", nDeviceID + ".ddns.example", Defines.SERVER_SAVE_TYPE_ADD);
                        }
                        LogUtil.i("del_device_tag", "HomePageActivity isDeleteItem");
                        startUnbindDevice(deviceInfo, true, true);
                    }

                    if (GlobalDefines.sAPPMode == 1 &&
                            nDeviceID != 0 && strUsername != null && strPwd != null &&
                            strDeviceNickname != null && isModifyItem && !isLanPassMode) {
                        LogUtil.i("HomePageActivity", "//是否有修改数据操作");
                        mDeviceListFragment.startUpdateDeviceThread(strUsername, nDeviceID,
                                platformType, strPwd, strDeviceNickname, nDeviceModel, nGroupId);
                    }

                    if (GlobalDefines.sAPPMode == 1 &&
                            nDeviceID != 0 && strUsername != null && strPwd != null && !isModifyItem) {
                        GlobalDefines.sIsAlreadyGetAllDevSubDispatchServer = false;
                        LogUtil.i("HomePageActivity", "//是否有添加数据操作");
                        LogUtil.i("HomePageActivity", "run: HomePageActivity -> onNewIntent -> 同步绑定设备到服务器, GlobalDefines.sIsSynchronizeDeviceFormLocalData = " + GlobalDefines.sIsSynchronizeDeviceFormLocalData);
                        LogUtil.e("HomePageActivity", "run: startBindDeviceToService");
                        if (strDeviceNickname == null) {
                            strDeviceNickname = "";
                        }
                        if (platformType < Defines.DEVICE_PLATFORM_TYPE_NEW) {
                            mDeviceListFragment.startCommitUserDeviceList(
                                    nDeviceID, strUsername, strPwd, strDeviceNickname, nGroupId);
                        } else {
                            int finalDeviceID = nDeviceID;
                            OkHttpUtils.getDevicePKey(nDeviceID, new okhttp3.Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    LogUtil.d("HomePageActivity", "onNewIntent-getDevicePKey-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    LogUtil.d("HomePageActivity", "onNewIntent-getDevicePKey-onResponse() called with: call = [" + call + "], response = [" + response + "]");
                                    String pKey = OkHttpUtils.parseDevicePKeyResp(call, response);
                                    if (pKey != null) {
                                        boolean updateDevicePKey = DatabaseManager.updateDevicePKey(finalDeviceID, pKey);
                                        LogUtil.d("HomePageActivity", "onNewIntent-getDevicePKey-onResponse: updateDevicePKey=" + updateDevicePKey);
                                    }
                                }
                            });
                            mDeviceListFragment.startUpdateDeviceThread(strUsername, nDeviceID,
                                    platformType, strPwd, strDeviceNickname, nDeviceModel, nGroupId);
                        }

                    } else if (GlobalDefines.sAPPMode == 1 && deviceList != null && deviceList.size() > 0) {
                        GlobalDefines.sIsAlreadyGetAllDevSubDispatchServer = false;
                        LogUtil.e("HomePageActivity", "run: startBindDeviceListToService");
                        mDeviceListFragment.startBindDeviceListToServiceThread(deviceList);
                        LogUtil.i("HomePageActivity", "startBindDeviceListToService.isModifyItem = " + isModifyItem);
                        if (isModifyItem) {
                            for (int i = 0; i < deviceList.size(); i++) {
                                LogUtil.i("HomePageActivity", "deviceList.get(i).toString() = " + deviceList.get(i).getnDevID() + "," + deviceList.get(i).getStrName() + "," + deviceList.get(i).getnGroupId() + "," + deviceList.get(i).getDeviceModel());
                                DeviceInfoWithAlarmMessage deviceInfo = DeviceManager.getInstance().queryDeviceFromListByDeviceId(deviceList.get(i).getnDevID());
                                mDeviceListFragment.startUpdateDeviceThread(deviceInfo.getStrUsername(), deviceInfo.getnDevID(),
                                        deviceInfo.getPlatformType(), deviceInfo.getStrPassword(), deviceInfo.getStrName(), deviceInfo.getDeviceModel(), deviceInfo.getnGroupId());
                            }
                        }
                    }

                    refreshIm();
                } else if (!isRefreshList && isRefreshItem) {
                    LogUtil.i("HomePageActivity", "refreshItem.isModifyItem = " + isModifyItem + ",isFreshAlarmItem = " + isFreshAlarmItem);
                    if (!isModifyItem) {
                        mDeviceListFragment.updateListDataAndUIAtPosition(refreshItemPosition);
                    }
                    if (isFreshAlarmItem && refreshAlarmStatusDeviceID != 0) {
                        if (isNewVersion) {
                            DatabaseManager.updateServerInfoOneKeyAlarmSetting(refreshAlarmStatusDeviceID, bf);
                        } else {
                            DatabaseManager.updateServerInfoOneKeyDeviceAlarmAndPromptSetting(refreshAlarmStatusDeviceID, bf);
                        }
                        LogUtil.i("DeviceListTest", "run: HomePagerActivity -> onNewIntent -2 -> updateListDataAndUI");
                        mDeviceListFragment.updateListDataAndUI(false);
                        LogUtil.i("LYQ_TEST", "updateListDataAndUI_7");
                    }
                }

                if (isAddRepeaterSuit && mDeviceListFragment != null) {
                    if (GlobalDefines.sAPPMode == 1 && !GlobalDefines.sIsSynchronizeDeviceFormLocalData) {
                        mDeviceListFragment.SynchronizeDeviceFormLocalData();
                    }
                }

                if (qrContent != null) {
                    SPUtil.saveQrContentToLocal(this, String.valueOf(nDeviceID), qrContent);
                    DeviceQR deviceQR = new DeviceQR(qrContent);
                    if (deviceQR.isDoorBell()) {
                        final DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(deviceQR.getDeviceId());
                        if (deviceInfo != null) {
                            if (mDeviceListFragment != null) {
                                mDeviceListFragment.startUpdateDeviceThread(deviceInfo.getStrUsername(), deviceInfo.getnDevID(),
                                        deviceInfo.getPlatformType(), deviceInfo.getStrPassword(), deviceInfo.getStrName(), 5, deviceInfo.getnGroupId());
                                if (mBaseActivityHandler != null) {
                                    mBaseActivityHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isFinishing()) {
                                                return;
                                            }
                                            boolean dbResult = DatabaseManager.updateDeviceType(deviceInfo.getnDevID(), 5);
                                            LogUtil.i("HomePageActivity", "update qrcode device dbResult = " + dbResult);
                                            HomePageActivity.this.mDeviceListFragment.updateListDataAndUI(false);
                                        }
                                    }, 800);
                                }
                            }
                        }
                    } else if (deviceQR.isGunBallDevice4G() || deviceQR.isGunBallDeviceWiFi() || deviceQR.isGunBallDeviceThreeCam()) {
                        final DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(deviceQR.getDeviceId());
                        if (deviceInfo != null) {
                            if (mDeviceListFragment != null) {
                                mDeviceListFragment.startUpdateDeviceThread(deviceInfo.getStrUsername(), deviceInfo.getnDevID(),
                                        deviceInfo.getPlatformType(), deviceInfo.getStrPassword(), deviceInfo.getStrName(), 80, deviceInfo.getnGroupId());
                                if (mBaseActivityHandler != null) {
                                    mBaseActivityHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isFinishing()) {
                                                return;
                                            }
                                            boolean dbResult = DatabaseManager.updateDeviceType(deviceInfo.getnDevID(), 80);
                                            LogUtil.i("HomePageActivity", "update qrcode gun ball device dbResult = " + dbResult);
                                            HomePageActivity.this.mDeviceListFragment.updateListDataAndUI(false);
                                        }
                                    }, 800);
                                }
                            }
                        }
                    }
                }
                LogUtil.i("HomePageActivity", "showSaveQRCodeTips newAddDevice=" + isNewAddDevice + ",isOpenPlayer=" + isOpenPlayer + ",qrContent=" + qrContent);
                if (isNewAddDevice && !isOpenPlayer && !TextUtils.isEmpty(qrContent)) {
                    final DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(nDeviceID);
                    LogUtil.i("HomePageActivity", "showSaveQRCodeTips deviceInfo=" + deviceInfo);
                    if (deviceInfo != null) {
                        showSaveQRCodeTips(1, deviceInfo, qrContent,
                                deviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW &&
                                        (!"admin".equals(deviceInfo.getStrUsername()) || !"".equals(deviceInfo.getStrPassword())),
                                true);
                    }
                }
                // 跳转ota升级
                if (null != otaDeviceInfo) {
                    if (mDeviceListFragment != null && !mDeviceListFragment.getGroupItemFragmentList().isEmpty()) {
                        DeviceListItemFragment deviceListItemFragment = mDeviceListFragment.getGroupItemFragmentList().get(0);
                        deviceListItemFragment.checkOtaInfo(otaDeviceInfo, "KEY_GOTO_OTA", -1, null);
                    }
                }
            }
            if (mMeFragment != null && mMeFragment.isVisible()) {
                LogUtil.i("HomePageActivity", "MeFragment");
                if (isAcceptShareDevice) {
                    LogUtil.i("LoadingTAG", "changerFragment 01");
                    changeFragment(0);
                }
            }
            boolean isBindWeChat = intent.getBooleanExtra("KEY_BIND_WECHAT", false);
            LogUtil.e("WECHAT_TEST", "run: homepage -> bindwechat = " + isBindWeChat);
            if (isBindWeChat) {
                GlobalDefines.isChangeFragment = false;
                startBindWeChat(
                        intent.getStringExtra("wx_openid"),
                        intent.getStringExtra("wx_unionid")
                );
            }

            if (mDeviceListFragment != null && mDeviceListFragment.isVisible()) {
                int deviceId = intent.getIntExtra("KEY_DEVICE_ID", 0);
                if (deviceId != 0) {
                    mDeviceListFragment.addRepetitionDeviceUpdatePosition2(deviceId, isOpenPlayer, qrContent);
                }
                if (repeaterSets != null && !repeaterSets.isEmpty()) {
                    DeviceInfo deviceInfo = repeaterSets.get(0);
                    int repeaterId = 0;
                    if (deviceInfo != null) {
                        repeaterId = deviceInfo.getnDevID();
                    }
                    mDeviceListFragment.addRepetitionDeviceUpdatePosition3(repeaterId, isOpenPlayer, repeaterSets);
                }
                if (goRepeaterGroup || goRepeaterManage) {
                    mDeviceListFragment.goRepeaterGroup(goRepeaterManage, deviceId);
                }
            }
        }

        if (!GlobalConfiguration.sIsCustomized) {
            if (intent != null) {
                Uri data = intent.getData();
                if (data != null) {
                    LogUtil.i("HomePageActivity", "get intent data url: " + data.toString());
                    if (data.toString().contains("gzhsv380pay") || data.toString().contains("gzhsv380propay")) {
                        // 外部浏览器交互信息，解析携带的信息跳转相应界面
                        LogUtil.i("HomePageActivity", "get intent data SchemeSpecificPart: " + data.getEncodedSchemeSpecificPart());
                        GlobalDefines.sIsSwitchBackground = false;
                        if (data.getEncodedSchemeSpecificPart().equals("0")) {
                            // 从外部浏览器切换回APP
                            GlobalDefines.isChangeFragment = false;
                            LogUtil.e("LoadingTAG", "run: gettab select 00");
                            binding.bottomTabBar.getTabAt(1).select();
                        } else {
                            String strDecryptedMessage = data.getEncodedSchemeSpecificPart();
                            strDecryptedMessage = NVCryptor.Decode(strDecryptedMessage);
                            LogUtil.i("HomePageActivity", "get intent data SchemeSpecificPart: " + strDecryptedMessage);
                            if (strDecryptedMessage != null && !strDecryptedMessage.equals("")) {
                                try {
                                    JSONObject jsonObjectMsg = new JSONObject(strDecryptedMessage);
                                    String paypalOrderType = jsonObjectMsg.optString("type");
                                    String action = jsonObjectMsg.optString("action");
                                    if (paypalOrderType.equals("4G")) {
                                        int dev_id = jsonObjectMsg.getInt("dev_id");
                                        String iccid = jsonObjectMsg.getString("iccid");
                                        goTo4GRecharge(HomePageActivity.this, new Device4GCardInfo.DataBean(dev_id, iccid, 1));
                                        binding.bottomTabBar.getTabAt(0).select();
                                        LogUtil.d("HomePageActivity", "onNewIntent run: getTabAt select DEVICE_INDEX");
                                    } else if (!action.isEmpty()) {
                                        LogUtil.d("HomePageActivity", "onNewIntent action:" + action);
                                        if (action.equals("ReturnDeviceList")) {
                                            binding.bottomTabBar.getTabAt(0).select();
                                        }
                                    } else {
                                        int order_type = jsonObjectMsg.getInt("order_type");

                                        switch (paypalOrderType) {
                                            case "service":
                                                if (order_type == 10) {
                                                    // 记录订单ID
                                                    GlobalDefines.sShowBindCloudStorageServiceTips = true;
                                                    GlobalDefines.sCloudStorageOrderID = jsonObjectMsg.getString("id");
                                                } else {
                                                    GlobalDefines.sShowBindCloudStorageServiceTips = false;
                                                    GlobalDefines.sRefreshPlanInfo = true;
                                                }
                                                GlobalDefines.sShowBindServiceDialog = false;
                                                GlobalDefines.sIsGetDeviceListFromService = true;
                                                GlobalDefines.refreshCloudServiceType = true;
                                                GlobalDefines.isChangeFragment = false;
                                                LogUtil.e("LoadingTAG", "run: gettab select 01");
                                                binding.bottomTabBar.getTabAt(1).select();
                                                break;
                                            case "disk":
                                            case "disk-vip":
                                                GlobalDefines.sIsNeedRefreshUCloudData = true;
                                                GlobalDefines.refreshCloudServiceType = true;
                                                GlobalDefines.isChangeFragment = false;
                                                LogUtil.e("LoadingTAG", "run: gettab select 01");
                                                binding.bottomTabBar.getTabAt(1).select();
                                                break;
                                            case "summary":
                                                int aiDeviceId = jsonObjectMsg.optInt("device_id");
                                                GlobalDefines.refreshCloudServiceType = true;
                                                GlobalDefines.isChangeFragment = false;
                                                goAiAlarmServiceHomePage(aiDeviceId);
                                                break;
                                            default:
                                                break;
                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    LogUtil.e("HomePageActivity", "get intent data catch exception: " + e.toString());
                                }
                            }
                        }
                    } else {
                        LogUtil.i("HomePageActivity", "run: 非外部浏览器交互信息");
                    }
                } else {
                    LogUtil.e("HomePageActivity", "run: uri == null");
                }
            } else {
                LogUtil.e("HomePageActivity", "run: intent == null");
            }
        }
        if (intent != null && GlobalDefines.isChangeFragment) {
            GlobalDefines.isChangeFragment = false;
            int index = intent.getIntExtra("show_index", 0);
            LogUtil.e("LoadingTAG", "run: gettab select 02");

            int currentIndex = binding.bottomTabBar.getSelectedTabPosition();
            LogUtil.e("HomePageActivity", "run: onNewIntent -> changefragment -> index = " + index + ", currentIndex = " + currentIndex);

            if (index == currentIndex && GlobalDefines.sIsCloud) {
                scrollToCloud();
            } else {
                binding.bottomTabBar.getTabAt(index).select();
            }

            if (GlobalDefines.sIsScrollToTimeAlbum) {
                GlobalDefines.sIsScrollToTimeAlbum = false;
                if (mCloudServiceFragment != null) {
                    mCloudServiceFragment.scrollToTimeAlbum();
                }
            }
            if (GlobalDefines.sIsScrollToNewCloudStorage) {
                GlobalDefines.sIsScrollToNewCloudStorage = false;
                if (mCloudServiceFragment != null) {
                    mCloudServiceFragment.scrollToNewCloudStorage();
                }
            }

            boolean goMineMsg = intent.getBooleanExtra("KEY_OPEN_MSG", false);
            boolean goAddScan = intent.getBooleanExtra("KEY_OPEN_SCAN", false);
            LogUtil.d("HomePageActivity", "changeFragment goMineMsg = " + goMineMsg + ",goAddScan = " + goAddScan);
            if (goAddScan && mDeviceListFragment != null) {
                // 移除登录失败弹窗
                Fragment bottomDialog = getSupportFragmentManager().findFragmentByTag("SettingFailToLoginDialog");
                if (bottomDialog != null) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.remove(bottomDialog);
                    transaction.commit();
                }
                mDeviceListFragment.checkAccountLoginStatus();
            } else if (goMineMsg && mMeFragment != null) {
                // 移除登录失败弹窗，跳转到消息页面
                Fragment bottomDialog = getSupportFragmentManager().findFragmentByTag("SettingFailToLoginDialog");
                if (bottomDialog != null) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.remove(bottomDialog);
                    transaction.commit();
                }
                if (mShareDeviceDialog != null && mShareDeviceDialog.isShowing()) {
                    mShareDeviceDialog.dismiss();
                    mShareDeviceDialog = null;
                }
                startActivity(new Intent(HomePageActivity.this, MyMessageActivity.class));
                mNeedToUpdatePushTipUI = true;
            }
        }
        if (GlobalDefines.sIsAIDiskPushClick) {
            GlobalDefines.sIsAIDiskPushClick = false;
            startGetH5PayLink("disk-vip");
        }
        if (intent != null && intent.getData() != null) {
            String data = intent.getData().toString();
            LogUtil.e("HomePageActivity", "run: HomePageActivity -> onNewIntent -> data: " + data);
            //含有这些字段的的是推送点击事件
            if (data.contains("n_extras") && data.contains("type") && data.contains("method")) {
                clickPushEvent(data);
            }
        }

        LogUtil.i("HomePageActivity", "newIntent isAutoLoginAfterModifyPwd = " + isAutoLoginAfterModifyPwd + ", autoLoginType = " + autoLoginDeviceType + ", deviceID: " + nDeviceID);
        //修改设备密码后,设备需要重新登陆
        if (isAutoLoginAfterModifyPwd && mDeviceListFragment != null && mDeviceListFragment.isVisible()) {
            mDeviceListFragment.autoLoginDeviceAfterModifyPwd(nDeviceID, autoLoginDeviceType);
        }

        // 微信公众号消息处理
        LogUtil.i("WXEntryActivity", "onNewIntent 微信公众号消息处理");
        if (intent != null) {
            final Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String extInfo = bundle.getString("wx_extinfo", "");
                if (!TextUtils.isEmpty(extInfo)) {
                    // 解析公众号消息
                    openPublicMsg(extInfo);
                }
            }
        }
    }

    //跳转4G流量充值界面
    public void goTo4GRecharge(Context mContext, Device4GCardInfo.DataBean dataDTO) {
        String link;
        String iccid = dataDTO.getIccid();
        int devId = dataDTO.getDev_id();
        // Overseas cards get a different recharge URL for the same device ID and ICCID.
        boolean isS4GOverseas = Query4gFlowUtils.is4GOverseas(dataDTO);//是否为出海售卖的4G卡
        if (!isS4GOverseas) {
            link = OkHttpUtil.get4gRechargeUrl(mContext, devId, iccid);
        } else {
            link = OkHttpUtil.getOverseas4gRechargeUrl(mContext, devId, iccid);
        }
        LogUtil.i("HomePageActivity", "run: goTo4GRecharge -> link: " + link);


        // CPE devices always open the recharge link in the system browser. Only IPC devices can
        // use H5PayActivity.
        if (GlobalDefines.isCPEDevice(devId)) {
            Uri uri = Uri.parse(link);
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else {

            //ipc跳转流程
            if (GlobalConfiguration.sIsSupport4GAutoRenew) {
                LogUtil.i("HomePageActivity", "run: goTo4GRecharge -> 支持签约续费");
                // With auto renew supported, customized builds go to the external browser.
                // Everything else stays in the in-app page with type 2.
                if (!GlobalConfiguration.sIsCustomized)
                    H5PayActivity.actionStart(mContext, link, 2);
                else {
                    Uri uri = Uri.parse(link);
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            } else {
                LogUtil.i("HomePageActivity", "run: goTo4GRecharge -> 不支持签约续费");
                H5PayActivity.actionStart(mContext, link, 2);//app内置浏览器跳转支付流程
            }
        }
    }


    /**
     * Both objects are created lazily and only once. All writes share the one editor.
     */
    private void initSharePreferences() {
        if (mSP == null) {
            mSP = SPUtil.getAppSharePreferences(this);
        }
        if (mEditor == null) {
            mEditor = mSP.edit();
        }
    }


    private void startBindWeChat(String outerId, String unionId) {

        LogUtil.e("WECHAT_TEST", "run: homepage -> openid = " + outerId + ", unionID = " + unionId);
        showLoadDialogWithCancelControl(false, false, getResources().getString(R.string.str_binding_device), null);
        OkHttpUtil.startBindWeChat(outerId, unionId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cancelled calls post no result message.
                if (!call.isCanceled()) {
                    sendFailureMsg(-1);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseData = null;
                    if (response.body() != null) {
                        // The body can be read only once, and it is consumed here.
                        responseData = response.body().string();
                    }
                    LogUtil.e("WECHAT_TEST", "run: homepage -> startBindWeChat -> responseData = " + responseData);
                    if (responseData == null || call.isCanceled()) {
                        if (!call.isCanceled()) {
                            sendFailureMsg(-1);
                        }
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            int result = jsonObject.getInt("result");
                            int errorCode = jsonObject.getInt("error_code");
                            // Success needs both result and error_code to be 0. If either key is
                            // missing, getInt throws and the case reports -1.
                            if (result == 0 && errorCode == 0) {
                                sendMsg(10123, 10000, errorCode);
                            } else {
                                sendFailureMsg(errorCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sendFailureMsg(-1);
                        }
                    }
                } else {
                    response.close();
                    if (!call.isCanceled())
                        sendFailureMsg(-1);
                }
            }

            // arg2 carries -1 for transport, HTTP or parse failures and the server error_code
            // otherwise. handleMessage maps 36001, 36002 and 401 specially.
            private void sendFailureMsg(int errorCode) {
                sendMsg(10123, 10001, errorCode);
            }
        });
    }


    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            //云服务链接
            case 10115:
                LogUtil.i("LoadingTAG", "run: HomePageActivity -> dismissLoading 0");
                dismissLoadingDialog();
                if (msg.arg1 == 10000) {
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        String link = bundle.getString("link");
                        String type = bundle.getString("type");
                        if (!TextUtils.isEmpty(link)) {
                            // arg2 100 loads the link into the current cloud fragment's web view.
                            // If neither cloud fragment is in the container, the link is dropped.
                            if (msg.arg2 == 100) {
                                LogUtil.i("xdt_test_20210526", "MSG_ARG_OPEN_SERVICE = " + link);
                                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
                                if (fragment != null && fragment instanceof UCloudFragment) {
                                    ((UCloudFragment) fragment).initWebView(link);
                                } else if (fragment != null && fragment instanceof CloudServiceFragment) {
                                    ((CloudServiceFragment) fragment).initWebView(link);
                                }
                            } else {
                                if (!GlobalConfiguration.sIsV380Pro) {
                                    // These flags are set before the app leaves for the browser.
                                    GlobalDefines.sIgnoreSwitchBackground = true;
                                    GlobalDefines.refreshCloudServiceType = true;
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(link));
                                    startActivity(intent);
                                } else {
                                    if (type.equals("disk-vip")) {

                                        if (GlobalDefines.sUCloudPlanInfoListJsonParse != null) {
                                            // The AI page is included when brain_last_days is
                                            // negative or brain_type is 10. With no plan info, the
                                            // flag keeps its previous value.
                                            if (GlobalDefines.sUCloudPlanInfoListJsonParse.getBrain_last_days() < 0 || GlobalDefines.sUCloudPlanInfoListJsonParse.getBrain_type() == 10) {
                                                H5PayActivity.isAIServiceIncludingPage = true;
                                            } else {
                                                H5PayActivity.isAIServiceIncludingPage = false;
                                            }
                                        }
                                    } else {
                                        H5PayActivity.isAIServiceIncludingPage = false;
                                    }

                                    H5PayActivity.actionStart(this, link, 1);
                                }
                            }
                        } else {
                            showToast(getResources().getString(R.string.str_network_error), 0);
                        }
                    } else {
                        showToast(getResources().getString(R.string.str_network_error), 0);
                    }
                } else if (msg.arg1 == 10001) {
                    if (msg.arg2 == 401) {
                        handleToken401();
                    } else {
                        showToast(getResources().getString(R.string.str_network_error), 0);
                    }
                }
                break;
            //绑定微信结果
            case 10123:
                LogUtil.i("LoadingTAG", "run: HomePageActivity -> dismissLoading 01");
                dismissLoadingDialog();
                if (msg.arg1 == 10000) {
                    GlobalDefines.sWeChatMark = 20;
                    showToast(getResources().getString(R.string.operate_successfully), 0);

                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
                    // Only a MeFragment currently in the container is told. Other screens see the
                    // new sWeChatMark when they next read it.
                    if (fragment instanceof MeFragment) {
                        ((MeFragment) fragment).updateWeChatBindingState();
                    }

                } else {
                    switch (msg.arg2) {
                        case 36001:
                            showToast(getResources().getString(R.string.wechat_had_bound), 0);
                            break;
                        case 36002:
                            showToast(getResources().getString(R.string.account_had_bound_wechat), 0);
                            break;
                        case 401:
                            handleToken401();
                            break;
                        default:
                            showToast(getResources().getString(R.string.str_ucloud_bind_failure), 0);
                    }
                }
                break;

            //处理分享设备结果
            case 10135:
                LogUtil.i("LoadingTAG", "run: HomePageActivity -> dismissLoading 02");
                dismissLoadingDialog();
                // The share dialog closes whatever the outcome. The cancel button relies on this,
                // since it does not dismiss the dialog itself.
                if (mShareDeviceDialog != null) {
                    mShareDeviceDialog.dismiss();
                }
                if (msg.arg1 == 10000) {
                    // After a successful share, the next share load is treated as a first load
                    // again.
                    sIsFirstLoadShareMsgOrAddShareDevice = true;
                    if (mDeviceListFragment != null) {
                        mDeviceListFragment.startRefreshDeviceListData(mDeviceListFragment.isVisible());
                    }
                } else {
                    handleShareOperationFailure(msg.arg2);
                }
                break;
            //用户区域修改结果
            case 10139:
                dismissLoadingDialog();
                if (msg.arg1 == 10000) {
                    isShowUserPositionDialog = false;
                    if (mAreaSelectionDialog != null) {
                        mAreaSelectionDialog.dismiss();
                    }
                    mArea = (String) msg.obj;
                    LogUtil.i("HomePageActivity", "run: handlemessage -> userPosition = " + mArea);
                    // putString with null would remove the key. The read below would then fall
                    // back to the old sArea, so a null area is stored as "".
                    if (mArea == null) {
                        mEditor.putString("login_user_area", "");
                    } else {
                        mEditor.putString("login_user_area", mArea);
                    }
                    mEditor.commit();
                    // The value was just committed, so this yields mArea or "". The default
                    // applies only if the key is absent.
                    GlobalDefines.sArea = mSP.getString("login_user_area", GlobalDefines.sArea);
                    LogUtil.d("HomePageActivity", "run: loadShareNews 00");
                    loadShareNews();
                    if (binding.llGuideLayout.getVisibility() != View.VISIBLE) {
                        initIntegralGuide();
                    }
                    if (mDeviceListFragment != null) {
                        mDeviceListFragment.initIntegralEntrance();
                    }
                } else if (msg.arg2 == 401) {
                    handleToken401();
                } else {
                    showToast(getResources().getString(R.string.str_network_error), 0);
                }
                break;
            case 10418:
                sendMqDeviceOnlineStateMessage(msg.obj);
                break;
            case 10419:
                sendMqLowPowerStateMessage(msg.arg1, msg.arg2);
                break;
            case 10420:
                sendMqDeviceAlarmStateMessage(msg.obj);
                break;
            //分享消息加载结果
            case 10412:
                LogUtil.e("HomePageActivity", "run: load share/news handlemessage");
                doOnHandleShareNews(msg);
                break;
            //设备登录结果
            case 10179:
                dismissLoadingDialog();
                if (msg.arg1 == 10000) {
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        int loginType = bundle.getInt("KEY_LOGIN_SETTING_TYPE");
                        DeviceInfo devInfo = bundle.getParcelable("KEY_LOGIN_DEVICE_INFO");
                        LoginHandle loginHandle = bundle.getParcelable("KEY_LOGIN_HANDLE");
                        // Login type 1 leaves the switch without opening settings. Settings open
                        // only when sDeviceConfigure is set.
                        if (loginType == 1) {
                            break;
                        }
                        if (GlobalDefines.sDeviceConfigure != null) {
                            DeviceConfigSettingActivity.actionStart(this, devInfo, 0, loginType, loginHandle);
                        }
                    }
                } else {
                    showToast(R.string.str_no_network, new int[]{0});
                }
                break;
            case 10401:
                if (msg.arg1 == 10000) {
                    if (mDeviceListFragment != null) {
                        mDeviceListFragment.startRefreshDeviceListData(false);
                    }
                    loadShareNews();
                } else if (msg.arg2 == 401) {
                    handleToken401();
                }
                break;
            default:
                break;
        }
    }


    public void sendMqDeviceOnlineStateMessage(Object msgData) {
        if (mDeviceListFragment != null) {
            LogUtil.d("HomePageActivity", "checkMqttSInfo Homepage Send");
            mDeviceListFragment.sendMsg(10418, 0, 0, msgData);
        }
    }

    public void sendMqLowPowerStateMessage(int batteryLevel, int DevID) {
        if (mDeviceListFragment != null) {
            // arg1 carries the battery level and arg2 the device ID, as received.
            mDeviceListFragment.sendMsg(10419, batteryLevel, DevID);
        }
    }

    public void sendMqDeviceAlarmStateMessage(Object msgData) {
        if (mDeviceListFragment != null) {
            mDeviceListFragment.sendMsg(10420, 0, 0, msgData);
        }
    }

    //加载分享消息的入口集结地
    private void doOnHandleShareNews(Message msg1) {
        if (msg1.arg1 == 10000) {
            String strResponse = null;
            String token = "";
            Bundle bundle = msg1.getData();
            if (bundle != null) {
                strResponse = bundle.getString("msgData");
            }

            ShareNewsResponse mShareNewsResponse = null;
            // A missing "msgData" ends handling silently. Messages whose arg1 is not 10000 are
            // ignored entirely.
            if (strResponse == null) {
                return;
            }
            LogUtil.i("HomePageActivity", "run: share/news -> handlemessage -> strResponse: " + strResponse);
            ShareNewsResponse.NoticeBean notice = GlobalDefines.getsNoticeBean();
            // The notice type is reset before parsing. A failed parse or a response without a
            // notice then leaves "" instead of the previous type.
            notice.setType("");
            try {
                Gson gson = new Gson();
                mShareNewsResponse = gson.fromJson(strResponse, ShareNewsResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.e("HomePageActivity", "run: share/new exception1: " + e.toString());
            }
            if (mShareNewsResponse == null) {
                return;
            }

            // Preview PM, discount, notice, tips and tab mark are applied before the result code
            // is checked. They update even for 401 or other failures.
            GlobalDefines.sPreviewPM = mShareNewsResponse.getPreview_pm();

            //判断折扣是否与上次 拉取数据时一致
            int newDiscount = mShareNewsResponse.getDiscount();
            boolean isNeedRefreshDeviceList = false;
            // A discount that differs from the last pull (for example 80 after 100) marks the
            // device list for refresh. A non-null share list sets the same flag below.
            if (GlobalDefines.sCloudStorageDiscount != newDiscount) {
                isNeedRefreshDeviceList = true;
            }
            LogUtil.d("HomePageActivity", "handle share news newDiscount = " + newDiscount + "\noldDiscount = " + GlobalDefines.sCloudStorageDiscount + "\nisNeedRefreshDeviceList = " + isNeedRefreshDeviceList);
            GlobalDefines.sCloudStorageDiscount = newDiscount;

            if (mShareNewsResponse.getNotice() != null) {
                GlobalDefines.getsNoticeBean().setType(mShareNewsResponse.getNotice().getType());
                GlobalDefines.getsNoticeBean().setExpire_time(mShareNewsResponse.getNotice().getExpire_time());
            }

            GlobalDefines.setShareTips(mShareNewsResponse.getTips());
            if (mDeviceListFragment != null) {
                mDeviceListFragment.setRightTopRedDot();
            }
            GlobalDefines.mark = mShareNewsResponse.getMark();
            TextView textViewMark = null;
            // Tab 1's custom view may not exist yet. In that case the mark is stored but not
            // drawn.
            if (binding != null && binding.bottomTabBar != null && binding.bottomTabBar.getTabAt(1) != null && binding.bottomTabBar.getTabAt(1).getCustomView() != null) {
                textViewMark = binding.bottomTabBar.getTabAt(1).getCustomView().findViewById(R.id.tv_mark);
            }
            if (textViewMark != null) {
                // An empty mark hides the badge on tab 1.
                if (!GlobalDefines.mark.equals("")) {
                    textViewMark.setVisibility(View.VISIBLE);
                    textViewMark.setText(GlobalDefines.mark);
                } else {
                    textViewMark.setVisibility(View.GONE);
                }
            }
            // The local variable shadows the field. The field is only replaced once a response has
            // parsed, so it keeps the last good one.
            HomePageActivity.this.mShareNewsResponse = mShareNewsResponse;
            switch (mShareNewsResponse.getResult()) {
                case 0://成功
                    List<ShareNewsResponse.ShareNewBean> results = mShareNewsResponse.getData();
                    //处理消息版本号
                    int msgVer = mShareNewsResponse.getMsg_ver();
                    // mSP may still be null here, and the next line reads it.
                    initSharePreferences();
                    // The red dot shows when the server msg_ver is above the stored one (default
                    // 0) and sAPPMode is 1. It also shows when push notifications are on and
                    // PushManager flags tips. For example, stored 3 and server 4 in mode 1 show
                    // the dot.
                    if ((msgVer > mSP.getInt("KEY_MY_MESSAGE_MSG_VER", 0) && GlobalDefines.sAPPMode == 1) || (SPUtil.isPushSwitchNotificationON(HomePageActivity.this) && PushManager.sIsShowPushMsgTips)) {
                        isShowNewsRedPot = true;
                    } else {
                        isShowNewsRedPot = false;
                    }
                    showNewsRedPot(isShowNewsRedPot);
                    if (results != null) {
                        isNeedRefreshDeviceList = true;//数据集合不为null时为true
                        LogUtil.i("xdt_test_20211012", "shareNewBeanList.size() = " + results.size());
                        if (results.size() > 0) {
                            for (int i = 0; i < results.size(); i++) {
                                ShareNewsResponse.ShareNewBean shareBean = results.get(i);
                                boolean isValidDevice = false;
                                boolean isInDeviceList = false;
                                isValidDevice = DeviceManager.getInstance().isValidDeviceID(String.valueOf(shareBean.getDevice_id()));
                                try {
                                    isInDeviceList = DeviceManager.getInstance().isDeviceExistInList(shareBean.getDevice_id());
                                } catch (ConcurrentModificationException e) {
                                    LogUtil.e("HomePageActivity", "doOnHandleShareNews 在判断设备列表是否已有此分享设备时,列表被修改，延迟1s重新调用");
                                    Message delayMsg = Message.obtain();
                                    // The Looper recycles msg1 once handleMessage returns, so the
                                    // retry needs its own copy with arg1 and the "msgData" bundle.
                                    // Otherwise it would read a reused Message.
                                    delayMsg.copyFrom(msg1);
                                    // The retry replays the whole message from the start, parsing
                                    // included, one second later. It reschedules itself every time
                                    // the device list is being modified during the check. Entries
                                    // after the failing one are not handled in this pass.
                                    mBaseActivityHandler.postDelayed(() -> doOnHandleShareNews(delayMsg), 1000);
                                    return;
                                }
                                LogUtil.i("xdt_test_20211012", "shareNewBean.getStatus() = " + shareBean.getStatus() + ",isLoginActivityAccess = " + sIsLoginActivityAccess + ",b1 = " + isValidDevice + ",b2 = " + !isInDeviceList);

                                // A share is offered only if its device ID is valid and the device
                                // is not already in the list, and never in the pass that follows a
                                // login.
                                if (!sIsLoginActivityAccess && isValidDevice && !isInDeviceList) {
                                    LogUtil.i("xdt_test_20211012", "shareDeviceDialog == null? = " + (mShareDeviceDialog == null));
                                    // The dialog is built once and reused. Its listener always
                                    // acts on the current mShareId and mShareDeviceId.
                                    if (mShareDeviceDialog == null) {
                                        mShareDeviceDialog = new CommonBottomDialog(HomePageActivity.this)
                                                .setTopIconId(R.drawable.share_icon_device)
                                                .setCancelTextColor(R.color.ColorRed)
                                                .setConfirmTextColor(R.color.ColorBlue)
                                                .setConfirmText(R.string.str_accept)
                                                .setCancelText(R.string.str_refuse)
                                                .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                                                    @Override
                                                    public void onClickConfirm() {
                                                        LogUtil.i("xdt_test_20201104", "shareId = " + mShareId + ",shareDeviceId = " + mShareDeviceId);
                                                        shareHander("add", mShareId, String.valueOf(mShareDeviceId));
                                                        // Confirm closes the dialog at once. Cancel waits
                                                        // for the 10135 result to close it.
                                                        mShareDeviceDialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onClickCancel() {

                                                        shareHander("del", mShareId, String.valueOf(mShareDeviceId));
                                                    }
                                                });
                                    }
                                    LogUtil.i("xdt_test_20201028", "show = " + mShareDeviceDialog.isShowing());
                                    // The dialog is filled only when the device list is visible
                                    // and the dialog is not already up, or when isShowShareDialog
                                    // forces it. Because the loop keeps going, the first share
                                    // that gets shown stays on screen until it is closed.
                                    if (((mDeviceListFragment != null && mDeviceListFragment.isVisible()) && !mShareDeviceDialog.isShowing()) || isShowShareDialog) {
                                        isShowShareDialog = false;
                                        mShareDeviceDialog.setContentText(getString(R.string.share_device_content, shareBean.getFrom_username()));
                                        mShareDeviceDialog.setTitleText(getString(R.string.str_save_qrcode_device_id, "" + shareBean.getDevice_id()));
                                        // These fields must be set before show(). The dialog's
                                        // listener reads them at click time, not when it was
                                        // created.
                                        mShareDeviceId = shareBean.getDevice_id();
                                        mShareId = shareBean.getShare_id();
                                        LogUtil.i("xdt_test_20201104", "shareId = " + mShareId + ",shareDeviceId = " + mShareDeviceId);
                                        mShareDeviceDialog.show();
                                        // Under isUpdate the dialog is shown and at once hidden.
                                        // hide() keeps the window, so a later show() can bring it
                                        // back.
                                        if (isUpdate) {
                                            mShareDeviceDialog.hide();
                                        }
                                    }
                                }
                            }
                            // The login flag is cleared only after a non-empty share list has been
                            // handled, so it suppresses exactly one such pass.
                            if (sIsLoginActivityAccess) {
                                sIsLoginActivityAccess = false;
                            }
                        }
                    }

                    if (isNeedRefreshDeviceList) {
                        LogUtil.d("HomePageActivity", "handle share news updateListDataAndUI");
                    }
                    break;
                case 401:
                    // Renewal gets the token from "request_token", or "" when the bundle lacks it.
                    if (bundle != null) {
                        token = bundle.getString("request_token", "");
                    }
                    LogUtil.i("REFRESH_TOKEN", "run: HomepageActivity -> share/news -> 401 -> " + "isOnRenewToken = " + isOnRenewToken + ", requestToken: " + token);
                    startRenewUserToken(token);
                    break;
                default:
                    LogUtil.e("HomePageActivity", "run: load share/news failure");
                    break;
            }
        }
    }


    /**
     * 401 goes to token handling, 28005 shows "record not found", and every other code, including
     * -1 from a network or parse failure, shows the generic failure toast.
     */
    private void handleShareOperationFailure(int errorCode) {
        switch (errorCode) {
            case 401:
                handleToken401();
                break;
            case 28005:
                showToast(getResources().getString(R.string.str_my_message_handle_record_not_found), Toast.LENGTH_SHORT);
                break;
            default:
                showToast(getResources().getString(R.string.str_my_message_handle_failed), Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * Refreshes the device list only when its fragment is visible, or on the first load after the
     * app starts. Otherwise it sets mNeedUpdateListDataAndUI so the refresh can happen later.
     */
    private void updateListDataAndUI() {
        if ((mDeviceListFragment != null && mDeviceListFragment.isVisible()) || sIsFirstLoadShareMsgOrAddShareDevice) {
            LogUtil.i("xdt_test_20211014", "updateListDataAndUI = true");
            LogUtil.i("HomePageActivity", "run: HomePagerActivity -> updateListDataAndUI -> sIsFirstLoadShareMsgOrAddShareDevice = " + sIsFirstLoadShareMsgOrAddShareDevice);
            mDeviceListFragment.updateListDataAndUI(false);
            // The flag is static, so the extra first-load work runs once per process, not once per
            // activity instance.
            if (sIsFirstLoadShareMsgOrAddShareDevice) {
                sIsFirstLoadShareMsgOrAddShareDevice = false;
                // on the first load, restart the online state check if there are devices
                if (mDeviceListFragment != null && !DeviceManager.getInstance().isDeviceListEmpty()) {
                    LogUtil.e("HomePageActivity", "run: HomePagerActivity -> updateListDataAndUI -> 重新开启在线状态查询");
                    mDeviceListFragment.reStartOnlineStateCheck();
                }
            }
            LogUtil.i("LYQ_TEST", "updateListDataAndUI_8");
        } else {
            LogUtil.i("xdt_test_20211014", "updateListDataAndUI = false");
            mNeedUpdateListDataAndUI = true;
        }
    }

    /**
     * Only "del" and "add" are sent to the server; any other action is ignored without feedback.
     */
    private void shareHander(final String action, int aId, String deviceID) {
        if ("del".equals(action) || "add".equals(action)) {
            // An "add" for a valid ID that is already in the local list is refused locally, with a
            // toast and no request. parseInt runs only after isValidDeviceID has passed.
            if ("add".equals(action) && DeviceManager.getInstance().isValidDeviceID(deviceID)) {
                if (DeviceManager.getInstance().isDeviceExistInList(Integer.parseInt(deviceID))) {
                    showToast(getString(R.string.str_my_message_handle_failed_exist, deviceID), Toast.LENGTH_SHORT);
                    return;
                }
            }
            LogUtil.i("LoadingTAG", "run: HomePageActivity -> showLoading 0");
            // Cancelling the loading dialog cancels the HTTP call. Every callback path below
            // checks isCanceled(), so a cancelled request posts no result message.
            showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    OkHttpUtil.cancelHandleShareDevice();
                }
            });
            OkHttpUtil.handleShareDevice(action, aId, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("HomePageActivity", "run: handleShareDevice -> onFailure -> exception: " + e.toString());
                    if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Every non-success path reports -1: a non-2xx status, an empty body, or
                    // unparseable JSON. Server error codes are passed on only when the JSON
                    // parses.
                    if (response.isSuccessful()) {
                        String responseData = null;
                        if (response.body() != null) {
                            // The body can be read only once, so it is kept in responseData.
                            responseData = response.body().string();
                        }
                        if (responseData != null && !call.isCanceled()) {
                            LogUtil.i("HomePageActivity", "run: handleShareDevice -> onResponse -> responseData: " + responseData);
                            try {
                                JSONObject jsonObjectGetDevID = new JSONObject(responseData);
                                int result = jsonObjectGetDevID.getInt("result");
                                int mErrorCode = jsonObjectGetDevID.getInt("error_code");
                                // Both result and error_code must be 0 to count as success
                                // (10135/10000). Anything else is reported as 10135/10001 with the
                                // server's error_code, which handleShareOperationFailure maps to a
                                // message.
                                if (0 == result && 0 == mErrorCode) {
                                    sendMsg(10135, 10000, mErrorCode);
                                } else {
                                    sendFailureMsg(mErrorCode);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                LogUtil.e("HomePageActivity", "run: shareHander -> onResponse -> exception: " + e.toString());
                                sendFailureMsg(-1);
                            }
                        } else if (!call.isCanceled()) {
                            sendFailureMsg(-1);
                        }

                    } else {
                        response.close();
                        if (!call.isCanceled()) {
                            sendFailureMsg(-1);
                        }
                    }
                }

                private void sendFailureMsg(int mErrorCode) {
                    sendMsg(10135, 10001, mErrorCode);
                }
            });

        }
    }

    /**
     * 显示/隐藏小红点
     */
    private void showNewsRedPot(boolean isShow) {

        // The tab bar's dot is refreshed first, whichever fragment is showing.
        refreshTabRedPot();

        // The fragment actually in fl_container is preferred. The cached mMeFragment is used only
        // when it is visible, so a hidden Me page is not touched.
        Fragment tempFragment = getSupportFragmentManager()
                .findFragmentById(R.id.fl_container);

        if (tempFragment != null && tempFragment instanceof MeFragment) {
            MeFragment meFragment = (MeFragment) tempFragment;
            meFragment.showRedPot(isShow);
        } else {
            if (mMeFragment != null && mMeFragment.isVisible()) {
                mMeFragment.showRedPot(isShow);
            }
        }
    }


    public boolean getRedPotShowStatus() {
        boolean showNewsRedPot = false;
        if (binding != null && binding.bottomTabBar != null) {
            // Reads the last tab, which is the Me tab because initBottomTabBar adds it last. This
            // expects at least one tab with a custom view containing iv_red_pot.
            ImageView ivRedPot = (ImageView) binding.bottomTabBar.getTabAt(binding.bottomTabBar.getTabCount() - 1).getCustomView().findViewById(R.id.iv_red_pot);
            if (ivRedPot != null && ivRedPot.getVisibility() == View.VISIBLE) {
                showNewsRedPot = true;
            }
        }
        return showNewsRedPot;
    }


    @Override
    protected void onDestroy() {
        mMulticastLock = null;
        // Must be paired with a registration of mNetworkChangeReceiver; unregistering a receiver
        // that was never registered throws.
        unregisterReceiver(mNetworkChangeReceiver);
        GlobalDefines.sIsSynchronizeDeviceFormLocalData = false;
        isNeedConnectMQ = false;
        LogUtil.i("ADTEST", "HomePageActivity onDestroy");
        // The splash ad listeners are cleared so the ad cannot call back into this destroyed
        // activity.
        if (mSplashAd != null) {
            mSplashAd.setAdListener(null);
            mSplashAd.setAdDownloadListener(null);
            mSplashAd.setAdSourceStatusListener(null);
        }
        cancelAdClosedCallBackTimer();
        cancelNativeRequestTimer();
        if (mATInterstitialAd != null) {
            mATInterstitialAd = null;
        }
        unsignWeChat();
        stopChcekDoorBellMsg();
        // super.onDestroy() runs last, after the activity's own cleanup.
        super.onDestroy();
    }

    private void initLightStatusBar() {
        // Light status and navigation bars mean dark icons on a light background.
        // LAYOUT_FULLSCREEN and LAYOUT_STABLE let content draw under the status bar.
        option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        if (decorView == null) {
            decorView = getWindow().getDecorView();
        }
        decorView.setSystemUiVisibility(option);

        // On Android 15 and later the bottom tab bar is padded by the navigation bar's bottom
        // inset so its tabs are not covered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), new OnApplyWindowInsetsListener() {
                @NonNull
                @Override
                public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                    // 取出导航栏的底部距离，用来调整底部标签栏的 Padding
                    int bottomInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                    binding.bottomTabBar.setPadding(0, 0, 0, bottomInsets);
                    // The insets are returned unconsumed, so child views still receive them.
                    return insets;
                }
            });
            setStatusBarTextColor(decorView, true);
        }
        // Records which status bar style was last applied.
        isDarkStatusBar = false;
    }

    private void initDarkStatusBar() {
        // Without the LIGHT flags the bar icons stay light, for dark backgrounds. The inset
        // handling matches initLightStatusBar.
        option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (decorView == null) {
            decorView = getWindow().getDecorView();
        }
        decorView.setSystemUiVisibility(option);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), new OnApplyWindowInsetsListener() {
                @NonNull
                @Override
                public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                    // 取出导航栏的底部距离，用来调整底部标签栏的 Padding
                    int bottomInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                    binding.bottomTabBar.setPadding(0, 0, 0, bottomInsets);
                    return insets;
                }
            });
        }

        isDarkStatusBar = true;
    }

    private void initBottomTabBar() {
        // sPlaza falls back to 10 when the preference has never been saved.
        GlobalDefines.sPlaza = mSP.getInt("KEY_PLAZA_SWITCH", 10);
        GlobalDefines.sUCloudPlanInfoListJsonParse = null;
        // A zero-height indicator hides the TabLayout underline. Selection is shown only through
        // the tab's icon and text colour.
        binding.bottomTabBar.setSelectedTabIndicatorHeight(0);
        // The listener is registered before any tab is added. TabLayout selects the first tab
        // added, so onTabSelected(0) fires during setup and loads the first fragment through
        // changeFragment.
        binding.bottomTabBar.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                isSwitchBackground = false;
                LogUtil.i("DoorBellMsgTAG", "HomepageActivity onTabSelected isSwitchBackground = " + isSwitchBackground);
                int index = tab.getPosition();
                // Tab order is fixed by the addTab calls at the end: 0 device list, 1 cloud
                // service, 2 video square, 3 me.
                isSwitchCloudService = index == 1;
                LogUtil.i("HomePageActivity", "run: getUserCloudServiceType -> onTabSelected = "
                        + index + ", isSwitchCloudService = " + isSwitchCloudService);
                View customView = binding.bottomTabBar.getTabAt(index).getCustomView();
                TextView tvTabText = customView.findViewById(R.id.tv_tab_text);
                tvTabText.setTextColor(getResources().getColor(R.color.ColorBlue));
                if (index == 0) {
                    LottieAnimationView lavDeviceListIcon1 = customView.findViewById(R.id.lav_device_list_icon);
                    LottieAnimationView lavDeviceListIcon2 = customView.findViewById(R.id.lav_device_list_icon_2);
                    LottieAnimationView lavDeviceListIcon3 = customView.findViewById(R.id.lav_device_list_icon_3);
                    LottieAnimationView lavDeviceListIcon_Device = customView.findViewById(R.id.lav_device_list_icon_device);
                    LottieAnimationView lavDeviceListIcon_Top = customView.findViewById(R.id.lav_device_list_icon_top);
                    // During the initial selection the device list fragment may not exist yet. In
                    // that case the tab keeps the icon state set when it was built.
                    if (mDeviceListFragment != null) {
                        lavDeviceListIcon1.setVisibility(View.INVISIBLE);
                        lavDeviceListIcon2.setVisibility(View.INVISIBLE);
                        lavDeviceListIcon3.setVisibility(View.INVISIBLE);
                        LogUtil.i("xdt_test_20210918_3", "isMoveToTop = " + mDeviceListFragment.isCurrentOnTop());
                        // at the top of the list the tab shows "device list", otherwise "go to top"
                        if (mDeviceListFragment.isCurrentOnTop()) {
                            lavDeviceListIcon_Top.setVisibility(View.INVISIBLE);
                            lavDeviceListIcon_Device.setVisibility(View.VISIBLE);
                            tvTabText.setText(R.string.str_device_list);
                        } else {
                            lavDeviceListIcon_Top.setVisibility(View.VISIBLE);
                            lavDeviceListIcon_Device.setVisibility(View.INVISIBLE);
                            tvTabText.setText(R.string.goto_top);
                        }
                    }
                } else {
                    ImageView ivTabIcon = customView.findViewById(R.id.iv_tab_icon);
                    // mTabIconSelectRes and mTabIconNormalRes are indexed by tab position. Tab 0
                    // uses its Lottie views instead, so only indices 1 to 3 are read.
                    ivTabIcon.setImageResource(mTabIconSelectRes[index]);
                }
                LogUtil.i("LoadingTAG", "changerFragment 00");
                stopChangeFragmentAfterGetUserCloudServiceType();
                changeFragment(index);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                LogUtil.i("xdt_test_20210918_3", "onTabUnselected = " + index);
                View customView = binding.bottomTabBar.getTabAt(index).getCustomView();
                TextView tvTabText = customView.findViewById(R.id.tv_tab_text);
                tvTabText.setTextColor(getResources().getColor(R.color.ColorGrayHeavy));
                if (index == 0) {
                    LottieAnimationView lavDeviceListIcon1 = customView.findViewById(R.id.lav_device_list_icon);
                    LottieAnimationView lavDeviceListIcon2 = customView.findViewById(R.id.lav_device_list_icon_2);
                    LottieAnimationView lavDeviceListIcon3 = customView.findViewById(R.id.lav_device_list_icon_3);
                    LottieAnimationView lavDeviceListIcon_Device = customView.findViewById(R.id.lav_device_list_icon_device);
                    LottieAnimationView lavDeviceListIcon_Top = customView.findViewById(R.id.lav_device_list_icon_top);
                    // An unselected device tab shows only the first animation and the "device
                    // list" text, whatever scroll state it had.
                    lavDeviceListIcon1.setVisibility(View.VISIBLE);
                    lavDeviceListIcon2.setVisibility(View.INVISIBLE);
                    lavDeviceListIcon3.setVisibility(View.INVISIBLE);
                    lavDeviceListIcon_Device.setVisibility(View.INVISIBLE);
                    lavDeviceListIcon_Top.setVisibility(View.INVISIBLE);
                    tvTabText.setText(R.string.str_device_list);
                } else {
                    ImageView ivTabIcon = customView.findViewById(R.id.iv_tab_icon);
                    ivTabIcon.setImageResource(mTabIconNormalRes[index]);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                LogUtil.i("xdt_test_20210918_3", "onTabReselected = " + tab.getPosition());
                // Reselecting the device list tab scrolls the list back to the top.
                if (tab.getPosition() == 0 && mDeviceListFragment != null) {
                    mDeviceListFragment.scrollToTop(tab.getCustomView());
                }
            }
        });

        View viewDeviceList = LayoutInflater.from(this).inflate(R.layout.tab_bar_view_device_list, null);
        LottieAnimationView lavDeviceListIcon1 = viewDeviceList.findViewById(R.id.lav_device_list_icon);
        LottieAnimationView lavDeviceListIcon2 = viewDeviceList.findViewById(R.id.lav_device_list_icon_2);
        LottieAnimationView lavDeviceListIcon3 = viewDeviceList.findViewById(R.id.lav_device_list_icon_3);
        LottieAnimationView lavDeviceListIcon_Device = viewDeviceList.findViewById(R.id.lav_device_list_icon_device);
        LottieAnimationView lavDeviceListIcon_Top = viewDeviceList.findViewById(R.id.lav_device_list_icon_top);

        // In dark mode the animation assets are swapped before visibility is set, so the night
        // versions are the ones shown.
        if (isDarkMode) {
            lavDeviceListIcon1.setAnimation("device_list_gray_night.json");
            lavDeviceListIcon2.setAnimation("go_to_top_night.json");
            lavDeviceListIcon3.setAnimation("device_list_night.json");
            lavDeviceListIcon_Device.setAnimation("go_to_top_night.json");
            lavDeviceListIcon_Top.setAnimation("device_list_night.json");
        }
        lavDeviceListIcon1.setVisibility(View.INVISIBLE);
        lavDeviceListIcon2.setVisibility(View.INVISIBLE);
        lavDeviceListIcon3.setVisibility(View.INVISIBLE);
        // The device tab starts with only the "device" icon visible. This matches the selected
        // state when the list is at the top.
        lavDeviceListIcon_Device.setVisibility(View.VISIBLE);
        lavDeviceListIcon_Top.setVisibility(View.INVISIBLE);

        TextView tvDeviceName = viewDeviceList.findViewById(R.id.tv_tab_text);
        tvDeviceName.setText(R.string.str_device_list);

        View viewCloudService = LayoutInflater.from(this).inflate(R.layout.tab_bottom_bar_view, null);
        ImageView ivCloudService = viewCloudService.findViewById(R.id.iv_tab_icon);
        ivCloudService.setImageResource(R.drawable.nav_btn_ucloud_nor);
        TextView tvCloudName = viewCloudService.findViewById(R.id.tv_tab_text);
        tvCloudName.setText(R.string.str_playback_cloud_service);
        ImageView ivCloudRedPot = viewCloudService.findViewById(R.id.iv_red_pot);
        ivCloudRedPot.setVisibility(View.GONE);
        // The cloud tab's mark label is shown only outside app mode 0 and only when the mark text
        // is non-empty.
        if (GlobalDefines.sAPPMode != 0 && !GlobalDefines.mark.equals("")) {
            TextView ivMark = viewCloudService.findViewById(R.id.tv_mark);
            ivMark.setVisibility(View.VISIBLE);
            ivMark.setText(GlobalDefines.mark);
        }

        View viewMqttDemo = LayoutInflater.from(this).inflate(R.layout.tab_bottom_bar_view, null);
        ImageView ivDemo = viewMqttDemo.findViewById(R.id.iv_tab_icon);
        ivDemo.setImageResource(R.drawable.nav_btn_demo_nor);
        TextView tvDemoName = viewMqttDemo.findViewById(R.id.tv_tab_text);
        tvDemoName.setText(R.string.str_video_square);
        ImageView ivDemoRedPot = viewMqttDemo.findViewById(R.id.iv_red_pot);
        ivDemoRedPot.setVisibility(View.GONE);

        View viewMe = LayoutInflater.from(this).inflate(R.layout.tab_bottom_bar_view, null);
        ImageView ivMe = viewMe.findViewById(R.id.iv_tab_icon);
        ivMe.setImageResource(R.drawable.nav_btn_my_nor);
        TextView tvMeName = viewMe.findViewById(R.id.tv_tab_text);
        tvMeName.setText(R.string.str_me);
        ImageView ivRedPot = viewMe.findViewById(R.id.iv_red_pot);
        ivRedPot.setVisibility(View.GONE);
        // The Me tab must stay last, because getRedPotShowStatus reads getTabCount() - 1.
        binding.bottomTabBar.addTab(binding.bottomTabBar.newTab().setCustomView(viewDeviceList));
        binding.bottomTabBar.addTab(binding.bottomTabBar.newTab().setCustomView(viewCloudService));
        binding.bottomTabBar.addTab(binding.bottomTabBar.newTab().setCustomView(viewMqttDemo));
        binding.bottomTabBar.addTab(binding.bottomTabBar.newTab().setCustomView(viewMe));

    }

	/**
	 * Valid indexes are 0 to 3 and -1. Index -1 forces the cloud tab into its failed-network
	 * state. Any other value hides nothing, because the transaction is never committed.
	 */
	public void changeFragment(int index) {
		this.mCurrentIndex = index;
		LogUtil.e("HomePageActivity", "changeFragment index = " + index);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Everything is hidden first, and then exactly one fragment is added or shown in the same
		// transaction.
		hideAllFragment(transaction);
		switch (index) {
			case 0: //设备列表

				if (mDeviceListFragment == null) {
					mDeviceListFragment = DeviceListFragment.newInstance();
					transaction.add(R.id.fl_container, mDeviceListFragment);
				} else {
					transaction.show(mDeviceListFragment);
				}
				// commitAllowingStateLoss does not throw after the state has been saved, but this
				// change can be lost if the activity is recreated.
				transaction.commitAllowingStateLoss();
				if (mNeedUpdateListDataAndUI && mBaseActivityHandler != null) {
					// The flag is cleared before posting, so repeated tab switches queue only one
					// refresh. The runnable skips the refresh if the activity is finishing by
					// then.
					mNeedUpdateListDataAndUI = false;
					mBaseActivityHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (isFinishing()) {
								return;
							}
							updateListDataAndUI();
						}
					}, 1000);
				}
				break;
			case 1: //云服务
				// This is read before getUserCloudServiceType runs, so the check below uses the
				// older value. The fragment itself is chosen from the current global value.
				int userCloudServiceType = GlobalDefines.sUserCloudServiceType;
				if (GlobalDefines.sAPPMode == 1) {
					LogUtil.i("LoadingTAG", "run: getUserCloudServiceType 01");
					getUserCloudServiceType(userCloudServiceType);
				}
				// When logged in with type -1 (nothing stored), this transaction is never
				// committed, so the hides above are not applied either.
				if (GlobalDefines.sAPPMode == 0 || userCloudServiceType != -1) {
					LogUtil.e("HomePageActivity", "showCloudServiceFragment 02");
					showCloudServiceFragment(transaction, GlobalDefines.sUserCloudServiceType, GlobalDefines.sUserCloudServiceTimeType, false);
				}
				break;
			case 2: //广场
				if (GlobalDefines.sPlaza == 10) {
					if (mAssistFragment == null) {
						mAssistFragment = AssistFragment.newInstance();
						transaction.add(R.id.fl_container, mAssistFragment);
					} else {
						transaction.show(mAssistFragment);
					}
				} else {
					if (mVideoSquareFragment == null) {
						mVideoSquareFragment = VideoSquareFragment.newInstance();
						transaction.add(R.id.fl_container, mVideoSquareFragment);
					} else {
						transaction.show(mVideoSquareFragment);
					}
				}
				transaction.commitAllowingStateLoss();
				break;
			case 3: //我
				if (mMeFragment == null) {
					mMeFragment = MeFragment.newInstance();
					transaction.add(R.id.fl_container, mMeFragment);
				} else {
					transaction.show(mMeFragment);
				}
				transaction.commitAllowingStateLoss();
				break;
			case -1:
				LogUtil.e("HomePageActivity", "showCloudServiceFragment 01");
				// 10/10 selects NonsupportCloudServiceFragment with the net-failed flag. The
				// exceptions are UCloud-only builds and an empty device list, which replace the
				// 10.
				showCloudServiceFragment(transaction, 10, 10, true);
				break;
			default:
				break;
		}
	}

	private void hideAllFragment(FragmentTransaction transaction) {
		if (mDeviceListFragment != null) {
			transaction.hide(mDeviceListFragment);
		}
		if (mCloudServiceFragment != null) {
			transaction.hide(mCloudServiceFragment);
		}
		if (mUCloudFragment != null) {
			transaction.hide(mUCloudFragment);
		}
		if (mCloudStorageFragment != null) {
			transaction.hide(mCloudStorageFragment);
		}
		if (mSmartMiniatureFragment != null) {
			transaction.hide(mSmartMiniatureFragment);
		}
		if (mNewCloudStorageFragment != null) {
			transaction.hide(mNewCloudStorageFragment);
		}
		if (mNonsupportCloudServiceFragment != null) {
			transaction.hide(mNonsupportCloudServiceFragment);
		}
		if (mVideoSquareFragment != null) {
			transaction.hide(mVideoSquareFragment);
		}

		if (mAssistFragment != null) {
			transaction.hide(mAssistFragment);
		}

		if (mMeFragment != null) {
			transaction.hide(mMeFragment);
		}
	}

	/**
	 * cloudServiceRetail picks the fragment family (10, 20, 30, 50, or anything else for both
	 * services). A value of 20 in the second argument picks the integrated CloudServiceFragment
	 * variant.
	 */
	private void showCloudServiceFragment(FragmentTransaction transaction, int cloudServiceRetail, int cloudServiceIntegrationMarketing, boolean isNetFailed) {
		// This branch ignores both type arguments and does not update the push tag.
		if (GlobalConfiguration.sIsOnlySupportUCloud) {
			if (mUCloudFragment == null) {
				mUCloudFragment = UCloudFragment.newInstance(true);
				transaction.add(R.id.fl_container, mUCloudFragment);
			} else {
				transaction.show(mUCloudFragment);
			}
			transaction.commitAllowingStateLoss();
			if (isDarkMode) {
				initDarkStatusBar();
			} else {
				initLightStatusBar();
			}
		} else {
			LogUtil.d("HomePageActivity", "showCloudServiceFragment() called with: transaction = [" + transaction + "], showType = [" + cloudServiceRetail + "], timeType = [" + cloudServiceIntegrationMarketing + "], isNetFailed = [" + isNetFailed + "]");
			// With no devices, the stored type is overridden: guest mode gets 40, which falls to
			// the default case. Logged-in mode gets 50 or 30, depending on support for the new
			// cloud storage.
			if (DeviceManager.getInstance().isDeviceListEmpty()) {
				LogUtil.e("HomePageActivity", "showCloudServiceFragment -> empty");
				if (GlobalDefines.sAPPMode == 0) {
					cloudServiceRetail = 40;
				} else {
					if (GlobalDefines.isSupportNewCloudStorage()) {
						cloudServiceRetail = 50;
					} else {
						cloudServiceRetail = 30;
					}
				}
			}
			LogUtil.d("HomePageActivity", "showCloudServiceFragment() called with: showType = [" + cloudServiceRetail + "], timeType = [" + cloudServiceIntegrationMarketing + "], isNetFailed = [" + isNetFailed + "]");
			switch (cloudServiceRetail) {
				case 10: //不支持云服务
					if (cloudServiceIntegrationMarketing == 20) {
						if (mSmartMiniatureFragment == null) {
							mSmartMiniatureFragment = SmartMiniatureFragment.newInstance(true);
							// Called by hand because a freshly added fragment gets no
							// onHiddenChanged callback.
							mSmartMiniatureFragment.onHiddenChanged(false);
							transaction.add(R.id.fl_container, mSmartMiniatureFragment);
						} else {
							transaction.show(mSmartMiniatureFragment);
						}
					} else {
						if (mNonsupportCloudServiceFragment == null) {
							LogUtil.i("HomePageActivity", "run: 1-0 -> fragment == null");
							mNonsupportCloudServiceFragment = NonsupportCloudServiceFragment.newInstance(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									LogUtil.i("LoadingTAG", "run: getUserCloudServiceType 03");
									// This reads the global at click time, not the value at
									// creation.
									getUserCloudServiceType(GlobalDefines.sUserCloudServiceType);
								}
							});
							// This is applied only when the instance is created. A reused instance
							// keeps its earlier flag.
							mNonsupportCloudServiceFragment.setNetFailed(isNetFailed);
							transaction.add(R.id.fl_container, mNonsupportCloudServiceFragment);
						} else { //若fragment不为空，则显示界面
							LogUtil.i("HomePageActivity", "run: 1-0 -> show fragment");
							transaction.show(mNonsupportCloudServiceFragment);
						}
					}
					break;
				case 20: //云存储
					if (cloudServiceIntegrationMarketing == 20) {
						if (mCloudServiceFragment == null) {
							LogUtil.i("HomePageActivity", "run: 1-2 -> fragment == null");
							mCloudServiceFragment = CloudServiceFragment.newInstance(3);
							transaction.add(R.id.fl_container, mCloudServiceFragment);
						} else { //若fragment不为空，则显示界面
							LogUtil.i("HomePageActivity", "run: 1-2 -> show fragment");
							// CloudServiceFragment is reused only if its server type matches.
							// Otherwise it is removed and recreated in this transaction. The
							// mapping is 20/20 to 3, 30/20 to 2, 50/20 to 5, and default to 4
							// (with 20) or 1.
							if (mCloudServiceFragment.getCurrentServerType() != 3) {
								transaction.remove(mCloudServiceFragment);
								mCloudServiceFragment = CloudServiceFragment.newInstance(3);
								transaction.add(R.id.fl_container, mCloudServiceFragment);
							} else {
								transaction.show(mCloudServiceFragment);
							}
						}
						mCloudServiceFragment.setHaveCent();
					} else {
						if (mCloudStorageFragment == null) {
							LogUtil.i("HomePageActivity", "run: 1-1 -> fragment == null");
							mCloudStorageFragment = CloudStorageFragment.newInstance(true);
							transaction.add(R.id.fl_container, mCloudStorageFragment);
						} else { //若fragment不为空，则显示界面
							LogUtil.i("HomePageActivity", "run: 1-1 -> show fragment");
							transaction.show(mCloudStorageFragment);
						}
						mCloudStorageFragment.setHaveCent();
					}
					break;
				case 30: //UCloud
					if (cloudServiceIntegrationMarketing == 20) {
						if (mCloudServiceFragment == null) {
							LogUtil.i("HomePageActivity", "run: 1-2 -> fragment == null");
							mCloudServiceFragment = CloudServiceFragment.newInstance(2);
							transaction.add(R.id.fl_container, mCloudServiceFragment);
						} else { //若fragment不为空，则显示界面
							LogUtil.i("HomePageActivity", "run: 1-2 -> show fragment");
							if (mCloudServiceFragment.getCurrentServerType() != 2) {
								transaction.remove(mCloudServiceFragment);
								mCloudServiceFragment = CloudServiceFragment.newInstance(2);
								transaction.add(R.id.fl_container, mCloudServiceFragment);
							} else {
								transaction.show(mCloudServiceFragment);
							}
						}
					} else { //UCloud
						if (mUCloudFragment == null) {
							LogUtil.i("HomePageActivity", "run: 1-2 -> fragment == null");
							mUCloudFragment = UCloudFragment.newInstance(true);
							transaction.add(R.id.fl_container, mUCloudFragment);
						} else { //若fragment不为空，则显示界面
							LogUtil.i("HomePageActivity", "run: 1-2 -> show fragment");
							transaction.show(mUCloudFragment);
						}
					}
					break;
				case 50: //新的云存储
					if (cloudServiceIntegrationMarketing == 20) {
						if (mCloudServiceFragment == null) {
							mCloudServiceFragment = CloudServiceFragment.newInstance(5);
							transaction.add(R.id.fl_container, mCloudServiceFragment);
						} else if (mCloudServiceFragment.getCurrentServerType() != 5) {
							transaction.remove(mCloudServiceFragment);
							mCloudServiceFragment = CloudServiceFragment.newInstance(5);
							transaction.add(R.id.fl_container, mCloudServiceFragment);
						} else {
							transaction.show(mCloudServiceFragment);
						}
					} else {
						if (mNewCloudStorageFragment == null) {
							LogUtil.i("HomePageActivity", "run: 1-3 -> fragment == null");
							mNewCloudStorageFragment = NewCloudStorageFragment.newInstance(true);
							transaction.add(R.id.fl_container, mNewCloudStorageFragment);
						} else { //若fragment不为空，则显示界面
							LogUtil.i("HomePageActivity", "run: 1-3 -> show fragment");
							transaction.show(mNewCloudStorageFragment);
						}
					}
					break;
				default: //两种云服务
					LogUtil.e("HomePageActivity", "run: Homepage -> showCloudServiceFragment \u4e24\u79cd\u4e91\u670d\u52a1");
					int indexPosition;
					if (cloudServiceIntegrationMarketing == 20) {
						indexPosition = 4;
					} else {
						indexPosition = 1;
					}
					if (mCloudServiceFragment == null) {
						LogUtil.i("HomePageActivity", "run: 1-3 -> fragment == null");
						mCloudServiceFragment = CloudServiceFragment.newInstance(indexPosition);
						transaction.add(R.id.fl_container, mCloudServiceFragment);
					} else { //若fragment不为空，则显示界面
						LogUtil.i("HomePageActivity", "run: 1-3 -> show fragment");
						if (mCloudServiceFragment.getCurrentServerType() != indexPosition) {
							transaction.remove(mCloudServiceFragment);
							mCloudServiceFragment = CloudServiceFragment.newInstance(indexPosition);
							transaction.add(R.id.fl_container, mCloudServiceFragment);
						} else {
							transaction.show(mCloudServiceFragment);
						}
					}
					mCloudServiceFragment.setHaveCent();
					break;
			}
			transaction.commitAllowingStateLoss();
			// This receives the type after any empty-list override.
			updateJPushTag(cloudServiceRetail, cloudServiceIntegrationMarketing);
		}
	}

	private void initManagers() {
		// 初始化 数据库管理者
		DatabaseManager.InitDataBase(this.getApplicationContext());
		// 初始化设备管理者
		DeviceManager.initialize();
	}

	private void initPushClient() {

		// 检测通知栏的权限
		boolean isNotificationEnable = GlobalDefines.isNotificationEnable(this);
		LogUtil.i("Push_init_c", "HomePageActivity initPushClient isNotificationEnable = " + isNotificationEnable);
		// Alarm push is switched off and saved only if it was on. Reward push is always switched
		// off.
		if (!isNotificationEnable) { // 通知权限被关闭
			// 关闭告警通知消息推送
			if (PushManager.isRecvMsg) {
				PushManager.isRecvMsg = false;
				PushManager.getInstance().saveAlarmPushSettings(getApplication());
			}
			// 关闭奖励推送
			SPUtil.setRewardPushON(this, false);
		} else if (!PushManager.isRecvMsg) { // 通知权限已打开，且未接收消息
			PushManager.sIsShowPushMsgTips = true;
			if (SPUtil.isPushSwitchNotificationON(this)) { // 通知开关已打开，显示提示红点
				// Posted to the tab bar so the dot is drawn after the view is ready.
				binding.bottomTabBar.post(new Runnable() {
					@Override
					public void run() {
						showNewsRedPot(true);
					}
				});
			}
		}
		// 初始化推送client
		PushManager.getInstance().initPush(this, PushManager.isRecvMsg);
	}

	private void loadDataForUserEnterApp() {
		// 初始化sp资源
		initSharePreferences();
		// 赋值应用的状态
		GlobalDefines.sAPPMode = mSP.getInt("app_mode", 0);
		String accessToken = "";
		// 当应用状态为登陆状态的时候
		if (GlobalDefines.sAPPMode == 1) {
			// 账号相关信息赋值
			GlobalDefines.sAccessToken = mSP.getString("login_user_accesstoken", GlobalDefines.sAccessToken);
			GlobalDefines.sLoginUserId = mSP.getInt("login_user_id", GlobalDefines.sLoginUserId);
			GlobalDefines.sIsOpenService = mSP.getInt("login_user_is_open_service", GlobalDefines.sIsOpenService);
			GlobalDefines.sEcsIP = mSP.getString("login_user_ecsip", GlobalDefines.sEcsIP);
			GlobalDefines.sEcsPort = mSP.getInt("login_user_ecsport", GlobalDefines.sEcsPort);
			GlobalDefines.sEcsIP2 = mSP.getString("login_user_ecsip2", GlobalDefines.sEcsIP2);
			GlobalDefines.sEcsPort2 = mSP.getInt("login_user_ecsport2", GlobalDefines.sEcsPort2);
			GlobalDefines.sUsername = mSP.getString("login_user_name", GlobalDefines.sUsername);
			GlobalDefines.sArea = mSP.getString("login_user_area", GlobalDefines.sArea);
			//Feedback SDK -> update user info
			UserInfo userInfo = PhoneBaseInfoCollectUtil.getInstance().getUserInfo(this);
			userInfo.setUserName(GlobalDefines.sUsername);
			userInfo.setAppMode(1);
			PhoneBaseInfoCollectUtil.getInstance().setUserInfo(userInfo);
			FeedbackLogManager.getInstance().updateUserInfo(userInfo);
			LogUtil.d("userPosition", "sp.getString():User_postion:" + GlobalDefines.sArea);
			LogUtil.i("test_xhm", "用户登录数据 mEcsPort2 = " + GlobalDefines.sUsername);
		}
		//初始化4G设备是否支持云
		GlobalDefines.s4GDeviceIsSupportCloud = mSP.getInt("KEY_4G_IS_SUPPORT_CLOUD", 1);
		GlobalDefines.sUserCloudVersion = mSP.getInt("KEY_CLOUD_SERVICE_VERSION", 1);
		//初始化积分开关
		GlobalDefines.sIsOpenIntegralSwitch = mSP.getBoolean("KEY_INTEGRAL_SWITCH", false);
		//初始化指令服务开关
		InstructionManager.getInstance().setServeSwitch(mSP.getBoolean("KEY_INSTRUCTION_SWITCH", false));
		// 初始sdk中的accessToken信息
		SDKHelper.initAppToken(GlobalDefines.sAPPMode, GlobalDefines.sAPPMode == 1 ? GlobalDefines.sAccessToken : accessToken);
		// 初始化应用的服务器列表信息
		GlobalDefines.getServerList();
	}

	private void initWeChat() {
		// mWXApi stays null unless the app is logged in, is a V380Pro build, and is not
		// customized.
		if (GlobalDefines.sAPPMode == 1 &&
				GlobalConfiguration.sIsV380Pro &&
				!GlobalConfiguration.sIsCustomized) {
			// 初始话 微信sdk
			mWXApi = WXAPIFactory.createWXAPI(this, GlobalDefines.WECHAT_APP_ID, true);
			// 将该app注册到微信
			mWXApi.registerApp(GlobalDefines.WECHAT_APP_ID);
		}
	}

	private void initUserService() {
		// -1 means no stored value. changeFragment relies on -1 to defer the cloud tab.
		GlobalDefines.sUserCloudServiceType = SPUtil.getAppSharePreferences(this)
				.getInt("KEY_GET_USER_CLOUD_SERVICE", -1);
		GlobalDefines.sUserCloudServiceTimeType = SPUtil.getAppSharePreferences(this)
				.getInt("KEY_GET_USER_CLOUD_SERVICE_TIME", -1);
	}

	private void initUserPosition() {
		if (GlobalDefines.sAPPMode == 1) {
			LogUtil.i("HomePageActivity", "run: initUserPosition -> userPosition: " + GlobalDefines.sArea);
			// Runs only for a logged-in user with no stored area. getLanguageType must not return
			// null here.
			if (GlobalDefines.sArea == null || GlobalDefines.sArea.equals("")) {
				String currentLanguage = GlobalDefines.getLanguageType(this);
				LogUtil.i("HomePageActivity", "run: initUserPosition -> currentLanguage: " + currentLanguage);
				// Oversea builds and non-"cn" languages ask the user for an area. Otherwise "cn"
				// is set without asking.
				if (GlobalConfiguration.sIsOversea || !currentLanguage.equals("cn")) {
					isShowUserPositionDialog = true;
					showAreaSelectionDialog();
				} else {
					LogUtil.i("HomePageActivity", "run: initUserPosition -> 默认设置cn");
					mArea = "cn";
					startSetUserPosition("cn");
				}
			}
		}
	}

	private void initNetworkChangeReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		//监听
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		//注册
		mNetworkChangeReceiver = new NetworkChangeReceiver();
		// The field holds the reference needed to unregister the receiver, and calling this again
		// overwrites it.
		registerReceiver(mNetworkChangeReceiver, intentFilter);
	}

    private void startSetUserPosition(String area) {
        LogUtil.d("WIFI_TAG", "40");
        if (GlobalDefines.canRequestDataFromNetwork(this)) {
            showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    OkHttpUtil.cancelSetUserPosition();
                }
            });
            OkHttpUtil.setUserPosition(area, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("HomePageActivity", "run: setUserPosition -> onFailure -> exception: " + e.toString());
                    // Cancelling the loading dialog cancels the call, and OkHttp reports a
                    // cancelled call through onFailure, so no failure message is posted for a
                    // cancel the user made.
                    if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseData = null;
                        if (response.body() != null) {
                            responseData = response.body().string();
                        }
                        // The body is read once into responseData. A missing body or a cancelled
                        // call never reaches the parser.
                        if (responseData != null && !call.isCanceled()) {
                            LogUtil.i("HomePageActivity", "setUserPosition responseData: " + responseData);
                            try {
                                Gson gson = new Gson();
                                SetUserAreaJsonParse setUserAreaJsonParse = gson.fromJson(responseData, SetUserAreaJsonParse.class);
                                if (setUserAreaJsonParse != null) {
                                    int result = setUserAreaJsonParse.getResult();
                                    int errorCode = setUserAreaJsonParse.getError_code();
                                    // Success needs both result and error_code to be 0. Any other
                                    // pair posts 10001 with the server's error_code.
                                    if (result == 0 && errorCode == 0) {
                                        String userPosition = setUserAreaJsonParse.getData().getUser_position();
                                        // The success message carries arg 10000, the server error
                                        // code (0 here) and the returned user position. The
                                        // failure message carries 10001.
                                        sendMsg(10139, 10000, errorCode, userPosition);
                                    } else {
                                        sendFailureMsg(errorCode);
                                    }
                                } else {
                                    sendFailureMsg(-1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.e("HomePageActivity", "setUserPosition exception: " + e.toString());
                            }
                        } else {
                            if (!call.isCanceled()) {
                                sendFailureMsg(-1);
                            }
                        }
                    } else {
                        response.close();
                        if (!call.isCanceled()) {
                            sendFailureMsg(-1);
                        }
                    }
                }

                // errorCode is the server's error_code when the server answered, and -1 for
                // transport, HTTP or empty-body failures.
                private void sendFailureMsg(int errorCode) {
                    sendMsg(10139, 10001, errorCode);
                }

            });
        } else {
            showToast(getString(R.string.str_network_error), Toast.LENGTH_SHORT);
        }
    }

    private void showAreaSelectionDialog() {
        mAreaSelectionDialog = new AreaSelectionDialog(this);
        mAreaSelectionDialog.setOnConfirmClickListener(new AreaSelectionDialog.OnConfirmClickListener() {
            @Override
            public void onClickConfirm(int id, AccountRegionInfo item) {
                mArea = item.getUserPosition();
                startSetUserPosition(mArea);
            }
        });
        // The dialog cannot be dismissed by back or an outside tap, so leaving it requires a
        // confirmed area.
        mAreaSelectionDialog.setCancelable(false);
        mAreaSelectionDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Layouts without a bottom tab bar fall back to whatever fragment is in fl_container.
        if (binding.bottomTabBar != null){
            // Tab 2 holds AssistFragment when sPlaza is 10 and VideoSquareFragment otherwise, and
            // back is routed to match.
            if ((binding.bottomTabBar.getSelectedTabPosition()) == 2) {
                if (GlobalDefines.sPlaza == 10) {
                    if (mAssistFragment != null) {
                        mAssistFragment.backMethod();
                    } else {
                        exitApp(true);
                    }
                } else {
                    if (mVideoSquareFragment != null) {
                        // A hidden square main view means a sub-page is open, so back returns to
                        // the main view instead of exiting.
                        if (mVideoSquareFragment.getVideoSquareMain() != null && mVideoSquareFragment.getVideoSquareMain().getVisibility() == View.GONE) {
                            mVideoSquareFragment.showMain();
                        } else {
                            exitApp(true);
                        }
                    } else {
                        exitApp(true);
                    }
                }
            } else if (binding.llGuideLayout.getVisibility() == View.VISIBLE) {
                closeIntegralGuide();
            } else if (binding.clGuideLayoutProfile.getVisibility() == View.VISIBLE) {
                closeIntegralGuideProfile();
            } else if (binding.clMoreMenuLayout.getVisibility() == View.VISIBLE) {
                hideMoreMenu();
            } else {
                // When the cloud storage fragment exists, back is handed to its web view and
                // exitApp is not called here.
                if (mNewCloudStorageFragment != null) {
                    mNewCloudStorageFragment.webBackToMain();
                } else {
                    exitApp(true);
                }
            }
        } else {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
            if (currentFragment != null){
                if (currentFragment instanceof AssistFragment){
                    ((AssistFragment)currentFragment).backMethod();
                } else if (currentFragment instanceof VideoSquareFragment){
                    VideoSquareFragment squareFragment = (VideoSquareFragment) currentFragment;
                    if (squareFragment.getVideoSquareMain() != null && squareFragment.getVideoSquareMain().getVisibility() == View.GONE) {
                        squareFragment.showMain();
                    } else {
                        exitApp(true);
                    }
                } else {
                    exitApp(true);
                }
            } else {
                exitApp(true);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While an ad is showing, back and home key events are consumed and never reach the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && isShowingAd) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called from page JavaScript. Methods annotated this way run on the WebView's bridge thread,
     * not the UI thread.
     */
    @JavascriptInterface
    public void OpenNewPage(String path) {
        LogUtil.i("HomePageActivity", "OpenNewPage " + path);
        // With no devices in the list only a tip is shown and no page opens.
        if (DeviceManager.getInstance().isDeviceListEmpty()) {
            showToast(getResources().getString(R.string.str_add_device_tips), Toast.LENGTH_SHORT);
        } else {
            if (GlobalDefines.isSupportNewCloudStorage()) {
                // The refresh flag is set before opening type 10 so cloud storage data reloads
                // afterwards. Type 1 opens without it.
                GlobalDefines.sIsNeedRefreshNewCloudStorageData = true;
                H5PayActivity.actionStart(this, path, 10);
            } else if (GlobalDefines.isSupportNewCloudStorage()) {
                GlobalDefines.sIsNeedRefreshNewCloudStorageData = true;
                H5PayActivity.actionStart(this, path, 10);
            } else {
                H5PayActivity.actionStart(this, path, 1);
            }

        }
    }

    @JavascriptInterface
    public void OpenNewTlvPage(String path) {
        LogUtil.i("HomePageActivity", "OpenNewTlvPage " + path);
        H5PayActivity.actionStart(this, path, 7);
    }


    @SuppressLint("WifiManagerLeak")
    public void openMulticast() {
        try {
            WifiManager mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Android filters Wi-Fi multicast packets unless a multicast lock is held. A new lock
            // object is created on each call.
            mMulticastLock = mWifiManager.createMulticastLock("multicast");
            mMulticastLock.acquire();
            isMulticastAcquired.set(true);
        } catch (Exception e) {
            mMulticastLock = null;
            isMulticastAcquired.set(false);
        }
    }

    public void closeMulticast() {
        try {
            // isHeld avoids releasing a lock that is not held, and compareAndSet lets only one
            // caller release, even on repeated or concurrent calls.
            if (mMulticastLock != null && mMulticastLock.isHeld() && isMulticastAcquired.compareAndSet(true, false)) {
                mMulticastLock.release();
            }
        } catch (Exception e) {
            LogUtil.e("HomePageActivity", "closeMulticast error: " + e.getMessage());
            isMulticastAcquired.set(false);
        }
    }

    public void loadShareNews() {
        LogUtil.d("WIFI_TAG", "run: loadShareNews");
        // Share news is loaded only when sAPPMode is 1. The int passed on is 1 when Google Play
        // billing is available, else 0.
        if (GlobalDefines.sAPPMode == 1){
            if (GlobalConfiguration.sIsOversea) {
                if (isGooglePlayBillingAvailable()) {
                    startLoadShareNews(1);
                } else {
                    LogUtil.i("GooglePlayPayActivityTEST", "loadShareNews call checkGooglePlayBillingAvailable");
                    checkGooglePlayBillingAvailable(new GooglePlayBillingAvailableCallback() {
                        @Override
                        public void onAvailableCallback(boolean available, int responseCode) {
                            LogUtil.i("GooglePlayPayActivityTEST", "onAvailableCallback available = " + available + ", responseCode = " + responseCode);
                            // The billing callback may arrive off the main thread, so the request
                            // is started through the activity handler.
                            mBaseActivityHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    startLoadShareNews(available ? 1 : 0);
                                }
                            });
                        }
                    });
                }
            } else {
                startLoadShareNews(0);
            }
        }
    }

    private void startLoadShareNews(int available) {
        initSharePreferences();
        // The stored message version defaults to 0 when none has been saved yet.
        int version = mSP.getInt("KEY_MY_MESSAGE_MSG_VER", 0);
        // The token is captured when the request is made and returned in the bundle as
        // request_token. It may differ from sAccessToken by the time the message is handled.
        String accessToken = GlobalDefines.sAccessToken;
        OkHttpUtil.loadShareNews2(this, accessToken, version, mFirstRequest, available, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("HomePageActivity", "run: loadShareNews -> onFailure -> exception: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseData = null;
                    if (response.body() != null) {
                        responseData = response.body().string();
                    }
                    if (responseData != null && !call.isCanceled()) {
                        LogUtil.i("GooglePlayPayActivityTEST", "run: loadShareNews -> onResponse -> responseData: " + responseData);
                        // After the first successful response mFirstRequest is 0, so only earlier
                        // requests send its starting value. This write happens on the OkHttp
                        // callback thread.
                        mFirstRequest = 0;
                        Bundle bundle = new Bundle();
                        bundle.putString("msgData", responseData);
                        bundle.putString("request_token", accessToken);
                        // Failures and unsuccessful responses post nothing; the next scheduled run
                        // simply requests again.
                        sendMsgWithBundle(10412, 10000, 0, bundle);
                    }
                } else {
                    response.close();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        LogUtil.i("HomePageActivity", "run: onStart , sIsCanDiscoverDevice = " +GlobalDefines.sIsCanDiscoverDevice);
        LogUtil.d("HomePageActivity", "run: loadShareNews 04");
        // In the non-customized Pro build with billing not yet known, no async check runs here;
        // only isAppOnStart is set.
        if (GlobalConfiguration.sIsV380Pro && !GlobalConfiguration.sIsCustomized) {
            if (GlobalDefines.sAPPMode == 1) {
                if (GlobalConfiguration.sIsOversea) {
                    if (isGooglePlayBillingAvailable()) {
                        startLoadShareNews(1);
                    } else {
                        isAppOnStart = true;
                    }
                } else {
                    startLoadShareNews(0);
                }
            }
        } else {
            loadShareNews();
        }
        // Removing before posting keeps repeated onStart calls from queueing two runs. The delay
        // is 60 × 1000 = 60000 ms.
        mBaseActivityHandler.removeCallbacks(mLoadShareNewsRunnable);
        //每1分钟检测一次
        mBaseActivityHandler.postDelayed(mLoadShareNewsRunnable, 60 * 1000L);
        SharedPreferences sharedPreferences = SPUtil.getAppSharePreferences(this);
        // Zone index defaults to 0 when no area has been selected.
        int zoneIndex = sharedPreferences.getInt("KEY_AREA_SELECT", 0);
        Functions.setZoneIndex(zoneIndex);
        super.onStart();
        bindAPNetwork(this,mConnectivityManager);
        boolean isSearchNearbyDevice = sharedPreferences.getBoolean("KEY_IS_SEARCH_NEARBY_DEVICE", true);
        // Discovery polling needs three things: the preference (default true),
        // sIsCanDiscoverDevice, and no user-position dialog being shown.
        if (isSearchNearbyDevice && GlobalDefines.sIsCanDiscoverDevice && !isShowUserPositionDialog){
            startPollingDiscoverDevice(true);
        }
    }

    @Override
    protected void onStop() {
        // This undoes onStart: it stops discovery polling, cancels any in-flight share-news
        // request, drops the periodic runnable and unbinds the network.
        stopPollingDiscoverDevice();
        OkHttpUtil.cancelLoadShareNews2();
        mBaseActivityHandler.removeCallbacks(mLoadShareNewsRunnable);
        if (isFinishing()) {
            LogUtil.e("HomePageActivity", "onStop removeCallbacks mLoadShareNewsRunnable");
        }
        super.onStop();
        unBindNetwork(mConnectivityManager);
    }

    public void showOrHideBottomBar(boolean isShow) {
        if (binding != null) {
            if (binding.bottomTabBar != null) {
                if (isShow) {
                    binding.bottomTabBar.setVisibility(View.VISIBLE);
                } else {
                    binding.bottomTabBar.setVisibility(View.GONE);
                }
            }
        }
    }

    private void deleteDamagedFile() {
        // File deletion runs on a separate thread to keep disk work off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences appSharePreferences = SPUtil.getAppSharePreferences(HomePageActivity.this);
                String filePath = appSharePreferences.getString("DOWNLOAD_FILE_PATH", "");
                String filePathList = appSharePreferences.getString("DOWNLOAD_FILE_PATH_LIST", "");
                boolean isCompleted = appSharePreferences.getBoolean("DOWNLOAD_FILE_COMPLETE", false);
                // DOWNLOAD_FILE_COMPLETE false means the last download did not finish. The single
                // path and each path in the JSON list are then deleted, and empty paths are
                // skipped.
                if (!isCompleted) {
                    if (!"".equals(filePath)) {
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    if (!"".equals(filePathList)) {
                        try {
                            JSONArray array = new JSONArray(filePathList);
                            for (int i = 0; i < array.length(); i++) {
                                String path = array.getString(i);
                                if (!"".equals(path)) {
                                    File file = new File(path);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                // The video directory is cleaned whether or not the last download completed.
                try {
                    String videoFilePath = GlobalDefines.getVideoFilePath();
                    if (videoFilePath != null) {
                        File fileDir = new File(videoFilePath);
                        if (fileDir.exists() && fileDir.isDirectory()) {
                            File[] files = fileDir.listFiles(new FilenameFilter() {
                                @Override
                                public boolean accept(File dir, String name) {
                                    // keep finished .mp4/.MP4 recordings, delete everything else including "_temp.mp4" leftovers
                                    return !(((name.endsWith(".mp4") || name.endsWith(".MP4")) && !name.endsWith("_temp.mp4")));
                                }
                            });
                            if (files != null) {
                                for (File file : files) {
                                    // Only plain files directly in the directory are removed.
                                    // Subdirectories are left alone.
                                    if (!file.isDirectory()) {
                                        // A failed delete is retried once, and a second failure is
                                        // ignored.
                                        if (!file.delete()) {
                                            file.delete();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void clearNearByDialog() {
        if (mSearchNearbyDeviceDialog != null) {
            mSearchNearbyDeviceDialog.clearNearbyDevice();
        }
    }

    private void showNearByDialog(List<NearbyDeviceInfo> deviceList) {
        LogUtil.i(
                "HomePageActivity",
                "showNearByDialog:"
                        + mSearchNearbyDeviceDialog
                        + " \n"
                        + "cur:"
                        + (mSearchNearbyDeviceDialog != null
                                ? mSearchNearbyDeviceDialog.nearbyDevice()
                                : "")
                        + "\nnew:"
                        + deviceList
                        + "\nmCurrentIndex = "
                        + mCurrentIndex);
        // Returns before the dialog is created or fed, so devices found during this time are never
        // merged in later.
        if (mCurrentIndex != 0) {
            return;
        }
        // The dialog and its listener are built once and reused. Later calls only add devices to
        // the existing instance.
        if (mSearchNearbyDeviceDialog == null) {
            mSearchNearbyDeviceDialog = new SearchNearbyDeviceDialog();
            mSearchNearbyDeviceDialog.setNearbyDeviceListner(
                    new SearchNearbyDeviceDialog.NearbyDeviceListner() {
                        @Override
                        public void onClickIgnore() {}

                        @Override
                        public void onClickToConnect(NearbyDeviceInfo deviceInfo) {
                            LogUtil.i("HomePageActivity", "点击连接：" + deviceInfo);
                            // Type 1 and 3 come from searchNearbyDevice: an SSID ending in "_lan"
                            // gives 3, any other gives 1. Any value other than 1, 2 or 3 does
                            // nothing.
                            if (deviceInfo.getConnectType() == 1) {
                                // AP设备
                                clickAP(deviceInfo);
                            } else if (deviceInfo.getConnectType() == 2) {
                                // 蓝牙点击
                                clickBle(deviceInfo);
                            } else if (deviceInfo.getConnectType() == 3) {
                                // 局域网AP设备
                                clickAPLan();
                            }
                        }

                        private void clickAP(NearbyDeviceInfo deviceInfo) {
                            int deviceId = 0;
                            int connectType = 0;

                            // Returns before sIsFromHomePage is set. Every activity is finished,
                            // so the home page does not survive this path.
                            if (GlobalDefines.sAPPMode == 0
                                    && GlobalDefines.sScanResult != null
                                    && GlobalConfiguration.sIsSupportNewPlatform
                                    && com.ralnoto.sdk.tools.GlobalDefines.isNewPlatformDeviceAP(
                                            GlobalDefines.sScanResult.SSID)) {
                                // 新平台AP设备需先登录账户
                                showToast(com.ralnoto.v380.R.string.pls_login_account_first_before_add_device);
                                ActivityManager.getActivityManager().finishAllActivity();
                                LoginActivity.actionStart(HomePageActivity.this);
                                return;
                            }
                            GlobalDefines.sIsFromHomePage = true;
                            // Both direct-add branches read GlobalDefines.sScanResult, not the
                            // clicked deviceInfo. They also require the phone to already be joined
                            // to that exact SSID.
                            if (GlobalConfiguration.sIsSupportNewPlatform
                                    && GlobalDefines.sScanResult != null
                                    && com.ralnoto.sdk.tools.GlobalDefines.isNewPlatformDeviceAP(
                                            GlobalDefines.sScanResult.SSID)
                                    && GlobalDefines.sScanResult.SSID.equals(getCurrentWiFiName())) {
                                // 新平台 当前连接AP 直接进行连接添加
                                deviceId =
                                        com.ralnoto.sdk.tools.GlobalDefines.parseDeviceIDFormAPName(
                                                GlobalDefines.sScanResult.SSID);
                                // The device ID parsed from the SSID is used both as the numeric
                                // ID and as its string name.
                                DeviceInfo deviceInfo1 =
                                        new DeviceInfo(
                                                -1,
                                                deviceId,
                                                String.valueOf(deviceId),
                                                "192.168.1.1",
                                                8089,
                                                "",
                                                "",
                                                deviceId + ".nvdvr.net",
                                                0);
                                deviceInfo1.setnOnLineStat(101);
                                deviceInfo1.setlOnLineStatChaneTime(System.currentTimeMillis());
                                deviceInfo1.setPlatformType(Defines.DEVICE_PLATFORM_TYPE_NEW);
                                deviceInfo1.setnSaveType(Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD);
                                // The new-platform branch passes 21, port 8089 and an empty user
                                // name. The older "MV" branch below passes 24, port 8800, "admin"
                                // and platform type 1.
                                AddDeviceActivity.actionStart(
                                        HomePageActivity.this,
                                        21,
                                        GlobalDefines.sScanResult,
                                        deviceInfo1);
                            } else if (GlobalDefines.sScanResult != null
                                    && GlobalDefines.sScanResult.SSID != null
                                    && GlobalDefines.sScanResult.SSID.startsWith("MV")
                                    && GlobalDefines.sScanResult.SSID.equals(getCurrentWiFiName())) {
                                // 旧平台设备 直接进行添加
                                deviceId =
                                        com.ralnoto.sdk.tools.GlobalDefines.parseDeviceIDFormAPName(
                                                GlobalDefines.sScanResult.SSID);
                                DeviceInfo deviceInfo1 =
                                        new DeviceInfo(
                                                -1,
                                                deviceId,
                                                String.valueOf(deviceId),
                                                "192.168.1.1",
                                                8800,
                                                "admin",
                                                "",
                                                deviceId + ".nvdvr.net",
                                                0);
                                deviceInfo1.setnOnLineStat(101);
                                deviceInfo1.setlOnLineStatChaneTime(System.currentTimeMillis());
                                deviceInfo1.setPlatformType(1);
                                AddDeviceActivity.actionStart(
                                        HomePageActivity.this,
                                        24,
                                        GlobalDefines.sScanResult,
                                        deviceInfo1);
                            } else {
                                // 未连接设备AP时进入AP添加流程
                                if (deviceInfo != null) {
                                    deviceId = deviceInfo.getDeviceId();
                                    if (deviceInfo.getScanResult() != null) {
                                        // The new-platform test runs first, so an SSID that also
                                        // starts with "MV" gets the new-platform type.
                                        if (com.ralnoto.sdk.tools.GlobalDefines.isNewPlatformDeviceAP(
                                                deviceInfo.getScanResult().SSID)) {
                                            connectType = Defines.DEVICE_PLATFORM_TYPE_NEW;
                                        } else if (deviceInfo
                                                .getScanResult()
                                                .SSID
                                                .startsWith("MV")) {
                                            connectType = 1;
                                        }
                                    }
                                }
                                AddDeviceActivity.actionStart(
                                        HomePageActivity.this,
                                        AddDeviceActivity.ConfigType.AP,
                                        deviceId,
                                        connectType);
                            }
                        }

                        private void clickBle(NearbyDeviceInfo deviceInfo) {
                            // Unlike clickAP, this only shows a toast and leaves the activity
                            // stack as it is.
                            if (GlobalDefines.sAPPMode == 0) {
                                // 需先登录账户
                                showToast(com.ralnoto.v380.R.string.pls_login_account_first_before_add_device);
                                return;
                            }
                            BluetoothDevice bluetoothDevice =
                                    deviceInfo.getmScanBleDevice();
                            // With no BLE device nothing opens, and sIsFromHomePage is left
                            // unchanged.
                            if (bluetoothDevice != null) {
                                GlobalDefines.sIsFromHomePage = true;
                                AddDeviceActivity.actionStart(
                                        HomePageActivity.this,
                                        AddDeviceActivity.ConfigType.BLUETOOTH,
                                        bluetoothDevice);
                            }
                        }

                        private void clickAPLan() {
                            LogUtil.d(
                                    "HomePageActivity",
                                    "clickAPLan  GlobalDefines.sScanResult= " + GlobalDefines.sScanResult);
                            // Set before the check, so it stays true even when the else branch
                            // only logs.
                            GlobalDefines.sIsFromHomePage = true;
                            if (GlobalDefines.sScanResult != null
                                    && GlobalDefines.sScanResult.SSID != null
                                    && GlobalDefines.sScanResult.SSID.startsWith("MV")
                                    && GlobalDefines.sScanResult.SSID.equals(getCurrentWiFiName())) {
                                // 已连接设备AP 直接进行添加
                                AddDeviceActivity.actionStart(
                                        HomePageActivity.this,
                                        AddDeviceActivity.ConfigType.LAN_AP,
                                        GlobalDefines.sScanResult);
                            } else {
                                LogUtil.d(
                                        "HomePageActivity",
                                        "GlobalDefines.sScanResult= " + GlobalDefines.sScanResult);
                            }
                        }
                    });
        }
        mSearchNearbyDeviceDialog.addNearbyDevice(deviceList);
        LogUtil.i(
                "HomePageActivity",
                "showNearByDialog "
                        + mSearchNearbyDeviceDialog.getNearbyDeviceSize()
                        + " "
                        + getSupportFragmentManager()
                                .findFragmentByTag(mSearchNearbyDeviceDialog.getClass().getCanonicalName())
                        + " "
                        + mSearchNearbyDeviceDialog.isAdded()
                        + " "
                        + mSearchNearbyDeviceDialog.isResumed()
                        + " "
                        + mSearchNearbyDeviceDialog.isShowing());
        // Requiring both not added and not showing keeps the same fragment from being added twice
        // under its class-name tag.
        if (mSearchNearbyDeviceDialog.getNearbyDeviceSize() > 0
                && !mSearchNearbyDeviceDialog.isAdded()
                && !mSearchNearbyDeviceDialog.isShowing()) {
            mSearchNearbyDeviceDialog.show(
                    getSupportFragmentManager(), mSearchNearbyDeviceDialog.getClass().getCanonicalName());
            // When isUpdate is set, the dialog is attached but its window is hidden. The null
            // check covers getDialog() being null right after show(), because show() commits the
            // fragment transaction asynchronously.
            if (isUpdate) {
                if (mSearchNearbyDeviceDialog.getDialog() != null) {
                    mSearchNearbyDeviceDialog.getDialog().hide();
                }
            }
        }
    }

    private void searchNearbyDevice() {
        LogUtil.d("WIFI_TAG", "searchNearbyDevice");
        mScanInfoAP.clear();
        mScanInfoWifi.clear();
        int nWifiResultNum = 0;
        // 获取当前手机所有wifi和AP信息
        for (int i = 0; i < 3; i++) {
            scanWifiList();
            if (mScanInfoAP.size() > 0) {
                nWifiResultNum = mScanInfoAP.size();
                break;
            }
        }
        String currentWiFiName = null;
        boolean isConnectNewPlatformDevice = false;
        // Without new-platform support currentWiFiName stays null. Every "_lan" entry then fails
        // equals(null) and is left out of the list.
        if (GlobalConfiguration.sIsSupportNewPlatform) {
            currentWiFiName = getCurrentWiFiName();
            LogUtil.d("HomePageActivity", "searchNearbyDevice: currentWiFiName=" + currentWiFiName);
            isConnectNewPlatformDevice =
                    com.ralnoto.sdk.tools.GlobalDefines.isNewPlatformDeviceAP(currentWiFiName);
        }

        List<NearbyDeviceInfo> deviceList = new ArrayList<>();
        for (int i = 0; i < nWifiResultNum; i++) {
            WifiScanInfo wifiScanInfo = mScanInfoAP.get(i);
            // 移除新平台AP信息
            if (GlobalConfiguration.sIsSupportNewPlatform
                    && wifiScanInfo != null
                    && wifiScanInfo.getScanResult() != null
                    && com.ralnoto.sdk.tools.GlobalDefines.isNewPlatformDeviceAP(
                            wifiScanInfo.getScanResult().SSID)) {
                // New-platform APs are kept only while the phone is joined to one, and then only
                // that same SSID. So at most one such entry survives.
                if (!isConnectNewPlatformDevice) {
                    LogUtil.d(
                            "HomePageActivity",
                            "searchNearbyDevice: filter " + wifiScanInfo.getScanResult().SSID);
                    continue;
                } else {
                    // 移除非当前连接wifi
                    if (!wifiScanInfo.getScanResult().SSID.equals(currentWiFiName)) {
                        LogUtil.d(
                                "HomePageActivity",
                                "searchNearbyDevice: filter " + wifiScanInfo.getScanResult().SSID);
                        continue;
                    }
                }
            }
            NearbyDeviceInfo deviceInfo = new NearbyDeviceInfo();
            deviceInfo.setDeviceId(
                    com.ralnoto.sdk.tools.GlobalDefines.parseDeviceIDFormAPName(
                            wifiScanInfo.getScanResult().SSID));
            deviceInfo.setName(wifiScanInfo.getScanResult().SSID);
            deviceInfo.setScanResult(wifiScanInfo.getScanResult());
            deviceInfo.setConnectType(
                    wifiScanInfo.getScanResult().SSID.endsWith("_lan")
                            ? 3
                            : 1);
            // A LAN entry is offered only when it is the Wi-Fi the phone is joined to. Example: on
            // "MV123_lan", only "MV123_lan" passes, while other "_lan" SSIDs are skipped.
            if (deviceInfo.getConnectType() != 3
                    || wifiScanInfo.getScanResult().SSID.equals(currentWiFiName)) {
                // 非lan模式设备直接添加设备 lan模式设备需要匹配连接wifi
                deviceList.add(deviceInfo);
            }
        }
        // An empty list leaves an existing dialog as it is.
        if (deviceList.size() > 0) {
            showNearByDialog(deviceList);
        }
    }


    /**
     * Splits the scan into device APs (type 2: an "MV" prefix or a new-platform AP) and other
     * Wi-Fi (type 1). Each list holds one entry per SSID.
     */
    public void scanWifiList() {
        if (mWifiManager == null) {
            return;
        }
        LogUtil.d("WIFI_TAG", "scanWifiList");
        mWifiManager.startScan();
        List<ScanResult> scanResults = null;
        try {
            scanResults = mWifiManager.getScanResults();
        } catch (Exception e) {
            e.getStackTrace();
        }
        // On null results the lists keep their previous contents. They are cleared only once fresh
        // results exist.
        if (scanResults == null) {
            return;
        }
        mScanWifiListAP.clear();
        mScanWifiListWifi.clear();
        mScanInfoAP.clear();
        mScanInfoWifi.clear();
        boolean isRepeat; // 过滤重复的热点
        for (ScanResult scanResult : scanResults) {
            WifiScanInfo wifiScanInfo = new WifiScanInfo();
            wifiScanInfo.setScanResult(scanResult);
            // 判断此热点是AP还是Wifi
            if (scanResult.SSID.startsWith("MV")
                || (GlobalConfiguration.sIsSupportNewPlatform
                && com.ralnoto.sdk.tools.GlobalDefines.isNewPlatformDeviceAP(scanResult.SSID))) {
                wifiScanInfo.setWifiType(2);
                isRepeat = false;
                // 移除相同的AP信息
                for (WifiScanInfo scanInfo : mScanInfoAP) {
                    if (scanInfo.getScanResult().SSID.equals(scanResult.SSID)) {
                        isRepeat = true;
                        break;
                    }
                }
                if (isRepeat) {
                    continue;
                }
                mScanInfoAP.add(wifiScanInfo);
            } else {
                wifiScanInfo.setWifiType(1);
                isRepeat = false;
                // 移除相同的Wifi信息
                for (WifiScanInfo scanInfo : mScanInfoWifi) {
                    if (scanInfo.getScanResult().SSID.equals(scanResult.SSID)) {
                        isRepeat = true;
                        break;
                    }
                }
                if (isRepeat) {
                    continue;
                }
                mScanInfoWifi.add(wifiScanInfo);
            }
        }
        sortWifiList(mScanInfoAP);
        sortWifiList(mScanInfoWifi);
    }
    /**
     * The callback, and with it isNeedIgnore, is fixed when first created. A later call reuses the
     * old flag until stopBLEDeviceSearch clears the callback.
     */
    public void startBLEDeviceSearch(boolean isNeedIgnore) {
        if (mScanCallback == null) {
            mScanCallback = new HomePageScanCallback(this, isNeedIgnore);
        }
        boolean isStartScan = BluetoothUtils.startLeScan(mScanCallback);
        LogUtil.i("HomePageActivity", "扫描蓝牙设备：" + (isStartScan ? "成功" : "失败"));
        // The BLE list is cleared only when a scan actually started, so a failed start keeps
        // earlier results.
        if (isStartScan) {
            mScanInfoBle.clear();
        }
    }

    public void stopBLEDeviceSearch() {
        if (mScanCallback != null) {
            BluetoothUtils.stopLeScan(mScanCallback);
            // Cleared so the next start builds a callback with the current isNeedIgnore.
            mScanCallback = null;
        }
    }

    public void startPollingDiscoverDevice(boolean isNeedIgnore) {
        LogUtil.d("HomePageActivity", "startPollingDiscoverDevice() called");
        // Stopping first cancels any earlier timer and bumps both IDs before a new session starts.
        stopPollingDiscoverDevice();

        mScanInfoAP.clear();
        // This list is shared with other threads, so it is only cleared under its own lock.
        synchronized (mSearchDeviceInfoList) {
            mSearchDeviceInfoList.clear();
        }
        mScanInfoBle.clear();
        clearDiscoverDialog();

        mIsPollingDiscoverDevice = true;

        // 开启蓝牙搜索
        if (EasyPermissions.hasPermissions(this, BluetoothUtils.getBlueToothPermissions())) {
            if (BluetoothUtils.isBlueToothOpen()) {
                startBLEDeviceSearch(isNeedIgnore);
            }
        }

        // 发送定时器轮询
        final int currentTimerId = ++mPollingDiscoverDeviceTimerId;
        mPollingDiscoverDeviceTimer = new Timer();
        // First run is immediate, then every 60000 ms, on the Timer's background thread.
        mPollingDiscoverDeviceTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {
                        if (currentTimerId != mPollingDiscoverDeviceTimerId) {
                            return;
                        }

                        mScanInfoAP.clear();
                        synchronized (mSearchDeviceInfoList) {
                            mSearchDeviceInfoList.clear();
                        }

                        mScanInfoBle.clear();

                        // 有定位权限且GPS和WiFi开启时搜索AP和局域网设备
                        String[] perms = {
                            "android.permission.ACCESS_COARSE_LOCATION",
                            "android.permission.ACCESS_FINE_LOCATION"
                        };
                        // AP and LAN discovery needs location permission, GPS on and Wi-Fi on. If
                        // any one is missing, this tick skips it.
                        if (EasyPermissions.hasPermissions(HomePageActivity.this, perms)) {
                            if (getGpsStatus(HomePageActivity.this)) {
                                if (checkWifiSwitchStatus(HomePageActivity.this)) {
                                    // Each tick passes a new ID. A later tick or a stop changes
                                    // the field, so an ID handed to an earlier run no longer
                                    // matches it.
                                    discoverDeviceFunc(++mScanNearbyDeviceThreadID, isNeedIgnore);
                                }
                            }
                        }

                        // Sent on every tick, even when the Wi-Fi discovery above was skipped.
                        if (mDeviceListFragment != null) {
                            mDeviceListFragment.sendMsg(10402, 10000, 10000);
                        }
                    }
                },
                0L,
                60000L);
    }

    public void stopPollingDiscoverDevice() {
        LogUtil.d("HomePageActivity", "stopPollingDiscoverDevice() called");
        mIsPollingDiscoverDevice = false;
        // Timer.cancel() does not stop a task already running. This bump makes any run that has
        // not yet reached its ID check return early.
        ++mPollingDiscoverDeviceTimerId;
        ++mScanNearbyDeviceThreadID;

        // 关闭蓝牙搜索
        stopBLEDeviceSearch();

        if (mPollingDiscoverDeviceTimer != null) {
            mPollingDiscoverDeviceTimer.cancel();
            mPollingDiscoverDeviceTimer = null;
        }
    }

    private void discoverDeviceFunc(int tid, boolean showAlertDialog) {
        LogUtil.d("HomePageActivity", "discoverDeviceFunc() called with: tid = [" + tid + "]");
        // Each discovery run has its own tid. A newer run, or a stop, changes
        // mScanNearbyDeviceThreadID, and this run then bails out at its next check. That is why
        // the check is repeated between every slow step and inside each posted runnable.
        if (tid != mScanNearbyDeviceThreadID)
            return;

        // ap方式发现设备
        List<SearchDeviceInfo> newSearchApDeviceInfoList = new ArrayList<>();
        int noResponseCount = 0;
        // Try the Wi-Fi scan at most 3 times and stop at the first non-empty result. If all 3
        // scans come back empty, the AP phase adds nothing and the LAN phase still runs.
        while (noResponseCount < 3 && tid == mScanNearbyDeviceThreadID) {
            // 发送扫描请求
            scanWifiList();
            if (!mScanInfoAP.isEmpty()) {
                break;
            }
            ++noResponseCount;
        }
        LogUtil.d("HomePageActivity", "discoverDeviceFunc: scanAPList=" + (mScanInfoAP != null ? mScanInfoAP.toString() : null));
        for (int i = 0; i < mScanInfoAP.size() && tid == mScanNearbyDeviceThreadID; i++) {
            WifiScanInfo scanInfo = mScanInfoAP.get(i);
            NearbyDeviceInfo newNearbyDeviceInfo = new NearbyDeviceInfo();
            newNearbyDeviceInfo.setName(scanInfo.getScanResult().SSID);
            newNearbyDeviceInfo.setScanResult(scanInfo.getScanResult());
            // Type 1 marks an AP entry. The dialog click handler sends type 1 to clickAP, 2 to
            // clickLan and 3 to clickBle.
            SearchDeviceInfo searchInfo = new SearchDeviceInfo(1, newNearbyDeviceInfo, null);
            int position;
            synchronized (mSearchDeviceInfoList) {
                // An AP entry and a LAN entry for the same device collapse to one position. The AP
                // side's ID is parsed from the SSID and the LAN side's is the reported device ID.
                position = isListExist(mSearchDeviceInfoList, searchInfo);
            }
            if (position == -1) {
                newSearchApDeviceInfoList.add(searchInfo);
            } else {
                synchronized (mSearchDeviceInfoList) {
                    // The lock was released after the lookup, so the list may have shrunk. Recheck
                    // the bounds before using the index.
                    if (position >= 0 && position < mSearchDeviceInfoList.size()) {
                        // An existing entry keeps its type. Only its AP details are refreshed.
                        mSearchDeviceInfoList.get(position).setNearbyDeviceInfo(newNearbyDeviceInfo);
                    }
                }
            }
        }

        if (tid != mScanNearbyDeviceThreadID) {
            return;
        }

        List<SearchDeviceInfo> nearbyDeviceFilterAP = filterDeviceListExist(newSearchApDeviceInfoList);
        if (tid == mScanNearbyDeviceThreadID && mBaseActivityHandler != null) {
            if (!nearbyDeviceFilterAP.isEmpty()) {
                synchronized (mSearchDeviceInfoList) {
                    // Record the new entries before posting. Later rounds and
                    // putLanDeviceToDiscoverDialog then treat them as known and do not offer them
                    // twice.
                    mSearchDeviceInfoList.addAll(nearbyDeviceFilterAP);
                }
                final List<SearchDeviceInfo> searchApDeviceInfoList = nearbyDeviceFilterAP;
                final boolean isNeedIgnore = showAlertDialog;
                // Show the dialog through the handler. Re-check tid there, because the run may
                // have been cancelled before the runnable executes.
                mBaseActivityHandler.post(() -> {
                    if (tid != mScanNearbyDeviceThreadID) {
                        return;
                    }
                    // AP entries have no repeater list. All of them go in as cameras.
                    showDiscoverDialog(null, searchApDeviceInfoList, isNeedIgnore);
                });
            }
            if (tid != mScanNearbyDeviceThreadID) {
                return;
            }

            // lan发现设备
            List<SearchDeviceInfo> newSearchLanDeviceInfoList = new ArrayList<>();
            List<DeviceAsSearch> lanDeviceList = null;
            // LAN discovery runs only on Wi-Fi. Otherwise lanDeviceList stays null and this phase
            // adds nothing.
            if (Functions.isWifiConnected(this)) {
                lanDeviceList = DeviceScanner.getDeviceListFromLanByType3(2, 10);
                LogUtil.d("HomePageActivity", "discoverDeviceFunc: lanDeviceList=" + (lanDeviceList != null ? lanDeviceList.toString() : null));
            }
            if (tid != mScanNearbyDeviceThreadID) {
                return;
            }
            if (lanDeviceList != null && !lanDeviceList.isEmpty()) {
                for (DeviceAsSearch nearbyDeviceInfo : lanDeviceList) {
                    if (tid != mScanNearbyDeviceThreadID) {
                        return;
                    }
                    if (nearbyDeviceInfo == null) {
                        continue;
                    }
                    boolean isRepeater = nearbyDeviceInfo.getSpecDevType() == IoTDevAbilityDefines._abl_spec_devtype.ABL_SPEC_DT_BASE_STATION;
                    // A new-platform device that reports a non-zero bind state is not offered.
                    if (nearbyDeviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW && nearbyDeviceInfo.getBindState() != 0) {
                        LogUtil.d("HomePageActivity", "discoverDeviceFunc: filter lanDevice iot " + nearbyDeviceInfo.getnDevID());
                        continue;
                    }
                    // Of the unbound new-platform devices, only base stations (repeaters) are
                    // kept. Old-platform devices pass both filters.
                    if (nearbyDeviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW && !isRepeater) {
                        LogUtil.d("HomePageActivity", "discoverDeviceFunc: filter lanDevice iot repeater " + nearbyDeviceInfo.getnDevID());
                        continue;
                    }
                    // Type 2 marks a LAN entry, which carries the DeviceAsSearch and its repeater
                    // flag.
                    SearchDeviceInfo searchInfo = new SearchDeviceInfo(2, null, nearbyDeviceInfo, isRepeater);
                    int position;
                    synchronized (mSearchDeviceInfoList) {
                        position = isListExist(mSearchDeviceInfoList, searchInfo);
                    }
                    if (position == -1) {
                        newSearchLanDeviceInfoList.add(searchInfo);
                    } else if (nearbyDeviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                        synchronized (mSearchDeviceInfoList) {
                            if (position >= 0 && position < mSearchDeviceInfoList.size()) {
                                mSearchDeviceInfoList.get(position).setType(2);
                                mSearchDeviceInfoList.get(position).setDeviceInfo(nearbyDeviceInfo);
                                mSearchDeviceInfoList.get(position).setRepeater(isRepeater);
                            }
                        }
                    } else {
                        LogUtil.d("HomePageActivity", "discoverDeviceFunc: filter lanDevice exist " + nearbyDeviceInfo.getnDevID());
                    }
                }
            }

            if (tid != mScanNearbyDeviceThreadID) {
                return;
            }

            List<SearchDeviceInfo> nearbyDeviceFilterLan = filterDeviceListExist(newSearchLanDeviceInfoList);
            if (tid == mScanNearbyDeviceThreadID && mBaseActivityHandler != null) {
                if (!nearbyDeviceFilterLan.isEmpty()) {
                    synchronized (mSearchDeviceInfoList) {
                        mSearchDeviceInfoList.addAll(nearbyDeviceFilterLan);
                    }
                    final List<SearchDeviceInfo> repeaterList = new ArrayList<>();
                    final List<SearchDeviceInfo> cameraList = new ArrayList<>();
                    for (SearchDeviceInfo searchDeviceInfo : nearbyDeviceFilterLan) {
                        if (searchDeviceInfo.isRepeater()) {
                            repeaterList.add(searchDeviceInfo);
                        } else {
                            cameraList.add(searchDeviceInfo);
                        }
                    }
                    final boolean isNeedIgnore = showAlertDialog;
                    mBaseActivityHandler.post(() -> {
                        if (tid != mScanNearbyDeviceThreadID) {
                            return;
                        }
                        showDiscoverDialog(repeaterList, cameraList, isNeedIgnore);
                    });
                }
            }
        }
    }

    /**
     * Returns the index of the first entry with the same device ID, or -1. An ID of 0 or below
     * never matches, so an entry whose ID cannot be read is always treated as new.
     */
    private int isListExist(List<SearchDeviceInfo> list, SearchDeviceInfo searchDeviceInfo) {
        if (list != null && searchDeviceInfo != null) {
            int checkDeviceId = 0;
            if (searchDeviceInfo.getType() == 1) {
                if (searchDeviceInfo.getNearbyDeviceInfo() != null) {
                    checkDeviceId = com.ralnoto.sdk.tools.GlobalDefines.parseDeviceIDFormAPName(searchDeviceInfo.getNearbyDeviceInfo().getName());
                }
            } else if (searchDeviceInfo.getType() == 2) {
                if (searchDeviceInfo.getDeviceInfo() != null) {
                    checkDeviceId = searchDeviceInfo.getDeviceInfo().getnDevID();
                }
            }
            if (checkDeviceId > 0) {
                int listDeviceId = 0;
                for (int i = 0; i < list.size(); i++) {
                    SearchDeviceInfo findDeviceInfo = list.get(i);
                    if (findDeviceInfo == null) {
                        continue;
                    }
                    if (findDeviceInfo.getType() == 1) {
                        if (findDeviceInfo.getNearbyDeviceInfo() != null) {
                            listDeviceId = com.ralnoto.sdk.tools.GlobalDefines.parseDeviceIDFormAPName(findDeviceInfo.getNearbyDeviceInfo().getName());
                        }
                    } else if (findDeviceInfo.getType() == 2) {
                        if (findDeviceInfo.getDeviceInfo() != null) {
                            listDeviceId = findDeviceInfo.getDeviceInfo().getnDevID();
                        }
                    }
                    if (checkDeviceId == listDeviceId) {
                        LogUtil.d("HomePageActivity", "DeviceSearchThread isListExist: " + checkDeviceId);
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Keeps only candidates that have a non-zero numeric string ID and are not already in
     * DeviceManager's device list. The input list is left unchanged.
     */
    private List<SearchDeviceInfo> filterDeviceListExist(List<SearchDeviceInfo> oldList) {
        List<SearchDeviceInfo> newList = new ArrayList<>();
        for (SearchDeviceInfo searchDeviceInfo : oldList) {
            int deviceStrId = 0;
            try {
                // A parse failure leaves 0, so unparsable IDs are dropped the same way as a zero
                // ID.
                deviceStrId = Integer.parseInt(searchDeviceInfo.getDeviceStrId());
            } catch (Exception ignored) {

            }
            if (deviceStrId == 0) {
                continue;
            }
            boolean isNotFind = true;

            // Iterate over a copy, so changes made to the manager's list during the loop do not
            // affect this scan.
            List<DeviceInfoWithAlarmMessage> homeDeviceList = new ArrayList<>(DeviceManager.getInstance().getDeviceList());
            for (DeviceInfoWithAlarmMessage homeDeviceInfo : homeDeviceList) {
                if (homeDeviceInfo == null) {
                    continue;
                }
                if (deviceStrId == homeDeviceInfo.getnDevID()) {
                    LogUtil.d("HomePageActivity", "filterDeviceListExist: " + searchDeviceInfo.getDeviceStrId());
                    isNotFind = false;
                    break;
                }
            }

            if (isNotFind) {
                newList.add(searchDeviceInfo);
            }
        }

        return newList;
    }

    /**
     * Takes LAN results found elsewhere and applies the same filters as discoverDeviceFunc. It is
     * gated by mIsPollingDiscoverDevice instead of a tid. Null, empty, or no longer polling means
     * nothing happens.
     */
    public void putLanDeviceToDiscoverDialog(ArrayList<DeviceAsSearch> deviceList) {
        if (!mIsPollingDiscoverDevice) {
            return;
        }
        if (deviceList == null || deviceList.isEmpty()) {
            return;
        }
        List<SearchDeviceInfo> newSearchLanDeviceInfoList = new ArrayList<>();
        for (DeviceAsSearch nearbyDeviceInfo : deviceList) {
            if (!mIsPollingDiscoverDevice) {
                return;
            }
            if (nearbyDeviceInfo == null) {
                continue;
            }
            boolean isRepeater = nearbyDeviceInfo.getSpecDevType() == IoTDevAbilityDefines._abl_spec_devtype.ABL_SPEC_DT_BASE_STATION;
            if (nearbyDeviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW && nearbyDeviceInfo.getBindState() != 0) {
                LogUtil.d("HomePageActivity", "putLanDeviceToDiscoverDialog: filter lanDevice iot " + nearbyDeviceInfo.getnDevID());
                continue;
            }
            if (nearbyDeviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW && !isRepeater) {
                LogUtil.d("HomePageActivity", "putLanDeviceToDiscoverDialog: filter lanDevice iot repeater " + nearbyDeviceInfo.getnDevID());
                continue;
            }
            SearchDeviceInfo searchInfo = new SearchDeviceInfo(2, null, nearbyDeviceInfo, isRepeater);
            int position;
            synchronized (mSearchDeviceInfoList) {
                position = isListExist(mSearchDeviceInfoList, searchInfo);
            }
            if (position == -1) {
                newSearchLanDeviceInfoList.add(searchInfo);
            } else if (nearbyDeviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                synchronized (mSearchDeviceInfoList) {
                    if (position >= 0 && position < mSearchDeviceInfoList.size()) {
                        mSearchDeviceInfoList.get(position).setType(2);
                        mSearchDeviceInfoList.get(position).setDeviceInfo(nearbyDeviceInfo);
                        mSearchDeviceInfoList.get(position).setRepeater(isRepeater);
                    }
                }
            } else {
                LogUtil.d("HomePageActivity", "putLanDeviceToDiscoverDialog: filter lanDevice exist " + nearbyDeviceInfo.getnDevID());
            }
        }

        if (!mIsPollingDiscoverDevice) {
            return;
        }
        List<SearchDeviceInfo> nearbyDeviceFilterLan = filterDeviceListExist(newSearchLanDeviceInfoList);
        if (!mIsPollingDiscoverDevice) {
            return;
        }
        if (mBaseActivityHandler != null) {
            if (!nearbyDeviceFilterLan.isEmpty()) {
                synchronized (mSearchDeviceInfoList) {
                    mSearchDeviceInfoList.addAll(nearbyDeviceFilterLan);
                }
                final List<SearchDeviceInfo> repeaterList = new ArrayList<>();
                final List<SearchDeviceInfo> cameraList = new ArrayList<>();
                for (SearchDeviceInfo searchDeviceInfo : nearbyDeviceFilterLan) {
                    if (searchDeviceInfo.isRepeater()) {
                        repeaterList.add(searchDeviceInfo);
                    } else {
                        cameraList.add(searchDeviceInfo);
                    }
                }
                mBaseActivityHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mIsPollingDiscoverDevice) {
                            return;
                        }
                        LogUtil.d("HomePageActivity", "putLanDeviceToDiscoverDialog: show");
                        // Always passes true here. Closing a dialog opened from this path turns
                        // sIsCanDiscoverDevice off.
                        showDiscoverDialog(repeaterList, cameraList, true);
                    }
                });
            }
        }
    }

    private void showDiscoverDialog(List<SearchDeviceInfo> repeaterList, List<SearchDeviceInfo> cameraList, boolean isNeedIgnore) {
        if (!isShowAppUpdateDialog() || !isUpdateProgressDialogShowing() || !isInstallFailureDialogShowing()) {
            if (mDiscoverDeviceDialog == null) {
                // The listeners are built only once, on the first call, so they keep that call's
                // isNeedIgnore. Later calls with a different flag add entries but do not change
                // what closing or cancelling does.
                mDiscoverDeviceDialog = new DiscoverDeviceDialog(this).setListener(new DiscoverDeviceDialog.ClickListener() {
                    @Override
                    public void onItemClick(DialogInterface dialog, int which, SearchDeviceInfo searchDeviceInfo) {
                        dialog.dismiss();
                        if (searchDeviceInfo.getType() == 3) {
                            clickBle(searchDeviceInfo);
                        } else if (searchDeviceInfo.getType() == 1) {
                            clickAP(searchDeviceInfo);
                        } else if (searchDeviceInfo.getType() == 2) {
                            clickLan(searchDeviceInfo);
                        }
                    }

                    @Override
                    public void onCloseClick() {
                        LogUtil.d("HomePageActivity", "onCloseClick() called");
                        doOnDiscoverDialogCancel(isNeedIgnore);
                    }

                    // The first two branches read the global sScanResult, not the clicked entry.
                    // They apply only when the phone is already connected to that AP.
                    private void clickAP(SearchDeviceInfo searchDeviceInfo) {
                        // When sAPPMode is 0 and the AP is a new-platform one, the user must log
                        // in first. All activities are finished and the login screen opens.
                        if (GlobalDefines.sAPPMode == 0) {
                            if (GlobalDefines.sScanResult != null) {
                                if (GlobalConfiguration.sIsSupportNewPlatform) {
                                    if (com.ralnoto.sdk.tools.GlobalDefines.isNewPlatformDeviceAP(GlobalDefines.sScanResult.SSID)) {
                                        showToast(R.string.pls_login_account_first_before_add_device);
                                        ActivityManager.getActivityManager().finishAllActivity();
                                        LoginActivity.actionStart(HomePageActivity.this);
                                        return;
                                    }
                                }
                            }
                        }

                        GlobalDefines.sIsFromHomePage = true;
                        if (GlobalConfiguration.sIsSupportNewPlatform && GlobalDefines.sScanResult != null
                                && com.ralnoto.sdk.tools.GlobalDefines.isNewPlatformDeviceAP(GlobalDefines.sScanResult.SSID) && GlobalDefines.sScanResult.SSID.equals(getCurrentWiFiName())) {
                            int deviceId = com.ralnoto.sdk.tools.GlobalDefines.parseDeviceIDFormAPName(GlobalDefines.sScanResult.SSID);
                            // The parsed device ID serves as the numeric ID, the string ID and the
                            // host prefix.
                            DeviceInfo deviceForConfig = new DeviceInfo(-1, deviceId, String.valueOf(deviceId), "192.168.1.1", 8089, "", "", deviceId + ".device-host.example", 0);
                            deviceForConfig.setnOnLineStat(101);
                            deviceForConfig.setlOnLineStatChaneTime(System.currentTimeMillis());
                            deviceForConfig.setPlatformType(Defines.DEVICE_PLATFORM_TYPE_NEW);
                            deviceForConfig.setnSaveType(Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD);
                            AddDeviceActivity.actionStart(HomePageActivity.this, 21, GlobalDefines.sScanResult, deviceForConfig);
                        } else if (GlobalDefines.sScanResult != null && GlobalDefines.sScanResult.SSID != null
                                && GlobalDefines.sScanResult.SSID.startsWith("MV") && GlobalDefines.sScanResult.SSID.equals(getCurrentWiFiName())) {
                            int deviceId = com.ralnoto.sdk.tools.GlobalDefines.parseDeviceIDFormAPName(GlobalDefines.sScanResult.SSID);
                            DeviceInfo deviceForConfig = new DeviceInfo(-1, deviceId, String.valueOf(deviceId), "192.168.1.1", 8800, "admin", "", deviceId + ".device-host.example", 0);
                            deviceForConfig.setnOnLineStat(101);
                            deviceForConfig.setlOnLineStatChaneTime(System.currentTimeMillis());
                            deviceForConfig.setPlatformType(1);
                            AddDeviceActivity.actionStart(HomePageActivity.this, 24, GlobalDefines.sScanResult, deviceForConfig);
                        } else {
                            int deviceId = 0;
                            int platformType = 0;
                            NearbyDeviceInfo nearbyDeviceInfo = searchDeviceInfo.getNearbyDeviceInfo();
                            if (nearbyDeviceInfo != null) {
                                deviceId = nearbyDeviceInfo.getDeviceId();
                                if (nearbyDeviceInfo.getScanResult() != null) {
                                    if (com.ralnoto.sdk.tools.GlobalDefines.isNewPlatformDeviceAP(nearbyDeviceInfo.getScanResult().SSID)) {
                                        platformType = Defines.DEVICE_PLATFORM_TYPE_NEW;
                                    } else if (nearbyDeviceInfo.getScanResult().SSID.startsWith("MV")) {
                                        platformType = 1;
                                    }
                                }
                            }
                            AddDeviceActivity.actionStart(HomePageActivity.this, AddDeviceActivity.ConfigType.AP, deviceId, platformType);
                        }
                    }

                    // When sAPPMode is 0, Bluetooth adding only shows the login-first toast. An
                    // entry without a BluetoothDevice is ignored.
                    private void clickBle(SearchDeviceInfo searchDeviceInfo) {
                        LogUtil.d("HomePageActivity", "clickBle() called with: searchDeviceInfo = [" + searchDeviceInfo + "]");
                        if (GlobalDefines.sAPPMode == 0) {
                            showToast(R.string.pls_login_account_first_before_add_device);
                            return;
                        }
                        BluetoothDevice bleDevice = searchDeviceInfo.getBleDevice();
                        if (bleDevice != null) {
                            GlobalDefines.sIsFromHomePage = true;
                            AddDeviceActivity.actionStart(HomePageActivity.this, AddDeviceActivity.ConfigType.BLUETOOTH, bleDevice);
                        }
                    }

                    // New-platform devices go through AddDeviceActivity as a LAN add. Older ones
                    // are added straight to the device list fragment, and nothing happens if the
                    // fragment is null.
                    private void clickLan(SearchDeviceInfo searchDeviceInfo) {
                        LogUtil.d("HomePageActivity", "clickLan() called with: searchDeviceInfo = [" + searchDeviceInfo + "]");
                        DeviceInfo deviceInfo = searchDeviceInfo.getDeviceInfo();
                        if (deviceInfo == null) {
                            return;
                        }
                        if (deviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                            deviceInfo.setnSaveType(Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD);
                            AddDeviceActivity.actionStart(HomePageActivity.this, 22, null, searchDeviceInfo.getDeviceInfo());
                        } else {
                            try {
                                if (mDeviceListFragment != null) {
                                    ArrayList<DeviceInfo> newAddDeviceList = new ArrayList<>();
                                    newAddDeviceList.add(searchDeviceInfo.getDeviceInfo());
                                    mDeviceListFragment.addLanDevice(newAddDeviceList);
                                }
                            } catch (Exception e) {
                                LogUtil.i("xdt_test_20201218", "e = " + e.toString());
                                e.printStackTrace();
                            }
                        }
                    }

                });
                mDiscoverDeviceDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        LogUtil.d("HomePageActivity", "onCancel() called with: dialog = [" + dialog + "]");
                        doOnDiscoverDialogCancel(isNeedIgnore);
                    }
                });
                mDiscoverDeviceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        LogUtil.d("HomePageActivity", "onDismiss() called with: dialog = [" + dialog + "]");
                        // Every dismiss empties the dialog, including the one done by an item
                        // click. The next show lists only what is added afterwards.
                        // mSearchDeviceInfoList keeps its entries, so devices already offered are
                        // not offered again.
                        mDiscoverDeviceDialog.clearData();
                    }
                });
            }
            mDiscoverDeviceDialog.addRepeater(repeaterList);
            mDiscoverDeviceDialog.addCamera(cameraList);
            if (isDeviceFragmentVisible()) {
                mDiscoverDeviceDialog.show();
                if (isUpdate) {
                    mDiscoverDeviceDialog.hide();
                }
            }
        }
    }

    /**
     * The ignore flag disables further discovery as a whole. Polling stops in both cases.
     */
    private void doOnDiscoverDialogCancel(boolean isNeedIgnore) {
        if (isNeedIgnore) {
            GlobalDefines.sIsCanDiscoverDevice = false;
        }
        stopPollingDiscoverDevice();
    }

    /**
     * Empties the dialog and then dismisses it.
     */
    private void clearDiscoverDialog() {
        if (mDiscoverDeviceDialog != null) {
            mDiscoverDeviceDialog.clearData();
            mDiscoverDeviceDialog.dismiss();
        }
    }

    /**
     * Only dismisses. The dismiss listener still clears the data, so the dialog ends up empty here
     * as well.
     */
    public void closeDiscoverDialog() {
        if (mDiscoverDeviceDialog != null) {
            mDiscoverDeviceDialog.dismiss();
        }
    }

    /** 判断设备列表Fragment是否可见 */
    private boolean isDeviceFragmentVisible() {
        // True when the container holds a DeviceListFragment, whether or not it is shown.
        // Otherwise the first DeviceListFragment in the manager counts only if it is visible, and
        // the scan stops at it either way.
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentById(R.id.fl_container);
        if (!(fragment instanceof DeviceListFragment)) {
            for (Fragment fm : manager.getFragments()) {
                LogUtil.d("HomePageActivity", "isDeviceFragmentVisible: fragment=" + fragment);
                if (fm instanceof DeviceListFragment) {
                    if (fm.isVisible()) {
                        fragment = fm;
                    }
                    break;
                }
            }
        }
        boolean isVisible = fragment instanceof DeviceListFragment;
        LogUtil.d("HomePageActivity", "isDeviceFragmentVisible() returned: " + isVisible);
        return isVisible;
    }

    // region 处理所有级别的AP配网

    /** 通过强度排序WiFi名称列表 */
    private void sortWifiList(List<WifiScanInfo> modeList) {
        // Sorts the strongest signal first. Levels are negative dBm, so -40 comes before -70, and
        // subtracting values this small cannot overflow. A null list is left as it is.
        if (modeList != null) {
            Collections.sort(modeList, new Comparator<WifiScanInfo>() {
                @Override
                public int compare(WifiScanInfo wifiScanInfo, WifiScanInfo t1) {
                    return t1.getScanResult().level - wifiScanInfo.getScanResult().level;
                }
            });
        }
    }

    /** 连接设备AP时将进程绑定到该WiFi网络，否则解除绑定 */
    private void bindAPNetwork(Context context, ConnectivityManager connectManager) {
        LogUtil.d("HomePageActivity", "bindAPNetwork: " + context + " " + connectManager);
        // A null context or manager returns without touching the current binding.
        if (context == null || connectManager == null) {
            return;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        LogUtil.d("HomePageActivity", "bindAPNetwork: enabled = " + (wifiManager != null ? wifiManager.isWifiEnabled() : null));
        // Wi-Fi off, no connection info, or an SSID that fails LoginHelper.checkIsAP clears the
        // binding. Only a device AP connection binds the process.
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            unBindNetwork(connectManager);
        } else {
            WifiInfo info = wifiManager.getConnectionInfo();
            LogUtil.d("HomePageActivity", "bindAPNetwork: ssid = " + (info != null ? info.getSSID() : null));
            if (info == null || !LoginHelper.checkIsAP(info.getSSID())) {
                unBindNetwork(connectManager);
            } else {
                bindNetwork(connectManager);
            }
        }
    }

    /**
     * Requests a Wi-Fi network, binds the whole process to the first one that becomes available,
     * then unregisters so later networks do not rebind it. Exceptions from the request are only
     * logged, and the binding stays as it was.
     */
    private void bindNetwork(ConnectivityManager connectManager) {
        LogUtil.d("HomePageActivity", "bindNetwork: ");
        try {
            NetworkRequest request = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
            ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    super.onAvailable(network);
                    LogUtil.i("HomePageActivity", "bindNetwork onAvailable: " + network.toString());
                    if (connectManager != null) {
                        connectManager.bindProcessToNetwork(network);
                    }
                    if (connectManager != null) {
                        connectManager.unregisterNetworkCallback(this);
                    }
                }
            };
            if (connectManager != null) {
                connectManager.requestNetwork(request, networkCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unBindNetwork(ConnectivityManager connectManager) {
        LogUtil.d("HomePageActivity", "unBindNetwork: ");
        if (connectManager != null) {
            try {
                // Passing null clears the process binding, so sockets use the default network
                // again.
                connectManager.bindProcessToNetwork(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // endregion 处理所有级别的AP配网

    // region 版本更新流程

    /** 是否有新版本需要升级 */
    public boolean isShowAppUpdateDialog() {
        SharedPreferences preference = getSharedPreferences("v380.updata", MODE_PRIVATE);
        // A missing key reads as false.
        boolean isUpdate = preference.getBoolean("isNew", false);
        LogUtil.i("HomePageActivity", "isShowAppUpdateDialog isUpdate = " + isUpdate);
        return isUpdate;
    }

    /** 是否可以升级 */
    public boolean isCanAppUpdate() {
        SharedPreferences preference = getSharedPreferences("v380.updata", MODE_PRIVATE);
        int count = preference.getInt("app_update_count", 0);
        LogUtil.i("HomePageActivity", "isCanAppUpdate count = " + count);
        // A missing count reads as 0, so no update is possible.
        return count > 0;
    }

    /** 版本升级弹窗 */
    private void showAppUpdateDialog() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = dateFormat.format(new Date(System.currentTimeMillis()));
        SharedPreferences preference = getSharedPreferences("v380.updata", MODE_PRIVATE);
        String ignoreDate = preference.getString("ignore", "");
        // An update_type of 20 makes the update forced. The ignore date then has no effect, and
        // cancelling closes every activity.
        GlobalDefines.isFocus = preference.getInt("update_type", 0) == 20;
        // A missing url_type reads as 0 and is treated like 10, meaning the download runs inside
        // the app. Any other value opens the stored url instead.
        boolean isUrlDownload = preference.getInt("url_type", 0) == 10 || preference.getInt("url_type", 0) == 0;
        // Shown when forced or when the user has not ignored it today. ignoreDate is written by
        // resetAppUpdateInfo in the same yyyy-MM-dd form, in the device's default time zone.
        if (GlobalDefines.isFocus || !ignoreDate.equals(currentDate)) {
            String content = getAppDownloadInfo();
            showNewVersionUpdateDialog(true, true, GlobalDefines.isFocus, getString(R.string.str_new_update), content, !GlobalDefines.isFocus,
                    getString(R.string.str_common_setting_about_update_now),
                    getString(R.string.str_common_setting_about_update_later),
                    true, new NewVersionUpdateDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onConfirmClick() {
                            if (GlobalConfiguration.sIsOversea) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                String googlePlayLink = preference.getString("url", "");
                                // With an empty url, confirming does nothing.
                                if (!TextUtils.isEmpty(googlePlayLink)) {
                                    LogUtil.i("HomePageActivity", "showAppUpdateDialog onConfirmClick googlePlayLink: " + googlePlayLink);
                                    boolean isAppInstall = Functions.isAppPackageInstall(activity(), "com.android.vending");
                                    // Prefers the store package when it is installed, and drops
                                    // the package again if it cannot handle the link so any viewer
                                    // may open it.
                                    if (isAppInstall) {
                                        intent.setData(Uri.parse(googlePlayLink));
                                        // 设置应用市场包名
                                        intent.setPackage("com.android.vending");
                                        // 应用市场无法处理时不限定包名
                                        if (intent.resolveActivity(activity().getPackageManager()) == null) {
                                            intent.setPackage(null);
                                        }
                                    } else {
                                        intent.setData(Uri.parse(googlePlayLink));
                                    }
                                    startActivity(intent);
                                }
                            } else {
                                if (isUrlDownload) {
                                    startDownload();
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(preference.getString("url", "")));
                                    startActivity(intent);
                                }
                            }
                        }

                        @Override
                        public void onCancelClick(boolean isCheck) {
                            // Only a non-forced update can be postponed. For a forced one,
                            // cancelling closes the whole app.
                            if (!GlobalDefines.isFocus) {
                                resetAppUpdateInfo(isCheck);
                            } else {
                                ActivityManager.getActivityManager().finishAllActivity();
                            }
                        }
                    });
        }
    }

    /** 开始下载新版本App */
    @AfterPermissionGranted(110)
    private void startDownload() {
        // EasyPermissions calls this method again once the permissions requested with code 110 are
        // granted.
        startDownloadAppService(GlobalDefines.isFocus, false);
    }

    /** 获得最新app版本的下载信息和描述，显示在软件更新界面； */
    private String getAppDownloadInfo() {
        SharedPreferences preferences = getSharedPreferences("v380.updata", MODE_PRIVATE);
        String builder = "";
        // "cn" selects the Chinese description, and every other language gets the English one. A
        // missing text reads as "".
        if (GlobalDefines.getLanguage(this).equals("cn")) {
            builder = preferences.getString("key_description_cn", "");
        } else {
            builder = preferences.getString("key_description_en", "");
        }
        Log.d("HomePageActivity", builder);
        // Fields are joined with "/f/" in a fixed order: description, version name, date, size.
        builder = builder + "/f/" + preferences.getString("ver_Name", "");
        builder = builder + "/f/" + preferences.getString("date", "");
        if (GlobalConfiguration.sIsOversea) {
            builder += "/f/0";
        } else {//单位M
            // The size in bytes is converted to MB and rounded half up to two places: 1572864
            // gives 1.5 and 1000000 gives 0.95. Overseas builds always report 0.
            double size = preferences.getInt("size", 0) * 1.0 / 1048576;
            builder = builder + "/f/" + new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }
        StringTokenizer tokenizer = new StringTokenizer(builder, ";");
        String text = tokenizer.nextToken();
        while (tokenizer.hasMoreTokens()) {
            text = text + "\n" + tokenizer.nextToken();
        }
        return builder;
    }

    /** 重置App更新信息 */
    private void resetAppUpdateInfo(boolean isCheck) {
        SharedPreferences.Editor editor = getSharedPreferences("v380.updata", MODE_PRIVATE).edit();
        // Clearing both flags makes isShowAppUpdateDialog and isCanAppUpdate return false until
        // they are set again.
        editor.putBoolean("isNew", false);
        editor.putInt("app_update_count", 0);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        // Ticking the box stores today's date, so the dialog stays hidden until the date changes.
        // Otherwise " " is stored, which never equals a formatted date, so the dialog shows again
        // next time.
        editor.putString("ignore", isCheck ? dateFormat.format(curDate) : " ");
        editor.apply();
    }

    // endregion 版本更新流程

    // region 将WEB服务返回的用户下所有设备信息与本地数据库对比，更新在线状态等信息

    /**
     * 将WEB服务返回的用户下所有设备信息与本地数据库对比，更新在线状态等信息，并将所有设备（包括新添加的）重新写入本地数据库
     *
     * @param isOnlyUpdateShareDevice 是否只更新分享设备
     * @param serviceDeviceInfoList   web服务返回的用户下所有设备信息列表
     */
    public synchronized void refreshUserDeviceFormService(boolean isOnlyUpdateShareDevice, List<ServiceDeviceInfo> serviceDeviceInfoList) { // 对设备信息进行操作
        // Synchronized so two refreshes cannot interleave their clear and rewrite of the device
        // table. A null list leaves the table untouched.
        LogUtil.d("HomePageActivity", "refreshUserDeviceFormService() called with: isOnlyUpdateShareDevice = ["
                + isOnlyUpdateShareDevice + "], serviceDeviceInfoList = [" + serviceDeviceInfoList + "]");
        /*刷新数据库的结果 **/
        int iDBResult;
        if (serviceDeviceInfoList != null) {
            //处理多个相同设备ID只留一个
            List<ServiceDeviceInfo> distinctServiceDeviceInfoList = new ArrayList();
            List<ServiceDeviceInfo> shareServiceDevList = new ArrayList<>();
            for (ServiceDeviceInfo serviceDeviceInfo : serviceDeviceInfoList) {
                LogUtil.d("HomePageActivity", "refreshUserDeviceFormService serviceDeviceInfo: " + serviceDeviceInfo.getDid()
                        + "\nsaveType = " + serviceDeviceInfo.getSaveType() + ", sub_server=" + serviceDeviceInfo.getSubDispatch());
                if (serviceDeviceInfo.getSaveType() == Defines.SERVER_SAVE_TYPE_SHARE) {
                    shareServiceDevList.add(serviceDeviceInfo);
                } else {
                    distinctServiceDeviceInfoList.add(serviceDeviceInfo);
                }
            }
            // A share entry is kept only when no entry already in the list has the same device ID,
            // so an own device wins over its shared copy and repeated share entries collapse to
            // the first. When there are no own devices, all share entries are added without
            // checks.
            if (shareServiceDevList.size() > 0 && distinctServiceDeviceInfoList.size() > 0) {
                for (ServiceDeviceInfo shareDeviceInfo : shareServiceDevList) {
                    int shareDeviceID = shareDeviceInfo.getDid();
                    LogUtil.i("HomePageActivity", "distinctServiceDeviceInfoList size = " + distinctServiceDeviceInfoList.size());
                    boolean bIsHavaDevice = false;
                    for (ServiceDeviceInfo userDeviceInfo : distinctServiceDeviceInfoList) {
                        int userDeviceID = userDeviceInfo.getDid();
                        LogUtil.e("HomePageActivity", "refreshUserDeviceFormService shareDeviceID = " + shareDeviceID + ", userDeviceID = " + userDeviceID);
                        if (shareDeviceID == userDeviceID) {
                            LogUtil.e("HomePageActivity", "refreshUserDeviceFormService 已存在 ID：" + shareDeviceInfo.getDid());
                            bIsHavaDevice = true;
                            break;
                        }
                    }
                    if (!bIsHavaDevice) {
                        LogUtil.e("HomePageActivity", "refreshUserDeviceFormService 分享设备 ID: " + shareDeviceInfo.getDid());
                        distinctServiceDeviceInfoList.add(shareDeviceInfo);
                    }
                    LogUtil.i("HomePageActivity", "distinctServiceDeviceInfoList after size = " + distinctServiceDeviceInfoList.size());
                }
            } else if (shareServiceDevList.size() > 0) {
                distinctServiceDeviceInfoList.addAll(shareServiceDevList);
            }
            List<DeviceInfo> newDeviceList = new ArrayList();
            Map<Integer, String> subDispatchServerList = new HashMap<>();
            DeviceInfo[] deviceInfoTable = DatabaseManager.GetAllServerInfo();
            // With an empty local table every server device becomes a new row with ID -1 and the
            // server's save type.
            if (deviceInfoTable == null) {
                LogUtil.i("HomePageActivity", "本地数据库没有数据");
                for (int i = 0; i < distinctServiceDeviceInfoList.size(); i++) {
                    ServiceDeviceInfo serviceDeviceInfo = distinctServiceDeviceInfoList.get(i);
                    // if nickname is empty, use device's id as nickname
                    String nickname = serviceDeviceInfo.getNickname();
                    // An empty nickname falls back to the device ID, e.g. ID 12345 becomes
                    // "12345".
                    if (TextUtils.isEmpty(nickname)) {
                        nickname = "" + serviceDeviceInfo.getDid();
                    }
                    DeviceInfo di = new DeviceInfo(-1, serviceDeviceInfo.getGroupId(), serviceDeviceInfo.getDid(), nickname,
                            "192.168.1.1", 8800, serviceDeviceInfo.getAccount(), serviceDeviceInfo.getPwd(), "",
                            serviceDeviceInfo.getDid() + ".device-ddns.example", serviceDeviceInfo.getSaveType());
                    di.setProductID(serviceDeviceInfo.getServiceId());
                    di.setDeviceModel(serviceDeviceInfo.getModelId());
                    /*是否已经同步*/
                    di.setisSynchronized(0);
                    di.setTlvType(serviceDeviceInfo.getTlv());
                    di.setPlatformType(serviceDeviceInfo.getPlatformType());
                    di.setModel(serviceDeviceInfo.getModel());
                    di.setSubProductId(serviceDeviceInfo.getSubProductId());
                    di.setpKey(serviceDeviceInfo.getpKey());
                    di.setPermission(serviceDeviceInfo.getPermission());
                    /*设备的分享号*/
                    di.setShareId(serviceDeviceInfo.getShareId());
                    /*设备所属用户号*/
                    di.setFromUsername(serviceDeviceInfo.getFormUser());
                    di.setSubDispatch(serviceDeviceInfo.getSubDispatch());
                    di.setP2pIdx(serviceDeviceInfo.getP2pIdx());
                    di.setAllSort(serviceDeviceInfo.getAllSort());
                    di.setCloudReplayEntrance(serviceDeviceInfo.getCloudReplayEntrance());
                    di.setFactoryId(serviceDeviceInfo.getFactoryId());
                    di.setImSwitch(serviceDeviceInfo.getImSwitch());
                    newDeviceList.add(di);
                    subDispatchServerList.put(di.getnDevID(), di.getSubDispatch());
                    di.setMqsl(serviceDeviceInfo.getMqsl());
                    di.setPver(serviceDeviceInfo.getPver());
                    di.setFrom_user_id(serviceDeviceInfo.getFrom_user_id());
                    di.setRK(serviceDeviceInfo.getRk());
                }
                DispatchUtils.setSubDispatchServer(subDispatchServerList);
                iDBResult = DatabaseManager.AddServerInfoList(newDeviceList);
                LogUtil.i("HomePageActivity", "refreshUserDeviceFormService 添加设备 add count = " + iDBResult
                        + ", newDeviceList size = " + newDeviceList.size());
            } else {
                LogUtil.i("HomePageActivity", "本地数据库有数据");
                List<DeviceInfo> resetDeviceData = new ArrayList(Arrays.asList(deviceInfoTable));
                if (isOnlyUpdateShareDevice) {
                    // In only-share mode every local non-share record is carried over unchanged,
                    // in reverse table order, and its dispatch server goes into the map.
                    for (int i = resetDeviceData.size() - 1; i >= 0; i--) {
                        if (resetDeviceData.get(i).getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE) {
                            newDeviceList.add(resetDeviceData.get(i));
                            subDispatchServerList.put(resetDeviceData.get(i).getnDevID(),
                                    resetDeviceData.get(i).getSubDispatch());
                        }
                    }
                }

                for (int i = 0; i < distinctServiceDeviceInfoList.size(); i++) {
                    ServiceDeviceInfo serviceDeviceInfo = distinctServiceDeviceInfoList.get(i);
                    // if nickname is empty, use device's id as nickname
                    String nickname = serviceDeviceInfo.getNickname();
                    // Same fallback as for an empty table: an empty nickname becomes the device
                    // ID.
                    if (TextUtils.isEmpty(nickname)) {
                        nickname = "" + serviceDeviceInfo.getDid();
                    }
                    boolean isFind = false;
                    for (int ii = 0; ii < resetDeviceData.size(); ii++) {
                        DeviceInfo deviceInfo = resetDeviceData.get(ii);
                        if (serviceDeviceInfo.getDid() == deviceInfo.getnDevID()) {
                            LogUtil.i("HomePageActivity", "设备ID相同: " + serviceDeviceInfo.getDid()
                                    + "\nservice type = " + serviceDeviceInfo.getSaveType()
                                    + "\ndb type = " + deviceInfo.getnSaveType());
                            // A server entry marked as share whose ID matches a local record of
                            // another save type is skipped. No merged record is written and the
                            // local record stays in resetDeviceData, so it survives only through
                            // the only-share pass above or the synchronized leftovers below.
                            if (serviceDeviceInfo.getSaveType() != deviceInfo.getnSaveType()) {
                                if (serviceDeviceInfo.getSaveType() == deviceInfo.getnSaveType() ||
                                        serviceDeviceInfo.getSaveType() == Defines.SERVER_SAVE_TYPE_SHARE) {
                                    LogUtil.d("HomePageActivity", "存在ID相同，但不符合条件");
                                    isFind = true;
                                    break;
                                }
                            }
                            // The merged record keeps the local row ID, address, port, alarm flag,
                            // message counters, online state and face image, and takes
                            // credentials, product, group and model data from the server.
                            DeviceInfo di = new DeviceInfo(deviceInfo.getnID(), deviceInfo.getnDevID(), nickname,
                                    deviceInfo.getStrIP(), deviceInfo.getnPort(), serviceDeviceInfo.getAccount(),
                                    serviceDeviceInfo.getPwd(), serviceDeviceInfo.getDid() + ".device-ddns.example",
                                    deviceInfo.getIsAlarmOn(), deviceInfo.getnSaveType(), deviceInfo.getlLastMsgFreshTime(),
                                    deviceInfo.getlLastMsgGetTime(), deviceInfo.getnNewMsgCount(), deviceInfo.getnOnLineStat(),
                                    deviceInfo.getlOnLineStatChaneTime(), deviceInfo.getFaceImage(),
                                    serviceDeviceInfo.getServiceId(), serviceDeviceInfo.getGroupId(),
                                    mergeDeviceModel(serviceDeviceInfo, deviceInfo));
                            di.setisSynchronized(0);
                            di.setStrMac(deviceInfo.getStrMac());
                            di.setDeviceTypeSync(deviceInfo.getDeviceTypeSync());
                            di.setCanUpdateDevice(deviceInfo.isCanUpdateDevice());
                            di.setTlvType(serviceDeviceInfo.getTlv());
                            di.setPlatformType(serviceDeviceInfo.getPlatformType());
                            di.setModel(serviceDeviceInfo.getModel());
                            di.setpKey(serviceDeviceInfo.getpKey());
                            di.setPermission(serviceDeviceInfo.getPermission());
                            di.setnSaveType(serviceDeviceInfo.getSaveType());
                            di.setShareId(serviceDeviceInfo.getShareId());
                            di.setFromUsername(serviceDeviceInfo.getFormUser());
                            //开启国际连接时使用服务端返回的分发服务器
                            if (GlobalConfiguration.sIsOpenInternationalConnect) {
                                di.setSubDispatch(serviceDeviceInfo.getSubDispatch());
                            } else {//未开启国际连接时沿用本地记录的分发服务器
                                di.setSubDispatch(deviceInfo.getSubDispatch());
                            }
                            di.setP2pIdx(serviceDeviceInfo.getP2pIdx());
                            // A null model from the server keeps the stored one, and a zero sub
                            // product ID keeps the stored one.
                            if (serviceDeviceInfo.getModel() != null) {
                                di.setModel(serviceDeviceInfo.getModel());
                            } else {
                                di.setModel(deviceInfo.getModel());
                            }
                            if (serviceDeviceInfo.getSubProductId() != 0) {
                                di.setSubProductId(serviceDeviceInfo.getSubProductId());
                            } else {
                                di.setSubProductId(deviceInfo.getSubProductId());
                            }
                            //保存 AllSort
                            di.setAllSort(serviceDeviceInfo.getAllSort());
                            di.setConfigNetWayList(deviceInfo.getConfigNetWayList());
                            //强制升级状态
                            di.setMandatoryUpdate(deviceInfo.isMandatoryUpdate());
                            //忽略升级的版本
                            di.setIgnoreOtaVersion(deviceInfo.getIgnoreOtaVersion());
                            di.setCloudReplayEntrance(serviceDeviceInfo.getCloudReplayEntrance());
                            di.setPanoBulb(deviceInfo.isPanoBulb());
                            di.setFactoryId(serviceDeviceInfo.getFactoryId());
                            di.setImSwitch(serviceDeviceInfo.getImSwitch());
                            di.setMqsl(serviceDeviceInfo.getMqsl());
                            di.setPver(serviceDeviceInfo.getPver());
                            di.setFrom_user_id(serviceDeviceInfo.getFrom_user_id());
                            di.setRK(serviceDeviceInfo.getRk());
                            di.setUpdateDevAbility(deviceInfo.isUpdateDevAbility());
                            di.setDevAbility(deviceInfo.getDevAbility());
                            newDeviceList.add(di);
                            subDispatchServerList.put(di.getnDevID(), di.getSubDispatch());
                            // Removing the match leaves resetDeviceData holding only local records
                            // the server did not return, which the leftover pass below relies on.
                            resetDeviceData.remove(deviceInfo);
                            isFind = true;
                            break;
                        }
                    }
                    // No local record has this ID, so a new row with ID -1 is built. The save type
                    // given to the constructor is replaced right after by the server's.
                    if (!isFind) {
                        DeviceInfo di = new DeviceInfo(-1, serviceDeviceInfo.getGroupId(), serviceDeviceInfo.getDid(), nickname,
                                "192.168.1.1", 8800, serviceDeviceInfo.getAccount(), serviceDeviceInfo.getPwd(), "",
                                serviceDeviceInfo.getDid() + ".device-ddns.example", Defines.SERVER_SAVE_TYPE_ADD);
                        di.setProductID(serviceDeviceInfo.getServiceId());
                        di.setDeviceModel(serviceDeviceInfo.getModelId());
                        di.setisSynchronized(0);
                        di.setTlvType(serviceDeviceInfo.getTlv());
                        di.setPlatformType(serviceDeviceInfo.getPlatformType());
                        di.setModel(serviceDeviceInfo.getModel());
                        di.setSubProductId(serviceDeviceInfo.getSubProductId());
                        di.setpKey(serviceDeviceInfo.getpKey());
                        di.setPermission(serviceDeviceInfo.getPermission());
                        di.setnSaveType(serviceDeviceInfo.getSaveType());
                        di.setShareId(serviceDeviceInfo.getShareId());
                        di.setFromUsername(serviceDeviceInfo.getFormUser());
                        di.setSubDispatch(serviceDeviceInfo.getSubDispatch());
                        di.setP2pIdx(serviceDeviceInfo.getP2pIdx());
                        di.setAllSort(serviceDeviceInfo.getAllSort());
                        di.setCloudReplayEntrance(serviceDeviceInfo.getCloudReplayEntrance());
                        di.setMqsl(serviceDeviceInfo.getMqsl());
                        di.setPver(serviceDeviceInfo.getPver());
                        di.setFrom_user_id(serviceDeviceInfo.getFrom_user_id());
                        di.setRK(serviceDeviceInfo.getRk());
                        di.setFactoryId(serviceDeviceInfo.getFactoryId());
                        di.setImSwitch(serviceDeviceInfo.getImSwitch());
                        newDeviceList.add(di);
                        subDispatchServerList.put(di.getnDevID(), di.getSubDispatch());
                    }
                }
                if (!isOnlyUpdateShareDevice) {
                    //保留本地已同步但服务端未返回的设备
                    for (DeviceInfo deviceToBeSynDevice : resetDeviceData) {
                        // Only leftovers already marked synchronized survive a full refresh. Every
                        // record built above is written with the flag at 0, so unsynchronized
                        // local devices the server did not return are dropped.
                        if (deviceToBeSynDevice.getisSynchronized() == 1) {
                            newDeviceList.add(deviceToBeSynDevice);
                        }
                    }
                }
                // The table is cleared (LAN cameras stay) and then rewritten from newDeviceList, so
                // if the insert fails the old rows are already gone.
                DatabaseManager.ClearServerInfo();
                LogUtil.d("HomePageActivity", "refreshUserDeviceFormService: newDeviceList=" + newDeviceList.toString());
                // Dispatch servers are registered before the rows are written. The map holds one
                // entry per device ID, so a later put for the same ID replaces the earlier one.
                DispatchUtils.setSubDispatchServer(subDispatchServerList);
                iDBResult = DatabaseManager.AddServerInfoList(newDeviceList);
                LogUtil.i("HomePageActivity", "refreshUserDeviceFormService 添加设备 add count = " + iDBResult
                        + ", newDeviceList size = " + newDeviceList.size());
            }
            ScreenNicknameUtils.getAllDeviceScreenNickname(this, newDeviceList);
        }
    }

    /**
     * Merges the server's model ID with the stored one. A zero from the server keeps the stored
     * value, and platforms below DEVICE_PLATFORM_TYPE_NEW take the server value as is. Otherwise
     * the ones digit and the tens part are split and merged separately.
     */
    private int mergeDeviceModel(ServiceDeviceInfo serviceDeviceInfo, DeviceInfo deviceInfo) {
        if (serviceDeviceInfo.getModelId() == 0) {
            return deviceInfo.getDeviceModel();
        } else {
            if (serviceDeviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                int serviceDeviceRunningState = serviceDeviceInfo.getModelId() % 10;
                int serviceDeviceChargeState = serviceDeviceInfo.getModelId() / 10;

                int dbDeviceRunningState = deviceInfo.getDeviceModel() % 10;
                int dbDeviceChargeState = deviceInfo.getDeviceModel() / 10;
                if (dbDeviceRunningState != 0) {
                    serviceDeviceRunningState = dbDeviceRunningState;
                }
                // The stored ones digit wins when it is nonzero, and the tens parts are combined
                // with bitwise AND. Example: server 31 and stored 10 give 1 + 10 * (3 & 1) = 11,
                // while server 21 and stored 13 give 3 + 10 * (2 & 1) = 3.
                return serviceDeviceRunningState + 10 * ((serviceDeviceChargeState & dbDeviceChargeState));
            } else {
                return serviceDeviceInfo.getModelId();
            }
        }
    }
    // endregion 将WEB服务返回的用户下所有设备信息与本地数据库对比，更新在线状态等信息


    public void queryDeviceType(List<Integer> deviceIDList, boolean isKMS) {
        LogUtil.d("HomePageActivity", "queryDeviceType: " + isKMS + " " +
                (deviceIDList != null ? (deviceIDList.size() + " " + Arrays.toString(deviceIDList.toArray())) : null));
    }

    public void getGroupListFromServer() {
        OkHttpUtil.getDeviceGroupList(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("HomePageActivity", "run: getGroupListFromServer -> onFailure -> exception: " + e.toString());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseDatas = null;
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        responseDatas = response.body().string();
                    }
                    // body().string() consumes the body, so it is read once here. Non-success and
                    // cancelled responses are dropped without a callback to the UI.
                    if (responseDatas != null && !call.isCanceled()) {
                        LogUtil.i("HomePageActivity", "run: getGroupListFromServer -> onResponse -> responseDatas: " + responseDatas);
                        JSONObject responseJsonObject;
                        try {
                            responseJsonObject = new JSONObject(responseDatas);
                            int result = responseJsonObject.optInt("result");
                            int errorCode = responseJsonObject.optInt("error_code");
                            if (result == 0 && errorCode == 0) {
                                JSONArray groupList = responseJsonObject.optJSONArray("data");
                                if (groupList != null) {
                                    // 删除本地分组，改为以服务器上的数据为准
                                    GroupInfoManage.getInstance(getApplicationContext()).deleteGroup(String.valueOf(GlobalDefines.sLoginUserId), true);

                                    for (int i = 0; i < groupList.length(); i++) {
                                        JSONObject group = groupList.optJSONObject(i);
                                        DeviceGroupInfo deviceGroupInfo = new DeviceGroupInfo();
                                        deviceGroupInfo.setGroupName(group.optString("group_name"));
                                        deviceGroupInfo.setGroupId(group.getInt("group_id"));
                                        deviceGroupInfo.setUserId(group.getInt("user_id"));
                                        deviceGroupInfo.setIconType(group.getInt("group_icon"));
                                        GroupInfoManage.getInstance(getApplicationContext()).insertDate(deviceGroupInfo);
                                    }
                                }
                                // The refresh also runs when "data" is absent. In that case the
                                // list is rebuilt from the database unchanged.
                                if (mBaseActivityHandler != null) {
                                    mBaseActivityHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The callback can arrive after the activity has begun
                                            // finishing. In that case the UI is not touched.
                                            if (isFinishing()) {
                                                return;
                                            }
                                            getGroupListFromDB();
                                            if (mDeviceListFragment != null) {
                                                LogUtil.i("HomePageActivity", "run: refreshGroupList homepage");
                                                mDeviceListFragment.refreshGroupList(mDeviceGroupList);
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtil.e("HomePageActivity", "run: getGroupListFromServer -> onResponse -> exception: " + e.toString());
                        }
                    }
                } else {
                    response.close();
                }
            }
        });
    }

    /**
     * The list is rebuilt in this fixed order: "All" (id 0), then the share group when logged in,
     * then one repeater-station group if any device is a repeater, then the stored groups for the
     * user.
     */
    public void getGroupListFromDB() {
        if (mDeviceGroupList == null) {
            mDeviceGroupList = new ArrayList<>();
        }

        // The static list is cleared in place, so any reference already returned by
        // getmDeviceGroupList sees the new contents.
        mDeviceGroupList.clear();
        DeviceGroupInfo allDeviceGroupInfo = new DeviceGroupInfo();
        allDeviceGroupInfo.setGroupName(getResources().getString(R.string.all_device));
        allDeviceGroupInfo.setGroupId(0);
        allDeviceGroupInfo.setUserId(GlobalDefines.sLoginUserId);
        allDeviceGroupInfo.setSelect(false);
        mDeviceGroupList.add(allDeviceGroupInfo);

        // A user id of 0 gets no share group.
        if (GlobalDefines.sLoginUserId != 0) {
            DeviceGroupInfo shareDeviceGroupInfo = new DeviceGroupInfo();
            shareDeviceGroupInfo.setGroupName(getResources().getString(R.string.group_share_devide));
            shareDeviceGroupInfo.setGroupId(DeviceGroupInfo.GROUP_ID_SHARE);
            shareDeviceGroupInfo.setUserId(GlobalDefines.sLoginUserId);
            shareDeviceGroupInfo.setSelect(false);
            mDeviceGroupList.add(shareDeviceGroupInfo);
        }

        List<DeviceInfoWithAlarmMessage> deviceList = DeviceManager.getInstance().getDeviceList();
        for (int i = 0; i < deviceList.size(); i++) {
            if (GlobalDefines.isRepeaterStationDevice(deviceList.get(i).getModel())) {
                DeviceGroupInfo repeaterStationDeviceGroupInfo = new DeviceGroupInfo();
                repeaterStationDeviceGroupInfo.setGroupName(getResources().getString(R.string.repeater_station));
                repeaterStationDeviceGroupInfo.setGroupId(DeviceGroupInfo.GROUP_ID_REPEATER_STATION);
                repeaterStationDeviceGroupInfo.setUserId(GlobalDefines.sLoginUserId);
                repeaterStationDeviceGroupInfo.setSelect(false);
                mDeviceGroupList.add(repeaterStationDeviceGroupInfo);
                // Stop at the first repeater so the group is added at most once, however many
                // repeaters exist.
                break;
            }
        }

        ArrayList<DeviceGroupInfo> deviceGroupInfoList = GroupInfoManage.getInstance(getApplicationContext()).queryDate(String.valueOf(GlobalDefines.sLoginUserId), true);
        if (deviceGroupInfoList != null && deviceGroupInfoList.size() > 0) {
            mDeviceGroupList.addAll(deviceGroupInfoList);
        }
    }

    public static ArrayList<DeviceGroupInfo> getmDeviceGroupList() {
        if (mDeviceGroupList == null) {
            mDeviceGroupList = new ArrayList<>();
        }
        return mDeviceGroupList;
    }

    public void getUserCloudServiceType(int oldUserCloudServiceType) {
        LogUtil.i("HomePageActivity", "run: getUserCloudServiceType -> oldUserCloudServiceType = " + oldUserCloudServiceType);
        // Only the latest request may switch the fragment when its response arrives
        int tid = ++mGetUserCloudServiceTypeThreadId;
        if (oldUserCloudServiceType == -1) {
            LogUtil.i("LoadingTAG", "run: HomePageActivity -> showLoading 01");
            showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    LogUtil.e("HomePageActivity", "run: getUserCloudServiceType -> oldUserCloudServiceType = " + oldUserCloudServiceType);
                    // The dialog is only shown when the value is -1, so cancelling always falls
                    // back to fragment -1 before the request is cancelled. A cancelled call is
                    // skipped at 210.
                    if (oldUserCloudServiceType == -1) {
                        LogUtil.i("LoadingTAG", "changerFragment 02");
                        changeFragment(-1);
                    }
                    OkHttpUtil.cancelGetUserCloudServiceType();
                }
            });
        }
        String language = getResources().getString(R.string.common_language_code);
        LogUtil.i("HomePageActivity", "run: getUserCloudServiceType -> language: " + language);
        OkHttpUtil.getUserCloudServiceType(language, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("HomePageActivity", "run: getUserCloudServiceType -> onFailure exception: " + e.toString()
                        + "\nisSwitchCloudService = " + isSwitchCloudService);
                if (mBaseActivityHandler != null) {
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            // A failure changes the UI only for the initial load (-1) with
                            // isSwitchCloudService set. Otherwise it is just logged, and nothing
                            // here closes a dialog opened at 164.
                            if (oldUserCloudServiceType == -1 && isSwitchCloudService) {
                                FeedbackButton.setIsShowFormService(false);
                                LogUtil.i("LoadingTAG", "run: HomePageActivity -> dismissLoading 04");
                                dismissLoadingDialog();
                                LogUtil.i("LoadingTAG", "changerFragment 03");
                                changeFragment(-1);
                            }
                        }
                    });
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseDatas = null;
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        responseDatas = response.body().string();
                    }
                    if (responseDatas != null && !call.isCanceled()) {
                        LogUtil.i("HomePageActivity", "run: getUserCloudServiceType -> onResponse responseDatas: " + responseDatas);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(responseDatas);
                            int result = jsonObject.optInt("result");
                            int errorCode = jsonObject.optInt("error_code");
                            if (result == 0 && errorCode == 0) {
                                // Missing service_type or life_type is stored as 0 by optInt.
                                SPUtil.getAppSharePreferences(HomePageActivity.this).edit().putInt("KEY_GET_USER_CLOUD_SERVICE",
                                        jsonObject.optInt("service_type")).apply();
                                SPUtil.getAppSharePreferences(HomePageActivity.this).edit().putInt("KEY_GET_USER_CLOUD_SERVICE_TIME",
                                        jsonObject.optInt("life_type")).apply();
                                // optString yields an empty string for missing keys, so these are
                                // never null after trim.
                                GlobalDefines.disk = jsonObject.optString("disk").trim();
                                GlobalDefines.disk_add = jsonObject.optString("disk_add").trim();
                                GlobalDefines.disk_renew = jsonObject.optString("disk_renew").trim();
                                GlobalDefines.service = jsonObject.optString("service").trim();

                                // Only an opinion_switch of exactly 1 shows the form service. A
                                // missing key or any other value hides it.
                                FeedbackButton.setIsShowFormService(jsonObject.optInt("opinion_switch") == 1);
                                if (mBaseActivityHandler != null) {
                                    mBaseActivityHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isFinishing()) {
                                                return;
                                            }
                                            initUserService();
                                            if (oldUserCloudServiceType == -1) {
                                                LogUtil.i("LoadingTAG", "run: HomePageActivity -> dismissLoading 05");
                                                dismissLoadingDialog();
                                            }
                                            // A pending refresh only switches the fragment while
                                            // tab 1 is selected. The early return leaves the flag
                                            // set so a later response can try again. The flag is
                                            // cleared only when fragment 1 is actually shown.
                                            if (GlobalDefines.refreshCloudServiceType) {
                                                if (binding.bottomTabBar != null) {
                                                    int currentTabPos = binding.bottomTabBar.getSelectedTabPosition();
                                                    LogUtil.i("HomePageActivity", "currentTabPos = " + currentTabPos);
                                                    if (currentTabPos != 1) {
                                                        return;
                                                    }
                                                }
                                                GlobalDefines.refreshCloudServiceType = false;
                                                LogUtil.i("LoadingTAG", "changerFragment 05");
                                                changeFragment(1);
                                            } else if (oldUserCloudServiceType == -1) {
                                                LogUtil.d("HomePageActivity", "getUserCloudServiceType-getUserCloudServiceType-onResponse-run: tid=" + tid + ", " + mGetUserCloudServiceTypeThreadId);
                                                // Each call takes a new tid at 161, so only the most
                                                // recent request may show fragment 1. Older
                                                // responses still save their values and run
                                                // initUserService.
                                                if (tid == mGetUserCloudServiceTypeThreadId) {
                                                    LogUtil.i("LoadingTAG", "changerFragment 04");
                                                    changeFragment(1);
                                                }
                                            }
                                        }
                                    });
                                }
                                return;
                            } else if (errorCode == 401 && mBaseActivityHandler != null) {
                                mBaseActivityHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        handleToken401();
                                    }
                                });
                            }

                        } catch (JSONException e) {
                            LogUtil.i("LoadingTAG", "run: HomePageActivity -> dismissLoading 06");
                            dismissLoadingDialog();
                            e.printStackTrace();
                        }
                    }
                } else {
                    response.close();
                }

                // Every path that does not reach the return at 261 ends here: a non-success
                // status, a null body, a cancelled call, a nonzero result, a 401, or a JSON error.
                // The initial load (-1) then closes the dialog and falls back to fragment -1. On
                // the JSON error path the dialog is dismissed twice.
                if (mBaseActivityHandler != null) {
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (oldUserCloudServiceType == -1) {
                                LogUtil.i("LoadingTAG", "run: HomePageActivity -> dismissLoading 07");
                                dismissLoadingDialog();
                                LogUtil.i("LoadingTAG", "changerFragment 06");
                                changeFragment(-1);
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Bumping the counter makes any response still in flight fail the tid check at 253, so it will
     * not switch to fragment 1. Responses that take the refreshCloudServiceType branch ignore the
     * counter.
     */
    private void stopChangeFragmentAfterGetUserCloudServiceType() {
        mGetUserCloudServiceTypeThreadId++;
    }


    public ShareNewsResponse getShareNewsResponse() {
        return mShareNewsResponse;
    }

    /////////////////////////////// EU GDPR　ads /////////////////////////////////////////

    private void showGDPRConsentDialogToInitTopOnSDK() {
        String languageCode = getResources().getString(R.string.common_language_code);
        // 俄语版本也不需要显示
        boolean isNeedShowGDPRConsentDialog = languageCode.equals("ru") ? false : ATSDK.isEUTraffic(getApplicationContext());
        LogUtil.d("ADTEST", "HomePageActivity showGDPRConsentDialogToInitTopOnSDK \n"
                + "language = " + languageCode + "\n"
                + "isNeedShowGDPRConsentDialog = " + isNeedShowGDPRConsentDialog);
        if (isNeedShowGDPRConsentDialog) {
            LogUtil.d("ADTEST", "HomePageActivity showGDPRConsentDialogToInitTopOnSDK showGDPRConsentDialog call");
            // Ad SDK init and the first ad request wait until the consent dialog is dismissed.
            ATSDK.showGDPRConsentDialog(this, new ATGDPRConsentDismissListener() {
                @Override
                public void onDismiss(ConsentDismissInfo consentDismissInfo) {
                    LogUtil.d("ADTEST", "HomePageActivity showGDPRConsentDialog onDismiss");
                    initTopOnSDK();
                    afterInitThirdAd();
                }
            });
        } else {
            LogUtil.d("ADTEST", "HomePageActivity showGDPRConsentDialog not Eu Traffic or LAN_RU");
            initTopOnSDK();
            afterInitThirdAd();
        }
    }

    private void initTopOnSDK() {
        LogUtil.i("ADTEST", "HomePageActivity initTopOnSDK");
        SPUtil.AdSdkInitEvent(this, 0);
        if (GlobalConfiguration.sIsOversea) {
            AdMobInitManager.getInstance().setAdmobAppMuted(true);
        } else {
            boolean isSupportPersonalized = SPUtil.isSupportPersonalized(this);
            // 1 when personalized ads are supported, otherwise 2.
            int status = isSupportPersonalized ? 1 : 2;
            LogUtil.i("HomePageActivity", "HomePageActivity initTopOnSDK isSupportPersonalized = " + isSupportPersonalized + ", status = " + status);
            ATSDK.setPersonalizedAdStatus(status);
        }

        // The flag is cleared before init, so a repeat call is not triggered by it even if init
        // below fails.
        GlobalDefines.sNeedInitTopOn = false;
        if (GlobalDefines.sAPPMode == 1) {
            Map<String, Object> initMap = new HashMap<>();
            int registerDay = GlobalDefines.getRegistrationDays(SPUtil.getAccountRegisterTimestamp(this));
            // reg_day is sent only when positive, and factory_id only when non-empty. lang is
            // always sent.
            if (registerDay > 0) {
                initMap.put("reg_day", registerDay);
            }
            String factoryId = SPUtil.getFactoryId(this);
            if (!TextUtils.isEmpty(factoryId)) {
                initMap.put("factory_id", factoryId);
            }
            String language = getResources().getString(R.string.common_language_code);
            initMap.put("lang", language);
            LogUtil.d("ADTEST", "initCustomMap registerDay = " + registerDay +
                    ", factoryId: " + factoryId + ", language" + language);
            // The custom map is set before ATSDK.init so it applies from the first request.
            ATSDK.initCustomMap(initMap);
        }

        ATSDK.init(getApplicationContext(), GlobalDefines.TOPON_APP_ID, "YOUR_TOPON_APP_KEY");

        if (GlobalConfiguration.sIsBetaMode) {
            ATSDK.setNetworkLogDebug(GlobalConfiguration.sIsOutputLog);
            // Cleared first. It is filled in asynchronously only when the SDK reports non-empty
            // device info.
            GlobalDefines.sPhoneInfo = "";
            ATSDK.testModeDeviceInfo(getApplicationContext(), new DeviceInfoCallback() {
                @Override
                public void deviceInfo(String deviceInfo) {
                    if (!TextUtils.isEmpty(deviceInfo)) {
                        LogUtil.i("ADTEST", "HomePageActivity initTopOnSDK deviceInfo: " + deviceInfo);
                        GlobalDefines.sPhoneInfo = deviceInfo;
                    }
                }
            });
        }
    }

    private void afterInitThirdAd() {
        LogUtil.d("ADTEST", "HomePageActivity afterInitThirdAd");
        // Native ads are used only for non-Pro oversea builds with splash type 20. Every other
        // case uses splash ads after stopping the ad cache update.
        if (!GlobalConfiguration.sIsV380Pro && GlobalConfiguration.sIsOversea && GlobalDefines.sSplashADType == 20) {
            initTopOnNative();
            requestTopOnNativeAd();
        } else {
            stopUpdateAdCache();
            initTopOnSplash();
            requestTopOnSplashAd();
        }
    }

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

    /**
     * Starts an interstitial load and records a request event with 0. Does nothing but log when
     * the ad object was never created.
     */
    private void loadInterstitialAd() {
        if (mATInterstitialAd != null) {
            LogUtil.i("ADTEST", "loadInterstitialAd");
            mATInterstitialAd.load();
            SPUtil.interstitialAdRequestEvent(this, 0);
        } else {
            LogUtil.e("ADTEST", "loadInterstitialAd mATInterstitialAd is null!!");
        }
    }

    private void showSplashAd() {
        // A missing timestamp reads as 0, so the interval check passes on the first resume when
        // nothing has been stored yet.
        long warmStartTimestamp = mSP.getLong("KEY_WARM_START_AD_TIMESTAMP", 0);
        long currentTimestamp = System.currentTimeMillis();
        // The limit is compared against a difference of System.currentTimeMillis() values, so it
        // is in milliseconds. With 600000, a resume within 10 minutes of the stored timestamp
        // shows nothing.
        long showHotStartTimeIntervalLimit = GlobalDefines.sThirdAdHotStartInterval;
        // Only a beta build with developer options shown and a custom interval enabled can replace
        // the limit.
        if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption) {
            if (GlobalConfiguration.sIsCustomizedAdInterval) {
                LogUtil.i("ADTEST", "HomePageActivity onResume showSplashAd（开发者模式）");
                showHotStartTimeIntervalLimit = GlobalConfiguration.sCustomizedAdInterval;
            }
        }
        // The install-failure dialog is hidden whether or not the ad goes ahead.
        hideInstallFailureDialog();
        // Before showTopOn runs, the LAN dialog, the update and permission dialogs and device
        // discovery polling are all cleared.
        if (currentTimestamp - warmStartTimestamp > showHotStartTimeIntervalLimit) {
            if (mDeviceListFragment != null) {
                mDeviceListFragment.hideUnableToConnectLanDeviceDialog(true);
            }
            stopPollingDiscoverDevice();
            hideNewVersionUpdateDialog();
            hideUpdateProgressDialog();
            hideInstallFailureDialog();
            hideGetDiscoverNearbyDevicesPermissionDialog();
            showTopOn(currentTimestamp);
        } else {
            LogUtil.i("ADTEST", "HomePageActivity onResume showSplashAd 时间间隔不满足");
        }
    }

    /**
     * Decides whether an interstitial may show now. This is not a pure query: on a new day it
     * resets the stored daily count to 0.
     */
    private boolean isNeedShowInterstitialAd() {
        LogUtil.d("ADTEST", "isNeedShowInterstitialAd sThirdAdType = " + GlobalDefines.sThirdAdType + ", sIsInterstitialAdSwitchON = " + GlobalDefines.sIsInterstitialAdSwitchON);
        boolean interstitialAdSwitchON;
        long showIntervalLimit;
        int showCountLimit;
        boolean result = false;

        // && binds tighter than ||, so this reads (beta && developer options && custom switch) ||
        // server switch. The developer path can turn the switch on but never off.
        interstitialAdSwitchON = GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption && GlobalConfiguration.sIsCustomizedInterstitialAdSwitch || GlobalDefines.sIsInterstitialAdSwitchON;
        LogUtil.d("ADTEST", "isNeedShowInterstitialAd interstitialAdSwitchON = " + interstitialAdSwitchON);
        // The ad type must be 50 in an overseas build and 10 otherwise.
        if (GlobalDefines.sThirdAdType == (GlobalConfiguration.sIsOversea ? 50 : 10) && interstitialAdSwitchON) {
            // The server interval is in seconds and is scaled to milliseconds in long arithmetic:
            // 30 becomes 30000. The developer override below is used as given.
            showIntervalLimit = GlobalDefines.sInterstitialAdShowInterval * 1000L;
            showCountLimit = GlobalDefines.sInterstitialAdShowMaxCount;
            if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption) {
                if (GlobalConfiguration.sIsCustomizedInterstitialAdShowInterval) {
                    showIntervalLimit = GlobalConfiguration.sCustomizedInterstitialAdShowIntervalValue;
                }
                if (GlobalConfiguration.sIsCustomizedInterstitialAdShowMaxCount) {
                    showCountLimit = GlobalConfiguration.sCustomizedInterstitialAdShowMaxCountValue;
                }
            }
            LogUtil.d("ADTEST", "isNeedShowInterstitialAd showIntervalLimit = " + showIntervalLimit + ", showCountLimit = " + showCountLimit);
            // A count limit of 0 or less, or a negative interval, blocks the ad. An interval of 0
            // means no spacing between shows.
            if (showCountLimit > 0 && showIntervalLimit >= 0) {
                long interstitialAdLastShowTime = SPUtil.getInterstitialAdLastShowTime(this);
                // On the first show of a day, the interval and count checks are skipped.
                if (!DatetimeUtils.isTodayDate(interstitialAdLastShowTime)) {
                    /* 新的一天：重置当天展示次数，可以展示*/
                    SPUtil.setInterstitialAdCurrentDayShowCount(this, 0);
                    result = true;
                } else {
                    long currentTimeStamp = System.currentTimeMillis();
                    LogUtil.d("ADTEST", "isNeedShowInterstitialAd currentTimeStamp = " + currentTimeStamp + ", interstitialAdLatestShowTime = " + interstitialAdLastShowTime);
                    // On the same day both rules must hold: enough time since the last show, and
                    // fewer shows than the limit. With a limit of 3 and a count of 3, the result
                    // is false.
                    if (currentTimeStamp - interstitialAdLastShowTime >= showIntervalLimit) {
                        int interstitialAdCurrentDayShowCount = SPUtil.getInterstitialAdCurrentDayShowCount(this);
                        LogUtil.d("ADTEST", "isNeedShowInterstitialAd interstitialAdCurrentDayShowCount = " + interstitialAdCurrentDayShowCount + ", showCountLimit = " + showCountLimit);
                        if (interstitialAdCurrentDayShowCount < showCountLimit) {
                            result = true;
                        }
                    }
                }
            }
        }
        LogUtil.d("ADTEST", "isNeedShowInterstitialAd result = " + result);
        return result;
    }


    /**
     * Uses renew ID 0 and shows the loading dialog.
     */
    public void startGetH5PayLink(final String type) {
        startGetH5PayLink(type, 0, true);
    }

    public void startGetH5PayLink(final String type, final int renewID, final boolean isShowLoading) {
        LogUtil.d("WIFI_TAG", "42");
        if (GlobalDefines.canRequestDataFromNetwork(this)) {
            final H5PayInfo h5PayInfo = new H5PayInfo();
            h5PayInfo.setRenew(false);
            h5PayInfo.setFromApp(GlobalDefines.APP_TYPE);
            h5PayInfo.setLanguage(OkHttpUtil.getLanguage(this));
            h5PayInfo.setType(type);
            h5PayInfo.setPrefers(OkHttpUtil.getDarkModeStatusString(this));
            // Only -1 marks a renewal, and -1 is then the ID sent. Any other value leaves renew
            // false and the ID unset.
            if (renewID == -1) {
                h5PayInfo.setRenew(true);
                h5PayInfo.setRenewID(renewID);
            }
            if (GlobalConfiguration.sIsOversea) {
                if (isShowLoading) {
                    showLoadingDialog(false, "", null);
                }
                // The billing callback is posted to the handler before the UI is touched. iapVer
                // is 1 only when Play Billing is available.
                checkGooglePlayBillingAvailable(new GooglePlayBillingAvailableCallback() {
                    @Override
                    public void onAvailableCallback(boolean available, int responseCode) {
                        LogUtil.i("GooglePlayPayActivityTEST", "HomepageActivity onResultCallBack available = " + available + ", responseCode = " + responseCode);
                        mBaseActivityHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isShowLoading) {
                                    dismissLoadingDialog();
                                }
                                h5PayInfo.setIapVer(available ? 1 : 0);
                                // getH5PayLink shows its own loading dialog again when
                                // isShowLoading is true.
                                getH5PayLink(h5PayInfo, isShowLoading);
                            }
                        });
                    }
                });
            } else {
                h5PayInfo.setIapVer(0);
                getH5PayLink(h5PayInfo, isShowLoading);
            }
        } else {
            showToast(getResources().getString(com.ralnoto.v380.R.string.str_network_error), 0);
        }
    }

    /**
     * The result goes out as message 10115: arg 10000 with the link bundle on success, arg 10001
     * with an error code on failure.
     */
    private void getH5PayLink(final H5PayInfo h5PayInfo, boolean isShowLoading) {
        if (isShowLoading) {
            LogUtil.i("LoadingTAG", "run: HomePageActivity -> showLoading 02");
            showLoadingDialog(false, getResources().getString(com.ralnoto.v380.R.string.str_loading), new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    // Cancelling the dialog cancels the request, and the callback below sends
                    // nothing for cancelled calls.
                    OkHttpUtil.cancelGetH5PayLink();
                }
            });
        }
        OkHttpUtil.getH5PayLink(h5PayInfo, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    sendFailureMsg(-1);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String strResponse = null;
                    if (response.body() != null) {
                        // string() consumes the body, so it is read once and kept.
                        strResponse = response.body().string();
                    }
                    LogUtil.i("HomePageActivity", "run: startGetH5PayLink -> responseData: " + strResponse);
                    if (!call.isCanceled() && strResponse != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(strResponse);
                            int result = jsonObject.getInt("result");
                            int errorCode = jsonObject.getInt("error_code");
                            if (result == 0 && errorCode == 0) {
                                // A missing "link" or "google_link" throws JSONException and is
                                // reported as -1. The Google link is stored even when "link" is
                                // empty.
                                String link = jsonObject.getString("link");
                                String googleLink = jsonObject.getString("google_link");
                                SPUtil.setGooglePlayPaymentLink(HomePageActivity.this, googleLink);
                                if (!TextUtils.isEmpty(link)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("link", link);
                                    bundle.putString("type", h5PayInfo.getType());
                                    // The third argument is 100 for type "new-disk" and 200 for
                                    // any other type.
                                    sendMsgWithBundle(10115, 10000, h5PayInfo.getType().equals("new-disk") ? 100 : 200, bundle);
                                } else {
                                    sendFailureMsg(-1);
                                }
                            } else {
                                // Server-side failures pass the server's error_code through. Local
                                // failures always use -1.
                                sendFailureMsg(errorCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sendFailureMsg(-1);
                        }
                    } else if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                } else {
                    response.close();
                    if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                }
            }

            private void sendFailureMsg(int errorCode) {
                sendMsg(10115, 10001, errorCode);
            }
        });
    }

    /**
     * Renews the token only when the caller's token is still the current one. isOnRenewToken keeps
     * a second renew from starting while one is in flight.
     */
    public void startRenewUserToken(final String accessToken) {
        if (isOnRenewToken) {
            LogUtil.i("REFRESH_TOKEN", "另一个接口在刷新token");
            return;
        }
        isOnRenewToken = true;
        // A caller holding a token that an earlier renew already replaced gets no new request.
        if (accessToken.equals(GlobalDefines.sAccessToken)) {
            LogUtil.d("WIFI_TAG", "43");
            if (GlobalDefines.canRequestDataFromNetwork(this)) {
                LogUtil.i("REFRESH_TOKEN", "开始刷新token");
                OkHttpUtil.renewUserToken(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.i("REFRESH_TOKEN", "刷新token失败");
                        isOnRenewToken = false;
                        LogUtil.i("REFRESH_TOKEN", "run: startRenewUserToken -> onFailure");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        LogUtil.i("REFRESH_TOKEN", "run: startRenewUserToken -> onResponse");
                        if (response.isSuccessful()) {
                            String strResponse = null;
                            if (response.body() != null) {
                                strResponse = response.body().string();
                            }
                            if (strResponse != null && !call.isCanceled()) {
                                try {
                                    JSONObject jsonObject = new JSONObject(strResponse);
                                    int result = jsonObject.getInt("result");
                                    int errorCode = jsonObject.getInt("error_code");
                                    if (result == 0 && errorCode == 0) {
                                        String accessToken = jsonObject.getString("access_token");
                                        LogUtil.i("REFRESH_TOKEN", "run: startRenewUserToken -> accessToken received");
                                        // An empty token leaves the current one in memory, in the
                                        // SDK and in preferences.
                                        if (!accessToken.equals("")) {
                                            LogUtil.i("REFRESH_TOKEN", "刷新token成功");
                                            GlobalDefines.sAccessToken = accessToken;
                                            // The SDK gets the token only when sAPPMode is 1, and
                                            // an empty string otherwise.
                                            SDKHelper.initAppToken(GlobalDefines.sAPPMode, GlobalDefines.sAPPMode == 1 ? GlobalDefines.sAccessToken : "");
                                            SPUtil.getAppSharePreferences(HomePageActivity.this).edit().putString("login_user_accesstoken", accessToken).apply();
                                            GlobalDefines.getServerList();
                                        }
                                        // register_time is read after the token is applied. If it
                                        // is missing, the new token is kept and only the register
                                        // time is skipped.
                                        int accountRegisterTimestamp = jsonObject.getInt("register_time");
                                        SPUtil.getAppSharePreferences(HomePageActivity.this)
                                                .edit()
                                                .putLong("KEY_ACCOUNT_REGISTER_TIMESTAMP", accountRegisterTimestamp)
                                                .apply();
                                    } else if (errorCode == 21011) {
                                        // Error 21011 is handled on the handler's thread through
                                        // handleToken401.
                                        if (mBaseActivityHandler != null) {
                                            mBaseActivityHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    handleToken401();
                                                }
                                            });
                                        }
                                    }
                                } catch (JSONException e) {
                                    LogUtil.e("REFRESH_TOKEN", "catch exception: " + e.toString());
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            response.close();
                        }
                        // Cleared on every path that returns normally, whatever the server
                        // answered.
                        isOnRenewToken = false;
                    }
                });
            } else {
                isOnRenewToken = false;
            }
        } else {
            LogUtil.i("REFRESH_TOKEN", "不需要刷新token");
            isOnRenewToken = false;
        }
    }

    public void bindWeChat() {
        // The toast appears only when the API object exists and reports WeChat as not installed.
        if (mWXApi != null && !mWXApi.isWXAppInstalled()) {
            showToast(getResources().getString(com.ralnoto.v380.R.string.str_please_intall_wx), 0);
        } else {
            WXLogin();
        }
    }

    /**
     * 微信登录*/
    private void WXLogin() {
        // Both flags are set before the request goes out, so they are already in place when the
        // WeChat result comes back.
        GlobalDefines.sIgnoreSwitchBackground = true;
        GlobalDefines.isBindWeChat = true;
        LogUtil.i("WxXin", "Login");
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat echoes this state value back with the authorization result.
        req.state = "wechat_sdk_demo_test";
        mWXApi.sendReq(req);
    }

    private void unsignWeChat() {
        if (mWXApi != null) {
            /* 取消注册*/
            mWXApi.unregisterApp();
            mWXApi.detach();
        }
    }


    private void getFreeEvent() {
        LogUtil.i("LoadingTAG", "run: HomePageActivity -> showLoading 03");
        showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                OkHttpUtil.cancelGetFreeEvent();
            }
        });
        OkHttpUtil.getFreeEvent(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (mBaseActivityHandler != null) {
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.i("LoadingTAG", "run: HomePageActivity -> dismissLoading 08");
                            dismissLoadingDialog();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the network thread, and only the string is handed to the
                // handler.
                final String strResponse = response.body().string();
                if (mBaseActivityHandler != null) {
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.i("LoadingTAG", "run: HomePageActivity -> dismissLoading 09");
                            dismissLoadingDialog();
                            try {
                                // An empty response just closes the loading dialog, with no toast.
                                if (!strResponse.isEmpty()) {
                                    LogUtil.i("xdt_test_20201204", "strResponse = " + strResponse);
                                    JSONObject jsonObject = new JSONObject(strResponse);
                                    if (jsonObject.optInt("result") == 0 && jsonObject.optInt("error_code") == 0) {
                                        mImageAdDialog.dismiss();

                                        // "disk" opens the cloud disk right away. Any other type
                                        // is treated as cloud storage, and a missing order_id is
                                        // stored as "0".
                                        if (jsonObject.optString("type").equals("disk")) {
                                            GlobalDefines.sIsCloud = false;
                                            GlobalDefines.sIsOpenUCloudImmediately = true;
                                        } else {
                                            GlobalDefines.sIsCloud = true;
                                            GlobalDefines.sCloudStorageOrderID = String.valueOf(jsonObject.optInt("order_id"));
                                            CloudStorageFragment.sIsGetThePackage = true;
                                            GlobalDefines.sShowBindCloudStorageServiceTips = true;
                                            LogUtil.i("xdt_test_20201204", "GlobalDefines.sCloudStorageOrderID = " + GlobalDefines.sCloudStorageOrderID);
                                        }
                                        LogUtil.e("LoadingTAG", "run: gettab select 03");
                                        // Switches to the tab at index 1 after a successful claim.
                                        binding.bottomTabBar.getTabAt(1).select();
                                    } else {
                                        showToast(com.ralnoto.v380.R.string.str_network_error);
                                    }
                                }
                            } catch (JSONException e) {
                                LogUtil.i("LoadingTAG", "run: HomePageActivity -> dismissLoading 10");
                                // A parse failure closes the loading dialog, which may already be
                                // dismissed at this point.
                                dismissLoadingDialog();
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Dispatches by request code. The group reset check at the end runs after every result,
     * whatever its code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("HomePageActivity,xdt_test_20220402", "sIsShowBottonAd = " + sIsShowBottomAd + ",onActivityResult.requestCode = " + requestCode + ",resultCode = " + resultCode);
        // The bottom cloud ad is offered at most once per process. The flag is cleared only while
        // the device list is visible, so a result that arrives while another tab is showing keeps
        // the chance for later.
        if(requestCode == 100 && resultCode == 100){
            if(sIsShowBottomAd){
                if(mDeviceListFragment != null && mDeviceListFragment.isVisible()){
                    // Cleared before the intent is checked, so a result with no data still uses up
                    // the one-time ad.
                    sIsShowBottomAd = false;
                    if(data != null){
                        boolean is4gDevice = data.getBooleanExtra("IS_4G_DEVICE",false);
                        LogUtil.i("xdt_test_20220329_1","is4gDevice = " + is4gDevice + ",sIsOversea = " + GlobalConfiguration.sIsOversea + ",sArea = " + GlobalDefines.sArea + ",s4GDeviceIsSupportCloud = " + GlobalDefines.s4GDeviceIsSupportCloud);
                        // No cloud ad for domestic 4G devices without cloud support
                        if(GlobalConfiguration.sIsOversea || !is4gDevice || GlobalDefines.s4GDeviceIsSupportCloud != 0){
                            mDeviceListFragment.showBottonUclocdAd(true,1);
                        }
                    }
                }
            }
        } else if(resultCode == CloudVideoMessageCenterActivity.RESULT_CODE_BOUND && requestCode == resultCode){
            if (mUCloudFragment != null && mUCloudFragment.isVisible()) {
                mUCloudFragment.showBindServiceDialog(false);
            } else if (mCloudServiceFragment != null && mCloudServiceFragment.isVisible()) {
                mCloudServiceFragment.showBindServiceDialog();
            }
        } else if(requestCode == 200){
            if(resultCode == 100){
                if(mDeviceListFragment != null && mDeviceListFragment.isVisible()){
                    mDeviceListFragment.updateListDataAndUI(false);
                }
            }else if (resultCode == 200) {
                if (data != null) {
                    int deviceId = data.getIntExtra("deviceId", 0);
                    LogUtil.i("HomePageActivity,xdt_test_20220402", "deviceId = "+deviceId);
                    // A missing extra reads as 0 and is ignored. Only the first device with a
                    // matching id is scrolled to.
                    if (deviceId != 0) {
                        // The index passed on is the position in this snapshot of the
                        // DeviceManager list.
                        List<DeviceInfoWithAlarmMessage> deviceList = new ArrayList<>();
                        deviceList.addAll(DeviceManager.getInstance().getDeviceList());
                        if (mDeviceListFragment != null && mDeviceListFragment.isVisible()) {
                            for (int index = 0; index < deviceList.size(); index++) {
                                DeviceInfoWithAlarmMessage  deviceInfoWithAlarmMessage = deviceList.get(index);
                                if (deviceInfoWithAlarmMessage.getnDevID() == deviceId) {
                                    mDeviceListFragment.updateDevicePosition(index);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } else if(requestCode == 122){
            // Re-runs the nearby-device permission check on any result code for request 122.
            checkPermissionsDiscoverNearbyDevices(1);
        } else if(requestCode == 124) {
            LogUtil.d("HomePageActivity", "onActivityResult exchange code");
            if(data != null) {
                String strQrCode = data.getStringExtra("KEY_QR_CODE");
                String strQrCodeType = data.getStringExtra("KEY_QR_CODE_TYPE");
                // A missing id is forwarded as 0.
                int exchangeDeviceId = data.getIntExtra("KEY_EXCHANGE_DEVICE_ID", 0);
                int scannerType = data.getIntExtra("KEY_SCANNER_TYPE", 0);
                LogUtil.i("exchange_code_tag", "HomePageActivity onActivityResult exchange code: "+strQrCode+", codeType = "+strQrCodeType+", deviceId = "+exchangeDeviceId+", scannerType = "+scannerType);
                UCloudExchangeActivity2.actionStart(this, strQrCode, strQrCodeType, exchangeDeviceId, scannerType);
            }
        }
        // Runs after any result. The flag stays set until a result arrives while the device list
        // is visible, so the group reset can be deferred.
        if(isResetGroup){
            if(mDeviceListFragment != null && mDeviceListFragment.isVisible()){
                isResetGroup = false;
                DeviceListFragment.mSelectedGroupID = DeviceGroupInfo.GROUP_ID_DEFAULT;
                LogUtil.i("HomePageActivity","run: refreshGroupList 01");
                mDeviceListFragment.refreshGroupList(getmDeviceGroupList());
            }
        }
    }

    /**
     * Type 1 shows the device QR code and type 2 the share QR code. deviceInfo must not be null.
     * With isShowShareDialog, closing the first dialog opens a type 2 dialog with
     * isShowShareDialog false, so the chain stops after one step.
     */
    public void showSaveQRCodeTips(int type, DeviceInfo deviceInfo, String qRContent, boolean isShowShareDialog, boolean showDismissToast) {
        LogUtil.d("HomePageActivity", "showSaveQRCodeTips() called with: type = [" + type + "], deviceInfo = [" + deviceInfo + "], qRContent = [***], isShowShareDialog = [" + isShowShareDialog + "], showDismissToast = [" + showDismissToast + "]");
        String did = String.valueOf(deviceInfo.getnDevID());
        SaveQRCodeDialog dialog = new SaveQRCodeDialog(this)
            .setContent(type, did, qRContent)
            .setCancelText(isShowShareDialog ?
                R.string.str_skip : R.string.str_common_setting_exit)
            .setOnClickSave(d -> {
                d.dismiss();
                // The arguments are kept in fields because checkPermissionStorage takes none when
                // it runs again after the permission grant. A later save overwrites them.
                saveQRType = type;
                saveQRDid = did;
                saveQRContent = qRContent;
                checkPermissionStorage();
            })
            .setOnClickCancel(d -> {
                d.dismiss();
                if (showDismissToast) {
                    mBaseActivityHandler.post(() -> {
                        // Only types 1 and 2 have a dismiss toast.
                        if (type == 1) {
                            showToast(R.string.exit_qrcode_save_tips);
                        } else if (type == 2) {
                            showToast(R.string.exit_share_qrcode_save_tips);
                        }
                    });
                }
            });
        // Both buttons dismiss the dialog, so this runs after either save or cancel.
        dialog.setOnDismissListener((d) -> {
            if (isShowShareDialog) {
                ShareDeviceQrInfo shareQr =
                    new ShareDeviceQrInfo(String.valueOf(GlobalDefines.sLoginUserId), deviceInfo.getnDevID(), deviceInfo.getStrUsername(), deviceInfo.getStrPassword());
                showSaveQRCodeTips(2, deviceInfo, shareQr.generateQrStr(), false, showDismissToast);
            }
        });
        dialog.show();
        // Instructions are added only for the device QR dialog, after it is shown.
        if (type == 1) {
            initDialogInstruction(did,dialog);
        }
    }

    /**
     * Runs again when permission request 114 is granted and saves the QR code from the stored
     * fields.
     */
    @AfterPermissionGranted(114)
    private void checkPermissionStorage() {
        if (checkPermissionForSaveQRCode()) {
            saveQrCode(saveQRType, saveQRDid, saveQRContent);
        }
    }

    /**
     * Does nothing unless the fragment in fl_container is a CloudServiceFragment.
     */
    public void setNoSwipe(){
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if(fragment != null && fragment instanceof CloudServiceFragment){
            ((CloudServiceFragment) fragment).setNoSwipe();
        }
    }

    public TabLayout getBottomTabBar() {
        return binding.bottomTabBar;
    }

    /**
     * A null extraInfo is ignored. If sAPPMode is not 1, the user is sent to login and this
     * activity finishes. The payload must hold an "n_extras" object with "type" and "method". A
     * missing key throws, is logged, and nothing else happens. Only method "renew_servcie" leads
     * to an action.
     */
    private void clickPushEvent(String extraInfo) {
        if (extraInfo != null) {
            if (GlobalDefines.sAPPMode == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(extraInfo);
                    JSONObject extrasObject = jsonObject.getJSONObject("n_extras");
                    if (extrasObject != null) {
                        GlobalDefines.sFromEnter = 14;
                        LogUtil.i("CloudClicked", "run: 点击推送通知(HomePageActivity) -> sFromEnter = " + GlobalDefines.sFromEnter);
                        String type = extrasObject.getString("type");
                        String method = extrasObject.getString("method");
                        String msg = "run: clickPushEvent -> type: " + type + ", method: " + method;
                        LogUtil.i("HomePageActivity", msg);
                        if ("renew_servcie".equals(method)) {
                            switch (type) {
                                case "disk": {
                                    if (GlobalDefines.isSupportNewCloudStorage()) {
                                        // Tab 1 is the cloud tab. If it is already selected, a
                                        // "disk" push with new cloud storage does nothing.
                                        final int currentIndex = binding.bottomTabBar.getSelectedTabPosition();
                                        LogUtil.e("HomePageActivity", "clickPushEvent disk changeFragment currentIndex = "+currentIndex);
                                        if (currentIndex != 1) {
                                            // Without a handler nothing happens and no loading
                                            // dialog is shown.
                                            if (mBaseActivityHandler != null) {
                                                showLoadingDialog(false, "", null);
                                                mBaseActivityHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The activity may finish during the 500 ms delay.
                                                        // The tab is not touched after that.
                                                        if (isFinishing()) {
                                                            return;
                                                        }
                                                        GlobalDefines.isChangeFragment = true;
                                                        // "disk" sets sIsCloud false and "service" sets it
                                                        // true before selecting the same tab 1.
                                                        GlobalDefines.sIsCloud = false;
                                                        GlobalDefines.sShowBindServiceDialog = false;
                                                        dismissLoadingDialog();
                                                        LogUtil.e("HomePageActivity", "clickPushEvent disk changeFragment");
                                                        LogUtil.e("LoadingTAG","clickPushEvent disk  getTab select");
                                                        binding.bottomTabBar.getTabAt(1).select();
                                                    }
                                                }, 500);
                                            }
                                        }
                                    } else {
                                        msg = "run: clickPushEvent -> disk";
                                        LogUtil.i("HomePageActivity", msg);
                                        GlobalDefines.sUCloudPlanInfoListJsonParse = null;
                                        Intent intent = new Intent(HomePageActivity.this, UCloudManagerActivity.class);
                                        startActivity(intent);
                                    }
                                    break;
                                }
                                case "disk-vip": {
                                    msg = "run: clickPushEvent -> disk-vip";
                                    LogUtil.i("HomePageActivity", msg);
                                    startGetH5PayLink("disk-vip");
                                    break;
                                }
                                case "service": {
                                    msg = "run: clickPushEvent -> service";
                                    LogUtil.i("HomePageActivity", msg);
                                    int currentIndex = binding.bottomTabBar.getSelectedTabPosition();
                                    msg = "run: clickPushEvent -> changefragment -> currentIndex = " + currentIndex;
                                    LogUtil.e("HomePageActivity", msg);
                                    // Already on tab 1, so it scrolls in place with no delay or
                                    // loading dialog.
                                    if (currentIndex == 1) {
                                        scrollToCloud();
                                    } else {
                                        if (mBaseActivityHandler != null) {
                                            showLoadingDialog(false, "", null);
                                            mBaseActivityHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (isFinishing()) {
                                                        return;
                                                    }
                                                    GlobalDefines.isChangeFragment = true;
                                                    GlobalDefines.sIsCloud = true;
                                                    GlobalDefines.sShowBindServiceDialog = false;
                                                    dismissLoadingDialog();
                                                    LogUtil.e("HomePageActivity", "run: clickPushEvent -> changeFragment");
                                                    LogUtil.e("LoadingTAG","run: gettab select 02");
                                                    binding.bottomTabBar.getTabAt(1).select();
                                                }
                                            }, 500);
                                        }
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    String msg = "run: clickPushEvent -> exception: " + e.toString();
                    e.printStackTrace();
                    LogUtil.e("HomePageActivity", msg);
                }
            } else {
                LogUtil.e("HomePageActivity", "未登录，跳转到登录页");
                LoginActivity.actionStart(this);
                finish();
            }
        }
    }

    /**
     * A no-op unless the container holds a CloudServiceFragment.
     */
    private void scrollToCloud() {
        LogUtil.i("HomePageActivity", "run: scrollToCloud");
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if(fragment instanceof CloudServiceFragment){
            CloudServiceFragment cloudServiceFragment = (CloudServiceFragment) fragment;
            cloudServiceFragment.scrollToCloud();
        }
    }

    public DeviceListFragment getmDeviceListFragment() {
        return mDeviceListFragment;
    }

    /**
     * The keys dev_id, type, alarm_time and request_img_url are all required. A missing one
     * throws, is logged, and nothing opens. Only type 9 opens the doorbell call.
     */
    public void openPublicMsg(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            int deviceID = jsonObject.getInt("dev_id");
            int type = jsonObject.getInt("type");
            long alarmTimestamp = jsonObject.getLong("alarm_time");
            String imgUrl = jsonObject.getString("request_img_url");
            LogUtil.i("WXEntryActivity", "openPublicMsg \ndeviceID: " + deviceID + "\ntype: " + type + "\nalarmTimestamp: " + alarmTimestamp + "\nimgUrl: " + imgUrl);
            if (type == 9) {
                // Holds milliseconds, so alarm_time is treated as milliseconds too.
                long currentTimeMillis = System.currentTimeMillis();
                long interval = currentTimeMillis - alarmTimestamp;
                LogUtil.i("WXEntryActivity", "openPublicMsg currentTimestamp: " + currentTimeMillis + ", isShowDoorbellCall = " + isShowingDoorbellCall + ", interval = " + interval);
                DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(deviceID);
                // Accepts alarms from 5 s in the future up to 120 s old. For example, alarm
                // 1,000,000 and now 1,030,000 gives an interval of 30,000, which is inside the
                // window. The device must be in the local database, and no call screen may already
                // be flagged as showing.
                if (deviceInfo != null && interval > -5000 && interval <= 120000 && !isShowingDoorbellCall) {
                    LogUtil.e("DoorBellMsgTAG", "HomePageActivity 有人按门铃");
                    // Set before starting the activity, so a second message cannot open another
                    // call screen while the flag is set.
                    isShowingDoorbellCall = true;
                    DoorbellCallActivity.actionStart(HomePageActivity.this, deviceInfo, true, false, false, null, imgUrl, 120000L);
                }
            }
        } catch (JSONException e) {
            LogUtil.e("WXEntryActivity","openPublicMsg JSONException: "+e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Clears "isNew" before asking, so a stale update flag does not survive a failed or empty
     * check. "app_update_count" is only ever raised from 0 to 1 here.
     */
    private void checkAppUpdate(){
        Log.d("HomePageActivity", "checkAppUpdate");
        final SharedPreferences sp = getSharedPreferences("v380.updata", 0);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isNew", false);

        int appUpdateCount = sp.getInt("app_update_count", 0);
        if(appUpdateCount == 0){
            editor.putInt("app_update_count",1);
        }
        editor.apply();

        // These callbacks run off the main thread. UI work is posted with runOnUiThread.
        OkHttpUtil.checkAppUpdate(HomePageActivity.this, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String msg = "checkAppUpdate onFailure exception: "+e.toString();
                LogUtil.i("xdt_test_20220530",msg);
                setNoUpdate();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // Called for every successful HTTP response, before the body is parsed.
                    DownloadIntentService.uploadError(HomePageActivity.this);
                    String responseData = null;
                    if (response.body() != null) {
                        responseData = response.body().string();
                    }
                    // A cancelled call or empty body is treated as no update.
                    if (responseData != null && !call.isCanceled()) {
                        String msg = "checkAppUpdate onResponse responseData: "+responseData;
                        LogUtil.i("HomePageActivity",msg);
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            int result = jsonObject.optInt("result");
                            msg = "checkAppUpdate onResponse result = "+result;
                            LogUtil.i("HomePageActivity",msg);
                            // Only result 0 means an update is available. Any other value clears
                            // the flag.
                            if(result == 0){
                                Gson gson = new Gson();
                                JsonData jsonData = gson.fromJson(responseData, JsonData.class);
                                if (jsonData != null) {
                                    DownloadInfo info = jsonData.data;
                                    sDownloadInfo = info;
                                    String versionName = info.getName();
                                    String url = info.getUrl();
                                    String newVersion = info.getVersion();

                                    // Compared before "new_version" is overwritten. A newer
                                    // version resets "message_ignore", so dismissing an older
                                    // prompt does not hide it.
                                    if(!sp.getString("new_version", "").equals(newVersion)){
                                        editor.putBoolean("message_ignore",false);
                                    }

                                    editor.putString("ver_Name", versionName);
                                    editor.putString("url", url);
                                    editor.putString("new_version", newVersion);
                                    editor.putInt("size", info.getSize());
                                    editor.putString("date", info.getDate());
                                    editor.putString("key_description_cn",info.getDescription_cn());
                                    editor.putString("key_description_en", info.getDescription_en());
                                    editor.putInt("update_type", info.getUpdateType());
                                    // In beta mode a developer option forces the stored
                                    // update_type to 20 once, then clears itself. The check below
                                    // still reads the server value from info.
                                    if (GlobalConfiguration.sIsBetaMode){
                                        SharedPreferences spForDeveloperOption = SPUtil.getDeveloperOptionSP(HomePageActivity.this);
                                        if(spForDeveloperOption.getBoolean("KEY_ASSIGN_UPDATE_TYPE", false)){
                                            editor.putInt("update_type", 20);
                                            SharedPreferences.Editor editorForDeveloperOption = spForDeveloperOption.edit();
                                            editorForDeveloperOption.putBoolean("KEY_ASSIGN_UPDATE_TYPE", false);
                                            editorForDeveloperOption.apply();
                                            Log.d("HomePageActivity", "KEY_UPDATE_UPDATE_TYPE=20");
                                        }else {
                                            Log.d("HomePageActivity", "KEY_UPDATE_UPDATE_TYPE=0");
                                        }
                                    }
                                    editor.putInt("url_type", info.getUrlType());
                                    editor.putInt("tips_type", info.getTipsType());
                                    editor.putBoolean("isNew", true);
                                    editor.putString("pack_hash", info.getPackHash());
                                    // apply() updates the in-memory preferences at once, so the
                                    // runnable below reads the new "tips_type".
                                    editor.apply();

                                    sIsHaveAppUpdate = true;
                                    // update_type 20 from the server skips the dialog checks and
                                    // isFinishing.
                                    if ((isShowAppUpdateDialog() && isCanAppUpdate() && !isFinishing()) || info.getUpdateType() == 20) {
                                        HomePageActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // tips_type 0 shows nothing, 10 shows only the
                                                // dialog, 20 shows only the red dot, and any other
                                                // value shows both.
                                                if(sp.getInt("tips_type", 0) != 0){
                                                    if(sp.getInt("tips_type", 0) != 20){
                                                        showAppUpdateDialog();
                                                    }
                                                    if(sp.getInt("tips_type", 0) != 10){
                                                        GlobalDefines.setUpdateTips(!sp.getBoolean("message_ignore", false));
                                                        mDeviceListFragment.setRightTopRedDot();
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            }else {
                                setNoUpdate();
                            }
                        } catch (JSONException e) {
                            msg = "checkAppUpdate onResponse exception: "+e.toString();
                            e.printStackTrace();
                            LogUtil.e("HomePageActivity",msg);
                            setNoUpdate();
                        }
                    }else {
                        setNoUpdate();
                    }
                } else {
                    response.close();
                    LogUtil.d("HomePageActivity", "checkAppUpdate code =" + response.code());
                    setNoUpdate();
                }
            }

            // Uses the editor shared with the request setup, so it also applies any edits still
            // pending on it.
            private void setNoUpdate() {
                sIsHaveAppUpdate = false;
                editor.putBoolean("isNew", false);
                editor.apply();
            }
        });
    }

    private void showAppVersionUpgradeTips(String url) {
        // Outside taps are ignored, so the user has to pick upgrade or exit.
        new CommonBottomDialog(activity())
                .setCancelText(getResources().getString(R.string.str_common_setting_exit))
                .setCanCancelOutsize(false)
                .setConfirmText(getResources().getString(R.string.upgrade_version))
                .setTitleText(getResources().getString(R.string.the_version_been_disabled))
                .setContentText(getResources().getString(R.string.system_security_upgrade_cur_version_disabled_please_install_new_version))
                .setContentTextGravity(GravityCompat.START)
                .setOnClickListener2(new CommonBottomDialog.OnClickListener2() {
                    @Override
                    public void onClickConfirm(CommonBottomDialog dialog) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Outside mainland builds with the store app installed, the store page for
                        // the matching app variant is opened. If no activity can handle it, the
                        // plain download url is used instead.
                        if (GlobalConfiguration.sIsOversea && Functions.isAppPackageInstall(activity(), "com.android.vending")) {
                            intent.setData(Uri.parse(GlobalConfiguration.sIsV380Pro ? "https://play.google.com/store/apps/details?id=com.ralnoto.v380pro" : "https://play.google.com/store/apps/details?id=com.ralnoto.v380"));
                            intent.setPackage("com.android.vending");
                            if (intent.resolveActivity(activity().getPackageManager()) == null) {
                                intent.setData(Uri.parse(url));
                                // The package must be cleared as well, or the fallback url would
                                // still be bound to the store app and could fail to resolve.
                                intent.setPackage(null);
                            }
                        } else {
                            intent.setData(Uri.parse(url));
                        }
                        startActivity(intent);
                    }

                    @Override
                    public void onClickCancel() {
                        // The current version is disabled, so declining the upgrade closes every
                        // activity rather than letting the user carry on.
                        ActivityManager.getActivityManager().finishAllActivity();
                    }
                })
                .show();
    }

    public void showButtomTabBar() {
        // The binding views are null-checked before use, so a layout without them is skipped
        // instead of crashing.
        if (binding.bottomTabBar != null) {
            binding.bottomTabBar.setVisibility(View.VISIBLE);
        }
        if (binding.viewLineButtomBar != null) {
            binding.viewLineButtomBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideButtomTabBar() {
        if (binding.bottomTabBar != null) {
            binding.bottomTabBar.setVisibility(View.GONE);
        }
        if (binding.viewLineButtomBar != null) {
            binding.viewLineButtomBar.setVisibility(View.GONE);
        }
    }

    private void startCommitGoogleInAppPayLog() {
        LogUtil.i("google_log_tag", "startCommitGoogleInAppPayLog");
        LogUtil.d("WIFI_TAG", "46");
        if (!GlobalDefines.canRequestDataFromNetwork(this)) {
            return;
        }
        List<GoogleInAppPayRecordInfoLocal> list = OrderRecordManager.getInstance().getAllLocalOrderRecordInfo();
        if (list == null) {
            LogUtil.e("google_log_tag", "startCommitGoogleInAppPayLog list = null!!");
            return;
        }
        if (list.size() <= 0) {
            LogUtil.e("google_log_tag", "startCommitGoogleInAppPayLog 本地没有记录!!");
            return;
        }
        // Only the first stored record is submitted per call. Other records wait for later calls.
        GoogleInAppPayRecordInfoLocal info = list.get(0);
        if (info == null) {
            LogUtil.e("google_log_tag", "startCommitGoogleInAppPayLog info = null!!");
            return;
        }
        LogUtil.i("google_log_tag", "startCommitGoogleInAppPayLog info: " + info);
        com.ralnoto.v380.utils.OkHttpUtil.commitGoogleInAppPayLog(info, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("google_log_tag", "startCommitGoogleInAppPayLog commitGoogleInAppPayLog onFailure exception: " + e.toString());
                // A cancelled call comes from stopCommitGoogleInAppPayLog, so no failure message
                // is posted for it.
                if (!call.isCanceled()) {
                    sendFailureMsg(-1);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseData = response.body() != null ? response.body().string() : null;
                    // If the body is null or the call was cancelled, neither a success nor a
                    // failure message is posted.
                    if (responseData != null && !call.isCanceled()) {
                        LogUtil.i("google_log_tag", "startCommitGoogleInAppPayLog commitGoogleInAppPayLog onResponse responseData: " + responseData);
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            int resultCode = jsonObject.getInt("result");
                            // Only result 200 counts as success. The message carries the order
                            // number of the record that was sent. Any other result code is passed
                            // on unchanged as the failure code.
                            if (resultCode == 200) {
                                String orderNoOrContractCode = info.getOrderNoOrContractCode();
                                com.ralnoto.v380.activities.HomePageActivity.this.sendMsg(10149, 10000, resultCode, orderNoOrContractCode);
                            } else {
                                sendFailureMsg(resultCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtil.i("");
                            if (!call.isCanceled()) {
                                sendFailureMsg(-1);
                            }
                        }
                    }
                } else {
                    response.close();
                    if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                }
            }

            private void sendFailureMsg(int errorCode) {
                // Failures share message 10149 with success but use 10001. The code is -1 for
                // network, HTTP or parse errors, otherwise the server's own result code.
                com.ralnoto.v380.activities.HomePageActivity.this.sendMsg(10149, 10001, errorCode);
            }
        });
    }

    private void stopCommitGoogleInAppPayLog() {
        OkHttpUtil.cancelcommitGoogleInAppPayLog();
    }

    public interface MoreMenuClickListener {

        void onClickAddDevice();

        void onClickSearchDevice();

        void onClickMsgCenter();
    }

    public void showMoreMenu(MoreMenuClickListener listener) {
        // Top padding of status-bar height keeps the menu content from sitting under the status
        // bar.
        binding.clMoreMenuLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        binding.clMoreMenuLayout.setVisibility(View.VISIBLE);
        // The navigation bar is hidden only when it is not already flagged as visible.
        if (!hasVisibleNavigationBar) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        binding.ivMenuMsgRedDot.setVisibility(GlobalDefines.isShowTips() ? View.VISIBLE : View.GONE);
        // With a null listener, the click handlers from the previous call stay in place.
        if (listener != null) {
            binding.clMenuAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickAddDevice();
                    hideMoreMenu();
                }
            });
            binding.clMenuSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickSearchDevice();
                    hideMoreMenu();
                }
            });
            binding.clMenuMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickMsgCenter();
                    hideMoreMenu();
                }
            });
        }
    }

    private void hideMoreMenu() {
        binding.clMoreMenuLayout.setVisibility(View.GONE);
        // Restores the layout-fullscreen flags. Light status and navigation bars, which give dark
        // icons, are used only outside dark mode.
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (!isDarkMode) {
            flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(flag);
    }

    private void initIntegralGuide() {
        LogUtil.i("HomePageActivity", "initIntegralGuide");
        if (isSupportIntegral() && SPUtil.isNeedShowIntegralGuide(this)) {
            // Same status-bar padding as the more menu. The first guide step is shown, and the
            // second step and the profile guide are hidden below.
            binding.llGuideLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            binding.clGuideLayout1.setVisibility(View.VISIBLE);
            if (!hasVisibleNavigationBar) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                // 隐藏虚拟按键
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            PAGFile composition = PAGFile.Load(getAssets(), GlobalDefines.isDomesticAccount() ? "integral_pag.pag" : "integral_pag_oversea.pag");
            binding.pivIntegralEntrance.setComposition(composition);
            // -1 loops the entrance animation without end. It only stops when the guide is closed
            // and the view is paused.
            binding.pivIntegralEntrance.setRepeatCount(-1);
            binding.pivIntegralEntrance.play();
            binding.pivIntegralEntrance.addListener(new PAGView.PAGViewListener() {
                @Override
                public void onAnimationStart(PAGView pagView) {

                }

                @Override
                public void onAnimationEnd(PAGView pagView) {

                }

                @Override
                public void onAnimationCancel(PAGView pagView) {

                }

                @Override
                public void onAnimationRepeat(PAGView pagView) {

                }

                @Override
                public void onAnimationUpdate(PAGView pagView) {
                    if (GlobalDefines.isDomesticAccount()) {
                        double progress = pagView.getProgress();
                        // For domestic accounts, each pass of the looping animation skips the
                        // section between 56.1% and 81.768% of its progress. Any frame landing
                        // inside that range jumps straight to 0.81768.
                        if (progress > 0.561 && progress < 0.81768) {
                            pagView.setProgress(0.81768);
                        }
                    }
                }
            });

            binding.clGuideLayout2.setVisibility(View.GONE);
            binding.llGuideLayout.setVisibility(View.VISIBLE);
            binding.clGuideLayoutProfile.setVisibility(View.GONE);
        }
    }

    private void initIntegralGuideProfile() {
        if (isSupportIntegral() && SPUtil.isNeedShowIntegralGuideProfile(this)) {
            // The font is loaded from assets on each call, only when the profile guide is going to
            // be shown.
            Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "AlimamaShuHeiTi-Bold.ttf");
            binding.tvIntegral.setTypeface(typeface);
            binding.tvIntegralTips.setText(getResources().getString(GlobalDefines.isDomesticAccount() ? R.string.desc_integral_center : R.string.guide_page_tips2));
            binding.clGuideLayoutProfile.setVisibility(View.VISIBLE);
            binding.llGuideLayout.setVisibility(View.GONE);
        }
    }

    private void closeIntegralGuide() {
        binding.llGuideLayout.setVisibility(View.GONE);
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (!isDarkMode) {
            flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(flag);
        binding.pivIntegralEntrance.pause();
        // Records that the guide was closed.
        SPUtil.closeIntegralGuide(this);
    }

    private void closeIntegralGuideProfile() {
        binding.clGuideLayoutProfile.setVisibility(View.GONE);
        int flag = View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (!isDarkMode) {
            flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(flag);
        // Records that the profile guide was closed.
        SPUtil.closeIntegralGuideProfile(this);
    }


    private void refreshTabRedPot() {
        // The red dot lives in the custom view of the fourth tab (index 3). Each link is checked
        // so a missing tab or view is skipped silently.
        if (binding != null && binding.bottomTabBar != null && binding.bottomTabBar.getTabAt(3) != null
                && binding.bottomTabBar.getTabAt(3).getCustomView() != null) {
            ImageView redPot = binding.bottomTabBar.getTabAt(3).getCustomView().findViewById(R.id.iv_red_pot);
            if (redPot != null) {
                LogUtil.i("HomePageActivity", "refreshTabRedPot isShowNewsRedPot = " + isShowNewsRedPot);
                int unreadCount = ImManager.getInstance(this).getUnread(4);
                boolean hasNotify = unreadCount > 0;
                // The dot shows if the news flag is set or there is at least one unread item of
                // type 4.
                redPot.setVisibility(isShowNewsRedPot || hasNotify ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void refreshAlarmMsgRedDot(DeviceInfo deviceInfo) {
        if (mDeviceListFragment != null) {
            mDeviceListFragment.notifyDeviceListData(3, 0, deviceInfo);
        }
    }

    public String getCurrentWiFiName() {
        if (mWifiManager == null) {
            return null;
        }
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return null;
        }
        String result = wifiInfo.getSSID();
        if (result == null) {
            return null;
        }
        // Android wraps UTF-8 SSIDs in double quotes, which are stripped here. Null is returned
        // when there is no Wi-Fi manager or connection info.
        return result.replace("\"", "");
    }

    public void dismissSearchNearbyDeviceDialog() {
        // The dialog is found by its canonical class name, so it must be shown under that tag.
        // Dismissing with state loss allowed avoids an exception after the state has been saved.
        SearchNearbyDeviceDialog dialog = (SearchNearbyDeviceDialog) getSupportFragmentManager().findFragmentByTag(SearchNearbyDeviceDialog.class.getCanonicalName());
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    public boolean isShowingADDialog() {
        return mImageAdDialog != null && mImageAdDialog.isShowing();
    }

    public boolean hasPermissionsDiscoverNearbyDevices() {

        boolean hasPermission = EasyPermissions.hasPermissions(this, concat(BluetoothUtils.getBlueToothPermissions(),
                new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}));
        boolean isWifiOpen = checkWifiSwitchStatus(this);
        boolean isGpsOpen = getGpsStatus(this);
        boolean isBluetoothOpen = BluetoothUtils.isBlueToothOpen();
        LogUtil.d("HomePageActivity", "hasPermissionsDiscoverNearbyDevices: " +
                "hasPermission=" + hasPermission +
                ", isGpsOpen=" + isGpsOpen +
                ", isWifiOpen=" + isWifiOpen +
                ", isBluetoothOpen=" + isBluetoothOpen);
        // All four must hold: Bluetooth and location permissions, plus Wi-Fi, GPS and Bluetooth
        // switched on.
        return hasPermission && isGpsOpen && isWifiOpen && isBluetoothOpen;
    }

    @AfterPermissionGranted(122)
    public boolean checkPermissionsDiscoverNearbyDevices(int from) {
        LogUtil.d("HomePageActivity", "checkPermissionsDiscoverNearbyDevices: call.");
        // Only one permission dialog at a time. While one is open, later calls return false
        // without doing anything.
        if (mGetDiscoverNearbyDevicesPermissionDialog != null && !mGetDiscoverNearbyDevicesPermissionDialog.isDismiss()) {
            LogUtil.i("HomePageActivity", "checkPermissionsDiscoverNearbyDevices 正在处理上一次权限申请2");
            return false;
        }
        if (!hasPermissionsDiscoverNearbyDevices()) {
            mGetDiscoverNearbyDevicesPermissionDialog = GetPermissionDialog.newInstance(new GetPermissionDialog.PermissionDialogState(true, true, true, R.string.permission_description_content_search_nearby_devices, R.string.device_list_add_device_permission_dialog_title, from));
            mGetDiscoverNearbyDevicesPermissionDialog.setOnDismissListener(new GetPermissionDialog.onDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog, boolean isGrant) {
                    doOnCheckPermissionsDiscoverNearbyDevicesFinish(isGrant);
                    // Clearing the field here lets the next call open a new dialog.
                    mGetDiscoverNearbyDevicesPermissionDialog = null;
                }
            });
            mGetDiscoverNearbyDevicesPermissionDialog.show(getSupportFragmentManager(), mGetDiscoverNearbyDevicesPermissionDialog.getClass().getCanonicalName());
            // False means the outcome is still pending. It is delivered through the dismiss
            // listener instead.
            return false;
        } else {
            doOnCheckPermissionsDiscoverNearbyDevicesFinish(true);
            return true;
        }
    }

    private void doOnCheckPermissionsDiscoverNearbyDevicesFinish(boolean isGrant) {
        LogUtil.d("HomePageActivity", "doOnCheckPermissionsDiscoverNearbyDevicesFinish() called with: isGrant = [" + isGrant + "]");
        if (isGrant) {
            if (mDeviceListFragment != null) {
                mDeviceListFragment.setAddDevicePermissionTipsVisibility(View.GONE);
            }
        }
    }

    public void batchCheckDeviceOTA() {
        // Runs off the main thread because it loads from the database and makes a network request.
        new Thread(()->{
            DeviceManager.getInstance().loadAllDevicesFromDB();

            List<Integer> deviceIds = new ArrayList<>();
            // The shared device list can change while it is walked. In that case this whole check
            // is abandoned, with no retry.
            try {
                for (DeviceInfoWithAlarmMessage device : DeviceManager.getInstance().getDeviceList()) {
                    // Only new-platform devices that are not in LAN pass mode and were not added
                    // through LAN IoT are sent for the check.
                    if (device.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW && !device.isLanPassMode() &&
                            device.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD &&
                            device.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {
                        deviceIds.add(device.getnDevID());
                    }
                }
            } catch (ConcurrentModificationException e) {
                LogUtil.e("HomePageActivity", "batchCheckDeviceOTA DeviceManager.getInstance().getDeviceList() is modified");
                return;
            }
            if (deviceIds.isEmpty()) {
                return;
            }
            // This is set only once there is something to request. Both callbacks clear it, and it
            // is never set when the device walk aborts or finds no devices.
            isRequestingOta = true;
            OkHttpUtils.batchCheckDeviceOTA(deviceIds, OkHttpUtil.getLanguage(this), new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    isRequestingOta = false;
                    LogUtil.e("HomePageActivity", "batchCheckDeviceOTA-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                }

                @Override
                public void onResponse(Call call, Response response) {
                    isRequestingOta = false;
                    LogUtil.d("HomePageActivity", "batchCheckDeviceOTA-onResponse() called with: call = [" + call + "], response = [" + response + "]");
                    try {
                        if (response.isSuccessful()) {
                            String strBody = null;
                            if (response.body() != null) {
                                strBody = response.body().string();
                            }
                            LogUtil.d("HomePageActivity", "batchCheckDeviceOTA-onResponse: strBody=[" + strBody + "]");
                            BatchCheckOtaResponse checkOtaResponse = new Gson().fromJson(strBody, BatchCheckOtaResponse.class);
                            // Both 200 and -1002 replace the cached list, even when it ends up
                            // empty. Any other code, or an unparsable body, leaves the previous
                            // list as it was.
                            if (checkOtaResponse != null && (checkOtaResponse.getCode() == 200 || checkOtaResponse.getCode() == -1002)) {
                                // The old entries are cleared first, so devices that no longer
                                // need an upgrade drop out.
                                otaInfoList.clear();
                                if (checkOtaResponse.getData() != null){
                                    List<OtaInfo> list = checkOtaResponse.getData().getUpdate_list();
                                    if (list != null && !list.isEmpty()){
                                        otaInfoList.addAll(list);
                                    }
                                }
                                refreshIotOtaResult();
                            }
                        } else {
                            response.close();
                        }
                    } catch (Exception e) {
                        LogUtil.e("HomePageActivity", "batchCheckDeviceOTA fromJson e=" +e);
                    }
                }
            });
        }).start();
    }

    /**
     * Runs on a new thread each call, so overlapping calls can post row refreshes in any order.
     * Devices that fail the platform or LAN check keep their previous upgrade flags and get no row
     * refresh.
     */
    private void refreshIotOtaResult(){
        new Thread(() -> {
            // Iterates over a copy, so the manager's list can change during the loop without
            // breaking the iteration.
            List<DeviceInfoWithAlarmMessage> deviceList = new ArrayList<>(DeviceManager.getInstance().getDeviceList());
            boolean hasNewOverOs = false;
            for (DeviceInfoWithAlarmMessage deviceInfo : deviceList) {
                boolean canUpgrade = false;
                boolean mustUpgrade = false;
                // Only new-platform devices that are not LAN-pass and not added or found over LAN
                // are matched against OTA entries.
                if( deviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW
                        && !deviceInfo.isLanPassMode()
                        && deviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD
                        && deviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {

                    // The break below stops at the first entry with this dev ID, so a duplicate
                    // entry for the same device is never read.
                    for (OtaInfo otaInfo : otaInfoList) {
                        if (deviceInfo.getnDevID() == otaInfo.getDev_id()) {
                            canUpgrade = true;
                            // Once the tip is on it stays on for this pass, so the version checks
                            // are skipped for later devices.
                            if (!hasNewOverOs) {
                                // A shared device raises the tip only if its permission includes
                                // settings. Its canUpgrade flag is still set either way.
                                if (deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE) {
                                    IoTDevPermission permission = new IoTDevPermission(deviceInfo.getPermission());
                                    // If the offered version equals the version the user chose to
                                    // ignore, the tip stays off but canUpgrade stays true.
                                    if (permission.isHasSetting() && otaInfo.getVersion() != deviceInfo.getIgnoreOtaVersion())
                                        hasNewOverOs = true;
                                } else {
                                    if (otaInfo.getVersion() != deviceInfo.getIgnoreOtaVersion())
                                        hasNewOverOs = true;
                                }
                            }
                            // An upgrade value of 20 marks the update as mandatory. Any other
                            // value leaves mustUpgrade false.
                            if (otaInfo.getUpgrade() == 20) mustUpgrade = true;
                            break;
                        }
                    }

                    // Both flags are written even when no entry matched, so a device whose update
                    // went away is cleared to false.
                    deviceInfo.setCanUpdateDevice(canUpgrade);
                    deviceInfo.setMandatoryUpdate(mustUpgrade);
                    DeviceManager.getInstance().updateOtaInfo(deviceInfo.getnDevID(), canUpgrade, mustUpgrade);

                    final DeviceInfoWithAlarmMessage finalDeviceInfo = deviceInfo;
                    // The row refresh touches the fragment, so it is posted to the activity
                    // handler instead of running on this worker thread.
                    mBaseActivityHandler.post(() -> refreshIotOta(finalDeviceInfo));
                }
            }
            // Set only after every device is checked, so the tip reflects the whole list, not the
            // last device.
            GlobalDefines.setOtaTips(hasNewOverOs);
            // The field is null-checked here on the worker thread. The posted lambda reads it
            // again when it runs.
            if(mDeviceListFragment != null) mBaseActivityHandler.post(() -> mDeviceListFragment.setRightTopRedDot());
        }).start();
    }

    private void refreshIotOta(DeviceInfo deviceInfo){
        if (mDeviceListFragment != null){
            mDeviceListFragment.notifyDeviceListData(4, 0, deviceInfo);
        }
    }

    /**
     * Stores both types and re-tags push only when at least one value differs from the stored one.
     * Equal values return early without touching push.
     */
    private void updateJPushTag(int cloudServiceType, int timeAlbumType){
        int oldCloudServiceType = SPUtil.getCurrentCloudServiceType(HomePageActivity.this);
        int oldTimeAlbumType = SPUtil.getCurrentTimeAlbumType(HomePageActivity.this);

        LogUtil.i("Push_init_c", "updateJPushTag " + "\n" + "currentCloudServiceType: "+oldCloudServiceType+"\n"+"newCloudServiceType = "+cloudServiceType+"\n"+"currentTimeAlbumType = "+oldTimeAlbumType+"\n"+"newTimeAlbumType = "+timeAlbumType);
        if(oldCloudServiceType == cloudServiceType && oldTimeAlbumType == timeAlbumType){
            LogUtil.d("Push_init_c", "updateJPushTag no change!!");
            return;
        }
        // Both values are stored before setJPushTag is called.
        SPUtil.setCurrentCloudServiceType(HomePageActivity.this, cloudServiceType);
        SPUtil.setCurrentTimeAlbumType(HomePageActivity.this, timeAlbumType);

        //更新Jpush的tag
        PushManager.getInstance().setJPushTag(HomePageActivity.this);
    }

    // 进入AI报告首页
    private void goAiAlarmServiceHomePage(int did) {

        LogUtil.d("HomePageActivity", "goAiAlarmServiceHomePage() called with: did = [" + did + "], sFromEnter=" + GlobalDefines.sFromEnter);
        // An unknown device ID only logs and returns; the user sees no message.
        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(did);
        if(deviceInfo == null){
            LogUtil.e("HomePageActivity", "goAiAlarmServiceHomePage: device is null.");
            return;
        }
        startGetH5PayLinkAi(deviceInfo);
    }

    /**
     * Token request followed by the pay link request. A null device returns after logging only.
     * For failures: -1 is a transport or HTTP failure, -2 an empty body, -3 unparsable JSON, -4 an
     * unknown code and -5 a credential code. Only -5 shows the password toast; every other code
     * shows the network error toast.
     */
    public void startGetH5PayLinkAi(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            LogUtil.e("HomePageActivity", "startGetH5PayLinkAi: device is null.");
            return;
        }
        final H5PayInfo h5PayInfo = new H5PayInfo();
        h5PayInfo.setDid(deviceInfo.getnDevID());
        h5PayInfo.setNickName(deviceInfo.getStrName());
        h5PayInfo.setFromApp(GlobalDefines.APP_TYPE);
        h5PayInfo.setType("summary");
        h5PayInfo.setLanguage(OkHttpUtil.getLanguage(this));
        h5PayInfo.setPrefers(OkHttpUtil.getDarkModeStatusString(this));
        h5PayInfo.setIsShareDevice(deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE ? 1 : 0);

        // The platform flag is 1 for new-platform devices and 0 otherwise, the same rule
        // gotoAiReport applies.
        OkHttpUtil.getAiReportToken(deviceInfo.getnDevID(), deviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW ? 0 : 1, deviceInfo.getStrUsername(), deviceInfo.getStrPassword(), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("HomePageActivity", "getAiReportToken onFailure() called with: call = [" + call + "], e = [" + e + "]");
                doOnFail(call, -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    LogUtil.e("HomePageActivity", "getAiReportToken onResponse: not successful.");
                    doOnFail(call, -1);
                    return;
                }
                String strBody = null;
                if (response.body() != null) {
                    // The body can be read only once, so it is kept in strBody for the checks
                    // below.
                    strBody = response.body().string();
                }
                // the body carries the report token, so only its length is logged
                LogUtil.d("HomePageActivity", "getAiReportToken onResponse: strBody length=" + (strBody == null ? 0 : strBody.length()));
                if (TextUtils.isEmpty(strBody)) {
                    LogUtil.e("HomePageActivity", "getAiReportToken onResponse: body is empty.");
                    doOnFail(call, -2);
                    return;
                }

                JSONObject bodyJson = null;
                try {
                    bodyJson = new JSONObject(strBody);
                } catch (JSONException e) {
                    LogUtil.e("HomePageActivity", "getAiReportToken  转json异常");
                }
                if (bodyJson == null) {
                    doOnFail(call, -3);
                    return;
                }

                // A missing or non-numeric code becomes -1 and falls to the default branch, giving
                // -4.
                int code = bodyJson.optInt("code", -1);

                switch (code) {
                    case 2000:
                        JSONObject dataJson = bodyJson.optJSONObject("data");
                        if (dataJson != null) {
                            // A missing token becomes an empty string and is still passed on to
                            // the link request.
                            String token = dataJson.optString("token", "");
                            h5PayInfo.setReportToken(token);
                            // Overseas builds check billing first and set iapVer to 1 only when
                            // billing is available. Other builds always send 0.
                            if (GlobalConfiguration.sIsOversea) {
                                showLoadingDialog(false, "", null);
                                checkGooglePlayBillingAvailable(new GooglePlayBillingAvailableCallback() {
                                    @Override
                                    public void onAvailableCallback(boolean available, int responseCode) {
                                        LogUtil.i("HomePageActivity-GooglePlayPayActivityTEST", "startGetH5PayLinkAi onResultCallBack available = " + available + ", responseCode = " + responseCode);
                                        if (mBaseActivityHandler == null) {
                                            return;
                                        }
                                        mBaseActivityHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The billing callback can arrive after the activity
                                                // started finishing, so it stops here without
                                                // touching the dialog.
                                                if (isFinishing()) {
                                                    return;
                                                }
                                                dismissLoadingDialog();
                                                h5PayInfo.setIapVer(available ? 1 : 0);
                                                getH5PayLinkAi(h5PayInfo);
                                            }
                                        });
                                    }
                                });
                            } else {
                                h5PayInfo.setIapVer(0);
                                getH5PayLinkAi(h5PayInfo);
                            }
                        }
                        break;
                    case 2003:
                    case 2004:
                        doOnFail(call, -5);
                        break;
                    default:
                        doOnFail(call, -4);
                        break;
                }
            }

            // A cancelled call ends silently, so cancelling gives no error toast. With no handler
            // nothing is shown either.
            private void doOnFail(Call call, final int errCode) {
                if (call != null && call.isCanceled()) {
                    return;
                }
                if (mBaseActivityHandler == null) {
                    return;
                }
                mBaseActivityHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoadingDialog();
                        if (errCode == -5) {
                            showToast(R.string.str_alarm_message_user_pwd_error, new int[]{Toast.LENGTH_SHORT});
                        } else {
                            showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

    private void getH5PayLinkAi(final H5PayInfo h5PayInfo) {
        LogUtil.d("HomePageActivity", "getH5PayLinkAi() called with: h5PayInfo = [" + h5PayInfo + "]");
        // Cancelling the dialog cancels the link request, so its callbacks see isCanceled and show
        // nothing.
        showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                OkHttpUtil.cancelGetH5PayLinkAi();
            }
        });
        OkHttpUtil.getH5PayLinkAi(h5PayInfo, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("HomePageActivity", "getH5PayLinkAi onFailure() called with: call = [" + call + "], e = [" + e + "]");
                doOnFail(call, -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("HomePageActivity", "getH5PayLinkAi onResponse() called with: call = [" + call + "], response = [" + response + "]");
                if (!response.isSuccessful()) {
                    response.close();
                    LogUtil.e("HomePageActivity", "getH5PayLinkAi onResponse: not successful.");
                    doOnFail(call, -1);
                    return;
                }
                String strBody = null;
                if (response.body() != null) {
                    strBody = response.body().string();
                }
                LogUtil.d("HomePageActivity", "getH5PayLinkAi onResponse: strBody=" + strBody);
                if (TextUtils.isEmpty(strBody)) {
                    LogUtil.e("HomePageActivity", "getH5PayLinkAi onResponse: body is empty.");
                    doOnFail(call, -2);
                    return;
                }
                JSONObject bodyJson = null;
                try {
                    bodyJson = new JSONObject(strBody);
                } catch (JSONException e) {

                }
                if (bodyJson == null) {
                    doOnFail(call, -3);
                    return;
                }
                // Success needs result 0, error_code 0 and a non-empty link. Missing fields
                // default to -1 and count as failure.
                int result = bodyJson.optInt("result", -1);
                int errCode = bodyJson.optInt("error_code", -1);
                final String link = bodyJson.optString("link", null);
                if (result == 0 && errCode == 0) {
                    if (!TextUtils.isEmpty(link)) {
                        // Checked again before posting, so a request cancelled after its response
                        // arrived does not open the page.
                        if (call.isCanceled()) {
                            return;
                        }
                        if (mBaseActivityHandler == null) {
                            return;
                        }
                        mBaseActivityHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The page opens only while the activity is alive and still has
                                // its binding.
                                if (isFinishing() || binding == null) {
                                    return;
                                }
                                dismissLoadingDialog();
                                H5PayActivity.actionStart(HomePageActivity.this, link, 14, h5PayInfo.getDid());
                            }
                        });
                    } else {
                        doOnFail(call, -4);
                    }
                } else {
                    // The server's error_code is passed on, but this doOnFail shows the same
                    // network error toast for every code.
                    doOnFail(call, errCode);
                }
            }

            private void doOnFail(Call call, final int errCode) {
                if (call != null && call.isCanceled()) {
                    return;
                }
                if (mBaseActivityHandler == null) {
                    return;
                }
                mBaseActivityHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoadingDialog();
                        showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /**
     * Same token-then-link flow as startGetH5PayLinkAi, but it shows a cancellable loading dialog
     * first and ends in getAiReportLink. The device is not null-checked, so it must be non-null.
     */
    public void gotoAiReport(DeviceInfo deviceInfo, final int fromEnter) {
        LogUtil.d("HomePageActivity", "gotoAiReport call fromEnter= " + fromEnter + "  deviceInfo= " + deviceInfo);
        showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                // The dialog covers both requests, so cancelling stops whichever one is in flight.
                OkHttpUtil.cancelGetAiReportToken();
                OkHttpUtil.cancelGetAiReportLink();
            }
        });
        final H5PayInfo h5PayInfo = new H5PayInfo();
        h5PayInfo.setDid(deviceInfo.getnDevID());
        h5PayInfo.setNickName(deviceInfo.getStrName());
        h5PayInfo.setFromApp(GlobalDefines.APP_TYPE);
        h5PayInfo.setType("summary");
        h5PayInfo.setLanguage(OkHttpUtil.getLanguage(this));
        h5PayInfo.setPrefers(OkHttpUtil.getDarkModeStatusString(this));
        h5PayInfo.setIsShareDevice(deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE ? 1 : 0);

        // The platform flag is 1 for new-platform devices and 0 otherwise, the same rule as in
        // startGetH5PayLinkAi.
        OkHttpUtil.getAiReportToken(deviceInfo.getnDevID(), deviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW ? 1 : 0, deviceInfo.getStrUsername(), deviceInfo.getStrPassword(), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("HomePageActivity", "getAiReportToken onFailure() called with: call = [" + call + "], e = [" + e + "]");
                doOnFail(call, -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    LogUtil.e("HomePageActivity", "getAiReportToken onResponse: not successful.");
                    doOnFail(call, -1);
                    return;
                }
                String strBody = null;
                if (response.body() != null) {
                    strBody = response.body().string();
                }
                // the body carries the report token, so only its length is logged
                LogUtil.d("HomePageActivity", "getAiReportToken onResponse: strBody length=" + (strBody == null ? 0 : strBody.length()));
                if (TextUtils.isEmpty(strBody)) {
                    LogUtil.e("HomePageActivity", "getAiReportToken onResponse: body is empty.");
                    doOnFail(call, -2);
                    return;
                }

                JSONObject bodyJson = null;
                try {
                    bodyJson = new JSONObject(strBody);
                } catch (JSONException e) {
                    LogUtil.e("HomePageActivity", "getAiReportToken  转json异常");
                }
                if (bodyJson == null) {
                    doOnFail(call, -3);
                    return;
                }

                int code = bodyJson.optInt("code", -1);

                switch (code) {
                    case 2000:
                        JSONObject dataJson = bodyJson.optJSONObject("data");
                        if (dataJson != null) {
                            String token = dataJson.optString("token", "");
                            h5PayInfo.setReportToken(token);
                            // Recorded only after a token succeeds, so a failed attempt leaves the
                            // previous fromEnter value in place.
                            GlobalDefines.sFromEnter = fromEnter;
                            if (GlobalConfiguration.sIsOversea) {
                                showLoadingDialog(false, "", null);
                                checkGooglePlayBillingAvailable(new GooglePlayBillingAvailableCallback() {
                                    @Override
                                    public void onAvailableCallback(boolean available, int responseCode) {
                                        LogUtil.i("HomePageActivity", "getAiReportToken onResultCallBack available = " + available + ", responseCode = " + responseCode);
                                        if (mBaseActivityHandler == null) {
                                            return;
                                        }
                                        mBaseActivityHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isFinishing()) {
                                                    return;
                                                }
                                                dismissLoadingDialog();
                                                h5PayInfo.setIapVer(available ? 1 : 0);
                                                getAiReportLink(h5PayInfo);
                                            }
                                        });
                                    }
                                });
                            } else {
                                h5PayInfo.setIapVer(0);
                                getAiReportLink(h5PayInfo);
                            }
                        }
                        break;
                    case 2003:
                    case 2004:
                        // Codes 2003 and 2004 map to -5, the only code that shows the user or
                        // password error toast.
                        doOnFail(call, -5);
                        break;
                    default:
                        doOnFail(call, -4);
                        break;
                }
            }

            private void doOnFail(Call call, final int errCode) {
                if (call != null && call.isCanceled()) {
                    return;
                }
                if (mBaseActivityHandler == null) {
                    return;
                }
                mBaseActivityHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoadingDialog();
                        if (errCode == -5) {
                            showToast(R.string.str_alarm_message_user_pwd_error, new int[]{Toast.LENGTH_SHORT});
                        } else {
                            showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows no loading dialog of its own. It opens H5PayActivity with 16, where getH5PayLinkAi
     * passes 14, using the same success rules as getH5PayLinkAi.
     */
    private void getAiReportLink(final H5PayInfo h5PayInfo) {
        LogUtil.d("HomePageActivity", "getAiReportLink call with h5PayInfo=" + h5PayInfo);
        OkHttpUtil.getAiReportLink(h5PayInfo, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("HomePageActivity", "getAiReportLink onFailure() called with: call = [" + call + "], e = [" + e + "]");
                doOnFail(call, -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("HomePageActivity", "getAiReportLink onResponse() called with: call = [" + call + "], response = [" + response + "]");
                if (!response.isSuccessful()) {
                    response.close();
                    LogUtil.e("HomePageActivity", "getAiReportLink onResponse: not successful.");
                    doOnFail(call, -1);
                    return;
                }
                String strBody = null;
                if (response.body() != null) {
                    strBody = response.body().string();
                }
                LogUtil.d("HomePageActivity", "getAiReportLink onResponse: strBody=" + strBody);
                if (TextUtils.isEmpty(strBody)) {
                    LogUtil.e("HomePageActivity", "getAiReportLink onResponse: body is empty.");
                    doOnFail(call, -2);
                    return;
                }
                JSONObject bodyJson = null;
                try {
                    bodyJson = new JSONObject(strBody);
                } catch (JSONException e) {

                }
                if (bodyJson == null) {
                    doOnFail(call, -3);
                    return;
                }
                int result = bodyJson.optInt("result", -1);
                int errCode = bodyJson.optInt("error_code", -1);
                final String link = bodyJson.optString("link", null);
                if (result == 0 && errCode == 0) {
                    if (!TextUtils.isEmpty(link)) {
                        // A request cancelled after its response arrived does not open the page.
                        if (call.isCanceled()) {
                            return;
                        }
                        if (mBaseActivityHandler == null) {
                            return;
                        }
                        mBaseActivityHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing() || binding == null) {
                                    return;
                                }
                                dismissLoadingDialog();
                                H5PayActivity.actionStart(HomePageActivity.this, link, 16, h5PayInfo.getDid());
                            }
                        });
                    } else {
                        doOnFail(call, -4);
                    }
                } else {
                    doOnFail(call, errCode);
                }
            }

            private void doOnFail(Call call, final int errCode) {
                if (call != null && call.isCanceled()) {
                    return;
                }
                if (mBaseActivityHandler == null) {
                    return;
                }
                mBaseActivityHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoadingDialog();
                        showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /**
     * True only for a positive pushMsgType. A null intent or a missing extra (default 0) means the
     * activity was not entered from a push.
     */
    private boolean entryByPushIntent(Intent intent) {
        if (intent == null) return false;
        int type = intent.getIntExtra("pushMsgType", 0);
        LogUtil.d("HomePageActivity", "entryByPushIntent pushMsgType = " + type);
        return type > 0;
    }

    /**
     * Returns false only for type 1 when checkLogin fails. A null intent and unknown types return
     * true and do nothing.
     */
    private boolean handlePushIntent(Intent intent) {
        if (intent == null) return true;
        int porType = intent.getIntExtra("pushMsgType", 0);
        LogUtil.d("HomePageActivity", "handlePushIntent pushMsgType = " + porType);
        switch (porType) {
            case 1: {
                if (!checkLogin()) return false;
                String strDid = intent.getStringExtra("pushMsgParam_imMsgDid");
                String uid = intent.getStringExtra("pushMsgParam_userId");//被推送的用户ID
                LogUtil.d("HomePageActivity", "handlePushIntent type=" + porType + ",strDid=" + strDid + ",uid=" + uid);
                // The pushed user ID is compared as a string with the logged-in ID. A null uid
                // never matches, so it shows the other-account toast instead of opening the chat.
                if (!Objects.equals(uid, String.valueOf(GlobalDefines.sLoginUserId))) {
                    showToast(R.string.str_no_current_account_customer_service_msg, new int[]{Toast.LENGTH_SHORT});
                } else {
                    onImClick(-1, strDid, null);
                }
                break;
            }
        }
        return true;
    }

    private boolean checkLogin() {
        // app_mode defaults to 0 when it was never saved. Mode 0 counts as logged out and leads to
        // logout().
        GlobalDefines.sAPPMode = SPUtil.getAppSharePreferences(this).getInt("app_mode", 0);
        GlobalDefines.refreshUserData(this);
        if (GlobalDefines.sAPPMode == 0) {
            LogUtil.e("HomePageActivity", "checkLogin 当前未登录，跳转登录界面");
            logout();
            return false;
        }
        return true;
    }

    public void initIm() {
        LogUtil.d("HomePageActivity", "initIm: ");
        ImManager imManager = ImManager.getInstance(this);
        imManager.addListener(imCallback);
        refreshIm();
    }

    public void refreshIm() {
        LogUtil.d("HomePageActivity", "refreshIm:");
        // Loading devices from the DB runs off the calling thread.
        new Thread(() -> {
            DeviceManager.getInstance().loadAllDevicesFromDB();
            ImManager imManager = ImManager.getInstance(this);
            // A copy of the device list is passed, so later changes to the manager's list do not
            // affect it.
            imManager.initImInfos(new ArrayList<>(DeviceManager.getInstance().getDeviceList()));

            // The IM check runs only in app mode 1 with a non-empty access token.
            if (GlobalDefines.sAPPMode == 1 && !TextUtils.isEmpty(GlobalDefines.sAccessToken)) {
                imManager.checkIm(true);
            }
        }).start();
    }

    private void notifyImMsg(Set<String> dids) {
        LogUtil.d("HomePageActivity", "notifyImMsg: dids = " + dids);
        // Without a handler the notification is dropped, not queued.
        if (mBaseActivityHandler == null) {
            return;
        }
        mBaseActivityHandler.post(() -> {
            refreshTabRedPot();
            if (mDeviceListFragment != null) {
                mDeviceListFragment.notifyAdapterImMsg(dids);
            }
            if (mAssistFragment != null) {
                mAssistFragment.refreshImView();
            }
            if (mMeFragment != null) {
                mMeFragment.initFeedback();
            }
            notifyImDialog();
        });
    }

    private void initDialogInstruction(String dev_id, SaveQRCodeDialog saveQRCodeDialog) {
        InstructionManager instructionManager = InstructionManager.getInstance();
        if (!instructionManager.getSwitch()) {
            return;
        }
        if (TextUtils.isEmpty(dev_id)) {
            return;
        }
        if (saveQRCodeDialog == null) {
            return;
        }
        // dev_id must be numeric. Integer.parseInt throws NumberFormatException otherwise, and it
        // is not caught here.
        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(Integer.parseInt(dev_id));
        if (deviceInfo == null) {
            return;
        }

        if (GlobalConfiguration.sIsBetaMode) {
            showToast("model=" + deviceInfo.getModel() + ",spid=" + deviceInfo.getSubProductId(), Toast.LENGTH_SHORT);
        }

        String model = null;
        String spid = null;
        // An empty model, or the literal text "null", is sent as a null model.
        if (!TextUtils.isEmpty(deviceInfo.getModel()) && !"null".equals(deviceInfo.getModel())) {
            model = deviceInfo.getModel();
        }
        // A sub product ID of 0 is sent as a null spid.
        if (deviceInfo.getSubProductId() != 0) {
            spid = String.valueOf(deviceInfo.getSubProductId());
        }
        InstructionRequestParams params = new InstructionRequestParams(dev_id, model, spid);
        InstructionManager.FetchCallback instructionCallback = new InstructionManager.FetchCallback() {
            @Override
            public void onResult(InstructionInfo[] instructionInfos) {
                LogUtil.d("HomePageActivity", "instructionCallback instructionInfos=" + Arrays.toString(instructionInfos));
                if (saveQRCodeDialog == null) {
                    return;
                }
                boolean isShowInstruction = false;
                // A null array, an empty array, a null first entry or a first entry with an empty
                // URL all hide the instruction entry. Only the first entry is checked.
                if (instructionInfos != null) {
                    if (instructionInfos.length != 0) {
                        InstructionInfo instructionInfo = instructionInfos[0];
                        isShowInstruction = instructionInfo != null && !TextUtils.isEmpty(instructionInfo.getUrl());
                    }
                }
                boolean finalIsShowInstruction = isShowInstruction;
                // The dialog is updated through the handler, because this callback may also run
                // when a fetch finishes.
                mBaseActivityHandler.post(() -> {
                    saveQRCodeDialog.setIsShowInstruction(finalIsShowInstruction);
                });
            }
        };

        saveQRCodeDialog.setOnClickInstruction(dialog -> {
            dialog.dismiss();
            // The URL is opened only when one is returned right away. The callback is passed in
            // for results that arrive later.
            String result = instructionManager.getInstructionUrl(this, instructionCallback, params);
            if (!TextUtils.isEmpty(result)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result)));
            }
        });
        // The current result is applied at once through the same callback used for later fetch
        // results.
        InstructionInfo[] instructionInfos = instructionManager.checkAndFetchInstruction(this, instructionCallback, params);
        instructionCallback.onResult(instructionInfos);
    }

    private void showGetDiscoverNearbyDevicesPermissionDialog() {
        // Shown only when the dialog exists and is not already showing. Hide below works the other
        // way round.
        if (mGetDiscoverNearbyDevicesPermissionDialog != null && mGetDiscoverNearbyDevicesPermissionDialog.getDialog() != null &&
                !mGetDiscoverNearbyDevicesPermissionDialog.getDialog().isShowing())
            mGetDiscoverNearbyDevicesPermissionDialog.getDialog().show();
    }

    private void hideGetDiscoverNearbyDevicesPermissionDialog() {
        if (mGetDiscoverNearbyDevicesPermissionDialog != null && mGetDiscoverNearbyDevicesPermissionDialog.getDialog() != null && mGetDiscoverNearbyDevicesPermissionDialog.getDialog().isShowing())
            mGetDiscoverNearbyDevicesPermissionDialog.getDialog().hide();
    }


    private class NativeAdTimer extends CountDownTimer {
        public NativeAdTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down, so 4999 ms left shows as "4".
            long seconds = millisUntilFinished / 1000;
            if (binding.tvNativeSkip != null) {
                binding.tvNativeSkip.setText(getResources().getString(R.string.str_skip) + " " + seconds);
            }
        }

        @Override
        public void onFinish() {
            LogUtil.i("ADTEST", "HomePageActivity NativeAdTimer onFinish");
            // The ad is cleared from its view before it is destroyed. The hot start ad is closed
            // after that, even when there is no native ad.
            if (mNativeAd != null) {
                if (mATNativeAdView != null) {
                    mNativeAd.clear(mATNativeAdView);
                }
                mNativeAd.destory();
            }
            if (binding.tvNativeSkip != null) {
                binding.tvNativeSkip.setVisibility(View.GONE);
            }
            closeHotStartAd();
        }
    }


    private class UpdateAdCacheThread extends Thread {
        private int mThreadID;

        public UpdateAdCacheThread(int threadID) {
            mThreadID = threadID;
        }

        @Override
        public void run() {
            super.run();
            // The loop runs only while this thread's ID still matches the activity field. Changing
            // mUpdateAdCacheThreadID ends an older thread, but only after its current sleep.
            while (mThreadID == mUpdateAdCacheThreadID) {
                if (isInterrupted()) {
                    return;
                }
                // No new load is started while an ad is showing or before mSplashAd exists. The
                // check is retried after the next sleep.
                if (!isShowingAd && mSplashAd != null) {
                    if (!mSplashAd.isAdReady()) {
                        // Counts every background load request in preferences. The count starts at
                        // 0 when the key is absent.
                        mEditor.putInt("KEY_REQUEST_MERCHANT_COUNT_NEW",
                                mSP.getInt("KEY_REQUEST_MERCHANT_COUNT_NEW", 0) + 1).apply();
                        SPUtil.AdRequestEvent(HomePageActivity.this, 0);
                        LogUtil.i("ADTEST", "HomePageActivity UpdateAdCacheThread SplashAd.loadAd");
                        // Cleared before each background load started by this thread.
                        isShowAdImmediately = false;
                        mSplashAd.loadAd();
                    } else {
                        LogUtil.i("ADTEST", "HomePageActivity UpdateAdCacheThread SplashAd isAdReady");
                    }
                } else {
                    LogUtil.e("ADTEST", "HomePageActivity UpdateAdCacheThread is Showing AD or mSplashAd is null,  isShowingAd = " + isShowingAd);
                }

                try {
                    LogUtil.d("ADTEST", "HomePageActivity UpdateAdCacheThread sleep");
                    // 10 * 60 * 1000 = 600000 ms, so one check every ten minutes.
                    Thread.sleep(10 * 60 * 1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    LogUtil.e("ADTEST", "HomePageActivity UpdateAdCacheThread catch exception: " + e.toString());
                }
            }
        }
    }

    // 添加网络监听类
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(DeviceLanUDPScanner.LAN_TAG, "HomePageActivity NetworkChangeReceiver onReceive call setNeedGetIPInfo");
            DeviceLanUDPScanner.setNeedGetIPInfo();
            EventReportManager.getInstance().setNetType(Functions.isNetworkWifi(context));
            if (!isNetworkChange) {
                isNetworkChange = true;
                return;
            }
            try {
                bindAPNetwork(context, mConnectivityManager);
                // The first broadcast after registration is only recorded and skipped; from the
                // second one on, device states are reset. The LAN IP flag and net type above are
                // still updated on every broadcast.
                FragmentManager fm = getSupportFragmentManager();
                Fragment fragment = fm.findFragmentById(R.id.fl_container);
                if (!(fragment instanceof DeviceListFragment)) {
                    // only the first DeviceListFragment found is considered
                    for (Fragment f : fm.getFragments()) {
                        LogUtil.d("HomePageActivity", "onReceive: fragment=" + f);
                        if (f instanceof DeviceListFragment) {
                            if (f.isVisible()) {
                                fragment = f;
                            }
                            break;
                        }
                    }
                }
                PingNetworkAvailable.getInstance().resetNetAvailable();
                for (DeviceInfoWithAlarmMessage information : DeviceManager.getInstance().getDeviceList()) {
                    // Every device is marked 0 and saved before the list is redrawn, so no device
                    // shows its old online state after a network change.
                    information.setnOnLineStat(0);
                    DatabaseManager.UpdateServerInfoState(information);
                }
                // The instanceof check also rules out null, and any other fragment left from the
                // container lookup.
                if (fragment != null && fragment instanceof DeviceListFragment) {
                    LogUtil.e("LOADTEST", "run:notifyDeviceListDataSetChanged 00");
                    DeviceListFragment deviceListFragment = (DeviceListFragment) fragment;
                    deviceListFragment.notifyDeviceListData(0, 0, null);
                    LogUtil.d("WIFI_TAG", "41");
                    if (GlobalDefines.canRequestDataFromNetwork(HomePageActivity.this)) {
                        if (GlobalDefines.sAPPMode == 1) {

                            LogUtil.i("HomePageActivity", "run: HomePageActivity -> NetworkChangeReceiver -> GlobalDefines.sIsSynchronizeDeviceFormLocalData =  " + GlobalDefines.sIsSynchronizeDeviceFormLocalData);
                            // Sync is started only in app mode 1, when network requests are
                            // allowed, and when no sync from local data has run yet.
                            if (!GlobalDefines.sIsSynchronizeDeviceFormLocalData) {
                                deviceListFragment.SynchronizeDeviceFormLocalData();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private static class HomePageScanCallback extends ScanCallback {
        /**
         * A weak reference, so a pending scan callback does not keep the activity alive. Results
         * that arrive after the activity is gone are dropped.
         */
        private final WeakReference<HomePageActivity> weakReference;
        private final HashMap<String, String> addressNameMap = new HashMap<>();
        private boolean isNeedIgnore = false;

        public HomePageScanCallback(HomePageActivity activity, boolean isNeedIgnore) {
            this.weakReference = new WeakReference<>(activity);
            this.isNeedIgnore = isNeedIgnore;
        }

        @Override
        public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
            super.onScanResult(callbackType, result);
            HomePageActivity context = weakReference.get();
            if (context == null) {
                return;
            }
            BluetoothDevice bluetoothDevice = result.getDevice();
            String address = bluetoothDevice.getAddress();
            String name;
            // The first name read for an address is cached and reused, even when it was null. A
            // device whose first result had no name stays ignored for the life of this callback.
            if (addressNameMap.containsKey(address)) {
                name = addressNameMap.get(address);
            } else {
                name = bluetoothDevice.getName();
                addressNameMap.put(address, name);
            }
            if (name == null) {
                return;
            }
            boolean isBleDeviceOld = BluetoothUtils.isOldPlatformBleDevice(name);
            boolean isBleDeviceNew = BluetoothUtils.isNewPlatformBleDevice(name);
            if (!isBleDeviceOld && !isBleDeviceNew) {
                return;
            }
            List<BluetoothDevice> scanInfoBle = context.mScanInfoBle;
            boolean isNewBle = true;
            // Linear check against addresses already found, so each device is reported once.
            // Duplicate results for it are skipped.
            for (BluetoothDevice device : scanInfoBle) {
                if (device.getAddress().equals(address)) {
                    isNewBle = false;
                    break;
                }
            }
            if (!isNewBle) {
                return;
            }
            LogUtil.i("HomePageActivity", "BLUETOOTH 设备发现：" + name + " " + address + " " + Thread.currentThread() + " rssi=" + result.getRssi());
            context.mScanInfoBle.add(bluetoothDevice);
            List<SearchDeviceInfo> foundDevices = new ArrayList<>();
            foundDevices.add(new SearchDeviceInfo(3, bluetoothDevice));
            // Each new device is passed alone through filterDeviceListExist. The dialog is shown
            // only if that returns a non-empty list.
            List<SearchDeviceInfo> deviceInfos = context.filterDeviceListExist(foundDevices);
            if (!deviceInfos.isEmpty()) {
                context.showDiscoverDialog(null, deviceInfos, isNeedIgnore);
            }
        }

        @Override
        public void onBatchScanResults(List<android.bluetooth.le.ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            LogUtil.e("HomePageActivity", "onScanFailed() 蓝牙扫描出错 errorCode = [" + errorCode + "]");
        }
    }
}
