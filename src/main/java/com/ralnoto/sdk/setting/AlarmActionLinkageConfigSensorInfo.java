/*
 * Holds one sensor's alarm-action settings as a plain mutable object that
 * AlarmActionLinkageConfigSensorSetting fills from the device's JSON and turns back into JSON when
 * setting. The switch arrays are indexed by the SW_ constants. Each switch array has a matching
 * support array that limits what setSwAll may turn on.
 */
package com.ralnoto.sdk.setting;

import java.util.ArrayList;
import java.util.List;

/**
 * What a device does when a sensor (PIR, temperature, ...) triggers: the sensor id, which actions
 * are on (sw: sound, alarm light, ...), the prompt sound, the push interval in seconds and the
 * time periods it is armed in.
 */
public class AlarmActionLinkageConfigSensorInfo {
    /**
     * Index into sw and supportSw. The readers below check the array length first, so an array too
     * short for the index reads as off.
     */
    public static final int SW_SOUND = 2;
    public static final int SW_ALARM_LIGHT = 4;

    private int id;
    /**
     * The default arrays hold only two entries, so until setSw or setSupportSw supply longer ones,
     * every isSw and isSupportSw check returns false.
     */
    private boolean[] sw = new boolean[2];
    private boolean[] supportSw = new boolean[2];
    private int soundType;
    private int soundId;
    private int pushInterval;
    private int maxPeriod;
    private List<timePeriod> timePeriods = new ArrayList<>();

    public AlarmActionLinkageConfigSensorInfo() {
    }

    /** A copy whose switches and periods can be changed without touching the original. */
    public AlarmActionLinkageConfigSensorInfo(AlarmActionLinkageConfigSensorInfo other) {
        id = other.id;
        // The arrays are cloned, so flipping a switch on the copy leaves the original's array as
        // it was.
        sw = other.sw.clone();
        supportSw = other.supportSw.clone();
        soundType = other.soundType;
        soundId = other.soundId;
        pushInterval = other.pushInterval;
        maxPeriod = other.maxPeriod;
        // This is a new list holding the same timePeriod objects, so adding or removing periods on
        // the copy leaves the original's list alone.
        timePeriods = new ArrayList<>(other.timePeriods);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean[] getSw() {
        return sw;
    }

    /**
     * Stores the caller's array itself, so later writes to that array show here.
     */
    public void setSw(boolean[] sw) {
        this.sw = sw;
    }

    public void setSwAll(boolean on) {
        for (int i = 0; i < sw.length; i++) {
            // An action is turned on only where it is supported: on=true with supportSw[2]=true
            // and supportSw[4]=false leaves sw[2] true and sw[4] false. The loop walks sw's
            // length, so supportSw must be at least as long.
            sw[i] = on && supportSw[i];
        }
    }

    public void setSupportSw(boolean[] supportSw) {
        this.supportSw = supportSw;
    }

    public boolean isSwSound() {
        return sw.length > SW_SOUND && sw[SW_SOUND];
    }

    public boolean isSwAlarmLight() {
        return sw.length > SW_ALARM_LIGHT && sw[SW_ALARM_LIGHT];
    }

    public boolean isSupportSwSound() {
        return supportSw.length > SW_SOUND && supportSw[SW_SOUND];
    }

    public boolean isSupportSwAlarmLight() {
        return supportSw.length > SW_ALARM_LIGHT && supportSw[SW_ALARM_LIGHT];
    }

    public int getSoundType() {
        return soundType;
    }

    public void setSoundType(int soundType) {
        this.soundType = soundType;
    }

    public int getSoundId() {
        return soundId;
    }

    public void setSoundId(int soundId) {
        this.soundId = soundId;
    }

    public int getPushInterval() {
        return pushInterval;
    }

    public void setPushInterval(int pushInterval) {
        this.pushInterval = pushInterval;
    }

    public int getMaxPeriod() {
        return maxPeriod;
    }

    public void setMaxPeriod(int maxPeriod) {
        this.maxPeriod = maxPeriod;
    }

    public List<timePeriod> getTimePeriods() {
        return timePeriods;
    }

    public void setTimePeriods(List<timePeriod> timePeriods) {
        this.timePeriods = timePeriods;
    }

    public void addTimePeriod(String start, String end, boolean[] week) {
        // Appends without checking the count against maxPeriod.
        timePeriods.add(new timePeriod(start, end, week));
    }
}
