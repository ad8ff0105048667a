package com.ralnoto.sdk.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.example.hyfisheyepano.GLFisheyeView;
import com.example.soundtouchdemo.JNISoundTouch;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.audio.AudioProcess;
import com.ralnoto.sdk.cloudStorage.BucketConfigManager;
import com.ralnoto.sdk.cloudStorage.CloudCredential;
import com.ralnoto.sdk.cloudStorage.CloudStorageClient;
import com.ralnoto.sdk.cloudStorage.CloudStorageFactory;
import com.ralnoto.sdk.cloudStorage.CredentialsCallback;
import com.ralnoto.sdk.cloudStorage.DownloadParams;
import com.ralnoto.sdk.json.S3RecListJsonParse;
import com.ralnoto.sdk.json.S3TokenJsonParse;
import com.ralnoto.sdk.media.audio.AudioDataCache;
import com.ralnoto.sdk.obf.BufferPool;
import com.ralnoto.sdk.obf.DeviceStatusLogFormatter;
import com.ralnoto.sdk.obf.ErrorMessageFormatter;
import com.ralnoto.sdk.obf.ErrorText;
import com.ralnoto.sdk.objects.HSRecFileInfo;
import com.ralnoto.sdk.objects.UCloudPlayInfo;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.sdk.tools.LogUtils;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.webrtc.aec.EchoCanceller;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class HSMediaPlayer {
    private static final String TAG = "HSMediaPlayer";
    public int nWindowIndex = 0;

    public boolean bDevSpliceDoulChannel = true;

    public int nVideoSplicing = 0;
    public int nChannel = 0;
    public int nDeviceId = 0;
    public String strIP = null;
    public String strLanIP = null;
    public int nPort = 8800;


    public int nStreamVsChn = 255;
    public boolean isAudioEnable = false;
    public String strMRServer = null;
    public int nMRPort = 8800;

    public int mCamType = 0;
    public int mPanoX = 0;
    public int mPanoY = 0;
    public int mPanoRad = 0;
    public int protocolType = 0;
    public int playbackState = 0;


    public GLFisheyeView fisheyeView;

    public interface MqErrorStartP2pCallback {
        public void onMqErrorStartP2p(int errorCode, int nDeviceId, int nChannel);
    }
    public void setnServerID(int nServerID) {

    }

    public void ClearRenderWithFace()
    {

    }
    public void captureScreenAndSave(int Zoom,int ZoomStep,String strSaveDir,String strFileName)
    {

    }
    public int audioDataType;

    public static EchoCanceller echoCancellerMain;
    public static EchoCanceller auxEchoCanceller;
    public boolean aecEnabled = false;
    public boolean aecEnabled2;
    public boolean recordToFile = false;
    public final BufferPool audioRenderer;
    public final AudioDataCache audioDataCache = new AudioDataCache();
    public final BufferPool secondaryBuffer;
    public final BufferPool captureBuffer;

    public void onOreintationChange(int screenOrientation) {

    }

    public boolean h264HwDecode = VideoDecoder.sH264HWDecodeEnable;
    public boolean h265HwDecode = VideoDecoder.sH265HWDecodeEnable;

    public int nAudioBitWidth = 0;
    public int nAudioPkCnt = 0;
    public ByteBuffer byteBuffer2 = null;
    public void DisableRender()
    {


    }
    public  void EnableRender()
    {

    }

    public boolean startPlayUCloudRecFile(final UCloudPlayInfo playInfo) {
        if(null == playInfo || playInfo.getPlayWnd() < 0)
        {
            return false;
        }
        int type = playInfo.getPlayType();
        // Type 2 resuming from pause keeps the current session and surface. Every other start
        // stops any running playback first and waits 200 ms before reusing the player.
        if(type == 2) {
            if (isPlaying) {
                if (!playInfo.isPlayFromPause()) {
                    stopPlayUCloudRecFile();
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                    }
                }
            }
            if(fisheyeView != null)
            {
                if (!playInfo.isPlayFromPause())
                    fisheyeView.clearsurface();
            }
        }else{
            if (isPlaying) {
                stopPlayUCloudRecFile();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        String strMRServerTmp = playInfo.getIp();
        int nServerPort = playInfo.getPort();
        // A globally assigned server replaces the address and port carried in playInfo.
        if(GlobalConfiguration.sIsAssignUCloudServer) {
            strMRServerTmp = GlobalConfiguration.sAssignUCloudServerIp;
            nServerPort = GlobalConfiguration.sAssignUCloudServerPort;
        }

        playWindow = playInfo.getPlayWnd();
        nWindowIndex = playInfo.getPlayWnd();
        nDeviceId = playInfo.getDeviceId();
        nChannel = playInfo.getChannel();
        strIP = "";
        strLanIP = "";
        nPort = 0;
        strMRServer = strMRServerTmp;
        nMRPort = nServerPort;
        audioEnabled = playInfo.isAudio();
        isAudioEnable = isAudioEnable;
        isPlaying = true;
        bIsSeeking = true;
        mCamType = playInfo.getCamType();
        mPanoX = playInfo.getPanoX();
        mPanoY = playInfo.getPanoY();
        mPanoRad = playInfo.getPanoR();
        nStreamVsChn = playInfo.getVsSpec();
        nVideoSplicing = playInfo.getVideoSplicing();
        bDevSpliceDoulChannel = !playInfo.isNoSplice();
        playTag = "";

        int nAccountID = playInfo.getAccountId();
        String strToken = playInfo.getAccessToken();
        int deviceID = playInfo.getDeviceId();
        int channel = playInfo.getChannel();
        int fileId = playInfo.getFileId();
        long playTimeStamp = playInfo.getPlayTimestamp();
        float speed = playInfo.getSpeed();
        int randNum = 0;
        long passTime = 0;
        // Type 2 always plays file 0 at normal speed. randNum and passTime are used only for this
        // type.
        if(type == 2){
            randNum = playInfo.getRandNum();
            passTime = playInfo.getPassTime();
            fileId = 0;
            speed = 1.f;
        }

        clearAudioCache();
        StringBuilder builder = new StringBuilder("startPlayUCloudRecFile: info = ");
        LogUtils.i(TAG, DeviceStatusLogFormatter.appendValues(nServerPort, fileId, " ", " ",
                DeviceStatusLogFormatter.appendValues(channelNumber, nAccountID, " ", " ", builder)
                        .append(strToken != null ? "***" : "null").append(" ").append(deviceID)
                        .append(" ").append(channel).append(" ").append(strMRServerTmp).append(" "))
                .append(playTimeStamp).append(" ").append(h264HwDecode).append(" ").append(h265HwDecode)
                .append(" ").append(type).append(" ").append(randNum).append(" ").append(passTime)
                .append(" ").append(speed).toString());
        // The normalised values are written back into playInfo because HSRecFileInfo.createFrom
        // reads them from it below.
        if(type == 2){
            playInfo.setFileId(0);
            playInfo.setSpeed(1);
        }else{
            playInfo.setRandNum(0);
            playInfo.setPassTime(0);
        }
        // If a slice list is present, protocol 2 overrides protocol 1. If neither key nor slices
        // are present, the previous protocolType is kept.
        if(playInfo.getsKey() != null && playInfo.getsKey().length > 0)
        {
            protocolType = 1;
        }
        if (playInfo.getSliceInfoList() != null) {
            protocolType = 2;
            //下载ts文件
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final S3TokenJsonParse.BucketConfig bucketConfig = playInfo.getBucketConfig();
                    try {

                        S3TokenJsonParse.BucketConfig finalBucketConfig = bucketConfig;
                        CloudStorageClient cloudStorageClient = CloudStorageFactory.createClient(
                                new CloudCredential(bucketConfig.getType(), bucketConfig.getAk(), bucketConfig.getSk(),
                                        bucketConfig.getToken(), bucketConfig.getRegion(), bucketConfig.getHost(),
                                        bucketConfig.getScheme(), bucketConfig.getExp())
                        );
                        // This is called to refresh expired credentials. A new bucket config is
                        // stored globally, and null is returned when the response yields no
                        // config.
                        cloudStorageClient.setCredentialsCallback(new CredentialsCallback() {
                            @Override
                            public CloudCredential getNewCredential() {
                                String responseStr = OkHttpUtils.getS3TokenSync(playInfo.getS3Url(),
                                        GlobalDefines.sAccessToken,
                                        Collections.singletonList(finalBucketConfig.getBucketId()), null);
                                List<S3TokenJsonParse.BucketConfig> bucketConfigList = OkHttpUtils.parseS3TokenResp(
                                        responseStr);
                                if (bucketConfigList != null && !bucketConfigList.isEmpty()) {
                                    S3TokenJsonParse.BucketConfig bucketConfig = bucketConfigList.get(0);
                                    BucketConfigManager.getInstance().setBucketConfig(bucketConfig);
                                    return new CloudCredential(bucketConfig.getType(),
                                            bucketConfig.getAk(), bucketConfig.getSk(),
                                            bucketConfig.getToken(), bucketConfig.getRegion(),
                                            bucketConfig.getHost(), bucketConfig.getScheme(),
                                            bucketConfig.getExp());
                                }
                                return null;
                            }
                        });
                        // Assumes the slice list is ordered and non-empty. An empty list throws
                        // here, and the exception is only logged by the catch below.
                        long endTime = playInfo.getSliceInfoList().get(playInfo.getSliceInfoList().size() - 1).getEnd_time();
                        int recLen = (int) ((endTime - playInfo.getSliceInfoList().get
                                (0).getStart_time()) / 1000);
                        // The start offset is computed as the play timestamp minus the recording
                        // length in seconds, then converted to milliseconds. It is shifted by +8
                        // h, by the zone offset (already in ms), and by DST hours. Example: 1000 −
                        // 600 = 400 s gives 400000 + 28800000 − zone − dst × 3600000.
                        int sec8 = (int) playInfo.getPlayTimestamp() - recLen;
                        int zone = playInfo.getTimeZoneOffset();
                        long playTimestamp = ((long) sec8) * 1000 + 8 * 60 * 60 * 1000L - zone - playInfo.getDst() * 60 * 60 * 1000L;

                        LogUtils.d(TAG, "startPlayUCloudRecFile-run: playTimestamp=" + playTimestamp + ", zone=" + zone + ", dst=" + playInfo.getDst() + ", recLen=" + recLen + ", sec8=" + sec8);

                        // Download stops when playback stops. Only slices ending at or after the
                        // start point are fetched, and files already present locally are skipped.
                        for (int i = 0; i < playInfo.getSliceInfoList().size() && isPlaying; i++) {
                            S3RecListJsonParse.SliceInf sliceInf = playInfo.getSliceInfoList().get(i);
                            if (playTimestamp <= sliceInf.getEnd_time()) {
                                String key = playInfo.getKeyPrefix() + sliceInf.getFilename();
                                String localPath = playInfo.getLocalDir() + File.separator + key;
                                if (!new File(localPath).exists()) {
                                    boolean result = cloudStorageClient.downloadFile(new DownloadParams(bucketConfig.getName(), key, localPath));
                                    LogUtils.d(TAG, "startPlayUCloudRecFile: " + "download=" + result + " localPath=" + localPath);
                                }
                            }
                        }

                    } catch (Exception e) {
                        LogUtils.e(TAG, ErrorText.concat("startPlayUCloudRecFile: download ts file e=", e));
                    }
                }
            }).start();
        }

        int startPlayback = HSMediaLibrary.startPlayback(this, HSRecFileInfo.createFrom(playInfo));
        LogUtils.i(TAG, ErrorMessageFormatter.format(startPlayback, "startPlayUCloudRecFile: res="));
        // The native start reports success with 1. Any other value leaves no audio thread running.
        boolean bSuccess = startPlayback == 1;
        // The lock is static, so all players share it. A running audio thread is told to stop and
        // is then dropped without a join, so it may still be finishing while the new thread
        // starts.
        synchronized (audioThreadLock) {
            if(audioPlayerThread != null) {
                audioPlayerThread.setStat(-1);
                audioPlayerThread = null;
            }
            if (bSuccess) {
                try {
                    // AEC-enabled players skip creating the AudioTrack and play through
                    // audioProcess. The rate is fixed at 8000 Hz, matching the AudioProcess init
                    // in the constructors.
                    audioPlayerThread = new AudioPlayerThread(!aecEnabled, 8000);
                    audioPlayerThread.setStat(AudioPlayerThread.PLAYER_STATE_RECORDING);
                    audioPlayerThread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return bSuccess;
    }

    public HSMediaPlayer(Context context, int playerIndex, int channelNumber, boolean aecEnabled) {
        this.channelNumber = channelNumber;
        this.context = context;
        this.aecEnabled = aecEnabled;
        if (aecEnabled) {
            audioProcess = new AudioProcess();
            audioProcess.init(8000, 1, 0, context, 5000);
        }
        // The constructors give the three pools their byte capacities: 409600 for decoded audio
        // waiting to be played, 102400 for captureBuffer and 51200 for secondaryBuffer.
        audioRenderer = new BufferPool(409600);
        captureBuffer = new BufferPool(102400);
        secondaryBuffer = new BufferPool(51200);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * This delegates with AEC off. The (context, aecEnabled, recordToFile) constructor leaves
     * channelNumber at 0.
     */
    public HSMediaPlayer(Context context, int playerIndex, int channelNumber) {
        this(context, playerIndex, channelNumber, false);
    }

    public HSMediaPlayer(Context context, boolean aecEnabled, boolean recordToFile) {
        this.context = context;
        this.aecEnabled = aecEnabled;
        this.recordToFile = recordToFile;
        if (aecEnabled) {
            audioProcess = new AudioProcess();
            audioProcess.init(8000, 1, 0, context, 5000);
        }
        audioRenderer = new BufferPool(409600);
        captureBuffer = new BufferPool(102400);
        secondaryBuffer = new BufferPool(51200);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static final Object audioThreadLock = new Object();
    public final Object lock = new Object();
    public final AudioManager audioManager;
    public int mode = 0;
    public boolean bIsMute = false;
    public Context context;
    public AudioProcess audioProcess;
    public AudioPlayerThread audioPlayerThread = null;

    public int bitrate = 0;
    public int frameRate = 0;
    public String deviceName = "";
    public String thermalTimeText = "";
    public int audioState = 11;
    public int audioSampleRate = 8000;
    public int channelNumber = 0;
    public boolean isPlaying = false;
    public boolean bIsSeeking = false;
    public boolean audioTalking = false;
    public boolean audioEnabled = true;
    public boolean audioDisabled = false;
    public String playTag = "";
    public float playSpeed = 1.0f;
    public int playWindow = -1;

    public final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd-HH:mm:ss", Locale.getDefault());
    public String recordFileName = "";

    public IThermalPlayCallback thermalPlayCallback = null;
    public int decodeInitFailCount = 0;
    public int decodeFailCount = 0;

    public Boolean released = Boolean.FALSE;

    public IMediaInfoListener mediaInfoListener = null;

    public IGetPanoListener panoListener = null;

    public final int inSampleRate = 8000;
    public final int channelCount = 1;
    public final int initTimeout = 5000;

    public class AudioPlayerThread extends Thread {
        public static final int PLAYER_STATE_RECORDING = 1;

        public int playState = PLAYER_STATE_RECORDING;
        public AudioTrack audioTrack;
        public int bufferSize = 2048;
        public byte[] pcmData = null;
        public final short[] inSamples;
        public final short[] outSamples;
        public int writeOffset;

        //speed up
        public float speedRatio = 0;
        public boolean needSpeed = false;
        public int sampleRate = 8000;

        public AudioPlayerThread(boolean notInitAEC, int sampleRate) {
            // return value is not used
            AudioTrack.getMinBufferSize(8000, 4, 2);
            LogUtils.d(TAG, "AudioPlayerThread() called with: notInitAEC = [" + notInitAEC + "], freq = [" + sampleRate + "]");
            this.sampleRate = sampleRate;
            writeOffset = 0;
            // Channel config 4 is CHANNEL_OUT_MONO and encoding 2 is ENCODING_PCM_16BIT. The track
            // below gets four times this minimum buffer and uses mode 1, MODE_STREAM.
            int offset = AudioTrack.getMinBufferSize(sampleRate, 4, 2);
            // One frame is 10 ms of 16-bit mono PCM: sampleRate / 100 samples times 2 bytes. At
            // 8000 Hz that is 80 samples, or 160 bytes, so inSamples and outSamples each hold 80
            // shorts.
            bufferSize = sampleRate / 100 * 16 / 8;
            pcmData = new byte[bufferSize];
            inSamples = new short[bufferSize / 2];
            outSamples = new short[bufferSize / 2];
            // This is the number of PCM bytes per millisecond (2 bytes × sampleRate / 1000). At
            // 8000 Hz it is 16, so 16000 buffered bytes give a timeMs of 1000.
            speedRatio = (float) 16 / 8 * ((float) (sampleRate) / 1000 * 1);
            // With AEC on, no AudioTrack is created and the direct path writes to audioProcess
            // instead. A failed AudioTrack construction leaves audioTrack null, and isInitialized
            // then reports false.
            if (notInitAEC)
                try {
                    // Stream type 3 is STREAM_MUSIC. The voice-call stream is used only when both
                    // aecEnabled2 and audioDisabled are set.
                    int n = 3;
                    if (aecEnabled2 && audioDisabled) {
                        n = AudioManager.STREAM_VOICE_CALL;
                    }
                    LogUtils.d(TAG, "AudioPlayerThread: init streamType=" + n);
                    audioTrack = new AudioTrack(n, sampleRate, 4, 2,
                            offset * 4, 1);
                } catch (Exception e) {

                }
        }

        public void flush() {
            if (audioTrack != null)
                audioTrack.flush();
        }

        public boolean isInitialized() {
            if (audioTrack == null) {
                LogUtils.i(TAG, "isInitialized: mAudioRecorder == null");
            } else {
                LogUtils.i(TAG, "isInitialized: state " + audioTrack.getState());
            }
            // State 0 is STATE_UNINITIALIZED.
            return audioTrack != null && audioTrack.getState() != 0;
        }

        public boolean isNeedSpeed() {
            return needSpeed;
        }

        public void setNeedSpeed(boolean needSpeed) {
            this.needSpeed = needSpeed;
        }

        public void setStat(int playState) {
            this.playState = playState;
        }

        @Override
        public void run() {
            if (!aecEnabled)
                if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    audioTrack.play();
                }

            boolean speedUpFlag = false;
            // set while sound touch may still hold samples to play out
            boolean flushFlag = false;
            JNISoundTouch jniSoundTouch = null;
            // needSpeed is read only once, when the thread starts. Calling setNeedSpeed after
            // start() has no effect on this run.
            if (needSpeed) {
                jniSoundTouch = new JNISoundTouch();
                jniSoundTouch.setSampleRate(sampleRate);
                jniSoundTouch.setChannels(1);
                jniSoundTouch.setTempoChange(0);
            }

            // The loop ends as soon as setStat is given any value other than
            // PLAYER_STATE_RECORDING. The -1 used by the caller stops the thread this way.
            while (playState == PLAYER_STATE_RECORDING) {
                int audioBufferSize;
                synchronized (audioRenderer) {
                    audioBufferSize = audioRenderer.writeIndex - audioRenderer.readIndex;
                }
                float timeMs = 0;
                if (jniSoundTouch != null) {
                    if (audioBufferSize > 0 && audioDataType > 0) {
                        timeMs = (float) audioBufferSize / speedRatio;
                    }

                    // Hysteresis on the buffered backlog. Tempo goes up by 40 once more than 1000
                    // ms is queued, and drops back to normal only below 150 ms. This keeps the
                    // tempo from toggling on every frame near a single threshold.
                    if (speedUpFlag) {
                        if (timeMs < 150) {
                            jniSoundTouch.setTempoChange(0);
                            speedUpFlag = false;
                            LogUtils.d(TAG, "AudioPlayerThread: exit audio play speed up");
                        }
                    } else if (timeMs > 1000) {
                        jniSoundTouch.setTempoChange(40);
                        LogUtils.d(TAG, "AudioPlayerThread: enter audio play speed up");
                        speedUpFlag = true;
                    }
                }
                // Nothing is read until a whole 10 ms frame is buffered. Below that, the loop
                // sleeps 50 ms and checks again, so playState is still polled while idle.
                if (audioBufferSize < pcmData.length) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                audioRenderer.read(pcmData, pcmData.length);
                // Frames are consumed even when audioState is not 12 or audio is disabled, and in
                // that case they are discarded. Muting this way drops audio instead of letting it
                // back up. The default audioState of 11 discards everything.
                if (audioState == 12 && audioEnabled) {
                    if (aecEnabled2 && audioDisabled) {
                        byte[] buffer = pcmData;
                        int len = buffer.length;
                        if (auxEchoCanceller != null) {
                            // The frame is converted to little-endian 16-bit samples for the
                            // canceller. Its output is written back into pcmData in place, so the
                            // rest of the path sees the processed audio.
                            ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(this.inSamples);
                            auxEchoCanceller.process(this.inSamples, this.outSamples);
                            ByteBuffer.wrap(pcmData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(this.outSamples);
                        }
                    }

                    if (playState == PLAYER_STATE_RECORDING) {
                        // Direct path: the frame goes to the output unchanged when no speed-up or
                        // flush is pending, or when sound touch was never created because
                        // needSpeed was false at start.
                        if (((!speedUpFlag && !flushFlag) || jniSoundTouch == null)) {
                            writeOffset = 0;
                            if (aecEnabled2 && echoCancellerMain != null) {
                                // A copy of each frame sent to the output goes to captureBuffer,
                                // but only when aecEnabled2 is set and echoCancellerMain exists.
                                captureBuffer.write(pcmData, pcmData.length);
                            }

                            while (playState == PLAYER_STATE_RECORDING) {
                                int n;
                                try {
                                    if (!aecEnabled) {
                                        // A write may accept fewer bytes than offered. writeOffset
                                        // advances by the count returned, and the loop repeats
                                        // until the whole frame is written or playState changes.
                                        // An exception abandons the rest of the frame.
                                        n = audioTrack.write(pcmData,
                                                writeOffset, bufferSize - writeOffset);
                                    } else {
                                        n = audioProcess.write(pcmData,
                                                writeOffset, bufferSize - writeOffset);
                                    }

                                    writeOffset += n;
                                } catch (Exception e) {
                                    break;
                                }

                                if (writeOffset >= bufferSize) {
                                    break;
                                }
                            }
                        } else {
                            ByteBuffer.wrap(pcmData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(this.inSamples);
                            if (speedUpFlag) {
                                // Once speed-up has been used, frames keep going through sound
                                // touch until it returns output. flushFlag is cleared after the
                                // first returned chunk, so samples still held inside sound touch
                                // get played before the direct path resumes.
                                flushFlag = true;
                            } else {
                                LogUtils.d(TAG, "AudioPlayerThread: start audio flush");
                            }
                            jniSoundTouch.putSamples(this.inSamples, this.inSamples.length);
                            short[] data = null;
                            while (playState == PLAYER_STATE_RECORDING && (data = jniSoundTouch.receiveSamples()) != null && data.length > 0) {
                                LogUtils.i(TAG, "AudioPlayerThread: sound touch data length " + data.length);

                                if (aecEnabled2 && echoCancellerMain != null && audioDisabled) {
                                    captureBuffer.writeShorts(data, (int) data.length);
                                }

                                writeOffset = 0;

                                while (playState == PLAYER_STATE_RECORDING) {
                                    int n;
                                    try {
                                        n = audioTrack.write(data,
                                                writeOffset, data.length - writeOffset);

                                        writeOffset += n;
                                    } catch (Exception e) {
                                        break;
                                    }

                                    if (writeOffset >= data.length) {
                                        break;
                                    }
                                }
                                flushFlag = false;
                            }
                        }
                    }
                }

            }

            // The track is stopped and released only on the path that created it, that is, when
            // AEC is off.
            if (!aecEnabled)
                if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    audioTrack.stop();
                    audioTrack.release();
                }

            if (jniSoundTouch != null) {
                jniSoundTouch.close();
            }
        }
    }
}
