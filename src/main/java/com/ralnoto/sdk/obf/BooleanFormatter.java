package com.ralnoto.sdk.obf;

/**
 * Appends a flag to a log prefix.
 */
public final class BooleanFormatter {

    private BooleanFormatter() {
    }

    public static String format(String prefix, boolean value) {
        return prefix + value;
    }
}
