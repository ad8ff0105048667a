package com.example.hyfisheyepano;

/**
 * Part of the stand-in for the vendor's GL fisheye renderer: the display settings the screens set.
 */
public final class HSDisplayViewContext {
    private static boolean displayImageStretch;

    private HSDisplayViewContext() {
    }

    public static void setFullScreen(boolean full, int index) {
        HSOpenGLESDisplayLibrary.setFullScreen(full, index);
    }

    public static void setDisplayImageStretch(boolean stretch) {
        displayImageStretch = stretch;
    }

    public static boolean isDisplayImageStretch() {
        return displayImageStretch;
    }
}
