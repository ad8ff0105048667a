package com.ralnoto.v380.activities;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.defines.IoTDevAbilityDefines;
import com.ralnoto.sdk.objects.DeviceAsSearch;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.DeviceScanner;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityHomePageBinding;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.entities.SearchDeviceInfo;
import com.ralnoto.v380.entities.WifiScanInfo;
import com.ralnoto.v380.fragments.DeviceListFragment;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.ui.DiscoverDeviceDialog;
import com.ralnoto.v380.ui.nearbydevice.NearbyDeviceInfo;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Home screen that discovers nearby devices over AP Wi-Fi scans and the LAN, and offers the ones
 * not yet added in a discovery dialog. mSearchDeviceInfoList is shared across threads and is only
 * touched under its own lock.
 */
public class HomePageActivity extends BaseActivity<ActivityHomePageBinding> {
    private DeviceListFragment mDeviceListFragment;
    private int mScanNearbyDeviceThreadID;
    private boolean mIsPollingDiscoverDevice;
    private DiscoverDeviceDialog mDiscoverDeviceDialog;
    private final List<SearchDeviceInfo> mSearchDeviceInfoList;
    private List<WifiScanInfo> mScanInfoAP;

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
}
