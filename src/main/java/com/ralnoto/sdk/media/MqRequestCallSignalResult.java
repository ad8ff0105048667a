package com.ralnoto.sdk.media;

/**
 * The outcome of starting an MQ signalling session: 0 when it can go on.
 */
public class MqRequestCallSignalResult {
    private final int errCode;

    public MqRequestCallSignalResult(int errCode) {
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
