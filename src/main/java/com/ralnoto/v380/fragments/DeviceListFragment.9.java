package com.ralnoto.v380.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.DeviceQR;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.ActivityManager;
import com.ralnoto.v380.activities.AdWebActivity;
import com.ralnoto.v380.activities.AddDeviceActivity;
import com.ralnoto.v380.activities.CaptureActivity;
import com.ralnoto.v380.activities.DeviceListSearchActivity;
import com.ralnoto.v380.activities.H5PayActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.LoginActivity;
import com.ralnoto.v380.activities.MessageCenterActivity;
import com.ralnoto.v380.activities.UCloudExchangeActivity2;
import com.ralnoto.v380.databinding.FragmentDeviceListBinding;
import com.ralnoto.v380.entities.DeviceGroupInfo;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.fragments.dialogfragments.PCLoginQRCodeDialog;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.ui.CommonSelectDeviceDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.widgets.DeviceListMoreDialog;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;

import pub.devrel.easypermissions.AfterPermissionGranted;

/**
 * Hosts the device list, with one DeviceListItemFragment per group, and handles scan results, the
 * ad banners and devices found by LAN search.
 */
public class DeviceListFragment extends BaseFragment<FragmentDeviceListBinding> {
    private HomePageActivity mHomePageActivity;
    private CommonSelectDeviceDialog mSelectDeviceDialog;
    private List<DeviceListItemFragment> mGroupItemFragmentList = null;

    /**
     * Static, so the selected group is shared by every instance and stays set after this fragment
     * is recreated.
     */
    public static int mSelectedGroupID = DeviceGroupInfo.GROUP_ID_DEFAULT;

    private int mCheckNetWorkAvailableThreadID = 0;
    private Comparable<Boolean> mCheckNetWorkAvailableCallback;

    private DeviceListMoreDialog mDeviceListMoreDialog = null;

    private int mCurrentScrollState = 0;

    /**
     * Index i picks the same position in two parallel JSON arrays stored in preferences, one of
     * links and one of jump types. If either string is empty or not JSON, i is out of range, or
     * the type is not numeric, the exception is caught and nothing happens.
     */
    public void showAdContent(int i) {
        SharedPreferences appSharePreferences = SPUtil.getAppSharePreferences(mHomePageActivity);
        String cloud_jump_link_list = appSharePreferences.getString("AD_LIST_JUMP_LINK_LIST", "");
        String cloud_jump_link_type_list = appSharePreferences.getString("AD_LIST_JUMP_TYPE_LIST", "");
        List<String> cloudLinkList = new ArrayList<>();
        List<String> cloudLinkTypeList = new ArrayList<>();
        String jumpLink;
        try {
            JSONArray jsonArray_yun_jump_link = new JSONArray(cloud_jump_link_list);
            for (int _i = 0; _i < jsonArray_yun_jump_link.length(); _i++) {
                cloudLinkList.add(jsonArray_yun_jump_link.opt(_i).toString());
            }
            // The link is read before the type array is parsed, so a link list shorter than i
            // aborts before the type is looked at.
            jumpLink = cloudLinkList.get(i);

            JSONArray jsonArray_yun_jump_link_type = new JSONArray(cloud_jump_link_type_list);
            for (int _i = 0; _i < jsonArray_yun_jump_link_type.length(); _i++) {
                cloudLinkTypeList.add(jsonArray_yun_jump_link_type.opt(_i).toString());
            }
            String jumpLinkType = cloudLinkTypeList.get(i);
            LogUtil.i("xdt_test_20200723", "jumpType = " + jumpLinkType + ",jumpLink = " + jumpLink);
            // Types 10 and 40 open the link in a web page, 20 and 30 open cloud storage purchase,
            // and 50 is the AI banner. Any other type does nothing.
            switch (Integer.valueOf(jumpLinkType)) {
                case 10:
                    if (jumpLink != null && jumpLink.length() > 0) {
                        AdWebActivity.actionStart(mHomePageActivity, jumpLink);
                    }
                    break;
                case 40:
                    if (jumpLink != null && jumpLink.length() > 0) {
                        AdWebActivity.actionStart(mHomePageActivity, jumpLink);
                    }
                    break;
                case 20:
                case 30:
                    GlobalDefines.sFromEnter = 1;
                    LogUtil.i("CloudClicked", "点击设备列表轮播广告" + " sFromEnter = " + GlobalDefines.sFromEnter);
                    if (GlobalDefines.isSupportNewCloudStorage()) {
                        mHomePageActivity.goToNewCloudStoragePurchasePage(mHomePageActivity, 0);
                    } else {
                        Intent intent = new Intent(mHomePageActivity, HomePageActivity.class);
                        GlobalDefines.isChangeFragment = true;
                        intent.putExtra("show_index", 1);
                        startActivity(intent);
                    }
                    break;
                case 50:
                    clickAIBanner(jumpLink);
                    break;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * An empty or null link does nothing. With at least one device that is not shared, a device
     * picker is shown; otherwise the AI page opens directly.
     */
    private void clickAIBanner(String jumpLink) {
        if (jumpLink != null && jumpLink.length() > 0) {
            // For example, a link "L" becomes
            // "L?from_app=<app>&language=<lang>&prefers=<mode>&type=summary". It assumes the link
            // has no query string of its own.
            String aiLink = jumpLink
                    + "?from_app=" + GlobalDefines.APP_TYPE
                    + "&language=" + OkHttpUtil.getLanguage(mAttachActivity)
                    + "&prefers=" + OkHttpUtil.getDarkModeStatusString(mAttachActivity)
                    + "&type=summary";
            // Shared devices are left out, so a list of only shared devices falls through to the
            // web page.
            List<DeviceInfoWithAlarmMessage> hasCloudServiceDeviceList = new ArrayList<>();
            List<DeviceInfoWithAlarmMessage> deviceList = DeviceManager.getInstance().getDeviceList();
            for (int i = 0; i < deviceList.size(); i++) {
                // 排除分享设备
                if (deviceList.get(i).getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE) {
                    hasCloudServiceDeviceList.add(deviceList.get(i));
                }
            }
            if (!hasCloudServiceDeviceList.isEmpty()) {
                if (null == mSelectDeviceDialog) {
                    mSelectDeviceDialog = new CommonSelectDeviceDialog(mHomePageActivity);
                }
                mSelectDeviceDialog.setDeviceInfoList(hasCloudServiceDeviceList);
                // The dialog is reused, but the list and listener are replaced on every click, so
                // the confirm handler always sees the current list.
                mSelectDeviceDialog.setOnBtnClickListener(new CommonSelectDeviceDialog.OnBtnClickListener() {

                    @Override
                    public void onClickCancel(Dialog dialog) {

                    }

                    @Override
                    public void onClickConfirm(Dialog dialog, DeviceInfoWithAlarmMessage deviceInfoWithAlarmMessage, int position) {
                        // The dialog can outlive the activity. Starting the pay flow on a
                        // finishing activity is skipped.
                        if (mHomePageActivity.isFinishing()) {
                            LogUtil.w("DeviceListFragment", "mSelectDeviceDialog onClickConfirm mHomePageActivity isFinishing!");
                            return;
                        }
                        GlobalDefines.sFromEnter = 20;
                        mHomePageActivity.startGetH5PayLinkAi(deviceInfoWithAlarmMessage);
                    }
                });
                mSelectDeviceDialog.show();
            } else {
                AdWebActivity.actionStart(mHomePageActivity, aiLink);
            }
        }
    }

    /**
     * Only old-platform devices report share info, and only when sAPPMode is 1 and network
     * requests are allowed. The result is only logged.
     */
    private void authorizedShareUpdateInfo(int cameraId, int platformType, String mobile, String cc, String lastTime) {
        if (platformType >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
            return;
        }
        LogUtil.d("WIFI_TAG", "112");
        if (GlobalDefines.sAPPMode == 1 && GlobalDefines.canRequestDataFromNetwork(mHomePageActivity)) {
            OkHttpUtil.updateShareInfo(cameraId,  mobile, cc, lastTime, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("DeviceListFragment", "updateShareInfo onFailure exception: " + e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseData = null;
                        if (response.body() != null) {
                            responseData = response.body().string();
                        }
                        if (null != responseData) {
                            LogUtil.i("DeviceListFragment", "updateShareInfo onResponse responseData: " + responseData);
                        }
                    }
                }
            });
        }
    }

    /**
     * Without network a toast is shown and nothing is sent. A failed request is only logged, with
     * no message to the user.
     */
    private void allowPCLogin(String cc) {
        LogUtil.d("WIFI_TAG", "113");
        if (GlobalDefines.canRequestDataFromNetwork(mHomePageActivity)) {
            OkHttpUtil.PCLogin(cc, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.i("DeviceListFragment", "PCLogin onFailure exception: " + e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseData = null;
                        if (response.body() != null) {
                            responseData = response.body().string();
                        }
                        if (null != responseData) {
                            LogUtil.i("DeviceListFragment", "PCLogin onResponse responseData: " + responseData);
                        }
                    }
                }
            });
        } else {
            mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_no_network), 0);
        }
    }

    /**
     * On the new platform with sAPPMode 0, every activity is finished and login is opened instead
     * of the scanner.
     */
    public void checkAccountLoginStatus() {
        if (GlobalConfiguration.sIsSupportNewPlatform && GlobalDefines.sAPPMode == 0) {
            mHomePageActivity.showToast(R.string.pls_login_account_first_before_add_device);
            ActivityManager.getActivityManager().finishAllActivity();
            LoginActivity.actionStart(mHomePageActivity);
        } else {
            checkPermissionCamera();
        }
    }

    /**
     * 检查扫码权限后打开扫码页面
     */
    @AfterPermissionGranted(108)
    private void checkPermissionCamera() {
        // The annotation makes EasyPermissions call this method again once request 108 is granted,
        // so it must stay without parameters. It only proceeds when the permission check passes.
        if (checkPermissionForScanDeviceQRCode(mHomePageActivity)) {
            if (mHomePageActivity != null) {
                mHomePageActivity.stopBLEDeviceSearch();
            }
            Intent intentScan = new Intent(mHomePageActivity, CaptureActivity.class);
            intentScan.putExtra("KEY_SCANNER_TYPE", 0);
            // Request code 2 must match the check in onActivityResult.
            startActivityForResult(intentScan, 2);
        }
    }

    /**
     * 扫一扫添加设备
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("DeviceListFragment", "onActivityResult requestCode:" + requestCode + ",resultCode : " + resultCode + ",data : " + data);
        // Result 1008 from the scanner ends here, before data is checked, so it needs no extras.
        if (requestCode == 2 && resultCode == 1008) {
            return;
        } else if (requestCode == 2 && data != null) {
            String qrCode = data.getStringExtra("KEY_QR_CODE");
            LogUtil.i("DeviceListFragment", "onActivityResult: key = " + qrCode);
            // RESULT_OK means a device code, which goes to the add device flow. Every other code
            // names a different kind of QR content.
            if (resultCode != Activity.RESULT_OK) {
                switch (resultCode) {
                    case 1001:
                        LogUtil.d("WIFI_TAG", "114");
                        if (GlobalDefines.canRequestDataFromNetwork(mHomePageActivity)) {
                            if (GlobalDefines.sAPPMode == 1) {
                                PCLoginQRCodeDialog pcLoginQRCodeDialog = new PCLoginQRCodeDialog();
                                pcLoginQRCodeDialog.show(mHomePageActivity.getSupportFragmentManager(), "PCLoginQRCodeDialog");
                                // The listener is set after show(). It keeps qrCode, which is sent
                                // to the PC login request only on confirm.
                                pcLoginQRCodeDialog.setLoginClickListener(new PCLoginQRCodeDialog.OnPCLoginClickListener() {
                                    @Override
                                    public void onConfirm() {
                                        allowPCLogin(qrCode);
                                    }
                                });
                            } else {
                                mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_not_login_toast), 0);
                            }
                        } else {
                            mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_no_network), 0);
                        }
                        break;
                    case 1002:
                    case 1003:
                        H5PayActivity.startGetH5PayLink("new-disk", mHomePageActivity);
                        break;
                    case 1004:
                        String codeType = data.getStringExtra("KEY_QR_CODE_TYPE");
                        int exchangeDeviceId = data.getIntExtra("KEY_EXCHANGE_DEVICE_ID", 0);
                        int scannerType = data.getIntExtra("KEY_SCANNER_TYPE", 0);
                        LogUtil.i("exchange_code_tag", "DeviceListFragment codeType = " + codeType + ", deviceId = " + exchangeDeviceId + ", scannerType = " + scannerType);
                        // Exchange codes carry their type, device ID and scanner type from the
                        // scanner. A missing device ID defaults to 0.
                        UCloudExchangeActivity2.actionStart(mHomePageActivity, qrCode, codeType, exchangeDeviceId, scannerType, true);
                        break;
                    case 1005:
                        mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_not_login_toast), 0);
                        break;
                    case 1006:
                        AddDeviceActivity.actionStart(mHomePageActivity, AddDeviceActivity.ConfigType.REPEATER, qrCode);
                        break;
                    case 1007:
                        // Only a low-power Wi-Fi device QR is accepted here. A null or other QR
                        // shows the unknown code toast.
                        DeviceQR deviceQR = (DeviceQR) data.getSerializableExtra("KEY_DEVICE_QR");
                        if (deviceQR != null && deviceQR.isWiFiLowPower()) {
                            AddDeviceActivity.actionStart(mHomePageActivity,
                                    AddDeviceActivity.ConfigType.OTHER, deviceQR);
                        } else {
                            mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_qr_code_unknown), 0);
                        }
                        break;
                    default:
                        mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_qr_code_unknown), 0);
                        break;
                }
            } else {
                GlobalDefines.sIsFromAddWayLayout = true;
                AddDeviceActivity.actionStart(mHomePageActivity);
            }
        }
    }

    /**
     * The dialog and its listener are built once and reused.
     */
    private void showMoreMenu() {
        if (null == mDeviceListMoreDialog) {
            mDeviceListMoreDialog = new DeviceListMoreDialog(getContext());
            mDeviceListMoreDialog.setListener(new DeviceListMoreDialog.IMorePopupWindow() {
                @Override
                public void onClickScan() {
                    checkPermissionCamera();
                }

                @Override
                public void onClickAdd() {
                    gotoActivity(AddDeviceActivity.class);
                }
            });
        }
        mDeviceListMoreDialog.show();
    }


    /**
     * Adding a device goes through the login check first, not straight to the scanner.
     */
    private void showMoreMenuLayout() {
        mHomePageActivity.showMoreMenu(new HomePageActivity.MoreMenuClickListener() {
            @Override
            public void onClickAddDevice() {
                checkAccountLoginStatus();
            }

            @Override
            public void onClickSearchDevice() {
                DeviceListSearchActivity.actionStart(mHomePageActivity);
            }

            @Override
            public void onClickMsgCenter() {
                GlobalDefines.setIgnoreShareTips(true);
                MessageCenterActivity.actionStart(mHomePageActivity);
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    private void hintKbTwo(View view) {
        // Nothing happens once the fragment is detached.
        Activity activity = getActivity();
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 检查网络状态
     */
    private void checkNetWorkAvailable(Comparable<Boolean> callback) {
        // Each check gets a new ID and replaces the stored callback, so only the latest callback
        // is kept.
        mCheckNetWorkAvailableThreadID++;
        this.mCheckNetWorkAvailableCallback = callback;
        new CheckNetWorkAvailableThread(mCheckNetWorkAvailableThreadID).start();
    }

    /**
     * 停止检查网络
     */
    private void stopCheckNetWorkAvailableThread() {
        // Stopping only advances the ID; no thread is interrupted or joined here.
        mCheckNetWorkAvailableThreadID++;
    }

    public static void setSelectedGroupID(int selectedGroupID) {
        LogUtil.i("DeviceListFragment", "setSelectedGroupID groupID = " + selectedGroupID);
        DeviceListFragment.mSelectedGroupID = selectedGroupID;
    }

    public static int getSelectedGroupID() {
        return DeviceListFragment.mSelectedGroupID;
    }

    /**
     * Null or empty input does nothing. New-platform devices are marked as LAN search devices and
     * added one at a time, and the rest are added in one batch.
     */
    public void addLanDevice(ArrayList<DeviceInfo> devices) {
        if (devices != null && devices.size() > 0) {
            ArrayList<DeviceInfo> arrayList = new ArrayList<>();
            // 新平台设备单独加入局域网设备管理
            for (DeviceInfo device : devices) {
                if (device == null) {
                    continue;
                }
                if (device.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                    device.setnSaveType(Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH);
                    DeviceManager.getInstance().addLanDevice(device);
                } else {
                    arrayList.add(device);
                }
            }

            if (arrayList.size() > 0) {
                DeviceManager.getInstance().addDeviceListFromLanSearchAndReturnNewDevice(arrayList);
            }
            LogUtil.i("xdt_test_20210916", "refreshDeviceListData(true)3");
            // The flag is set before the refresh so that the refresh is not delayed.
            GlobalDefines.sUpdateImmediately = true;
            updateListDataAndUI(true);
            if (GlobalDefines.sAPPMode == 1) {
                if (devices.size() > 0) {
                    LogUtil.d("DeviceListFragment", "startBindDeviceListToServiceThread");
                    // Binding gets the full input list, new-platform devices included.
                    startBindDeviceListToServiceThread(devices);
                }
            }
            if (devices != null && devices.size() > 0) {
                // IDs are joined with a full-width comma for the toast. For example, 101 and 202
                // give "101，202".
                StringBuffer sb = new StringBuffer();
                List<Integer> devIds = new ArrayList<>();
                for (int i = 0; i < devices.size(); i++) {
                    if (i == 0) {
                        sb.append(devices.get(i).getnDevID());
                    } else {
                        sb.append("，" + devices.get(i).getnDevID());
                    }
                    devIds.add(devices.get(i).getnDevID());
                }
                mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_new_add_device) + sb.toString(), 0);
                mHomePageActivity.queryDeviceType(devIds, false);
            }
        }
    }

    /**
     * Returns devices still to add: ID 0 is dropped, devices already in the list (matched by ID)
     * are dropped, and new-platform devices are kept only when the new platform is supported and
     * the phone is on a Wi-Fi whose name starts with "HSC_".
     */
    private ArrayList<DeviceInfo> deviceFilter(List<DeviceInfo> devices) {
        ArrayList<DeviceInfo> arrayList = new ArrayList<>();
        String currentWiFiName = mHomePageActivity.getCurrentWiFiName();
        // 仅在连接设备热点(HSC_)时保留新平台设备
        boolean isConnectHSCWiFi = currentWiFiName != null && currentWiFiName.startsWith("HSC_");
        for (DeviceInfo deviceInfo : devices) {
            int iID = deviceInfo.getnDevID();
            // The && binds tighter than ||, so the platform rule applies only to new-platform
            // devices, and ID 0 is dropped for every platform.
            if (iID == 0
                    || ((!GlobalConfiguration.sIsSupportNewPlatform) || !isConnectHSCWiFi) && deviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                continue;
            }
            boolean isAdded = false;
            // The device list is read again for every candidate, so the cost is candidates times
            // the list size.
            List<DeviceInfoWithAlarmMessage> deviceList = DeviceManager.getInstance().getDeviceList();
            for (DeviceInfoWithAlarmMessage baseDevice : deviceList) {
                if (baseDevice == null) {
                    continue;
                }
                if (iID == baseDevice.getnDevID()) {
                    isAdded = true;
                    break;
                }
            }
            if (isAdded) {
                continue;
            }
            arrayList.add(deviceInfo);
        }
        return arrayList;
    }

    /**
     * Synchronized because updates can come from several threads. Action 0 refreshes all groups, 1
     * one group, 2 one device in one group, 3 an alarm and 4 an OTA state in every group. Unknown
     * actions are ignored.
     */
    public synchronized void notifyDeviceListData(int actionType, int groupIndex, DeviceInfo deviceInfo) {
        LogUtil.i("DeviceListFragment", "notifyDeviceListData mCurrentScrollState = " + mCurrentScrollState);
        // Updates are dropped, not queued, while the list is scrolling (state 1), before the group
        // fragments exist, or when there are no devices.
        if (mGroupItemFragmentList == null || mCurrentScrollState == 1 || DeviceManager.getInstance().isDeviceListEmpty()) {
            return;
        }
        LogUtil.i("DeviceListFragment", "notifyDeviceListData refreshType = " + actionType + ", groupIndex = " + groupIndex);
        switch (actionType) {
            case 0:
                for (int i = 0; i < mGroupItemFragmentList.size(); i++) {
                    LogUtil.i("DeviceListFragment", "notifyDeviceListData(all) -> i = " + i + ", mSelectedGroupID = " + mSelectedGroupID);
                    mGroupItemFragmentList.get(i).notifyDeviceListAdapterData(0, null);
                }
                break;
            case 1:
                LogUtil.i("DeviceListFragment", "notifyDeviceListData(group) groupIndex = " + groupIndex);
                // An out-of-range group index is ignored silently.
                if (groupIndex >= 0 && groupIndex < mGroupItemFragmentList.size()) {
                    mGroupItemFragmentList.get(groupIndex).notifyDeviceListAdapterData(1, null);
                }
                break;
            case 2:
                LogUtil.i("DeviceListFragment", "notifyDeviceListData(device) groupIndex = " + groupIndex);
                if (groupIndex >= 0 && groupIndex < mGroupItemFragmentList.size() && deviceInfo != null) {
                    mGroupItemFragmentList.get(groupIndex).notifyDeviceListAdapterData(2, deviceInfo);
                }
                break;
            case 3:
                if (deviceInfo != null) {
                    for (int i = 0; i < mGroupItemFragmentList.size(); i++) {
                        mGroupItemFragmentList.get(i).notifyDeviceListAdapterData(3, deviceInfo);
                    }
                } else {
                    LogUtil.e("DeviceListFragment", "notifyDeviceListData(alarm) deviceInfo = null!!");
                }
                break;
            case 4:
                if (deviceInfo != null) {
                    for (int i = 0; i < mGroupItemFragmentList.size(); i++) {
                        mGroupItemFragmentList.get(i).notifyDeviceListAdapterData(4, deviceInfo);
                    }
                } else {
                    LogUtil.e("DeviceListFragment", "notifyDeviceListData(ota) deviceInfo = null!!");
                }
                break;
        }
    }
}
