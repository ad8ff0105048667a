package com.ralnoto.sdk.media;

/**
 * Told when a live start has run out of signalling retries.
 */
public interface IPlayFailCallback {
    void onPlayFail();
}
