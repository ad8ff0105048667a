package com.ralnoto.sdk.media;

/**
 * Receives the time text of the frame being shown.
 */
public interface ITimeTextCallback {
    void setTimeText(String strTime);
}
