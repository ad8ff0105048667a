package com.ralnoto.sdk.obf;

/**
 * Appends an exception to a log prefix.
 */
public final class ExceptionFormatter {

    private ExceptionFormatter() {
    }

    public static String format(String prefix, Exception e) {
        return prefix + e;
    }

    public static String format(Exception e, StringBuilder builder) {
        return builder.append(e).toString();
    }
}
