package com.ralnoto.sdk.obf;

/**
 * Starts a log line or a signing text with a labelled value.
 */
public final class MessageBuilder {

    private MessageBuilder() {
    }

    public static StringBuilder begin(String head, Object value, String label) {
        return new StringBuilder(head).append(value).append(label);
    }

    public static StringBuilder build(String head, Object value, String label) {
        return new StringBuilder(head).append(value).append(label);
    }

    public static String build(int value, String prefix) {
        return prefix + value;
    }
}
