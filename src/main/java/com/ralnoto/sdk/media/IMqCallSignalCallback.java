package com.ralnoto.sdk.media;

/**
 * Receives the status byte of an MQ call-signal exchange (see CallSignalStatusEnum).
 */
public interface IMqCallSignalCallback {
    void OnHStatusCall(byte byCallMsg);
}
