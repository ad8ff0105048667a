/*
 * Holds a new-platform device's detection settings as a serializable object with one field per
 * switch, mark array, level and area. A per-sensor sensitivity map sits alongside these fields.
 * update copies another instance field by field, giving the mark arrays and the sensitivity map
 * their own copies while sharing the Coor and Matrix objects. The copy constructor is update
 * applied to a fresh object. Setters store what they receive without checks, and array setters
 * keep the caller's array itself.
 */
package com.ralnoto.sdk.setting;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A new-platform device's detection and alarm settings: which detections it supports, their switches, marks, sensitivities, area and the alarm-event linkage switches.
 */
public class AlarmV3ConfigInfo implements java.io.Serializable {
    /**
     * The alarmEvent switches are ints kept separately from the detection switches of the same
     * names further down, and nothing here keeps the two in step.
     */
    private int alarmEventAnymousObjectSwitch;
    private int alarmEventCrySoundSwitch;
    private int alarmEventHumanObjectSwitch;
    private int alarmEventHumidSwitch;
    private int alarmEventPirSwitch;
    private int alarmEventSwitch;
    private int alarmEventTemperatureSwitch;
    /**
     * The mark arrays may be null; update keeps null as null.
     */
    private boolean[] anymousObjectMark;
    private int anymousObjectSwitch;
    /**
     * The detection areas; update shares this object with the source rather than copying it.
     */
    private Coor coor;
    private int crySoundSwitch;
    private int curSensitivityLevel;
    private int humanObjectDetectConfidence;
    private boolean[] humanObjectMark;
    private int humanObjectSwitch;
    private int humiditySwitch;
    /**
     * The raw grid JSON; update shares this object with the source rather than copying it.
     */
    private Matrix matrix;
    private int pirSwitch;
    private int temperatureSwitch;
    private int temperatureUnit;
    /**
     * The support flags are plain booleans; nothing here ties them to the matching switches.
     */
    private boolean supportAnymousObject;
    private boolean supportCrySound;
    private boolean supportHumanObject;
    private boolean supportHumidity;
    private boolean supportPir;
    private boolean supportTemperature;

    public AlarmV3ConfigInfo() {
    }

    /** A copy whose arrays and sensitivity map can be changed without touching the original. */
    public AlarmV3ConfigInfo(AlarmV3ConfigInfo other) {
        // Field initializers, including the sensitivity map declared further down, run before this
        // body, so update starts from a fully built object.
        update(other);
    }

    /** Takes over every setting of the other info (copies of its arrays and sensitivity map). */
    public void update(AlarmV3ConfigInfo other) {
        // A null source leaves every field unchanged.
        if (other == null) {
            return;
        }
        alarmEventAnymousObjectSwitch = other.alarmEventAnymousObjectSwitch;
        alarmEventCrySoundSwitch = other.alarmEventCrySoundSwitch;
        alarmEventHumanObjectSwitch = other.alarmEventHumanObjectSwitch;
        alarmEventHumidSwitch = other.alarmEventHumidSwitch;
        alarmEventPirSwitch = other.alarmEventPirSwitch;
        alarmEventSwitch = other.alarmEventSwitch;
        alarmEventTemperatureSwitch = other.alarmEventTemperatureSwitch;
        anymousObjectSwitch = other.anymousObjectSwitch;
        // This is the same Coor object, so changing its area list also changes the source's.
        coor = other.coor;
        crySoundSwitch = other.crySoundSwitch;
        curSensitivityLevel = other.curSensitivityLevel;
        humanObjectDetectConfidence = other.humanObjectDetectConfidence;
        humanObjectSwitch = other.humanObjectSwitch;
        humiditySwitch = other.humiditySwitch;
        // The same Matrix object is shared with the source.
        matrix = other.matrix;
        pirSwitch = other.pirSwitch;
        temperatureSwitch = other.temperatureSwitch;
        temperatureUnit = other.temperatureUnit;
        supportAnymousObject = other.supportAnymousObject;
        supportCrySound = other.supportCrySound;
        supportHumanObject = other.supportHumanObject;
        supportHumidity = other.supportHumidity;
        supportPir = other.supportPir;
        supportTemperature = other.supportTemperature;
        // Each mark array is cloned, so flipping a mark on one instance leaves the other's array
        // alone.
        anymousObjectMark = other.anymousObjectMark == null ? null : other.anymousObjectMark.clone();
        humanObjectMark = other.humanObjectMark == null ? null : other.humanObjectMark.clone();
        // The map is replaced, not cleared, so a map obtained earlier through getTrigsensorSensMap
        // keeps the old entries and no longer follows this object.
        trigsensorSensMap = new HashMap<>();
        for (Map.Entry<Integer, TrigsensorSens> entry : other.trigsensorSensMap.entrySet()) {
            // Each entry is rebuilt as a new TrigsensorSens, so calling setSet on one instance
            // does not change the source's level.
            trigsensorSensMap.put(entry.getKey(), new TrigsensorSens(entry.getValue().getMax(), entry.getValue().getSet()));
        }
    }

    public int getAlarmEventAnymousObjectSwitch() {
        return alarmEventAnymousObjectSwitch;
    }

    public void setAlarmEventAnymousObjectSwitch(int alarmEventAnymousObjectSwitch) {
        this.alarmEventAnymousObjectSwitch = alarmEventAnymousObjectSwitch;
    }

    public int getAlarmEventCrySoundSwitch() {
        return alarmEventCrySoundSwitch;
    }

    public void setAlarmEventCrySoundSwitch(int alarmEventCrySoundSwitch) {
        this.alarmEventCrySoundSwitch = alarmEventCrySoundSwitch;
    }

    public int getAlarmEventHumanObjectSwitch() {
        return alarmEventHumanObjectSwitch;
    }

    public void setAlarmEventHumanObjectSwitch(int alarmEventHumanObjectSwitch) {
        this.alarmEventHumanObjectSwitch = alarmEventHumanObjectSwitch;
    }

    public int getAlarmEventHumidSwitch() {
        return alarmEventHumidSwitch;
    }

    public void setAlarmEventHumidSwitch(int alarmEventHumidSwitch) {
        this.alarmEventHumidSwitch = alarmEventHumidSwitch;
    }

    public int getAlarmEventPirSwitch() {
        return alarmEventPirSwitch;
    }

    public void setAlarmEventPirSwitch(int alarmEventPirSwitch) {
        this.alarmEventPirSwitch = alarmEventPirSwitch;
    }

    public int getAlarmEventSwitch() {
        return alarmEventSwitch;
    }

    public void setAlarmEventSwitch(int alarmEventSwitch) {
        this.alarmEventSwitch = alarmEventSwitch;
    }

    public int getAlarmEventTemperatureSwitch() {
        return alarmEventTemperatureSwitch;
    }

    public void setAlarmEventTemperatureSwitch(int alarmEventTemperatureSwitch) {
        this.alarmEventTemperatureSwitch = alarmEventTemperatureSwitch;
    }

    /**
     * Returns the array itself, so writes to it change this object directly.
     */
    public boolean[] getAnymousObjectMark() {
        return anymousObjectMark;
    }

    /**
     * Stores the caller's array, so later writes by the caller show here.
     */
    public void setAnymousObjectMark(boolean[] anymousObjectMark) {
        this.anymousObjectMark = anymousObjectMark;
    }

    public int getAnymousObjectSwitch() {
        return anymousObjectSwitch;
    }

    public void setAnymousObjectSwitch(int anymousObjectSwitch) {
        this.anymousObjectSwitch = anymousObjectSwitch;
    }

    /**
     * Returns the shared Coor, so editing its areas affects every instance that took it over
     * through update.
     */
    public Coor getCoor() {
        return coor;
    }

    public void setCoor(Coor coor) {
        this.coor = coor;
    }

    public int getCrySoundSwitch() {
        return crySoundSwitch;
    }

    public void setCrySoundSwitch(int crySoundSwitch) {
        this.crySoundSwitch = crySoundSwitch;
    }

    public int getCurSensitivityLevel() {
        return curSensitivityLevel;
    }

    public void setCurSensitivityLevel(int curSensitivityLevel) {
        this.curSensitivityLevel = curSensitivityLevel;
    }

    public int getHumanObjectDetectConfidence() {
        return humanObjectDetectConfidence;
    }

    public void setHumanObjectDetectConfidence(int humanObjectDetectConfidence) {
        this.humanObjectDetectConfidence = humanObjectDetectConfidence;
    }

    /**
     * Returns the array itself, so writes to it change this object directly.
     */
    public boolean[] getHumanObjectMark() {
        return humanObjectMark;
    }

    /**
     * Stores the caller's array, so later writes by the caller show here.
     */
    public void setHumanObjectMark(boolean[] humanObjectMark) {
        this.humanObjectMark = humanObjectMark;
    }

    public int getHumanObjectSwitch() {
        return humanObjectSwitch;
    }

    public void setHumanObjectSwitch(int humanObjectSwitch) {
        this.humanObjectSwitch = humanObjectSwitch;
    }

    public int getHumiditySwitch() {
        return humiditySwitch;
    }

    public void setHumiditySwitch(int humiditySwitch) {
        this.humiditySwitch = humiditySwitch;
    }

    /**
     * Returns the shared Matrix.
     */
    public Matrix getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }

    public int getPirSwitch() {
        return pirSwitch;
    }

    public void setPirSwitch(int pirSwitch) {
        this.pirSwitch = pirSwitch;
    }

    public int getTemperatureSwitch() {
        return temperatureSwitch;
    }

    public void setTemperatureSwitch(int temperatureSwitch) {
        this.temperatureSwitch = temperatureSwitch;
    }

    /**
     * The unit is kept as a plain int with no conversion here.
     */
    public int getTemperatureUnit() {
        return temperatureUnit;
    }

    public void setTemperatureUnit(int temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public boolean isSupportAnymousObject() {
        return supportAnymousObject;
    }

    public void setSupportAnymousObject(boolean supportAnymousObject) {
        this.supportAnymousObject = supportAnymousObject;
    }

    public boolean isSupportCrySound() {
        return supportCrySound;
    }

    public void setSupportCrySound(boolean supportCrySound) {
        this.supportCrySound = supportCrySound;
    }

    public boolean isSupportHumanObject() {
        return supportHumanObject;
    }

    public void setSupportHumanObject(boolean supportHumanObject) {
        this.supportHumanObject = supportHumanObject;
    }

    public boolean isSupportHumidity() {
        return supportHumidity;
    }

    public void setSupportHumidity(boolean supportHumidity) {
        this.supportHumidity = supportHumidity;
    }

    public boolean isSupportPir() {
        return supportPir;
    }

    public void setSupportPir(boolean supportPir) {
        this.supportPir = supportPir;
    }

    public boolean isSupportTemperature() {
        return supportTemperature;
    }

    public void setSupportTemperature(boolean supportTemperature) {
        this.supportTemperature = supportTemperature;
    }

    /**
     * Maps sensor id to its sensitivity. It is declared after the methods but, as a field
     * initializer, it is set before any constructor body runs. No setter replaces it, so it is not
     * null unless update has just rebuilt it.
     */
    private Map<Integer, TrigsensorSens> trigsensorSensMap = new HashMap<>();

    /** The sensitivity of one trigger sensor: the highest level and the level set. */
    public static class TrigsensorSens implements java.io.Serializable {
        /**
         * max has no setter; it is fixed when the object is built.
         */
        private int max;
        private int set;

        public TrigsensorSens(int max, int set) {
            this.max = max;
            this.set = set;
        }

        public int getMax() {
            return max;
        }

        public int getSet() {
            return set;
        }

        /**
         * Stores any level, including one above max, without a check.
         */
        public void setSet(int set) {
            this.set = set;
        }
    }

    /** The detection grid the device reports, kept as the JSON it sent. */
    public static class Matrix implements java.io.Serializable {
        /**
         * Kept as the text received and never parsed here.
         */
        private String settingJson;

        public Matrix(String settingJson) {
            this.settingJson = settingJson;
        }

        public String getSettingJson() {
            return settingJson;
        }
    }

    /** The detection areas as rectangles in per-mille coordinates. */
    public static class Coor implements java.io.Serializable {
        /**
         * May be null until setAreas is called.
         */
        private List<Area> areas;

        public List<Area> getAreas() {
            return areas;
        }

        public void setAreas(List<Area> areas) {
            this.areas = areas;
        }
    }

    /** One rectangle of a detection area. */
    public static class Area implements java.io.Serializable {
        public int x;
        public int y;
        public int w;
        public int h;
    }

    /**
     * Returns the live map, so callers can add or remove entries directly, until the next update
     * swaps in a new map.
     */
    public Map<Integer, TrigsensorSens> getTrigsensorSensMap() {
        return trigsensorSensMap;
    }

    public void addTrigsensorSensMap(int sensorId, TrigsensorSens sens) {
        // An existing entry for the same sensor id is replaced.
        trigsensorSensMap.put(sensorId, sens);
    }

    public TrigsensorSens getTrigsensorSensMap(int sensorId) {
        // Returns null for a sensor id with no entry.
        return trigsensorSensMap.get(sensorId);
    }

    /** Sets the level of a sensor, keeping its highest level (the level itself if it is new). */
    public void updateTrigsensorSensMap(int sensorId, int set) {
        TrigsensorSens sens = trigsensorSensMap.get(sensorId);
        if (sens == null) {
            // A new sensor gets its own level as its highest. For example, sensor 3 with level 5
            // becomes (max 5, set 5), and a later call with level 2 leaves max 5 and sets 2.
            trigsensorSensMap.put(sensorId, new TrigsensorSens(set, set));
        } else {
            sens.setSet(set);
        }
    }

}
