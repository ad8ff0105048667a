/*
 * Holds one recorded segment's times as NVTime values, plus its segment id and type, behind plain
 * getters and setters with no checks. RecordVideoInfo.getFileTimestamp reads this segment's start
 * time as the recording's timestamp, so a segment whose start time is left null gives 0 there.
 */
package com.ralnoto.sdk.objects;

/**
 * One recorded segment on the device's SD card.
 */
public class RecSegment {
    /**
     * Every field stays null or 0 until its setter is called; nothing in this class fills them.
     */
    private NVTime nvtEndTime;
    private NVTime nvtRealFileStartTime;
    private NVTime nvtStartTime;
    private int nSegmentID;
    private int nType;

    public NVTime getNvtEndTime() {
        return nvtEndTime;
    }

    public void setNvtEndTime(NVTime nvtEndTime) {
        this.nvtEndTime = nvtEndTime;
    }

    public NVTime getNvtRealFileStartTime() {
        return nvtRealFileStartTime;
    }

    public void setNvtRealFileStartTime(NVTime nvtRealFileStartTime) {
        this.nvtRealFileStartTime = nvtRealFileStartTime;
    }

    public NVTime getNvtStartTime() {
        return nvtStartTime;
    }

    public void setNvtStartTime(NVTime nvtStartTime) {
        this.nvtStartTime = nvtStartTime;
    }

    public int getnSegmentID() {
        return nSegmentID;
    }

    public void setnSegmentID(int nSegmentID) {
        this.nSegmentID = nSegmentID;
    }

    public int getnType() {
        return nType;
    }

    public void setnType(int nType) {
        this.nType = nType;
    }
}
