package com.ralnoto.sdk.obf;

/**
 * Appends an exception to a log prefix.
 */
public final class ExceptionMessageBuilder {

    private ExceptionMessageBuilder() {
    }

    public static String describe(Exception e, StringBuilder builder) {
        return builder.append(e).toString();
    }
}
