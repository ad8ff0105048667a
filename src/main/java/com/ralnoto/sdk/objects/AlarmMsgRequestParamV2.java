/*
 * Carries the parameters of an alarm-message query for the newer service, where token and uid take
 * the place of the usr, pwd and key fields of the older requests. All fields are plain mutable
 * values with no checks between them.
 */
package com.ralnoto.sdk.objects;

/**
 * A request for a device's alarm messages on the new alarm service (Gson names as it takes them).
 */
public class AlarmMsgRequestParamV2 {
    private String token;
    private int uid;
    private int did;
    private int type;
    private int count;
    /**
     * Gson takes the key from the field name, so this goes out as sTime even though the accessors
     * are spelled getsTime and setsTime.
     */
    private long sTime;
    private long eTime;
    /**
     * Stored and returned by reference, not copied.
     */
    private String[] filter_tag;
    private String filter_summary;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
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

    public long getsTime() {
        return sTime;
    }

    public void setsTime(long sTime) {
        this.sTime = sTime;
    }

    public long geteTime() {
        return eTime;
    }

    public void seteTime(long eTime) {
        this.eTime = eTime;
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
