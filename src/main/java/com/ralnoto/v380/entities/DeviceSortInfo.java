package com.ralnoto.v380.entities;

/**
 * One device's place in a group's order, as sent (a JSON array of these) to the sort request.
 */
public class DeviceSortInfo {
    private String deviceid;
    private int group_id;
    private int sort;

    public DeviceSortInfo(String deviceid, int group_id, int sort) {
        this.deviceid = deviceid;
        this.group_id = group_id;
        this.sort = sort;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public int getGroup_id() {
        return group_id;
    }

    public int getSort() {
        return sort;
    }
}
