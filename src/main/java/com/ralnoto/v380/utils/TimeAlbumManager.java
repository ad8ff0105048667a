/*
 * Runs two kinds of OkHttp download through a shared Download callback, which streams the reply
 * into a .part file and renames it when complete. A full download keeps its scene in
 * mDownloadingSceneId and caches its progress in mProgress. It also looks up its listener by scene
 * ID on every event, so a screen can leave, come back, read getDownloadProgress and set a new
 * listener mid-download. A preview keeps just one call and one listener, and stopDownload can stop
 * it. Listener callbacks arrive on OkHttp's callback thread, not the main thread.
 */
package com.ralnoto.v380.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Downloads a time-album scene as one video: the server merges the scene's frames at the frame
 * rate asked for, and the file is written as it arrives, with its progress. One full download
 * (kept per scene, so a screen can pick it up again) and one preview can run at a time.
 * Listener states: 0 downloading (progress 0..100), -1 no file (progress -1) or download failed,
 * -2 the file could not be written.
 */
public class TimeAlbumManager {
    private static final String TAG = "TimeAlbumManager";
    public static final int STATE_DOWNLOADING = 0;
    public static final int STATE_ERR_DOWNLOAD = -1;
    public static final int STATE_ERR_WRITE = -2;
    private static TimeAlbumManager sInstance;
    /**
     * Both maps are keyed by scene ID. They are concurrent because the download callback reads and
     * writes them on OkHttp's thread while other callers change them.
     */
    private final Map<String, DownloadMergerListener> mListeners = new ConcurrentHashMap<>();
    private final Map<String, Integer> mProgress = new ConcurrentHashMap<>();
    /**
     * Set when a full download starts and cleared in its onEnd. It is volatile because onEnd runs
     * on the callback thread.
     */
    private volatile String mDownloadingSceneId;
    private volatile Call mDownloadCall;
    private volatile Call mPreviewCall;
    private volatile DownloadMergerListener mPreviewListener;

    public interface DownloadMergerListener {
        void onStateChange(int state, int progress);

        void onDownloadFinish(String filePath);
    }

    public static synchronized TimeAlbumManager getInstance() {
        if (sInstance == null) {
            sInstance = new TimeAlbumManager();
        }
        return sInstance;
    }

    public boolean isDownloading() {
        return mDownloadingSceneId != null;
    }

    public boolean isDownloading(String sceneId) {
        return sceneId != null && sceneId.equals(mDownloadingSceneId);
    }

    public boolean isPreviewDownloading() {
        return mPreviewCall != null;
    }

    public int getDownloadProgress(String sceneId) {
        Integer progress = mProgress.get(sceneId);
        return progress == null ? 0 : progress;
    }

    public void setListener(String sceneId, DownloadMergerListener listener) {
        if (sceneId != null && listener != null) {
            mListeners.put(sceneId, listener);
        }
    }

    public void removeListener(String sceneId) {
        if (sceneId != null) {
            mListeners.remove(sceneId);
        }
    }

    /**
     * Detaches only the listener of the running full download. The download itself goes on, and
     * mProgress keeps updating.
     */
    public void removeDownloadListener() {
        if (mDownloadingSceneId != null) {
            mListeners.remove(mDownloadingSceneId);
        }
    }

    public void removePreviewListener() {
        mPreviewListener = null;
    }

    /** Stops the preview download and drops its partial file. */
    public void stopDownload() {
        // The call is cleared before cancelling, so isPreviewDownloading turns false at once. A
        // cancelled transfer deletes its .part file, and with mPreviewListener cleared nothing is
        // reported.
        Call call = mPreviewCall;
        mPreviewCall = null;
        mPreviewListener = null;
        if (call != null) {
            call.cancel();
        }
    }

    public void startDownloadAndMergeFile(Context context, int uid, int did, String sceneId, long size, String filePath, int frames,
            DownloadMergerListener listener) {
        // State is set before the request is queued, so isDownloading and getDownloadProgress
        // answer correctly as soon as this returns.
        mDownloadingSceneId = sceneId;
        mProgress.put(sceneId, 0);
        setListener(sceneId, listener);
        mDownloadCall = OkHttpUtil.downloadTimeAlbum(uid, did, sceneId, frames, false, new Download(filePath) {
            @Override
            void onProgress(int progress) {
                mProgress.put(sceneId, progress);
                DownloadMergerListener l = mListeners.get(sceneId);
                if (l != null) {
                    l.onStateChange(STATE_DOWNLOADING, progress);
                }
            }

            @Override
            void onEnd(int state, int progress, String path) {
                // The listener is read before the scene state is cleared. The new file goes to the
                // media store even when no screen listens, and success reports only
                // onDownloadFinish, not a final state.
                DownloadMergerListener l = mListeners.get(sceneId);
                mDownloadingSceneId = null;
                mDownloadCall = null;
                mProgress.remove(sceneId);
                if (path != null) {
                    GlobalDefines.updateMediaStore(context, path);
                }
                if (l == null) {
                    return;
                }
                if (path != null) {
                    l.onDownloadFinish(path);
                } else {
                    l.onStateChange(state, progress);
                }
            }
        });
    }

    public void startDownloadAndMergePreviewFile(Context context, int uid, String sceneId, String filePath, int frames,
            DownloadMergerListener listener) {
        mPreviewListener = listener;
        // A preview passes 0 as the device ID and true as the preview flag. No progress is cached,
        // so only the current mPreviewListener hears about it.
        mPreviewCall = OkHttpUtil.downloadTimeAlbum(uid, 0, sceneId, frames, true, new Download(filePath) {
            @Override
            void onProgress(int progress) {
                DownloadMergerListener l = mPreviewListener;
                if (l != null) {
                    l.onStateChange(STATE_DOWNLOADING, progress);
                }
            }

            @Override
            void onEnd(int state, int progress, String path) {
                DownloadMergerListener l = mPreviewListener;
                // Cleared before the listener check, so a finished preview frees the slot even
                // after removePreviewListener.
                mPreviewCall = null;
                if (l == null) {
                    return;
                }
                if (path != null) {
                    l.onDownloadFinish(path);
                } else {
                    l.onStateChange(state, progress);
                }
            }
        });
    }

    /** Writes the reply to a temporary file beside filePath and renames it once complete. */
    private abstract static class Download implements okhttp3.Callback {
        private final String mFilePath;

        Download(String filePath) {
            mFilePath = filePath;
        }

        abstract void onProgress(int progress);

        /** path is the finished file, or null with the failure's state and progress. */
        abstract void onEnd(int state, int progress, String path);

        @Override
        public void onFailure(Call call, IOException e) {
            LogUtil.e(TAG, "download failure: " + e);
            // A cancelled call is a deliberate stop, so no error is reported.
            if (!call.isCanceled()) {
                onEnd(STATE_ERR_DOWNLOAD, 0, null);
            }
        }

        @Override
        public void onResponse(Call call, Response response) {
            // A 404 is told apart from other failures by progress -1; the other failures carry 0.
            if (response.code() == 404) {
                response.close();
                onEnd(STATE_ERR_DOWNLOAD, -1, null);
                return;
            }
            if (!response.isSuccessful() || response.body() == null) {
                if (response.body() != null) {
                    response.body().close();
                }
                onEnd(STATE_ERR_DOWNLOAD, 0, null);
                return;
            }
            File target = new File(mFilePath);
            File part = new File(mFilePath + ".part");
            // contentLength is -1 when the server sends no length, and then every step reports 0
            // until the end.
            long total = response.body().contentLength();
            long done = 0;
            int lastProgress = -1;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    // For example, a total of 2,000,000 with 500,000 done gives 25. Only changed
                    // values below 100 are reported, so 100 is sent once, after the rename
                    // succeeds.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress && progress < 100) {
                        lastProgress = progress;
                        onProgress(progress);
                    }
                }
            } catch (IOException e) {
                // Any IOException here, including failure to open the .part file, deletes the
                // partial file. It then reports STATE_ERR_DOWNLOAD unless the call was cancelled,
                // which is how a stopped preview drops its file.
                part.delete();
                if (!call.isCanceled()) {
                    LogUtil.e(TAG, "download: " + e);
                    onEnd(STATE_ERR_DOWNLOAD, 0, null);
                }
                return;
            }
            // A cancel that lands after the last read still discards the file. A failed rename is
            // the only path to STATE_ERR_WRITE.
            if (call.isCanceled() || !part.renameTo(target)) {
                part.delete();
                if (!call.isCanceled()) {
                    onEnd(STATE_ERR_WRITE, 0, null);
                }
                return;
            }
            onProgress(100);
            // Success carries state 0 and progress 100 with the absolute path, which both
            // subclasses forward to onDownloadFinish.
            onEnd(STATE_DOWNLOADING, 100, target.getAbsolutePath());
        }
    }
}
