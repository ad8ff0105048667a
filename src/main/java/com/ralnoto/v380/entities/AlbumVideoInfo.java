/*
 * Mutable, Serializable description of one album video, so it can be passed as a Serializable
 * extra. It has only the implicit no-arg constructor, so fields hold 0, false or null until their
 * setters run.
 */
package com.ralnoto.v380.entities;

import java.io.Serializable;

/**
 * A video of the album (a recording or download the app saved), as the video list and player show it.
 * duration is in milliseconds; deviceID is the camera it came from.
 */
public class AlbumVideoInfo implements Serializable {
    /**
     * With no serialVersionUID declared, changing the fields of this class changes its computed
     * serialization id.
     */
    private int id;
    private long date;
    private long duration;
    private String displayName;
    private String thumbPath;
    private String filePath;
    private String deviceID;
    /**
     * Like select and showCheckBox, this boolean is serialized with the rest of the object.
     */
    private boolean fromAudio;
    private boolean select;
    private boolean showCheckBox;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setFromAudio(boolean fromAudio) {
        this.fromAudio = fromAudio;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }
}
