/*
 * Plain serializable holder for a device's alarm settings. DeviceAlarmSetting.setAlarmConfig reads
 * the switches, custom time and area list from one instance to build the request. It then returns
 * a fresh instance carrying only the result code in nResult. No setter checks or converts its
 * value.
 */
package com.ralnoto.sdk.setting;

import java.util.ArrayList;

/**
 * A device's alarm settings: main, motion and voice switches, the alarm area cells and the custom alarm times.
 */
public class AlarmConfigInfo implements java.io.Serializable {
    /**
     * Area cells sent as the "area" array; null is allowed, and setAlarmConfig sends an empty
     * array for it.
     */
    private ArrayList<Integer> alarmAreaList;
    /**
     * Sent as "custom_time" unchanged.
     */
    private int customAlarmTimeNumber;
    /**
     * Result code of a set call: -257 when the input is null or the JSON cannot be built,
     * otherwise what DeviceConfigSetting.setDataPoint returned.
     */
    private int nResult;
    /**
     * Sent as "voice", 1 when true and 0 when false.
     */
    private boolean bAlarmVoiceSwitch;
    /**
     * Sent as "main", 1 when true and 0 when false.
     */
    private boolean bMainAlarmSwitch;
    /**
     * Sent as "motion", 1 when true and 0 when false.
     */
    private boolean bMotionAlarmSwitch;
    /**
     * Held as an int, not a boolean, so any value the caller sets is kept as is.
     */
    private int canSetTimeAndArea;
    private boolean hasAlarmConfig;
    private boolean hasExIOConfig;
    private boolean hasVoicePromptsConfig;
    /**
     * The three server alarm switches are ints stored without range checks.
     */
    private int serverAlarmSwitch1;
    private int serverAlarmSwitch2;
    private int serverAlarmSwitch3;
    /**
     * Stored and returned as given, like every other field here.
     */
    private boolean bVoicePromptsMainSwitch;

    public ArrayList<Integer> getAlarmAreaList() {
        return alarmAreaList;
    }

    public void setAlarmAreaList(ArrayList<Integer> alarmAreaList) {
        this.alarmAreaList = alarmAreaList;
    }

    public int getCustomAlarmTimeNumber() {
        return customAlarmTimeNumber;
    }

    public void setCustomAlarmTimeNumber(int customAlarmTimeNumber) {
        this.customAlarmTimeNumber = customAlarmTimeNumber;
    }

    public int getnResult() {
        return nResult;
    }

    public void setnResult(int nResult) {
        this.nResult = nResult;
    }

    public boolean isbAlarmVoiceSwitch() {
        return bAlarmVoiceSwitch;
    }

    public void setbAlarmVoiceSwitch(boolean bAlarmVoiceSwitch) {
        this.bAlarmVoiceSwitch = bAlarmVoiceSwitch;
    }

    public boolean isbMainAlarmSwitch() {
        return bMainAlarmSwitch;
    }

    public void setbMainAlarmSwitch(boolean bMainAlarmSwitch) {
        this.bMainAlarmSwitch = bMainAlarmSwitch;
    }

    public boolean isbMotionAlarmSwitch() {
        return bMotionAlarmSwitch;
    }

    public void setbMotionAlarmSwitch(boolean bMotionAlarmSwitch) {
        this.bMotionAlarmSwitch = bMotionAlarmSwitch;
    }

    public int getCanSetTimeAndArea() {
        return canSetTimeAndArea;
    }

    public void setCanSetTimeAndArea(int canSetTimeAndArea) {
        this.canSetTimeAndArea = canSetTimeAndArea;
    }

    public boolean isHasAlarmConfig() {
        return hasAlarmConfig;
    }

    public void setHasAlarmConfig(boolean hasAlarmConfig) {
        this.hasAlarmConfig = hasAlarmConfig;
    }

    public boolean isHasExIOConfig() {
        return hasExIOConfig;
    }

    public void setHasExIOConfig(boolean hasExIOConfig) {
        this.hasExIOConfig = hasExIOConfig;
    }

    public boolean isHasVoicePromptsConfig() {
        return hasVoicePromptsConfig;
    }

    public void setHasVoicePromptsConfig(boolean hasVoicePromptsConfig) {
        this.hasVoicePromptsConfig = hasVoicePromptsConfig;
    }

    public int getServerAlarmSwitch1() {
        return serverAlarmSwitch1;
    }

    public void setServerAlarmSwitch1(int serverAlarmSwitch1) {
        this.serverAlarmSwitch1 = serverAlarmSwitch1;
    }

    public int getServerAlarmSwitch2() {
        return serverAlarmSwitch2;
    }

    public void setServerAlarmSwitch2(int serverAlarmSwitch2) {
        this.serverAlarmSwitch2 = serverAlarmSwitch2;
    }

    public int getServerAlarmSwitch3() {
        return serverAlarmSwitch3;
    }

    public void setServerAlarmSwitch3(int serverAlarmSwitch3) {
        this.serverAlarmSwitch3 = serverAlarmSwitch3;
    }

    public boolean isbVoicePromptsMainSwitch() {
        return bVoicePromptsMainSwitch;
    }

    public void setbVoicePromptsMainSwitch(boolean bVoicePromptsMainSwitch) {
        this.bVoicePromptsMainSwitch = bVoicePromptsMainSwitch;
    }
}
