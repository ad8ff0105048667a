package com.ralnoto.v380.fragments;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.DeviceScanner;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.v380.R;
import com.ralnoto.v380.V380Application;
import com.ralnoto.v380.activities.AddDeviceActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.databinding.FragmentDeviceListBinding;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.ui.LanAddDeviceDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.informationCollection.LogCollectManager;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.json.JSONObject;

public class DeviceListFragment extends BaseFragment<FragmentDeviceListBinding> {
    /**
     * Every start, stop or cancel bumps this counter. The running LanSearchThread keeps the value
     * it was started with, so an older search can be told apart from the current one.
     */
    private int mLanSearchID;
    public boolean mIsLanSearching = false;
    private HomePageActivity mHomePageActivity;
    private LanAddDeviceDialog lanAddDeviceDialog = null;
    private LocationManager mLocationManager = null;
    private LocationListener mLocationListener = null;
    private Comparable<Boolean> mCheckNetWorkAvailableCallback;
    private LowPowerDeviceStateCheckHelper mLowPowerDeviceStateCheckHelper;

    /**
     * Without a network no search thread is started, and the pull-to-refresh spinner is closed at
     * once.
     */
    private void startLanSearch() {
        LogUtil.d("DeviceListFragment", "startLanSearch");
        if (!Functions.isNetworkAvailable(mHomePageActivity)) {
            mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_no_network), Toast.LENGTH_SHORT);
            if (binding != null && binding.refreshLayout != null) {
                binding.refreshLayout.refreshComplete();
            }
            return;
        }
        mHomePageActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                // Cancelling does what stopLanSearch does, except that it does not reset
                // DeviceScanner.
                mLanSearchID++;
                mIsLanSearching = false;
                binding.refreshLayout.refreshComplete();
            }
        });
        // Reset the scanner before taking a new ID, so the new thread does not begin with results
        // from a previous run.
        DeviceScanner.reset();
        mLanSearchID++;
        mIsLanSearching = true;
        new LanSearchThread(mLanSearchID, this).start();
    }

    public void stopLanSearch() {
        LogUtil.d("DeviceListFragment", "stopLanSearch");
        DeviceScanner.reset();
        mLanSearchID++;
        mIsLanSearching = false;
        binding.refreshLayout.refreshComplete();
    }

    /**
     * Messages are told apart by what. In the result messages, arg1 10000 means success.
     */
    @Override
    protected void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        LogUtil.i("DeviceListFragment", "handleMessage msg.what = " + msg.what + ", msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2);
        if (msg.what == 10138) {
            showBottonUclocdAd(false, 0);
        } else if (msg.what == 10402) { // LAN search finished
            mHomePageActivity.stopPollingDiscoverDevice();
            binding.refreshLayout.refreshComplete();
            if (msg.arg1 == 10000) {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    ArrayList<DeviceInfo> lanseachList = bundle.getParcelableArrayList("KEY_LAN_SEARCH_LIST");
                    // A null or empty result, or one that filters down to nothing, ends with the
                    // same "list refreshed" toast as a failed search.
                    if (lanseachList != null && lanseachList.size() > 0) {
                        ArrayList<DeviceInfo> lanseachListTemp = deviceFilter(lanseachList);
                        if (lanseachListTemp != null && lanseachListTemp.size() > 0) {
                            lanAddDeviceDialog = new LanAddDeviceDialog(mHomePageActivity, lanseachListTemp, new LanAddDeviceDialog.OnClickListing() {
                                @Override
                                public void onClickAddDevice(ArrayList<DeviceInfo> addDeviceList) {
                                    // A single new-platform device goes through AddDeviceActivity
                                    // with the IoT LAN save type. Anything else is added directly,
                                    // and exceptions are only logged.
                                    if (addDeviceList != null && addDeviceList.size() == 1 && addDeviceList.get(0) != null && addDeviceList.get(0).getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                                        addDeviceList.get(0).setnSaveType(Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD);
                                        AddDeviceActivity.actionStart(mHomePageActivity, 22, null, addDeviceList.get(0));
                                    } else {
                                        try {
                                            addLanDevice(addDeviceList);
                                        } catch (Exception e) {
                                            LogUtil.i("lan_add_test", "e = " + e.toString());
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            lanAddDeviceDialog.show();
                        } else {
                            mHomePageActivity.showToast(mHomePageActivity.getResources().getString(R.string.str_device_list_refreshed), Toast.LENGTH_SHORT);
                        }

                    } else {
                        mHomePageActivity.showToast(mHomePageActivity.getResources().getString(R.string.str_device_list_refreshed), Toast.LENGTH_SHORT);
                    }
                }
            } else {
                mHomePageActivity.showToast(mHomePageActivity.getResources().getString(R.string.str_device_list_refreshed), Toast.LENGTH_SHORT);
            }
            // The local device data is synchronized at most once, after the first LAN search in
            // app mode 1.
            if (GlobalDefines.sAPPMode == 1 && !GlobalDefines.sIsSynchronizeDeviceFormLocalData) {
                SynchronizeDeviceFormLocalData();
            }
        } else if (msg.what == 10403) { // bind device to server
            if (msg.arg1 == 10000) {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    String msgData = bundle.getString("msgData");
                    int deviceID = bundle.getInt("KEY_REFRESH_LIST_SINGLE_DEVICEID");
                    if (msgData != null) {
                        LogUtil.i("GooglePlayPayActivityTEST", "设备绑定 data: " + msgData);
                        try {
                            JSONObject jsonObject = new JSONObject(msgData);
                            if (GlobalConfiguration.sIsOversea) {
                                // getString throws when google_link is absent. The catch below
                                // then skips the error-code handling, the log report and the ad
                                // for this response.
                                String googleLink = jsonObject.getString("google_link");
                                LogUtil.i("GooglePlayPayActivityTEST", "设备绑定 googleLink: " + googleLink);
                                SPUtil.setGooglePlayPaymentLink(mHomePageActivity, googleLink);
                            }
                            int errorCode = jsonObject.getInt("error_code");
                            List<Integer> intList = new ArrayList<>();
                            intList.add(deviceID);
                            JSONObject reportJsonObj = LogCollectManager.createDeviceListLogJsonParse(1, intList, errorCode);
                            LogCollectManager.submitDeviceListLogInfo(reportJsonObj);
                            if (errorCode == 401) {
                                mHomePageActivity.handleToken401();
                            } else if (errorCode != 0 && errorCode != 10004) {
                                mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_server_error), Toast.LENGTH_SHORT);
                            }
                            // 10004 counts as success along with 0. Both mark the device as
                            // synchronized (code 0). A network failure below marks it 1 instead.
                            if (errorCode == 0 || errorCode == 10004) {
                                int updateResult = DeviceManager.getInstance().updateSynchronizedCode(deviceID, 0);
                                LogUtil.i("DeviceListFragment", "handleMessage MSG_WHAT_BIND_DEVICE_TO_SERVICE updateResult = " + updateResult);
                                // getInt throws if device_model is missing, which skips the model,
                                // tlv and sort updates. The synchronized code above is already
                                // written by then.
                                int deviceModel = jsonObject.getInt("device_model");
                                boolean updateDeviceModelResult = false;
                                // A model of 0 means none was reported, so the stored model is
                                // left as it is.
                                if (deviceModel != 0) {
                                    updateDeviceModelResult = DeviceManager.getInstance().updateDeviceModel(deviceID, deviceModel);
                                }
                                boolean updateUI = bundle.getBoolean("KEY_UPDATE_DEVICE_LIST_UI");
                                int tlvType = jsonObject.optInt("tlv_type");
                                // updateTlvType runs inside this log string, so deleting or
                                // trimming the log line would also drop the tlv_type write. A
                                // missing tlv_type reads as 0 through optInt.
                                LogUtil.i("DeviceListFragment", "handleMessage MSG_WHAT_BIND_DEVICE_TO_SERVICE 设备ID: " + deviceID + "\ndeviceModel = " + deviceModel + "\nupdateDeviceModelResult = " + updateDeviceModelResult + "\nupdateUI = " + updateUI + "\ntlvType = " + tlvType + ", upRet=" + DeviceManager.getInstance().updateTlvType(deviceID, tlvType));
                                if (updateUI) {
                                    updateListDataAndUI(false);
                                    reStartOnlineStateCheck();
                                    startGetUserDeviceListThread(true);
                                }
                                // The sort is redone on every successful bind, even when updateUI
                                // is false.
                                DeviceManager.updateDeviceSort();
                            }
                            // This runs for any error_code, including 401 and server errors, as
                            // long as parsing did not throw.
                            showUcloudAd(jsonObject);
                        } catch (Exception e) {
                            LogUtil.e("DeviceListFragment", "handleMessage MSG_WHAT_BIND_DEVICE_TO_SERVICE exception：" + e.toString());
                        }
                    }
                } else {
                    LogUtil.e("DeviceListFragment", "handleMessage MSG_WHAT_BIND_DEVICE_TO_SERVICE bundle == null");
                }
            } else {
                // On failure the device ID arrives as msg.obj rather than in the bundle. The
                // unboxing throws if obj is null or not an Integer.
                int deviceID = (Integer) msg.obj;
                LogUtil.i("DeviceListFragment", "handleMessage MSG_WHAT_BIND_DEVICE_TO_SERVICE deviceID: " + deviceID);
                mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                List<Integer> intList = new ArrayList<>();
                intList.add(deviceID);
                // Report type 1 is a bind. -1 marks that no server error code was received.
                JSONObject reportJsonObj = LogCollectManager.createDeviceListLogJsonParse(1, intList, -1);
                LogCollectManager.submitDeviceListLogInfo(reportJsonObj);
                int updateResult = DeviceManager.getInstance().updateSynchronizedCode(deviceID, 1);
                LogUtil.i("DeviceListFragment", "handleMessage MSG_WHAT_BIND_DEVICE_TO_SERVICE updateResult = " + updateResult);
            }
        } else if (msg.what == 10404) { // update device info
            if (msg.arg1 == 10000) {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    int deviceID = bundle.getInt("KEY_LOGIN_DEVICE_ID");
                    int platformType = bundle.getInt("KEY_PLATFORM_TYPE");
                    String username = bundle.getString("username");
                    String password = bundle.getString("password");
                    String nickname = bundle.getString("nickname");
                    // A device already flagged 1, meaning the bind did not reach the server, keeps
                    // that flag. Only other values are reset to 0.
                    if (DeviceManager.getInstance().getSynchronizedCode(deviceID) != 1) {
                        DeviceManager.getInstance().updateSynchronizedCode(deviceID, 0);
                    }
                    authorizedShareUpdateInfo(deviceID, platformType, username, password, nickname);
                    startRefreshDeviceListData(false);
                }
            } else if (msg.arg2 == 401) {
                mHomePageActivity.handleToken401();
            } else {
                // The catch also covers msg.obj being null or not an Integer. Report type 3 is a
                // device-info update.
                try {
                    LogUtil.i("DeviceListFragment", "handleMessage MSG_WHAT_UPDATE_DEVICE_INFO failure deviceID: " + ((Integer) msg.obj).intValue());
                    List<Integer> intList = new ArrayList<>();
                    intList.add(((Integer) msg.obj).intValue());
                    JSONObject reportJsonObj = LogCollectManager.createDeviceListLogJsonParse(3, intList, -1);
                    LogCollectManager.submitDeviceListLogInfo(reportJsonObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (msg.what == 10137) { // LAN search result with device IPs
            LogUtil.i("DeviceListFragment", "handleMessage 局域网搜索");
            final Bundle bundle = msg.getData();
            // The scanner is reset as soon as results arrive, even if the bundle turns out to be
            // null.
            DeviceScanner.reset();
            if (bundle == null) {
                LogUtil.e("DeviceListFragment", "局域网搜索  bundle == null!!");
                return;
            }
            ArrayList<DeviceInfo> deviceInfoArrayList = bundle.getParcelableArrayList("KEY_IP_UPDATE_LIST");
            if (deviceInfoArrayList != null && deviceInfoArrayList.size() > 0) {
                // One timestamp is shared by the whole batch, so every device found in this search
                // gets the same state-change time.
                long nTime = new Date().getTime();
                for (int i = 0; i < deviceInfoArrayList.size(); i++) {
                    final DeviceInfo searchInfo = deviceInfoArrayList.get(i);
                    if (searchInfo != null) {
                        LogUtil.i("DeviceListFragment", "handleMessage 局域网搜索回来的设备ID：" + searchInfo.getnDevID());
                        if (TextUtils.isEmpty(searchInfo.getStrIP())) {
                            LogUtil.i("DeviceListFragment", "handleMessage 局域网搜索回来的设备IP为空");
                            // This returns from handleMessage, so every later entry in the batch
                            // is dropped too. Entries before it have already been queued on the
                            // executor.
                            return;
                        }
                        // This runs on the single-thread executor, so database writes from search
                        // results and from online-state updates (10405) are applied one at a time,
                        // in order.
                        V380Application.singleThreadExecutor.execute(() -> {
                            for (int deviceManagerIndex = 0; deviceManagerIndex < DeviceManager.getInstance().getDeviceListSize(); deviceManagerIndex++) {
                                DeviceInfo localInfo = (DeviceInfo) DeviceManager.getInstance().getDeviceList().get(deviceManagerIndex);
                                if (localInfo == null) {
                                    continue;
                                }
                                // There is no break, so every local entry with this device ID is
                                // updated.
                                if (localInfo.getnDevID() == searchInfo.getnDevID()) {
                                    LogUtil.i("DeviceListFragment", "handleMessage 局域网搜索到已有设备：" + localInfo.getnDevID() + ", hashCode=" + localInfo.hashCode());
                                    if (!TextUtils.isEmpty(searchInfo.getStrIP())) {
                                        localInfo.setStrIP(searchInfo.getStrIP());
                                    }
                                    localInfo.setlOnLineStatChaneTime(nTime);
                                    // 101 is written as the online state for any device that
                                    // answered the LAN search.
                                    localInfo.setnOnLineStat(101);
                                    // Shared, LAN-pass and IoT LAN devices keep their save type.
                                    // Any other device found on the LAN is re-tagged as a searched
                                    // device.
                                    if (localInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE && localInfo.isLanPassMode() == false && localInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD && localInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {
                                        localInfo.setnSaveType(Defines.SERVER_SAVE_TYPE_SEARCH);
                                    }
                                    // 0 means the search result carried no alarm state, so the
                                    // stored alarm value is kept. A value of 2 is stored as alarm
                                    // on.
                                    if (searchInfo.getIsAlarmOn() != 0) {
                                        LogUtil.i("DeviceListFragment", "handleMessage 局域网搜索 searchInfo.getIsAlarmOn() = " + searchInfo.getIsAlarmOn());
                                        localInfo.setIsAlarmOn(searchInfo.getIsAlarmOn());
                                        // LAN-only devices live in their own table, so they use
                                        // the LAN update calls. Every other device uses the
                                        // server-info calls.
                                        if (localInfo.isLanPassMode() || localInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD
                                                || localInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {
                                            DatabaseManager.updateLanDeviceOnlineAndAlarmStatus(localInfo.getnDevID(), localInfo.getnOnLineStat(), localInfo.getIsAlarmOn() == 2);
                                        } else {
                                            DatabaseManager.UpdateServerInfoStateWithAlarmState(localInfo);
                                        }
                                    } else {
                                        if (localInfo.isLanPassMode() || localInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD
                                                || localInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {
                                            DatabaseManager.updateLanDeviceOnlineStatus(localInfo.getnDevID(), localInfo.getnOnLineStat());
                                        } else {
                                            DatabaseManager.UpdateServerInfoState(localInfo);
                                        }
                                    }
                                    if (binding != null) {
                                        LogUtil.d("DeviceListFragment", "handleMessage localInfo= " + localInfo);
                                        if (mBaseFragmentHandler != null) {
                                            // The list is touched only on the handler's thread,
                                            // because this code runs on the executor thread.
                                            mBaseFragmentHandler.post(() -> notifyDeviceListData(2, binding.tlGroup.getSelectedTabPosition(), localInfo));
                                        }
                                    } else {
                                        LogUtil.e("DeviceListFragment", "handleMessage 局域网搜索 binding == null!!");
                                    }
                                }
                            }
                        });
                    }
                }
            }
        } else if (msg.what == 10405) { // device online state update
            final DeviceInfo deviceInfo = (DeviceInfo) msg.obj;
            if (deviceInfo == null) {
                LogUtil.e("DeviceListFragment", "handleMessage 设备在线状态更新 deviceInfo = null!!");
                return;
            }
            V380Application.singleThreadExecutor.execute(() -> {
                if (deviceInfo.getIsAlarmOn() == 0) {
                    if (deviceInfo.isLanPassMode() || deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD
                            || deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {
                        DatabaseManager.updateLanDeviceOnlineStatus(deviceInfo.getnDevID(), deviceInfo.getnOnLineStat());
                    } else {
                        // Older-platform devices also persist the can-update flag, while
                        // new-platform devices write state only.
                        if (deviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                            DatabaseManager.UpdateServerInfoState(deviceInfo);
                        } else {
                            DatabaseManager.UpdateServerInfoStateAndCanUpdateInfo(deviceInfo);
                        }
                    }
                } else {
                    if (deviceInfo.isLanPassMode() || deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD
                            || deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {
                        DatabaseManager.updateLanDeviceOnlineAndAlarmStatus(deviceInfo.getnDevID(), deviceInfo.getnOnLineStat(), deviceInfo.getIsAlarmOn() == 2);
                    } else {
                        if (deviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                            DatabaseManager.UpdateServerInfoStateWithAlarmState(deviceInfo);
                        } else {
                            DatabaseManager.UpdateServerInfoStateWithAlarmStateAndCanUpdateInfo(deviceInfo);
                        }
                    }
                }
                if (mBaseFragmentHandler != null) {
                    mBaseFragmentHandler.post(() -> {
                        if (binding != null) {
                            LogUtil.i("DeviceListFragment", "handleMessage 设备在线状态更新 deviceID: " + deviceInfo.getnDevID() + ", status = " + deviceInfo.getnOnLineStat() + ", isAlarmOn = " + deviceInfo.getIsAlarmOn() + ", canUpdate = " + deviceInfo.isCanUpdateDevice()
                                    + " " + deviceInfo.getListLowPowerDeviceState()
                                    + " " + deviceInfo.getLowPowerElectricity()
                                    + " " + deviceInfo.getLowPowerDeviceChargingTime());
                            notifyDeviceListData(2, binding.tlGroup.getSelectedTabPosition(), deviceInfo);// 刷新设备列表在线状态
                        } else {
                            LogUtil.e("DeviceListFragment", "handleMessage 设备在线状态更新 binding = null!!");
                        }
                    });
                }
            });
        } else if (msg.what == 10406) { // network availability check finished
            if (mCheckNetWorkAvailableCallback != null) {
                // The Comparable is used as a one-argument callback. It receives true when arg1 is
                // 0, and its return value is ignored.
                mCheckNetWorkAvailableCallback.compareTo(msg.arg1 == 0);
            }
        } else if (msg.what == 10413) { // alarm message flag update
            LogUtil.i("DeviceListFragment", "handleMessage 报警消息红点更新");
            final DeviceInfo deviceInfo = (DeviceInfo) msg.obj;
            if (deviceInfo == null) {
                LogUtil.e("DeviceListFragment", "handleMessage 报警消息红点更新 deviceInfo == null!!");
                return;
            }
            for (int i = 0; i < DeviceManager.getInstance().getDeviceListSize(); i++) {
                // Every list entry is cast to DeviceInfoWithAlarmMessage, so a plain DeviceInfo
                // here would throw ClassCastException. Only the first matching ID is updated.
                DeviceInfoWithAlarmMessage localInfo = (DeviceInfoWithAlarmMessage) DeviceManager.getInstance().getDeviceList().get(i);
                if (deviceInfo.getnDevID() == localInfo.getnDevID()) {
                    localInfo.setHaveAlarmMessage(deviceInfo.isHaveAlarmMessage());
                    break;
                }
            }
            notifyDeviceListData(3, 0, deviceInfo);
        } else if (msg.what == 10415) { // get weather info without location
            if (mLocationManager != null) {
                if (mLocationListener != null) {
                    // Location updates are stopped first, so a late location fix does not start a
                    // second weather request.
                    mLocationManager.removeUpdates(mLocationListener);
                }
            }
            startGetWeatherInfoWithoutLocationInfo();
        } else if (msg.what == 10417) { // low power device state check
            // The helper is created once and reused, so repeated 10417 messages restart the same
            // timer instead of creating new helpers.
            if (mLowPowerDeviceStateCheckHelper == null) {
                mLowPowerDeviceStateCheckHelper = new LowPowerDeviceStateCheckHelper();
            }
            mLowPowerDeviceStateCheckHelper.startTimer();
        } else if (msg.what == 10418) { // MQTT online status
            updateMqDeviceOnlineStatus(msg.obj);
        } else if (msg.what == 10420) { // MQTT alarm status
            updateMqDeviceAlarmStatus(msg.obj);
        } else if (msg.what == 10419) { // MQTT power status
            updateMqPowerStatus(msg.arg1, msg.arg2);
        }
    }
}
