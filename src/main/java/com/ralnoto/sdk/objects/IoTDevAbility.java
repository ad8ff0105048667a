/*
 * Stores the abilities a device reports as plain fields, most with getter and setter.
 * bindFirstWay, bindWayList, HDVsNum, channelCount and longPowerAOVRec have only getters, so
 * inside this class they keep 0 or false unless their private fields are written directly. Two
 * checks derive a channel layout from channelCount, and PTZ types are read one index at a time
 * with a bounds check.
 */
package com.ralnoto.sdk.objects;

/**
 * The abilities an IoT device reports: cameras, PTZ, screen and decoder.
 */
public class IoTDevAbility {
    private int camCount;
    private int camType;
    private int deviceDecodeType;
    private int deviceScreenHeight;
    private int deviceScreenMaxBps;
    private int deviceScreenMaxFps;
    private int deviceScreenWidth;
    private int ptzCount;
    private int vsPos;
    private boolean noSplicingMultiChannelDevice;

    public int getCamCount() {
        return camCount;
    }

    public void setCamCount(int camCount) {
        this.camCount = camCount;
    }

    public int getCamType() {
        return camType;
    }

    public void setCamType(int camType) {
        this.camType = camType;
    }

    public int getDeviceDecodeType() {
        return deviceDecodeType;
    }

    public void setDeviceDecodeType(int deviceDecodeType) {
        this.deviceDecodeType = deviceDecodeType;
    }

    public int getDeviceScreenHeight() {
        return deviceScreenHeight;
    }

    public void setDeviceScreenHeight(int deviceScreenHeight) {
        this.deviceScreenHeight = deviceScreenHeight;
    }

    public int getDeviceScreenMaxBps() {
        return deviceScreenMaxBps;
    }

    public void setDeviceScreenMaxBps(int deviceScreenMaxBps) {
        this.deviceScreenMaxBps = deviceScreenMaxBps;
    }

    public int getDeviceScreenMaxFps() {
        return deviceScreenMaxFps;
    }

    public void setDeviceScreenMaxFps(int deviceScreenMaxFps) {
        this.deviceScreenMaxFps = deviceScreenMaxFps;
    }

    public int getDeviceScreenWidth() {
        return deviceScreenWidth;
    }

    public void setDeviceScreenWidth(int deviceScreenWidth) {
        this.deviceScreenWidth = deviceScreenWidth;
    }

    public int getPtzCount() {
        return ptzCount;
    }

    public void setPtzCount(int ptzCount) {
        this.ptzCount = ptzCount;
    }

    public int getVsPos() {
        return vsPos;
    }

    public void setVsPos(int vsPos) {
        this.vsPos = vsPos;
    }

    public boolean isNoSplicingMultiChannelDevice() {
        return noSplicingMultiChannelDevice;
    }

    public void setNoSplicingMultiChannelDevice(boolean noSplicingMultiChannelDevice) {
        this.noSplicingMultiChannelDevice = noSplicingMultiChannelDevice;
    }

    /**
     * Starts as an empty array rather than null, so getPtzType works before any setter call;
     * setPtzTypes keeps the array it is given without copying it.
     */
    private int[] ptzTypes = new int[0];

    public int getPtzType(int index) {
        // Returns 0 instead of throwing for an index out of range: with types {3, 5}, index 1
        // gives 5, while index 2 or -1 gives 0.
        return index >= 0 && index < ptzTypes.length ? ptzTypes[index] : 0;
    }

    public void setPtzTypes(int[] ptzTypes) {
        this.ptzTypes = ptzTypes;
    }


    private int bindFirstWay;
    private int bindWayList;
    private int HDVsNum;
    private int result;
    /**
     * Read only by the two checks below: 3 makes isTripleChannelDevice true, 4 makes
     * isFourChannelDevice true, and any other value, including the default 0, makes both false.
     */
    private int channelCount;
    private boolean longPowerAOVRec;
    private boolean supportCustomPromptSounds;

    public int getBindFirstWay() {
        return bindFirstWay;
    }

    /** The binding ways the device supports, as bits (IoTDevAbilityDefines._abl_binding_bmpc32). */
    public int getBindWayList() {
        return bindWayList;
    }

    public int getHDVsNum() {
        return HDVsNum;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public boolean isTripleChannelDevice() {
        return channelCount == 3;
    }

    public boolean isFourChannelDevice() {
        return channelCount == 4;
    }

    public boolean isLongPowerAOVRecDevice() {
        return longPowerAOVRec;
    }

    public boolean isSupportCustomPromptSounds() {
        return supportCustomPromptSounds;
    }

    public void setSupportCustomPromptSounds(boolean supportCustomPromptSounds) {
        this.supportCustomPromptSounds = supportCustomPromptSounds;
    }
}
