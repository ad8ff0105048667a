package com.ralnoto.sdk.tools.feedback.defines;

/**
 * What a user's feedback says about an ad; the code is what the feedback server stores.
 */
public enum FeedbackDesc {
    AD_CAN_NOT_CLOSE_SKIP(1),
    AD_LAGGY_CRASH(2),
    AD_UNCOMFORTABLE(3),
    OTHER(4);

    private final int code;

    FeedbackDesc(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
