package com.ralnoto.sdk.media;

import com.ralnoto.sdk.objects.NVTime;
import com.ralnoto.sdk.objects.RecSegment;
import com.ralnoto.sdk.objects.RecordFileInfo;
import com.ralnoto.sdk.objects.RecordVideoInfo;

import java.util.List;

/**
 * Downloads a recording from a device's card or the cloud record server into a local file, through
 * the media library (which reads it from the device or the server). The callback gets state 0
 * with the progress while it runs, 1 with 100 at the end and -1 on a failure.
 */
public class HSFileDownloader {
    public static final int STATE_DOWNLOADING = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_ERROR = -1;

    private volatile boolean downloading;
    private volatile int p2pBackUpStatus;
    private boolean p2pStart;
    private boolean mqOffline;
    private IPlayStatusCallback playStatusCallback;
    private KeyExchangeResCallback keyExchangeResCallback;
    private int sid;
    private byte[] sKey;

    /** Told when the session key of a download has been refreshed. */
    public interface KeyExchangeResCallback {
        void onKeyExchangeResRefresh(int res, int did, int sid, byte[] key, int nTimeOut);
    }

    private boolean start(IDownloadCallback callback, String path, LoginHandle handle, long from, long to) {
        if (downloading || handle == null || handle.getnResult() != 256 || path == null || to <= from) {
            return false;
        }
        downloading = true;
        boolean started = HSMediaLibrary.downloadRecording(handle.getlHandle(), from, to, path, tracking(callback));
        if (!started) {
            downloading = false;
        }
        return started;
    }

    /** The callback, after noting that the download has ended on any state but downloading. */
    private IDownloadCallback tracking(IDownloadCallback callback) {
        return (object, state, progress) -> {
            if (state != STATE_DOWNLOADING) {
                downloading = false;
            }
            if (callback != null) {
                callback.onDownloadProcess(object, state, progress);
            }
        };
    }

    /** Downloads a whole recording file (its start to end time of day on its day). */
    public boolean StartDownloadRecFile(IDownloadCallback callback, String path, LoginHandle handle, RecordVideoInfo info, int p2pIdx) {
        if (info == null || info.getRecSegment() == null) {
            return false;
        }
        RecSegment segment = info.getRecSegment();
        return start(callback, path, handle, segment.getNvtStartTime().getlTime(), segment.getNvtEndTime().getlTime());
    }

    /** Downloads a segment from the start time into the first of the paths. */
    public boolean StartDownloadRecSegment(IDownloadCallback callback, int cameraMode, boolean splice, List<Integer> channels, List<String> paths,
            LoginHandle handle, RecSegment segment, NVTime startTime, int frames, int p2pIdx, boolean concentrate) {
        if (segment == null || paths == null || paths.isEmpty()) {
            return false;
        }
        long from = startTime != null ? startTime.getlTime() : segment.getNvtStartTime().getlTime();
        return start(callback, paths.get(0), handle, from, segment.getNvtEndTime().getlTime());
    }

    /** Downloads the cloud recording info of the device from the record server (server, port) into path. */
    public boolean startDownloadCloudRecFile(IDownloadCallback callback, String path, int userId, int deviceId, String pwd, String token,
            String server, int port, RecordFileInfo info, int a, int b, int c, int d) {
        if (downloading || info == null || path == null) {
            return false;
        }
        downloading = true;
        boolean started = HSMediaLibrary.downloadCloudRecording(server, port, deviceId, info.getnFileID(), path, tracking(callback));
        if (!started) {
            downloading = false;
        }
        return started;
    }

    public void stopDownloadRecordVideo() {
        downloading = false;
        HSMediaLibrary.cancelDownload();
    }

    public boolean isDownloading() {
        return downloading;
    }

    public int getP2PBackUPStatus() {
        return p2pBackUpStatus;
    }

    public void setP2PBackUPStatus(int status) {
        this.p2pBackUpStatus = status;
    }

    public void setP2PStatus(boolean mqOffline, boolean p2pStart) {
        this.mqOffline = mqOffline;
        this.p2pStart = p2pStart;
    }

    public void setPlayStatusCallback(IPlayStatusCallback callback) {
        this.playStatusCallback = callback;
    }

    public void setKeyExchangeResCallback(KeyExchangeResCallback callback) {
        this.keyExchangeResCallback = callback;
    }

    /** Takes a new session id and key for the download's session. */
    public void refreshSession(int playWnd, int playType, int did, int sid, byte[] sKey) {
        this.sid = sid;
        this.sKey = sKey;
        HSMediaLibrary.refreshSession(playWnd, playType, sid, sKey);
        if (keyExchangeResCallback != null) {
            keyExchangeResCallback.onKeyExchangeResRefresh(256, did, sid, sKey, 0);
        }
    }

    public void refreshSessionHandle(int playWnd, int playType, int did, int sid, byte[] sKey) {
        refreshSession(playWnd, playType, did, sid, sKey);
    }
}
