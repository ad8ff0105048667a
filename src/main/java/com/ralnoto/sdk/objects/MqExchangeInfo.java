package com.ralnoto.sdk.objects;

/**
 * The trace of one MQ key exchange with a device: its last state text and the time of each stage.
 */
public class MqExchangeInfo {
    private final int deviceId;
    private String mqCode;
    private final long[] stageTimes = new long[8];

    public MqExchangeInfo(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getMqCode() {
        return mqCode;
    }

    public void setMqCode(String mqCode) {
        this.mqCode = mqCode;
    }

    public long getStageTime(int stage) {
        return stage >= 0 && stage < stageTimes.length ? stageTimes[stage] : 0;
    }

    public void setStageTime(int stage, long time) {
        if (stage >= 0 && stage < stageTimes.length) {
            stageTimes[stage] = time;
        }
    }

    @Override
    public String toString() {
        return "MqExchangeInfo{deviceId=" + deviceId + ", mqCode=" + mqCode + "}";
    }
}
