/*
 * Keeps static state for four play windows, shared across the process: one selected index, 0 by
 * default, and a playing flag per window, all guarded by the class lock.
 */
package com.ralnoto.sdk.media;

/**
 * Which of the four play windows is selected, and which ones are playing.
 */
public final class Player {
    public static final int WINDOW_COUNT = 4;

    private static int sSelected;
    private static final boolean[] PLAYING = new boolean[WINDOW_COUNT];

    private Player() {
    }

    public static synchronized int CurrentSelPlayer() {
        return sSelected;
    }

    public static synchronized void SelectWindow(int window) {
        // Indexes outside 0 to 3 are ignored, so the selection keeps its last valid value.
        if (window >= 0 && window < WINDOW_COUNT) {
            sSelected = window;
        }
    }

    public static synchronized void setPlaying(int window, boolean playing) {
        if (window >= 0 && window < WINDOW_COUNT) {
            PLAYING[window] = playing;
        }
    }

    public static synchronized boolean isPlaying(int window) {
        return window >= 0 && window < WINDOW_COUNT && PLAYING[window];
    }
}
