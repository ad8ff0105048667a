package com.ralnoto.sdk.tools;

import com.ralnoto.sdk.GlobalConfiguration;

/**
 * The vendor's HTTP service hosts the SDK calls. initialize() picks the international or the
 * domestic hosts; GlobalConfiguration's dynamic-assign settings override them per service.
 */
public final class HttpUtils {
    public static String IOT_HTTP_DISPATCH_PREFIX_NEW = "https://dispatch.vendor.example";
    public static String IOT_HTTP_PREFIX = "https://iot-api.vendor.example";
    public static String APP_HTTP_PREFIX = "https://app-api.vendor.example";

    private HttpUtils() {
    }

    public static void initialize() {
        if (GlobalConfiguration.sIsOpenInternationalConnect) {
            IOT_HTTP_DISPATCH_PREFIX_NEW = "https://dispatch-intl.vendor.example";
            IOT_HTTP_PREFIX = "https://iot-api-intl.vendor.example";
            APP_HTTP_PREFIX = "https://app-api-intl.vendor.example";
        }
    }
}
