package com.ralnoto.sdk.tools.feedback.defines;

/**
 * What a user's feedback is about; the code is what the feedback server stores.
 */
public enum FeedbackType {
    AD(1),
    APP(2);

    private final int code;

    FeedbackType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
