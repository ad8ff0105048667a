package com.ralnoto.sdk.obf;

/**
 * Ends a log line with a value and a suffix.
 */
public final class LogSuffixAppender {

    private LogSuffixAppender() {
    }

    public static String append(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    public static String finish(StringBuilder builder, Object value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}
