package com.ralnoto.sdk.tools.feedback.defines;

/**
 * Where an ad a user gives feedback on appeared; the code is what the feedback server stores.
 */
public enum FeedbackAppearScene {
    AD_LAUNCH(1),
    AD_SPLASH_COLD_START(2),
    AD_SPLASH_HOT_START(3),
    AD_DEVICE_LIST(4),
    AD_DEVICE_LIST_BOTTOM(5),
    AD_REWARD_VIDEO(6);

    private final int code;

    FeedbackAppearScene(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
