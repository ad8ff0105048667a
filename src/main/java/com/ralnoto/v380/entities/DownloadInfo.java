package com.ralnoto.v380.entities;

import java.io.Serializable;

/**
 * A newer app version offered by the update check: its name, download address, version, size in
 * bytes, release date, release notes, how it must be taken (updateType 20 is forced), where the
 * address leads (urlType), how the offer is shown (tipsType) and the package's hash.
 */
public class DownloadInfo implements Serializable {
    private String name;
    private String url;
    private String version;
    private int size;
    private String date;
    private String description_cn;
    private String description_en;
    private int updateType;
    private int urlType;
    private int tipsType;
    private String packHash;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public int getSize() {
        return size;
    }

    public String getDate() {
        return date;
    }

    public String getDescription_cn() {
        return description_cn;
    }

    public String getDescription_en() {
        return description_en;
    }

    public int getUpdateType() {
        return updateType;
    }

    public int getUrlType() {
        return urlType;
    }

    public int getTipsType() {
        return tipsType;
    }

    public String getPackHash() {
        return packHash;
    }

    @Override
    public String toString() {
        return "DownloadInfo{name=" + name + ", url=" + url + ", version=" + version + ", size=" + size
                + ", updateType=" + updateType + "}";
    }
}
