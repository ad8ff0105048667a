package com.ralnoto.v380.entities;

import android.net.wifi.ScanResult;

/** A Wi-Fi scan hit and whether it is a camera's access point (2) or a plain Wi-Fi (1). */
public class WifiScanInfo {
    private ScanResult scanResult;
    private int wifiType;

    public ScanResult getScanResult() {
        return scanResult;
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    public int getWifiType() {
        return wifiType;
    }

    public void setWifiType(int wifiType) {
        this.wifiType = wifiType;
    }
}
