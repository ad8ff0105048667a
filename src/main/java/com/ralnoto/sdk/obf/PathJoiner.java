/*
 * Concatenates two path parts as given, with no separator added.
 */
package com.ralnoto.sdk.obf;

/**
 * Joins two path parts.
 */
public final class PathJoiner {

    private PathJoiner() {
    }

    public static String join(String first, String second) {
        return first + second;
    }
}
