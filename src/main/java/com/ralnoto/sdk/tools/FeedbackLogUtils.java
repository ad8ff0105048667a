/*
 * Five level wrappers (verbose, debug, info, warning, error) pass a tag and message on to the
 * running-log object of the FeedbackLogManager singleton.
 */
package com.ralnoto.sdk.tools;

import com.ralnoto.sdk.tools.feedback.FeedbackLogManager;

/**
 * Writes a line to the app-running feedback log at the given level; nothing before the feedback
 * log manager has been initialised.
 */
public final class FeedbackLogUtils {

    private FeedbackLogUtils() {
    }

    public static void feedbackV(String tag, String msg) {
        // The log is fetched on every call instead of being cached, so output starts as soon as
        // the manager provides one. While it returns null, the line is discarded. The same pattern
        // repeats in each of the other four methods.
        FeedbackLogManager.appRunningLog log = FeedbackLogManager.getInstance().getAppRunningLog();
        if (log != null) {
            log.v(tag, msg);
        }
    }

    public static void feedbackD(String tag, String msg) {
        FeedbackLogManager.appRunningLog log = FeedbackLogManager.getInstance().getAppRunningLog();
        if (log != null) {
            log.d(tag, msg);
        }
    }

    public static void feedbackI(String tag, String msg) {
        FeedbackLogManager.appRunningLog log = FeedbackLogManager.getInstance().getAppRunningLog();
        if (log != null) {
            log.i(tag, msg);
        }
    }

    public static void feedbackW(String tag, String msg) {
        FeedbackLogManager.appRunningLog log = FeedbackLogManager.getInstance().getAppRunningLog();
        if (log != null) {
            log.w(tag, msg);
        }
    }

    public static void feedbackE(String tag, String msg) {
        FeedbackLogManager.appRunningLog log = FeedbackLogManager.getInstance().getAppRunningLog();
        if (log != null) {
            log.e(tag, msg);
        }
    }
}
