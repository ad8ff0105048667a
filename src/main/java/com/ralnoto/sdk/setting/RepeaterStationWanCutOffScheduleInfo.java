/*
 * Holds a repeater station's internet cut-off schedule (an enable flag, start and end times kept
 * as strings, and a week value) and moves it across Android parcels as one Gson JSON string.
 * writeToParcel and CREATOR both go through Gson, so the parcel form is the object's JSON and each
 * field is matched by name when read back.
 */
package com.ralnoto.sdk.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * When a repeater station cuts its internet link: on or off, start and end time of day and week days.
 */
public class RepeaterStationWanCutOffScheduleInfo implements Parcelable {
    private int enable;
    private String startTime;
    private String endTime;
    private int week;

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    /** Parcelled as its JSON. */
    public static final Creator<RepeaterStationWanCutOffScheduleInfo> CREATOR = new Creator<RepeaterStationWanCutOffScheduleInfo>() {
        @Override
        public RepeaterStationWanCutOffScheduleInfo createFromParcel(Parcel in) {
            // A new Gson is built for each call. JSON fields that are missing keep their defaults:
            // 0 for the ints and null for the strings.
            return new Gson().fromJson(in.readString(), RepeaterStationWanCutOffScheduleInfo.class);
        }

        @Override
        public RepeaterStationWanCutOffScheduleInfo[] newArray(int size) {
            return new RepeaterStationWanCutOffScheduleInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }
}
