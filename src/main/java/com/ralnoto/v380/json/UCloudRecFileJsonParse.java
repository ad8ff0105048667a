/*
 * Holds one listing of cloud recordings: a result code, a key string and a list of DataBean
 * recordings. Only DataBean is Parcelable, so a single recording can go into an Intent or Bundle
 * while the listing object cannot. DataBean's Parcel constructor and writeToParcel must move the
 * same 18 values in the same order.
 */
package com.ralnoto.v380.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The reply listing the cloud recordings of a device on a date.
 */
public class UCloudRecFileJsonParse {
    private int result;
    /**
     * key belongs to the whole listing rather than to one recording; each DataBean has its own
     * share_key besides.
     */
    private String key;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Parcelable {
        private int id;
        private int user_id;
        private int device_id;
        private int channel;
        private int date;
        private int time;
        private int rec_time_length;
        private int cam_type;
        private int pano_center_x;
        private int pano_center_y;
        private int pano_radius;
        private int rec_type;
        private int bucket_index;
        private String file_name;
        /**
         * rec_time and server_time sit after file_name in the Parcel order, not next to time.
         */
        private int rec_time;
        private int server_time;
        private String image_link;
        private String share_key;

        /**
         * Leaves every field at zero or null, ready for a parser or the setters to fill.
         */
        public DataBean() {
        }

        /**
         * Reads back in exactly the order writeToParcel wrote: 13 ints, file_name, two more ints,
         * then image_link and share_key. A Parcel keeps no names, so swapping two int reads would
         * go unnoticed. For example, swapping date and time would silently put a recording's time
         * into date. Any new field needs the same slot in both methods.
         */
        protected DataBean(Parcel in) {
            id = in.readInt();
            user_id = in.readInt();
            device_id = in.readInt();
            channel = in.readInt();
            date = in.readInt();
            time = in.readInt();
            rec_time_length = in.readInt();
            cam_type = in.readInt();
            pano_center_x = in.readInt();
            pano_center_y = in.readInt();
            pano_radius = in.readInt();
            rec_type = in.readInt();
            bucket_index = in.readInt();
            file_name = in.readString();
            rec_time = in.readInt();
            server_time = in.readInt();
            image_link = in.readString();
            share_key = in.readString();
        }

        /**
         * Android rebuilds a DataBean from a Parcel through this field, which must stay public,
         * static and named CREATOR. newArray lets a Parcel produce a typed DataBean[].
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        /**
         * flags are not consulted, and every field is written whatever it holds. A null string
         * goes through writeString and comes back as null from readString.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(user_id);
            dest.writeInt(device_id);
            dest.writeInt(channel);
            dest.writeInt(date);
            dest.writeInt(time);
            dest.writeInt(rec_time_length);
            dest.writeInt(cam_type);
            dest.writeInt(pano_center_x);
            dest.writeInt(pano_center_y);
            dest.writeInt(pano_radius);
            dest.writeInt(rec_type);
            dest.writeInt(bucket_index);
            dest.writeString(file_name);
            dest.writeInt(rec_time);
            dest.writeInt(server_time);
            dest.writeString(image_link);
            dest.writeString(share_key);
        }

        /**
         * 0 declares that the contents hold no file descriptors, which matches the ints and
         * strings that writeToParcel writes.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getDevice_id() {
            return device_id;
        }

        public void setDevice_id(int device_id) {
            this.device_id = device_id;
        }

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public int getDate() {
            return date;
        }

        public void setDate(int date) {
            this.date = date;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public int getRec_time_length() {
            return rec_time_length;
        }

        public void setRec_time_length(int rec_time_length) {
            this.rec_time_length = rec_time_length;
        }

        public int getCam_type() {
            return cam_type;
        }

        public void setCam_type(int cam_type) {
            this.cam_type = cam_type;
        }

        public int getPano_center_x() {
            return pano_center_x;
        }

        public void setPano_center_x(int pano_center_x) {
            this.pano_center_x = pano_center_x;
        }

        public int getPano_center_y() {
            return pano_center_y;
        }

        public void setPano_center_y(int pano_center_y) {
            this.pano_center_y = pano_center_y;
        }

        public int getPano_radius() {
            return pano_radius;
        }

        public void setPano_radius(int pano_radius) {
            this.pano_radius = pano_radius;
        }

        public int getRec_type() {
            return rec_type;
        }

        public void setRec_type(int rec_type) {
            this.rec_type = rec_type;
        }

        public int getBucket_index() {
            return bucket_index;
        }

        public void setBucket_index(int bucket_index) {
            this.bucket_index = bucket_index;
        }

        public String getFile_name() {
            return file_name;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public int getRec_time() {
            return rec_time;
        }

        public void setRec_time(int rec_time) {
            this.rec_time = rec_time;
        }

        public int getServer_time() {
            return server_time;
        }

        public void setServer_time(int server_time) {
            this.server_time = server_time;
        }

        public String getImage_link() {
            return image_link;
        }

        public void setImage_link(String image_link) {
            this.image_link = image_link;
        }

        public String getShare_key() {
            return share_key;
        }

        public void setShare_key(String share_key) {
            this.share_key = share_key;
        }
    }
}
