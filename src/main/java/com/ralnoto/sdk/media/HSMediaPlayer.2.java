package com.ralnoto.sdk.media;

import android.media.AudioManager;

import com.example.hyfisheyepano.GLFisheyeView;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.media.audio.AudioDataCache;
import com.ralnoto.sdk.obf.BufferPool;
import com.ralnoto.sdk.objects.HSRecFileInfo;
import com.ralnoto.sdk.objects.NVTime;
import com.ralnoto.sdk.objects.PreviewLogInfo;
import com.ralnoto.sdk.objects.RecSegment;
import com.ralnoto.sdk.objects.RecordFileInfo;
import com.ralnoto.sdk.objects.RecordVideoInfo;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.LogUtils;
import java.nio.ByteBuffer;
import java.util.Arrays;

public class HSMediaPlayer {

    public boolean isPlaying = false;

    public int nWindowIndex = 0;

    public int nCameraMode = 0;

    public boolean bDevSpliceDoulChannel = true;

    public boolean isAudioEnable = false;

    public String strMRServer = null;

    public int nMRPort = 8800;

    public int mCamType = 0;

    public int mFixType = 0;

    public int mPanoX = 0;

    public int mPanoY = 0;

    public int mPanoRad = 0;

    public int nP2pIdx = 0;
    /**
     * 保护 previewLogInfo 的锁
     */
    public final Object lock;

    public volatile PreviewLogInfo previewLogInfo;

    /**
     * 播放回调接口
     */
    public ResponseCallback responseCallback;
    /**
     * 变倍状态监听 回调
     */
    public ICamZoomListener camZoomListener;
    /**
     * 电池电量状态监听 回调
     */
    public IBatteryListener batteryListener;
    /**
     * 是否为JPEG 更新监听 回调
     */
    public UpdateIsJpegListener isJpegListener;

    public IThermalPlayCallback thermalPlayCallback;
    /**
     * 播放状态
     */
    public int playbackState = 0;
    public boolean audioEnabled = true;
    public final AudioDataCache audioDataCache = new AudioDataCache();
    public boolean bIsPlaying = false;
    public boolean audioTalking = false;
    public boolean bIsAudioPlaying = false;
    public AudioPlayerThread audioPlayerThread = null;
    public MicrophoneRecorder microphoneRecorder = null;
    public RecordVideoInfo recordVideoInfo;
    public int playWindow = -1;
    public String playTag;
    public VideoDecoder videoDecoder = null;

    public VideoPlayParams videoPlayParams = null;
    public boolean bIsMute;
    public boolean bIsDecoding = false;
    public boolean bIsSeeking;

    //音频线程锁
    public static final Object audioThreadLock = new Object();

    public ByteBuffer byteBuffer = null;
    public byte[] bufferBytes = null;
    public ByteBuffer byteBuffer2 = null;
    public boolean bIsFrameReady = false;

    public int mode;

    public GLFisheyeView fisheyeView = null;

    public LoginHandle loginHandle;// 登录句柄

    public Boolean clearFaceFlag;

    public int audioSampleRate;

    /**
     * This is static and shared by all players. changeAecType updates it, and the default is 1.
     */
    public static int aecType = 1;

    public boolean aecEnabled;

    public boolean aecEnabled2;

    public final BufferPool audioRenderer;

    public final AudioManager audioManager;

    public final BufferPool playBuffer;

    public final BufferPool captureBuffer;

    public interface IThermalPlayCallback {

        void onThermalDataTemperatureValue(String firstValue, String secondValue);

        void onThrearlDateTemperatureShow(boolean show);
    }

    public interface UpdateIsJpegListener {

        void onUpdateIsJpeg(int playWindow, int isJpeg);
    }

    public interface ICamZoomListener {
        /**
         * 变倍和焦点属性改变监听
         *
         * @param playWindow       播放Wnd
         * @param zoomVersion      变倍版本
         * @param focusStepCount   焦点总数量
         * @param focusStepValue   焦点数值
         * @param focusStepCurrent 当前焦点位置
         * @param scaleStepCount   变倍总级数
         * @param scaleStepValue   变倍总倍数
         * @param scaleStepCurrent 当前变倍级数
         * @param zoomTypeCtrl     变倍控制方式
         * @param numPrecision     焦点和级数小数精度
         * @param scaleExternNum   外部倍率数量
         * @param scaleExternVal   外部倍率数值
         * @param zoomSelfCheck    变倍自检
         */
        void onCamZoomChange(int playWindow,
                             int zoomVersion,
                             int focusStepCount,
                             int focusStepValue,
                             int focusStepCurrent,
                             int scaleStepCount,
                             int scaleStepValue,
                             int scaleStepCurrent,
                             int zoomTypeCtrl,
                             int numPrecision,
                             int scaleExternNum,
                             int[] scaleExternVal,
                             int zoomSelfCheck);

    }

    public interface IBatteryListener {
        /**
         * 电池电量改变监听
         *
         * @param playWindow      播放Wnd 窗口
         * @param batteryCapacity 电池容量
         * @param powerState      当前电池工作状态
         */
        void onBatteryCapacityChange(int playWindow, int batteryCapacity, int powerState);

    }

    public interface ResponseCallback {

        void onResult(int result);
    }

    /**
     * 开始播放，需要调用者逐个逐个开始播放
     *
     * @param playWindow 播放窗口，从0开始
     * @return true 播放成功 false 播放失败
     */
    @Deprecated
    public boolean StartPlayBack(final int playWindow, LoginHandle loginHandle, RecordFileInfo recordFileInfo_, boolean audioEnabled, int nP2pIdx) {
        if (loginHandle != null && recordFileInfo_ != null) {
            boolean result = false;
            playbackState = 0;
            // A running playback is stopped first, with a 200 ms pause before restarting. An
            // interrupt cuts the pause short and is ignored.
            if (bIsPlaying) {
                stopPlayBack();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {

                }
            }

            // The P2P index passed in is used only when auto-link is on. Otherwise index 0 is
            // always used.
            nP2pIdx = GlobalConfiguration.sIsOpenAutoLink ? nP2pIdx : 0;
            this.audioEnabled = audioEnabled;
            this.isAudioEnable = audioEnabled;
            this.playWindow = playWindow;
            nWindowIndex = playWindow;
            this.nP2pIdx = nP2pIdx;
            this.loginHandle = loginHandle;
            mCamType = loginHandle.getCamType();

            if (null == recordVideoInfo) {
                recordVideoInfo = new RecordVideoInfo();
            }
            recordVideoInfo.setnFileID(recordFileInfo_.getnFileID());
            recordVideoInfo.setnFileSize(recordFileInfo_.getnFileSize());
            recordVideoInfo.setStrFileName(recordFileInfo_.getStrFileName());
            recordVideoInfo.setuFileTimeLen(recordFileInfo_.getuFileTimeLen());
            recordVideoInfo.setuStartHour(recordFileInfo_.getuStartHour());
            recordVideoInfo.setuStartMin(recordFileInfo_.getuStartMin());
            recordVideoInfo.setuStartSec(recordFileInfo_.getuStartSec());
            recordVideoInfo.setuEndHour(recordFileInfo_.getuEndHour());
            recordVideoInfo.setuEndMin(recordFileInfo_.getuEndMin());
            recordVideoInfo.setuEndSec(recordFileInfo_.getuEndSec());
            recordVideoInfo.setnFileState(recordFileInfo_.getnFileState());
            recordVideoInfo.setnFileDownloadProgress(recordFileInfo_.getnFileDownloadProgress());

            // bIsPlaying is set before the native start and stays true whatever that start
            // returns.
            bIsPlaying = true;

            bIsSeeking = true;
            mPanoX = loginHandle.getPanoX();
            mPanoY = loginHandle.getPanoY();
            mPanoRad = loginHandle.getPanoRad();
            setDeviceInfo(loginHandle);

            videoPlayParams = new VideoPlayParams(playWindow, loginHandle,
                    recordFileInfo_, audioEnabled);
            playTag = "";

            // A negative window skips the native start, so result stays false and no audio thread
            // is started.
            if (this.playWindow >= 0) {
                strMRServer = Functions.getSaveMRServerForID(loginHandle
                        .getnDeviceID());
                nMRPort = Functions.getSaveMRPortForID(loginHandle
                        .getnDeviceID());

                LogUtils.w("Test_4", "StartPlayBackSegment AAA " + strMRServer + ":" + nMRPort);
                // Source 1 marks a whole-file playback, while continueReadNextFile uses 2 for a
                // segment.
                recordVideoInfo.nFileSource = 1;
                int res = HSMediaLibrary.startPlayback(this, HSRecFileInfo.createFrom(recordVideoInfo));
                result = (res == 1);
                LogUtils.d("HSMediaPlayer", "StartPlayBack: res = " + res);
            }

            // The old audio thread is always stopped under audioThreadLock, which is static and
            // shared by all players. A new one runs only when the native start returned 1. This
            // one uses a fixed 8000 rate, and an exception while starting it is swallowed, so the
            // result still counts.
            synchronized (audioThreadLock) {
                if (null != audioPlayerThread) {
                    audioPlayerThread.setStat(-1);
                    audioPlayerThread = null;
                }
                if (result) {
                    try {
                        audioPlayerThread = new AudioPlayerThread(!aecEnabled, 8000);
                        audioPlayerThread.setStat(1);
                        audioPlayerThread.start();
                    } catch (Exception ex) {

                    }
                }
                return result;
            }
        }
        // A null handle or null file info returns false without touching any state.
        return false;
    }

    /**
     * 开始播放录像片段
     * @param playWindow    播放窗口
     * @param lLoginID      登录句柄
     * @param recSegment    片段信息
     * @param nvStartTime   开始时间
     * @param bComLinkDev   是否公司链路设备
     * @param nP2pIdx       P2P 索引
     * @return	true 播放成功 false 播放失败
     */
    public boolean StartPlayBackSegment(int playWindow, LoginHandle lLoginID, RecSegment recSegment, NVTime nvStartTime, boolean bComLinkDev, int nP2pIdx){
        // This delegates with 0 and false for the two extra arguments of the full overload.
        return StartPlayBackSegment(playWindow, lLoginID, recSegment, nvStartTime, bComLinkDev, 0, false, nP2pIdx);
    }

    /**
     * 停止云录像回放
     * @return true 停止成功
     */
    public boolean StopCloudPlayBack(){
        nCameraMode = 0;
        bDevSpliceDoulChannel = true;

        boolean b = false;
        playbackState = 0;
        bIsPlaying = false;
        audioTalking = false;
        // The native stop only runs for a window of 0 or more, and the method returns true only if
        // it returned 1. The audio thread and the surface are cleared in every case.
        if (playWindow >= 0) {
            if (HSMediaLibrary.stopPlayback(this) == 1) {
                b = true;
            }
            releaseDecoder();
        }

        synchronized (audioThreadLock) {
            if (null != audioPlayerThread) {
                audioPlayerThread.setStat(-1);
                audioPlayerThread = null;
            }
        }

        if (null != fisheyeView) {
            fisheyeView.clearsurface();
        }

        return b;
    }

    public void UpdatePreviewErrorInfo(int nPlayWnd, int nServerNum, int errorCode) {
        LogUtils.i("HSMediaPlayer", "UpdatePreviewErrorInfo: " + nPlayWnd + " " + nServerNum + " " + errorCode);
        synchronized (lock) {
            if (previewLogInfo == null || previewLogInfo.getLastPreviewProcessInfo() == null) {
                return;
            }
            // Only the latest entry is updated, and only while the list holds at most 11 entries.
            // If there is no entry yet, or previewLogInfo is null, the error code is dropped.
            if (previewLogInfo.getPreviewProcessInfoList().size() > 11) {
                return;
            }
            previewLogInfo.getLastPreviewProcessInfo().setErrorCode(errorCode);
        }
    }

    public void UpdatePreviewIpInfo(int nPlayWnd, int nServerNum, String strIP, int nPort) {
        LogUtils.i("HSMediaPlayer", "UpdatePreviewIpInfo: " + nPlayWnd + " " + nServerNum + " " + strIP + " " + nPort);
        synchronized (lock) {
            if (previewLogInfo == null) {
                return;
            }
            // 7 + 1 + 2 + 1 = 11 slots. The check below rejects a new entry once the list holds
            // 11, so at most 11 IP entries are ever added here.
            int MAX_FLAG = 7 + 1 + 2 + 1;// 容器
            if (previewLogInfo.getPreviewProcessInfoList().size() > MAX_FLAG - 1) {
                return;
            }
            PreviewLogInfo.PreviewProcessInfo previewProcessInfo = new PreviewLogInfo.PreviewProcessInfo();
            previewProcessInfo.setIp(strIP);
            previewProcessInfo.setPort(nPort);
            previewLogInfo.getPreviewProcessInfoList().add(previewProcessInfo);
        }
    }

    /**
     * stage 流程服务阶段
     * 1 第一阶段指令
     * 2 第二阶段指令
     * cmd 服务命令
     * reqResult 服务交互结果
     * respResult 服务返回结果
     */
    public void UpdatePreviewServerInfo(int nPlayWnd, int nServerNum, int stage, int cmd, int reqResult, int respResult) {
        LogUtils.i("HSMediaPlayer", "UpdatePreviewServerInfo: " + nPlayWnd + " " + nServerNum + " " + stage + " " + cmd + " " + reqResult + " " + respResult);
        synchronized (lock) {
            if (previewLogInfo == null || previewLogInfo.getLastPreviewProcessInfo() == null) {
                return;
            }
            // This uses the same 11-entry ceiling as UpdatePreviewErrorInfo. The stage 1 and stage
            // 2 results go to separate fields of the latest entry, and any other stage value is
            // ignored.
            if (previewLogInfo.getPreviewProcessInfoList().size() > 11) {
                return;
            }
            if (stage == 1) {
                previewLogInfo.getLastPreviewProcessInfo().setCmd(cmd);
                previewLogInfo.getLastPreviewProcessInfo().setServerCode(reqResult);
                previewLogInfo.getLastPreviewProcessInfo().setServerValue(respResult);
            } else if (stage == 2) {
                previewLogInfo.getLastPreviewProcessInfo().setCmd2(cmd);
                previewLogInfo.getLastPreviewProcessInfo().setServerCode2(reqResult);
                previewLogInfo.getLastPreviewProcessInfo().setServerValue2(respResult);
            }
        }
    }

    public void UpdatePreviewIsJpeg(int nPlayWnd, int isJpeg) {
        LogUtils.i("HSMediaPlayertest_xdt_20200811", "UpdatePreviewIsJpeg: nPlayWnd = " + nPlayWnd + ",isJpeg = " + isJpeg);
        if (isJpegListener != null) {
            isJpegListener.onUpdateIsJpeg(nPlayWnd, isJpeg);
        }
    }

    public PreviewLogInfo getPreviewConditionsInfo() {
        PreviewLogInfo result = null;
        synchronized (lock) {
            if (previewLogInfo != null) {
                // Once the picture is drawn, the duration is fixed at drawingTime - previewTime.
                // For example, a preview at 1000 ms drawn at 1800 ms gives 800. Until then it is
                // the time elapsed so far, so repeated calls return growing values.
                if (previewLogInfo.isDrew()) {
                    previewLogInfo.setDrawDuration(previewLogInfo.getDrawingTime() - previewLogInfo.getPreviewTime());
                } else {
                    previewLogInfo.setDrawDuration(System.currentTimeMillis() - previewLogInfo.getPreviewTime());
                }
                // The clone is taken while holding the lock, so the duration and the lists come
                // from one consistent moment.
                result = previewLogInfo.clone();
            }
        }
        LogUtils.i("HSMediaPlayer", "getPreviewConditionsInfo: " + ((result != null) ? result.toString() : null));
        return result;
    }

    public final void createPreviewLogInfo(int deviceID, String strIP) {
        LogUtils.i("HSMediaPlayer", "createPreviewLogInfo: " + deviceID + " " + strIP + " " + System.currentTimeMillis());
        synchronized (lock) {
            previewLogInfo = new PreviewLogInfo();
            previewLogInfo.setDeviceID(deviceID);
            previewLogInfo.setPreviewTime(System.currentTimeMillis());
            previewLogInfo.setIp(strIP);
        }
    }

    /**
     * 记录预览画面已绘制及其时间
     */
    public final void markPreviewDrawn() {
        LogUtils.i("HSMediaPlayer", "previewSuccess: " + System.currentTimeMillis());
        synchronized (lock) {
            if (previewLogInfo == null) {
                return;
            }
            previewLogInfo.setDrawingTime(System.currentTimeMillis());
            previewLogInfo.setDrew(true);
        }
    }

    public final void releaseDecoder() {
        // Nothing is released while bIsDecoding is true, and the fields then stay set until a
        // later call finds decoding finished.
        if (null != videoDecoder && !bIsDecoding) {
            videoDecoder.release();
            videoDecoder = null;
        }
        if (null != byteBuffer && !bIsDecoding) {
            bufferBytes = null;
            byteBuffer.clear();
            byteBuffer = null;
        }
    }

    /**
     * 云台校准点设置
     */
    public int callPTZCalibrate(LoginHandle handle, int nCurLargePageIndex, int nListPos) {
        // A null handle returns -274 without calling the controller.
        if (handle == null) {
            return -274;
        }
        return PTZXController.setPTZXPoint(handle, nCurLargePageIndex, nListPos, 104, handle.getnDeviceID());
    }

    public boolean callPTZXLocation(int panoHorDegree, int startframeTimestamp) {
        // Only windows 0 to 3 are accepted.
        if (playWindow < 0 || playWindow > 3) {
            return false;
        }
        return HSMediaLibrary.setPTZXParam(this, panoHorDegree,
                103, startframeTimestamp);

    }

    public void changeAecType(int type) {

        // aecType is static, so a change here applies to every player instance. Passing the
        // current type does nothing, even if a recorder was created under a different mode.
        if (type == aecType) {
            return;
        }

        LogUtils.d("HSMediaPlayer", "changeAecType: type=" + type);

        aecType = type;

        int nAudioMode = AudioManager.MODE_NORMAL;
        int webrtcType = 0;

        // Types 1, 4 and 5 switch to communication mode, with webrtcType 0, 2 and 4 in that order.
        // Every other type uses normal mode with webrtcType 0.
        switch (type) {
            case 1:
            case 4:
            case 5:
                nAudioMode = AudioManager.MODE_IN_COMMUNICATION;
                if (type == 4) {
                    webrtcType = 2;
                } else if (type == 5) {
                    webrtcType = 4;
                } else {
                    webrtcType = 0;
                }
                break;

            default:
                nAudioMode = AudioManager.MODE_NORMAL;
                webrtcType = 0;
        }

        // With no recorder, only aecType is stored. The audio mode and the recorder are left as
        // they are until one exists.
        if (null != microphoneRecorder) {
            // A change of audio mode needs a new recorder and a new playback thread. A change of
            // webrtcType alone is applied to the running recorder.
            if (nAudioMode != audioManager.getMode()) {
                audioManager.setMode(nAudioMode);
                microphoneRecorder.StopRecord();
                microphoneRecorder.release();
                microphoneRecorder = new MicrophoneRecorder(audioSampleRate);
                microphoneRecorder.init();
                microphoneRecorder.start();
                microphoneRecorder.StartRecord();

                if (null != audioPlayerThread) {
                    // needSpeed is carried over from the stopped thread, and aecEnabled2 can only
                    // turn it on.
                    boolean needSpeed = audioPlayerThread.isNeedSpeed();
                    audioPlayerThread.setStat(-1);
                    audioPlayerThread = new AudioPlayerThread(!aecEnabled, audioSampleRate);
                    audioPlayerThread.setStat(1);
                    audioPlayerThread.setNeedSpeed(needSpeed || aecEnabled2);
                    audioPlayerThread.start();
                }
            } else if (microphoneRecorder.getWebrtcType() != webrtcType) {
                microphoneRecorder.changeAecType(webrtcType);

            }
            // 清空采集缓冲区
            synchronized (captureBuffer) {
                captureBuffer.writeIndex = 0;
                captureBuffer.readIndex = 0;
                Arrays.fill(captureBuffer.data, (byte) 0);
                captureBuffer.available = captureBuffer.size;
            }
        }

    }

    public boolean changePlaybackVsSpec(int vsSpec, long playTimestamp) {
        LogUtils.d("HSMediaPlayer",
                "changePlaybackVsSpec() called with: vsSpec = [" + vsSpec + "], playTimestamp = [" + playTimestamp + "]");
        // The audio queued before the switch is dropped, so old audio does not play against the
        // new speed.
        boolean result = HSMediaLibrary.changePlaybackVsSpec(playWindow, vsSpec, playTimestamp);
        clearAudioCache();
        if (null != audioPlayerThread) {
            audioPlayerThread.flush();
        }
        return result;
    }

    public boolean changeStream(int nStreamType) {
        LogUtils.d("HSMediaPlayer", "changeStream() called with: stream = [" + nStreamType + "]");
        // The stream type is stored locally before the native call, so getStream and
        // isHeightStream report the requested type even if the switch fails.
        if (null != videoPlayParams && videoPlayParams.nStreamType != nStreamType) {
            videoPlayParams.nStreamType = nStreamType;
        }
        return HSMediaLibrary.changeStream(playWindow, nStreamType, 255);
    }

    public boolean changeVsChn(int chn) {
        return HSMediaLibrary.changeVsChn(playWindow, chn);
    }

    public void clearAudioCache() {
        if (audioDataCache != null) {
            audioDataCache.clearCache();
        }
        // 清空音频缓冲区
        synchronized (audioRenderer) {
            audioRenderer.writeIndex = 0;
            audioRenderer.readIndex = 0;
            Arrays.fill(audioRenderer.data, (byte) 0);
            audioRenderer.available = audioRenderer.size;
        }
        playBuffer.reset();
        captureBuffer.reset();
    }

    public boolean continuePlayNextUCloudRec(int channel, long cloudFileID, byte[] token) {
        return HSMediaLibrary.continuePlayNextUCloudRecFile(playWindow, channel, cloudFileID, token);
    }

    public boolean continueReadNextFile(int nPlayWnd, LoginHandle loginHandle, RecSegment recSegment) {
        boolean res = false;
        LogUtils.i("HSMediaPlayer", "continueReadNextFile: ");
        if (null == recSegment) {
            return false;
        }
        LogUtils.i("HSMediaPlayer", "continueReadNextFile: startYear = " + recSegment.getNvtStartTime().getuYear());
        LogUtils.i("HSMediaPlayer", "continueReadNextFile: startMonth = " + recSegment.getNvtStartTime().getuMonth());
        LogUtils.i("HSMediaPlayer", "continueReadNextFile: startDay = " + recSegment.getNvtStartTime().getuDay());
        LogUtils.i("HSMediaPlayer", "continueReadNextFile: startHour = " + recSegment.getNvtStartTime().getuHour());
        LogUtils.i("HSMediaPlayer", "continueReadNextFile: startMin = " + recSegment.getNvtStartTime().getuMin());
        LogUtils.i("HSMediaPlayer", "continueReadNextFile: startSec = " + recSegment.getNvtStartTime().getuSec());
        LogUtils.i("HSMediaPlayer", "continueReadNextFile: segmentID = " + recSegment.getnSegmentID());
        // recordVideoInfo must already exist, since it is created by StartPlayBack. recSegment
        // must also have a start time, because the logging reads it.
        recordVideoInfo.nFileSource = 2;
        recordVideoInfo.setRecSegment(recSegment);
        res = HSMediaLibrary.continueReadNextFile(this, HSRecFileInfo.createFrom(recordVideoInfo));
        return res;
    }

    /**
     * 展示或隐藏人体测温数据
     */
    public void displayThermalDataSwitch() {
        // bIsMute holds the on/off state of the temperature display. It only changes when the
        // native call succeeds, and the callback receives the new state.
        boolean isSetSuccess = HSMediaLibrary.setThermalEnable(this, !bIsMute);
        if (isSetSuccess) {
            bIsMute = !bIsMute;
            if (thermalPlayCallback != null) {
                thermalPlayCallback.onThrearlDateTemperatureShow(bIsMute);
            }
        }
    }

    /**
     * 展示人体测温数据
     */
    public void displayThermalDataOn() {
        bIsMute = true;
    }

    /**
     * 关闭人体测温数据
     */
    public void displayThermalDataOff() {
        bIsMute = false;
    }

    /**
     * 获取人体测温是否打开
     *
     * @return true 已打开
     */
    public boolean getDisplayThermalDateSwicth() {
        return bIsMute;
    }

    /**
     * 是否打开语音
     *
     * @param open true 打开，false 关闭
     * @return true 调用成功
     */
    public boolean enableAudio(boolean open) {
        LogUtils.d("HSMediaPlayer", "enableAudio: " + playWindow + " " + open + " " + videoPlayParams);
        // Only windows 0 to 3 are accepted. Otherwise nothing changes and false is returned.
        if (playWindow < 0 || playWindow > 3) {
            return false;
        }
        // The flag is stored before the native call and stays set even if that call fails.
        this.audioEnabled = open;
        if (videoPlayParams != null) {
            videoPlayParams.mIsAudioEnable = open;
        }
        return HSMediaLibrary.setAudioParam(this, open, true);
    }

    public int getAecType() {
        return aecType;
    }

    public void clearsurface() {
        if (clearFaceFlag && null != fisheyeView) {
            LogUtils.w("HSMediaPlayer", "ClearFace in: " + clearFaceFlag);
            fisheyeView.clearsurface();
        }
    }

    public void hangupVideoCall() {
        if (playWindow < 0 || playWindow > 3) {
            return;
        }
        LogUtils.i("HSMediaPlayer", "hangupVideoCall: ");
        // The callback is cleared before the native hangup, so getResponseCallback returns null
        // from then on.
        responseCallback = null;
        HSMediaLibrary.hangupVideoCall(this);
    }

    public boolean isPlaying() {
        return bIsPlaying;
    }

    public boolean isHeightStream() {

        // This is true only when the stored stream type is 1.
        return null != videoPlayParams && videoPlayParams.nStreamType == 1;
    }

    public boolean isRender() {
        return bIsPlaying && audioTalking;
    }

    public boolean isReverse() {
        return bIsAudioPlaying;
    }

    public int getCamType() {
        return mCamType;
    }

    public int getFixType() {
        return mFixType;
    }

    public GLFisheyeView getGLFisheyeView() {
        return fisheyeView;
    }

    public int getMode() {
        return mode;
    }

    public ResponseCallback getResponseCallback() {
        return responseCallback;
    }

    public int getStream() {

        if (null != videoPlayParams) {
            return videoPlayParams.nStreamType;
        }

        // -1 means no playback parameters have been set yet.
        return -1;
    }

    public boolean getHWDecodeStatus() {
        return bIsFrameReady;
    }

    public void jniCallOnBatteryCapacityChange(int playWindow, int batteryCapacity, int powerState) {
        LogUtils.d("HSMediaPlayer", "jniCallOnBatteryCapacityChange() called with: playWnd = [" + playWindow
                + "], batteryCapacity = [" + batteryCapacity + "], powerState = [" + powerState + "]");
        // If no listener is set, the event is logged and then dropped.
        if (batteryListener != null) {
            batteryListener.onBatteryCapacityChange(playWindow, batteryCapacity, powerState);
        }
    }

    public void jniCallOnCamZoomChange(int playWindow, int zoomVersion, int focusStepCount, int focusStepValue,
                                       int focusStepCurrent, int scaleStepCount, int scaleStepValue,
                                       int scaleStepCurrent, int zoomTypeCtrl, int numPrecision,
                                       int scaleExternNum, int[] scaleExternVal, int zoomSelfCheck) {
        LogUtils.d("HSMediaPlayer", "jniCallOnCamZoomChange() called with: playWnd = [" + playWindow
                + "], zoomVersion = [" + zoomVersion
                + "], focusStepCount = [" + focusStepCount
                + "], focusStepValue = [" + focusStepValue
                + "], focusStepCurrent = [" + focusStepCurrent
                + "], scaleStepCount = [" + scaleStepCount
                + "], scaleStepValue = [" + scaleStepValue
                + "], scaleStepCurrent = [" + scaleStepCurrent
                + "], zoomTypeCtrl = [" + zoomTypeCtrl
                + "], numPrecision = [" + numPrecision
                + "], scaleExternNum = [" + scaleExternNum
                + "], scaleExternVal = [" + Arrays.toString(scaleExternVal)
                + "], zoomSelfCheck = [" + zoomSelfCheck + "]");
        // If no listener is set, the event is logged and then dropped.
        if (camZoomListener != null) {
            camZoomListener.onCamZoomChange(playWindow, zoomVersion, focusStepCount, focusStepValue,
                    focusStepCurrent, scaleStepCount, scaleStepValue, scaleStepCurrent, zoomTypeCtrl,
                    numPrecision, scaleExternNum, scaleExternVal, zoomSelfCheck);
        }
    }
}
