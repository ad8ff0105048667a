/*
 * Builds detection and alarm-event settings for new-platform devices as JSON data-point entries
 * and sends them to the device. One builder turns a set of boolean flags, plus a trigger-sensor
 * id, into a list with one entry per selected setting. It reads every value from the given
 * AlarmV3ConfigInfo and writes object, sound and sensor keys only where the config reports
 * support. setDetectProperties sends that list through
 * DeviceConfigSetting.setConfigInfoNewPlatform and returns the device result code. The
 * single-purpose setters each call it with exactly one flag true. setDetectAreaAndLinkageDetection
 * instead sends the detect-area entry together with an action-linkage configuration in one
 * combined call.
 */
package com.ralnoto.sdk.setting;

import com.google.gson.Gson;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.defines.IoTDevAbilityDefines;
import com.ralnoto.sdk.defines.Protocol;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 提供告警配置项的设置接口
 */
public class DeviceAlarmV3NewPlatformSetting {

    /**
     * Sends only the master alarm-event switch: the tenth flag (isSetAlarmEventSwitch) is true and
     * every other flag is false, with trigsensorId 0 so no trigger-sensor entry is built.
     */
    public static int SetAlarmEventSwitch(AlarmV3ConfigInfo alarmV3ConfigInfo, DeviceInfo deviceInfo, LoginHandle loginHandle) {
        LogUtils.d("DeviceAlarmV3Setting", "setAlarmEventSwitch deviceinfo= " + deviceInfo
                + " loginHandle= " + loginHandle);
        return setDetectProperties(alarmV3ConfigInfo, deviceInfo, loginHandle,
                false, false, false, false, 0,
                false, false, false,
                false, true, false,
                false, false);
    }

    /**
     * Returns one JSONObject per selected setting, always in this fixed order: object switch,
     * sound switch, sensor switch, moving sensitivity, trigger sensor, object mark, detect area,
     * temperature unit, confidence, object event, sound event, sensor event, master alarm event.
     * The order of the flags in the call has no effect on it. If filling a value throws, the error
     * is logged and the entry is still added with whatever keys were put before the failure.
     */
    public static ArrayList buildDetectPropertiesJsonList(AlarmV3ConfigInfo alarmV3ConfigInfo,
                                                          DeviceInfo deviceInfo, LoginHandle loginHandle,
                                                          boolean isSetObjectSwitch, boolean isSetSoundSwitch, boolean isSetSensorSwitch,
                                                          boolean isSetMovingSensitivity, int trigsensorId, boolean isSetObjectMark,
                                                          boolean isSetDetectArea, boolean isTemperatureUnit, boolean isSetObjectConfidence,
                                                          boolean isSetAlarmEventSwitch, boolean isSetObjectEventSwitch, boolean isSetSoundEventSwitch,
                                                          boolean isSetSensorEventSwitch) {

        // Stays empty when the guards below reject the call; callers treat an empty list as
        // nothing to send.
        ArrayList jsonObjectList = new ArrayList();

        // A device id or port of zero or less, or a missing login handle, yields an empty list
        // rather than an exception.
        if (deviceInfo == null || deviceInfo.getnDevID() <= 0 || deviceInfo.getnPort() <= 0 || loginHandle == null) {
            return jsonObjectList;
        }

        // The platform type is read from the login handle. Older platforms get an empty list, so
        // setDetectProperties then sends nothing and returns 0.
        if (loginHandle.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW) {
            return jsonObjectList;
        }

        // Keys are detect-object ids converted to strings, and each value is that object's on/off
        // switch. If neither object is supported, an empty map is still sent under
        // DPID_DET_OBJECT_SW.
        if (isSetObjectSwitch) {
            JSONObject jsonObject = new JSONObject();
            try {
                if (alarmV3ConfigInfo.isSupportHumanObject()) {
                    jsonObject.put(String.valueOf(IoTDevAbilityDefines._abl_detect_object_id.ABL_DETECT_OBJECT_HUMAN), alarmV3ConfigInfo.getHumanObjectSwitch());
                }

                if (alarmV3ConfigInfo.isSupportAnymousObject()) {
                    jsonObject.put(String.valueOf(IoTDevAbilityDefines._abl_detect_object_id.ABL_DETECT_OBJECT_ANYMOUS), alarmV3ConfigInfo.getAnymousObjectSwitch());
                }
            } catch (Exception e) {
                LogUtils.e("DeviceAlarmV3Setting", "getDetectPropertiesParamsSwitch error:" + e);
            }
            LogUtils.d("DeviceAlarmV3Setting", "jsonObject= " + jsonObject);
            // Wraps the per-object map as the value of data point DPID_DET_OBJECT_SW. The entries
            // below are wrapped the same way, each under its own data-point id.
            JSONObject objectJson = DeviceConfigSetting.createJSONObjectValueJsonObj(Protocol.DPID_DET_OBJECT_SW, jsonObject);
            jsonObjectList.add(objectJson);
        }

        // Only the cry sound is written, keyed by its sound id. It is written only if the config
        // reports it as supported.
        if (isSetSoundSwitch) {
            JSONObject jsonObject = new JSONObject();
            try {
                if (alarmV3ConfigInfo.isSupportCrySound()) {
                    jsonObject.put(String.valueOf(IoTDevAbilityDefines._abl_detect_sound_id.ABL_DETECT_SOUND_CRY), alarmV3ConfigInfo.getCrySoundSwitch());
                }
            } catch (Exception e) {
                LogUtils.e("DeviceAlarmV3Setting", "getDetectPropertiesParamsSwitch error:" + e);
            }
            LogUtils.d("DeviceAlarmV3Setting", "jsonObject= " + jsonObject);
            JSONObject soundJson = DeviceConfigSetting.createJSONObjectValueJsonObj(Protocol.DPID_DET_SOUND_SW, jsonObject);
            jsonObjectList.add(soundJson);
        }

        // Temperature, humidity and PIR switches are keyed by sensor id, and each is added only
        // when the config reports that sensor as supported.
        if (isSetSensorSwitch) {
            JSONObject jsonObject = new JSONObject();
            try {
                if (alarmV3ConfigInfo.isSupportTemperature()) {
                    jsonObject.put(String.valueOf(IoTDevAbilityDefines._abl_detect_sensor_id.ABL_DETECT_SENSOR_TEMPERATURE), alarmV3ConfigInfo.getTemperatureSwitch());
                }
                if (alarmV3ConfigInfo.isSupportHumidity()) {
                    jsonObject.put(String.valueOf(IoTDevAbilityDefines._abl_detect_sensor_id.ABL_DETECT_SENSOR_HUMIDITY), alarmV3ConfigInfo.getHumiditySwitch());
                }
                if (alarmV3ConfigInfo.isSupportPir()) {
                    jsonObject.put(String.valueOf(IoTDevAbilityDefines._abl_detect_sensor_id.ABL_DETECT_SENSOR_PIR), alarmV3ConfigInfo.getPirSwitch());
                }
            } catch (Exception e) {
                LogUtils.e("DeviceAlarmV3Setting", "getDetectPropertiesParamsSensorSwitch error:" + e);
            }
            LogUtils.d("DeviceAlarmV3Setting", "jsonObject= " + jsonObject);
            JSONObject sensorJson = DeviceConfigSetting.createJSONObjectValueJsonObj(Protocol.DPID_DET_SENSOR_SW, jsonObject);
            jsonObjectList.add(sensorJson);
        }

        // The sensitivity level goes under the key "set". It is written only when the anonymous
        // object is supported, so otherwise DPID_DET_MOVIING_SENS is sent with an empty map.
        if (isSetMovingSensitivity) {
            JSONObject jsonObject = new JSONObject();
            try {
                if (alarmV3ConfigInfo.isSupportAnymousObject()) {
                    jsonObject.put("set", alarmV3ConfigInfo.getCurSensitivityLevel());
                }
            } catch (Exception e) {
                LogUtils.e("DeviceAlarmV3Setting", "getDetectPropertiesParamsMovingSensitivity error:" + e);
            }
            LogUtils.d("DeviceAlarmV3Setting", "jsonObject= " + jsonObject);
            JSONObject sensorJson = DeviceConfigSetting.createJSONObjectValueJsonObj(Protocol.DPID_DET_MOVIING_SENS, jsonObject);
            jsonObjectList.add(sensorJson);
        }

        // Any non-zero trigsensorId selects this entry, which nests max and set under the id as a
        // string. For example, id 3 gives {"3":{"max":M,"set":S}}. If reading the sensor entry
        // throws, the error is logged and an empty map is still sent.
        if (trigsensorId != 0) {
            JSONObject jsonObject = new JSONObject();
            JSONObject submapJsonObject = new JSONObject();
            try {
                AlarmV3ConfigInfo.TrigsensorSens trigsensorSens = alarmV3ConfigInfo.getTrigsensorSensMap(trigsensorId);
                submapJsonObject.put("max", trigsensorSens.getMax());
                submapJsonObject.put("set", trigsensorSens.getSet());
                jsonObject.put("" + trigsensorId, submapJsonObject);
            } catch (Exception e) {
                LogUtils.e("DeviceAlarmV3Setting", "getDetectPropertiesParamsMovingSensitivity error:" + e);
            }
            LogUtils.d("DeviceAlarmV3Setting", "jsonObject= " + jsonObject);
            JSONObject sensorJson = DeviceConfigSetting.createJSONObjectValueJsonObj(Protocol.DPID_DET_TRIGSENSOR_SENS, jsonObject);
            jsonObjectList.add(sensorJson);
        }

        if (isSetObjectMark) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Each mark array becomes a bitmask in which bit i is set when entry i is true.
                // For example, [true, false, true] gives 1 + 4 = 5. An array of 31 or fewer
                // entries always yields a non-negative int.
                int mark = 0;
                boolean[] humancbxList = alarmV3ConfigInfo.getHumanObjectMark();
                if (humancbxList != null) {
                    boolean[] humanObjectMark = alarmV3ConfigInfo.getHumanObjectMark();
                    for (int i = 0; i < humanObjectMark.length; i++) {
                        if (humanObjectMark[i]) {
                            mark += 1 << i;
                        }
                    }
                    // The human mask is written only when the human mark array is non-null.
                    jsonObject.put(String.valueOf(IoTDevAbilityDefines._abl_detect_object_id.ABL_DETECT_OBJECT_HUMAN), mark);
                }

                boolean[] anymouscbxList = alarmV3ConfigInfo.getAnymousObjectMark();
                if (anymouscbxList != null) {
                    // The counter is reset so that the anonymous mask does not carry over the bits
                    // already summed for the human object.
                    mark = 0;
                    boolean[] anymousObjectMark = alarmV3ConfigInfo.getAnymousObjectMark();
                    for (int i = 0; i < anymousObjectMark.length; i++) {
                        if (anymousObjectMark[i]) {
                            mark += 1 << i;
                        }
                    }
                    jsonObject.put(String.valueOf(IoTDevAbilityDefines._abl_detect_object_id.ABL_DETECT_OBJECT_ANYMOUS), mark);
                }
            } catch (Exception e) {
                LogUtils.e("DeviceAlarmV3Setting", "getDetectPropertiesParamsMark error:" + e);
            }
            LogUtils.d("DeviceAlarmV3Setting", "jsonObject= " + jsonObject);
            JSONObject markJson = DeviceConfigSetting.createJSONObjectValueJsonObj(Protocol.DPID_DET_OBJECT_MARK, jsonObject);
            jsonObjectList.add(markJson);
        }

        // The detect area may hold both a "matrix" and a "coor" object, each added only when
        // present. Either can be missing without dropping the entry.
        if (isSetDetectArea) {
            JSONObject jsonObject = new JSONObject();
            try {
                if (alarmV3ConfigInfo.getMatrix() != null) {
                    LogUtils.d("DeviceAlarmV3Setting", "getDetectPropertiesParams: alarmConfigInfo.getMatrix().getSettingJson()= " + alarmV3ConfigInfo.getMatrix().getSettingJson());
                    // The matrix's setting string is parsed into a JSONObject so that it nests as
                    // an object and not as a quoted string.
                    jsonObject.put("matrix", new JSONObject(alarmV3ConfigInfo.getMatrix().getSettingJson()));
                }
                if (alarmV3ConfigInfo.getCoor() != null && alarmV3ConfigInfo.getCoor().getAreas() != null) {
                    // Gson serialises the coordinate object, and the result is reparsed into a
                    // JSONObject for the same nesting reason.
                    String coor = new Gson().toJson(alarmV3ConfigInfo.getCoor());
                    LogUtils.d("DeviceAlarmV3Setting", "alarmConfigInfo: alarm rect area, params=" + coor);
                    jsonObject.put("coor", new JSONObject(coor));
                } else {
                    LogUtils.e("DeviceAlarmV3Setting", "getDetectPropertiesParams: coor info err, " + new Gson().toJson(alarmV3ConfigInfo.getCoor()));
                }
            } catch (Exception e) {
                LogUtils.e("DeviceAlarmV3Setting", "getDetectPropertiesParams detect area error:" + e);
            }
            LogUtils.d("DeviceAlarmV3Setting", "jsonObject= " + jsonObject);
            JSONObject markJson = DeviceConfigSetting.createJSONObjectValueJsonObj(Protocol.DPID_DET_AREA, jsonObject);
            jsonObjectList.add(markJson);
        }

        // Written without a support check, under the key "set".
        if (isTemperatureUnit) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("set", alarmV3ConfigInfo.getTemperatureUnit());
            } catch (Exception e) {
                LogUtils.e("DeviceAlarmV3Setting", "getDetectPropertiesParamsTemperatureUnit error:" + e);
            }
            LogUtils.d("DeviceAlarmV3Setting", "jsonObject= " + jsonObject);
            JSONObject temperatureJson = DeviceConfigSetting.createJSONObjectValueJsonObj(Protocol.DPID_DET_TEMPERATURE_UOM, jsonObject);
            jsonObjectList.add(temperatureJson);
        }

        // Only the human object's confidence is written, and only when the human object is
        // supported.
        if (isSetObjectConfidence) {
            JSONObject jsonObject = new JSONObject();
            try {
                if (alarmV3ConfigInfo.isSupportHumanObject()) {
                    jsonObject.put(String.valueOf(IoTDevAbilityDefines._abl_detect_object_id.ABL_DETECT_OBJECT_HUMAN), alarmV3ConfigInfo.getHumanObjectDetectConfidence());
                }
            } catch (Exception e) {
                LogUtils.e("DeviceAlarmV3Setting", "getDetectPropertiesParamsConfidence error:" + e);
            }
            LogUtils.d("DeviceAlarmV3Setting", "jsonObject= " + jsonObject);
            JSONObject confidenceJson = DeviceConfigSetting.createJSONObjectValueJsonObj(Protocol.DPID_DET_OBJECT_CONFIDENCE, jsonObject);
            jsonObjectList.add(confidenceJson);
        }

        // Uses the alarm-event switch getters, not the detection switch getters read in the block
        // for DPID_DET_OBJECT_SW.
        if (isSetObjectEventSwitch) {
            JSONObject jsonObject = new JSONObject();
            try {
                if (alarmV3ConfigInfo.isSupportHumanObject()) {
                    jsonObject.put(String.valueOf(IoTDevAbilityDefines._abl_detect_object_id.ABL_DETECT_OBJECT_HUMAN), alarmV3ConfigInfo.getAlarmEventHumanObjectSwitch());
                }
                if (alarmV3ConfigInfo.isSupportAnymousObject()) {
                    jsonObject.put(String.valueOf(IoTDevAbilityDefines._abl_detect_object_id.ABL_DETECT_OBJECT_ANYMOUS), alarmV3ConfigInfo.getAlarmEventAnymousObjectSwitch());
                }
            } catch (Exception e) {
                LogUtils.e("DeviceAlarmV3Setting", "getDetectPropertiesParamsSwitch error:" + e);
            }
            LogUtils.d("DeviceAlarmV3Setting", "jsonObject= " + jsonObject);
            JSONObject SwitchJson = DeviceConfigSetting.createJSONObjectValueJsonObj(Protocol.DPID_EVTLKG_OBJAEVT_SW, jsonObject);
            jsonObjectList.add(SwitchJson);
        }

        // Same support gating as the sound detection switch, but it reads the alarm-event cry
        // switch and sends it under DPID_EVTLKG_SNDAEVT_SW.
        if (isSetSoundEventSwitch) {
            JSONObject jsonObject = new JSONObject();
            try {
                if (alarmV3ConfigInfo.isSupportCrySound()) {
                    jsonObject.put(String.valueOf(IoTDevAbilityDefines._abl_detect_sound_id.ABL_DETECT_SOUND_CRY), alarmV3ConfigInfo.getAlarmEventCrySoundSwitch());
                }
            } catch (Exception e) {
                LogUtils.e("DeviceAlarmV3Setting", "getDetectPropertiesParamsSoundSwitch error:" + e);
            }
            LogUtils.d("DeviceAlarmV3Setting", "jsonObject= " + jsonObject);
            JSONObject sensorJson = DeviceConfigSetting.createJSONObjectValueJsonObj(Protocol.DPID_EVTLKG_SNDAEVT_SW, jsonObject);
            jsonObjectList.add(sensorJson);
        }

        // Same sensor gating as the detection sensor switch, but it reads the alarm-event switches
        // and sends them under DPID_EVTLKG_SENAEVT_SW.
        if (isSetSensorEventSwitch) {
            JSONObject jsonObject = new JSONObject();
            try {
                if (alarmV3ConfigInfo.isSupportTemperature()) {
                    jsonObject.put(String.valueOf(IoTDevAbilityDefines._abl_detect_sensor_id.ABL_DETECT_SENSOR_TEMPERATURE), alarmV3ConfigInfo.getAlarmEventTemperatureSwitch());
                }
                if (alarmV3ConfigInfo.isSupportHumidity()) {
                    jsonObject.put(String.valueOf(IoTDevAbilityDefines._abl_detect_sensor_id.ABL_DETECT_SENSOR_HUMIDITY), alarmV3ConfigInfo.getAlarmEventHumidSwitch());
                }
                if (alarmV3ConfigInfo.isSupportPir()) {
                    jsonObject.put(String.valueOf(IoTDevAbilityDefines._abl_detect_sensor_id.ABL_DETECT_SENSOR_PIR), alarmV3ConfigInfo.getAlarmEventPirSwitch());
                }
            } catch (Exception e) {
                LogUtils.e("DeviceAlarmV3Setting", "getDetectPropertiesParamsSensorSwitch error:" + e);
            }
            LogUtils.d("DeviceAlarmV3Setting", "jsonObject= " + jsonObject);
            JSONObject sensorJson = DeviceConfigSetting.createJSONObjectValueJsonObj(Protocol.DPID_EVTLKG_SENAEVT_SW, jsonObject);
            jsonObjectList.add(sensorJson);
        }

        // The master switch is sent as a plain int value, not a map, and is always the last entry
        // in the list.
        if (isSetAlarmEventSwitch) {
            JSONObject jSONObject = DeviceConfigSetting.createIntValueJsonObj(Protocol.DPID_EVTLKG_ALARMEVENT_SW, alarmV3ConfigInfo.getAlarmEventSwitch());
            jsonObjectList.add(jSONObject);
        }

        return jsonObjectList;
    }

    public static int setDetectArea(AlarmV3ConfigInfo alarmV3ConfigInfo, DeviceInfo deviceInfo, LoginHandle loginHandle) {
        LogUtils.d("DeviceAlarmV3Setting", "setDetectArea deviceinfo= " + deviceInfo
                + " loginHandle= " + loginHandle);
        return setDetectProperties(alarmV3ConfigInfo, deviceInfo, loginHandle,
                false, false, false, false, 0,
                false, true, false,
                false, false, false,
                false, false);
    }

    /**
     * Builds the list for the given flags and sends it in one request. It returns the device's
     * nResult when a response object comes back. It returns 0 when the guards produce an empty
     * list or when the send returns null, so a 0 here cannot be told apart from a device result of
     * 0.
     */
    public static int setDetectProperties(AlarmV3ConfigInfo alarmV3ConfigInfo,
                                          DeviceInfo deviceInfo, LoginHandle loginHandle,
                                          boolean isSetObjectSwitch, boolean isSetSoundSwitch, boolean isSetSensorSwitch,
                                          boolean isSetMovingSensitivity, int trigsensorId, boolean isSetObjectMark,
                                          boolean isSetDetectArea, boolean isTemperatureUnit, boolean isSetObjectConfidence,
                                          boolean isSetAlarmEventSwitch, boolean isSetObjectEventSwitch, boolean isSetSoundEventSwitch,
                                          boolean isSetSensorEventSwitch) {

        LogUtils.d("DeviceAlarmV3Setting", "setDetectMessage deviceInfo= " + deviceInfo + " loginHandle= " + loginHandle
                + " isSetObjectSwitch= " + isSetObjectSwitch
                + " isSetSoundSwitch= " + isSetSoundSwitch
                + " isSetSensorSwitch= " + isSetSensorSwitch
                + " isSetMovingSensitivity= " + isSetMovingSensitivity
                + " isSetObjectMark= " + isSetObjectMark
                + " isSetDetectArea= " + isSetDetectArea
                + " isSetTemperatureUnit= " + isTemperatureUnit
                + " isSetObjectConfidence= " + isSetObjectConfidence
                + " isSetAlarmEventSwitch= " + isSetAlarmEventSwitch
                + " isSetObjectEventSwitch= " + isSetObjectEventSwitch
                + " isSetSoundEventSwitch= " + isSetSoundEventSwitch
                + " isSetSensorEventSwitch= " + isSetSensorEventSwitch);
        ArrayList jsonObjectList = buildDetectPropertiesJsonList(alarmV3ConfigInfo, deviceInfo, loginHandle, isSetObjectSwitch, isSetSoundSwitch, isSetSensorSwitch, isSetMovingSensitivity, trigsensorId, isSetObjectMark, isSetDetectArea, isTemperatureUnit, isSetObjectConfidence, isSetAlarmEventSwitch, isSetObjectEventSwitch, isSetSoundEventSwitch, isSetSensorEventSwitch);
        LogUtils.d("DeviceAlarmV3Setting", "jsonObjectList= " + jsonObjectList);

        // Sending is skipped entirely for an empty list, so no request goes out for invalid
        // devices, older platforms or an all-false flag set.
        if (!jsonObjectList.isEmpty()) {
            DeviceConfigInfo deviceConfigInfo = DeviceConfigSetting.setConfigInfoNewPlatform(deviceInfo, loginHandle, jsonObjectList);
            if (deviceConfigInfo != null) {
                return deviceConfigInfo.getnResult();
            }
        }
        return 0;
    }

    /**
     * Builds only the detect-area entry, with the seventh flag true, plus the linkage parameters
     * from AlarmActionLinkageConfigObjectSetting. Both are then sent together under action
     * DAID_EVTLKG_OBJECT_AEVTCFG.
     */
    public static int setDetectAreaAndLinkageDetection(AlarmV3ConfigInfo alarmV3ConfigInfo, DeviceInfo deviceInfo, LoginHandle loginHandle, List<AlarmActionLinkageConfigObjectInfo> alarmActionLinkageConfigObjectInfoList, List<Integer> iconIds) {
        ArrayList jsonObjectList1 = buildDetectPropertiesJsonList(alarmV3ConfigInfo, deviceInfo, loginHandle, false, false, false, false, 0, false, true, false, false, false, false, false, false);
        JSONObject jsonObjectConf = AlarmActionLinkageConfigObjectSetting.getAlarmActionLinkageConfigObjectInfoParams(alarmActionLinkageConfigObjectInfoList, deviceInfo, loginHandle, iconIds, false, true, false, false, false);
        LogUtils.d("DeviceAlarmV3Setting", "setDetectAreaAndLinkageDetection: jsonObjectList=" + jsonObjectList1 + ", jsonObjectConf=" + jsonObjectConf);
        // Both parts are required. An empty area list, which comes from an invalid device or an
        // older platform, or null linkage parameters, gives -257 and sends nothing.
        if (!jsonObjectList1.isEmpty() && jsonObjectConf != null) {
            return DeviceConfigSetting.configSettingV1AndActionV3NewPlatform(deviceInfo, loginHandle, jsonObjectList1, Protocol.DAID_EVTLKG_OBJECT_AEVTCFG, jsonObjectConf, false);
        }
        return -257;
    }

    /**
     * Sends only the moving sensitivity, with the fourth flag true.
     */
    public static int setDetectMovingSensitivity(AlarmV3ConfigInfo alarmV3ConfigInfo, DeviceInfo deviceInfo, LoginHandle loginHandle) {
        LogUtils.d("DeviceAlarmV3Setting", "setDetectMovingSensitivity deviceinfo= " + deviceInfo
                + " loginHandle= " + loginHandle);
        return setDetectProperties(alarmV3ConfigInfo, deviceInfo, loginHandle,
                false, false, false, true, 0,
                false, false, false,
                false, false, false,
                false, false);
    }

    /**
     * Sends only the detection confidence, with the ninth flag true.
     */
    public static int setDetectObjectConfidence(AlarmV3ConfigInfo alarmV3ConfigInfo, DeviceInfo deviceInfo, LoginHandle loginHandle) {
        LogUtils.d("DeviceAlarmV3Setting", "setDetectObjectConfidence deviceinfo= " + deviceInfo
                + " loginHandle= " + loginHandle);
        return setDetectProperties(alarmV3ConfigInfo, deviceInfo, loginHandle,
                false, false, false, false, 0,
                false, false, false,
                true, false, false,
                false, false);
    }

    /**
     * Sends only the object mark bitmasks, with the sixth flag true.
     */
    public static int setDetectObjectMark(AlarmV3ConfigInfo alarmV3ConfigInfo, DeviceInfo deviceInfo, LoginHandle loginHandle) {
        LogUtils.d("DeviceAlarmV3Setting", "setDetectObjectMark deviceinfo= " + deviceInfo
                + " loginHandle= " + loginHandle);
        return setDetectProperties(alarmV3ConfigInfo, deviceInfo, loginHandle,
                false, false, false, false, 0,
                true, false, false,
                false, false, false,
                false, false);
    }

    /**
     * Sends only the object detection switches, with the first flag true.
     */
    public static int setDetectObjectSwitch(AlarmV3ConfigInfo alarmV3ConfigInfo, DeviceInfo deviceInfo, LoginHandle loginHandle) {
        LogUtils.d("DeviceAlarmV3Setting", "setDetectObjectSwitch deviceinfo= " + deviceInfo
                + " loginHandle= " + loginHandle);
        return setDetectProperties(alarmV3ConfigInfo, deviceInfo, loginHandle,
                true, false, false, false, 0,
                false, false, false,
                false, false, false,
                false, false);
    }

    /**
     * Sends only the sensor detection switches, with the third flag true.
     */
    public static int setDetectSensorSwitch(AlarmV3ConfigInfo alarmV3ConfigInfo, DeviceInfo deviceInfo, LoginHandle loginHandle) {
        LogUtils.d("DeviceAlarmV3Setting", "setDetectSensorSwitch deviceinfo= " + deviceInfo
                + " loginHandle= " + loginHandle);
        return setDetectProperties(alarmV3ConfigInfo, deviceInfo, loginHandle,
                false, false, true, false, 0,
                false, false, false,
                false, false, false,
                false, false);
    }

    /**
     * Sends only the sound detection switch, with the second flag true.
     */
    public static int setDetectSoundSwitch(AlarmV3ConfigInfo alarmV3ConfigInfo, DeviceInfo deviceInfo, LoginHandle loginHandle) {
        LogUtils.d("DeviceAlarmV3Setting", "setDetectSoundSwitch deviceinfo= " + deviceInfo
                + " loginHandle= " + loginHandle);
        return setDetectProperties(alarmV3ConfigInfo, deviceInfo, loginHandle,
                false, true, false, false, 0,
                false, false, false,
                false, false, false,
                false, false);
    }

    /**
     * Sends only the temperature unit, with the eighth flag true.
     */
    public static int setDetectTemperatureUnit(AlarmV3ConfigInfo alarmV3ConfigInfo, DeviceInfo deviceInfo, LoginHandle loginHandle) {
        LogUtils.d("DeviceAlarmV3Setting", "setDetectTemperatureUnit deviceinfo= " + deviceInfo
                + " loginHandle= " + loginHandle);
        return setDetectProperties(alarmV3ConfigInfo, deviceInfo, loginHandle,
                false, false, false, false, 0,
                false, false, true,
                false, false, false,
                false, false);
    }

    /**
     * Sends only the object alarm-event switches, with the eleventh flag true.
     */
    public static int setObjectAlarmEventSwitch(AlarmV3ConfigInfo alarmV3ConfigInfo, DeviceInfo deviceInfo, LoginHandle loginHandle) {
        LogUtils.d("DeviceAlarmV3Setting", "setObjectAlarmEventSwitch deviceinfo= " + deviceInfo
                + " loginHandle= " + loginHandle);
        return setDetectProperties(alarmV3ConfigInfo, deviceInfo, loginHandle,
                false, false, false, false, 0,
                false, false, false,
                false, false, true,
                false, false);
    }

    /**
     * Sends only the sensor alarm-event switches, with the thirteenth and last flag true.
     */
    public static int setSensorAlarmEventSwitch(AlarmV3ConfigInfo alarmV3ConfigInfo, DeviceInfo deviceInfo, LoginHandle loginHandle) {
        LogUtils.d("DeviceAlarmV3Setting", "setSensorAlarmEventSwitch deviceinfo= " + deviceInfo
                + " loginHandle= " + loginHandle);
        return setDetectProperties(alarmV3ConfigInfo, deviceInfo, loginHandle,
                false, false, false, false, 0,
                false, false, false,
                false, false, false,
                false, true);
    }

    /**
     * Sends only the sound alarm-event switch, with the twelfth flag true.
     */
    public static int setSoundAlarmEventSwitch(AlarmV3ConfigInfo alarmV3ConfigInfo, DeviceInfo deviceInfo, LoginHandle loginHandle) {
        LogUtils.d("DeviceAlarmV3Setting", "setSoundAlarmEventSwitch deviceinfo= " + deviceInfo
                + " loginHandle= " + loginHandle);
        return setDetectProperties(alarmV3ConfigInfo, deviceInfo, loginHandle,
                false, false, false, false, 0,
                false, false, false,
                false, false, false,
                true, false);
    }
}
