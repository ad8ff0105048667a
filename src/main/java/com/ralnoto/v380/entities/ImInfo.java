package com.ralnoto.v380.entities;

/** A customer-service chat the user can open: type 1 for a device of the account, 2 for another, and its device. */
public class ImInfo {
    private final int imType;
    private final ImDeviceInfo imDeviceInfo;

    public ImInfo(int imType, ImDeviceInfo imDeviceInfo) {
        this.imType = imType;
        this.imDeviceInfo = imDeviceInfo;
    }

    public int getImType() {
        return imType;
    }

    public ImDeviceInfo getImDeviceInfo() {
        return imDeviceInfo;
    }
}
