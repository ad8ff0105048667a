/* Stand-in for Google's Mobile Ads SDK (not served): why an ad did not load. */
package com.google.android.libraries.ads.mobile.sdk.common;

public class LoadAdError {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NO_FILL = 3;

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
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
