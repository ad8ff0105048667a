package com.ralnoto.sdk.obf;

/**
 * Appends an exception to a log prefix.
 */
public final class ErrorText {

    private ErrorText() {
    }

    public static String concat(String prefix, Exception e) {
        return prefix + e;
    }
}
