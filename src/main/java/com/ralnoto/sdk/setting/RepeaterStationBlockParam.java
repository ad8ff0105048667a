package com.ralnoto.sdk.setting;

/**
 * A device to block (or unblock) on a repeater station: its id and MAC address.
 */
public class RepeaterStationBlockParam {
    public final int did;
    public final String mac;
    public final boolean unblock;

    public RepeaterStationBlockParam(int did, String mac, boolean unblock) {
        this.did = did;
        this.mac = mac;
        this.unblock = unblock;
    }
}
