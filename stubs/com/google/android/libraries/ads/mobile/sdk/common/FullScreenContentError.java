/* Stand-in for Google's Mobile Ads SDK (not served): why a full-screen ad could not be shown. */
package com.google.android.libraries.ads.mobile.sdk.common;

public class FullScreenContentError {
    private final int code;
    private final String message;

    public FullScreenContentError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
