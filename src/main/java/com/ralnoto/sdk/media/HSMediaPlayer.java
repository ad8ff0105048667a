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
import java.util.UUID;

/**
 * Holds the state of one playback window: connection and session keys, stream and decoder
 * settings, audio and listeners. Echo-cancellation state is shared across instances.
 */
public class HSMediaPlayer {

    public interface MqErrorStartP2pCallback {
        void onMqErrorStartP2p(int did, int playWnd, int errorStartSource);
    }

    public interface IThermalPlayCallback {
        void onThermalDataTemperatureValue(String thermalData, String time);

        void onThrearlDateTemperatureShow(boolean bIsShow);
    }

    public interface IGetPanoListener {
        void onPanoChange(int type, int anaglyph, int panoLinkageMode);
    }

    public interface IMediaInfoListener {
        void onRecvMediaInfo(int videoWidth, int videoHeight, int audioEnabled, int codecId, int sampleRate, int audioChannel, int tcp);
    }

    public interface UpdateWifiSignalInfoListener {
        void onUpdateWifiSignalInfo(int did, int status, int rssi, int snr);
    }

    public interface IPTZCruiseListener {
        void onStateChange(int DId, int Status, int playWnd, int CruiseType);
    }

    public interface UpdateIsJpegListener {
        void onUpdateIsJpeg(int did, int isprecord);
    }

    public interface ICamZoomListener {
        void onCamZoomChange(int did, int playWnd, int zoom, int focus, int iris, int pan, int tilt, int zoomMin, int zoomMax, int zoomCur, int zoomIndex,
                int[] zoomArray, int enableOptZoom);
    }

    public interface IBatteryListener {
        void onBatteryCapacityChange(int did, int playWnd, int capacity);
    }

    public interface VideoSplicingListener {
        void onRecvVideoSplicingInfo(short deviceType, boolean bFourCh);
    }

    public interface IPrivateModeListener {
        void onPrivateModeChange(int did, int playWnd);
    }

    public interface DeviceAbilityCallback {
        void onRecvDeviceAbility(int did, int playWnd, IoTDevAbility devAbility);

        default void onRecvDeviceProp(int did, int playWnd, int ret, String devProp) {}
    }

    public interface DeviceStatusCallback {
        void onRecvDeviceStatus(int did, int playWnd, int infrared, int lightSensor, int rFlipEnable, int pFlipEnable, int motionDetect, PtzPresetInfo[] ptzPresetInfoArr, int detectSensorTemperature,
                int detectSensorHumidity, int detectSensorPir);

        void onRecvPropertiesResponse(int did, int playWnd, String result);
    }

    public interface KeyExchangeResCallback {
        void onKeyExchangeResRefresh(int did, int playWnd, int protocolType, byte[] serverPKey, int exchageId);
    }

    public interface ResponseCallback {
        void onResult(int result);
    }

    public interface IRunningStateListener {
        void onRunningStateChange(int did, int isRuning);
    }

    public interface MqRefreshKeyExchangeCallback {
        void onMqRefreshKeyExchange(int did, int userType);
    }

    public static final int AEC_TYPE_AEC3 = 2;
    public static final int AEC_TYPE_AECM = 3;
    public static final int AEC_TYPE_SYSTEM = 1;
    public static final int AEC_TYPE_SYS_AEC3 = 4;
    public static final int AEC_TYPE_SYS_AECM = 5;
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
    /**
     * Starts at AEC_TYPE_SYSTEM (1). This setting, the cancellers and the locks below are static,
     * so they are shared by every player in the process.
     */
    public static int sAecType = 1;
    public static final int PANO_PLAY_MODE_0 = 0;
    public static final int PANO_PLAY_MODE_11 = 11;
    public static final int PANO_PLAY_MODE_12 = 12;
    public static final int PANO_PLAY_MODE_13 = 13;
    public static final int PANO_PLAY_MODE_3 = 3;
    public static final int PANO_PLAY_MODE_4 = 4;
    public static final int PANO_PLAY_MODE_6 = 6;
    public static final int PANO_PLAY_MODE_7 = 7;
    public static final int PB_RESULT_TOKEN_EXPIRATION = -1008;
    public static final int PLAYBACK_MODE_FILE = 0;
    public static final int PLAYBACK_MODE_SEG = 1;
    public static final int STREAM_TYPE_HD = 1;
    public static final int STREAM_TYPE_SD = 0;
    /**
     * A process-wide lock. Holding it in one player blocks AEC work in all players.
     */
    public static final Object sAecLock = new Object();
    public static final Object sAudioLock = new Object();
    public DeviceAbilityCallback deviceAbilityCallback;
    public DeviceStatusCallback deviceStatusCallback;
    public KeyExchangeResCallback keyExchangeResCallback;
    public MqRefreshKeyExchangeCallback mqRefreshKeyExchangeCallback;
    public MqErrorStartP2pCallback mqErrorStartP2pCallback;
    public LoginHandle loginHandle;
    public RecordVideoInfo recordVideoInfo;
    public volatile PreviewLogInfo previewLogInfo;
    public boolean bRecording;
    public String strRecordFile;
    public int nVideoWidth;
    public int nVideoHeight;
    public Handler handler;
    public GLFisheyeView fisheyeView;
    public UpdateWifiSignalInfoListener wifiSignalInfoListener;
    public IPTZCruiseListener ptzCruiseListener;
    public UpdateIsJpegListener isJpegListener;
    public ICamZoomListener camZoomListener;
    public IBatteryListener batteryListener;
    public IRunningStateListener runningStateListener;
    public IPlayStatusCallback playStatusCallback;
    public IPrivateModeListener privateModeListener;
    public VideoSplicingListener videoSplicingListener;
    public ResponseCallback responseCallback;
    public boolean isPlaying = false;
    public int nWindowIndex = 0;
    public int nCameraMode = 0;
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
    public int nPort = 8800;
    public String strUsername = "admin";
    public String strPassword = "";
    public byte[] byEncryptedPassword = null;
    public boolean isInLan = false;
    public int nIPVersion = 0;
    public int nStreamType = 0;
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
    public int protocolType = 0;
    public int pVer = 0;
    public boolean isP2PStart = false;
    public int sid = 0;
    public byte[] sKey = null;
    public int handle = 0;
    public String token = "";
    public long permission = 0L;
    public boolean bIsLanPassMode = false;
    public String uuid = null; // mq协议秘钥交换的sessionId
    public byte[] sKeyByte = null;
    public byte[] pKeyByte = null; //终端公钥的sha256摘要（Base64）
    public int nEctx = 0;
    public int nP2pIdx = 0;
    public boolean bIsGetAbilitySuccess = false;   //IOT设备能力是否准备好
    public boolean bIsGetStatusSuccess = false;    //IOT设备状态是否准备好
    public boolean bIsMultiMode = false;
    public boolean bIsOrderSplicing = false;
    public boolean bIsP2PStart = false;
    public int mPlayState = 0;
    public boolean bFirstFrame = true;
    public final AudioDataCache audioDataCache = new AudioDataCache();
    public int nAudioState = 0;
    public boolean isSessionActive = false;
    public boolean isPaused = false;
    public int nAudioMode = 11;
    public boolean isSpeaking = false;
    public AudioPlayerThread audioPlayerThread = null;
    public MicrophoneRecorder microphoneRecorder = null;
    public boolean isMicRecording = false;
    /**
     * -1 means no playback window. FinishPlayback and the zoom and touch-alarm actions check this
     * value before acting.
     */
    public int mPlayWnd = -1;
    public ITimeTextCallback timeTextCallback = null;
    public IPlaybackCallback playbackCallback = null;
    public IPlayFailCallback playFailCallback = null;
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
    public boolean useAudioProcess;
    public boolean isReleasing;
    public final Object playLock;
    public int nFrameCount;
    public boolean isAudioStarted;
    public int nAudioSampleRate;
    public int nAudioDataSize;
    public int nVideoDataSize;
    public final BufferPool largeBufferPool;
    public final BufferPool smallBufferPool;
    public final BufferPool mediumBufferPool;
    public final SimpleDateFormat timeFormat;
    public float playSpeed;
    public String strThermalData;
    public IThermalPlayCallback thermalPlayCallback;
    public int nThermalX;
    public int nThermalY;
    public int nThermalWidth;
    public int nThermalHeight;
    public String strThermalValue;
    public String strThermalTime;
    public boolean isThermalShow;
    public String strThermalLastTime;
    public final int defaultSampleRate;
    public final int defaultChannels;
    public final int defaultAudioDelay;
    /**
     * Boxed Boolean, initially FALSE.
     */
    public Boolean isStopping;
    public IGetPanoListener panoListener;
    public IMediaInfoListener mediaInfoListener;
    public Context mContext;
    public final AudioManager audioManager;
    public AudioProcess audioProcess;

    /**
     * Without audio processing, audioProcess stays null. Callers must check useAudioProcess before
     * using it.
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
        // Pool sizes are 409600 = 400 KiB, 102400 = 100 KiB and 51200 = 50 KiB.
        largeBufferPool = new BufferPool(409600);
        smallBufferPool = new BufferPool(51200);
        mediumBufferPool = new BufferPool(102400);
        // The format gives, for example, "03-14-09:05:07" with no year. SimpleDateFormat is not
        // thread-safe, so this shared instance must not be used from several threads at once.
        timeFormat = new SimpleDateFormat("MM-dd-HH:mm:ss", Locale.getDefault());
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
            // These literals match defaultSampleRate (8000), defaultChannels (1) and
            // defaultAudioDelay (5000) set above. Change them together.
            audioProcess.init(8000, 1, 0, context, 5000);
        }
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    private void jniCallDeviceAbility(int playWnd, int did, IoTDevAbility devAbility) {
        LogUtils.d("HSMediaPlayer",
                LogMessageBuilder.build("jniCallDeviceAbility() called with: playWnd = [", "], did = [", "], devAbility = [", playWnd, did)
                .append(devAbility).append("]").toString());
        if (devAbility != null) {
            // The camera type is updated only for non-null ability data. The listener is still
            // called when the data is null.
            mCamType = devAbility.getCamType();
        }
        // The listener field is read once into a local so that setting it to null between the
        // check and the call cannot throw.
        DeviceAbilityCallback callback = deviceAbilityCallback;
        if (callback != null) {
            callback.onRecvDeviceAbility(playWnd, did, devAbility);
        }
    }

    /**
     * The status values are passed to the listener in the order they are received.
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
     * A common JSON message is forwarded through the ability listener's default-empty
     * onRecvDeviceProp, with dpid in the result slot.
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
     * Receives the result of a key exchange and passes the session id and key on to the listener.
     */
    private void jniCallKeyExchangeRes(int playWnd, int did, int sid, byte[] sKey, int exp) {
        LogUtils.d("HSMediaPlayer",
                LogSuffixAppender.finish(LogMessageBuilder.build("jniCallKeyExchangeRes() called with: playWnd = [", "], did = [", "], sid = [", playWnd, did)
                .append(sid).append("], sKey = [").append(sKey).append("], exp = ["), exp, "]"));
        this.sid = sid;
        // The session id and key are stored on the player and, if there is one, on the login
        // handle, so both hold the same key.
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
     * Starts a new key exchange over MQTT. It generates a fresh session UUID and key digest, then
     * publishes on its own thread.
     */
    private void jniCallMqRefreshKeyExchange(int playWnd, int did, int playType) {
        LogUtils.d("HSMediaPlayer",
                LogSuffixAppender.finish(LogMessageBuilder.build("jniCallMqRefreshKeyExchange() called with: playWnd = [", "], did = [", "], playType = [", playWnd,
                did), playType, "]"));
        //数字签名生成
        final int exchageId = nextSessionId(playType, true);
        // The id and the UUID are copied into finals so the completion handler checks and sends
        // the values of this exchange. The uuid field may already belong to a newer exchange by
        // then. pKeyByte and sKeyByte, in contrast, are read from the player when the handler
        // runs.
        final String sessionUuid = uuid = UUID.randomUUID().toString();
        pKeyByte = Base64.encodeToString(GlobalDefines.sha256(ED25519Utils.getPKeyByte()), Base64.NO_WRAP).getBytes();
        sKeyByte = ED25519Utils.getSeedByte();

        String tempTag = "";
        // Play type 1 is live and types 2 and 3 are playback. Any other type leaves the tag empty,
        // and the empty tag is still used for the map entry and the publish.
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

        // The same index keys the control-thread entry, the completion handler and the publish
        // call. They must all share it so the reply reaches this handler.
        int index = MqttHelper.getInstance().incrementAndGetmThreadId();
        MqttHelper.getInstance().putControlThreadMap(tempTag, index, did);
        // The handler is registered before the publish thread starts so that a fast reply cannot
        // arrive before it is in the map.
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

    public boolean ContinueNextSegment(int playWnd, LoginHandle handle, RecSegment segment) {
        // Continues at normal speed (1.0).
        return ContinueNextSegment(playWnd, handle, segment, 1.0f);
    }

    public boolean FinishPlayback() {
        // A negative window (initially -1) means no playback is bound, and the library is not
        // called. Only a library result of 1 counts as stopped.
        return mPlayWnd >= 0 && HSMediaLibrary.stopPlayback(this) == 1;
    }

    public void GetHandler(Handler mHandler) {
        handler = mHandler;
    }

    /**
     * Returns false and changes nothing when segment or time is null.
     */
    public boolean Seek2TimeSegment(int playWnd, LoginHandle handle, RecSegment segment, NVTime time, boolean syncAFrame, float recordSpeed) {
        if (segment != null && time != null) {
            // The record info is created once and reused, so each seek overwrites the previous
            // segment.
            if (recordVideoInfo == null) {
                recordVideoInfo = new RecordVideoInfo();
            }
            recordVideoInfo.setRecSegment(segment);
            // The source must be set before createFrom so the derived file info carries it.
            recordVideoInfo.nFileSource = 6;
            HSRecFileInfo recFileInfo = HSRecFileInfo.createFrom(recordVideoInfo);
            // If no file info can be built, the seek is still requested with null.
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
            // The audio cache is cleared after every seek, whatever its result, so audio from
            // before the jump is not played.
            clearAudioCache();
            return result;
        }
        return false;
    }

    public boolean SendTouchAlarmAction(boolean enable, int alarmType, boolean withLight) {
        int playWnd = this.mPlayWnd;
        // Only windows 0 to 3 are accepted. Outside that range, nothing is sent and false is
        // returned.
        if (playWnd >= 0 && playWnd <= 3) {
            return HSMediaLibrary.setTouchAlarmParam(this, enable, alarmType, withLight);
        }
        return false;
    }

    public boolean SendZoomAction(int action, int step) {
        LogUtils.d("HSMediaPlayer",
                LogMessageBuilder.build("SendZoomAction() called with: action = [", "], step = [", "], index=", action, step).append(this.mPlayWnd)
                .toString());
        int playWnd = this.mPlayWnd;
        // Same 0 to 3 window range as the touch alarm. The last two arguments are always false
        // from here.
        if (playWnd >= 0 && playWnd <= 3) {
            return HSMediaLibrary.setZoomParam(this, action, step, false, false);
        }
        return false;
    }

    public void SetAudioDataEx(int audioType, int length, byte[] data) {
        AudioDataCache cache = this.audioDataCache;
        if (cache != null) {
            // Data is always stored from offset 0 of the given array.
            cache.PutDataEx(data, length, 0, audioType);
        }
    }

    public boolean StartCloudPlayBack(int playWnd, int did, int channel, String ip, String domain, String username, int port,
            RecordFileInfo info, boolean useSegment, LoginHandle handle) {
        // Forwards with 0 and false for the two trailing parameters.
        return StartCloudPlayBack(playWnd, did, channel, ip, domain, username, port, info, useSegment, handle, 0, false);
    }
}
