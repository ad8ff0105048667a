/*
 * Fetches an alarm's short video over HTTP as a stream of framed records and hands each frame to
 * HSMediaLibrary, either to merge it into a file or to queue it for playback. Each start method
 * checks its input, stores state on the shared singleton and returns at once. A new thread then
 * posts the alarm request, parses 16-byte frame headers and their payloads, and pushes each frame,
 * retrying until the queue takes it. The download path is gated by the downloading flag and ends
 * through jniCallOnDownloadStateChange, which reports completion or write errors. The play path
 * tags each thread with playRequestSeq so that a later start or a stop silences older threads.
 */
package com.ralnoto.sdk.push;

import com.ralnoto.sdk.media.HSMediaLibrary;
import com.ralnoto.sdk.objects.ObjectAlarmMessage;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.LogUtils;
import com.ralnoto.sdk.tools.OkHttpUtils;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Holds one download job and one play job at a time as public mutable fields shared between
 * callers and the worker threads.
 */
public class AlarmShortVideoManager {

    /**
     * The single shared manager, created lazily by getInstance.
     */
    public static AlarmShortVideoManager instance;

    /**
     * True from a successful startDownloadAlarmShortVideo until finish, error or stop. While it is
     * true a second start is refused with -2. The worker's read and retry loops poll it, so
     * clearing it ends them. Listener calls are also made only while it is true.
     */
    public boolean downloading = false;

    /**
     * Target file of the current merge. It is passed to the media library at start and echoed back
     * in onDownloadFinish.
     */
    public String filePath = null;

    /**
     * Receives download progress and errors. stopDownloadAlarmShortVideo nulls it, and every call
     * site checks for null first.
     */
    public DownloadMergerListener downloadListener = null;

    /**
     * Creates the instance on first use. The second null check inside the class lock stops two
     * racing first callers from each building one.
     */
    public static AlarmShortVideoManager getInstance() {
        if (instance == null) {
            synchronized (AlarmShortVideoManager.class) {
                if (instance == null) {
                    instance = new AlarmShortVideoManager();
                }
            }
        }

        return instance;
    }

    /**
     * True between startGetAlarmShortVideoDataForPlay and stopGetAlarmShortVideoDataForPlay. The
     * play worker needs this flag and a matching sequence number before it reads, pushes or
     * reports.
     */
    public boolean playing = false;

    // 每次开始或停止播放时递增,旧请求的线程据此停止
    public int playRequestSeq = 0;

    /**
     * Play error listener. stopGetAlarmShortVideoDataForPlay nulls it, and each call site checks
     * for null.
     */
    public GetPlayDataStateListener playListener = null;
    /**
     * Every frame starts with a 16-byte header: byte 0 is the type, an int is read from offset 1
     * as the payload length, and a long is read from offset 5 as the timestamp.
     */
    private static final int HDR_LEN = 16;
    /**
     * 512 * 1024 = 524288 bytes, which is the largest frame payload accepted. A header claiming
     * more is treated as corrupt data, not split across reads.
     */
    private static final int DATA_BUF_LEN = 512 * 1024;

    public static final int PUT_DOWNLOAD_DATA_RESULT_QUEUE_OP_FULL = -1;                                //队列动作满
    public static final int PUT_DOWNLOAD_DATA_RESULT_QUEUE_OP_PARAM_ERR = -2;                                    //参数错误
    public static final int PUT_DOWNLOAD_DATA_RESULT_QUEUE_SIZE_ERR = -3;                                  //剩余空间大小不足页
    public static final int PUT_DOWNLOAD_DATA_RESULT_QUEUE_OP_NO_BUFFER = -4;                         //空间不足,没有可用的队列
    public static final int PUT_DOWNLOAD_DATA_RESULT_DATA_NULL = -20;                   //数据区空
    public static final int PUT_DOWNLOAD_DATA_RESULT_DATA_SIZE_ERROR = -21;                //数据区大小有误
    public static final int PUT_DOWNLOAD_DATA_RESULT_QUEUE_OP_OK = 1;                               //队列动作ok
    /**
     * Status 0 is what jniCallOnDownloadStateChange treats as a progress report. The play path
     * also passes 0 as the first argument to putAlarmShortVideoData and
     * readAlarmShortVideoDataFinish, and treats a 0 return from the put as a reason to wait and
     * retry.
     */
    public static final int PUT_DOWNLOAD_DATA_RESULT_QUEUE_OP_EMPTY = 0;

    /**
     * Receives queue status and progress for the merge. The manager itself is handed to
     * HSMediaLibrary.startAlarmShortVideoDownloadMerge, and no method in this class calls this
     * one. Status 0 with progress 100 stops the merge and reports the file. Status 0 below 100
     * forwards the progress. Status -1, -2 or -3 is a write error and ends the job. Other
     * statuses, such as -4, are only logged.
     */
    private void jniCallOnDownloadStateChange(int status, int progress) {
        LogUtils.d("AlarmShortVideoManager", "jniCallOnDownloadStateChange() called with: state = [" + status + "], progress = [" + progress + "]");
        if (status == PUT_DOWNLOAD_DATA_RESULT_QUEUE_OP_EMPTY) {
            // Only this path fires onDownloadFinish. The worker's own progress reports stop below
            // 100, so the finish comes solely from here once the library has consumed everything.
            if (progress == 100) {
                HSMediaLibrary.stopAlarmShortVideoDownloadMerge();
                // The listener is notified before downloading is cleared, because the check needs
                // the flag still set.
                if (downloading && downloadListener != null) {
                    downloadListener.onDownloadFinish(filePath);
                }
                downloading = false;
            } else {
                if (downloading && downloadListener != null) {
                    downloadListener.onStateChange(DownloadMergerListener.STATE_DOWNLOADING, progress);
                }
            }
        } else if (status == PUT_DOWNLOAD_DATA_RESULT_QUEUE_OP_FULL
                || status == PUT_DOWNLOAD_DATA_RESULT_QUEUE_OP_PARAM_ERR
                || status == PUT_DOWNLOAD_DATA_RESULT_QUEUE_SIZE_ERR) {
            // The failing status code itself is passed as errCode, so the listener can tell a full
            // queue (-1) from a bad parameter (-2) or too little space (-3).
            if (downloading && downloadListener != null) {
                downloadListener.onStateChange(DownloadMergerListener.STATE_ERR_WRITE, status);
            }
            downloading = false;
        }
    }

    /**
     * 开始下载合并短视频
     * @param alarmMessage          报警消息
     * @param filePath              合并保存的视频文件
     * @param downloadListener      下载合并状态监听器回调
     *
     * @return                      0 成功,其它 失败
     */
    public int startDownloadAlarmShortVideo(final ObjectAlarmMessage alarmMessage, final String AuthToken,
                                            final String SessionID, final String ClientID,
                                            String filePath, final DownloadMergerListener downloadListener) {
        // Returns -1 for a missing message or an empty path, and -2 while another download runs.
        // Otherwise it returns 0 as soon as the worker starts. Failures after that arrive only
        // through the listener.
        if (alarmMessage == null || filePath == null || filePath.length() == 0) {
            return -1;
        }

        if (downloading) {
            return -2;
        }

        // State is set before the thread starts, so a second call made right away sees downloading
        // and is refused.
        this.downloading = true;
        this.filePath = filePath;
        this.downloadListener = downloadListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The do-while(false) block lets each failure break straight to the end of run(),
                // while the finally clause still closes the response.
                do {
                    boolean is_https = alarmMessage.getPlatform() == 1;
                    boolean hasImg = false;
                    boolean hasAudio = alarmMessage.isHasAudio();
                    // The merge has to be started before any frame is pushed. Audio rate is sent
                    // as 0 when the message has no audio, while bits and channel are passed as
                    // given.
                    boolean started = HSMediaLibrary.startAlarmShortVideoDownloadMerge(
                            AlarmShortVideoManager.this,
                            alarmMessage.getnCamType(), alarmMessage.getnCx(), alarmMessage.getnCy(), alarmMessage.getnCr(), alarmMessage.getVideoSplice(),
                            alarmMessage.getWidth(), alarmMessage.getHeight(), hasAudio ? alarmMessage.getAudioRate() : 0,
                            alarmMessage.getAudioBits(), alarmMessage.getAudioChannel(), AlarmShortVideoManager.this.filePath);
                    // If the merge cannot start, the job ends before any network request. errCode
                    // 0 here separates this case from queue statuses reported later by
                    // jniCallOnDownloadStateChange.
                    if (!started) {
                        if (AlarmShortVideoManager.this.downloading && AlarmShortVideoManager.this.downloadListener != null) {
                            AlarmShortVideoManager.this.downloadListener.onStateChange(DownloadMergerListener.STATE_ERR_WRITE, 0);
                        }
                        AlarmShortVideoManager.this.downloading = false;
                        break;
                    }
                    // 获取录像数据
                    JSONObject jArmBean = PushMessageUtils.createAlarmRequestBody(alarmMessage.getnDevID(),
                            alarmMessage.getLSaveTime(), alarmMessage.getnOssId(), is_https, AuthToken, SessionID, ClientID,
                            hasImg, false);
                    // A new client is built for each request, with 10 s read and write timeouts
                    // and a 60 s connect timeout. A stall longer than 10 s between reads surfaces
                    // as an exception and ends the job.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.readTimeout(10, TimeUnit.SECONDS);
                    builder.writeTimeout(10, TimeUnit.SECONDS);
                    builder.connectTimeout(60, TimeUnit.SECONDS);
                    OkHttpClient okHttpClient = builder.build();
                    String strUrl = is_https ? "https://" + (alarmMessage.getStrDomain() != null ? alarmMessage.getStrDomain() : alarmMessage.getStrImageIp()) + ":" + PushMessageUtils._nAlarmPort_https :
                            alarmMessage.getStrDomain() != null && !Functions.isIpAddress(alarmMessage.getStrDomain()) ? "https://" + alarmMessage.getStrDomain() + ":" + PushMessageUtils._nAlarmPort_https :
                                    "http://" + alarmMessage.getStrImageIp() + ":8883";
                    LogUtils.d("AlarmShortVideoManager", "downloadAlarmShortVideo: 非指定=" + strUrl);
                    Request request = OkHttpUtils.createPostRequest(strUrl + "/api/v2/data/alarm/video", jArmBean);
                    Call call = okHttpClient.newCall(request);
                    Response response = null;
                    byte[] frameHdr = new byte[HDR_LEN];
                    byte[] data = new byte[DATA_BUF_LEN];
                    boolean dataError = false;
                    try {
                        // Blocks this worker thread until response headers arrive. Any other
                        // status than 200 goes to the error branch further down.
                        response = call.execute();
                        if (response.code() == 200) {
                            ResponseBody responseBody = response.body();
                            if (responseBody != null) {
                                long contentLength = responseBody.contentLength();
                                LogUtils.d("AlarmShortVideoManager", "downloadAlarmShortVideo: contentLength=" + contentLength);
                                // OkHttp reports -1 when the length is unknown, so a response
                                // without a declared length is rejected along with an empty one.
                                // Progress and the completeness check both divide by or compare
                                // with this value.
                                if (contentLength <= 0) {
                                    if (AlarmShortVideoManager.this.downloading && AlarmShortVideoManager.this.downloadListener != null) {
                                        AlarmShortVideoManager.this.downloadListener.onStateChange(DownloadMergerListener.STATE_ERR_DOWNLOAD_FILE, 0);
                                    }
                                    HSMediaLibrary.stopAlarmShortVideoDownloadMerge();
                                    AlarmShortVideoManager.this.downloading = false;
                                    break;
                                }

                                InputStream downloadStream = responseBody.byteStream();
                                int progress = 0;
                                int lastProgress = 0;
                                int total = 0;
                                int len = 0;
                                int read;

                                int frame_type;
                                int frame_len;
                                long frame_time;
                                // One header and one payload are handled per pass, until the
                                // stream ends, the data proves corrupt, or downloading is cleared
                                // by a stop or a write error.
                                while (downloading) {
                                    // 读取帧头
                                    read = downloadStream.read(frameHdr, len, HDR_LEN - len);
                                    if (read == -1) {
                                        break;
                                    }
                                    LogUtils.d("AlarmShortVideoManager", "downloadAlarmShortVideo: read frame header Length=" + read + ", " + len + ", " + total);
                                    // total counts every byte read, header and payload alike, so
                                    // it can be compared directly with contentLength.
                                    total += read;
                                    len += read;
                                    if(len < HDR_LEN) {
                                        continue;
                                    }
                                    frame_type = frameHdr[0]&0xff;                                      //帧类型
                                    frame_len = Functions.BytesToInt(frameHdr, 1);                                           //帧有效数据长度
                                    frame_time = Functions.BytesToLong(frameHdr, 5);                                    // 时间戳

                                    LogUtils.d("AlarmShortVideoManager", "downloadAlarmShortVideo: frame type=" + frame_type + ", time=" + frame_time + ", len=" + frame_len);
                                    // 异常数据
                                    if(frame_len < 0 || frame_len > contentLength || frame_len > DATA_BUF_LEN) {
                                        dataError = true;
                                        break;
                                    }

                                    // 读取帧数据
                                    int frame_pos = 0;
                                    // Loops because one read may return fewer bytes than asked.
                                    // Each pass appends at frame_pos until the declared length is
                                    // filled.
                                    while(downloading && frame_pos < frame_len) {
                                        read = downloadStream.read(data, frame_pos, frame_len-frame_pos);
                                        if (read == -1) {
                                            break;
                                        }
                                        LogUtils.d("AlarmShortVideoManager", "downloadAlarmShortVideo: read frame data Length=" + read + ", (" + frame_pos + ", " + (read+frame_pos) + "), (" + total + ", " + (read+total) + ")");
                                        total += read;
                                        frame_pos += read;
                                    }
                                    // 没有读取到预设的长度或空帧,继续读下一个帧头
                                    if(frame_pos < frame_len || frame_len == 0) {
                                        len = 0;
                                        continue;
                                    }

                                    // Pushes the same frame again every 20 ms while the library
                                    // answers queue full (-1) or no buffer (-4). Any other result,
                                    // success or not, moves on to the next frame. A stop exits the
                                    // wait.
                                    for(;;) {
                                        if(downloading) {
                                            int ret = HSMediaLibrary.putAlarmShortVideoData(
                                                    PUT_DOWNLOAD_DATA_RESULT_QUEUE_OP_OK,
                                                    0,
                                                    frame_type, frame_time, data, frame_len);
                                            if (ret != PUT_DOWNLOAD_DATA_RESULT_QUEUE_OP_OK) {
                                                LogUtils.e("AlarmShortVideoManager", "downloadAlarmShortVideo: put data fail. ret=" + ret);
                                            }
                                            if (ret == PUT_DOWNLOAD_DATA_RESULT_QUEUE_OP_FULL
                                                    || ret == PUT_DOWNLOAD_DATA_RESULT_QUEUE_OP_NO_BUFFER) {
                                                try {
                                                    Thread.sleep(20);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                break;
                                            }
                                        } else {
                                            break;
                                        }
                                    }

                                    // Computed in float to avoid integer overflow and truncation.
                                    // For example, 3000 of 12000 bytes gives 25. Reports stop
                                    // below 100, because completion is announced only by
                                    // jniCallOnDownloadStateChange.
                                    progress = (int) (total*1f/contentLength*100);
                                    if (AlarmShortVideoManager.this.downloading && (progress < 100) && (progress != lastProgress)) {
                                        if (AlarmShortVideoManager.this.downloadListener != null) {
                                            AlarmShortVideoManager.this.downloadListener.onStateChange(DownloadMergerListener.STATE_DOWNLOADING, progress);
                                        }
                                    }
                                    // Updated even when no report was sent, so each percentage is
                                    // reported at most once in a row.
                                    lastProgress = progress;

                                    // Resets the header cursor so the next pass reads a fresh
                                    // 16-byte header.
                                    len = 0;
                                }

                                // Corrupt data ends the job with a download error, even when most
                                // of the bytes arrived.
                                if (dataError) {
                                    if (AlarmShortVideoManager.this.downloading && AlarmShortVideoManager.this.downloadListener != null) {
                                        AlarmShortVideoManager.this.downloadListener.onStateChange(DownloadMergerListener.STATE_ERR_DOWNLOAD_FILE, 0);
                                    }
                                    HSMediaLibrary.stopAlarmShortVideoDownloadMerge();
                                    AlarmShortVideoManager.this.downloading = false;
                                } else if (total >= contentLength && AlarmShortVideoManager.this.downloading) {
                                    HSMediaLibrary.readAlarmShortVideoDataFinish(PUT_DOWNLOAD_DATA_RESULT_QUEUE_OP_OK, 0);
                                } else if (AlarmShortVideoManager.this.downloading) {
                                    if (AlarmShortVideoManager.this.downloadListener != null) {
                                        AlarmShortVideoManager.this.downloadListener.onStateChange(DownloadMergerListener.STATE_ERR_DOWNLOAD_FILE, 0);
                                    }
                                    HSMediaLibrary.stopAlarmShortVideoDownloadMerge();
                                    AlarmShortVideoManager.this.downloading = false;
                                }
                            } else {
                                LogUtils.e("AlarmShortVideoManager", "downloadAlarmShortVideo: body is null.");
                                if (AlarmShortVideoManager.this.downloading && AlarmShortVideoManager.this.downloadListener != null) {
                                    AlarmShortVideoManager.this.downloadListener.onStateChange(DownloadMergerListener.STATE_ERR_DOWNLOAD_FILE, 0);
                                }
                                HSMediaLibrary.stopAlarmShortVideoDownloadMerge();
                                AlarmShortVideoManager.this.downloading = false;
                            }
                        } else {
                            // The error body is read only for the log. string() consumes it, and
                            // the response is closed in finally.
                            String strBody = null;
                            if(response.body() != null) {
                                strBody = response.body().string();
                            }
                            LogUtils.e("AlarmShortVideoManager", "downloadAlarmShortVideo strBody=" + strBody);
                            if (AlarmShortVideoManager.this.downloading && AlarmShortVideoManager.this.downloadListener != null) {
                                AlarmShortVideoManager.this.downloadListener.onStateChange(DownloadMergerListener.STATE_ERR_DOWNLOAD_FILE, 0);
                            }
                            HSMediaLibrary.stopAlarmShortVideoDownloadMerge();
                            AlarmShortVideoManager.this.downloading = false;
                        }
                    } catch (Exception e) {
                        LogUtils.e("AlarmShortVideoManager", "downloadAlarmShortVideo: e=" + e);
                        if (AlarmShortVideoManager.this.downloading && AlarmShortVideoManager.this.downloadListener != null) {
                            AlarmShortVideoManager.this.downloadListener.onStateChange(DownloadMergerListener.STATE_ERR_DOWNLOAD_FILE, 0);
                        }
                        HSMediaLibrary.stopAlarmShortVideoDownloadMerge();
                        AlarmShortVideoManager.this.downloading = false;
                    } finally {
                        // Always closes the response, whether the block ended by break, normal
                        // exit or exception, which releases the connection.
                        if (response != null) {
                            try {
                                response.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } while (false);
            }
        }).start();

        return 0;
    }

    /**
     * 获取短视频录像播放数据
     * @param alarmMessage          报警消息
     *
     * @return                      0 成功,其它 失败
     */
    public int startGetAlarmShortVideoDataForPlay(int dataSeq, final ObjectAlarmMessage alarmMessage, final String AuthToken,
                                                  final String SessionID, final String ClientID, final GetPlayDataStateListener listener) {
        // Only a missing message is rejected. A new call never waits for a previous play request
        // and replaces it.
        if (alarmMessage == null) {
            return -1;
        }

        // Incrementing before the capture retires any earlier play thread. For example, a thread
        // started with 3 sees playRequestSeq 4 at its next check and stops reading and reporting.
        this.playRequestSeq += 1;
        final int requestSeq = this.playRequestSeq;
        // dataSeq is passed unchanged as the offset argument of every putAlarmShortVideoData and
        // readAlarmShortVideoDataFinish call of this request.
        final int startOffset = dataSeq;
        this.playing = true;
        this.playListener = listener;

        new Thread(new Runnable() {
            @Override
            public void run() {
                do {
                    boolean isHttps = alarmMessage.getPlatform() == 1;
                    boolean hasImg = false;
                    // 获取录像数据
                    JSONObject jArmBean = PushMessageUtils.createAlarmRequestBody(alarmMessage.getnDevID(),
                            alarmMessage.getLSaveTime(), alarmMessage.getnOssId(), isHttps, AuthToken, SessionID, ClientID,
                            hasImg, false);
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.readTimeout(10, TimeUnit.SECONDS);
                    builder.writeTimeout(10, TimeUnit.SECONDS);
                    builder.connectTimeout(60, TimeUnit.SECONDS);
                    OkHttpClient okHttpClient = builder.build();
                    String strUrl = isHttps ? "https://" + (alarmMessage.getStrDomain() != null ? alarmMessage.getStrDomain() : alarmMessage.getStrImageIp()) + ":" + PushMessageUtils._nAlarmPort_https :
                            alarmMessage.getStrDomain() != null && !Functions.isIpAddress(alarmMessage.getStrDomain()) ? "https://" + alarmMessage.getStrDomain() + ":" + PushMessageUtils._nAlarmPort_https :
                                    "http://" + alarmMessage.getStrImageIp() + ":8883";
                    LogUtils.d("AlarmShortVideoManager", "startGetAlarmShortVideoDataForPlay: 非指定=" + strUrl);
                    Request request = OkHttpUtils.createPostRequest(strUrl + "/api/v2/data/alarm/video", jArmBean);
                    Call call = okHttpClient.newCall(request);
                    Response response = null;
                    byte[] frameHdr = new byte[HDR_LEN];
                    byte[] data = new byte[DATA_BUF_LEN];
                    try {
                        response = call.execute();
                        if (response.code() == 200) {
                            ResponseBody responseBody = response.body();
                            if (responseBody != null) {
                                long contentLength = responseBody.contentLength();
                                LogUtils.d("AlarmShortVideoManager", "startGetAlarmShortVideoDataForPlay: contentLength=" + contentLength);
                                // Unlike the download path, nothing needs stopping here. The error
                                // is reported only if this request is still the current one.
                                if (contentLength <= 0) {
                                    if (AlarmShortVideoManager.this.playing && AlarmShortVideoManager.this.playListener != null
                                            && requestSeq == AlarmShortVideoManager.this.playRequestSeq) {
                                        AlarmShortVideoManager.this.playListener.onStateChange(GetPlayDataStateListener.STATE_ERR_DOWNLOAD_FILE);
                                    }
                                    break;
                                }

                                InputStream downloadStream = responseBody.byteStream();
                                int total = 0;
                                int len = 0;
                                int read;

                                int frame_type;
                                int frame_len;
                                int frame_pos;
                                long frame_time;
                                boolean dataError = false;
                                while (true) {
                                    // The request keeps running only while playing is set and no
                                    // newer start or stop has changed the sequence. Otherwise the
                                    // loop ends quietly, with no callback.
                                    if (AlarmShortVideoManager.this.playing && requestSeq == AlarmShortVideoManager.this.playRequestSeq) {

                                    } else {
                                        break;
                                    }
                                    // 读取帧头
                                    read = downloadStream.read(frameHdr, len, HDR_LEN - len);
                                    if(read == -1) {
                                        break;
                                    }
                                    LogUtils.d("AlarmShortVideoManager", "startGetAlarmShortVideoDataForPlay: read frame header Length=" + read + ", " + len + ", " + total);
                                    total += read;
                                    len += read;
                                    if(len < HDR_LEN) {
                                        continue;
                                    }

                                    frame_type = frameHdr[0]&0xff;                                      //帧类型
                                    frame_len = Functions.BytesToInt(frameHdr, 1);                                           //帧有效数据长度
                                    frame_time = Functions.BytesToLong(frameHdr, 5);                                    // 时间戳

                                    LogUtils.d("AlarmShortVideoManager", "startGetAlarmShortVideoDataForPlay: frame type=" + frame_type + ", time=" + frame_time + ", len=" + frame_len + ", hex=" + Functions.byte2hex(frameHdr, 0, HDR_LEN));
                                    // 异常数据
                                    if(frame_len < 0 || frame_len > contentLength || frame_len > DATA_BUF_LEN) {
                                        dataError = true;
                                    }
                                    if(dataError) {
                                        if (AlarmShortVideoManager.this.playing && AlarmShortVideoManager.this.playListener != null
                                                && requestSeq == AlarmShortVideoManager.this.playRequestSeq) {
                                            AlarmShortVideoManager.this.playListener.onStateChange(GetPlayDataStateListener.STATE_ERR_DOWNLOAD_FILE);
                                        }
                                        break;
                                    }

                                    // 读取帧数据
                                    frame_pos = 0;
                                    // The payload read also polls the sequence, so a newer request
                                    // can stop an older thread in the middle of a large frame.
                                    while(AlarmShortVideoManager.this.playing && requestSeq == AlarmShortVideoManager.this.playRequestSeq && frame_pos < frame_len) {
                                        read = downloadStream.read(data, frame_pos, frame_len-frame_pos);
                                        if (read == -1) {
                                            break;
                                        }
                                        LogUtils.d("AlarmShortVideoManager", "startGetAlarmShortVideoDataForPlay: read frame data Length=" + read + ", (" + frame_pos + ", " + (read+frame_pos) + "), (" + total + ", " + (read+total) + ")");
                                        total += read;
                                        frame_pos += read;
                                    }
                                    // 没有读取到预设的长度或空帧,继续读下一个帧头
                                    if(frame_pos < frame_len || frame_len == 0) {
                                        len = 0;
                                        continue;
                                    }

                                    LogUtils.d("AlarmShortVideoManager", "startGetAlarmShortVideoDataForPlay: hex=" + Functions.byte2hex(data, 0, frame_len));
                                    // Retries the same frame every 20 ms while the library returns
                                    // 0. Any other result moves on, but only 2 is taken as
                                    // success, and anything else is also logged.
                                    for(;;) {
                                        if(AlarmShortVideoManager.this.playing && requestSeq == AlarmShortVideoManager.this.playRequestSeq) {
                                            final int ret = HSMediaLibrary.putAlarmShortVideoData(
                                                    PUT_DOWNLOAD_DATA_RESULT_QUEUE_OP_EMPTY,
                                                    startOffset, frame_type, frame_time, data, frame_len);
                                            if (ret != 2) {
                                                LogUtils.e("AlarmShortVideoManager", "startGetAlarmShortVideoDataForPlay: put data fail. ret=" + ret);
                                            }
                                            if (ret != 0) {
                                                break;
                                            }
                                            try {
                                                Thread.sleep(20);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            break;
                                        }
                                    }

                                    // Prepares to read the next frame header from its first byte.
                                    len = 0;
                                }

                                // A complete stream is closed out in the library with the same 0
                                // mode and offset, but only if this request is still current. A
                                // stream that ended short is reported as an error instead.
                                if (!dataError && total >= contentLength) {
                                    if (AlarmShortVideoManager.this.playing && requestSeq == AlarmShortVideoManager.this.playRequestSeq) {
                                        HSMediaLibrary.readAlarmShortVideoDataFinish(PUT_DOWNLOAD_DATA_RESULT_QUEUE_OP_EMPTY, startOffset);
                                    }
                                } else if (!dataError) {
                                    if (AlarmShortVideoManager.this.playing && AlarmShortVideoManager.this.playListener != null
                                            && requestSeq == AlarmShortVideoManager.this.playRequestSeq) {
                                        AlarmShortVideoManager.this.playListener.onStateChange(GetPlayDataStateListener.STATE_ERR_DOWNLOAD_FILE);
                                    }
                                }
                            } else {
                                LogUtils.e("AlarmShortVideoManager", "startGetAlarmShortVideoDataForPlay: body is null.");
                                if (AlarmShortVideoManager.this.playing && AlarmShortVideoManager.this.playListener != null
                                        && requestSeq == AlarmShortVideoManager.this.playRequestSeq) {
                                    AlarmShortVideoManager.this.playListener.onStateChange(GetPlayDataStateListener.STATE_ERR_DOWNLOAD_FILE);
                                }
                            }
                        } else {
                            // Non-200 replies log the body and report one download error. No merge
                            // state exists to stop on this path.
                            String strBody = null;
                            if(response.body() != null) {
                                strBody = response.body().string();
                            }
                            LogUtils.e("AlarmShortVideoManager", "startGetAlarmShortVideoDataForPlay strBody=" + strBody);
                            if (AlarmShortVideoManager.this.playing && AlarmShortVideoManager.this.playListener != null
                                    && requestSeq == AlarmShortVideoManager.this.playRequestSeq) {
                                AlarmShortVideoManager.this.playListener.onStateChange(GetPlayDataStateListener.STATE_ERR_DOWNLOAD_FILE);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception, such as a read timeout, ends this request with an error
                        // callback, unless a newer request has taken over.
                        LogUtils.e("AlarmShortVideoManager", "startGetAlarmShortVideoDataForPlay: e=" + e);
                        if (AlarmShortVideoManager.this.playing && AlarmShortVideoManager.this.playListener != null
                                && requestSeq == AlarmShortVideoManager.this.playRequestSeq) {
                            AlarmShortVideoManager.this.playListener.onStateChange(GetPlayDataStateListener.STATE_ERR_DOWNLOAD_FILE);
                        }
                    } finally {
                        // Closes the response on every exit from the block.
                        if (response != null) {
                            try {
                                response.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } while (false);
            }
        }).start();

        return 0;
    }

    /**
     * Stops the native merge and clears the flag, so the worker's loops exit at their next check.
     * Nulling the listener keeps any later status from reaching the old caller.
     */
    public void stopDownloadAlarmShortVideo() {
        HSMediaLibrary.stopAlarmShortVideoDownloadMerge();
        this.downloading = false;
        this.downloadListener = null;
    }

    /**
     * Bumping the sequence as well as clearing playing means a running thread fails its check even
     * if a new start sets playing again right away.
     */
    public void stopGetAlarmShortVideoDataForPlay() {
        this.playing = false;
        this.playRequestSeq += 1;
        this.playListener = null;
    }

    /**
     * Download states: 0 carries a progress percentage in errCode, -1 is a network or data error
     * with errCode 0, and -2 is a write error whose errCode is 0 or the failing queue status.
     */
    public interface DownloadMergerListener {
        int STATE_DOWNLOADING = 0;
        int STATE_ERR_DOWNLOAD_FILE = -1;
        int STATE_ERR_WRITE = -2;

        int WRITE_ERR_START = 0;
        int WRITE_ERR_MAKE_MP4_HANDLE = -1;
        int WRITE_ERR_MALLOC_BUFFER = -2;
        int WRITE_ERR_CREATE_MP4_FILE = -3;

        void onStateChange(int state, int errCode);
        void onDownloadFinish(String filePath);
    }

    /**
     * Only STATE_ERR_DOWNLOAD_FILE is sent to this listener, from the play worker.
     */
    public interface GetPlayDataStateListener {
        int STATE_DOWNLOADING = 0;
        int STATE_ERR_DOWNLOAD_FILE = -1;

        void onStateChange(int state);
    }
}
