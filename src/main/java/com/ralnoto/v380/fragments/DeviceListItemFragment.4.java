package com.ralnoto.v380.fragments;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.LogUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.activities.DeviceAlarmMessageActivity;
import com.ralnoto.v380.activities.DeviceConfigSettingActivity;
import com.ralnoto.v380.activities.DeviceListSearchActivity;
import com.ralnoto.v380.activities.H5PayActivity;
import com.ralnoto.v380.adapters.DeviceListRecyclerAdapter;
import com.ralnoto.v380.databinding.ViewpageItemDeviceListBinding;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.sdk.manager.ImManager;
import com.ralnoto.v380.sdk.manager.PushManager;
import com.ralnoto.v380.ui.SelectShareAuthorityDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.ScreenNicknameUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceListItemFragment extends BaseFragment<ViewpageItemDeviceListBinding> {

    private BaseActivity mBaseActivity;
    private DeviceListRecyclerAdapter mRecyclerAdapter = null;
    /**
     * volatile covers only the list reference; the ArrayList itself is not synchronized.
     */
    private volatile List<DeviceInfoWithAlarmMessage> mDeviceListData = new ArrayList<>();
    private int mFragmentGroupID;
    private int mOneKeyAlarmId;
    private String searchKey;
    private DeviceListFragment mDeviceListFragment;
    private int mOneKeyAlarmReTryCount;

    private void startDeleteDevice(int nPosition, boolean isUpdateDeviceList) {
        // These global refresh flags are set before any check, so they are set even when the
        // position is invalid or the manager is missing.
        GlobalDefines.sUserCloudServiceType = -1;
        GlobalDefines.sIsNeedRefreshUCloudData = true;
        GlobalDefines.sIsNeedRefreshSmartMiniatureHomePageData = true;
        DeviceManager deviceManager = null;
        try {
            deviceManager = DeviceManager.getInstance();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (deviceManager == null) {
            return;
        }
        if (mDeviceListData != null && nPosition >= 0 && nPosition < mDeviceListData.size()) {
            DeviceInfo info = mDeviceListData.get(nPosition);
            if (info == null) {
                return;
            }
            int saveType = info.getnSaveType();
            // Three delete paths: shared devices go through the network, LAN-added devices are
            // removed locally, and all others use the manual delete.
            if (saveType == Defines.SERVER_SAVE_TYPE_SHARE) {
                deleteShareDevice(info);
            } else if (info.isLanPassMode() || info.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD || info.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {   //断网本地添加删除设备
                // The LAN delete reports success as 1, while deleteDeviceFromManually below
                // reports success as 0.
                if (DeviceManager.getInstance().deleteLanDevice(info.getnDevID()) == 1) {
                    // Set before updateListDataAndUI so the push update runs without waiting out
                    // the 120000 ms (2 minute) window.
                    GlobalDefines.sUpdateImmediately = true;
                    updateListDataAndUI();
                    SPUtil.clearScreenNickname(mBaseActivity, info.getnDevID(), -1);
                    if (GlobalDefines.sAPPMode == 1)
                        ScreenNicknameUtils.clearDeviceScreenNickname(mBaseActivity, info);
                } else {
                    mBaseActivity.showToast(getString(R.string.str_device_list_delete_share_device_failed), 0);
                }
            } else {
                LogUtils.coutIfEnabled("AI_TEST_DELETE_DEVICE_LOCAL_START_", System.currentTimeMillis() + "");
                if (deviceManager.deleteDeviceFromManually(info) == 0) {
                    LogUtils.coutIfEnabled("AI_TEST_DELETE_DEVICE_LOCAL_END_", System.currentTimeMillis() + "");
                    LogUtil.i("PushTest", "run: DeviceListItemFragment -> deleteDevice -> 删除非分享设备成功");
                    GlobalDefines.sUpdateImmediately = true;
                    updateListDataAndUI();
                    SPUtil.clearScreenNickname(mBaseActivity, info.getnDevID(), -1);
                    if (GlobalDefines.sAPPMode == 1) {
                        LogUtil.i("del_device_tag", "deviceListItemFragment call unbind device!!!");
                        // New-platform devices clear their unbound alarm messages; older ones go
                        // through the unbind call with both update flags set to
                        // isUpdateDeviceList.
                        if (info.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                            LogUtil.i("del_device_tag", "deviceListItemFragment delete new platform device");
                            mBaseActivity.deleteUnbindDeviceAlarmMsg(info, true);
                        } else {
                            LogUtil.i("del_device_tag", "deviceListItemFragment delete old platform device");
                            mBaseActivity.startUnbindDevice(info, isUpdateDeviceList, isUpdateDeviceList);
                        }
                        ScreenNicknameUtils.clearDeviceScreenNickname(mBaseActivity, info);
                    }
                    ImManager.getInstance(mBaseActivity).removeImInfo(String.valueOf(info.getnDevID()));
                } else {
                    LogUtils.coutIfEnabled("AI_TEST_DELETE_DEVICE_LOCAL_FAIL_", System.currentTimeMillis() + "");
                    mBaseActivity.showToast(getString(R.string.str_device_list_delete_share_device_failed), 0);
                }
            }
        }
    }

    private void deleteShareDevice(DeviceInfo info) {
        LogUtil.d("WIFI_TAG", "116");
        // When offline the delete fails at once with a toast, and the loading dialog is dismissed.
        if (GlobalDefines.canRequestDataFromNetwork(mBaseActivity)) {
            handleDeleteShareDevice(info);
        } else {
            mBaseActivity.showToast(getString(R.string.str_device_list_delete_failed), 0);
            LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 05");
            mBaseActivity.dismissLoadingDialog();
        }
    }

    /**
     * 开始一键设置
     */
    public void startOneKeyAlarmSetting(int pos) {
        // A fresh start resets the retry counter; only retryOneKeyAlarmSetting raises it.
        mOneKeyAlarmReTryCount = 0;
        // Every start, stop and retry bumps this id, so the id handed to any earlier
        // OneKeyAlarmSettingThread no longer matches the current one.
        mOneKeyAlarmId++;
        // pos must be a valid index into mDeviceListData; unlike deletion, nothing checks the
        // bounds here.
        DeviceInfo deviceInfo = mDeviceListData.get(pos);
        LogUtil.i("LoadingTAG", "run: showLoading 01");
        mBaseActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                // Devices with pver 5 or above also close the config socket for their MR mode on
                // cancel; older ones only invalidate the id and drop the dialog.
                if (deviceInfo != null && deviceInfo.getPver() >= 5) {
                    stopOneKeyAlarmSetting(deviceInfo.isbIsMRMode());
                } else {
                    stopOneKeyAlarmSetting();
                }
            }
        });
        new OneKeyAlarmSettingThread(mOneKeyAlarmId, this, deviceInfo, pos).start();
    }

    /**
     * 停止一键设置
     */
    private void stopOneKeyAlarmSetting() {
        mOneKeyAlarmId++;
        LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 06");
        mBaseActivity.dismissLoadingDialog();
    }

    private void stopOneKeyAlarmSetting(boolean isMR) {
        mOneKeyAlarmId++;
        LoginHelper.closeDeviceConfigSocket(isMR);
        LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 06");
        mBaseActivity.dismissLoadingDialog();
    }

    /**
     * 一键设置重试
     */
    private void retryOneKeyAlarmSetting(int pos) {
        LogUtil.i("DeviceListItemFragment", "run: retryOneKeyAlarmSetting -> pos = " + pos);
        // The id is bumped before the Wi-Fi check, so even a retry that stops to ask for the AP
        // connection invalidates the previous attempt.
        mOneKeyAlarmId++;
        DeviceInfo deviceInfo = mDeviceListData.get(pos);
        // For new-platform devices added over LAN, the phone must be on the device's own AP, named
        // by the prefix plus the device id.
        if (deviceInfo != null && deviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW && (deviceInfo.isLanPassMode() || deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD || deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH)) {
            String wifiName = getCurrentWiFiName();
            String HEADER_C_NAME = com.ralnoto.sdk.tools.GlobalDefines.DEVICE_AP_START_NAME_HSC_ + deviceInfo.getnDevID();
            // An empty Wi-Fi name skips the AP prompt and the retry goes ahead.
            if (!wifiName.equals("") && !wifiName.equals(HEADER_C_NAME)) {
                showConnectAPDialog(HEADER_C_NAME);
                return;
            }
        }
        // Counted only once the retry actually starts a new thread.
        mOneKeyAlarmReTryCount++;
        LogUtil.i("LoadingTAG", "run: showLoading 02");
        mBaseActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                if (deviceInfo != null && deviceInfo.getPver() >= 5) {
                    stopOneKeyAlarmSetting(deviceInfo.isbIsMRMode());
                } else {
                    stopOneKeyAlarmSetting();
                }
            }
        });
        new OneKeyAlarmSettingThread(mOneKeyAlarmId, this, deviceInfo, pos).start();
    }

    public void gotoDeviceAlarmMessageActivity(DeviceInfo deviceInfo, int deviceID) {
        LogUtil.d("DeviceListItemFragment", "gotoDeviceAlarmMessageActivity deviceID = " + deviceID);
        DeviceAlarmMessageActivity.actionStart(mBaseActivity, deviceID, deviceInfo);
        // From the search screen, result 200 carries the device id back and the search screen
        // closes.
        if (mBaseActivity instanceof DeviceListSearchActivity) {
            Intent intent = new Intent();
            intent.putExtra("deviceId", deviceInfo.getnDevID());
            mBaseActivity.setResult(200, intent);
            mBaseActivity.finish();
        }
        if (mDeviceListFragment != null) {
            mDeviceListFragment.startLoadInterstitialAd();
        }
    }

    public void gotoDeviceShareActivity(DeviceInfo deviceInfo) {
        LogUtil.d("DeviceListItemFragment", "gotoDeviceAlarmMessageActivity deviceID = " + deviceInfo.getnDevID());
        // App mode 0 shows the not-logged-in toast, so sharing needs mode 1.
        if (GlobalDefines.sAPPMode == 0) {
            mBaseActivity.showToast(getString(R.string.str_not_login_toast), Toast.LENGTH_SHORT);
        } else {
            LogUtil.d("DeviceListItemFragment", "clickShareDevice platform=" + deviceInfo.getPlatformType());
            // Old-platform devices need a stored password; they then choose between the H5 link
            // (0) and a QR share (1).
            if (deviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW) {
                if (TextUtils.isEmpty(deviceInfo.getStrPassword())) {
                    mBaseActivity.showToast(getString(R.string.str_not_login_toast), Toast.LENGTH_SHORT);
                } else {
                    SelectShareAuthorityDialog dialog = new SelectShareAuthorityDialog(mBaseActivity, (dialog1, which) -> {
                        switch (which) {
                            case 0:
                                shareDeviceH5(deviceInfo.getnDevID());
                                break;
                            case 1:
                                DeviceConfigSettingActivity.actionStartForShareDeviceQr(mBaseActivity, deviceInfo);
                                break;
                            default:
                                break;
                        }
                        dialog1.dismiss();
                    });
                    dialog.show();
                }
            } else {
                shareDeviceH5(deviceInfo.getnDevID());
            }
        }
    }

    private void shareDeviceH5(int deviceId) {
        // From the search screen, the result and finish are set right after the request starts,
        // without waiting for the link.
        getShareLink(deviceId);
        if (mBaseActivity instanceof DeviceListSearchActivity) {
            Intent intent = new Intent();
            intent.putExtra("deviceId", deviceId);
            mBaseActivity.setResult(200, intent);
            mBaseActivity.finish();
        }
    }

    private void getShareLink(int deviceId) {
        LogUtil.d("DeviceListItemFragment", "getShareLink" + " deviceId = " + deviceId);
        mBaseActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                OkHttpUtil.cancelGetH5Link();
            }
        });
        OkHttpUtil.getH5Link(mBaseActivity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("DeviceListItemFragment", "getH5Link onFailure" + " exception: " + e.toString());

                // A cancelled call comes from the dialog's cancel listener, so it gets no failure
                // toast.
                if (!call.isCanceled()) {
                    sendFailureMsg(-1);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("DeviceListItemFragment", "getH5Link onResponse");
                if (response.isSuccessful()) {
                    // The body can be read only once, so it is kept in responseData.
                    String responseData = response.body() != null ? response.body().string() : null;
                    if (responseData != null && !call.isCanceled()) {
                        LogUtil.i("DeviceListItemFragment", "getH5Link" + " onResponse" + " responseData: " + responseData);

                        try {
                            JSONObject responseJsonObject = new JSONObject(responseData);
                            // A missing result or error_code key throws JSONException and ends in
                            // sendFailureMsg(-1).
                            int result = responseJsonObject.getInt("result");
                            int errorCode = responseJsonObject.getInt("error_code");


                            // Both result and error_code must be 0 to count as success.
                            if (result == 0 && errorCode == 0) {
                                String link = responseJsonObject.getString("share_link");

                                if (mBaseFragmentHandler != null) {
                                    mBaseFragmentHandler.post(() -> {
                                        mBaseActivity.dismissLoadingDialog();
                                        // The link is extended with '&', so it is expected to
                                        // carry a query string already.
                                        H5PayActivity.actionStart(mBaseActivity, link + "&device_id=" + deviceId + "&version=6.4.81", 0, deviceId);
                                    });
                                }
                            } else {
                                sendFailureMsg(errorCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sendFailureMsg(-1);
                        }
                    } else if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                } else if (!call.isCanceled()) {
                    sendFailureMsg(-1);
                }
            }

            // Whatever errorCode is passed, the user sees the same no-network toast.
            private void sendFailureMsg(int errorCode) {
                LogUtil.d("DeviceListItemFragment", "getH5Link" + " sendFailureMsg");

                if (mBaseFragmentHandler != null && mBaseActivity != null) {
                    mBaseActivity.dismissLoadingDialog();
                    mBaseFragmentHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d("DeviceListItemFragment", "getH5Link" + " sendFailureMsg showToast");
                            mBaseActivity.showToast(R.string.str_no_network);
                        }
                    });
                }
            }
        });
    }

    /** 设置显示适当的视图 */
    public void showAppropriateView(boolean isNotifyDataSetChanged, int position) {
        LogUtil.i("DeviceListItemFragment", "run: showAppropriateView -> notifyAll = " + isNotifyDataSetChanged + " position = " + position);
        // binding is null once the view is gone, and then there is nothing to update.
        if (binding == null) {
            return;
        }
        if (mDeviceListData != null && mDeviceListData.size() != 0) {
            if (binding.recyclerEmptySupportRecyclerView.getVisibility() != View.VISIBLE) {
                binding.recyclerEmptySupportRecyclerView.setVisibility(View.VISIBLE);
            }
            if (mRecyclerAdapter == null) {
                LogUtil.e("DeviceListItemFragment", "run: showAppropriateView adapter = null!!");
                //重新创建adapter
                initAdapter();
            }

            LogUtil.i("DeviceListItemFragment", "run: showAppropriateView notifyAll = " + isNotifyDataSetChanged);
            //true 更新所有列表数据，false数据删除、添加或状态改变时、负责RecyclerView数据的局部更新
            if (isNotifyDataSetChanged) {
                mRecyclerAdapter.notifyDataSetChanged();
            } else {
                mRecyclerAdapter.notifyItemChanged(position);
            }

        } else {
            // The empty view is set up only on the change from visible to gone, not on every call.
            if (binding.recyclerEmptySupportRecyclerView.getVisibility() == View.VISIBLE) {
                binding.recyclerEmptySupportRecyclerView.setVisibility(View.GONE);
                //设置空视图的可见性
                binding.recyclerEmptySupportRecyclerView.setEmptyViewVisible(mFragmentGroupID, mBaseActivity);
            }
            // The no-device layout shows only when the whole device manager is empty, not just
            // this group.
            if (mDeviceListFragment != null && DeviceManager.getInstance().isDeviceListEmpty()) {
                mDeviceListFragment.showWithoutDeviceLayout();
            }
        }

    }

    /**
     * 同步更新所有列表数据，并更新UI
     */
    public void updateListDataAndUI() {
        LogUtil.i("DeviceListItemFragment", "run: updateListDataAndUI");
        // Order matters: reload from the DB, rebuild this group's data, hand it to the parent,
        // then redraw.
        DeviceManager.getInstance().loadAllDevicesFromDB();
        initDeviceData();
        if (mDeviceListFragment != null) {
            mDeviceListFragment.setCurrentGroupDeviceListData(mDeviceListData, mFragmentGroupID);
        }
        //立刻进行【设备】/【搜索】界面的UI更新界面显示
        showAppropriateView(true, 0);

        // Push settings refresh only when messages are being received, and then either after
        // 120000 ms since the last update or on demand.
        if ((PushManager.isRecvMsg) && (System.currentTimeMillis() - GlobalDefines.sLatestUpdateTime > 120000 || GlobalDefines.sUpdateImmediately)) {
            PushManager.getInstance().updatePush(mBaseActivity);
        }

        // In search mode the current key is applied again to the reloaded data, and result 100 is
        // set for the caller.
        if (mBaseActivity instanceof DeviceListSearchActivity) {
            searchDevice(searchKey);
            mBaseActivity.setResult(100);
        }
    }

    public void startLogin(DeviceInfo deviceInfo, int loginType, int position) {
        // A null Wi-Fi name is passed on to the four-argument overload.
        startLogin(deviceInfo, loginType, position, null);
    }

    public void startLogin(DeviceInfo deviceInfo, int loginType, int viewGroupId, String wifiName) {
        // The added trailing argument is always 0 on this path.
        startLogin(deviceInfo, loginType, viewGroupId, wifiName, 0);
    }

}
