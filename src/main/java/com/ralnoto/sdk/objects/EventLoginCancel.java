/*
 * Carries a login-cancel report in public final fields that the constructor sets once; toString
 * prints all six fields.
 */
package com.ralnoto.sdk.objects;

/**
 * A report that a device log-in was given up, tied to its click event.
 */
public class EventLoginCancel {
    public final int ectx;
    public final int did;
    public final boolean is4g;
    public final boolean isIoT;
    public final boolean isLan;
    public final int p2pId;

    /**
     * Unlike EventLoginClick, every field here is final, so a report cannot change after it is
     * built.
     */
    public EventLoginCancel(int ectx, int did, boolean is4g, boolean isIoT, boolean isLan, int p2pId) {
        this.ectx = ectx;
        this.did = did;
        this.is4g = is4g;
        this.isIoT = isIoT;
        this.isLan = isLan;
        this.p2pId = p2pId;
    }

    @Override
    public String toString() {
        return "EventLoginCancel{ectx=" + ectx + ", did=" + did + ", is4g=" + is4g + ", isIoT=" + isIoT + ", isLan=" + isLan + ", p2pId=" + p2pId + "}";
    }
}
