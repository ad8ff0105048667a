package com.ralnoto.sdk.media;

/**
 * Receives the state and progress of a file download.
 */
public interface IDownloadCallback {
    void onDownloadProcess(Object object, int downloadState, int progress);
}
