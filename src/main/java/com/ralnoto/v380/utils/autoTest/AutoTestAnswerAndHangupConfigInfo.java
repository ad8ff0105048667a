package com.ralnoto.v380.utils.autoTest;

/**
 * Settings of the automatic answer-and-hang-up test of video calls (test type 3): how many calls,
 * how long each is held, and whether the calling device is of the new kind.
 */
public class AutoTestAnswerAndHangupConfigInfo extends AutoTestBaseConfigInfo {
    public int testNum;
    public int callTime;
    public int hangupTime;
    public int videoCallAction;
    public int videoCallDuration;
    public boolean isNewCallDevice;

    public AutoTestAnswerAndHangupConfigInfo() {
        testType = 3;
    }

    @Override
    public String toString() {
        return "AutoTestAnswerAndHangupConfigInfo{testNum=" + testNum + ", callTime=" + callTime
                + ", hangupTime=" + hangupTime + ", videoCallAction=" + videoCallAction
                + ", videoCallDuration=" + videoCallDuration + ", isNewCallDevice=" + isNewCallDevice + "}";
    }
}
