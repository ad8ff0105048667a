package com.ralnoto.v380.sdk.manager;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.IoTDevAbility;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.json.UserDeivceListJsonParse;
import com.ralnoto.v380.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device list the screens show, kept in step with the database (DatabaseManager): loaded
 * from it, and every change written to both. Also keeps per device what is only needed while the
 * app runs (wrong-password counts, device abilities, the current group's devices).
 */
public class DeviceManager {
    private static final String TAG = "DeviceManager";
    private static DeviceManager sInstance;

    private final List<DeviceInfoWithAlarmMessage> mDeviceList = Collections.synchronizedList(new ArrayList<>());
    private List<DeviceInfoWithAlarmMessage> mGroupDeviceList = new ArrayList<>();
    private final Map<Integer, Long> mLastPwdErrTimeMap = new HashMap<>();
    /** Wrong-password counts per device; each count put here also records when it happened. */
    private final Map<Integer, Integer> mDevicePwdFailAmountMap = new HashMap<Integer, Integer>() {
        @Override
        public Integer put(Integer devId, Integer amount) {
            mLastPwdErrTimeMap.put(devId, System.currentTimeMillis());
            return super.put(devId, amount);
        }
    };
    private final Map<Integer, IoTDevAbility> mDevAbilityCache = new HashMap<>();

    public static synchronized void initialize() {
        if (sInstance == null) {
            sInstance = new DeviceManager();
        }
    }

    public static synchronized DeviceManager getInstance() {
        initialize();
        return sInstance;
    }

    /** Orders the list by group, then by the user's order within the group. */
    public static void updateDeviceSort() {
        DeviceManager manager = getInstance();
        synchronized (manager.mDeviceList) {
            Collections.sort(manager.mDeviceList, Comparator
                    .<DeviceInfoWithAlarmMessage>comparingInt(DeviceInfo::getnGroupId)
                    .thenComparingInt(DeviceInfoWithAlarmMessage::getGroupSort));
        }
    }

    // ---- the list ----

    /** Reloads the list from the database; returns how many devices it holds. */
    public int loadAllDevicesFromDB() {
        DeviceInfo[] all = DatabaseManager.GetAllServerInfo();
        List<DeviceInfoWithAlarmMessage> loaded = new ArrayList<>();
        for (DeviceInfo info : all) {
            DeviceInfoWithAlarmMessage old = queryDeviceFromListByDeviceId(info.getnDevID());
            DeviceInfoWithAlarmMessage device = new DeviceInfoWithAlarmMessage(info, old != null ? old.getAlarmMessageList() : null);
            if (old != null) {
                device.setHaveAlarmMessage(old.isHaveAlarmMessage());
                device.setlAlarmStatusChangeTime(old.getlAlarmStatusChangeTime());
                device.setGroupSort(old.getGroupSort());
            }
            IoTDevAbility ability = mDevAbilityCache.get(info.getnDevID());
            if (ability != null && device.getDevAbility() == null) {
                device.setDevAbility(ability);
            }
            loaded.add(device);
        }
        synchronized (mDeviceList) {
            mDeviceList.clear();
            mDeviceList.addAll(loaded);
        }
        updateDeviceSort();
        LogUtil.d(TAG, "loadAllDevicesFromDB size = " + loaded.size());
        return loaded.size();
    }

    public List<DeviceInfoWithAlarmMessage> getDeviceList() {
        return mDeviceList;
    }

    public int getDeviceListSize() {
        return mDeviceList.size();
    }

    public boolean isDeviceListEmpty() {
        return mDeviceList.isEmpty();
    }

    public DeviceInfoWithAlarmMessage queryDeviceFromListByDeviceId(int devId) {
        synchronized (mDeviceList) {
            for (DeviceInfoWithAlarmMessage device : mDeviceList) {
                if (device.getnDevID() == devId) {
                    return device;
                }
            }
        }
        return null;
    }

    public boolean isDeviceExistInList(int devId) {
        return queryDeviceFromListByDeviceId(devId) != null;
    }

    /** The device as the database holds it, or null. */
    public DeviceInfoWithAlarmMessage getDeviceFromDBByDevID(int devId) {
        DeviceInfo info = DatabaseManager.getServerInfo(devId);
        return info == null ? null : new DeviceInfoWithAlarmMessage(info, null);
    }

    /** A device id is 5 to 10 digits (the new platform's ids are longer than the old ones). */
    public boolean isValidDeviceID(String deviceId) {
        if (deviceId == null || !deviceId.matches("\\d{5,10}")) {
            return false;
        }
        try {
            return Long.parseLong(deviceId) > 0 && Long.parseLong(deviceId) <= Integer.MAX_VALUE;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void setGroupDeviceInfo(List<DeviceInfoWithAlarmMessage> groupDeviceList) {
        mGroupDeviceList = groupDeviceList != null ? groupDeviceList : new ArrayList<>();
    }

    public List<DeviceInfoWithAlarmMessage> getGroupDeviceList() {
        return mGroupDeviceList;
    }

    public void clearServerInfo() {
        DatabaseManager.ClearServerInfo();
        mDeviceList.clear();
        mGroupDeviceList = new ArrayList<>();
        mDevicePwdFailAmountMap.clear();
        mLastPwdErrTimeMap.clear();
    }

    // ---- adding, changing, deleting ----

    /** Adds the device (or replaces the one with its id); returns 0 on success, -1 otherwise. */
    public int addDeviceFromManually(DeviceInfo info) {
        if (info == null || DatabaseManager.AddServerInfo(info) != 1) {
            return -1;
        }
        loadAllDevicesFromDB();
        return 0;
    }

    /**
     * Adds a device by id, user name and password: 0 added, 1 the id is not valid, 2 no user
     * name, 3 the list has it already, -1 not written.
     */
    public int addDeviceFromManually(String deviceId, String username, String password) {
        if (!isValidDeviceID(deviceId)) {
            return 1;
        }
        if (username == null || username.isEmpty()) {
            return 2;
        }
        int devId = Integer.parseInt(deviceId);
        if (isDeviceExistInList(devId)) {
            return 3;
        }
        DeviceInfo info = new DeviceInfo();
        info.setnDevID(devId);
        info.setStrName(deviceId);
        info.setStrUsername(username);
        info.setStrPassword(password);
        info.setnSaveType(Defines.SERVER_SAVE_TYPE_ADD);
        return addDeviceFromManually(info);
    }

    /** Writes the device's new values; returns 0 on success, -1 when it is not stored. */
    public int modifyDeviceFromManually(DeviceInfo info) {
        if (info == null || !DatabaseManager.UpdateServerInfo(info)) {
            return -1;
        }
        loadAllDevicesFromDB();
        return 0;
    }

    public int deleteDeviceFromManually(DeviceInfo info) {
        if (info == null) {
            return -1;
        }
        int deleted = DatabaseManager.DeleteServerInfo(info.getnDevID());
        loadAllDevicesFromDB();
        return deleted > 0 ? 0 : -1;
    }

    /** Adds a device found on the LAN unless the list has it already. */
    public void addLanDevice(DeviceInfo info) {
        if (info != null && !isDeviceExistInList(info.getnDevID())) {
            DatabaseManager.AddServerInfo(info);
            loadAllDevicesFromDB();
        }
    }

    /** Deletes a LAN device; returns 1 when it was deleted. */
    public int deleteLanDevice(int devId) {
        DeviceInfo info = DatabaseManager.getServerInfo(devId);
        if (info == null || (info.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD
                && info.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH)) {
            return 0;
        }
        int deleted = DatabaseManager.DeleteServerInfo(devId);
        loadAllDevicesFromDB();
        return deleted > 0 ? 1 : 0;
    }

    /** Adds the LAN-found devices the list lacks; returns those it added. */
    public List<DeviceInfo> addDeviceListFromLanSearchAndReturnNewDevice(List<DeviceInfo> devices) {
        List<DeviceInfo> added = new ArrayList<>();
        for (DeviceInfo info : devices) {
            if (!isDeviceExistInList(info.getnDevID())) {
                DatabaseManager.AddServerInfo(info);
                added.add(info);
            }
        }
        if (!added.isEmpty()) {
            loadAllDevicesFromDB();
        }
        return added;
    }

    /** Removes a device shared with the user (the share was withdrawn). */
    public void deleteShareNewBeanFromShareList(int devId) {
        DeviceInfo info = DatabaseManager.getServerInfo(devId);
        if (info != null && info.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE) {
            DatabaseManager.DeleteServerInfo(devId);
        }
        loadAllDevicesFromDB();
    }

    /** A DeviceInfo for a device someone shared with the user, from the device list reply. */
    public DeviceInfo parseShareDevice(UserDeivceListJsonParse.DataShareBean bean) {
        DeviceInfo info = new DeviceInfo();
        info.setnDevID(bean.getDevice_id());
        info.setStrName(bean.getNickname());
        info.setStrUsername(bean.getDevice_account());
        info.setStrPassword(bean.getDevice_password());
        info.setnGroupId(bean.getGroup_id());
        info.setDeviceModel(bean.getDevice_model());
        info.setModel(bean.getModel());
        info.setpKey(bean.getPublic_key());
        info.setPermission(bean.getPermission());
        info.setFromUsername(bean.getFrom_user());
        info.setFrom_user_id(bean.getFrom_user_id());
        info.setShareId(bean.getShare_id());
        info.setSubDispatch(bean.getSub_server());
        info.setP2pIdx(bean.getP_id());
        info.setAllSort(bean.getSort());
        info.setMqsl(bean.getMqsl());
        info.setPver(bean.getPver());
        info.setRK(bean.getRk());
        info.setPlatformType(bean.getType());
        info.setnSaveType(Defines.SERVER_SAVE_TYPE_SHARE);
        return info;
    }

    // ---- single values ----

    private boolean change(int devId, java.util.function.Consumer<DeviceInfo> change) {
        DeviceInfo info = DatabaseManager.getServerInfo(devId);
        if (info == null) {
            return false;
        }
        change.accept(info);
        boolean ok = DatabaseManager.UpdateServerInfo(info);
        DeviceInfoWithAlarmMessage inList = queryDeviceFromListByDeviceId(devId);
        if (inList != null) {
            change.accept(inList);
        }
        return ok;
    }

    public boolean updateGroupId(int devId, int groupId) {
        return change(devId, d -> d.setnGroupId(groupId));
    }

    public boolean updateSort(int devId, int groupId, int sort) {
        // a sort changes the order only: each camera keeps its group
        boolean ok = change(devId, d -> d.setAllSort(sort));
        DeviceInfoWithAlarmMessage inList = queryDeviceFromListByDeviceId(devId);
        if (inList != null) {
            inList.setGroupSort(sort);
        }
        updateDeviceSort();
        return ok;
    }

    public boolean updateDeviceModel(int devId, int deviceModel) {
        return change(devId, d -> d.setDeviceModel(deviceModel));
    }

    public boolean updateDeviceStrModel(int devId, String model) {
        return change(devId, d -> d.setModel(model));
    }

    public boolean updateTlvType(int devId, int tlvType) {
        return change(devId, d -> d.setTlvType(tlvType));
    }

    public boolean updateLanDevicePassword(int devId, String password) {
        return change(devId, d -> d.setStrPassword(password));
    }

    public boolean updateLanDeviceSaveType(int devId, int saveType) {
        return change(devId, d -> d.setnSaveType(saveType));
    }

    public boolean setPanoBulb(int devId, boolean panoBulb) {
        return change(devId, d -> d.setPanoBulb(panoBulb));
    }

    public boolean updateDeviceCloudReplayEntrance(int devId, int entrance) {
        return change(devId, d -> d.setCloudReplayEntrance(entrance));
    }

    public boolean updateOtaInfo(int devId, boolean canUpdate, boolean mandatory) {
        return change(devId, d -> {
            d.setCanUpdateDevice(canUpdate);
            d.setMandatoryUpdate(mandatory);
        });
    }

    /** 1: in step with the server, 0 or 2: changed here and not yet sent. */
    public int getSynchronizedCode(int devId) {
        DeviceInfo info = DatabaseManager.getServerInfo(devId);
        return info == null ? -1 : info.getIsSynchronized();
    }

    /** Returns 1 when the device's code was written, 0 when it is not stored. */
    public int updateSynchronizedCode(int devId, int code) {
        return change(devId, d -> d.setisSynchronized(code)) ? 1 : 0;
    }

    public void updateNewAlarmMsg(int devId, boolean haveNew) {
        DeviceInfoWithAlarmMessage inList = queryDeviceFromListByDeviceId(devId);
        if (inList != null) {
            inList.setHaveAlarmMessage(haveNew);
        }
    }

    public void updateMqListLowPowerDeviceStatus(int devId, int lowPowerState) {
        DeviceInfoWithAlarmMessage inList = queryDeviceFromListByDeviceId(devId);
        if (inList != null) {
            inList.setListLowPowerDeviceState(lowPowerState);
        }
    }

    public void cacheDevAbility(int devId, IoTDevAbility ability) {
        if (ability != null) {
            mDevAbilityCache.put(devId, ability);
        }
    }

    // ---- wrong device passwords ----

    public Map<Integer, Integer> getDevicePwdFailAmountMap() {
        return mDevicePwdFailAmountMap;
    }

    /** When a wrong password was last given for the device (ms), 0 if never. */
    public long getLastPwdErrTimeByDeviceId(int devId) {
        Long t = mLastPwdErrTimeMap.get(devId);
        return t == null ? 0L : t;
    }
}
