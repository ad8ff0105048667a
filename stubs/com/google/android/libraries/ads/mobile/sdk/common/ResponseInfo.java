/* Stand-in for Google's Mobile Ads SDK (not served): what the ad server answered for a loaded ad. */
package com.google.android.libraries.ads.mobile.sdk.common;

public class ResponseInfo {
    private final String responseId;

    public ResponseInfo(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseId() {
        return responseId;
    }
}
