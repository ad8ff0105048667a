/* Stand-in for the renamed ad SDK (com.brilano.sdk, not served): receives the device ids the SDK's test mode uses, as JSON. */
package com.brilano.sdk.core.api;

public interface DeviceInfoCallback {
    void deviceInfo(String deviceInfo);
}
