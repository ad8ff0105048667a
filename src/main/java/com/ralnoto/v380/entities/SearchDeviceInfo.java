/*
 * Wraps one found device from one of three sources so a single list can hold them all. The
 * constructor used decides which source fields are set: the access-point and LAN constructors fill
 * nearbyDeviceInfo and deviceInfo, and the Bluetooth one fills only bleDevice. getDeviceStrId then
 * reads whichever source is non-null, in a fixed order, to give each entry one ID string.
 */
package com.ralnoto.v380.entities;

import android.bluetooth.BluetoothDevice;

import com.ralnoto.sdk.objects.DeviceAsSearch;
import com.ralnoto.v380.ui.nearbydevice.NearbyDeviceInfo;
import com.ralnoto.v380.utils.ble.BluetoothUtils;

/**
 * One entry of the nearby-device list: type 1 an access point (nearbyDeviceInfo), 2 a LAN search
 * hit (deviceInfo), 3 a Bluetooth device (bleDevice). getDeviceStrId gives the numeric device ID as text.
 */
public class SearchDeviceInfo {
    /**
     * type is stored as given and never checked against which source fields are set;
     * getDeviceStrId goes by null checks, not by type.
     */
    private int type;
    private NearbyDeviceInfo nearbyDeviceInfo;
    private DeviceAsSearch deviceInfo;
    private BluetoothDevice bleDevice;
    private boolean isRepeater;

    public SearchDeviceInfo(int type, NearbyDeviceInfo nearbyDeviceInfo, DeviceAsSearch deviceInfo) {
        // Delegates with isRepeater false.
        this(type, nearbyDeviceInfo, deviceInfo, false);
    }

    public SearchDeviceInfo(int type, NearbyDeviceInfo nearbyDeviceInfo, DeviceAsSearch deviceInfo, boolean isRepeater) {
        this.type = type;
        this.nearbyDeviceInfo = nearbyDeviceInfo;
        this.deviceInfo = deviceInfo;
        this.isRepeater = isRepeater;
    }

    /**
     * nearbyDeviceInfo and deviceInfo stay null, so getDeviceStrId reaches its Bluetooth branch.
     */
    public SearchDeviceInfo(int type, BluetoothDevice bleDevice) {
        this.type = type;
        this.bleDevice = bleDevice;
    }

    public int getType() {
        return type;
    }

    public NearbyDeviceInfo getNearbyDeviceInfo() {
        return nearbyDeviceInfo;
    }

    public void setNearbyDeviceInfo(NearbyDeviceInfo nearbyDeviceInfo) {
        this.nearbyDeviceInfo = nearbyDeviceInfo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DeviceAsSearch getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceAsSearch deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public BluetoothDevice getBleDevice() {
        return bleDevice;
    }

    public boolean isRepeater() {
        return isRepeater;
    }

    public void setRepeater(boolean repeater) {
        isRepeater = repeater;
    }

    /** The device ID as text: from the LAN hit, the access point's name or the Bluetooth name. */
    public String getDeviceStrId() {
        // A LAN hit takes precedence even when an access point is also set.
        if (deviceInfo != null) {
            return String.valueOf(deviceInfo.getnDevID());
        }
        if (nearbyDeviceInfo != null) {
            // A device ID of 0 counts as unknown, so the ID is parsed from the access point's name
            // instead.
            return String.valueOf(nearbyDeviceInfo.getDeviceId() != 0 ? nearbyDeviceInfo.getDeviceId()
                    : com.ralnoto.sdk.tools.GlobalDefines.parseDeviceIDFormAPName(nearbyDeviceInfo.getName()));
        }
        // With no source set the result is an empty string, not null.
        return bleDevice != null ? String.valueOf(BluetoothUtils.getDeviceIdFromBleName(bleDevice)) : "";
    }
}
