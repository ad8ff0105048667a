/*
 * Maps the numeric status of an MQ call-signal exchange to named constants and back, with any
 * number that has no constant falling to SIGNAL_STATUS_UNKNOWN.
 */
package com.ralnoto.sdk.media;

/**
 * The status byte of an MQ call-signal exchange.
 */
public enum CallSignalStatusEnum {
    SIGNAL_STATUS_UNKNOWN(0),
    MQTT_STATUS_OK(1),
    MQTT_DOWNLINK_PRODUCER_OK(2),
    SIGNAL_STATUS_CONNECT_OK(3),
    SIGNAL_STATUS_FAIL(255);

    private final int value;

    CallSignalStatusEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Searches values() in order; a number with no constant, such as 4, returns
     * SIGNAL_STATUS_UNKNOWN instead of throwing as the generated valueOf(String) would.
     */
    public static CallSignalStatusEnum valueOf(int value) {
        for (CallSignalStatusEnum status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return SIGNAL_STATUS_UNKNOWN;
    }
}
