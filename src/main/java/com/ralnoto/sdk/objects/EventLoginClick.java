package com.ralnoto.sdk.objects;

/**
 * A report that the user tapped a device to log in to it.
 */
public class EventLoginClick {
    public int did;
    public boolean is4g;
    public boolean isIoT;
    public boolean isLan;
    public int p2pId;

    @Override
    public String toString() {
        return "EventLoginClick{did=" + did + ", is4g=" + is4g + ", isIoT=" + isIoT + ", isLan=" + isLan + ", p2pId=" + p2pId + "}";
    }
}
