package com.ralnoto.sdk.media;

import com.ralnoto.sdk.objects.CallSignalHttpsResult;

/**
 * Receives a call-signal reply: the transport code (256 on success) and the body.
 */
public interface ICallSignalCallback {
    void onCallSignal(int result, CallSignalHttpsResult callSignalHttpsResult);
}
