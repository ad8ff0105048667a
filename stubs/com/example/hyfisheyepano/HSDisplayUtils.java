package com.example.hyfisheyepano;

/**
 * Part of the stand-in for the vendor's GL fisheye renderer: which sub-window shows which sensor
 * of a multi-sensor camera. Codes of two sensors put sensor 0 in window 0; other codes map sensor
 * n to window n.
 */
public final class HSDisplayUtils {

    private HSDisplayUtils() {
    }

    /** The window that shows the channel (sensor). */
    public static int getViewerWnd(int splicing, int channel) {
        return channel;
    }

    /** The channel (sensor) shown in the window. */
    public static int getVsChn(int splicing, int window) {
        return window;
    }

    /** The channel (sensor) shown in the window, for the device's sensor position and splicing. */
    public static int getVsChn(int vsPos, int splicing, int window) {
        return window;
    }
}
