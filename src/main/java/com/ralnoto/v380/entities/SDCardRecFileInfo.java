/*
 * Mutable row model for the memory-card replay list. It wraps the camera's RecordVideoInfo and
 * adds times, display texts, play and download state, and AI tags, all filled by setters. Nothing
 * is computed here, and each getter returns exactly what was last set. Values such as duration and
 * endTime are therefore not kept consistent with each other. A new instance starts with download
 * status 2 and progress 0.
 */
package com.ralnoto.v380.entities;

import com.ralnoto.sdk.objects.RecordVideoInfo;

import java.util.List;

/**
 * A recording on the camera's memory card as the replay list shows it.
 */
public class SDCardRecFileInfo {
    private RecordVideoInfo recordVideoInfo;
    /**
     * Kept apart from startTime, so the start shown in the list and the file's own start can
     * differ.
     */
    private long realFileStartTime;
    private long startTime;
    private long endTime;
    /**
     * Stored, not derived. For example, a start of 1000 and an end of 4000 do not make this 3000
     * unless a caller sets it so.
     */
    private long duration;
    private int period;
    /**
     * The four title strings are ready-made display texts, and each stays null until it is set.
     */
    private String periodTitle;
    private String timeTitle;
    private String durationTitle;
    private String downloadTitle;
    /**
     * Starts at 0. Its other values come only from callers.
     */
    private int playStatus;
    /** 2 not downloaded, 0 or -2 downloading, 1 downloaded, -1 failed. */
    private int downloadStatus = 2;
    /**
     * Starts at 0 and does not reset when downloadStatus changes, so a caller moving between
     * states has to set both.
     */
    private int downloadProgress;
    /**
     * The plain string tags and the AiTagInfo objects are set separately. Either list may be null
     * while the other is filled.
     */
    private List<String> aiTag;
    private List<AiTagInfo> aiTagInfoList;

    public RecordVideoInfo getRecordVideoInfo() {
        return recordVideoInfo;
    }

    public void setRecordVideoInfo(RecordVideoInfo recordVideoInfo) {
        this.recordVideoInfo = recordVideoInfo;
    }

    public long getRealFileStartTime() {
        return realFileStartTime;
    }

    public void setRealFileStartTime(long realFileStartTime) {
        this.realFileStartTime = realFileStartTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getPeriodTitle() {
        return periodTitle;
    }

    public void setPeriodTitle(String periodTitle) {
        this.periodTitle = periodTitle;
    }

    public String getTimeTitle() {
        return timeTitle;
    }

    public void setTimeTitle(String timeTitle) {
        this.timeTitle = timeTitle;
    }

    public String getDurationTitle() {
        return durationTitle;
    }

    public void setDurationTitle(String durationTitle) {
        this.durationTitle = durationTitle;
    }

    public String getDownloadTitle() {
        return downloadTitle;
    }

    public void setDownloadTitle(String downloadTitle) {
        this.downloadTitle = downloadTitle;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public List<String> getAiTag() {
        return aiTag;
    }

    public void setAiTag(List<String> aiTag) {
        this.aiTag = aiTag;
    }

    public List<AiTagInfo> getAiTagInfoList() {
        return aiTagInfoList;
    }

    public void setAiTagInfoList(List<AiTagInfo> aiTagInfoList) {
        this.aiTagInfoList = aiTagInfoList;
    }
}
