package com.ralnoto.v380.utils.autoTest;

/** One SD-card replay of an auto test: its result code and when it started and ended. */
public class AutoTestSDCardReplayResultInfo {
    public int result;
    public long replayStartTime;
    public long replayFinishTime;

    @Override
    public String toString() {
        return "AutoTestSDCardReplayResultInfo{result=" + result + ", replayStartTime=" + replayStartTime
                + ", replayFinishTime=" + replayFinishTime + "}";
    }
}
