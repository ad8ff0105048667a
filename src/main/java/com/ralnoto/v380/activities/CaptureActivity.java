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
import java.util.List;

/**
 * Scanner screen whose layout, system bars and result handling depend on the KEY_SCANNER_TYPE
 * extra; the home-page type also lists nearby LAN, AP and Bluetooth devices.
 */
public class CaptureActivity extends BaseActivity<ActivityQrCodeNewBinding> {
    private static final String TAG = "CaptureActivity";

    public static final String KEY_SCANNER_TYPE = "KEY_SCANNER_TYPE";
    public static final String KEY_REPEATER = "KEY_REPEATER";
    public static final String KEY_UCLOUD_SCANNER = "KEY_UCLOUD_SCANNER";
    public static final String KEY_QR_CODE = "KEY_QR_CODE";

    public static final String KEY_EXCHANGE_DEVICE_ID = "KEY_EXCHANGE_DEVICE_ID";
    public static final String KEY_INSTRUCTION_RESULT = "KEY_INSTRUCTION_RESULT";
    public static final String KEY_QR_CODE_TYPE = "KEY_QR_CODE_TYPE";

    public static final String KEY_DEVICE_QR = "KEY_DEVICE_QR";

    /**
     * Read from KEY_SCANNER_TYPE. A missing extra means TYPE_HOME_PAGE. Every value 0 to 8 has its
     * own case in doInOnCreateMethod.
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
     * 1000 sits just below the 1001 to 1009 result codes; all ten must stay distinct.
     */
    public static final int RESULT_QR_CODE_UNKNOWN = 1000;

    private static final int HANDLE_DEVICE_STATUS = 223;
    private static final int HANDLE_QR_CODE_CHECK = 985;
    private static final int HANDLE_QR_CODE_CHECK_FAILURE = 111;
    private static final int HANDLE_QR_CODE_CHECK_SUCCESSFUL = 211;

    private static final int LOGIN_TYPE_VERIFY_SHARE = 1;
    private static final int LOGIN_TYPE_VERIFY_ADD = 2;
    private static final int LOGIN_TYPE_VERIFY_ADD_4G = 3;

    private RemoteView remoteView;
    private static final float BEEP_VOLUME = 0.10F;
    private static final long VIBRATE_DURATION = 200L;
    private static final int REQUEST_CODE_SCAN_GALLERY = 100;
    private boolean isManualLayout = false;
    private int scannerType = TYPE_HOME_PAGE;
    private boolean playBeep;
    private boolean vibrate;

    /**
     * 120000 ms is two minutes; the LAN search below is 10 s.
     */
    private final int DISCOVERY_DEVICE_TIMEOUT_MS = 120000;
    private final int LAN_SEARCH_TIMEOUT_MS = 10 * 1000;
    private Runnable mDiscoveryTipsRunnable;
    private int[] mDiscoveryTipsTxtResIdArray;
    private int mDiscoveryTipsTxtCurPos = 0;
    private boolean mIsFold = false; // 保存当前是否折叠
    private int mFoldMinHeight = 810;
    private int mScanNearbyDeviceThreadID;

    private int mQueryDeviceOnlineId;
    private boolean mIsSearchingBle;
    private AddDeviceScanNearbyDeviceAdapter mScanNearbyDeviceAdapter = null;
    private ScanCallback mScanCallback;
    private int mQueryDeviceBindStateId;
    private final List<WifiScanInfo> mScanInfoAP = new ArrayList<>();

    private final List<SearchDeviceInfo> mSearchDeviceInfoList = new ArrayList<>();  // 局域网附近的设备列表
    private final List<SearchDeviceInfo> mSearchBleDeviceInfoList = new ArrayList<>();   // 搜索附近的蓝牙设备列表
    private Runnable timeoutRunnable;
    private SelectDeviceDialog2 selectDeviceDialog;
    private MediaPlayer mediaPlayer;
    private boolean mIsSearching;
    private Runnable mDiscoveryTimeoutRunnable = null;

    private boolean mIsLanSearching = false;
    private int mLanSearchID;
    private DeviceSearchThread mDeviceSearchThread;
    private CaptureActivity.LoginThread mLoginThread;
    private int mLoginThreadID;
    private QueryDeviceStateThread queryDeviceStateThread;
    private SearchingLocalDeviceDialog mSearchingLocalDeviceDialog = null;
    private CountrySelectDialogFragment mCountrySelectDialog;
    private int loginType = 0;
    private FinishReceiver finishReceiver;
    private int mSelectedExchangeServiceDeviceId = 0;
    private String mSelectedExchangeServiceCodeType = "";
    private int mIntCountryCode = -1;

    private WifiManager mWifiManager = null;
    /**
     * Finishes this activity on any broadcast it receives; the action is not checked here.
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
        this.scannerType = getIntent().getIntExtra(KEY_SCANNER_TYPE, TYPE_HOME_PAGE);
        // The last argument is false only for TYPE_ADD_DEVICE_4G_NEW, which goes full screen and
        // pads clAddDevice4g itself.
        setRootViewPaddingVerticalForAndroid15(binding.getRoot(), false, scannerType != TYPE_ADD_DEVICE_4G_NEW);
        mSelectedExchangeServiceDeviceId = getIntent().getIntExtra(KEY_EXCHANGE_DEVICE_ID, 0);
        // getStringExtra returns null when the extra is absent, so this can replace the "" default
        // with null.
        mSelectedExchangeServiceCodeType = getIntent().getStringExtra(KEY_QR_CODE_TYPE);

        if (scannerType == TYPE_HOME_PAGE || scannerType == TYPE_INSTRUCTION) {
            boolean isLightMode =  !getDarkModeStatus(CaptureActivity.this);
            // The flags are consecutive bits, so multiples of LAYOUT_STABLE (0x100) combine them:
            // 7 gives 0x700 (STABLE, HIDE_NAVIGATION, FULLSCREEN) and 5 gives 0x500 (STABLE,
            // FULLSCREEN). Layout goes under the navigation area only when no navigation bar is
            // visible.
            getWindow().getDecorView().setSystemUiVisibility((!hasVisibleNavigationBar ?
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE * 7 : View.SYSTEM_UI_FLAG_LAYOUT_STABLE * 5) | (isLightMode ? View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR : 0));
            setStatusBarColor(R.color.color_invariant_00000000);
            // 0 is TYPE_HOME_PAGE, which gets a white navigation bar; TYPE_INSTRUCTION gets a
            // transparent one.
            SystemStatusBar.setNavigationBarColor(CaptureActivity.this, getResources().getColor(scannerType == 0? R.color.ColorWhite : R.color.color_invariant_00000000));
        } else if (scannerType == TYPE_UCLOUD || scannerType == TYPE_NEW_CLOUD_STORAGE || scannerType == TYPE_AI_EVENT || scannerType == TYPE_ADD_DEVICE_4G
                || scannerType == TYPE_ADD_DEVICE_AD_SUIT) {
            initFulScreenLightStatsBar();
            setStatusBarColor(R.color.color_invariant_00000000);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        } else if (scannerType == TYPE_ADD_DEVICE_4G_NEW) {
            initFullScreen();
        } else {
            // Reached by TYPE_ADD_DEVICE and by any value outside 0 to 8.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            setWhiteStatusBat();
        }
        initRemoteView();
        // remoteView is assigned in initRemoteView, so this call must come after it.
        remoteView.onCreate(savedInstanceState);
        initScannerBarAnimation();
        initFinishReceiver();
        LogUtil.feedback().d(TAG, "doInOnCreateMethod scannerType = " + scannerType + ", mSelectedExchangeServiceDeviceId = " + mSelectedExchangeServiceDeviceId + ", mSelectedExchangeServiceCodeType: " + mSelectedExchangeServiceCodeType);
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
                    // The bottom panel is padded only when a navigation bar is visible, because
                    // full-screen content draws under it.
                    binding.clAddDevice4g.setPadding(0, 0, 0, getNavigationBarHeight());
                }
                binding.llUcloud.setVisibility(View.GONE);
                binding.clHomepage.setVisibility(View.GONE);
                binding.clHomepageNew.setVisibility(View.GONE);
                binding.clAddDevice4g.setVisibility(View.VISIBLE);
                break;
            case TYPE_ADD_DEVICE:
                // Replaces the root padding set at the top of this method for this type.
                setRootViewPaddingVerticalForAndroid15(binding.getRoot(), true, true);
                binding.commonTopBar.rlCommonTopBar.setBackgroundColor(getResources().getColor(R.color.ColorWhite));
                binding.tvManualInput.setVisibility(View.GONE);
                binding.commonTopBar.tvTextCommonTopBar.setText(R.string.str_config_smartlink_input_device_id_hint);
                break;
            case TYPE_ADD_DEVICE_AD_SUIT:
                // Unlike the new 4G type, this padding is applied whether or not a navigation bar
                // is visible.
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
        // With API 35 or higher, only types 1, 3 and 4 reach this branch, and their top bar gets
        // no status-bar padding. Every other type, and every type below API 35, gets
        // statusBarHeight so the bar clears the status bar it draws under.
        if (Build.VERSION.SDK_INT >= 35 && scannerType != TYPE_HOME_PAGE && scannerType != TYPE_INSTRUCTION && scannerType != TYPE_UCLOUD && scannerType != TYPE_NEW_CLOUD_STORAGE && scannerType != TYPE_AI_EVENT && scannerType != TYPE_ADD_DEVICE_4G_NEW) {
            binding.llQrCodeCommonTopBar.setPadding(0,0,0,0);
        } else {
            binding.llQrCodeCommonTopBar.setPadding(0, statusBarHeight, 0, 0);
        }
        // Padded at every API level and for every type.
        binding.llManualEnterCodeLayout.setPadding(0, statusBarHeight, 0, 0);

        if (scannerType == TYPE_HOME_PAGE) {
            // Uses the application context so the WifiManager holds no reference to this activity.
            mWifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            // A ViewSwitcher holds at most two children, and the factory builds them, so it is set
            // once and only on the home page.
            binding.tsDiscoveryTips.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    return TextviewDiscoveryTipsBinding.inflate(getLayoutInflater()).getRoot();
                }
            });

            // The adapter receives the two final device lists, so it is built once and never
            // rebound to other lists.
            if (mScanNearbyDeviceAdapter == null) {
                mScanNearbyDeviceAdapter = new AddDeviceScanNearbyDeviceAdapter(mSearchDeviceInfoList, mSearchBleDeviceInfoList);
                mScanNearbyDeviceAdapter.setShowMaxSize(4);
            }
            binding.gvDiscoveredDevices.setAdapter(mScanNearbyDeviceAdapter);
            binding.gvDiscoveredDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    LogUtil.feedback().d(TAG, "onItemClick() called with: parent = [" + parent + "], view = [" + view + "], position = [" + position + "], id = [" + id + "]");

                    if (mScanNearbyDeviceAdapter == null) {
                        return;
                    }

                    SearchDeviceInfo searchDeviceInfo = mScanNearbyDeviceAdapter.getSearchDeviceInfoWithPosition(position);
                    // A position with no entry is ignored.
                    if (searchDeviceInfo == null) {
                        return;
                    }

                    // 点击了WiFi AP
                    if (searchDeviceInfo.getType() == 1) {
                        LogUtil.d(TAG, "onItemClick: type is ap");
                        // 只能局域网的设备的ap，手机已连接该ap时直接跳转
                        if (searchDeviceInfo.getNearbyDeviceInfo().getConnectType() == 3) {
                            LogUtil.d(TAG, "onItemClick: connectType is ap lan");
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
                        // When the authorize guide is on, LAN devices are handled through the base
                        // handler instead of starting AddDeviceActivity directly.
                        if (GlobalConfiguration.sIsSupportDeviceAuthorizeGuide) {
                            handleLanDeviceClick(mBaseActivityHandler, searchDeviceInfo);
                        } else {
                            AddDeviceActivity.actionStart2(CaptureActivity.this, 32, searchDeviceInfo);
                        }
                    } else if (searchDeviceInfo.getType() == 3) {
                        // 蓝牙的
                        LogUtil.d(TAG, "onItemClick: type is bluetooth");
                        // Types other than 1, 2 and 3 are ignored.
                        AddDeviceActivity.actionStart2(CaptureActivity.this, 33, searchDeviceInfo);
                    }
                }
            });

            initFoldListener();

            // 设置部分布局的初始距离
            mFoldMinHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.35);
            ConstraintLayout.LayoutParams lightLp = (ConstraintLayout.LayoutParams) binding.ivLight.getLayoutParams();
            // Keeps ivLight 24 dp above the fold panel. With density 3.0 this is 840 + 72 = 912
            // px.
            lightLp.bottomMargin = mFoldMinHeight + DimenUtil.dp2pxInt(this, 24.0F);
            binding.ivLight.setLayoutParams(lightLp);

            ConstraintLayout.LayoutParams discoverLayoutLp = (ConstraintLayout.LayoutParams) binding.clFold.getLayoutParams();
            discoverLayoutLp.height = mFoldMinHeight;
            binding.clFold.setLayoutParams(discoverLayoutLp);
        }
    }

    /**
     * Rewinds whichever player finished, so the same beep can be started again from the beginning.
     */
    private MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

}
