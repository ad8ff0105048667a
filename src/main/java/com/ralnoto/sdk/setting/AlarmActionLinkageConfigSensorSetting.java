/*
 * Converts between the device's sensor action config JSON and AlarmActionLinkageConfigSensorInfo
 * objects. getAlarmActionLinkageConfigSensorInfo fetches the config through
 * DeviceConfigSetting.getActionConfig and builds one info per sensor entry.
 * setAlarmActionLinkageConfigSensorInfo turns a list of infos back into the same layout with
 * params, sends it in one call and reports the single result code for every sensor. Each entry is
 * keyed by the sensor id as a string, and its weekdays travel as a seven-bit mask.
 */
package com.ralnoto.sdk.setting;

import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads and sets what a new-platform device does when a sensor triggers: switches, prompt sound,
 * push interval and armed periods, kept as the sensor action config (id DAID_EVTLKG_SENSOR_AEVTCFG).
 */
public final class AlarmActionLinkageConfigSensorSetting {
    public static final int DAID_EVTLKG_SENSOR_AEVTCFG = 502;

    private AlarmActionLinkageConfigSensorSetting() {
    }

    public static List<AlarmActionLinkageConfigSensorInfo> getAlarmActionLinkageConfigSensorInfo(DeviceInfo deviceInfo, LoginHandle loginHandle) {
        List<AlarmActionLinkageConfigSensorInfo> list = new ArrayList<>();
        JSONObject conf = DeviceConfigSetting.getActionConfig(deviceInfo, loginHandle, DAID_EVTLKG_SENSOR_AEVTCFG);
        // A missing config yields an empty list, not null.
        if (conf == null) {
            return list;
        }
        for (Iterator<String> it = conf.keys(); it.hasNext(); ) {
            String key = it.next();
            JSONObject item = conf.optJSONObject(key);
            if (item == null) {
                continue;
            }
            AlarmActionLinkageConfigSensorInfo info = new AlarmActionLinkageConfigSensorInfo();
            // Keys are sensor ids; a key that is not an integer makes parseInt throw
            // NumberFormatException out of this method.
            info.setId(Integer.parseInt(key));
            info.setSoundType(item.optInt("sndtype"));
            info.setSoundId(item.optInt("sndid"));
            info.setPushInterval(item.optInt("push_interval"));
            info.setMaxPeriod(item.optInt("max_period"));
            // The array has length 5 so that index SW_ALARM_LIGHT (4) fits. Only indices 2 and 4
            // are set, each true when "snd" or "light" equals 1.
            boolean[] sw = new boolean[5];
            sw[AlarmActionLinkageConfigSensorInfo.SW_SOUND] = item.optInt("snd") == 1;
            sw[AlarmActionLinkageConfigSensorInfo.SW_ALARM_LIGHT] = item.optInt("light") == 1;
            info.setSw(sw);
            boolean[] supportSw = new boolean[5];
            // Both actions are marked supported for every sensor whatever the device sent, so
            // setSwAll can switch both.
            supportSw[AlarmActionLinkageConfigSensorInfo.SW_SOUND] = true;
            supportSw[AlarmActionLinkageConfigSensorInfo.SW_ALARM_LIGHT] = true;
            info.setSupportSw(supportSw);
            JSONArray periods = item.optJSONArray("periods");
            for (int i = 0; periods != null && i < periods.length(); i++) {
                JSONObject p = periods.optJSONObject(i);
                boolean[] week = new boolean[7];
                int bits = p.optInt("week");
                for (int d = 0; d < 7; d++) {
                    // Bit d of the mask is weekday d; for example, week 5 (binary 101) sets
                    // week[0] and week[2].
                    week[d] = (bits & (1 << d)) != 0;
                }
                info.addTimePeriod(p.optString("start"), p.optString("end"), week);
            }
            list.add(info);
        }
        return list;
    }

    /**
     * Does the inverse of the parsing above, writing one JSON entry per info keyed by its id
     * string; a repeated id replaces the earlier entry. When iconIds is not null, the same icon
     * list is attached to every entry.
     */
    private static JSONObject params(List<AlarmActionLinkageConfigSensorInfo> infos, List<Integer> iconIds) throws Exception {
        JSONObject conf = new JSONObject();
        for (AlarmActionLinkageConfigSensorInfo info : infos) {
            JSONObject item = new JSONObject();
            item.put("sndtype", info.getSoundType());
            item.put("sndid", info.getSoundId());
            item.put("push_interval", info.getPushInterval());
            item.put("max_period", info.getMaxPeriod());
            item.put("snd", info.isSwSound() ? 1 : 0);
            item.put("light", info.isSwAlarmLight() ? 1 : 0);
            JSONArray periods = new JSONArray();
            for (timePeriod period : info.getTimePeriods()) {
                int bits = 0;
                boolean[] week = period.getWeek();
                // A null week gives mask 0; for example, {true,false,true} gives 1|4 = 5.
                for (int d = 0; week != null && d < week.length; d++) {
                    bits |= week[d] ? 1 << d : 0;
                }
                periods.put(new JSONObject().put("start", period.getStartTime()).put("end", period.getEndTime()).put("week", bits));
            }
            item.put("periods", periods);
            if (iconIds != null) {
                item.put("icons", new JSONArray(iconIds));
            }
            conf.put(String.valueOf(info.getId()), item);
        }
        return conf;
    }

    /** Sets the sensors' configs; {"sens":[{"id":..,"code":1000 when applied}]}, or null on failure. */
    public static Object setAlarmActionLinkageConfigSensorInfo(List<AlarmActionLinkageConfigSensorInfo> infos, DeviceInfo deviceInfo, LoginHandle loginHandle,
            List<Integer> iconIds, boolean sound, boolean light, boolean push, boolean periods, boolean interval, boolean record, boolean cloud) {
        try {
            int result = DeviceConfigSetting.configSettingV1AndActionV3NewPlatform(deviceInfo, loginHandle, new ArrayList<>(), DAID_EVTLKG_SENSOR_AEVTCFG,
                    params(infos, iconIds), false);
            // -257 counts as failure and yields null; any other code is reported for each sensor.
            if (result == -257) {
                return null;
            }
            JSONArray sens = new JSONArray();
            for (AlarmActionLinkageConfigSensorInfo info : infos) {
                // 256 becomes 1000. For example, result 256 for ids 1 and 2 gives
                // {"sens":[{"id":1,"code":1000},{"id":2,"code":1000}]}. Every sensor gets the same
                // code because all were sent together.
                sens.put(new JSONObject().put("id", info.getId()).put("code", result == 256 ? 1000 : result));
            }
            return new JSONObject().put("sens", sens);
        } catch (Exception e) {
            LogUtils.e("AlarmActionLinkageConfigSensorSetting", "set: " + e);
            return null;
        }
    }

    /** Sets the sensors' sounds; {"sens":[{"id":..,"code":1000 when applied}]}, or null on failure. */
    public static Object setSound(List<AlarmActionLinkageConfigSensorInfo> infos, DeviceInfo deviceInfo, LoginHandle loginHandle, List<Integer> iconIds) {
        // Delegates with only the sound flag true.
        return setAlarmActionLinkageConfigSensorInfo(infos, deviceInfo, loginHandle, iconIds, true, false, false, false, false, false, false);
    }
}
