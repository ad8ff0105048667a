/*
 * Carries one recording file's fields with getters and setters, and makes the object Parcelable so
 * it can pass between Android components. Writing turns the whole object into a single Gson JSON
 * string, and reading parses that string back into a new instance. Both sides therefore match as
 * long as they agree on the field names.
 */
package com.ralnoto.sdk.objects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A recording file on the device: its id, name, size, state and start/end time of day.
 */
public class RecordFileInfo implements Parcelable {
    /**
     * Field names are the JSON keys used in the parcel; a key missing from the string leaves its
     * field at the default (null or 0) after reading.
     */
    private String strFileName;
    private int nFileDownloadProgress;
    private int nFileID;
    private int nFileSize;
    private int nFileState;
    private int uEndHour;
    private int uEndMin;
    private int uEndSec;
    private int uFileTimeLen;
    private int uStartHour;
    private int uStartMin;
    private int uStartSec;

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

    /** Parcelled as its JSON. */
    public static final Creator<RecordFileInfo> CREATOR = new Creator<RecordFileInfo>() {
        @Override
        public RecordFileInfo createFromParcel(Parcel in) {
            // Reads the one string written by writeToParcel; because Gson builds the object from
            // JSON, a newly added field is carried without touching this code.
            return new Gson().fromJson(in.readString(), RecordFileInfo.class);
        }

        @Override
        public RecordFileInfo[] newArray(int size) {
            return new RecordFileInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only a string and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes out as one string, so createFromParcel must read exactly one
        // string back; writing anything else here would break that pairing.
        dest.writeString(new Gson().toJson(this));
    }
}
