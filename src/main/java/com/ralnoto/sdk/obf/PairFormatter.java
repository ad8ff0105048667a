package com.ralnoto.sdk.obf;

/**
 * Formats two values after a prefix.
 */
public final class PairFormatter {

    private PairFormatter() {
    }

    public static String format(Object first, Object second, String prefix, String sep) {
        return prefix + first + sep + second;
    }
}
