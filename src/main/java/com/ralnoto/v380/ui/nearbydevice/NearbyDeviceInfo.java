package com.ralnoto.v380.ui.nearbydevice;

import android.bluetooth.BluetoothDevice;
import android.net.wifi.ScanResult;

/**
 * A device found nearby (a camera's access point, a LAN hit) or listed for picking. connectType 1
 * is an access point, 3 a LAN-only access point the phone is joined to; a Bluetooth find carries
 * its device. In a device picker, select marks the ticked ones.
 */
public class NearbyDeviceInfo {
    private int deviceId;
    private String name;
    private ScanResult scanResult;
    private int connectType;
    private boolean select;
    private int groupId;
    private int allSort;
    private int groupSort;
    private BluetoothDevice mScanBleDevice;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public int getConnectType() {
        return connectType;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getAllSort() {
        return allSort;
    }

    public void setAllSort(int allSort) {
        this.allSort = allSort;
    }

    public int getGroupSort() {
        return groupSort;
    }

    public void setGroupSort(int groupSort) {
        this.groupSort = groupSort;
    }

    public BluetoothDevice getmScanBleDevice() {
        return mScanBleDevice;
    }

    public void setmScanBleDevice(BluetoothDevice scanBleDevice) {
        mScanBleDevice = scanBleDevice;
    }
}
