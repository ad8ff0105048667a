package com.ralnoto.v380.utils.autoTest;

/**
 * One video call of the answer-and-hang-up test: the calling device and when it called, whether
 * the call was answered and hung up and when, and the error met, if any.
 */
public class AutoTestVideoCallResultInfo {
    public int did;
    public long deviceCallTime;
    public boolean videoCallResult;
    public long videoCallTime;
    public String errorMsg;
    public boolean hangupResult;
    public long hangupTime;

    @Override
    public String toString() {
        return "AutoTestVideoCallResultInfo{did=" + did + ", deviceCallTime=" + deviceCallTime
                + ", videoCallResult=" + videoCallResult + ", videoCallTime=" + videoCallTime
                + ", errorMsg=" + errorMsg + ", hangupResult=" + hangupResult + ", hangupTime=" + hangupTime + "}";
    }
}
