package com.ralnoto.v380.utils.autoTest;

/**
 * Settings of the SD-card search and replay test (type 4): which device, how many rounds, the
 * pause between rounds and how long each replay is kept, in seconds.
 */
public class AutoTestSearchReplayConfigInfo extends AutoTestBaseConfigInfo {
    public int did;
    public int testTimes;
    public int testInterval;
    public int wakeUpDuration;

    public AutoTestSearchReplayConfigInfo() {
        testType = 4;
    }

    @Override
    public String toString() {
        return "AutoTestSearchReplayConfigInfo{did=" + did + ", testTimes=" + testTimes
                + ", testInterval=" + testInterval + ", wakeUpDuration=" + wakeUpDuration + "}";
    }
}
