/*
 * Drives one camera play window. Each start method sets up fields, often asks a relay server or MQ
 * broker for a channel first, and then passes this object to HSMediaLibrary; the native side calls
 * back into the jniCall* and UpdatePreview* methods, which forward events to the listener fields
 * and the Android Handler. Video arrives either as planar YUV that goes straight to the
 * GLFisheyeView and the per-window plane buffers, or as encoded frames decoded by a lazily built
 * VideoDecoder that falls back after repeated failures. Native PCM is written into the
 * audioRenderer BufferPool and drained in 10 ms frames by an AudioPlayerThread, while a
 * MicrophoneRecorder captures talk audio, may cancel echo against playback copied into
 * captureBuffer, and sends it or writes it to a file. Live and playback starts take a session
 * number from nextSessionId or lastTimestamp, and signalling callbacks drop their result once a
 * stop or newer start has moved that number or cleared isPlaying.
 */
package com.ralnoto.sdk.media;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Base64;
import com.example.hyfisheyepano.GLFisheyeView;
import com.ralnoto.sdk.audio.AudioProcess;
import com.ralnoto.sdk.media.audio.AudioDataCache;
import com.ralnoto.sdk.obf.BufferPool;
import com.ralnoto.sdk.obf.ErrorMessageFormatter;
import com.ralnoto.sdk.obf.LogMessageBuilder;
import com.ralnoto.sdk.obf.DeviceStatusLogFormatter;
import com.ralnoto.sdk.obf.LogSuffixAppender;
import com.ralnoto.sdk.objects.HSRecFileInfo;
import com.ralnoto.sdk.objects.IoTDevAbility;
import com.ralnoto.sdk.objects.NVTime;
import com.ralnoto.sdk.objects.PreviewLogInfo;
import com.ralnoto.sdk.objects.RecSegment;
import com.ralnoto.sdk.objects.RecordFileInfo;
import com.ralnoto.sdk.objects.RecordVideoInfo;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.MqttCallInterface;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.sdk.setting.PtzPresetInfo;
import com.ralnoto.sdk.tools.ED25519Utils;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.sdk.tools.LogUtils;
import com.webrtc.aec.EchoCanceller;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.tools.Functions;
import android.os.Message;
import com.ralnoto.sdk.objects.CallSignalHttpsResult;
import com.ralnoto.sdk.objects.EventPreviewReq;
import com.ralnoto.sdk.objects.EventPreviewRes;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.sdk.tools.EventManager;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.tools.PanoramaCropper;
import com.ralnoto.sdk.objects.ObjectAlarmMessage;
import com.ralnoto.sdk.push.AlarmShortVideoManager;
import android.media.AudioFocusRequest;
import android.os.Build;
import com.ralnoto.sdk.obf.LogMessageFormatter;
import com.ralnoto.sdk.obf.MessageBuilder;
import com.ralnoto.sdk.objects.UCloudPlayInfo;
import java.util.Date;
import android.text.TextUtils;
import com.ralnoto.sdk.cloudStorage.BucketConfigManager;
import com.ralnoto.sdk.cloudStorage.CloudCredential;
import com.ralnoto.sdk.cloudStorage.CloudStorageClient;
import com.ralnoto.sdk.cloudStorage.CloudStorageFactory;
import com.ralnoto.sdk.cloudStorage.CredentialsCallback;
import com.ralnoto.sdk.cloudStorage.DownloadParams;
import com.ralnoto.sdk.json.S3RecListJsonParse;
import com.ralnoto.sdk.json.S3TokenJsonParse;
import com.ralnoto.sdk.obf.ExceptionFormatter;
import com.ralnoto.sdk.obf.PairFormatter;
import com.ralnoto.sdk.obf.PrefixAppender;
import com.ralnoto.sdk.objects.HSAlarmCloudRecFileInfo;
import com.ralnoto.sdk.objects.HSCloudRecFileInfo;
import com.ralnoto.sdk.tools.OkHttpUtils;
import java.io.File;
import java.util.Collections;
import com.ralnoto.sdk.obf.AiTestReporter;
import com.ralnoto.sdk.tools.ConnectNetworkInfo;
import com.ralnoto.sdk.obf.BooleanFormatter;
import android.media.AudioTrack;
import com.example.soundtouchdemo.JNISoundTouch;
import com.ralnoto.sdk.obf.ErrorText;
import java.nio.ByteOrder;
import java.util.List;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.HandlerThread;
import com.ralnoto.sdk.obf.ExceptionMessageBuilder;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import java.util.UUID;

public class HSMediaPlayer {

    /**
     * Called from jniCallMqErrorStartP2p and from the live and segment start paths when an MQ
     * exchange publish completes with a nonzero code; those start paths pass 2 as the second
     * argument and the device ID as the third.
     */
    public interface MqErrorStartP2pCallback {
        void onMqErrorStartP2p(int did, int playWnd, int errorStartSource);
    }

    /**
     * onThermalDataTemperatureValue receives text built from tenths of a degree (365 becomes
     * "36.5℃") plus a formatted time; onThrearlDateTemperatureShow receives the new bIsMute value
     * after displayThermalDataSwitch succeeds.
     */
    public interface IThermalPlayCallback {
        void onThermalDataTemperatureValue(String thermalData, String time);

        void onThrearlDateTemperatureShow(boolean bIsShow);
    }

    /**
     * jniCallUpdateCameraParam and updateCameraParam call this with the pano centre X, centre Y
     * and radius, in that order, into these three slots.
     */
    public interface IGetPanoListener {
        void onPanoChange(int type, int anaglyph, int panoLinkageMode);
    }

    /**
     * jniCallOnRecvMediaInfo fills these seven slots positionally with nWindowIndex, width,
     * height, vsPos, pano X, pano Y and pano radius.
     */
    public interface IMediaInfoListener {
        void onRecvMediaInfo(int videoWidth, int videoHeight, int audioEnabled, int codecId, int sampleRate, int audioChannel, int tcp);
    }

    /**
     * jniCallOnUpdateWifiSignalInfo passes its level, quality, signal and linkspeed values
     * straight through in this order.
     */
    public interface UpdateWifiSignalInfoListener {
        void onUpdateWifiSignalInfo(int did, int status, int rssi, int snr);
    }

    /**
     * jniCallOnPTZCruiseStateChange passes window, cruise ID, number and state straight through in
     * this order.
     */
    public interface IPTZCruiseListener {
        void onStateChange(int DId, int Status, int playWnd, int CruiseType);
    }

    /**
     * UpdatePreviewIsJpeg forwards the window index and the native isJpeg flag.
     */
    public interface UpdateIsJpegListener {
        void onUpdateIsJpeg(int did, int isprecord);
    }

    /**
     * jniCallOnCamZoomChange passes its thirteen native values through positionally, including the
     * scaleExternVal array as zoomArray.
     */
    public interface ICamZoomListener {
        void onCamZoomChange(int did, int playWnd, int zoom, int focus, int iris, int pan, int tilt, int zoomMin, int zoomMax, int zoomCur, int zoomIndex,
                int[] zoomArray, int enableOptZoom);
    }

    /**
     * jniCallOnBatteryCapacityChange passes window, capacity and powerState as these three
     * arguments.
     */
    public interface IBatteryListener {
        void onBatteryCapacityChange(int did, int playWnd, int capacity);
    }

    /**
     * jniCallOnRecvUCloudVideoSplicingInfo passes only the splicing value and flag; the window
     * index it receives is not forwarded.
     */
    public interface VideoSplicingListener {
        void onRecvVideoSplicingInfo(short deviceType, boolean bFourCh);
    }

    /**
     * jniCallOnPrivateModeChange passes the window and the native state value as these two
     * arguments.
     */
    public interface IPrivateModeListener {
        void onPrivateModeChange(int did, int playWnd);
    }

    /**
     * onRecvDeviceAbility is called by jniCallDeviceAbility; onRecvDeviceProp is called by
     * jniCallIotCommonJsonMsg with the data point ID in the ret slot and the JSON text, and its
     * empty default lets implementers skip it.
     */
    public interface DeviceAbilityCallback {
        void onRecvDeviceAbility(int did, int playWnd, IoTDevAbility devAbility);

        default void onRecvDeviceProp(int did, int playWnd, int ret, String devProp) {}
    }

    /**
     * onRecvDeviceStatus is fed by jniCallDeviceStatus and onRecvPropertiesResponse by
     * jniCallIotPropertiesResponse, both after logging.
     */
    public interface DeviceStatusCallback {
        void onRecvDeviceStatus(int did, int playWnd, int infrared, int lightSensor, int rFlipEnable, int pFlipEnable, int motionDetect, PtzPresetInfo[] ptzPresetInfoArr, int detectSensorTemperature,
                int detectSensorHumidity, int detectSensorPir);

        void onRecvPropertiesResponse(int did, int playWnd, String result);
    }

    /**
     * jniCallKeyExchangeRes calls this after storing the new session, passing window, device ID,
     * session ID, session key and expiry positionally.
     */
    public interface KeyExchangeResCallback {
        void onKeyExchangeResRefresh(int did, int playWnd, int protocolType, byte[] serverPKey, int exchageId);
    }

    /**
     * jniCallDownResponse delivers native results here; requestVideoCall installs the callback and
     * hangupVideoCall removes it.
     */
    public interface ResponseCallback {
        void onResult(int result);
    }

    public interface IRunningStateListener {
        void onRunningStateChange(int did, int isRuning);
    }

    public interface MqRefreshKeyExchangeCallback {
        void onMqRefreshKeyExchange(int did, int userType);
    }

    /**
     * changeAecType maps types 1, 4 and 5 to MODE_IN_COMMUNICATION with echo types 0, 2 and 4;
     * MicrophoneRecorder.init maps aecType 2 or 4 to echo type 2 and 3 or 5 to echo type 4.
     */
    public static final int AEC_TYPE_AEC3 = 2;
    public static final int AEC_TYPE_AECM = 3;
    public static final int AEC_TYPE_SYSTEM = 1;
    public static final int AEC_TYPE_SYS_AEC3 = 4;
    public static final int AEC_TYPE_SYS_AECM = 5;
    /**
     * screenShot and screenShotDoubleChannel crop to the pano circle whenever mCamType is not 0,
     * which covers both mounted types here.
     */
    public static final int CAMTYPE_CEIL = 2;//吊装枪机
    public static final int CAMTYPE_NORMAL = 0;
    public static final int CAMTYPE_WALL = 1;//壁装枪机
    public static final String DEVICE_PRODUCT_NAME_LOW_POWER = "v380AncientBattery";
    public static final int DEVICE_TYPE_LOW_POWER = 5;
    public static final int DEVICE_TYPE_NVR = 3;
    public static final int FIXTYPE_CEIL = 0;
    public static final int FIXTYPE_WALL = 1;
    public static EchoCanceller sEchoCanceller;
    public static final int HSCM_DOUL_HORIZONTAL = 2;//双路水平拼接
    public static final int HSCM_DOUL_VERTICAL = 1;//双路竖直拼接
    public static final int HSCM_DOUL_VERTICAL_FOR_THREE = 3;
    public static final int HSCM_FOUR_VERTICAL = 5;//四路竖直拼接
    public static final int HSCM_SINGLE = 0;//单路
    public static final int HSCM_TRIL_VERTICAL = 4;//三路竖直拼接
    public static EchoCanceller sEchoCancellerAec3;
    public static final int ITYPE_RGB24 = 0;
    public static final int ITYPE_YUV420P = 1;
    public static EchoCanceller sEchoCancellerAecm;
    public static long sAecStartTime;
    public static int sAecType = 1;
    /**
     * setRGBImage treats mode 13 apart: for that mode it sets the view mode but skips
     * setImageParam.
     */
    public static final int PANO_PLAY_MODE_0 = 0;
    public static final int PANO_PLAY_MODE_11 = 11;
    public static final int PANO_PLAY_MODE_12 = 12;
    public static final int PANO_PLAY_MODE_13 = 13;
    public static final int PANO_PLAY_MODE_3 = 3;
    public static final int PANO_PLAY_MODE_4 = 4;
    public static final int PANO_PLAY_MODE_6 = 6;
    public static final int PANO_PLAY_MODE_7 = 7;
    public static final int PB_RESULT_TOKEN_EXPIRATION = -1008;
    /**
     * stopPlayBack only varies its log line on playBackMode 1 and then resets playBackMode to 0.
     */
    public static final int PLAYBACK_MODE_FILE = 0;
    public static final int PLAYBACK_MODE_SEG = 1;
    /**
     * isHeightStream reports true exactly when the saved videoPlayParams stream type equals 1.
     */
    public static final int STREAM_TYPE_HD = 1;
    public static final int STREAM_TYPE_SD = 0;
    public static final Object sAecLock = new Object();
    public static final Object sAudioLock = new Object();
    public DeviceAbilityCallback deviceAbilityCallback;
    public DeviceStatusCallback deviceStatusCallback;
    public KeyExchangeResCallback keyExchangeResCallback;
    public MqRefreshKeyExchangeCallback mqRefreshKeyExchangeCallback;
    public MqErrorStartP2pCallback mqErrorStartP2pCallback;
    /**
     * Set by setDeviceInfo and the start methods; key exchange and session refresh write the new
     * sid and sKey back into it.
     */
    public LoginHandle loginHandle;
    /**
     * Created on first need and reused; each call rewrites its segment and sets nFileSource to 1
     * (file playback), 2 (older platform segment or continue) or 6 (newer platform segment, seek
     * or continue with time).
     */
    public RecordVideoInfo recordVideoInfo;
    /**
     * Replaced as a whole by createPreviewLogInfo on each live start; reads and writes of its
     * contents happen inside synchronized (lock).
     */
    public volatile PreviewLogInfo previewLogInfo;
    public boolean bRecording;
    public String strRecordFile;
    public int nVideoWidth;
    public int nVideoHeight;
    /**
     * Set by GetHandler; callbacks post Messages with what 6, 1010, 10602 and 10603, or with only
     * arg1 set, and skip posting when it is null.
     */
    public Handler handler;

    /**
     * Render target for all video; when null, renderYUVData still fills the plane buffers but
     * nothing is drawn.
     */
    public GLFisheyeView fisheyeView = null;
    public UpdateWifiSignalInfoListener wifiSignalInfoListener;
    /**
     * 监听云台使用Cruise:巡航  Manual：手动/单次）
     */
    public IPTZCruiseListener ptzCruiseListener;
    /**
     * 是否为JPEG 更新监听 回调
     */
    public UpdateIsJpegListener isJpegListener;
    /**
     * 变倍状态监听 回调
     */
    public ICamZoomListener camZoomListener;
    /**
     * 电池电量状态监听 回调
     */
    public IBatteryListener batteryListener;
    public IRunningStateListener runningStateListener;
    public IPlayStatusCallback playStatusCallback;
    public IPrivateModeListener privateModeListener;
    public VideoSplicingListener videoSplicingListener;

    /**
     * 播放回调接口
     */
    public ResponseCallback responseCallback;
    /**
     * Start methods set this true before their native start and stop methods set it false; retry
     * callbacks and the slice download loops stop once it is false.
     */
    public boolean isPlaying = false;
    /**
     * Follows playWindow in most paths; stopPlay sets it to -1 and selectPlaneBuffers sets it to 0
     * for an out-of-range window; used as arg1 and as the window in callbacks.
     */
    public int nWindowIndex = 0;   //播放窗口的序号
    public int nCameraMode = 0;
    /**
     * Most stop methods set this back to true, while stopPlay sets it to false.
     */
    public boolean bDevSpliceDoulChannel = true;
    public int nVideoSplicing = 0;
    public int nChannel = 0;
    public long lLoginHandle = 0L;
    public long lTokenSession = 0L;
    public int nDeviceId = 0;
    public int nDevType = 0;
    public int mNetworkType = 0;
    public String strDomain = "";
    public String strIP = null;
    public String strLanIP = null;
    /**
     * Default 8000-range port that setDeviceInfo overwrites from the login handle; the UCloud
     * start methods set it to 0.
     */
    public int nPort = 8800;
    public String strUsername = "admin";
    public String strPassword = "";
    /**
     * Built by setDeviceInfo as a 128-byte block, or null when encryption throws.
     */
    public byte[] byEncryptedPassword = null;
    public boolean isInLan = false;
    public int nIPVersion = 0;
    public int nStreamType = 0;
    /**
     * 255 is also what changeStream(int) passes to the native stream change when no channel is
     * given.
     */
    public int nStreamVsChn = 255;
    public boolean isAudioEnable = false;
    public boolean bAudioPri = false;      //音频权限
    public boolean bSpeakPri = false;      //对讲权限
    public boolean bPTZPri = false;        //云台权限
    public boolean isMRMode = false;
    public String strMRDomain = null;
    public String strMRServer = null;
    public int nMRPort = 8800;
    public boolean isH264HWDecodeEnable = false;
    public boolean isH265HWDecodeEnable = false;
    public int mProtocolVersion = 0;//协议版本号
    public int mCamType = 0;//设备类型
    public int mFixType = 0;//安装方式 吊装 墙壁
    public int mPanoX = 0;//圆心x
    public int mPanoY = 0;//圆心y
    public int mPanoRad = 0;//半径
    public String strSavePath = null;
    public int nAccountID = 0;
    public String strPrivateToken = null;
    public String strServerToken = null;
    /**
     * 0 for older platforms, 2 for newer platforms and UCloud slice playback, 1 when a UCloud play
     * info carries a session key and no slice list.
     */
    public int protocolType = 0;
    public int pVer = 0;
    public boolean isP2PStart = false;
    public int sid = 0;
    public byte[] sKey = null;
    /**
     * Channel handle and token copied from the login handle, then replaced by the relay answer in
     * the start and refresh callbacks.
     */
    public int handle = 0;
    public String token = "";
    public long permission = 0L;
    public boolean bIsLanPassMode = false;
    public String uuid = null; // mq协议秘钥交换的sessionId
    /**
     * Regenerated together with pKeyByte and uuid each time an MQ key exchange starts.
     */
    public byte[] sKeyByte = null;
    public byte[] pKeyByte = null; //终端公钥的sha256摘要（Base64）
    public int nEctx = 0;
    /**
     * Start paths force this to 0 unless GlobalConfiguration.sIsOpenAutoLink is set.
     */
    public int nP2pIdx = 0;
    public boolean bIsGetAbilitySuccess = false;   //IOT设备能力是否准备好
    public boolean bIsGetStatusSuccess = false;    //IOT设备状态是否准备好
    public boolean bIsMultiMode = false;
    public boolean bIsOrderSplicing = false;    //播放窗口对应的P2P连接序号
    public boolean bIsP2PStart = false;
    public int mPlayState = 0;
    public boolean bFirstFrame = true;
    /**
     * 音频数据缓存
     */
    public final AudioDataCache audioDataCache = new AudioDataCache();
    public int nAudioState = 0;
    public boolean isSessionActive = false;
    public boolean isPaused = false;
    public int nAudioMode = 11;
    public boolean isSpeaking = false;// 10 paused, 11 default, 12 playing
    /**
     * Replaced whenever the sample rate, echo settings or session change; setStat(-1) ends its run
     * loop, and most swaps happen under audioThreadLock.
     */
    public AudioPlayerThread audioPlayerThread = null;
    /**
     * Rebuilt on sample rate or audio mode changes; most swaps happen under recorderLock.
     */
    public MicrophoneRecorder microphoneRecorder = null;
    public boolean isMicRecording = false;
    /**
     * -1 means no playback window. Nothing here sets it: FinishPlayback and the zoom and
     * touch-alarm actions check playWindow before acting.
     */
    public int mPlayWnd = -1;
    public ITimeTextCallback timeTextCallback = null;
    public IPlaybackCallback playbackCallback = null;
    public IPlayFailCallback playFailCallback = null;

    // Video decode and display
    public VideoDecoder videoDecoder = null;
    public boolean defaultH264HWDecode = VideoDecoder.sH264HWDecodeEnable;
    public boolean defaultH265HWDecode = VideoDecoder.sH265HWDecodeEnable;
    public VideoPlayParams videoPlayParams = null;
    public boolean isVideoParamsReady = false;
    public ByteBuffer yuvBuffer = null;
    public byte[] frameData = null;
    public ByteBuffer yBuffer = null;
    public ByteBuffer uBuffer = null;
    public ByteBuffer vBuffer = null;
    public boolean isBitmapReady = false;
    public Bitmap videoBitmap = null;
    /**
     * Set only by the two-argument constructor; releaseAEC closes audioProcess when this or
     * aecEnabled is true.
     */
    public boolean useAudioProcess;
    public boolean isReleasing;
    public Object playLock;
    public int nFrameCount;
    public boolean isAudioStarted;
    public int nAudioSampleRate;
    public int nAudioDataSize;
    public int nVideoDataSize;

    /**
     * Formats speakStartTime as month-day-hour:minute:second in the device locale.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd-HH:mm:ss", Locale.getDefault());
    /**
     * Reset to 1.0 by stopPlayBack and passed along by setPlayBackProgress when it restarts a
     * segment.
     */
    public float playSpeed = 1.0f;
    public String strThermalData;

    public IThermalPlayCallback thermalPlayCallback = null;
    public int nThermalX;
    public int nThermalY;
    public int nThermalWidth;
    public int nThermalHeight;
    public String strThermalValue;
    public String strThermalTime;
    public boolean isThermalShow;
    public String strThermalLastTime;
    /**
     * These defaults equal the arguments every constructor passes to AudioProcess.init.
     */
    public int defaultSampleRate;
    public int defaultChannels;
    public int defaultAudioDelay;
    public Boolean isStopping;

    public IGetPanoListener panoListener = null;

    public IMediaInfoListener mediaInfoListener = null;
    public Context mContext;
    /**
     * Fetched from the context in every constructor, so a null context fails construction.
     */
    public final AudioManager audioManager;
    public AudioProcess audioProcess;

    /**
     * Allocates the playback ring (409600 bytes), the secondary talk buffer (51200) and the echo
     * reference buffer (102400), and builds an AudioProcess when enableAudioProcess is set. This
     * constructor keeps the context in mContext, not in context, and sets useAudioProcess while
     * leaving aecEnabled false.
     */
    public HSMediaPlayer(Context context, boolean enableAudioProcess) {
        useAudioProcess = false;
        isReleasing = false;
        playLock = new Object();
        nFrameCount = 0;
        isAudioStarted = false;
        nAudioSampleRate = 8000;
        nAudioDataSize = 0;
        nVideoDataSize = 0;
        audioRenderer = new BufferPool(409600);
        secondaryBuffer = new BufferPool(51200);
        captureBuffer = new BufferPool(102400);
        playSpeed = 1.0F;
        strThermalData = "";
        thermalPlayCallback = null;
        nThermalX = 0;
        nThermalY = 0;
        nThermalWidth = 0;
        nThermalHeight = 0;
        strThermalValue = "";
        strThermalTime = "";
        isThermalShow = false;
        strThermalLastTime = "";
        defaultSampleRate = 8000;
        defaultChannels = 1;
        defaultAudioDelay = 5000;
        isStopping = Boolean.FALSE;
        panoListener = null;
        mediaInfoListener = null;
        mContext = context;
        useAudioProcess = enableAudioProcess;
        if (enableAudioProcess) {
            audioProcess = new AudioProcess();
            audioProcess.init(8000, 1, 0, context, 5000);
        }
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Stores the camera type from the ability object before notifying, so getCamType and
     * screenshot cropping already see it when the callback runs; a null ability skips that step
     * but is still forwarded.
     */
    private void jniCallDeviceAbility(int playWnd, int did, IoTDevAbility devAbility) {
        LogUtils.d("HSMediaPlayer",
                LogMessageBuilder.build("jniCallDeviceAbility() called with: playWnd = [", "], did = [", "], devAbility = [", playWnd, did)
                .append(devAbility).append("]").toString());
        if (devAbility != null) {
            mCamType = devAbility.getCamType();
        }
        // Reading the field into a local means a removeAllListener call between the check and the
        // call cannot turn the call into a null dereference.
        DeviceAbilityCallback callback = deviceAbilityCallback;
        if (callback != null) {
            callback.onRecvDeviceAbility(playWnd, did, devAbility);
        }
    }

    /**
     * Logs every reported field and then forwards them unchanged in the same order.
     */
    private void jniCallDeviceStatus(int playWnd, int did, int light, int lightSensitivity, int motionTracking, int ispStatus, int sdStatus, PtzPresetInfo[] ptzPresetInfoArr,
            int detectSensorTemperature, int detectSensorHumidity, int detectSensorPir) {
        LogUtils.d("HSMediaPlayer",
                DeviceStatusLogFormatter.appendPair(motionTracking, ispStatus, "], ispStatus = [", "], sdStatus = [",
                DeviceStatusLogFormatter.appendPair(light, lightSensitivity, "], lightSensitivity = [", "], motionTracking = [",
                LogMessageBuilder.build("jniCallDeviceStatus() called with: playWnd = [", "], did = [", "], light = [", playWnd, did))).append(sdStatus)
                .append("], ptzPresetInfoArr = [").append(Arrays.toString(ptzPresetInfoArr))
                .append("], detectSensorTemperature = [").append(detectSensorTemperature).append("], detectSensorHumidity = [").append(detectSensorHumidity)
                .append("], detectSensorPir = [").append(detectSensorPir).append("]").toString());
        DeviceStatusCallback callback = deviceStatusCallback;
        if (callback != null) {
            callback.onRecvDeviceStatus(playWnd, did, light, lightSensitivity, motionTracking, ispStatus, sdStatus, ptzPresetInfoArr,
                    detectSensorTemperature, detectSensorHumidity, detectSensorPir);
        }
    }

    private void jniCallDownResponse(int result) {
        ResponseCallback callback = this.responseCallback;
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * The data point ID reaches onRecvDeviceProp in its ret parameter, followed by the raw JSON.
     */
    private void jniCallIotCommonJsonMsg(int playWnd, int did, int dpid, String json) {
        LogUtils.d("HSMediaPlayer",
                LogMessageBuilder.build("jniCallIotCommonJsonMsg: playWnd=", ", did=", ", dpid=", playWnd, did).append(dpid).append(", json=")
                .append(json).toString());
        DeviceAbilityCallback callback = deviceAbilityCallback;
        if (callback != null) {
            callback.onRecvDeviceProp(playWnd, did, dpid, json);
        }
    }

    private void jniCallIotPropertiesResponse(int playWnd, int did, String response) {
        LogUtils.d("HSMediaPlayer",
                LogMessageBuilder.build("jniCallIotPropertiesResponse: playWnd=", ", did=", ", response=", playWnd, did).append(response).toString());
        DeviceStatusCallback callback = deviceStatusCallback;
        if (callback != null) {
            callback.onRecvPropertiesResponse(playWnd, did, response);
        }
    }

    /**
     * Stores the new session ID and key both here and on the login handle, so later setDeviceInfo
     * and refreshSession calls reuse the fresh pair.
     */
    private void jniCallKeyExchangeRes(int playWnd, int did, int sid, byte[] sKey, int exp) {
        LogUtils.d("HSMediaPlayer",
                LogSuffixAppender.finish(LogMessageBuilder.build("jniCallKeyExchangeRes() called with: playWnd = [", "], did = [", "], sid = [", playWnd, did)
                .append(sid).append("], sKey = [").append(sKey).append("], exp = ["), exp, "]"));
        this.sid = sid;
        this.sKey = sKey;
        LoginHandle currentHandle = loginHandle;
        if (currentHandle != null) {
            currentHandle.setSid(sid);
            loginHandle.setsKey(sKey);
        }
        KeyExchangeResCallback callback = keyExchangeResCallback;
        if (callback != null) {
            callback.onKeyExchangeResRefresh(playWnd, did, sid, sKey, exp);
        }
    }

    private void jniCallMqErrorStartP2p(int playWnd, int playType, int errorStartSource) {
        LogUtils.d("HSMediaPlayer",
                "jniCallMqErrorStartP2p() called with: playWnd = [" + playWnd + "], playType = [" + playType + "]");
        MqErrorStartP2pCallback callback = mqErrorStartP2pCallback;
        if (callback != null) {
            callback.onMqErrorStartP2p(playWnd, playType, errorStartSource);
        }
    }

    /**
     * Starts a fresh MQ key exchange: it bumps the session counter for the play type, generates a
     * new uuid and key material, registers a completion callback under a new MQTT thread ID and
     * publishes the request. On completion with 0 the new keys go to refreshMqKeyExchangeInfo, but
     * only while isSessionActive is true and no later exchange or stop has moved the counter.
     */
    private void jniCallMqRefreshKeyExchange(int playWnd, int did, int playType) {
        LogUtils.d("HSMediaPlayer",
                LogSuffixAppender.finish(LogMessageBuilder.build("jniCallMqRefreshKeyExchange() called with: playWnd = [", "], did = [", "], playType = [", playWnd,
                did), playType, "]"));
        //数字签名生成
        final int exchageId = nextSessionId(playType, true);
        // The callback uses this local rather than the uuid field, so a later exchange overwriting
        // uuid cannot change what this one reports.
        final String sessionUuid = uuid = UUID.randomUUID().toString();
        pKeyByte = Base64.encodeToString(GlobalDefines.sha256(ED25519Utils.getPKeyByte()), Base64.NO_WRAP).getBytes();
        sKeyByte = ED25519Utils.getSeedByte();

        String tempTag = "";
        // Type 1 tags the exchange as live, 2 and 3 as playback, and any other value leaves an
        // empty tag in the control-thread map.
        switch (playType) {
            case 1: {
                tempTag = "live";
                break;
            }
            case 2:
            case 3: {
                tempTag = "playback";
                break;
            }
        }

        // The callback is registered under the new thread ID before the publish starts, so the
        // reply always finds it.
        int index = MqttHelper.getInstance().incrementAndGetmThreadId();
        MqttHelper.getInstance().putControlThreadMap(tempTag, index, did);
        MqttHelper.getInstance().putMqttCallInterfaceMap(new MqttCallInterface() {
            @Override
            public void CallComplete(int ret) {
                LogUtils.d("HSMediaPlayer",
                        "jniCallMqRefreshKeyExchange-CallComplete() called with: success = [" + ret + "]");
                HSMediaPlayer player = HSMediaPlayer.this;
                // ignore results of an outdated key exchange
                if (player.isSessionActive && exchageId == player.nextSessionId(playType, false)) {
                    if (ret == 0) {
                        HSMediaLibrary.refreshMqKeyExchangeInfo(playWnd, playType, sessionUuid, player.pKeyByte, player.sKeyByte); //重新刷新秘钥交换来连接服务器
                    } else {
                        LogUtils.e("HSMediaPlayer", ErrorMessageFormatter.format(ret, "jniCallMqRefreshKeyExchange-CallComplete: ret="));
                    }
                }
            }
        }, index);
        //MQTT自己处理请求接口
        MqttHelper.getInstance().mqExchangePublish(did, sessionUuid, null, index, tempTag).start();
    }

    /**
     * Same as the four-argument form with speed 1.0.
     */
    public boolean ContinueNextSegment(int playWnd, LoginHandle handle, RecSegment segment) {
        return ContinueNextSegment(playWnd, handle, segment, 1.0f);
    }

    /**
     * Reports true only when a window is set and the native stop returns 1; unlike stopPlayBack it
     * resets no fields and stops no audio.
     */
    public boolean FinishPlayback() {
        return playWindow >= 0 && HSMediaLibrary.stopPlayback(this) == 1;
    }

    public void GetHandler(Handler mHandler) {
        handler = mHandler;
    }

    /**
     * Builds the seek request from the stored record info with nFileSource 6, overwrites its date,
     * start time, lPlayTime and speed with the target, and clears every audio buffer after the
     * native seek so audio from before the seek is not played. Null segment or time returns false
     * before any state changes.
     */
    public boolean Seek2TimeSegment(int playWnd, LoginHandle handle, RecSegment segment, NVTime time, boolean syncAFrame, float recordSpeed) {
        if (segment != null && time != null) {
            if (recordVideoInfo == null) {
                recordVideoInfo = new RecordVideoInfo();
            }
            recordVideoInfo.setRecSegment(segment);
            recordVideoInfo.nFileSource = 6;
            HSRecFileInfo recFileInfo = HSRecFileInfo.createFrom(recordVideoInfo);
            if (recFileInfo != null) {
                recFileInfo.uYear = time.getuYear();
                recFileInfo.uMonth = time.getuMonth();
                recFileInfo.uDay = time.getuDay();
                recFileInfo.uStartHour = time.getuHour();
                recFileInfo.uStartMin = time.getuMin();
                recFileInfo.uStartSec = time.getuSec();
                recFileInfo.lPlayTime = time.getlTime();
                recFileInfo.speed = recordSpeed;
            }

            boolean result = HSMediaLibrary.seek2TimeSegment(playWnd, recFileInfo);
            clearAudioCache();
            return result;
        }
        return false;
    }

    /**
     * Only windows 0 to 3 are accepted; any other index returns false without a native call.
     */
    public boolean SendTouchAlarmAction(boolean enable, int alarmType, boolean withLight) {
        int playWnd = this.playWindow;
        if (playWnd >= 0 && playWnd <= 3) {
            return HSMediaLibrary.setTouchAlarmParam(this, enable, alarmType, withLight);
        }
        return false;
    }

    /**
     * Sends a zoom step for windows 0 to 3 with both display and send flags false; other windows
     * return false.
     */
    public boolean SendZoomAction(int action, int step) {
        LogUtils.d("HSMediaPlayer",
                LogMessageBuilder.build("SendZoomAction() called with: action = [", "], step = [", "], index=", action, step).append(this.playWindow)
                .toString());
        int playWnd = this.playWindow;
        if (playWnd >= 0 && playWnd <= 3) {
            return HSMediaLibrary.setZoomParam(this, action, step, false, false);
        }
        return false;
    }

    /**
     * Data goes into audioDataCache at offset 0; if the cache is missing the call does nothing.
     */
    public void SetAudioDataEx(int audioType, int length, byte[] data) {
        AudioDataCache cache = this.audioDataCache;
        if (cache != null) {
            cache.PutDataEx(data, length, 0, audioType);
        }
    }

    /**
     * Forwards positionally to the twelve-argument overload, so did, channel, ip, domain,
     * username, port and useSegment arrive there as account ID, device ID, private token, server
     * token, server, port and audio flag, with camera mode 0 and splicing off.
     */
    public boolean StartCloudPlayBack(int playWnd, int did, int channel, String ip, String domain, String username, int port,
            RecordFileInfo info, boolean useSegment, LoginHandle handle) {
        return StartCloudPlayBack(playWnd, did, channel, ip, domain, username, port, info, useSegment, handle, 0, false);
    }
    /**
     * Guards every change to previewLogInfo made by the preview log methods.
     */
    public final Object lock = new Object();
    /**
     * 播放状态
     */
    public int playbackState = 0;
    /**
     * AudioPlayerThread writes audio only while this is true and audioState is 12.
     */
    public boolean audioEnabled = true;
    /**
     * Set true by startSpeak and by jniCallPassMessage for ordinary status types, false by type 1,
     * stopSpeak and StopCloudPlayBack; isRender combines it with isPlaying.
     */
    public boolean audioTalking = false;
    public boolean bIsAudioPlaying = false;

    /**
     * -1 means no window; most commands accept only 0 to 3, and selectPlaneBuffers turns any other
     * value into 0.
     */
    public int playWindow = -1;
    /**
     * Holds the last formatted render time, which screenshots of pano cameras draw as an overlay;
     * each start resets it to an empty string.
     */
    public String playTag = "";//是否开启回音消除

    /**
     * Toggled by the thermal display switch; while true jniCallUpdateRenderData drops video
     * frames, screenShot returns null and only screenShotThermalData produces a bitmap.
     */
    public boolean bIsMute = false;
    /**
     * Set through setIsResume; while true releaseDecoder leaves the decoder and its buffer alone.
     */
    public boolean bIsDecoding = false;
    /**
     * When true, the next renderYUVData call re-sends the image parameters to the view and clears
     * it.
     */
    public boolean bIsSeeking = false;
    /**
     * Static, so every player instance serialises its AudioPlayerThread swaps on this one lock.
     */
    public static final Object audioThreadLock = new Object();

    public ByteBuffer byteBuffer = null;//decoder output
    /**
     * Backing array of decodeBuffer that the decoder writes into and renderYUVData reads from.
     */
    public byte[] bufferBytes = null;
    public ByteBuffer byteBuffer2 = null;//yuv render = v plane
    /**
     * Mirrors whether the last frame arrived encoded; getHWDecodeStatus returns it.
     */
    public boolean bIsFrameReady = false;
    /**
     * Stored only when setMode finds a view to pass the mode to.
     */
    public int mode = 0;// 登录句柄

    /**
     * setRGBImage sets this true after drawing, and clearsurface clears the view only while it is
     * true.
     */
    public Boolean clearFaceFlag = Boolean.FALSE;
    /**
     * Only 8000 or 16000 are accepted from native reports; speak and recorder rebuilds use this
     * rate.
     */
    public int audioSampleRate = 8000;

    /**
     * Static, so one echo type applies to every player; changeAecType updates it even when no
     * recorder exists yet, and the next MicrophoneRecorder.init reads it.
     */
    public static int aecType = 1;
    /**
     * Set by the constructors; when true playback goes through audioProcess.write, no AudioTrack
     * is built, and MicrophoneRecorder builds no AudioRecord.
     */
    public boolean aecEnabled = false;

    /**
     * Set by setAecEnable; when true the player copies played frames into captureBuffer so the
     * recorder can cancel them from the microphone signal.
     */
    public boolean aecEnabled2;

    /**
     * Ring of PCM written by jniCallSetAudioData and read by AudioPlayerThread; its indices are
     * read and reset while holding the pool itself as a lock.
     */
    public final BufferPool audioRenderer;


    /**
     * Holds copies of played audio that MicrophoneRecorder consumes as the far-end reference in 10
     * ms frames.
     */
    public final BufferPool captureBuffer;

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
            // 0 marks file mode, so setPlayBackProgress seeks with setPlaybackIndex rather than
            // restarting a segment.
            playbackState = 0;
            if (isPlaying) {
                stopPlayBack();
                try {
                    // Gives the native stop time before the new start; an interrupt only shortens
                    // the wait.
                    Thread.sleep(200);
                } catch (InterruptedException e) {

                }
            }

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

            // isPlaying is set before the native start and stays true whatever that start
            // returns.
            isPlaying = true;

            // Forces the first rendered frame to push image parameters to the view.
            bIsSeeking = true;
            mPanoX = loginHandle.getPanoX();
            mPanoY = loginHandle.getPanoY();
            mPanoRad = loginHandle.getPanoRad();
            // Copies connection fields and builds the encrypted password from the login handle
            // before the native start reads them from this object.
            setDeviceInfo(loginHandle);

            // Kept so restartPlayVideo can replay with the same arguments.
            videoPlayParams = new VideoPlayParams(playWindow, loginHandle,
                    recordFileInfo_, audioEnabled);
            playTag = "";

            if (this.playWindow >= 0) {
                // Server and port come from the values saved for this device ID rather than from
                // the login handle.
                strMRServer = Functions.getSaveMRServerForID(loginHandle
                        .getnDeviceID());
                nMRPort = Functions.getSaveMRPortForID(loginHandle
                        .getnDeviceID());

                LogUtils.w("Test_4", "StartPlayBackSegment AAA " + strMRServer + ":" + nMRPort);
                recordVideoInfo.nFileSource = 1;
                int res = HSMediaLibrary.startPlayback(this, HSRecFileInfo.createFrom(recordVideoInfo));
                result = (res == 1);
                LogUtils.d("HSMediaPlayer", "StartPlayBack: res = " + res);
            }

            synchronized (audioThreadLock) {
                if (null != audioPlayerThread) {
                    audioPlayerThread.setStat(-1);
                    audioPlayerThread = null;
                }
                if (result) {
                    try {
                        // Passing !aecEnabled means an AudioTrack is built only when audio is not
                        // routed through AudioProcess.
                        audioPlayerThread = new AudioPlayerThread(!aecEnabled, 8000);
                        audioPlayerThread.setStat(1);
                        audioPlayerThread.start();
                    } catch (Exception ex) {

                    }
                }
                return result;
            }
        }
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
        // Runs through the overload chain to the eleven-argument form with bComLinkDev as the
        // audio flag, camera mode 0, splicing off, speed 1.0, nP2pIdx as the P2P index, stream
        // channel 0 and isP2PStart false.
        return StartPlayBackSegment(playWindow, lLoginID, recSegment, nvStartTime, bComLinkDev, 0, false, nP2pIdx);
    }

    /**
     * 停止云录像回放
     * @return true 停止成功
     */
    public boolean StopCloudPlayBack(){
        // Resets mode and state first, so isPlaying is false even when no window is set and the
        // native stop is skipped.
        nCameraMode = 0;
        bDevSpliceDoulChannel = true;

        boolean b = false;
        playbackState = 0;
        isPlaying = false;
        audioTalking = false;
        if (playWindow >= 0) {
            if (HSMediaLibrary.stopPlayback(this) == 1) {
                b = true;
            }
            // Drops the decoder only when a window was set; releaseDecoder itself skips while a
            // frame is being decoded.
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

    /**
     * Native code reports an error for the newest connection attempt; nothing is recorded before
     * an attempt exists or once the list holds more than 11 entries.
     */
    public void UpdatePreviewErrorInfo(int nPlayWnd, int nServerNum, int errorCode) {
        LogUtils.i("HSMediaPlayer", "UpdatePreviewErrorInfo: " + nPlayWnd + " " + nServerNum + " " + errorCode);
        synchronized (lock) {
            if (previewLogInfo == null || previewLogInfo.getLastPreviewProcessInfo() == null) {
                return;
            }
            if (previewLogInfo.getPreviewProcessInfoList().size() > 11) {
                return;
            }
            previewLogInfo.getLastPreviewProcessInfo().setErrorCode(errorCode);
        }
    }

    /**
     * Each reported address starts a new attempt entry; the cap check lets the list grow to at
     * most 11 entries (when size is 10 one more is added, at 11 the call returns).
     */
    public void UpdatePreviewIpInfo(int nPlayWnd, int nServerNum, String strIP, int nPort) {
        LogUtils.i("HSMediaPlayer", "UpdatePreviewIpInfo: " + nPlayWnd + " " + nServerNum + " " + strIP + " " + nPort);
        synchronized (lock) {
            if (previewLogInfo == null) {
                return;
            }
            // 7 + 1 + 2 + 1 = 11.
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

    /**
     * Returns a clone so the caller's copy cannot change under later native updates. The draw
     * duration is drawingTime minus previewTime once drawn, otherwise the time elapsed so far:
     * previewTime 1000 and drawingTime 1850 give 850. Returns null when no preview was started.
     */
    public PreviewLogInfo getPreviewConditionsInfo() {
        PreviewLogInfo result = null;
        synchronized (lock) {
            if (previewLogInfo != null) {
                if (previewLogInfo.isDrew()) {
                    previewLogInfo.setDrawDuration(previewLogInfo.getDrawingTime() - previewLogInfo.getPreviewTime());
                } else {
                    previewLogInfo.setDrawDuration(System.currentTimeMillis() - previewLogInfo.getPreviewTime());
                }
                result = previewLogInfo.clone();
            }
        }
        LogUtils.i("HSMediaPlayer", "getPreviewConditionsInfo: " + ((result != null) ? result.toString() : null));
        return result;
    }

    /**
     * Replaces the whole record, dropping attempt entries from any earlier preview.
     */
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

    /**
     * A later encoded frame makes jniCallUpdateRenderData build a new decoder, since it checks for
     * a null videoDecoder.
     */
    public final void releaseDecoder() {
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
        if (handle == null) {
            return -274;
        }
        return PTZXController.setPTZXPoint(handle, nCurLargePageIndex, nListPos, 104, handle.getnDeviceID());
    }

    /**
     * Sends command 103 with the horizontal degree and frame timestamp for windows 0 to 3.
     */
    public boolean callPTZXLocation(int panoHorDegree, int startframeTimestamp) {
        if (playWindow < 0 || playWindow > 3) {
            return false;
        }
        return HSMediaLibrary.setPTZXParam(this, panoHorDegree,
                103, startframeTimestamp);

    }

    /**
     * Switches echo handling at run time. Type 4 gives MODE_IN_COMMUNICATION with echo type 2,
     * type 5 the same mode with type 4, type 1 the mode with no software canceller, and any other
     * type MODE_NORMAL with none. Only a live microphoneRecorder is touched; otherwise just the
     * static aecType changes.
     */
    public void changeAecType(int type) {

        // Repeating the current type changes nothing, so the recorder is not rebuilt needlessly.
        if (type == aecType) {
            return;
        }

        LogUtils.d("HSMediaPlayer", "changeAecType: type=" + type);

        aecType = type;

        int nAudioMode = AudioManager.MODE_NORMAL;
        int webrtcType = 0;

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

        if (null != microphoneRecorder) {
            // The recorder chooses VOICE_COMMUNICATION or MIC from the mode captured when it was
            // built, so a mode change requires a new recorder, and the player thread is rebuilt
            // along with it.
            if (nAudioMode != audioManager.getMode()) {
                audioManager.setMode(nAudioMode);
                microphoneRecorder.StopRecord();
                microphoneRecorder.release();
                microphoneRecorder = new MicrophoneRecorder(audioSampleRate);
                microphoneRecorder.init();
                microphoneRecorder.start();
                microphoneRecorder.StartRecord();

                if (null != audioPlayerThread) {
                    boolean needSpeed = audioPlayerThread.isNeedSpeed();
                    audioPlayerThread.setStat(-1);
                    audioPlayerThread = new AudioPlayerThread(!aecEnabled, audioSampleRate);
                    audioPlayerThread.setStat(1);
                    // Keeps the speed-up state and forces it on when the playback echo copy is
                    // enabled.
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

    /**
     * After switching, it clears cached audio and flushes the AudioTrack so sound from the old
     * spec is not heard.
     */
    public boolean changePlaybackVsSpec(int vsSpec, long playTimestamp) {
        LogUtils.d("HSMediaPlayer",
                "changePlaybackVsSpec() called with: vsSpec = [" + vsSpec + "], playTimestamp = [" + playTimestamp + "]");
        boolean result = HSMediaLibrary.changePlaybackVsSpec(playWindow, vsSpec, playTimestamp);
        clearAudioCache();
        if (null != audioPlayerThread) {
            audioPlayerThread.flush();
        }
        return result;
    }

    public boolean changeStream(int nStreamType) {
        LogUtils.d("HSMediaPlayer", "changeStream() called with: stream = [" + nStreamType + "]");
        // Updating the saved parameters makes restartPlayVideo reopen with the new stream.
        if (null != videoPlayParams && videoPlayParams.nStreamType != nStreamType) {
            videoPlayParams.nStreamType = nStreamType;
        }
        return HSMediaLibrary.changeStream(playWindow, nStreamType, 255);
    }

    public boolean changeVsChn(int chn) {
        return HSMediaLibrary.changeVsChn(playWindow, chn);
    }

    /**
     * Empties the data cache and all three pools; audioRenderer is reset by hand under its own
     * lock (indices to 0, bytes zeroed, full space available), while the other two use reset.
     */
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
        secondaryBuffer.reset();
        captureBuffer.reset();
    }

    public boolean continuePlayNextUCloudRec(int channel, long cloudFileID, byte[] token) {
        return HSMediaLibrary.continuePlayNextUCloudRecFile(playWindow, channel, cloudFileID, token);
    }

    /**
     * Relies on recordVideoInfo from an earlier start; it sets nFileSource 2 and the next segment
     * before asking native code to continue.
     */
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
        recordVideoInfo.nFileSource = 2;
        recordVideoInfo.setRecSegment(recSegment);
        res = HSMediaLibrary.continueReadNextFile(this, HSRecFileInfo.createFrom(recordVideoInfo));
        return res;
    }

    /**
     * 展示或隐藏人体测温数据
     */
    public void displayThermalDataSwitch() {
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
        // Changes only the local flag, without a native call.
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
        if (playWindow < 0 || playWindow > 3) {
            return false;
        }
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

    /**
     * Clears responseCallback before the native hang-up so a result arriving afterwards reaches no
     * callback.
     */
    public void hangupVideoCall() {
        if (playWindow < 0 || playWindow > 3) {
            return;
        }
        LogUtils.i("HSMediaPlayer", "hangupVideoCall: ");
        responseCallback = null;
        HSMediaLibrary.hangupVideoCall(this);
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public boolean isHeightStream() {

        return null != videoPlayParams && videoPlayParams.nStreamType == 1;
    }

    /**
     * True only while playing and after a status message has set audioTalking.
     */
    public boolean isRender() {
        return isPlaying && audioTalking;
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

        // Returns -1 when no play parameters are saved.
        if (null != videoPlayParams) {
            return videoPlayParams.nStreamType;
        }

        return -1;
    }

    public boolean getHWDecodeStatus() {
        return bIsFrameReady;
    }

    public void jniCallOnBatteryCapacityChange(int playWindow, int batteryCapacity, int powerState) {
        LogUtils.d("HSMediaPlayer", "jniCallOnBatteryCapacityChange() called with: playWnd = [" + playWindow
                + "], batteryCapacity = [" + batteryCapacity + "], powerState = [" + powerState + "]");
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
        if (camZoomListener != null) {
            camZoomListener.onCamZoomChange(playWindow, zoomVersion, focusStepCount, focusStepValue,
                    focusStepCurrent, scaleStepCount, scaleStepValue, scaleStepCurrent, zoomTypeCtrl,
                    numPrecision, scaleExternNum, scaleExternVal, zoomSelfCheck);
        }
    }

	private static final String TAG = "HSMediaPlayer";
	/**
	 * Static, so every player instance serialises microphone recorder swaps on this lock.
	 */
	public static final Object recorderLock = new Object();
	/**
	 * Holds the size of the last audio chunk; AudioPlayerThread measures its backlog for speed-up
	 * only while this is above 0.
	 */
	public int audioDataType;
	public int channelNumber = 0;
	/**
	 * When true, talk video may be sent and played frames go through the auxiliary canceller; when
	 * true without aecEnabled2, incoming audio is dropped.
	 */
	public boolean audioDisabled = false;

    /**
     * Cleared together with h265HwDecode when the decoder falls back after repeated failures.
     */
    public boolean h264HwDecode = VideoDecoder.sH264HWDecodeEnable;

	/**
	 * Native code reports a channel state. States -1, -2 and -4 start a new signalling request to
	 * get a fresh relay address and token, unless the login is in LAN pass mode; -3 and -5 report
	 * the session as expired; any other state is only logged.
	 */
	public void jniCallOnChannelStatusChange(final int nWinIdx, final int nDID, final int nChlIdx, final int state, boolean isP2P) {
		LogUtils.d(TAG, "jniCallOnChannelStatusChange() called with: " + "playWnd = [" + nWinIdx + "], " + "did = [" + nDID + "], playType = [" + nChlIdx + "], state = ["
				+ state + "]" + ", isP2P = [" + isP2P + "]");
		final int session;
		int playType;

		// Bumping the counter makes earlier retry chains for this channel type see a different
		// number and stop; for channel 3 nextSessionId returns 0 both times, so that check always
		// passes.
		session = nextSessionId(nChlIdx, true);

		// Channel 1 maps to call type 2, channel 2 to call type 4, anything else to 0.
		if (nChlIdx == 1) {
			playType = 2;
		} else if (nChlIdx == 2) {
			playType = 4;
		} else {
			playType = 0;
		}

		switch (state) {
			case -1:
			case -2:
			case -3:
			case -4:
			case -5:
				if (state == -1 || state == -2 || state == -4) {
					if (loginHandle != null && loginHandle.isLanPassMode()) {
						return;
					}
					// A one-element array lets the anonymous callbacks count retries; the first
					// request and all retries share the limit of 20.
					final int[] retryCount = {0};
					// Protocol version 5 and above asks through the MQ HTTPS service unless the
					// link is P2P; older versions use the HTTPS call signal with the mapped call
					// type.
					if (loginHandle.getPver() >= 5 && !isP2P) {
						String type;
						switch (nChlIdx) {
							case 1:
								type = "live";
								break;
							case 2:
							case 3:
								type = "playback";
								break;
							default:
								type = "";
								break;
						}
						// The new MQTT thread ID is registered under the channel's tag and the
						// device ID.
						int thread = MqttHelper.getInstance().incrementAndGetmThreadId();
						MqttHelper.getInstance().putControlThreadMap(type, thread, nDID);
						CallSignalHttpsCallback callSignalHttpsCallback = new CallSignalHttpsCallback() {
							@Override
							public void onCallSignalHttps(int errorCode, CallSignalHttpsResult result) {
								final String realStr = "jniCallOnSataChange-doWhenFail";
								boolean bSucc = false;
								// Only code 256 with a result of 256 refreshes the connection, and
								// only while playing and the session number is unchanged; results
								// -277 and 1007 end the chain without a retry.
								switch (errorCode) {
									case 256:
										if (result != null) {
											switch (result.getResult()) {
												case 256:
													if (isPlaying) {
														if (session == nextSessionId(nChlIdx, false)) {
															HSMediaLibrary.refreshIpPortHandleToken(
																	nWinIdx,
																	nChlIdx,
																	result.getDomain(),
																	result.getTRSIP(),
																	result.getTRSPort(),
																	result.getChannelHandle(),
																	result.getChannelToken());
														}
													}
													bSucc = true;
													break;
												case -277:
												case 1007:
													bSucc = true;
													break;
												default:
													break;
											}
										}
										break;

									default:
										break;
								}
								// Any other outcome waits 100 ms on the callback thread and
								// resends the request with this same callback, so its result
								// returns here.
								if (!bSucc) {
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									if (isPlaying) {
										if (session == nextSessionId(nChlIdx, false)) {
											if (retryCount[0] < 20) {
												retryCount[0]++;
												if (loginHandle != null && !LoginHelper.callMqServiceFromHttpsWithDispatch(
														GlobalDefines.sAccessToken,
														nDID,
														this)) {
													LogUtils.e(TAG, realStr + ":mq call signal fail!");
												}
											}
										}
									}
								}
							}

							@Override
							public void onRecvResult(int i, CallSignalHttpsResult callSignalHttpsResult) {

							}

							@Override
							public void onMqMessageNotifyFromService(Object... args) {

							}
						};

						if (loginHandle != null && !LoginHelper.callMqServiceFromHttpsWithDispatch(GlobalDefines.sAccessToken,
								nDID,
								callSignalHttpsCallback)) {
							LogUtils.e(TAG, "jniCallOnSataChange:mq call signal fail!");
						}
					} else {
						String realStr = "jniCallOnSataChange";
						ICallSignalCallback callSignalCallback = new ICallSignalCallback() {
							@Override
							public void onCallSignal(int eErrCode, CallSignalHttpsResult callSignalHttpsResult) {
								LogUtils.d(TAG, "onCallSignal() called with: " + "result = [" + eErrCode + "], callSignalResult = [" + callSignalHttpsResult + "]");
								boolean bSucc = false;
								switch (eErrCode) {
									case 256:
										if (callSignalHttpsResult != null) {
											switch (callSignalHttpsResult.getResult()) {
												case 256:
													doWhenSucc(callSignalHttpsResult);
													bSucc = true;
													break;
												// the device is busy; no retry
												case -277:
												case 1007:
													bSucc = true;
													break;
												default:
													break;
											}
										}
										break;

									default:
										break;
								}
								if (!bSucc) {
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									doWhenFail();
								}
							}

							private void doWhenFail() {
								if (isPlaying) {
									if (session == nextSessionId(nChlIdx, false)) {
										if (retryCount[0] < 20) {
											retryCount[0]++;
											if (loginHandle != null && !LoginHelper.callSignalFromHttpsAsyncWithDispatch(GlobalDefines.sAccessToken, nDID, loginHandle.getModel(), (byte) playType, this)) {
												LogUtils.e(TAG, realStr + "-doWhenFail: call signal fail!");
											}
										}
									}
								}
							}

							private void doWhenSucc(CallSignalHttpsResult callSignalHttpsResult) {
								if (isPlaying) {
									if (session == nextSessionId(nChlIdx, false)) {
										HSMediaLibrary.refreshIpPortHandleToken(nWinIdx, nChlIdx, callSignalHttpsResult.getDomain(), callSignalHttpsResult.getTRSIP(), callSignalHttpsResult.getTRSPort(), callSignalHttpsResult.getChannelHandle(), callSignalHttpsResult.getChannelToken());
									}
								}
							}
						};
						if (loginHandle != null && !LoginHelper.callSignalFromHttpsAsyncWithDispatch(GlobalDefines.sAccessToken, nDID,
								loginHandle.getModel(), (byte) playType,
								callSignalCallback)) {
							LogUtils.e(TAG, realStr + ": call signal fail!");
						}
					}
				} else {
					// States -3 and -5 end up here.
					if (playStatusCallback != null) {
						playStatusCallback.onSessionExpired(nWinIdx, nDID, nChlIdx);
					}
				}
				break;
		}

	}

	/**
	 * Wraps the native fields together with this player's P2P index into a request object for the
	 * EventManager singleton.
	 */
	public void jniCallOnEventPreviewReq(int deviceId, int channelNum, boolean isTalking,
										  boolean isStandby, boolean videoType,
										  int majorId, String minorId, long eventTime) {
		EventManager.getInstance().devPreviewReq(new EventPreviewReq(deviceId,
				channelNum, isTalking, isStandby,
				videoType, nP2pIdx,
				majorId, minorId, eventTime));
	}

	public void jniCallOnEventPreviewRes(int deviceHandle, int eventType, boolean isTalking,
										  boolean isStandby, boolean videoType,
										  int majorId, String minorId, long eventTime) {
		EventManager.getInstance().devPreviewRes(new EventPreviewRes(deviceHandle,
				eventType, isTalking, isStandby,
				videoType, nP2pIdx,
				majorId, minorId, eventTime));
	}

	/**
	 * Type 101 reports playback finished, 102 posts message 10602 with window and device and
	 * reports the login handle expired, 103 posts an empty 10603; other types are only logged.
	 */
	public void jniCallOnMessageCallback(int type, int arg) {
		LogUtils.d(TAG, "jniCallOnMessageCallback: type = " + type + " " + arg);
		if (type == 101) {
			LogUtils.w("Test_X", "jniCallOnMessageCallback:" + arg);
			if (playbackCallback != null) {
				playbackCallback.onReceiveFinishMSG(arg);
			}
		} else if (type == 102) {
			if (handler != null) {
				Message msg1 = new Message();
				msg1.what = 10602;
				msg1.arg1 = nWindowIndex;
				msg1.arg2 = nDeviceId;
				handler.sendMessage(msg1);
			}
			if (playStatusCallback != null) {
				playStatusCallback.onLoginHandleExpired(nWindowIndex, nDeviceId);
			}
		} else if (type == 103) {
			if (handler != null) {
				handler.sendEmptyMessage(10603);
			}
		}

	}

	/**
	 * Native audio input. The sample rate is adopted only when it is 8000 or 16000, and a player
	 * thread or recorder running at another rate is rebuilt for it. The chunk is then appended to
	 * audioRenderer; at 16000 Hz a rebuilt thread reads 320-byte frames instead of 160.
	 */
	public void jniCallSetAudioData(int type, int freq, int size, byte[] buffer) {
		if (audioDisabled && !aecEnabled2) {
			return;
		}
		LogUtils.d(TAG, "jniCallSetAudioData() called with: nType = [" + type + "], nFreq = [" + freq + "], nSize = [" + size + "]");
		// Rates other than 8000 and 16000 are ignored here, though the chunk is still buffered
		// below.
		if (audioSampleRate != freq) {
			if (freq == 8000 || freq == 16000) {
				audioSampleRate = freq;
			}
		}
		synchronized (audioThreadLock) {
			if (audioPlayerThread != null) {
				if (audioPlayerThread.sampleRate != freq) {
					if ((freq == 8000) || (freq == 16000)) {
						// The thread is rebuilt only while playing, and it keeps its speed-up
						// setting.
						if (isPlaying) {
							LogUtils.i(TAG, "SetAudioData: audio Frequency change");
							boolean change = audioPlayerThread.isNeedSpeed();
							audioPlayerThread.setStat(-1);
							//new一个AudioPlayerThread的时候，需要为其设定新的采样率
							audioPlayerThread = new AudioPlayerThread(!aecEnabled, freq);
							audioPlayerThread.setStat(1);
							audioPlayerThread.setNeedSpeed(change);
							audioPlayerThread.start();
						}
					}
				}
			}
		}

		synchronized (recorderLock) {
			if (microphoneRecorder != null) {
				if (microphoneRecorder.sampleRate != freq) {
					// The new recorder is initialised and its loop started, but StartRecord is not
					// called, so capture stays off until a later StartRecord.
					if ((freq == 8000) || (freq == 16000)) {
						microphoneRecorder.StopRecord();
						microphoneRecorder.release();
						microphoneRecorder = new MicrophoneRecorder(freq);
						microphoneRecorder.init();
						microphoneRecorder.start();
					}
				}
			}
		}

		audioDataType = size;
		audioRenderer.write(buffer, size);
	}


	public void jniCallOnRunningStateChange(int playWnd, final int runningState) {
		LogUtils.d(TAG, "jniCallOnRunningStateChange() called with: " + "playWnd = [" + playWnd + "], runningState = [" + runningState + "]");
		if (runningStateListener != null) {
			runningStateListener.onRunningStateChange(playWnd, runningState);
		}

	}

	public void jniCallOnPTZCruiseStateChange(int playWin, int cruiseId, int number, int state) {
		LogUtils.i(TAG, "jniCallOnPTZCruiseStateChange: " + playWin + " " + cruiseId + " " + number + " " + state);
		if (ptzCruiseListener != null) {
			ptzCruiseListener.onStateChange(playWin, cruiseId, number, state);
		}
	}

	public void jniCallOnUpdateWifiSignalInfo(int level, int quality, int signal, int linkspeed) {
		LogUtils.i(TAG, "jniCallOnUpdateWifiSignalInfo: " + level + " " + quality + " " + signal + " " + linkspeed);
		if (wifiSignalInfoListener != null) {
			wifiSignalInfoListener.onUpdateWifiSignalInfo(level, quality, signal, linkspeed);
		}
	}

	/**
	 * A -1 in any pano value keeps all three stored values; an 8000 or 16000 Hz rate triggers the
	 * same thread and recorder rebuild as jniCallSetAudioData, and any other rate leaves audio
	 * alone.
	 */
	public void jniCallOnRecvMediaInfo(int nWidth, int nHeight, int nFreq, int mPanoX, int mPanoY, int mPanoRad, int vsPos) {
		LogUtils.d(TAG, "jniCallOnRecvMediaInfo() called with: nWidth = [" + nWidth + "], nHeight = [" + nHeight + "], nFreq = [" + nFreq + "], panoX = [" + mPanoX + "], panoY = [" + mPanoY + "], panoR = [" + mPanoRad + "], vsPos = [" + vsPos + "]");
		if (mediaInfoListener != null) {
			mediaInfoListener.onRecvMediaInfo(nWindowIndex, nWidth, nHeight, vsPos, mPanoX, mPanoY, mPanoRad);
		}
		if (mPanoX != -1 && mPanoY != -1 && mPanoRad != -1) {
			this.mPanoX = mPanoX;
			this.mPanoY = mPanoY;
			this.mPanoRad = mPanoRad;
		}
		if (nFreq == 8000 || nFreq == 16000) {
			if (audioSampleRate != nFreq) {
				audioSampleRate = nFreq;
			}
			synchronized (audioThreadLock) {
				if (audioPlayerThread != null && audioPlayerThread.sampleRate != nFreq) {
					if (isPlaying) {
						boolean change = audioPlayerThread.isNeedSpeed();
						audioPlayerThread.setStat(-1);
						//new一个AudioPlayerThread的时候，需要为其设定新的采样率
						audioPlayerThread = new AudioPlayerThread(!aecEnabled, nFreq);
						audioPlayerThread.setStat(1);
						audioPlayerThread.setNeedSpeed(change);
						audioPlayerThread.start();
					}
				}
			}
			synchronized (recorderLock) {
				if (microphoneRecorder != null) {
					if (microphoneRecorder.sampleRate != nFreq) {
						microphoneRecorder.StopRecord();
						microphoneRecorder.release();
						microphoneRecorder = new MicrophoneRecorder(nFreq);
						microphoneRecorder.init();
						microphoneRecorder.start();
					}
				}
			}

		}
	}

	public void jniCallOnRecvUCloudVideoSplicingInfo(int nWinIdx, short nWINSP, boolean bVS) {
		if (videoSplicingListener != null) {
			videoSplicingListener.onRecvVideoSplicingInfo(nWINSP, bVS);
		}

	}

	/**
	 * Posts what 1010 with arg1 2 and the second argument in arg2.
	 */
	public void jniCallUpdatePlayBackIndex(int arg1, int arg2) {
		if (handler != null) {
			Message msg1 = handler.obtainMessage();
			msg1.what = 1010;
			msg1.arg1 = 2;
			msg1.arg2 = arg2;
			handler.sendMessage(msg1);
		}
	}

	/**
	 * Only positive timestamps update the OSD text, playTag and playback time; the view is
	 * notified for every render.
	 */
	public void jniCallOnRender(long currentPlayTime) {

		if (timeTextCallback != null && currentPlayTime > 0) {

			playTag = DatetimeUtils.timestampToDate(currentPlayTime);
			timeTextCallback.setTimeText(playTag);
		}

		if (playbackCallback != null && currentPlayTime > 0) {
			playbackCallback.setTime(currentPlayTime);
		}

		if (fisheyeView != null) {
			fisheyeView.onRenderCall();
		}
	}
	/**
	 * The temperature arrives in tenths of a degree, so 365 becomes "36.5℃"; the text and time are
	 * kept for the watermark of screenShotThermalData.
	 */
	public void jniCallOnRenderThermal(int deviceTemperature,long currentPlayTime) {

		deviceName = ((double)deviceTemperature/10)+"℃";
		thermalTimeText =  DatetimeUtils.timestampToDate(currentPlayTime);
		if (thermalPlayCallback != null ) {
			thermalPlayCallback.onThermalDataTemperatureValue(deviceName, thermalTimeText);
		}

		if (fisheyeView != null) {
			fisheyeView.onRenderCall();
		}
	}

	/**
	 * Setting bIsSeeking makes the next rendered frame push the new circle to the view.
	 */
	public void jniCallUpdateCameraParam(int nWinIdx, int panoX, int panoY, int panoRad) {
		this.mPanoX = panoX;
		this.mPanoY = panoY;
		this.mPanoRad = panoRad;
		bIsSeeking = true;
		if (panoListener != null) {
			panoListener.onPanoChange(panoX, panoY, panoRad);
		}

	}

	/**
	 * Posts what 6 with both native arguments.
	 */
	public void jniCallOnRecFilePlayStatus(int arg1, int arg2) {
		LogUtils.i(TAG, "jniCallOnRecFilePlayStatus: " + arg1 + " " + arg2);
		if (handler != null) {
			Message msg1 = handler.obtainMessage();
			msg1.what = 6;
			msg1.arg1 = arg1;
			msg1.arg2 = arg2;
			handler.sendMessage(msg1);
		}

	}

	/**
	 * Maps the data type to a message: 1 becomes arg1 1 and clears audioTalking, 2 becomes arg1 6,
	 * 272 stays 272, and any other type becomes arg1 0, sets audioTalking and marks the preview
	 * drawn. The start methods call this with the window as status, -1 as data, and type 1 before
	 * signalling or 272 after the native start.
	 */
	public void jniCallPassMessage(int status, int data, int dataType) {
		LogUtils.d(TAG, "jniCallPassMessage: " + status + " " + data + " " + dataType);
		if (handler != null) {
			Message msg = handler.obtainMessage();
			if (dataType == 1) {
				msg.what = 1010;
				msg.arg1 = 1;
				msg.arg2 = status;
				// The int data is boxed into msg.obj.
				msg.obj = data;
				handler.sendMessage(msg);

				audioTalking = false;
				if (playStatusCallback != null) {
					playStatusCallback.onPassMessage(status, data, 1);
				}
			} else if (dataType == 2) {
				msg.what = 1010;
				msg.arg1 = 6;
				msg.arg2 = status;
				msg.obj = data;
				handler.sendMessage(msg);
				if (playStatusCallback != null) {
					playStatusCallback.onPassMessage(status, data, 6);
				}

			} else if (dataType == 272) {
				msg.what = 1010;
				msg.arg1 = 272;
				msg.arg2 = status;
				msg.obj = data;
				handler.sendMessage(msg);
				if (playStatusCallback != null) {
					playStatusCallback.onPassMessage(status, data, 272);
				}
			} else {
				msg.what = 1010;
				msg.arg1 = 0;
				msg.arg2 = status;
				msg.obj = data;
				handler.sendMessage(msg);
				audioTalking = true;
				markPreviewDrawn();
				if (playStatusCallback != null) {
					playStatusCallback.onPassMessage(status, data, 0);
				}
			}
		} else {
			if (playStatusCallback != null) {
				if (dataType == 1) {
					audioTalking = false;
					playStatusCallback.onPassMessage(status, data, 1);
				} else if (dataType == 2) {
					playStatusCallback.onPassMessage(status, data, 6);
				} else if (dataType == 272) {
					playStatusCallback.onPassMessage(status, data, 272);
				} else {
					audioTalking = true;
					markPreviewDrawn();
					playStatusCallback.onPassMessage(status, data, 0);
				}
			}
		}
	}

	/**
	 * Posts a message with arg1 272 and the channel number in arg2, leaving what at 0; the alarm
	 * clip start uses this with -4 as the channel.
	 */
	public void jniCallPlayRelativeVideoError(int state, int channelNum) {
		if (handler != null) {
			Message msg1 = handler.obtainMessage();

			msg1.arg1 = 272;
			msg1.arg2 = channelNum;
			handler.sendMessage(msg1);
		}
	}

	public void jniCallOnUCloudPlayStatus(int arg1, int arg2) {
		LogUtils.i(TAG, "jniCallOnUCloudPlayStatus: " + arg1 + " " + arg2);
		if (handler != null) {
			Message msg1 = handler.obtainMessage();
			// what and arg2 both carry the status value, with arg1 272.
			msg1.what = arg2;
			msg1.arg1 = 272;
			msg1.arg2 = arg2;
			handler.sendMessage(msg1);
		}

	}

	public void jniCallOnPrivateModeChange(int playWin, int isState) {
		LogUtils.d(TAG, "jniCallOnPrivateModeChange() called with: " + "playWnd = [" + playWin + "], status = [" + isState + "]");
		if (privateModeListener != null) {
			privateModeListener.onPrivateModeChange(playWin, isState);
		}
	}
    /**
     * 10 means paused and 12 playing; AudioPlayerThread outputs only at 12, so with the default 11
     * frames are read and discarded until playAudio runs.
     */
    public int audioState = 11;
    public boolean h265HwDecode = VideoDecoder.sH265HWDecodeEnable;
    /**
     * Allocated at width * height * 3 bytes when the decoder is built, then resized to the
     * decoder's reported YUV size after a successful decode.
     */
    public ByteBuffer decodeBuffer = null;//backing array of decodeBuffer
    public ByteBuffer yPlaneBuffer = null;//yuv render = y plane
    public ByteBuffer uPlaneBuffer = null;//yuv render = u plane
    public ByteBuffer vPlaneBuffer = null;

    // 用于测温
    public Bitmap screenBitmap = null;
    public int decodeInitFailCount = 0;
    public int decodeFailCount = 0;
    public int renderWidth;
    public int renderHeight;//回音消除

    /**
     * Native video input. bIsTSDemux false means planar YUV that is rendered directly; true means
     * encoded data for the decoder. Positive timestamps update the OSD and playback time first,
     * and while bIsMute is true the frame is dropped.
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
            // A decoder is built only while fewer than three init attempts have failed. decodeType
            // 1004 never builds one and jumps the count to 3, so the next frame takes the fallback
            // branch. Any type other than 1001 or 1004 drops this frame without counting and tries
            // again on the next.
            if (videoDecoder == null && decodeInitFailCount < 3) {//如果视频解码器不存在，且解码器失败次数小于指定参数 则创建视频解码器
                if (decodeType == 1001 || decodeType == 1004) {
                    if (decodeType == 1004) {
                        decodeInitFailCount = 3;
                    } else {
                        videoDecoder = new VideoDecoder();
                        try {
                            bIsCreate = videoDecoder.init(width, height, null, decodeType);//初始化解码器
                            if (bIsCreate) {//创建成功
                                decodeBuffer = ByteBuffer.allocate(width * height * 3);
                                bufferBytes = decodeBuffer.array();
                            } else {
                                videoDecoder.release();
                                decodeInitFailCount++;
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
            VideoDecoder.DecodeResultEnum decode = videoDecoder.decode(data, datasize, bufferBytes);
            // The fourth failure in a row (count already 3) resets the count, clears the hardware
            // flags and posts arg1 5; the decoder itself is kept.
            if (decode == VideoDecoder.DecodeResultEnum.FAILED) {//解码失败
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
        LogUtils.d("HSMediaPlayer", "pauseAudio: " + playWindow + " " + isPlaying);
        audioState = 10;
        if (isPlaying) {
            return HSMediaLibrary.setAudioParam(this, false, true);
        }
        return false;
    }

    private void afterPauseCloudVideo() {
        isPaused = true;
    }

    private void onPlayStopped() {
        isPaused = false;
        isSessionActive = false;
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
        audioState = 12;
        if (isPlaying) {
            return HSMediaLibrary.setAudioParam(this, audioEnabled, true);
        }
        return false;
    }

    /**
     * Stores the new session on this object and the login handle and passes it to native code
     * without any signalling.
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
        // One-element array so the anonymous callback can count up to 20 retries.
        final int[] doFailTimes = new int[]{0};
        if (loginHandle != null) {
            loginHandle.setSid(sid);
            loginHandle.setsKey(sKey);
        }
        final int sessionId = nextSessionId(nSessionType, true);
        int nCallSigType;
        // Session type 1 maps to call type 2, type 2 to call type 4, others to 0.
        if (nSessionType == 1) {//Live
            nCallSigType = 2;
        } else if (nSessionType == 2) {
            nCallSigType = 4;
        } else {
            nCallSigType = 0;
        }
        if (loginHandle.getPver() >= 5) {
            String hstrRequestType = "";
            if (nSessionType == 1) {
                hstrRequestType = "live";
            } else if (nSessionType == 2 || nSessionType == 3) {
                hstrRequestType = "playback";
            }
            final String strRequestType = hstrRequestType;
            MqttHelper.getInstance();
            final int threadId = MqttHelper.incrementAndGetmThreadId();
            MqttHelper.getInstance().putControlThreadMap(strRequestType, threadId, nDID);
            IMqCallSignalCallback hsIMqCallSignalCallback = new IMqCallSignalCallback() {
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
                    // Masking with 0xFF reads the status byte as 0 to 255, so a byte of -1 becomes
                    // 255 before lookup.
                    CallSignalStatusEnum stat = CallSignalStatusEnum.valueOf(0xFF & byCallMsg);
                    LogUtils.i("HSMediaPlayer", "OnHStatusCall: stat = " + stat + ", threadId =" + threadId);
                    // Only these three statuses lead to parsing; parseStartSession gets true only
                    // for SIGNAL_STATUS_CONNECT_OK.
                    if (stat == CallSignalStatusEnum.MQTT_STATUS_OK || stat == CallSignalStatusEnum.MQTT_DOWNLINK_PRODUCER_OK || stat == CallSignalStatusEnum.SIGNAL_STATUS_CONNECT_OK) {
                        MqRequestCallSignalResult requestCallSignalResult = MqttHelper.getInstance().parseStartSession(stat == CallSignalStatusEnum.SIGNAL_STATUS_CONNECT_OK);
                        if (requestCallSignalResult != null) {
                            int errCode = requestCallSignalResult.getErrCode();
                            LogUtils.i("HSMediaPlayer", "OnHStatusCall: errCode = " + errCode + ", isPlaying =" + isPlaying + ", sid = " + sid);
                            // A zero error code refreshes the session token over MQ; a failed
                            // refresh or any nonzero code retries.
                            if (errCode == 0) {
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
                    // Code 256 with result 256 refreshes address, port, handle, token and the new
                    // session while still current; results -277 and 1007 stop; everything else
                    // waits 100 ms and retries with this callback, up to 20 times.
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

    /**
     * Same as release(true), which also destroys the view.
     */
    public void release() {
        this.release(true);
    }

    /**
     * It closes only when aecEnabled or useAudioProcess is true; otherwise audioProcess is kept.
     */
    public void releaseAEC() {
        if (audioProcess != null && (aecEnabled || useAudioProcess)) {
            audioProcess.close();
            audioProcess = null;
        }
    }

    /**
     * Clears the listener fields; responseCallback, runningStateListener,
     * mqRefreshKeyExchangeCallback and mIThermalPlayCallback are left as they are.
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

    /**
     * Re-sends image parameters to the view when the frame size changes or bIsSeeking is set,
     * converts interleaved chroma when needed, draws the frame, then copies the planes into the
     * per-window buffers.
     */
    public void renderYUVData(int width, int height, byte[] yuv, long timestamp) {
        if (renderWidth != width || renderHeight != height || bIsSeeking) {
            int[] posXResult = new int[1];
            int[] posYResult = new int[1];
            int[] result = new int[1];
            renderWidth = width;
            renderHeight = height;
            // Stored pano values are used only when all three are nonzero; otherwise a 960x960
            // frame gets centre 480,480 and radius 470 for both fix types, and any other size
            // sends zeros.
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
        // With color format 21 the chroma after the Y plane is taken as U,V pairs and split into a
        // U plane then a V plane: a 4x4 frame has 24 bytes and ySize 16, so bytes 16, 18, 20, 22
        // go to 16 to 19 and bytes 17, 19, 21, 23 go to 20 to 23.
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
        // For frames up to 3840x4320 the planes are copied as YUV 4:2:0: at 1280x720, Y is 921600
        // bytes, U starts at 921600 and V at 1152000, each 230400 bytes.
        if (width <= 3840 && height <= 4320) {
            try {
                // The plane buffers are shared static buffers chosen by window index, so two
                // players on the same window write the same buffers.
                if (yPlaneBuffer == null || uPlaneBuffer == null || vPlaneBuffer == null) {
                    selectPlaneBuffers();
                }
                yPlaneBuffer.clear();
                uPlaneBuffer.clear();
                vPlaneBuffer.clear();

                yPlaneBuffer.put(yuv, 0, width * height);
                uPlaneBuffer.put(yuv, width * height, width * height / 4);
                vPlaneBuffer.put(yuv, width * height * 5 / 4, width * height / 4);

                yPlaneBuffer.flip();
                uPlaneBuffer.flip();
                vPlaneBuffer.flip();
            } catch (Exception e) {
                LogUtils.d("HSMediaPlayer", "renderYUVData: " + playWindow + " exception = " + e);
                selectPlaneBuffers();
            }

        }
    }

    /**
     * The callback is stored only when the window is 0 to 3; otherwise neither it nor the native
     * request happens.
     */
    public void requestVideoCall(long handle, int deviceId, int compTargetId, int compTargetStreamId, ResponseCallback callback) {
        LogUtils.i("HSMediaPlayer", "requestVideoCall: " + handle + " " + deviceId + " " + compTargetId + " " + compTargetStreamId);
        if (playWindow >= 0 && playWindow <= 3) {
            this.responseCallback = callback;
            HSMediaLibrary.requestVideoCall(this, handle, deviceId, compTargetId, compTargetStreamId);
        }
    }

    /**
     * Dropping the saved parameters makes restartPlayVideo return false until a new start saves
     * some.
     */
    public void resetPlayer() {
        videoPlayParams = null;
        timeTextCallback = null;
        mFixType = 0;
    }

    /**
     * Replays the saved parameters with the matching start method; with no saved parameters, or a
     * play behaviour not listed, it returns false.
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
        if (bIsMute) return null;
        if (screenBitmap != null) {
            screenBitmap.recycle();
            screenBitmap = null;
        }
        if (Defines._ImagePixel != null) {
            Defines._capbuffer.clear();
            int result = 0;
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
                default:
                    y = Defines.y0Buf;
                    u = Defines.u0Buf;
                    v = Defines.v0Buf;
                    break;
            }
            result = HSMediaLibrary.screenShot(this, y, u, v, Defines._ImagePixel, imageSize);
            // Native code may change the capture size, which is kept for the next call.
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
                // Rewinding the shared capture buffer readies it for the next copy.
                Defines._capbuffer.position(0);
                if (mCamType != 0) {
                    screenBitmap = PanoramaCropper.cropToCircleAndAddTimeOSD(screenBitmap, mPanoX, mPanoY, mPanoRad, playTag);
                }
            }
        }
        return screenBitmap;
    }

    /**
     * Same as screenShot but for one sub-channel, returning a new bitmap that is not recycled by
     * later calls.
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
    public String thermalTimeText = "";
    public String deviceName = "";

    public void setHWDecodeStatus(boolean h264HW, boolean h265HW) {
        h264HwDecode = h264HW;
        h265HwDecode = h265HW;
    }

    public void setIsResume(boolean isResume) {
        bIsDecoding = isResume;
    }

    /**
     * Works only while bIsMute is true; native code fills the thermal pixel buffer and reports the
     * size, and the bitmap is stamped with the time and temperature from jniCallOnRenderThermal.
     * It shares screenBitmap with screenShot, so each recycles the other's last result.
     */
    public Bitmap screenShotThermalData() {
        if (!bIsMute) {
            return null;
        }

        if (screenBitmap != null) {
            screenBitmap.recycle();
            screenBitmap = null;
        }

        int pResolution[] = new int[]{0, 0};
        int length = HSMediaLibrary.screenShotThermal(this, Defines._ImagePixelThermalData, pResolution);
        if (length > 0) {
            int nWidth = pResolution[0];
            int nHeight = pResolution[1];

            if (nWidth > 0 && nHeight > 0) {
                screenBitmap = NVBitmap.createBitmap(Defines._ImagePixelThermalData, nWidth, nHeight);

                if (screenBitmap != null) {
                    screenBitmap = NVBitmap.AddTimeAndThermalWatermark(screenBitmap, thermalTimeText, deviceName);
                }
            }
        }
        return screenBitmap;
    }

    /**
     * Does nothing unless audioDisabled is true; otherwise the frame goes to native code
     * unchanged.
     */
    public void sendSpeakVideoData(byte[] byteArray, int arraySize, int iTotalNumFrame, int iCurFrameIndex, int iBlockSize, int iFrameSize, int iTimeStampSec, int iTimeStampUSec, long llTimeStamp) {
        if (!audioDisabled) {
            return;
        }
        LogUtils.d("HSMediaPlayer", "sendSpeakVideoData() size=" + arraySize + ",id=" + iTotalNumFrame + ",type=" + iCurFrameIndex + ",width=" + iBlockSize
                + ",height=" + iFrameSize + ",videoRate=" + iTimeStampSec + ",dataRate=" + iTimeStampUSec + ",timestamp=" + llTimeStamp);
        HSMediaLibrary.sendSpeakVideoData(this, byteArray, arraySize, iTotalNumFrame, iCurFrameIndex, iBlockSize, iFrameSize, iTimeStampSec, iTimeStampUSec, llTimeStamp);
    }

    /**
     * Clears all audio buffers first so old reference audio is not matched against new capture,
     * then sets aecEnabled2 (aecEnabled is unchanged).
     */
    public void setAecEnable(boolean aecEnabled) {
        LogUtils.i("HSMediaPlayer", "setAecEnable: " + aecEnabled);
        clearAudioCache();
        aecEnabled2 = aecEnabled;
    }

    public void setBatteryListener(IBatteryListener batteryListener) {
        this.batteryListener = batteryListener;
    }

    public boolean setCamImageOrientation(int direction) {
        if (playWindow < 0 || playWindow > 3) {
            return false;
        }
        return HSMediaLibrary.setCamImageOrientation(this, direction);
    }

    public void setCamZoomListener(ICamZoomListener camZoomListener) {
        this.camZoomListener = camZoomListener;
    }

    public void setDeviceAbilityCallback(DeviceAbilityCallback callback) {
        deviceAbilityCallback = callback;
    }

    /**
     * Copies connection, permission, pano and session fields from the handle, clears the
     * per-player hardware decode flags and builds byEncryptedPassword; returns false only for a
     * null handle.
     */
    public boolean setDeviceInfo(LoginHandle loginHandle) {
        if (loginHandle == null) {
            return false;
        }
        this.loginHandle = loginHandle;
        nDeviceId = loginHandle.getnDeviceID();
        nDevType = loginHandle.getNewDeviceType();
        lLoginHandle = loginHandle.getlHandle();
        lTokenSession = loginHandle.getlTokenSession();
        nChannel = loginHandle.getChannelNum();
        strDomain = loginHandle.getStrDomain();
        strIP = loginHandle.getStrIP();
        strLanIP = loginHandle.getStrLanIP();
        nPort = loginHandle.getnPort();
        strUsername = loginHandle.getStrUsername();
        strPassword = loginHandle.getStrPassword();
        isInLan = loginHandle.isbInLan();
        bAudioPri = loginHandle.isbAudio();
        bSpeakPri = loginHandle.isbSpeak();
        bPTZPri = loginHandle.isbPTZ();
        isMRMode = loginHandle.isMRMode();
        strMRServer = loginHandle.getStrMRServer();
        nMRPort = loginHandle.getnMRPort();
        mProtocolVersion = loginHandle.getVersion();
        mCamType = loginHandle.getCamType();
        mPanoX = loginHandle.getPanoX();
        mPanoY = loginHandle.getPanoY();
        mPanoRad = loginHandle.getPanoRad();
        nVideoSplicing = loginHandle.getVideoSplicing();

        pVer = loginHandle.getPver();
        sid = loginHandle.getSid();
        sKey = loginHandle.getsKey();
        handle = loginHandle.getChannelHandle();
        token = loginHandle.getChannelToken();
        permission = loginHandle.getPermission();
        bIsLanPassMode = loginHandle.isLanPassMode();
        bIsGetStatusSuccess = loginHandle.isGetStatusSuccess();
        isH264HWDecodeEnable = false;
        isH265HWDecodeEnable = false;
        // When the transformed password is null, byEncryptedPassword keeps whatever an earlier
        // call stored.
        strPassword = GlobalDefines.changeDevPwd(strPassword);
        if (strPassword != null) {
            // 16-byte random key followed by the password encrypted twice
            byte[] byTemp = null;
            // The result is 128 bytes: the random string's bytes first, the encrypted password
            // from byte 16. An encrypted result longer than 112 bytes makes the copy throw, and
            // the catch leaves byEncryptedPassword null.
            byte[] byRandomKey = new byte[128];
            String strRandomKey = Functions.getCharAndNumr(16);
            System.arraycopy(strRandomKey.getBytes(), 0, byRandomKey, 0,
                    strRandomKey.getBytes().length);
            try {
                byte[] byEncrypted = strPassword.getBytes();
                // The password is encrypted first with the shared login key and then with the
                // per-call random string.
                byEncrypted = Functions.encrypt(byEncrypted,
                        LoginHelper.sRandomKey.getBytes());

                byEncrypted = Functions.encrypt(byEncrypted,
                        strRandomKey.getBytes());
                System.arraycopy(byEncrypted, 0, byRandomKey, 16,
                        byEncrypted.length);

                byTemp = byRandomKey;
            } catch (Exception e) {
                byTemp = null;
            }
            byEncryptedPassword = byTemp;
        }
        return true;
    }

    public void setDeviceStatusCallback(DeviceStatusCallback callback) {
        deviceStatusCallback = callback;
    }

    public void setDisplayType(int displayType) {
        HSMediaLibrary.setDisplayType(playWindow, displayType);
    }

    public void setFisheyeOFF() {
        if (fisheyeView != null) {
            fisheyeView.setFisheyeOFF();
        }
    }

    public void setFisheyeON(int type) {
        if (fisheyeView != null) {
            fisheyeView.setFisheyeON(type);
        }
    }

    /**
     * Setting bIsSeeking makes the next frame re-send the image parameters with the new fix type;
     * the view is told at once when a window is set.
     */
    public void setFixType(int type) {
        mFixType = type;

        bIsSeeking = true;

        if (playWindow >= 0) {
            if (fisheyeView != null) {
                fisheyeView.setFixType(playWindow, type);
            }
        }
    }

    public void setGlFishView(GLFisheyeView view) {
        fisheyeView = view;
    }

    public void setKeyExchangeResCallback(KeyExchangeResCallback callback) {
        keyExchangeResCallback = callback;
    }

    public boolean setLightParam(int mode, int status, boolean isChanged) {
        if (playWindow < 0 || playWindow > 3) {
            return false;
        }
        return HSMediaLibrary.setLightParam(this, mode, status, isChanged);
    }

    /**
     * Scales the 0 to 1 fractions to integers by 10000 and truncates: 0.25 becomes 2500 and
     * 0.33337 becomes 3333.
     */
    public void setLinkage(float x, float y) {
        HSMediaLibrary.setLinkage(this, (int) (10000.0F * x), (int) (10000.0F * y));
    }

    public void setMediaInfoListener(IMediaInfoListener callback) {
        mediaInfoListener = callback;
    }

    /**
     * Without a view the mode is neither stored nor applied, and false is returned.
     */
    public boolean setMode(int mode) {
        if (fisheyeView != null) {
            this.mode = mode;
            fisheyeView.setMode(mode);
            return true;
        }
        return false;
    }

    public boolean setMotionTrackParam(int x, int y, int status) {
        if (playWindow < 0 || playWindow > 3) {
            return false;
        }
        return HSMediaLibrary.setMotionTrackParam(this, x, y, status);
    }

    public boolean setMotionTrackParamMulti(int points[], int trackMode, int status) {
        if (playWindow < 0 || playWindow > 3) {
            return false;
        }
        // The array length goes along as the point count, so points must not be null.
        return HSMediaLibrary.setMotionTrackParamMulti(this, points, points.length, trackMode, status);
    }

    public void setMqErrorStartP2pCallback(MqErrorStartP2pCallback callback) {
        mqErrorStartP2pCallback = callback;
    }

    public void setMqRefreshKeyExchangeCallback(MqRefreshKeyExchangeCallback callback) {
        mqRefreshKeyExchangeCallback = callback;
    }

    public boolean setPTZAction(boolean up, boolean down, boolean left, boolean right, int speed) {
        if (playWindow < 0 || playWindow > 3) {
            return false;
        }
        // Always sends action code 0 with no preset or zoom values.
        return HSMediaLibrary.setPTZParam(this, 0, false, 0, false, 0, up, down, left, right, speed);
    }

    public void setPTZCruiseListener(IPTZCruiseListener ptzCruiseListener) {
        this.ptzCruiseListener = ptzCruiseListener;
    }

    public int setPTZXLocation(int x, int y, LoginHandle loginHandle, int speed) {
        // Sends command 102 with speed in the last argument, where callPTZCalibrate sends the
        // device ID.
        return PTZXController.setPTZXPoint(loginHandle, x, y, 102, speed);
    }

    /**
     * File playback seeks by index. Segment playback turns the percentage into an offset from the
     * segment start and restarts the segment there: a segment 3600 units long with index 25 starts
     * 900 units after its start, in the units of getlTime.
     */
    public boolean setPlayBackProgress(int selectIndex) {
        if (playWindow < 0) {
            return false;
        }
        if (playbackState != 1) {
            return HSMediaLibrary.setPlaybackIndex(this, selectIndex);
        } else if (loginHandle == null) {
            return false;
        } else if (recordVideoInfo == null) {
            return false;
        } else {
            float time = recordVideoInfo.getRecSegment().getNvtEndTime().getlTime() - recordVideoInfo.getRecSegment().getNvtStartTime().getlTime();
            float time1 = selectIndex * (time) / 100F;
            NVTime nvTime = recordVideoInfo.getRecSegment().getNvtStartTime();
            int year = nvTime.getuYear();
            int month = nvTime.getuMonth();
            int day = nvTime.getuDay();
            int hour = nvTime.getuHour();
            int min = nvTime.getuMin();
            int sec = nvTime.getuSec();
            long time2 = DatetimeUtils.date2Timestamp(nvTime.formatToString2(), "yyyy-MM-dd HH:mm:ss.SSS");
            long lTime = time2 + (long) time1;
            NVTime seekTime = new NVTime(lTime, true);
            // Restarting stops the current segment and waits 200 ms first, keeping the current
            // audio, camera, splice, speed and P2P settings.
            return StartPlayBackSegment(playWindow, loginHandle, recordVideoInfo.getRecSegment(), seekTime, audioEnabled, nCameraMode, bDevSpliceDoulChannel, playSpeed, nP2pIdx);
        }
    }

    public void setPlayBackSpeed(float speed) {
        // Audio is cleared before the speed changes so buffered audio from the old speed is not
        // played.
        clearAudioCache();
        HSMediaLibrary.setPlayBackSpeed(playWindow, speed);
    }

    public void setPlayFailCallback(IPlayFailCallback callback) {
        playFailCallback = callback;
    }

    public void setPlayStatusCallback(IPlayStatusCallback playStatusCallback) {
        this.playStatusCallback = playStatusCallback;
    }

    public void setPrivateModeListener(IPrivateModeListener privateModeListener) {
        this.privateModeListener = privateModeListener;
    }

    /**
     * Sets the view mode and, except for mode 13, sends image type 1 as fix type 1 and 2 as fix
     * type 0 (other types send none), then draws with format flag 0 and marks the surface as
     * drawn.
     */
    public void setRGBImage(byte[] image, int arraySize, int iBlockSize, int imageType, int mode, int x, int y, int z) {
        if (fisheyeView != null) {
            fisheyeView.setMode(mode);
            if (mode != 13) {
                if (imageType == 1) {
                    fisheyeView.setImageParam(playWindow, 1, x, y, z);
                } else if (imageType == 2) {
                    fisheyeView.setImageParam(playWindow, 0, x, y, z);
                }
            }

            String tag = "HSMediaPlayer";

            LogUtils.w(tag, "ClearFace setYUVImage: " + clearFaceFlag);
            fisheyeView.setYUVImage(playWindow, image, arraySize, iBlockSize, 0, mCamType);
            clearFaceFlag = true;
            LogUtils.w(tag, "ClearFace setYUVImage s: " + clearFaceFlag);
        }
    }

    public void setResponseCallback(ResponseCallback responseCallback) {
        this.responseCallback = responseCallback;
    }

    public void setReverse(boolean isReverse) {
        bIsAudioPlaying = isReverse;
    }

    public void setRunningStateListener(IRunningStateListener runningStateListener) {
        this.runningStateListener = runningStateListener;
    }

    public boolean setSeekPlayUCloudRecFile(int position, long offset) {
        // Always passes 0 as the last native argument.
        return HSMediaLibrary.setSeekPlayUCloudRecFile(playWindow, position, offset, 0);
    }

    public boolean setSensitivityParam(int level) {
        if (playWindow < 0 || playWindow > 3) {
            return false;
        }
        return HSMediaLibrary.setSensitivityParam(this, level);
    }

    public boolean setStarLightParam(int x, int y, boolean isChecked) {
        if (playWindow < 0 || playWindow > 3) {
            return false;
        }
        return HSMediaLibrary.setStarLightParam(this, x, y, isChecked);
    }

    public boolean setThumbWinEnable(boolean enable) {
        if (playWindow < 0 || playWindow > 3) {
            return false;
        }
        return HSMediaLibrary.setThumbWinEnable(this, enable);
    }

    public void setTimeCallback(IPlaybackCallback timeCallback) {
        playbackCallback = timeCallback;
    }

    public void setTvTimeOSD(ITimeTextCallback callback) {
        timeTextCallback = callback;
    }

    public void setUpdateIsJpegListener(UpdateIsJpegListener isJpegListener) {
        this.isJpegListener = isJpegListener;
    }

    public void setUpdateWifiSignalInfoListener(UpdateWifiSignalInfoListener wifiSignalInfoListener) {
        this.wifiSignalInfoListener = wifiSignalInfoListener;
    }

    public void setVideoSplicingListener(VideoSplicingListener videoSplicingListener) {
        this.videoSplicingListener = videoSplicingListener;
    }

    public void setmGetPanoListener(IGetPanoListener listener) {
        panoListener = listener;
    }

    public void setmIThermalCallback(IThermalPlayCallback thermalCallback) {
        thermalPlayCallback = thermalCallback;
    }

    /**
     * Runs through startPlayEX to the fourteen-argument startPlayEX2, where channelIndex becomes
     * the channel, iSuccess the stream, and mode the P2P index, with stream channel 255, camera
     * mode 0, splicing off and ability flag true.
     */
    public boolean startPlay(int iWindow, int channelIndex, int iSuccess, boolean bEnableAudio, LoginHandle loginHandle, int mode) {
        return startPlayEX(iWindow, channelIndex, iSuccess, bEnableAudio, 0, false, loginHandle, mode);
    }

    /**
     * Stops a running clip and waits 200 ms, loads the clip's device and pano fields, and asks
     * AlarmShortVideoManager to start fetching; native playback starts only when that returns 0,
     * and true means the native start also returned 1.
     */
    public boolean startPlayAlarmShortVideo(int windowIndex, ObjectAlarmMessage objectAlarmMessage, String token, String ftpServerIP, String fileName, int nCameraMode, boolean bDevSpliceDoulChannel,
            boolean audioEnabled) {
        if (objectAlarmMessage == null) {
            return false;
        }

        if (isPlaying) {
            stopPlayAlarmShortVideo();
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e1) {
            }
        }

        isPlaying = true;
        nWindowIndex = windowIndex;
        playWindow = windowIndex;

        nDeviceId = objectAlarmMessage.getnDevID();
        mCamType = objectAlarmMessage.getnCamType();
        mPanoX = objectAlarmMessage.getnCx();
        mPanoY = objectAlarmMessage.getnCy();
        mPanoRad = objectAlarmMessage.getnCr();
        nVideoSplicing = objectAlarmMessage.getVideoSplice();
        bIsSeeking = true;
        this.nCameraMode = nCameraMode;
        this.bDevSpliceDoulChannel = bDevSpliceDoulChannel;
        this.audioEnabled = audioEnabled;
        isAudioEnable = audioEnabled;
        playTag = "";
        HSRecFileInfo recFileInfo = HSRecFileInfo.createFrom(objectAlarmMessage);
        int ret = 0;

        clearAudioCache();
        ret = AlarmShortVideoManager.getInstance().startGetAlarmShortVideoDataForPlay(windowIndex, objectAlarmMessage, token, ftpServerIP, fileName, new AlarmShortVideoManager.GetPlayDataStateListener() {
            @Override
            public void onStateChange(int state) {
                // Any state change from the fetcher is reported as an error message with arg2 -4.
                jniCallPlayRelativeVideoError(windowIndex, -4);
            }
        });

        if (ret == 0) {
            int result = HSMediaLibrary.startPlayback(this, recFileInfo);
            if (result == 1) {
                ret = 1;
            } else {
                ret = 0;
            }
        } else {
            ret = 0;
        }

        synchronized (audioThreadLock) {
            if (audioPlayerThread != null) {
                audioPlayerThread.setStat(-1);
                audioPlayerThread = null;
            }
            if (ret == 1) {
                try {
                    boolean bAec = !aecEnabled;
                    int audioRate = 8000;
                    // The audio thread uses the clip's rate when it has audio with a positive
                    // rate, otherwise 8000 Hz.
                    if (objectAlarmMessage.isHasAudio()) {
                        if (objectAlarmMessage.getAudioRate() > 0) {
                            audioRate = objectAlarmMessage.getAudioRate();
                        }
                    }
                    audioPlayerThread = new AudioPlayerThread(bAec, audioRate);
                    audioPlayerThread.setStat(1);
                    audioPlayerThread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return ret == 1 ? true : false;
        }
    }
    /**
     * Static cancellers shared by every player: MicrophoneRecorder.init builds the main one,
     * stopPlay drops all three.
     */
    public static EchoCanceller echoCancellerMain;
    public static EchoCanceller echoCancellerAux;
    public static EchoCanceller echoCancellerExtra;
    public static long speakTimestamp;
    /**
     * Static; startSpeak switches to call mode only for values 1, 4 and 5.
     */
    public static int audioModeType = 1;
    /**
     * When true, startSpeak and stopSpeak switch audio mode and speakerphone and rebuild the
     * recorder and player thread.
     */
    public boolean isAecEnable;
    public String speakStartTime;
    public int savedAudioMode;
    public int playBackMode = 0;
    public boolean streamActive = false;
    public boolean audioOutputFlag;
    public String mediaTag;
    public boolean panoParamChanged;
    public String recordingFileName;

    /**
     * Version 3 and above plays the segment from its own start with startMode as the P2P index;
     * older versions copy the fields into a RecordFileInfo and use file playback. Version 3 needs
     * info to carry a segment.
     */
    public boolean startPlayBack(int playWindow, LoginHandle handle, RecordVideoInfo info, boolean audioEnabled,
            int startMode) {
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

    /**
     * Adds connect type 0, MR flag true and continue false, then goes to the fourteen-argument
     * form with stream channel 255.
     */
    public boolean startPlayEX(int windowIndex, int deviceId, int channel, boolean audioEnabled, int streamType,
            boolean reconnect, LoginHandle handle, int playMode) {
        return startPlayEX2(windowIndex, deviceId, channel, audioEnabled, streamType, reconnect, handle, 0, playMode,
                true, false);
    }

    public boolean startPlayEX2(int windowIndex, int deviceId, int channel, boolean audioEnabled, int streamType,
            boolean reconnect, LoginHandle handle, int connectType, int playMode, boolean useMR, boolean continuePlay) {
        return startPlayEX2(windowIndex, deviceId, channel, 255, audioEnabled, streamType, reconnect, handle,
                connectType, playMode, useMR, continuePlay, false, false);
    }

    /**
     * Starts UCloud playback of type 2 with file ID 0, zero pano values and speed 1. With
     * continuePlay the running session is not stopped and the surface is not cleared; isPlaying is
     * set before the native start.
     */
    public boolean startPlayImageRelatedUCloud(int playWindow, int accountId, int deviceId, String accessToken,
            int channel, String ip, int port, long playTimestamp, boolean audioEnabled, boolean continuePlay,
            int randNum, long passTime) {
        LogUtils.i("HSMediaPlayer", "startPlayImageRelatedUCloud: mIsPlaying = " + isPlaying + " " + continuePlay);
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
        if (window >= 0) {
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
            LogUtils.d("HSMediaPlayer", MessageBuilder.build(startPlayback, "startPlayUCloudRecFile: startPlayUCloudRecFile res="));
            if (startPlayback == 1) {
                result = true;
            }
        }
        synchronized (audioThreadLock) {
            AudioPlayerThread audioPlayerThread = this.audioPlayerThread;
            if (audioPlayerThread != null) {
                audioPlayerThread.setStat(-1);
                this.audioPlayerThread = null;
            }
            if (result) {
                try {
                    (this.audioPlayerThread = new AudioPlayerThread(!aecEnabled, 8000)).setStat(1);
                    this.audioPlayerThread.start();
                } catch (Exception e) {}
            }
            return result;
        }
    }

    /**
     * Forwards positionally to the seventeen-argument form, so deviceId, channel, server, account,
     * password, port, startTime and endTime arrive as account ID, device ID, private token, server
     * token, server, port, video ID and alarm time, with continuePlay as reOpenAudioLib and zero
     * camera and pano values.
     */
    public boolean startPlayImageRelatedVideo(int windowIndex, int deviceId, int channel, String server,
            String account, String password, int port, Long startTime, Long endTime, boolean audioEnabled,
            boolean continuePlay) {
        return startPlayImageRelatedVideo(windowIndex, deviceId, channel, server, account, password, port, startTime,
                endTime, audioEnabled, continuePlay, 0, false, 0, 0, 0, 0);
    }

    /**
     * Rejects a negative window before changing anything, stops a running session with a 200 ms
     * wait, and starts type 1 UCloud playback; accessToken must be non-null because its length is
     * logged.
     */
    public boolean startPlayUCloudRecFile(int playWindow, int accountId, String accessToken, int nDeviceId,
            int nChannel, String serverIp, int nMRPort, int fileId, long playTimestamp, boolean audioEnabled,
            int mPanoX, int mPanoY, int mPanoRad) {
        if (playWindow < 0) {
            return false;
        }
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
        LogUtils.i("HSMediaPlayer", "startPlayUCloudRecFile: strAccessToken length = " + accessToken.length());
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
        int startPlayback = HSMediaLibrary.startPlayback(this, HSRecFileInfo.createFrom(info));
        LogUtils.d("HSMediaPlayer", MessageBuilder.build(startPlayback,
                "startPlayUCloudRecFile: startPlayUCloudRecFile res="));
        // Any existing audio thread is stopped here; a new one starts only when the native start
        // returned 1.
        synchronized (audioThreadLock) {
            AudioPlayerThread audioPlayerThread = this.audioPlayerThread;
            if (audioPlayerThread != null) {
                audioPlayerThread.setStat(-1);
                this.audioPlayerThread = null;
            }
            if (startPlayback == 1) {
                try {
                    (this.audioPlayerThread = new AudioPlayerThread(!aecEnabled, 8000)).setStat(1);
                    this.audioPlayerThread.start();
                } catch (Exception e) {}
            }
            return startPlayback == 1;
        }
    }

    public boolean startRecord(String fileName) {
        return startRecord(fileName, false);
    }

    public boolean startRecord2(List<Integer> channels, List<String> fileNames) {
        return startRecord2(channels, fileNames, false);
    }

    /**
     * Requests transient audio focus (2 is AUDIOFOCUS_GAIN_TRANSIENT, 3 is STREAM_MUSIC), replaces
     * any recorder with a new 8000 Hz one and returns whether recording started.
     */
    public boolean startRecording(String fileName) {
        this.recordingFileName = fileName;
        AudioManager manager = audioManager;
        if (manager != null) {
            if (Build.VERSION.SDK_INT >= 26) {
                AudioFocusRequest request = new AudioFocusRequest.Builder(2).build();
                audioManager.requestAudioFocus(request);
            } else {
                manager.requestAudioFocus(null, 3, 2);
            }
        }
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

    /**
     * Requires window 0 to 3 and an active session. On native success it takes audio focus,
     * switches to call mode and speakerphone when isAecEnable, clears audio, and rebuilds the
     * recorder or player thread when echo handling or the sample rate requires it. The return
     * value then becomes the StartRecord result.
     */
    public boolean startSpeak() {
        int playWindow = this.playWindow;
        boolean result = false;
        if (playWindow >= 0 && playWindow <= 3 && isPlaying) {
            boolean startSpeak = HSMediaLibrary.startSpeak(this);
            LogUtils.d("HSMediaPlayer", "startSpeak: " + startSpeak + " " + this.playWindow + ", isAecEnable=" + isAecEnable);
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
                    savedAudioMode = manager1.getMode();
                    int modeType = audioModeType;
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
                    // A recorder is rebuilt when echo handling is on, when its rate differs from
                    // audioSampleRate, or when its AudioRecord is not initialised.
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
                    if (audioPlayerThread != null && (isAecEnable || audioPlayerThread.sampleRate != audioSampleRate)) {
                        boolean needSpeed = audioPlayerThread.isNeedSpeed();
                        this.audioPlayerThread.setStat(-1);
                        (this.audioPlayerThread = new AudioPlayerThread(!aecEnabled, audioSampleRate)).setStat(1);
                        // With result still false this evaluates to needSpeed || isAecEnable.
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

    /**
     * Bumps the live counter so pending live callbacks drop their results, stops native playback,
     * audio thread and recorder, drops the static echo cancellers for every player, clears the
     * surface and resets the window to -1. Always returns true.
     */
    public boolean stopPlay() {
        LogUtils.d("HSMediaPlayer",
                "stopPlay() called window[" + playWindow + "] " + LogUtils.getCallStackTraceInfo());
        nCameraMode = 0;
        bDevSpliceDoulChannel = false;
        isPlaying = false;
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
                try {
                    microphoneRecorder.StopRecord();
                    this.microphoneRecorder.release();
                    this.microphoneRecorder = null;
                } catch (Exception e) {}
            }
        }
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
        playWindow = -1;
        nWindowIndex = -1;
        onPlayStopped();
        return true;
    }

    /**
     * Stops the clip fetcher and native playback only when a window is set; the audio thread and
     * surface are handled in any case.
     */
    public void stopPlayAlarmShortVideo() {
        LogUtils.d("HSMediaPlayer", "stopPlayAlarmShortVideo() called");
        nCameraMode = 0;
        bDevSpliceDoulChannel = true;
        isPlaying = false;
        streamActive = false;
        if (playWindow >= 0) {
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

    /**
     * Bumps the playback counter so pending segment signalling stops, resets speed and splice
     * fields, and returns false when no window is set or the native stop does not return 1.
     */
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
        playBackMode = 0;
        return result;
    }

    /**
     * Unlike stopPlay and stopPlayBack this leaves the session counters unchanged.
     */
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
            int stopPlayback = HSMediaLibrary.stopPlayback(this);
            LogUtils.i("HSMediaPlayer", MessageBuilder.build(stopPlayback, "stopPlayImageRelatedVideo: stopPlayback res = "));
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

    /**
     * Gives up audio focus and sets recording false so the loop idles; the recorder and its thread
     * stay alive.
     */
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
                microphoneRecorder.recording = false;
            }
        }
    }

    /**
     * Returns false unless the window is 0 to 3, playing and talking. With isAecEnable it restores
     * the saved mode, turns the speakerphone off, releases the recorder and player thread and
     * builds new ones at audioSampleRate with speed-up off; otherwise it only stops recording.
     * Native speak is then stopped and focus given up.
     */
    public boolean stopSpeak() {
        int playWindow = this.playWindow;
        if (playWindow >= 0 && playWindow <= 3 && isPlaying) {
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
            if (this.audioPlayerThread == null) {
                (this.audioPlayerThread = new AudioPlayerThread(!aecEnabled, audioSampleRate)).setStat(1);
                this.audioPlayerThread.setNeedSpeed(false);
                this.audioPlayerThread.start();
            }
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
     * type is not used; sets panoParamChanged rather than bIsSeeking.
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
    /**
     * This field group backs StartCloudPlayBack, the image-related video start, updateLoginHandle,
     * updateThermalData, setSeekPlayUCloudRecFile and callPTZCalibrate(int, int), which use
     * mNPlayWindow and mAudioPlayerThread instead of playWindow and audioPlayerThread.
     */
    public int mNPlaybackState = 0;
    public boolean mIsAudioEnable = true;
    public final AudioDataCache mAudioDataCache = new AudioDataCache();
    public int nChannelNumber = 0;
    public AudioPlayerThread mAudioPlayerThread = null;
    public int mNPlayWindow = -1;
    public boolean h264HwDecoderSupport = VideoDecoder.sH264HWDecodeEnable;
    public boolean mIsAecEnabled;
    /**
     * Gate for updateThermalData.
     */
    public boolean mIsThermalRenderOn;
    public float mPlaySpeed;
    public String tag;
    public IThermalPlayCallback mIThermalPlayCallback;
    public String mDeviceName;
    public String timedetail;
    public boolean mBIsSeeking;

    /**
     * Sends the new handle and token session to native code for mNPlayWindow; a null handle is
     * only logged.
     */
    public void updateLoginHandle(LoginHandle param) {
        if (param != null) {
            LogUtils.i("HSMediaPlayer", "updateLoginHandle: " + this.nChannelNumber + " " + param.getlHandle() + " " + param.getlTokenSession());
            HSMediaLibrary.updateLoginHandle(this.mNPlayWindow, param.getlHandle(), param.getlTokenSession());
            return;
        }
        LogUtils.i("HSMediaPlayer", LogSuffixAppender.append(new StringBuilder("updateLoginHandle: "), this.nChannelNumber, " deviceParam = null"));
    }

    /**
     * With autoConfirmTimeout the flag is stored and true returned without telling native code.
     */
    public boolean updateMultiMode(boolean state, boolean autoConfirmTimeout) {
        this.bIsMultiMode = state;
        if (autoConfirmTimeout) {
            return true;
        }
        return HSMediaLibrary.updateMultiMode(this, state, false);
    }

    /**
     * Runs only with thermal rendering on and non-null bytes. The temperature arrives in tenths of
     * a degree, the bytes are copied into the shared thermal buffer, and the frame is drawn;
     * fisheyeView must be set.
     */
    public void updateThermalData(int frametype, int framesize, byte[] bytes, int outputsize, int outputlen, int previewtem, int width, int height, long ts) {
        LogUtils.i("MMMTTT", "run: updateThermalData 0");
        if (!this.mIsThermalRenderOn) {
            LogUtils.i("MMMTTT", "run: updateThermalData mIsThermalRenderOn == false return");
            return;
        }
        LogUtils.w("FRAMETYPE_THERMAL:: sss", PairFormatter.format(frametype, framesize, "updateThermalData  : ", ", "));
        LogUtils.i("MMMTTT", "run: updateThermalData 1");
        if (bytes == null) {
            LogUtils.i("MMMTTT", "run: updateThermalData data == null return");
            return;
        }
        if (mIThermalPlayCallback != null) {
            mIThermalPlayCallback.onThermalDataTemperatureValue(previewtem / 10.0 + "℃", DatetimeUtils.timestampToDate(ts));
        }
        Defines._capbufferThermalData.clear();
        Defines._capbufferThermalData.put(bytes);
        Defines._capbufferThermalData.flip();
        fisheyeView.setYUVImage(mNPlayWindow, bytes, frametype, framesize, 0, mCamType);
        mDeviceName = previewtem / 10.0 + "℃";
        timedetail = DatetimeUtils.timestampToDate(ts);
    }

    /**
     * Continues with the next segment at the given speed using nFileSource 2; recordVideoInfo must
     * exist from an earlier start.
     */
    public boolean ContinueNextSegment(int playlabel, LoginHandle loginHandle, RecSegment recSegment, float playspeed) {
        LogUtils.i("HSMediaPlayer", "ContinueNextSegment: ");
        if (recSegment == null) {
            return false;
        }
        LogUtils.i("HSMediaPlayer", ErrorMessageFormatter.format(recSegment.getNvtStartTime().getuYear(), "ContinueNextSegment: startYear = "));
        LogUtils.i("HSMediaPlayer", "ContinueNextSegment: startMonth = " + recSegment.getNvtStartTime().getuMonth());
        LogUtils.i("HSMediaPlayer", "ContinueNextSegment: startDay = " + recSegment.getNvtStartTime().getuDay());
        LogUtils.i("HSMediaPlayer", "ContinueNextSegment: startHour = " + recSegment.getNvtStartTime().getuHour());
        LogUtils.i("HSMediaPlayer", "ContinueNextSegment: startMin = " + recSegment.getNvtStartTime().getuMin());
        LogUtils.i("HSMediaPlayer", "ContinueNextSegment: startSec = " + recSegment.getNvtStartTime().getuSec());
        LogUtils.i("HSMediaPlayer", "ContinueNextSegment: segmentID = " + recSegment.getnSegmentID());

        this.recordVideoInfo.nFileSource = 2;
        this.recordVideoInfo.setRecSegment(recSegment);
        mPlaySpeed = playspeed;

        HSRecFileInfo info = HSRecFileInfo.createFrom(recordVideoInfo);
        info.speed = playspeed;

        return HSMediaLibrary.continueNextSegmentIndex(this, info);
    }

    /**
     * Uses the globally assigned cloud storage server when one is set, stops a running session
     * with a 200 ms wait, saves parameters for restarts and starts native cloud playback with
     * nFileSource 3. loginHandle and recordFileInfo must be non-null.
     */
    public boolean StartCloudPlayBack(int playlabel, int nAccountID, int nDeviceID, String strPrivateToken, String strServerToken, String strMRServer, int nMRPort, RecordFileInfo recordFileInfo, boolean haveAudio, LoginHandle loginHandle, int nCam, boolean isCam25) {
        String strServer = strMRServer;
        int nPort = nMRPort;
        if (GlobalConfiguration.sIsAssignCloudStorageServer) {
            strServer = GlobalConfiguration.sAssignCloudStorageServerIp;
            nPort = GlobalConfiguration.sAssignCloudStorageServerPort;
        }
        boolean result = false;
        if (this.isPlaying) {
            StopCloudPlayBack();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
        }
        this.mNPlaybackState = 0;
        this.nCameraMode = nCam;
        this.bDevSpliceDoulChannel = isCam25;
        this.mIsAudioEnable = haveAudio;
        this.isAudioEnable = haveAudio;
        this.mNPlayWindow = playlabel;
        this.nWindowIndex = playlabel;
        this.isPlaying = true;
        this.mBIsSeeking = true;
        this.mPanoX = loginHandle.getPanoX();
        this.mPanoY = loginHandle.getPanoY();
        this.mPanoRad = loginHandle.getPanoRad();
        this.mCamType = loginHandle.getCamType();
        this.nDeviceId = nDeviceID;
        this.strMRServer = strServer;
        this.nMRPort = nPort;
        this.videoPlayParams = new VideoPlayParams(playlabel, nAccountID, nDeviceID, strPrivateToken, strServerToken, strServer, nPort, recordFileInfo, haveAudio, loginHandle);
        this.tag = "";
        // A negative window index never starts playback, so the method returns false but the
        // fields above stay updated and isPlaying stays true.
        if (this.mNPlayWindow >= 0) {
            HSCloudRecFileInfo cloudRecFileInfo = new HSCloudRecFileInfo();
            cloudRecFileInfo.nFileSource = 3;
            cloudRecFileInfo.nFileID = recordFileInfo.getnFileID();
            cloudRecFileInfo.strFileName = recordFileInfo.getStrFileName();
            cloudRecFileInfo.nFileTime = 0;
            cloudRecFileInfo.uStartHour = recordFileInfo.getuStartHour();
            cloudRecFileInfo.uStartMin = recordFileInfo.getuStartMin();
            cloudRecFileInfo.uStartSec = recordFileInfo.getuStartSec();
            cloudRecFileInfo.nAccountID = nAccountID;
            cloudRecFileInfo.strServerToken = strServerToken;
            cloudRecFileInfo.strPrivateToken = strPrivateToken;
            if (HSMediaLibrary.startPlayback(this, cloudRecFileInfo) == 1) {
                result = true;
            }
        }
        synchronized (audioThreadLock) {
            if (this.mAudioPlayerThread != null) {
                this.mAudioPlayerThread.setStat(-1);
                this.mAudioPlayerThread = null;
            }
            if (this.mAudioPlayerThread != null) {
                this.mAudioPlayerThread.setStat(-1);
                this.mAudioPlayerThread = null;
            }
            if (result) {
                try {
                    this.mAudioPlayerThread = new AudioPlayerThread(!this.mIsAecEnabled, 8000);
                    this.mAudioPlayerThread.setStat(1);
                    this.mAudioPlayerThread.start();
                } catch (Exception e2) {
                }
            }
        }
        return result;
    }

    public boolean StartPlayBackSegment(int nWindowIndex2, LoginHandle loginHandle, RecSegment recSegment, NVTime time, boolean playflag, int nTimeZone, boolean usedevicetimezone, int nDPlayflag) {
        return StartPlayBackSegment(nWindowIndex2, loginHandle, recSegment, time, playflag, 0, false, 1.0f, nDPlayflag);
    }

    /**
     * Sends calibration command 104 for mNPlayWindow when it is 0 to 3.
     */
    public boolean callPTZCalibrate(int channel, int param) {
        if (this.mNPlayWindow < 0 || this.mNPlayWindow > 3) {
            return false;
        }
        return HSMediaLibrary.setPTZXParam(this, channel, 104, param);
    }

    /**
     * Records the new server, starts a background download of slices when a slice list is present,
     * and asks native code to continue at once without waiting for downloads.
     */
    public boolean continuePlayNextUCloudRec(UCloudPlayInfo info) {
        LogUtils.d("HSMediaPlayer", "continuePlayNextUCloudRec() called with: info = [" + info + "]");
        this.strMRServer = info.getIp();
        this.nMRPort = info.getPort();

        if (info.getSliceInfoList() != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Credentials come from the play info; when they need renewing the callback
                    // requests a token for the same bucket, stores the first returned config and
                    // returns null when none comes back.
                    com.ralnoto.sdk.json.S3TokenJsonParse.BucketConfig config = info.getBucketConfig();
                    try {
                        com.ralnoto.sdk.cloudStorage.CloudCredential cloudCredential =
                                new com.ralnoto.sdk.cloudStorage.CloudCredential(config.getType(), config.getAk(),
                                        config.getSk(), config.getToken(), config.getRegion(), config.getHost(),
                                        config.getScheme(), config.getExp());
                        CloudStorageClient cloudStorageClient = CloudStorageFactory.createClient(cloudCredential);
                        cloudStorageClient.setCredentialsCallback(new CredentialsCallback() {
                            @Override
                            public CloudCredential getNewCredential() {
                                String s3TokenSync = OkHttpUtils.getS3TokenSync(info.getS3Url(), GlobalDefines.sAccessToken, Collections.singletonList(config.getBucketId()), null);
                                List<S3TokenJsonParse.BucketConfig> bucketConfigList = OkHttpUtils.parseS3TokenResp(s3TokenSync);
                                if (bucketConfigList == null || bucketConfigList.isEmpty()) {
                                    return null;
                                }
                                S3TokenJsonParse.BucketConfig bucketConfig = bucketConfigList.get(0);
                                BucketConfigManager.getInstance().setBucketConfig(bucketConfig);

                                return new com.ralnoto.sdk.cloudStorage.CloudCredential(bucketConfig.getType()
                                        , bucketConfig.getAk(), bucketConfig.getSk(), bucketConfig.getToken()
                                        , bucketConfig.getRegion(), bucketConfig.getHost(), bucketConfig.getScheme()
                                        , bucketConfig.getExp());
                            }
                        });
                        // Slices are fetched in list order and the loop ends as soon as
                        // isPlaying turns false; files already present at the local path are not
                        // downloaded again.
                        for (int i = 0; i < info.getSliceInfoList().size() && isPlaying; i++) {
                            S3RecListJsonParse.SliceInf sliceInf = info.getSliceInfoList().get(i);
                            String fileName = info.getKeyPrefix() + sliceInf.getFilename();
                            String localPath = info.getLocalDir() + File.separator + fileName;
                            if (!new File(localPath).exists()) {
                                boolean respBean = cloudStorageClient.downloadFile(
                                        new DownloadParams(config.getName(), fileName, localPath));
                                LogUtils.d("HSMediaPlayer", "continuePlayNextUCloudRec: download=" + respBean + " localPath=" + localPath);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e("HSMediaPlayer", ExceptionFormatter.format("continuePlayNextUCloudRec: download ts file e=", e));
                    }
                }
            }).start();
        }

        return HSMediaLibrary.continueReadNextUCloudRecFile(this, HSRecFileInfo.createFrom(info));
    }

    /**
     * isDestory also cleans and destroys the view; in every case the view and mContext references
     * are dropped, listeners cleared and the audio processor closed when enabled.
     */
    public void release(boolean isDestory) {
        if(fisheyeView != null){
            if(isDestory) {
                fisheyeView.clean();
                fisheyeView.onDestroy();
            }
            fisheyeView = null;
        }
        if(mContext != null) {
            mContext = null;
        }
        removeAllListener();
        releaseAEC();
    }

    /**
     * Downloads in the background only slices ending at or after the computed start time, then
     * asks native code to seek on mNPlayWindow at once.
     */
    public boolean setSeekPlayUCloudRecFile(UCloudPlayInfo info, int index, long timelength, long starttime) {
        if (info != null && info.getSliceInfoList() != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    com.ralnoto.sdk.json.S3TokenJsonParse.BucketConfig config = info.getBucketConfig();
                    try {
                        com.ralnoto.sdk.cloudStorage.CloudCredential cloudCredential =
                                new com.ralnoto.sdk.cloudStorage.CloudCredential(config.getType(), config.getAk(),
                                        config.getSk(), config.getToken(), config.getRegion(), config.getHost(),
                                        config.getScheme(), config.getExp());
                        CloudStorageClient cloudStorageClient = CloudStorageFactory.createClient(cloudCredential);
                        cloudStorageClient.setCredentialsCallback(new CredentialsCallback() {
                            @Override
                            public CloudCredential getNewCredential() {
                                String s3TokenSync = OkHttpUtils.getS3TokenSync(info.getS3Url(), GlobalDefines.sAccessToken, Collections.singletonList(config.getBucketId()), null);
                                List<S3TokenJsonParse.BucketConfig> bucketConfigList = OkHttpUtils.parseS3TokenResp(s3TokenSync);
                                if (bucketConfigList == null || bucketConfigList.isEmpty()) {
                                    return null;
                                }
                                S3TokenJsonParse.BucketConfig bucketConfig = bucketConfigList.get(0);
                                BucketConfigManager.getInstance().setBucketConfig(bucketConfig);

                                return new com.ralnoto.sdk.cloudStorage.CloudCredential(bucketConfig.getType()
                                        , bucketConfig.getAk(), bucketConfig.getSk(), bucketConfig.getToken()
                                        , bucketConfig.getRegion(), bucketConfig.getHost(), bucketConfig.getScheme()
                                        , bucketConfig.getExp());
                            }
                        });

                        // r is the span from the first slice start to the last slice end in
                        // seconds, and sec8 is the play timestamp minus that span.
                        int r = (int) ((info.getSliceInfoList().get(info.getSliceInfoList().size() - 1).getEnd_time() -
                                info.getSliceInfoList().get(0).getStart_time()) / 1000);
                        int sec8 = (int) info.getPlayTimestamp() - r;
                        int zone = info.getTimeZoneOffset();
                        // shift by UTC+8 (28800000 ms), then remove the zone offset and the DST hours
                        long playTimestamp = sec8 * 1000L + 28800000 - zone - info.getDst() * 3600 * 1000L;
                        LogUtils.d("HSMediaPlayer", "setSeekPlayUCloudRecFile-run: playTimestamp=" + playTimestamp + ", zone="
                                + zone + ", dst=" + info.getDst() + ", recLen=" + r + ", sec8=" + sec8);

                        for (int i = 0; i < info.getSliceInfoList().size() && isPlaying; i++) {
                            S3RecListJsonParse.SliceInf sliceInf = info.getSliceInfoList().get(i);
                            if (playTimestamp <= sliceInf.getEnd_time()) {
                                String fileName = info.getKeyPrefix() + sliceInf.getFilename();
                                String localPath = info.getLocalDir() + File.separator + fileName;
                                if (!new File(localPath).exists()) {
                                    boolean downloadFile = cloudStorageClient.downloadFile(
                                            new DownloadParams(config.getName(), fileName, localPath));
                                    LogUtils.d("HSMediaPlayer", "setSeekPlayUCloudRecFile: download=" + downloadFile + " localPath=" + localPath);
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.e("HSMediaPlayer", ExceptionFormatter.format("setSeekPlayUCloudRecFile: download ts file e=", e));
                    }
                }
            }).start();
        }

        return HSMediaLibrary.setSeekPlayUCloudRecFile(this.mNPlayWindow, index, timelength, starttime);
    }

    /**
     * Forwards positionally with stream channel 255 and bIsOrderSplicing false, so nFrame becomes
     * the camera mode, showWatermark the splice flag, nProfile nEctx, nStreamBuffer the P2P index,
     * isSub and isLowDealy the ability and multi flags, and reOpenAudioLib isOpenMRWhenInlan.
     */
    public boolean startPlayEX2(int nChannelNumber, int nBB, int nCamMode, boolean audioenable, int nFrame, boolean showWatermark, LoginHandle loginHandle, int nProfile, int nStreamBuffer, boolean isSub, boolean isLowDealy, boolean reOpenAudioLib) {
        return startPlayEX2(nChannelNumber, nBB, nCamMode, 255, audioenable, nFrame, showWatermark, loginHandle, nProfile, nStreamBuffer, isSub, isLowDealy, false, reOpenAudioLib);
    }

    /**
     * With reOpenAudioLib the running session is neither stopped nor its surface cleared. It
     * starts alarm-linked cloud playback from the video ID and alarm time, and restarts
     * mAudioPlayerThread at 8000 Hz only on success.
     */
    public boolean startPlayImageRelatedVideo(int window, int nAccountId, int nDeviceID, String strPrivateToken, String strServerToken, String strMRServer, int nMRPort, Long videoId, Long imageAlarmTime, boolean haveAudio, boolean reOpenAudioLib, int nCam, boolean isCam25, int nCamType, int normalPanoX, int normalPanoY, int normalPanoRadius) {
        if (this.isPlaying && !reOpenAudioLib) {
            stopPlayImageRelatedVideo();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
        }
        this.nCameraMode = nCam;
        this.bDevSpliceDoulChannel = isCam25;
        this.mCamType = nCamType;
        this.mPanoX = normalPanoX;
        this.mPanoY = normalPanoY;
        this.mPanoRad = normalPanoRadius;
        this.mIsAudioEnable = haveAudio;
        this.isAudioEnable = haveAudio;
        this.mNPlayWindow = window;
        this.isPlaying = true;
        this.nWindowIndex = window;
        this.nDeviceId = nDeviceID;
        this.strMRServer = strMRServer;
        this.nMRPort = nMRPort;
        this.tag = "";
        if ( this.fisheyeView != null && !reOpenAudioLib) {
            this.fisheyeView.clearsurface();
        }
        boolean result = false;
        if (this.mNPlayWindow >= 0) {
            HSAlarmCloudRecFileInfo alarmCloudRecFileInfo = new HSAlarmCloudRecFileInfo();
            alarmCloudRecFileInfo.lVideoID = videoId;
            alarmCloudRecFileInfo.lImageAlarmTime = imageAlarmTime;
            alarmCloudRecFileInfo.nAccountID = nAccountId;
            alarmCloudRecFileInfo.strPrivateToken = strPrivateToken;
            alarmCloudRecFileInfo.strServerToken = strServerToken;
            int startPlayback = HSMediaLibrary.startPlayback(this, alarmCloudRecFileInfo);
            LogUtils.i("HSMediaPlayer", ErrorMessageFormatter.format(startPlayback, "startPlayImageRelatedVideo: startPlayback res = "));
            if (startPlayback == 1) {
                result = true;
            }
        }
        synchronized (audioThreadLock) {
            if (this.mAudioPlayerThread != null) {
                this.mAudioPlayerThread.setStat(-1);
                this.mAudioPlayerThread = null;
            }
            if (result) {
                try {
                    this.mAudioPlayerThread = new AudioPlayerThread(!this.mIsAecEnabled, 8000);
                    this.mAudioPlayerThread.setStat(1);
                    this.mAudioPlayerThread.start();
                } catch (Exception e) {
                }
            }
        }
        return result;
    }

    /**
     * Needs an active session and a non-empty path; isSave is passed to native code.
     */
    public boolean startRecord(String strFilePath, boolean isSave) {
        if (!this.isPlaying) {
            return false;
        }
        if (TextUtils.isEmpty(strFilePath)) {
            return false;
        }
        LogUtils.d("HSMediaPlayer", PrefixAppender.append("startRecord: strFilePath=", strFilePath));
        return HSMediaLibrary.startRecord(this, strFilePath, isSave);
    }

    /**
     * Needs an active session and two non-empty lists of equal size; window IDs are unboxed into
     * an int array for native code.
     */
    public boolean startRecord2(List<Integer> strWinId, List<String> strFilePath, boolean isSave) {
        if (!this.isPlaying) {
            return false;
        }
        if (strWinId == null || strWinId.isEmpty() || strFilePath == null || strFilePath.isEmpty() || strWinId.size() != strFilePath.size()) {
            return false;
        }
        int[] winIds = new int[strWinId.size()];
        for (int i = 0; i < strWinId.size(); i++) {
            winIds[i] = strWinId.get(i).intValue();
        }
        return HSMediaLibrary.startRecord2(this, winIds, strFilePath.toArray(new String[0]), isSave);
    }

    public boolean stopRecord(boolean isSave) {
        return HSMediaLibrary.stopRecord(this, isSave);
    }

    public boolean StartPlayBackSegment(int nWindowIndex2, LoginHandle loginHandle, RecSegment recSegment, NVTime time, boolean playflag, int nTimeZone, boolean usedevicetimezone, float nDoubletime, int nDPlayflag) {
        return StartPlayBackSegment(nWindowIndex2, loginHandle, recSegment, time, playflag, nTimeZone, usedevicetimezone, nDoubletime, nDPlayflag, 0);
    }
    /**
     * Set by the three- and four-argument constructors; startPlayEX2 uses it before mContext for
     * network detection.
     */
    public Context context;
    /**
     * Live session counter, bumped by startPlayEX2 and nextSessionId(1, true).
     */
    public int lastTimestamp;

    /**
     * Main live start. It checks window 0 to 3 (loginHandle must be non-null, since it is logged
     * first), stops a running session, resolves the relay server, opens a new preview log and
     * takes a new session number. Newer platforms signal first over MQ or HTTPS, or exchange keys
     * over MQ, and start native playback in the callback, so true then means the request was sent.
     * Afterwards the audio thread and recorder are rebuilt at 8000 Hz when started.
     */
    public boolean startPlayEX2(final int window, final int nChannelId, int nVideoStreamNo, int nStreamVsChn, final boolean isAudioEnable,
                                int nCameraMode, boolean bDevSpliceDoulChannel, final LoginHandle loginHandle, int nEctx,
                                int nP2pIndex, boolean bIsGetAbilitySuccess, boolean bIsMultiMode, boolean bIsOrderSplicing,
                                boolean isOpenMRWhenInlan) {
        LogUtils.d("HSMediaPlayer", "startPlay: " + window + " " + isAudioEnable);
        AiTestReporter.report(new StringBuilder().append(loginHandle.getnDeviceID()).append("_"), " UI加载结束", "AI_TEST_UI_END");
        if (window < 0 || window > 3) {
            return false;
        }

        if (isPlaying) {
            stopPlay();
            try {
                Thread.sleep(200);
            } catch (InterruptedException ignored) {
            }
        }

        // P2P index 0 is used unless automatic linking is on.
        if (!GlobalConfiguration.sIsOpenAutoLink) nP2pIndex = 0;
        this.nEctx = nEctx;
        this.bIsMultiMode = bIsMultiMode;
        this.bIsOrderSplicing = bIsOrderSplicing;
        this.nCameraMode = nCameraMode;
        this.bDevSpliceDoulChannel = bDevSpliceDoulChannel;
        this.isAudioEnable = this.audioEnabled = isAudioEnable;
        this.playWindow = window;
        this.isPlaying = true;
        loginHandle.isMRMode();
        nStreamType = nVideoStreamNo;
        this.nStreamVsChn = nStreamVsChn;
        this.isP2PStart = isOpenMRWhenInlan;
        videoPlayParams = new VideoPlayParams(window, nChannelId, nVideoStreamNo, isAudioEnable, loginHandle);

        String strMRServer = loginHandle.getStrMRServer();
        // The port defaults to the shared pano relay port unless the handle sets its own server;
        // an empty server name falls back to the one saved for this device.
        int nMRPort = Functions._nCurrentPanoMRPort;
        if (loginHandle.isSetMRServer()) {
            nMRPort = loginHandle.getnMRPort();
        } else if (strMRServer == null || strMRServer.length() == 0) {
            strMRServer = Functions.getSaveMRServerForID(loginHandle.getnDeviceID());
        }
        LogUtils.d("HSMediaPlayer", "startPlay: MR(" + strMRServer + ", " + nMRPort + "), ("
                + Functions.getSaveMRServerForID(loginHandle.getnDeviceID()) + ", " + Functions._nCurrentPanoMRPort + "), ("
                + loginHandle.getStrMRServer() + ", " + loginHandle.getnMRPort() + ")");
        // In LAN the preview log records the LAN IP, otherwise the relay server.
        createPreviewLogInfo(
                loginHandle.getnDeviceID(), loginHandle.isbInLan() ? loginHandle.getStrLanIP() : strMRServer);

        bIsSeeking = true;
        this.nWindowIndex = window;
        this.bIsGetAbilitySuccess = bIsGetAbilitySuccess;
        setDeviceInfo(loginHandle);
        nIPVersion = GlobalDefines.ISIPV6;
        nChannel = nChannelId;
        this.strMRServer = strMRServer;
        this.nMRPort = nMRPort;
        this.nP2pIdx = nP2pIndex;

        LogUtils.d("HSMediaPlayer", "startPlay:  " + loginHandle.getStrDomain() + " " + strMRServer + " " + nMRPort + " " + mCamType + " " + mFixType + " " + mPanoX + " "+ mPanoY+ " "+ mPanoRad);

        // 每次启动递增，过期的异步回调据此被忽略
        final int tid = ++lastTimestamp;
        playTag = "";
        boolean started;
        if (loginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
            protocolType = 2;
            if (loginHandle.isMRMode()) {
                final int[] times = {0};
                // Posts a status-1 message before signalling, which also clears audioTalking.
                jniCallPassMessage(window, -1, 1);
                LogUtils.coutIfEnabled("AI_TEST_EXCHANGE_WAY", loginHandle.getnDeviceID() + "_" + System.currentTimeMillis() + " 交换方式_" + (isOpenMRWhenInlan ? "P2P" : "MQ"));
                // This MQ branch logs failed answers without retrying.
                if (loginHandle.getPver() >= 5 && !isOpenMRWhenInlan) {
                    MqttHelper.getInstance();
                    final int mThreadId = MqttHelper.incrementAndGetmThreadId();
                    MqttHelper.getInstance().putControlThreadMap("live", mThreadId, loginHandle.getnDeviceID());
                    LogUtils.d("HSMediaPlayer", "startPlay: threadId = " + mThreadId);
                    ICallSignalCallback mqServiceListener = new ICallSignalCallback() {
                        @Override
                        public void onCallSignal(int errorCode, CallSignalHttpsResult callSignalHttpsResult) {
                            // Results from an older start or after a stop are ignored.
                            if (tid != lastTimestamp || !isPlaying) {
                                return;
                            }
                            if (errorCode == 256 && callSignalHttpsResult != null && callSignalHttpsResult.getResult() == 256) {
                                strMRDomain = callSignalHttpsResult.getDomain();
                                HSMediaPlayer.this.strMRServer = callSignalHttpsResult.getTRSIP();
                                HSMediaPlayer.this.nMRPort = callSignalHttpsResult.getTRSPort();
                                handle = callSignalHttpsResult.getChannelHandle();
                                token = callSignalHttpsResult.getChannelToken();
                                int resStartPlay = HSMediaLibrary.startPlay(HSMediaPlayer.this);
                                jniCallPassMessage(nWindowIndex, -1, 272);
                                LogUtils.d("HSMediaPlayer", "startPlay-callMqService: threadId=" + mThreadId + ", startPlay ret=" + resStartPlay);
                            } else {
                                LogUtils.e("HSMediaPlayer", "startPlay-callMqService: errCode=" + errorCode + ", window=" + window + ", times=" + times[0]);
                            }
                        }
                    };
                    started = LoginHelper.callMqServiceFromHttpsWithDispatch(
                            GlobalDefines.sAccessToken,
                            loginHandle.getnDeviceID(),
                            mqServiceListener);
                } else {
                    ICallSignalCallback mqListener = new ICallSignalCallback() {
                        @Override
                        public void onCallSignal(int errorCode, CallSignalHttpsResult callSignalHttpsResult) {
                            // Result -277 is logged as offline and 1007 ends quietly; any other
                            // failure goes to doWhenFail.
                            if (errorCode == 256 && callSignalHttpsResult != null) {
                                if (callSignalHttpsResult.getResult() == 256) {
                                    if (tid == lastTimestamp && isPlaying) {
                                        strMRDomain = callSignalHttpsResult.getDomain();
                                        HSMediaPlayer.this.strMRServer = callSignalHttpsResult.getTRSIP();
                                        HSMediaPlayer.this.nMRPort = callSignalHttpsResult.getTRSPort();
                                        handle = callSignalHttpsResult.getChannelHandle();
                                        token = callSignalHttpsResult.getChannelToken();
                                        LogUtils.d("HSMediaPlayer", "startPlay-onCallSignal: domain=" + strMRDomain + ", server=" + HSMediaPlayer.this.strMRServer + ", port=" + HSMediaPlayer.this.nMRPort + ", handle=" + handle);
                                        int resStartPlay = HSMediaLibrary.startPlay(HSMediaPlayer.this);
                                        jniCallPassMessage(nWindowIndex, -1, 272);
                                        LogUtils.d("HSMediaPlayer", "startPlay-onCallSignal: startPlay ret=" + resStartPlay);
                                    }
                                } else if (callSignalHttpsResult.getResult() == -277) {
                                    LogUtils.e("HSMediaPlayer", "startPlay-onCallSignal: dev offline.");
                                } else if (callSignalHttpsResult.getResult() != 1007) {
                                    doWhenFail(callSignalHttpsResult.getResult());
                                }
                            } else {
                                doWhenFail(errorCode);
                            }
                        }

                        public final void doWhenFail(int errorCode) {
                            LogUtils.d("HSMediaPlayer", "startPlay-doWhenFail() called. errCode=" + errorCode + ", tid=" + tid + ", " + lastTimestamp + ", playing=" + isPlaying);
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (tid == lastTimestamp && isPlaying) {
                                // There are at most 20 retries. Once the last retry has itself
                                // failed, onPlayFail fires when a playFailCallback is set.
                                if (times[0] < 20) {
                                    ++times[0];
                                    boolean result;
                                    result = LoginHelper.callSignalFromHttpsAsyncWithDispatch(
                                            GlobalDefines.sAccessToken,
                                            loginHandle.getnDeviceID(),
                                            loginHandle.getModel(),
                                            (byte) 2, this);
                                    if (!result)
                                        LogUtils.e("HSMediaPlayer", "startPlay-callSignal-doWhenFail: success=false");
                                } else {
                                    LogUtils.e("HSMediaPlayer", "startPlay-mqcCallSignal-doWhenFail: success=false");
                                    if (playFailCallback != null) {
                                        playFailCallback.onPlayFail();
                                    }
                                }
                            }
                        }
                    };
                    started = LoginHelper.callSignalFromHttpsAsyncWithDispatch(
                            GlobalDefines.sAccessToken,
                            loginHandle.getnDeviceID(),
                            loginHandle.getModel(),
                            (byte) 2, mqListener);
                }
            } else if (loginHandle.getPver() >= 5 && !isOpenMRWhenInlan) {
                // LAN with protocol version 5 and above exchanges keys over MQ; the native start
                // waits for the publish to complete with 0, and mqErrorStartP2pCallback must be
                // set for the failure path.
                jniCallPassMessage(window, -1, 1);
                uuid = UUID.randomUUID().toString();
                byte[] bytes = ED25519Utils.getPKeyByte();
                pKeyByte = Base64.encodeToString(GlobalDefines.sha256(bytes), Base64.NO_WRAP).getBytes();
                sKeyByte = ED25519Utils.getSeedByte();
                MqttHelper.getInstance();
                int mThreadId = MqttHelper.incrementAndGetmThreadId();
                MqttHelper.getInstance().putControlThreadMap("live", mThreadId, loginHandle.getnDeviceID());
                MqttHelper.getInstance().putMqttCallInterfaceMap(new MqttCallInterface() {
                    @Override
                    public void CallComplete(int ret) {
                        LogUtils.d("HSMediaPlayer", "startPlay-LAN-MQ-CallComplete() called with: success = [" + ret + "] " + isPlaying + " " + tid + " " + lastTimestamp);
                        if (tid == lastTimestamp && isPlaying) {
                            if (ret == 0) {
                                AiTestReporter.report(new StringBuilder().append(loginHandle.getnDeviceID()).append("_"), " 发布成功", "AI_TEST_MQ_REQ_END");
                                int resStartPlay = HSMediaLibrary.startPlay(HSMediaPlayer.this);
                                jniCallPassMessage(nWindowIndex, -1, 272);
                                LogUtils.d("HSMediaPlayer", "startPlay-onCallSignal: startPlay ret=" + resStartPlay);
                            } else {
                                LogUtils.coutIfEnabled("AI_TEST_MQ_REQ_FAIL", loginHandle.getnDeviceID() + "_" + System.currentTimeMillis() + " 发布失败:" + ret);
                                LogUtils.e("HSMediaPlayer", "startPlay-LAN-MQ-CallComplete: ret=" + ret);
                                mqErrorStartP2pCallback.onMqErrorStartP2p(window, 2, loginHandle.getnDeviceID());
                            }
                        }
                    }
                }, mThreadId);
                MqttHelper.getInstance().mqExchangePublish(loginHandle.getnDeviceID(), uuid, null, mThreadId, "live").start();
                started = true;
            } else {
                // Direct start for newer platforms outside these cases.
                started = HSMediaLibrary.startPlay(this) == 1;
                jniCallPassMessage(nWindowIndex, -1, 272);
            }
        } else {
            // Older platforms record the network type for version 2 and above and start native
            // playback at once.
            if (loginHandle.getVersion() >= 2) {
                ConnectNetworkInfo connectNetworkInfo = Functions.getConnectNetworkInfo(context != null ? context : mContext);
                mNetworkType = connectNetworkInfo.getNetworkDetail(connectNetworkInfo);
                protocolType = 0;
            } else
                protocolType = 0;
            int resStartPlay = HSMediaLibrary.startPlay(this);
            jniCallPassMessage(nWindowIndex, -1, 272);
            clearAudioCache();
            LogUtils.d("HSMediaPlayer", "startPlay: res = " + resStartPlay);
            started = resStartPlay == 1;
        }
        // The old audio thread and recorder are stopped whether or not the start succeeded.
        synchronized (audioThreadLock) {
            if (audioPlayerThread != null) {
                audioPlayerThread.setStat(-1);
                audioPlayerThread = null;
            }
        }
        synchronized (recorderLock) {
            if (microphoneRecorder != null) {
                microphoneRecorder.StopRecord();
                microphoneRecorder.release();
            }
        }

        // The recorder is initialised and its loop started, but recording waits for StartRecord.
        if (started) {
            if (audioProcess != null) {
                audioProcess.start();
            }

            try {
                synchronized (audioThreadLock) {
                    audioPlayerThread = new AudioPlayerThread(!aecEnabled, 8000);
                    audioPlayerThread.setStat(1);
                    audioPlayerThread.setNeedSpeed(false);
                    audioPlayerThread.start();
                }
            } catch (Exception ignored) {
            }

            try {
                audioSampleRate = 8000;
                synchronized (recorderLock) {
                    microphoneRecorder = new MicrophoneRecorder(8000);
                    microphoneRecorder.init();
                    microphoneRecorder.start();
                }
            } catch (Exception ignored) {
            }
        }

        return started;
    }

    /**
     * Forwards with isP2PStart false, so nChannelId becomes the camera mode, isFastPlay the splice
     * flag, nStreamType the P2P index and nCameraMode the stream channel.
     */
    @Deprecated
    public boolean StartPlayBackSegment(int window, LoginHandle loginHandle, RecSegment recSegment, NVTime startTime,
                                        boolean isAudioEnable, int nChannelId, boolean isFastPlay, float playSpeed,
                                        int nStreamType, int nCameraMode) {
        return StartPlayBackSegment(window, loginHandle, recSegment, startTime, isAudioEnable, nChannelId, isFastPlay,
                playSpeed, nStreamType, nCameraMode, false);
    }

    /**
     * Playback session counter for nextSessionId type 2; StartPlayBackSegment callbacks also read
     * it directly.
     */
    public int nAudioBitWidth = 0;
    public ByteBuffer rgbBuffer = null;

    // Returns the session counter for type 1 (live) or 2 (playback), bumping it first when update is set.
    public final int nextSessionId(int mediaType, boolean update) {
        int sessionId = 0;
        if (mediaType == 1) {
            if (update) {
                lastTimestamp = (lastTimestamp + 1);
            }
            sessionId = lastTimestamp;
        } else if (mediaType == 2) {
            if (update) {
                nAudioBitWidth = (nAudioBitWidth + 1);
            }
            sessionId = nAudioBitWidth;
        }
        return sessionId;
    }

    public boolean setPTZAction(int actionCode, boolean bUp, boolean bDown, boolean bLeft, boolean bRight, int ptzSpeed) {
        if (playWindow < 0 || playWindow > 3)
            return false;
        return HSMediaLibrary.setPTZParam(this, actionCode, false, 0, false, 0, bUp, bDown, bLeft, bRight, ptzSpeed);
    }
    public boolean changeStream(int nStreamType, int vsChn) {
        LogUtils.d(TAG, "changeStream() called with: stream = [" + nStreamType + "], vsChn = [" + vsChn + "]");
        if (videoPlayParams != null && videoPlayParams.nStreamType != nStreamType) {
            videoPlayParams.nStreamType = nStreamType;
        }
        return HSMediaLibrary.changeStream(playWindow, nStreamType, vsChn);
    }
    /**
     * Points the plane buffers at the shared static buffers of this window; any index outside 0 to
     * 3 also resets playWindow, nWindowIndex and channelNumber to 0.
     */
    public final void selectPlaneBuffers() {
        switch (playWindow) {
            case 0:
                yPlaneBuffer = Defines.y0;
                uPlaneBuffer = Defines.u0;
                vPlaneBuffer = Defines.v0;
                break;
            case 1:
                yPlaneBuffer = Defines.y1;
                uPlaneBuffer = Defines.u1;
                vPlaneBuffer = Defines.v1;
                break;
            case 2:
                yPlaneBuffer = Defines.y2;
                uPlaneBuffer = Defines.u2;
                vPlaneBuffer = Defines.v2;
                break;
            case 3:
                yPlaneBuffer = Defines.y3;
                uPlaneBuffer = Defines.u3;
                vPlaneBuffer = Defines.v3;
                break;
            default:
                channelNumber = 0;
                playWindow = 0;
                nWindowIndex = 0;
                yPlaneBuffer = Defines.y0;
                uPlaneBuffer = Defines.u0;
                vPlaneBuffer = Defines.v0;
                break;
        }
    }

    /**
     * Takes the window from the argument before drawing; otherwise behaves like the eight-argument
     * setRGBImage.
     */
    public void   setRGBImage(int playWindowIndex, byte[] rgb, int width,   int height, int  data2, int draw, int drawp1, int drawp2, int draw1){
        if (fisheyeView!=null) {
            playWindow = playWindowIndex;
            nWindowIndex = playWindowIndex;
            fisheyeView.setMode(draw);
            if (draw!=13) {
                if (data2 == 1)
                    fisheyeView.setImageParam(playWindow,1,drawp1,drawp2,draw1);
                else if (data2==2)
                    fisheyeView.setImageParam(playWindow,0,drawp1,drawp2,draw1);
            }
            LogUtils.w("HSMediaPlayer", "ClearFace setYUVImage: " + clearFaceFlag);
            fisheyeView.setYUVImage(playWindow, rgb, width, height,0, mCamType);
            clearFaceFlag = true;
            LogUtils.w("HSMediaPlayer", "ClearFace setYUVImage s: " + clearFaceFlag);
        }
    }

    /**
     * Display takes precedence: display gives action 1000, send alone 1001, neither 0; windows
     * outside 0 to 3 return false.
     */
    public boolean SendZoomAction(boolean bIsDisplay, boolean bIsSend, int  control) {
        int nAction = 0;
        if (playWindow < 0 || playWindow > 3) {
            LogUtils.i("ZoomTest", "return false，mPlayWindowIndex:" + playWindow);
            return false;
        }
        if (bIsDisplay) {
            nAction = 1000;
        } else if (bIsSend) {
            nAction = 1001;
        }
        LogUtils.i("ZoomTest", "mPlayWindowIndex:" + playWindow );
        return HSMediaLibrary.setZoomParam(this,nAction, control,bIsDisplay,bIsSend);

    }

    /**
     * Main segment start. It rejects null handle, segment or time, stops a running session, takes
     * a new playback session number and marks segment mode. Newer platforms start from nFileSource
     * 6 with the requested time, either directly or after MQ or HTTPS signalling (true then means
     * the request was sent). Older platforms use the saved relay server and nFileSource 2, and the
     * audio thread is restarted at 8000 Hz on success.
     */
    @Deprecated
    public    boolean StartPlayBackSegment(int playWindowIndex, LoginHandle loginHandle, RecSegment recSegment, NVTime nvTime, boolean playback, int cameraMode, boolean dvsCloth, float speed, int p2pIndex, int streamVSChn, boolean isP2PStart){
        if ((loginHandle==null)||(recSegment==null)||(nvTime==null))
        {
            return false;
        }
        if ( isPlaying) {
            stopPlayBack();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
            }
        }
        boolean bResult = false;
        int realP2pIdx = p2pIndex;
        if (!GlobalConfiguration.sIsOpenAutoLink) {
            realP2pIdx = 0;
        }
        playbackState = 1;
        nCameraMode = cameraMode;
        bDevSpliceDoulChannel = dvsCloth;
        playSpeed = speed;
        audioEnabled = playback;
        isAudioEnable = playback;
        playWindow = playWindowIndex;
        isPlaying = true;
        nP2pIdx = realP2pIdx;
        this.loginHandle = loginHandle;
        mCamType = loginHandle.getCamType();
        mPanoX = loginHandle.getPanoX();
        mPanoY = loginHandle.getPanoY();
        mPanoRad = loginHandle.getPanoRad();
        if (recordVideoInfo == null) {
            recordVideoInfo = new RecordVideoInfo();
        }
        recordVideoInfo.setRecSegment(recSegment);
        nWindowIndex = playWindowIndex;
        HSRecFileInfo hsRecFileInfo;
        HSRecFileInfo hsRecFileInfo2;
        setDeviceInfo(loginHandle);
        nStreamVsChn = streamVSChn;
        bIsP2PStart = isP2PStart;
        final int sessionId = nextSessionId(2, true);
        playTag = "";
        final int winIndex = playWindowIndex;
        if (loginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
            protocolType = 2;
            recordVideoInfo.nFileSource = 6;
            // The request carries the seek date, time, lPlayTime and speed; a null result from
            // createFrom is passed on unchanged.
            hsRecFileInfo = HSRecFileInfo.createFrom(recordVideoInfo);
            if (hsRecFileInfo != null) {
                hsRecFileInfo.uYear = nvTime.getuYear();
                hsRecFileInfo.uMonth = nvTime.getuMonth();
                hsRecFileInfo.uDay = nvTime.getuDay();
                hsRecFileInfo.uStartHour = nvTime.getuHour();
                hsRecFileInfo.uStartMin = nvTime.getuMin();
                hsRecFileInfo.uStartSec = nvTime.getuSec();
                hsRecFileInfo.lPlayTime = nvTime.getlTime();
                hsRecFileInfo.speed = speed;
            }
            // Protocol version 5 without P2P uses MQ: via the relay when in MR mode, otherwise a
            // LAN key exchange.
            if (loginHandle.getPver() >= 5 && !isP2PStart) {//MR-MQ
                if (loginHandle.isMRMode()) {
                    jniCallPassMessage(playWindowIndex, -1, 1);

                    final int[] retryCount = {0};
                    int threadId = MqttHelper.getInstance().incrementAndGetmThreadId();
                    MqttHelper.getInstance().putControlThreadMap("playback", threadId, loginHandle.getnDeviceID());
                    ICallSignalCallback callback = new ICallSignalCallback() {
                        @Override
                        public void onCallSignal(int result, CallSignalHttpsResult callSignalHttpsResult) {
                            if (result == 256 && callSignalHttpsResult != null) {
                                if (callSignalHttpsResult.getResult() == 256) {
                                    // Comparing against nAudioBitWidth equals nextSessionId(2,
                                    // false), so a later stop or start discards this answer.
                                    if (isPlaying && sessionId == nAudioBitWidth) {
                                        strMRDomain = callSignalHttpsResult.getDomain();
                                        strMRServer = callSignalHttpsResult.getTRSIP();
                                        nMRPort = callSignalHttpsResult.getTRSPort();
                                        handle = callSignalHttpsResult.getChannelHandle();
                                        token = callSignalHttpsResult.getChannelToken();
                                        int res = HSMediaLibrary.startPlayback(HSMediaPlayer.this, hsRecFileInfo);
                                        LogUtils.d(TAG, ErrorMessageFormatter.format(res, "StartPlayBackSegment-onCallSignal: startPlayback MR res="));
                                    }
                                } else if (callSignalHttpsResult.getResult() != -277 && callSignalHttpsResult.getResult() != 1007) {
                                    doWhenFail(callSignalHttpsResult.getResult());
                                }
                            } else {
                                doWhenFail(result);
                            }
                        }

                        private void doWhenFail(int errCode) {
                            LogUtils.d(TAG, MessageBuilder.begin("StartPlayBackSegment-doWhenFail() called. errCode=", errCode, ", tid=")
                                    .append(sessionId)
                                    .append(", ")
                                    .append(nAudioBitWidth)
                                    .append(", playing=")
                                    .append(isPlaying)
                                    .toString());
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Retries go on up to 20 times while playing and the session is
                            // unchanged, each after a 100 ms pause.
                            if (isPlaying && sessionId == nAudioBitWidth && retryCount[0] < 20) {
                                retryCount[0] = retryCount[0]+1;
                                boolean ret = LoginHelper.callMqServiceFromHttpsWithDispatch(GlobalDefines.sAccessToken, loginHandle.getnDeviceID(), this);
                                if (!ret) {
                                    LogUtils.e(TAG, "StartPlayBackSegment-doWhenFail: call signal fail!");
                                }
                            }
                        }
                    };
                    bResult = LoginHelper.callMqServiceFromHttpsWithDispatch(GlobalDefines.sAccessToken, loginHandle.getnDeviceID(), callback);
                } else {
                    uuid = UUID.randomUUID().toString();
                    pKeyByte = Base64.encodeToString(GlobalDefines.sha256(ED25519Utils.getPKeyByte()), 2).getBytes();
                    sKeyByte = ED25519Utils.getSeedByte();
                    int threadId = MqttHelper.getInstance().incrementAndGetmThreadId();
                    MqttHelper.getInstance().putControlThreadMap("playback", threadId, loginHandle.getnDeviceID());
                    MqttCallInterface mqttCallDelegate = new MqttCallInterface() {
                        @Override
                        public void CallComplete(int ret) {
                            if (sessionId == nAudioBitWidth && isPlaying) {
                                if (ret == 0) {
                                    AiTestReporter.report(new StringBuilder().append(loginHandle.getnDeviceID()).append("_"), " 发布成功", "AI_TEST_MQ_REQ_END");
                                    int res = HSMediaLibrary.startPlayback(HSMediaPlayer.this, hsRecFileInfo);
                                    jniCallPassMessage(nWindowIndex, -1, 272);
                                    LogUtils.d(TAG, "StartPlayBackSegment-LAN-onCallSignal: startPlay ret=" + res);
                                } else {
                                    LogUtils.coutIfEnabled("AI_TEST_MQ_REQ_FAIL", loginHandle.getnDeviceID() + "_" + System.currentTimeMillis() + " 发布失败:" + ret);
                                    // mqErrorStartP2pCallback must be set, since it is called
                                    // without a null check.
                                    mqErrorStartP2pCallback.onMqErrorStartP2p(winIndex, 2, loginHandle.getnDeviceID());
                                    LogUtils.e(TAG, "StartPlayBackSegment-LAN-MQ-CallComplete: ret=" + ret);
                                }

                            }
                        }
                    };
                    MqttHelper.getInstance().putMqttCallInterfaceMap(mqttCallDelegate, threadId);
                    MqttHelper.getInstance().mqExchangePublish(loginHandle.getnDeviceID(), uuid, null, threadId, "playback").start();
                    bResult = true;
                }
            } else if (loginHandle.isMRMode()) {//MR-HTTP
                jniCallPassMessage(playWindowIndex, -1, 1);

                final int[] retryCount = {0};
                ICallSignalCallback callback = new ICallSignalCallback() {
                    @Override
                    public void onCallSignal(int result, CallSignalHttpsResult callSignalHttpsResult) {
                        if (result == 256 && callSignalHttpsResult != null) {
                            if (callSignalHttpsResult.getResult() == 256) {
                                if (isPlaying && sessionId == nAudioBitWidth) {
                                    strMRDomain = callSignalHttpsResult.getDomain();
                                    strMRServer = callSignalHttpsResult.getTRSIP();
                                    nMRPort = callSignalHttpsResult.getTRSPort();
                                    handle = callSignalHttpsResult.getChannelHandle();
                                    token = callSignalHttpsResult.getChannelToken();
                                    LogUtils.d(TAG, ErrorMessageFormatter.format(HSMediaLibrary.startPlayback(HSMediaPlayer.this, hsRecFileInfo), "StartPlayBackSegment-onCallSignal: startPlayback MR res="));
                                }
                            } else if (callSignalHttpsResult.getResult() != -277 && callSignalHttpsResult.getResult() != 1007) {
                                doWhenFail(callSignalHttpsResult.getResult());
                            }
                        } else {
                            doWhenFail(result);
                        }
                    }

                    public final void doWhenFail(int errCode) {
                        LogUtils.d(TAG, MessageBuilder.begin("StartPlayBackSegment-doWhenFail() called. errCode=", errCode, ", tid=").append(sessionId).append(", ").append(nAudioBitWidth).append(", playing=").append(isPlaying).toString());
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }
                        if (isPlaying && sessionId == nAudioBitWidth && retryCount[0] < 20) {
                            retryCount[0] = retryCount[0]+1;
                            // Call type 4 is used for playback signalling.
                            boolean ret = LoginHelper.callSignalFromHttpsAsyncWithDispatch(GlobalDefines.sAccessToken, loginHandle.getnDeviceID(), loginHandle.getModel(), (byte) 4, this);
                            if (!ret) {
                                LogUtils.e(TAG, "StartPlayBackSegment-doWhenFail: call signal fail!");
                            }
                        }
                    }
                };
                bResult = LoginHelper.callSignalFromHttpsAsyncWithDispatch(GlobalDefines.sAccessToken, loginHandle.getnDeviceID(), loginHandle.getModel(), (byte) 4, callback);
            } else {
                int res = HSMediaLibrary.startPlayback(this, hsRecFileInfo);
                LogUtils.d(TAG, ErrorMessageFormatter.format(res, "StartPlayBackSegment: startPlayback res="));
                if (res == 1) {
                    bResult = true;
                }
            }
        } else {
            if (playWindow >= 0) {
                strMRServer = Functions.getSaveMRServerForID(loginHandle.getnDeviceID());
                nMRPort = Functions.getSaveMRPortForID(loginHandle.getnDeviceID());
                protocolType = 0;
            }
            // Older platforms get the date, time and speed but no lPlayTime; a null request yields
            // false.
            recordVideoInfo.nFileSource = 2;
            hsRecFileInfo2 = HSRecFileInfo.createFrom(recordVideoInfo);
            if (hsRecFileInfo2 != null) {
                hsRecFileInfo2.uYear = nvTime.getuYear();
                hsRecFileInfo2.uMonth = nvTime.getuMonth();
                hsRecFileInfo2.uDay = nvTime.getuDay();
                hsRecFileInfo2.uStartHour = nvTime.getuHour();
                hsRecFileInfo2.uStartMin = nvTime.getuMin();
                hsRecFileInfo2.uStartSec = nvTime.getuSec();
                hsRecFileInfo2.speed = speed;
                int res = HSMediaLibrary.startPlayback(this, hsRecFileInfo2);
                if (res == 1) {
                    bResult = true;
                }
            }
        }
        synchronized (audioThreadLock) {
            if (audioPlayerThread != null) {
                audioPlayerThread.setStat(-1);
                audioPlayerThread = null;
            }
            if (bResult) {
                try {
                    LogUtils.i(TAG, "StartPlayBackSegment: AudioPlayerThread");
                    audioPlayerThread = new AudioPlayerThread(!aecEnabled, 8000);
                    audioPlayerThread.setStat(1);
                    audioPlayerThread.start();
                } catch (Exception e4) {
                }
            }
        }
        LogUtils.i(TAG, BooleanFormatter.format("StartPlayBackSegment: bResult = ", bResult));
        return bResult;


    }

    public boolean ContinueNextSegment(int playWindowIndex, LoginHandle loginHandle, RecSegment recSegment, NVTime nvTime) {
        return ContinueNextSegment(playWindowIndex, loginHandle, recSegment, nvTime, 1.0f);
    }
    /**
     * Like Seek2TimeSegment with nFileSource 6, but it also stores playSpeed and leaves the audio
     * buffers untouched.
     */
    public boolean ContinueNextSegment(int playWindowIndex, LoginHandle loginHandle, RecSegment recSegment, NVTime nvTime, float speed) {
        if (recSegment == null || nvTime == null) {
            return false;
        }
        if (recordVideoInfo == null) {
            recordVideoInfo = new RecordVideoInfo();
        }
        recordVideoInfo.setRecSegment(recSegment);
        playSpeed = speed;
        recordVideoInfo.nFileSource = 6;
        HSRecFileInfo hsRecFileInfo = HSRecFileInfo.createFrom(recordVideoInfo);
        if (hsRecFileInfo != null) {
            hsRecFileInfo.uYear = nvTime.getuYear();
            hsRecFileInfo.uMonth = nvTime.getuMonth();
            hsRecFileInfo.uDay = nvTime.getuDay();
            hsRecFileInfo.uStartHour = nvTime.getuHour();
            hsRecFileInfo.uStartMin = nvTime.getuMin();
            hsRecFileInfo.uStartSec = nvTime.getuSec();
            hsRecFileInfo.lPlayTime = nvTime.getlTime();
            hsRecFileInfo.speed = speed;
        }
        return HSMediaLibrary.continueNextSegmentIndex(this, hsRecFileInfo);
    }
    public void setnServerID(int nServerID) {

    }

    public void ClearRenderWithFace()
    {

    }
    public void captureScreenAndSave(int Zoom,int ZoomStep,String strSaveDir,String strFileName)
    {

    }
    /**
     * Static canceller that AudioPlayerThread applies to played frames when aecEnabled2 and
     * audioDisabled are both set; MicrophoneRecorder.init creates it for the current rate.
     */
    public static EchoCanceller auxEchoCanceller;
    public boolean recordToFile = false;
    /**
     * Collects microphone frames until a full 1010-byte chunk is available to send or encode.
     */
    public final BufferPool secondaryBuffer;

    public void onOreintationChange(int screenOrientation) {

    }
    public int nAudioPkCnt = 0;
    public void DisableRender()
    {


    }
    public  void EnableRender()
    {

    }

    /**
     * Starts UCloud playback from a play info. Type 2 resumed from pause keeps the session and
     * surface; other calls stop the running session and wait 200 ms. Type 2 forces file ID 0 and
     * speed 1, other types zero the random number and pass time, and these changes are written
     * back into the caller's playInfo.
     */
    public boolean startPlayUCloudRecFile(final UCloudPlayInfo playInfo) {
        if(null == playInfo || playInfo.getPlayWnd() < 0)
        {
            return false;
        }
        int type = playInfo.getPlayType();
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
        // A globally assigned UCloud server replaces the one in the play info.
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
        isAudioEnable = audioEnabled;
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
        if(type == 2){
            randNum = playInfo.getRandNum();
            passTime = playInfo.getPassTime();
            fileId = 0;
            speed = 1.f;
        }

        clearAudioCache();
        StringBuilder builder = new StringBuilder("startPlayUCloudRecFile: info = ");
        // The access token is logged only as *** or null.
        LogUtils.i(TAG, DeviceStatusLogFormatter.appendValues(nServerPort, fileId, " ", " ",
                DeviceStatusLogFormatter.appendValues(channelNumber, nAccountID, " ", " ", builder)
                        .append(strToken != null ? "***" : "null").append(" ").append(deviceID)
                        .append(" ").append(channel).append(" ").append(strMRServerTmp).append(" "))
                .append(playTimeStamp).append(" ").append(h264HwDecode).append(" ").append(h265HwDecode)
                .append(" ").append(type).append(" ").append(randNum).append(" ").append(passTime)
                .append(" ").append(speed).toString());
        if(type == 2){
            playInfo.setFileId(0);
            playInfo.setSpeed(1);
        }else{
            playInfo.setRandNum(0);
            playInfo.setPassTime(0);
        }
        // A non-empty session key selects protocol 1, which a slice list then raises to 2.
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
                        long endTime = playInfo.getSliceInfoList().get(playInfo.getSliceInfoList().size() - 1).getEnd_time();
                        int recLen = (int) ((endTime - playInfo.getSliceInfoList().get
                                (0).getStart_time()) / 1000);
                        int sec8 = (int) playInfo.getPlayTimestamp() - recLen;
                        int zone = playInfo.getTimeZoneOffset();
                        // Same start arithmetic as setSeekPlayUCloudRecFile: seconds to
                        // milliseconds, plus eight hours, minus the zone offset and the DST hours.
                        long playTimestamp = ((long) sec8) * 1000 + 8 * 60 * 60 * 1000L - zone - playInfo.getDst() * 60 * 60 * 1000L;

                        LogUtils.d(TAG, "startPlayUCloudRecFile-run: playTimestamp=" + playTimestamp + ", zone=" + zone + ", dst=" + playInfo.getDst() + ", recLen=" + recLen + ", sec8=" + sec8);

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
        boolean bSuccess = startPlayback == 1;
        synchronized (audioThreadLock) {
            if(audioPlayerThread != null) {
                audioPlayerThread.setStat(-1);
                audioPlayerThread = null;
            }
            if (bSuccess) {
                try {
                    audioPlayerThread = new AudioPlayerThread(!aecEnabled, 8000);
                    // PLAYER_STATE_RECORDING is 1, the same state the other start paths set.
                    audioPlayerThread.setStat(AudioPlayerThread.PLAYER_STATE_RECORDING);
                    audioPlayerThread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return bSuccess;
    }

    /**
     * Sets aecEnabled (not useAudioProcess) and stores the context in context, leaving mContext
     * null; the buffers and audioManager are set up as in the other constructors.
     */
    public HSMediaPlayer(Context context, int playerIndex, int channelNumber, boolean aecEnabled) {
        this.channelNumber = channelNumber;
        this.context = context;
        this.aecEnabled = aecEnabled;
        if (aecEnabled) {
            audioProcess = new AudioProcess();
            audioProcess.init(8000, 1, 0, context, 5000);
        }
        audioRenderer = new BufferPool(409600);
        captureBuffer = new BufferPool(102400);
        secondaryBuffer = new BufferPool(51200);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public HSMediaPlayer(Context context, int playerIndex, int channelNumber) {
        this(context, playerIndex, channelNumber, false);
    }

    /**
     * recordToFile makes the recorder loops encode captured audio to ADPCM and append it to a file
     * instead of sending it.
     */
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

    public int bitrate = 0;
    public int frameRate = 0;
    /**
     * Name of the file under GlobalConfiguration.sRecordFileDir that the recorder loops append to.
     */
    public String recordFileName = "";

    public Boolean released = Boolean.FALSE;

    public final int inSampleRate = 8000;
    public final int channelCount = 1;
    public final int initTimeout = 5000;

    /**
     * Drains audioRenderer in 10 ms frames into the AudioTrack or AudioProcess while playState is
     * 1, using tempo speed-up when the backlog grows; setStat(-1) ends the loop after the current
     * frame and the track is then stopped and released.
     */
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

        /**
         * bufferSize = rate / 100 * 2 bytes, so 8000 Hz gives 160 bytes (80 samples, 10 ms) and
         * 16000 gives 320; speedRatio is bytes per millisecond, 16 at 8000 Hz. An AudioTrack is
         * built only when notInitAEC is true: stream 3 (STREAM_MUSIC), or voice call when
         * aecEnabled2 and audioDisabled are both set, mono 16-bit streaming with four times the
         * minimum buffer.
         */
        public AudioPlayerThread(boolean notInitAEC, int sampleRate) {
            // return value is not used
            AudioTrack.getMinBufferSize(8000, 4, 2);
            LogUtils.d(TAG, "AudioPlayerThread() called with: notInitAEC = [" + notInitAEC + "], freq = [" + sampleRate + "]");
            this.sampleRate = sampleRate;
            writeOffset = 0;
            int offset = AudioTrack.getMinBufferSize(sampleRate, 4, 2);
            bufferSize = sampleRate / 100 * 16 / 8;
            pcmData = new byte[bufferSize];
            inSamples = new short[bufferSize / 2];
            outSamples = new short[bufferSize / 2];
            speedRatio = (float) 16 / 8 * ((float) (sampleRate) / 1000 * 1);
            if (notInitAEC)
                try {
                    int n = 3;
                    if (aecEnabled2 && audioDisabled) {
                        n = AudioManager.STREAM_VOICE_CALL;
                    }
                    LogUtils.d(TAG, "AudioPlayerThread: init streamType=" + n);
                    // A constructor exception leaves audioTrack null, and writes in run then fail
                    // into the catch.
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
            // State 0 is AudioTrack.STATE_UNINITIALIZED.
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
            // With aecEnabled playback goes through audioProcess, so the track is neither started
            // nor stopped.
            if (!aecEnabled)
                if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                    audioTrack.play();
                }

            boolean speedUpFlag = false;
            // set while sound touch may still hold samples to play out
            boolean flushFlag = false;
            JNISoundTouch jniSoundTouch = null;
            if (needSpeed) {
                jniSoundTouch = new JNISoundTouch();
                jniSoundTouch.setSampleRate(sampleRate);
                jniSoundTouch.setChannels(1);
                jniSoundTouch.setTempoChange(0);
            }

            while (playState == PLAYER_STATE_RECORDING) {
                int audioBufferSize;
                synchronized (audioRenderer) {
                    audioBufferSize = audioRenderer.writeIndex - audioRenderer.readIndex;
                }
                float timeMs = 0;
                // Speed-up uses hysteresis: above 1000 ms of backlog tempo rises by 40, below 150
                // ms it returns to 0. At 8000 Hz, 17600 buffered bytes are 1100 ms and start
                // speed-up, and 2000 bytes are 125 ms and end it.
                if (jniSoundTouch != null) {
                    if (audioBufferSize > 0 && audioDataType > 0) {
                        timeMs = (float) audioBufferSize / speedRatio;
                    }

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
                // Waits 50 ms at a time until a full frame is buffered.
                if (audioBufferSize < pcmData.length) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                // The frame is taken even when output is paused, so paused audio is discarded
                // rather than building up.
                audioRenderer.read(pcmData, pcmData.length);
                if (audioState == 12 && audioEnabled) {
                    // Played frames go through the auxiliary canceller before output when both
                    // flags are set.
                    if (aecEnabled2 && audioDisabled) {
                        byte[] buffer = pcmData;
                        int len = buffer.length;
                        if (auxEchoCanceller != null) {
                            ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(this.inSamples);
                            auxEchoCanceller.process(this.inSamples, this.outSamples);
                            ByteBuffer.wrap(pcmData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(this.outSamples);
                        }
                    }

                    if (playState == PLAYER_STATE_RECORDING) {
                        // Plain output when neither speeding up nor draining, or when no sound
                        // touch processor exists.
                        if (((!speedUpFlag && !flushFlag) || jniSoundTouch == null)) {
                            writeOffset = 0;
                            // A copy of each played frame becomes the reference the recorder
                            // cancels against.
                            if (aecEnabled2 && echoCancellerMain != null) {
                                captureBuffer.write(pcmData, pcmData.length);
                            }

                            // Partial writes are continued until the whole frame is written; a
                            // negative count or exception abandons the rest of the frame.
                            while (playState == PLAYER_STATE_RECORDING) {
                                int n;
                                try {
                                    if (!aecEnabled) {
                                        n = audioTrack.write(pcmData,
                                                writeOffset, bufferSize - writeOffset);
                                    } else {
                                        n = audioProcess.write(pcmData,
                                                writeOffset, bufferSize - writeOffset);
                                    }
                                    if (n < 0) {
                                        break;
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
                            // Speed-up path: frames go through sound touch, and after speed-up
                            // ends the next frame still passes through once so buffered samples
                            // are played out.
                            ByteBuffer.wrap(pcmData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(this.inSamples);
                            if (speedUpFlag) {
                                flushFlag = true;
                            } else {
                                LogUtils.d(TAG, "AudioPlayerThread: start audio flush");
                            }
                            jniSoundTouch.putSamples(this.inSamples, this.inSamples.length);
                            short[] data = null;
                            while (playState == PLAYER_STATE_RECORDING && (data = jniSoundTouch.receiveSamples()) != null && data.length > 0) {
                                LogUtils.i(TAG, "AudioPlayerThread: sound touch data length " + data.length);

                                if (aecEnabled2 && echoCancellerMain != null && audioDisabled) {
                                    captureBuffer.writeShorts(data, data.length);
                                }

                                writeOffset = 0;

                                while (playState == PLAYER_STATE_RECORDING) {
                                    int n;
                                    try {
                                        n = audioTrack.write(data,
                                                writeOffset, data.length - writeOffset);
                                        if (n < 0) {
                                            break;
                                        }

                                        writeOffset += n;
                                    } catch (Exception e) {
                                        break;
                                    }

                                    if (writeOffset >= data.length) {
                                        break;
                                    }
                                }
                                // Cleared only after at least one processed chunk has been
                                // written.
                                flushFlag = false;
                            }
                        }
                    }
                }

            }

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
    /**
     * Static countdown used by MicrophoneRecorder2 to hold back the microphone while the far end
     * is active; -1 arms it to 150 on activity, positive values count down.
     */
    public static long lPlayerIndex;

    /**
     * Captures microphone audio on its own HandlerThread: init sizes frames and sets up the shared
     * cancellers, start launches recordLoop, StartRecord and StopRecord switch capture, and
     * release ends the loop and quits the thread.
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
         * Records the audio mode at creation; init uses it to choose the capture source and decide
         * whether echo handling is active.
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

        /**
         * Lets the static recordLoop reach the owning player's fields and buffers.
         */
        private HSMediaPlayer player() {
            return HSMediaPlayer.this;
        }

        /**
         * Runs once per recorder. At 8000 Hz the frame is 160 bytes and each short array holds 80
         * samples; rawFrame is always 1010 bytes. aecType 2 or 4 gives echo type 2, 3 or 5 gives
         * 4, and other types keep the current value. The AudioRecord uses VOICE_COMMUNICATION in
         * call mode and MIC otherwise, with three times the minimum buffer, and is built only
         * without aecEnabled.
         */
        public void init() {
            int audioSource;
            int minBufferSize;
            if (!initialized) {
                rawFrame = new byte[1010];
                primaryFrame = new byte[(sampleRate / 100) * 16 / 8];
                primaryShorts = new short[(sampleRate / 100) * 16 / 8  /2];
                refShorts = new short[(sampleRate / 100) * 16 / 8 / 2];
                outputShorts = new short[(sampleRate / 100) * 16 / 8  / 2];
                playbackBytes = new byte[(sampleRate / 100) * 16 / 8];
                if (aecType == 2 || aecType == 4) {
                    webrtcType = 2;
                } else if (aecType == 3 || aecType == 5) {
                    webrtcType = 4;
                }

                // A shared main canceller that fails this match check is dropped and, when
                // webrtcType is above 0, rebuilt for this recorder.
                if (echoCancellerMain != null) {
                    if (echoCancellerMain.b != sampleRate || echoCancellerMain.c != webrtcType) {
                        echoCancellerMain = null;
                    }
                }
                if (echoCancellerMain == null && webrtcType > 0) {
                    echoCancellerMain = new EchoCanceller(webrtcType, sampleRate, 100);
                }
                if (auxEchoCanceller != null && auxEchoCanceller.b != sampleRate) {
                    auxEchoCanceller = null;
                }
                if (auxEchoCanceller == null) {
                    auxEchoCanceller = new EchoCanceller(24, sampleRate, 0);
                }
                // Used only to choose which echo message recordLoop logs.
                aecActive = echoCancellerMain != null || audioMode == AudioManager.MODE_IN_COMMUNICATION;
                if (!aecEnabled) {
                    minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    audioSource = audioMode == AudioManager.MODE_IN_COMMUNICATION ? MediaRecorder.AudioSource.VOICE_COMMUNICATION : MediaRecorder.AudioSource.MIC;
                    LogUtils.d("HSMediaPlayer", ErrorMessageFormatter.format(audioSource, "MicrophoneRecorder: init, audioSource="));
                    audioRecord = new AudioRecord(audioSource, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 3);
                }
                running = true;
                initialized = true;
            }
        }

        /**
         * Creates the thread only once per recorder; the posted loop occupies that thread until
         * running becomes false.
         */
        public void start() {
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
         * Loops while running: it idles 50 ms when not recording, otherwise reads one frame and
         * sends or files it. With a main canceller it reads 10 ms frames, cancels echo against
         * captureBuffer when enabled and regroups them into 1010-byte chunks; at 8000 Hz seven
         * 160-byte frames give the first chunk with 110 bytes left over. Without one it reads
         * 1010-byte frames and sends them directly.
         */
        public static void recordLoop(MicrophoneRecorder recorder) {
            DataOutputStream dataOutputStream;
            int read;
            DataOutputStream dataOutputStream2 = null;
            int sequence = 0;
            // In file mode the output stream appends to recordFileName.
            if (recorder.player().recordToFile) {
                try {
                    dataOutputStream2 = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(GlobalConfiguration.sRecordFileDir + "/" + recorder.player().recordFileName, true)));
                    dataOutputStream = dataOutputStream2;
                } catch (Exception e) {
                    e.printStackTrace();
                    dataOutputStream = dataOutputStream2;
                }
            } else {
                dataOutputStream = dataOutputStream2;
            }
            while (recorder.running) {
                if (recorder.recording) {
                    if(recorder.player().aecEnabled  ){
                        continue;
                    }
                    if (recorder.logPending) {
                        recorder.logPending = false;
                        if (recorder.aecActive) {
                            if (recorder.audioMode == AudioManager.MODE_IN_COMMUNICATION && echoCancellerMain != null) {
                                if (recorder.webrtcType == 4) {
                                    LogUtils.d("HSMediaPlayer", "MicrophoneRecorder: aec tips sys+aecm");
                                } else if (recorder.webrtcType == 2) {
                                    LogUtils.d("HSMediaPlayer", "MicrophoneRecorder: aec tips sys+aec3");
                                }
                            } else if (echoCancellerMain != null) {
                                if (recorder.webrtcType == 4) {
                                    LogUtils.d("HSMediaPlayer", "MicrophoneRecorder: aec tips only aecm");
                                } else if (recorder.webrtcType == 2) {
                                    LogUtils.d("HSMediaPlayer", "MicrophoneRecorder: aec tips only aec3");
                                }
                            } else {
                                LogUtils.d("HSMediaPlayer", "MicrophoneRecorder: aec tips only system");
                            }
                        }
                    }
                    if (recorder.audioRecord.getState() == AudioRecord.STATE_INITIALIZED && recorder.running) {
                        if (echoCancellerMain != null) {
                            Arrays.fill(recorder.primaryFrame, (byte) 0);
                            try {
                                read = recorder.audioRecord.read(recorder.primaryFrame, 0, recorder.primaryFrame.length);
                            } catch (Exception e) {
                                read = 0;
                            }
                        } else {
                            Arrays.fill(recorder.rawFrame, (byte) 0);
                            try {
                                read = recorder.audioRecord.read(recorder.rawFrame, 0, recorder.rawFrame.length);
                            } catch (Exception e) {
                                read = 0;
                            }
                        }
                        if (read > 0) {
                            HSMediaPlayer player = recorder.player();
                            if (player.aecEnabled2 && echoCancellerMain != null) {
                                int available;
                                BufferPool bufferPool = player.captureBuffer;
                                synchronized (bufferPool) {
                                    available = bufferPool.writeIndex - bufferPool.readIndex;
                                }
                                // Cancellation runs only when a full reference frame is waiting,
                                // and only while audioDisabled is set.
                                if (available >= recorder.playbackBytes.length) {
                                    recorder.player().captureBuffer.read(recorder.playbackBytes, recorder.playbackBytes.length);
                                    if (recorder.player().audioDisabled) {
                                        ByteBuffer byteBuffer = ByteBuffer.wrap(recorder.primaryFrame);
                                        ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;
                                        byteBuffer.order(byteOrder).asShortBuffer().get(recorder.primaryShorts);
                                        ByteBuffer.wrap(recorder.playbackBytes).order(byteOrder).asShortBuffer().get(recorder.refShorts);
                                        echoCancellerMain.a(recorder.refShorts);
                                        echoCancellerMain.a(recorder.primaryShorts, recorder.outputShorts);
                                        ByteBuffer.wrap(recorder.primaryFrame).order(byteOrder).asShortBuffer().put(recorder.outputShorts);
                                        if (echoCancellerAux != null) {
                                            ByteBuffer.wrap(recorder.primaryFrame).order(byteOrder).asShortBuffer().get(recorder.primaryShorts);
                                            echoCancellerAux.a(recorder.primaryShorts, recorder.outputShorts);
                                            ByteBuffer.wrap(recorder.primaryFrame).order(byteOrder).asShortBuffer().put(recorder.outputShorts);
                                        }
                                    }
                                }
                            }
                            if (echoCancellerMain != null) {
                                recorder.player().secondaryBuffer.write(recorder.primaryFrame, recorder.primaryFrame.length);
                                if (recorder.player().secondaryBuffer.available() >= recorder.rawFrame.length) {
                                    recorder.player().secondaryBuffer.read(recorder.rawFrame, recorder.rawFrame.length);
                                    if (recorder.player().recordToFile) {
                                        try {
                                            byte[] adpcmFrame = new byte[256];
                                            // Each 1010-byte chunk becomes 256 bytes of ADPCM
                                            // written to the file.
                                            HSMediaLibrary.AdpcmEncode(adpcmFrame, recorder.rawFrame, 256);
                                            for (int i = 0; i < 256; i++) {
                                                dataOutputStream.write(adpcmFrame[i]);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (lPlayerIndex <= 0 || Math.abs(System.currentTimeMillis()) > 300) {
                                        sequence++;
                                        LogUtils.i("HSMediaPlayer", ErrorMessageFormatter.format(HSMediaLibrary.sendSpeakAudioData(recorder.player(), recorder.rawFrame, recorder.rawFrame.length, sequence, 21, System.currentTimeMillis()), "run: sendSpeakAudioData 2 result="));
                                    }
                                }
                            } else if (recorder.player().recordToFile) {
                                try {
                                    byte[] adpcmFrame = new byte[256];
                                    HSMediaLibrary.AdpcmEncode(adpcmFrame, recorder.rawFrame, 256);
                                    for (int i = 0; i < 256; i++) {
                                        dataOutputStream.write(adpcmFrame[i]);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                sequence++;
                                LogUtils.i("HSMediaPlayer", ErrorMessageFormatter.format(HSMediaLibrary.sendSpeakAudioData(recorder.player(), recorder.rawFrame, recorder.rawFrame.length, sequence, 21, System.currentTimeMillis()), "run: sendSpeakAudioData 2 result="));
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
                    } catch (InterruptedException e) {
                    }
                }
            }
            // The file is closed and the recorder released only in file mode.
            if (recorder.player().recordToFile) {
                if (dataOutputStream != null) {
                    try {
                        dataOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                recorder.release();
            }
            recorder.running = false;
        }

        /**
         * With aecEnabled and an audio processor, recording means flushing it and setting
         * recording; otherwise the AudioRecord is started, and false is returned when it is
         * missing or throws.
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
                    recording = false;
                    LogUtils.i("HSMediaPlayer", ExceptionMessageBuilder.describe(e2, new StringBuilder("StartRecord: Exception ")));
                }
            } else {
                LogUtils.i("HSMediaPlayer", "StartRecord: mAudioRecorder == null");
            }
            return false;
        }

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
         * Replaces the main canceller when the type changes; type 0 leaves none. logPending makes
         * the loop log the new echo mode on its next frame.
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
         * Setting running false ends the loop; the AudioRecord is released at once, and the thread
         * is quit and joined 100 ms later on a Timer thread so release itself does not block on
         * the join.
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
            // State 0 is AudioRecord.STATE_UNINITIALIZED.
            if (audioRecord == null || audioRecord.getState() == 0) {
                return false;
            }
            return true;
        }
    }

	/**
	 * Thread-based recorder variant that also estimates far-end activity and holds back the
	 * microphone while the far end is playing.
	 */
	public class MicrophoneRecorder2 extends Thread {
		public int sampleRate = 8000;
		public final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
		public final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
		public AudioRecord mAudioRecorder;
		public byte[] recordBuffer = null;
		public byte[] encodeBuffer = null;
		public boolean mIsRecording = true;
		public boolean mInited = false;
		public boolean mIsRec = false;
		
		
		public short[] mNearBuffer = null;
		public short[] mFarBuffer = null;
		public short[] mAecBuffer=null;
		public byte[] mFarByteBuffer = null;

		public long mlLastActTime=0;

		public MicrophoneRecorder2(int freq) {

			LogUtils.d(TAG, "MicrophoneRecorder() called with: freq = [" + freq + "]");

			sampleRate = freq;

		}

		/**
		 * With aecEnabled and an audio processor it only flushes the processor; otherwise it
		 * starts the AudioRecord, and false means no recorder or an exception.
		 */
		public boolean StartRecord() {

			if (aecEnabled && audioProcess!=null){
				try {

					if(audioProcess!=null) {
						audioProcess.flush();
					}

				} catch (Exception e) {

					mIsRec = false;
					return false;
				}
				mIsRec = true;
				return true;
			}

			if (mAudioRecorder != null) {
				try {
					mAudioRecorder.startRecording();
				} catch (Exception e) {
					mIsRec = false;
					
					LogUtils.i(TAG, ExceptionFormatter.format(e, new StringBuilder("StartRecord: Exception ")));
					
					return false;
				}
				mIsRec = true;
				return true;
			}
			
			LogUtils.i(TAG, "StartRecord: mAudioRecorder == null");

			return false;
		}

		public void StopRecord() {
			if (!aecEnabled) {
				if (mAudioRecorder != null) {
					try {
						mAudioRecorder.stop();
					} catch (Exception e) {
					}
				}
			}
			mIsRec = false;
		}

		/**
		 * Runs once; the frame is 10 ms of 16-bit audio (160 bytes at 8000 Hz) and all three
		 * shared cancellers are rebuilt when they fail the match check for this rate.
		 */
		public void init() {
			if (mInited) {
				return;
			}
			encodeBuffer = new byte[1010];
			int nSampleBit = audioFormat == AudioFormat.ENCODING_PCM_16BIT ? 16 : 8;

			// 10 ms of audio per read
			recordBuffer = new byte[sampleRate / 100
					* nSampleBit / 8];


			// Each short array holds half as many entries as the byte frame, one per 16-bit
			// sample.
			mNearBuffer = new short[recordBuffer.length/2];
			mFarBuffer = new short[recordBuffer.length/2];
			mAecBuffer = new short[recordBuffer.length/2];
			mFarByteBuffer = new byte[recordBuffer.length];


			if(echoCancellerMain!=null && echoCancellerMain.b != sampleRate){
				echoCancellerMain = null;
			}
			if(echoCancellerMain == null){
				echoCancellerMain = new EchoCanceller(4,sampleRate,85);

			}
			if(echoCancellerAux!=null && echoCancellerAux.b != sampleRate){
				echoCancellerAux = null;
			}
			if(echoCancellerAux == null){
				echoCancellerAux = new EchoCanceller(40,sampleRate,0);

			}
			if(auxEchoCanceller!=null && auxEchoCanceller.b != sampleRate){
				auxEchoCanceller = null;
			}
			if(auxEchoCanceller == null){
				auxEchoCanceller = new EchoCanceller(24,sampleRate,0);

			}

		
			// Without aecEnabled the AudioRecord uses the MIC source with only the minimum buffer.
			if (!aecEnabled){
				int min = AudioRecord.getMinBufferSize(sampleRate, channelConfig,
						audioFormat);

				mAudioRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
						sampleRate, channelConfig, audioFormat,
						min);
			}
			mIsRecording = true;
			mInited = true;
		}

		public boolean isInitialized() {
			
			if (mAudioRecorder == null) {
				LogUtils.i(TAG, "isInitialized: mAudioRecorder == null");
			}
			else {
				LogUtils.i(TAG, "isInitialized: state " + mAudioRecorder.getState());
			}
			
			return mAudioRecorder != null
					&& mAudioRecorder.getState() != AudioRecord.STATE_UNINITIALIZED;
		}

		/**
		 * Stops the loop; without aecEnabled the AudioRecord must exist, or the exception is
		 * caught.
		 */
		public void release() {
			mIsRecording = false;
			try {
				if (!aecEnabled) {
					mAudioRecorder.release();
					mAudioRecorder = null;
				}

			} catch (Exception e) {

			}

		}

		/**
		 * Reads 10 ms frames, optionally cancels echo and checks near and far activity, collects
		 * 1010-byte chunks in secondaryBuffer, then writes them as ADPCM in file mode or sends
		 * them with a running sequence number.
		 */
		@Override
		public void run() {
			DataOutputStream dataOutputStream = null;

			if (recordToFile) {

				try {

					dataOutputStream = new DataOutputStream(
							new BufferedOutputStream(
									new FileOutputStream(GlobalConfiguration.sRecordFileDir + "/" + recordFileName, true)));
				} catch (Exception e) {

					e.printStackTrace();
				}

			}

			int sendCount = 0;
			while (mIsRecording) {
				if (mIsRec ) {
					if (!aecEnabled) {
						if (mAudioRecorder.getState() != AudioRecord.STATE_INITIALIZED
								|| !mIsRecording) {
							continue;
						}

						Arrays.fill(recordBuffer, (byte) 0);
						int readSize = 0;
						try {
							readSize = mAudioRecorder.read(recordBuffer, 0,
									recordBuffer.length);
						} catch (Exception e) {
						}
						if (readSize > 0) {

							boolean isSpeaking = true;
							if (aecEnabled2&&echoCancellerMain!=null){
								int availableSpeakerBuffer;
								synchronized (captureBuffer) {
									availableSpeakerBuffer = captureBuffer.writeIndex-captureBuffer.readIndex;
								}
								if (availableSpeakerBuffer >= mFarByteBuffer.length) {
									captureBuffer.read(mFarByteBuffer, mFarByteBuffer.length);
									if (audioDisabled) {
										int aecLength = mFarByteBuffer.length;
										int len = recordBuffer.length;

										ByteBuffer.wrap(recordBuffer).order(ByteOrder.LITTLE_ENDIAN)
												.asShortBuffer().get(mNearBuffer);
										ByteBuffer.wrap(mFarByteBuffer).order(ByteOrder.LITTLE_ENDIAN)
												.asShortBuffer().get(mFarBuffer);
										// Near end counts as speaking only while the far end is quiet
										if (Math.abs(mFarByteBuffer[30])<20&&Math.abs(mFarByteBuffer[80])<20){
											if(Math.abs(recordBuffer[30])<20&&Math.abs(recordBuffer[80])<20){
												isSpeaking=false;
											}
										}else {
											mlLastActTime=System.currentTimeMillis();
											if (lPlayerIndex==-1) {
												lPlayerIndex = 150;
											}else if(lPlayerIndex>0){
												lPlayerIndex--;
											}
											isSpeaking=false;
										}


										echoCancellerMain.a(mFarBuffer);
										echoCancellerMain.a(mNearBuffer,mAecBuffer);
										ByteBuffer.wrap(recordBuffer).order(ByteOrder.LITTLE_ENDIAN)
												.asShortBuffer().put(mAecBuffer);

										if (echoCancellerAux!=null) {
											ByteBuffer.wrap(recordBuffer).order(ByteOrder.LITTLE_ENDIAN)
													.asShortBuffer().get(mNearBuffer);
											echoCancellerAux.a(mNearBuffer, mAecBuffer);
											ByteBuffer.wrap(recordBuffer).order(ByteOrder.LITTLE_ENDIAN)
													.asShortBuffer().put(mAecBuffer);
										}
									}
								}
							}


							// Chunks form only once 1010 bytes are buffered; until then the loop
							// reads again.
							secondaryBuffer.write(recordBuffer,recordBuffer.length);
							if (secondaryBuffer.available()>= encodeBuffer.length){
								secondaryBuffer.read(encodeBuffer,encodeBuffer.length);
							} else {

								continue;
							}

							// In file mode the chunk is written and the loop continues, so nothing
							// is sent.
							if(recordToFile){
								try {
									byte[]compress=new byte[256];
									HSMediaLibrary.AdpcmEncode(compress,
											encodeBuffer, 256);
								
									int i = 0;
									for (i = 0; i < 256; i++) {
										dataOutputStream.write(compress[i]);
									}
								}catch (Exception e){
									e.printStackTrace();
								}
								continue;
							}
							// While the far end has been active recently, hold back the microphone
							if (lPlayerIndex > 0
									&& (!isSpeaking || Math.abs(System.currentTimeMillis() - mlLastActTime) <= 300)) {
								continue;
							}
							
							sendCount++;
							
							// Unlike recordLoop this passes 0 as the timestamp.
							int sendResult = HSMediaLibrary.sendSpeakAudioData(HSMediaPlayer.this,
									encodeBuffer, encodeBuffer.length, sendCount, 21, 0L);
							LogUtils.i(TAG, ErrorMessageFormatter.format(sendResult,
									"run: sendSpeakAudioData 2 result="));
						}
					}

				} else {
					try {
						sleep(50);
					} catch (InterruptedException e) {
					}
				}
			}
			if (recordToFile){
				if (dataOutputStream!=null){
					try {
						dataOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				release();
			}
			mIsRecording=false;
		}
	}

}
