/*
 * Holds a repeater station's access-point name, password and channel as a plain bean that crosses
 * Android parcels as one JSON string. writeToParcel serializes the whole object with Gson, and
 * CREATOR reads that string back with Gson. The two must therefore stay in step, and any field
 * added here is carried along as long as Gson can map it by name.
 */
package com.ralnoto.sdk.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * The Wi-Fi access point a repeater station makes: name, password and channel.
 */
public class RepeaterStationAccessPointInfo implements Parcelable {
    private String ssid;
    private String password;
    private int channel;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /** Parcelled as its JSON. */
    public static final Creator<RepeaterStationAccessPointInfo> CREATOR = new Creator<RepeaterStationAccessPointInfo>() {
        @Override
        public RepeaterStationAccessPointInfo createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), RepeaterStationAccessPointInfo.class);
        }

        @Override
        public RepeaterStationAccessPointInfo[] newArray(int size) {
            return new RepeaterStationAccessPointInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson writes every non-transient field, the password included, into the parcel as text.
        dest.writeString(new Gson().toJson(this));
    }
}
