package com.ralnoto.sdk.media;

/**
 * Receives the video parameters of a local MP4 file once its playback starts.
 */
public interface IMP4FilePlayCallback {
    void onSetParam(int playHandle, int videoType, int videoAngle);
}
