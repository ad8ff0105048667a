/*
 * Couples a query result code with the parsed binding-status reply. The constructor sets both
 * together, but the setters replace each one on its own, so this class does not keep them
 * consistent.
 */
package com.ralnoto.v380.entities;

import com.ralnoto.v380.json.DeviceBindingStatus2Parse;

/**
 * The last AI alarm service query of a device: result (1 answered, negative failed) and the reply.
 */
public class DeviceAiAlarmServiceInfo {
    private int result;
    /**
     * Held by reference as given. Nothing links it to result, so a reader should look at result
     * before trusting it.
     */
    private DeviceBindingStatus2Parse deviceBindingStatus;

    public DeviceAiAlarmServiceInfo(int result, DeviceBindingStatus2Parse deviceBindingStatus) {
        this.result = result;
        this.deviceBindingStatus = deviceBindingStatus;
    }

    @Override
    public String toString() {
        // Concatenation prints the reply through its own toString, or the text "null" when it is
        // unset.
        return "DeviceAiAlarmServiceInfo{result=" + result + ", deviceBindingStatus=" + deviceBindingStatus + "}";
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public DeviceBindingStatus2Parse getDeviceBindingStatus() {
        return deviceBindingStatus;
    }

    public void setDeviceBindingStatus(DeviceBindingStatus2Parse deviceBindingStatus) {
        this.deviceBindingStatus = deviceBindingStatus;
    }
}
