/*
 * Mutable holder for the inputs to a query for a device's recordings. It carries account
 * credentials, device and channel, date, host, paging and type, plus the device's S3 info and the
 * bucket configurations for the date. Every field is a plain get and set pair with no checks, so
 * callers must set whatever the query needs. Unset ints read 0 and unset objects read null.
 */
package com.ralnoto.v380.entities.network;

import com.ralnoto.sdk.json.S3TokenJsonParse;
import com.ralnoto.v380.entities.DeviceS3Info;

import java.util.List;

/**
 * A query for the cloud recordings of a device on a date.
 */
public class UCloudRecRequest {
    private String userToken;
    private int userId;
    private int deviceID;
    private int channel;
    /**
     * The date is kept as a String in whatever format the caller sets; this class never parses it.
     */
    private String date;
    private String host;
    /**
     * page and pageSize default to 0 when not set, and nothing here validates them or turns them
     * into offsets.
     */
    private int page;
    private int pageSize;
    private int type;
    private DeviceS3Info deviceS3Info;
    /**
     * Stored as given by setDateBucketConfigList, so the caller's list and this request share one
     * object.
     */
    private List<S3TokenJsonParse.BucketConfig> dateBucketConfigList;

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DeviceS3Info getDeviceS3Info() {
        return deviceS3Info;
    }

    public void setDeviceS3Info(DeviceS3Info deviceS3Info) {
        this.deviceS3Info = deviceS3Info;
    }

    public List<S3TokenJsonParse.BucketConfig> getDateBucketConfigList() {
        return dateBucketConfigList;
    }

    public void setDateBucketConfigList(List<S3TokenJsonParse.BucketConfig> dateBucketConfigList) {
        this.dateBucketConfigList = dateBucketConfigList;
    }
}
