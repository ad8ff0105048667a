/*
 * Carries one plan between screens as a Parcelable. writeToParcel writes service_id, introduction,
 * begin_time, end_time and record_save_day in that order, and the Parcel constructor reads them
 * back in the same order. The no-argument constructor leaves every field at 0 or null, and the
 * class has no setters.
 */
package com.ralnoto.v380.json;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cloud-storage plan as another screen hands it to CloudStorageActivity (view type 3) to
 * pick the device it is bound to.
 */
public class CloudStoragePlanJsonParse implements Parcelable {
    private int service_id;
    private String introduction;
    private String begin_time;
    private String end_time;
    private int record_save_day;

    public CloudStoragePlanJsonParse() {
    }

    /**
     * Reads must follow writeToParcel exactly (an int, three strings, an int); a new field must go
     * at the same position in both, or every later value is read wrongly.
     */
    protected CloudStoragePlanJsonParse(Parcel in) {
        service_id = in.readInt();
        introduction = in.readString();
        begin_time = in.readString();
        end_time = in.readString();
        record_save_day = in.readInt();
    }

    /**
     * Android finds this static CREATOR by name to rebuild the object from a parcel; newArray only
     * allocates an empty array of the given size.
     */
    public static final Creator<CloudStoragePlanJsonParse> CREATOR = new Creator<CloudStoragePlanJsonParse>() {
        @Override
        public CloudStoragePlanJsonParse createFromParcel(Parcel in) {
            return new CloudStoragePlanJsonParse(in);
        }

        @Override
        public CloudStoragePlanJsonParse[] newArray(int size) {
            return new CloudStoragePlanJsonParse[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(service_id);
        dest.writeString(introduction);
        dest.writeString(begin_time);
        dest.writeString(end_time);
        dest.writeInt(record_save_day);
    }

    public int getService_id() {
        return service_id;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getRecord_save_day() {
        return record_save_day;
    }
}
