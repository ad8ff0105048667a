package com.ralnoto.sdk.objects;

/**
 * A device found by a LAN search: the device (id, address, platform) with its bind state and
 * special type.
 */
public class DeviceAsSearch extends DeviceInfo {
    private int bindState;
    private int specDevType;

    public int getBindState() {
        return bindState;
    }

    public void setBindState(int bindState) {
        this.bindState = bindState;
    }

    public int getSpecDevType() {
        return specDevType;
    }

    public void setSpecDevType(int specDevType) {
        this.specDevType = specDevType;
    }

    @Override
    public String toString() {
        return "DeviceAsSearch{nDevID=" + getnDevID() + ", strIP=" + getStrIP() + ", platformType=" + getPlatformType() + ", bindState=" + bindState + "}";
    }

}
