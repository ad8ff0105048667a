package com.ralnoto.sdk.media;

import com.ralnoto.sdk.objects.CallSignalHttpsResult;

/**
 * Receives the replies of the HTTPS signalling path: the call-signal result, a raw result and
 * notices the MQ service forwards.
 */
public interface CallSignalHttpsCallback {
    void onCallSignalHttps(int errorCode, CallSignalHttpsResult result);

    void onRecvResult(int result, CallSignalHttpsResult callSignalHttpsResult);

    void onMqMessageNotifyFromService(Object... args);
}
