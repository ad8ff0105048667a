package com.ralnoto.sdk.tools;

import com.ralnoto.sdk.tools.feedback.FeedbackLogManager;

/**
 * Writes a line to the app-running feedback log at the given level.
 */
public final class FeedbackLogUtils {

    private FeedbackLogUtils() {
    }

    public static void feedbackV(String tag, String msg) {
        FeedbackLogManager.getInstance().getAppRunningLog().v(tag, msg);
    }

    public static void feedbackD(String tag, String msg) {
        FeedbackLogManager.getInstance().getAppRunningLog().d(tag, msg);
    }

    public static void feedbackI(String tag, String msg) {
        FeedbackLogManager.getInstance().getAppRunningLog().i(tag, msg);
    }

    public static void feedbackW(String tag, String msg) {
        FeedbackLogManager.getInstance().getAppRunningLog().w(tag, msg);
    }

    public static void feedbackE(String tag, String msg) {
        FeedbackLogManager.getInstance().getAppRunningLog().e(tag, msg);
    }
}
