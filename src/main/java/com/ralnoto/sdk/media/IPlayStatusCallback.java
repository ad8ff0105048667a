package com.ralnoto.sdk.media;

/**
 * Tells a screen what happens to a playing window: pass messages and expired log-in or session.
 */
public interface IPlayStatusCallback {
    void onSessionExpired(int playWnd, int did, int sessionType);

    default void onPassMessage(int playWnd, int messageType, int message) {
    }

    default void onLoginHandleExpired(int playWnd, int errorCode) {
    }
}
