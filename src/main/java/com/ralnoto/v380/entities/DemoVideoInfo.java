/*
 * Demo video entry that can move between Android components as a Parcelable and also through Java
 * serialization. The protected Parcel constructor reads the six fields in the same order
 * writeToParcel writes them: id, name, image, url, type, order. CREATOR hands that constructor to
 * Android for rebuilding single objects, and it also builds sized arrays.
 */
package com.ralnoto.v380.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One demo video of the course page: its id, name, cover image, video address, kind (2 a course,
 * anything else a demo camera) and its place in the list.
 */
public class DemoVideoInfo implements Parcelable, Serializable {
    private int id;
    private String name;
    private String image;
    private String url;
    private int type;
    private int order;

    public DemoVideoInfo() {
    }

    /**
     * The reads must match writeToParcel in order and type. A field added to only one side, or
     * added at a different position, shifts every later value into the wrong slot.
     */
    protected DemoVideoInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        image = in.readString();
        url = in.readString();
        type = in.readInt();
        order = in.readInt();
    }

    public static final Creator<DemoVideoInfo> CREATOR = new Creator<DemoVideoInfo>() {
        @Override
        public DemoVideoInfo createFromParcel(Parcel in) {
            return new DemoVideoInfo(in);
        }

        @Override
        public DemoVideoInfo[] newArray(int size) {
            return new DemoVideoInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor or another special parcel object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(url);
        dest.writeInt(type);
        dest.writeInt(order);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public String toString() {
        // Leaves out image and url, so log lines carry no addresses.
        return "DemoVideoInfo{id=" + id + ", name=" + name + ", type=" + type + ", order=" + order + "}";
    }
}
