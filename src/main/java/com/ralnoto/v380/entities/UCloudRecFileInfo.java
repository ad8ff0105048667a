/*
 * Gathers, for one cloud recording, the parsed record, the storage bucket config, object keys for
 * its thumbnail, playlist and slices, its times and time-zone values, display titles, and the
 * row's selection, play and download state. Every field is set and read through plain accessors
 * with no checks or derived values, so the object holds only what callers put in. The one non-zero
 * default is downloadStatus.
 */
package com.ralnoto.v380.entities;

import com.ralnoto.sdk.json.S3RecListJsonParse;
import com.ralnoto.sdk.json.S3TokenJsonParse;
import com.ralnoto.v380.json.UCloudRecFileJsonParse;

import java.util.List;

/**
 * A cloud recording as the replay list shows it.
 */
public class UCloudRecFileInfo {
    /**
     * position is stored as given; nothing here updates it when the list it indexes changes.
     */
    private int position;
    private UCloudRecFileJsonParse.DataBean dataBean;
    private S3TokenJsonParse.BucketConfig bucketConfig;
    /**
     * thumbKey, keyPrefix and m3u8Key are kept apart from bucketConfig; this class doesn't join
     * them into any address.
     */
    private String thumbKey;
    private String keyPrefix;
    private List<S3RecListJsonParse.SliceInf> sliceInfoList;
    private String m3u8Key;
    /**
     * timeZoneOffset and dst are stored next to startTime and endTime but never applied to them
     * here.
     */
    private int timeZoneOffset;
    private int dst;
    /**
     * selectStatus and playStatus have no defined values in this class and start at 0.
     */
    private int selectStatus;
    private long startTime;
    private long endTime;
    private int period;
    /**
     * The title strings are held ready for display; nothing here recomputes them when the times
     * change.
     */
    private String periodTitle;
    private String timeTitle;
    private String durationTitle;
    private String downloadTitle;
    private int playStatus;
    /** 2 not downloaded, 0, -2 or 3 downloading, 1 downloaded, -1 failed. */
    private int downloadStatus = 2;
    /**
     * downloadProgress is set on its own; changing downloadStatus neither resets nor checks it.
     */
    private int downloadProgress;
    /**
     * aiTag and aiTagInfoList are separate lists; nothing here keeps them in step, and both are
     * null until set.
     */
    private List<String> aiTag;
    private List<AiTagInfo> aiTagInfoList;

    @Override
    public String toString() {
        // Prints only position, the times, period and the two status values; keys, bucket config,
        // titles and lists are left out.
        return "UCloudRecFileInfo{position=" + position + ", startTime=" + startTime + ", endTime=" + endTime
                + ", period=" + period + ", playStatus=" + playStatus + ", downloadStatus=" + downloadStatus + "}";
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public UCloudRecFileJsonParse.DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(UCloudRecFileJsonParse.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public S3TokenJsonParse.BucketConfig getBucketConfig() {
        return bucketConfig;
    }

    public void setBucketConfig(S3TokenJsonParse.BucketConfig bucketConfig) {
        this.bucketConfig = bucketConfig;
    }

    public String getThumbKey() {
        return thumbKey;
    }

    public void setThumbKey(String thumbKey) {
        this.thumbKey = thumbKey;
    }

    public String getKeyPrefix() {
        return keyPrefix;
    }

    public void setKeyPrefix(String keyPrefix) {
        this.keyPrefix = keyPrefix;
    }

    public List<S3RecListJsonParse.SliceInf> getSliceInfoList() {
        return sliceInfoList;
    }

    public void setSliceInfoList(List<S3RecListJsonParse.SliceInf> sliceInfoList) {
        this.sliceInfoList = sliceInfoList;
    }

    public String getM3u8Key() {
        return m3u8Key;
    }

    public void setM3u8Key(String m3u8Key) {
        this.m3u8Key = m3u8Key;
    }

    public int getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public void setTimeZoneOffset(int timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    public int getDst() {
        return dst;
    }

    public void setDst(int dst) {
        this.dst = dst;
    }

    public int getSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(int selectStatus) {
        this.selectStatus = selectStatus;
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
