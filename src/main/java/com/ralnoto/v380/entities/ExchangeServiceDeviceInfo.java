package com.ralnoto.v380.entities;

import com.ralnoto.sdk.objects.DeviceInfo;

/** A camera offered as the target of an exchange code, and whether it is the picked one. */
public class ExchangeServiceDeviceInfo {
    private final DeviceInfo deviceInfo;
    private boolean selected;

    public ExchangeServiceDeviceInfo(DeviceInfo deviceInfo, boolean selected) {
        this.deviceInfo = deviceInfo;
        this.selected = selected;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
