package com.ralnoto.sdk.obf;

/**
 * Starts a log line with two labelled values.
 */
public final class LogMessageBuilder {

    private LogMessageBuilder() {
    }

    public static StringBuilder build(String head, String secondLabel, String thirdLabel, Object first, Object second) {
        return new StringBuilder(head).append(first).append(secondLabel).append(second).append(thirdLabel);
    }
}
