package com.ralnoto.sdk.media;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.example.hyfisheyepano.GLFisheyeView;
import com.ralnoto.sdk.audio.AudioProcess;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.audio.AudioDataCache;
import com.ralnoto.sdk.objects.CallSignalHttpsResult;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.sdk.tools.LogUtils;
import com.ralnoto.sdk.tools.PanoramaCropper;
import java.nio.ByteBuffer;

public class HSMediaPlayer {
    /**
     * Static, so one lock guards audio-thread changes across all players.
     */
    public static final Object audioThreadLock = new Object();

    public LoginHandle loginHandle;
    public Handler handler;
    public GLFisheyeView fisheyeView;
    public UpdateWifiSignalInfoListener wifiSignalInfoListener;

    public int mCamType = 0;
    public int mFixType = 0;
    public int mPanoX = 0;
    public int mPanoY = 0;
    public int mPanoRad = 0;

    public int sid = 0;
    public byte[] sKey = null;
    public int nP2pIdx = 0;

    // Player params
    public int playbackState = 0;
    public boolean audioEnabled = true;
    /**
     * 音频数据缓存
     */
    public final AudioDataCache audioDataCache = new AudioDataCache();
    public int channelNumber = 0;
    public boolean isPlaying = false;
    public int audioState = 11;// 10 paused, 11 default, 12 playing
    public AudioPlayerThread audioPlayerThread = null;
    public int playWindow = -1;
    public ITimeTextCallback timeTextCallback = null;
    public IPlaybackCallback playbackCallback = null;
    public IPlayFailCallback playFailCallback = null;

    // Video decode and display
    public VideoDecoder videoDecoder = null;
    /**
     * These are copied from the static defaults. Decode fallback clears only this player's copies.
     */
    public boolean h264HwDecode = VideoDecoder.sH264HWDecodeEnable;
    public boolean h265HwDecode = VideoDecoder.sH265HWDecodeEnable;
    public VideoPlayParams videoPlayParams = null;
    public ByteBuffer decodeBuffer = null;//decoder output
    public byte[] bufferBytes = null;//backing array of decodeBuffer
    public ByteBuffer yPlaneBuffer = null;//yuv render = y plane
    public ByteBuffer uPlaneBuffer = null;//yuv render = u plane
    public ByteBuffer vPlaneBuffer = null;//yuv render = v plane
    public boolean bIsFrameReady = false;
    public Bitmap screenBitmap = null;

    public boolean aecEnabled;//是否开启回音消除

    public boolean bIsMute = false;
    public String playTag;

    public IThermalPlayCallback thermalPlayCallback;
    /**
     * 监听云台使用Cruise:巡航  Manual：手动/单次）
     */
    public IPTZCruiseListener ptzCruiseListener;
    public UpdateIsJpegListener isJpegListener;
    public ICamZoomListener camZoomListener;
    public int decodeInitFailCount;
    public int decodeFailCount;
    public int renderWidth;
    public int renderHeight;
    public boolean bIsSeeking;
    public IGetPanoListener panoListener;
    /**
     * 监听低电量
     */
    public IBatteryListener batteryListener;
    public VideoSplicingListener videoSplicingListener;
    public IPlayStatusCallback playStatusCallback;
    public IPrivateModeListener privateModeListener;
    public IMediaInfoListener mediaInfoListener;
    public AudioProcess audioProcess;//回音消除

    /**
     * Per-frame entry. When bIsTSDemux is false the data is already YUV and is rendered directly;
     * when true it must first go through a VideoDecoder. A muted player drops the frame entirely,
     * including the time callbacks.
     */
    public void jniCallUpdateRenderData(int width, int height, byte[] data, int datasize, int decodeType, long time, boolean bIsTSDemux) {
        if (bIsMute) return;
        if (timeTextCallback != null && time > 0) {
            playTag = DatetimeUtils.timestampToDate(time);
            timeTextCallback.setTimeText(playTag);
        }
        if (playbackCallback != null && time > 0) {
            playbackCallback.setTime(time);
        }

        if (bIsFrameReady != bIsTSDemux) {
            bIsFrameReady = bIsTSDemux;
        }
        if (!bIsTSDemux) {
            renderYUVData(width, height, data, time);//直接渲染，yuv数据
        } else {//使用解码
            boolean bIsCreate = false;
            // A decoder is built only while fewer than three init attempts have thrown. decodeType
            // 1004 never builds one and jumps the count to 3, so the next frame takes the fallback
            // branch. Any type other than 1001 or 1004, or init returning false, drops this frame
            // without counting and tries again on the next.
            if (videoDecoder == null && decodeInitFailCount < 3) {//如果视频解码器不存在，且解码器失败次数小于指定参数 则创建视频解码器
                if (decodeType == 1001 || decodeType == 1004) {
                    if (decodeType == 1004) {
                        decodeInitFailCount = 3;
                    } else {
                        videoDecoder = new VideoDecoder();
                        try {
                            bIsCreate = videoDecoder.init(width, height, null, decodeType);//初始化解码器
                            if (bIsCreate) {//创建成功
                                // This is a first guess, larger than a 4:2:0 frame. For example,
                                // 1920x1080 gives 6,220,800 bytes against 3,110,400. It is resized
                                // to getYuvDataSize() after the first successful decode.
                                decodeBuffer = ByteBuffer.allocate(width * height * 3);
                                bufferBytes = decodeBuffer.array();
                            }
                        } catch (Exception e) {
                            decodeInitFailCount++;
                        }
                    }
                }
                if (!bIsCreate) {//创建失败
                    videoDecoder = null;
                    return;
                }
            } else if (videoDecoder == null && decodeInitFailCount >= 3) {
                h264HwDecode = false;
                h265HwDecode = false;
                decodeInitFailCount = 0;//失败重置
                if (handler != null) {
                    Message message = handler.obtainMessage();
                    message.arg1 = 5;
                    handler.sendMessage(message);
                }
                return;
            }
            // decode writes into bufferBytes, which must stay the backing array of decodeBuffer.
            // Both are always replaced together.
            VideoDecoder.DecodeResultEnum decode = videoDecoder.decode(data, datasize, bufferBytes);
            if (decode == VideoDecoder.DecodeResultEnum.FAILED) {//解码失败
                // Counts consecutive failures. The first three raise the count to 3, and the
                // fourth resets it and posts the same fallback message. Results other than FAILED
                // or SUCCEED leave the count as it is.
                if (decodeFailCount < 3) {
                    decodeFailCount++;
                } else {
                    if (decodeFailCount != 0) {
                        decodeFailCount = 0;
                    }
                    h264HwDecode = false;
                    h265HwDecode = false;
                    if (handler != null) {
                        Message message = handler.obtainMessage();
                        message.arg1 = 5;
                        handler.sendMessage(message);
                    }
                }
            } else if (decode == VideoDecoder.DecodeResultEnum.SUCCEED) {//解码成功
                if (decodeFailCount != 0) {//清零
                    decodeFailCount = 0;
                }
                renderYUVData(width, height, bufferBytes, time);
                // The resize happens after rendering, so this frame is shown from the old array
                // and the next decode gets a buffer of the reported size.
                if (videoDecoder.getYuvDataSize() != decodeBuffer.capacity()) {
                    decodeBuffer = ByteBuffer.allocate(videoDecoder.getYuvDataSize());
                    bufferBytes = decodeBuffer.array();
                }
            }
        }
    }

    /**
     * 暂停音频
     *
     * @return 成功 true
     */
    public boolean pauseAudio() {
        // The paused state is recorded even when not playing. The native call happens only while
        // playing, and false is returned otherwise.
        LogUtils.d("HSMediaPlayer", "pauseAudio: " + playWindow + " " + isPlaying);
        audioState = 10;
        if (isPlaying) {
            return HSMediaLibrary.setAudioParam(this, false, true);
        }
        return false;
    }

    /**
     * 暂停播放云图视频
     */
    public void pausePlayImageRelativeVideo() {
        if (playWindow >= 0 && playWindow < 4) {
            int nResult = HSMediaLibrary.pausePlayImageRelateCloudVideo(playWindow);
            LogUtils.i("HSMediaPlayer", "pausePlayImageRelativeVideo: result = " + nResult);
            afterPauseCloudVideo();
        }
        // The lock is static and shared by every player. The thread is told to stop with
        // setStat(-1) and the reference is dropped.
        synchronized (audioThreadLock) {
            if (audioPlayerThread != null) {
                audioPlayerThread.setStat(-1);
                audioPlayerThread = null;
            }
        }
    }

    public void pauseVideoCall() {
        if (playWindow >= 0 && playWindow <= 3) {
            LogUtils.i("HSMediaPlayer", "pauseVideoCall: ");
            HSMediaLibrary.pauseVideoCall(this);
        }
    }

    /**
     * 播放音频
     *
     * @return 成功 true
     */
    public boolean playAudio() {
        LogUtils.d("HSMediaPlayer", "playAudio: " + isPlaying + " " + playWindow + " " + audioEnabled);
        // The state is recorded even when not playing. The native call passes audioEnabled, so a
        // disabled player stays silent.
        audioState = 12;
        if (isPlaying) {
            return HSMediaLibrary.setAudioParam(this, audioEnabled, true);
        }
        return false;
    }

    /**
     * sid and sKey are stored here and on loginHandle before the native refresh. The log prints
     * the array reference, not its bytes.
     */
    public void refreshSession(int nWnd, int nSessionType, int nDID, int sid, byte[] sKey) {
        LogUtils.d("HSMediaPlayer", "refreshSession() called with: playWnd = [" + nWnd + "], playType = [" + nSessionType + "], did = [" + nDID + "], sid = [" + sid + "], sKey = [" + sKey + "]");
        this.sid = sid;
        this.sKey = sKey;
        if (loginHandle != null) {
            loginHandle.setSid(sid);
            loginHandle.setsKey(sKey);
        }
        HSMediaLibrary.refreshSession(nWnd, nSessionType, sid, sKey);
    }

    /**
     * @param nWnd         nWnd 窗口
     * @param nSessionType 1 实时 ， 2/3 回放
     */
    public void refreshSessionHandle(final int nWnd, final int nSessionType, final int nDID, int sid, byte[] sKey) {
        LogUtils.d("HSMediaPlayer", "refreshSessionHandle() called with: playWnd = [" + nWnd + "], playType = [" + nSessionType + "], did = [" + nDID + "], sid = [" + sid + "], sKey = [" + sKey + "]");
        this.sid = sid;
        this.sKey = sKey;
        // This is an array so the anonymous callbacks can change it. One counter is shared by all
        // retries of this call and caps them at 20.
        final int[] doFailTimes = new int[]{0};
        if (loginHandle != null) {
            loginHandle.setSid(sid);
            loginHandle.setsKey(sKey);
        }
        // Every callback below gives up once playback has stopped or nextSessionId(nSessionType,
        // false) no longer returns this value.
        final int sessionId = nextSessionId(nSessionType, true);
        int nCallSigType;
        if (nSessionType == 1) {//Live
            nCallSigType = 2;
        } else if (nSessionType == 2) {
            nCallSigType = 4;
        } else {
            nCallSigType = 0;
        }
        // Protocol version 5 and above uses the MQ signalling path; lower versions use the HTTPS
        // call-signal path.
        if (loginHandle.getPver() >= 5) {
            String hstrRequestType = "";
            if (nSessionType == 1) {
                hstrRequestType = "live";
            } else if (nSessionType == 2 || nSessionType == 3) {
                hstrRequestType = "playback";
            }
            final String strRequestType = hstrRequestType;
            MqttHelper.getInstance();
            // The thread id is registered against the request type and device, and later passed to
            // refreshSessionHandleTokenWithMq so the reply is tied to this request.
            final int threadId = MqttHelper.incrementAndGetmThreadId();
            MqttHelper.getInstance().putControlThreadMap(strRequestType, threadId, nDID);
            IMqCallSignalCallback hsIMqCallSignalCallback = new IMqCallSignalCallback() {
                // This sleeps 100 ms on the callback's thread, then re-sends with this same
                // callback, so every reply comes back to OnHStatusCall.
                private void retryCallSignal() {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (isPlaying && sessionId == nextSessionId(nSessionType, false)) {
                        if (doFailTimes[0] < 20) {
                            doFailTimes[0] = doFailTimes[0] + 1;
                            if (!LoginHelper.callMqServiceFromHttpsWithDispatch(
                                    GlobalDefines.sAccessToken,
                                    nDID,
                                    this
                            )) {
                                LogUtils.e("HSMediaPlayer", "refreshSessionHandle:mq call signal fail!");
                            }
                        }
                    }
                }

                @Override
                public void OnHStatusCall(byte byCallMsg) {
                    // Masking turns the signed byte into 0..255 before lookup; for example, byte
                    // -1 becomes 255.
                    CallSignalStatusEnum stat = CallSignalStatusEnum.valueOf(0xFF & byCallMsg);
                    LogUtils.i("HSMediaPlayer", "OnHStatusCall: stat = " + stat + ", threadId =" + threadId);
                    if (stat == CallSignalStatusEnum.MQTT_STATUS_OK || stat == CallSignalStatusEnum.MQTT_DOWNLINK_PRODUCER_OK || stat == CallSignalStatusEnum.SIGNAL_STATUS_CONNECT_OK) {
                        // The flag passed to parseStartSession is true only for
                        // SIGNAL_STATUS_CONNECT_OK.
                        MqRequestCallSignalResult requestCallSignalResult = MqttHelper.getInstance().parseStartSession(stat == CallSignalStatusEnum.SIGNAL_STATUS_CONNECT_OK);
                        if (requestCallSignalResult != null) {
                            int errCode = requestCallSignalResult.getErrCode();
                            LogUtils.i("HSMediaPlayer", "OnHStatusCall: errCode = " + errCode + ", isPlaying =" + isPlaying + ", sid = " + sid);
                            if (errCode == 0) {
                                // The reply arrives later, so the session may have been replaced
                                // or playback stopped in the meantime.
                                if (!isPlaying || sessionId != nextSessionId(nSessionType, false)) {
                                    return;
                                }
                                if (loginHandle == null || !MqLibrary.refreshSessionHandleTokenWithMq(
                                        loginHandle.getUserId(),
                                        nDID,
                                        nSessionType,
                                        threadId,
                                        nWnd,
                                        sid,
                                        sKey
                                )) {
                                    retryCallSignal();
                                }
                            } else {
                                retryCallSignal();
                            }

                        } else {
                            retryCallSignal();
                        }
                    } else {
                        retryCallSignal();
                    }
                }
            };
            if (loginHandle != null && !LoginHelper.callMqServiceFromHttpsWithDispatch(
                    GlobalDefines.sAccessToken,
                    nDID,
                    hsIMqCallSignalCallback
            )) {
                LogUtils.e("HSMediaPlayer", "refreshSessionHandle:mq call signal fail!");
            }
        } else {
            final int callSignalType = nCallSigType;
            ICallSignalCallback callSignalCallback = new ICallSignalCallback() {
                @Override
                public void onCallSignal(int callbackType, CallSignalHttpsResult callSignalResult) {
                    // Only callbackType 256 with result 256 refreshes the session. Results -277
                    // and 1007 end without a retry. Any other result, another callbackType, or a
                    // null result retries.
                    if (callbackType == 256 && callSignalResult != null) {
                        if (callSignalResult.getResult() == 256) {
                            if (isPlaying && sessionId == nextSessionId(nSessionType, false)) {
                                HSMediaLibrary.refreshIpPortHandleTokenSession(nWnd, nSessionType, callSignalResult.getDomain(), callSignalResult.getTRSIP(),
                                        callSignalResult.getTRSPort(), callSignalResult.getChannelHandle(),
                                        callSignalResult.getChannelToken(), sid, sKey);
                            }
                        } else if (callSignalResult.getResult() != -277 && callSignalResult.getResult() != 1007) {
                            doWhenFail();
                        }
                    } else {
                        doWhenFail();
                    }
                }

                // The stale-session check runs before the counter, so a replaced session consumes
                // no attempts. At most 20 re-sends share doFailTimes.
                public final void doWhenFail() {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (!isPlaying || sessionId != nextSessionId(nSessionType, false)) {
                        return;
                    }

                    if (doFailTimes[0] >= 20) {
                        return;
                    }
                    doFailTimes[0] = doFailTimes[0] + 1;
                    if (loginHandle != null) {
                        if (!LoginHelper.callSignalFromHttpsAsyncWithDispatch(GlobalDefines.sAccessToken, nDID, loginHandle.getModel(), (byte) callSignalType, this)) {
                            LogUtils.e("HSMediaPlayer", "refreshSessionHandle-doWhenFail: call signal fail!");
                        }
                    }
                }
            };
            if (loginHandle != null) {
                if (!LoginHelper.callSignalFromHttpsAsyncWithDispatch(GlobalDefines.sAccessToken, nDID, loginHandle.getModel(), (byte) nCallSigType, callSignalCallback)) {
                    LogUtils.e("HSMediaPlayer", "refreshSessionHandle: call signal fail!");
                }
            }
        }
    }

    public void release() {
        this.release(true);
    }

    /**
     * It closes only when aecEnabled is true; otherwise audioProcess is kept.
     */
    public void releaseAEC() {
        if (audioProcess != null && aecEnabled) {
            audioProcess.close();
            audioProcess = null;
        }
    }

    /**
     * handler, responseCallback and fisheyeView are left in place.
     */
    public void removeAllListener() {
        if (timeTextCallback != null) {
            timeTextCallback = null;
        }
        if (playbackCallback != null) {
            playbackCallback = null;
        }
        if (playFailCallback != null) {
            playFailCallback = null;
        }
        if (wifiSignalInfoListener != null) {
            wifiSignalInfoListener = null;
        }
        if (thermalPlayCallback != null) {
            thermalPlayCallback = null;
        }
        if (ptzCruiseListener != null) {
            ptzCruiseListener = null;
        }
        if (isJpegListener != null) {
            isJpegListener = null;
        }
        if (camZoomListener != null) {
            camZoomListener = null;
        }
        if (batteryListener != null) {
            batteryListener = null;
        }
        if (videoSplicingListener != null) {
            videoSplicingListener = null;
        }
        if (panoListener != null) {
            panoListener = null;
        }
        if (playStatusCallback != null) {
            playStatusCallback = null;
        }
        if (privateModeListener != null) {
            privateModeListener = null;
        }
        if (mediaInfoListener != null) {
            mediaInfoListener = null;
        }
        if (deviceAbilityCallback != null) {
            deviceAbilityCallback = null;
        }
        if (deviceStatusCallback != null) {
            deviceStatusCallback = null;
        }
        if (keyExchangeResCallback != null) {
            keyExchangeResCallback = null;
        }
        if (mqErrorStartP2pCallback != null) {
            mqErrorStartP2pCallback = null;
        }


    }

    public void renderYUVData(int width, int height, byte[] yuv, long timestamp) {
        // Fisheye parameters are recomputed only on a size change or after a seek. A configured
        // centre and radius are used only if all three are nonzero. Otherwise a 960x960 frame gets
        // centre 480,480 and radius 470, 10 px inside the edge, for either mFixType. Any other
        // size passes zeros.
        if (renderWidth != width || renderHeight != height || bIsSeeking) {
            int[] posXResult = new int[1];
            int[] posYResult = new int[1];
            int[] result = new int[1];
            renderWidth = width;
            renderHeight = height;
            if (mPanoX != 0 && mPanoY != 0 && mPanoRad != 0) {
                posXResult[0] = mPanoX;
                posYResult[0] = mPanoY;
                result[0] = mPanoRad;
            } else if (height == 960 && width == 960) {
                if (mFixType == 0) {
                    posXResult[0] = 480;
                    posYResult[0] = 480;
                    result[0] = 470;
                } else {
                    posXResult[0] = 480;
                    posYResult[0] = 480;
                    result[0] = 470;
                }
            }

            if (fisheyeView != null) {
                fisheyeView.setImageParam(playWindow, mFixType, posXResult[0], posYResult[0], result[0]);
            }
            bIsSeeking = false;
        }
        // For colour format 21 the chroma is interleaved and is split into a U plane followed by a
        // V plane. Example: a 4x2 frame of 12 bytes has ySize 8, and bytes 8..11 U V U V become U
        // U V V. The luma size comes from the array length, so the array must hold exactly one
        // frame. A new array is allocated per frame.
        if (VideoDecoder.sColorFormat == 21) {
            int yuvSize = yuv.length;
            byte[] yuvRaw = new byte[yuvSize];
            int ySize = yuvSize * 2 / 3;
            for (int i = 0; i < ySize; i++) {//copy y
                yuvRaw[i] = yuv[i];
            }
            int j = 0;
            for (int i = ySize; i < yuvSize; i += 2, j++) {//uvuv ->uu   vv
                yuvRaw[ySize + j] = yuv[i];
            }
            for (int i = ySize + 1; i < yuvSize; i += 2, j++) {
                yuvRaw[ySize + j] = yuv[i];
            }
            yuv = yuvRaw;
        }
        if (fisheyeView != null) {
            fisheyeView.setYUVImage(playWindow, yuv, width, height, 1, mCamType);
        }
        // Planes are copied only up to 3840x4320. For 1920x1080, Y is 2,073,600 bytes, U and V are
        // 518,400 each, and V starts at 2,592,000.
        if (width <= 3840 && height <= 4320) {
            try {
                if (yPlaneBuffer == null || uPlaneBuffer == null || vPlaneBuffer == null) {
                    selectPlaneBuffers();
                }
                yPlaneBuffer.clear();
                uPlaneBuffer.clear();
                vPlaneBuffer.clear();

                yPlaneBuffer.put(yuv, 0, width * height);
                uPlaneBuffer.put(yuv, width * height, width * height / 4);
                vPlaneBuffer.put(yuv, width * height * 5 / 4, width * height / 4);

                // flip sets each limit to the bytes written and the position to 0 for the reader.
                yPlaneBuffer.flip();
                uPlaneBuffer.flip();
                vPlaneBuffer.flip();
            } catch (Exception e) {
                LogUtils.d("HSMediaPlayer", "renderYUVData: " + playWindow + " exception = " + e);
                selectPlaneBuffers();
            }

        }
    }

    public ResponseCallback responseCallback;

    public void requestVideoCall(long handle, int deviceId, int compTargetId, int compTargetStreamId, ResponseCallback callback) {
        LogUtils.i("HSMediaPlayer", "requestVideoCall: " + handle + " " + deviceId + " " + compTargetId + " " + compTargetStreamId);
        // Outside windows 0..3 the request is ignored and the callback is never stored.
        if (playWindow >= 0 && playWindow <= 3) {
            this.responseCallback = callback;
            HSMediaLibrary.requestVideoCall(this, handle, deviceId, compTargetId, compTargetStreamId);
        }
    }

    /**
     * After this, restartPlayVideo returns false until new params are set.
     */
    public void resetPlayer() {
        videoPlayParams = null;
        timeTextCallback = null;
        mFixType = 0;
    }

    /**
     * Replays from the saved params, but nP2pIdx is the current field, not a saved value. Cloud
     * playback does not take it. An unknown behavior returns false.
     */
    public boolean restartPlayVideo() {
        if (videoPlayParams == null) {
            return false;
        }

        if (videoPlayParams.mPlayBehavior == VideoPlayParams.PlayBehaviorEnum.PLAY) {
            return startPlay(videoPlayParams.mnPlayWnd, videoPlayParams.mnChn, videoPlayParams.nStreamType, videoPlayParams.mIsAudioEnable, videoPlayParams.mDeviceParam, nP2pIdx);
        } else if (videoPlayParams.mPlayBehavior == VideoPlayParams.PlayBehaviorEnum.PLAY_BACK) {
            return StartPlayBack(videoPlayParams.mnPlayWnd, videoPlayParams.mDeviceParam, videoPlayParams.mRecFile, videoPlayParams.mIsAudioEnable, nP2pIdx);
        } else if (videoPlayParams.mPlayBehavior == VideoPlayParams.PlayBehaviorEnum.PANO_CLOUD_PLAY_BACK) {
            return StartCloudPlayBack(videoPlayParams.mnPlayWnd, videoPlayParams.mnAccountID, videoPlayParams.mnDeviceID, videoPlayParams.mstrPrivateToken,
                    videoPlayParams.mstrServerToken, videoPlayParams.mstrIP, videoPlayParams.mnPort, videoPlayParams.mRecFile,
                    videoPlayParams.mIsAudioEnable, videoPlayParams.mDeviceParam);
        }
        return false;
    }

    /**
     * @return 截屏，不一定会成功
     */
    public Bitmap screenShot() {
        // The previous bitmap is recycled first, so a bitmap returned by an earlier call becomes
        // unusable.
        if (bIsMute) return null;
        if (screenBitmap != null) {
            screenBitmap.recycle();
            screenBitmap = null;
        }
        if (Defines._ImagePixel != null) {
            Defines._capbuffer.clear();
            int result = 0;
            // In/out: the current capture size goes in, and the size written back by the native
            // call is stored for the next capture.
            int[] imageSize = {Defines._capWidth, Defines._capHeight};
            byte[] y, u, v;
            switch (playWindow) {
                case 0:
                    y = Defines.y0Buf;
                    u = Defines.u0Buf;
                    v = Defines.v0Buf;
                    break;
                case 1:
                    y = Defines.y1Buf;
                    u = Defines.u1Buf;
                    v = Defines.v1Buf;
                    break;
                case 2:
                    y = Defines.y2Buf;
                    u = Defines.u2Buf;
                    v = Defines.v2Buf;
                    break;
                case 3:
                    y = Defines.y3Buf;
                    u = Defines.u3Buf;
                    v = Defines.v3Buf;
                    break;
                // Windows outside 0..3 read window 0's buffers.
                default:
                    y = Defines.y0Buf;
                    u = Defines.u0Buf;
                    v = Defines.v0Buf;
                    break;
            }
            result = HSMediaLibrary.screenShot(this, y, u, v, Defines._ImagePixel, imageSize);
            Defines._capWidth = imageSize[0];
            Defines._capHeight = imageSize[1];
            if (result > 0 && Defines._capWidth > 0 && Defines._capHeight > 0) {
                screenBitmap = Bitmap.createBitmap(Defines._capWidth, Defines._capHeight, Bitmap.Config.RGB_565);
                try {
                    screenBitmap.copyPixelsFromBuffer(Defines._capbuffer);
                } catch (Exception e) {
                    e.printStackTrace();
                    screenBitmap = null;
                }
                // Rewinds the shared capture buffer, since copying advanced its position.
                Defines._capbuffer.position(0);
                if (mCamType != 0) {
                    screenBitmap = PanoramaCropper.cropToCircleAndAddTimeOSD(screenBitmap, mPanoX, mPanoY, mPanoRad, playTag);
                }
            }
        }
        return screenBitmap;
    }

    /**
     * Returns a new bitmap that is not kept in screenBitmap, so the caller owns it and later calls
     * never recycle it. It shares the capture size and buffer with screenShot.
     */
    public Bitmap screenShotDoubleChannel(int subChannel) {
        if (bIsMute) return null;
        Bitmap screenBitmap = null;
        if (Defines._ImagePixel != null) {
            Defines._capbuffer.clear();
            int result = 0;

            int[] imageSize = {Defines._capWidth, Defines._capHeight};
            byte[] y = Defines.y0Buf, u = Defines.u0Buf, v = Defines.v0Buf;
            switch (playWindow) {
                case 0:
                    y = Defines.y0Buf;
                    u = Defines.u0Buf;
                    v = Defines.v0Buf;
                    break;
                case 1:
                    y = Defines.y1Buf;
                    u = Defines.u1Buf;
                    v = Defines.v1Buf;
                    break;
                case 2:
                    y = Defines.y2Buf;
                    u = Defines.u2Buf;
                    v = Defines.v2Buf;
                    break;
                case 3:
                    y = Defines.y3Buf;
                    u = Defines.u3Buf;
                    v = Defines.v3Buf;
                    break;
                default:
                    y = Defines.y0Buf;
                    u = Defines.u0Buf;
                    v = Defines.v0Buf;
                    break;
            }
            result = HSMediaLibrary.screenShotDoubleChannel(this, subChannel, y, u, v, Defines._ImagePixel, imageSize);
            Defines._capWidth = imageSize[0];
            Defines._capHeight = imageSize[1];
            if (result > 0 && Defines._capWidth > 0 && Defines._capHeight > 0) {
                screenBitmap = Bitmap.createBitmap(Defines._capWidth, Defines._capHeight, Bitmap.Config.RGB_565);
                try {
                    screenBitmap.copyPixelsFromBuffer(Defines._capbuffer);
                } catch (Exception e) {
                    e.printStackTrace();
                    screenBitmap = null;
                }
                Defines._capbuffer.position(0);
                if (mCamType != 0) {
                    screenBitmap = PanoramaCropper.cropToCircleAndAddTimeOSD(screenBitmap, mPanoX, mPanoY, mPanoRad, playTag);
                }
            }
        }
        return screenBitmap;
    }

    public interface ResponseCallback {
        void onResult(int result);
    }

    public DeviceAbilityCallback deviceAbilityCallback;

    public DeviceStatusCallback deviceStatusCallback;

    public KeyExchangeResCallback keyExchangeResCallback;

    public MqErrorStartP2pCallback mqErrorStartP2pCallback;

}
