package com.ralnoto.sdk.tools;

/**
 * The phone's current network: whether it is connected, Wi-Fi or mobile, and the mobile kind.
 */
public class ConnectNetworkInfo {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    public boolean connected;
    public boolean wifi;
    /** The mobile network generation (2, 3, 4, 5), 0 if not known. */
    public int mobileGeneration;

    /** The network type code the media library reports: 0 none, 1 Wi-Fi, 2x mobile of generation x. */
    public int getNetworkDetail(ConnectNetworkInfo info) {
        if (info == null || !info.connected) {
            return NETWORK_NONE;
        }
        if (info.wifi) {
            return NETWORK_WIFI;
        }
        return NETWORK_MOBILE * 10 + info.mobileGeneration;
    }
}
