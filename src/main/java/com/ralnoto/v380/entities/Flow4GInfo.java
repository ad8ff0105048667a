package com.ralnoto.v380.entities;

/**
 * A 4G device whose data plan is running out, as the flow-not-enough dialog lists it: the device,
 * its SIM card (ICCID) and whether the card is recharged overseas (1) or at home (0).
 */
public class Flow4GInfo {
    private final int deviceID;
    private final String iccID;
    private final int overseas;

    public Flow4GInfo(int deviceID, String iccID, int overseas) {
        this.deviceID = deviceID;
        this.iccID = iccID;
        this.overseas = overseas;
    }

    public int getDeviceID() {
        return deviceID;
    }

    public String getIccID() {
        return iccID;
    }

    public int isOverseas() {
        return overseas;
    }
}
