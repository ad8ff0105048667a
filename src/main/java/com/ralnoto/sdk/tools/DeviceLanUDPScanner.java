package com.ralnoto.sdk.tools;

/**
 * The LAN search protocol and state shared by the device scanners.
 */
public final class DeviceLanUDPScanner {
    public static final String LAN_TAG = "LAN_SEARCH";

    /** The search protocol (0 the default); set together with the log-in protocol. */
    public static volatile int sSearchProtocol = 0;
    /** Set when the network changed, so the next search reads the phone's address again. */
    public static volatile boolean sNeedGetIPInfo = true;

    private DeviceLanUDPScanner() {
    }

    public static void changeDevLanSearchProtocol(int protocol) {
        sSearchProtocol = protocol;
    }

    public static void setNeedGetIPInfo() {
        sNeedGetIPInfo = true;
    }
}
