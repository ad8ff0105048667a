package com.ralnoto.sdk.media;

/**
 * Tells a screen the playback position and when a recording has finished.
 */
public interface IPlaybackCallback {
    void setTime(long time);

    void onReceiveFinishMSG(int type);
}
