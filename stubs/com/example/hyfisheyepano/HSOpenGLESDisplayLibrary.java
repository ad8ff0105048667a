package com.example.hyfisheyepano;

/**
 * Part of the stand-in for the vendor's GL fisheye renderer (its native display library): the
 * full-screen state and the stretch flag the views share.
 */
public final class HSOpenGLESDisplayLibrary {
    private static boolean fullScreen;
    private static int fullScreenIndex;
    private static boolean stretch;

    private HSOpenGLESDisplayLibrary() {
    }

    public static boolean isFullScreen() {
        return fullScreen;
    }

    public static int getFullScreenIndex() {
        return fullScreenIndex;
    }

    static void setFullScreen(boolean full, int index) {
        fullScreen = full;
        fullScreenIndex = index;
    }

    public static void GLYUVSetStretch(boolean value) {
        stretch = value;
    }

    public static boolean isStretch() {
        return stretch;
    }
}
