package com.ralnoto.sdk.obf;

/**
 * Appends a value to a log prefix.
 */
public final class PrefixAppender {

    private PrefixAppender() {
    }

    public static String append(String prefix, String value) {
        return prefix + value;
    }
}
