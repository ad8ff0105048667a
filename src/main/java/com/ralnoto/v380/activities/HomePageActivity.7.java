package com.ralnoto.v380.activities;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.databinding.ActivityHomePageBinding;
import com.ralnoto.v380.entities.SearchDeviceInfo;
import com.ralnoto.v380.entities.WifiScanInfo;
import com.ralnoto.v380.fragments.DeviceListFragment;
import com.ralnoto.v380.fragments.dialogfragments.SearchNearbyDeviceDialog;
import com.ralnoto.v380.ui.nearbydevice.NearbyDeviceInfo;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.ble.BluetoothUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Home screen that polls for nearby devices and offers them in a dialog. Polling runs on a Timer
 * thread that repeats every 60 s. It covers device APs and LAN APs over Wi-Fi, plus a BLE scan
 * started once per polling session.
 */
public class HomePageActivity extends BaseActivity<ActivityHomePageBinding> {
    private List<ScanResult> mScanWifiListAP;
    private List<ScanResult> mScanWifiListWifi;
    private List<WifiScanInfo> mScanInfoAP;
    private List<WifiScanInfo> mScanInfoWifi;
    private List<BluetoothDevice> mScanInfoBle;

    private WifiManager mWifiManager;

    private Timer mPollingDiscoverDeviceTimer;
    /**
     * Generation counter for the polling timer. Each start or stop increments it, so a TimerTask
     * holding an older value returns without scanning.
     */
    private int mPollingDiscoverDeviceTimerId;
    private boolean mIsPollingDiscoverDevice = false;
    private DeviceListFragment mDeviceListFragment;

    private SearchNearbyDeviceDialog mSearchNearbyDeviceDialog;
    private int mScanNearbyDeviceThreadID;
    /**
     * showNearByDialog only acts while this is 0. At any other value the new device list is
     * dropped, not queued.
     */
    private int mCurrentIndex = 0;

    // 搜索到的设备列表
    private final List<SearchDeviceInfo> mSearchDeviceInfoList;
    private ScanCallback mScanCallback;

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
}
