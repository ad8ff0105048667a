package com.ralnoto.v380.sdk.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.ObjectAlarmMessage;
import com.ralnoto.v380.entities.DemoVideoInfo;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite database: the devices of the device list (server_info: the values the lists
 * and queries use as columns, the whole DeviceInfo as JSON), alarm messages, rewarded unlock times
 * and the cached demo videos. Values go in as parameters.
 */
public class DatabaseManager {
    private static final String TAG = "DatabaseManager";
    private static final String DB_NAME = "v380.db";
    private static final int DB_VERSION = 1;

    private static final String T_SERVER_INFO = "server_info";
    private static final String T_ALARM_MESSAGE = "alarm_message";
    private static final String T_UNLOCK_TIME = "unlock_time";
    private static final String T_DEMO_INFO = "demo_info";

    private static DBHelper sHelper;
    private static final Gson sGson = new Gson();

    private static class DBHelper extends SQLiteOpenHelper {
        DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + T_SERVER_INFO + " (dev_id INTEGER PRIMARY KEY, save_type INTEGER, group_id INTEGER,"
                    + " online_stat INTEGER, alarm_on INTEGER, device_type INTEGER, p_key TEXT, model TEXT,"
                    + " config_net_way_list INTEGER, one_key_alarm INTEGER, alarm_and_prompt INTEGER, data TEXT)");
            db.execSQL("CREATE TABLE " + T_ALARM_MESSAGE + " (save_id INTEGER, dev_id INTEGER, data TEXT,"
                    + " PRIMARY KEY (save_id, dev_id))");
            db.execSQL("CREATE TABLE " + T_UNLOCK_TIME + " (dev_id INTEGER, type TEXT, end_time INTEGER,"
                    + " PRIMARY KEY (dev_id, type))");
            db.execSQL("CREATE TABLE " + T_DEMO_INFO + " (id INTEGER PRIMARY KEY, data TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public static synchronized void InitDataBase(Context context) {
        if (sHelper == null) {
            sHelper = new DBHelper(context.getApplicationContext());
        }
    }

    private static SQLiteDatabase db() {
        return sHelper.getWritableDatabase();
    }

    // ---- devices ----

    private static ContentValues deviceValues(DeviceInfo info) {
        ContentValues v = new ContentValues();
        v.put("dev_id", info.getnDevID());
        v.put("save_type", info.getnSaveType());
        v.put("group_id", info.getnGroupId());
        v.put("online_stat", info.getnOnLineStat());
        v.put("alarm_on", info.getIsAlarmOn());
        v.put("device_type", info.getDeviceModel());
        v.put("p_key", info.getpKey());
        v.put("model", info.getModel());
        v.put("config_net_way_list", info.getConfigNetWayList());
        v.put("data", sGson.toJson(info));
        return v;
    }

    private static DeviceInfo readDevice(Cursor c) {
        DeviceInfo info = sGson.fromJson(c.getString(c.getColumnIndexOrThrow("data")), DeviceInfo.class);
        info.setnSaveType(c.getInt(c.getColumnIndexOrThrow("save_type")));
        info.setnGroupId(c.getInt(c.getColumnIndexOrThrow("group_id")));
        info.setnOnLineStat(c.getInt(c.getColumnIndexOrThrow("online_stat")));
        info.setIsAlarmOn(c.getInt(c.getColumnIndexOrThrow("alarm_on")));
        info.setDeviceModel(c.getInt(c.getColumnIndexOrThrow("device_type")));
        info.setpKey(c.getString(c.getColumnIndexOrThrow("p_key")));
        info.setModel(c.getString(c.getColumnIndexOrThrow("model")));
        info.setConfigNetWayList(c.getInt(c.getColumnIndexOrThrow("config_net_way_list")));
        return info;
    }

    /** Adds or replaces a device; returns 1 when written. */
    public static synchronized int AddServerInfo(DeviceInfo info) {
        if (info == null) {
            return 0;
        }
        long row = db().insertWithOnConflict(T_SERVER_INFO, null, deviceValues(info), SQLiteDatabase.CONFLICT_REPLACE);
        return row >= 0 ? 1 : 0;
    }

    /** Adds or replaces the devices; returns how many were written. */
    public static synchronized int AddServerInfoList(List<DeviceInfo> list) {
        int count = 0;
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (DeviceInfo info : list) {
                if (db.insertWithOnConflict(T_SERVER_INFO, null, deviceValues(info), SQLiteDatabase.CONFLICT_REPLACE) >= 0) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    public static synchronized DeviceInfo[] GetAllServerInfo() {
        List<DeviceInfo> list = queryDevices(null, null);
        return list.toArray(new DeviceInfo[0]);
    }

    public static synchronized DeviceInfo getServerInfo(int devId) {
        List<DeviceInfo> list = queryDevices("dev_id = ?", new String[]{String.valueOf(devId)});
        return list.isEmpty() ? null : list.get(0);
    }

    private static List<DeviceInfo> queryDevices(String where, String[] args) {
        List<DeviceInfo> list = new ArrayList<>();
        try (Cursor c = db().query(T_SERVER_INFO, null, where, args, null, null, "rowid")) {
            while (c.moveToNext()) {
                list.add(readDevice(c));
            }
        }
        return list;
    }

    public static synchronized int DeleteServerInfo(int devId) {
        return db().delete(T_SERVER_INFO, "dev_id = ?", new String[]{String.valueOf(devId)});
    }

    /** Clears the account's devices; the LAN cameras (LAN pass mode or a LAN save type) stay on the phone. */
    public static synchronized void ClearServerInfo() {
        for (DeviceInfo info : GetAllServerInfo()) {
            if (!info.isLanPassMode() && info.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD
                    && info.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {
                DeleteServerInfo(info.getnDevID());
            }
        }
    }

    /** Forgets what the last account's devices held: their alarm messages and unlock times. */
    public static synchronized void clearDeviceService() {
        db().delete(T_ALARM_MESSAGE, null, null);
        db().delete(T_UNLOCK_TIME, null, null);
    }

    private static boolean updateColumns(int devId, ContentValues v) {
        DeviceInfo info = getServerInfo(devId);
        if (info == null) {
            return false;
        }
        return db().update(T_SERVER_INFO, v, "dev_id = ?", new String[]{String.valueOf(devId)}) > 0;
    }

    /** Writes the device again with what it holds now (all of its values). */
    private static boolean rewrite(DeviceInfo info) {
        if (info == null) {
            return false;
        }
        return db().update(T_SERVER_INFO, deviceValues(info), "dev_id = ?", new String[]{String.valueOf(info.getnDevID())}) > 0;
    }

    public static synchronized boolean UpdateServerInfo(DeviceInfo info) {
        return rewrite(info);
    }

    public static synchronized boolean UpdateServerInfoState(DeviceInfo info) {
        ContentValues v = new ContentValues();
        v.put("online_stat", info.getnOnLineStat());
        return updateColumns(info.getnDevID(), v);
    }

    public static synchronized boolean UpdateServerInfoStateWithAlarmState(DeviceInfo info) {
        ContentValues v = new ContentValues();
        v.put("online_stat", info.getnOnLineStat());
        v.put("alarm_on", info.getIsAlarmOn());
        return updateColumns(info.getnDevID(), v);
    }

    public static synchronized boolean UpdateServerInfoStateAndCanUpdateInfo(DeviceInfo info) {
        DeviceInfo stored = getServerInfo(info.getnDevID());
        if (stored == null) {
            return false;
        }
        stored.setnOnLineStat(info.getnOnLineStat());
        stored.setCanUpdateDevice(info.isCanUpdateDevice());
        return rewrite(stored);
    }

    public static synchronized boolean UpdateServerInfoStateWithAlarmStateAndCanUpdateInfo(DeviceInfo info) {
        DeviceInfo stored = getServerInfo(info.getnDevID());
        if (stored == null) {
            return false;
        }
        stored.setnOnLineStat(info.getnOnLineStat());
        stored.setIsAlarmOn(info.getIsAlarmOn());
        stored.setCanUpdateDevice(info.isCanUpdateDevice());
        return rewrite(stored);
    }

    public static synchronized boolean updateDeviceOnlineStatus(int devId, int onlineStatus) {
        ContentValues v = new ContentValues();
        v.put("online_stat", onlineStatus);
        return updateColumns(devId, v);
    }

    public static synchronized boolean updateLanDeviceOnlineStatus(int devId, int onlineStatus) {
        return updateDeviceOnlineStatus(devId, onlineStatus);
    }

    /** LAN devices keep the alarm as on (2) or off (1). */
    public static synchronized boolean updateLanDeviceOnlineAndAlarmStatus(int devId, int onlineStatus, boolean alarmOn) {
        ContentValues v = new ContentValues();
        v.put("online_stat", onlineStatus);
        v.put("alarm_on", alarmOn ? 2 : 1);
        return updateColumns(devId, v);
    }

    public static synchronized boolean updateDeviceAlarmState(int devId, int alarm) {
        ContentValues v = new ContentValues();
        v.put("alarm_on", alarm);
        return updateColumns(devId, v);
    }

    /** The alarm state stored for the device, or -1 when the device is not stored. */
    public static synchronized int getDeviceAlarmStatus(int devId) {
        try (Cursor c = db().query(T_SERVER_INFO, new String[]{"alarm_on"}, "dev_id = ?",
                new String[]{String.valueOf(devId)}, null, null, null)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    public static synchronized boolean updateServerInfoOneKeyAlarmSetting(int devId, boolean open) {
        ContentValues v = new ContentValues();
        v.put("one_key_alarm", open ? 1 : 0);
        v.put("alarm_on", open ? 2 : 1);
        return updateColumns(devId, v);
    }

    public static synchronized boolean updateServerInfoOneKeyDeviceAlarmAndPromptSetting(int devId, boolean open) {
        ContentValues v = new ContentValues();
        v.put("alarm_and_prompt", open ? 1 : 0);
        v.put("alarm_on", open ? 20 : 10);
        return updateColumns(devId, v);
    }

    public static synchronized boolean updateDevicePKey(int devId, String pKey) {
        ContentValues v = new ContentValues();
        v.put("p_key", pKey);
        return updateColumns(devId, v);
    }

    public static synchronized boolean updateDeviceType(int devId, int deviceType) {
        ContentValues v = new ContentValues();
        v.put("device_type", deviceType);
        return updateColumns(devId, v);
    }

    public static synchronized boolean updateConfigNetWayList(int devId, int configList) {
        ContentValues v = new ContentValues();
        v.put("config_net_way_list", configList);
        return updateColumns(devId, v);
    }

    public static synchronized boolean setModelForDevIDAndConfigNetWayList(int devId, String model, int configList) {
        ContentValues v = new ContentValues();
        v.put("model", model);
        v.put("config_net_way_list", configList);
        return updateColumns(devId, v);
    }

    /** The devices that talk over MQTT (protocol version 5 and up) with what the lists need of them. */
    public static synchronized List<DeviceInfo> getAllDeviceMqInfo() {
        List<DeviceInfo> result = new ArrayList<>();
        for (DeviceInfo info : queryDevices(null, null)) {
            if (info.getPver() >= 5) {
                result.add(info);
            }
        }
        return result;
    }

    public static synchronized List<DeviceInfo> getMqDeviceOnlineStatus() {
        return getAllDeviceMqInfo();
    }

    // ---- alarm messages ----

    public static synchronized long AddAlarmMessage(ObjectAlarmMessage message) {
        ContentValues v = new ContentValues();
        v.put("save_id", message.getnSaveID());
        v.put("dev_id", message.getnDevID());
        v.put("data", sGson.toJson(message));
        return db().insertWithOnConflict(T_ALARM_MESSAGE, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static synchronized boolean isAlarmMessageExistQueryBySaveId(long saveId, int devId) {
        try (Cursor c = db().query(T_ALARM_MESSAGE, new String[]{"save_id"}, "save_id = ? AND dev_id = ?",
                new String[]{String.valueOf(saveId), String.valueOf(devId)}, null, null, null)) {
            return c.moveToFirst();
        }
    }

    /** Deletes the device's cached alarm messages; returns how many. */
    public static synchronized int clearAlarmMessageCache(int devId) {
        return db().delete(T_ALARM_MESSAGE, "dev_id = ?", new String[]{String.valueOf(devId)});
    }

    // ---- rewarded unlocks ----

    /**
     * Unlocks the function for the device for durationSeconds more, from now or from the end of
     * an unlock still running; returns the new end time (ms), or -1 when it was not stored.
     */
    public static synchronized long addUnlockTime(int devId, GlobalDefines.UnlockType type, long durationSeconds) {
        long now = System.currentTimeMillis();
        long end = Math.max(now, getUnlockEndTime(devId, type)) + durationSeconds * 1000L;
        ContentValues v = new ContentValues();
        v.put("dev_id", devId);
        v.put("type", type.name());
        v.put("end_time", end);
        long row = db().insertWithOnConflict(T_UNLOCK_TIME, null, v, SQLiteDatabase.CONFLICT_REPLACE);
        LogUtil.d(TAG, "addUnlockTime devId=" + devId + " type=" + type + " end=" + end);
        return row >= 0 ? end : -1;
    }

    /** When the device's unlock ends (ms), 0 when it has none. */
    public static synchronized long getUnlockEndTime(int devId, GlobalDefines.UnlockType type) {
        try (Cursor c = db().query(T_UNLOCK_TIME, new String[]{"end_time"}, "dev_id = ? AND type = ?",
                new String[]{String.valueOf(devId), type.name()}, null, null, null)) {
            return c.moveToFirst() ? c.getLong(0) : 0L;
        }
    }

    // ---- demo videos ----

    public static synchronized DemoVideoInfo[] getAllDemoInfo() {
        List<DemoVideoInfo> list = new ArrayList<>();
        try (Cursor c = db().query(T_DEMO_INFO, new String[]{"data"}, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                list.add(sGson.fromJson(c.getString(0), DemoVideoInfo.class));
            }
        }
        return list.toArray(new DemoVideoInfo[0]);
    }

    /** Replaces the cached demo videos with these. */
    public static synchronized void updateDemoInfos(List<DemoVideoInfo> infos) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            db.delete(T_DEMO_INFO, null, null);
            if (infos != null) {
                for (DemoVideoInfo info : infos) {
                    ContentValues v = new ContentValues();
                    v.put("id", info.getId());
                    v.put("data", sGson.toJson(info));
                    db.insertWithOnConflict(T_DEMO_INFO, null, v, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
