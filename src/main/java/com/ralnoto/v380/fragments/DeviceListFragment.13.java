package com.ralnoto.v380.fragments;
import android.os.Bundle;
import android.text.TextUtils;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.DeviceScanner;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.databinding.FragmentDeviceListBinding;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Background work runs on plain threads that carry an ID. Each mXxxThreadID field holds the ID of
 * the latest request of its kind, and a thread whose ID no longer matches drops its result, so
 * only the newest request reaches the UI.
 */
public class DeviceListFragment extends BaseFragment<FragmentDeviceListBinding> {
    private int mLanSearchID;
    private HomePageActivity mHomePageActivity;
    private int mGetUserDeviceListThreadID = 0;
    private int mCheckNetWorkAvailableThreadID = 0;
    private int mBindDeviceListToServiceThreadID = 0;
    private int mUpdateDeviceThreadID = 0;

    /**
     * Static, and holds the fragment only weakly, so a pending scan does not keep the fragment
     * alive. If the fragment is already collected when run starts, nothing is reported.
     */
    private static class LanSearchThread extends Thread {
        private int mLanSearchThreadID;
        private WeakReference<DeviceListFragment> mWeakReference;

        public LanSearchThread(int lanSearchThreadID, DeviceListFragment deviceListFragment) {
            this.mLanSearchThreadID = lanSearchThreadID;
            this.mWeakReference = new WeakReference<>(deviceListFragment);
        }

        @Override
        public void run() {
            DeviceListFragment deviceListFragment = mWeakReference.get();
            if (deviceListFragment == null) {
                return;
            }
            // Scans the LAN at most twice and stops at the first non-null result, so an empty but
            // non-null list still counts as success.
            for (int i = 0; i < 2; i++) {
                ArrayList<DeviceInfo> lanSearchDeviceList
                        = DeviceScanner.getDeviceListFromLanByType(2);
                // A result is posted only while this scan is still the latest one. Starting a new
                // scan changes mLanSearchID and silences this one.
                if (lanSearchDeviceList != null && deviceListFragment.mLanSearchID == mLanSearchThreadID) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("KEY_LAN_SEARCH_LIST", lanSearchDeviceList);
                    deviceListFragment.sendMsgWithBundle(
                            10402, 10000, 0, bundle
                    );
                    return;
                }
            }
            // Both scans returned null. The failure message is still dropped if a newer scan has
            // started since.
            if (deviceListFragment.mLanSearchID == mLanSearchThreadID) {
                deviceListFragment.sendMsg(10402, 10001, -1);
            }
        }
    }

    //region 获取用户设备列表
    private class GetUserDeviceListThread extends Thread {
        private int mThreadID;
        private WeakReference<DeviceListFragment> mWeakReference;
        private boolean isShowDialog;

        public GetUserDeviceListThread(int threadID, DeviceListFragment deviceListFragment, boolean isShowDialog) {
            LogUtil.d("DeviceListFragment", "GetUserDeviceListThread() called with: threadID = [" + threadID + "], " +
                    "deviceListFragment = [" + deviceListFragment + "]");
            this.mThreadID = threadID;
            this.mWeakReference = new WeakReference<>(deviceListFragment);
            this.isShowDialog = isShowDialog;
        }

        @Override
        public void run() {
            super.run();
            DeviceListFragment deviceListFragment = mWeakReference.get();
            // Checked once before the request starts. The ID is not checked again here after
            // startGetUserDeviceList is called.
            if (deviceListFragment == null || mThreadID != mGetUserDeviceListThreadID) {
                return;
            }
            LogUtil.i("DeviceListFragment", "GetUserDeviceListThread 00");
            startGetUserDeviceList(GlobalDefines.sAccessToken, isShowDialog);
        }
    }
    //endregion

    //region 将APP添加的设备列表绑定到平台设备服务器
    private static class BindDeviceListToServiceThread extends Thread {
        private ArrayList<DeviceInfo> mDeviceList;
        private int mThreadID;
        private WeakReference<DeviceListFragment> mWeakReference;
        private int mDeviceID;
        private String mDeviceUsername;
        private String mDevicePwd;
        private String mNickName;
        private int mGroupID;

        public BindDeviceListToServiceThread(ArrayList<DeviceInfo> deviceList, int threadID,
                                             DeviceListFragment deviceListFragment) {
            this.mDeviceList = deviceList;
            this.mThreadID = threadID;
            this.mWeakReference = new WeakReference<>(deviceListFragment);
        }

        @Override
        public void run() {
            super.run();
            DeviceListFragment deviceListFragment = mWeakReference.get();
            if (deviceListFragment == null) {
                return;
            }
            // Checked once before the loop. The callbacks check it again because responses arrive
            // after a newer bind may have started.
            if (mThreadID != deviceListFragment.mBindDeviceListToServiceThreadID) {
                return;
            }
            if (mDeviceList == null || mDeviceList.size() <= 0) {
                return;
            }
            for (int i = 0; i < mDeviceList.size(); i++) {
                DeviceInfo deviceInfo = mDeviceList.get(i);
                // Only the response for the final list entry asks the list UI to refresh. Earlier
                // responses update single devices only.
                boolean isLastOne = i == mDeviceList.size() - 1;
                LogUtil.i("DeviceListFragment", "startBindDeviceListToServiceThread isLastOne = " + isLastOne);
                // Shared devices belong to another account and are not committed. They send
                // neither a success nor a failure message.
                if (deviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE) {
                    mDeviceID = deviceInfo.getnDevID();
                    mDeviceUsername = deviceInfo.getStrUsername();
                    mDevicePwd = deviceInfo.getStrPassword();
                    mNickName = deviceInfo.getStrName();
                    mGroupID = deviceInfo.getnGroupId();
                    boolean isGooglePlayBillingAvailable = false;
                    // The billing check only runs for oversea builds. Elsewhere the flag is always
                    // sent as 0.
                    if (GlobalConfiguration.sIsOversea) {
                        if (deviceListFragment.mHomePageActivity.isGooglePlayBillingAvailable()) {
                            isGooglePlayBillingAvailable = true;
                        }
                    }
                    OkHttpUtil.commitUserDeviceList(
                            deviceListFragment.mHomePageActivity,
                            mDeviceID, mDeviceUsername, mDevicePwd, mNickName, mGroupID,
                            isGooglePlayBillingAvailable ? 1 : 0,
                            new okhttp3.Callback() {

                                @Override
                                public void onFailure(Call call, IOException e) {
                                    LogUtil.i("DeviceListFragment", "startBindDeviceListToServiceThread onFailure exception: " + e.toString());
                                    // A cancelled call reports nothing, so cancelling never shows
                                    // up as a failure in the UI.
                                    if (call.isCanceled()) {
                                        return;
                                    }
                                    if (mThreadID == deviceListFragment.mBindDeviceListToServiceThreadID) {
                                        sendFailureMsg(-1);
                                    }
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    if (response.isSuccessful()) {
                                        String responseData;
                                        if (response.body() != null) {
                                            responseData = response.body().string();
                                        } else {
                                            responseData = null;
                                        }
                                        // A successful HTTP status with no body, or a response
                                        // from an outdated bind, counts as a failure unless the
                                        // call was cancelled.
                                        if (responseData == null || call.isCanceled()
                                                || mThreadID != deviceListFragment.mBindDeviceListToServiceThreadID) {
                                            if (!call.isCanceled()) {
                                                sendFailureMsg(-1);
                                            }
                                            return;
                                        }
                                        LogUtil.i("DeviceListFragment", "startBindDeviceListToServiceThread onResponse responseData: " + responseData);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("msgData", responseData);
                                        bundle.putInt("KEY_REFRESH_LIST_SINGLE_DEVICEID", mDeviceID);
                                        bundle.putBoolean("KEY_UPDATE_DEVICE_LIST_UI", isLastOne);
                                        deviceListFragment.sendMsgWithBundle(
                                                10403, 10000, 0,
                                                bundle
                                        );
                                    } else if (!call.isCanceled()) {
                                        sendFailureMsg(-1);
                                    }
                                }

                                // Failure messages carry the device ID, so the handler can tell
                                // which entry failed.
                                private void sendFailureMsg(int connect_err) {
                                    deviceListFragment.sendMsg(
                                            10403, 10001,
                                            connect_err, mDeviceID
                                    );
                                }
                            });
                }
            }
        }
    }
    //endregion

    //region 更新设备信息
    private static class UpdateDeviceThread extends Thread {
        private String mDeviceAccount;
        private int mDeviceID;
        private int mPlatformType;
        private String mDevicePwd;
        private String mDeviceNickname;
        private int mThreadID;
        private WeakReference<DeviceListFragment> mWeakReference;
        private int mDeviceModel;
        private int mGroupId;

        public UpdateDeviceThread(String sDeviceAccount, int nDeviceID, int nPlatformType,
                                  String sDevicePwd, String sDeviceNickname,
                                  int deviceModel, int threadID, int groupId, DeviceListFragment deviceListFragment) {
            this.mDeviceAccount = sDeviceAccount;
            this.mDeviceID = nDeviceID;
            this.mPlatformType = nPlatformType;
            this.mDevicePwd = sDevicePwd;
            this.mDeviceNickname = sDeviceNickname;
            this.mThreadID = threadID;
            this.mDeviceModel = deviceModel;
            this.mGroupId = groupId;
            this.mWeakReference = new WeakReference<>(deviceListFragment);

        }

        @Override
        public void run() {
            super.run();
            DeviceListFragment deviceListFragment = mWeakReference.get();
            if (deviceListFragment == null) {
                return;
            }
            if (mThreadID != deviceListFragment.mUpdateDeviceThreadID) {
                return;
            }
            OkHttpUtil.updateDevice(mPlatformType, mDeviceID, mDeviceAccount, mDevicePwd,
                    mDeviceNickname, mDeviceModel, mGroupId, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            LogUtil.i("DeviceListFragment", "UpdateDeviceThread onFailure exception: " + e.toString());
                            if (mThreadID == deviceListFragment.mUpdateDeviceThreadID) {
                                deviceListFragment.sendMsg(10404, 10001,
                                        -1, mDeviceID
                                );
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response.isSuccessful()) {
                                String responseData;
                                if (response.body() != null) {
                                    responseData = response.body().string();
                                } else {
                                    responseData = null;
                                }
                                // Success needs a body, and the JSON must hold both "result" and
                                // "error_code" equal to 0. A missing key throws JSONException and
                                // reports -1.
                                if (responseData == null || call.isCanceled()) {
                                    if (!call.isCanceled()) {
                                        sendFailureMsg(-1);
                                    }
                                    return;
                                }
                                LogUtil.i("DeviceListFragment", "UpdateDeviceThread onResponse responseData: " + responseData);
                                try {
                                    JSONObject jsonObject = new JSONObject(responseData);
                                    int nResult = jsonObject.getInt("result");
                                    int nErrorCode = jsonObject.getInt("error_code");
                                    if (nResult == 0 && nErrorCode == 0) {
                                        if (mThreadID == deviceListFragment.mUpdateDeviceThreadID) {
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("KEY_LOGIN_DEVICE_ID", mDeviceID);
                                            bundle.putInt("KEY_PLATFORM_TYPE", mPlatformType);
                                            bundle.putString("username", mDeviceAccount);
                                            bundle.putString("password", mDevicePwd);
                                            bundle.putString("nickname", mDeviceNickname);
                                            deviceListFragment.sendMsgWithBundle(
                                                    10404, 10000,
                                                    nErrorCode, bundle
                                            );
                                        } else {
                                            LogUtil.e("DeviceListFragment", "UpdateDeviceThread thread ID not equal");
                                        }
                                    } else {
                                        // Passes the server's error_code on to the handler, so the
                                        // UI can show a specific reason rather than the generic
                                        // -1.
                                        sendFailureMsg(nErrorCode);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    LogUtil.e("DeviceListFragment", "UpdateDeviceThread onResponse exception: " + e.toString());
                                    sendFailureMsg(-1);
                                }
                            }
                        }

                        // Failures from an outdated update are only logged, not shown.
                        private void sendFailureMsg(int nErrorCode) {
                            if (mThreadID == deviceListFragment.mUpdateDeviceThreadID) {
                                deviceListFragment.sendMsg(
                                        10404, 10001,
                                        nErrorCode, mDeviceID
                                );
                            } else {
                                LogUtil.e("DeviceListFragment", "UpdateDeviceThread thread ID not equal");
                            }
                        }
                    });
        }
    }
    //endregion

    private class LowPowerDeviceStateCheckHelper {
        private static final int Default_Interval_Time = 10;
        private Timer checkTimer;
        private int timerId;
        private int checkInterval = Default_Interval_Time;
        private long lastTimestamp;

        public void startTimer() {
            // Also stops any running timer. Because that bumps timerId, the old task's loop stops.
            stopTimer();
            LogUtil.i("DeviceListFragment", "LowPowerDeviceStateCheckThread startTimer: ");
            // Keeps the spacing between polls across restarts. With a 10 s interval, a run 3 s ago
            // gives a first delay of 3000 ms. A run 12 s ago, or none at all (lastTimestamp 0),
            // gives 0, so the first poll runs at once.
            long firstTime = Math.abs(System.currentTimeMillis() - lastTimestamp);
            if (firstTime > checkInterval * 1000) {
                firstTime = 0;
            }

            checkTimer = new Timer();
            final int curId = timerId;
            checkTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    lastTimestamp = System.currentTimeMillis();
                    // Works on a copy, so changes to the manager's list during the slow, sleeping
                    // loop do not affect this pass.
                    ArrayList<DeviceInfoWithAlarmMessage> deviceList =
                            new ArrayList<>(DeviceManager.getInstance().getDeviceList());
                    LogUtil.i("DeviceListFragment", "checkLowPowerDeviceState: quest list size " + deviceList.size());
                    List<DeviceInfoWithAlarmMessage> questList = new ArrayList<>();
                    int questCount = 0;
                    // stops early once the timer has been restarted or stopped
                    for (int i = 0; curId == timerId && i < deviceList.size(); i++) {
                        DeviceInfoWithAlarmMessage deviceInfoWithAlarmMessage = deviceList.get(i);
                        if (deviceInfoWithAlarmMessage == null) {
                            continue;
                        }
                        int deviceModel = deviceInfoWithAlarmMessage.getDeviceModel();
                        // Model 0 with a pver below 5 is also treated as a possible low-power
                        // device.
                        if (GlobalDefines.is4GLowPowerDevice(deviceModel)
                                || GlobalDefines.isWiFiLowPowerDevice(deviceModel)
                                || (deviceModel == 0 && deviceInfoWithAlarmMessage.getPver() < 5)) {
                            questList.add(deviceInfoWithAlarmMessage);
                        }
                        // Devices are queried in batches of up to three. The last element also
                        // flushes whatever is left, so every matching device is queried once per
                        // pass.
                        if (questList.size() >= 3 || i == deviceList.size() - 1) {
                            LogUtil.i("DeviceListFragment", "checkLowPowerDeviceState: quest count " + (++questCount));
                            OkHttpUtil.checkLowPowerDeviceState(questList, new okhttp3.Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    LogUtil.i("DeviceListFragment", "checkLowPowerDeviceState onFailure: " + e.toString());
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    if (response.isSuccessful()) {
                                        String responseData;
                                        if (response.body() != null) {
                                            responseData = response.body().string();
                                        } else {
                                            responseData = null;
                                        }
                                        if (TextUtils.isEmpty(responseData)) {
                                            LogUtil.i("DeviceListFragment", "checkLowPowerDeviceState onResponse: body empty");
                                            return;
                                        }
                                        LogUtil.i("DeviceListFragment", "checkLowPowerDeviceState onResponse: data " + responseData);
                                        try {
                                            JSONObject jsonObject = new JSONObject(responseData);
                                            int code = jsonObject.optInt("code");
                                            int interval = jsonObject.optInt("interval");
                                            // Only code 2400 is treated as a valid state reply.
                                            // Any other code is logged and the interval is left
                                            // unchanged.
                                            if (code == 2400) {
                                                JSONArray data = jsonObject.optJSONArray("data");
                                                for (int i = 0; data != null && i < data.length(); i++) {
                                                    JSONObject deviceState = data.optJSONObject(i);
                                                    // "did" is matched against getnDevID(). Entries for
                                                    // devices no longer in the list are ignored.
                                                    int sid = deviceState.optInt("did");
                                                    int wm = deviceState.optInt("wm");
                                                    // A missing "wt" counts as 0, the same as optInt
                                                    // would give, but stated explicitly.
                                                    int wt = deviceState.has("wt") ? deviceState.optInt("wt") : 0;
                                                    int ele = deviceState.optInt("ele");
                                                    ArrayList<DeviceInfoWithAlarmMessage> deviceList =
                                                            new ArrayList<>(DeviceManager.getInstance().getDeviceList());
                                                    for (DeviceInfoWithAlarmMessage device : deviceList) {
                                                        if (device == null) {
                                                            continue;
                                                        }
                                                        if (sid == device.getnDevID()) {
                                                            boolean needUpdate = false;
                                                            int listLowPowerDeviceState = 0;
                                                            // wm 4 maps to state 502 and wm 5 to 501. Any other
                                                            // mode resets the state to 0.
                                                            if (wm == 4) {
                                                                listLowPowerDeviceState = 502;
                                                            } else if (wm == 5) {
                                                                listLowPowerDeviceState = 501;
                                                            }
                                                            if (listLowPowerDeviceState != device.getListLowPowerDeviceState()) {
                                                                device.setListLowPowerDeviceState(listLowPowerDeviceState);
                                                                needUpdate = true;
                                                            }
                                                            if (wt != device.getLowPowerDeviceChargingTime()) {
                                                                device.setLowPowerDeviceChargingTime(wt);
                                                                needUpdate = true;
                                                            }
                                                            if (ele != device.getLowPowerElectricity()) {
                                                                device.setLowPowerElectricity(ele);
                                                                needUpdate = true;
                                                            }
                                                            // Posts 10405 only when state, charging time or
                                                            // battery level really changed, which avoids
                                                            // redrawing the list on every poll.
                                                            if (needUpdate) {
                                                                sendMsg(10405,
                                                                        10000, 0, device
                                                                );
                                                            }
                                                            break;
                                                        }
                                                    }
                                                }
                                                // The period is fixed when the task is scheduled, so
                                                // a new interval from the server only applies once
                                                // 10417 leads to the timer being restarted.
                                                if (interval != checkInterval) {
                                                    checkInterval = interval;
                                                    sendMsg(10417, 0, 0);
                                                }
                                            } else {
                                                LogUtil.e("DeviceListFragment", "checkLowPowerDeviceState onResponse: code " + code);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            LogUtil.e("DeviceListFragment", "checkLowPowerDeviceState onResponse: exception " + e.toString());
                                        }
                                    } else {
                                        LogUtil.i("DeviceListFragment", "checkLowPowerDeviceState onResponse: failed");
                                    }
                                }
                            });
                            questList.clear();
                            // Spaces batches 1 s apart. This blocks the timer thread, so a pass
                            // with many batches can run into the next scheduled run.
                            try {
                                //noinspection BusyWait
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }, firstTime, checkInterval * 1000);
        }

        /**
         * timerId only changes when a timer existed. A task whose timer was cancelled while it ran
         * sees the new ID and stops before its next batch.
         */
        public void stopTimer() {
            if (checkTimer != null) {
                LogUtil.i("DeviceListFragment", "LowPowerDeviceStateCheckThread stopTimer: ");
                checkTimer.cancel();
                checkTimer = null;
                timerId++;
            }
        }
    }

    //region 检测网络
    private class CheckNetWorkAvailableThread extends Thread {
        private int mThreadID;

        CheckNetWorkAvailableThread(int threadID) {
            mThreadID = threadID;
        }

        public void run() {
            LogUtil.d("DeviceListFragment", "CheckNetWorkAvailableThread start");
            Runtime runtime = Runtime.getRuntime();
            // stays -1 only when an unexpected error escapes
            int status = -1;
            try {
                // One packet with a 5 s deadline, so the thread ends within about 5 s.
                Process process = Runtime.getRuntime().exec("ping -c 1 -w 5 www.baidu.com");
                status = process.waitFor();
            } catch (IOException e1) {
                e1.printStackTrace();
                LogUtil.e("DeviceListFragment", "CheckNetWorkAvailableThread IOException: " + e1.toString());
                status = 0;
            } catch (InterruptedException e1) {
                e1.printStackTrace();
                LogUtil.e("DeviceListFragment", "CheckNetWorkAvailableThread InterruptedException: " + e1.toString());
                status = 0;
            } finally {
                runtime.gc();
                LogUtil.d("DeviceListFragment",
                        "CheckNetWorkAvailableThread tid=" + this.mThreadID + ", " + mCheckNetWorkAvailableThreadID);
                // interrupted() also clears the interrupt flag. Results from an outdated or
                // interrupted check are dropped.
                if (this.mThreadID == mCheckNetWorkAvailableThreadID && !interrupted()) {
                    // The status is passed as both message arguments.
                    sendMsg(10406, status, status);
                }
            }
            LogUtil.d("DeviceListFragment", "CheckNetWorkAvailableThread");
        }
    }
    //endregion
}
