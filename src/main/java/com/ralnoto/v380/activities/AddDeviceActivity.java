/*
 * Each static actionStart form builds its intent through newIntent or stateIntent and the put
 * helpers, then starts the screen. doInOnCreateMethod reads every extra back into fields, and on a
 * fresh start showFirstPage picks the first page from them. The hosted pages then call the public
 * methods for log-in, activation, binding, the 4G and state queries, and page moves. Each
 * background task keeps its own generation counter: starting the task bumps it, stopping bumps it
 * again, and a result is sent to the caller's Handler only while its id still matches. Results
 * arrive as Messages whose what is the task's code, with arg1 10000 for success and 10001 for
 * failure.
 */
package com.ralnoto.v380.activities;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.DeviceQR;
import com.ralnoto.sdk.setting.AccountConfigInfo;
import com.ralnoto.sdk.setting.DeviceAccountSetting;
import com.ralnoto.sdk.setting.RepeaterStationAccessPointInfo;
import com.ralnoto.sdk.setting.RepeaterStationDeviceInfo;
import com.ralnoto.sdk.setting.RepeaterStationWanCutOffScheduleInfo;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityAddDeviceBinding;
import com.ralnoto.v380.entities.Device4GCardInfo;
import com.ralnoto.v380.entities.SearchDeviceInfo;
import com.ralnoto.v380.fragments.AddDevice4gManualFragment;
import com.ralnoto.v380.fragments.AddDeviceStateFragment;
import com.ralnoto.v380.fragments.NewDeviceSetNicknameFragment;
import com.ralnoto.v380.fragments.dialogfragments.CountrySelectDialogFragment;
import com.ralnoto.v380.sdk.manager.Device4GCacheManager;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.sdk.manager.ImManager;
import com.ralnoto.v380.ui.HomeDialogViews;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.Query4gFlowUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * The screen a found camera is handed to. It hosts the add pages (the typed-ID page, the result
 * page AddDeviceStateFragment, the password and naming pages) in fl_add_device_container and does
 * their work with the camera and the servers: log-in, activation (a password set on a camera
 * that has none), the 4G card queries, the old-platform state query. The new camera goes into the
 * device list here; the home screen commits it to the account when the naming page returns there.
 * Each actionStart form hands on what its caller knows; the show type picks the first page.
 */
public class AddDeviceActivity extends BaseActivity<ActivityAddDeviceBinding> {
    private static final String TAG = "AddDeviceActivity";

    /**
     * Only the qrCode form of actionStart reads this value; REQUEST there becomes the
     * repeater-station flag.
     */
    public enum ConfigType {
        AP, BLUETOOTH, LAN_AP, OTHER, REPEATER
    }

    /**
     * These are the intent extra keys. Each actionStart form writes a subset of them, and
     * doInOnCreateMethod and showFirstPage read them back, falling back to defaults (0, -1 for the
     * country code, false or null) for any that are missing.
     */
    private static final String KEY_SHOW_TYPE = "KEY_SHOW_TYPE";
    private static final String KEY_CONFIG_TYPE = "KEY_CONFIG_TYPE";
    private static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";
    private static final String KEY_PLATFORM = "KEY_PLATFORM";
    private static final String KEY_STATE = "KEY_STATE";
    private static final String KEY_DEVICE_QR = "KEY_DEVICE_QR";
    private static final String KEY_BIND_TOKEN = "KEY_BIND_TOKEN";
    private static final String KEY_GRID_TIMEOUT = "KEY_GRID_TIMEOUT";
    private static final String KEY_IS_LTE = "KEY_IS_LTE";
    private static final String KEY_COUNTRY_CODE = "KEY_COUNTRY_CODE";
    private static final String KEY_USERNAME = "KEY_USERNAME";
    private static final String KEY_PASSWORD = "KEY_PASSWORD";
    private static final String KEY_SCAN_RESULT = "KEY_SCAN_RESULT";
    private static final String KEY_DEVICE_INFO = "KEY_DEVICE_INFO";
    private static final String KEY_BLE_DEVICE = "KEY_BLE_DEVICE";
    private static final String KEY_QR_CODE = "KEY_QR_CODE";
    private static final String KEY_IS_REPEATER_STATION = "KEY_IS_REPEATER_STATION";
    private static final String KEY_REPEATER_DEVICE_INFO = "KEY_REPEATER_DEVICE_INFO";
    private static final String KEY_REPEATER_ACCESS_POINT = "KEY_REPEATER_ACCESS_POINT";
    private static final String KEY_REPEATER_SCANNER_TYPE = "KEY_REPEATER_SCANNER_TYPE";
    private static final String KEY_REPEATER_BLACKLIST = "KEY_REPEATER_BLACKLIST";
    private static final String KEY_REPEATER_WAN_CUT_OFF = "KEY_REPEATER_WAN_CUT_OFF";
    private static final String KEY_FOUND_DEVICES = "KEY_FOUND_DEVICES";

    /**
     * These are the Message what codes for async results. Each task tags its Message with its own
     * code so that one handler can tell the answers apart.
     */
    private static final int MSG_WHAT_LOGIN = 10407;
    private static final int MSG_WHAT_ACTIVATE_DEVICE = 10172;
    private static final int MSG_WHAT_GET_4G_FLOW = 10180;
    private static final int MSG_WHAT_GET_4G_TYPE = 10181;
    private static final int MSG_WHAT_DEVICE_STATE = 10182;
    /**
     * The request code for the camera permission request made in checkPermissionCamera.
     */
    private static final int REQUEST_CODE_CAMERA = 120;
    /**
     * onActivityResult accepts a scanned station QR only under this code. The constant is public
     * so that code outside the class can start the scan with it.
     */
    public static final int REQUEST_CODE_FAST_PIN = 121;

    /** Show types whose first page is the result page. */
    private static final int[] STATE_PAGE_TYPES = {9, 10, 11, 13, 15, 17, 18, 36, 37, 41};

    /**
     * statePage and pageArguments read the model from this QR, and statePage also reads its
     * support config. onActivityResult replaces it with the QR of a scanned station.
     */
    public DeviceQR mDeviceQR;
    /**
     * The camera being added. It comes from the intent, from the LAN picker, from the lookup or
     * new record in showFirstPage, or from addDeviceDirect.
     */
    public DeviceInfo mDeviceInfo;
    /**
     * autoPwdFail passes this handle on to the password page.
     */
    public LoginHandle mLoginHandle;
    /**
     * -1 means no country has been chosen yet. It is the intent default, and the country dialog
     * opens with it until the user picks a country.
     */
    public int mIntCountryCode = -1;
    /**
     * This stays empty until the country dialog or queryIpLocation sets it.
     */
    public String mTwoLetterCountryCode = "";
    public boolean needClearCountryCodeAfterFragmentDestroy = false;
    /**
     * Taken from KEY_GRID_TIMEOUT; it is 0 when the extra is absent.
     */
    public int m4gGridNetworkTimeout = 0;
    /**
     * True only when the int extra KEY_IS_LTE is exactly 1. Any other value, including the
     * missing-extra default 0, gives false.
     */
    public boolean mIsLTE = false;
    public int addDeviceType = 0;
    /**
     * queryIsSupportPreRecordService resets this to 0 on each call and sets it only from a
     * result-0 answer.
     */
    public int preRecordService = 0;
    /**
     * These flags are written from worker threads and OkHttp callback threads, and read elsewhere;
     * volatile makes each write visible to the other threads. startActivateDeviceThread resets
     * both flags to false.
     */
    public volatile boolean mIsBindDeviceToServerFinished = false;
    public volatile boolean mIsQueryCloudServiceInfoFinished = false;
    /**
     * Set from KEY_IS_REPEATER_STATION. statePage also counts a QR that says repeater station,
     * even when this flag is false.
     */
    public boolean mIsSelectedRepeaterStationNet = false;
    /**
     * Stays DEFAULT unless the intent carries a scanner type.
     */
    public AddDeviceRepeaterStationCaptureActivity.SCANNER_TYPE mScannerType = AddDeviceRepeaterStationCaptureActivity.SCANNER_TYPE.DEFAULT;
    public DeviceInfo mRepeaterStationDeviceInfo;
    public RepeaterStationAccessPointInfo mRepeaterStationAccessPointInfo;
    public ArrayList<RepeaterStationDeviceInfo> mRepeaterStationBlacklist;
    public RepeaterStationWanCutOffScheduleInfo mRepeaterStationWanCutOffScheduleInfo;

    private int mShowType;
    private int mDeviceId;
    private int mPlatform;
    private int mState;
    /**
     * The config way handed on to every result page that statePage builds. configAgain overwrites
     * it before it rebuilds the page.
     */
    private int mConfigType;
    /** The bind token the server gave for the camera being added (from the scan or its result page). */
    public String mBindToken;
    /**
     * The device ID whose IM entry is currently added. dismissIm sets it back to null, so a second
     * dismissIm call does nothing.
     */
    private String mImDid;
    private int mImPlatform;
    /**
     * These are generation counters, one per async task. For example, a log-in starts with id 1,
     * stopLoginThread moves the counter to 2, and when the thread with id 1 finishes it sends
     * nothing.
     */
    private int mLoginThreadId;
    private int mActivateThreadId;
    private int mQuery4GFlowId;
    private int mQuery4GTypeId;
    private int mQueryStateId;

    // region actionStart
    public static void actionStart(Context context) {
        // Show type 0 with no device ID and no device record, so showFirstPage falls through to
        // the manual 4G page.
        start(context, newIntent(context, 0));
    }

    public static void actionStart(Context context, int type, DeviceQR deviceQR) {
        // putQR also writes the QR's device ID, so unless the type picks another page,
        // showFirstPage opens the result page for it.
        Intent intent = newIntent(context, type);
        putQR(intent, deviceQR);
        start(context, intent);
    }

    /** configNetWayList: the config ways the camera supports (bit mask). */
    public static void actionStart(Context context, int type, int configNetWayList) {
        // The mask goes under KEY_CONFIG_TYPE. With no QR present, statePage uses it as the
        // support config.
        Intent intent = newIntent(context, type);
        intent.putExtra(KEY_CONFIG_TYPE, configNetWayList);
        start(context, intent);
    }

    public static void actionStart(Context context, ConfigType configType, String qrCode) {
        Intent intent = newIntent(context, 0);
        // The raw text is kept in every case. It is parsed into a DeviceQR only when it is
        // non-null and non-empty, which is also when the device ID gets filled in.
        intent.putExtra(KEY_QR_CODE, qrCode);
        if (qrCode != null && !qrCode.isEmpty()) {
            putQR(intent, new DeviceQR(qrCode));
        }
        // This form derives the repeater flag from the config type.
        intent.putExtra(KEY_IS_REPEATER_STATION, configType == ConfigType.REPEATER);
        start(context, intent);
    }

    public static void actionStart(Context context, ConfigType configType, DeviceQR deviceQR) {
        Intent intent = newIntent(context, 0);
        putQR(intent, deviceQR);
        start(context, intent);
    }

    public static void actionStart(Context context, ConfigType configType, ScanResult scanResult) {
        Intent intent = newIntent(context, 0);
        // The scan result is stored even when it is null. The device ID is taken from the access
        // point's SSID only when there is a scan result.
        intent.putExtra(KEY_SCAN_RESULT, scanResult);
        if (scanResult != null) {
            intent.putExtra(KEY_DEVICE_ID, com.ralnoto.sdk.tools.GlobalDefines.parseDeviceIDFormAPName(scanResult.SSID));
        }
        start(context, intent);
    }

    public static void actionStart(Context context, ConfigType configType, BluetoothDevice bleDevice) {
        Intent intent = newIntent(context, 0);
        intent.putExtra(KEY_BLE_DEVICE, bleDevice);
        start(context, intent);
    }

    public static void actionStart(Context context, ConfigType configType, int deviceId, int platformType) {
        Intent intent = newIntent(context, 0);
        // The ID and platform go straight in. With an ID above 0, showFirstPage opens the result
        // page on that platform.
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        intent.putExtra(KEY_PLATFORM, platformType);
        start(context, intent);
    }

    /** A camera found on the LAN (or the access point the phone is joined to). */
    public static void actionStart(Context context, int type, ScanResult scanResult, DeviceInfo deviceInfo) {
        Intent intent = newIntent(context, type);
        intent.putExtra(KEY_SCAN_RESULT, scanResult);
        // The record, its ID and its platform are added only when deviceInfo is given. A null
        // deviceInfo leaves just the scan result and the show type.
        if (deviceInfo != null) {
            intent.putExtra(KEY_DEVICE_INFO, deviceInfo);
            intent.putExtra(KEY_DEVICE_ID, deviceInfo.getnDevID());
            intent.putExtra(KEY_PLATFORM, deviceInfo.getPlatformType());
        }
        start(context, intent);
    }

    /**
     * The cameras found nearby (LAN and access points, then Bluetooth): the user picks one of
     * several found on the LAN, else the first one is added.
     */
    public static void actionStart(Context context, int type, List<SearchDeviceInfo> searchDeviceInfoList, List<SearchDeviceInfo> bleDeviceInfoList) {
        Intent intent = newIntent(context, type);
        // LAN results take precedence over Bluetooth. The first LAN entry fills the single-camera
        // extras, and Bluetooth is used only when the LAN list is null or empty.
        if (searchDeviceInfoList != null && !searchDeviceInfoList.isEmpty()) {
            putSearchDeviceInfo(intent, searchDeviceInfoList.get(0));
            ArrayList<DeviceInfo> lanDevices = new ArrayList<>();
            for (SearchDeviceInfo info : searchDeviceInfoList) {
                if (info.getDeviceInfo() != null) {
                    lanDevices.add(info.getDeviceInfo());
                }
            }
            // Entries without a DeviceInfo are left out. showFirstPage offers the picker only when
            // this list holds more than one camera, so two LAN results of which only one has a
            // DeviceInfo open no picker.
            intent.putParcelableArrayListExtra(KEY_FOUND_DEVICES, lanDevices);
        } else if (bleDeviceInfoList != null && !bleDeviceInfoList.isEmpty()) {
            putSearchDeviceInfo(intent, bleDeviceInfoList.get(0));
        }
        start(context, intent);
    }

    public static void actionStart2(Context context, int type, SearchDeviceInfo searchDeviceInfo) {
        Intent intent = newIntent(context, type);
        // putSearchDeviceInfo ignores a null result, which leaves only the show type in the
        // intent.
        putSearchDeviceInfo(intent, searchDeviceInfo);
        start(context, intent);
    }

    /** A camera whose user name and password are known (e.g. a shared one). */
    public static void actionStart(Context context, int type, int deviceId, String username, String password) {
        // The user name and password are read only for show type 14, when the camera is not in the
        // local database; showFirstPage then builds its record from them.
        Intent intent = newIntent(context, type);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        intent.putExtra(KEY_USERNAME, username);
        intent.putExtra(KEY_PASSWORD, password);
        start(context, intent);
    }

    public static void actionStart(Context context, int showType, int deviceId, int state, int configType, DeviceQR deviceQR) {
        // The platform is passed as 0. statePage then assumes the new platform when a QR is
        // present and keeps 0 when there is none.
        start(context, stateIntent(context, showType, deviceId, 0, state, configType, deviceQR, null));
    }

    public static void actionStart(Context context, int showType, int deviceId, int state, int configType, int gridNetworkTimeout,
                                   int isLte, DeviceQR deviceQR) {
        Intent intent = stateIntent(context, showType, deviceId, 0, state, configType, deviceQR, null);
        // isLte is an int here; doInOnCreateMethod counts only 1 as LTE.
        put4G(intent, gridNetworkTimeout, isLte);
        start(context, intent);
    }

    public static void actionStart(Context context, int showType, int deviceId, int platform, int state, int configType, DeviceQR deviceQR,
                                   String bindToken) {
        // stateIntent writes the explicit device ID before the QR, so this ID wins over the QR's
        // own ID.
        start(context, stateIntent(context, showType, deviceId, platform, state, configType, deviceQR, bindToken));
    }

    public static void actionStart(Context context, int showType, int deviceId, int platform, int state, int configType,
                                   int gridNetworkTimeout, int isLte, DeviceQR deviceQR, String bindToken) {
        Intent intent = stateIntent(context, showType, deviceId, platform, state, configType, deviceQR, bindToken);
        put4G(intent, gridNetworkTimeout, isLte);
        start(context, intent);
    }

    public static void actionStart(Context context, int type, int platform, DeviceQR deviceQR, String bindToken, int intCountryCode) {
        // No device ID is written before putQR, so the ID comes from the QR; the country code
        // becomes mIntCountryCode.
        Intent intent = newIntent(context, type);
        intent.putExtra(KEY_PLATFORM, platform);
        putQR(intent, deviceQR);
        intent.putExtra(KEY_BIND_TOKEN, bindToken);
        intent.putExtra(KEY_COUNTRY_CODE, intCountryCode);
        start(context, intent);
    }

    public static void actionStart(Context context, int type, DeviceQR deviceQR, boolean isRepeaterStation, DeviceInfo repeaterDeviceInfo,
                                   RepeaterStationAccessPointInfo accessPointInfo, AddDeviceRepeaterStationCaptureActivity.SCANNER_TYPE scannerType,
                                   ArrayList<RepeaterStationDeviceInfo> blacklist, RepeaterStationWanCutOffScheduleInfo wanCutOffScheduleInfo) {
        Intent intent = newIntent(context, type);
        putQR(intent, deviceQR);
        // Every repeater extra is written, even the null ones, and each is read back into its own
        // field.
        putRepeater(intent, isRepeaterStation, repeaterDeviceInfo, accessPointInfo, scannerType, blacklist, wanCutOffScheduleInfo);
        start(context, intent);
    }

    public static void actionStart(Context context, int showType, int deviceId, int state, int configType, DeviceQR deviceQR,
                                   boolean isRepeaterStation, DeviceInfo repeaterDeviceInfo, RepeaterStationAccessPointInfo accessPointInfo,
                                   AddDeviceRepeaterStationCaptureActivity.SCANNER_TYPE scannerType, ArrayList<RepeaterStationDeviceInfo> blacklist,
                                   RepeaterStationWanCutOffScheduleInfo wanCutOffScheduleInfo) {
        Intent intent = stateIntent(context, showType, deviceId, 0, state, configType, deviceQR, null);
        // This is the same as the plain result-page form with platform 0, plus the repeater
        // extras.
        putRepeater(intent, isRepeaterStation, repeaterDeviceInfo, accessPointInfo, scannerType, blacklist, wanCutOffScheduleInfo);
        start(context, intent);
    }

    public static void actionStart(Context context, int showType, int deviceId, int platform, int state, int configType, DeviceQR deviceQR,
                                   String bindToken, boolean isRepeaterStation, DeviceInfo repeaterDeviceInfo,
                                   RepeaterStationAccessPointInfo accessPointInfo, AddDeviceRepeaterStationCaptureActivity.SCANNER_TYPE scannerType,
                                   ArrayList<RepeaterStationDeviceInfo> blacklist, RepeaterStationWanCutOffScheduleInfo wanCutOffScheduleInfo) {
        Intent intent = stateIntent(context, showType, deviceId, platform, state, configType, deviceQR, bindToken);
        putRepeater(intent, isRepeaterStation, repeaterDeviceInfo, accessPointInfo, scannerType, blacklist, wanCutOffScheduleInfo);
        start(context, intent);
    }

    public static void actionStart(Context context, int type, int platform, DeviceQR deviceQR, String bindToken, boolean isRepeaterStation,
                                   DeviceInfo repeaterDeviceInfo, RepeaterStationAccessPointInfo accessPointInfo,
                                   AddDeviceRepeaterStationCaptureActivity.SCANNER_TYPE scannerType, ArrayList<RepeaterStationDeviceInfo> blacklist,
                                   RepeaterStationWanCutOffScheduleInfo wanCutOffScheduleInfo, int intCountryCode) {
        // Builds the same extras as the country-code form, plus the repeater extras.
        Intent intent = newIntent(context, type);
        intent.putExtra(KEY_PLATFORM, platform);
        putQR(intent, deviceQR);
        intent.putExtra(KEY_BIND_TOKEN, bindToken);
        intent.putExtra(KEY_COUNTRY_CODE, intCountryCode);
        putRepeater(intent, isRepeaterStation, repeaterDeviceInfo, accessPointInfo, scannerType, blacklist, wanCutOffScheduleInfo);
        start(context, intent);
    }

    /**
     * Every form starts here, so KEY_SHOW_TYPE is always present. showFirstPage uses it to pick
     * the first page.
     */
    private static Intent newIntent(Context context, int type) {
        Intent intent = new Intent(context, AddDeviceActivity.class);
        intent.putExtra(KEY_SHOW_TYPE, type);
        return intent;
    }

    /**
     * The device ID goes in before putQR, so an explicit ID always wins over the QR's ID. A null
     * bindToken reads back as null.
     */
    private static Intent stateIntent(Context context, int showType, int deviceId, int platform, int state, int configType, DeviceQR deviceQR,
                                      String bindToken) {
        Intent intent = newIntent(context, showType);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        intent.putExtra(KEY_PLATFORM, platform);
        intent.putExtra(KEY_STATE, state);
        intent.putExtra(KEY_CONFIG_TYPE, configType);
        putQR(intent, deviceQR);
        intent.putExtra(KEY_BIND_TOKEN, bindToken);
        return intent;
    }

    /**
     * A null QR adds nothing. The QR's ID fills KEY_DEVICE_ID only when no ID was written before,
     * so any explicit ID must be put before this call.
     */
    private static void putQR(Intent intent, DeviceQR deviceQR) {
        if (deviceQR != null) {
            intent.putExtra(KEY_DEVICE_QR, deviceQR);
            if (!intent.hasExtra(KEY_DEVICE_ID)) {
                intent.putExtra(KEY_DEVICE_ID, deviceQR.getDeviceId());
            }
        }
    }

    /**
     * The two 4G values are stored exactly as given; only the read side turns isLte into a
     * boolean.
     */
    private static void put4G(Intent intent, int gridNetworkTimeout, int isLte) {
        intent.putExtra(KEY_GRID_TIMEOUT, gridNetworkTimeout);
        intent.putExtra(KEY_IS_LTE, isLte);
    }

    private static void putSearchDeviceInfo(Intent intent, SearchDeviceInfo info) {
        if (info == null) {
            return;
        }
        // Only the platform is copied from the record; the device ID comes from the string ID
        // below.
        if (info.getDeviceInfo() != null) {
            intent.putExtra(KEY_DEVICE_INFO, info.getDeviceInfo());
            intent.putExtra(KEY_PLATFORM, info.getDeviceInfo().getPlatformType());
        }
        if (info.getNearbyDeviceInfo() != null) {
            intent.putExtra(KEY_SCAN_RESULT, info.getNearbyDeviceInfo().getScanResult());
        }
        // A string ID that is not a plain integer, or is null, makes parseInt throw. KEY_DEVICE_ID
        // then stays unset and reads back as 0, so unless a LAN-only record routes it,
        // showFirstPage opens the manual page.
        try {
            intent.putExtra(KEY_DEVICE_ID, Integer.parseInt(info.getDeviceStrId()));
        } catch (NumberFormatException ignored) {
        }
    }

    private static void putRepeater(Intent intent, boolean isRepeaterStation, DeviceInfo repeaterDeviceInfo,
                                    RepeaterStationAccessPointInfo accessPointInfo, AddDeviceRepeaterStationCaptureActivity.SCANNER_TYPE scannerType,
                                    ArrayList<RepeaterStationDeviceInfo> blacklist, RepeaterStationWanCutOffScheduleInfo wanCutOffScheduleInfo) {
        // Null values are still written. getParcelableExtra then returns null, and a null scanner
        // type leaves mScannerType at DEFAULT.
        intent.putExtra(KEY_IS_REPEATER_STATION, isRepeaterStation);
        intent.putExtra(KEY_REPEATER_DEVICE_INFO, repeaterDeviceInfo);
        intent.putExtra(KEY_REPEATER_ACCESS_POINT, accessPointInfo);
        intent.putExtra(KEY_REPEATER_SCANNER_TYPE, scannerType);
        intent.putParcelableArrayListExtra(KEY_REPEATER_BLACKLIST, blacklist);
        intent.putExtra(KEY_REPEATER_WAN_CUT_OFF, wanCutOffScheduleInfo);
    }

    private static void start(Context context, Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, so the flag is added only in that case.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    // endregion

    public static String getTwoLetterCountryCodeFromSystem() {
        // The country of the default locale, which is an empty string when the locale has none.
        return Locale.getDefault().getCountry();
    }

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        // Every value is read with a default for a missing extra, so each actionStart form can
        // leave out what it does not know.
        mShowType = intent.getIntExtra(KEY_SHOW_TYPE, 0);
        mDeviceId = intent.getIntExtra(KEY_DEVICE_ID, 0);
        mPlatform = intent.getIntExtra(KEY_PLATFORM, 0);
        mState = intent.getIntExtra(KEY_STATE, 0);
        mConfigType = intent.getIntExtra(KEY_CONFIG_TYPE, 0);
        mBindToken = intent.getStringExtra(KEY_BIND_TOKEN);
        mDeviceQR = (DeviceQR) intent.getSerializableExtra(KEY_DEVICE_QR);
        mDeviceInfo = intent.getParcelableExtra(KEY_DEVICE_INFO);
        m4gGridNetworkTimeout = intent.getIntExtra(KEY_GRID_TIMEOUT, 0);
        mIsLTE = intent.getIntExtra(KEY_IS_LTE, 0) == 1;
        mIntCountryCode = intent.getIntExtra(KEY_COUNTRY_CODE, -1);
        mIsSelectedRepeaterStationNet = intent.getBooleanExtra(KEY_IS_REPEATER_STATION, false);
        mRepeaterStationDeviceInfo = intent.getParcelableExtra(KEY_REPEATER_DEVICE_INFO);
        mRepeaterStationAccessPointInfo = intent.getParcelableExtra(KEY_REPEATER_ACCESS_POINT);
        mRepeaterStationBlacklist = intent.getParcelableArrayListExtra(KEY_REPEATER_BLACKLIST);
        mRepeaterStationWanCutOffScheduleInfo = intent.getParcelableExtra(KEY_REPEATER_WAN_CUT_OFF);
        // The scanner type travels as a Serializable enum. A missing one gives null, which is
        // skipped so that the DEFAULT set on the field is kept.
        AddDeviceRepeaterStationCaptureActivity.SCANNER_TYPE scannerType =
                (AddDeviceRepeaterStationCaptureActivity.SCANNER_TYPE) intent.getSerializableExtra(KEY_REPEATER_SCANNER_TYPE);
        if (scannerType != null) {
            mScannerType = scannerType;
        }
        LogUtil.feedback().i(TAG, "doInOnCreateMethod showType=" + mShowType + " deviceId=" + mDeviceId + " platform=" + mPlatform
                + " state=" + mState + " configType=" + mConfigType + " deviceQR=" + mDeviceQR);
        // The first page is shown only on a fresh start. After recreation the fragment manager
        // restores the pages itself, and replacing the container again would throw the restored
        // page away.
        if (savedInstanceState == null) {
            showFirstPage(intent);
        }
    }

    private void showFirstPage(Intent intent) {
        ArrayList<DeviceInfo> found = intent.getParcelableArrayListExtra(KEY_FOUND_DEVICES);
        // This is checked first: more than one LAN camera takes precedence over every other
        // choice.
        if (found != null && found.size() > 1) {
            pickFoundDevice(found);
            return;
        }
        // A camera added on the LAN only skips the pages altogether; addLanDevice logs it in and
        // closes the screen.
        if (mDeviceInfo != null && mDeviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD) {
            addLanDevice();
            return;
        }
        Fragment first;
        // Show types listed in STATE_PAGE_TYPES open the result page with their own type; any
        // other ID above 0 gets result page type 10.
        if (isStatePageType(mShowType)) {
            first = statePage(mShowType);
        } else if (mShowType == 14 && mDeviceId != 0) {
            // Logged in and saved by the caller: the camera is named next.
            DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(mDeviceId);
            // The stored record takes precedence. Without one, a new record uses the intent's user
            // name and password, which default to admin and an empty password.
            mDeviceInfo = deviceInfo != null ? deviceInfo
                    : newDeviceInfo(mDeviceId, intent.getStringExtra(KEY_USERNAME), intent.getStringExtra(KEY_PASSWORD));
            first = NewDeviceSetNicknameFragment.newInstance();
            first.setArguments(pageArguments(mDeviceInfo, null));
        } else if (mDeviceId > 0) {
            // A camera known by its ID (scanned, found nearby or on the LAN): the result page
            // checks it and logs in.
            first = statePage(10);
        } else {
            // With no ID known at all, the manual page lets the user type one.
            first = AddDevice4gManualFragment.newInstance();
        }
        // commitNow puts the first page in place before onCreate returns. It is not added to the
        // back stack, so back from it goes through popFragment and finishes the screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_add_device_container, first).commitNow();
    }

    /** Several cameras found on the LAN: the one the user picks goes to its result page; closing the list ends the add. */
    private void pickFoundDevice(List<DeviceInfo> found) {
        android.app.Dialog dialog = new android.app.Dialog(this);
        HomeDialogViews views = new HomeDialogViews(dialog, true);
        views.text(R.id.tv_dialog_title, getString(R.string.str_discover_device), null);
        for (DeviceInfo deviceInfo : found) {
            // Each option shows the camera's ID. Picking it copies the record, ID and platform
            // into the fields statePage reads before result page type 10 replaces the container.
            views.option(getString(R.string.str_save_qrcode_device_id, String.valueOf(deviceInfo.getnDevID())), v -> {
                dialog.dismiss();
                mDeviceInfo = deviceInfo;
                mDeviceId = deviceInfo.getnDevID();
                mPlatform = deviceInfo.getPlatformType();
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_add_device_container, statePage(10)).commitNow();
            });
        }
        views.text(R.id.tv_dialog_cancel, getString(R.string.str_close), v -> dialog.cancel());
        // Cancelling, by the close text or by back, finishes the screen. dismiss after a pick does
        // not fire this listener, so picking keeps the screen open.
        dialog.setOnCancelListener(d -> finish());
        dialog.show();
    }

    /**
     * A camera added on the LAN only (its own access point, a LAN search): logged in with its default
     * user, kept on the phone with its save type and LAN address, bound to no account; home shows it.
     */
    private void addLanDevice() {
        // A null or empty user name is treated as a camera with its default account: admin with an
        // empty password.
        if (mDeviceInfo.getStrUsername() == null || mDeviceInfo.getStrUsername().isEmpty()) {
            mDeviceInfo.setStrUsername("admin");
            mDeviceInfo.setStrPassword("");
        }
        showLoadingDialog(false, "", null);
        // The handler runs on the main looper, so the callback may touch views. Returning true
        // marks the message as handled.
        startLoginThread(new Handler(getMainLooper(), msg -> {
            dismissLoadingDialog();
            // 10000 is the success arg1 that startLoginThread sends; any other value means the
            // log-in failed.
            if (msg.arg1 == 10000) {
                // The online state and the time it changed are stamped on the record before
                // DeviceManager stores it.
                mDeviceInfo.setnOnLineStat(101);
                mDeviceInfo.setlOnLineStatChaneTime(System.currentTimeMillis());
                DeviceManager.getInstance().addLanDevice(mDeviceInfo);
                startActivity(new Intent(this, HomePageActivity.class).putExtra("KEY_REFRESH_LIST", true));
            } else {
                showToast(getString(R.string.str_connect_fail), Toast.LENGTH_SHORT);
            }
            // finish runs on success and on failure alike, so a failed LAN add closes the screen
            // right after the toast.
            finish();
            return true;
        }), mDeviceInfo);
    }

    private static boolean isStatePageType(int showType) {
        // A linear scan over the short table; an unlisted type gives false.
        for (int t : STATE_PAGE_TYPES) {
            if (t == showType) {
                return true;
            }
        }
        return false;
    }

    private AddDeviceStateFragment statePage(int showType) {
        // Model and support config come from the QR when there is one; otherwise the support
        // config falls back to mConfigType. A known platform is kept as it is. For example,
        // mPlatform 0 with a QR gives DEVICE_PLATFORM_TYPE_NEW, and mPlatform 0 without one stays
        // 0.
        String model = mDeviceQR != null ? mDeviceQR.getStrModel() : null;
        int supportConfig = mDeviceQR != null ? mDeviceQR.getConfigList() : mConfigType;
        int platform = mPlatform != 0 ? mPlatform : (mDeviceQR != null ? Defines.DEVICE_PLATFORM_TYPE_NEW : 0);
        // The fast PIN is null here; only onActivityResult passes one. The page counts as repeater
        // when the intent flag or the QR says so.
        return AddDeviceStateFragment.newInstance(mDeviceId, platform, mConfigType, showType, mBindToken, null, model, supportConfig,
                mIsSelectedRepeaterStationNet || (mDeviceQR != null && mDeviceQR.isRepeaterStation()));
    }

    private DeviceInfo newDeviceInfo(int deviceId, String username, String password) {
        // -1 goes in as the first constructor value. The address and port are fixed, the host name
        // is the ID plus a fixed suffix, and the save type marks a manual add. A null user name or
        // password becomes admin or empty.
        return new DeviceInfo(-1, deviceId, "", "192.168.1.1", 8800, username == null ? "admin" : username,
                password == null ? "" : password, "", deviceId + ".nvdvr.net", Defines.SERVER_SAVE_TYPE_ADD);
    }

    @Override
    protected int[] bindClickId() {
        // No views are registered for clicks on this screen, and onClicked does nothing.
        return new int[0];
    }

    @Override
    protected void onClicked(View v) {
    }

    @Override
    public void onBackPressed() {
        // Back walks the page stack instead of closing the screen at once.
        popFragment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a QR result that carries data is taken; any other result under this code is
        // dropped.
        if (requestCode == REQUEST_CODE_FAST_PIN && resultCode == AddDeviceRepeaterFastPinCaptureActivity.RESULT_CODE_QR && data != null) {
            DeviceQR stationQR = (DeviceQR) data.getSerializableExtra(AddDeviceRepeaterFastPinCaptureActivity.KEY_DEVICE_QR);
            if (stationQR != null) {
                mDeviceQR = stationQR;
                mBindToken = data.getStringExtra(AddDeviceRepeaterFastPinCaptureActivity.KEY_BIND_TOKEN);
                // The station's result page goes on the back stack with type 10, on the new
                // platform, with the QR's first config, fast PIN, model and config list, and the
                // repeater flag set.
                addFragmentToBackStack(AddDeviceStateFragment.newInstance(stationQR.getDeviceId(), Defines.DEVICE_PLATFORM_TYPE_NEW,
                        stationQR.getFirstConfig(), 10, mBindToken, stationQR.getStrFastPin(), stationQR.getStrModel(),
                        stationQR.getConfigList(), true));
            }
        } else if (requestCode == AuthorizeActivity.REQUEST_CODE_AUTHORIZE) {
            // Authorization results are passed on to whichever page is in the container; with no
            // page shown they are dropped.
            Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fl_add_device_container);
            if (shown != null) {
                shown.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Bumping every counter stops late results from threads and callbacks that are still
        // running from reaching the handlers of a closed screen. The HTTP queries are cancelled as
        // well.
        stopLoginThread();
        // Bumped directly because stopActivateDeviceThread would also try to dismiss the loading
        // dialog.
        mActivateThreadId++;
        stopQuery4GFlow();
        stopQuery4GType();
        stopQueryOldDeviceStateThread();
        super.onDestroy();
    }

    // region pages
    public void addFragmentToBackStack(Fragment fragment) {
        // Each page goes on the back stack under its class's simple name. commitAllowingStateLoss
        // lets a late callback change pages after onSaveInstanceState without a crash, but that
        // change is lost if the state is later restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_add_device_container, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    /** Back one page; from the first page the screen closes. */
    public void popFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // The first page is never on the back stack, so an empty stack means the screen itself is
        // closed.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            finish();
        }
    }

    /** Opens a page of the found camera: its ID, log-in and handle go with it. */
    public void nextPage(Fragment fragment, DeviceInfo deviceInfo, LoginHandle loginHandle) {
        // This overwrites any arguments the fragment already had.
        fragment.setArguments(pageArguments(deviceInfo, loginHandle));
        addFragmentToBackStack(fragment);
    }

    private Bundle pageArguments(DeviceInfo deviceInfo, LoginHandle loginHandle) {
        Bundle bundle = new Bundle();
        // Both refresh flags are always true. The device keys appear only when a device is given,
        // and the handle is put even when it is null.
        bundle.putBoolean("KEY_NEW_ADD_DEVICE", true);
        bundle.putBoolean("KEY_REFRESH_LIST", true);
        if (deviceInfo != null) {
            bundle.putInt("KEY_REFRESH_LIST_SINGLE_DEVICEID", deviceInfo.getnDevID());
            bundle.putString("KEY_REFRESH_LIST_SINGLE_DEVICE_USERNAME", deviceInfo.getStrUsername());
            bundle.putString("KEY_REFRESH_LIST_SINGLE_DEVICE_PASSWORD", deviceInfo.getStrPassword());
            bundle.putParcelable("KEY_LOGIN_DEVICE_INFO", deviceInfo);
            bundle.putInt("KEY_PLATFORM_TYPE", deviceInfo.getPlatformType());
        }
        bundle.putParcelable("KEY_LOGIN_HANDLE", loginHandle);
        // The model is added only when a QR with a model is present.
        if (mDeviceQR != null && mDeviceQR.getStrModel() != null) {
            bundle.putString("KEY_NEW_DEVICE_MODEL", mDeviceQR.getStrModel());
        }
        return bundle;
    }

    /** Sets the camera up again: back to its result page, which checks it anew. */
    public void configAgain(int configType) {
        mConfigType = configType;
        // The whole back stack is popped first. A fresh result page built with the new config type
        // then replaces the container, so the old first page is discarded as well.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_add_device_container, statePage(10)).commitAllowingStateLoss();
    }

    /** Puts the camera into the device list as it is and goes on to naming it. */
    public void addDeviceDirect(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        // A camera that is already in the list is not added again. Home opens refreshed on that ID
        // and this screen ends.
        if (DeviceManager.getInstance().isDeviceExistInList(deviceInfo.getnDevID())) {
            showToast(getString(R.string.str_device_already_exist), Toast.LENGTH_SHORT);
            Intent intent = new Intent(this, HomePageActivity.class);
            intent.putExtra("KEY_REFRESH_LIST", true);
            intent.putExtra("KEY_DEVICE_ID", deviceInfo.getnDevID());
            startActivity(intent);
            finish();
            return;
        }
        // addDeviceFromManually returning anything but 0 counts as failure; the toast shows and
        // the current page stays.
        if (DeviceManager.getInstance().addDeviceFromManually(deviceInfo) != 0) {
            showToast(getString(R.string.str_config_manual_add_device_failed), Toast.LENGTH_SHORT);
            return;
        }
        // The record is kept only after a successful add, and then the naming page opens with no
        // login handle.
        mDeviceInfo = deviceInfo;
        nextPage(NewDeviceSetNicknameFragment.newInstance(), deviceInfo, null);
    }
    // endregion

    // region log-in and activation
    public void startLoginThread(Handler handler, DeviceInfo deviceInfo) {
        // Type 0 is what the handler gets back in obj.
        startLoginThread(handler, deviceInfo, 0);
    }

    /** Logs in to the camera; handler gets 10407 (arg1 10000 on success, else arg2 the result), obj the type. */
    public void startLoginThread(Handler handler, DeviceInfo deviceInfo, int type) {
        // Each call takes a new generation id, so only the latest log-in can report its result.
        final int id = ++mLoginThreadId;
        new Thread(() -> {
            LoginHandle loginHandle = null;
            try {
                // An IOException leaves the handle null, which is reported as arg2 -257.
                loginHandle = Functions.SettingLogin(deviceInfo, AddDeviceActivity.this);
            } catch (IOException e) {
                LogUtil.e(TAG, "startLoginThread: " + e);
            }
            // The check comes after the blocking log-in, so a stop that arrives during the log-in
            // suppresses the result.
            if (id != mLoginThreadId || handler == null) {
                return;
            }
            Message msg = handler.obtainMessage(MSG_WHAT_LOGIN);
            // A result of 256 counts as success here; any other result, or no handle at all, gives
            // arg1 10001.
            if (loginHandle != null && loginHandle.getnResult() == 256) {
                msg.arg1 = 10000;
            } else {
                msg.arg1 = 10001;
                msg.arg2 = loginHandle != null ? loginHandle.getnResult() : -257;
            }
            // obj carries the caller's type, boxed as an Integer, so one handler can tell which of
            // its requests answered.
            msg.obj = type;
            Bundle data = new Bundle();
            data.putParcelable("KEY_LOGIN_DEVICE_INFO", deviceInfo);
            data.putParcelable("KEY_LOGIN_HANDLE", loginHandle);
            msg.setData(data);
            handler.sendMessage(msg);
        }).start();
    }

    public void stopLoginThread() {
        mLoginThreadId++;
    }

    /**
     * Activates a camera that has no password: sets a generated one on it, then reports 10172
     * with the camera's new log-in (arg1 10000), or arg1 10001 and the failure in arg2.
     */
    public void startActivateDeviceThread(Handler handler, DeviceInfo deviceInfo, LoginHandle loginHandle) {
        final int id = ++mActivateThreadId;
        // Both completion flags are reset at start, before the worker thread runs.
        mIsBindDeviceToServerFinished = false;
        mIsQueryCloudServiceInfoFinished = false;
        new Thread(() -> {
            LoginHandle handle = loginHandle;
            // The given handle is reused only if it holds a successful log-in; otherwise the
            // camera is logged in again.
            if (handle == null || handle.getnResult() != 256) {
                try {
                    handle = Functions.SettingLogin(deviceInfo, AddDeviceActivity.this);
                } catch (IOException e) {
                    LogUtil.e(TAG, "startActivateDeviceThread: " + e);
                }
            }
            int result = handle != null ? handle.getnResult() : -257;
            if (handle != null && result == 256) {
                String password = Functions.generateAutoPwd(false);
                // A generated password is set on the camera's account under the same user name,
                // using the handle from the log-in.
                AccountConfigInfo info = DeviceAccountSetting.setAccountConfig(deviceInfo, deviceInfo.getStrUsername(), password, 0, handle);
                result = info != null ? info.getnResult() : -257;
                if (result == 256) {
                    // The new password is kept on deviceInfo only when the camera accepted it, so
                    // a failed set leaves the old password in place.
                    deviceInfo.setStrPassword(password);
                    // Only cameras at or above the new platform are put in the list and bound to
                    // the server here; older platforms skip both.
                    if (deviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                        DeviceManager.getInstance().addDeviceFromManually(deviceInfo);
                        bindDeviceToServer(deviceInfo);
                    }
                }
            }
            // The stale check comes after the work. A stopped activation has still changed the
            // camera's password and the list; it only goes unreported.
            if (id != mActivateThreadId || handler == null) {
                return;
            }
            Message msg = handler.obtainMessage(MSG_WHAT_ACTIVATE_DEVICE);
            // arg2 always carries the last result: 256 on success, otherwise the log-in or
            // account-set failure, or -257 when no result came back.
            msg.arg1 = result == 256 ? 10000 : 10001;
            msg.arg2 = result;
            Bundle data = new Bundle();
            data.putParcelable("KEY_LOGIN_DEVICE_INFO", deviceInfo);
            data.putParcelable("KEY_LOGIN_HANDLE", handle);
            msg.setData(data);
            handler.sendMessage(msg);
        }).start();
    }

    /** Binds the activated new-platform camera to the account with its bind token; mIsBindDeviceToServerFinished once answered. */
    public void bindDeviceToServer(DeviceInfo deviceInfo) {
        // mBindToken is read at call time. The flag turns true on failure and on any response
        // alike, so it marks that an answer came, not that the bind succeeded.
        OkHttpUtil.bindDevice(deviceInfo.getnDevID(), mBindToken, deviceInfo.getStrUsername(), deviceInfo.getStrPassword(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "bindDevice: " + e);
                mIsBindDeviceToServerFinished = true;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : null;
                LogUtil.feedback().d(TAG, "bindDevice: " + body);
                mIsBindDeviceToServerFinished = true;
            }
        });
    }

    /** Drops a running activation's answer; dismiss also closes the loading dialog. */
    public void stopActivateDeviceThread(Handler handler, boolean dismiss) {
        // Only the generation counter moves; the worker thread runs to the end and its result is
        // dropped.
        mActivateThreadId++;
        if (dismiss) {
            dismissLoadingDialog();
        }
    }

    /** The generated password could not be set: the user sets one on the password page. */
    public void autoPwdFail(int errorCode, DeviceInfo deviceInfo) {
        LogUtil.feedback().e(TAG, "autoPwdFail errorCode=" + errorCode);
        showToast(getString(R.string.str_activation_fail), Toast.LENGTH_SHORT);
        // With no device the toast still shows, but no page opens.
        if (deviceInfo != null) {
            nextPage(com.ralnoto.v380.fragments.AddDeviceSetPwdFragment.newInstance(), deviceInfo, mLoginHandle);
        }
    }

    /** Puts an old-platform camera into the device list; the home screen commits it to the account. */
    public void startBindDevice(DeviceInfo deviceInfo) {
        // The work runs off the main thread. The flag turns true after the list call, whatever
        // that call returned.
        new Thread(() -> {
            DeviceManager.getInstance().addDeviceFromManually(deviceInfo);
            mIsBindDeviceToServerFinished = true;
        }).start();
    }

    /**
     * Asks the server whether the new camera comes with a pre-recorded cloud plan (preRecordService
     * above 0), where the build offers that entry; mIsQueryCloudServiceInfoFinished once answered.
     */
    public void queryIsSupportPreRecordService(int deviceId) {
        // Reset first, so a skipped or failed query leaves 0.
        preRecordService = 0;
        // In a build without this feature the query is marked finished at once, and no request is
        // made.
        if (!GlobalConfiguration.sIsSupportPreRecordedCloudStorageAndOneCentAiService) {
            mIsQueryCloudServiceInfoFinished = true;
            return;
        }
        OkHttpUtil.queryPreRecordService(deviceId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "queryPreRecordService: " + e);
                mIsQueryCloudServiceInfoFinished = true;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : null;
                LogUtil.feedback().d(TAG, "queryPreRecordService: " + body);
                try {
                    JSONObject json = new JSONObject(body);
                    // pre_record is read only when result is 0. A missing pre_record gives 0, and
                    // a missing result gives -1.
                    if (json.optInt("result", -1) == 0) {
                        preRecordService = json.optInt("pre_record");
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "queryPreRecordService: " + e);
                }
                // The flag is written last. Because it is volatile, a thread that sees it true
                // also sees the preRecordService written before it.
                mIsQueryCloudServiceInfoFinished = true;
            }
        });
    }
    // endregion

    // region 4G
    public void query4GFlow(Handler handler, String deviceId) {
        query4GFlow(handler, deviceId, 0);
    }

    /** handler gets 10180: arg1 10000 with the card record under KEY_4G_FLOW, arg2 as given. */
    public void query4GFlow(Handler handler, String deviceId, int arg2) {
        final int id = ++mQuery4GFlowId;
        int did;
        // An ID that is not a number is queried as 0.
        try {
            did = Integer.parseInt(deviceId);
        } catch (NumberFormatException e) {
            did = 0;
        }
        Query4gFlowUtils.query4GFlow(did, new Query4gFlowUtils.OnQuery4GFlow() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure sends arg1 10001 with no data bundle.
                if (id == mQuery4GFlowId && handler != null) {
                    handler.sendMessage(handler.obtainMessage(MSG_WHAT_GET_4G_FLOW, 10001, arg2));
                }
            }

            @Override
            public void onResponse(Device4GCardInfo device4GCardInfo) {
                if (id != mQuery4GFlowId || handler == null) {
                    return;
                }
                // Success needs a first data record. An answer without one sends 10001 with a null
                // KEY_4G_FLOW.
                Message msg = handler.obtainMessage(MSG_WHAT_GET_4G_FLOW, device4GCardInfo.getFirstData() != null ? 10000 : 10001, arg2);
                Bundle data = new Bundle();
                data.putSerializable("KEY_4G_FLOW", device4GCardInfo.getFirstData());
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }

    public void stopQuery4GFlow() {
        // Besides dropping answers through the counter, the request itself is cancelled.
        mQuery4GFlowId++;
        OkHttpUtil.cancelQuery4GFlow();
    }

    public void query4GType(Handler handler, Device4GCardInfo.DataBean dataBean) {
        query4GType(handler, dataBean, 0);
    }

    /** handler gets 10181: arg1 10000 with the record, its type information merged, under KEY_4G_TYPE. */
    public void query4GType(Handler handler, Device4GCardInfo.DataBean dataBean, int arg2) {
        final int id = ++mQuery4GTypeId;
        // The ICCID and device ID come from the card record, and the overseas test picks which
        // server is asked.
        OkHttpUtil.query4GType(dataBean.getIccid(), dataBean.getDev_id(), Query4gFlowUtils.isUseOverseaUrl(dataBean), this, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (id == mQuery4GTypeId && handler != null) {
                    handler.sendMessage(handler.obtainMessage(MSG_WHAT_GET_4G_TYPE, 10001, arg2));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : null;
                int arg1 = 10001;
                try {
                    JSONObject o = new JSONObject(body);
                    // Only an HTTP success with code 1000 counts. illegal_sim_tips equal to 20
                    // turns the flag on, and the same four values go into both the cache and the
                    // record that is sent back.
                    if (response.isSuccessful() && o.optInt("code") == 1000) {
                        Device4GCacheManager.getInstance().mergeTypeInfo(dataBean.getDev_id(), o.optInt("illegal_sim_tips") == 20,
                                o.optString("tips_char"), o.optInt("tips_second"), o.optString("apply_card_h5"));
                        dataBean.setTypeInfo(o.optInt("illegal_sim_tips") == 20, o.optString("tips_char"), o.optInt("tips_second"),
                                o.optString("apply_card_h5"));
                        arg1 = 10000;
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "query4GType: " + e);
                }
                // The stale check comes after the cache merge, so a stopped query still updates
                // the cache.
                if (id != mQuery4GTypeId || handler == null) {
                    return;
                }
                Message msg = handler.obtainMessage(MSG_WHAT_GET_4G_TYPE, arg1, arg2);
                Bundle data = new Bundle();
                // The record is sent on failure too, unchanged by this query.
                data.putSerializable("KEY_4G_TYPE", dataBean);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }

    public void stopQuery4GType() {
        mQuery4GTypeId++;
        OkHttpUtil.cancelQuery4GType();
    }

    public void goTo4GRecharge(Device4GCardInfo.DataBean dataBean) {
        // A null record opens nothing.
        if (dataBean == null) {
            return;
        }
        // The overseas test decides which recharge URL builder is used; both take the device ID
        // and ICCID.
        String url = Query4gFlowUtils.is4GOverseas(dataBean)
                ? OkHttpUtil.getOverseas4gRechargeUrl(this, dataBean.getDev_id(), dataBean.getIccid())
                : OkHttpUtil.get4gRechargeUrl(this, dataBean.getDev_id(), dataBean.getIccid());
        H5PayActivity.actionStart(this, url, 2);
    }
    // endregion

    // region old-platform device state
    public void startQueryOldDeviceStateThread(Handler handler, String deviceId) {
        startQueryOldDeviceStateThread(handler, deviceId, 0);
    }

    /** Asks the server whether the camera is online: handler gets 10182, arg1 10000 and arg2 1 online / 0 offline, obj the type. */
    public void startQueryOldDeviceStateThread(Handler handler, String deviceId, int type) {
        final int id = ++mQueryStateId;
        OkHttpUtil.queryDeviceOnlineState(deviceId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure reports arg1 10001 with arg2 -257.
                send(10001, -257);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : null;
                try {
                    JSONObject o = new JSONObject(body);
                    // HTTP success with result 0 gives 10000, with the online field as arg2 (0 if
                    // it is missing). Any other answer gives 10001 with the server's error_code,
                    // or -1.
                    if (response.isSuccessful() && o.optInt("result", -1) == 0) {
                        send(10000, o.optInt("online"));
                        return;
                    }
                    send(10001, o.optInt("error_code", -1));
                } catch (Exception e) {
                    // A body that can't be parsed, including a null one, also gives -1.
                    send(10001, -1);
                }
            }

            // Every outcome goes through here, so each one gets the stale-id check. The device ID
            // comes back in the data bundle and the type in obj.
            private void send(int arg1, int arg2) {
                if (id != mQueryStateId || handler == null) {
                    return;
                }
                Message msg = handler.obtainMessage(MSG_WHAT_DEVICE_STATE, arg1, arg2, type);
                Bundle data = new Bundle();
                data.putString("KEY_DEVICE_ID", deviceId);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        });
    }

    public void stopQueryOldDeviceStateThread() {
        mQueryStateId++;
        OkHttpUtil.cancelQueryDeviceOnlineState();
    }
    // endregion

    // region country and help
    public void showCountrySelectDialog(Runnable runnableAfterConfirm) {
        // The dialog opens with the current int code (-1 when none is set). Confirming stores both
        // codes before the follow-up runs, so the runnable sees the new ones.
        new CountrySelectDialogFragment(GlobalDefines.getLanguageType(this), mIntCountryCode, (twoLetterCountryCode, intCountryCode, dialog) -> {
            mIntCountryCode = intCountryCode;
            mTwoLetterCountryCode = twoLetterCountryCode;
            dialog.dismiss();
            if (runnableAfterConfirm != null) {
                runnableAfterConfirm.run();
            }
        }).show(getSupportFragmentManager(), "CountrySelectDialogFragment");
    }

    /** Takes the country from the IP location when the system gives none. */
    public void queryIpLocation() {
        OkHttpUtil.getIpLocation(null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "queryIpLocation: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() != null ? response.body().string() : null;
                try {
                    // optString gives an empty string for a missing country_code, so the previous
                    // value is kept then, and also when the body can't be parsed.
                    String code = new JSONObject(body).optString("country_code");
                    if (!code.isEmpty()) {
                        mTwoLetterCountryCode = code;
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "queryIpLocation: " + e);
                }
            }
        });
    }

    /** Scans a 4G camera's code: the scan screen for 4G cameras, once the camera may be used. */
    public void checkPermissionCamera() {
        // Without the permission this only asks for it, under REQUEST_CODE_CAMERA, and starts no
        // scan.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            Intent intent = new Intent(this, CaptureActivity.class);
            intent.putExtra(CaptureActivity.KEY_SCANNER_TYPE, CaptureActivity.TYPE_ADD_DEVICE_4G_NEW);
            startActivity(intent);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_description_content_scan_device_qrcode),
                    REQUEST_CODE_CAMERA, Manifest.permission.CAMERA);
        }
    }

    /** Offers customer service (IM) about this camera while it is being added. */
    public void checkIm(int deviceId, int platform) {
        // The platform is stored before refreshIm, which passes it on with the IM entry.
        mImPlatform = platform;
        refreshIm(String.valueOf(deviceId));
    }

    public void refreshIm(String deviceId) {
        // A null, empty or "0" ID is ignored. No IM entry is added and mImDid keeps its old value.
        if (deviceId == null || deviceId.isEmpty() || "0".equals(deviceId)) {
            return;
        }
        mImDid = deviceId;
        addImInfo(deviceId, mImPlatform, "add_device", 0);
    }

    public void dismissIm() {
        // The removal uses the stored ID, not the one passed to checkIm, so it removes the last
        // entry that was added.
        if (mImDid != null) {
            ImManager.getInstance(this).removeImInfo(mImDid);
            mImDid = null;
        }
    }
    // endregion
}
