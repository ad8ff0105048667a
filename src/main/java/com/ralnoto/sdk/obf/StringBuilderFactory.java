package com.ralnoto.sdk.obf;

/**
 * Starts a StringBuilder with a text.
 */
public final class StringBuilderFactory {

    private StringBuilderFactory() {
    }

    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }
}
