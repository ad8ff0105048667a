package com.ralnoto.sdk.obf;

/**
 * Appends pairs of values with their labels to a device-status log line.
 */
public final class DeviceStatusLogFormatter {

    private DeviceStatusLogFormatter() {
    }

    public static StringBuilder appendPair(Object first, Object second, String secondLabel, String nextLabel, StringBuilder builder) {
        return builder.append(first).append(secondLabel).append(second).append(nextLabel);
    }

    public static StringBuilder appendValues(Object first, Object second, String sep, String end, StringBuilder builder) {
        return builder.append(first).append(sep).append(second).append(end);
    }
}
