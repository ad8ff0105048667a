/*
 * Holds one device a repeater station serves (id, MAC address and name) and moves it across
 * Android parcels as a single Gson JSON string. writeToParcel writes that string, and CREATOR
 * parses it back into a new instance, matching each field by name.
 */
package com.ralnoto.sdk.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A device a repeater station serves: its id and MAC address.
 */
public class RepeaterStationDeviceInfo implements Parcelable {
    private int did;
    private String mac;
    private String name;

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Parcelled as its JSON. */
    public static final Creator<RepeaterStationDeviceInfo> CREATOR = new Creator<RepeaterStationDeviceInfo>() {
        @Override
        public RepeaterStationDeviceInfo createFromParcel(Parcel in) {
            // A null string from the parcel makes Gson return null instead of an instance.
            return new Gson().fromJson(in.readString(), RepeaterStationDeviceInfo.class);
        }

        @Override
        public RepeaterStationDeviceInfo[] newArray(int size) {
            return new RepeaterStationDeviceInfo[size];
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
