package com.ralnoto.sdk.obf;

/**
 * Appends a flag to a log prefix.
 */
public final class LogMessageFormatter {

    private LogMessageFormatter() {
    }

    public static String format(String prefix, boolean value) {
        return prefix + value;
    }
}
