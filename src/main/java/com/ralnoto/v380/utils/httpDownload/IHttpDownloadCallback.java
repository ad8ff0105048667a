/*
 * Receives HttpDownloader's state, progress and finished file paths on the main thread.
 */
package com.ralnoto.v380.utils.httpDownload;


public interface IHttpDownloadCallback {
    void onDownload(int state, int progress, String[] filePaths);
}
