/*
 * Mutable holder for deleting a device's recordings: a device id, a mode number, a host, and the
 * video ids as an org.json JSONArray, each set and read through plain accessors.
 */
package com.ralnoto.v380.entities.network;

import org.json.JSONArray;

/**
 * A request to delete cloud recordings of a device.
 */
public class UCloudRecDelete {
    private int deviceId;
    private int mode;
    private String host;
    /**
     * Keeps the very JSONArray passed to setVideoIds rather than a copy, and is null until then.
     */
    private JSONArray videoIds;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public JSONArray getVideoIds() {
        return videoIds;
    }

    public void setVideoIds(JSONArray videoIds) {
        this.videoIds = videoIds;
    }
}
