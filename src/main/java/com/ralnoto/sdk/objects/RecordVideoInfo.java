/*
 * Gathers a recording's file fields (name, id, size, state, start and end time of day, length,
 * download progress), an optional RecSegment and a public nFileSource into one object for listing.
 * getFileTimestamp derives a single timestamp from the segment's start time, and items without a
 * segment all report 0.
 */
package com.ralnoto.sdk.objects;

/**
 * A recording as the player lists it: the file fields and, for segment recordings, its segment.
 */
public class RecordVideoInfo {
    /**
     * Null when the recording has no segment; getFileTimestamp then falls back to 0.
     */
    private RecSegment recSegment;
    private String strFileName;
    private int nFileDownloadProgress;
    private int nFileID;
    private int nFileSize;
    private int nFileState;
    /**
     * Hour, minute and second are held separately, as callers set them; nothing here checks their
     * ranges.
     */
    private int uEndHour;
    private int uEndMin;
    private int uEndSec;
    private int uFileTimeLen;
    private int uStartHour;
    private int uStartMin;
    private int uStartSec;
    /**
     * Public and without accessors, unlike the other fields, so callers read and write it
     * directly.
     */
    public int nFileSource;

    public RecSegment getRecSegment() {
        return recSegment;
    }

    public void setRecSegment(RecSegment recSegment) {
        this.recSegment = recSegment;
    }

    public String getStrFileName() {
        return strFileName;
    }

    public void setStrFileName(String strFileName) {
        this.strFileName = strFileName;
    }

    public int getnFileDownloadProgress() {
        return nFileDownloadProgress;
    }

    public void setnFileDownloadProgress(int nFileDownloadProgress) {
        this.nFileDownloadProgress = nFileDownloadProgress;
    }

    public int getnFileID() {
        return nFileID;
    }

    public void setnFileID(int nFileID) {
        this.nFileID = nFileID;
    }

    public int getnFileSize() {
        return nFileSize;
    }

    public void setnFileSize(int nFileSize) {
        this.nFileSize = nFileSize;
    }

    public int getnFileState() {
        return nFileState;
    }

    public void setnFileState(int nFileState) {
        this.nFileState = nFileState;
    }

    public int getuEndHour() {
        return uEndHour;
    }

    public void setuEndHour(int uEndHour) {
        this.uEndHour = uEndHour;
    }

    public int getuEndMin() {
        return uEndMin;
    }

    public void setuEndMin(int uEndMin) {
        this.uEndMin = uEndMin;
    }

    public int getuEndSec() {
        return uEndSec;
    }

    public void setuEndSec(int uEndSec) {
        this.uEndSec = uEndSec;
    }

    public int getuFileTimeLen() {
        return uFileTimeLen;
    }

    public void setuFileTimeLen(int uFileTimeLen) {
        this.uFileTimeLen = uFileTimeLen;
    }

    public int getuStartHour() {
        return uStartHour;
    }

    public void setuStartHour(int uStartHour) {
        this.uStartHour = uStartHour;
    }

    public int getuStartMin() {
        return uStartMin;
    }

    public void setuStartMin(int uStartMin) {
        this.uStartMin = uStartMin;
    }

    public int getuStartSec() {
        return uStartSec;
    }

    public void setuStartSec(int uStartSec) {
        this.uStartSec = uStartSec;
    }

    /** The start of the recording in epoch ms (its segment's start), 0 when it has no segment. */
    public long getFileTimestamp() {
        // Checks both the segment and its start time before dereferencing, so either being null
        // gives 0 instead of a NullPointerException. For example, a segment whose start NVTime
        // holds lTime 5000 gives 5000, while a segment with a null start gives 0.
        return recSegment != null && recSegment.getNvtStartTime() != null ? recSegment.getNvtStartTime().getlTime() : 0;
    }
}
