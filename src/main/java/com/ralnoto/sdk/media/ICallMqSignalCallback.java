/*
 * Callback for an HTTPS signalling reply. It receives an outer result code and a parsed body,
 * which the implementers here handle as possibly null.
 */
package com.ralnoto.sdk.media;

import com.ralnoto.sdk.objects.CallMqServiceHttpsResult;

public interface ICallMqSignalCallback {
    void onCallSignal(int result, CallMqServiceHttpsResult callMqServiceHttpsResult);
}
