package com.ralnoto.v380.fragments;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.activities.AddDeviceActivity;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.activities.GroupManagementActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.adapters.DeviceListRecyclerAdapter;
import com.ralnoto.v380.databinding.ViewpageItemDeviceListBinding;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.entities.InstructionInfo;
import com.ralnoto.v380.entities.network.InstructionRequestParams;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.sdk.manager.InstructionManager;
import com.ralnoto.v380.ui.MoveDeviceDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.widgets.ClassicMoreDialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class DeviceListItemFragment extends BaseFragment<ViewpageItemDeviceListBinding> {
    private BaseActivity mBaseActivity;
    private DeviceListRecyclerAdapter mRecyclerAdapter = null;
    private MoveDeviceDialog mMoveDeviceDialog = null;

    private volatile List<DeviceInfoWithAlarmMessage> mDeviceListData = new ArrayList<>();
    private int mFragmentGroupID;
    private int scrollToPosition;
    private DeviceListFragment mDeviceListFragment;

    /**
     * Refresh codes: 0 reloads the list and shows the view, and 1 also hands the reloaded list to
     * the parent fragment before showing. 2, 3 and 4 merge fields of one device into its matching
     * list item and redraw only that row. Any other code does nothing.
     */
    public void notifyDeviceListAdapterData(int refreshData, DeviceInfo refreshDeviceInfo) {
        LogUtil.i("DeviceListItemFragment", "run: notifyDeviceListAdapterData -> refreshType = " + refreshData + ", mFragmentGroupID = " + mFragmentGroupID);
        switch (refreshData) {
            case 0:
                initDeviceData();
                showAppropriateView(true, 0);
                break;
            case 1:
                initDeviceData();
                // 刷新Fragment自己列表数据
                if (mDeviceListFragment != null) {
                    mDeviceListFragment.setCurrentGroupDeviceListData(mDeviceListData, mFragmentGroupID);
                }

                if (mBaseFragmentHandler != null) {
                    // The parent has already been given the reloaded list; the view switch runs
                    // 200 ms later. Without a handler it runs at once.
                    mBaseFragmentHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAppropriateView(true, 0);
                        }
                    }, 200);
                } else {
                    showAppropriateView(true, 0);
                }

                break;
            case 2:
                LogUtil.d("DeviceListItemFragment", "notifyDeviceListAdapterData: size=" + (mDeviceListData != null ? mDeviceListData.size() : null) + ", mFragmentGroupID = " + mFragmentGroupID);
                if (mDeviceListData == null) {
                    LogUtil.e("DeviceListItemFragment", "run: notifyDeviceListAdapterData(item) -> mDeviceListData == null!!");
                    break;
                }
                int size = mDeviceListData.size();
                if (size > 0 && refreshDeviceInfo != null) {
                    int refreshDeviceID = refreshDeviceInfo.getnDevID();
                    LogUtil.i("DeviceListItemFragment", "run: notifyDeviceListAdapterData(item) " +
                            "需要刷新的设备ID: " +
                            refreshDeviceID +
                            ", onLineStatus = " + refreshDeviceInfo.getnOnLineStat() +
                            ", isAlarmOn = " + refreshDeviceInfo.getIsAlarmOn() +
                            ", canUpdate = " + refreshDeviceInfo.isCanUpdateDevice() +
                            ", isMandatoryUpdate = " + refreshDeviceInfo.isMandatoryUpdate());
                    // ID 0 is treated as no device, so nothing is searched or redrawn.
                    if (refreshDeviceID == 0) {
                        break;
                    }
                    for (int i = 0; i < size; i++) {
                        if (refreshDeviceID == mDeviceListData.get(i).getnDevID()) {
                            LogUtil.i("DeviceListItemFragment", "run: notifyDeviceListAdapterData(item)  存在需要刷新的设备：" + refreshDeviceID + ", index = " + i);
                            DeviceInfoWithAlarmMessage deviceInfo = mDeviceListData.get(i);
                            // A stored online state of 101 is kept; any other stored state is
                            // replaced by the incoming one.
                            if (deviceInfo.getnOnLineStat() != 101) {
                                deviceInfo.setnOnLineStat(refreshDeviceInfo.getnOnLineStat());
                            }
                            // The IP is copied only when the incoming state is 101.
                            if (refreshDeviceInfo.getnOnLineStat() == 101) {
                                deviceInfo.setStrIP(refreshDeviceInfo.getStrIP()); // IP地址
                            }
                            deviceInfo.setIsAlarmOn(refreshDeviceInfo.getIsAlarmOn()); // 移动侦测
                            // For newer platforms this path leaves the update flag alone; code 4
                            // sets it whatever the platform.
                            if (deviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW) {
                                deviceInfo.setCanUpdateDevice(refreshDeviceInfo.isCanUpdateDevice());
                            }
                            // 低功耗设备状态相关信息
                            deviceInfo.setListLowPowerDeviceState(refreshDeviceInfo.getListLowPowerDeviceState());
                            deviceInfo.setLowPowerDeviceChargingTime(refreshDeviceInfo.getLowPowerDeviceChargingTime());
                            deviceInfo.setLowPowerElectricity(refreshDeviceInfo.getLowPowerElectricity());

                            LogUtil.i("DeviceListItemFragment", "run: notifyDeviceListAdapterData(item) deviceID: " +
                                    (mDeviceListData.get(i).getnDevID()) +
                                    ", onLineState = " + (mDeviceListData.get(i).getnOnLineStat()));

                            // 刷新Fragment自己列表数据
                            if (mDeviceListFragment != null) {
                                mDeviceListFragment.setCurrentGroupDeviceListData(mDeviceListData, mFragmentGroupID);
                            }
                            // 只刷新当前position的Item
                            notifyDeviceItemChanged(i);
                            // This leaves only the for loop; control then reaches the switch break
                            // below. Only the first item with this ID is updated.
                            break;
                        }
                    }
                } else {
                    LogUtil.e("DeviceListItemFragment", "run: notifyDeviceListAdapterData(item) -> 该分组没有设备 or refreshDeviceInfo == null");
                }
                break;
            case 3:
                if (mDeviceListData == null) {
                    LogUtil.e("DeviceListItemFragment", "run: notifyDeviceListAdapterData(alarm) -> mDeviceListData == null!!");
                    break;
                }
                int size_item_msg = mDeviceListData.size();
                if (size_item_msg > 0 && refreshDeviceInfo != null) {
                    int refreshDeviceID = refreshDeviceInfo.getnDevID();
                    LogUtil.i("DeviceListItemFragment", "run: notifyDeviceListAdapterData(alarm) " +
                            "需要刷新的设备ID: " +
                            refreshDeviceID);
                    if (refreshDeviceID == 0) {
                        break;
                    }
                    for (int i = 0; i < size_item_msg; i++) {
                        if (refreshDeviceID == mDeviceListData.get(i).getnDevID()) {
                            LogUtil.i("DeviceListItemFragment", "run: notifyDeviceListAdapterData(alarm)  存在需要刷新的设备：" + refreshDeviceID + ", index = " + i);
                            mDeviceListData.get(i).setHaveAlarmMessage(refreshDeviceInfo.isHaveAlarmMessage()); // 未读消息

                            LogUtil.i("DeviceListItemFragment", "run: notifyDeviceListAdapterData(alarm) deviceID: " +
                                    (mDeviceListData.get(i).getnDevID()) +
                                    ", onLineState = " + (mDeviceListData.get(i).getnOnLineStat()));

                            // 刷新Fragment自己列表数据
                            if (mDeviceListFragment != null) {
                                mDeviceListFragment.setCurrentGroupDeviceListData(mDeviceListData, mFragmentGroupID);
                            }
                            // 只刷新当前position的Item
                            notifyDeviceItemChanged(i);
                            break;
                        }
                    }
                } else {
                    LogUtil.e("DeviceListItemFragment", "run: notifyDeviceListAdapterData(alarm) -> 该分组没有设备 or refreshDeviceInfo == null");
                }
                break;
            case 4:
                if (mDeviceListData == null) {
                    LogUtil.e("DeviceListItemFragment", "run: notifyDeviceListAdapterData(ota) -> mDeviceListData == null!!");
                    break;
                }
                if (mDeviceListData.isEmpty()) {
                    break;
                }
                if (refreshDeviceInfo == null) {
                    break;
                }
                int refreshDeviceID_update = refreshDeviceInfo.getnDevID();
                if (refreshDeviceID_update == 0) {
                    break;
                }
                for (int i = 0; i < mDeviceListData.size(); i++) {
                    if (refreshDeviceID_update == mDeviceListData.get(i).getnDevID()) {
                        LogUtil.i("DeviceListItemFragment", "run: notifyDeviceListAdapterData(ota)  存在需要刷新的设备："
                                + refreshDeviceID_update
                                + ", isCanUpdateDevice = " + refreshDeviceInfo.isCanUpdateDevice()
                                + ", isMandatoryUpdate = " + refreshDeviceInfo.isMandatoryUpdate());
                        mDeviceListData.get(i).setCanUpdateDevice(refreshDeviceInfo.isCanUpdateDevice());
                        mDeviceListData.get(i).setMandatoryUpdate(refreshDeviceInfo.isMandatoryUpdate());

                        // 刷新Fragment自己列表数据
                        if (mDeviceListFragment != null) {
                            mDeviceListFragment.setCurrentGroupDeviceListData(mDeviceListData, mFragmentGroupID);
                        }
                        // 只刷新当前position的Item
                        notifyDeviceItemChanged(i);
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Synchronized so calls from several threads walk the list one at a time. A null set redraws
     * every row. Otherwise IDs are matched as decimal strings, so device 1234 matches "1234". Null
     * items are skipped.
     */
    public synchronized void notifyAdapterImMsg(Set<String> notifyDids) {
        LogUtil.d("DeviceListItemFragment", "notifyAdapterImMsg: notifyDids = " + new Gson().toJson(notifyDids));
        if (mDeviceListData == null || mDeviceListData.isEmpty()) {
            return;
        }

        if (notifyDids == null) {
            // 所有状态都刷新
            notifyDeviceDataSetChanged();
        } else {
            for (int i = 0; i < mDeviceListData.size(); i++) {
                if (mDeviceListData.get(i) == null) {
                    continue;
                }
                if (notifyDids.contains(String.valueOf(mDeviceListData.get(i).getnDevID()))) {
                    notifyDeviceItemChanged(i);
                }
            }
        }
    }

    /**
     * Creates the adapter on demand before notifying. The next line relies on initAdapter having
     * assigned mRecyclerAdapter.
     */
    private void notifyDeviceDataSetChanged() {
        if (mRecyclerAdapter == null) {
            LogUtil.e("DeviceListItemFragment", "notifyDeviceDataSetChanged adapter = null!!");
            initAdapter();
        }
        LogUtil.i("DeviceListItemFragment", "run: notifyDeviceDataSetChanged -> 执行刷新 ");
        mRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Same lazy adapter creation as the full refresh, but only one row is redrawn.
     */
    private void notifyDeviceItemChanged(int position) {
        if (mRecyclerAdapter == null) {
            LogUtil.e("DeviceListItemFragment", "notifyDeviceItemChanged adapter = null!!");
            initAdapter();
        }
        LogUtil.i("DeviceListItemFragment", "notifyDeviceItemChanged 执行刷新 position = " + position);
        mRecyclerAdapter.notifyItemChanged(position);
    }

    /**
     * 当前设备更新未读消息小红点
     */
    public void updateAlarmMessageRedDot(int deviceId, boolean isHaveAlarmMessage) {
        LogUtil.e("DeviceListItemFragment", "run: updateAlarmMessageRedDot -> deviceId = " + deviceId +
                ",isHaveAlarmMessage = " + isHaveAlarmMessage);
        // Unlike code 3, this neither passes the list to the parent nor creates a missing adapter.
        // Without an adapter the flag is stored but no row is redrawn.
        for (int i = 0; i < mDeviceListData.size(); i++) {
            if (deviceId == mDeviceListData.get(i).getnDevID()) {
                mDeviceListData.get(i).setHaveAlarmMessage(isHaveAlarmMessage);
                if (mRecyclerAdapter != null) {
                    mRecyclerAdapter.notifyItemChanged(i);
                }
                break;
            }
        }
    }

    /**
     * Delete acts on the position captured here; share and move use the captured device.
     */
    public void showMoveDeviceDialog(final DeviceInfoWithAlarmMessage deviceInfo, final int position) {
        mMoveDeviceDialog = new MoveDeviceDialog(mBaseActivity, new MoveDeviceDialog.IMoveDeviceDialog() {
            @Override
            public void onClickDelete() {
                deleteDevice(position);
            }

            @Override
            public void onClickShare() {
                gotoDeviceShareActivity(deviceInfo);
            }

            @Override
            public void onMoveDevice() {
                moveDevice(deviceInfo.getnDevID(), deviceInfo.getnGroupId());
            }

            @Override
            public void onClickSort() {
                // 跳转到设备排序
                GroupManagementActivity.actionStart(getActivity(), true);
            }
        });

        // First flag: LAN pass, shared or IoT LAN device. Second flag: only in group 0 with a
        // non-zero app mode, and only for devices that are neither LAN pass nor IoT LAN.
        mMoveDeviceDialog.show(
                deviceInfo.isLanPassMode() || deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE ||
                        deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD ||
                        deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH,
                mFragmentGroupID == 0 && (GlobalDefines.sAPPMode != 0) &&
                        !deviceInfo.isLanPassMode() &&
                        deviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD &&
                        deviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH
        );
    }

    private void showClassicMoreDialog(DeviceInfo deviceInfo, int position) {
        if (deviceInfo == null) {
            return;
        }
        LogUtil.i("DeviceListItemFragment", "showClassicMoreDialog: position = " + position + " ID = " + deviceInfo.getnDevID());
        // && binds tighter than ||, so this reads: not shared AND (older platform OR (not LAN pass
        // AND not an IoT LAN add or search)). An older-platform device therefore counts even in
        // LAN pass mode.
        boolean isNotShareOrIotLan =
                deviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE &&
                        (deviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW || !deviceInfo.isLanPassMode()
                                && deviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD
                                && deviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH);

        String spDeviceQRCode = SPUtil.getDeviceQRCode(mBaseActivity, deviceInfo.getnDevID());
        // The QR code entry needs both the share condition above and a non-empty code stored for
        // this device ID.
        boolean isShowDeviceQRCode = isNotShareOrIotLan && !TextUtils.isEmpty(spDeviceQRCode);

        LogUtil.i("DeviceListItemFragment", "showClassicMoreDialog: isNotShareOrIotLan=" + isNotShareOrIotLan + ",isShowDeviceQRCode=" + isShowDeviceQRCode + ",spDeviceQRCode=" + spDeviceQRCode);

        ClassicMoreDialog dialog = new ClassicMoreDialog(mBaseActivity)
                .setOnClickDelete(d -> {
                    d.dismiss();
                    deleteDevice(position);
                })
                .setIsShowShare(isNotShareOrIotLan)
                .setOnClickShare(d -> {
                    d.dismiss();
                    gotoDeviceShareActivity(deviceInfo);
                })
                .setIsCanUpdate(deviceInfo.isCanUpdateDevice())
                .setOnClickSetting(d -> {
                    d.dismiss();
                    onCLickSetting(deviceInfo, position);
                })
                .setIsShowDeviceQRCode(isShowDeviceQRCode)
                .setOnClickDeviceQRCode(d -> {
                    d.dismiss();
                    if (mBaseActivity instanceof HomePageActivity) {
                        ((HomePageActivity) mBaseActivity).showSaveQRCodeTips(1, deviceInfo, spDeviceQRCode, false, false);
                    }
                });
        dialog.show();

        // Runs after show(), so the instruction entry can appear or disappear once the lookup
        // answers.
        initDialogInstruction(deviceInfo, dialog);
    }

    private void onCLickSetting(DeviceInfo deviceInfo, int position) {
        // A mandatory update goes straight to the OTA check and skips every step below.
        if (deviceInfo.isMandatoryUpdate()) {
            // 强制更新设备，直接检测OTA
            checkOtaInfo(deviceInfo, null, position, null);
        } else {
            // A new-platform LAN pass device found by search is switched to LAN-add, both on this
            // object and through DeviceManager, before the add flow opens with mode 23.
            if (deviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW && deviceInfo.isLanPassMode() && deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {
                deviceInfo.setnSaveType(Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD);
                DeviceManager.getInstance().updateLanDeviceSaveType(deviceInfo.getnDevID(), Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD);
                AddDeviceActivity.actionStart(mBaseActivity, 23, null, deviceInfo);
                return;
            }
            // A true result means the low-power tips took over, so no login starts.
            if (showLowPowerDeviceTips(deviceInfo, position)) {
                return;
            }
            // Clears any cached AI human detection config before a new login.
            if (GlobalDefines.sDeviceConfigure != null) {
                GlobalDefines.sDeviceConfigure.setAIHumanDetectConfigInfo(null);
            }
            // Grouped as (skip flag off AND 4G model) OR that model string. The named model always
            // takes the 4G card check, even when the skip flag is set.
            if (!GlobalConfiguration.sIsSkipDeviceList4GQuery && GlobalDefines.is4GDevice(deviceInfo.getDeviceModel())
                    || "HsXMPlCD".equals(deviceInfo.getModel())) {
                startCheck4GLockCardThread(deviceInfo, position, 2, null, 0);
            } else {
                startLogin(deviceInfo, position, 2);
            }
        }
    }

    /**
     * Does nothing unless the instruction switch is on and both the device and the dialog are
     * non-null.
     */
    private void initDialogInstruction(DeviceInfo deviceInfo, ClassicMoreDialog dialog) {
        boolean instructionSwitch = InstructionManager.getInstance().getSwitch();
        LogUtil.d("DeviceListItemFragment", "initDialogInstruction switch=" + instructionSwitch + ",deviceInfo=" + deviceInfo);
        if (instructionSwitch && deviceInfo != null && dialog != null) {
            if (GlobalConfiguration.sIsBetaMode) {
                showToast("model=" + deviceInfo.getModel() + ",spid=" + deviceInfo.getSubProductId(), 0);
            }
            String did = String.valueOf(deviceInfo.getnDevID());
            String pid = null;
            String spid;
            // A model of the literal text "null" is treated like an empty one and sends no pid.
            if (!TextUtils.isEmpty(deviceInfo.getModel()) && !"null".equals(deviceInfo.getModel())) {
                pid = deviceInfo.getModel();
            }
            spid = null;
            // A sub product ID of 0 sends no spid.
            if (deviceInfo.getSubProductId() != 0) {
                spid = String.valueOf(deviceInfo.getSubProductId());
            }
            InstructionRequestParams instructionRequestParams = new InstructionRequestParams(did, pid, spid);

            InstructionManager.FetchCallback instructionCallback = instructionInfos -> {
                LogUtil.d("DeviceListItemFragment", "instructionCallback instructionInfos=" + Arrays.toString(instructionInfos));
                if (dialog == null) {
                    return;
                }
                // The entry is shown only when the first result has a non-empty URL. A null or
                // empty array hides it.
                boolean isShowInstruction = instructionInfos != null && instructionInfos.length != 0 && instructionInfos[0] != null && !TextUtils.isEmpty(instructionInfos[0].getUrl());
                // Posted through the fragment handler, so the dialog changes on that handler's
                // thread whichever thread calls back.
                mBaseFragmentHandler.post(() -> dialog.setIsShowInstruction(isShowInstruction));
            };

            dialog.setOnClickInstruction(d -> {
                d.dismiss();
                // The URL may come back empty, for example before a fetch completes; then nothing
                // opens.
                String url = InstructionManager.getInstance().getInstructionUrl(mAttachActivity, instructionCallback, instructionRequestParams);
                if (!TextUtils.isEmpty(url)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            });
            // The cached result is applied at once. A fetch started here may call the same
            // callback again later.
            InstructionInfo[] cachedInstructionInfos = InstructionManager.getInstance().checkAndFetchInstruction(mAttachActivity, instructionCallback, instructionRequestParams);
            instructionCallback.onResult(cachedInstructionInfos);
        }
    }

    /**
     * Without a view binding the position is saved in scrollToPosition for later; -1 means nothing
     * is pending. Scroll exceptions are logged and swallowed.
     */
    public void scrollToPosition(int position) {
        LogUtil.e("DeviceListItemFragment", "scrollToPosition.position = " + position + ", mFragmentGroupID = " + mFragmentGroupID);
        if (binding != null) {
            try {
                binding.recyclerEmptySupportRecyclerView
                        .scrollToPosition(position);
            } catch (Exception exception) {
                LogUtil.e("DeviceListItemFragment", "scrollToPosition exception: " + exception.toString());
            }

            scrollToPosition = -1;
        } else {
            LogUtil.e("DeviceListItemFragment", "scrollToPosition binding == null");
            scrollToPosition = position;
        }
    }

    /**
     * Takes a device ID, not a position. An ID not in this group does nothing.
     */
    public void scrollToPosition2(int did) {
        LogUtil.e("DeviceListItemFragment", "scrollToPosition2.did = " + did + ", mFragmentGroupID = " + mFragmentGroupID);
        int position = 0;
        DeviceInfo deviceInfo = null;
        for (int i = 0; i < mDeviceListData.size(); i++) {
            int id = mDeviceListData.get(i).getnDevID();
            if (id == did) {
                position = i;
                deviceInfo = mDeviceListData.get(i);
                break;
            }
        }
        if (deviceInfo == null) {
            LogUtil.e("DeviceListItemFragment", "scrollToPosition2.did -> return");
            return;
        }

        // The app bar is collapsed only when the target is not the first row.
        if (position > 0 && mDeviceListFragment != null) {
            mDeviceListFragment.setAppBarLayoutExpanded(false);
        }

        if (binding != null) {
            try {
                binding.recyclerEmptySupportRecyclerView
                        .scrollToPosition(position);
            } catch (Exception exception) {
                LogUtil.e("DeviceListItemFragment", "scrollToPosition2 exception: " + exception.toString());
            }
            scrollToPosition = -1;
        } else {
            LogUtil.e("DeviceListItemFragment", "scrollToPosition2 binding == null");
            scrollToPosition = position;
        }

    }

    /**
     * Looks up the device by ID; an unknown ID returns without action. New-platform devices that
     * are neither LAN pass nor IoT LAN go through the OTA check, with the open-player key, before
     * playing. All others open the player directly.
     */
    public void addRepetitionDeviceUpdatePosition22(int did, boolean isRepetitionDevice,
                                                    String strDeviceQRContent) {
        DeviceInfo deviceInfo = null;
        int position = 0;
        for (int i = 0; i < mDeviceListData.size(); i++) {
            int id = mDeviceListData.get(i).getnDevID();
            if (id == did) {
                position = i;
                deviceInfo = mDeviceListData.get(i);
                break;
            }
        }
        if (deviceInfo == null) {
            LogUtil.e("DeviceListItemFragment", "run: addRepetitionDeviceUpdatePosition22 -> return");
            return;
        }

        if (deviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW &&
                (!deviceInfo.isLanPassMode() &&
                        deviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD &&
                        deviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH)
        ) {
            if (mBaseFragmentHandler != null) {
                // Copies are needed because the anonymous Runnable may capture only effectively
                // final locals, and the loop reassigns deviceInfo and position.
                DeviceInfo finalDeviceInfo = deviceInfo;
                int finalPosition = position;
                // The OTA check runs 100 ms later, or at once when no handler exists.
                mBaseFragmentHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkOtaInfo(finalDeviceInfo, "KEY_IS_OPEN_PLAYER", finalPosition,
                                strDeviceQRContent);
                    }
                }, 100);
            } else {
                checkOtaInfo(deviceInfo, "KEY_IS_OPEN_PLAYER", position, strDeviceQRContent);
            }
        } else {
            openPlayer(position, strDeviceQRContent);
        }

    }
}
