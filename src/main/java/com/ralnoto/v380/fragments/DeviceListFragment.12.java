package com.ralnoto.v380.fragments;
import android.content.Context;
import android.os.Bundle;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceAsSearch;
import com.ralnoto.sdk.objects.DeviceStatus;
import com.ralnoto.sdk.tools.DeviceScanner;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.PingNetworkAvailable;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.databinding.FragmentDeviceListBinding;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.informationCollection.LogCollectManager;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DeviceListFragment extends BaseFragment<FragmentDeviceListBinding>{

    /**
     * This field is read from the checker thread, and each read can return a different list.
     */
    private volatile List<DeviceInfoWithAlarmMessage> mCurrentGroupDeviceListData = null;

    public boolean mIsLanSearching = false;
    private boolean mIsResetOnlineStateQueryPos = false;
    private int mOnlineStateQueryPos = 0;
    private final List<DeviceInfoWithAlarmMessage> mSaveUpdateList = new ArrayList<>();

    private HomePageActivity mHomePageActivity;
    /**
     * A thread runs only while its own id equals this field. Assigning a new value stops the
     * running IP update thread at its next check, after its current sleep or scan.
     */
    public int mIpUpdateId = 0;
    /**
     * The same rule applies to OnLineStateCheckHelper. Its checks sit between devices and inside
     * onLineStateCheck, so a superseded thread stops partway through a pass.
     */
    public int mOnlineStateCheckId = 0;

    /**
     * 刷新设备IP，用于当设备IP改变时保证显示的是最新IP
     */
    private class IPUpdateThread extends Thread {
        private int mIpUpdateThreadId;
        // 弱引用，防止内存泄漏
        private WeakReference<DeviceListFragment> mWeakReference;

        public IPUpdateThread(int ipUpdateThreadId, DeviceListFragment fragment) {
            mIpUpdateThreadId = ipUpdateThreadId;
            mWeakReference = new WeakReference<>(fragment);
        }

        //扫描局域网内设备
        @Override
        public void run() {
            DeviceListFragment fragment = mWeakReference.get();
            if (fragment == null) {
                return;
            }
            while (true) {
                if (mIpUpdateId != mIpUpdateThreadId) {
                    break;
                }

                if (mHomePageActivity == null) {
                    return;
                }

                try {
                    Context context = mHomePageActivity.getApplicationContext();
                    // Without Wi-Fi no scan is made and the loop polls every 2000 ms. Any
                    // exception here also waits 2000 ms and retries.
                    if (!Functions.isNetworkWifi(context)) {
                        try {
                            Thread.sleep(2000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            LogUtil.e("DeviceListFragment", "IPUpdateThread InterruptedException: " + e.toString());
                            break;
                        }
                        continue;
                    }
                } catch (Exception Ex) {
                    LogUtil.e("DeviceListFragment", "IPUpdateThread Exception: " + Ex.toString());
                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                        break;
                    }
                    continue;
                }

                if (mIsLanSearching) {
                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        LogUtil.e("DeviceListFragment", "IPUpdateThread InterruptedException2: " + e.toString());
                        break;
                    }
                    continue;
                }
                ArrayList<DeviceAsSearch> listFromLan = DeviceScanner.getDeviceListFromLanByType3(2, 24);
                // The conditions are checked again because the LAN scan takes time. Results found
                // after a LAN search started, or after this thread was superseded, are dropped.
                if (listFromLan != null && listFromLan.size() > 0 && !mIsLanSearching && mIpUpdateId == mIpUpdateThreadId) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("KEY_IP_UPDATE_LIST", listFromLan);
                    fragment.sendMsgWithBundle(10137, 10000, 10000, bundle);
                    if (mHomePageActivity != null) {
                        mHomePageActivity.putLanDeviceToDiscoverDialog(listFromLan);
                    }
                }

                if (mIpUpdateId != mIpUpdateThreadId) {
                    break;
                }

                try {
                    // Scans repeat every 10000 ms, whether or not devices were found.
                    Thread.sleep(10000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    LogUtil.e("DeviceListFragment", "IPUpdateThread InterruptedException3: " + e.toString());
                    break;
                }
            }
        }
    }

    /**
     * 定时检测服务器上所有的设备的在线状态，每轮间隔5000ms
     */
    public class OnLineStateCheckHelper extends Thread {
        private final int mOnlineStateCheckThreadId;
        private int onlineState;
        private final WeakReference<DeviceListFragment> mWeakReference;
        private DeviceStatus deviceStatus = null;
        private List<Integer> deviceIdList = new ArrayList<>();
        private List<String> modelList = new ArrayList<>();
        private List<DeviceStatus> deviceStatusList = null;

        public OnLineStateCheckHelper(int onLineStateMachedId, DeviceListFragment fragment) {
            mOnlineStateCheckThreadId = onLineStateMachedId;
            mWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            DeviceListFragment fragment = mWeakReference.get();
            if (fragment == null) {
                return;
            }
            int result;
            while (true) {
                if (mOnlineStateCheckId != mOnlineStateCheckThreadId) {
                    break;
                }
                if (mIsLanSearching) {
                    try {
                        // While a LAN search runs, the thread polls every 10 ms without querying.
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                } else {
                    // A copy is iterated, so changes to the manager's list during the slow network
                    // queries do not affect this pass.
                    List<DeviceInfoWithAlarmMessage> defaultGroupDeviceList = new ArrayList<>(DeviceManager.getInstance().getDeviceList());
                    if (DeviceManager.getInstance().getDeviceListSize() == 0) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    } else {
                        checkLoop:
                        for (int i = 0; i < defaultGroupDeviceList.size(); i++) {
                            if (mOnlineStateCheckId != mOnlineStateCheckThreadId) {
                                break;
                            }
                            // 从指定位置开始优先查询当前分组的设备
                            if (mIsResetOnlineStateQueryPos) {
                                LogUtil.i("DeviceListFragment", "OnLineStateCheckHelper: reset query position1. pos=" + mOnlineStateQueryPos);
                                // The flag is cleared before the group walk, so a new reset during
                                // the walk is seen inside the loop. The walk then stops, and the
                                // next outer step restarts from the new position.
                                mIsResetOnlineStateQueryPos = false;
                                // The current group is walked from mOnlineStateQueryPos to its end
                                // first. A negative position or a null list skips the walk. The
                                // pass over the full list then resumes at index i.
                                for (int k = mOnlineStateQueryPos; k >= 0 && mCurrentGroupDeviceListData != null && k < mCurrentGroupDeviceListData.size(); k++) {
                                    if (mOnlineStateCheckId != mOnlineStateCheckThreadId) {
                                        break;
                                    }
                                    if (mIsResetOnlineStateQueryPos) {
                                        LogUtil.i("DeviceListFragment", "OnLineStateCheckHelper: reset query position2. pos=" + mOnlineStateQueryPos);
                                        break;
                                    }
                                    if (mCurrentGroupDeviceListData != null && k < mCurrentGroupDeviceListData.size()) {
                                        if (mOnlineStateCheckId != mOnlineStateCheckThreadId) {
                                            // return ends the thread here, unlike the break above,
                                            // which only leaves the group walk.
                                            return;
                                        }
                                        // mCurrentGroupDeviceListData is volatile and can be
                                        // replaced between reads, so the bounds are checked again
                                        // right before get. An IndexOutOfBoundsException is still
                                        // caught and becomes -1, which ends the whole pass.
                                        if (mCurrentGroupDeviceListData != null && k >= 0 && k < mCurrentGroupDeviceListData.size()) {
                                            try {
                                                result = onLineStateCheck(mCurrentGroupDeviceListData.get(k));
                                            } catch (IndexOutOfBoundsException e) {
                                                LogUtil.e("DeviceListFragment", "mCurrentGroupDeviceListData.get(i) 越界，应该是执行get时因为分组切换导致list变动");
                                                result = -1;
                                            }
                                        } else {
                                            result = 0;
                                        }
                                        LogUtil.d("DeviceListFragment", "OnLineStateCheckHelper result = " + result);
                                        if (result == -1) {
                                            break checkLoop;
                                        } else if (result != 0) {
                                            try {
                                                Thread.sleep(10);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                                break checkLoop;
                                            }
                                        }
                                    } else {
                                        LogUtil.e("DeviceListFragment", "OnLineStateCheckHelper continue");
                                    }
                                }
                            }
                            if (mOnlineStateCheckId != mOnlineStateCheckThreadId) {
                                LogUtil.e("DeviceListFragment", "OnLineStateCheckHelper: threadId changed. " + mOnlineStateCheckId + " " + mOnlineStateCheckThreadId);
                                break;
                            }
                            result = onLineStateCheck(defaultGroupDeviceList.get(i));
                            if (result == -1) {
                                break;
                            }
                            // Skipped devices get no pause before the next one.
                            if (result == 0) {
                                continue;
                            }
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                        try {
                            // After each full pass, or after a -1 ended it early, the next pass
                            // starts 5000 ms later.
                            Thread.sleep(5000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            }
        }

        // onLineState为null直接返回0
        private int onLineStateCheck(DeviceInfoWithAlarmMessage onLineState) {
            if (onLineState == null) {
                return 0;
            }
            // pver为5及以上的设备不在此处查询
            if (onLineState.getPver() >= 5) {
                return 0;
            }
            final int platformType = onLineState.getPlatformType();

            if (mOnlineStateCheckId != mOnlineStateCheckThreadId) {
                LogUtil.i("DeviceListFragment", "OnLineStateCheckHelper: thread reset " + mOnlineStateCheckId + " " + mOnlineStateCheckThreadId);
                return -1;
            }

            if (mIsLanSearching) {
                LogUtil.i("DeviceListFragment", "OnLineStateCheckHelper: cur lan searching");
                return -1;
            }
            long start = System.currentTimeMillis();
            // 通知主线程更新时使用
            boolean isNeedUpdateOnLineStatus = false;
            int saveIndex = -1;
            // 查找之前保存的待更新设备
            if (!mSaveUpdateList.isEmpty()) {
                for (int i = 0; i < mSaveUpdateList.size(); i++) {
                    DeviceInfoWithAlarmMessage deviceInfo = mSaveUpdateList.get(i);
                    if (deviceInfo != null && onLineState.getnDevID() == deviceInfo.getnDevID()) {
                        saveIndex = i;
                        LogUtil.i("DeviceListFragment", "OnLineStateCheckHelper: find save device " + deviceInfo.getnDevID() + "\nonLineStatus = "
                                + deviceInfo.getnOnLineStat() + "\nisAlarmOn = " + deviceInfo.getIsAlarmOn() + "\nAlarm status interval = "
                                + (start - onLineState.getlAlarmStatusChangeTime()));
                        onLineState.setnOnLineStat(deviceInfo.getnOnLineStat());
                        // 当前距离上次更改时间少于30s，则不更新报警状态
                        if (start - onLineState.getlAlarmStatusChangeTime() >= 30 * 1000) {
                            onLineState.setIsAlarmOn(deviceInfo.getIsAlarmOn());
                        }
                        break;
                    }
                }
            }
            if (saveIndex >= 0) {
                LogUtil.i("DeviceListFragment", "OnLineStateCheckHelper: find index " + saveIndex);
                if (mOnlineStateCheckId != mOnlineStateCheckThreadId) {
                    return 0;
                }
                if (mIsLanSearching) {
                    return 0;
                }
                LogUtil.i("DeviceListFragment", "OnLineStateCheckHelper: send update ui msg by save " + onLineState.getnDevID() + " " + onLineState.getnOnLineStat() + " " + onLineState.getIsAlarmOn());
                // saveIndex is an int, so this removes by position, not by object.
                mSaveUpdateList.remove(saveIndex);
                onLineState.setlOnLineStatChaneTime(start);
                // 当前距离上次更改时间少于30s，则不更新最新更改时间
                if (start - onLineState.getlAlarmStatusChangeTime() >= 30 * 1000) {
                    onLineState.setlAlarmStatusChangeTime(start);
                }
                // This path only sends the UI message. The database writes made on the query path
                // are not made for saved results.
                sendMsg(10405, 10000, 0, onLineState);
                // update ui
                return 0;
            }

            // 超过30秒未更新，或在线状态为-1或0时需要更新在线状态
            boolean isNeedUpdateOnLineState = start - onLineState.getlOnLineStatChaneTime() >= 30000L || onLineState.getnOnLineStat() == -1 || onLineState.getnOnLineStat() == 0;
            // 报警状态超过30秒未更新则需更新
            boolean isNeedUpdateAlarmStatus = start - onLineState.getlAlarmStatusChangeTime() >= 30000L;
            LogUtil.i("DeviceListFragment", "OnLineStateCheckHelper: loop device " + onLineState.getnDevID() + " " + onLineState.getnOnLineStat() + " " + isNeedUpdateOnLineState + " " + isNeedUpdateAlarmStatus + " " + onLineState.getlOnLineStatChaneTime() + ", hashCode=" + onLineState.hashCode());
            if (isNeedUpdateOnLineState || isNeedUpdateAlarmStatus) {
                LogUtil.i("DeviceListFragment", "OnLineStateCheckHelper: check device start " + onLineState.getnDevID()+", platformType="+platformType);
                // deviceStatus and the id and model lists are fields reused by every call, so they
                // are reset here first.
                deviceStatus = null;
                // 新设备平台查询在线状态
                if (platformType >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                    deviceIdList.clear();
                    deviceIdList.add(onLineState.getnDevID());
                    modelList.clear();
                    modelList.add(onLineState.getModel());
                    deviceStatusList = LoginHelper.getDeviceStatusFromHttpsSync(deviceIdList, modelList, 10000L);
                    if (deviceStatusList != null && deviceStatusList.size() > 0
                            && deviceStatusList.get(0).getDeviceId() == onLineState.getnDevID()) {
                        deviceStatus = deviceStatusList.get(0);
                    }
                } else {
                    deviceStatus = LoginHelper.getDeviceStatus(onLineState);
                }
                if (deviceStatus == null) {
                    return 0;
                }
                LogUtil.feedback().i("DeviceListFragment", "OnLineStateCheckHelper: check device end " + onLineState.getnDevID() + " " + (System.currentTimeMillis() - start) + " " + deviceStatus.getnResult() + " " + deviceStatus.getnOnlineStat() + " " + deviceStatus.getnAlarmStat() + ", isCanUpdate = " + deviceStatus.isCanUpdate());
                // Only 1001 counts as success. On any other result the timestamps stay unchanged,
                // so the device is queried again on the next pass.
                if (deviceStatus.getnResult() != 1001) {
                    LogUtil.e("DeviceListFragment", "OnLineStateCheckHelper: check device result error");
                    if (PingNetworkAvailable.getInstance().checkNetAvailable()) {
                        LogUtil.i("DeviceListFragment", "OnLineStateCheckHelper: check device error net available");
                        // A log is submitted only when the network check passes.
                        LogCollectManager.submitOnlineStateLogInfo();
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return -1;
                    }
                    return 0;
                }
                // 获取is_can_update
                if (platformType < Defines.DEVICE_PLATFORM_TYPE_NEW) {
                    onLineState.setCanUpdateDevice(deviceStatus.isCanUpdate());
                }
                onlineState = deviceStatus.getnOnlineStat();
                // Online status 10 is logged as an error. The device is set to 0, which makes it
                // due again on the next pass, because state 0 always counts as due.
                if (onlineState == 10) {
                    LogUtil.e("DeviceListFragment", "OnLineStateCheckHelper: check device state error");
                    onLineState.setnOnLineStat(0);
                    LogCollectManager.submitOnlineStateLogInfo();
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return -1;
                    }
                    return 0;
                }
                // 如果当前在线状态变更触发时距离现在已经过了30秒则更新在线状态
                if (isNeedUpdateOnLineState) {
                    // isNeedUpdateOnLineState can be true only because the state is -1 or 0. This
                    // second check with the current time then leaves the state and its timestamp
                    // unchanged until 30000 ms have passed since the last change. For example, a
                    // device with state 0 that changed 5000 ms ago is queried but keeps state 0.
                    if (System.currentTimeMillis() - onLineState.getlOnLineStatChaneTime() >= 30 * 1000) {
                        LogUtil.i("DeviceListFragment", "OnLineStateCheckHelper: need update online state " + onlineState);
                        // A server value of 1 maps to 102 and 0 maps to 100. Any other value keeps
                        // the state but still counts as updated, so the timestamp is refreshed.
                        if (onlineState == 1) {
                            onLineState.setnOnLineStat(102);
                        } else if (onlineState == 0) {
                            onLineState.setnOnLineStat(100);
                        }
                        isNeedUpdateOnLineStatus = true;
                    } else {
                        LogUtil.i("DeviceListFragment", "OnLineStateCheckHelper: not need update online state");
                    }
                }
                if (isNeedUpdateAlarmStatus) {
                    // An alarm status of 0 from the server leaves the previous alarm state in
                    // place.
                    if (deviceStatus.getnAlarmStat() != 0) {
                        LogUtil.i("DeviceListFragment", "OnLineStateCheckHelper: update alarm state");
                        // 检测服务器返回的报警状态并更新
                        onLineState.setIsAlarmOn(deviceStatus.getnAlarmStat());
                    }
                }
                // A result is committed only while this thread is current and no LAN search runs.
                // Otherwise it is stored in mSaveUpdateList and delivered on a later call for the
                // same device.
                if (mOnlineStateCheckId == mOnlineStateCheckThreadId && !mIsLanSearching) {
                    LogUtil.i("DeviceListFragment", "OnLineStateCheckHelper: send update ui msg " + onLineState.getnDevID() + " " + onLineState.getnOnLineStat() + " " + onLineState.getIsAlarmOn() + " isNeedUpdateOnLineStatus = " + isNeedUpdateOnLineStatus);
                    if (isNeedUpdateOnLineStatus) {
                        onLineState.setlOnLineStatChaneTime(start);
                    }
                    // This is set on every commit, so the alarm check waits another 30000 ms even
                    // when only the online state was due.
                    onLineState.setlAlarmStatusChangeTime(start);
                    if (onLineState.getIsAlarmOn() == 0) {
                        // 非局域网添加的设备更新canUpdate字段
                        if (!onLineState.isLanPassMode() && onLineState.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD && onLineState.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {
                            DatabaseManager.UpdateServerInfoStateAndCanUpdateInfo(onLineState);
                        } else {
                            DatabaseManager.updateLanDeviceOnlineStatus(onLineState.getnDevID(), onLineState.getnOnLineStat());
                        }
                    } else {
                        // 非局域网添加的设备更新canUpdate字段
                        if (!onLineState.isLanPassMode() && onLineState.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD && onLineState.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {
                            DatabaseManager.UpdateServerInfoStateWithAlarmStateAndCanUpdateInfo(onLineState);
                        } else {
                            // LAN devices store the alarm as a boolean that is on only when
                            // getIsAlarmOn() is 2.
                            DatabaseManager.updateLanDeviceOnlineAndAlarmStatus(onLineState.getnDevID(), onLineState.getnOnLineStat(), onLineState.getIsAlarmOn() == 2);
                        }
                    }
                    sendMsg(10405, 10000, 0, onLineState);
                } else {
                    LogUtil.i("DeviceListFragment", "OnLineStateCheckHelper: save device info " + onLineState.getnDevID() + " " + onLineState.getnOnLineStat() + " " + onLineState.getIsAlarmOn());
                    // 先将需要更新的设备信息存下，之后再更新
                    DeviceInfoWithAlarmMessage saveDevice = new DeviceInfoWithAlarmMessage(onLineState, onLineState.getAlarmMessageList());
                    mSaveUpdateList.add(saveDevice);
                }
            }
            return 1;
        }
    }

}
