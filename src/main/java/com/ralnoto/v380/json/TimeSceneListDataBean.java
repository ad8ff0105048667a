package com.ralnoto.v380.json;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One time-album scene of a device as the server lists it: its id, the account (uid) and device
 * (did) it belongs to, how many frames it holds and their total size in bytes.
 */
public class TimeSceneListDataBean implements Parcelable {
    private String id;
    private int uid;
    private int did;
    private int frame;
    private long size;

    public TimeSceneListDataBean() {
    }

    protected TimeSceneListDataBean(Parcel in) {
        id = in.readString();
        uid = in.readInt();
        did = in.readInt();
        frame = in.readInt();
        size = in.readLong();
    }

    public static final Creator<TimeSceneListDataBean> CREATOR = new Creator<TimeSceneListDataBean>() {
        @Override
        public TimeSceneListDataBean createFromParcel(Parcel in) {
            return new TimeSceneListDataBean(in);
        }

        @Override
        public TimeSceneListDataBean[] newArray(int size) {
            return new TimeSceneListDataBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(uid);
        dest.writeInt(did);
        dest.writeInt(frame);
        dest.writeLong(size);
    }

    public String getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public int getDid() {
        return did;
    }

    public int getFrame() {
        return frame;
    }

    public long getSize() {
        return size;
    }
}
