package com.ralnoto.sdk.media;

/**
 * Tells a screen what happens to a playing window: pass messages and expired log-in or session.
 */
public interface IPlayStatusCallback {
    void onPassMessage(int playWnd, int messageType, int message);

    void onLoginHandleExpired(int playWnd, int errorCode);

    void onSessionExpired(int playWnd, int did, int sessionType);
}
