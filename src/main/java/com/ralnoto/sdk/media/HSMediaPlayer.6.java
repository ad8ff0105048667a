package com.ralnoto.sdk.media;

import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.example.hyfisheyepano.GLFisheyeView;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.obf.LogMessageFormatter;
import com.ralnoto.sdk.obf.MessageBuilder;
import com.ralnoto.sdk.objects.HSRecFileInfo;
import com.ralnoto.sdk.objects.RecordFileInfo;
import com.ralnoto.sdk.objects.RecordVideoInfo;
import com.ralnoto.sdk.objects.UCloudPlayInfo;
import com.ralnoto.sdk.push.AlarmShortVideoManager;
import com.ralnoto.sdk.tools.LogUtils;
import com.webrtc.aec.EchoCanceller;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HSMediaPlayer {
    public static EchoCanceller echoCancellerMain;
    public static EchoCanceller echoCancellerAux;
    public static EchoCanceller echoCancellerExtra;
    /**
     * Static, so it is shared by every player; -1 is written on each start and stop of talking.
     */
    public static long speakTimestamp;
    /**
     * Static, so it is shared by all players; startSpeak reads it to decide whether to switch the
     * audio mode.
     */
    public static int audioModeType = 1;
    /**
     * Guards audioPlayerThread. Callers take it separately from recorderLock, never both at once.
     */
    public static final Object audioThreadLock = new Object();
    public static final Object recorderLock = new Object();
    public LoginHandle loginHandle;
    public RecordVideoInfo recordVideoInfo;
    public boolean isAecEnable;
    public String speakStartTime;
    public int savedAudioMode;
    public GLFisheyeView fisheyeView;
    public int nWindowIndex = 0;
    public int nCameraMode = 0;
    public boolean bDevSpliceDoulChannel = true;
    public int nChannel = 0;
    public int nDeviceId = 0;
    public String strIP = null;
    public String strLanIP = null;
    public int nPort = 8800;
    public boolean isAudioEnable = false;
    public String strMRServer = null;
    public int nMRPort = 8800;
    public int mCamType = 0;
    public int mPanoX = 0;
    public int mPanoY = 0;
    public int mPanoRad = 0;
    public int playBackMode = 0;
    public boolean audioEnabled = true;
    public int channelNumber = 0;
    public boolean isPlaying = false;
    public boolean streamActive = false;
    public AudioPlayerThread audioPlayerThread = null;
    public MicrophoneRecorder microphoneRecorder = null;
    public boolean audioTalking = false;
    /**
     * -1 means no window is assigned.
     */
    public int playWindow = -1;
    public ByteBuffer byteBuffer2 = null;
    public boolean audioOutputFlag;
    public int audioSampleRate;
    public final SimpleDateFormat timeFormat;
    public float playSpeed;
    public String mediaTag;
    public boolean panoParamChanged;
    public String recordingFileName;
    public IGetPanoListener panoListener;
    public final AudioManager audioManager;

    public interface IGetPanoListener {
        void onPanoChange(int panoX, int panoY, int panoRad);
    }

    public boolean startPlayBack(int playWindow, LoginHandle handle, RecordVideoInfo info, boolean audioEnabled,
            int startMode) {
        // A null handle or info returns false before any field is set.
        if (handle != null && info != null) {
            this.playWindow = playWindow;
            nWindowIndex = playWindow;
            loginHandle = handle;
            mCamType = handle.getCamType();
            recordVideoInfo = info;
            this.audioEnabled = audioEnabled;
            isAudioEnable = audioEnabled;
            LogUtils.i("sdk_test", "player startPlayBack version = " + handle.getVersion());
            boolean result;
            // Version 3 and later play a recording segment from its NVT start time. Older versions
            // take a RecordFileInfo copied field by field from info.
            if (handle.getVersion() >= 3) {
                result = StartPlayBackSegment(playWindow, handle, info.getRecSegment(),
                        info.getRecSegment().getNvtStartTime(), audioEnabled, startMode);
            } else {
                RecordFileInfo fileInfo = new RecordFileInfo();
                fileInfo.setnFileID(info.getnFileID());
                fileInfo.setnFileSize(info.getnFileSize());
                fileInfo.setStrFileName(info.getStrFileName());
                fileInfo.setuFileTimeLen(info.getuFileTimeLen());
                fileInfo.setuStartHour(info.getuStartHour());
                fileInfo.setuStartMin(info.getuStartMin());
                fileInfo.setuStartSec(info.getuStartSec());
                fileInfo.setuEndHour(info.getuEndHour());
                fileInfo.setuEndMin(info.getuEndMin());
                fileInfo.setuEndSec(info.getuEndSec());
                fileInfo.setnFileState(info.getnFileState());
                fileInfo.setnFileDownloadProgress(info.getnFileDownloadProgress());
                result = StartPlayBack(playWindow, handle, fileInfo, audioEnabled, startMode);
            }
            LogUtils.i("sdk_test", LogMessageFormatter.format("player startPlayBack result = ", result));
            return result;
        }
        return false;
    }

    public boolean startPlayEX(int windowIndex, int deviceId, int channel, boolean audioEnabled, int streamType,
            boolean reconnect, LoginHandle handle, int playMode) {
        // Uses connect type 0 and the MR route, and never continues an existing session.
        return startPlayEX2(windowIndex, deviceId, channel, audioEnabled, streamType, reconnect, handle, 0, playMode,
                true, false);
    }

    public boolean startPlayEX2(int windowIndex, int deviceId, int channel, boolean audioEnabled, int streamType,
            boolean reconnect, LoginHandle handle, int connectType, int playMode, boolean useMR, boolean continuePlay) {
        // Delegates with a fixed value of 255 and both trailing flags set to false.
        return startPlayEX2(windowIndex, deviceId, channel, 255, audioEnabled, streamType, reconnect, handle,
                connectType, playMode, useMR, continuePlay, false, false);
    }

    public boolean startPlayImageRelatedUCloud(int playWindow, int accountId, int deviceId, String accessToken,
            int channel, String ip, int port, long playTimestamp, boolean audioEnabled, boolean continuePlay,
            int randNum, long passTime) {
        LogUtils.i("HSMediaPlayer", "startPlayImageRelatedUCloud: mIsPlaying = " + isPlaying + " " + continuePlay);
        // With continuePlay the running session is kept, and the surface is not cleared either;
        // without it the old session is stopped and given 200 ms to wind down. An interrupt during
        // that pause is ignored.
        if (isPlaying && !continuePlay) {
            stopPlayImageRelatedUCloud();
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {}
        }
        this.audioEnabled = audioEnabled;
        isAudioEnable = audioEnabled;
        this.playWindow = playWindow;
        isPlaying = true;
        nWindowIndex = playWindow;
        mediaTag = "";
        GLFisheyeView fisheyeView = this.fisheyeView;
        if (fisheyeView != null && !continuePlay) {
            fisheyeView.clearsurface();
        }
        int window = this.playWindow;
        boolean result = false;
        // A negative window skips the native start, and result stays false.
        if (window >= 0) {
            Object[] logArgs = new Object[1];
            UCloudPlayInfo info = new UCloudPlayInfo();
            info.setPlayWnd(playWindow);
            info.setPanoX(0);
            info.setPanoY(0);
            info.setPanoR(0);
            info.setAccountId(accountId);
            info.setAccessToken(accessToken);
            info.setDeviceId(deviceId);
            info.setChannel(channel);
            info.setIp(ip);
            info.setPort(port);
            info.setFileId(0);
            info.setPlayTimestamp(playTimestamp);
            info.setAudio(audioEnabled);
            info.setPlayType(2);
            info.setRandNum(randNum);
            info.setPassTime(passTime);
            info.setSpeed(1.0F);
            int startPlayback = HSMediaLibrary.startPlayback(this, HSRecFileInfo.createFrom(info));
            logArgs[0] = MessageBuilder.build(startPlayback, "startPlayUCloudRecFile: startPlayUCloudRecFile res=");
            LogUtils.d("HSMediaPlayer", logArgs);
            if (startPlayback == 1) {
                result = true;
            }
        }
        // The old audio thread is always stopped; a new one at 8000 Hz is started only when the
        // native start returned 1. Any exception from starting it is swallowed, and the result is
        // unchanged.
        synchronized (audioThreadLock) {
            AudioPlayerThread audioPlayerThread = this.audioPlayerThread;
            if (audioPlayerThread != null) {
                audioPlayerThread.setStat(-1);
                this.audioPlayerThread = null;
            }
            if (result) {
                try {
                    (this.audioPlayerThread = new AudioPlayerThread(!audioOutputFlag, 8000)).setStat(1);
                    this.audioPlayerThread.start();
                } catch (Exception e) {}
            }
            return result;
        }
    }

    public boolean startPlayImageRelatedVideo(int windowIndex, int deviceId, int channel, String server,
            String account, String password, int port, Long startTime, Long endTime, boolean audioEnabled,
            boolean continuePlay) {
        return startPlayImageRelatedVideo(windowIndex, deviceId, channel, server, account, password, port, startTime,
                endTime, audioEnabled, continuePlay, 0, false, 0, 0, 0, 0);
    }

    public boolean startPlayUCloudRecFile(int playWindow, int accountId, String accessToken, int nDeviceId,
            int nChannel, String serverIp, int nMRPort, int fileId, long playTimestamp, boolean audioEnabled,
            int mPanoX, int mPanoY, int mPanoRad) {
        // A negative window is rejected before any player state is changed.
        if (playWindow < 0) {
            return false;
        }
        // A session already running is stopped, with a 200 ms pause before the new one starts.
        if (isPlaying) {
            stopPlayUCloudRecFile();
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // A globally assigned UCloud server overrides the given one
        String sAssignUCloudServerIp;
        // When the global assignment is on, it replaces both the server address and the port
        // passed in.
        if (GlobalConfiguration.sIsAssignUCloudServer) {
            sAssignUCloudServerIp = GlobalConfiguration.sAssignUCloudServerIp;
            nMRPort = GlobalConfiguration.sAssignUCloudServerPort;
        } else {
            sAssignUCloudServerIp = serverIp;
        }
        this.playWindow = playWindow;
        nWindowIndex = playWindow;
        this.nDeviceId = nDeviceId;
        this.nChannel = nChannel;
        // Direct and LAN addresses are cleared because this mode connects only through the
        // assigned server.
        strIP = "";
        strLanIP = "";
        nPort = 0;
        strMRServer = sAssignUCloudServerIp;
        this.nMRPort = nMRPort;
        this.audioEnabled = audioEnabled;
        isAudioEnable = audioEnabled;
        isPlaying = true;
        panoParamChanged = true;
        this.mPanoX = mPanoX;
        this.mPanoY = mPanoY;
        this.mPanoRad = mPanoRad;
        mediaTag = "";
        clearAudioCache();
        // accessToken must not be null, since its length is read here for logging.
        LogUtils.i("HSMediaPlayer", "startPlayUCloudRecFile: strAccessToken length = " + accessToken.length());
        Object[] logArgs = new Object[1];
        UCloudPlayInfo info = new UCloudPlayInfo();
        info.setPlayWnd(playWindow);
        info.setPanoX(mPanoX);
        info.setPanoY(mPanoY);
        info.setPanoR(mPanoRad);
        info.setAccountId(accountId);
        info.setAccessToken(accessToken);
        info.setDeviceId(nDeviceId);
        info.setChannel(nChannel);
        info.setIp(sAssignUCloudServerIp);
        info.setPort(nMRPort);
        info.setFileId(fileId);
        info.setPlayTimestamp(playTimestamp);
        info.setAudio(audioEnabled);
        info.setPlayType(1);
        info.setRandNum(0);
        info.setPassTime(0L);
        info.setSpeed(1.0F);
        logArgs[0] = MessageBuilder.build(HSMediaLibrary.startPlayback(this, HSRecFileInfo.createFrom(info)),
                "startPlayUCloudRecFile: startPlayUCloudRecFile res=");
        LogUtils.d("HSMediaPlayer", logArgs);
        // Any existing audio thread is stopped here and no new one is created.
        synchronized (audioThreadLock) {
            AudioPlayerThread audioPlayerThread = this.audioPlayerThread;
            if (audioPlayerThread != null) {
                audioPlayerThread.setStat(-1);
                this.audioPlayerThread = null;
            }
            return false;
        }
    }

    public boolean startRecord(String fileName) {
        return startRecord(fileName, false);
    }

    public boolean startRecord2(List<Integer> channels, List<String> fileNames) {
        return startRecord2(channels, fileNames, false);
    }

    public boolean startRecording(String fileName) {
        this.recordingFileName = fileName;
        AudioManager manager = audioManager;
        if (manager != null) {
            // API 26 and later use AudioFocusRequest; older releases request transient focus on
            // the music stream with the deprecated call.
            if (Build.VERSION.SDK_INT >= 26) {
                AudioFocusRequest request = new AudioFocusRequest.Builder(2).build();
                audioManager.requestAudioFocus(request);
            } else {
                manager.requestAudioFocus(null, 3, 2);
            }
        }
        // Any existing recorder is stopped and released before a new 8000 Hz one replaces it, so
        // there is only one recorder per player.
        synchronized (recorderLock) {
            MicrophoneRecorder microphoneRecorder = this.microphoneRecorder;
            if (microphoneRecorder != null) {
                microphoneRecorder.StopRecord();
                this.microphoneRecorder.release();
            }
            (this.microphoneRecorder = new MicrophoneRecorder(8000)).init();
            this.microphoneRecorder.start();
            return this.microphoneRecorder.StartRecord();
        }
    }

    public boolean startSpeak() {
        int playWindow = this.playWindow;
        boolean result = false;
        // Talking needs a window index from 0 to 3 and a running stream; otherwise nothing changes
        // and false is returned.
        if (playWindow >= 0 && playWindow <= 3 && isPlaying) {
            Object[] logArgs = new Object[1];
            boolean startSpeak = HSMediaLibrary.startSpeak(this);
            logArgs[0] = "startSpeak: " + startSpeak + " " + this.playWindow + ", isAecEnable=" + isAecEnable;
            LogUtils.d("HSMediaPlayer", logArgs);
            if (startSpeak) {
                speakStartTime = timeFormat.format(new Date(System.currentTimeMillis()));
                AudioManager manager = audioManager;
                if (manager != null) {
                    if (Build.VERSION.SDK_INT >= 26) {
                        AudioFocusRequest request = new AudioFocusRequest.Builder(2).build();
                        audioManager.requestAudioFocus(request);
                    } else {
                        manager.requestAudioFocus(null, 3, 2);
                    }
                }
                // With echo cancellation the call mode and speakerphone are used while talking
                AudioManager manager1 = audioManager;
                if (manager1 != null && isAecEnable) {
                    // The mode is saved before it is changed so that stopSpeak can put it back;
                    // stopSpeak restores it only when isAecEnable is set, the same condition used
                    // here.
                    savedAudioMode = manager1.getMode();
                    int modeType = audioModeType;
                    // Only audio mode types 1, 4 and 5 switch the device to MODE_IN_COMMUNICATION;
                    // the speakerphone is turned on for every type when echo cancellation is
                    // enabled.
                    if (modeType == 1 || modeType == 4 || modeType == 5) {
                        LogUtils.d("HSMediaPlayer", "startSpeak: set audio mode MODE_IN_COMMUNICATION");
                        audioManager.setMode(3);
                    }
                    audioManager.setSpeakerphoneOn(true);
                }
                clearAudioCache();
                audioTalking = true;
                speakTimestamp = -1L;
                synchronized (recorderLock) {
                    MicrophoneRecorder microphoneRecorder = this.microphoneRecorder;
                    // The recorder is rebuilt when echo cancellation is on, when its rate differs
                    // from audioSampleRate, or when it failed to initialize, so the capture rate
                    // always ends up equal to audioSampleRate.
                    if (microphoneRecorder != null && (isAecEnable || microphoneRecorder.sampleRate != audioSampleRate
                            || !microphoneRecorder.isInitialized())) {
                        this.microphoneRecorder.StopRecord();
                        this.microphoneRecorder.release();
                        this.microphoneRecorder = null;
                    }
                    if (this.microphoneRecorder == null) {
                        (this.microphoneRecorder = new MicrophoneRecorder(audioSampleRate)).init();
                        this.microphoneRecorder.start();
                    }
                    startSpeak = this.microphoneRecorder.StartRecord();
                }
                synchronized (audioThreadLock) {
                    AudioPlayerThread audioPlayerThread = this.audioPlayerThread;
                    // The playback thread is replaced only for echo cancellation or a rate
                    // mismatch, and the old thread's need-speed flag carries over to the new one.
                    if (audioPlayerThread != null && (isAecEnable || audioPlayerThread.sampleRate != audioSampleRate)) {
                        boolean needSpeed = audioPlayerThread.isNeedSpeed();
                        this.audioPlayerThread.setStat(-1);
                        (this.audioPlayerThread = new AudioPlayerThread(!audioOutputFlag, audioSampleRate)).setStat(1);
                        this.audioPlayerThread.setNeedSpeed(needSpeed || isAecEnable ? true : result);
                        this.audioPlayerThread.start();
                    }
                }
                LogUtils.d("HSMediaPlayer", LogMessageFormatter.format("startSpeak: StartRecord result ", startSpeak));
            }
            return startSpeak;
        }
        return false;
    }

    public boolean stopPlay() {
        LogUtils.d("HSMediaPlayer",
                "stopPlay() called window[" + playWindow + "] " + LogUtils.getCallStackTraceInfo());
        nCameraMode = 0;
        bDevSpliceDoulChannel = false;
        isPlaying = false;
        // The playing flag and the session id are updated before the native stop, and playWindow
        // is reset only at the end, because HSMediaLibrary.stopPlay reads it.
        nextSessionId(1, true);
        streamActive = false;
        if (playWindow >= 0) {
            HSMediaLibrary.stopPlay(this);
        }
        clearAudioCache();
        synchronized (audioThreadLock) {
            AudioPlayerThread audioPlayerThread = this.audioPlayerThread;
            if (audioPlayerThread != null) {
                audioPlayerThread.setStat(-1);
                this.audioPlayerThread = null;
            }
        }
        synchronized (recorderLock) {
            MicrophoneRecorder microphoneRecorder = this.microphoneRecorder;
            if (microphoneRecorder != null) {
                // A recorder failure is swallowed so the rest of the teardown still runs.
                try {
                    microphoneRecorder.StopRecord();
                    this.microphoneRecorder.release();
                    this.microphoneRecorder = null;
                } catch (Exception e) {}
            }
        }
        // The echo cancellers are static, so clearing them here affects every player instance.
        if (echoCancellerMain != null) {
            echoCancellerMain = null;
        }
        if (echoCancellerAux != null) {
            echoCancellerAux = null;
        }
        if (echoCancellerExtra != null) {
            echoCancellerExtra = null;
        }
        GLFisheyeView fisheyeView = this.fisheyeView;
        if (fisheyeView != null) {
            fisheyeView.clearsurface();
        }
        // -1 marks the player as having no window, so the stop and speak methods later skip the
        // native calls.
        playWindow = -1;
        nWindowIndex = -1;
        onPlayStopped();
        return true;
    }

    public void stopPlayAlarmShortVideo() {
        LogUtils.d("HSMediaPlayer", "stopPlayAlarmShortVideo() called");
        nCameraMode = 0;
        bDevSpliceDoulChannel = true;
        isPlaying = false;
        streamActive = false;
        if (playWindow >= 0) {
            // The alarm video data feed is stopped before the native playback that consumes it.
            AlarmShortVideoManager.getInstance().stopGetAlarmShortVideoDataForPlay();
            HSMediaLibrary.stopPlayback(this);
            onPlayStopped();
        }
        synchronized (audioThreadLock) {
            AudioPlayerThread audioPlayerThread = this.audioPlayerThread;
            if (audioPlayerThread != null) {
                audioPlayerThread.setStat(-1);
                this.audioPlayerThread = null;
            }
        }
        GLFisheyeView fisheyeView = this.fisheyeView;
        if (fisheyeView != null) {
            fisheyeView.clearsurface();
        }
    }

    public boolean stopPlayBack() {
        LogUtils.d("HSMediaPlayer", "stopPlayBack() called");
        nCameraMode = 0;
        boolean result = true;
        bDevSpliceDoulChannel = true;
        playSpeed = 1.0F;
        clearAudioCache();
        isPlaying = false;
        nextSessionId(2, true);
        streamActive = false;
        if (playWindow >= 0) {
            if (playBackMode == 1) {
                LogUtils.w("Bug_crash", "StopPlayBack StopPlayBackSegment");
            } else {
                LogUtils.w("Bug_crash", "StopPlayBack StopPlayBack");
            }
            // Returns false when there is no window or the native stop did not return 1. In both
            // cases the audio thread is still stopped and the surface cleared.
            if (HSMediaLibrary.stopPlayback(this) != 1) {
                result = false;
            }
            onPlayStopped();
        } else {
            result = false;
        }
        synchronized (audioThreadLock) {
            AudioPlayerThread audioPlayerThread = this.audioPlayerThread;
            if (audioPlayerThread != null) {
                audioPlayerThread.setStat(-1);
                this.audioPlayerThread = null;
            }
        }
        GLFisheyeView fisheyeView = this.fisheyeView;
        if (fisheyeView != null) {
            fisheyeView.clearsurface();
        }
        // playBackMode is reset last, after the log line above has used it.
        playBackMode = 0;
        return result;
    }

    public boolean stopPlayImageRelatedUCloud() {
        LogUtils.i("HSMediaPlayer", "stopPlayImageRelatedUCloud: mIsPlaying = " + isPlaying + " " + playWindow);
        boolean result = false;
        isPlaying = false;
        streamActive = false;
        if (playWindow >= 0) {
            if (HSMediaLibrary.stopPlayback(this) == 1) {
                result = true;
            }
            onPlayStopped();
        }
        synchronized (audioThreadLock) {
            AudioPlayerThread audioPlayerThread = this.audioPlayerThread;
            if (audioPlayerThread != null) {
                audioPlayerThread.setStat(-1);
                this.audioPlayerThread = null;
            }
        }
        GLFisheyeView fisheyeView = this.fisheyeView;
        if (fisheyeView != null) {
            fisheyeView.clearsurface();
        }
        return result;
    }

    public boolean stopPlayImageRelatedVideo() {
        boolean result = false;
        nCameraMode = 0;
        bDevSpliceDoulChannel = true;
        isPlaying = false;
        streamActive = false;
        if (playWindow >= 0) {
            Object[] logArgs = new Object[1];
            int stopPlayback = HSMediaLibrary.stopPlayback(this);
            logArgs[0] = MessageBuilder.build(stopPlayback, "stopPlayImageRelatedVideo: stopPlayback res = ");
            LogUtils.i("HSMediaPlayer", logArgs);
            if (stopPlayback == 1) {
                result = true;
            }
            onPlayStopped();
        }
        synchronized (audioThreadLock) {
            AudioPlayerThread audioPlayerThread = this.audioPlayerThread;
            if (audioPlayerThread != null) {
                audioPlayerThread.setStat(-1);
                this.audioPlayerThread = null;
            }
        }
        GLFisheyeView fisheyeView = this.fisheyeView;
        if (fisheyeView != null) {
            fisheyeView.clearsurface();
        }
        return result;
    }

    public boolean stopPlayUCloudRecFile() {
        boolean result = false;
        isPlaying = false;
        streamActive = false;
        if (playWindow >= 0) {
            if (HSMediaLibrary.stopPlayback(this) == 1) {
                result = true;
            }
            onPlayStopped();
        }
        synchronized (audioThreadLock) {
            AudioPlayerThread audioPlayerThread = this.audioPlayerThread;
            if (audioPlayerThread != null) {
                audioPlayerThread.setStat(-1);
                this.audioPlayerThread = null;
            }
        }
        GLFisheyeView fisheyeView = this.fisheyeView;
        if (fisheyeView != null) {
            fisheyeView.clearsurface();
        }
        return result;
    }

    public boolean stopRecord() {
        return stopRecord(false);
    }

    public void stopRecording() {
        AudioManager manager = audioManager;
        if (manager != null) {
            if (Build.VERSION.SDK_INT >= 26) {
                AudioFocusRequest request = new AudioFocusRequest.Builder(2).build();
                audioManager.abandonAudioFocusRequest(request);
            } else {
                manager.abandonAudioFocus(null);
            }
        }
        synchronized (recorderLock) {
            MicrophoneRecorder microphoneRecorder = this.microphoneRecorder;
            if (microphoneRecorder != null) {
                // Only the recording flag is cleared; the recorder stays allocated until the next
                // start or stopPlay releases it.
                microphoneRecorder.recording = false;
            }
        }
    }

    public boolean stopSpeak() {
        int playWindow = this.playWindow;
        if (playWindow >= 0 && playWindow <= 3 && isPlaying) {
            // Returns false when no talk session was started, leaving the audio mode and the
            // recorder untouched.
            if (!audioTalking) {
                return false;
            }
            AudioManager manager = audioManager;
            if (manager != null && isAecEnable) {
                manager.setMode(savedAudioMode);
                audioManager.setSpeakerphoneOn(false);
                clearAudioCache();
            }
            speakTimestamp = -1L;
            audioTalking = false;
            synchronized (recorderLock) {
                MicrophoneRecorder microphoneRecorder = this.microphoneRecorder;
                if (microphoneRecorder != null) {
                    microphoneRecorder.StopRecord();
                    if (isAecEnable) {
                        this.microphoneRecorder.release();
                        this.microphoneRecorder = null;
                    }
                }
            }
            // Whenever echo cancellation released the recorder above, a fresh one is started at
            // audioSampleRate so capture resumes after talking ends.
            if (this.microphoneRecorder == null) {
                (this.microphoneRecorder = new MicrophoneRecorder(audioSampleRate)).init();
                this.microphoneRecorder.start();
            }
            synchronized (audioThreadLock) {
                AudioPlayerThread audioPlayerThread = this.audioPlayerThread;
                if (audioPlayerThread != null && isAecEnable) {
                    audioPlayerThread.setStat(-1);
                    this.audioPlayerThread = null;
                }
            }
            // A thread dropped above for echo cancellation is replaced with one that has
            // need-speed turned off, leaving normal playback running after talking.
            if (this.audioPlayerThread == null) {
                (this.audioPlayerThread = new AudioPlayerThread(!audioOutputFlag, audioSampleRate)).setStat(1);
                this.audioPlayerThread.setNeedSpeed(false);
                this.audioPlayerThread.start();
            }
            // The native session is told to stop talking only after local capture and playback
            // have been reset.
            HSMediaLibrary.stopSpeak(this);
            AudioManager manager1 = audioManager;
            if (manager1 != null) {
                if (Build.VERSION.SDK_INT >= 26) {
                    AudioFocusRequest request = new AudioFocusRequest.Builder(2).build();
                    audioManager.abandonAudioFocusRequest(request);
                } else {
                    manager1.abandonAudioFocus(null);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Setting panoParamChanged marks the new values as pending. The listener is called
     * synchronously on the caller's thread.
     */
    public void updateCameraParam(int type, int mPanoX, int mPanoY, int mPanoRad) {
        this.mPanoX = mPanoX;
        this.mPanoY = mPanoY;
        this.mPanoRad = mPanoRad;
        panoParamChanged = true;
        IGetPanoListener panoListener = this.panoListener;
        if (panoListener != null) {
            panoListener.onPanoChange(mPanoX, mPanoY, mPanoRad);
        }
    }
}
