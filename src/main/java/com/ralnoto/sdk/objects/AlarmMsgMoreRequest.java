/*
 * Carries the parameters of a query for a device's older alarm messages between stime and etime,
 * as plain mutable fields with getters and setters. The fields match the latest-message request
 * except that ftime gives way to the stime and etime pair. Nothing here checks that stime comes
 * before etime.
 */
package com.ralnoto.sdk.objects;

/**
 * A request for a device's older alarm messages in a time range (Gson names as the alarm server takes them).
 */
public class AlarmMsgMoreRequest {
    /**
     * Field names serve as the JSON keys Gson writes, so a rename changes the request.
     */
    private int did;
    private String usr;
    private String pwd;
    private String key;
    private int type;
    private int count;
    private long stime;
    private long etime;
    /**
     * Held by reference, so later edits to the array passed to setFilter_tag show up here.
     */
    private String[] filter_tag;
    private String filter_summary;

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public String getUsr() {
        return usr;
    }

    public void setUsr(String usr) {
        this.usr = usr;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getStime() {
        return stime;
    }

    public void setStime(long stime) {
        this.stime = stime;
    }

    public long getEtime() {
        return etime;
    }

    public void setEtime(long etime) {
        this.etime = etime;
    }

    public String[] getFilter_tag() {
        return filter_tag;
    }

    public void setFilter_tag(String[] filter_tag) {
        this.filter_tag = filter_tag;
    }

    public String getFilter_summary() {
        return filter_summary;
    }

    public void setFilter_summary(String filter_summary) {
        this.filter_summary = filter_summary;
    }
}
