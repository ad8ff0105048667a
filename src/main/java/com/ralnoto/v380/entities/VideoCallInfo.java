/*
 * Carries one call event that Gson parses from JSON and that Android passes between components as
 * a Parcelable. Gson fills action, callId and tms, the first two under the keys "act" and
 * "callid". Gson skips the two transient flags, but the parcel writes them, so they survive
 * parceling yet never come from the message.
 */
package com.ralnoto.v380.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A video call a camera places, as its MQTT message's "args" carry it: action 1 calls, any other
 * ends the call; tms is the camera's time of the call. did and timeStamp are set on receipt.
 */
public class VideoCallInfo implements Parcelable {
    @SerializedName("act")
    private int action;
    @SerializedName("callid")
    private long callId;
    /**
     * tms has no setter, so only JSON parsing or the parcel constructor fill it.
     */
    private long tms;
    private String did;
    private long timeStamp;
    private transient boolean handling;
    private transient boolean needHangUp;

    public VideoCallInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, long, long, string, long, then two
     * flag bytes. Changing one side alone misreads every later field.
     */
    protected VideoCallInfo(Parcel in) {
        action = in.readInt();
        callId = in.readLong();
        tms = in.readLong();
        did = in.readString();
        timeStamp = in.readLong();
        handling = in.readByte() != 0;
        needHangUp = in.readByte() != 0;
    }

    public static final Creator<VideoCallInfo> CREATOR = new Creator<VideoCallInfo>() {
        @Override
        public VideoCallInfo createFromParcel(Parcel in) {
            return new VideoCallInfo(in);
        }

        @Override
        public VideoCallInfo[] newArray(int size) {
            return new VideoCallInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(action);
        dest.writeLong(callId);
        dest.writeLong(tms);
        dest.writeString(did);
        dest.writeLong(timeStamp);
        // Each boolean goes as one byte, 1 for true, and is read back as true when non-zero.
        dest.writeByte((byte) (handling ? 1 : 0));
        dest.writeByte((byte) (needHangUp ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public long getCallId() {
        return callId;
    }

    public void setCallId(long callId) {
        this.callId = callId;
    }

    public long gettms() {
        return tms;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isHandling() {
        return handling;
    }

    public void setHandling(boolean handling) {
        this.handling = handling;
    }

    public boolean isNeedHangUp() {
        return needHangUp;
    }

    public void setNeedHangUp(boolean needHangUp) {
        this.needHangUp = needHangUp;
    }

    @Override
    public String toString() {
        // Leaves out timeStamp and the two transient flags.
        return "VideoCallInfo{action=" + action + ", callId=" + callId + ", tms=" + tms + ", did=" + did + "}";
    }
}
