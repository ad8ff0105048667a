package com.ralnoto.sdk.media;

/**
 * Stand-in for the vendor's native MQ signalling library (not to be had here): refreshing a
 * session over MQ hands the new session id and key straight to the media library stand-in,
 * which needs no signalling for the stand-in cameras.
 */
public final class MqLibrary {

    private MqLibrary() {
    }

    /** True when the refresh was handed on (a window and a key are needed). */
    public static boolean refreshSessionHandleTokenWithMq(int userId, int deviceId, int sessionType, int threadId, int window,
            int sid, byte[] sKey) {
        if (window < 0 || sKey == null) {
            return false;
        }
        HSMediaLibrary.refreshSession(window, sessionType, sid, sKey);
        return true;
    }
}
