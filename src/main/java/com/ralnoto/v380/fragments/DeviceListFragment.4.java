package com.ralnoto.v380.fragments;
import android.Manifest;
import android.view.View;
import com.google.android.material.tabs.TabLayout;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.V380Application;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.databinding.FragmentDeviceListBinding;
import com.ralnoto.v380.entities.DeviceGroupInfo;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.sdk.manager.PushManager;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.ble.BluetoothUtils;
import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class DeviceListFragment extends BaseFragment<FragmentDeviceListBinding> {

    private HomePageActivity mHomePageActivity;

    /**
     * The field is volatile. Callers read it once into a local, so the size check and the lookup
     * use the same list.
     */
    private volatile List<DeviceInfoWithAlarmMessage> mCurrentGroupDeviceListData = null;
    private List<DeviceGroupInfo> mDeviceGroupList = null;
    private List<DeviceListItemFragment> mGroupItemFragmentList = null;


    public boolean mIsLanSearching = false; // true while a LAN device search is running
    private boolean isClosePushTipClicked = false;

    private void startDiscoverDevice() {
        String[] permissionsBLE = BluetoothUtils.getBlueToothPermissions();
        String[] permissionsLocation = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // The search needs all five conditions: Bluetooth permission, Bluetooth on, location
        // permission, GPS on and the Wi-Fi switch. If any one is missing, no search starts.
        if (!EasyPermissions.hasPermissions(mHomePageActivity, permissionsBLE) || !(BluetoothUtils.isBlueToothOpen()) || !EasyPermissions.hasPermissions(mHomePageActivity, permissionsLocation) || !mHomePageActivity.getGpsStatus(mHomePageActivity) || !mHomePageActivity.checkWifiSwitchStatus(mHomePageActivity)) {
            // Missing permission or switch: ask for it unless the user chose to ignore the dialog
            if (!SPUtil.getPermissionDialogIgnore(mHomePageActivity)) {
                mHomePageActivity.checkPermissionsDiscoverNearbyDevices(2);
            }
            // The pull-to-refresh spinner is stopped on this path too. Otherwise it would keep
            // spinning with no search behind it.
            binding.refreshLayout.refreshComplete();
        } else {
            mHomePageActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    // Cancelling the loading dialog clears the search flag and ends the refresh.
                    // The polling itself is not stopped here.
                    mIsLanSearching = false;
                    binding.refreshLayout.refreshComplete();
                }
            });
            // The flag is set before polling starts, so anything checking it during the first poll
            // already sees true.
            mIsLanSearching = true;
            mHomePageActivity.startPollingDiscoverDevice(false);
        }
    }

    public void showAppropriateView() {
        if (null == binding) {
            return;
        }
        if (null != mCurrentGroupDeviceListData) {
            LogUtil.d("DeviceListFragment", "showAppropriateView mCurrentGroupDeviceListData.size = " + mCurrentGroupDeviceListData.size());
        }
        if (DeviceManager.getInstance().isDeviceListEmpty()) {
            showWithoutDeviceLayout();
        } else {
            binding.llGroupListLayout.setVisibility(View.VISIBLE);
            binding.vpDeviceList.setVisibility(View.VISIBLE);

            // Checking visibility first means IP updates and online checks are restarted only on
            // the change from empty to non-empty. Repeated calls do not restart them.
            if (binding.llDeviceListNoDeviceLayout.getVisibility() == View.VISIBLE) {
                LogUtil.d("DeviceListFragment", "showAppropriateView \u5237\u65b0IP\u548c\u5728\u7ebf\u72b6\u6001");
                // Leaving the empty layout: resume IP updates and online state checks
                binding.llDeviceListNoDeviceLayout.setVisibility(View.GONE);
                startIpUpdate();
                startOnlineStateCheck();
            }
            // The push tip needs all of these: app mode 1, notifications enabled, no push message
            // received yet, and the tip not closed by the user.
            if (GlobalDefines.sAPPMode == 1 && GlobalDefines.isNotificationEnable(mAttachActivity) && !PushManager.isRecvMsg && !isClosePushTipClicked) {
                binding.llPushTips.setVisibility(View.VISIBLE);
                binding.clPushTips.setVisibility(View.VISIBLE);
                PushManager.sIsShowPushMsgTips = true;
            } else {
                binding.llPushTips.setVisibility(View.GONE);
                binding.clPushTips.setVisibility(View.GONE);
                // The tip-shown flag is cleared only when notifications are disabled. If the tip
                // is hidden for another reason, the flag keeps its value.
                if (!GlobalDefines.isNotificationEnable(mAttachActivity) && PushManager.sIsShowPushMsgTips) {
                    PushManager.sIsShowPushMsgTips = false;
                }
            }
            showBottomBannerAd(true);
            LogUtil.d("LOADTEST", "notifyDeviceListDataSetChanged 02");
            notifyDeviceListData(0, 0, null);
            LogUtil.i("DeviceListFragment", "showAppropriateView \u8bbe\u5907\u5217\u8868\u4e0d\u4e3a\u7a7a");

            // Re-register push at most every two minutes unless an immediate update is requested
            if (PushManager.isRecvMsg && (System.currentTimeMillis() - GlobalDefines.sLatestUpdateTime > 60 * 2 * 1000 || GlobalDefines.sUpdateImmediately == true)) {
                // This runs only after a push message has been received. 60 * 2 * 1000 = 120000 ms
                // since sLatestUpdateTime.
                PushManager.getInstance().updatePush(mHomePageActivity);
            }

        }
    }

    /**
     * Shows the layout for an empty device list.
     */
    public void showWithoutDeviceLayout() {
        LogUtil.d("DeviceListFragment", "showWithoutDeviceLayout");
        binding.llGroupListLayout.setVisibility(View.GONE);
        binding.vpDeviceList.setVisibility(View.GONE);
        binding.llPushTips.setVisibility(View.GONE);
        binding.clPushTips.setVisibility(View.GONE);
        // The permission hint is shown only while discovery permissions are missing.
        binding.tvAddDevicePermissionTips.setVisibility(!mHomePageActivity.hasPermissionsDiscoverNearbyDevices() ? View.VISIBLE : View.GONE);
        binding.llDeviceListNoDeviceLayout.setVisibility(View.VISIBLE);
        // These stop the periodic work that showAppropriateView restarts when it leaves this
        // layout.
        stopIpUpdate();
        stopOnlineStateCheck();
        showBottomBannerAd(false);
    }

    public void setAddDevicePermissionTipsVisibility(int visibility) {
        binding.tvAddDevicePermissionTips.setVisibility(visibility);
    }

    public void updateListDataAndUI(boolean isDeviceCountChange) {
        // The database load and message load run on the shared single-thread executor. Only the UI
        // refresh is posted back through the handler. Without a handler, the data is reloaded but
        // nothing is redrawn.
        V380Application.singleThreadExecutor.execute(() -> {
            DeviceManager.getInstance().loadAllDevicesFromDB();
            loadLatestMessage();
            if (mBaseFragmentHandler != null) {
                mBaseFragmentHandler.post(() -> {
                    // The activity may be gone by the time the posted task runs, so the refresh is
                    // dropped in that case.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    boolean isChange = refreshRepeaterStationGroup();
                    // Either a device count change or a repeater group change forces the full
                    // refresh. The low-power table is checked only in those cases.
                    refreshDeviceListData(isDeviceCountChange || isChange);
                    if (isDeviceCountChange || isChange) {
                        checkLowPowerDeviceEqTable();
                    }
                });
            }
        });
    }

    /**
     * Adds or removes the repeater station group at index 2 depending on whether a repeater station device exists.
     *
     * @return true if the group list was changed
     */
    private boolean refreshRepeaterStationGroup() {
        boolean isChange = false;
        // This works on a copy, so mDeviceGroupList is only replaced through refreshGroupList and
        // never edited in place.
        List<DeviceGroupInfo> deviceGroupInfos = new ArrayList<>(mDeviceGroupList);
        List<DeviceInfoWithAlarmMessage> list = DeviceManager.getInstance().getDeviceList();
        for (int i = 0; i < list.size(); i++) {
            if (GlobalDefines.isRepeaterStationDevice(list.get(i).getModel())) {
                // The repeater group is always kept at index 2. Only the first repeater device
                // found decides the result: if the group is already there, this returns false
                // without looking further. Inserting at index 2 assumes at least two groups
                // already come before it.
                if (deviceGroupInfos.size() < 3 || deviceGroupInfos.get(2).getGroupId() != DeviceGroupInfo.GROUP_ID_REPEATER_STATION) {
                    DeviceGroupInfo deviceGroup = new DeviceGroupInfo();
                    deviceGroup.setGroupName(getResources().getString(R.string.repeater_station));
                    deviceGroup.setGroupId(DeviceGroupInfo.GROUP_ID_REPEATER_STATION);
                    deviceGroup.setUserId(GlobalDefines.sLoginUserId);
                    deviceGroup.setSelect(false);
                    deviceGroupInfos.add(2, deviceGroup);
                    // The activity's static group list is kept in step, but the group is only
                    // inserted there if that list does not already hold it at index 2.
                    if (!(HomePageActivity.getmDeviceGroupList().size() >= 3 && HomePageActivity.getmDeviceGroupList().get(2).getGroupId() == DeviceGroupInfo.GROUP_ID_REPEATER_STATION)) {
                        HomePageActivity.getmDeviceGroupList().add(2, deviceGroup);
                    }
                    LogUtil.i("DeviceListFragment", "refreshRepeaterStationGroup: add");
                    refreshGroupList(deviceGroupInfos);
                    return true;
                } else {
                    return false;
                }
            }
        }
        if (deviceGroupInfos.size() >= 3 && deviceGroupInfos.get(2).getGroupId() == DeviceGroupInfo.GROUP_ID_REPEATER_STATION) {
            isChange = true;
            deviceGroupInfos.remove(2);
            if (HomePageActivity.getmDeviceGroupList().size() >= 3 && HomePageActivity.getmDeviceGroupList().get(2).getGroupId() == DeviceGroupInfo.GROUP_ID_REPEATER_STATION) {
                HomePageActivity.getmDeviceGroupList().remove(2);
            }
            LogUtil.i("DeviceListFragment", "refreshRepeaterStationGroup: remove");
            // Only the remove path sets these activity flags. The add path leaves them untouched.
            HomePageActivity.isDeleteGroup = true;
            HomePageActivity.isResetGroup = true;
            refreshGroupList(deviceGroupInfos);
        }
        return isChange;
    }

    /**
     * Reloads the face image of the device at the given position from the database and refreshes the view.
     */
    public void updateListDataAndUIAtPosition(int position) {
        // An empty or null list, an out-of-range position or a null entry all return without
        // refreshing the UI.
        if ((null != mCurrentGroupDeviceListData) && (0 < mCurrentGroupDeviceListData.size())) {
            if (position < 0) {
                return;
            }
            if (position >= mCurrentGroupDeviceListData.size()) {
                return;
            }
            DeviceInfo deviceInfo = mCurrentGroupDeviceListData.get(position);
            if (null == deviceInfo) {
                return;
            }
            DeviceInfo deviceFromDB = DeviceManager.getInstance().getDeviceFromDBByDevID(deviceInfo.getnDevID());
            // Only the face image is copied, and only when the database has a non-null one. An
            // existing image is never cleared.
            if ((null != deviceFromDB) && (null != deviceFromDB.getFaceImage())) {
                deviceInfo.setFaceImage(deviceFromDB.getFaceImage());
            }
            LogUtil.i("LYQ_TEST", "updateListDataAndUIAtPosition notify");
            // This redraws the whole view, not just the one item.
            showAppropriateView();
        }
    }

    /**
     * Refreshes the list and scrolls the selected group to the given device position.
     *
     * @param devicePosition position of the device in the current group
     */
    public void updateDevicePosition(final int devicePosition) {
        LogUtil.i("DeviceListFragment,xdt_test_20220402", "updateDevicePosition devicePosition = " + devicePosition + ", getSelectedTabPosition = " + binding.tlGroup.getSelectedTabPosition());
        LogUtil.i("LOADTEST", "run 02");
        // The data is refreshed first so that the bounds check below uses the new current-group
        // list.
        refreshDeviceListData(false);
        final List<DeviceInfoWithAlarmMessage> currentGroupDeviceList = mCurrentGroupDeviceListData;
        if ((0 <= devicePosition) && (devicePosition < currentGroupDeviceList.size())) {
            // The app bar collapses only for positions past the first, so the first item stays
            // visible with the header open.
            if (devicePosition > 0) {
                binding.appBarLayout.setExpanded(false);
            }

            // This assumes tab indexes match the indexes of mGroupItemFragmentList.
            mGroupItemFragmentList.get(binding.tlGroup.getSelectedTabPosition()).scrollToPosition(devicePosition);
        }
    }

    /**
     * Refreshes the list after adding an already known device, scrolls to it and optionally opens the player.
     *
     * @param devicePosition
     * @param isViewDeviceAfterAdd           whether to open the player for the device
     * @param strDefaultLocationChallengeStr
     */
    public void addRepetitionDeviceUpdatePosition(final int devicePosition, boolean isViewDeviceAfterAdd, String strDefaultLocationChallengeStr) {
        LogUtil.d("DeviceListFragment", "addRepetitionDeviceUpdatePosition devicePosition = " + devicePosition + ", isOpenPlayer = " + isViewDeviceAfterAdd);
        LogUtil.i("LOADTEST", "run 03");
        refreshDeviceListData(true);
        final List<DeviceInfoWithAlarmMessage> currentGroupDeviceList = mCurrentGroupDeviceListData;
        if ((0 <= devicePosition) && (devicePosition < currentGroupDeviceList.size())) {
            if (devicePosition > 0) {
                binding.appBarLayout.setExpanded(false);
            }
            if (mBaseFragmentHandler != null) {
                mBaseFragmentHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The scroll always targets the fragment at index 0, not the selected
                        // tab's fragment as in updateDevicePosition.
                        mGroupItemFragmentList.get(0).scrollToPosition(devicePosition);
                    }
                }, 50);
            } else {
                mGroupItemFragmentList.get(0).scrollToPosition(devicePosition);
            }
        }

        // The flag is written whether or not the player is opened, so a false value also clears an
        // earlier true.
        GlobalDefines.sIsViewDeviceAfterAdd = isViewDeviceAfterAdd;
        if (isViewDeviceAfterAdd) {
            final DeviceInfoWithAlarmMessage device = mCurrentGroupDeviceListData.get(devicePosition);
            // Old-platform devices, LAN pass mode and the two IoT LAN save types open the player
            // directly. All other devices go through checkOtaInfo first.
            if ((device.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW) || device.isLanPassMode() || device.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD || device.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {
                openPlayer(devicePosition, strDefaultLocationChallengeStr);
            } else {
                if (mBaseFragmentHandler != null) {
                    // The delays are ordered: the scroll runs at 50 ms, the OTA check at 100 ms
                    // and openPlayer at 200 ms. This way the list has scrolled before the player
                    // or OTA step starts.
                    mBaseFragmentHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mGroupItemFragmentList.get(0).checkOtaInfo(device, "KEY_IS_OPEN_PLAYER", devicePosition, strDefaultLocationChallengeStr);
                        }
                    }, 100);
                } else {
                    mGroupItemFragmentList.get(0).checkOtaInfo(device, "KEY_IS_OPEN_PLAYER", devicePosition, strDefaultLocationChallengeStr);
                }
            }
        }
        checkLowPowerDeviceEqTable();
    }

    /**
     * Refreshes the list after adding an already known device, looks it up by device id, scrolls to it and optionally opens the player.
     *
     * @param DID
     * @param isViewDeviceAfterAdd whether to open the player for the device
     */
    public void addRepetitionDeviceUpdatePosition2(int DID, boolean isViewDeviceAfterAdd, String strDefaultLocationChallengeStr) {
        LogUtil.d("DeviceListFragment", "addRepetitionDeviceUpdatePosition2 did = " + DID + ", isOpenPlayer = " + isViewDeviceAfterAdd);
        LogUtil.i("LOADTEST", "run 03");
        refreshDeviceListData(true);
        final List<DeviceInfoWithAlarmMessage> currentGroupDeviceList = mCurrentGroupDeviceListData;
        DeviceInfoWithAlarmMessage addDevice = null;
        // This stays 0 until a match is found. The null check on addDevice below is what tells
        // "not found" apart from "first item".
        int devicePosition = 0;
        for (int i = 0; i < currentGroupDeviceList.size(); i++) {
            DeviceInfoWithAlarmMessage device = currentGroupDeviceList.get(i);
            if (device.getnDevID() == DID) {
                devicePosition = i;
                addDevice = currentGroupDeviceList.get(devicePosition);
                break;
            }
        }
        // If the id is not in the current group, nothing else happens. No scroll is made,
        // sIsViewDeviceAfterAdd keeps its old value, and the low-power table is not checked.
        if (addDevice == null) {
            LogUtil.e("DeviceListFragment", "addRepetitionDeviceUpdatePosition2 return");
            return;
        }

        if (devicePosition > 0) {
            binding.appBarLayout.setExpanded(false);
        }

        if (mBaseFragmentHandler != null) {
            // This copy is effectively final so the anonymous Runnable can capture it.
            int finalDevicePosition = devicePosition;
            mBaseFragmentHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGroupItemFragmentList.get(0).scrollToPosition(finalDevicePosition);
                }
            }, 50);
        } else {
            mGroupItemFragmentList.get(0).scrollToPosition(devicePosition);
        }

        GlobalDefines.sIsViewDeviceAfterAdd = isViewDeviceAfterAdd;
        if (isViewDeviceAfterAdd) {
            if ((addDevice.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW) || addDevice.isLanPassMode() || addDevice.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD || addDevice.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {
                openPlayer(devicePosition, strDefaultLocationChallengeStr);
            } else {
                if (mBaseFragmentHandler != null) {
                    final DeviceInfoWithAlarmMessage finalAddDevice = addDevice;
                    int finalDevicePosition1 = devicePosition;
                    mBaseFragmentHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mGroupItemFragmentList.get(0).checkOtaInfo(finalAddDevice, "KEY_IS_OPEN_PLAYER", finalDevicePosition1, strDefaultLocationChallengeStr);
                        }
                    }, 100);
                } else {
                    mGroupItemFragmentList.get(0).checkOtaInfo(addDevice, "KEY_IS_OPEN_PLAYER", devicePosition, strDefaultLocationChallengeStr);
                }
            }
        }
        checkLowPowerDeviceEqTable();
    }

    /**
     * Refreshes the list after adding an already known device and lets the first item fragment scroll to it by device id.
     *
     * @param DID
     * @param isViewDeviceAfterAdd whether to open the player for the device
     */
    public void addRepetitionDeviceUpdatePosition22(int DID, boolean isViewDeviceAfterAdd, String strDefaultLocationChallengeStr) {
        LogUtil.d("DeviceListFragment", "addRepetitionDeviceUpdatePosition22 did = " + DID + ", isOpenPlayer = " + isViewDeviceAfterAdd);
        LogUtil.i("LOADTEST", "run 03");
        refreshDeviceListData(true);
        if (mBaseFragmentHandler != null) {
            mBaseFragmentHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Both the lookup by id and the player opening are left to the first item
                    // fragment. A missing id is not checked here.
                    mGroupItemFragmentList.get(0).scrollToPosition2(DID);
                }
            }, 50);
        } else {
            mGroupItemFragmentList.get(0).scrollToPosition2(DID);
        }

        GlobalDefines.sIsViewDeviceAfterAdd = isViewDeviceAfterAdd;
        if (isViewDeviceAfterAdd) {
            // The argument is always true on this path.
            mGroupItemFragmentList.get(0).addRepetitionDeviceUpdatePosition22(DID, isViewDeviceAfterAdd, strDefaultLocationChallengeStr);
        }
        checkLowPowerDeviceEqTable();
    }

    /**
     * @param isExpanded
     */
    public void setAppBarLayoutExpanded(boolean isExpanded) {
        // Without a binding there are no views, so the call does nothing.
        if (binding != null) {
            binding.appBarLayout.setExpanded(isExpanded);
        }
    }

    /**
     * Refreshes the list after adding an already known device, looks it up by device id, scrolls to it and optionally opens the player with related devices.
     *
     * @param DID
     * @param isViewDeviceAfterAdd      whether to open the player for the device
     * @param relatedVideoInfoDeviceArr
     */
    public void addRepetitionDeviceUpdatePosition3(final int DID, boolean isViewDeviceAfterAdd, ArrayList<DeviceInfo> relatedVideoInfoDeviceArr) {
        LogUtil.d("DeviceListFragment", "addRepetitionDeviceUpdatePosition3 did = " + DID + ", isOpenPlayer = " + isViewDeviceAfterAdd);
        LogUtil.i("LOADTEST", "run 03");
        refreshDeviceListData(true);
        final List<DeviceInfoWithAlarmMessage> currentGroupDeviceList = mCurrentGroupDeviceListData;
        DeviceInfoWithAlarmMessage addDevice = null;
        int devicePosition = 0;

        for (int i = 0; i < currentGroupDeviceList.size(); i++) {
            DeviceInfoWithAlarmMessage device = currentGroupDeviceList.get(i);
            if (device.getnDevID() == DID) {
                devicePosition = i;
                addDevice = currentGroupDeviceList.get(devicePosition);
                break;
            }
        }
        if (addDevice == null) {
            LogUtil.e("DeviceListFragment", "addRepetitionDeviceUpdatePosition3 return");
            return;
        }

        if (devicePosition > 0) {
            binding.appBarLayout.setExpanded(false);
        }

        if (mBaseFragmentHandler != null) {
            int finalDevicePosition = devicePosition;
            mBaseFragmentHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGroupItemFragmentList.get(0).scrollToPosition(finalDevicePosition);
                }
            }, 50);
        } else {
            mGroupItemFragmentList.get(0).scrollToPosition(devicePosition);
        }

        GlobalDefines.sIsViewDeviceAfterAdd = isViewDeviceAfterAdd;
        if (isViewDeviceAfterAdd) {
            openPlayer3(addDevice, relatedVideoInfoDeviceArr);
        }
        checkLowPowerDeviceEqTable();
    }

    public void goRepeaterGroup(boolean isGoManage, int type) {
        refreshDeviceListData(true);
        final int pos;
        // The repeater tab is at index 2 in app mode 1 and at index 1 otherwise. Both the tab
        // count and the fragment list size are checked before use.
        if (GlobalDefines.sAPPMode == 1) {
            pos = 2;
        } else {
            pos = 1;
        }
        if (binding.tlGroup.getTabCount() > pos) {
            TabLayout.Tab tab = binding.tlGroup.getTabAt(pos);
            if (null != tab) {
                tab.select();
            }
            if (isGoManage) {
                if (mGroupItemFragmentList.size() > pos) {
                    mGroupItemFragmentList.get(pos).goRepeaterManage(type);
                }
            }
        }
    }

    public void openPlayer(final int position, String strDefaultLocationChallengeStr) {
        if (mBaseFragmentHandler != null) {
            // A 200 ms delay is used when a handler exists. Otherwise clickPlay runs at once,
            // before any pending scroll.
            mBaseFragmentHandler.postDelayed(() -> mGroupItemFragmentList.get(0).clickPlay(position, strDefaultLocationChallengeStr), 200L);
        } else {
            mGroupItemFragmentList.get(0).clickPlay(position, strDefaultLocationChallengeStr);
        }
    }

    public void openPlayer3(final DeviceInfo addDevice, ArrayList<DeviceInfo> relatedVideoInfoDeviceArr) {
        if (mBaseFragmentHandler != null) {
            mBaseFragmentHandler.postDelayed(() -> mGroupItemFragmentList.get(0).clickPlay3(addDevice, relatedVideoInfoDeviceArr), 200L);
        } else {
            mGroupItemFragmentList.get(0).clickPlay3(addDevice, relatedVideoInfoDeviceArr);
        }
    }

    /**
     * Logs in again to the device whose password was modified.
     *
     * @param addDevice device id
     */
    public void autoLoginDeviceAfterModifyPwd(int addDevice, int position) {
        // The addDevice parameter is a device id. Null entries are skipped, and only the first
        // matching device logs in. Both its list index and the given position are passed on.
        for (int i = 0; i < mCurrentGroupDeviceListData.size(); i++) {
            DeviceInfoWithAlarmMessage device = mCurrentGroupDeviceListData.get(i);
            if (null == device) {
                continue;
            }
            // Without a binding the selected tab cannot be read, so every device is skipped.
            if ((addDevice != device.getnDevID()) || null == binding) {
                continue;
            }
            mGroupItemFragmentList.get(binding.tlGroup.getSelectedTabPosition()).startLogin(device, i, position);
            break;
        }
    }
}
