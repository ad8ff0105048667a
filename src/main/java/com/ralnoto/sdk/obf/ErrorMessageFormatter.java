package com.ralnoto.sdk.obf;

/**
 * Appends a result code to a log prefix.
 */
public final class ErrorMessageFormatter {

    private ErrorMessageFormatter() {
    }

    public static String format(int code, String prefix) {
        return prefix + code;
    }
}
