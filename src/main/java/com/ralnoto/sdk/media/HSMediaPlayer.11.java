package com.ralnoto.sdk.media;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.audio.AudioProcess;
import com.ralnoto.sdk.media.audio.AudioDataCache;
import com.ralnoto.sdk.obf.BufferPool;
import com.ralnoto.sdk.obf.ErrorMessageFormatter;
import com.ralnoto.sdk.obf.ExceptionMessageBuilder;
import com.ralnoto.sdk.obf.MessageBuilder;
import com.ralnoto.sdk.objects.IoTDevAbility;
import com.ralnoto.sdk.setting.PtzPresetInfo;
import com.ralnoto.sdk.tools.LogUtils;
import com.webrtc.aec.EchoCanceller;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class HSMediaPlayer {
    /**
     * These cancellers are static, so every player and recorder shares them. A later init or
     * changeAecType call replaces them for all of them.
     */
    public static EchoCanceller echoCancellerMain;
    public static EchoCanceller echoCancellerAux;
    public static EchoCanceller auxEchoCanceller;
    public static long lPlayerIndex;
    public static int aecType = 1;
    public boolean aecEnabled2;
    public String mediaTag;
    public int playbackState = 0;
    public final AudioDataCache audioDataCache = new AudioDataCache();
    public int audioState = 0;
    public boolean isPlaying = false;
    public boolean audioTalking = false;
    public AudioPlayerThread audioPlayerThread = null;
    public boolean audioDisabled = false;
    public int playWindow = -1;
    public IPlaybackCallback playbackCallback = null;
    public IPlayFailCallback playFailCallback = null;
    public ByteBuffer byteBuffer = null;
    public boolean aecEnabled;
    public boolean recordToFile;
    public final BufferPool sendBuffer;
    public final BufferPool captureBuffer;
    public String recordFileName;
    public final AudioManager audioManager;
    public AudioProcess audioProcess;

    public interface ICamZoomListener {
        void onCamZoomChange(int curZoom, int minZoom, int maxZoom, int optZoom, int curFocus, int minFocus, int maxFocus, int optFocus, int supportAf, int supportZoom, int supportList, int[] list, int total_num);
    }

    /**
     * Captures microphone audio at sampleRate, optionally runs it through the shared echo
     * cancellers, and then either sends it as talk audio or appends it to recordFileName.
     */
    public class MicrophoneRecorder {
        public int audioMode;
        public int webrtcType;
        public int sampleRate;
        public byte[] primaryFrame;
        public byte[] rawFrame;
        public AudioRecord audioRecord;
        public Handler recordHandler;
        public HandlerThread recordThread;
        public boolean running;
        public boolean initialized;
        public boolean recording;
        public boolean aecActive;
        public short[] primaryShorts, refShorts, outputShorts;
        public byte[] playbackBytes;
        public boolean logPending;

        /**
         * audioMode is read once here, so later audio mode changes are not seen by init. i becomes
         * sampleRate and sizes every frame buffer.
         */
        public MicrophoneRecorder(int i) {
            recording = false;
            sampleRate = 8000;
            primaryFrame = null;
            rawFrame = null;
            running = true;
            initialized = false;
            primaryShorts = null;
            refShorts = null;
            outputShorts = null;
            playbackBytes = null;
            logPending = true;

            if (audioManager != null) {
                audioMode = audioManager.getMode();
            }
            LogUtils.d("HSMediaPlayer", MessageBuilder.begin("new MicrophoneRecorder, freq=", i, ", mAudioMode=").append(audioMode).append(", mAecType=").append(aecType).toString());
            sampleRate = i;
        }

        private HSMediaPlayer player() {
            return HSMediaPlayer.this;
        }

        /**
         * Runs once per recorder. Later calls do nothing until the recorder is rebuilt.
         */
        public void init() {
            int audioSource;
            int minBufferSize;
            if (!initialized) {
                rawFrame = new byte[1010];
                // One 10 ms frame of 16-bit mono PCM. At 8000 Hz that is 80 samples, or 160 bytes.
                // Integer division truncates rates that are not multiples of 100, so 22050 Hz
                // gives 220 samples and 440 bytes.
                primaryFrame = new byte[(sampleRate / 100) * 16 / 8];
                // The short arrays hold the same frame as samples, which is half the byte count
                // (80 shorts at 8000 Hz).
                primaryShorts = new short[(sampleRate / 100) * 16 / 8  /2];
                refShorts = new short[(sampleRate / 100) * 16 / 8 / 2];
                outputShorts = new short[(sampleRate / 100) * 16 / 8  / 2];
                playbackBytes = new byte[(sampleRate / 100) * 16 / 8];
                // With the default aecType of 1, webrtcType stays 0 and no main canceller is
                // created here, so recordLoop takes the rawFrame path.
                if (aecType == 2 || aecType == 4) {
                    webrtcType = 234;
                } else if (aecType == 3 || aecType == 5) {
                    webrtcType = 4;
                }

                if (echoCancellerMain != null) {
                    // The shared canceller is dropped unless its b and c match this recorder's
                    // sampleRate and webrtcType, so the next step builds a matching one.
                    if (echoCancellerMain.b != sampleRate || echoCancellerMain.c != webrtcType) {
                        echoCancellerMain = null;
                    }
                }
                if (echoCancellerMain == null && webrtcType > 0) {
                    echoCancellerMain = new EchoCanceller(webrtcType, sampleRate, 100);
                }
                // The auxiliary canceller is kept across recorders and rebuilt only when its b
                // differs from sampleRate.
                if (auxEchoCanceller != null && auxEchoCanceller.b != sampleRate) {
                    auxEchoCanceller = null;
                }
                if (auxEchoCanceller == null) {
                    auxEchoCanceller = new EchoCanceller(24, sampleRate, 0);
                }
                // aecActive is true when either a WebRTC canceller exists or the system is in
                // communication mode. It only affects the AEC log message and does not switch
                // processing on.
                aecActive = echoCancellerMain != null || audioMode == AudioManager.MODE_IN_COMMUNICATION;
                // An AudioRecord is only built when aecEnabled is false. With aecEnabled,
                // audioRecord stays null, and recordLoop skips every iteration before touching it.
                if (!aecEnabled) {
                    minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    // Communication mode records from VOICE_COMMUNICATION, which lets the platform
                    // apply its own echo processing. Any other mode uses the plain MIC source.
                    audioSource = audioMode == AudioManager.MODE_IN_COMMUNICATION ? MediaRecorder.AudioSource.VOICE_COMMUNICATION : MediaRecorder.AudioSource.MIC;
                    LogUtils.d("HSMediaPlayer", ErrorMessageFormatter.format(audioSource, "MicrophoneRecorder: init, audioSource="));
                    // Three times the minimum buffer gives the driver room for several reads
                    // before it overruns.
                    audioRecord = new AudioRecord(audioSource, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 3);
                }
                running = true;
                initialized = true;
            }
        }

        public void start() {
            // A second call is ignored while recordThread is set. release clears it only after a
            // 100 ms delay, so start called right after release does nothing.
            if (this.recordThread == null) {
                this.recordThread = new HandlerThread("AudioRecorderThread");
                this.recordThread.start();
                this.recordHandler = new Handler(this.recordThread.getLooper());
                this.recordHandler.post(new Runnable() {
                    public void run() {
                        MicrophoneRecorder.recordLoop(MicrophoneRecorder.this);
                    }
                });
            }
        }

        /**
         * Runs on the recorder's HandlerThread until running is cleared. It idles in 50 ms sleeps
         * while recording is false.
         */
        public static void recordLoop(MicrophoneRecorder audioRecorderThread) {
            DataOutputStream dataOutputStream;
            int read;
            DataOutputStream dataOutputStream2 = null;
            int i2 = 0;
            if (audioRecorderThread.player().recordToFile) {
                try {
                    // Opened in append mode, so repeated sessions with the same recordFileName add
                    // to one file. If opening fails, the error is printed and the loop runs with a
                    // null stream.
                    dataOutputStream2 = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(GlobalConfiguration.sRecordFileDir + "/" + audioRecorderThread.player().recordFileName, true)));
                    dataOutputStream = dataOutputStream2;
                } catch (Exception e) {
                    e.printStackTrace();
                    dataOutputStream = dataOutputStream2;
                }
            } else {
                dataOutputStream = dataOutputStream2;
            }
            while (audioRecorderThread.running) {
                if (audioRecorderThread.recording) {
                    if(audioRecorderThread.player().aecEnabled  ){
                        continue;
                    }
                    // The AEC mode is logged once per recorder and again after each changeAecType.
                    if (audioRecorderThread.logPending) {
                        audioRecorderThread.logPending = false;
                        if (audioRecorderThread.aecActive) {
                            if (audioRecorderThread.audioMode == AudioManager.MODE_IN_COMMUNICATION && echoCancellerMain != null) {
                                if (audioRecorderThread.webrtcType == 4) {
                                    LogUtils.d("HSMediaPlayer", "MicrophoneRecorder: aec tips sys+aecm");
                                } else if (audioRecorderThread.webrtcType == 2) {
                                    LogUtils.d("HSMediaPlayer", "MicrophoneRecorder: aec tips sys+aec3");
                                }
                            } else if (echoCancellerMain != null) {
                                if (audioRecorderThread.webrtcType == 4) {
                                    LogUtils.d("HSMediaPlayer", "MicrophoneRecorder: aec tips only aecm");
                                } else if (audioRecorderThread.webrtcType == 2) {
                                    LogUtils.d("HSMediaPlayer", "MicrophoneRecorder: aec tips only aec3");
                                }
                            } else {
                                LogUtils.d("HSMediaPlayer", "MicrophoneRecorder: aec tips only system");
                            }
                        }
                    }
                    if (audioRecorderThread.audioRecord.getState() == AudioRecord.STATE_INITIALIZED && audioRecorderThread.running) {
                        if (echoCancellerMain != null) {
                            // Zero-filling first means a short read leaves silence in the tail,
                            // not samples from the previous frame.
                            Arrays.fill(audioRecorderThread.primaryFrame, (byte) 0);
                            try {
                                read = audioRecorderThread.audioRecord.read(audioRecorderThread.primaryFrame, 0, audioRecorderThread.primaryFrame.length);
                            } catch (Exception e2) {
                                // A read that throws is treated as zero bytes, so that frame is
                                // skipped.
                                read = 0;
                            }
                        } else {
                            Arrays.fill(audioRecorderThread.rawFrame, (byte) 0);
                            try {
                                read = audioRecorderThread.audioRecord.read(audioRecorderThread.rawFrame, 0, audioRecorderThread.rawFrame.length);
                            } catch (Exception e3) {
                                read = 0;
                            }
                        }
                        if (read > 0) {
                            HSMediaPlayer player = audioRecorderThread.player();
                            if (player.aecEnabled2 && echoCancellerMain != null) {
                                int available;
                                BufferPool bufferPool = player.captureBuffer;
                                // writePos and readPos are read under the pool's lock so the two
                                // positions come from the same moment.
                                synchronized (bufferPool) {
                                    available = bufferPool.writePos - bufferPool.readPos;
                                }
                                // A frame from captureBuffer is consumed only when a full frame is
                                // buffered. Otherwise the mic frame goes out unprocessed.
                                if (available >= audioRecorderThread.playbackBytes.length) {
                                    audioRecorderThread.player().captureBuffer.read(audioRecorderThread.playbackBytes, audioRecorderThread.playbackBytes.length);
                                    if (audioRecorderThread.player().audioDisabled) {
                                        int length = audioRecorderThread.playbackBytes.length;
                                        int length2 = audioRecorderThread.primaryFrame.length;
                                        ByteBuffer byteBuffer = ByteBuffer.wrap(audioRecorderThread.primaryFrame);
                                        ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
                                        // Both buffers are viewed as little-endian shorts, the
                                        // byte order of 16-bit PCM on Android devices. The
                                        // processed samples are written back over primaryFrame,
                                        // which is then what gets sent.
                                        byteBuffer.order(byteOrder).asShortBuffer().get(audioRecorderThread.primaryShorts);
                                        ByteBuffer.wrap(audioRecorderThread.playbackBytes).order(byteOrder).asShortBuffer().get(audioRecorderThread.refShorts);
                                        // The bytes taken from captureBuffer go to a first, and
                                        // only then is the mic frame passed to a with
                                        // outputShorts.
                                        echoCancellerMain.a(audioRecorderThread.refShorts);
                                        echoCancellerMain.a(audioRecorderThread.primaryShorts, audioRecorderThread.outputShorts);
                                        ByteBuffer.wrap(audioRecorderThread.primaryFrame).order(byteOrder).asShortBuffer().put(audioRecorderThread.outputShorts);
                                        String str = audioRecorderThread.player().mediaTag;
                                        int length3 = audioRecorderThread.primaryFrame.length;
                                        if (echoCancellerAux != null) {
                                            ByteBuffer.wrap(audioRecorderThread.primaryFrame).order(byteOrder).asShortBuffer().get(audioRecorderThread.primaryShorts);
                                            echoCancellerAux.a(audioRecorderThread.primaryShorts, audioRecorderThread.outputShorts);
                                            ByteBuffer.wrap(audioRecorderThread.primaryFrame).order(byteOrder).asShortBuffer().put(audioRecorderThread.outputShorts);
                                            String str2 = audioRecorderThread.player().mediaTag;
                                            int length4 = audioRecorderThread.primaryFrame.length;
                                        }
                                    }
                                }
                            }
                            if (echoCancellerMain != null) {
                                // Re-chunks 10 ms frames into rawFrame-sized packets. At 8000 Hz
                                // each frame is 160 bytes, so seven frames (1120 bytes) are needed
                                // before the first 1010-byte packet, and 110 bytes carry over.
                                audioRecorderThread.player().sendBuffer.write(audioRecorderThread.primaryFrame, audioRecorderThread.primaryFrame.length);
                                if (audioRecorderThread.player().sendBuffer.available() >= audioRecorderThread.rawFrame.length) {
                                    audioRecorderThread.player().sendBuffer.read(audioRecorderThread.rawFrame, audioRecorderThread.rawFrame.length);
                                    if (audioRecorderThread.player().recordToFile) {
                                        try {
                                            byte[] bArr = new byte[256];
                                            HSMediaLibrary.AdpcmEncode(bArr, audioRecorderThread.rawFrame, 256);
                                            for (int i4 = 0; i4 < 256; i4++) {
                                                dataOutputStream.write(bArr[i4]);
                                            }
                                        } catch (Exception e5) {
                                            e5.printStackTrace();
                                        }
                                    } else if (lPlayerIndex <= 0 || Math.abs(System.currentTimeMillis()) > 300) {
                                        Object[] objArr = new Object[1];
                                        // Sequence number passed to sendSpeakAudioData. It starts
                                        // at 1 for each recordLoop run.
                                        i2++;
                                        objArr[0] = ErrorMessageFormatter.format(HSMediaLibrary.sendSpeakAudioData(audioRecorderThread.player(), audioRecorderThread.rawFrame, audioRecorderThread.rawFrame.length, i2, 21, System.currentTimeMillis()), "run: sendSpeakAudioData 2 result=");
                                        LogUtils.i("HSMediaPlayer", objArr);
                                    }
                                }
                            } else if (audioRecorderThread.player().recordToFile) {
                                try {
                                    byte[] bArr2 = new byte[256];
                                    HSMediaLibrary.AdpcmEncode(bArr2, audioRecorderThread.rawFrame, 256);
                                    for (int i6 = 0; i6 < 256; i6++) {
                                        dataOutputStream.write(bArr2[i6]);
                                    }
                                } catch (Exception e6) {
                                    e6.printStackTrace();
                                }
                            } else {
                                i2++;
                                if (audioRecorderThread.aecActive) {
                                    int length5 = audioRecorderThread.rawFrame.length;
                                }
                                Object[] objArr2 = new Object[1];
                                objArr2[0] = ErrorMessageFormatter.format(HSMediaLibrary.sendSpeakAudioData(audioRecorderThread.player(), audioRecorderThread.rawFrame, audioRecorderThread.rawFrame.length, i2, 21, System.currentTimeMillis()), "run: sendSpeakAudioData 2 result=");
                                LogUtils.i("HSMediaPlayer", objArr2);
                            }
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                } else {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e7) {
                    }
                }
            }
            // The file is closed and the recorder released only in recordToFile mode. In send mode
            // the caller must call release.
            if (audioRecorderThread.player().recordToFile) {
                if (dataOutputStream != null) {
                    try {
                        dataOutputStream.close();
                    } catch (IOException e8) {
                        e8.printStackTrace();
                    }
                }
                audioRecorderThread.release();
            }
            audioRecorderThread.running = false;
        }

        /**
         * In aecEnabled mode, capture depends on audioProcess. If audioProcess is null, this falls
         * through to audioRecord, which init never created in that mode, so the call logs and
         * returns false.
         */
        public boolean StartRecord() {
            if (aecEnabled) {
                try {
                    if (audioProcess != null) {
                        audioProcess.flush();
                        recording = true;
                        return true;
                    }
                } catch (Exception e) {
                    recording = false;
                    return false;
                }
            }
            if (audioRecord != null) {
                try {
                    audioRecord.startRecording();
                    recording = true;
                    return true;
                } catch (Exception e2) {
                    Object[] objArr = new Object[1];
                    recording = false;
                    objArr[0] = ExceptionMessageBuilder.describe(e2, new StringBuilder("StartRecord: Exception "));
                    LogUtils.i("HSMediaPlayer", objArr);
                }
            } else {
                LogUtils.i("HSMediaPlayer", "StartRecord: mAudioRecorder == null");
            }
            return false;
        }

        /**
         * Errors from stop are ignored. recording is cleared regardless, so recordLoop drops to
         * its 50 ms idle sleep.
         */
        public void StopRecord() {
            if (!aecEnabled && audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (Exception e) {
                }
            }
            recording = false;
        }

        /**
         * The main canceller is rebuilt only when the type changes or none exists. Passing 0 drops
         * it, so later frames are read into rawFrame and sent without processing. recordLoop
         * checks echoCancellerMain on every frame, so the change applies from the next read.
         */
        public void changeAecType(int i) {
            if (webrtcType != i && echoCancellerMain != null) {
                echoCancellerMain = null;
            }
            if (i != 0 && echoCancellerMain == null) {
                echoCancellerMain = new EchoCanceller(i, sampleRate, 85);
            }
            webrtcType = i;
            logPending = true;
        }

        /**
         * Clearing running ends recordLoop after its current iteration. The thread is quit and
         * joined 100 ms later on a Timer thread so the caller does not block on it.
         */
        public void release() {
            running = false;
            try {
                if (!aecEnabled) {
                    if (audioRecord != null) {
                        audioRecord.release();
                        audioRecord = null;
                    }
                }
            } catch (Exception e) {
            }
            new Timer().schedule(new TimerTask() {
                public void run() {
                    if (MicrophoneRecorder.this.recordThread != null) {
                        MicrophoneRecorder.this.recordThread.quitSafely();
                        try {
                            recordThread.join();
                        } catch (InterruptedException ie) {
                            ie.printStackTrace();
                        }

                        recordThread = null;
                    }
                    if (MicrophoneRecorder.this.recordHandler != null) {
                        MicrophoneRecorder.this.recordHandler.removeCallbacksAndMessages(null);

                    }
                }
            }, 100);
        }

        public int getWebrtcType() {
            return webrtcType;
        }

        public boolean isInitialized() {
            if (audioRecord == null) {
                LogUtils.i("HSMediaPlayer", "isInitialized: mAudioRecorder == null");
            } else {
                LogUtils.i("HSMediaPlayer", "isInitialized: state " + audioRecord.getState());
            }
            // A state of 0 is AudioRecord.STATE_UNINITIALIZED, which is reported the same as
            // having no recorder.
            if (audioRecord == null || audioRecord.getState() == 0) {
                return false;
            }
            return true;
        }
    }

    /**
     * @brief 显示测温信息回调
     */
    public interface IThermalPlayCallback {
        void onThermalDataTemperatureValue(String pMaxTemperatureValue, String pMinTemperatureValue);

        void onThrearlDateTemperatureShow(boolean pIsTemperature);
    }

    /**
     * @return void
     * @brief 码流信息回调
     */
    public interface IMediaInfoListener {
        void onRecvMediaInfo(int nResult, int nWidth, int nHeight, int nVideoCoding, int nFrameRate, int nBps, int nVOLLength);
    }

    /**
     * @return void
     * @brief 运行状态变化回调
     */
    public interface IRunningStateListener {
        void onRunningStateChange(int nState, int pData);
    }

    /**
     * @return void
     * @brief WiFi信号信息回调
     */
    public interface UpdateWifiSignalInfoListener {
        void onUpdateWifiSignalInfo(int nWifiSignalQuality, int nFlag, int nSignalIntensity, int nNoiseIntensity);
    }

    /**
     * @return void
     * @brief 信息回调
     */
    public interface UpdateIsJpegListener {
        void onUpdateIsJpeg(int isJpeg, int nPicType);
    }

    public interface DeviceAbilityCallback {
        void onRecvDeviceAbility(int pVideoChannelID, int nAbilityID, IoTDevAbility pDevAbility);


        public default void onRecvDeviceProp(int pVideoChannelID, int nPrivateMode, int enable, String info) {
        }
    }

    public interface DeviceStatusCallback {
        void onRecvDeviceStatus(int pVideoChannelID, int nPowerExist, int nIsCharging,
                                int nPowerCapacity, int nRemoteCtrlState, int nClientMode, int nBitRate, PtzPresetInfo[] pPtzPreset,
                                int nPlanID,
                                int nIncidentID, int nPreset);

        void onRecvPropertiesResponse(int pVideoChannelID, int enable, String status);
    }

    public interface VideoSplicingListener {
        void onRecvVideoSplicingInfo(short pDeviceID, boolean nState);
    }

    /**
     * @return void
     * @brief 防溪模式回调
     */
    public interface IPrivateModeListener {
        void onPrivateModeChange(int pVideoChannelID, int nPrivateMode);
    }

    public interface MqRefreshKeyExchangeCallback {
        void onMqRefreshKeyExchange(int pVideoChannelID, int enable);
    }
    public interface KeyExchangeResCallback {
        void onKeyExchangeResRefresh(int pVideoChannelID, int enable,  int bInVideoReq,  byte[] strSaltCfg, int type);
    }


    /**
     * @return void
     * @brief 获取电池电量
     */
    public interface IBatteryListener {
        void onBatteryCapacityChange(int nCapacity, int nStatus, int nChargeCurrent);
    }

    /**
     * @return void
     * @brief 全景图初始化信息返回
     */
    public interface IGetPanoListener {
        void onPanoChange(int pType, int pMcuType, int pStatus);

    }

    /**
     * @return void
     * @brief 巡航预置位回调
     */
    public interface IPTZCruiseListener {
        void onStateChange(int Status, int curPos, int current, int Total);
    }

    /**
     * @return void
     * @brief 响应的回调
     */
    public interface ResponseCallback {
        void onResult(int nMsgCode);
    }
}
