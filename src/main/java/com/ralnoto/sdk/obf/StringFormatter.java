package com.ralnoto.sdk.obf;

/**
 * Appends a value to a log prefix.
 */
public final class StringFormatter {

    private StringFormatter() {
    }

    public static String format(String prefix, String value) {
        return prefix + value;
    }
}
