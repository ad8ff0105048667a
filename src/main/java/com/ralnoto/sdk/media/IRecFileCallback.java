package com.ralnoto.sdk.media;

import com.ralnoto.sdk.objects.RecordVideoInfo;

import java.util.ArrayList;

/**
 * Receives the recordings a device lists for a search.
 */
public interface IRecFileCallback {
    void onReceiveFile(int nRecvTotalCount, int nFileCount, ArrayList<RecordVideoInfo> recordVideoInfo);
}
