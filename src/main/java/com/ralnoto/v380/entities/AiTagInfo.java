/*
 * Plain mutable record with only the implicit no-arg constructor, so every field starts at 0 or
 * null until its setter runs. The index fields and periodTitle are bare values; this class holds
 * no list they point into and does not check that they agree.
 */
package com.ralnoto.v380.entities;

import java.util.List;

/**
 * A moment of a recording at which the AI detected something, with the tags found there.
 */
public class AiTagInfo {
    /**
     * aiTimestamp and aiTime are set separately; the class does not derive one from the other.
     */
    private long aiTimestamp;
    private int recID;
    /**
     * Stored and returned as the same reference, so changes made to the list through getAiTag or
     * by the setter's caller show up here.
     */
    private List<String> aiTag;
    private int playStatus;
    /**
     * Like the two indices below, this can be set to any int, including negatives; no range is
     * enforced.
     */
    private int detectionTimeIndex;
    private int periodListIndex;
    private int periodIndex;
    private String periodTitle;
    private String aiTime;

    public long getAiTimestamp() {
        return aiTimestamp;
    }

    public void setAiTimestamp(long aiTimestamp) {
        this.aiTimestamp = aiTimestamp;
    }

    public int getRecID() {
        return recID;
    }

    public void setRecID(int recID) {
        this.recID = recID;
    }

    public List<String> getAiTag() {
        return aiTag;
    }

    public void setAiTag(List<String> aiTag) {
        this.aiTag = aiTag;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public int getDetectionTimeIndex() {
        return detectionTimeIndex;
    }

    public void setDetectionTimeIndex(int detectionTimeIndex) {
        this.detectionTimeIndex = detectionTimeIndex;
    }

    public int getPeriodListIndex() {
        return periodListIndex;
    }

    public void setPeriodListIndex(int periodListIndex) {
        this.periodListIndex = periodListIndex;
    }

    public int getPeriodIndex() {
        return periodIndex;
    }

    public void setPeriodIndex(int periodIndex) {
        this.periodIndex = periodIndex;
    }

    public String getPeriodTitle() {
        return periodTitle;
    }

    public void setPeriodTitle(String periodTitle) {
        this.periodTitle = periodTitle;
    }

    public String getAiTime() {
        return aiTime;
    }

    public void setAiTime(String aiTime) {
        this.aiTime = aiTime;
    }
}
