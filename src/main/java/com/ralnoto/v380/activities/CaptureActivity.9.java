package com.ralnoto.v380.activities;

import android.bluetooth.le.ScanCallback;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.DeviceQR;
import com.ralnoto.sdk.tools.DeviceScanner;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.v380.R;
import com.ralnoto.v380.adapters.AddDeviceScanNearbyDeviceAdapter;
import com.ralnoto.v380.databinding.ActivityQrCodeNewBinding;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.entities.SearchDeviceInfo;
import com.ralnoto.v380.entities.ShareDeviceQrInfo;
import com.ralnoto.v380.entities.WifiScanInfo;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.sdk.manager.InstructionManager;
import com.ralnoto.v380.ui.SearchingLocalDeviceDialog;
import com.ralnoto.v380.utils.DimenUtil;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.ble.BluetoothUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class CaptureActivity extends BaseActivity<ActivityQrCodeNewBinding> {

    private boolean mIsFold;
    private boolean mIsLanSearching;

    private final List<SearchDeviceInfo> mSearchDeviceInfoList;
    private final List<SearchDeviceInfo> mSearchBleDeviceInfoList;
    private AddDeviceScanNearbyDeviceAdapter mScanNearbyDeviceAdapter;
    private boolean mIsSearching;
    private boolean mIsSearchingBle;
    private DeviceSearchThread mDeviceSearchThread;
    private int mScanNearbyDeviceThreadID;
    private ScanCallback mScanCallback;
    private int mLanSearchID;
    private int mDiscoveryTipsTxtCurPos;
    private int[] mDiscoveryTipsTxtResIdArray;
    private SearchingLocalDeviceDialog mSearchingLocalDeviceDialog;
    private int mLoginThreadID;
    private LoginThread mLoginThread;

    private int loginType;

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
                return wifiScanInfo2.getScanResult().level - wifiScanInfo1.getScanResult().level;
            }
        });
    }

    /**
     * Returns a new list of discovered entries whose device ID is not already in DeviceManager's
     * list; the input list is not changed.
     */
    private List<SearchDeviceInfo> filterDeviceListExist(List<SearchDeviceInfo> newList) {
        List<SearchDeviceInfo> mResultList = new ArrayList<>();
        for (SearchDeviceInfo searchDeviceInfo : newList) {
            int deviceID = 0;
            // The nearby (AP) info takes precedence. If it is present but has no name, the ID
            // stays 0 and the DeviceInfo is not consulted.
            if (searchDeviceInfo.getNearbyDeviceInfo() != null) {
                if (searchDeviceInfo.getNearbyDeviceInfo().getName() != null) {
                    deviceID = GlobalDefines.parseDeviceIDFormAPName(searchDeviceInfo.getNearbyDeviceInfo().getName());
                }
            } else if (searchDeviceInfo.getDeviceInfo() != null) {
                deviceID = searchDeviceInfo.getDeviceInfo().getnDevID();
            }
            // Entries whose ID cannot be resolved are dropped, not kept as new devices.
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
        if (mIsSearching) {
            return;
        }
        // The new thread gets a fresh ID, so any earlier thread no longer holds the current one.
        mScanNearbyDeviceThreadID++;
        mIsSearching = true;
        mDeviceSearchThread = new DeviceSearchThread(mScanNearbyDeviceThreadID);
        mDeviceSearchThread.start();
    }

    public void stopDeviceSearchThread() {
        LogUtil.d("CaptureActivity", "stopDeviceSearchThread() called");
        // Bumped even when not searching, so a thread started with the previous ID never matches
        // the current ID again.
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


    /**
     * Merges each BLE entry with the nearby entry of the same device ID, so one device is listed
     * once, under the BLE list.
     */
    private void onNearbyDeviceFound() {
        LogUtil.d("CaptureActivity", "onNearbyDeviceFound() called");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                for (int i = 0; i < mSearchBleDeviceInfoList.size(); i++) {
                    int bleDeviceId = BluetoothUtils.getDeviceIdFromBleName(mSearchBleDeviceInfoList.get(i).getBleDevice());
                    for (int j = 0; j < mSearchDeviceInfoList.size(); j++) {
                        // The break right after remove(j) keeps the loop from reading past the
                        // shifted index. Each BLE entry takes at most one match.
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
        return EasyPermissions.hasPermissions(this, concat(BluetoothUtils.getBlueToothPermissions(), new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"})) && BluetoothUtils.isBlueToothOpen() && com.ralnoto.v380.utils.GlobalDefines.isAcceptedUserAgreementAndPrivacy(this);
    }


    public void startBLEDeviceSearch() {
        LogUtil.i("CaptureActivity", "startBLEDeviceSearch 是否正在扫描：" + mIsSearchingBle);
        if (mIsSearchingBle) {
            stopBLEDeviceSearch();
        }
        boolean startScan = BluetoothUtils.startLeScan(getScanCallback());
        LogUtil.i("CaptureActivity", "扫描蓝牙设备：" + (startScan ? "成功" : "失败"));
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
                // Results that arrive after stopBLEDeviceSearch cleared the flag are ignored.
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
                // If a nearby entry has the same ID, its info is copied onto the BLE entry and the
                // nearby entry is removed, so the device is shown once.
                for (int i = 0; i < mSearchDeviceInfoList.size(); i++) {
                    if (mSearchDeviceInfoList.get(i).getDeviceStrId().equals(String.valueOf(deviceId))) {
                        // Searches from the end, so the entry just appended is matched before
                        // older entries with the same ID.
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

        if (discoveryFinish) {
            // When discovery ends, the tips are replaced by a single message: the found or
            // none-nearby text.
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
                // -1 only when folded with the add-ways panel hidden; otherwise 4. This matches
                // the more-than-4 threshold for the "more devices" button.
                mScanNearbyDeviceAdapter.setShowMaxSize(mIsFold && !scanWaysIsShow ? -1 : 4);
            }
            binding.gvDiscoveredDevices.setVisibility(View.VISIBLE);

            if (mIsFold) {
                binding.tvMoreDevices.setText(scanWaysIsShow ? R.string.add_device_more_devices : R.string.add_device_see_nearby_devices);
                binding.tvMoreDevices.setPadding(0, scanWaysIsShow ? DimenUtil.dp2pxInt(this, 10) : 0, 0, scanWaysIsShow ? 0 : DimenUtil.dp2pxInt(this, 10));
                binding.tvMoreDevices.setVisibility(nearbySize + bleNearbySize > 4 ? View.VISIBLE : View.GONE); //超过4个设备时会出现查看更多搜索设备按钮，可以通过查看更多展开所有设备
                binding.tvMoreAddWays.setVisibility(scanWaysIsShow ? View.GONE : View.VISIBLE);
                binding.tvInputDid.setVisibility(addWaysVisibility);
            } else {
                // Unfolded, the add-ways panel is hidden as soon as any device is found.
                binding.svAddWays.setVisibility(View.GONE);
                binding.tvMoreDevices.setText(R.string.add_device_more_devices);
                binding.tvMoreDevices.setPadding(0, 0, 0, DimenUtil.dp2pxInt(this, 10));
                binding.tvMoreDevices.setVisibility(nearbySize + bleNearbySize > 4 ? View.VISIBLE : View.GONE);
                binding.tvMoreAddWays.setVisibility(View.VISIBLE);
                binding.tvInputDid.setVisibility(View.GONE);
            }
            binding.llBottom.setVisibility(View.VISIBLE);
        } else {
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
        // The dialog is built once and reused. Cancelling it stops the LAN search.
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
        // The ID is bumped before the new thread starts, so it never shares an ID with a thread
        // started earlier.
        mLanSearchID++;
        mIsLanSearching = true;
        new LanSearchThread(mLanSearchID).start();
    }

    public void stopLanSearch() {
        LogUtil.d("CaptureActivity", "stopLanSearch");
        // Bumped unconditionally, like the other stop methods. DeviceScanner is reset only if a
        // LAN search was running.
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

    /**
     * A running login thread is not stopped here. Its ID simply stops being the current one.
     */
    public void startLoginThread(Handler handler, DeviceInfo deviceInfo, String password) {
        mLoginThreadID++;
        mLoginThread = new LoginThread(handler, deviceInfo, password, mLoginThreadID);
        mLoginThread.start();
    }

    public void stopLoginThread() {
        // This is also the loading dialog's cancel action (see handleLanDeviceClick), which resets
        // loginType as well.
        mLoginThreadID++;
        if (mLoginThread != null) {
            mLoginThread.interrupt();
            mLoginThread = null;
        }

        loginType = 0;
    }

    public void handleLanDeviceClick(Handler handler, SearchDeviceInfo searchDeviceInfo) {
        LogUtil.d("CaptureActivity", "handleLanDeviceClick() called with: searchDeviceInfo = [" + searchDeviceInfo + "]");
        // New-platform devices go straight to the add flow with save type IOT LAN ADD. The scan
        // result is passed only if there is nearby AP info.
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
            // Every other case, including entries with no DeviceInfo, tries a login with no
            // password, under loginType 2.
            showLoadingDialog(false, "", this::stopLoginThread);
            loginType = 2;
            startLoginThread(handler, searchDeviceInfo.getDeviceInfo());
        }
    }

    private boolean handleBrowserInstruction(String result) {
        // Only when the instruction switch is on and the result contains "manual". The URL opens
        // with app_id appended and this activity finishes. A true return tells the caller the
        // result was consumed.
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
        // The default reply. It stays {"code":-1} if the switch is off, the prefix is unknown, or
        // parsing throws.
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
                    // A non-zero numeric model ID wins. Otherwise the string model is used unless
                    // it is empty or the literal "null".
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
                // code becomes 0 only for a non-empty ID that DeviceManager accepts. Only then is
                // a "data" object added.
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

}
