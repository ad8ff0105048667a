/*
 * Maps the device's app-trigger action config, a JSON object keyed by trigger id, to and from
 * lists of AlarmActionLinkageConfigAppTrigInfo. Reading goes through
 * DeviceConfigSetting.getActionConfig. Writing goes through one
 * configSettingV1AndActionV3NewPlatform call that carries all triggers, so every trigger shares a
 * single result code.
 */
package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads and sets what a new-platform device does on alarms the app triggers (its prompt sound),
 * kept as the app-trigger action config (id DAID_EVTLKG_APPTRIG_AEVTCFG).
 */
public final class AlarmActionLinkageConfigAppTrigSetting {
    public static final int DAID_EVTLKG_APPTRIG_AEVTCFG = 503;

    private AlarmActionLinkageConfigAppTrigSetting() {
    }

    /** The outcome of setting sounds: per trigger its id and code (1000 when applied). */
    public static class AppResult {
        private final List<Objs> apps;

        /** One trigger's outcome. */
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

        public AppResult(List<Objs> apps) {
            this.apps = apps;
        }

        public List<Objs> getApps() {
            return apps;
        }
    }

    public static List<AlarmActionLinkageConfigAppTrigInfo> getAlarmActionLinkageConfigAppTrigInfo(DeviceInfo deviceInfo, LoginHandle loginHandle) {
        List<AlarmActionLinkageConfigAppTrigInfo> list = new ArrayList<>();
        JSONObject conf = DeviceConfigSetting.getActionConfig(deviceInfo, loginHandle, DAID_EVTLKG_APPTRIG_AEVTCFG);
        if (conf == null) {
            return list;
        }
        for (Iterator<String> it = conf.keys(); it.hasNext(); ) {
            String key = it.next();
            // An entry that is not a JSON object still yields an info with its id, and its sound
            // fields stay at 0; missing sndtype or sndid keys likewise read as 0.
            JSONObject item = conf.optJSONObject(key);
            AlarmActionLinkageConfigAppTrigInfo info = new AlarmActionLinkageConfigAppTrigInfo();
            // Keys must be decimal numbers; any other key makes Integer.parseInt throw out of this
            // method, as nothing here catches it.
            info.setId(Integer.parseInt(key));
            if (item != null) {
                info.setSoundType(item.optInt("sndtype"));
                info.setSoundId(item.optInt("sndid"));
            }
            list.add(info);
        }
        return list;
    }

    public static AppResult setSound(List<AlarmActionLinkageConfigAppTrigInfo> infos, DeviceInfo deviceInfo, LoginHandle loginHandle, List<Integer> iconIds) {
        try {
            JSONObject conf = new JSONObject();
            for (AlarmActionLinkageConfigAppTrigInfo info : infos) {
                JSONObject item = new JSONObject().put("sndtype", info.getSoundType()).put("sndid", info.getSoundId());
                if (iconIds != null) {
                    // The same icon list is attached to every trigger.
                    item.put("icons", new JSONArray(iconIds));
                }
                // A repeated id overwrites the earlier entry in the config, yet the result list
                // below still has one entry per input info.
                conf.put(String.valueOf(info.getId()), item);
            }
            int result = DeviceConfigSetting.configSettingV1AndActionV3NewPlatform(deviceInfo, loginHandle, new ArrayList<>(), DAID_EVTLKG_APPTRIG_AEVTCFG, conf, false);
            List<AppResult.Objs> apps = new ArrayList<>();
            for (AlarmActionLinkageConfigAppTrigInfo info : infos) {
                // The single result is copied to every trigger, with 256 mapped to 1000. For ids 1
                // and 3, a result of 256 gives (1, 1000) and (3, 1000), and any other result r
                // gives (1, r) and (3, r).
                apps.add(new AppResult.Objs(info.getId(), result == 256 ? 1000 : result));
            }
            return new AppResult(apps);
        } catch (Exception e) {
            // Any exception, including one from a null infos list or a failed JSON put, gives null
            // rather than a result.
            return null;
        }
    }
}
