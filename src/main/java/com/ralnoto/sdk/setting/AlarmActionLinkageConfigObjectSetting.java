/*
 * Converts between the device's object action config, a JSON object keyed by object id, and lists
 * of AlarmActionLinkageConfigObjectInfo. getAlarmActionLinkageConfigObjectInfoParams builds that
 * JSON with only the parts its flags select. setSound uses it with just the sound flag and sends
 * the result in one configSettingV1AndActionV3NewPlatform call, whose single code is reported for
 * every object. Reading goes through DeviceConfigSetting.getActionConfig.
 */
package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.defines.Protocol;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and sets a new-platform device's object alarm linkage (prompt sound per detected object).
 */
public final class AlarmActionLinkageConfigObjectSetting {
    private static final String TAG = "AlarmActionLinkageConfigObjectSetting";

    private AlarmActionLinkageConfigObjectSetting() {
    }

    /** The outcome of setting sounds: per object its id and code (1000 when applied). */
    public static class ObjectReslut {
        private final List<Objs> obj;

        /** One object's outcome. */
        public static class Objs {
            private final int id;
            private final int code;

            public Objs(int id, int code) {
                this.id = id;
                this.code = code;
            }

            public int getId() {
                return id;
            }

            public int getCode() {
                return code;
            }
        }

        public ObjectReslut(List<Objs> obj) {
            this.obj = obj;
        }

        public List<Objs> getObj() {
            return obj;
        }
    }

    /**
     * The action config of the objects in the list: per object its sound and, when the flags ask,
     * the alarm light, push, recording, cloud upload and the icons given. Null for an unusable
     * device or an older platform.
     */
    public static JSONObject getAlarmActionLinkageConfigObjectInfoParams(List<AlarmActionLinkageConfigObjectInfo> infos, DeviceInfo deviceInfo,
            LoginHandle loginHandle, List<Integer> iconIds, boolean sound, boolean area, boolean light, boolean push, boolean record) {
        // This guard is also what keeps setSound from iterating a null list or reaching the device
        // with unusable arguments.
        if (infos == null || deviceInfo == null || loginHandle == null || deviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW) {
            return null;
        }
        JSONObject conf = new JSONObject();
        try {
            for (AlarmActionLinkageConfigObjectInfo info : infos) {
                JSONObject item = new JSONObject();
                // Each flag adds only its own keys, and the switches store a fixed 1 rather than a
                // value from the info; with every flag false and no icons, each object maps to an
                // empty JSON object.
                if (sound) {
                    item.put("sndtype", info.getSoundType());
                    item.put("sndid", info.getSoundId());
                }
                if (area) {
                    item.put("area", 1);
                }
                if (light) {
                    item.put("light", 1);
                }
                if (push) {
                    item.put("push", 1);
                }
                if (record) {
                    item.put("rec", 1);
                }
                if (iconIds != null) {
                    item.put("icons", new JSONArray(iconIds));
                }
                // A repeated id replaces the earlier entry, so the last info with that id wins.
                conf.put(String.valueOf(info.getId()), item);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getAlarmActionLinkageConfigObjectInfoParams: " + e);
            // A failed put discards the partial config, so setSound then returns null and sends
            // nothing.
            return null;
        }
        return conf;
    }

    /** The device's object linkage, or an empty list when it can't be read. */
    public static List<AlarmActionLinkageConfigObjectInfo> getAlarmActionLinkageConfigObjectInfo(DeviceInfo deviceInfo, LoginHandle loginHandle) {
        List<AlarmActionLinkageConfigObjectInfo> list = new ArrayList<>();
        JSONObject conf = DeviceConfigSetting.getActionConfig(deviceInfo, loginHandle, Protocol.DAID_EVTLKG_OBJECT_AEVTCFG);
        if (conf == null) {
            return list;
        }
        java.util.Iterator<String> keys = conf.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Missing sound keys, and entries that are not JSON objects, read as 0.
            JSONObject item = conf.optJSONObject(key);
            AlarmActionLinkageConfigObjectInfo info = new AlarmActionLinkageConfigObjectInfo();
            // Parses the key as the object id; a key that is not a decimal number throws out of
            // this method, as nothing here catches it.
            info.setId(Integer.parseInt(key));
            if (item != null) {
                info.setSoundType(item.optInt("sndtype"));
                info.setSoundId(item.optInt("sndid"));
            }
            list.add(info);
        }
        return list;
    }

    public static ObjectReslut setSound(List<AlarmActionLinkageConfigObjectInfo> infos, DeviceInfo deviceInfo, LoginHandle loginHandle, List<Integer> iconIds) {
        JSONObject conf = getAlarmActionLinkageConfigObjectInfoParams(infos, deviceInfo, loginHandle, iconIds, true, false, false, false, false);
        if (conf == null) {
            // Null here comes from the guard or from a failed put in the builder, and no device
            // call is made.
            return null;
        }
        int result = DeviceConfigSetting.configSettingV1AndActionV3NewPlatform(deviceInfo, loginHandle, new ArrayList<>(), Protocol.DAID_EVTLKG_OBJECT_AEVTCFG, conf, false);
        List<ObjectReslut.Objs> objs = new ArrayList<>();
        for (AlarmActionLinkageConfigObjectInfo info : infos) {
            // Every object gets the one result, with 256 turned into 1000. For ids 2 and 5, a
            // result of 256 yields (2, 1000) and (5, 1000), and any other value is copied
            // unchanged.
            objs.add(new ObjectReslut.Objs(info.getId(), result == 256 ? 1000 : result));
        }
        return new ObjectReslut(objs);
    }
}
