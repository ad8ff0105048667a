package com.ralnoto.v380.utils.autoTest;

/** One SD-card recording search of an auto test: its result code and when it started and ended. */
public class AutoTestSDCardSearchResultInfo {
    public int result;
    public long searchStartTime;
    public long searchFinishTime;

    @Override
    public String toString() {
        return "AutoTestSDCardSearchResultInfo{result=" + result + ", searchStartTime=" + searchStartTime
                + ", searchFinishTime=" + searchFinishTime + "}";
    }
}
