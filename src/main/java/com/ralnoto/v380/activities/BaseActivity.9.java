package com.ralnoto.v380.activities;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.KeyExchangeHelper;
import com.ralnoto.sdk.objects.AlarmMsgMoreRequest;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.ObjectAlarmMessage;
import com.ralnoto.sdk.push.IAlarmMessageCallback;
import com.ralnoto.sdk.push.PushMessageUtils;
import com.ralnoto.sdk.tools.LogUtils;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.informationCollection.LogCollectManager;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base for screens that unbind devices and poll a device's latest alarm messages for doorbell
 * presses. The static flags are shared by every instance, so one screen's state changes how all
 * the others react.
 */
public abstract class BaseActivity<T extends ViewBinding>extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks, View.OnClickListener {
    public static boolean isShowFullScreenCall;

    public static boolean isShowingDoorbellCall;

    public static boolean isStopOperation;

    public static boolean isSwitchBackground;

    protected Handler mBaseActivityHandler;

    private int mCheckDoorBellMsgThreadID = 0;

    private MediaPlayer mDoorBellPlayer = null;

    /**
     * Unbinds the device on the server. Every outcome is reported through sendMsg with 10401;
     * 10000 is used only when both result and error_code are 0. A missing network or a null
     * deviceInfo fails at once with -1, before any request is made.
     */
    public void startUnbindDevice(final DeviceInfo deviceInfo, final boolean isClearCloudData, final boolean isClearAlarmMsg) {
        LogUtil.d("WIFI_TAG", "04");
        if (!GlobalDefines.canRequestDataFromNetwork(this)) {
            LogUtil.e("del_device_tag", "startUnbindDevice network error!!!");
            sendMsg(10401, 10001, -1);
            return;
        }

        if (deviceInfo == null) {
            LogUtil.e("del_device_tag", "startUnbindDevice deviceInfo is null!!!");
            sendMsg(10401, 10001, -1);
            return;
        }

        final int deviceID = deviceInfo.getnDevID();
        LogUtil.i("del_device_tag", "startUnbindDevice deviceID = " + deviceID + ", isClearCloudData = " + isClearCloudData
                + ", isClearAlarmMsg = " + isClearAlarmMsg);
        LogUtils.coutIfEnabled("AI_TEST_DELETE_DEVICE_SERVER_START_", System.currentTimeMillis() + "");
        // The unbind type sent to the server is 20 when cloud data is to be cleared and 10
        // otherwise.
        OkHttpUtil.deleteUserDevice(deviceID, isClearCloudData ? 20 : 10, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("del_device_tag", "startUnbindDevice deleteUserDevice onFailure exception: " + e.toString());
                List<Integer> deviceList = new ArrayList<>();
                deviceList.add(deviceID);
                LogCollectManager.submitDeviceListLogInfo(LogCollectManager.createDeviceListLogJsonParse(2, deviceList, -1));
                doOnFail(call, -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    doOnFail(call, -1);
                    return;
                }
                String responseData = null;
                if (response.body() != null) {
                    responseData = response.body().string();
                }
                if (responseData == null) {
                    doOnFail(call, -1);
                    return;
                }
                LogUtil.i("del_device_tag", "startUnbindDevice deleteUserDevice onResponse responseData: " + responseData);
                // The body has already been read and logged, but a canceled call reports nothing.
                if (call.isCanceled()) {
                    return;
                }

                try {
                    JSONObject jResponseJson = new JSONObject(responseData);

                    // A missing result or error_code key throws JSONException, which is reported
                    // as a failure with 10001.
                    int resultCode = jResponseJson.getInt("result");
                    int errorCode = jResponseJson.getInt("error_code");
                    List<Integer> deviceList = new ArrayList<>();
                    deviceList.add(deviceID);
                    LogCollectManager.submitDeviceListLogInfo(LogCollectManager.createDeviceListLogJsonParse(2, deviceList, errorCode));
                    // A nonzero result with error_code 0 still counts as a failure.
                    if (resultCode == 0 && errorCode == 0) {
                        LogUtils.coutIfEnabled("AI_TEST_DELETE_DEVICE_SERVER_END_", System.currentTimeMillis() + "");
                        KeyExchangeHelper.removeKeyExchangeHttpsResult(deviceID);
                        GlobalDefines.sUserCloudServiceType = -1;
                        GlobalDefines.sIsNeedRefreshUCloudData = true;
                        sendMsg(10401, 10000, errorCode);
                        if (isClearAlarmMsg) {
                            // OkHttp delivers this callback on its own thread. The alarm cleanup
                            // is posted through mBaseActivityHandler, which must be non-null by
                            // now. It passes false so the cleanup does not start a second unbind.
                            mBaseActivityHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    deleteUnbindDeviceAlarmMsg(deviceInfo, false);
                                }
                            });
                        }
                    } else {
                        sendMsg(10401, 10001, errorCode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    doOnFail(call, 10001);
                }
            }

            // A canceled call never reports a failure, so the caller gets no message at all in
            // that case.
            private void doOnFail(Call call, int errorCode) {
                LogUtils.coutIfEnabled("AI_TEST_DELETE_DEVICE_SERVER_FAIL_", System.currentTimeMillis() + " " + errorCode);
                if (!call.isCanceled()) {
                    sendMsg(10401, 10001, errorCode);
                }
            }
        });
    }

    /**
     * Deletes the device's alarm pictures on the server. With isNeedDeleteDevice true, the unbind
     * runs after a network failure and after any parsed response, whatever code the server
     * returns. It is called with isClearAlarmMsg false, so unbind and cleanup cannot call each
     * other in a loop.
     */
    public void deleteUnbindDeviceAlarmMsg(final DeviceInfo deviceInfo, final boolean isNeedDeleteDevice) {
        LogUtil.i("del_device_tag", "deleteUnbindDeviceAlarmMsg isNeedDeleteDevice = " + isNeedDeleteDevice);
        if (deviceInfo != null) {
            LogUtils.coutIfEnabled("AI_TEST_DELETE_DEVICE_ALARM_START_", System.currentTimeMillis() + "");
            final int deviceID = deviceInfo.getnDevID();
            LogUtil.i("del_device_tag", "deleteUnbindDeviceAlarmMsg deviceID = " + deviceID);
            OkHttpUtils.deleteAlarmPic(GlobalDefines.sAccessToken, GlobalDefines.sLoginUserId, deviceID,
                    deviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW, deviceInfo.getStrUsername(),
                    deviceInfo.getStrPassword(), true, null, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            LogUtils.coutIfEnabled("AI_TEST_DELETE_DEVICE_ALARM_FAIL_", System.currentTimeMillis() + e.toString());
                            LogUtil.d("del_device_tag", "deleteAlarmPic-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                            if (isNeedDeleteDevice) {
                                mBaseActivityHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        startUnbindDevice(deviceInfo, true, false);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onResponse(Call call, okhttp3.Response response) throws IOException {
                            LogUtil.d("del_device_tag", "deleteAlarmPic-onResponse() called with: call = [" + call + "], response = [" + response + "]");
                            // A canceled call, an HTTP error or a null body ends the chain here,
                            // so no unbind follows even when isNeedDeleteDevice is true.
                            if (call.isCanceled() || !response.isSuccessful()) {
                                LogUtil.e("del_device_tag", "deleteAlarmPic-onResponse() return 00");
                                return;
                            }
                            String body = null;
                            if (response.body() != null) {
                                body = response.body().string();
                            }
                            LogUtil.d("del_device_tag", "deleteAlarmPic-onResponse: body: " + body);
                            if (body == null) {
                                LogUtil.e("del_device_tag", "deleteAlarmPic-onResponse() return 01");
                                return;
                            }
                            // If parsing fails, code stays 0. The local cache is then kept, but
                            // the unbind below still runs.
                            int code = 0;
                            try {
                                JSONObject bodyJson = new JSONObject(body);
                                code = bodyJson.getInt("code");
                                if (bodyJson.has("msg")) {
                                    bodyJson.getString("msg");
                                }
                            } catch (Exception e) {
                                LogUtil.e("del_device_tag", "deleteAlarmPic-onResponse() catch exception: " + e.toString());
                            }
                            // Only code 2000 clears the locally cached alarm messages for this
                            // device.
                            if (code == 2000) {
                                LogUtils.coutIfEnabled("AI_TEST_DELETE_DEVICE_ALARM_END_", System.currentTimeMillis() + "");
                                int clearRet = DatabaseManager.clearAlarmMessageCache(deviceID);
                                LogUtil.d("del_device_tag", "deleteAlarmPic-onResponse: clearRet = " + clearRet + ", targetDeviceID = " + deviceID);
                            }
                            if (isNeedDeleteDevice) {
                                mBaseActivityHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        startUnbindDevice(deviceInfo, true, false);
                                    }
                                });
                            }
                        }
                    });
        } else {
            LogUtil.e("del_device_tag", "deleteUnbindDeviceAlarmMsg deviceInfo is null!!!");
        }
    }

    /**
     * Returns false when the location service is unavailable, as well as when GPS is off.
     */
    public boolean getGpsStatus(Activity mActivity) {
        boolean isOpen = false;
        LocationManager service = (LocationManager) mActivity.getApplicationContext().getSystemService(LOCATION_SERVICE);
        if (null != service) {
            isOpen = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return isOpen;
    }

    public boolean checkWifiSwitchStatus(Activity activity) {
        boolean wifiSwitchStatus = false;
        // Looked up through the application context rather than the activity. Returns false if the
        // service is unavailable.
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(WIFI_SERVICE);
        if (null != wifiManager) {
            wifiSwitchStatus = wifiManager.isWifiEnabled();
        }
        return wifiSwitchStatus;
    }

    public WifiManager getWifiManager() {
        return (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void startCheckDoorBellMsg() {
        // Each start takes a new ID, so every thread started earlier now holds an older ID than
        // the counter.
        mCheckDoorBellMsgThreadID++;
        DeviceManager.getInstance().loadAllDevicesFromDB();
        new CheckDoorBellMsgThread(mCheckDoorBellMsgThreadID, this).start();
    }

    public void stopChcekDoorBellMsg() {
        LogUtil.i("DoorBellMsgTAG", "stopChcekDoorBellMsg");
        // Nothing is interrupted here. The only effect is that no running thread's ID matches the
        // counter any more.
        mCheckDoorBellMsgThreadID++;
    }

    /**
     * Asks for up to 15 alarm messages in a window around now. It rings for new doorbell messages
     * and stores the other new messages. A null deviceInfo only logs.
     */
    private void checkDoorbellLatestMsg(final DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            final long currentTimeMillis = System.currentTimeMillis();
            // For example, now = 1,000,000 ms gives a window from 880,000 to 1,005,000. The 5 s
            // past now takes in messages stamped slightly ahead of this clock.
            final long startTime = currentTimeMillis - 2 * 60 * 1000;//开始时间设置当前时间 -2分钟
            final long endTime = currentTimeMillis + 5 * 1000;//结束时间设置为当前时间 + 5秒
            final int deviceID = deviceInfo.getnDevID();
            String userName = deviceInfo.getStrUsername();
            String password = deviceInfo.getStrPassword();
            LogUtil.i("DoorBellMsgTAG", "checkDoorbellLatestMsg: \n"
                    + "currentTimeMillis = " + currentTimeMillis
                    + "\nstartTime: " + startTime
                    + "\nendTime: " + endTime
                    + "\ndeviceID: " + deviceID
                    + "\nuserName: " + userName
                    + "\npassword: " + (TextUtils.isEmpty(password) ? "" : "******"));
            AlarmMsgMoreRequest alarmMsgMoreRequest = new AlarmMsgMoreRequest();
            alarmMsgMoreRequest.setStime(startTime);
            alarmMsgMoreRequest.setEtime(endTime);
            alarmMsgMoreRequest.setDid(deviceID);
            alarmMsgMoreRequest.setCount(15);
            alarmMsgMoreRequest.setType(0);
            alarmMsgMoreRequest.setKey("");
            alarmMsgMoreRequest.setFilter_tag(new String[]{});
            alarmMsgMoreRequest.setFilter_summary("");
            // Empty or null credentials are sent as "" rather than left unset.
            if (!TextUtils.isEmpty(userName)) {
                alarmMsgMoreRequest.setUsr(userName);
            } else {
                alarmMsgMoreRequest.setUsr("");
            }
            if (!TextUtils.isEmpty(password)) {
                alarmMsgMoreRequest.setPwd(password);
            } else {
                alarmMsgMoreRequest.setPwd("");
            }

            PushMessageUtils.getMoreAlarmMessage(alarmMsgMoreRequest, false, true, new IAlarmMessageCallback() {
                @Override
                public void onFailure(int errorCode, String str) {
                    LogUtil.e("DoorBellMsgTAG", "getMoreAlarmMessage onFailure errorCode = " + errorCode + ", msg: " + str);
                }

                @Override
                public void onSuccess(int result, List<ObjectAlarmMessage> objectAlarmMessageList) {
                    LogUtil.i("DoorBellMsgTAG", "getMoreAlarmMessage onSuccess result = " + result);
                    if (objectAlarmMessageList != null) {
                        LogUtil.e("DoorBellMsgTAG", "getMoreAlarmMessage onSuccess objectAlarmMessageList size = " + objectAlarmMessageList.size());
                        // Sorting newest first means the newest doorbell press schedules its call
                        // first.
                        if (objectAlarmMessageList.size() > 1) {
                            sortList(objectAlarmMessageList);
                        }
                        // A message already stored under the same save ID and device ID is
                        // skipped, so a message returned again for an overlapping window neither
                        // rings nor is stored twice.
                        for (int i = 0; i < objectAlarmMessageList.size(); i++) {
                            ObjectAlarmMessage objectAlarmMessage = objectAlarmMessageList.get(i);
                            int msgDeviceID = objectAlarmMessage.getnDevID();
                            int msgType = objectAlarmMessage.getnAlarmType();
                            long msgSaveID = objectAlarmMessage.getnSaveID();
                            long msgSaveTime = objectAlarmMessage.getLSaveTime();
                            LogUtil.i("DoorBellMsgTAG", "getMoreAlarmMessage onSuccess \n"
                                    + "msgDeviceID = " + msgDeviceID + "\n"
                                    + "msgType = " + msgType + "\n"
                                    + "msgSaveID = " + msgSaveID + "\n"
                                    + "msgSaveTime = " + msgSaveTime + "\n"
                                    + "msgAlarmTime: " + objectAlarmMessage.getStrAlarmTime());
                            //查询数据库是否存在这条数据
                            if (DatabaseManager.isAlarmMessageExistQueryBySaveId(msgSaveID, msgDeviceID)) {
                                LogUtil.d("DoorBellMsgTAG", "getMoreAlarmMessage onSuccess 数据库已存在 saveID = " + msgSaveID);
                            } else {


                                // Only type 9 messages can open the call UI, and only while no
                                // call is showing and the app is in the foreground.
                                if (msgType == 9) {
                                    LogUtil.i("DoorBellMsgTAG", "getMoreAlarmMessage onSuccess"
                                            + "\nisShowingDoorbellCall = " + isShowingDoorbellCall
                                            + "\nisSwitchBackground = " + isSwitchBackground
                                            + "\nisShowFullScreenCall = " + isShowFullScreenCall);
                                    // Every new type 9 message in this list schedules its own
                                    // delayed task. All use the same 300 ms delay, so they run in
                                    // posting order, and the first one to run sets
                                    // isShowingDoorbellCall for the rest.
                                    if (!isShowingDoorbellCall && !isSwitchBackground) {
                                        //延迟发送界面切换指令
                                        mBaseActivityHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                LogUtil.e("DoorBellMsgTAG", "BaseActivity 有人按门铃 isShowingDoorbellCall = " + isShowingDoorbellCall + "\n"
                                                        + "isSwitchBackground = " + isSwitchBackground + "\n"
                                                        + "msgDeviceID = " + msgDeviceID);
                                                // Checked again because the flags can change during
                                                // the 300 ms delay.
                                                if (!isShowingDoorbellCall && !isSwitchBackground) {
                                                    Activity currentActivity = ActivityManager.getActivityManager().currentActivity();
                                                    if (currentActivity != null) {
                                                        if (currentActivity.getClass().equals(MediaPlayerActivity.class)) {
                                                            MediaPlayerActivity mediaPlayerActivity = (MediaPlayerActivity) currentActivity;
                                                            boolean isLivePage = mediaPlayerActivity.isLiveTabSelected();//判断是否为监控页面
                                                            boolean isMultiMode = mediaPlayerActivity.isMultiMode();//判断是否多画面状态
                                                            int currentPlayDeviceID = mediaPlayerActivity.getCurrentPlayDeviceID();
                                                            LogUtil.i("DoorBellMsgTAG", "isLivePage = " + isLivePage + "\n"
                                                                    + "isMultiMode = " + isMultiMode + "\n"
                                                                    + "currentPlayDeviceID = " + currentPlayDeviceID + "\n"
                                                                    + "msgDeviceID = " + msgDeviceID);
                                                            // The only case where no call is shown is when the
                                                            // live tab of MediaPlayerActivity is showing this
                                                            // same device in single view. In that case
                                                            // isShowingDoorbellCall stays false.
                                                            if (isLivePage && !isMultiMode && currentPlayDeviceID == msgDeviceID) {
                                                                //只有正在此设备处于非多画面状态立即退出，其他状态不做任何处理
                                                                LogUtil.e("DoorBellMsgTAG", "正在预览设备：" + currentPlayDeviceID);
                                                                return;
                                                            } else {
                                                                LogUtil.e("DoorBellMsgTAG", "正在预览设备 非多画面 非当前触发门铃的设备 ID：" + currentPlayDeviceID);
                                                            }
                                                        } else {
                                                            LogUtil.e("DoorBellMsgTAG", "currentActivity is not MultiPlayActivity");
                                                        }
                                                    } else {
                                                        LogUtil.e("DoorBellMsgTAG", "currentActivity == null!!");
                                                    }

                                                    // Set before opening either UI, so later tasks for
                                                    // the same list back off.
                                                    isShowingDoorbellCall = true;
                                                    // The full-screen call gets 120000 ms, the same 2
                                                    // minutes that startTimer uses. Otherwise a floating
                                                    // call is shown over the current activity.
                                                    if (isShowFullScreenCall) {
                                                        isStopOperation = true;
                                                        dismissLoadingDialog();
                                                        DoorbellCallActivity.actionStart(BaseActivity.this, deviceInfo, false, false, false, objectAlarmMessage, "", 120000L);
                                                    } else {
                                                        showFloatDoorbellCall(deviceInfo, objectAlarmMessage, currentActivity);
                                                    }
                                                } else {
                                                    LogUtil.e("DoorBellMsgTAG", "BaseActivity isShowingDoorbellCall or isSwitchBackground");
                                                }
                                            }
                                        }, 300);
                                    }
                                }

                                // While in the background, new messages are not stored. Because of
                                // that, a later query whose window still covers them treats them
                                // as new again.
                                if (!isSwitchBackground) {
                                    //后台运行不再保存到数据库
                                    DeviceInfoWithAlarmMessage deviceInfo = DeviceManager.getInstance().queryDeviceFromListByDeviceId(msgDeviceID);
                                    if (deviceInfo != null) {
                                        deviceInfo.setHaveAlarmMessage(true);
                                        DeviceManager.getInstance().updateNewAlarmMsg(deviceInfo.getnDevID(), true);
                                        Activity currentActivity = ActivityManager.getActivityManager().currentActivity();
                                        // The red dot is refreshed only when the home page is the
                                        // current activity.
                                        if (currentActivity != null && currentActivity.getClass().equals(HomePageActivity.class)) {
                                            mBaseActivityHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    HomePageActivity homePageActivity = (HomePageActivity) currentActivity;
                                                    homePageActivity.refreshAlarmMsgRedDot(deviceInfo);
                                                }
                                            });

                                        }
                                    } else {
                                        LogUtil.e("DoorBellMsgTAG", "deviceInfo is null");
                                    }
                                    LogUtil.d("DoorBellMsgTAG", "getMoreAlarmMessage onSuccess 添加到数据库 saveID = " + msgSaveID + "\n" + "msgSaveTime: " + msgSaveTime);
                                    // Stored even when no matching device is in the list.
                                    DatabaseManager.AddAlarmMessage(objectAlarmMessage);
                                } else {
                                    LogUtil.i("DoorBellMsgTAG", "getMoreAlarmMessage onSuccess 应用当前处于后台运行");
                                }
                            }
                        }
                    } else {
                        LogUtil.d("DoorBellMsgTAG", "没有查询报警消息");
                    }
                }
            });
        } else {
            LogUtil.e("DoorBellMsgTAG", "checkDoorbellLatestMsg can not request data from network or deviceinfo is null");
        }
    }

    /**
     * Sorts by save time, newest first. For example, times 5, 9, 7 become 9, 7, 5. A null entry
     * compares equal to anything.
     */
    private void sortList(List<ObjectAlarmMessage> objectAlarmMessageList) {
        LogUtil.d("DoorBellMsgTAG", "sortList");
        if (objectAlarmMessageList != null && objectAlarmMessageList.size() > 0) {
            Collections.sort(objectAlarmMessageList, new Comparator<ObjectAlarmMessage>() {
                @Override
                public int compare(ObjectAlarmMessage o1, ObjectAlarmMessage o2) {
                    if (o1 != null && o2 != null) {
                        if (o1.getLSaveTime() > o2.getLSaveTime()) {
                            return -1;
                        } else if (o1.getLSaveTime() < o2.getLSaveTime()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    } else {
                        return 0;
                    }
                }
            });
        }
    }

    public void startPlayBell() {
        LogUtil.e("DoorBellMsgTAG", "startPlayBell");
        // Created once and looped, so repeated calls neither stack players nor restart a ringing
        // bell.
        if (mDoorBellPlayer == null) {
            mDoorBellPlayer = MediaPlayer.create(getApplicationContext(), R.raw.mixkit_marimba_waiting_ringtone_1360);
            mDoorBellPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mDoorBellPlayer.setLooping(true);
        }
        if (!mDoorBellPlayer.isPlaying()) {
            LogUtil.e("DoorBellMsgTAG", "startPlayBell start");
            mDoorBellPlayer.start();
        }
    }

    private void stopPlayBell() {
        LogUtil.e("DoorBellMsgTAG", "stopPlayBell");
        if (mDoorBellPlayer != null) {
            if (mDoorBellPlayer.isPlaying()) {
                LogUtil.e("DoorBellMsgTAG", "stopPlayBell stop");
                mDoorBellPlayer.stop();
            }
        } else {
            LogUtil.e("DoorBellMsgTAG", "startPlayBell mMediaPlayer = null!!");
        }
    }

    /**
     * Clearing the field makes the next startPlayBell create a new player.
     */
    private void releaseBellPlayer() {
        LogUtil.e("DoorBellMsgTAG", "releaseBellPlayer");
        if (mDoorBellPlayer != null) {
            LogUtil.e("DoorBellMsgTAG", "releaseBellPlayer release");
            mDoorBellPlayer.release();
            mDoorBellPlayer = null;
        }
    }

    private DoorBellCountTimer mDoorbellTimer = null;

    /**
     * The timer is created once with 120000 ms and 1000 ms, and later calls start the same
     * instance again.
     */
    private void startTimer() {
        if (mDoorbellTimer == null) {
            mDoorbellTimer = new DoorBellCountTimer(this, 2 * 60 * 1000, 1000);
        }
        mDoorbellTimer.start();
    }

}
