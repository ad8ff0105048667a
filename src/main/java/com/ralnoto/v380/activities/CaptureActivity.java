/*
 * Scans barcodes with a continuous camera view and routes each decoded string by the scanner type
 * from the launch intent. A decode can return a result code and extras to the caller, open
 * AddDeviceActivity, or first run device and server queries. handleDecode pauses scanning on every
 * decode, and restart resumes it either at once or after two seconds. Background work reports back
 * through mBaseActivityHandler, as messages 223, 10407 or 10103 or as posted runnables, and
 * counters such as mLoginThreadID and mQueryDeviceBindStateId let stale replies be dropped. On the
 * home page it also finds nearby devices by Wi-Fi hotspot, LAN and BLE scans while resumed, and
 * shows them in a foldable bottom panel.
 */
package com.ralnoto.v380.activities;
import android.bluetooth.le.ScanCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ViewSwitcher;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.huawei.hms.hmsscankit.RemoteView;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.v380.R;
import com.ralnoto.v380.adapters.AddDeviceScanNearbyDeviceAdapter;
import com.ralnoto.v380.databinding.ActivityQrCodeNewBinding;
import com.ralnoto.v380.databinding.TextviewDiscoveryTipsBinding;
import com.ralnoto.v380.entities.SearchDeviceInfo;
import com.ralnoto.v380.entities.WifiScanInfo;
import com.ralnoto.v380.fragments.dialogfragments.CountrySelectDialogFragment;
import com.ralnoto.v380.ui.SearchingLocalDeviceDialog;
import com.ralnoto.v380.ui.SelectDeviceDialog2;
import com.ralnoto.v380.utils.DimenUtil;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SystemStatusBar;
import java.util.ArrayList;
import android.animation.ValueAnimator;
import android.media.AudioManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.animation.AnimationUtils;
import android.widget.Toast;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.v380.fragments.dialogfragments.ConfirmAndCancelDialog;
import com.ralnoto.v380.utils.CanClickUtil;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.ml.scan.HmsScan;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.utils.EditTextUtil;
import com.ralnoto.v380.utils.QRCodeUtils;
import java.util.Arrays;
import com.google.gson.Gson;
import com.ralnoto.sdk.json.IotOnlineDeviceBindJsonParse;
import com.ralnoto.sdk.objects.DeviceQR;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.sdk.tools.PingNetworkAvailable;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.entities.ShareDeviceQrInfo;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Response;
import org.json.JSONException;
import android.Manifest;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.net.wifi.WifiInfo;
import android.os.Vibrator;
import com.ralnoto.v380.ui.CommonBottomDialog;
import okhttp3.Callback;
import org.json.JSONObject;
import android.os.Message;
import com.ralnoto.sdk.media.LoginHandle;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.ralnoto.v380.entities.Device4GCardInfo;
import com.ralnoto.v380.entities.ExchangeServiceDeviceInfo;
import com.ralnoto.v380.ui.ExchangeServiceSelectDeviceDialog;
import com.ralnoto.v380.utils.BitmapUtil;
import com.ralnoto.v380.utils.Query4gFlowUtils;
import java.util.List;
import java.util.stream.Collectors;
import android.net.wifi.ScanResult;
import android.text.Html;
import android.view.MotionEvent;
import android.widget.TextView;
import android.os.Handler;
import com.ralnoto.sdk.tools.DeviceScanner;
import com.ralnoto.v380.sdk.manager.InstructionManager;
import com.ralnoto.v380.utils.ble.BluetoothUtils;
import java.util.Collections;
import java.util.Comparator;
import android.bluetooth.BluetoothDevice;
import com.ralnoto.sdk.defines.IoTDevAbilityDefines;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceAsSearch;
import com.ralnoto.sdk.objects.DeviceStatus;
import com.ralnoto.v380.ui.nearbydevice.NearbyDeviceInfo;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.StringTokenizer;

import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * binding, mBaseActivityHandler, the toast and loading-dialog helpers, sendMsg and handleMessage
 * are not declared in this class, so they come from BaseActivity. Every method here runs against
 * the single remoteView built in doInOnCreateMethod, so nothing that touches remoteView may run
 * before onCreate.
 */
public class CaptureActivity extends BaseActivity<ActivityQrCodeNewBinding> {
    private static final String TAG = "CaptureActivity";

    /**
     * Extra keys read from the launch intent or written into result intents. Several result paths
     * write the same literal text, such as "KEY_QR_CODE", instead of these constants, so changing
     * a constant's value does not change those paths.
     */
    public static final String KEY_SCANNER_TYPE = "KEY_SCANNER_TYPE";
    public static final String KEY_REPEATER = "KEY_REPEATER";
    public static final String KEY_UCLOUD_SCANNER = "KEY_UCLOUD_SCANNER";
    public static final String KEY_QR_CODE = "KEY_QR_CODE";

    public static final String KEY_EXCHANGE_DEVICE_ID = "KEY_EXCHANGE_DEVICE_ID";
    public static final String KEY_INSTRUCTION_RESULT = "KEY_INSTRUCTION_RESULT";
    public static final String KEY_QR_CODE_TYPE = "KEY_QR_CODE_TYPE";

    public static final String KEY_DEVICE_QR = "KEY_DEVICE_QR";

    /**
     * Values of KEY_SCANNER_TYPE. The launch value is read once in doInOnCreateMethod and defaults
     * to TYPE_HOME_PAGE. It picks the system-bar style, the visible layout, the scanner-bar
     * geometry and the handler that handleDecode calls.
     */
    public static final int TYPE_HOME_PAGE = 0;
    public static final int TYPE_ADD_DEVICE = 1;
    public static final int TYPE_UCLOUD = 2;
    public static final int TYPE_ADD_DEVICE_AD_SUIT = 3;
    public static final int TYPE_ADD_DEVICE_4G = 4;
    public static final int TYPE_INSTRUCTION = 5;
    public static final int TYPE_NEW_CLOUD_STORAGE = 6;
    public static final int TYPE_AI_EVENT = 7;
    public static final int TYPE_ADD_DEVICE_4G_NEW = 8;

    /**
     * Result codes passed to setResult. Most call sites use the literal number rather than the
     * constant: 1001 is set for a PC login code, 1006 for a repeater id on the home page, 1007 for
     * an old-platform device QR, and 1008 through setNewQrCodeResult.
     */
    public static final int RESULT_CODE_PC_LOGIN = 1001;
    public static final int RESULT_CODE_COMMING_SOON = 1002;
    public static final int RESULT_CODE_ONLINE_PAY = 1003;
    public static final int RESULT_CODE_EXCHANGE_CODE = 1004;
    public static final int RESULT_CODE_LOCAL_MODE = 1005;
    public static final int RESULT_CODE_REPEATER = 1006;
    public static final int RESULT_CODE_DEVICE_QR = 1007;
    public static final int RESULT_CODE_NEW_DEVICE_QR = 1008;
    public static final int RESULT_CODE_INSTRUCTION = 1009;

    public static final String INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result";
    private static final String QRCODE = "QRCODE";

    /**
     * Result code 1000, which the unknown-code paths pass to setResult as a literal.
     * handleDecodeAddDevice sets it with the raw text in KEY_QR_CODE. The 10001 branch of
     * handleMessage sets it with no data.
     */
    public static final int RESULT_QR_CODE_UNKNOWN = 1000;

    /**
     * 223 is the same value that QueryDeviceStateThread sends as msg.what, and that handleMessage
     * receives in its first case.
     */
    private static final int HANDLE_DEVICE_STATUS = 223;
    private static final int HANDLE_QR_CODE_CHECK = 985;
    private static final int HANDLE_QR_CODE_CHECK_FAILURE = 111;
    private static final int HANDLE_QR_CODE_CHECK_SUCCESSFUL = 211;

    /**
     * These match the literal values 1, 2 and 3 that are stored in loginType before a LoginThread
     * starts. The 10407 case of handleMessage uses them to choose handleShare, handleAdd or
     * handleAdd4g.
     */
    private static final int LOGIN_TYPE_VERIFY_SHARE = 1;
    private static final int LOGIN_TYPE_VERIFY_ADD = 2;
    private static final int LOGIN_TYPE_VERIFY_ADD_4G = 3;

    /**
     * Camera scan view. It is created in initRemoteView during onCreate and receives each
     * lifecycle call from the matching activity callback. onPause, onStop and onDestroy check it
     * for null, but onStart and onResume call it directly.
     */
    private RemoteView remoteView;
    /**
     * BEEP_VOLUME and VIBRATE_DURATION have the same values as the literals 0.10f and 200 that
     * initBeepSound and playBeepSoundAndVibrate pass.
     */
    private static final float BEEP_VOLUME = 0.10F;
    private static final long VIBRATE_DURATION = 200L;
    /**
     * The gallery picker is started with the literal 100, and onActivityResult compares against
     * the literal 100 as well, so this constant and those literals have to stay equal.
     */
    private static final int REQUEST_CODE_SCAN_GALLERY = 100;

    //-------------------[DATA]DATA
    private boolean isManualLayout = false;
    /**
     * Set once from the intent at the start of doInOnCreateMethod and not changed afterwards.
     * Field initialisers that read it, such as none here, would see TYPE_HOME_PAGE.
     */
    private int scannerType = TYPE_HOME_PAGE;
    /**
     * Recomputed on every onResume: playBeep is true only when the ringer mode is normal, and
     * vibrate is always set to true there.
     */
    private boolean playBeep;
    private boolean vibrate;

    /**
     * Two minutes, the same length as the literal 2 * 60 * 1000 in startDiscoveryTimeout and the
     * literal 120000 that bounds DeviceSearchThread.
     */
    private final int DISCOVERY_DEVICE_TIMEOUT_MS = 120000;
    /**
     * Ten seconds, the same bound as the literal 10000L that ends the LanSearchThread loop.
     */
    private final int LAN_SEARCH_TIMEOUT_MS = 10 * 1000;
    /**
     * Rotating hint shown in tsDiscoveryTips. setDiscoveryTips reads the resource id at
     * mDiscoveryTipsTxtCurPos in mDiscoveryTipsTxtResIdArray. The runnable advances the index and
     * is posted again every three seconds for the entries that animate.
     */
    private Runnable mDiscoveryTipsRunnable;
    private int[] mDiscoveryTipsTxtResIdArray;
    private int mDiscoveryTipsTxtCurPos = 0;
    /**
     * By the code, true once the panel has been raised to its full height (by dragging up,
     * tv_more_devices or tv_more_add_ways), and false again after a drag down to mFoldMinHeight.
     */
    private boolean mIsFold = false; // 保存当前是否折叠
    /**
     * Lowest height of the bottom panel. On the home page doInOnCreateMethod replaces the initial
     * 810 with 35 percent of the screen height; for example a 2400 px tall screen gives 840.
     */
    private int mFoldMinHeight = 810;

	// 扫描附近设备的线程ID，当发起新的扫描时，旧扫描自动停止
	private int mScanNearbyDeviceThreadID = 0;

    /**
     * Request counters for the two-step new-platform check in handleDecodeConfigType. Each attempt
     * copies the incremented values. A reply acts only while its copy still equals the field.
     * Cancelling the loading dialog increments both, so replies from that attempt are ignored.
     */
    private int mQueryDeviceOnlineId;
	// 是否正在搜索蓝牙设备
	private boolean mIsSearchingBle;
    private AddDeviceScanNearbyDeviceAdapter mScanNearbyDeviceAdapter = null;
    /**
     * Created on demand by getScanCallback and cleared by stopBLEDeviceSearch. Each BLE search
     * therefore gets a new BleScanCallback with an empty address-to-name cache.
     */
    private ScanCallback mScanCallback;
    private int mQueryDeviceBindStateId;
    /**
     * Hotspots that look like device access points. scanWifiList refills it while holding the
     * activity lock. DeviceSearchThread and LanSearchThread copy it under the same lock before
     * they iterate.
     */
    private final List<WifiScanInfo> mScanInfoAP = new ArrayList<>();

    private final List<SearchDeviceInfo> mSearchDeviceInfoList = new ArrayList<>();  // 局域网附近的设备列表
    /**
     * BLE discoveries, type 3 entries. A Wi-Fi or LAN entry from mSearchDeviceInfoList with the
     * same device id is merged into the matching BLE entry and removed from mSearchDeviceInfoList,
     * so one device is shown once.
     */
    private final List<SearchDeviceInfo> mSearchBleDeviceInfoList = new ArrayList<>();

    //-------------------[BIZ]BIZ VARIABLE
    private Runnable timeoutRunnable;
    private SelectDeviceDialog2 selectDeviceDialog;
    private MediaPlayer mediaPlayer;
    /**
     * True while a DeviceSearchThread is running. startDeviceSearchThread does nothing while it is
     * set. stopDeviceSearchThread clears it and resets DeviceScanner.
     */
    private boolean mIsSearching;
    private Runnable mDiscoveryTimeoutRunnable = null;

    /**
     * True while the manual LAN search started from the local-network entry is running. While it
     * is set, DeviceSearchThread skips its own LAN query so the two do not both use DeviceScanner.
     */
    private boolean mIsLanSearching = false;

    // region 局域网搜索相关
    private int mLanSearchID;
    private DeviceSearchThread mDeviceSearchThread;
    private CaptureActivity.LoginThread mLoginThread;
    /**
     * Generation counter for LoginThread. A login whose id no longer matches is discarded, so only
     * the most recently started or stopped login can report.
     */
    private int mLoginThreadID;

    /**
     * The thread of the current old-platform device-state query. A new scan first calls stopSync
     * on the previous thread so that a late result from it is not delivered.
     */
    private QueryDeviceStateThread queryDeviceStateThread;
    private SearchingLocalDeviceDialog mSearchingLocalDeviceDialog = null;
    private CountrySelectDialogFragment mCountrySelectDialog;
    /**
     * Chooses the handler for the next 10407 login reply: 1 share, 2 LAN add, 3 4G add. It is set
     * just before a login starts and reset to 0 after a reply or by stopLoginThread.
     */
    private int loginType = 0;
    private FinishReceiver finishReceiver;
    /**
     * Device chosen for redeeming a service code. It comes from the intent, where 0 means none.
     * For new_cloud_free and ai_free codes, handleQrcodeResult may fill it from the device list
     * before returning result 1004.
     */
    private int mSelectedExchangeServiceDeviceId = 0;
    /**
     * The initial empty string is replaced by getStringExtra in onCreate, which gives null when
     * the extra is absent. handleQrcodeResult only compares it with equals on the type string, so
     * null simply never matches.
     */
    private String mSelectedExchangeServiceCodeType = "";
    /**
     * Country code passed to getAuthorizeToken. It stays -1 unless showCountrySelectDialog
     * confirms a choice.
     */
    private int mIntCountryCode = -1;

    private WifiManager mWifiManager = null;
    /**
     * Closes this screen when a broadcast with action "RECEIVER_FINISH" arrives.
     * initFinishReceiver registers it during onCreate and onDestroy unregisters it.
     */
    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d(TAG, "FinishReceiver onReceive");
            finish();
        }
    }

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        // Read before any layout work because the padding call, the system-bar style, the view
        // visibility and initRemoteView's bounding box all depend on it.
        this.scannerType = getIntent().getIntExtra(KEY_SCANNER_TYPE, TYPE_HOME_PAGE);
        // The 4G-new layout passes false as the third argument. Its own bottom padding is set
        // further down from the navigation-bar height when that bar is visible.
        setRootViewPaddingVerticalForAndroid15(binding.getRoot(), false, scannerType != TYPE_ADD_DEVICE_4G_NEW);
        mSelectedExchangeServiceDeviceId = getIntent().getIntExtra(KEY_EXCHANGE_DEVICE_ID, 0);
        mSelectedExchangeServiceCodeType = getIntent().getStringExtra(KEY_QR_CODE_TYPE);

        if (scannerType == TYPE_HOME_PAGE || scannerType == TYPE_INSTRUCTION) {
            boolean isLightMode =  !getDarkModeStatus(CaptureActivity.this);
            // The flags are multiples of LAYOUT_STABLE (0x100). Times 7 gives 0x700, which is
            // LAYOUT_STABLE, LAYOUT_HIDE_NAVIGATION (0x200) and LAYOUT_FULLSCREEN (0x400)
            // together. Times 5 gives 0x500, which leaves out the hide-navigation flag. A light
            // navigation bar is added when dark mode is off.
            getWindow().getDecorView().setSystemUiVisibility((!hasVisibleNavigationBar ?
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE * 7 : View.SYSTEM_UI_FLAG_LAYOUT_STABLE * 5) | (isLightMode ? View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : 0));
            setStatusBarColor(R.color.color_invariant_00000000);
            // The home page gets a white navigation bar and the instruction scanner a transparent
            // one. The status bar is transparent for both.
            SystemStatusBar.setNavigationBarColor(CaptureActivity.this, getResources().getColor(scannerType == TYPE_HOME_PAGE? R.color.ColorWhite : R.color.color_invariant_00000000));
        } else if (scannerType == TYPE_UCLOUD || scannerType == TYPE_NEW_CLOUD_STORAGE || scannerType == TYPE_AI_EVENT || scannerType == TYPE_ADD_DEVICE_4G
                || scannerType == TYPE_ADD_DEVICE_AD_SUIT) {
            initFulScreenLightStatsBar();
            setStatusBarColor(R.color.color_invariant_00000000);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        } else if (scannerType == TYPE_ADD_DEVICE_4G_NEW) {
            initFullScreen();
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            setWhiteStatusBat();
        }
        // Order matters here: initRemoteView must build remoteView before remoteView.onCreate
        // runs, and the scanner-bar animation needs its type-specific layout before it is
        // measured.
        initRemoteView();
        remoteView.onCreate(savedInstanceState);
        initScannerBarAnimation();
        // Registered here and unregistered in onDestroy, so a finish broadcast is handled for the
        // whole life of the screen, including while it is paused.
        initFinishReceiver();
        LogUtil.feedback().d(TAG, "doInOnCreateMethod scannerType = " + scannerType + ", mSelectedExchangeServiceDeviceId = " + mSelectedExchangeServiceDeviceId + ", mSelectedExchangeServiceCodeType: " + mSelectedExchangeServiceCodeType);
        // Only the parts of the layout that differ by type are configured here. Types not listed,
        // such as none at present, keep the layout defaults.
        switch (scannerType) {
            case TYPE_HOME_PAGE:
                binding.commonTopBar.btnLeftCommonTopBar.setImageResource(R.drawable.icon_return_w_nor_20);
                binding.commonTopBar.tvTextCommonTopBar.setText(R.string.qr_code_scan_add_device);
                binding.commonTopBar.tvTextCommonTopBar.setTextColor(getResources().getColor(R.color.color_invariant_ffffff));
                binding.commonTopBar.rlCommonTopBar.setBackgroundColor(getResources().getColor(R.color.color_invariant_00ffffff));
                binding.llUcloud.setVisibility(View.GONE);
                binding.clHomepage.setVisibility(View.GONE);
                binding.clHomepageNew.setVisibility(View.VISIBLE);
                break;
            case TYPE_ADD_DEVICE_4G_NEW:
                binding.commonTopBar.btnLeftCommonTopBar.setImageResource(R.drawable.icon_return_w_nor_20);
                binding.commonTopBar.tvTextCommonTopBar.setText(R.string.qr_code_scan_add_device);
                binding.commonTopBar.tvTextCommonTopBar.setTextColor(getResources().getColor(R.color.color_invariant_ffffff));
                binding.commonTopBar.rlCommonTopBar.setBackgroundColor(getResources().getColor(R.color.color_invariant_00ffffff));
                if (hasVisibleNavigationBar) {
                    binding.clAddDevice4g.setPadding(0, 0, 0, getNavigationBarHeight());
                }
                binding.llUcloud.setVisibility(View.GONE);
                binding.clHomepage.setVisibility(View.GONE);
                binding.clHomepageNew.setVisibility(View.GONE);
                binding.clAddDevice4g.setVisibility(View.VISIBLE);
                break;
            case TYPE_ADD_DEVICE:
                // This call overrides the padding applied at the start of onCreate: the plain
                // add-device scanner pads the root on both ends.
                setRootViewPaddingVerticalForAndroid15(binding.getRoot(), true, true);
                binding.commonTopBar.rlCommonTopBar.setBackgroundColor(getResources().getColor(R.color.ColorWhite));
                binding.tvManualInput.setVisibility(View.GONE);
                binding.commonTopBar.tvTextCommonTopBar.setText(R.string.str_config_smartlink_input_device_id_hint);
                break;
            case TYPE_ADD_DEVICE_AD_SUIT:
                binding.llUcloud.setPadding(0, 0, 0, getNavigationBarHeight());
                binding.commonTopBar.btnLeftCommonTopBar.setImageResource(R.drawable.icon_return_w_nor_20);
                binding.commonTopBar.rlCommonTopBar.setBackgroundColor(getResources().getColor(R.color.color_invariant_00ffffff));
                binding.commonTopBar.tvTextCommonTopBar.setText(R.string.str_qr_code_title);
                binding.commonTopBar.tvTextCommonTopBar.setTextColor(getResources().getColor(R.color.color_invariant_ffffff));
                binding.tvErCodeContent.setText(getString(R.string.str_scan_qr_code_2));
                binding.tvManualInput.setVisibility(View.VISIBLE);
                break;
            case TYPE_ADD_DEVICE_4G:
                binding.llUcloud.setPadding(0, 0, 0, getNavigationBarHeight());
                binding.commonTopBar.btnLeftCommonTopBar.setImageResource(R.drawable.icon_return_w_nor_20);
                binding.commonTopBar.rlCommonTopBar.setBackgroundColor(getResources().getColor(R.color.color_invariant_00ffffff));
                binding.commonTopBar.tvTextCommonTopBar.setText(R.string.str_qr_code_title);
                binding.commonTopBar.tvTextCommonTopBar.setTextColor(getResources().getColor(R.color.color_invariant_ffffff));
                binding.tvErCodeContent.setText(getString(R.string.str_qr_code_content));
                binding.tvManualInput.setVisibility(View.VISIBLE);
                break;
            // The three service-code scanners share one layout, built by initUCloudScanner. They
            // also share the handling in handleDeCodeUCloud.
            case ((TYPE_UCLOUD)):
            case ((TYPE_NEW_CLOUD_STORAGE)):
            case ((TYPE_AI_EVENT)):
                initUCloudScanner();
                break;
            case TYPE_INSTRUCTION:
                binding.commonTopBar.btnLeftCommonTopBar.setImageResource(R.drawable.icon_return_w_nor_20);
                binding.commonTopBar.tvTextCommonTopBar.setText(R.string.str_scan_for_instruction);
                binding.commonTopBar.tvTextCommonTopBar.setTextColor(getResources().getColor(R.color.color_invariant_ffffff));
                binding.commonTopBar.rlCommonTopBar.setBackgroundColor(getResources().getColor(R.color.color_invariant_00ffffff));
                binding.llUcloud.setVisibility(View.GONE);
                binding.clInstruction.setVisibility(View.VISIBLE);
                break;
        }

        int statusBarHeight = getStatusBarHeight();
        // On API 35 and above, the add-device, ad-suit and old 4G scanners get no top padding on
        // the top bar. Every other type, and every older system, pads the bar by the status-bar
        // height.
        if (Build.VERSION.SDK_INT >= 35 && scannerType != TYPE_HOME_PAGE && scannerType != TYPE_INSTRUCTION && scannerType != TYPE_UCLOUD && scannerType != TYPE_NEW_CLOUD_STORAGE && scannerType != TYPE_AI_EVENT && scannerType != TYPE_ADD_DEVICE_4G_NEW) {
            binding.llQrCodeCommonTopBar.setPadding(0,0,0,0);
        } else {
            binding.llQrCodeCommonTopBar.setPadding(0, statusBarHeight, 0, 0);
        }
        // The manual code-entry layout always sits below the status bar, whatever the type.
        binding.llManualEnterCodeLayout.setPadding(0, statusBarHeight, 0, 0);

        if (scannerType == TYPE_HOME_PAGE) {
            // Cached here for the discovery threads. getCurWifiName, getCurrentWiFiName and the
            // local-network dialog also fetch it lazily when it is still null.
            mWifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            // TextSwitcher factory: each of the switcher's two views is a fresh
            // TextviewDiscoveryTipsBinding root. setDiscoveryTips later sets compound drawables on
            // them.
            binding.tsDiscoveryTips.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    return TextviewDiscoveryTipsBinding.inflate(getLayoutInflater()).getRoot();
                }
            });

            if (mScanNearbyDeviceAdapter == null) {
                // Both discovery lists are passed to the adapter, so later changes to the lists
                // followed by refreshUI are what the grid shows. A show-size of 4 limits the
                // folded grid to four items.
                mScanNearbyDeviceAdapter = new AddDeviceScanNearbyDeviceAdapter(mSearchDeviceInfoList, mSearchBleDeviceInfoList);
                mScanNearbyDeviceAdapter.setShowMaxSize(4);
            }
            binding.gvDiscoveredDevices.setAdapter(mScanNearbyDeviceAdapter);
            binding.gvDiscoveredDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Item types follow the SearchDeviceInfo constructors used in this class: 1
                    // for a Wi-Fi hotspot, 2 for a LAN search result, 3 for a BLE device.
                    LogUtil.feedback().d(TAG, "onItemClick() called with: parent = [" + parent + "], view = [" + view + "], position = [" + position + "], id = [" + id + "]");

                    if (mScanNearbyDeviceAdapter == null) {
                        return;
                    }

                    // A null entry, for example when the adapter has no item at this position,
                    // makes the click do nothing.
                    SearchDeviceInfo searchDeviceInfo = mScanNearbyDeviceAdapter.getSearchDeviceInfoWithPosition(position);
                    if (searchDeviceInfo == null) {
                        return;
                    }

                    // 点击了WiFi AP
                    if (searchDeviceInfo.getType() == 1) {
                        // A connect type of 3 is set only by DeviceSearchThread, for a "_lan"
                        // hotspot the phone is already joined to.
                        LogUtil.d(TAG, "onItemClick: type is ap");
                        // 只能局域网的设备的ap，手机已连接该ap时直接跳转
                        if (searchDeviceInfo.getNearbyDeviceInfo().getConnectType() == 3) {
                            LogUtil.d(TAG, "onItemClick: connectType is ap lan");
                            // Goes on only when the phone's current SSID equals the hotspot's
                            // SSID. If the phone has left that hotspot since the scan, the click
                            // does nothing.
                            String wifiName = getCurrentWiFiName();
                            if (wifiName.equals(searchDeviceInfo.getNearbyDeviceInfo().getScanResult().SSID)) {
                                LogUtil.d(TAG, "onItemClick: 连接了ap只能局域网的设备的ap");
                                AddDeviceActivity.actionStart(CaptureActivity.this, AddDeviceActivity.ConfigType.LAN_AP, searchDeviceInfo.getNearbyDeviceInfo().getScanResult());
                            }
                        } else {
                            // 不是ap-only的ap 就是去连接设备的ap
                            AddDeviceActivity.actionStart2(CaptureActivity.this, 31, searchDeviceInfo);
                        }
                    } else if (searchDeviceInfo.getType() == 2) {
                        // 局域网的
                        LogUtil.d(TAG, "onItemClick: type is search");
                        // With the authorize guide enabled, LAN devices go through
                        // handleLanDeviceClick, which may log in first. Otherwise they go straight
                        // to AddDeviceActivity.
                        if (GlobalConfiguration.sIsSupportDeviceAuthorizeGuide) {
                            handleLanDeviceClick(mBaseActivityHandler, searchDeviceInfo);
                        } else {
                            AddDeviceActivity.actionStart2(CaptureActivity.this, 32, searchDeviceInfo);
                        }
                    } else if (searchDeviceInfo.getType() == 3) {
                        // 蓝牙的
                        LogUtil.d(TAG, "onItemClick: type is bluetooth");
                        // BLE entries may already carry the merged LAN or hotspot info from
                        // onNearbyBleDeviceFound or onNearbyDeviceFound when they are passed on.
                        AddDeviceActivity.actionStart2(CaptureActivity.this, 33, searchDeviceInfo);
                    }
                }
            });

            // Must run after the adapter is set because the fold listener changes its show-size.
            initFoldListener();

            // 设置部分布局的初始距离
            mFoldMinHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.35);
            // The torch button sits 24 dp above the top of the folded panel. Example:
            // mFoldMinHeight 840 on a density-3 screen gives a bottom margin of 840 + 72 = 912 px.
            ConstraintLayout.LayoutParams lightLp = (ConstraintLayout.LayoutParams) binding.ivLight.getLayoutParams();
            lightLp.bottomMargin = mFoldMinHeight + DimenUtil.dp2pxInt(this, 24.0F);
            binding.ivLight.setLayoutParams(lightLp);

            // The panel starts at its folded height. initFoldListener and the more-buttons grow it
            // up to rlScanHome's height minus the top bar's bottom.
            ConstraintLayout.LayoutParams discoverLayoutLp = (ConstraintLayout.LayoutParams) binding.clFold.getLayoutParams();
            discoverLayoutLp.height = mFoldMinHeight;
            binding.clFold.setLayoutParams(discoverLayoutLp);
        }
    }

    /**
     * Rewinds the beep after each play so that the next start plays the sound from its start.
     * onDestroy detaches it and sets it to null.
     */
    private MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };


    /**
     * Each id here has a branch in onClicked, and adding a clickable view needs both. The album
     * and flashlight buttons come in several versions because each layout type has its own set.
     */
    @Override
    protected int[] bindClickId() {
        return new int[]{
                R.id.btn_left_common_top_bar,
                R.id.tv_manual_input,
                R.id.tv_confirm,
                R.id.iv_photo_album,
                R.id.iv_flashlight,
                R.id.tv_no_ucloud_card_tips,
                R.id.tv_add_device,
                R.id.tv_wifi_connect_close,
                R.id.cl_wifi_connect_tips,
                R.id.iv_input_id_add_device_2,
                R.id.iv_photo_album_2,
                R.id.iv_flashlight_2,
                R.id.tv_photo_album,
                R.id.tv_flashlight,
                R.id.tv_input_id_add_device,
                R.id.iv_light,
                R.id.iv_picture,
                R.id.iv_instruction_light,
                R.id.iv_instruction_picture,
                R.id.ts_discovery_tips,
                R.id.cl_wifi_selection,
                R.id.cl_4g_selection,
                R.id.cl_wired_selection,
                R.id.cl_local_network_selection,
                R.id.cl_wireless_set_selection,
                R.id.cl_repeater_station_selection,
                R.id.tv_more_devices,
                R.id.tv_more_add_ways,
                R.id.tv_input_did,
                R.id.iv_add_device_4g_light,
                R.id.iv_add_device_4g_picture,
                R.id.tv_add_device_4g_manual_input
        };
    }

    @Override
    protected void onClicked(View v) {
        // Drops clicks that CanClickUtil rejects for the 500 interval, so a double tap cannot, for
        // example, start two gallery pickers or two LAN searches.
        if (!CanClickUtil.isCanClick(500)) {
            return;
        }
        if (v.getId() == R.id.tv_add_device) {
            AddDeviceActivity.actionStart(this);
        } else if (v.getId() == R.id.iv_input_id_add_device_2 || v.getId() == R.id.tv_input_id_add_device) {
            // tv_input_id_add_device and iv_input_id_add_device_2 open the same mode-12 entry as
            // tv_input_did below.
            AddDeviceActivity.actionStart(this, 12, null);
        } else if (v.getId() == R.id.tv_no_ucloud_card_tips) {
            showToast(getString(R.string.no_ucloud_card_tips_2), Toast.LENGTH_SHORT);
        } else if (v.getId() == R.id.btn_left_common_top_bar) {
            CaptureActivity.this.onBackPressed();
        } else if (v.getId() == R.id.tv_manual_input) {
            if (scannerType == TYPE_ADD_DEVICE_AD_SUIT || scannerType == TYPE_ADD_DEVICE_4G) {
                // Return an empty code to the caller so it switches to manual entry
                Intent intent = new Intent();
                intent.putExtra("KEY_QR_CODE", "");
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(0, R.anim.slide_left_out);
            } else if (scannerType == TYPE_UCLOUD || scannerType == TYPE_NEW_CLOUD_STORAGE || scannerType == TYPE_AI_EVENT) {
                // Manual entry on the cloud scanners stays inside this screen: showManualLayout
                // sets isManualLayout, which stops camera results being handled until
                // showScanLayout.
                showManualLayout();
            }
        } else if (v.getId() == R.id.tv_confirm) {
            // Manual service-code entry. An empty field only shows a toast. Any other text goes
            // through the same server check as a scanned code, and the reply arrives as message
            // 10103.
            String QRCode = binding.etSeriesNumber.getText().toString();
            if (TextUtils.isEmpty(QRCode)) {
                showToast(getResources().getString(R.string.str_top_up_vcoin_tip2), Toast.LENGTH_SHORT);
            } else {
                LogUtil.d("exchange_code_tag", "onClicked check QRCode");
                queryQRCode(QRCode);
            }
        } else if (v.getId() == R.id.tv_photo_album || v.getId() == R.id.iv_photo_album || v.getId() == R.id.iv_photo_album_2) {
            // The torch is switched off and its icons reset before the picker opens. The picked
            // image returns through onActivityResult with request 100 and is decoded by
            // handleAlbumPic.
            setFlashLight(false);
            binding.ivFlashlight.setImageResource(R.drawable.icon_light_nor_56);
            binding.ivFlashlight2.setImageResource(R.drawable.common_scan_btn_closelight);
            Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            innerIntent.setType("image/*");
            startActivityForResult(innerIntent, 100);
        } else if (v.getId() == R.id.tv_flashlight
                || v.getId() == R.id.iv_flashlight
                || v.getId() == R.id.iv_flashlight_2) {
            clickFlashlight();
        } else if (v.getId() == R.id.cl_wifi_connect_tips) {
            // Clicks on the tips area itself are consumed without action
        } else if (v.getId() == R.id.tv_wifi_connect_close) {
            // Closing the Wi-Fi tip also closes the screen, because the scan was paused when the
            // repeater code that raised the tip was decoded.
            binding.clWifiConnectTips.setVisibility(View.GONE);
            binding.llWifiConnect.setVisibility(View.GONE);
            binding.llWifiConnect.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_popup_exit));
            finish();
        } else if (v.getId() == R.id.iv_light || v.getId() == R.id.iv_instruction_light) {
            clickFlashlight();
        } else if (v.getId() == R.id.iv_picture || v.getId() == R.id.iv_instruction_picture) {
            // Gallery path for the home and instruction layouts. Those layouts show the torch
            // state as ivLight's selected flag rather than as an image.
            setFlashLight(false);
            binding.ivLight.setSelected(false);
            Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            innerIntent.setType("image/*");
            startActivityForResult(innerIntent, 100);
        } else if (v.getId() == R.id.ts_discovery_tips) {
            // The index is checked against the current tip array because the array is replaced on
            // resume and when discovery ends.
            if (mDiscoveryTipsTxtCurPos < 0
                    || mDiscoveryTipsTxtResIdArray == null
                    || mDiscoveryTipsTxtCurPos >= mDiscoveryTipsTxtResIdArray.length) {
                return;
            }
            // Only the two permission tips react to a click. They open AddDeviceActivity mode 30;
            // the search and result tips ignore the click.
            if (mDiscoveryTipsTxtResIdArray[mDiscoveryTipsTxtCurPos] == R.string.add_device_no_necessary_permissions
                    || mDiscoveryTipsTxtResIdArray[mDiscoveryTipsTxtCurPos] == R.string.add_device_open_necessary_permissions) {
                AddDeviceActivity.actionStart(this, 30, null);
            }
        } else if (v.getId() == R.id.cl_wifi_selection) {
            AddDeviceActivity.actionStart(this, 25, null);
        } else if (v.getId() == R.id.cl_4g_selection) {
            AddDeviceActivity.actionStart(this, 26, null);
        } else if (v.getId() == R.id.cl_wired_selection) {
            AddDeviceActivity.actionStart(this, 27, null);
        } else if (v.getId() == R.id.cl_local_network_selection) {
            // With Wi-Fi connected the LAN search starts at once. Otherwise a dialog offers to
            // turn Wi-Fi on first.
            if (Functions.isWifiConnected(this)) {
                startLanSearch();
            } else {
                showConfirmAndCancelDialog(false, true, true
                        , getString(R.string.str_config_smartlink_open_wifi_switch)
                        , getString(R.string.add_device_local_network_open_wifi_switch)
                        , false, new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
                            @Override
                            public void onConfirmClick() {
                                // From API 29 apps cannot switch Wi-Fi themselves, so the settings
                                // screen is opened instead and no search starts. Below 29 the
                                // radio is enabled and the search starts at once; LanSearchThread
                                // then sees no LAN results until a connection exists, and after
                                // ten seconds it opens mode 12.
                                if (Build.VERSION.SDK_INT >= 29) {
                                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    startActivityForResult(intent, 0);
                                } else {
                                    if (mWifiManager == null) {
                                        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                    }
                                    mWifiManager.setWifiEnabled(true);
                                    startLanSearch();
                                }
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
            }
        } else if (v.getId() == R.id.cl_wireless_set_selection) {
            AddDeviceActivity.actionStart(this, 28, null);
        } else if (v.getId() == R.id.cl_repeater_station_selection) {
            AddDeviceActivity.actionStart(this, 39, null);
        } else if (v.getId() == R.id.tv_more_devices) {
            // Three cases. Raised with the add-ways list showing: hide the list and show every
            // device. Raised without the list: open AddDeviceActivity mode 29 with both discovery
            // lists. Folded: raise the panel and show every device.
            if (mIsFold) {
                if (binding.svAddWays.getVisibility() == View.VISIBLE) {
                    mScanNearbyDeviceAdapter.setShowMaxSize(-1);
                    binding.svAddWays.setVisibility(View.GONE);
                    binding.tvMoreDevices.setText(R.string.add_device_see_nearby_devices);
                    binding.tvMoreDevices.setPadding(0, 0, 0, DimenUtil.dp2pxInt(this, 10.0F));
                    binding.tvMoreDevices.setVisibility(View.VISIBLE);
                    binding.tvMoreAddWays.setVisibility(View.VISIBLE);
                    binding.tvInputDid.setVisibility(View.GONE);
                    binding.llBottom.setVisibility(View.VISIBLE);
                } else {
                    // The casts hold because both fields are created as ArrayList instances.
                    AddDeviceActivity.actionStart(this, 29
                            , (ArrayList<SearchDeviceInfo>) mSearchDeviceInfoList, (ArrayList<SearchDeviceInfo>) mSearchBleDeviceInfoList);
                }
            } else {
                mIsFold = true;
                // Animates from the current height to the full height, which is rlScanHome's
                // height minus the top bar's bottom. Example: 2200 - 250 = 1950 px over 200 ms.
                ValueAnimator animator = ValueAnimator.ofInt(binding.clFold.getHeight(),
                        binding.rlScanHome.getHeight() - binding.llQrCodeCommonTopBar.getBottom());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currentValue = (Integer) animation.getAnimatedValue();
                        binding.clFold.getLayoutParams().height = currentValue;
                        binding.clFold.requestLayout();
                    }
                });
                animator.setDuration(200);
                animator.start();

                mScanNearbyDeviceAdapter.setShowMaxSize(-1);
                binding.svAddWays.setVisibility(View.GONE);
                binding.tvMoreDevices.setText(R.string.add_device_see_nearby_devices);
                binding.tvMoreDevices.setPadding(0, 0, 0, DimenUtil.dp2pxInt(this, 10.0F));
                binding.tvMoreDevices.setVisibility(View.VISIBLE);
                binding.tvMoreAddWays.setVisibility(View.VISIBLE);
                binding.tvInputDid.setVisibility(View.GONE);
                binding.llBottom.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.tv_more_add_ways) {
            // Raises the panel and shows the add-ways list with at most four devices. Vertical
            // scrolling of the list is enabled only in the raised state.
            mIsFold = true;
            binding.svAddWays.setScrollVerticallyEnable(true);
            ValueAnimator animator = ValueAnimator.ofInt(binding.clFold.getHeight(),
                    binding.rlScanHome.getHeight() - binding.llQrCodeCommonTopBar.getBottom());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentValue = (Integer) animation.getAnimatedValue();
                    binding.clFold.getLayoutParams().height = currentValue;
                    binding.clFold.requestLayout();
                }
            });
            animator.setDuration(200);
            animator.start();

            // The "more devices" link appears only when there are more devices than the four
            // shown. Example: 3 LAN or hotspot entries plus 2 BLE entries makes 5, so the link is
            // visible.
            int mNearbyDeviceTotalCount = mSearchDeviceInfoList.size() + mSearchBleDeviceInfoList.size();
            mScanNearbyDeviceAdapter.setShowMaxSize(4);
            binding.svAddWays.setVisibility(View.VISIBLE);
            binding.tvMoreDevices.setText(R.string.add_device_more_devices);
            binding.tvMoreDevices.setPadding(0, DimenUtil.dp2pxInt(this, 10.0F), 0, 0);
            binding.tvMoreDevices.setVisibility(mNearbyDeviceTotalCount > 4 ? View.VISIBLE : View.GONE);
            binding.tvMoreAddWays.setVisibility(View.GONE);
            binding.tvInputDid.setVisibility(View.VISIBLE);
            binding.llBottom.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.tv_input_did) {
            AddDeviceActivity.actionStart(this, 12, null);
        } else if (v.getId() == R.id.iv_add_device_4g_light) {
            clickFlashlight();
        } else if (v.getId() == R.id.iv_add_device_4g_picture) {
            // 4G-new layout: its torch icon is reset here because it is the only torch view that
            // layout shows.
            setFlashLight(false);
            binding.ivAddDevice4gLight.setImageResource(R.drawable.icon_light_nor_56);
            Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            innerIntent.setType("image/*");
            startActivityForResult(innerIntent, 100);
        } else if (v.getId() == R.id.tv_add_device_4g_manual_input) {
            AddDeviceActivity.actionStart(this, 40, null);
        }
    }

    private void clickFlashlight() {
        // switchLight toggles the torch and reports whether it could. On success the new state is
        // read back and copied to every torch control, so each layout stays consistent whichever
        // button was pressed.
        boolean success = remoteView.switchLight();
        if (!success) {
            // The second argument 0 is Toast.LENGTH_SHORT.
            showToast(R.string.can_not_open_flash, 0);
        } else {
            boolean openLightStatus = remoteView.getLightStatus();
            if (openLightStatus) {
                binding.ivFlashlight.setImageResource(R.drawable.icon_light_sel_56);
                binding.ivFlashlight2.setImageResource(R.drawable.icon_light_sel_56);
                binding.ivAddDevice4gLight.setImageResource(R.drawable.icon_light_sel_56);
            } else {
                binding.ivFlashlight.setImageResource(R.drawable.icon_light_nor_56);
                binding.ivFlashlight2.setImageResource(R.drawable.icon_light_nor_56);
                binding.ivAddDevice4gLight.setImageResource(R.drawable.icon_light_nor_56);
            }
            binding.ivLight.setSelected(openLightStatus);
            binding.ivInstructionLight.setSelected(openLightStatus);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The beep is allowed only in normal ringer mode. initBeepSound builds the player the
        // first time it is allowed and keeps it until onDestroy.
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        } else {
            playBeep = true;
        }
        initBeepSound();
        vibrate = true;

        // remoteView.onResume comes first. restart then resumes continuous scanning, at once on
        // API 26 and above, or after two seconds on older systems.
        remoteView.onResume();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            restart(true);
        } else {
            restart(false);
        }

        if (scannerType == TYPE_HOME_PAGE) {
            // Discovery starts from empty lists each time the screen resumes. refreshUI(true) sets
            // a "no nearby devices" tip, which the branches below replace at once.
            mSearchDeviceInfoList.clear();
            mSearchBleDeviceInfoList.clear();
            refreshUI(true);
            boolean hasLocationPermission = isHasPermissionLocation();
            boolean canSearchBleDevice = canSearchBleDevice();
            mDiscoveryTipsTxtCurPos = 0;
            // Location and BLE permission both present: Wi-Fi and LAN thread, BLE scan and the
            // two-minute timeout. Location only: thread and timeout. BLE only: BLE scan and
            // timeout. Neither: one static no-permission tip and no search.
            if (hasLocationPermission && canSearchBleDevice) {
                mDiscoveryTipsTxtResIdArray = new int[]{R.string.add_device_auto_searching_nearby_devices
                        , R.string.add_device_turn_on_or_reset_device};
                setDiscoveryTips(false);

                startDeviceSearchThread();
                String currentWiFiName = getCurrentWiFiName();
                LogUtil.d("CaptureActivity", "startSearchDevice: currentWiFiName=" + currentWiFiName);
                // Being joined to an "MV" hotspot or a new-platform device hotspot means the phone
                // is on a device's own access point. In that case the BLE scan is not started.
                boolean isActiveIDWiFiResult = currentWiFiName.startsWith("MV");
                boolean isNewPlatformDeviceAP = GlobalDefines.isNewPlatformDeviceAP(currentWiFiName);
                // Skip BLE search while connected to a device's own access point
                if (!isActiveIDWiFiResult && !isNewPlatformDeviceAP) {
                    startBLEDeviceSearch();
                }
                startDiscoveryTimeout();
            } else if (hasLocationPermission) {
                mDiscoveryTipsTxtResIdArray = new int[]{R.string.add_device_auto_searching_nearby_devices
                        , R.string.add_device_turn_on_or_reset_device
                        , R.string.add_device_open_necessary_permissions};
                setDiscoveryTips(false);

                startDeviceSearchThread();
                startDiscoveryTimeout();
            } else if (canSearchBleDevice) {
                mDiscoveryTipsTxtResIdArray = new int[]{R.string.add_device_auto_searching_nearby_devices
                        , R.string.add_device_turn_on_or_reset_device
                        , R.string.add_device_open_necessary_permissions};
                setDiscoveryTips(false);

                startBLEDeviceSearch();
                startDiscoveryTimeout();
            } else {
                // One static entry: setDiscoveryTips schedules no rotation for it, and a click on
                // it opens the permission page.
                mDiscoveryTipsTxtResIdArray = new int[]{R.string.add_device_no_necessary_permissions};
                setDiscoveryTips(false);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // remoteView must be created before this runs, which onCreate's initRemoteView guarantees.
        remoteView.onStart();
    }

    @Override
    protected void onPause() {
        // The torch is switched off and its icons reset when leaving the screen. Then the camera
        // view, discovery timeout, Wi-Fi and LAN thread, BLE scan and tip rotation are all
        // stopped. onResume restarts them, and the lists are cleared there.
        super.onPause();
        LogUtil.i("CaptureActivity", "onPause");
        if (remoteView != null) {
            if (remoteView.getLightStatus()) {
                binding.ivFlashlight.setImageResource(R.drawable.icon_light_nor_56);
                binding.ivFlashlight2.setImageResource(R.drawable.common_scan_btn_closelight);
                setFlashLight(false);
                binding.ivLight.setSelected(false);
            }
            remoteView.onPause();
        }
        stopDiscoveryTimeout();
        stopDeviceSearchThread();
        stopBLEDeviceSearch();

        if (mDiscoveryTipsRunnable != null) {
            mBaseActivityHandler.removeCallbacks(mDiscoveryTipsRunnable);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (remoteView != null) {
            remoteView.onStop();
        }
        // The manual LAN search continues through onPause and is stopped only here. Its dialog is
        // dismissed here too.
        stopLanSearch();
    }

    @Override
    protected void onDestroy() {
        // The player is released before super.onDestroy, and the receiver is unregistered after
        // remoteView has been destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (null != beepListener) {
            beepListener = null;
        }
        super.onDestroy();
        if (remoteView != null) {
            remoteView.onDestroy();
        }
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }

    }


    private void initRemoteView() {

        // On the home page only the top 65 percent of the screen is decoded because the bottom
        // panel covers the rest. Example: a 2400 px tall screen gives a box from 0 to 1560.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        int width = dm.widthPixels;

        Rect rect = scannerType == TYPE_HOME_PAGE ? new Rect(0, 0, width, (int) (height * 0.65D)) : new Rect(0, 0, width, height);
        // 8191: all supported barcode formats combined
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(8191)
                .setContinuouslyScan(true).build();

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The camera view fills flRemoteViewContainer, which showManualLayout hides and
        // showScanLayout shows again.
        binding.flRemoteViewContainer.addView(remoteView, lp);

        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] hmsScans) {
                // 判断是否获取到了扫描结果
                if (hmsScans != null && hmsScans.length > 0 && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                    // Only the first result with non-empty text is handled. Any further codes in
                    // the same frame are only logged.
                    handleDecode(hmsScans[0].getOriginalValue());
                    for (HmsScan hmsScan : hmsScans) {
                        // 获取二维码的格式
                        LogUtil.i("CaptureActivity", "获取到的二维码格式：" + hmsScan.getOriginalValue());
                    }
                } else {
                    LogUtil.i("CaptureActivity", "扫码结果为空" + Arrays.toString(hmsScans));
                }
            }
        });
    }

    private void initScannerBarAnimation() {
        // Home page: the separate bar is hidden. The new bar's travel is measured after layout,
        // inside post, because heights are 0 before the first layout pass.
        if (scannerType == TYPE_HOME_PAGE) {
            binding.viewScanner.setVisibility(View.GONE);
            //  移动颜色条动画
            binding.clRootLayout.post(() -> {

                // Travel is the inner height of clScannerNew. Example: top 300, bottom 1300 and 40
                // px padding on each side gives 1300 - 40 - 300 - 40 = 920 px.
                int translatePx = binding.clScannerNew.getBottom() - binding.clScannerNew.getPaddingBottom() - binding.clScannerNew.getTop() - binding.clScannerNew.getPaddingTop();
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, translatePx);
                translateAnimation.setDuration(1500);
                translateAnimation.setInterpolator(new LinearInterpolator());
                translateAnimation.setRepeatCount(Animation.INFINITE);
                translateAnimation.setRepeatMode(Animation.RESTART);
                binding.viewScannerNew.setBackgroundResource(R.drawable.shape_capture_scanner_new);
                binding.viewScannerNew.startAnimation(translateAnimation);
            });

        } else {
            // The other layouts position viewScanner directly from the screen size. showScanLayout
            // calls this again after manual entry, so the layout params are set again each time.
            binding.clScannerNew.setVisibility(View.GONE);
            binding.viewScannerNew.setVisibility(View.GONE);
            boolean isSpecialCaptureType = scannerType == TYPE_UCLOUD || scannerType == TYPE_NEW_CLOUD_STORAGE || scannerType == TYPE_AI_EVENT || scannerType == TYPE_ADD_DEVICE_4G_NEW;
            if (isSpecialCaptureType) {
                binding.viewScanner.setBackgroundResource(R.drawable.shape_capture_scanner_new);
            }
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.viewScanner.getLayoutParams();
            if (isSpecialCaptureType) {
                layoutParams.height = DimenUtil.dp2pxInt(this, 2f);
            }
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            // The bar is 78 percent of the screen width for the cloud and 4G-new layouts, and 50
            // percent otherwise. Example: 1080 px wide gives 842 or 540 px.
            layoutParams.width = (int) (width * ((scannerType == TYPE_UCLOUD || scannerType == TYPE_NEW_CLOUD_STORAGE || scannerType == TYPE_AI_EVENT || scannerType == TYPE_ADD_DEVICE_4G_NEW) ? 0.78 : 0.5));
            layoutParams.bottomToBottom = -1;

            // 根据位置计算距离
            double yRatio = scannerType == TYPE_ADD_DEVICE_4G_NEW ? 0.3D : isSpecialCaptureType ? 0.25D : 0.38D;
            double endRatio = scannerType == TYPE_ADD_DEVICE_4G_NEW ? 0.7D : isSpecialCaptureType ? 0.56D : 0.6D;
            // The start ratio and end ratio give the top margin and the travel. Example at 2000 px
            // height: 4G-new 600 and 800; cloud types 500 and 620; others 760 and 440.
            int translate1Px = (int) (height * yRatio);
            int translate2Px = (int) (height * endRatio) - translate1Px;
            layoutParams.topMargin = translate1Px;

            binding.viewScanner.setLayoutParams(layoutParams);

            //  移动颜色条动画
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, translate2Px);
            translateAnimation.setDuration(1500);
            translateAnimation.setInterpolator(new LinearInterpolator());
            translateAnimation.setRepeatCount(Animation.INFINITE);
            translateAnimation.setRepeatMode(Animation.RESTART);
            translateAnimation.start();
            // The repeating animation is attached rather than started on the view.
            // showManualLayout cancels it and clears it again.
            binding.viewScanner.setAnimation(translateAnimation);
        }
    }

    private void initFulScreenLightStatsBar() {
        // Status-bar style for the scan layout of the cloud types; showScanLayout calls it when
        // returning from manual entry.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private void initFulScreenDarkStatsBar() {
        // The same as the light version plus LIGHT_STATUS_BAR, for the light manual-entry layout
        // shown by showManualLayout.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        );
    }

    /**
     * Used only by the 4G-new scanner: the layout extends under a transparent navigation bar. From
     * API 29 the system contrast scrim is turned off so the bar stays transparent.
     */
    private void initFullScreen() {
        setStatusBarColor(R.color.color_invariant_00000000);

        Window window = getWindow();
        View decorView = window.getDecorView();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        );
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(false);
        }
    }


    private void initUCloudScanner() {
        // Pads the bottom of the card by the navigation-bar height. The card is made visible and
        // measured with unspecified specs (0) so that its size is known before the first layout.
        binding.llUcloud.setPadding(0, 0, 0, getNavigationBarHeight());
        binding.commonTopBar.btnLeftCommonTopBar.setImageResource(R.drawable.icon_return_w_nor_20);
        binding.commonTopBar.rlCommonTopBar.setBackgroundColor(getResources().getColor(R.color.color_invariant_00ffffff));
        // 初始化控件
        binding.tvErCodeContent.setText(getString(R.string.str_scan_qr_code));
        binding.tvManualInput.setText(getString(R.string.str_munal_input_code));
        binding.tvManualInput.setVisibility(View.VISIBLE);
        binding.commonTopBar.tvTextCommonTopBar.setText(R.string.str_exchange_service_title);
        binding.commonTopBar.tvTextCommonTopBar.setTextColor(getResources().getColor(R.color.color_invariant_ffffff));
        binding.llUcloud.setVisibility(View.VISIBLE);
        binding.llUcloud.measure(0, 0);

        binding.tvNoUcloudCardTips.setVisibility(View.VISIBLE);
        // 初始化系列号栏
        new EditTextUtil(binding.etSeriesNumber, binding.ivSeriesNumber, null);
    }

    /**
     * Turns an id code into a DeviceInfo. The text must start with "QRRESULT^111" after trimming,
     * and the third caret-separated token must be a number. Example: "QRRESULT^111^12345678" gives
     * id 12345678. A non-numeric third token makes parseInt throw, which is not caught here.
     */
    private DeviceInfo parseResult(final String strResult) {
        DeviceInfo deviceInfo = null;
        String strResultTrim = strResult;
        if (null != strResultTrim) {
            strResultTrim = strResultTrim.trim();
        }

        if (strResultTrim.indexOf("QRRESULT^111") == 0) {
            StringTokenizer stringTokenizer = new StringTokenizer(strResultTrim, "^");
            int i = 0;
            String strTemp = "";
            int deviceID = 0;
            boolean isDeviceIDCorrect = false;
            while (stringTokenizer.hasMoreTokens()) {
                strTemp = stringTokenizer.nextToken();
                if (i == 2) {
                    deviceID = Integer.parseInt(strTemp);
                    isDeviceIDCorrect = true;
                    break;
                }
                i++;
            }
            if (isDeviceIDCorrect) {
                deviceInfo = new DeviceInfo(0, deviceID, strTemp, "192.168.1.1", 8800, "admin", "", "0", deviceID + ".nvdvr.net",
                        Defines.SERVER_SAVE_TYPE_ADD);

            }
        }
        return deviceInfo;
    }

    /**
     * Returns the third caret token of an id code as text, or null when the prefix is missing or
     * there are fewer than three tokens. StringTokenizer merges repeated carets, so
     * "QRRESULT^111^^123" gives "123". Callers pass non-null text.
     */
    private String parseResultNew(final String strResult) {
        String deviceId = null;
        String strResultTrim = strResult;
        if (null != strResultTrim) {
            strResultTrim = strResultTrim.trim();
        }

        if (strResultTrim.indexOf("QRRESULT^111") == 0) {
            StringTokenizer stringTokenizer = new StringTokenizer(strResultTrim, "^");
            int i = 0;
            String strTemp;
            while (stringTokenizer.hasMoreTokens()) {
                strTemp = stringTokenizer.nextToken();
                if (i == 2) {
                    deviceId = strTemp;
                    break;
                }
                i++;
            }
        }
        return deviceId;
    }

    /**
     * Same extraction as parseResultNew, but for the repeater prefix "QRRESULT^112". Example:
     * "QRRESULT^112^88887777" gives "88887777".
     */
    private String parseRepeaterResult(final String strResult) {
        String deviceId = null;
        String strResultTrim = strResult;
        if (null != strResultTrim) {
            strResultTrim = strResultTrim.trim();
        }

        if (strResultTrim.indexOf("QRRESULT^112") == 0) {
            StringTokenizer stringTokenizer = new StringTokenizer(strResultTrim, "^");
            int i = 0;
            String strTemp;
            while (stringTokenizer.hasMoreTokens()) {
                strTemp = stringTokenizer.nextToken();
                if (i == 2) {
                    deviceId = strTemp;
                    break;
                }
                i++;
            }
        }
        return deviceId;
    }

    public void handleDecode(final String originalResult) {

        // The camera text first goes through QRCodeUtils.convertQrContent. Every handler below
        // sees the converted text, while the log shows both forms.
        final String result = QRCodeUtils.convertQrContent(originalResult);
        // 分享二维码中带有用户名和密码，不写入日志
        boolean isShareQr = (originalResult != null && originalResult.startsWith("HSS^")) || (result != null && result.startsWith("HSS^"));
        LogUtil.feedback().i("CaptureActivity", "handleDecode scannerType = " + scannerType + "\n" + "originalContent: " + (isShareQr ? "HSS^***" : originalResult) + "\n" + "convert QR Content: " + (isShareQr ? "HSS^***" : result));
        LogUtil.i("CaptureActivity", "remote pause");
        // Pausing here stops further camera callbacks for this decode. Each path either leaves the
        // screen, or later calls restart, or relies on a dialog's dismiss to resume.
        remoteView.pauseContinuouslyScan();
        switch (scannerType) {
            case TYPE_HOME_PAGE:
                // Home page order: a manual link wins, then device config codes, then everything
                // else in handleDecodeHomePage. handleDecodeConfigType returning false is what
                // lets a code fall through.
                if (handleBrowserInstruction(result)) {
                    return;
                }
                if (!handleDecodeConfigType(result)) {
                    handleDecodeHomePage(result);
                }
                break;
            case TYPE_ADD_DEVICE:
            case TYPE_ADD_DEVICE_AD_SUIT:
                handleDecodeAddDevice(result);
                break;
            case TYPE_UCLOUD:
            case TYPE_NEW_CLOUD_STORAGE:
            case TYPE_AI_EVENT:
                handleDeCodeUCloud(result);
                break;
            case TYPE_ADD_DEVICE_4G:
                // The old 4G scanner accepts config codes first and only then treats the text like
                // the add-device scanner.
                if (!handleDecodeConfigType(result)) {
                    handleDecodeAddDevice(result);
                }
                break;
            case TYPE_INSTRUCTION:
                if (handleBrowserInstruction(result)) {
                    return;
                }
                handleWebViewInstruction(result);
                break;

            case TYPE_ADD_DEVICE_4G_NEW: {
                // The 4G-new scanner accepts config codes only. Anything else gets an
                // incorrect-code toast and scanning resumes after two seconds.
                if (!handleDecodeConfigType(result)) {
                    showToast(getString(R.string.qr_code_is_incorrect), Toast.LENGTH_SHORT);
                    restart(false);
                }
            }
            break;
            default:
                // ignore
                break;
        }
    }

    /**
     * 处理二维码解析的字符串
     */
    private boolean handleDecodeConfigType(String orginDecodeContent) {
        // 分享二维码中带有用户名和密码，不写入日志
        LogUtil.d("CaptureActivity", "handleDecodeConfigType() called with: content = ["
                + (orginDecodeContent != null && orginDecodeContent.startsWith("HSS^") ? "HSS^***" : orginDecodeContent) + "]");
        // Returns true when the code was consumed, including when it was rejected with a toast,
        // and false when the prefix is not one handled here. The beep and vibration happen before
        // any check, even for null.
        playBeepSoundAndVibrate();

        // The -1 defaults mark missing parts: validation below rejects a -1 config type, device id
        // or model id, and a product line other than the expected one.
        int deviceId = 0;
        String strDeviceId = "";
        String wifiName = null;
        int configType = 0;// 配置类型
        int modelId = -1;
        int type = 0;
        int productLineId = -1;
        DeviceQR deviceQR = null;

        String content = orginDecodeContent;

        if (content == null) {
            return false;
        }

        // Fields after the prefix: [1] device id, [2] hotspot name, [3] config bitmask, [4] first
        // config type. Example: fields 12345678, name, 6 and 2 give deviceId 12345678, configType
        // 6 and type 2. split drops trailing empty fields, so missing fields keep their defaults.
        if (content.startsWith("V380^")) {
            deviceQR = new DeviceQR(content);
            String splitCodeContent[] = content.split("\\^");
            if (splitCodeContent.length > 1) {
                strDeviceId = splitCodeContent[1];
                try {
                    deviceId = Integer.parseInt(strDeviceId);
                } catch (Exception e) {
                    e.printStackTrace();
                    // -1 marks an unparsable id so that validation rejects it. A bad type field
                    // falls back to 0 instead, which validation accepts.
                    deviceId = -1;
                }
            }
            if (splitCodeContent.length > 2) {
                wifiName = splitCodeContent[2];
            }
            if (splitCodeContent.length > 3) {
                try {
                    configType = Integer.parseInt(splitCodeContent[3]);
                } catch (Exception e) {
                    e.printStackTrace();
                    configType = -1;
                }
            }
            if (splitCodeContent.length > 4) {
                try {
                    type = Integer.parseInt(splitCodeContent[4]);
                } catch (Exception e) {
                    e.printStackTrace();
                    type = 0;
                }
            }

            wifiName = "MV" + deviceId;
            productLineId = 1;
            modelId = 0;
        } else if ((GlobalConfiguration.sIsSupportNewPlatform && content.startsWith("HSC^"))
                || (GlobalConfiguration.sIsSupportNewPlatformRepeater && content.startsWith("HSBS^"))) {
            // New-platform codes take every field from DeviceQR. Ids of 0 become -1 so that
            // validation rejects them.
            deviceQR = new DeviceQR(content);
            deviceId = deviceQR.getDeviceId();
            strDeviceId = deviceQR.getStrDeviceId();
            productLineId = deviceQR.getProductLineId();
            modelId = deviceQR.getModelId();
            deviceQR.getStrModel();
            configType = deviceQR.getConfigList();
            type = deviceQR.getFirstConfig();
            if (deviceId == 0) deviceId = -1; // 未获取到id，赋予-1

            if (productLineId == 0) productLineId = -1; // 未获取到id，赋予-1
            // With sAPPMode 0 every new-platform code is forced to id -1 and is therefore rejected
            // below.
            if (com.ralnoto.v380.utils.GlobalDefines.sAPPMode == 0) deviceId = -1;

            if (content.startsWith("HSC^")) {
                // Only the HSC form gets an expected hotspot name. The HSBS form keeps wifiName
                // null.
                wifiName = GlobalDefines.DEVICE_AP_START_NAME_HSC_ + deviceId;
            }
        } else if (content.startsWith("HSS^")) {
            LogUtil.d("CaptureActivity", "content.startsWith(DEVICE_QR_CONTENT_START_SHARE)");
            // Share codes carry a device id, user name and password. A device already in the
            // database is updated in place; an unknown one is first logged in to.
            ShareDeviceQrInfo shareDeviceQrInfo = new ShareDeviceQrInfo(content);
            DeviceInfo info = DeviceManager.getInstance().getDeviceFromDBByDevID(shareDeviceQrInfo.getDeviceId());
            if (info != null) {
                info.setStrUsername(shareDeviceQrInfo.getUsername());
                info.setStrPassword(shareDeviceQrInfo.getPassword());
                // After a successful update, the sync code is set to 2 unless it is already 1. The
                // device list is then reloaded so that the new credentials are used.
                if (DeviceManager.getInstance().modifyDeviceFromManually(info) == 0) {
                    if (DeviceManager.getInstance().getSynchronizedCode(shareDeviceQrInfo.getDeviceId())
                            != 1) {
                        DeviceManager.getInstance().updateSynchronizedCode(shareDeviceQrInfo.getDeviceId(),
                                2);
                    }
                }
                DeviceManager.getInstance().loadAllDevicesFromDB();
                AddDeviceActivity.actionStart(CaptureActivity.this, 14, shareDeviceQrInfo.getDeviceId(),
                        shareDeviceQrInfo.getUsername(), shareDeviceQrInfo.getPassword());
            } else {
                // The new record uses the credentials from the code. Its save type marks it as
                // added, so handleShare can store it once the login reply arrives.
                DeviceInfo deviceInfo = new DeviceInfo(-1, shareDeviceQrInfo.getDeviceId(),
                        String.valueOf(shareDeviceQrInfo.getDeviceId()), "192.168.1.1", 8800,
                        shareDeviceQrInfo.getUsername(), shareDeviceQrInfo.getPassword(), "",
                        shareDeviceQrInfo.getDeviceId() + ".nvdvr.net", Defines.SERVER_SAVE_TYPE_ADD);

                // Any pending timeout is removed and the runnable is rebuilt for this scan, so its
                // lambda captures this scan's deviceInfo.
                if (timeoutRunnable != null) {
                    mBaseActivityHandler.removeCallbacks(timeoutRunnable);
                }
                timeoutRunnable = () -> {
                    dismissLoadingDialog();
                    stopLoginThread();
                    activeShareFail(deviceInfo, false);
                };
                // Cancelling the loading dialog has the same effect as the timeout: the login is
                // stopped and the activation-failed path opens the home page.
                showLoadingDialog(false, "", () -> {
                    stopLoginThread();
                    activeShareFail(deviceInfo, false);
                });

                loginType = 1;
                startLoginThread(mBaseActivityHandler, deviceInfo);
                // loginType 1 routes the 10407 reply to handleShare, which removes this 30 s
                // timeout. If no reply comes in time, the timeout gives up instead.
                mBaseActivityHandler.postDelayed(timeoutRunnable, 30000);
            }
            return true;
        } else {
            return false;
        }

        LogUtil.feedback().i("CaptureActivity", "handleDecodeConfigType: "
                + "\ntype = " + type
                + "\nconfigType = " + configType
                + "\ndeviceId = " + deviceId
                + "\nstrDid = " + strDeviceId
                + "\nwifiName = " + wifiName
                + "\nmodelId = " + modelId);

        // 校验二维码内容
        if (configType == -1 || deviceId == -1
                || (strDeviceId != null && (strDeviceId.length() < 8 || strDeviceId.length() > 9))
                || !(type == 1 || type == 2 || type == 4 || type == 8 || type == 0x20 || type == 0x40 || type == 0x400)
                || ((GlobalConfiguration.sIsSupportNewPlatform && content.startsWith("HSC^")) && productLineId != 1)
                || ((GlobalConfiguration.sIsSupportNewPlatformRepeater && content.startsWith("HSBS^")) && productLineId != 4)
                || modelId == -1) {
            showToast(getString(com.ralnoto.v380.R.string.qr_code_is_incorrect), 0);
            LogUtil.e("CaptureActivity", "restart camera");
            // 重启摄像头，继续扫码
            restart(false);
            return true;
        }

        // Sets a preference flag when the first config type is 2, or when bit 2 of the bitmask is
        // set. Example: configType 6 gives 6 & 2 = 2, so the flag is set.
        if (type == 2 || (configType & 2) == 2) {
            SPUtil.getAppSharePreferences(this).edit().putBoolean("KEY_IS_SHOW_QR_CODE_ADD_DEVICE", true).apply();
        }
        int configWay = 0;
        // Maps the first config type to the mode passed to AddDeviceActivity: 1, 2, 4 and 8 keep
        // their value, 0x20 gives 1, 0x40 gives 20, 0x400 gives 38, and 0 stays 0.
        switch (type) {
            case 1:
                configWay = 1;
                break;
            case 2:
                configWay = 2;
                break;
            case 4:
                configWay = 4;
                break;
            case 8:
                configWay = 8;
                break;
            case 0x20:
                configWay = 1;
                break;
            case 0x40:
                configWay = 20;
                break;
            case 0x400:
                configWay = 38;
                break;
            default:
                configWay = 0;
                break;
        }

        {
            // An id of 0 passes validation only when the id field is all zeros, such as eight
            // zeros. AddDeviceActivity is opened with the QR, but this screen stays open.
            if (deviceId == 0) {
                AddDeviceActivity.actionStart(CaptureActivity.this, configWay, deviceQR);
                setNewQrCodeResult();
            } else if ((GlobalConfiguration.sIsSupportNewPlatform && content.startsWith("HSC^")) ||
                    (GlobalConfiguration.sIsSupportNewPlatformRepeater && content.startsWith("HSBS^"))) {
                // If the phone is already on a new-platform device hotspot, the internet checks
                // below cannot work. The dialog asks the user to switch networks, and its dismiss
                // resumes scanning.
                if (GlobalDefines.isNewPlatformDeviceAP(getCurWifiName())) {
                    // 已连接新平台路由器热点
                    showConnectToWorkWiFiTipDialog();
                    return true;
                }

                // Final copies for the callbacks, which run on OkHttp threads and are posted back
                // to the main thread.
                final int finalDeviceId = deviceId;
                final int finalConfigType = configWay;
                final DeviceQR finalDeviceQR = deviceQR;
                PingNetworkAvailable.getInstance().checkNetAvailable(new PingNetworkAvailable.CheckNetworkCallBack() {
                    @Override
                    public void onNetworkAvailable(boolean isAvail) {
                        LogUtil.feedback().d("CaptureActivity", "onNetworkAvailable() called with: isAvail = [" + isAvail + "]");
                        if (isAvail) {
                            // Both request ids are taken together. The token step checks the
                            // first; the online-status step checks the second.
                            final int queryDeviceBindStateId = ++mQueryDeviceBindStateId;//请求id
                            final int queryDeviceOnlineId = ++mQueryDeviceOnlineId;//请求id
                            LogUtil.feedback().i("CaptureActivity", "onNetworkAvailable: Step 1.判断设备是否被绑定 queryDeviceBindStateId = " + queryDeviceBindStateId);
                            showLoadingDialogDark(false, getResources().getString(com.ralnoto.v380.R.string.querying_device_bind_status), new LoadingDialog.LoadingDialogOnCancelListener() {
                                @Override
                                public void onCancel() {
                                    mQueryDeviceBindStateId++;
                                    mQueryDeviceOnlineId++;
                                }
                            });
                            // Step one: ask the server for a bind token. mIntCountryCode is -1
                            // unless a country was chosen in showCountrySelectDialog.
                            OkHttpUtil.getAuthorizeToken(finalDeviceId, mIntCountryCode, new okhttp3.Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    LogUtil.feedback().e("CaptureActivity", "getAuthorizeToken-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                                    mBaseActivityHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A failure is shown only if this attempt is still
                                            // current. Otherwise a cancelled or newer attempt owns
                                            // the screen.
                                            if (queryDeviceBindStateId == mQueryDeviceBindStateId) {
                                                dismissLoadingDialog();
                                                showToast(getString(com.ralnoto.v380.R.string.str_network_error), 0);
                                                restart(false);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {// Step 1.在网络请求返回时
                                    LogUtil.feedback().d("CaptureActivity", "getAuthorizeToken-onResponse() called with: call = [" + call + "], response = [" + response + "]");
                                    int code = -1;
                                    int error_code = -1;
                                    String bind_token = null;
                                    boolean isGetTokenSuccess = false;
                                    // Success needs result 0, error_code 0 and a bind_token field.
                                    // optString with a null fallback gives null when the field is
                                    // missing, so a missing token fails. The token is masked in
                                    // the log.
                                    if (response.isSuccessful()) {
                                        String strBody = response.body() != null ? response.body().string() : null;
                                        // bind_token 不写入日志
                                        LogUtil.feedback().d("CaptureActivity", "getAuthorizeToken-onResponse: "
                                                + (strBody != null ? strBody.replaceAll("\"bind_token\"\\s*:\\s*\"[^\"]*\"", "\"bind_token\":\"***\"") : null));
                                        if (strBody != null) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(strBody);
                                                code = jsonObject.optInt("result", -1);
                                                error_code = jsonObject.optInt("error_code", -1);
                                                bind_token = jsonObject.optString("bind_token", null);
                                                if (code == 0 && error_code == 0 && bind_token != null) {
                                                    isGetTokenSuccess = true;
                                                }
                                            } catch (Exception e) {
                                                LogUtil.feedback().e("CaptureActivity", "getAuthorizeToken parse e=" + e);
                                            }
                                        }
                                    } else if (response.body() != null) {
                                        response.body().close();
                                    }
                                    if (isGetTokenSuccess) {
                                        // Token granted and the device is already stored locally:
                                        // mode 18 for a shared device, 37 otherwise, and the
                                        // screen finishes.
                                        DeviceInfo info = DeviceManager.getInstance().getDeviceFromDBByDevID(finalDeviceId);
                                        if (info != null) {
                                            int showType = info.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE ? 18 : 37;
                                            LogUtil.feedback().i("CaptureActivity", "onNetworkAvailable: 未绑定已添加 queryDeviceBindStateId = " + queryDeviceBindStateId);
                                            String finalAuthorizeToken = bind_token;
                                            mBaseActivityHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (queryDeviceBindStateId == mQueryDeviceBindStateId) {
                                                        AddDeviceActivity.actionStart(CaptureActivity.this, showType, finalDeviceId, Defines.DEVICE_PLATFORM_TYPE_NEW, 10, finalConfigType, finalDeviceQR, finalAuthorizeToken);
                                                        dismissLoadingDialog();
                                                        setNewQrCodeResult();
                                                        finish();
                                                    }
                                                }
                                            });
                                            return;
                                        }
                                        LogUtil.feedback().i("CaptureActivity", "onNetworkAvailable: 未添加 queryDeviceBindStateId = " + queryDeviceBindStateId);
                                        // 未添加,查询设备互联网绑定通道在线状态
                                        String finalAuthorizeToken = bind_token;
                                        mBaseActivityHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (queryDeviceBindStateId == mQueryDeviceBindStateId) {
                                                    LogUtil.feedback().i("CaptureActivity", "onNetworkAvailable: 未添加 Step 2.查询设备互联网绑定通道在线状态 queryDeviceBindStateId = " + queryDeviceBindStateId);
                                                    // Step two runs only after the token step succeeds.
                                                    // It asks whether the device's internet binding
                                                    // channel is online.
                                                    OkHttpUtils.queryIotDevWanBindChnOnlineStatus(finalDeviceId, new okhttp3.Callback() {
                                                        @Override
                                                        public void onFailure(Call call, IOException e) {
                                                            LogUtil.feedback().e("CaptureActivity", "queryIotDeviceIsInPinCodeMode-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                                                            doSomeOnFail(-1);
                                                        }

                                                        @Override
                                                        public void onResponse(Call call, Response response) throws IOException {
                                                            LogUtil.feedback().d("CaptureActivity", "queryIotDeviceIsInPinCodeMode-onResponse() called with: call = [" + call + "], response = [" + response + "]");
                                                            // Failures give doSomeOnFail codes: -1 network
                                                            // error, -2 non-success HTTP status, -3 body not
                                                            // parsable. A cancelled call ends with no action.
                                                            if (!response.isSuccessful()) {
                                                                response.close();
                                                                doSomeOnFail(-2);
                                                                return;
                                                            }

                                                            if (call.isCanceled()) {
                                                                return;
                                                            }

                                                            String strBody = (response.body() != null) ? response.body().string() : null;
                                                            LogUtil.feedback().d("CaptureActivity", "queryIotDeviceIsInPinCodeMode-onResponse: strBody: " + strBody);
                                                            IotOnlineDeviceBindJsonParse jsonParse = null;
                                                            try {
                                                                // A parse exception is swallowed, leaving jsonParse
                                                                // null, which is then reported as -3.
                                                                Gson gson = new Gson();
                                                                jsonParse = gson.fromJson(strBody, IotOnlineDeviceBindJsonParse.class);
                                                            } catch (Exception e) {
                                                            }

                                                            if (jsonParse == null) {
                                                                doSomeOnFail(-3);
                                                                return;
                                                            }
                                                            IotOnlineDeviceBindJsonParse finalJsonParse = jsonParse;

                                                            mBaseActivityHandler.post(new Runnable() {//Step 2.在主线程中运行
                                                                @Override
                                                                public void run() {
                                                                    if (queryDeviceOnlineId == mQueryDeviceOnlineId) {
                                                                        dismissLoadingDialog();
                                                                        if (finalJsonParse.getCode() == 7406) { //结果码：7406（设备互联网绑定通道在线）
                                                                            LogUtil.feedback().i("CaptureActivity", "onNetworkAvailable: 未添加 设备互联网绑定通道在线 queryDeviceBindStateId = " + queryDeviceBindStateId);
                                                                            // Online device. Modes 8 and 38, repeater stations
                                                                            // and codes that support AP, pin-code or WPS config
                                                                            // open AddDeviceActivity mode 10 with state 1 and
                                                                            // the token. Any other config goes straight to its
                                                                            // own mode.
                                                                            if (finalConfigType == 8
                                                                                    || finalConfigType == 38
                                                                                    || (finalDeviceQR != null && finalDeviceQR.isRepeaterStation())
                                                                                    || finalDeviceQR.isSupportAPConfig() || finalDeviceQR.isSupportPinCodeConfig()
                                                                                    || finalDeviceQR.isSupportWPSConfig()) {
                                                                                AddDeviceActivity.actionStart(CaptureActivity.this, 10, finalDeviceId, Defines.DEVICE_PLATFORM_TYPE_NEW, 1, finalConfigType, finalDeviceQR, finalAuthorizeToken);
                                                                            } else {
                                                                                AddDeviceActivity.actionStart(CaptureActivity.this, finalConfigType, Defines.DEVICE_PLATFORM_TYPE_NEW, finalDeviceQR, finalAuthorizeToken, -1);
                                                                            }
                                                                            setNewQrCodeResult();
                                                                            finish();
                                                                        } else if (finalJsonParse.getCode() == 7403) { // 返回结果码：7403（设备互联网绑定通道离线）
                                                                            LogUtil.feedback().i("CaptureActivity", "onNetworkAvailable: 未添加 设备互联网绑定通道离线 queryDeviceBindStateId = " + queryDeviceBindStateId + ", finalType = " + finalConfigType);
                                                                            // 4G device with its channel offline: the
                                                                            // grid-network timeout is fetched first.
                                                                            // setNewQrCodeResult and finish below run at once,
                                                                            // so AddDeviceActivity mode 11 is started later from
                                                                            // the posted runnable.
                                                                            if (finalConfigType == 8) { //4G设备获取配网超时
                                                                                LogUtil.feedback().i("CaptureActivity", "网口设备/中继器设备/其它无需配网类设备，4G设备要获取配网超时时长 queryDeviceBindStateId = " + queryDeviceBindStateId);
                                                                                OkHttpUtil.get4gGridTimeout(finalDeviceId, new okhttp3.Callback() {
                                                                                    @Override
                                                                                    public void onFailure(Call call, IOException e) {
                                                                                        LogUtil.feedback().e("CaptureActivity", "get4gGridTimeout onFailure exception: " + e.toString());
                                                                                        get4gGridTimeoutFail();
                                                                                    }

                                                                                    @Override
                                                                                    public void onResponse(Call call, Response response) throws IOException {
                                                                                        String onResponse = response.body() != null ? response.body().string() : null;
                                                                                        LogUtil.feedback().d("CaptureActivity", "get4gGridTimeout onResponse: onResponse = " + onResponse);
                                                                                        if (onResponse == null) {
                                                                                            get4gGridTimeoutFail();
                                                                                        } else {
                                                                                            try {
                                                                                                JSONObject jsonObj = new JSONObject(onResponse);
                                                                                                int code = jsonObj.optInt("code");
                                                                                                String msg = jsonObj.optString("msg");
                                                                                                // 180 and 0 are used only when the response has no
                                                                                                // data object. If data is present but a key is
                                                                                                // missing, optInt returns 0 for that key.
                                                                                                int grid_network_timeout = 180;
                                                                                                int is_lte = 0;
                                                                                                JSONObject jsonObjData = jsonObj.optJSONObject("data");
                                                                                                if (code == 0) { // 获取结果为0，数据正常
                                                                                                    if (jsonObjData != null) {
                                                                                                        grid_network_timeout = jsonObjData.optInt("grid_network_timeout");
                                                                                                        is_lte = jsonObjData.optInt("is_lte");
                                                                                                    }

                                                                                                    if (mBaseActivityHandler != null) {
                                                                                                        int finalGrid_network_timeout = grid_network_timeout;
                                                                                                        int finalIs_lte = is_lte;
                                                                                                        mBaseActivityHandler.post(new Runnable() {
                                                                                                            @Override
                                                                                                            public void run() {
                                                                                                                AddDeviceActivity.actionStart(CaptureActivity.this, 11, finalDeviceId, Defines.DEVICE_PLATFORM_TYPE_NEW, 0, finalConfigType, finalGrid_network_timeout, finalIs_lte, finalDeviceQR, finalAuthorizeToken);
                                                                                                            }
                                                                                                        });
                                                                                                    } else {
                                                                                                        LogUtil.e("CaptureActivity", "get4gGridTimeout onResponse mBaseActivityHandler == null");
                                                                                                    }
                                                                                                } else {
                                                                                                    LogUtil.e("CaptureActivity", "get4gGridTimeout onResponse: code = " + code + " msg = " + msg);
                                                                                                    get4gGridTimeoutFail();
                                                                                                }
                                                                                            } catch (JSONException e) {
                                                                                                e.printStackTrace();
                                                                                                LogUtil.feedback().e("CaptureActivity", "get4gGridTimeout onResponse catch JSONException: " + e.toString());
                                                                                                get4gGridTimeoutFail();
                                                                                            }
                                                                                        }
                                                                                    }

                                                                                    // The fallback also opens mode 11, just without the
                                                                                    // timeout and LTE values, so a failed timeout query
                                                                                    // still continues the add flow.
                                                                                    private void get4gGridTimeoutFail() {
                                                                                        LogUtil.feedback().e("CaptureActivity", "get4gGridTimeout onResponse: get4gGridTimeoutFail");
                                                                                        if (mBaseActivityHandler != null) {
                                                                                            mBaseActivityHandler.post(new Runnable() {
                                                                                                @Override
                                                                                                public void run() {
                                                                                                    AddDeviceActivity.actionStart(CaptureActivity.this, 11, finalDeviceId, Defines.DEVICE_PLATFORM_TYPE_NEW, 0, finalConfigType, finalDeviceQR, finalAuthorizeToken);
                                                                                                }
                                                                                            });
                                                                                        } else {
                                                                                            LogUtil.e("CaptureActivity", "get4gGridTimeout get4gGridTimeoutFail mBaseActivityHandler == null");
                                                                                        }
                                                                                    }
                                                                                });
                                                                            } else {
                                                                                // Other offline devices: anything but mode 38 or a
                                                                                // repeater station opens its config mode, and those
                                                                                // two open mode 11.
                                                                                if (finalConfigType != 38
                                                                                        && (finalDeviceQR == null || !finalDeviceQR.isRepeaterStation())) {
                                                                                    LogUtil.feedback().d("CaptureActivity", "非4G设备/其它需要配网设备");
                                                                                    AddDeviceActivity.actionStart(CaptureActivity.this, finalConfigType, Defines.DEVICE_PLATFORM_TYPE_NEW, finalDeviceQR, finalAuthorizeToken, -1);
                                                                                } else {
                                                                                    LogUtil.feedback().d("CaptureActivity", "网口设备/中继器设备/其它无需配网类设备");
                                                                                    AddDeviceActivity.actionStart(CaptureActivity.this, 11, finalDeviceId, Defines.DEVICE_PLATFORM_TYPE_NEW, 0, finalConfigType, finalDeviceQR, finalAuthorizeToken);
                                                                                }
                                                                            }
                                                                            setNewQrCodeResult();
                                                                            finish();
                                                                        } else {
                                                                            int errorCode = finalJsonParse.getCode();
                                                                            // Any other online-status code is reported like a
                                                                            // network failure, with a toast and scanning resumed
                                                                            // after two seconds.
                                                                            doSomeOnFail(errorCode);
                                                                        }
                                                                    }
                                                                }
                                                            });
                                                        }

                                                        // May be called from OkHttp threads. The UI work is
                                                        // posted to the main thread, and it runs only while
                                                        // this attempt's online id is current.
                                                        private void doSomeOnFail(int errorCode) {
                                                            LogUtil.feedback().d("CaptureActivity", "queryIotDeviceIsInPinCodeMode-doSomeOnFail() called with: errorCode = [" + errorCode + "]");
                                                            mBaseActivityHandler.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if (queryDeviceOnlineId == mQueryDeviceOnlineId) {
                                                                        dismissLoadingDialog();
                                                                        showToast(getString(com.ralnoto.v380.R.string.str_network_error), 0);
                                                                        restart(false);
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    } else {
                                        // error_code 37005 opens mode 18 when the device is in the
                                        // list as shared, and 17 otherwise. Each path finishes the
                                        // screen.
                                        if (error_code == 37005) {
                                            mBaseActivityHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (queryDeviceBindStateId == mQueryDeviceBindStateId) {
                                                        dismissLoadingDialog();
                                                        DeviceInfoWithAlarmMessage deviceInfo = DeviceManager.getInstance().queryDeviceFromListByDeviceId(finalDeviceId);
                                                        if (deviceInfo != null && deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE) {
                                                            AddDeviceActivity.actionStart(CaptureActivity.this, 18, finalDeviceId, Defines.DEVICE_PLATFORM_TYPE_NEW, 10, finalConfigType, finalDeviceQR, null);
                                                        } else {
                                                            AddDeviceActivity.actionStart(CaptureActivity.this, 17, finalDeviceId, Defines.DEVICE_PLATFORM_TYPE_NEW, 10, finalConfigType, finalDeviceQR, null);
                                                        }
                                                        setNewQrCodeResult();
                                                        finish();
                                                    }
                                                }
                                            });
                                        } else if (error_code == 37004) {
                                            mBaseActivityHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (queryDeviceBindStateId == mQueryDeviceBindStateId) {
                                                        DeviceInfoWithAlarmMessage deviceInfoWithAlarmMessage = DeviceManager.getInstance().queryDeviceFromListByDeviceId(finalDeviceId);
                                                        if (deviceInfoWithAlarmMessage != null) {
                                                            AddDeviceActivity.actionStart(CaptureActivity.this, 9, finalDeviceId, Defines.DEVICE_PLATFORM_TYPE_NEW, 10, finalConfigType, finalDeviceQR, null);
                                                        } else { // 设备列表中没有该设备，先加入本地列表
                                                            DeviceInfo deviceInfo = new DeviceInfo();
                                                            deviceInfo.setPlatformType(Defines.DEVICE_PLATFORM_TYPE_NEW);
                                                            deviceInfo.setnDevID(finalDeviceId);
                                                            // 4294967295 is every bit of a 32-bit value set.
                                                            deviceInfo.setPermission(4294967295L);
                                                            deviceInfo.setStrName(String.valueOf(finalDeviceId));
                                                            deviceInfo.setnSaveType(Defines.SERVER_SAVE_TYPE_ADD);
                                                            deviceInfo.setisSynchronized(0);
                                                            deviceInfo.setSubProductId(finalDeviceQR.getSubProductId());
                                                            deviceInfo.setStrUsername("");
                                                            deviceInfo.setStrPassword("");
                                                            DeviceManager.getInstance().addDeviceFromManually(deviceInfo);
                                                            // The new record replaces any LAN-discovered entry
                                                            // with the same id.
                                                            DeviceManager.getInstance().deleteLanDevice(deviceInfo.getnDevID());
                                                            AddDeviceActivity.actionStart(CaptureActivity.this, 36, finalDeviceId, Defines.DEVICE_PLATFORM_TYPE_NEW, 10, finalConfigType, finalDeviceQR, null);
                                                        }
                                                        dismissLoadingDialog();
                                                        setNewQrCodeResult();
                                                        finish();
                                                    }
                                                }
                                            });
                                        } else if (error_code == 37001) { // 结果码：37001（服务器出错）
                                            mBaseActivityHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (queryDeviceBindStateId == mQueryDeviceBindStateId) {
                                                        dismissLoadingDialog();
                                                        showToast(getString(com.ralnoto.v380.R.string.str_server_error), 0);
                                                        restart(false);
                                                    }
                                                }
                                            });
                                        } else {
                                            mBaseActivityHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (queryDeviceBindStateId == mQueryDeviceBindStateId) {
                                                        dismissLoadingDialog();
                                                        showToast(getString(com.ralnoto.v380.R.string.str_network_error), 0);
                                                        restart(false);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                        } else {
                            // With no network, nothing is requested: a toast is shown and scanning
                            // resumes after two seconds.
                            LogUtil.w("CaptureActivity", "handleDecodeConfigType: net not available.");
                            showToast(getString(com.ralnoto.v380.R.string.str_no_network), 0);
                            restart(false);
                        }
                    }
                });
            } else if (DeviceManager.getInstance().queryDeviceFromListByDeviceId(deviceId) == null) {
                LogUtil.feedback().d("CaptureActivity", "设备列表不存在该设备");
                String curWifiName = getCurWifiName();
                LogUtil.i("CaptureActivity", "curWifiName = " + curWifiName);

                if (curWifiName.startsWith("MV")) {
                    if (curWifiName.equals(wifiName)) {
                        AddDeviceActivity.actionStart(this, 13, deviceId, 1, configWay, deviceQR);
                    } else {
                        showToast(com.ralnoto.v380.R.string.qr_code_scan_ap_mismatch_tips);
                        restart(false);
                    }
                } else {
                    if (queryDeviceStateThread != null) {
                        queryDeviceStateThread.stopSync();
                    }

                    // These values travel as the message object and are read back in the 223 case
                    // of handleMessage. There, isNewQrCode true selects the config-code branch.
                    JSONObject jsonParams = new JSONObject();
                    try {
                        jsonParams.put("deviceId", deviceId);
                        jsonParams.put("type", configWay);
                        jsonParams.put("configType", configType);
                        jsonParams.put("wifiName", wifiName);
                        jsonParams.put("qrContent", orginDecodeContent);
                        jsonParams.put("isNewQrCode", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    queryDeviceStateThread = new QueryDeviceStateThread(this, deviceId, jsonParams.toString());
                    // Cancelling the dialog clears the thread's running flag, so its result is
                    // never posted.
                    showLoadingDialogDark(false, getResources().getString(com.ralnoto.v380.R.string.querying_device_status), new LoadingDialog.LoadingDialogOnCancelListener() {
                        @Override
                        public void onCancel() {
                            if (queryDeviceStateThread != null) {
                                queryDeviceStateThread.setRunning(false);
                            }
                        }
                    });
                    queryDeviceStateThread.start();
                }
            } else {
                // The device is already in the list: mode 9 opens and the screen finishes.
                AddDeviceActivity.actionStart(this, 9, deviceId, 1, configWay, deviceQR);
                setNewQrCodeResult();
                finish();
            }
        }

        return true;
    }

    private void setNewQrCodeResult() {
        setResult(1008, new Intent());
    }

    /**
     * Handled as a chain of tests in this order. A marker anywhere in the text selects the id,
     * PC-login and repeater branches, but the id and repeater codes are processed only when the
     * marker starts the text.
     */
    private void handleDecodeHomePage(String strResult) {
        playBeepSoundAndVibrate();
        LogUtil.d("exchange_code_tag", "handleDecodeHomePage strResult: " + strResult);
        if (strResult == null) {
            return;
        }
        if (strResult.contains("QRRESULT^111")) {// 设备ID
            LogUtil.feedback().d("CaptureActivity", "handleDecodeHomePage 设备ID");
            // The branch is chosen by contains, but the code is processed only when the marker
            // starts the string; otherwise it is reported as incorrect and scanning resumes.
            if (strResult.indexOf("QRRESULT^111") == 0) {
                int device_id = 0;
                try {
                    // parseInt on a null token also throws NumberFormatException. That is caught
                    // here, leaving the id at 0, which is rejected just below.
                    device_id = Integer.parseInt(parseResultNew(strResult));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("CaptureActivity", "handleDecodeHomePage: parseInt exception " + e.toString());
                }

                if (device_id <= 0) {
                    showToast(getString(R.string.qr_code_is_incorrect), Toast.LENGTH_SHORT);
                    restart(false);
                    return;
                }

                if (DeviceManager.getInstance().queryDeviceFromListByDeviceId(device_id) == null) {
                    String curWifiName = getCurWifiName();
                    String deviceApWifiNamePrefix = "MV" + device_id;
                    LogUtil.i("CaptureActivity", "curWifiName = " + curWifiName);

                    // The same hotspot rule as for config codes. If the phone is on another
                    // device's "MV" hotspot, a mismatch toast is shown.
                    if (curWifiName.startsWith("MV")) {
                        if (curWifiName.equals(deviceApWifiNamePrefix)) {
                            AddDeviceActivity.actionStart(this, 13, device_id, 1, 0, null);
                        } else {
                            showToast(R.string.qr_code_scan_ap_mismatch_tips);
                            restart(false);
                        }
                    } else {
                        // This state query uses type and configType 0 and isNewQrCode false. In
                        // handleMessage that leads to mode 15 when the query succeeds, and to a
                        // toast plus mode 0 when it fails.
                        JSONObject queryDeviceStateObject;

                        if (queryDeviceStateThread != null) {
                            queryDeviceStateThread.stopSync();
                        }

                        queryDeviceStateObject = new JSONObject();
                        try {
                            queryDeviceStateObject.put("deviceId", device_id);
                            queryDeviceStateObject.put("type", 0);
                            queryDeviceStateObject.put("configType", 0);
                            queryDeviceStateObject.put("wifiName", deviceApWifiNamePrefix);
                            queryDeviceStateObject.put("qrContent", strResult);
                            queryDeviceStateObject.put("isNewQrCode", false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        queryDeviceStateThread = new QueryDeviceStateThread(this, device_id, queryDeviceStateObject.toString());
                        showLoadingDialogDark(false, getResources().getString(R.string.querying_device_status), new LoadingDialog.LoadingDialogOnCancelListener() {
                            @Override
                            public void onCancel() {
                                if (queryDeviceStateThread != null) {
                                    queryDeviceStateThread.setRunning(false);
                                }

                            }
                        });
                        queryDeviceStateThread.start();

                    }
                } else {
                    AddDeviceActivity.actionStart(this, 9, device_id, 1, 0, null);
                    setNewQrCodeResult();
                    finish();
                }
            } else {
                showToast(getString(R.string.qr_code_is_incorrect), Toast.LENGTH_SHORT);
                restart(false);
            }

        } else if (strResult.contains("V380LOGIN:")) {// PC登陆
            LogUtil.feedback().d("CaptureActivity", "handleDecodeHomePage PC登陆");
            // Every occurrence of the marker is removed and the rest is trimmed. Example: "
            // V380LOGIN:abc " gives "abc", which is returned with result 1001.
            String qrCode = strResult.replace("V380LOGIN:", "").trim();
            Intent data = new Intent();
            data.putExtra("KEY_QR_CODE", qrCode);
            setResult(1001, data);
            finish();

        } else if (strResult.contains("QRRESULT^112")) {
            LogUtil.feedback().d("CaptureActivity", "handleDecodeHomePage 中继器");
            if (strResult.indexOf("QRRESULT^112") == 0) {
                String strDeviceID = parseRepeaterResult(strResult);
                LogUtil.i("CaptureActivity", "中继器 -> strDeviceID: " + strDeviceID);
                if (!TextUtils.isEmpty(strDeviceID)) {
                    // With the Wi-Fi switch off, the tip panel is shown and scanning stays paused.
                    // The tip's close button finishes the screen.
                    if (!checkWifiSwitchStatus(this)) {
                        binding.clWifiConnectTips.setVisibility(View.VISIBLE);
                        binding.llWifiConnect.setVisibility(View.VISIBLE);
                        binding.llWifiConnect.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_popup_enter));

                        return;
                    }

                    Intent data = new Intent();
                    data.putExtra("KEY_QR_CODE", strDeviceID);

                    setResult(1006, data);
                    finish();

                } else {
                    // An empty repeater id sets RESULT_CANCELED, but this path neither finishes
                    // the screen nor resumes scanning.
                    setResult(RESULT_CANCELED);
                }
            } else {
                showToast(getString(R.string.qr_code_is_incorrect), Toast.LENGTH_SHORT);
                restart(false);
            }
        } else if (strResult.startsWith("V380^")) {// 老平台设备二维码
            LogUtil.feedback().d("CaptureActivity", "handleDecodeHomePage 旧平台设备二维码");
            // The whole DeviceQR object goes back to the caller under KEY_DEVICE_QR with result
            // 1007.
            DeviceQR deviceQR = new DeviceQR(strResult);
            Intent data = new Intent();
            data.putExtra("KEY_DEVICE_QR", deviceQR);
            setResult(1007, data);
            finish();
        } else if (strResult.startsWith("V380C")) {// 大转盘
            LogUtil.feedback().d("CaptureActivity", "handleDecodeHomePage 大转盘");
            // This branch needs a signed-in mode (sAPPMode not 0) and at least one device.
            // Otherwise the user gets a sign-in toast, or a dialog that can resume scanning or
            // close the screen.
            if (com.ralnoto.v380.utils.GlobalDefines.sAPPMode == 0) {
                showToast(R.string.no_login_tips);
                restart(false);
            } else if (DeviceManager.getInstance().isDeviceListEmpty()) {
                new CommonBottomDialog(this)
                        .setCancelText(R.string.str_pc_login_close)
                        .setConfirmText(R.string.immediately_add)
                        .setContentText(R.string.no_device_tips)
                        .setOnClickListener2(new CommonBottomDialog.OnClickListener2() {
                            @Override
                            public void onClickConfirm(CommonBottomDialog dialog) {
                                dialog.dismiss();
                                restart(false);
                            }

                            @Override
                            public void onClickCancel() {
                                finish();
                            }
                        }).show();
            } else {
                showSelectDeviceDialog(strResult);
            }
        } else {
            LogUtil.feedback().d("CaptureActivity", "handleDecodeHomePage 其他");
            // Any other text is checked with the server in sAPPMode 1. In any other mode it goes
            // back unchanged with result 1005.
            if (com.ralnoto.v380.utils.GlobalDefines.sAPPMode == 1) {
                LogUtil.d("exchange_code_tag", "handleDecodeHomePage check QRCode");
                queryQRCode(strResult);
            } else {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("KEY_QR_CODE", strResult);
                setResult(1005, resultIntent);
                finish();
            }
        }

    }

    private void showSelectDeviceDialog(String strResult) {
        // Picking a device other than 0 requests a link for that device and this code. Dismissing
        // the dialog in any way resumes scanning after two seconds.
        selectDeviceDialog = new SelectDeviceDialog2(this, DeviceManager.getInstance().getDeviceList(), new SelectDeviceDialog2.OnClickListener() {
            @Override
            public void onConfirmClick(int deviceId) {
                LogUtil.i("CaptureActivity", "onConfirmClick.deviceID = " + deviceId);
                if (deviceId != 0) {
                    CaptureActivity.this.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                        @Override
                        public void onCancel() {
                            OkHttpUtil.cancelGetCloudLotteryLink();
                        }
                    });
                    OkHttpUtil.getCloudLotteryLink(CaptureActivity.this, deviceId, strResult, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            LogUtil.i("CaptureActivity", "strResponse = " + e.toString());
                            CaptureActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CaptureActivity.this.dismissLoadingDialog();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The screen is told to finish before the body is read. A successful
                            // reply with a non-empty link still opens H5PayActivity from this
                            // callback thread.
                            CaptureActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CaptureActivity.this.dismissLoadingDialog();
                                    CaptureActivity.this.finish();
                                }
                            });

                            String strResponse = response.body().string();
                            LogUtil.i("CaptureActivity", "strResponse = " + strResponse);
                            String link = "";
                            try {
                                JSONObject responseContentObject = new JSONObject(strResponse);
                                int result = responseContentObject.optInt("result");
                                int errorcode = responseContentObject.optInt("error_code");
                                if (result == 0 && errorcode == 0) {
                                    link = responseContentObject.optString("link");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (!link.isEmpty()) {
                                H5PayActivity.actionStart(CaptureActivity.this, link, 0);
                            }
                        }
                    });
                }
            }

            @Override
            public void onCancelClick() {
            }
        });
        selectDeviceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                restart(false);
            }
        });
        selectDeviceDialog.show();
    }

    private void handleDecodeAddDevice(String strResult) {
        // Each branch either sets a result and falls through to the finish at the end, or returns
        // early. Both the 4G handling that returns early and the Wi-Fi tip leave the screen open.
        playBeepSoundAndVibrate();
        LogUtil.i("CaptureActivity", "run: handleDecodeAddDevice -> strResult: " + strResult);
        if (strResult == null) {
            return;
        }

        if (strResult.contains("QRRESULT^111")) {// 设备ID
            LogUtil.feedback().d("CaptureActivity", "handleDecodeAddDevice 设备ID");
            // A marker that does not start the text sets no result, so finish returns the default
            // RESULT_CANCELED.
            if (strResult.indexOf("QRRESULT^111") == 0) {
                String strDeviceID = parseResultNew(strResult);
                if (!TextUtils.isEmpty(strDeviceID)) {
                    Intent data = new Intent();
                    data.putExtra("KEY_QR_CODE", strDeviceID);
                    setResult(RESULT_OK, data);
                } else {
                    setResult(RESULT_CANCELED);
                }
            }

        } else if (strResult.contains("QRRESULT^112")) {
            LogUtil.feedback().d("CaptureActivity", "handleDecodeAddDevice 中继器");
            if (strResult.indexOf("QRRESULT^112") == 0) {
                String strDeviceID = parseRepeaterResult(strResult);
                LogUtil.i("CaptureActivity", "中继器 -> strDeviceID: " + strDeviceID);
                if (!TextUtils.isEmpty(strDeviceID)) {
                    if (!checkWifiSwitchStatus(this)) {
                        binding.clWifiConnectTips.setVisibility(View.VISIBLE);
                        binding.llWifiConnect.setVisibility(View.VISIBLE);
                        binding.llWifiConnect.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_popup_enter));

                        return;
                    }

                    Intent data = new Intent();
                    data.putExtra("KEY_QR_CODE", strDeviceID);
                    // KEY_REPEATER tells the caller that the id belongs to a repeater.
                    data.putExtra("KEY_REPEATER", true);
                    setResult(RESULT_OK, data);

                } else {
                    setResult(RESULT_CANCELED);
                }
            }
        } else if (strResult.startsWith("V380^")) {// 老平台设备二维码
            LogUtil.feedback().d("CaptureActivity", "handleDecodeAddDevice 旧平台设备二维码");
            DeviceQR deviceQR = new DeviceQR(strResult);
            Intent data = new Intent();
            data.putExtra("KEY_QR_CODE", String.valueOf(deviceQR.getDeviceId()));
            data.putExtra("KEY_DEVICE_QR", deviceQR);
            setResult(RESULT_OK, data);
            finish();
        } else if (((GlobalConfiguration.sIsSupportNewPlatform && strResult.startsWith("HSC^")) || (GlobalConfiguration.sIsSupportNewPlatformRepeater && strResult.startsWith("HSBS^"))) && scannerType == TYPE_ADD_DEVICE) {// 新平台设备二维码
            LogUtil.feedback().d("CaptureActivity", "handleDecodeAddDevice 新平台设备二维码");
            if (com.ralnoto.v380.utils.GlobalDefines.sAPPMode == 0) {
                Intent data = new Intent();
                data.putExtra("KEY_QR_CODE", strResult);
                setResult(1000, data);
            } else {
                DeviceQR deviceQR = new DeviceQR(strResult);
                // Only product type 2 with the product line matching its prefix (1 for HSC, 4 for
                // HSBS) is returned as a device. Other codes get result 1000 with the raw text.
                if (deviceQR.getProductType() == 2
                        && ((GlobalConfiguration.sIsSupportNewPlatform && strResult.startsWith("HSC^") && deviceQR.getProductLineId() == 1) || (GlobalConfiguration.sIsSupportNewPlatformRepeater && strResult.startsWith("HSBS^") && deviceQR.getProductLineId() == 4))) {
                    Intent data = new Intent();
                    data.putExtra("KEY_QR_CODE", String.valueOf(deviceQR.getDeviceId()));
                    data.putExtra("KEY_DEVICE_QR", deviceQR);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    Intent data = new Intent();
                    data.putExtra("KEY_QR_CODE", strResult);
                    setResult(1000, data);
                }
            }
        } else {
            LogUtil.feedback().d("CaptureActivity", "handleDecodeAddDevice scannerType = " + scannerType);
            // The ad-suit and old 4G scanners stay open on unknown codes: they show a toast and
            // resume after two seconds. The plain scanner instead returns result 1000 with the
            // text.
            if (scannerType == TYPE_ADD_DEVICE_AD_SUIT || scannerType == TYPE_ADD_DEVICE_4G) {
                showToast(getResources().getString(R.string.str_qr_code_unknown), Toast.LENGTH_SHORT);
                restart(false);
                return;
            }
            Intent data = new Intent();
            data.putExtra("KEY_QR_CODE", strResult);
            setResult(1000, data);
        }
        finish();
    }

    private void handleDeCodeUCloud(String strResult) {
        LogUtil.d("exchange_code_tag", "handleDeCodeUCloud strResult: " + strResult);
        // While the manual-entry layout is showing, camera results are ignored and do not trigger
        // the beep.
        if (isManualLayout) {
            LogUtil.i("CaptureActivity", "当前是手动页面");
            return;
        }
        playBeepSoundAndVibrate();
        if (strResult == null) {
            return;
        }
        // Device-id and PC-login codes are not service codes on these scanners: an unknown-code
        // toast is shown and scanning resumes.
        if (strResult.contains("QRRESULT^111")) {// 设备ID

            showToast(getResources().getString(R.string.str_qr_code_unknown), Toast.LENGTH_SHORT);

            restart(false);
        } else if (strResult.contains("V380LOGIN:")) {// PC登陆
            showToast(getResources().getString(R.string.str_qr_code_unknown), Toast.LENGTH_SHORT);
            restart(false);
        } else if (!isManualLayout) {
            queryQRCode(strResult);

        }
    }

    /*
     * 获取当前连接的WiFi名称
     * */
    public String getCurWifiName() {
        // Both location permissions are required before the SSID is read. Without them the empty
        // string is returned. Quotes are stripped, so "\"Home\"" gives "Home".
        String[] mPermission = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, mPermission)) {
            if (mWifiManager == null) {
                mWifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            }
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                return wifiInfo.getSSID().replace("\"", "");
            }
        }
        return "";
    }

    private void initBeepSound() {
        // Built only once, when the beep is allowed. If the sound cannot be loaded the player is
        // dropped and later scans stay silent.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(0.10f, 0.10f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {// 声音，震动提示
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Vibration follows the vibrate flag only, so it happens even when the beep is off.
            vibrator.vibrate(200);
        }
    }

    private void queryQRCode(String QRCode) {
        LogUtil.feedback().i("CaptureActivity", "queryQRCode QRCode:" + QRCode + ", mSelectedExchangeServiceDeviceId = " + mSelectedExchangeServiceDeviceId + ", scannerType = " + scannerType);
        // The server reply arrives on an OkHttp thread. It is handed to the main thread as message
        // 10103: arg1 10000 with the body and code in a bundle, or 10001 on failure.
        OkHttpUtil.checkQRCode(QRCode, mSelectedExchangeServiceDeviceId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendMsg(10103, 10001, -1);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A cancelled call produces no message at all, so no toast or resume follows for
                // it.
                if (call.isCanceled()) {
                    return;
                }
                if (response.isSuccessful()) {
                    String mQrCodeResponseData = null;
                    if (response.body() != null) {
                        mQrCodeResponseData = response.body().string();
                    }
                    if (mQrCodeResponseData != null) {
                        LogUtil.feedback().i("CaptureActivity", "queryQRCode responseDatas: " + mQrCodeResponseData);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("msgData", mQrCodeResponseData);
                        mBundle.putString("QRCODE", QRCode);
                        sendMsgWithBundle(10103, 10000, 10000, mBundle);
                        return;
                    }
                } else {
                    response.close();
                }
                if (call.isCanceled()) {
                    return;
                }
                sendMsg(10103, 10001, -1);

            }
        });

    }

    private void restart(boolean immediately) {
        // Does nothing while manual entry is showing. The delayed form waits two seconds, so a
        // toast about the previous code is seen before scanning resumes.
        if (!isManualLayout) {
            if (remoteView == null) {
                return;
            }
            if (immediately) {
                LogUtil.i("CaptureActivity", "remote restart");
                remoteView.resumeContinuouslyScan();
            } else {
                mBaseActivityHandler.postDelayed(() -> {
                    LogUtil.i("CaptureActivity", "remote restart delay");
                    remoteView.resumeContinuouslyScan();
                }, 2000);
            }
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtil.d("CaptureActivity", "handleMessage() called with: msg = [" + msg + "]");
        switch (msg.what) {
            // device state query result
            case 223: {
                // Result of QueryDeviceStateThread. msg.obj is the JSON string built when the code
                // was decoded. arg1 is the device's online state, or -1 when the query failed.
                dismissLoadingDialog();
                LogUtil.i("CaptureActivity", "Msg_Device_State: state = " + msg.arg1);
                boolean isClosePage = true;
                try {
                    JSONObject info = new JSONObject(msg.obj.toString());
                    int deviceId = info.optInt("deviceId");
                    int type = info.optInt("type");
                    int configType = info.optInt("configType");
                    String wifiName = info.optString("wifiName");
                    String qrContent = info.optString("qrContent");
                    boolean isNewQrCode = info.optBoolean("isNewQrCode");
                    LogUtil.feedback().i("CaptureActivity", "Msg_Device_State: info = " + info.toString() + "\n"
                            + "deviceId = " + deviceId + "\n"
                            + "type = " + type + "\n"
                            + "configType = " + configType + "\n"
                            + "wifiName: " + wifiName + "\n"
                            + "qrContent: " + qrContent + "\n"
                            + "isNewQrCode = " + isNewQrCode);

                    DeviceQR qr = new DeviceQR(qrContent);
                    int state = msg.arg1;
                    // State 1 is treated as online. A 4G code (type 8) is logged in to first with
                    // the user "admin" and an empty password. loginType 3 sends the reply to
                    // handleAdd4g, and the screen stays open for it.
                    if (state == 1) {
                        if (type == 8) {
                            showLoadingDialog(false, "", this::stopLoginThread);
                            loginType = 3;
                            DeviceInfo deviceInfo = new DeviceInfo(-1,
                                    deviceId,
                                    String.valueOf(deviceId),
                                    "192.168.1.1", 8800,
                                    "admin", "", "",
                                    deviceId + ".nvdvr.net",
                                    Defines.SERVER_SAVE_TYPE_ADD);

                            // The QR text travels through LoginThread as its third argument, named
                            // password in the signature, and returns under KEY_STR_QR_CONTENT.
                            startLoginThread(mBaseActivityHandler, deviceInfo, qrContent);
                            isClosePage = false;
                        } else {
                            AddDeviceActivity.actionStart(this, 10, deviceId, state, type, qr);
                        }
                    } else {
                        if (isNewQrCode) {
                            if (type == 8) {
                                // A 4G code whose query failed gets only a toast. The screen then
                                // finishes in the finally block.
                                if (state == -1) {
                                    showToast(getString(R.string.qr_code_scan_query_fail), Toast.LENGTH_SHORT);
                                } else if (!com.ralnoto.v380.utils.GlobalDefines.isCPEDevice(deviceId)) {
                                    LogUtil.feedback().i("CaptureActivity", "Msg_Device_State: 4G设备要获取配网超时时长");
                                    OkHttpUtil.get4gGridTimeout(deviceId, new okhttp3.Callback() {
                                        @Override
                                        public void onFailure(Call call, IOException e) {
                                            LogUtil.feedback().i("CaptureActivity",
                                                    "Msg_Device_State: 4G设备要获取配网超时时长 onFailure exception: " + e.toString());
                                            get4gGridTimeoutFail();
                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {
                                            String result = response.body() != null ? response.body().string() : null;
                                            LogUtil.feedback().d("CaptureActivity",
                                                    "Msg_Device_State: 4G设备要获取配网超时时长 onResponse: onResponse = " + result);
                                            if (result == null) {
                                                get4gGridTimeoutFail();
                                                return;
                                            }
                                            try {
                                                JSONObject resultJson = new JSONObject(result);
                                                int code = resultJson.optInt("code");
                                                String message = resultJson.optString("msg");
                                                JSONObject data = resultJson.optJSONObject("data");
                                                if (code == 0) {
                                                    // defaults used when the response carries no data
                                                    int gridNetworkTimeout = data != null ? data.optInt("grid_network_timeout") : 180;
                                                    int isLte = data != null ? data.optInt("is_lte") : 0;
                                                    if (CaptureActivity.this.mBaseActivityHandler != null) {
                                                        CaptureActivity.this.mBaseActivityHandler.post(() ->
                                                                AddDeviceActivity.actionStart(CaptureActivity.this,
                                                                        11, deviceId, state, type,
                                                                        gridNetworkTimeout, isLte, qr));
                                                    } else {
                                                        LogUtil.e("CaptureActivity",
                                                                "get4gGridTimeout onResponse mBaseActivityHandler == null");
                                                    }
                                                } else {
                                                    LogUtil.e("CaptureActivity",
                                                            "get4gGridTimeout onResponse: code = " + code + " msg = " + message);
                                                    get4gGridTimeoutFail();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                LogUtil.feedback().e("CaptureActivity",
                                                        "Msg_Device_State: 4G设备要获取配网超时时长 onResponse catch JSONException: "
                                                                + e.toString());
                                                get4gGridTimeoutFail();
                                            }
                                        }

                                        private void get4gGridTimeoutFail() {
                                            LogUtil.e("CaptureActivity", "get4gGridTimeout onResponse: get4gGridTimeoutFail");
                                            if (CaptureActivity.this.mBaseActivityHandler != null) {
                                                CaptureActivity.this.mBaseActivityHandler.post(() ->
                                                        AddDeviceActivity.actionStart(CaptureActivity.this,
                                                                11, deviceId, state, type, qr));
                                            } else {
                                                LogUtil.e("CaptureActivity",
                                                        "get4gGridTimeout get4gGridTimeoutFail mBaseActivityHandler == null");
                                            }
                                        }
                                    });
                                } else {
                                    // CPE devices are sent to the 4G recharge flow instead, and
                                    // the screen stays open until the flow query returns.
                                    isClosePage = false;
                                    click4GReCharge(deviceId);
                                }
                            } else {
                                if (state == -1) {
                                    showToast(getString(R.string.qr_code_scan_query_fail), Toast.LENGTH_SHORT);
                                }
                                // Other new-platform types open their own config mode, even after
                                // a failed query.
                                AddDeviceActivity.actionStart(this, type, qr);
                            }
                        } else {
                            // Old home-page codes store type 0, so a failed query opens mode 0 and
                            // a successful one opens mode 15.
                            if (state == -1) {
                                showToast(getString(R.string.qr_code_scan_query_fail), Toast.LENGTH_SHORT);

                                AddDeviceActivity.actionStart(this, type, qr);
                            } else {
                                AddDeviceActivity.actionStart(this, 15, deviceId, state, type, qr);
                            }
                        }
                    }

                    setNewQrCodeResult();
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.feedback().e("CaptureActivity", "Msg_Device_State: 获取设备状态 onResponse catch JSONException: " + e.toString());
                } finally {
                    // The screen closes unless a branch kept it open, and also when the JSON
                    // cannot be parsed.
                    if (isClosePage) {
                        finish();
                    }
                }
                break;
            }
            // device login result
            case 10407: {
                LogUtil.d("CaptureActivity", "Constants.MSG_WHAT_DEVICE_LOGIN");
                dismissLoadingDialog();
                // loginType is reset after dispatch, so a later 10407 message with no pending
                // login is only logged and dismisses the dialog.
                if (loginType == 1) {
                    handleShare(msg);
                } else if (loginType == 2) {
                    handleAdd(msg);
                } else if (loginType == 3) {
                    handleAdd4g(msg);
                }
                loginType = 0;
                break;
            }
            // QR code check result
            case 10103: {
                switch (msg.arg1) {
                    case 10000: {
                        Bundle data = msg.getData();
                        // A missing bundle or empty body is handled as error -1 with no type,
                        // which reaches the unsupported-code toast.
                        if (data == null) {
                            handleQrcodeResult(-1, "", "");
                            return;
                        }
                        String qrcode = data.getString("QRCODE", "");
                        String deviceInfo = data.getString("msgData");
                        if (TextUtils.isEmpty(deviceInfo)) {
                            handleQrcodeResult(-1, "", qrcode);
                            return;
                        }
                        int nErrorCode = -1;
                        String type = "";
                        try {
                            JSONObject jObject = new JSONObject(deviceInfo);
                            nErrorCode = jObject.optInt("error_code", -1);
                            type = jObject.optString("type", "");
                        } catch (JSONException e1) {
                            LogUtil.e("exchange_code_tag", "check QRCode catch exception: " + e1.toString());
                        } finally {
                            // Called in finally, so a body that is not JSON is still handled, as
                            // error -1 with an empty type.
                            handleQrcodeResult(nErrorCode, type, qrcode);
                        }
                        break;
                    }
                    case 10001: {
                        // A failed check keeps the cloud scanners open with a toast and resumes
                        // scanning. Other scanners return result 1000 and close.
                        if (scannerType == TYPE_UCLOUD || scannerType == TYPE_NEW_CLOUD_STORAGE || scannerType == TYPE_AI_EVENT) {
                            showToast(getResources().getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
                            restart(false);
                        } else {
                            setResult(1000);
                            finish();
                        }
                        break;
                    }
                }

                break;
            }

        }
    }

    /**
     * arg1 10000 opens mode 10 and any other outcome opens mode 41, both with state 1 and type 8.
     * A missing bundle or device gives the add-failed toast.
     */
    private void handleAdd4g(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle != null) {
            DeviceInfo addDevice = bundle.getParcelable("KEY_LOGIN_DEVICE_INFO");

            if (addDevice != null) {
                String qrContent = bundle.getString("KEY_STR_QR_CONTENT");
                DeviceQR qr = new DeviceQR(qrContent);
                if (msg.arg1 == 10000) {
                    AddDeviceActivity.actionStart(this,
                            10,
                            addDevice.getnDevID(),
                            1,
                            8,
                            qr);
                } else {
                    AddDeviceActivity.actionStart(this,
                            41,
                            addDevice.getnDevID(),
                            1,
                            8,
                            qr);
                }
                return;
            }
        }
        showToast(getString(R.string.str_config_manual_add_device_failed), Toast.LENGTH_SHORT);
    }

    private void handleAdd(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle != null) {
            DeviceInfo addDevice = bundle.getParcelable("KEY_LOGIN_DEVICE_INFO");

            if (addDevice != null) {
                if (msg.arg1 == 10000) {
                    // A successful login stores the device and opens mode 14 with the credentials
                    // used. Results -260 and -261 open AuthorizeActivity instead. LoginThread
                    // sends -257 when it got no handle at all.
                    DeviceManager.getInstance().addDeviceFromManually(addDevice);
                    AddDeviceActivity.actionStart(this, 14, addDevice.getnDevID(), addDevice.getStrUsername(), addDevice.getStrPassword());
                    return;
                } else if (msg.arg2 == -260 || msg.arg2 == -261) {
                    AuthorizeActivity.actionStartForResult(this, 1, addDevice.getnDevID());
                    return;
                }
            }
        }
        showToast(getString(R.string.str_config_manual_add_device_failed), Toast.LENGTH_SHORT);
    }

    private void handleShare(Message msg) {
        if (mBaseActivityHandler != null) {
            // Cancels the share-login timeout, so that activeShareFail is not also called for a
            // login that has already replied.
            mBaseActivityHandler.removeCallbacks(timeoutRunnable);
        }
        Bundle loginBundle = msg.getData();
        if (loginBundle != null) {
            DeviceInfo addDevice = loginBundle.getParcelable("KEY_LOGIN_DEVICE_INFO");
            LoginHandle loginHandle = loginBundle.getParcelable("KEY_LOGIN_HANDLE");
            DeviceInfo dbInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(addDevice.getnDevID());
            // A non-empty stored model that differs from the login's model wins, so the stored
            // model survives the re-add.
            if (dbInfo != null && dbInfo.getModel() != null && !dbInfo.getModel().isEmpty()
                    && !dbInfo.getModel().equals(addDevice.getModel())) {
                addDevice.setModel(dbInfo.getModel());
            }

            // The device is stored and the list reloaded whether or not the login succeeded. Only
            // the screen opened next depends on the result.
            DeviceManager.getInstance().addDeviceFromManually(addDevice);
            DeviceManager.getInstance().loadAllDevicesFromDB();

            if (msg.arg1 == 10000) {
                activeShareSuccess(addDevice, loginHandle);
            } else {
                // Results -260 and -261 choose the wrong user or password message. Every other
                // failure gets the generic activation-failed text.
                activeShareFail(addDevice, msg.arg2 == -260
                        || msg.arg2 == -261);
            }

        } else {
            showToast(getString(R.string.str_config_manual_add_device_failed), Toast.LENGTH_SHORT);
        }
    }

    private void activeShareSuccess(DeviceInfo addDevice, LoginHandle loginHandle) {
        // Only in the domestic build and only for old-platform devices: a panoramic bulb is marked
        // in the database and a set-up thread is started before mode 14 opens.
        if (!GlobalConfiguration.sIsOversea
                && addDevice.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW) {
            if (addDevice.isPanoBulb() || GlobalDefines.isPanoLightDevice(loginHandle)) {
                addDevice.setPanoBulb(true);
                DeviceManager.getInstance().setPanoBulb(addDevice.getnDevID(), true);
                startSetPanoThread(mBaseActivityHandler, addDevice, loginHandle, null, null);
            }
        }
        AddDeviceActivity.actionStart(this, 14, addDevice.getnDevID(), addDevice.getStrUsername(), addDevice.getStrPassword());
    }

    private void activeShareFail(DeviceInfo info, boolean b) {
        // Opens the home page with refresh extras for this device, so it appears in the list, and
        // closes this screen.
        showToast(b ? R.string.str_activation_fail_error_username_or_pwd : R.string.str_activation_fail);

        Intent intent = new Intent(CaptureActivity.this, HomePageActivity.class);
        intent.putExtra("KEY_REFRESH_LIST", true);
        intent.putExtra("KEY_REFRESH_LIST_SINGLE_DEVICEID", info.getnDevID());
        intent.putExtra("KEY_REFRESH_LIST_SINGLE_DEVICE_USERNAME", info.getStrUsername());
        intent.putExtra("KEY_REFRESH_LIST_SINGLE_DEVICE_PASSWORD", info.getStrPassword());
        intent.putExtra("KEY_REFRESH_LIST_SINGLE_DEVICE_NICKNAME", "");
        intent.putExtra("KEY_REFRESH_LIST_GROUP_ID", 0);
        intent.putExtra("KEY_DEVICE_ID", info.getnDevID());
        intent.putExtra("KEY_NEW_ADD_DEVICE", true);
        startActivity(intent);
        finish();
    }


    @Override
    public void onBackPressed() {
        LogUtil.i("CaptureActivity", "run: onBackPressed");
        // Back from the manual-entry layout returns to the camera instead of leaving. Otherwise
        // the screen closes with RESULT_CANCELED.
        if (binding.llManualEnterCodeLayout.getVisibility() == View.VISIBLE) {
            LogUtil.i("CaptureActivity", "run: onBackPressed -> showScanLayout");
            showScanLayout();
        } else {
            LogUtil.i("CaptureActivity", "run: onBackPressed -> else");
            setResult(RESULT_CANCELED);
            finish();
            super.onBackPressed();
        }
    }

    private void showManualLayout() {
        initFulScreenDarkStatsBar();

        // Set before the views change so that restart and handleDeCodeUCloud ignore the camera
        // from this point on.
        isManualLayout = true;
        binding.llUcloud.setVisibility(View.GONE);
        binding.llUcloud.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));
        binding.flRemoteViewContainer.setVisibility(View.GONE);
        binding.flRemoteViewContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));
        binding.llManualEnterCodeLayout.setVisibility(View.VISIBLE);
        binding.llManualEnterCodeLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
        binding.viewScanner.setVisibility(View.GONE);
        // The scanner bar's animation is cancelled and removed. showScanLayout rebuilds it through
        // initScannerBarAnimation.
        Animation scannerAnim = binding.viewScanner.getAnimation();
        if (scannerAnim != null) {
            scannerAnim.cancel();
            binding.viewScanner.setAnimation(null);
        }
    }

    private void showScanLayout() {
        initFulScreenLightStatsBar();
        isManualLayout = false;
        // Clears the manual flag first, because restart does nothing while it is set. Scanning
        // then resumes at once.
        restart(true);
        binding.llUcloud.setVisibility(View.VISIBLE);
        binding.llUcloud.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_in));
        binding.flRemoteViewContainer.setVisibility(View.VISIBLE);
        binding.flRemoteViewContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_in));
        binding.llManualEnterCodeLayout.setVisibility(View.GONE);
        binding.llManualEnterCodeLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_out));
        // The bar is shown and animated again 300 ms later, after the slide-in of the camera
        // layout has started.
        mBaseActivityHandler.postDelayed(() -> {
            binding.viewScanner.setVisibility(View.VISIBLE);
            initScannerBarAnimation();
        }, 300);
    }

    private void handleQrcodeResult(int errorCode, String type, String qrcode) {
        LogUtil.i("exchange_code_tag", "handleQrcodeResult errorCode = " + errorCode + ",type = " + type + ", qrCode = " + qrcode);
        // 401 goes to handleToken401, and 27007 gets a toast and a resume. Everything else is
        // decided by the code type the server returns.
        switch (errorCode) {
            case 401:
                handleToken401();
                break;
            case 27007:
                //兑换服务码与当前设备不支持
                showToast(R.string.str_exchange_service_device_not_support);
                restart(false);
                break;
            default:
                switch (type) {
                    case "share":
                        Intent intent = new Intent();
                        intent.putExtra("KEY_QR_CODE", qrcode);
                        setResult(1003, intent);
                        finish();
                        break;
                    case "ai_free":
                    case "new_cloud_free":
                    case "disk":
                        LogUtil.i("exchange_code_tag", "sUserCloudVersion = " + com.ralnoto.v380.utils.GlobalDefines.sUserCloudVersion + ", mSelectedExchangeServiceCodeType: " + mSelectedExchangeServiceCodeType + ", type: " + type);
                        // Outside the home page the scanned type must match the type the caller
                        // asked for. An ai_free code also needs AI alert support. Failing either
                        // gives a wrong-code toast.
                        if ((scannerType != TYPE_HOME_PAGE && !type.equals(mSelectedExchangeServiceCodeType)) || ("ai_free".equals(type) && !GlobalConfiguration.sIsSupportAiAlertService)) {
                            //二维码类型错误
                            showToast(getResources().getString(R.string.str_exchange_service_code_error), 0);
                            restart(false);
                        } else if (com.ralnoto.v380.utils.GlobalDefines.isSupportNewCloudStorage() ? "disk".equals(type) : "new_cloud_free".equals(type)) {
                            showToast(getResources().getString(R.string.str_unsupported_server), 0);
                            restart(false);
                        } else {
                            Intent intent1 = new Intent();
                            intent1.putExtra("KEY_QR_CODE", qrcode);
                            intent1.putExtra("KEY_QR_CODE_TYPE", type);
                            intent1.putExtra("KEY_SCANNER_TYPE", scannerType);
                            // Free new-cloud and AI codes need a device when the caller gave none.
                            // Only devices that are not shared qualify. None gives a toast, one is
                            // used directly, and several open a picker.
                            if (mSelectedExchangeServiceDeviceId == 0 && (type.equals("new_cloud_free") || type.equals("ai_free"))) {
                                //ai_free、新版云存储免费码只能兑换到自有设备
                                List<ExchangeServiceDeviceInfo> listExchangeServiceDevice = DeviceManager.getInstance().getDeviceList().stream().filter(s -> s.getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE).map(s -> new ExchangeServiceDeviceInfo(s, false)).collect(Collectors.toList());
                                if (listExchangeServiceDevice.isEmpty()) {
                                    showToast(getResources().getString(R.string.str_without_device_support_exchange_service), 0);
                                    restart(false);
                                    return;
                                } else if (listExchangeServiceDevice.size() > 1) {
                                    //有多台选择要兑换服务的设备
                                    ExchangeServiceSelectDeviceDialog dialog = new ExchangeServiceSelectDeviceDialog(this, listExchangeServiceDevice, new ExchangeServiceSelectDeviceDialog.OnClickedListener() {
                                        @Override
                                        public void OnConfirmClicked(DeviceInfo deviceInfo) {
                                            mSelectedExchangeServiceDeviceId = deviceInfo.getnDevID();
                                            intent1.putExtra("KEY_EXCHANGE_DEVICE_ID", mSelectedExchangeServiceDeviceId);
                                            setResult(1004, intent1);
                                            finish();
                                        }

                                        @Override
                                        public void OnCancelClicked() {
                                            restart(false);
                                        }
                                    });
                                    // Touching outside the picker does not close it. Only the
                                    // confirm or cancel button ends the choice; cancel resumes
                                    // scanning.
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                    return;
                                } else {
                                    //只有一台，默认就它了
                                    mSelectedExchangeServiceDeviceId = listExchangeServiceDevice.get(0).getDeviceInfo().getnDevID();
                                }
                            }
                            // Result 1004 returns the code, its type, the scanner type and the
                            // chosen device. A "disk" code keeps the given device id, which may be
                            // 0.
                            intent1.putExtra("KEY_EXCHANGE_DEVICE_ID", mSelectedExchangeServiceDeviceId);
                            setResult(1004, intent1);
                            finish();
                        }
                        break;
                    default:
                        //unsupported code type
                        showToast(R.string.str_unsupported_qrcode);
                        restart(false);
                        break;
                }
                break;
        }
    }

    private int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes the system bars, so this is the full panel height rather than
        // the app window height.
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    private void handleAlbumPic(Intent data) {
        Uri uri = data.getData();
        if (mBaseActivityHandler != null) {
            // The picked image is decoded on the main thread after 500 ms. A null result, or a
            // missing uri, shows the unknown-code toast.
            mBaseActivityHandler.postDelayed(() -> {
                String result = scanningImage(uri);
                if (result != null) {
                    handleDecode(result);
                } else {
                    showToast(getResources().getString(R.string.str_qr_code_unknown), 0);
                }
            }, 500);
        } else {
            runOnUiThread(() -> {
                String result = scanningImage(uri);
                if (result != null) {
                    handleDecode(result);
                } else {
                    showToast(getResources().getString(R.string.str_qr_code_unknown), 0);
                }
            });
        }
    }

    public String scanningImage(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A null uri or an image that BitmapUtil cannot decode gives null. The 500 by 500
        // arguments are passed to BitmapUtil.decodeUri as they stand.
        Bitmap scanBitmap = BitmapUtil.decodeUri(this, uri, 500, 500);
        if (scanBitmap == null) {
            return null;
        }
        // Photo mode with the same format set as the camera. As with the camera, only the first
        // result with text is used.
        HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(this, scanBitmap, new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).setHmsScanTypes(8191).create());
        if (hmsScans != null && hmsScans.length > 0 && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
            for (HmsScan scan : hmsScans) {
                LogUtil.i("CaptureActivity", "获取到的二维码格式：" + scan.getOriginalValue());
            }
            return hmsScans[0].getOriginalValue();
        } else {
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.feedback().i("CaptureActivity", "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // Only a confirmed pick is decoded. Returning without a picture leaves the scan
                // paused state as it was.
                handleAlbumPic(data);
            }
        } else if (requestCode == AuthorizeActivity.REQUEST_CODE_AUTHORIZE) {
            //进入添加页面
            if (resultCode == RESULT_OK) {
                // After authorization the device is stored with the user name and password that
                // AuthorizeActivity returned, and mode 14 opens.
                if (null != data) {
                    int did = data.getIntExtra("KEY_DEVICE_ID", 0);
                    String loginName = data.getStringExtra("KEY_LOGIN_USERNAME");
                    String loginPwd = data.getStringExtra("KEY_LOGIN_PASSWORD");
                    DeviceInfo deviceInfo = new DeviceInfo(-1, did, "", "192.168.1.1", 8800, loginName, loginPwd, "", did + ".nvdvr.net", Defines.SERVER_SAVE_TYPE_ADD);
                    DeviceManager.getInstance().addDeviceFromManually(deviceInfo);
                    AddDeviceActivity.actionStart(this, 14, did, loginName, loginPwd);
                }
            }
        }
    }

    private boolean setFlashLight(boolean isOpen) {
        // Returns false without a camera view. It switches only when the state differs, and
        // returns true when the torch is already in the requested state.
        if (this.remoteView == null) return false;
        if (this.remoteView.getLightStatus() != isOpen) {
            return this.remoteView.switchLight();
        }
        return true;
    }

    private void showConnectToWorkWiFiTipDialog() {
        CommonBottomDialog tipDialog = new CommonBottomDialog(this).setTitleText(R.string.net_not_available).setContentText(R.string.conect_to_dev_work_wifi_fist_before_config_net).setConfirmText(R.string.str_confirm).setOnClickListener2(new CommonBottomDialog.OnClickListener2() {
            @Override
            public void onClickConfirm(CommonBottomDialog btmDialog) {
                btmDialog.dismiss();
                // Opens the system Wi-Fi settings in a new task. Any dismissal of the dialog,
                // including the confirm, resumes scanning after two seconds.
                Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(intent);

            }

            @Override
            public void onClickCancel() {

            }
        });
        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                restart(false);
            }
        });
        tipDialog.show();
    }


    private void initFinishReceiver() {
        finishReceiver = new FinishReceiver();
        // On API 26 and above the receiver is registered with RECEIVER_NOT_EXPORTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(finishReceiver, new IntentFilter("RECEIVER_FINISH"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishReceiver, new IntentFilter("RECEIVER_FINISH"));
        }
    }

    private void click4GReCharge(int did) {
        LogUtil.feedback().d("CaptureActivity", "click4GReCharge did = " + did);
        // No cancel listener is given, so the loading dialog is closed only by the posted failure
        // or success handlers.
        showLoadingDialog(false, getResources().getString(R.string.str_loading), null);
        Query4gFlowUtils.query4GFlow(did, new Query4gFlowUtils.OnQuery4GFlow() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.feedback().e("CaptureActivity", "run: goTo4GReCharge -> onFailure -> exception: " + e.toString());
                if (mBaseActivityHandler != null) {
                    mBaseActivityHandler.post(() -> {
                        dismissLoadingDialog();
                        showToast(getResources().getString(R.string.str_network_error), 0);
                    });
                }
            }

            @Override
            public void onResponse(Device4GCardInfo device4GCardInfo) {
                LogUtil.feedback().d("CaptureActivity", "click4GReCharge query4GFlow onResponse");
                if (mBaseActivityHandler != null) {
                    mBaseActivityHandler.post(() -> {
                        dismissLoadingDialog();
                        goTo4GRecharge(device4GCardInfo);
                    });
                }
            }
        });
    }

    public void goTo4GRecharge(Device4GCardInfo device4GCardInfo) {
        // Only the first data entry of the card info is used. Its device id and ICCID build either
        // a domestic or an overseas recharge URL.
        int deviceId = device4GCardInfo.getFirstData().getDev_id();
        String iccid = device4GCardInfo.getFirstData().getIccid();
        String rechargeUrl;
        if (!Query4gFlowUtils.is4GOverseas(device4GCardInfo.getFirstData())) {
            rechargeUrl = OkHttpUtil.get4gRechargeUrl(this, deviceId, iccid);
        } else {
            rechargeUrl = OkHttpUtil.getOverseas4gRechargeUrl(this, deviceId, iccid);
        }
        LogUtil.feedback().i("CaptureActivity", "run: goTo4GRecharge -> link: " + rechargeUrl);
        // CPE devices always open the URL in an external viewer. Otherwise only customized builds
        // with auto-renew support do. Every other case opens H5PayActivity with mode 2.
        if (com.ralnoto.v380.utils.GlobalDefines.isCPEDevice(deviceId)) {
            // CPE 设备充值全部去浏览器
            Uri uri = Uri.parse(rechargeUrl);
            startActivity(new Intent("android.intent.action.VIEW", uri));
            return;
        }
        if (GlobalConfiguration.sIsSupport4GAutoRenew) {
            LogUtil.i("CaptureActivity", "run: goTo4GRecharge -> 支持签约续费");
            if (!GlobalConfiguration.sIsCustomized) {
                H5PayActivity.actionStart(this, rechargeUrl, 2);
            } else {
                // 定制版本跳转浏览器购买
                Uri uri = Uri.parse(rechargeUrl);
                startActivity(new Intent("android.intent.action.VIEW", uri));
            }
        } else {
            LogUtil.i("CaptureActivity", "run: goTo4GRecharge -> 不支持签约续费");
            H5PayActivity.actionStart(this, rechargeUrl, 2);
        }
    }

    //刷新添加发现的设备提示
    private void setDiscoveryTips(boolean isShowNext) {
        if (mDiscoveryTipsTxtResIdArray == null) {
            return;
        }
        // isShowNext moves to the next entry in a cycle. Example: with three entries, position 2
        // wraps to 0.
        if (isShowNext) {
            mDiscoveryTipsTxtCurPos++;
            mDiscoveryTipsTxtCurPos %= mDiscoveryTipsTxtResIdArray.length;
        }
        if (mDiscoveryTipsTxtCurPos >= 0 && mDiscoveryTipsTxtCurPos < mDiscoveryTipsTxtResIdArray.length) {
            // One runnable is created and reused. onPause removes it, which stops the rotation.
            if (mDiscoveryTipsRunnable == null) {
                mDiscoveryTipsRunnable = new Runnable() {
                    @Override
                    public void run() {
                        setDiscoveryTips(true);
                    }
                };
            }
            // No-permission, no-nearby and found-count tips are static: they use setCurrentText
            // without animation and schedule no next step.
            if (mDiscoveryTipsTxtResIdArray[mDiscoveryTipsTxtCurPos] == R.string.add_device_no_necessary_permissions) {
                View currentView = binding.tsDiscoveryTips.getCurrentView();
                if (currentView instanceof TextView) {
                    ((TextView) currentView).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.scanning_icon_hint_16, 0, R.drawable.scanning_icon_more_16, 0);
                }
                binding.tsDiscoveryTips.setCurrentText(getString(R.string.add_device_no_necessary_permissions));
            } else if (mDiscoveryTipsTxtResIdArray[mDiscoveryTipsTxtCurPos] == R.string.add_device_auto_searching_nearby_devices) {
                // Rotating tips use setText, which animates to the switcher's next view, when
                // advancing. They use setCurrentText when first shown. Each schedules the next
                // step three seconds later.
                if (isShowNext) {
                    View nextView = binding.tsDiscoveryTips.getNextView();
                    if (nextView instanceof TextView) {
                        ((TextView) nextView).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.scanning_anim_search_16, 0, 0, 0);
                    }
                    binding.tsDiscoveryTips.setText(getString(R.string.add_device_auto_searching_nearby_devices));
                } else {
                    View currentView = binding.tsDiscoveryTips.getCurrentView();
                    if (currentView instanceof TextView) {
                        ((TextView) currentView).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.scanning_anim_search_16, 0, 0, 0);
                    }
                    binding.tsDiscoveryTips.setCurrentText(getString(R.string.add_device_auto_searching_nearby_devices));
                }
                mBaseActivityHandler.postDelayed(mDiscoveryTipsRunnable, 3000);
            } else if (mDiscoveryTipsTxtResIdArray[mDiscoveryTipsTxtCurPos] == R.string.add_device_turn_on_or_reset_device) {
                if (isShowNext) {
                    View nextView = binding.tsDiscoveryTips.getNextView();
                    if (nextView instanceof TextView) {
                        ((TextView) nextView).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.scanning_anim_search_16, 0, 0, 0);
                    }
                    binding.tsDiscoveryTips.setText(getString(R.string.add_device_turn_on_or_reset_device));
                } else {
                    View currentView = binding.tsDiscoveryTips.getCurrentView();
                    if (currentView instanceof TextView) {
                        ((TextView) currentView).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.scanning_anim_search_16, 0, 0, 0);
                    }
                    binding.tsDiscoveryTips.setCurrentText(getString(R.string.add_device_turn_on_or_reset_device));
                }
                mBaseActivityHandler.postDelayed(mDiscoveryTipsRunnable, 3000);
            } else if (mDiscoveryTipsTxtResIdArray[mDiscoveryTipsTxtCurPos] == R.string.add_device_open_necessary_permissions) {
                if (isShowNext) {
                    View nextView = binding.tsDiscoveryTips.getNextView();
                    if (nextView instanceof TextView) {
                        ((TextView) nextView).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.scanning_icon_hint_16, 0, R.drawable.scanning_icon_more_16, 0);
                    }
                    binding.tsDiscoveryTips.setText(getString(R.string.add_device_open_necessary_permissions));
                } else {
                    View currentView = binding.tsDiscoveryTips.getCurrentView();
                    if (currentView instanceof TextView) {
                        ((TextView) currentView).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.scanning_icon_hint_16, 0, R.drawable.scanning_icon_more_16, 0);
                    }
                    binding.tsDiscoveryTips.setCurrentText(getString(R.string.add_device_open_necessary_permissions));
                }
                mBaseActivityHandler.postDelayed(mDiscoveryTipsRunnable, 3000);
            } else if (mDiscoveryTipsTxtResIdArray[mDiscoveryTipsTxtCurPos] == R.string.add_device_no_nearby_devices) {
                View currentView = binding.tsDiscoveryTips.getCurrentView();
                if (currentView instanceof TextView) {
                    ((TextView) currentView).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.scanning_anim_search_16, 0, 0, 0);
                }
                binding.tsDiscoveryTips.setCurrentText(getString(R.string.add_device_no_nearby_devices));
            } else if (mDiscoveryTipsTxtResIdArray[mDiscoveryTipsTxtCurPos] == R.string.device_search_total_found_some_device) {
                View currentView = binding.tsDiscoveryTips.getCurrentView();
                if (currentView instanceof TextView) {
                    ((TextView) currentView).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.scanning_anim_search_16, 0, 0, 0);
                }
                // The count is rendered as HTML. Example: 3 LAN or hotspot entries and 2 BLE
                // entries pass 5 into the string.
                binding.tsDiscoveryTips.setCurrentText(Html.fromHtml(getString(R.string.device_search_total_found_some_device, mSearchDeviceInfoList.size() + mSearchBleDeviceInfoList.size())));
            }
        }
    }
    //扫描周围可设置AP设备时监听底部折叠规则
    private void initFoldListener() {
        // Drag handling for the bottom panel: while the finger moves the panel follows within its
        // limits, and on release it snaps fully up or fully down by the net direction.
        binding.svAddWays.setScrollVerticallyEnable(mIsFold);
        binding.clFold.setOnTouchListener(new View.OnTouchListener() {
            float lastDownRawY = 0.0f;
            float lastRawY = 0.0f;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.d("CaptureActivity", "onTouch() called with: v = [" + v + "], event = [" + event + "]");
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastDownRawY = event.getRawY();
                    lastRawY = event.getRawY();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // A lastDownRawY of 0 means no DOWN event was seen, for example when the
                    // gesture began on a child view. The first MOVE only records the position.
                    if (lastDownRawY == 0) {
                        lastDownRawY = event.getRawY();
                        lastRawY = event.getRawY();
                        return false;
                    }
                    float diffRawY = event.getRawY() - lastRawY;
                    lastRawY = event.getRawY();
                    LogUtil.d("CaptureActivity", "onTouch: diffY=" + diffRawY);
                    if (diffRawY == 0) {
                        return false;
                    }
                    int curHeight = binding.clFold.getHeight();
                    float finalHeight;
                    if (diffRawY < 0) {
                        int maxHeight = binding.rlScanHome.getHeight() - binding.llQrCodeCommonTopBar.getBottom();
                        if (curHeight >= maxHeight) {
                            return false;
                        }
                        // Moving up gives a negative difference, so the height grows, up to the
                        // full height. Example: height 1000 and a 50 px move up gives 1050.
                        finalHeight = curHeight - diffRawY;
                        if (finalHeight > maxHeight) {
                            finalHeight = maxHeight;
                        }
                    } else {
                        // Moving down shrinks the height, but never below mFoldMinHeight.
                        if (curHeight <= mFoldMinHeight) {
                            return false;
                        }
                        finalHeight = curHeight - diffRawY;
                        if (finalHeight < mFoldMinHeight) {
                            finalHeight = mFoldMinHeight;
                        }
                    }
                    binding.clFold.getLayoutParams().height = (int) finalHeight;
                    binding.clFold.requestLayout();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // The snap direction comes from the total movement since DOWN, not from the
                    // last step. No net movement means no snap.
                    float diffRawY = event.getRawY() - lastDownRawY;
                    lastDownRawY = 0;
                    lastRawY = 0;
                    LogUtil.d("CaptureActivity", "onTouch: diffRawY=" + diffRawY + ", mIsFold=" + mIsFold);
                    if (diffRawY == 0) {
                        return false;
                    }
                    boolean isShowFold = mIsFold;
                    int startHeight = binding.clFold.getHeight();
                    int endHeight;
                    if (diffRawY < 0) {
                        endHeight = binding.rlScanHome.getHeight() - binding.llQrCodeCommonTopBar.getBottom();
                        // Nothing to do when the panel is already raised and at the target height,
                        // or already folded and at mFoldMinHeight.
                        if (mIsFold && startHeight == endHeight) {
                            return false;
                        }
                        mIsFold = true;
                        binding.svAddWays.setScrollVerticallyEnable(true);
                    } else {
                        endHeight = mFoldMinHeight;
                        // Folding scrolls the add-ways list back to its top and locks its vertical
                        // scrolling.
                        binding.svAddWays.scrollTo(0, 0);
                        if (!mIsFold && startHeight == endHeight) {
                            return false;
                        }
                        mIsFold = false;
                        binding.svAddWays.setScrollVerticallyEnable(false);
                    }
                    {
                        ValueAnimator valueAnimator = ValueAnimator.ofInt(startHeight, endHeight);
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int animatedValue = (int) animation.getAnimatedValue();
                                binding.clFold.getLayoutParams().height = animatedValue;
                                binding.clFold.requestLayout();
                            }
                        });
                        valueAnimator.setDuration(200);
                        valueAnimator.start();
                    }
                    int maxShowSize = mSearchDeviceInfoList.size() + mSearchBleDeviceInfoList.size();
                    int showMaxSize = 4;
                    if (diffRawY < 0) {
                        //关闭底部折叠
                        if (binding.gvDiscoveredDevices.getVisibility() == View.VISIBLE) {
                            // isShowFold holds the state from before this gesture. Raising a
                            // folded panel, or one already showing add ways, shows the add-ways
                            // list with four devices. Otherwise every device is shown.
                            if (!isShowFold || binding.svAddWays.getVisibility() == View.VISIBLE) {
                                binding.svAddWays.setVisibility(View.VISIBLE);
                                binding.tvMoreDevices.setText(R.string.add_device_more_devices);
                                binding.tvMoreDevices.setPadding(0, DimenUtil.dp2pxInt(CaptureActivity.this, 10), 0, 0);
                                binding.tvMoreDevices.setVisibility(maxShowSize > 4 ? View.VISIBLE : View.GONE);
                                binding.tvMoreAddWays.setVisibility(View.GONE);
                                binding.tvInputDid.setVisibility(View.VISIBLE);
                            } else {
                                binding.svAddWays.setVisibility(View.GONE);
                                binding.tvMoreDevices.setText(R.string.add_device_see_nearby_devices);
                                binding.tvMoreDevices.setPadding(0, 0, 0, DimenUtil.dp2pxInt(CaptureActivity.this, 10));
                                binding.tvMoreDevices.setVisibility(maxShowSize > 4 ? View.VISIBLE : View.GONE);
                                binding.tvMoreAddWays.setVisibility(View.VISIBLE);
                                binding.tvInputDid.setVisibility(View.GONE);
                                // show every discovered device
                                showMaxSize = -1;
                            }
                        } else {
                            binding.tvMoreDevices.setVisibility(View.GONE);
                            binding.tvMoreAddWays.setVisibility(View.GONE);
                            binding.tvInputDid.setVisibility(View.VISIBLE);
                        }
                        binding.llBottom.setVisibility(View.VISIBLE);
                    } else {
                        if (binding.gvDiscoveredDevices.getVisibility() == View.VISIBLE) {
                            binding.svAddWays.setVisibility(View.GONE);
                            binding.tvMoreDevices.setText(R.string.add_device_more_devices);
                            binding.tvMoreDevices.setPadding(0, 0, 0, DimenUtil.dp2pxInt(CaptureActivity.this, 10));
                            binding.tvMoreDevices.setVisibility(maxShowSize > 4 ? View.VISIBLE : View.GONE);
                            binding.tvMoreAddWays.setVisibility(View.VISIBLE);
                            binding.tvInputDid.setVisibility(View.GONE);
                            binding.llBottom.setVisibility(View.VISIBLE);
                        } else {
                            binding.tvMoreDevices.setVisibility(View.GONE);
                            binding.llBottom.setVisibility(View.GONE);
                        }
                    }
                    // -1 shows every discovered device, and 4 limits the grid to four.
                    mScanNearbyDeviceAdapter.setShowMaxSize(showMaxSize);
                    return true;
                }
                return false;
            }
        });
    }
    //启动扫描计时器上限计时器
    private void startDiscoveryTimeout() {
        LogUtil.d("CaptureActivity", "startDiscoveryTimeout() called");
        // Created once and reused. When the two minutes are up it stops the Wi-Fi and LAN thread
        // and the BLE scan, and shows the final tip.
        if (mDiscoveryTimeoutRunnable == null) {
            mDiscoveryTimeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("CaptureActivity", "run: discovery timeout");
                    stopDeviceSearchThread();
                    stopBLEDeviceSearch();
                    refreshUI(true);
                }
            };
        }
        // onPause removes this runnable, and onResume posts it again on the home page.
        mBaseActivityHandler.postDelayed(mDiscoveryTimeoutRunnable, 2 * 60 * 1000);
    }
    //停止扫描计时器上限计时器
    private void stopDiscoveryTimeout() {
        LogUtil.d("CaptureActivity", "stopDiscoveryTimeout() called");
        if (mDiscoveryTimeoutRunnable != null) {
            mBaseActivityHandler.removeCallbacks(mDiscoveryTimeoutRunnable);
        }
    }

    //判断是否拥有定位权限
    public boolean isHasPermissionLocation() {
        // All four must hold: both location permissions, location services on, the Wi-Fi switch
        // on, and the user agreement accepted.
        return EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                && getGpsStatus(this)
                && checkWifiSwitchStatus(this) && com.ralnoto.v380.utils.GlobalDefines.isAcceptedUserAgreementAndPrivacy(this);
    }

    //获取当前WiFiName
    public String getCurrentWiFiName() {
        // Unlike getCurWifiName this does not check permissions. The discovery threads and click
        // handlers compare its result with hotspot names.
        if (mWifiManager == null) {
            mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        if (mWifiManager == null) {
            return "";
        }
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        LogUtil.d("CaptureActivity", "getCurrentWiFiName: wifiInfo=" + wifiInfo);
        if (wifiInfo != null) {
            return wifiInfo.getSSID().replace("\"", "");
        }
        return "";
    }

    // 查找WiFi AP列表
    public synchronized void scanWifiList() {
        if (mWifiManager != null) {
            mWifiManager.startScan();
            List<ScanResult> wifiList = null;
            try {
                wifiList = mWifiManager.getScanResults();
            } catch (Exception e) {
                e.getStackTrace();
            }
            if (wifiList != null) {
                // The list is cleared only when results came back. If getScanResults throws, the
                // previous hotspots are kept.
                mScanInfoAP.clear();
                for (ScanResult result : wifiList) {
                    LogUtil.i("CaptureActivity", "scanWifiList: " + result.SSID + " " + result.toString());
                    WifiScanInfo wifiScanInfo = new WifiScanInfo();
                    wifiScanInfo.setScanResult(result);
                    // Keeps "MV" hotspots, plus new-platform device hotspots when that platform is
                    // supported. Duplicates by SSID keep the first entry.
                    if (result.SSID.startsWith("MV")
                            || (GlobalConfiguration.sIsSupportNewPlatform && GlobalDefines.isNewPlatformDeviceAP(result.SSID))) {
                        LogUtil.d("CaptureActivity", "scan result.ssid=" + result.SSID);
                        wifiScanInfo.setWifiType(2);
                        // 去掉重复搜索到的AP
                        boolean addFlag = true;
                        for (WifiScanInfo info : mScanInfoAP) {
                            if (info.getScanResult().SSID.equals(result.SSID)) {
                                addFlag = false;
                                break;
                            }
                        }
                        if (addFlag) {
                            mScanInfoAP.add(wifiScanInfo);
                        }
                    }
                }
                sortWifiList(mScanInfoAP);
            }
        }
    }

    /**
     * 对WIFI以信号强度进行从大到小排列
     */
    private void sortWifiList(List<WifiScanInfo> lsWifiScanInfos) {
        if (lsWifiScanInfos == null) {
            return;
        }
        Collections.sort(lsWifiScanInfos, new Comparator<WifiScanInfo>() {
            @Override
            public int compare(WifiScanInfo wifiScanInfo1, WifiScanInfo wifiScanInfo2) {
                // Strongest signal first. Example: levels -70 and -40 give -40 - (-70) = 30, so
                // the -40 hotspot sorts ahead.
                return wifiScanInfo2.getScanResult().level - wifiScanInfo1.getScanResult().level;
            }
        });
    }

    private List<SearchDeviceInfo> filterDeviceListExist(List<SearchDeviceInfo> newList) {
        // Returns the entries whose device id is not already in the user's device list. Entries
        // without an id, which parse as 0, are dropped too.
        List<SearchDeviceInfo> mResultList = new ArrayList<>();
        for (SearchDeviceInfo searchDeviceInfo : newList) {
            int deviceID = 0;
            // Hotspot info takes precedence: an entry with a NearbyDeviceInfo but no name gets id
            // 0 and is dropped, even if it also has a DeviceInfo.
            if (searchDeviceInfo.getNearbyDeviceInfo() != null) {
                if (searchDeviceInfo.getNearbyDeviceInfo().getName() != null) {
                    deviceID = GlobalDefines.parseDeviceIDFormAPName(searchDeviceInfo.getNearbyDeviceInfo().getName());
                }
            } else if (searchDeviceInfo.getDeviceInfo() != null) {
                deviceID = searchDeviceInfo.getDeviceInfo().getnDevID();
            }
            if (deviceID == 0) {
                continue;
            }
            boolean isExist = false;
            for (DeviceInfoWithAlarmMessage deviceInfoWithAlarmMessage : DeviceManager.getInstance().getDeviceList()) {
                if (deviceInfoWithAlarmMessage != null && deviceID == deviceInfoWithAlarmMessage.getnDevID()) {
                    isExist = true;
                    LogUtil.d("CaptureActivity", "filterDeviceListExist: " + searchDeviceInfo.getDeviceStrId());
                    break;
                }
            }
            if (!isExist) {
                mResultList.add(searchDeviceInfo);
            }
        }
        return mResultList;
    }

    public void startDeviceSearchThread() {
        LogUtil.d("CaptureActivity", "startDeviceSearchThread() called isSearching=" + mIsSearching);
        // One thread at a time. The id increment makes every earlier thread stop at its next
        // check.
        if (mIsSearching) {
            return;
        }
        mScanNearbyDeviceThreadID++;
        mIsSearching = true;
        mDeviceSearchThread = new DeviceSearchThread(mScanNearbyDeviceThreadID);
        mDeviceSearchThread.start();
    }

    public void stopDeviceSearchThread() {
        LogUtil.d("CaptureActivity", "stopDeviceSearchThread() called");
        // Incremented even when no search is running, so a stale thread started earlier still
        // exits. interrupt wakes it from its sleep.
        mScanNearbyDeviceThreadID++;
        if (mIsSearching) {
            mIsSearching = false;
            DeviceScanner.reset();
        }
        if (mDeviceSearchThread != null) {
            mDeviceSearchThread.interrupt();
            mDeviceSearchThread = null;
        }
    }


    private void onNearbyDeviceFound() {
        LogUtil.d("CaptureActivity", "onNearbyDeviceFound() called");
        // Usually reached from a runnable posted to the main thread, in which case runOnUiThread
        // runs the merge at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // For each BLE entry, the first Wi-Fi or LAN entry with the same id has its
                // hotspot and device info copied into the BLE entry and is then removed, so each
                // device appears once.
                for (int i = 0; i < mSearchBleDeviceInfoList.size(); i++) {
                    int bleDeviceId = BluetoothUtils.getDeviceIdFromBleName(mSearchBleDeviceInfoList.get(i).getBleDevice());
                    for (int j = 0; j < mSearchDeviceInfoList.size(); j++) {
                        if (mSearchDeviceInfoList.get(j).getDeviceStrId().equals(String.valueOf(bleDeviceId))) {
                            mSearchBleDeviceInfoList.get(i).setNearbyDeviceInfo(mSearchDeviceInfoList.get(j).getNearbyDeviceInfo());
                            mSearchBleDeviceInfoList.get(i).setDeviceInfo(mSearchDeviceInfoList.get(j).getDeviceInfo());
                            mSearchDeviceInfoList.remove(j);
                            break;
                        }
                    }
                }
                refreshUI(false);
            }
        });
    }


    @Override
    public boolean canSearchBleDevice() {
        // Needs the Bluetooth permissions plus both location permissions, Bluetooth switched on,
        // and the user agreement accepted.
        return EasyPermissions.hasPermissions(this, concat(BluetoothUtils.getBlueToothPermissions(), new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})) && BluetoothUtils.isBlueToothOpen() && com.ralnoto.v380.utils.GlobalDefines.isAcceptedUserAgreementAndPrivacy(this);
    }


    public void startBLEDeviceSearch() {
        LogUtil.i("CaptureActivity", "startBLEDeviceSearch 是否正在扫描：" + mIsSearchingBle);
        // A running scan is stopped first. That clears the callback, so the new scan gets a fresh
        // BleScanCallback.
        if (mIsSearchingBle) {
            stopBLEDeviceSearch();
        }
        boolean startScan = BluetoothUtils.startLeScan(getScanCallback());
        LogUtil.i("CaptureActivity", "扫描蓝牙设备：" + (startScan ? "成功" : "失败"));
        // The searching flag is set only when the scan actually started. BleScanCallback and
        // onNearbyBleDeviceFound drop results while it is false.
        if (startScan) {
            mIsSearchingBle = true;
        }
    }

    public void stopBLEDeviceSearch() {
        LogUtil.i("CaptureActivity", "stopBLEDeviceSearch  是否正在扫描：" + mIsSearchingBle);
        BluetoothUtils.stopLeScan(mScanCallback);
        mScanCallback = null;
        mIsSearchingBle = false;
    }

    private ScanCallback getScanCallback() {
        if (mScanCallback == null) {
            mScanCallback = new BleScanCallback(this);
        }
        return mScanCallback;
    }

    private void onNearbyBleDeviceFound(SearchDeviceInfo searchDeviceInfo) {
        LogUtil.d("CaptureActivity", "onNearbyBleDeviceFound() called. " + searchDeviceInfo);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Results that arrive after the BLE search has stopped are dropped here.
                if (isFinishing() || !mIsSearchingBle) {
                    return;
                }
                int deviceId = searchDeviceInfo != null && searchDeviceInfo.getBleDevice() != null ? BluetoothUtils.getDeviceIdFromBleName(searchDeviceInfo.getBleDevice()) : 0;
                String currentWiFiName = getCurrentWiFiName();
                LogUtil.d("CaptureActivity", "onNearbyBleDeviceFound: currentWiFiName=" + currentWiFiName);
                boolean isHomeMaintainAP = currentWiFiName.startsWith("MV");
                boolean isNewPlatformDeviceAP = GlobalDefines.isNewPlatformDeviceAP(currentWiFiName);
                // 已连上设备热点时，只接收该热点对应的蓝牙设备
                boolean skipFlag = (((isHomeMaintainAP || isNewPlatformDeviceAP)
                        && deviceId != GlobalDefines.parseDeviceIDFormAPName(currentWiFiName)));
                if (skipFlag) {
                    return;
                }

                mSearchBleDeviceInfoList.add(searchDeviceInfo);
                for (int i = 0; i < mSearchDeviceInfoList.size(); i++) {
                    if (mSearchDeviceInfoList.get(i).getDeviceStrId().equals(String.valueOf(deviceId))) {
                        // The matching LAN or hotspot entry is folded into the most recently added
                        // BLE entry with that id, found by searching backwards, and then removed
                        // from its list.
                        for (int j = mSearchBleDeviceInfoList.size() - 1; j >= 0; j--) {
                            if (mSearchBleDeviceInfoList.get(j).getDeviceStrId().equals(String.valueOf(deviceId))) {
                                mSearchBleDeviceInfoList.get(j).setNearbyDeviceInfo(mSearchDeviceInfoList.get(i).getNearbyDeviceInfo());
                                mSearchBleDeviceInfoList.get(j).setDeviceInfo(mSearchDeviceInfoList.get(i).getDeviceInfo());
                                break;
                            }
                        }
                        mSearchDeviceInfoList.remove(i);
                        break;
                    }
                }
                refreshUI(false);
            }
        });
    }

    private void refreshUI(boolean discoveryFinish) {
        int nearbySize = mSearchDeviceInfoList.size();
        int bleNearbySize = mSearchBleDeviceInfoList.size();
        LogUtil.d("CaptureActivity", "refreshUI: discoveryFinish=" + discoveryFinish + ", totalSize=" + (nearbySize + bleNearbySize));

        // When discovery ends, the tip becomes a single static entry: the found-count text when
        // anything was found, otherwise "no nearby devices".
        if (discoveryFinish) {
            mDiscoveryTipsTxtCurPos = 0;
            mDiscoveryTipsTxtResIdArray = new int[] {
                (nearbySize + bleNearbySize > 0) ? R.string.device_search_total_found_some_device : R.string.add_device_no_nearby_devices
            };
            setDiscoveryTips(false);
        }

        if (nearbySize + bleNearbySize > 0) {
            int addWaysVisibility = binding.svAddWays.getVisibility();
            boolean scanWaysIsShow = addWaysVisibility == View.VISIBLE;
            if (mScanNearbyDeviceAdapter != null) {
                // Every device is shown when the panel is raised without the add-ways list;
                // otherwise at most four.
                mScanNearbyDeviceAdapter.setShowMaxSize(mIsFold && !scanWaysIsShow ? -1 : 4);
            }
            binding.gvDiscoveredDevices.setVisibility(View.VISIBLE);

            if (mIsFold) {
                binding.tvMoreDevices.setText(scanWaysIsShow ? R.string.add_device_more_devices : R.string.add_device_see_nearby_devices);
                binding.tvMoreDevices.setPadding(0, scanWaysIsShow ? DimenUtil.dp2pxInt(this, 10) : 0, 0, scanWaysIsShow ? 0 : DimenUtil.dp2pxInt(this, 10));
                binding.tvMoreDevices.setVisibility(nearbySize + bleNearbySize > 4 ? View.VISIBLE : View.GONE); //超过4个设备时会出现查看更多搜索设备按钮，可以通过查看更多展开所有设备
                binding.tvMoreAddWays.setVisibility(scanWaysIsShow ? View.GONE : View.VISIBLE);
                // When raised, the device-id input follows the add-ways list: both are visible or
                // both are gone.
                binding.tvInputDid.setVisibility(addWaysVisibility);
            } else {
                binding.svAddWays.setVisibility(View.GONE);
                binding.tvMoreDevices.setText(R.string.add_device_more_devices);
                binding.tvMoreDevices.setPadding(0, 0, 0, DimenUtil.dp2pxInt(this, 10));
                binding.tvMoreDevices.setVisibility(nearbySize + bleNearbySize > 4 ? View.VISIBLE : View.GONE);
                binding.tvMoreAddWays.setVisibility(View.VISIBLE);
                binding.tvInputDid.setVisibility(View.GONE);
            }
            binding.llBottom.setVisibility(View.VISIBLE);
        } else {
            // With no devices the grid is hidden and the add-ways list is shown. The bottom row
            // appears only when the panel is raised.
            binding.gvDiscoveredDevices.setVisibility(View.GONE);
            binding.svAddWays.setVisibility(View.VISIBLE);
            binding.tvMoreDevices.setVisibility(View.GONE);
            binding.tvMoreAddWays.setVisibility(View.GONE);
            binding.tvInputDid.setVisibility(mIsFold ? View.VISIBLE : View.GONE);
            binding.llBottom.setVisibility(mIsFold ? View.VISIBLE : View.GONE);
        }
    }

    private void startLanSearch() {
        LogUtil.d("CaptureActivity", "startLanSearch");
        // The dialog is created once. Cancelling it stops the search, which also advances the id
        // so that the thread's result is discarded.
        if (mSearchingLocalDeviceDialog == null) {
            mSearchingLocalDeviceDialog = new SearchingLocalDeviceDialog(this);
            mSearchingLocalDeviceDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    LogUtil.d("CaptureActivity", "startLanSearch onCancel() called with: dialog = [" + dialog + "]");
                    stopLanSearch();
                }
            });
        }
        mSearchingLocalDeviceDialog.show();
        mLanSearchID++;
        mIsLanSearching = true;
        // Each search gets a new id. A thread from an earlier search sees the mismatch and neither
        // reports nor opens anything.
        new LanSearchThread(mLanSearchID).start();
    }

    public void stopLanSearch() {
        LogUtil.d("CaptureActivity", "stopLanSearch");
        // The scanner is reset only while a search was running. The dialog is dismissed in every
        // case, including when LanSearchThread posts its outcome.
        mLanSearchID++;
        if (mIsLanSearching) {
            mIsLanSearching = false;
            DeviceScanner.reset();
        }
        if (mSearchingLocalDeviceDialog != null) {
            mSearchingLocalDeviceDialog.dismiss();
        }
    }

    public void startLoginThread(Handler handler, DeviceInfo deviceInfo) {
        startLoginThread(handler, deviceInfo, null);
    }

    public void startLoginThread(Handler handler, DeviceInfo deviceInfo, String password) {
        // The new id makes any earlier LoginThread discard its result, without interrupting it.
        // The third argument is carried as the QR content.
        mLoginThreadID++;
        mLoginThread = new LoginThread(handler, deviceInfo, password, mLoginThreadID);
        mLoginThread.start();
    }

    public void stopLoginThread() {
        // Advancing the id discards a result that is already in flight. loginType is cleared so
        // that a stray reply is not dispatched.
        mLoginThreadID++;
        if (mLoginThread != null) {
            mLoginThread.interrupt();
            mLoginThread = null;
        }

        loginType = 0;
    }

    public void handleLanDeviceClick(Handler handler, SearchDeviceInfo searchDeviceInfo) {
        LogUtil.d("CaptureActivity", "handleLanDeviceClick() called with: searchDeviceInfo = [" + searchDeviceInfo + "]");
        // New-platform devices are marked as IoT LAN adds and open mode 24 with their hotspot
        // scan, if any. Old-platform devices open mode 24 only when the phone is on their "MV"
        // hotspot, such as "MV12345678".
        if ((searchDeviceInfo.getDeviceInfo() != null && searchDeviceInfo.getDeviceInfo().getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW)) {
            ScanResult scanResult = null;
            if (searchDeviceInfo.getNearbyDeviceInfo() != null) {
                scanResult = searchDeviceInfo.getNearbyDeviceInfo().getScanResult();
            }

            searchDeviceInfo.getDeviceInfo().setnSaveType(Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD);
            AddDeviceActivity.actionStart(this, 24, scanResult, searchDeviceInfo.getDeviceInfo());
        } else if (searchDeviceInfo.getDeviceInfo() != null && searchDeviceInfo.getDeviceInfo().getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW && getCurrentWiFiName().equals("MV" + searchDeviceInfo.getDeviceInfo().getnDevID())) {  //非新平台设备连上实体AP才走添加设备流程
            ScanResult scanResult = null;
            if (searchDeviceInfo.getNearbyDeviceInfo() != null) {
                scanResult = searchDeviceInfo.getNearbyDeviceInfo().getScanResult();
            }
            AddDeviceActivity.actionStart(this, 24, scanResult, searchDeviceInfo.getDeviceInfo());
        } else {
            // Every other case, including an entry without a DeviceInfo, first logs in. loginType
            // 2 sends the reply to handleAdd.
            showLoadingDialog(false, "", this::stopLoginThread);
            loginType = 2;
            startLoginThread(handler, searchDeviceInfo.getDeviceInfo());
        }
    }

    private boolean handleBrowserInstruction(String result) {
        // Any text containing "manual", with the instruction switch on, is opened as a link with
        // an app_id query parameter added. The screen then closes.
        if (InstructionManager.getInstance().getSwitch() && result.contains("manual")) {
            Uri uri = Uri.parse(result);
            uri = uri.buildUpon()
                    .appendQueryParameter("app_id", String.valueOf(com.ralnoto.v380.utils.GlobalDefines.AD_APP_ID))
                    .build();
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            finish();
            return true;
        }
        return false;
    }

    private void handleWebViewInstruction(String result) {
        // Default reply when nothing matches or anything throws. The finally block always returns
        // result 1009 and closes the screen.
        String jsonString = "{\"code\":-1}";
        try {
            if (InstructionManager.getInstance().getSwitch()) {
                String deviceIdOrIotID = null;
                String productId = null;
                String isnProductID = null;
                if (result.startsWith("QRRESULT^111")) {
                    deviceIdOrIotID = parseResultNew(result);
                } else if (result.startsWith("QRRESULT^112")) { //中继设备
                    deviceIdOrIotID = parseRepeaterResult(result);
                } else if (result.startsWith("HSS^")) { //分享设备
                    deviceIdOrIotID = String.valueOf(new ShareDeviceQrInfo(result).getDeviceId());
                } else if (result.startsWith("V380^") || (GlobalConfiguration.sIsSupportNewPlatform && result.startsWith("HSC^")) || (GlobalConfiguration.sIsSupportNewPlatformRepeater && result.startsWith("HSBS^"))) {   //新平台设备
                    DeviceQR deviceQR = new DeviceQR(result);
                    deviceIdOrIotID = String.valueOf(deviceQR.getDeviceId());
                    // A model id other than 0 wins. Otherwise the model string is used unless it
                    // is empty or the literal "null". The sub-product id is added only when it is
                    // not 0.
                    if (deviceQR.getModelId() != 0) {
                        productId = String.valueOf(deviceQR.getModelId());
                    } else if (!TextUtils.isEmpty(deviceQR.getStrModel()) && !"null".equals(deviceQR.getStrModel())) {
                        productId = deviceQR.getStrModel();
                    }
                    if (deviceQR.getSubProductId() != 0) {
                        isnProductID = String.valueOf(deviceQR.getSubProductId());
                    }
                }
                JSONObject rootObject = new JSONObject();
                int code = -1;
                // Example reply for a valid id:
                // {"code":0,"data":{"dev_id":"12345678","model_id":"5"}}. An invalid id gives
                // {"code":-1}.
                if (!TextUtils.isEmpty(deviceIdOrIotID) && DeviceManager.getInstance().isValidDeviceID(deviceIdOrIotID)) {
                    code = 0;
                }
                rootObject.put("code", code);
                if (code == 0) {
                    JSONObject dataObject = new JSONObject();
                    dataObject.put("dev_id", deviceIdOrIotID);
                    if (productId != null) {
                        dataObject.put("model_id", productId);
                    }
                    if (isnProductID != null) {
                        dataObject.put("sp_id", isnProductID);
                    }
                    rootObject.put("data", dataObject);
                }
                jsonString = rootObject.toString();
            }
        } catch (Exception e) {
            LogUtil.e("CaptureActivity", "handleDecodeInstruction: " + e.toString());
        } finally {
            LogUtil.d("CaptureActivity", "handleDecodeInstruction: " + jsonString);
            Intent resultIntent = new Intent();
            resultIntent.putExtra("KEY_INSTRUCTION_RESULT", jsonString);
            setResult(1009, resultIntent);
            finish();
        }
    }

	public void showCountrySelectDialog(Runnable runnableAfterConfirmArea) {
		// Does nothing while the picker is already showing. On confirm the chosen code is stored
		// before the callback runs, so that the callback sees it.
		if (mCountrySelectDialog != null && mCountrySelectDialog.isAdded() && mCountrySelectDialog.isVisible())
			return;

		mCountrySelectDialog =
				new CountrySelectDialogFragment(com.ralnoto.v380.utils.GlobalDefines.getLanguageType(this), mIntCountryCode, new CountrySelectDialogFragment.Listener() {
					@Override
					public void onConfirm(String strTwoBytesCountryCode, int intCountryCode, CountrySelectDialogFragment fragment) {
						LogUtil.feedback().i("CaptureActivity", "地区选择 onConfirm twoLetterCountryCode = " + strTwoBytesCountryCode + "   intCountryCode = " + intCountryCode);
						mIntCountryCode = intCountryCode;
						fragment.dismiss();
						runnableAfterConfirmArea.run();
					}
				});
		mCountrySelectDialog.show(getSupportFragmentManager(), "CountrySelectDialogFragment");
	}

	/**
	 * Queries the online state of one old-platform device. It holds only a weak reference to the
	 * screen. It sends message 223 with the given JSON as obj, and arg1 set to the state or -1.
	 */
	private static class QueryDeviceStateThread extends Thread {
		private final WeakReference<CaptureActivity> weakReference;
		private final int deviceId;
		private final String info;
		private boolean isRunning;

		public QueryDeviceStateThread(CaptureActivity activity, int deviceId, String info) {
			weakReference = new WeakReference<>(activity);
			this.deviceId = deviceId;
			this.info = info;
		}

		@Override
		public void run() {
			PingNetworkAvailable.getInstance().checkNetAvailable(new PingNetworkAvailable.CheckNetworkCallBack() {
				@Override
				public void onNetworkAvailable(final boolean isAvailable) {
					LogUtil.i("CaptureActivity", "onNetworkAvailable: isAvail = " + isAvailable + " " + isRunning);
					// A stopped query, or a screen that has been collected, gets no message.
					if (!isRunning) return;
					final CaptureActivity activity = weakReference.get();
					if (activity == null) return;

					if (isAvailable) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								DeviceInfo deviceInfo = new DeviceInfo(-1, deviceId, String.valueOf(deviceId), "192.168.1.1", 8800, "admin", "", "", deviceId + ".device-server.example", Defines.SERVER_SAVE_TYPE_ADD);
								LogUtil.feedback().d("CaptureActivity", "查询设备状态 getDeviceStatus");
								// The status call runs on a new thread. It is treated as
								// successful only when nResult is 1001, and then arg1 carries
								// nOnlineStat. Everything else sends -1.
								DeviceStatus stateResult = LoginHelper.getDeviceStatus(deviceInfo);
								if (stateResult != null) {
									LogUtil.i("CaptureActivity", "stateResult info: " + stateResult.toString());
									LogUtil.feedback().d("CaptureActivity", "查询设备状态 getDeviceStatus info: " + stateResult.toString());
								}

								if (!isRunning) return;
								if (activity.mBaseActivityHandler == null) return;
								Message msg = activity.mBaseActivityHandler.obtainMessage();
								msg.obj = info;
								if (stateResult != null && stateResult.getnResult() == 1001) {
									msg.what = 223;
									msg.arg1 = stateResult.getnOnlineStat();
								} else {
									int code = 0;
									if (stateResult != null) {
										code = stateResult.getnResult();
									}
									msg.what = 223;
									msg.arg1 = -1;
									LogUtil.i("CaptureActivity", "GetDeviceStateThread: query failed " + code);
								}
								// The running flag is checked again just before sending, because
								// stopSync or a cancelled dialog may have cleared it during the
								// call.
								if (isRunning && activity.mBaseActivityHandler != null) {
									activity.mBaseActivityHandler.sendMessage(msg);
								}
							}
						}).start();
					} else {
						// With no network, -1 is sent at once, without checking the running flag.
						Message msg = activity.mBaseActivityHandler.obtainMessage();
						msg.obj = info;
						msg.what = 223;
						msg.arg1 = -1;
						if (activity.mBaseActivityHandler != null) {
							activity.mBaseActivityHandler.sendMessage(msg);
						}
					}
				}
			});
		}

		public void setRunning(boolean running) {
			isRunning = running;
		}

		@Override
		public synchronized void start() {
			super.start();
			// The flag is set after the thread has started. run only reads it inside the network
			// callback.
			isRunning = true;
		}

		public synchronized void stopSync() {
			isRunning = false;
		}
	}

	/**
	 * 查找设备线程
	 */
	private class DeviceSearchThread extends Thread {
		/**
		 * Repeats a pass every ten seconds for up to two minutes, or until
		 * mScanNearbyDeviceThreadID changes. Each pass reads hotspots and then LAN devices, and
		 * adds new ones on the main thread.
		 */
		private int mThreadID;

		public DeviceSearchThread(int threadID) {
			mThreadID = threadID;
		}

		@Override
		public void run() {
			long lTimeRecordBegin = System.currentTimeMillis();
			LogUtil.d("CaptureActivity", "DeviceSearchThread run() called" + " ID=" + mThreadID + " " + mScanNearbyDeviceThreadID);

			while (mThreadID == mScanNearbyDeviceThreadID && System.currentTimeMillis() - lTimeRecordBegin < 120000) {
				// 等待wifi打开
				LogUtil.d("CaptureActivity", "DeviceSearchThread run: wifiState=" + (mWifiManager == null ? null : mWifiManager.getWifiState()));
				if (mWifiManager != null && mWifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED) {
					// Waits in 100 ms steps for Wi-Fi to be enabled, for the rest of the two
					// minutes. Example: after 30 s, 90000 ms remain, which is 900 checks. Once
					// enabled it waits another second.
					long lTimeForWaiting = 120000 - (System.currentTimeMillis() - lTimeRecordBegin);
					int remainingTimes = (int) (lTimeForWaiting / 100);
					int count = 0;
					while (mThreadID == mScanNearbyDeviceThreadID && count++ < remainingTimes) {
						if (mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
							try {
								sleep(1000);
							} catch (InterruptedException e) {
							}
							break;
						}
						try {
							sleep(100);
						} catch (InterruptedException e) {
						}
					}
				}
				if (mThreadID != mScanNearbyDeviceThreadID) return;
				// 检查当前wifi名称
				String currentWiFiName = getCurrentWiFiName();
				LogUtil.d("CaptureActivity", "DeviceSearchThread run: currentWiFiName=" + currentWiFiName);
				boolean isCurOldAp = currentWiFiName.startsWith("MV");
				boolean isCurIotAp = GlobalDefines.isNewPlatformDeviceAP(currentWiFiName);
				if (mThreadID != mScanNearbyDeviceThreadID) return;
				// 扫描附近wifi设备
				List<SearchDeviceInfo> tempListAP = new ArrayList<>();

				// 最多尝试扫描3次
				for (int wifiIdx = 0; wifiIdx < 3 && mThreadID == mScanNearbyDeviceThreadID; wifiIdx++) {
					// Up to three scans. It stops early as soon as any device hotspot is known.
					scanWifiList();
					if (mScanInfoAP.size() > 0) {
						break;
					}
				}

				LogUtil.d("CaptureActivity", "DeviceSearchThread run: scanAPList=" + (mScanInfoAP == null ? null : mScanInfoAP.toString()));

				List<WifiScanInfo> scanInfoAPSnapshot;
				synchronized (CaptureActivity.this) {
					scanInfoAPSnapshot = new ArrayList<>(mScanInfoAP);
				}
				for (int j = 0; j < scanInfoAPSnapshot.size(); j++) {
					if (mThreadID != mScanNearbyDeviceThreadID) return;
					WifiScanInfo wsi = scanInfoAPSnapshot.get(j);

					// 扫描结果和当前连接节点不一致，直接过滤
					if (isCurOldAp || isCurIotAp) {
						if (wsi == null || wsi.getScanResult() == null || !currentWiFiName.equals(wsi.getScanResult().SSID)) {
							LogUtil.d("CaptureActivity", "DeviceSearchThread run: filter ap " + (wsi == null || wsi.getScanResult() == null ? null : wsi.getScanResult().SSID));
							continue;
						}
					} else {
						// When the phone is not on a device hotspot, new-platform device hotspots
						// are skipped if that platform is supported.
						if (GlobalConfiguration.sIsSupportNewPlatform) {
							if (wsi != null && wsi.getScanResult() != null && GlobalDefines.isNewPlatformDeviceAP(wsi.getScanResult().SSID)) {
								LogUtil.d("CaptureActivity", "DeviceSearchThread run: filter ap iot " + (wsi == null || wsi.getScanResult() == null ? null : wsi.getScanResult().SSID));
								continue;
							}
						}
					}

					// 过滤只支持局域网且当前未连接的设备热点
					if (wsi.getScanResult().SSID.endsWith("_lan") && !wsi.getScanResult().SSID.equals(currentWiFiName)) {
						LogUtil.d("CaptureActivity", "DeviceSearchThread run: ap只支持局域网的设备，当前未连接设备热点，过滤 " + wsi.getScanResult().SSID);
						continue;
					}

					// A "_lan" hotspot survives the filter above only when it is the current
					// network, and then it is marked connect type 3 for the click handler.
					NearbyDeviceInfo ndi = new NearbyDeviceInfo();
					ndi.setName(wsi.getScanResult().SSID);
					ndi.setScanResult(wsi.getScanResult());

					// 当前已连接的_lan热点设备只支持局域网添加
					if (wsi.getScanResult().SSID.endsWith("_lan") && wsi.getScanResult().SSID.equals(currentWiFiName)) {
						ndi.setConnectType(3);
					}

					SearchDeviceInfo searchInfo = new SearchDeviceInfo(1, ndi, null);
					// A hotspot that is already listed has its scan info refreshed in place. Only
					// new ones are collected for adding.
					int listIdx = isListExist(mSearchDeviceInfoList, searchInfo);
					if (listIdx == -1) {
						tempListAP.add(searchInfo);
					} else {
						if (listIdx >= 0 && listIdx < mSearchDeviceInfoList.size()) {
							mSearchDeviceInfoList.get(listIdx).setNearbyDeviceInfo(ndi);
						}
					}
				}

				if (mThreadID != mScanNearbyDeviceThreadID) return;

				List<SearchDeviceInfo> filterDevList = filterDeviceListExist(tempListAP);
				if (mThreadID != mScanNearbyDeviceThreadID) return;

				if (mBaseActivityHandler == null) return;

				if (filterDevList.size() > 0) {
					// 若发现新wifi设备，发送消息更新列表
					mBaseActivityHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mThreadID != mScanNearbyDeviceThreadID) return;
							// Added on the main thread, and only if this thread is still current.
							// onNearbyDeviceFound then merges BLE matches and refreshes the panel.
							mSearchDeviceInfoList.addAll(filterDevList);

							onNearbyDeviceFound();
						}
					});
				}

				if (mThreadID != mScanNearbyDeviceThreadID) return;
				// 搜索网络中的设备
				List<SearchDeviceInfo> tempListLan = new ArrayList<>();
				ArrayList<DeviceAsSearch> lanDeviceList = null;
				if (Functions.isWifiConnected(CaptureActivity.this) && !mIsLanSearching) {
					// Skipped while Wi-Fi is not connected or while the manual LAN search owns
					// DeviceScanner.
					lanDeviceList = DeviceScanner.getDeviceListFromLanByType3(2, 10);

					LogUtil.d("CaptureActivity", "DeviceSearchThread run: lanDeviceList=" + (lanDeviceList == null ? null : lanDeviceList.toString()));
				}

				if (mThreadID != mScanNearbyDeviceThreadID) return;
				if (lanDeviceList != null && lanDeviceList.size() > 0) {
					// The hotspot devices of this pass are added on the main thread; the LAN
					// devices are matched against them too.
					List<SearchDeviceInfo> knownDevices = new ArrayList<>(mSearchDeviceInfoList);
					knownDevices.addAll(filterDevList);
					int deviceidInAp = 0;
					// On a device hotspot, only LAN devices with this id are kept.
					deviceidInAp = GlobalDefines.parseDeviceIDFormAPName(currentWiFiName);
					for (int i = 0; i < lanDeviceList.size(); i++) {
						if (mThreadID != mScanNearbyDeviceThreadID) return;
						if (lanDeviceList.get(i) == null) continue;

						// 连接设备热点时，只保留和热点id一致的设备
						if ((isCurOldAp || isCurIotAp) && deviceidInAp != lanDeviceList.get(i).getnDevID()) {
							LogUtil.d("CaptureActivity", "DeviceSearchThread run: filter lanDevice " + lanDeviceList.get(i).getnDevID());
							continue;
						}
						// New-platform base stations are always skipped. New-platform devices with
						// a non-zero bind state are skipped unless the phone is on a new-platform
						// device hotspot.
						if (lanDeviceList.get(i).getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW && lanDeviceList.get(i).getSpecDevType() == IoTDevAbilityDefines._abl_spec_devtype.ABL_SPEC_DT_BASE_STATION) {
							LogUtil.d("CaptureActivity", "DeviceSearchThread run: filter lanDevice iot station " + lanDeviceList.get(i).getnDevID());
							continue;
						}
						if (!isCurIotAp && lanDeviceList.get(i).getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW && lanDeviceList.get(i).getBindState() != 0) {
							LogUtil.d("CaptureActivity", "DeviceSearchThread run: filter lanDevice iot " + lanDeviceList.get(i).getnDevID());
							continue;
						}

						SearchDeviceInfo deviceAsSearch = new SearchDeviceInfo(2, null, lanDeviceList.get(i));
						int listIdx = isListExist(knownDevices, deviceAsSearch);
						if (listIdx == -1) {
							tempListLan.add(deviceAsSearch);
						} else {
							if (lanDeviceList.get(i).getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
								if (listIdx >= 0 && listIdx < knownDevices.size()) {
									// A new-platform LAN hit upgrades the matching listed or newly
									// posted entry to type 2 and gives it the LAN DeviceInfo.
									knownDevices.get(listIdx).setType(2);
									knownDevices.get(listIdx).setDeviceInfo(lanDeviceList.get(i));
								}
							} else {
								LogUtil.d("CaptureActivity", "DeviceSearchThread run: filter lanDevice exist " + lanDeviceList.get(i).getnDevID());
							}
						}
					}
				}
				if (mThreadID != mScanNearbyDeviceThreadID) return;

				List<SearchDeviceInfo> filterLanDevList = filterDeviceListExist(tempListLan);
				if (mThreadID != mScanNearbyDeviceThreadID) return;

				if (mBaseActivityHandler == null) return;

				if (filterLanDevList.size() > 0) {
					// 发送消息更新列表
					mBaseActivityHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mThreadID != mScanNearbyDeviceThreadID) return;
							mSearchDeviceInfoList.addAll(filterLanDevList);
							onNearbyDeviceFound();
						}
					});
				}

				// 10s后进行下一次扫描
				try {
					// Waits ten seconds before the next pass. stopDeviceSearchThread interrupts
					// this sleep, and the loop condition then ends the thread.
					sleep(10000);
				} catch (InterruptedException e) {
				}
			}
		}

		/**
		 * 在列表中按设备id查找，返回所在下标，不存在时返回-1
		 */
		private int isListExist(List<SearchDeviceInfo> listOriginal, SearchDeviceInfo deviceInfo) {
			// Returns the index of the first entry with the same device id, or -1. Type 1 ids come
			// from the hotspot name, type 2 ids from the DeviceInfo. An id of 0 or below never
			// matches.
			if (listOriginal == null || deviceInfo == null) return -1;

			int deviceID = 0;
			if (deviceInfo.getType() == 1) {
				if (deviceInfo.getNearbyDeviceInfo() != null) {
					deviceID = GlobalDefines.parseDeviceIDFormAPName(deviceInfo.getNearbyDeviceInfo().getName());
				}
			} else if (deviceInfo.getType() == 2) {
				if (deviceInfo.getDeviceInfo() != null) {
					deviceID = deviceInfo.getDeviceInfo().getnDevID();
				}
			}
			if (deviceID <= 0) return -1;

			int deviceIDInList = 0;
			for (int i = 0; i < listOriginal.size(); i++) {

				if (listOriginal.get(i) != null) {
					SearchDeviceInfo deviceInfoInOriginalList = listOriginal.get(i);
					if (deviceInfoInOriginalList.getType() == 1) {
						if (deviceInfoInOriginalList.getNearbyDeviceInfo() != null) {
							deviceIDInList = GlobalDefines.parseDeviceIDFormAPName(deviceInfoInOriginalList.getNearbyDeviceInfo().getName());
						} else {
							deviceIDInList = 0;
						}
					} else if (deviceInfoInOriginalList.getType() == 2) {
						if (deviceInfoInOriginalList.getDeviceInfo() != null) {
							deviceIDInList = deviceInfoInOriginalList.getDeviceInfo().getnDevID();
						} else {
							deviceIDInList = 0;
						}
					}
					if (deviceID == deviceIDInList) {
						LogUtil.d("CaptureActivity", "DeviceSearchThread isListExist: " + deviceID);
						return i;
					}
				}
			}
			return -1;
		}
	}

	/**
	 * Filters BLE results down to device names recognised as old or new platform. It skips
	 * addresses already listed and hands new devices to the screen through a weak reference.
	 */
	private static class BleScanCallback extends ScanCallback {
		private final WeakReference<CaptureActivity> mWeakReference;
		private final HashMap<String, String> addressNameMap = new HashMap<>();

		public BleScanCallback(CaptureActivity activity) {
			mWeakReference = new WeakReference<>(activity);
		}

		@Override
		public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
			super.onScanResult(callbackType, result);

			CaptureActivity activity = mWeakReference.get();

			if (result == null || activity == null) return;
			final BluetoothDevice device = result.getDevice();
			final String deviceAddress = device.getAddress();
			String deviceName;
			// 按mac地址缓存设备名称

			if (addressNameMap.containsKey(deviceAddress)) {
				deviceName = addressNameMap.get(deviceAddress);
			} else {
				deviceName = device.getName();
				addressNameMap.put(deviceAddress, deviceName);
			}

			if (deviceName == null) {
				return;
			}

			boolean isOldPlatformBleDevice = BluetoothUtils.isOldPlatformBleDevice(deviceName);
			boolean isNewPlatformBleDevice = BluetoothUtils.isNewPlatformBleDevice(deviceName);

			if (!isOldPlatformBleDevice && !isNewPlatformBleDevice) {
				return;
			}

			boolean find = false;
			// The activity's list is read here on the scan callback's thread. Duplicates by
			// address are dropped before the main-thread step.
			for (SearchDeviceInfo sdi : activity.mSearchBleDeviceInfoList) {
				BluetoothDevice bleDevice = sdi.getBleDevice();
				if (bleDevice != null && bleDevice.getAddress().equals(deviceAddress)) {
					find = true;
					break;
				}
			}
			if (find) {
				return;
			}

			LogUtil.i("CaptureActivity", "BLUETOOTH 设备发现：" + activity.mIsSearchingBle + " " + deviceName + " " + deviceAddress + " rssi:" + result.getRssi());
			// No result is passed on once the screen's BLE search has stopped.
			if (!activity.mIsSearchingBle) return;

			SearchDeviceInfo searchDeviceInfo = new SearchDeviceInfo(3, device);
			activity.onNearbyBleDeviceFound(searchDeviceInfo);
		}

		@Override
		public void onBatchScanResults(List<android.bluetooth.le.ScanResult> results) {
			super.onBatchScanResults(results);
		}

		@Override
		public void onScanFailed(int errorCode) {
			super.onScanFailed(errorCode);
			LogUtil.e("CaptureActivity", "onScanFailed() 蓝牙扫描出错 errorCode = [" + errorCode + "]");
		}
	}

    /**
     * Logs in to one device on a worker thread and sends message 10407 to the given handler,
     * unless a newer login has started or the thread was interrupted.
     */
    private class LoginThread extends Thread {
        private Handler mHandler;
        private DeviceInfo mDeviceInfo;
        private LoginHandle loginHandle;
        private String mQrContent;
        private int mLoginThread;


        public LoginThread(Handler handler, DeviceInfo deviceInfo, String qrContent, int loginThreadID) {
            mHandler = handler;
            mDeviceInfo = deviceInfo;
            mQrContent = qrContent;
            mLoginThread = loginThreadID;
        }

        @Override
        public void run() {
            try {
                loginHandle = Functions.SettingLogin(mDeviceInfo, activity());
            } catch (IOException e) {
                LogUtil.e("CaptureActivity", "LoginThread e:" + e);
            }
            LogUtil.d("CaptureActivity", "LoginThread-run: loginHandle=" + loginHandle);
            if (mLoginThread != mLoginThreadID || interrupted()) {
                return;
            }

            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = 10407;
                // nResult 256 counts as success and gives arg1 10000. Otherwise arg1 is 10001 and
                // arg2 is the result, or -257 when there was no handle.
                if (loginHandle != null && loginHandle.getnResult() == 256) {
                    msg.arg1 = 10000;
                } else {
                    msg.arg1 = 10001;
                    msg.arg2 = loginHandle != null ? loginHandle.getnResult() : -257;
                }

                Bundle data = new Bundle();
                // The device, the handle and the QR content travel in the bundle. handleShare,
                // handleAdd and handleAdd4g read them back by these keys.
                data.putParcelable("KEY_LOGIN_DEVICE_INFO", mDeviceInfo);
                data.putParcelable("KEY_LOGIN_HANDLE", loginHandle);
                data.putString("KEY_STR_QR_CONTENT", mQrContent);
                msg.setData(data);
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Runs the ten-second LAN search started from the local-network entry and stops at the first
     * pass that finds a device not yet added. Then it opens the matching add screen from the main
     * thread.
     */
    private class LanSearchThread extends Thread {
        private final int mThreadID;

        public LanSearchThread(int threadID) {
            mThreadID = threadID;
        }

        @Override
        public void run() {
            long startTime = System.currentTimeMillis();
            String currentWiFiName = getCurrentWiFiName();
            LogUtil.d("CaptureActivity", "LanSearchThread run: currentWiFiName=" + currentWiFiName);
            boolean isMVDevWiFiName = currentWiFiName.startsWith("MV");
            boolean isNewPlatformDeviceAP = GlobalDefines.isNewPlatformDeviceAP(currentWiFiName);
            int connectedDevID = 0;
            SearchDeviceInfo connectedDev = null;
            // On a device hotspot, that hotspot's scan result is found first so that it can be
            // attached to the LAN hit with the same id.
            if (isMVDevWiFiName || isNewPlatformDeviceAP) {
                for (int i = 0; i < 3 && mThreadID == mLanSearchID; i++) {
                    scanWifiList();
                    if (mScanInfoAP.size() > 0) {
                        break;
                    }
                }

                LogUtil.d("CaptureActivity", "LanSearchThread run: scanAPList=" + (mScanInfoAP != null ? mScanInfoAP.toString() : null));
                List<WifiScanInfo> scanInfoAPSnapshot;
                synchronized (CaptureActivity.this) {
                    scanInfoAPSnapshot = new ArrayList<>(mScanInfoAP);
                }
                // 扫描到当前连接的热点
                for (int i = 0; i < scanInfoAPSnapshot.size() && mThreadID == mLanSearchID; i++) {
                    WifiScanInfo scanInfo = scanInfoAPSnapshot.get(i);
                    if (scanInfo == null || scanInfo.getScanResult() == null || !currentWiFiName.equals(scanInfo.getScanResult().SSID)) {
                        continue;
                    }
                    connectedDevID = GlobalDefines.parseDeviceIDFormAPName(scanInfo.getScanResult().SSID);
                    NearbyDeviceInfo nearbyDeviceInfo = new NearbyDeviceInfo();
                    nearbyDeviceInfo.setName(scanInfo.getScanResult().SSID);
                    nearbyDeviceInfo.setScanResult(scanInfo.getScanResult());
                    connectedDev = new SearchDeviceInfo(1, nearbyDeviceInfo, null);
                    break;
                }

            }

            final ArrayList<SearchDeviceInfo> returnSearchDeviceInfoList = new ArrayList<>();

            while (mThreadID == mLanSearchID) {
                if (System.currentTimeMillis() - startTime >= 10000L) {
                    break;
                }
                List<SearchDeviceInfo> startActivity = new ArrayList<>();
                List<DeviceAsSearch> lanDeviceList = null;
                if (Functions.isWifiConnected(CaptureActivity.this)) {
                    long elapsedTime = System.currentTimeMillis() - startTime;
                    // The scanner is given the whole seconds left out of 11 s, and is called only
                    // while 10 s have not passed. Example: 2300 ms elapsed gives (11000 - 2300) /
                    // 1000 = 8.
                    int scanTimeout = (int) ((11000L - elapsedTime) / 1000L);
                    if (10500L - elapsedTime >= 500L) {
                        lanDeviceList = DeviceScanner.getDeviceListFromLanByType3(2, scanTimeout);
                    }
                    LogUtil.d("CaptureActivity", "LanSearchThread run: lanDeviceList=" + (lanDeviceList != null ? lanDeviceList.toString() : null));

                }

                if (lanDeviceList != null && lanDeviceList.size() > 0) {
                    int connectDevIDFormApName = GlobalDefines.parseDeviceIDFormAPName(currentWiFiName);
                    for (DeviceAsSearch tempSearchDevice : lanDeviceList) {
                        if (tempSearchDevice == null) {
                            continue;
                        }
                        // On a device hotspot only that device is kept. Base stations are dropped.
                        // Bound new-platform devices are dropped unless on a new-platform hotspot.
                        if ((isMVDevWiFiName || isNewPlatformDeviceAP) && tempSearchDevice.getnDevID() != connectDevIDFormApName) {
                            // 连接设备热点时, 搜索结果只保留对应设备
                            LogUtil.d("CaptureActivity", "LanSearchThread run: filter lanDevice " + tempSearchDevice.getnDevID());
                            continue;
                        }
                        if (tempSearchDevice.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW //新平台设备
                                && tempSearchDevice.getSpecDevType() == IoTDevAbilityDefines._abl_spec_devtype.ABL_SPEC_DT_BASE_STATION) {
                            //过滤设备基站，不能添加
                            LogUtil.d("CaptureActivity", "LanSearchThread run: filter lanDevice iot station " + tempSearchDevice.getnDevID());
                            continue;
                        }
                        if (!isNewPlatformDeviceAP && tempSearchDevice.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW && tempSearchDevice.getBindState() != 0) {
                            // 过滤不可添加的新平台设备
                            LogUtil.d("CaptureActivity", "LanSearchThread run: filter lanDevice iot " + tempSearchDevice.getnDevID());
                            continue;
                        }
                        SearchDeviceInfo searchDeviceInfo = new SearchDeviceInfo(2, null, tempSearchDevice);
                        if (connectedDevID == tempSearchDevice.getnDevID() && connectedDev != null) {
                            searchDeviceInfo.setNearbyDeviceInfo(connectedDev.getNearbyDeviceInfo());
                        }
                        startActivity.add(searchDeviceInfo);
                    }
                }
                if (mThreadID != mLanSearchID) {
                    return;
                }
                // The first pass that finds any device not yet added ends the loop with those
                // devices.
                List<SearchDeviceInfo> existDeviceList = filterDeviceListExist(startActivity);
                if (existDeviceList.size() > 0) {
                    returnSearchDeviceInfoList.addAll(existDeviceList);
                    break;
                }
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                }
            }
            // The outcome is posted only by the current search. The id is checked again on the
            // main thread, because a cancel may happen between the post and the run.
            if (mThreadID == mLanSearchID && mBaseActivityHandler != null) {
                mBaseActivityHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mThreadID != mLanSearchID) {
                            return;
                        }
                        stopLanSearch();
                        if (returnSearchDeviceInfoList.size() > 0) {
                            // On a device hotspot the first hit is handled as if it had been
                            // tapped. Otherwise all hits go to mode 34, and no hits lead to manual
                            // id entry, mode 12.
                            if (isMVDevWiFiName || isNewPlatformDeviceAP) {
                                if (GlobalConfiguration.sIsSupportDeviceAuthorizeGuide) {
                                    handleLanDeviceClick(mBaseActivityHandler, returnSearchDeviceInfoList.get(0));
                                } else {
                                    AddDeviceActivity.actionStart2(CaptureActivity.this, 32, returnSearchDeviceInfoList.get(0));
                                }
                            } else {
                                AddDeviceActivity.actionStart(CaptureActivity.this, 34, returnSearchDeviceInfoList, null);
                            }
                        } else {
                            AddDeviceActivity.actionStart(CaptureActivity.this, 12, null);
                        }
                    }
                });
            }
        }
    }
}
