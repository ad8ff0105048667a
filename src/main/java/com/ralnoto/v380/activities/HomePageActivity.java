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
    private int mCurrentIndex = 0;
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
    private ATSplashAd mSplashAd;
    private int mGetUserCloudServiceTypeThreadId = 0;
    private boolean isAdClosedCallBackTimeOut = false;
    private Timer mAdClosedCallBackTimer;
    private TimerTask mAdClosedCallBackTask;
    private NativeAdTimer mNativeAdTimer = null;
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

}
