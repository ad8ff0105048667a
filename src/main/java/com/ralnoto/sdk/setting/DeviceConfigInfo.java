/*
 * Holds what a device reported about its settings and turns the raw property JSON into typed
 * parts. DeviceConfigSetting.getDeviceConfigure sets nResult and then calls fillFrom. fillFrom
 * keeps the raw JSON, looks up the alarm, alarm V3, white-light and extended-parameter data points
 * by their dpid keys, and builds one object per part. The alarm, white-light and
 * extended-parameter parts are always created, even when the device sent none of their data
 * points. The alarm V3 part stays null unless at least one of its data points is present.
 */
package com.ralnoto.sdk.setting;

/**
 * A device's answer to a settings request: the result code (256 on success) and the settings it
 * reported, as JSON.
 */
public class DeviceConfigInfo implements java.io.Serializable {
    /**
     * Set by the caller, not by fillFrom; getDeviceConfigure stores 256 here when the properties
     * were read.
     */
    private int nResult;
    /**
     * The property string exactly as received, kept even when it could not be parsed.
     */
    private String configJson;
    private int nVersion;
    private AlarmConfigInfo alarmInfo;
    private AlarmV3ConfigInfo alarmV3ConfigInfo;
    private WhiteLightConfigInfo whiteLightInfo;
    private DeviceXParam deviceXParam;
    /**
     * Only the setter fills this; fillFrom leaves it as it was.
     */
    private AIHumanDetectConfigInfo aiHumanDetectConfigInfo;

    /** A device's extended parameters. */
    public static class DeviceXParam implements java.io.Serializable {
        /**
         * fillFrom does not set this, so it keeps whatever value the object was built with.
         */
        private String modelId;
        private int nLightSensitivity;
        /**
         * fillFrom writes this field directly because it has no setter.
         */
        private int nSpeechPlayerType;

        public String getModelId() {
            return modelId;
        }

        public int getnLightSensitivity() {
            return nLightSensitivity;
        }

        public void setnLightSensitivity(int nLightSensitivity) {
            this.nLightSensitivity = nLightSensitivity;
        }

        public int getnSpeechPlayerType() {
            return nSpeechPlayerType;
        }

        @Override
        public String toString() {
            return "DeviceXParam{modelId=" + modelId + ", nLightSensitivity=" + nLightSensitivity + ", nSpeechPlayerType=" + nSpeechPlayerType + "}";
        }
    }

    /** A device's AI human-detection settings. */
    public static class AIHumanDetectConfigInfo implements java.io.Serializable {
        public int enable;
        public int sensitivity;
    }

    public int getnVersion() {
        return nVersion;
    }

    public AlarmConfigInfo getAlarmInfo() {
        return alarmInfo;
    }

    public AlarmV3ConfigInfo getAlarmV3ConfigInfo() {
        return alarmV3ConfigInfo;
    }

    public WhiteLightConfigInfo getWhiteLightInfo() {
        return whiteLightInfo;
    }

    public DeviceXParam getDeviceXParam() {
        return deviceXParam;
    }

    public void setAIHumanDetectConfigInfo(AIHumanDetectConfigInfo info) {
        this.aiHumanDetectConfigInfo = info;
    }

    public AIHumanDetectConfigInfo getAIHumanDetectConfigInfo() {
        return aiHumanDetectConfigInfo;
    }

    public int getnResult() {
        return nResult;
    }

    public void setnResult(int nResult) {
        this.nResult = nResult;
    }

    public String getConfigJson() {
        return configJson;
    }

    public void setConfigJson(String configJson) {
        this.configJson = configJson;
    }

    /** Fills the parts from the device's data points (dpid to value, as the device reports them). */
    void fillFrom(String propsJson) {
        configJson = propsJson;
        org.json.JSONObject props;
        try {
            props = propsJson == null ? new org.json.JSONObject() : new org.json.JSONObject(propsJson);
        } catch (org.json.JSONException e) {
            props = new org.json.JSONObject();
        }
        // The version comes from the SDK constant, not from the device's answer.
        nVersion = com.ralnoto.sdk.tools.Functions.SETTING_VERSION;
        alarmInfo = new AlarmConfigInfo();
        org.json.JSONObject alarm = props.optJSONObject(String.valueOf(DeviceAlarmSetting.DPID_ALARM_CONFIG));
        if (alarm != null) {
            // Each switch is on only when its field is exactly 1; a missing field reads as 0 and
            // so as off.
            alarmInfo.setbMainAlarmSwitch(alarm.optInt("main") == 1);
            alarmInfo.setbMotionAlarmSwitch(alarm.optInt("motion") == 1);
            alarmInfo.setbAlarmVoiceSwitch(alarm.optInt("voice") == 1);
            alarmInfo.setCustomAlarmTimeNumber(alarm.optInt("custom_time"));
            // Cells are copied in order. A missing area array leaves the list empty rather than
            // null.
            java.util.ArrayList<Integer> area = new java.util.ArrayList<>();
            org.json.JSONArray cells = alarm.optJSONArray("area");
            for (int i = 0; cells != null && i < cells.length(); i++) {
                area.add(cells.optInt(i));
            }
            alarmInfo.setAlarmAreaList(area);
        } else {
            // Keeps getAlarmAreaList non-null when the device sent no alarm data point.
            alarmInfo.setAlarmAreaList(new java.util.ArrayList<>());
        }
        // Marked as read even when the alarm data point was absent, since defaults were filled in.
        alarmInfo.setnResult(256);
        // the alarm V3 settings are the new platform's alarm event linkage (data points 401 to 404),
        // which the sensor linkage (502, the PIR page) also reads
        org.json.JSONObject sensorLinkage = props.optJSONObject(String.valueOf(AlarmActionLinkageConfigSensorSetting.DAID_EVTLKG_SENSOR_AEVTCFG));
        boolean hasAlarmV3 = sensorLinkage != null;
        // Any single dpid from the alarm-event switch through the sound-event switch being present
        // as a key is enough to build an AlarmV3ConfigInfo.
        for (int dpid = com.ralnoto.sdk.defines.Protocol.DPID_EVTLKG_ALARMEVENT_SW; dpid <= com.ralnoto.sdk.defines.Protocol.DPID_EVTLKG_SNDAEVT_SW; dpid++) {
            hasAlarmV3 |= props.has(String.valueOf(dpid));
        }
        if (hasAlarmV3) {
            alarmV3ConfigInfo = new AlarmV3ConfigInfo();
            alarmV3ConfigInfo.setAlarmEventSwitch(props.optInt(String.valueOf(com.ralnoto.sdk.defines.Protocol.DPID_EVTLKG_ALARMEVENT_SW)));
            org.json.JSONObject sensorSw = props.optJSONObject(String.valueOf(com.ralnoto.sdk.defines.Protocol.DPID_EVTLKG_SENAEVT_SW));
            String pir = String.valueOf(com.ralnoto.sdk.defines.IoTDevAbilityDefines._abl_detect_sensor_id.ABL_DETECT_SENSOR_PIR);
            // && binds tighter than ||, so PIR counts as supported when either the sensor switch
            // object or the sensor linkage has the PIR key. When only the linkage has it, the
            // switch is reported as 0.
            if (sensorSw != null && sensorSw.has(pir) || sensorLinkage != null && sensorLinkage.has(pir)) {
                alarmV3ConfigInfo.setSupportPir(true);
                alarmV3ConfigInfo.setAlarmEventPirSwitch(sensorSw == null ? 0 : sensorSw.optInt(pir));
            }
            org.json.JSONObject objectSw = props.optJSONObject(String.valueOf(com.ralnoto.sdk.defines.Protocol.DPID_EVTLKG_OBJAEVT_SW));
            String anymous = String.valueOf(com.ralnoto.sdk.defines.IoTDevAbilityDefines._abl_detect_object_id.ABL_DETECT_OBJECT_ANYMOUS);
            // Unlike PIR, anymous-object support comes only from the object switch object.
            if (objectSw != null && objectSw.has(anymous)) {
                alarmV3ConfigInfo.setSupportAnymousObject(true);
                alarmV3ConfigInfo.setAlarmEventAnymousObjectSwitch(objectSw.optInt(anymous));
            }
            org.json.JSONObject sens = props.optJSONObject(String.valueOf(com.ralnoto.sdk.defines.Protocol.DPID_DET_TRIGSENSOR_SENS));
            // Each key of the sensitivity object is a sensor id and is parsed as an integer.
            // Entries whose value is not an object are skipped. A non-numeric key throws
            // NumberFormatException out of fillFrom.
            for (java.util.Iterator<String> it = sens == null ? null : sens.keys(); it != null && it.hasNext(); ) {
                String id = it.next();
                org.json.JSONObject one = sens.optJSONObject(id);
                if (one != null) {
                    // For example, {"1":{"max":10,"set":5}} adds id 1 with max 10 and set 5; a
                    // missing max or set reads as 0.
                    alarmV3ConfigInfo.addTrigsensorSensMap(Integer.parseInt(id), new AlarmV3ConfigInfo.TrigsensorSens(one.optInt("max"), one.optInt("set")));
                }
            }
        }
        whiteLightInfo = new WhiteLightConfigInfo();
        org.json.JSONObject light = props.optJSONObject(String.valueOf(DeviceWhiteLightConfigSetting.DPID_WHITE_LIGHT));
        if (light != null) {
            // Missing fields read as 0. Timed actions are not read back here, so actionData stays
            // empty and total stays 0.
            whiteLightInfo.setDefaultAction(light.optInt("default"));
            whiteLightInfo.setAlarmWarnSwitch(light.optInt("warn"));
        }
        whiteLightInfo.setnResult(256);
        deviceXParam = new DeviceXParam();
        org.json.JSONObject x = props.optJSONObject(String.valueOf(DeviceParamSetting.DPID_DEVICE_X_PARAM));
        if (x != null) {
            deviceXParam.setnLightSensitivity(x.optInt("light_sensitivity"));
            deviceXParam.nSpeechPlayerType = x.optInt("speech_player");
        }
    }
}
