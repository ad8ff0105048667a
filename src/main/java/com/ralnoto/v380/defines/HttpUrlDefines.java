package com.ralnoto.v380.defines;

/** Server addresses the app hands to the SDK (the start and the tests map their hosts to the server stand-in). */
public class HttpUrlDefines {
    /** The billing system, where devices' cloud-service tokens are asked for. */
    public static final String BILLING_SYSTEM_REQUEST_PREFIX = "https://billing.vendor.example";
}
