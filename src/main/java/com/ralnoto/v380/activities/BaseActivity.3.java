package com.ralnoto.v380.activities;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;
import com.google.gson.Gson;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.DeviceStatus;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.common.MqttException;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.ObserverHelper;
import com.ralnoto.v380.R;
import com.ralnoto.v380.entities.VideoCallInfo;
import com.ralnoto.v380.fragments.dialogfragments.ConfirmAndCancelDialog;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.sdk.manager.ImManager;
import com.ralnoto.v380.sdk.manager.PushManager;
import com.ralnoto.v380.ui.ImSelectDeviceDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.ToastUtils;
import com.ralnoto.v380.utils.autoTest.AutoTestManager;
import com.ralnoto.v380.utils.updata.NetworkChangeHelper;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks, View.OnClickListener {
    public static boolean isNeedConnectMQ = false;
    public static boolean isSwitchBackground = false;
    /**
     * Shared by all activities and keyed by device id string. Insertion order decides which
     * waiting call is shown first.
     */
    public static LinkedHashMap<String, VideoCallInfo> videoCallMap = new LinkedHashMap();
    public static boolean isVideoCalling;
    public static boolean isShowingDoorbellCall = false;
    public static boolean isStopOperation = false;
    public static Map<String, CallRepeatInfo> videoRepeatCallMap = new HashMap();
    public static boolean isCommitting = false;
    /**
     * Last call id and timestamp seen per device, used to drop repeat call reports.
     */
    public static class CallRepeatInfo {
        private long callID;
        private long timeStamp;

        public void setCallID(long callID) {
            this.callID = callID;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        public long getCallID() {
            return callID;
        }

        public long getTimeStamp() {
            return timeStamp;
        }
    }

    protected String TAG = getClass().getSimpleName();
    protected T binding;
    protected Handler mBaseActivityHandler;
    private Handler mADHandler;
    private SharedPreferences mSp = null;

    private ImSelectDeviceDialog imSelectDeviceDialog;

    /**
     * 通过mq连接检查设备在线状态
     * @param sDeviceID
     */
    public void updateMqDeviceOnlineStateFromMq(int sDeviceID, long onlineTIme, long offlineTIme) {
        LogUtil.d(TAG, "checkMqttSInfo id =" + sDeviceID);
        // mSp is assigned in onResume, so this must not run before the first onResume. A missing
        // key reads as 0.
        long onlineTime = mSp.getLong("MQTT_ONLINE" + sDeviceID, 0L);
        long offlineTime = mSp.getLong("MQTT_OFFLINE" + sDeviceID, 0L);
        List<DeviceStatus> deviceStatusList = new ArrayList<>();
        DeviceStatus deviceStatus = new DeviceStatus();
        deviceStatus.setDeviceId(sDeviceID);
        // Each stored time only moves forward. An older report leaves the stored value alone, so
        // late messages can't undo a newer state. An equal value is written again.
        if (onlineTIme >= onlineTime) {
            mSp.edit().putLong("MQTT_ONLINE" + sDeviceID, onlineTIme).apply();
            onlineTime = onlineTIme;
        }
        if (offlineTIme >= offlineTime) {
            mSp.edit().putLong("MQTT_OFFLINE" + sDeviceID, offlineTIme).apply();
            offlineTime = offlineTIme;
        }
        // Online wins ties. Online 500 and offline 500 gives online; online 400 and offline 500
        // gives offline. With nothing stored and zeros passed, both are 0 and the device counts as
        // online.
        if (onlineTime >= offlineTime) {
            deviceStatus.setnOnlineStat(1);
        } else {
            deviceStatus.setnOnlineStat(0);
        }
        // Only the home page gets the live list. The database update below runs on every screen.
        if (ActivityManager.getActivityManager().currentActivity() instanceof HomePageActivity) {
            deviceStatusList.add(deviceStatus);
            ((HomePageActivity) ActivityManager.getActivityManager().currentActivity()).sendMsg(10418, 10000, 10000, deviceStatusList);
            LogUtil.d(TAG, "checkMqttSInfo sendMsg");
        }
        // Maps 1 to 102 and 0 to 100 for the database. Any other value would be written as 0.
        int onlineStatus = deviceStatus.getnOnlineStat() == 1 ? 102 : deviceStatus.getnOnlineStat() == 0 ? 100 : 0;
        LogUtil.d(TAG, "checkMqttSInfo updateDeviceOnlineStatus deviceId = " + deviceStatus.getDeviceId() + " state = " + onlineStatus);
        DatabaseManager.updateDeviceOnlineStatus(sDeviceID, onlineStatus);
    }

    public boolean handleVideoCallInfo(VideoCallInfo videoCallInfo) {
        LogUtil.d("VideoCallTAG", "handleVideoCallInfo: " + new Gson().toJson(videoCallInfo) + "\n" + LogUtil.getCallStackTraceInfo());
        // 处理视频呼叫信息
        int action = videoCallInfo.getAction();
        String devId = videoCallInfo.getDid();

        /* 该视频通话是否是重复上报 */
        synchronized (videoRepeatCallMap) {
            if (videoRepeatCallMap.get(devId) != null) {
                long timestamp = videoRepeatCallMap.get(devId).getTimeStamp();
                long callID = videoRepeatCallMap.get(devId).getCallID();
                boolean hasRepeat = System.currentTimeMillis() - timestamp <= 90000;
                LogUtil.d("VideoCallTAG", "videoCall has repeated" + (hasRepeat) + (System.currentTimeMillis() - timestamp));
                if (callID == videoCallInfo.getCallId() && action == 1 && hasRepeat) {
                    LogUtil.d("VideoCallTAG", "videoCall has repeated");
                    return false;
                }
            }
        }

        if (action == 1) {
            if (videoCallMap.containsKey(devId)) {
                // Repeat info is recorded only when the device already has a queued entry and
                // gettms() is nonzero. It stores the incoming call's id and timestamp.
                CallRepeatInfo callRepeatInfo = new CallRepeatInfo();
                callRepeatInfo.setCallID(videoCallInfo.getCallId());
                callRepeatInfo.setTimeStamp(videoCallInfo.getTimeStamp());
                if (videoCallInfo.gettms() != 0) {
                    LogUtil.d("VideoCallTAG", "enter" + videoCallInfo.gettms());
                    videoRepeatCallMap.put(devId, callRepeatInfo);
                }

                VideoCallInfo videoCallInfo1 = videoCallMap.get(devId);
                // While this device's earlier call is being handled, new calls are ignored for 60
                // s from that call's timestamp. After that the new info replaces it. Replacing an
                // existing key keeps its place in the LinkedHashMap.
                if (videoCallInfo1 != null && videoCallInfo1.isHandling() && System.currentTimeMillis() - videoCallInfo1.getTimeStamp() < 60000) {
                    return false;
                }
            }
            videoCallMap.put(devId, videoCallInfo);
        } else if (action == 2) {
            if (videoCallMap.containsKey(devId)) {
                VideoCallInfo videoCallNowInfo = videoCallMap.get(devId);
                if (videoCallNowInfo != null) {
                    if (videoCallNowInfo.isHandling()) {
                        videoCallNowInfo.setNeedHangUp(true);
                        videoCallMap.put(devId, videoCallNowInfo);
                    } else {
                        videoCallMap.remove(devId);
                    }
                }
            }
        }

        LogUtil.d("VideoCallTAG", "parseObserverMsg isVideoCalling=" + isVideoCalling + "," +
                "isAppBackGround = " + GlobalDefines.isAppBackGround + "," + "videoCallMap=" + new Gson().toJson(videoCallMap));

        // In the background only the queue changes. onResume runs the same two checks when the app
        // returns.
        if (!GlobalDefines.isAppBackGround) {
            checkNeedHangUp();
            if (!isVideoCalling) {
                return checkNeedVideoCall();
            }
        }

        return false;
    }


    /**
     * Rebuilds the queue in insertion order. It keeps handling entries and drops the others that
     * are older than 60 s or flagged for hang-up. Returns true only when a call screen has been
     * posted.
     */
    private boolean checkNeedVideoCall() {
        LogUtil.d("VideoCallTAG", "checkNeedVideoCall videoCallMap=" + new Gson().toJson(videoCallMap));
        if (!videoCallMap.isEmpty()) {
            VideoCallInfo handlingCall = null;
            boolean hasHandling = false;
            LinkedHashMap<String, VideoCallInfo> tempVideoCallMap = new LinkedHashMap<>();
            String devId = null;
            // 获取队列里的第一个或者handling的元素
            for (Map.Entry<String, VideoCallInfo> entry : videoCallMap.entrySet()) {
                String key = entry.getKey();
                VideoCallInfo videoCallInfo = entry.getValue();
                if (videoCallInfo.isHandling()) {
                    handlingCall = videoCallInfo;
                    hasHandling = true;
                    devId = key;
                    LogUtil.d("MqttTAG", "设备" + devId + "已触发");
                    tempVideoCallMap.put(key, videoCallInfo);
                } else if (System.currentTimeMillis() - videoCallInfo.getTimeStamp() > 60 * 1000 || videoCallInfo.isNeedHangUp()) {
                    LogUtil.e("MqttTAG", "设备" + key + "视频通话超时，忽略");
                } else {
                    // The first live entry in insertion order is chosen and marked handling on the
                    // shared object. This happens before the device checks below, so a refused
                    // call stays marked handling in the queue.
                    if (TextUtils.isEmpty(devId) || handlingCall == null) {
                        handlingCall = videoCallInfo;
                        devId = key;
                        handlingCall.setHandling(true);
                    }
                    tempVideoCallMap.put(key, videoCallInfo);
                }
            }
            // Refills the same static map, so other holders of videoCallMap see the filtered queue
            // with its order kept.
            videoCallMap.clear();
            videoCallMap.putAll(tempVideoCallMap);

            // A call already in progress keeps the slot. A new one starts only when none was
            // handling.
            if (!hasHandling && !videoCallMap.isEmpty()) {
                LogUtil.e("MqttTAG", "from=" + getClass().getName() + ",devId=" + devId + "," +
                        "videoCallMap=" + new Gson().toJson(videoCallMap));
                try {
                    // The device id must parse as an int. A parse failure is caught below and
                    // leaves the rebuilt queue as it is. Devices are reloaded from the database
                    // first, so the lookup sees the stored list.
                    int mDevId = Integer.parseInt(handlingCall.getDid());
                    DeviceManager.getInstance().loadAllDevicesFromDB();
                    DeviceInfo deviceByDevID = DeviceManager.getInstance().getDeviceFromDBByDevID(mDevId);
                    LogUtil.e("VideoCallTAG", "parseObserverMsg getDeviceFromDBByDevID=" + deviceByDevID);
                    if (deviceByDevID != null) {
                        // No call screen opens during another call or a doorbell screen, or for
                        // LAN pass mode and the two IoT LAN save types. The entry stays queued.
                        if (isVideoCalling || isShowingDoorbellCall || deviceByDevID.isLanPassMode() ||
                                deviceByDevID.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD || deviceByDevID.getnSaveType()
                                == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {
                            LogUtil.e("VideoCallTAG", "isVideoCalling=" + isVideoCalling + ",isShowingDoorbellCall=" + isShowingDoorbellCall + " " +
                                    (!(AutoTestManager.getInstance().isTesting() || deviceByDevID.getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE)) +
                                    " " + AutoTestManager.getInstance().isTesting() + " " + deviceByDevID.getnSaveType());
                        } else {
                            VideoCallInfo videoCallInfo = handlingCall;
                            // isStopOperation is set before the screen switch is posted.
                            // mBaseActivityHandler must be non-null when this runs.
                            isStopOperation = true;
                            mBaseActivityHandler.post(() -> checkCurrentPlayActivity(ActivityManager.getActivityManager().currentActivity(),
                                    deviceByDevID, true, videoCallInfo, null));
                            return true;
                        }
                    } else {
                        LogUtil.e("VideoCallTAG", "Observer->onUpdate: not found device id, this " + devId);
                        // An unknown device is removed so it cannot hold the head of the queue.
                        videoCallMap.remove(devId);
                    }
                } catch (Exception e) {
                    LogUtil.e("VideoCallTAG", "parseObserverMsg devId e=" + e);
                }
            } else {
                LogUtil.e("MqttTAG", "hasHandling=" + hasHandling);
            }
        }

        return false;
    }

    /**
     * Acts only when the current screen is VideoCallActivity for the flagged device. It posts a
     * toast and reject, then stops at the first match. The entry itself is not removed here.
     */
    private void checkNeedHangUp() {
        LogUtil.d("VideoCallTAG", "checkNeedHangUp videoCallMap=" + new Gson().toJson(videoCallMap));
        for (Map.Entry<String, VideoCallInfo> entry : videoCallMap.entrySet()) {
            String key = entry.getKey();
            VideoCallInfo videoCallInfo = entry.getValue();
            if (videoCallInfo.isNeedHangUp()) {
                AppCompatActivity currentActivity = ActivityManager.getActivityManager().currentActivity();
                if (currentActivity instanceof VideoCallActivity && String.valueOf(((VideoCallActivity) currentActivity).mDeviceInfo.getnDevID()).equals(key)) {
                    mBaseActivityHandler.post(() -> {
                        showToast(R.string.other_side_hangup_call, new int[]{Toast.LENGTH_LONG});
                        ((VideoCallActivity) currentActivity).reject();
                    });
                    break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.feedback().d(getClass().getSimpleName(), " onResume invoke");
        PushManager.IsSoftwareRunning = true;
        PushManager.IsSoftwareOpen = true;
        LogUtil.e("DoorBellMsgTAG", "onResume isSwitchBackground = " + isSwitchBackground);
        isSwitchBackground = false;
        if (mSp == null) {
            mSp = SPUtil.getAppSharePreferences(getBaseContext());
        }
        // checkMqttConnect does work only while GlobalDefines.isAppBackGround is still true. It
        // must therefore run before that flag is cleared below.
        if (!MqttHelper.getInstance().getMqttInfoList().isEmpty()) {
            for (int i = 0; i < MqttHelper.getInstance().getMqttInfoList().size(); i++) {
                checkMqttConnect(i);
            }
        }
        // Registers the network listener only when the static listener list is null or empty, so
        // activities that resume later don't add it again.
        if (NetworkChangeHelper.mNetworkListeners == null || NetworkChangeHelper.mNetworkListeners.isEmpty()) {
            NetworkChangeHelper.register(this);
            NetworkChangeHelper.addListener(mNetworkListener);
        }
        // Background flags are cleared before the call checks. Hang-up runs before the queue
        // rebuild, because the rebuild drops flagged entries that are not handling.
        GlobalDefines.isAppBackGround = false;
        MqttHelper.getInstance().setAppBackGround(false);

        checkNeedHangUp();
        LogUtil.e("MqttTAG", "onresume isVideoCalling=" + isVideoCalling + ",videoCallMap=" + new Gson().toJson(videoCallMap));
        if (!isVideoCalling) {
            checkNeedVideoCall();
        }

        // Drains messages that were held while away, one at a time. The loop ends only when
        // removeObserverInfo leaves nothing to read.
        while (ObserverHelper.getDefault().getObserverInfo() != null) {
            LogUtil.e(TAG, "parseObserverMsg: " + ObserverHelper.getDefault().getObserverInfo().getId());
            parseObserverMsg(ObserverHelper.getDefault().getObserverInfo().getId(), ObserverHelper.getDefault().getObserverInfo().getObject());
            ObserverHelper.getDefault().removeObserverInfo();
        }

        ImManager.getInstance(BaseActivity.this).checkIm(true);
    }

    /**
     * Skips slots with no client and connected clients. After a successful earlier request it
     * tries reconnect() and falls back to reRequest if that throws. Otherwise it requests again.
     */
    private void checkMqttConnect(int i) {
        if (GlobalDefines.isAppBackGround && isNeedConnectMQ) {
            if (MqttHelper.getInstance().getMqttInfoList().get(i).getMqttClient() == null) {
                return;
            }
            boolean connected = MqttHelper.getInstance().isConnected(i);
            if (connected) {
                return;
            }
            LogUtil.e("MqttTAG", "onResume isNeedConnectMQ=" + isNeedConnectMQ + "isAppBackGround=" + GlobalDefines.isAppBackGround + "," +
                    "requestResult=" + MqttHelper.getInstance().getMqttInfoList().get(i).isRequestResult() + ",isConnected=" + MqttHelper.getInstance().isConnected(i) + "position=" + i);
            if (MqttHelper.getInstance().getMqttInfoList().get(i).isRequestResult()) {
                try {
                    MqttHelper.getInstance().getMqttInfoList().get(i).getMqttClient().reconnect();
                } catch (MqttException e) {
                    LogUtil.e("MqttTAG", "checkMqttConnect error=" + e);
                    MqttHelper.getInstance().reRequest(i);
                }
            } else {
                MqttHelper.getInstance().reRequest(i);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e("DoorBellMsgTAG", "onPause");
        LogUtil.feedback().d(getClass().getSimpleName(), " onPause invoke");
        // These flags are cleared on every pause and set again in onResume.
        PushManager.IsSoftwareRunning = false;
        PushManager.IsSoftwareOpen = false;

        if (imSelectDeviceDialog != null && imSelectDeviceDialog.isShowing()) {
            imSelectDeviceDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.e("DoorBellMsgTAG", "onStop");
        LogUtil.feedback().d(getClass().getSimpleName(), " onStop invoke");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("DoorBellMsgTAG", "onDestroy");
        LogUtil.feedback().d(getClass().getSimpleName(), " onDestroy invoke");
        // Drops pending ad messages so none arrive after the activity is gone.
        if (mADHandler != null) {
            mADHandler.removeCallbacksAndMessages(null);
        }
        ToastUtils.getInstance().destroy();
        // Subclasses must not use binding after onDestroy.
        binding = null;
        ActivityManager.getActivityManager().removeActivity(this);
    }

    /**
     * For 10164, arg1 of 10000 passes obj as a string to H5PayActivity. Otherwise arg2 of 401 goes
     * to handleToken401, and any other value shows the network error toast.
     */
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 10164:
                dismissLoadingDialog();
                if (msg.arg1 == 10000) {
                    H5PayActivity.actionStart(this, String.valueOf(msg.obj), 8);
                } else {
                    if (msg.arg2 == 401) {
                        handleToken401();
                    } else {
                        showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                    }
                }
                break;

            default:
                break;
        }
    }

    protected void handleBaseMessage(Message msg) {
        LogUtil.i("ADTEST", "baseActivity handleADMessage: " + "\nmsg.what = " + msg.what + ", msg.arg1 = " + msg.arg1);
        switch (msg.what) {
            // 获取第三方广告开关状态
            case 10173:
                if (msg.arg1 == 10000) {
                    parseAdInfo(String.valueOf(msg.obj));
                } else {
                    handleGetAdInfoFailure();
                }
                break;
            case 10124:
                if (msg.arg1 == 10001) {
                    // Both ad flags are reset to 0 before the switch is fetched again.
                    SPUtil.AdSwitchStatus(this,0);
                    SPUtil.AdServerConnectFailure(this,0);
                    LogUtil.d("WIFI_TAG","01");
                    startGetThirdADSwitch();
                }
                break;
            case 10125:
                if (msg.arg1 == 10001) {
                    // isCommitting is cleared first so AdEventReport can report again.
                    isCommitting = false;
                    LogUtil.d("WIFI_TAG","02");
                    LogUtil.e("ADTEST","baseActivity handleADMessage 重新上报");
                    AdEventReport();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions routes the result to the callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        LogUtil.d(getClass().getSimpleName(), "onPermissionsGranted invoke");
        dismissPermissionDescriptionDialog();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        LogUtil.d(TAG, "activity onPermissionsDenied requestCode = " + requestCode);
        // Only permanently denied permissions get a per-code dialog. Codes not listed show nothing
        // and leave any description dialog open.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            switch (requestCode) {
                case 100:
                case 101:
                case 102:
                case 106:
                    showPermissionPermanentlyDeniedDialog(BaseActivity.this, getResources().getString(R.string.permission_denied_description_content_network_configuration));
                    break;
                case 103:
                case 104:
                    showPermissionPermanentlyDeniedDialog(BaseActivity.this, getResources().getString(R.string.permission_denied_description_content_search_nearby_devices));
                    break;
                case 105:
                    showPermissionPermanentlyDeniedDialog(BaseActivity.this, getResources().getString(R.string.permission_denied_description_content_scan_redemption_code));
                    break;
                case 107:
                    showPermissionPermanentlyDeniedDialog(BaseActivity.this, getResources().getString(R.string.permission_denied_description_intercom));
                    break;
                case 108:
                    showPermissionPermanentlyDeniedDialog(BaseActivity.this, getResources().getString(R.string.permission_denied_description_content_scan_device_qrcode));
                    break;
                case 110:
                    showPermissionPermanentlyDeniedDialog(BaseActivity.this, getResources().getString(R.string.permission_denied_description_content_download_update_version));
                    break;
                case 111:
                    showPermissionPermanentlyDeniedDialog(BaseActivity.this, getResources().getString(R.string.permission_denied_description_content_save_screenshots_and_videos));
                    break;
                case 114:
                    showPermissionPermanentlyDeniedDialog(BaseActivity.this, getResources().getString(R.string.permission_denied_description_content_save_qrcode));
                    break;
                case 115:
                    showPermissionPermanentlyDeniedDialog(BaseActivity.this, getResources().getString(R.string.permission_denied_description_content_add_reminder));
                    break;
                case 117:
                    showPermissionPermanentlyDeniedDialog(BaseActivity.this, getResources().getString(R.string.permission_description_content_serach_nearby_device_by_bluetooth));
                    break;
                case 120:
                    showPermissionPermanentlyDeniedDialog(BaseActivity.this, getResources().getString(R.string.permission_denied_description_video_call));
                    break;
                case 123:
                    showPermissionPermanentlyDeniedDialog(BaseActivity.this, getResources().getString(R.string.permission_denied_description_intercom_online_server));
                    break;
                case 125:
                    showPermissionPermanentlyDeniedDialog(BaseActivity.this, getResources().getString(R.string.permission_denied_description_content_im_save));
                    break;
                case 126:
                    showPermissionPermanentlyDeniedDialog(BaseActivity.this, getResources().getString(R.string.permission_denied_description_content_im_camera));
                    break;
                default:
                    break;
            }
        } else {
            dismissPermissionDescriptionDialog();
        }
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        LogUtil.d(TAG, "onRationaleDenied requestCode = " + requestCode);
        dismissPermissionDescriptionDialog();
    }

    public void showConfirmAndCancelDialog(boolean cancelable, boolean isNightNodeActive, boolean isSingleFunction, String yesContent, String noContent, boolean isTimer, ConfirmAndCancelDialog.OnDialogButtonClickListener listener) {
        ConfirmAndCancelDialog nightModelSettingsDialog = ConfirmAndCancelDialog.newInstance(cancelable, isNightNodeActive, isSingleFunction, yesContent, noContent, isTimer);
        nightModelSettingsDialog.setOnDialogButtonClickListener(listener);
        nightModelSettingsDialog.show(getSupportFragmentManager(), "ConfirmAndCancelDialog");
    }
}
