/*
 * Runs cloud-recording downloads on one background thread, so queued jobs run one at a time in the
 * order they were queued. downloadUCloudRecordFile2 registers a Task under its file id in mTasks
 * and queues a job. The job fetches each channel's file through download, which streams to a .tmp
 * file and then renames it, and post delivers each result to the callback on the main looper.
 * cancel only sets the task's flag and aborts its current HTTP call; the worker then notices the
 * flag and ends the job with state -4. Whatever the outcome, the task leaves mTasks when its job
 * ends, and isDownloading reads that map.
 */
package com.ralnoto.v380.utils.httpDownload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralnoto.v380.entities.UCloudRecFileInfo;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads cloud recordings over HTTP, one after another, into the album folder. Progress is
 * reported on the main thread: state 0 with a percentage, 1 done (with the files), -4 cancelled,
 * -1 failed.
 */
public class HttpDownloader {
    private static final String TAG = "HttpDownloader";
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile HttpDownloader sInstance;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Concurrent because the UI thread adds, reads and cancels entries while the worker thread
     * removes them.
     */
    private final Map<Integer, Task> mTasks = new ConcurrentHashMap<>();

    /**
     * Holds the state shared between the caller's thread and the worker; the fields are volatile
     * so a cancel set on one thread is seen by the other.
     */
    private static class Task {
        final int fileID;
        final IHttpDownloadCallback callback;
        volatile boolean cancelled;
        /**
         * download replaces this for every file, so cancel aborts only the call that is running at
         * that moment.
         */
        volatile Call call;

        Task(int fileID, IHttpDownloadCallback callback) {
            this.fileID = fileID;
            this.callback = callback;
        }
    }

    public static HttpDownloader getInstance() {
        if (sInstance == null) {
            synchronized (HttpDownloader.class) {
                if (sInstance == null) {
                    sInstance = new HttpDownloader();
                }
            }
        }
        return sInstance;
    }

    public boolean isDownloading() {
        // True from the moment a job is queued until its worker reaches finally, including jobs
        // still waiting behind another.
        return !mTasks.isEmpty();
    }

    /**
     * A cancel for an unknown or finished id does nothing. A task still waiting in the queue fails
     * at download's first check.
     */
    public void cancel(int fileID) {
        Task task = mTasks.get(fileID);
        if (task != null) {
            task.cancelled = true;
            if (task.call != null) {
                task.call.cancel();
            }
        }
    }

    public void cancelAll() {
        for (Integer fileID : mTasks.keySet()) {
            cancel(fileID);
        }
    }

    /**
     * Queues the download of a cloud recording: one file per entry of fileNames, channel
     * vsChnList[i], into filePath. host is the download address up to its "param=", which names
     * the recording as deviceID_fileID_channel; without one the app server's is used. Returns 0
     * when queued, -1 when the arguments can't make one.
     */
    public int downloadUCloudRecordFile2(Context context, String host, UCloudRecFileInfo recFileInfo, int videoSplicing,
                                         int vsPos, boolean isSingleChannel, String filePath, List<String> fileNames,
                                         List<Integer> vsChnList, IHttpDownloadCallback callback) {
        if (recFileInfo == null || recFileInfo.getDataBean() == null || fileNames == null || fileNames.isEmpty()
                || TextUtils.isEmpty(filePath)) {
            return -1;
        }
        final int fileID = recFileInfo.getDataBean().getId();
        // Only one job per file id: a second request while the first is queued or running gets -1
        // and leaves the first untouched.
        if (mTasks.containsKey(fileID)) {
            return -1;
        }
        // A host that is given is used exactly as it is, so it must already end with the text that
        // comes before the encoded name.
        final String baseUrl = TextUtils.isEmpty(host) ? OkHttpUtil.sServerUrl + OkHttpUtil.UCLOUD_REC_DOWNLOAD_PATH + "?param=" : host;
        final int deviceID = recFileInfo.getDataBean().getDevice_id();
        final Task task = new Task(fileID, callback);
        mTasks.put(fileID, task);
        mExecutor.execute(() -> {
            String[] paths = new String[fileNames.size()];
            try {
                for (int i = 0; i < fileNames.size(); i++) {
                    // The channel falls back to 0 when vsChnList is null or too short: three names
                    // with [1, 2] give channels 1, 2 and 0.
                    int chn = vsChnList != null && i < vsChnList.size() ? vsChnList.get(i) : 0;
                    // Device 12, file 34 and channel 1 give the name 12_34_1; URLEncoder leaves
                    // digits and underscores as they are.
                    String url = baseUrl + URLEncoder.encode(deviceID + "_" + fileID + "_" + chn, "UTF-8");
                    File file = new File(filePath, fileNames.get(i));
                    download(task, url, file, i, fileNames.size());
                    // A path is filled in only after its file has been read in full and renamed,
                    // so the catch below deletes only finished files.
                    paths[i] = file.getAbsolutePath();
                }
                // Progress posts stop below 100, so this completion post is the only one that
                // carries 100.
                post(task, 1, 100, paths);
            } catch (Exception e) {
                LogUtil.e(TAG, "download fileID = " + fileID + " e = " + e);
                // download removes its own partial .tmp file, and this loop removes the earlier
                // finished files of the same job, so a failed job leaves no files behind.
                for (String path : paths) {
                    if (path != null) {
                        new File(path).delete();
                    }
                }
                // An aborted call surfaces as an ordinary exception, so the cancelled flag is what
                // tells -4 (cancelled) apart from -1 (failed).
                post(task, task.cancelled ? -4 : -1, 0, null);
            } finally {
                // Done in finally so the id is freed on every outcome; after that, a new request
                // for the same file is accepted.
                mTasks.remove(fileID);
            }
        });
        return 0;
    }

    private void download(Task task, String url, File file, int index, int count) throws Exception {
        // Checked before any call is opened, so a task cancelled while it waited or between files
        // opens no connection.
        if (task.cancelled) {
            throw new IllegalStateException("cancelled");
        }
        task.call = OkHttpUtil.newGetCall(url);
        try (Response response = task.call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IllegalStateException("http " + response.code());
            }
            // contentLength is -1 when the server does not give it, and then no progress is
            // posted.
            long total = body.contentLength();
            long done = 0;
            int lastProgress = -1;
            File tmp = new File(file.getPath() + ".tmp");
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (task.cancelled) {
                        throw new IllegalStateException("cancelled");
                    }
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        // This is the overall percentage across all files: file index 1 of 2, half
                        // read, gives (100 + 50) / 2 = 75.
                        int progress = (int) ((index * 100L + done * 100L / total) / count);
                        // A progress post is made only when the whole percentage changes, and
                        // never at 100.
                        if (progress != lastProgress && progress < 100) {
                            lastProgress = progress;
                            post(task, 0, progress, null);
                        }
                    }
                }
            } catch (Exception e) {
                // The partial .tmp file is removed before the exception goes on to the worker's
                // catch.
                tmp.delete();
                throw e;
            }
            // A file appears under its final name only after all its bytes have been read.
            if (!tmp.renameTo(file)) {
                throw new IllegalStateException("rename " + file);
            }
        }
    }

    private void post(Task task, int state, int progress, String[] filePaths) {
        if (task.callback != null) {
            // Each callback runs on the main looper, in the order it was posted.
            mMainHandler.post(() -> task.callback.onDownload(state, progress, filePaths));
        }
    }
}
