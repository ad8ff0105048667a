package com.ralnoto.sdk.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A firmware update offer for a device (Gson names as the OTA server sends them): the device, the
 * new version and whether it must be installed (upgrade 2) or may be (1).
 */
public class OtaInfo implements Parcelable {
    private int dev_id;
    private int version;
    private int upgrade;
    private String url;
    private String description;

    public OtaInfo() {
    }

    protected OtaInfo(Parcel in) {
        dev_id = in.readInt();
        version = in.readInt();
        upgrade = in.readInt();
        url = in.readString();
        description = in.readString();
    }

    public static final Creator<OtaInfo> CREATOR = new Creator<OtaInfo>() {
        @Override
        public OtaInfo createFromParcel(Parcel in) {
            return new OtaInfo(in);
        }

        @Override
        public OtaInfo[] newArray(int size) {
            return new OtaInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(dev_id);
        dest.writeInt(version);
        dest.writeInt(upgrade);
        dest.writeString(url);
        dest.writeString(description);
    }

    public int getDev_id() {
        return dev_id;
    }

    public int getVersion() {
        return version;
    }

    public int getUpgrade() {
        return upgrade;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }
}
