package com.ralnoto.v380.entities.network;

import com.ralnoto.v380.entities.DemoVideoInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The course page's reply: result 0 on success, the list's current version and language, and the
 * demo videos.
 */
public class VideoSquareDataResponse implements Serializable {
    private int result;
    private int now_ver_id;
    private String language;
    private List<DemoVideoInfo> devices;

    public int getResult() {
        return result;
    }

    public int getNow_ver_id() {
        return now_ver_id;
    }

    public String getLanguage() {
        return language;
    }

    public List<DemoVideoInfo> getDevices() {
        return devices;
    }

    @Override
    public String toString() {
        return "VideoSquareDataResponse{result=" + result + ", now_ver_id=" + now_ver_id + ", language=" + language
                + ", devices=" + devices + "}";
    }
}
