/* Stand-in for the renamed ad SDK (com.brilano.sdk, not served): answer of an adapter asked for its bid request data. */
package com.brilano.sdk.core.api;

public interface ATBidRequestInfoListener {
    void onSuccess(String bidRequestInfo);

    void onFailed(String errorMsg);
}
