package com.ralnoto.sdk.obf;

/**
 * Joins call arguments into one log line.
 */
public final class LogArgsFormatter {

    private LogArgsFormatter() {
    }

    public static String format(String a, Object b, String c, Object d, String e) {
        return a + b + c + d + e;
    }
}
